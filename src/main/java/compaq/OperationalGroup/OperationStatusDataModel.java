/*
 * Keeps an in-memory, sorted set of OperationStatusDisplay objects, ordered by operation id and
 * then run count by the inner predicate. Lookups across all runs of one operation set the
 * predicate's rangeSearch flag so that equalRange spans every run, then clear it again. Changes
 * arrive through processChange: type 2 updates a stored entry and notifies listeners, and anything
 * else is added. Sending a copy needs an order of calls: streamingToSession takes writeBlocker and
 * records the session, then writeObject writes the id and set, starts an
 * OperationStatusModelSender and frees the flag. readObject rebuilds the set and attaches a
 * DataModelReceiver.
 */
package compaq.OperationalGroup;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.InputIterator;
import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.OrderedSetIterator;
import com.objectspace.jgl.Range;
import javax.swing.event.ChangeListener;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.events.OperationStatusDataModelEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelListener;
import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;
import compaq.datamodel.DataModelId;
import compaq.datamodel.DataModelReceiver;
import compaq.datamodel.DataModelUpdate;
import compaq.datamodel.PartialSendDataModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This data model is used to maintain in memory a grouping of
 * operation status objects.
 *
 */
public class OperationStatusDataModel implements PartialSendDataModel, Serializable
{
	/**
	 * Shared instance, set by openModel or setOpenedModel; getOpenedModel returns null until one
	 * of them has run.
	 */
	static OperationStatusDataModel openedModel = null;

	
    int modelId;
	/**
	 * Ordered by OperationStatusDisplayPredicate, whose rangeSearch flag is also the switch used
	 * by the range lookups below.
	 */
	OrderedSet operationStatuses;
	/**
	 * Null until the first listener is added and set back to null when the last one is removed, so
	 * every reader checks for null first.
	 */
	transient Vector listenerList;
    /**
     * Assigned only in readObject, so close works only on a copy that was deserialized.
     */
    transient DataModelReceiver myReceiver;
    /**
    * Only after getting this semaphore, can you be sure that you can write
    * This marks the intial send to client.
    */
    transient BusyFlagMultiThread writeBlocker = new BusyFlagMultiThread();

    /**
    * This is set before the initial send, so we can register
    * for model updates.
    */
    transient Object session;
	/**
	 * Kept to the same null-when-empty rule as listenerList.
	 */
	transient Vector changeListeners;

	/**
	 * Starts with an empty set and takes a fresh id from DataModelId.
	 */
	public OperationStatusDataModel()
	{
        // Create an empty set
        operationStatuses = new OrderedSet(new OperationStatusDisplayPredicate());
            
		this.modelId = DataModelId.getModelId();
	}

    /* from PartialSendDataModel */
    public void setModelId(int id)
    {
        this.modelId = id;
    }

    /* from PartialSendDataModel */
    public int getModelId()
    {
        return modelId;
    }

    /* from PartialSendDataModel */
    public void processChange(DataModelUpdate update)
    {
        // The update's payload is always cast to this event type; type 2 is a modification, and
        // any other type is handled as an addition.
        OperationStatusDataModelEvent event = (OperationStatusDataModelEvent)update.getChanges();
        if (event.getType() == 2)
        {
            // Find the stored status matching the change and update it in place.
            OperationStatusDisplay osd = (OperationStatusDisplay)operationStatuses.get(event.getChange()); 
            // Copies run state, progress, times and run count into the stored object; its
            // scheduled and manual flags keep their values.
            osd.update(event.getChange());
            if (listenerList == null)
                return;
            // Unlike notifyChange, this walks the live listener vector rather than a copy.
            Enumeration e = listenerList.elements();
            while (e.hasMoreElements())
            {
                OperationStatusDataModelListener o = (OperationStatusDataModelListener)e.nextElement();
                o.modelChanged(event);
            }
        }
        else
            addOperationStatus(event.getChange());
            
    }

    /* From PartialSendDataModel */
    public int getTotalItemCount()
    {
        // Both item counts are reported as zero.
        return 0;
    }

    /* From PartialSendDataModel */
    public int getCurrentItemCount()
    {
        return 0;
    }

