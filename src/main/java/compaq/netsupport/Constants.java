package compaq.netsupport;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 * Settings shared by the client and server sides of the net support event channel.
 */
public class Constants
{
	/**
	 * Debug output of the net support classes.
	 */
	public static DebugSubsystem SUBSYSTEM = DebugOutput.getDebugSubsystem("NetSupport");

	/**
	 * Set by WbemApplet when the applet was started by the applet viewer instead of a browser
	 * (PARAM AppletViewer). The requests to the server then carry the header "maple: yes".
	 */
	public static boolean AppletViewerHack = false;
}
