/*
 * Checked exception with an optional message; both constructors pass straight through to
 * Exception.
 */
package compaq.clustermonitor.datacollector;

public class SubscribeIdNotPresentException extends Exception{

    public SubscribeIdNotPresentException()
    {
	super();
    }
    
    public SubscribeIdNotPresentException(String s)
    {
	super(s);
    }
}
