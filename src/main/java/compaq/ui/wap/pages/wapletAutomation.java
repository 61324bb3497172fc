/*
 * Builds a status page of the automation engine's constructions, which only super users can view.
 * ConstructionWrapper.getAllConstructions gives one Vector of wrappers per store name. For each
 * store, processData writes a section header through include, then a table row per wrapper, then
 * the errors of the wrappers that logged any. All of the output goes through HTMLOutput and sits
 * between the wapdoc tags.
 */
package compaq.ui.wap.pages;

import compaq.Automation.ConstructionWrapper;
import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * This class creates a page that the users can view if they are in 
 * the SuperUser user Class, and see the constructions the automation engine has loaded.
 */
public class wapletAutomation extends WapObject {

    /**
     * Only the SUPERUSER user class may view this page.
     */
    public UserClass getUserClass(){
	return UserClass.getUserClass("SUPERUSER");
    }

    /**
     * This function writes a table per construction store: each construction with its state,
     * its runs and its event queue, then the errors the constructions logged.
     */
    public void processData() {

	HTMLOutput("<wapdoc>");

	// Divides KILL_AGE in milliseconds by 60000 to get minutes. Integer division drops the
	// remainder, so 1800000 shows as 30 and 90000 shows as 1.
	HTMLOutput("<p>Events wait in each construction's queue ("+ConstructionWrapper.queueString+
		   "); a construction idle for "+(ConstructionWrapper.KILL_AGE/60000)+
		   " minutes is unloaded until its next event. Times are in milliseconds.</p>");

	Hashtable stores = ConstructionWrapper.getAllConstructions();
	// Stores come in the Hashtable's enumeration order, not in the order they were added.
	Enumeration s = stores.keys();
	while (s.hasMoreElements()){
	    String store = (String)s.nextElement();
	    Vector wrappers = (Vector)stores.get(store);

	    include(null,"wapletSectionHeader",store,null);

	    HTMLOutput(
		"\n  <table border=\"1\" width=\"100%\">\n"+
		"    <tr>\n"+
		"      <th bgcolor=\"white\">Construction</th>\n"+
		"      <th bgcolor=\"white\">State</th>\n"+
		"      <th bgcolor=\"white\">Location</th>\n"+
		"      <th bgcolor=\"white\">Runs</th>\n"+
		"      <th bgcolor=\"white\">Total Time</th>\n"+
		"      <th bgcolor=\"white\">Longest Run</th>\n"+
		"      <th bgcolor=\"white\">Last Run</th>\n"+
		"      <th bgcolor=\"white\">Queued</th>\n"+
		"      <th bgcolor=\"white\">Most Queued</th>\n"+
		"    </tr>");

	    for (int i = 0; i < wrappers.size(); i++){
		ConstructionWrapper w = (ConstructionWrapper)wrappers.elementAt(i);

		String state;
		// Loading is tested first, so a wrapper that is not loaded shows Unloaded whatever
		// amIRunning returns.
		if (!w.getIsLoaded())
		    state = "Unloaded";
		else if (w.amIRunning())
		    state = "Running";
		else
		    state = "Idle";

		HTMLOutput( "<tr>");
		HTMLOutput( "<td>&nbsp;"+w.getConstructionName()+"</td>");
		HTMLOutput( "<td>&nbsp;"+state+"</td>");
		HTMLOutput( "<td>&nbsp;"+w.getLocationStr()+"</td>");
		HTMLOutput( "<td>&nbsp;"+w.getRunCount()+"</td>");
		HTMLOutput( "<td>&nbsp;"+w.getElapsed()+"</td>");
		HTMLOutput( "<td>&nbsp;"+w.getLongestRun()+"</td>");
		// A last-run time of 0 shows as Hasn't; any other value is taken as milliseconds and shown
		// as a Date.
		if (w.getLastTimeRun() != 0)
		    HTMLOutput( "<td>&nbsp;"+new Date(w.getLastTimeRun())+"</td>");
		else
		    HTMLOutput( "<td>&nbsp;Hasn't</td>");
		HTMLOutput( "<td>&nbsp;"+w.getQueueSize()+"</td>");
		HTMLOutput( "<td>&nbsp;"+w.getMaxQueueSize()+"</td>");
		HTMLOutput("\n    </tr>");
	    }
	    HTMLOutput("</table>\n");

	    // A second pass over the same wrappers, so the error texts come below the table. Wrappers
	    // with empty error text write nothing.
	    for (int i = 0; i < wrappers.size(); i++){
		ConstructionWrapper w = (ConstructionWrapper)wrappers.elementAt(i);
		String errors = w.getErrors();
		if (errors.length() > 0)
		    HTMLOutput("<p>Errors of <b>"+w.getConstructionName()+"</b>:</p>"+errors+"<hr>");
	    }
	    // An empty paragraph separates one store's section from the next.
	    HTMLOutput("\n  <p>&nbsp; </p>\n");
	}
	HTMLOutput("</wapdoc>");
    }
}
