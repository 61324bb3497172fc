/*
 * Holds one static color scheme whose status icons are loaded from GIFs under "img/<schemeName>/"
 * relative to an applet code base. initialize must be called before any getter, since each getter
 * reads the static scheme; before that, or after destroy, they throw NullPointerException.
 * getStatusIcon maps the five DeviceStatusType levels, plus code 100, to loaded images and
 * anything else to a generated StatusIcon. The small flag is accepted but never consulted, and
 * every image is the small one.
 */
package compaq.ui.baseapplet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import compaq.Devices.DeviceStatusType;

import java.awt.Color;
import java.net.URL;
import java.util.Vector;

public class ColorScheme {
	private  String schemeName;
	
	private  ImageIcon blue_ball_small;
	private  ImageIcon green_check_small;
	private  ImageIcon orange_x_small;
	private  ImageIcon red_x_small;
	private  ImageIcon yellow_yield_small;
	private  ImageIcon informational;

    private  Vector status = new Vector();
    private  Vector icons = new Vector();			

	private static ColorScheme scheme;

	/**
	 * Any exception while building the URLs is swallowed, leaving the remaining icons null, and
	 * the getters then return null.
	 */
	private ColorScheme(URL codeBase,String schemeName) {
		this.schemeName = schemeName;
    	try {
        	// Code base "<base>/" with scheme "blue" loads "<base>/img/blue/red_x_small.gif".
        	String baseURL = codeBase.toString() + "img/" + schemeName + "/";
        	
        	//small IMAGES
        	blue_ball_small = new ImageIcon(new URL(baseURL + "blue_ball_small.gif"));
			green_check_small = new ImageIcon(new URL(baseURL + "green_check_small.gif"));	
  			orange_x_small = new ImageIcon(new URL(baseURL + "orange_x_small.gif"));	
    		red_x_small = new ImageIcon(new URL(baseURL + "red_x_small.gif"));		
    		yellow_yield_small = new ImageIcon(new URL(baseURL + "yellow_yield_small.gif"));
			informational = new ImageIcon(new URL(baseURL + "s100_small.gif"));

    		} 
		  catch(Exception e) {}
		
    	
	}
  	public static Icon getStatusIcon(DeviceStatusType type,boolean small) {
    		     // Checked in order by equals, then ord 100 gives the informational icon, and any
    		     // other type gets a StatusIcon in its own color.
    		     if (type.equals(DeviceStatusType.UNKNOWN)) return scheme.blue_ball_small;
    		
    		else if (type.equals(DeviceStatusType.NORMAL))  return scheme.green_check_small;
    		else if (type.equals(DeviceStatusType.MINOR)) return scheme.yellow_yield_small;
    		else if (type.equals(DeviceStatusType.MAJOR))  return scheme.orange_x_small;
    		else if (type.equals(DeviceStatusType.CRITICAL))  return scheme.red_x_small;
			else if (type.ord==  100)  return scheme.informational;
			else	return new StatusIcon(type.getColor());	
	 
	  }  		

  	public static Icon getStatusIcon(int status,boolean small) {
    		     // Compares the int against each level's ord, and an unmatched code gets a
    		     // StatusIcon with the fixed color (153,0,51).
    		     if (DeviceStatusType.UNKNOWN.ord==status) return scheme.blue_ball_small;
    		
    		else if (DeviceStatusType.NORMAL.ord==status)  return scheme.green_check_small;
    		else if (DeviceStatusType.MINOR.ord==status) return scheme.yellow_yield_small;
    		else if (DeviceStatusType.MAJOR.ord==status)  return scheme.orange_x_small;
    		else if (DeviceStatusType.CRITICAL.ord==status)  return scheme.red_x_small;
			else if (100==status)  return scheme.informational;
			else	return new StatusIcon(new Color(153,0,51));	
	 
	  }   
	
	public static ImageIcon getUnknownIcon(boolean small) {
		return scheme.blue_ball_small;
	}  	
	public static ImageIcon getOkIcon(boolean small) {
		return scheme.green_check_small;
	}
	public static ImageIcon getMinorIcon(boolean small) {
		return scheme.yellow_yield_small;
	}
	
	public static ImageIcon getMajorIcon(boolean small) {
		return scheme.orange_x_small;
	}	
	public static ImageIcon getCriticalIcon(boolean small) {
		return scheme.red_x_small;
	}  
		
	public static void initialize(URL codeBase,String schemeName) {
		  // Only the first call creates the scheme, so later calls with another name are ignored
		  // until destroy.
		  if ( scheme == null)	  scheme = new ColorScheme(codeBase, schemeName);
	}
	  
	  public static void destroy() {			
			// Afterwards every getter throws NullPointerException until initialize runs again.
			scheme=null;
						
  }




}
