package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;

/** 
 * This class creates a page that the users can view if they are in 
 * the SuperUser user Class, and see and set the debug subsystems.
 */
public class wapletDebug extends WapObject {

    public UserClass getUserClass(){
	return UserClass.getUserClass("SUPERUSER");
    }

    /**
     * This function sets each subsystem the form sends, as "enabled,level" the way
     * config/debugsettings.props sets them, saves them there, and writes a page with
     * each subsystem, its level and where its output goes.
     */
    public void processData() {

	boolean changed = false;
	Enumeration e = DebugOutput.getSubSystems().elements();
	while (e.hasMoreElements()){
	    DebugSubsystem subsystem = (DebugSubsystem)e.nextElement();
	    String prop = getQueryString(subsystem.getName());
	    if (prop != null && !prop.equals(subsystem.getProp())){
		DebugSubsystem set = new DebugSubsystem(subsystem.getName(), prop.trim());
		subsystem.setEnabled(set.getEnabled());
		subsystem.setLevel(set.getLevel());
		DebugOutput.addToProps(subsystem);
		changed = true;
	    }
	}
	if (changed)
	    DebugOutput.saveProps();

	HTMLOutput("<wapdoc>");
	include(null,"wapletSectionHeader","Debug Subsystems:Debug",null);

	HTMLOutput(
	    "\n  <p>Each subsystem prints the messages up to its level while enabled, as \"enabled,level\" (for example true,10). "+
	    "File at level 100 or more also writes config/logs/output.log, from the server's start.</p>\n"+
	    "  <form method=\"POST\" action=\"pageWbem\">\n"+
	    "  <input type=\"hidden\" name=\"title\" value=\"Debug Logger\">\n"+
	    "  <input type=\"hidden\" name=\"waplet\" value=\"wapletDebug\">\n"+
	    "  <table border=\"1\" width=\"100%\">\n"+
	    "    <tr>\n"+
	    "      <th bgcolor=\"white\">Subsystem</th>\n"+
	    "      <th bgcolor=\"white\">Enabled</th>\n"+
	    "      <th bgcolor=\"white\">Level</th>\n"+
	    "      <th bgcolor=\"white\">Output</th>\n"+
	    "      <th bgcolor=\"white\">Setting</th>\n"+
	    "    </tr>");

	String output = "standard output";
	if (DebugOutput.writesFile())
	    output = output + ", config/logs/output.log";

	e = DebugOutput.getSubSystems().elements();
	while (e.hasMoreElements()){
	    DebugSubsystem subsystem = (DebugSubsystem)e.nextElement();

	    HTMLOutput( "<tr>");
	    HTMLOutput( "<td>&nbsp;"+subsystem.getName()+"</td>");
	    HTMLOutput( "<td>&nbsp;"+subsystem.getEnabled()+"</td>");
	    HTMLOutput( "<td>&nbsp;"+subsystem.getLevel()+"</td>");
	    HTMLOutput( "<td>&nbsp;"+(subsystem.getEnabled() ? output : "none")+"</td>");
	    HTMLOutput( "<td><input type=\"text\" size=\"10\" name=\""+subsystem.getName()+"\" value=\""+subsystem.getProp()+"\"></td>");
	    HTMLOutput("\n    </tr>");
	}
	HTMLOutput("</table>\n  <p><input type=\"submit\" value=\"Apply Changes\"></p>\n  </form>\n  </wapdoc>");
    }
}
