/*
 * List criteria for device status. It fetches a tree of statuses through the automation engine,
 * passes it to the criteria dialog, and turns the chosen statuses into where conditions and a
 * summary string. On its first effective call, getData registers for the response event and fires
 * the request; eventOccurred then unregisters, keeps the tree root and fills the dialog. Later
 * getData calls reuse that root. setSavedObjects expects DeviceStatusType elements.
 */
package compaq.ui.ListFilter;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Vector;

public class StatusCriteria extends ListCriteriaDataObject implements NetClientListener
{
	protected transient int statusResponseId = 0;
	protected transient DeviceByNameDisplayer lfd = null;
	/**
	 * Transient, so it is null after deserialization; getData treats null as a first call and
	 * fetches the tree again.
	 */
	transient Boolean firstTime = new Boolean(true);
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode root;
	/**
	 * Set just before the request so that only one response is handled.
	 */
	transient boolean readyToGetEvent = false;
	protected Vector whereVector = new Vector(1);
	protected String toStringText = new String("Status selection");
	Vector savedObjects = new Vector(10);

	public DefaultMutableTreeNode getRoot()
	{
		return root;
	}

	public String toString()
	{
		return toStringText;
	}

	public void setToString(String text)
	{
		toStringText = text;
	}

	public boolean isEmpty()
	{
		return getSavedObjects().isEmpty();
	}

	public Vector getFromTables()
	{
		Vector tempV = new Vector(1);

		return tempV;
	}

	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);

		return tempV;
	}

	public Vector getWhereConditions()
	{
		return whereVector;
	}

	public void setWhereConditions(Vector whereVector)
	{
		this.whereVector = whereVector;
	}

	/**
	 * Rebuilds whereVector with one OverallStatus condition per status, taken from its ord value,
	 * and sets the summary to the status names joined by ", ". For example, two statuses give two
	 * conditions and the text "A, B". An empty vector gives no conditions and an empty summary.
	 */
	public void setSavedObjects(Vector savedObjects)
	{
		this.savedObjects = savedObjects;
		String selText = "";
		whereVector = new Vector(1);

		for(int x=0; x<savedObjects.size(); x++)
		{
			DeviceStatusType statusType = (DeviceStatusType) savedObjects.elementAt(x);
			String iText = "OverallStatus = ".concat(String.valueOf(statusType.ord));
			SQLWhereObject whereCondition = new SQLWhereObject(iText,0);
			whereVector.addElement(whereCondition);	

			selText = selText.concat(String.valueOf(statusType.toString()));

			if (x < savedObjects.size()-1)
			{
				selText = selText.concat(String.valueOf(", "));
			}
		}

		setToString(selText);
	}

	public Vector getSavedObjects()
	{
		return savedObjects;
	}

	public void getData()
	{
		// Once gottenData is set, further calls do nothing.
		if (!getGottenData())
		{
			setGottenData(true);

			if ((firstTime == null) || firstTime.booleanValue())
			{
				readyToGetEvent = true;
				firstTime = new Boolean(false);

				statusResponseId = Message.getMessageId("compaq.Device.GlobalStatusListResponse");
				// The sink is registered before the request fires, so the response has a listener
				// when it arrives.
				setEvents();

				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.Device.GlobalStatusListRequest",null));
			}
			else
			{
				lfd = (DeviceByNameDisplayer) getHotDialog();
				lfd.initializeTree(root, getSavedObjects());
			}
		}
	}

	/**
	 * Clears the selection and the conditions; the summary text is left unchanged.
	 */
	public void reset()
	{
		savedObjects = new Vector(10);
		whereVector = new Vector(1);
	}

	public void setEvents()
	{
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Device.GlobalStatusListResponse");
	}

	public void removeEvents()
	{
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.Device.GlobalStatusListResponse");
	}

	public void eventOccurred(AutomationEvent ae)
	{
		// Other event ids are ignored, and after one handled response readyToGetEvent stays false,
		// so repeat responses are dropped.
		if (ae.getEventId() == statusResponseId)
		{
			if (readyToGetEvent)
			{
				removeEvents();
				readyToGetEvent = false;

				NetAutomationEvent event = (NetAutomationEvent) ae;

				DefaultTreeModel treeModel = (DefaultTreeModel) event.getParameterSet();

				root = (DefaultMutableTreeNode) treeModel.getRoot();
				root.setUserObject("root");

				lfd = (DeviceByNameDisplayer) getHotDialog();
				// Without a dialog, the root is still kept for a later getData call.
				if (lfd != null) 
				{
					lfd.initializeTree(root, getSavedObjects());
					doOnce = new Boolean(true);
				}
			}
		}
	}

	public Boolean getDoOnce()
	{
		return doOnce;
	}
}