    /* From PartialSendDataModel */
    public void streamingToSession(Object session)
    {
        DebugOutput.log(DataModelReceiver.dataModel, 15, "OperationStatusDataModel:streamingToSession: Requesting busyFlag");
        // Blocks until the flag is free; writeObject's finally releases it, so this call must come
        // before the model is serialized.
        writeBlocker.getBusyFlag();
        this.session = session;
        DebugOutput.log(DataModelReceiver.dataModel, 15, "OperationStatusDataModel:streamingToSession: Got busyFlag");
    }


	public void addNewItemListener(ChangeListener listener)
	{
		if (changeListeners == null)
		{
			changeListeners = new Vector(1);
		}
		changeListeners.addElement(listener);
	}

	public void removeNewItemListener(ChangeListener listener)
	{
		if (changeListeners == null)
			return;
		changeListeners.removeElement(listener);		
		// Dropping an empty vector back to null keeps "no listeners" a single null check.
		if (changeListeners.size() == 0)
			changeListeners = null;
	}

	public void addDataModelListener(OperationStatusDataModelListener listener)
	{
		if (listenerList == null)
		{
			listenerList = new Vector(1);
		}
		listenerList.addElement(listener);
	}

	public void removeDataModelListener(OperationStatusDataModelListener listener)
	{
		if (listenerList == null)
			return;
		listenerList.removeElement(listener);		
		if (listenerList.size() == 0)
			listenerList = null;
	}

	/**
	 * Type 1 is used for additions and type 2 for modifications.
	 */
	private void notifyChange(int type, OperationStatusDisplay change)
	{
		
		// Reads the field once, so a concurrent removal that sets it to null cannot break this
		// pass.
		Vector list = listenerList;
		if (list == null)
			return;
		OperationStatusDataModelEvent event = new OperationStatusDataModelEvent(this, type, change);
		// Iterates over a copy, so a listener may add or remove listeners while the event is being
		// delivered.
		Enumeration e = new Vector(list).elements();
    	while (e.hasMoreElements())
		{
			OperationStatusDataModelListener o = (OperationStatusDataModelListener)e.nextElement();
			o.modelChanged(event);			
		}
	}

    public void close()
    {
        myReceiver.close();
    }

    public void removeSession(Object session)
    {
    }
    
    /**
     * Synchronized on the model, so it cannot interleave with the synchronized range lookups.
     */
    private synchronized void writeObject(ObjectOutputStream stream) throws IOException
    {
        try
        {
            stream.writeInt(modelId);
            stream.writeObject(operationStatuses);

    		// And now, begin a one-shot thread to send all data to the client
    		new OperationStatusModelSender(this, session);
        }
        catch (Exception e)
        {
            // An IOException is passed on to the stream; any other exception is swallowed and the
            // write simply ends.
            if (e instanceof IOException)
                throw (IOException) e;
            return;
        }
        finally
        {
            // Releases the flag taken in streamingToSession on every path, including failures.
            writeBlocker.freeBusyFlag();
        }
    }
    
    private void readObject(ObjectInputStream stream) throws IOException
    {
        // Read
        modelId = stream.readInt();

        try
        {
            // If the set cannot be read back, the copy starts with an empty set instead of
            // failing.
            operationStatuses = (OrderedSet)stream.readObject();
        }
        catch (Exception e)
        {
            // Create an empty set
            operationStatuses = new OrderedSet(new OperationStatusDisplayPredicate());
        }
        // The receiver is created and its events set only after the set is in place.
        myReceiver = new DataModelReceiver(this);
        myReceiver.setEvents();
    }
    
  	public void addOperationStatus(OperationStatusDisplay osd)
	{
		operationStatuses.add(osd);
		notifyChange(1, osd);
	}

	public void modifyOperationStatus(OperationStatusDisplay osd)
	{
		// Changes nothing in the set; it only notifies listeners when an entry with the same
		// operation id and run count exists.
		if (operationStatuses.find(osd) != operationStatuses.end())
			notifyChange(2, osd);
	}

