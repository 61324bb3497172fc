package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One context per open view. The constructor registers it in openedViews, as a session listener
 * and as the sink for automation event 41; close() undoes all three, so a context that is never
 * closed stays registered.
 */
public class ViewContext implements SessionListListener, AutomationListener
{
	// List of all opened views
	static Vector openedViews = new Vector(1);

	ViewDefinition viewDefinition;
	View view;
	WbemViewModel viewModel;
	// Users that are currently viewing this view		
	Vector usersViewing = new Vector(1);
	Vector modelNames = new Vector(1);
	Vector modelBuilders = new Vector(1);
	Hashtable cachedDataModels = new Hashtable(3);

	public ViewContext(View view, ViewDefinition viewDef)
	{
		this.view = view;
		this.viewDefinition = viewDef;
		
		// Add this ViewContext to our static list of all open views
		openedViews.addElement(this);
		
		// Add this ViewContext as a listener of user login and logouts
		SessionList.sessionList.addSessionListListener(this);
		
		// Add ViewContext as a listener of automation event 41
		InterconnectEngine.maEngine.addEventSink(this,
												41);
	}
	
	// close the view when the event names this view's model
	public void eventOccurred(AutomationEvent ae)
	{
		// Assumes events for id 41 are NetAutomationEvent carrying an Integer model id. viewModel
		// is set only by build.
		NetAutomationEvent netEvent = 
			(NetAutomationEvent)ae;
			
		Integer modelId = (Integer)netEvent.getData();

		if (modelId.intValue() == viewModel.getModelId())
		{
			view.closeView(netEvent.getSession());
		}
	}
	
	public void eventOccurred(SessionListEvent e)
	{
		if (e.getEventId() == 72)
		{
			UserSession session = (UserSession)e.getSource();
			removeUser(session);
		}
	}

	public View getView()
	{
		return view;
	}

	public void cacheDataModel(String key, Object dm)
	{
		cachedDataModels.put(key, dm);
	}
	
	public Object getDataModel(String key)
	{
		return cachedDataModels.get(key);
	}
	
	public ViewDefinition getViewDefinition()
	{
		return viewDefinition;
	}

	public void addUser(UserSession user)
	{
		// Don't add duplicate sessions.
		if (usersViewing.contains(user))
			return;
		usersViewing.addElement(user);
	}	

	public void removeUser(UserSession user)
	{
		usersViewing.removeElement(user);
		// Also drops the session from the current model, so build must have run first.
		viewModel.removeSession(user);	
	}

	public Vector getUsersViewing()
	{
		return usersViewing;
	}

	public boolean canClose()
	{
		if (usersViewing.size() == 0)
			return true;
		return false;
	}

	/**
	 * Names and builders are parallel vectors: the same index holds one pair.
	 */
	public void addModel(String modelName, DataModelBuilder builder)
	{
		modelNames.addElement(modelName);
		modelBuilders.addElement(builder);
	}
	
	public void close()
	{
		openedViews.removeElement(this);
		SessionList.sessionList.removeSessionListListener(this);
		viewModel.close();
		InterconnectEngine.maEngine.removeEventSink(this,
												41);
	}

	/**
	 * The default builder is updated first, then every builder added with addModel.
	 */
	public void update()
	{
		viewDefinition.getDefaultDmBuilder().updateDataModel(this);
		
		// Update Viewers	
		Enumeration builders = modelBuilders.elements();
		while (builders.hasMoreElements())
		{
			DataModelBuilder o = (DataModelBuilder)builders.nextElement();
			o.updateDataModel(this);
		}

	}
	
	/**
	 * Each call replaces viewModel. The previous model id is kept so that closeView(id) and event
	 * 41 still match after a rebuild.
	 */
	public WbemViewModel build(UserSession user)
	{
		WbemViewModel lastViewModel = viewModel;
		
		addUser(user);

		// Create the view model
		viewModel = new WbemViewModel();

		// Set the same model id in case we are rebuilding this view
		if (lastViewModel != null)
			viewModel.setModelId(lastViewModel.getModelId());
		
		Hashtable viewers = viewDefinition.getViewers();
		
		Hashtable viewState = viewDefinition.getViewState();
		
		// Extract the models from the data computed in the view builder	
		Enumeration names = viewers.keys();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			DataModelBuilder builder = (DataModelBuilder)viewers.get(name);			

			// Do not include the model/viewer pair for any viewer
			// the current user class is not allowed to see.
			UserClass vuc = viewDefinition.getViewUserClass(name);
			// A null user class means any user may see the viewer.
			if (vuc == null || UserClass.allowAccess(user.getUser(), vuc))
			{
				// If this is the default UI
				if (name.equals(viewDefinition.getDefaultModelName()))
					viewModel.setDefaultViewer(name,
											   builder.getDataModel(this, user));
				else
				{
					viewModel.addDataModel(name, builder.getDataModel(this, user));
						
					// Visibility flag taken from the definition's viewState for the same viewer
					// name.
					Boolean b = (Boolean)viewState.get(name);
					viewModel.addDataModelViewer(name, b);
				}
				
				UIBundle bundle = builder.getUIBundle(this, user);
				if (bundle != null)
					viewModel.addResourceBundle(name, bundle);
				
			}
		}

		return viewModel;		
	}
	
	static public Vector getAllOpenedViews()
	{
		return openedViews;
	}
	
	static public void updateAllOpenedViews()
	{
		Enumeration views = openedViews.elements();
		while (views.hasMoreElements())
		{
			ViewContext o = (ViewContext)views.nextElement();
			o.update();
		}
	}
	
	/**
	 * Closes only the first context whose model has this id.
	 */
	static public void closeView(int dataModelId)
	{
		Enumeration views = openedViews.elements();
		while (views.hasMoreElements())
		{
			ViewContext o = (ViewContext)views.nextElement();
			if (o.viewModel.getModelId() == dataModelId)
			{
				o.close();
				break;
			}
		}
	}

	/**
	 * Unlike closeView, this updates every context showing the view.
	 */
	static public void updateView(int viewId)
	{
		Enumeration views = openedViews.elements();
		while (views.hasMoreElements())
		{
			ViewContext o = (ViewContext)views.nextElement();
			if (o.getView().getViewId() == viewId)
				o.update();
		}
	}
	
}
