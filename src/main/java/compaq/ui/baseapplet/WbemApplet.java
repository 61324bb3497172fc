/*
 * Abstract base for the product's applets, keeping state in static fields shared by every instance
 * loaded in the same JVM: the loaded-applet list, a use count, the item cache, the collector and
 * the server host. In init, the first instance sets up the shared services, and each instance
 * shows a wait-icon glass pane and creates the network client. start creates an InitWorker whose
 * construct starts the client, translates top-level WbemPanels, calls the subclass's initialize
 * and then hides the glass pane. destroy undoes this, and the last instance to go tears the shared
 * services down. Loss of the server connection reaches actionPerformed.
 */
package compaq.ui.baseapplet;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;
import compaq.main.garbageCollector;
import compaq.netsupport.Constants;
import compaq.netsupport.clientside.NetClientListener;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.netsupport.clientside.NetEventHandlerClient;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.Utility.MapleMetalTheme;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;

public abstract class WbemApplet extends JApplet implements ActionListener
{
	/**
	 * Exists only while at least one instance is live: created by the first init and nulled by the
	 * last destroy.
	 */
	static ItemCacher appletItemCacher;
	static garbageCollector collector = null;
	/**
	 * Counts live instances; init does the shared setup when it is 0, and destroy tears down when
	 * it drops back to 0.
	 */
	static int useCount = 0;
	/**
	 * Holds instances in init order; element 0 supplies the locale and applet context for the
	 * static helpers.
	 */
	private static Vector appletsLoaded = new Vector();
	/**
	 * Static, so the disconnect dialog appears once per JVM, however many applets get the notice.
	 */
	static boolean disconnectPanelShown = false;
	static ImageIcon icon;
	public static String mapleHost;
	public static URL   mapleCodeBase;
	private InitWorker myInitWorker = null;

	public static int appletItemCacherResponseId;

	/**
	 * The key pairs the cache name with the object; the cacher was built with
	 * appletCachedItemLoader, which fetches items from the server.
	 */
	public static Object getCachedItem(final String CacheName,final Object o)
	{
		return appletItemCacher.getItem(new appletCacheKeyObj(CacheName,o));
	}

	public static void removeCachedItem (final String CacheName,final Object o)
	{
		// A null object is ignored rather than turned into a key.
		if (o != null)
			appletItemCacher.uncacheItem(new appletCacheKeyObj(CacheName,o));
	}

	public static String getLanguage() {
		// Falls back to "en" before any applet has run init; otherwise uses the first loaded
		// applet's locale.
		if ( appletsLoaded.size() == 0 ) return "en";
		Applet a = (Applet)appletsLoaded.elementAt(0);
		return a.getLocale().getLanguage();
	}

