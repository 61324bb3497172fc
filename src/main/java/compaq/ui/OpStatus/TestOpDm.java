package compaq.ui.OpStatus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import compaq.datamodel.DataModelUpdate;
import compaq.datamodel.PartialSendDataModel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * TestOpDm keeps a tally of status and generates timer events.
 *<br>
 */
public class TestOpDm implements Runnable, PartialSendDataModel
{
    static public final int TOTAL_COUNT = 120;

    int count = 0;

    int OpId;
	Thread runner = null;
	int timeFactor = 200;
    /**
     * The listenerList holds the items that want to be notified of updates.
     */
    protected Vector listenerList = new Vector(1);

    /**
     * Creates the test model and starts a thread that advances the count
     * every timeFactor milliseconds until TOTAL_COUNT is reached.
     * <p>
     * @param OpId The model's id value.
     * @param timeFactor The delay between counts in milliseconds.
     */
    public TestOpDm(int OpId, int timeFactor)
    {
	this.OpId = OpId;
	this.timeFactor = timeFactor;
	// Counting begins as soon as the model is constructed; 120 counts at 200 ms take about 24
	// seconds.
	runner = new Thread(this);
	runner.start();
    }


	public void run()
	{
		while(runner != null)
		{
			if(count < TOTAL_COUNT)
			{
				// An interrupt only cuts the current sleep short; the count still advances and
				// listeners are still notified.
				try{Thread.sleep(timeFactor);}catch(InterruptedException e){}
				count++;
				// Listeners are called on the counting thread, not on the event dispatch thread.
				notifyListener();
			}
			else
			{
				// Once count reaches TOTAL_COUNT the counting thread ends, and no further
				// notifications are sent.
				runner = null;
			}
		}
	}


    /**
     * This routine sets the model id of the datamodel.
     * <p>
     * @param id The value of the model id.
     */
    public void setModelId(int id)
    {
	OpId = id;
    }

	public int getModelId()
	{
		return OpId;
	}


    /**
     * Changes are ignored by this test model.
     * <p>
     * @param userObj The received update.
     */
    public void processChange(DataModelUpdate userObj) {}

    /**
     * Nothing is held per session, so this does nothing.
     * <p>
     * @param session A reference to a client's session
     */
    public void removeSession(Object session) {}


    /**
     * This returns the total number of counts the model will reach.
     * <p>
     * @return The total items as an integer.
     */
    public int getTotalItemCount()
    {
        return TOTAL_COUNT;
    }

    /**
     * This returns the current count.
     * <p>
     * @return The current items as an integer.
     */
    public int getCurrentItemCount()
    {
        return count;

    }


    /**
     * Nothing needs to be prepared for streaming, so this does nothing.
     * <p>
     * @param session A reference to a client's session
     */
    public void streamingToSession(Object session) {}


    /* Event Listener routines */

    /**
    * The addNewItemListener adds a listener to the object where it will be notified when the
    * status items have been updated and they can be displayed.
    */
    public void addNewItemListener(ChangeListener listener)
    {
        if(listenerList == null)
            listenerList = new Vector(1);
        // No duplicate check is made, so a listener added twice is notified twice.
        listenerList.addElement(listener);
    }

    public void removeNewItemListener(ChangeListener listener)
    {
        if (listenerList == null)
            return;
        listenerList.removeElement(listener);
        if (listenerList.size() == 0)
            listenerList = null;
   }


    public void notifyListener()
    {
        Vector list = listenerList;
        if(list != null)
        {
            ChangeEvent ce = new ChangeEvent(this);
            Enumeration e = new Vector(list).elements();
            while (e.hasMoreElements())
            {
                ChangeListener listener = (ChangeListener) e.nextElement();
		listener.stateChanged(ce);
             }
         }

     }

     public void close(){}

}
