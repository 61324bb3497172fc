package compaq.database;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
  Class holding the global settings persisted to disk
 */
public class GlobalSettings {

	/**
	 * Properties representing global settings
	 */
	static Properties globalSettings = new Properties(System.getProperties());

	/**
	 * Access function to allow retrieval of current global settings
	 */
	public static Properties getSettings() {
		return globalSettings;
	}

	/**
	 * Get the value for a given property of supplied name
	 * @param key Name identifying value to retrieve
	 * @param defaultValue Default value to return if no such key defined
	 */
	public static String getProperty(String key, String defaultValue) {
		// Get the property
		String value = globalSettings.getProperty(key);
		if (value == null)
			return defaultValue;
		else
			return value;
	}

	/**
	 * Set the value for a given key
	 * @param key Name need to identify the value
	 * @param value New value for the settings
	 */
	public static void setProperty(String key, String value) {
		// Make sure not null
		if (value == null) {
			globalSettings.remove(key);
		} else { // otherwise put new value in list
			globalSettings.put(key, value);
		}
		// Let the world know about this
		String data[] = new String[2];
		data[0] = key;
		data[1] = value;
		GenericEvent event = new GenericEvent(globalSettings, 34, data);
		InterconnectEngine.maEngine.fireEvent(event);
		save();
	}

	static {
		// Initialize the settings from disk
		load();
	}

	public void finalize() {
		// make sure we also write out new set of configuration data
		save();
	}// finalize

	/**
	 * Read in named of configuration file and set properties
	 */
	private static void load() {
		try { // try to load the users properties
			String path = System.getProperty("user.dir");
			File propfile = new File(path + "/config/globalsettings.props");
			FileInputStream in = new FileInputStream(propfile);
			try {
				globalSettings.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Write the global setting data back out to configuration file
	 */
	public static void save() {
		try { // try to save the users properties
			String path = System.getProperty("user.dir");
			File propfile = new File(path + "/config/globalsettings.props");
			FileOutputStream out = new FileOutputStream(propfile);
			try {
				globalSettings.save(out, "");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			System.out.println("GlobalSettings:Save failed " + e);
		}
	}
}
