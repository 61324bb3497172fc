/*
 * Stand-in for the browser's Java plug-in (see AppletViewer): the window of one applet, which
 * gives the applet its stub (code base, parameters) and its context (the browser: documents,
 * images, the status line, the other applets of the run).
 */
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

public class AppletFrame extends JFrame implements AppletStub, AppletContext
{
	/** The size of an applet whose tag gives none in pixels (width="100%"). */
	static final Dimension DEFAULT_SIZE = new Dimension(780, 520);

	/** The applets of the run, by the name of their tag (or their class). */
	static Hashtable applets = new Hashtable();

	URL page;
	URL codeBase;
	Hashtable tag;
	Applet applet;
	boolean active;

	/**
	 * Makes the applet of the tag, shows it in a window of its own and starts it: setStub,
	 * init, start. Closing the window stops and destroys it; the run ends with its last window.
	 */
	public static AppletFrame open(URL page, Hashtable tag) throws Exception
	{
		String code = (String)tag.get("code");
		if (code.endsWith(".class"))
			code = code.substring(0, code.length() - 6);
		AppletFrame frame = new AppletFrame(page, tag, (Applet)Class.forName(code).getDeclaredConstructor().newInstance());
		frame.start();
		return frame;
	}

	AppletFrame(URL page, Hashtable tag, Applet applet) throws Exception
	{
		super(page.toString());
		this.page = page;
		this.tag = tag;
		this.applet = applet;
		// A browser reads "\" in a URL as "/", and the code base is a folder.
		String base = tag.get("codebase") == null ? "." : ((String)tag.get("codebase")).replace('\\', '/');
		codeBase = new URL(page, base.endsWith("/") ? base : base + "/");
		applets.put(tag.get("name") != null ? tag.get("name") : tag.get("code"), applet);
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(size("width", DEFAULT_SIZE.width), size("height", DEFAULT_SIZE.height)));
		getContentPane().add(applet);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				close();
			}
		});
		pack();
	}

	int size(String name, int otherwise)
	{
		try
		{
			return Integer.parseInt((String)tag.get(name));
		}
		catch (Exception e)
		{
			return otherwise;
		}
	}

	void start()
	{
		setVisible(true);
		applet.init();
		applet.validate();
		active = true;
		applet.start();
	}

	void close()
	{
		active = false;
		applet.stop();
		applet.destroy();
		applets.values().remove(applet);
		if (applets.isEmpty())
			System.exit(0);
	}

	// AppletStub

	public boolean isActive()
	{
		return active;
	}

	public URL getDocumentBase()
	{
		return page;
	}

	public URL getCodeBase()
	{
		return codeBase;
	}

	public String getParameter(String name)
	{
		return (String)tag.get("param." + name.toLowerCase());
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		applet.setPreferredSize(new Dimension(width, height));
		pack();
	}

	// AppletContext

	/** A browser would open the document in the frame of that name: this prints it. */
	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + url + " " + target);
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showStatus(String status)
	{
		System.out.println("status " + status);
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Applet getApplet(String name)
	{
		return (Applet)applets.get(name);
	}

	public Enumeration getApplets()
	{
		return new Vector(applets.values()).elements();
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator getStreamKeys()
	{
		return new Vector().iterator();
	}
}
