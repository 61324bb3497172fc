package compaq.clustermonitor.ui.properties;

import compaq.Automation.AutomationEvent;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

public abstract class CmxPropertySheet extends WbemApplet implements NetClientListener
{

   public static final String ALL = "All";

   /**
    * Reload a frame with the proper name
    */
   protected void  reloadFrame(int whichFrame)
	{	
	// 1 reopens the frame with the save option and 2 with the load option, both in the frame named
	// by fname. Any other value does nothing. A sheet opened from ClusterCMX has no nodeName.
	String frameset = getParameter("nodeName") == null ? "ui/ClusterCMXf" : "ui/NodeCMXf";
	switch( whichFrame)
		{
		case 1:
				openUrl(frameset + "?whenDeleted=save",fname);
				break;

		case 2:
				openUrl(frameset + "?whenDeleted=load",fname);
				break;
		default:		
			break;
		}
	return;
	}

	/**
	* Abstract method checkTimeout
	*/
	protected abstract void checkTimeout();
	
	/**
	* Abstract method setEvents
	*/
	public abstract void setEvents();

	/**
	* Abstract method eventOccurred
	*/
	public abstract void eventOccurred(AutomationEvent ev);

   private static final String fname = "viewworkspace";

}
