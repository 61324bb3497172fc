/*
 * Loads per-subsystem debug settings from config/debugsettings.props under the working directory
 * into one DebugSubsystem each. When that file cannot be read for security reasons, it falls back
 * to an applet resource. If the "File" subsystem passes level 100, a log file is opened as well.
 * log prints accepted messages to stdout and, when enabled, to that file. getDebugSubsystem
 * creates missing subsystems with default settings and records them in the properties, so
 * saveProps writes them out.
 */
package compaq.Utility;

import compaq.ui.baseapplet.WbemApplet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class DebugOutput {

	// Main enable/disable switch to allow for the easy removal of all debugging
	public static final boolean debugEnabled = true;
	public static int debugLevel = 0;

	private static Hashtable subSystems;
	private static Properties p = null;
	
	private static DebugSubsystem fileWriter;
	private static PrintWriter writer = null;


	static {

		fileWriter = null;
		writer = null;
		subSystems = new Hashtable();
		p = new Properties();
		try {

			// Load props file
			// In debugging this needs to load from disk
			String path = System.getProperty("user.dir");
			File propfile = new File(path + "/config/debugsettings.props");
			FileInputStream fis = new FileInputStream(propfile);
			// The stream is closed even if parsing fails.
			try { p.load (fis); } finally { fis.close(); }

			// Else use a resource file
		} catch (SecurityException e) {
			try {
				InputStream is = WbemApplet.getUrl("ui/debugsettings.props");
				p.load (is);
			} catch (Exception e2) {} // Eat exception
		} catch (Exception e3) {} // Eat exception

			// Populate all debug listeners
			Enumeration e = p.propertyNames();
			while (e.hasMoreElements()) {
				String s = (String) e.nextElement();
				String v = p.getProperty(s);
				DebugSubsystem subSystem = new DebugSubsystem(s, v);
				subSystems.put(s, subSystem);
			}


			fileWriter = getDebugSubsystem("File");
			// This is true only if "File" is enabled with level at least 100. An absent entry is
			// created at debugLevel 0, so check(100) fails and no file opens.
			if (fileWriter.check(100)) {
				// The relative path resolves against the working directory. Any failure leaves
				// writer null, so output goes to stdout only.
				try {FileWriter fw = new FileWriter("config/logs/output.log");
				writer = new PrintWriter(fw, true);
				}catch (Exception e2) {}

			}

	}

	private DebugOutput() {
	}

	public static Hashtable getSubSystems() {
		return subSystems;
	}

	public static boolean writesFile() {
		return writer != null && fileWriter.check(100);
	}

	public static void addToProps(DebugSubsystem subsystem) {
		try {
		// Stores the "enabled,level" string, for example "true,0", so saveProps persists it.
		p.put(subsystem.getName(), (subsystem.getProp()));
		}catch (NullPointerException e) {
		}
		catch (Exception e) {
		}
		subSystems.put(subsystem.getName(), subsystem);
	}

	public static void saveProps() {
		try {
			String path = System.getProperty("user.dir");
			File propfile = new File(path + "/config/debugsettings.props");
			FileOutputStream fos = new FileOutputStream(propfile);
			try { p.save (fos, ""); } finally { fos.close(); }
		} catch (Exception e) {}
	}

	/**
	 * Being synchronized, concurrent calls print whole lines one after another.
	 */
	public static synchronized void log(DebugSubsystem subsystem, int msgLevel, String msg) {

        	if (subsystem.check(msgLevel)) {
			System.out.println(msg);
			if (fileWriter.check(100)) {
				if (writer != null) writer.println(msg);
			}
		}
	}

	
	public static final DebugSubsystem getDebugSubsystem(String name) {

		DebugSubsystem s = (DebugSubsystem) subSystems.get(name);
		if (s == null) {
			// Set default level when not found
			s = new DebugSubsystem(name, debugLevel, true);
			addToProps(s);
		}
		return s;
	}

  public static void main(String args[]) {
    DebugOutput.getDebugSubsystem("Test");
  }


}