	/**
	 * Removes every run of the given operation, whatever its run count. Example: with (5,1), (5,2)
	 * and (6,1) stored, passing (5,9) removes the first two.
	 */
	public synchronized void removeOldOperationStatus(OperationStatusDisplay osd)
	{
        // Doing this will allow a range search
        OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)operationStatuses.getComparator();
        // With the flag on, the predicate compares only operation ids, so equalRange covers all
        // runs; it must be cleared again because the same comparator orders later insertions.
        osdp.rangeSearch = true;
        Range range = operationStatuses.equalRange(osd);
        osdp.rangeSearch = false;
        operationStatuses.remove(range.begin, range.end);
    }

    /**
    * Get all the operation statuses for a given operation
    */
	public synchronized Vector getOperationStatus(int operationId)
	{
        OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)operationStatuses.getComparator();
        osdp.rangeSearch = true;
        // Run count 0 is only a placeholder, since it is ignored while rangeSearch is on.
        Range range = operationStatuses.equalRange(new OperationStatusDisplay(operationId, 0));
        Vector v = new Vector(1);
        ForwardIterator begin = range.begin;
        ForwardIterator end = range.end;
        // Collects the range in ascending run-count order; an operation with no statuses gives an
        // empty vector.
        while (!begin.equals(end))
        {
            v.addElement(((InputIterator)begin).get());
            begin.advance();
        }
		osdp.rangeSearch = false;

		return v;
	}
    
	public synchronized OperationStatusDisplay getOperationStatus(int operationId, int runCount)
	{
        return (OperationStatusDisplay)operationStatuses.get(new OperationStatusDisplay(operationId, runCount));
	}

    public synchronized OperationStatusDisplay getLatestOperationStatus(int operationId)
    {
        OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)operationStatuses.getComparator();
        osdp.rangeSearch = true;
        Range range = operationStatuses.equalRange(new OperationStatusDisplay(operationId, 0));
        OrderedSetIterator osi = (OrderedSetIterator)range.end;
        OperationStatusDisplay osd = null;
        // null when the operation has no status
        if (!range.begin.equals(osi))
        {
            // Stepping back once from the range end gives the highest run count. Example: with
            // runs 1, 2 and 3 stored, the result is run 3.
            osi.retreat();
            osd = (OperationStatusDisplay)osi.get();
        }
        osdp.rangeSearch = false;
        return osd;
    }

    public static OperationStatusDataModel openModel()
    {
        openedModel = new OperationStatusDataModel();
        return openedModel;
    }

    public static OperationStatusDataModel getOpenedModel()
    {
        return openedModel;
    }

    public static void setOpenedModel(OperationStatusDataModel m)
    {
        openedModel = m;
    }

    public static void monitorOperation(int operationId)
    {
        Vector v = new Vector(2);
        // The request carries code 1 for start, or 2 in stopMonitorOperation, followed by the
        // operation id.
        v.addElement(new Integer(1));
        v.addElement(new Integer(operationId));
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.OperationStatusDisplayMonitor", v);
		InterconnectEngine.maEngine.fireEvent(rm);
    }

    public static void stopMonitorOperation(int operationId)
    {
        Vector v = new Vector(2);
        v.addElement(new Integer(2));
        v.addElement(new Integer(operationId));
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.OperationStatusDisplayMonitor", v);
		InterconnectEngine.maEngine.fireEvent(rm);
    }
    
    /**
     * Strict less-than ordering: by operation id first, then by run count unless rangeSearch is
     * set. Example: (3,1) before (3,2) is true normally, but false both ways during a range
     * search, so the two count as equal.
     */
    class OperationStatusDisplayPredicate implements BinaryPredicate
    {
        public boolean rangeSearch;
        
        OperationStatusDisplayPredicate()
        {
            rangeSearch = false;
        }
        
        public boolean execute(Object first, Object second)
        {
            OperationStatusDisplay one = (OperationStatusDisplay)first;
            OperationStatusDisplay two = (OperationStatusDisplay)second;
            
            if (one.getOperationId() < two.getOperationId())
                return true;
            if (one.getOperationId() > two.getOperationId())
                return false;
            if (rangeSearch)
                return false;
            if (one.getRunCount() < two.getRunCount())
                return true;
            return false;
        }
    }
}
