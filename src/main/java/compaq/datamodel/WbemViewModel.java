package compaq.datamodel;

import javax.swing.event.ChangeListener;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.cache.CacheCallback;
import compaq.Utility.cache.ItemCacher;
import compaq.ui.View.MaplePanel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * The WbemViewModel class is a holder class for the DataModel, the DataModelViewers
 * which will be used to provide a view to the generic DataModel, the default viewer,
 * and the associated ResourceBundle for which the data model was constructed against.
 * The dataModelId is unique for a particular Applet instance and will be used to destroy
 * Enterprise Manager Network Automatables used by that instance of the Applet.
 *
 */
public class WbemViewModel implements Serializable, CacheCallback,
compaq.datamodel.PartialSendDataModel
{
	static final long serialVersionUID = 8340915896324508196L;

	/* The dataModelId is unique for a particular Applet instance */
	private int dataModelId;
	private String defaultViewerName;
	private Object resourceBundle;

	/**
	 * Holds data models keyed by viewer name, plus one reserved "DataModelViewers" entry whose
	 * Hashtable maps each viewer key to a visibility Boolean or a Component.
	 */
	private Hashtable dmTable = new Hashtable(2);

	private Hashtable resourceBundles = new Hashtable(1);

    public WbemViewModel()
	{
		Hashtable viewers = new Hashtable(1);
		// The viewers table must exist before any viewer method casts and uses it. Removing or
		// overwriting the "DataModelViewers" key makes those methods fail.
		dmTable.put("DataModelViewers", viewers);
		dataModelId = DataModelId.getModelId();
	}

	public void init()
	{
		Object cache = EnvironmentContext.getContextInfo("appletItemCacher");
		if (cache != null)
		{
			ItemCacher ic = (ItemCacher)cache;
			// Registering lets the cacher call testCanUnload and unloading when it evicts items.
			ic.addCacheCallback(this);
		}
	}

	public boolean testCanUnload(Object key, Object value)
	{
		return true;
	}

	public boolean unloading(Object key, Object value)
	{
		// The callback runs for every evicted item, so act only when this model is the one being
		// unloaded.
		if (value == this)
		{
			/* must remove the cache callback */
			Object cache = EnvironmentContext.getContextInfo("appletItemCacher");
			if (cache != null)
			{
				ItemCacher ic = (ItemCacher)cache;
				ic.removeCacheCallback(this);
			}
			// Sub models are closed before the request goes out. The request carries dataModelId
			// so automatables tied to that id can be destroyed.
			close();
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, 
					41,
					new Integer(dataModelId)));
		}
		// Returns true whether or not the value was this model.
		return true;
	}


	/* set the modelId */
	public void setModelId(int id)
	{
		dataModelId = id;
	}

	/* get the modelId */
	public int getModelId()
	{
		return dataModelId;
	}


	public void processChange(DataModelUpdate update)
	{
	}

	
	/**
	 * Get the total number of items.  
	 * It is important to note that the total number of 
	 * items can change from one call to the next.
	 *
	 */
	public int getTotalItemCount()
	{
		return 0;
	}

	
	/**
	 * Get the current number of items.
	 * It is important to note that the current number of 
	 * items can change from one call to the next.
	 */
	public int getCurrentItemCount()
	{
		return 0;
	}

	/**
	 * Set the DataModel to stream to a session.
	 * Does nothing here.
	 *
	 */
	public void streamingToSession(Object session)
	{

	}

	/**
	 * Add listener for when a new item is generated.
	 * Does nothing here.
	 */
	public void addNewItemListener(ChangeListener listener)
	{

	}

	/** Remove a listener */
	public void removeNewItemListener(ChangeListener listener)
	{

	}


	/* call remove session from all sub data models */
	public void removeSession(Object session)
	{
		Enumeration e = dmTable.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			// The table also holds the viewers Hashtable and other objects, so only
			// PartialSendDataModel entries receive the call.
			if (o instanceof PartialSendDataModel)
			{
				PartialSendDataModel m = (PartialSendDataModel)o;
				m.removeSession(session);
			}
		}

	}

	/* use to tie off all change listeners */
	public void close()
	{
		Enumeration e = dmTable.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof PartialSendDataModel)
			{
				PartialSendDataModel m = (PartialSendDataModel)o;
				m.close();
			}
		}
	}

	/**
	 * The viewer name is both the dmTable key and the class name that getDisplayPanel loads.
	 */
	public void setDefaultViewer(String viewerName, Object dataModel)
	{
		defaultViewerName = viewerName;
		addDataModel(viewerName, dataModel);
		addDataModelViewer(viewerName, true);
	}

	public String getDefaultViewer()
	{
		return defaultViewerName;
	}

	/* the ResourceBundle with which all the viewers must initialize against */
	public void setResource(Object resource)
	{
		resourceBundle = resource;
	}

	/* the ResourceBundle with which all the viewers must initialize against */
	public Object getResource()
	{
		return resourceBundle;
	}

	public void addDataModel(String key, Object value)
	{
		dmTable.put(key, value);
	}

	public void removeDataModel(String key)
	{
		dmTable.remove(key);
	}


	/* each viewer is unique for that view */
	public void addDataModelViewer(String key, boolean isVisible)
	{
		Hashtable viewers = (Hashtable)dmTable.get("DataModelViewers");
		// This replaces any Component stored for this key by setViewerUI.
		viewers.put(key, new Boolean(isVisible));
	}

	public Vector getAllViewers()
	{
		Vector ret = new Vector();
		Hashtable ht = (Hashtable)dmTable.get("DataModelViewers");
		// Only the keys are returned, in the Hashtable's unspecified order.
		Enumeration e = ht.keys();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			ret.addElement(o);
		}
		
		return ret;
	}

	/* for viewers already added, update the component */
	public void setViewerUI(String key, Component uiElement)
	{
		Hashtable ht = (Hashtable)dmTable.get("DataModelViewers");
		// This replaces the visibility Boolean, so shouldViewerBeVisible then returns true for
		// this key.
		ht.put(key, uiElement);
	}

	public Component getViewerUI(String key)
	{
		Hashtable ht = (Hashtable)dmTable.get("DataModelViewers");
		Object o = ht.get(key);
		// Returns null when the key is absent or still maps to a Boolean.
		if (o instanceof Component)
			return (Component)o;
		else
			return null;
	}


	/* for viewers already added, update the boolean */
	public boolean shouldViewerBeVisible(String key)
	{
		//made this so we could see if it was added to our hash table.
		Hashtable ht = (Hashtable)dmTable.get("DataModelViewers");
		Object o = ht.get(key);
		// An absent key gives false, a Boolean gives its value, and any other value, such as a
		// Component, gives true.
		if (o != null)
		{
			if (o instanceof Boolean)
			{
				Boolean b = (Boolean)o;
				return b.booleanValue();
			}
			else
				return true;
		}
		else
		{
			return false;
		}
	}

	public void addResourceBundle(String dmId, UIBundle bundle) {
		resourceBundles.put(dmId, bundle);
	}

	public UIBundle getResourceBundle(String dmId) {
		return (UIBundle)resourceBundles.get(dmId);
	}



	public Object getDataModel(String key)
	{
		return dmTable.get(key);
	}

	public String getDefaultViewerName()
	{
		return defaultViewerName;
	}


	public MaplePanel getDefaultDisplayPanel()
	{
		return getDisplayPanel(getDefaultViewer());
	}

	public MaplePanel getDisplayPanel(String viewerName)
	{
		// This is null if no data model was added under this name.
		Object tempDM = dmTable.get(viewerName);
		MaplePanel tempViewer = null;
		
		try 
		{
			// viewerName must be a fully qualified MaplePanel class with a public no-argument
			// constructor. Load failures yield null, but a non-MaplePanel class throws
			// ClassCastException.
			tempViewer = (MaplePanel)Class.forName(viewerName).newInstance();
		} 
		catch (java.lang.ClassNotFoundException e) 
		{
		} 
		catch (java.lang.IllegalAccessException e) 
		{
		} 
		catch (java.lang.InstantiationException e) 
		{
		}

		if (tempViewer != null)
		{
			tempViewer.setDataModel(tempDM, this);
		}
		return tempViewer;
	}
}
