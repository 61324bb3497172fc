package compaq.datamodel;

import javax.swing.AbstractListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;

import compaq.Security.UserSession;
import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/****************************************************************
    Wbem sub-class of AbstractListModel.
    Holds a list of items and streams itself to client sessions:
    writeObject sends only the id and the item count, then a
    ListModelSender sends the items in blocks and every later
    change.  On the client the DataModelReceiver hands those
    changes to processChange.
****************************************************************/

public class WbemListModel extends AbstractListModel implements Serializable, PartialSendDataModel
{
	int dataModelNumber;
	int totalItemCount;		// Items on the sending side - the client may not have them all yet
	Vector items;

	transient Object session;
	transient Hashtable senders;
	transient DataModelReceiver myReceiver;
	transient Vector newItemListeners;
	transient BusyFlagMultiThread writeBlocker;

	public WbemListModel()
	{
		items = new Vector(10,10);
		senders = new Hashtable(1);
		writeBlocker = new BusyFlagMultiThread();
		dataModelNumber = DataModelId.getModelId();		// Give me a new, unique number!
	}

// ******************************************************************
//	The following methods implement the ListModel interface.
// ******************************************************************

	public int getSize()
	{
		return items.size();
	}

	public Object getElementAt(int index)
	{
		return items.elementAt(index);
	}

// ******************************************************************
//	Vector-like access
// ******************************************************************

	public int size()
	{
		return items.size();
	}

	public Object elementAt(int index)
	{
		return items.elementAt(index);
	}

	public Enumeration elements()
	{
		return items.elements();
	}

	public void addElement(Object o)
	{
		int index;
		synchronized (items)
		{
			items.addElement(o);
			index = items.size() - 1;
		}
		fireIntervalAdded(this, index, index);
		newItemsAdded();
	}

	public void remove(int index)
	{
		items.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
	}

// The following implement the PartialSendDataModel interface

	public void setModelId(int id)
	{ dataModelNumber = id; }
	public int getModelId()
	{ return dataModelNumber; }

	public int getTotalItemCount()
	{
		return totalItemCount;
	}

	public int getCurrentItemCount()
	{
		return items.size();
	}

	/**
	 * Called before the model is serialized to a session. The model stays blocked for other
	 * sessions until writeObject has started the sender for this one.
	 */
	public void streamingToSession(Object session)
	{
		DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemListModel:streamingToSession: Requesting busyFlag");
		writeBlocker.getBusyFlag();
		this.session = session;
		DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemListModel:streamingToSession: Got busyFlag");
	}

	public synchronized void removeSession(Object session)
	{
		DataModelSender s = (DataModelSender) senders.get(session);
		if (s != null)
		{
			s.close();
			senders.remove(session);
		}
	}

	public void addNewItemListener(ChangeListener listener)
	{
		if (newItemListeners == null)
			newItemListeners = new Vector(1);
		newItemListeners.addElement(listener);
	}

	public void removeNewItemListener(ChangeListener listener)
	{
		if (newItemListeners == null)
			return;

		newItemListeners.removeElement(listener);
		if (newItemListeners.size() == 0)
			newItemListeners = null;
	}

	public void close()
	{
		if (myReceiver != null)
		{
			myReceiver.close();
			myReceiver = null;
		}

		if (senders != null)
		{
			Enumeration e = senders.elements();
			while (e.hasMoreElements())
			{
				DataModelSender s = (DataModelSender) e.nextElement();
				s.close();
			}
			senders.clear();
		}
	}

/**
* Applies an update received from the remote list model.  The first entry of the changes is
* the ListDataEvent, the second the Vector of items added or changed.
*/
	public synchronized void processChange(DataModelUpdate update)
	{
		Object[] changes = (Object[]) update.getChanges();
		ListDataEvent event = (ListDataEvent) changes[0];
		int first = event.getIndex0();

		if (event.getType() == ListDataEvent.INTERVAL_REMOVED)
		{
			for (int i = event.getIndex1(); i >= first; i--)
				items.removeElementAt(i);
			fireIntervalRemoved(this, first, event.getIndex1());
		}
		else if (event.getType() == ListDataEvent.INTERVAL_ADDED)
		{
			// Added items always arrive in order, so they go to the end
			Vector list = (Vector) changes[1];
			int start = items.size();
			Enumeration e = list.elements();
			while (e.hasMoreElements())
				items.addElement(e.nextElement());
			if (items.size() > start)
			{
				fireIntervalAdded(this, start, items.size() - 1);
				newItemsAdded();
			}
		}
		else
		{
			Vector list = (Vector) changes[1];
			for (int i = 0; i < list.size(); i++)
				items.setElementAt(list.elementAt(i), first + i);
			fireContentsChanged(this, first, event.getIndex1());
		}
	}

	void newItemsAdded()
	{
		if (newItemListeners == null)
			return;

		ChangeEvent ce = new ChangeEvent(this);
		Enumeration e = newItemListeners.elements();
		while (e.hasMoreElements())
			((ChangeListener) e.nextElement()).stateChanged(ce);
	}

	private synchronized void writeObject(ObjectOutputStream stream) throws IOException
	{
		try
		{
			totalItemCount = items.size();
			stream.writeInt(dataModelNumber);
			stream.writeInt(totalItemCount);

			// We must be sure to close and remove any existing sender
			DataModelSender s = (DataModelSender) senders.get(session);
			if (s != null)
				s.close();

			// Now we crank up a new sender that sends all items to the client
			senders.put(session, new ListModelSender(this, 0, totalItemCount, session));
			session = null;
		}
		finally
		{
			writeBlocker.freeBusyFlag();
		}
	}

	private void readObject(ObjectInputStream stream) throws IOException
	{
		dataModelNumber = stream.readInt();
		totalItemCount = stream.readInt();
		items = new Vector(10,10);
		senders = new Hashtable(1);
		writeBlocker = new BusyFlagMultiThread();

		// Now we have to tell the receiver to expect the items!
		myReceiver = new DataModelReceiver(this);
		myReceiver.replaceEvents();
	}
}
