package compaq.clustermonitor.mam.mammanager.uisupport;

/**
 * A part of a cluster monitor applet that gets the answers to its UINetSupport's requests.
 */
public interface RedwoodUIListener
{
	public void eventOccurred(ClientNetResponse resp);
}
