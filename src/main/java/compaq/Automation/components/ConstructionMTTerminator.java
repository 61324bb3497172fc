package compaq.Automation.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.InterlockedInt;

/** 
 * This class is used to wait until the constructMTConstruction 
 * component signals that the construction is done.
 */
public class ConstructionMTTerminator extends ManagementAutomatableAdapter
{
    static final long serialVersionUID = -666388189584935610L;

    public  void setBusyObj(InterlockedInt obj) {busyObj = obj;}
    public  InterlockedInt   getBusyObj() {return busyObj;}

    /**
     * Transient, so the busy object is not serialized and is null after deserialization.
     */
    transient InterlockedInt busyObj = null;

    /**
     * Blocks the calling thread until busyObj reaches zero. With no busy object set, it passes
     * straight through. Always returns true.
     */
    public boolean determineOutputState( boolean comingFromPath )
    {
        if (busyObj != null) {
            busyObj.waitForZero();
        }
       
        return true;
    }

    public void destroy()
    {
        ;  // no resources to release
    }
    
    public String ComponentName()
    {
        return "ConstructMTTerminator";
    }

    /**
     * Both start and stop clear busyObj, so it must be set again after every start.
     */
    public void start()
    {
        super.start();
        busyObj = null;
    }
    public void stop()
    {
        super.stop();
        busyObj = null;
    }

}