	public static boolean openUrl(String urlMinusBase,String target) {
		try {
			Applet a = (Applet)appletsLoaded.elementAt(0);
			URL url = new URL(mapleHost + "/" + urlMinusBase);
			a.getAppletContext().showDocument(url,target);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Opens a server path relative to mapleHost; the caller owns the returned stream and must
	 * close it.
	 */
	public static InputStream getUrl(final String uri)
		throws SecurityException, IOException {
		String h = null;
		try {
			h = mapleHost + "/" + uri;
			URL url = new URL(h);
			URLConnection connection = null;
			connection = url.openConnection();
			connection.setUseCaches( false );              // dont cache these connection objects
			// The extra "maple: yes" request header is sent with every such request.
			connection.setRequestProperty( "maple", "yes" );
			return (new BufferedInputStream(connection.getInputStream()));
		} catch (IOException e) {
			// Both failure kinds are logged with the full URL and then rethrown unchanged.
			System.out.println("WbemApplet:getUrl " + h +" ex "+e);
			throw e;
		} catch (SecurityException e) {
			System.out.println("WbemApplet:getUrl " + h +" ex "+e);
			throw e;
		}
	}
	
	String host;
	Applet me;
	boolean translated = false;
	Timer timer = null;

	public void init ()
	{
		super.init();
		me = this;
		URL base = getCodeBase();
		host = base.getHost();
		
		// An empty codebase host falls back to the "host" parameter.
		if (host.equals(""))
			host = getParameter("host");

		int port = base.getPort();
				
		// getPort returns -1 when the URL names no port, so no ":port" suffix is added then.
		if (port >= 0)
			host += ":" +port;
		
		//set AppletViewerHack to true if the appletviewer launched the applet
		String hack = getParameter("AppletViewer");
		// Only the parameter's presence matters; any value sets the flag.
		if (hack != null)
			Constants.AppletViewerHack = true;
			
		mapleHost = "http://"+host;
		String urlSend =    "http://"+host+"/" + getParameter("URLsend");
		String urlReceive = "http://"+host+"/" + getParameter("URLreceive");
	
		appletsLoaded.addElement(this);

		// Shared setup runs for the first instance only; later instances reuse these objects.
		if (useCount == 0){
			
			//the session id is passed as an applet parameter
			String sessionId = getParameter("SessionId");
			if(sessionId!=null){
				try{
					// A non-numeric session id is silently ignored, leaving the engine location
					// unchanged.
					int location = Integer.parseInt(sessionId);
					InterconnectEngine.setLocation(location);
				}catch(Exception ex){}
			}else{
				
				System.out.println("Warning!: The applet was not passed a session ID!!!");
				
			}
				
			//initialize the color scheme
			ColorScheme.initialize(getCodeBase(),"c1");

			appletItemCacher = new ItemCacher("appletItemCacher",
					new appletCachedItemLoader(),
					new UncacheOldest());
			// The cacher reads these settings as strings from its own Properties.
			Properties p = appletItemCacher.getProperties();
			p.put("timer","5");
			p.put("hashtable-size","10");

			BrowserMapleTimeDifference diff = BrowserMapleTimeDifference.init();
			EnvironmentContext.addContextInfo("appletItemCacher",appletItemCacher);
			EnvironmentContext.addContextInfo("timedifference",diff);
			
			
			if (collector == null)
				collector = new garbageCollector();

			try {
				URL codebase = getCodeBase();
				mapleCodeBase = codebase;
				String strUrl = codebase.toString()+"img/wait.gif";
				// The wait icon is loaded from img/wait.gif under the codebase; any failure is
				// swallowed.
				icon = new ImageIcon(new URL(strUrl));
			}
			catch ( Exception e ) {
			}
		}


		useCount ++;

		Panel panel = new Panel();
		panel.setLayout(new BorderLayout());

		//set up theme
		try {
			// Switches to Metal with the custom theme; if that fails, the current look and feel
			// stays.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			LookAndFeel theLookAndFeel = UIManager.getLookAndFeel();
			if (theLookAndFeel instanceof MetalLookAndFeel) {
				MetalLookAndFeel metalLookAndFeel =
				(MetalLookAndFeel) theLookAndFeel;
				metalLookAndFeel.setCurrentTheme(new MapleMetalTheme());
			}
		} catch (UnsupportedLookAndFeelException e1) {
		} catch (IllegalAccessException e1) {
		} catch (InstantiationException e1) {
		} catch (ClassNotFoundException e1) {
		}

		ImagePanel image = new ImagePanel(icon);
		// The panel is set as the image observer so an animated icon repaints it.
		icon.setImageObserver(image);
		panel.add(image,"Center");
		// The wait panel covers the applet until InitWorker hides the glass pane.
		setGlassPane(panel);
		panel.setVisible(true);
		repaint(1);
		
		// The constructed client is then reached through NetEventHandlerClient.getClient().
		new NetEventHandlerClient(urlSend,urlReceive);
		NetEventHandlerClient.getClient().init();
		// Registers for lost-connection notices, which arrive in actionPerformed.
		NetClientSenderThread.addDisconnectListener (this);
	}

	public void destroy()
	{
		// Unregisters first, so a disconnect notice no longer reaches this instance during
		// teardown.
		NetClientSenderThread.removeDisconnectListener (this);
		appletsLoaded.removeElement(this);
		if (getContentPane() != null)
			getContentPane().removeAll();
		
		useCount--;
		// The last instance releases the shared cache, collector, time difference and color
		// scheme; a later init rebuilds them because useCount is 0 again.
		if (useCount == 0) {
			collector.stop();
			collector = null;
			appletItemCacher.uncacheAll();
			appletItemCacher = null;
			EnvironmentContext.removeContextInfo("appletItemCacher");
			//destroy the MapleTimeDifference object 
			BrowserMapleTimeDifference diff = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
			BrowserMapleTimeDifference.destroy();
			EnvironmentContext.removeContextInfo("timedifference");
			ColorScheme.destroy();
		}
		
		if (NetEventHandlerClient.getClient() != null)
			NetEventHandlerClient.getClient().destroy();
		
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		
		this.removeAll();

		me = null;
		
		super.destroy();
	}
	
	public void start ()
	{
		super.start();
		// Each start creates a fresh worker; stop interrupts the current one.
		myInitWorker = new InitWorker();
	}
	
	public void stop ()
	{
		super.stop();
		
		if (myInitWorker != null)
			myInitWorker.interrupt ();
				
		NetEventHandlerClient.getClient().stop();
		
	}
	
	public static final void fireEvent(NetAutomationEvent evt)
	{
		InterconnectEngine.maEngine.fireEvent(evt);
	}

	public static final void registerForEvent(NetClientListener sink, int opcode)
	{
		InterconnectEngine.maEngine.addEventSink(sink, opcode);
	}

	// if a previous frameset URL is found, navigate the workspace frame back
	public void finishReturn(){
		BrowserNavigationApplet nav = new BrowserNavigationApplet();
		String backMenuIndex = getParameter("backMenuIndex");
		String returnUrl = null;
		// A non-numeric backMenuIndex leaves returnUrl null, so nothing is shown.
		if(backMenuIndex != null){
			try{
				returnUrl = nav.getCurrentFramesetUrl(Integer.parseInt(backMenuIndex));
			}catch(java.lang.NumberFormatException jE){}
		}else{
			returnUrl = nav.getCurrentFramesetUrl();
		}
		// returnUrl is only tested for null; the page opened is always /ui/navback in the
		// "viewworkspace" frame.
		if(returnUrl != null) {
			URL url = null;
			String target = "viewworkspace";
			try { 
				url = new URL("http://"+host+"/ui/navback");	
				System.out.println("finishReturn URL = "+url);
				AppletContext apContext = getAppletContext();
				if(target!=null){
					apContext.showDocument(url,target); 
				}else{	  
	 				apContext.showDocument(url); 
				} 
			} catch (Exception e) { 
			} 
		} 
	}
	
	/**
	 * Subclass setup, called from InitWorker after language translation and before the glass pane
	 * is hidden.
	 */
	public abstract void initialize();
	
	/**
	 * Recurses depth first into nested containers; parentContainer itself is not changed.
	 */
	public static final void setAllEnabled(boolean boolVal, Container parentContainer) {
		Component[] childrenArray = parentContainer.getComponents();
		for(int i=0; i<childrenArray.length; i++){
			Component tempComponent = childrenArray[i];
			tempComponent.setEnabled(boolVal);
			if(tempComponent instanceof Container){
				setAllEnabled(boolVal, (Container)tempComponent);
			}
		}
	}

    public synchronized void actionPerformed(ActionEvent e)
	{
		// The UI change is queued with invokeLater so it runs on the Swing event thread.
		SwingUtilities.invokeLater( new Runnable() {
				public void run()
				{
					getContentPane().removeAll();
					JLabel label = new JLabel("Communication has been lost with the server.  Please close this browser",SwingConstants.CENTER);
					label.setForeground(Color.white);
					JPanel p = new JPanel(new BorderLayout());
					p.add(label,BorderLayout.CENTER);
					p.setBackground(Color.red);
					// Every applet swaps its glass pane for the red banner, even when the dialog
					// is skipped below.
					setGlassPane(p);
					p.setVisible(true);
					//set the content pane white
					getContentPane().setBackground(Color.white);
					me.invalidate();
					me.validate();
					me.repaint(1);
					p.repaint(1);
					// Shown once per JVM; the static flag is set before the modal dialog blocks.
					if (disconnectPanelShown) return;
					disconnectPanelShown = true;
					JOptionPane.showMessageDialog(null,"Compaq Insight Manager XE has stopped responding.  Ensure that the service is running, and close the browser.","Critical Error",JOptionPane.ERROR_MESSAGE);
				}
			} );
    }

	protected void finalize() throws Throwable
	{
		System.out.println("wbemapplet hit finalize ");
		host=null;
		super.finalize();
	}


	/**
	 * Drives the second phase of startup; any exception replaces the glass pane with an error
	 * label, so the wait panel does not stay up.
	 */
	class InitWorker extends SwingWorker
	{
		public Object construct()
		{
			try
			{
				NetEventHandlerClient.getClient().start();
				// Looks up the id of the "compaq.appletItemCacherResponse" message and stores it
				// in the shared static field.
				appletItemCacherResponseId = Message.getMessageId("compaq.appletItemCacherResponse");			
				BrowserMapleTimeDifference diff = (BrowserMapleTimeDifference)EnvironmentContext.getContextInfo("timedifference");
				// The time difference is started only if init registered one.
				if(diff != null)
					BrowserMapleTimeDifference.start();

				// The flag survives stop and start, so panels are translated once per applet.
				if (!translated) {
					Component[] comps = getContentPane().getComponents();
					for (int x=0;x<comps.length;x++) {
						if ( comps[x] instanceof WbemPanel )
							((WbemPanel)comps[x]).translateLanguage();
					}
					translated=true;
				}

				initialize();
				// A short pause after initialize before the glass pane is hidden.
				try {Thread.sleep(100);} catch (Exception ex) {}
				getGlassPane().setVisible(false);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				JLabel error = new JLabel("Unable to establish communication with Compaq Insight Manager XE.");
				setGlassPane(error);
				error.setVisible(true);
				if(me != null)
					me.validate();
					
					
				repaint(1);
			}
			
			return null; 
		}
	
		public void finished()
        	{
                	// Revalidates and repaints the content pane so components added during
                	// initialize get laid out.
                	Container c = getContentPane();
			c.invalidate();
			c.validate();
			repaint();
		} 

		protected void finalize() throws Throwable
		{
			System.out.println("wbemapplet_InitWorker hit finalize ");
			super.finalize();
		}

	};
}
