/*
 * Receives a construction's notice that a run is starting, and later that it has completed.
 */
package compaq.Automation;

import java.util.EventListener;

public interface ConstructionStateListener extends EventListener
{
	public void constructionStarting(ConstructionStateEvent e);

	public void constructionCompleted(ConstructionStateEvent e);
}
