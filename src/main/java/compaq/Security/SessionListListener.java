package compaq.Security;

import java.util.EventListener;

/**
 * Told by SessionList when a user session is added or removed.
 */
public interface SessionListListener extends EventListener
{
	public void eventOccurred(SessionListEvent e);
}
