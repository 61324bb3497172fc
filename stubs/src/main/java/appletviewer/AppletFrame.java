/*
 * Stand-in for the browser's Java plug-in (see AppletViewer): the window of one applet, which
 * gives the applet its stub (code base, parameters) and its context (the browser: documents,
 * images, the status line, the other applets of the run). The window stands for the frame or
 * browser window of its name (its target): a document shown there replaces its applet.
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

	/** The windows of the applets of each frame or window, by its name. */
	static Hashtable windows = new Hashtable();

	/** The names of the frames of the frameset each frame or window shows, by its name. */
	static Hashtable framesets = new Hashtable();

	/** The number of windows "_blank" has opened, and of all windows opened. */
	static int blanks, opened;

	String target;
	URL page;
	URL codeBase;
	Hashtable tag;
	Applet applet;
	boolean active;

	/**
	 * Loads the page into the frame or window of that name ("_blank": a new one), as a browser
	 * does: the applets shown there and in its frames stop, then a frameset unfolds into its
	 * frames, each loading its src (none: blank), and the applets of any other page run in the
	 * target's windows (setStub, init, start).
	 */
	public static synchronized void load(URL page, String target) throws Exception
	{
		if (target.equals("_blank"))
			target = "window" + ++blanks;
		unload(target);
		String html = AppletViewer.fetch(page, AppletViewer.credentials);
		Vector frames = AppletViewer.readFrames(html);
		if (frames.size() > 0)
		{
			Vector names = new Vector();
			framesets.put(target, names);
			for (int f = 0; f < frames.size(); f++)
			{
				Hashtable frame = (Hashtable)frames.elementAt(f);
				names.addElement(frame.get("name"));
				// a frame without a src stays blank
				String src = frame.get("src") == null ? "" : ((String)frame.get("src")).trim();
				if (src.length() > 0)
					load(new URL(page, AppletViewer.quote(src)), (String)frame.get("name"));
			}
			return;
		}
		Vector tags = AppletViewer.readApplets(page, html);
		if (tags.size() == 0)
			System.out.println("No applet in " + page);
		Vector shown = windows.get(target) == null ? new Vector() : (Vector)windows.get(target);
		windows.put(target, shown);
		for (int a = 0; a < tags.size(); a++)
		{
			if (a == shown.size())
				shown.addElement(new AppletFrame(target));
			((AppletFrame)shown.elementAt(a)).open(page, (Hashtable)tags.elementAt(a));
		}
	}

	/** Stops the applets shown in the frame or window of that name and in its frames. */
	static void unload(String target)
	{
		Vector names = (Vector)framesets.remove(target);
		for (int f = 0; names != null && f < names.size(); f++)
			unload((String)names.elementAt(f));
		Vector shown = (Vector)windows.get(target);
		for (int a = 0; shown != null && a < shown.size(); a++)
			((AppletFrame)shown.elementAt(a)).close();
	}

	AppletFrame(String target)
	{
		super(target);
		this.target = target;
		// each window a little lower and to the right of the one before, as a window manager does
		setLocation(opened % 10 * 40, opened++ % 10 * 40);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				close();
				((Vector)windows.get(AppletFrame.this.target)).removeElement(AppletFrame.this);
				if (applets.isEmpty())
					System.exit(0);
			}
		});
	}

	/**
	 * Makes the applet of the tag and shows it in this window in place of the one before, then
	 * starts it: setStub, init, start.
	 */
	void open(URL page, Hashtable tag) throws Exception
	{
		String code = (String)tag.get("code");
		if (code.endsWith(".class"))
			code = code.substring(0, code.length() - 6);
		setTitle(target + " - " + page);
		this.page = page;
		this.tag = tag;
		applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
		// A browser reads "\" in a URL as "/", and the code base is a folder.
		String base = tag.get("codebase") == null ? "." : ((String)tag.get("codebase")).replace('\\', '/');
		codeBase = new URL(page, base.endsWith("/") ? base : base + "/");
		applets.put(tag.get("name") != null ? tag.get("name") : tag.get("code"), applet);
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(size("width", DEFAULT_SIZE.width), size("height", DEFAULT_SIZE.height)));
		getContentPane().add(applet);
		pack();
		start();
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
		if (applet == null)
			return;
		active = false;
		applet.stop();
		applet.destroy();
		applets.values().remove(applet);
		getContentPane().remove(applet);
		applet = null;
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

	/**
	 * Loads the document into the frame or window of that name, as a browser does, after the
	 * caller's own work ("_self": this window's frame).
	 */
	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + url + " " + target);
		String into = target.equals("_self") ? this.target : target;
		new Thread("showDocument")
		{
			public void run()
			{
				try
				{
					load(new URL(AppletViewer.quote(url.toString())), into);
				}
				catch (Exception e)
				{
					System.out.println("showDocument " + url + ": " + e);
				}
			}
		}.start();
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
