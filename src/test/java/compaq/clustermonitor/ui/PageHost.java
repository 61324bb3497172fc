/*
 * Acts as both the stub and the context of an applet under test. getAppletContext returns the host
 * itself, so every showDocument call from the applet is recorded in shown instead of opening a
 * page.
 */
package compaq.clustermonitor.ui;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The page an applet runs in, for tests: code base http://localhost:8280/ui/, the PARAMs given
 * as name, value, ...; the documents it shows are kept as "target url".
 */
public class PageHost implements AppletStub, AppletContext
{
	/**
	 * Public so tests can read which documents the applet asked to show, in the order asked.
	 */
	public final Vector shown = new Vector();
	private Hashtable params = new Hashtable();

	/**
	 * Reads the arguments in pairs; an odd count fails on the last name, and a null value cannot
	 * be stored in the Hashtable.
	 */
	public PageHost(String... nameValues)
	{
		for (int i = 0; i < nameValues.length; i += 2)
			params.put(nameValues[i], nameValues[i + 1]);
	}

	/**
	 * Builds a new URL on each call; a malformed one becomes an unchecked exception.
	 */
	public URL getCodeBase()
	{
		try
		{
			return new URL("http://localhost:8280/ui/");
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public String getParameter(String name)
	{
		return (String)params.get(name);
	}

	public void showDocument(URL url, String target)
	{
		shown.addElement(target + " " + url);
	}

	public boolean isActive() { return true; }
	/**
	 * The document base is the code base.
	 */
	public URL getDocumentBase() { return getCodeBase(); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return null; }
	/**
	 * The one-argument form is recorded with the target "_self".
	 */
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return null; }
}
