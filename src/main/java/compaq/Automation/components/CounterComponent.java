package compaq.Automation.components;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;

/**
 * CounterComponent allows a hard coded number of runs of 
 * a single branch, subsequent runs of a given construction 
 * will cause other links in the chain to begin executing
 */
public class CounterComponent extends ManagementAutomatableAdapter 
    implements ConstructionStateListener
{
    static final long serialVersionUID = 8784733367576569680L;
    int startCount;
    int count;

    public String ComponentName()
    {
        return new String("CounterComponent");
    }

    public int getCount()
    {
        return count;
    }
    
    public int getStartCount()
    {
        return startCount;
    }
    
    public void setStartCount( int c )
    {
        startCount = c;
    }
    
    /**
     * Decrements first, then tests. With startCount 3, calls return true, true, then false, and
     * the false resets count to 3. A startCount of 1 or less returns false on the first call.
     */
    public boolean determineOutputState( boolean comingFromPath )
    {
        count--;
        if( count > 0 )
            return true;
        else
        {
            count = startCount;
            return false;
        }
    }
    
    public void start()
    {
        super.start();
	// Registration makes count reset to startCount whenever a construction starts or completes.
	getConstruction().addConstructionStart( this ); // register for relevant events
    }
    
    public void stop()
    {
	// Unregisters before super.stop, the reverse of start.
	getConstruction().removeConstructionStart( this ); // unregister from those events
        super.stop();
    }
    
    public void destroy()
    {
        ;    // no resources to release
    }

    public void constructionStarting( ConstructionStateEvent cse )
    {
        count = startCount;
    }
        
    public void constructionCompleted( ConstructionStateEvent cse )
    {        
        count = startCount;
    }
}
