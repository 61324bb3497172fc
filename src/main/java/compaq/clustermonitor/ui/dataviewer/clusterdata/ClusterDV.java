/*
 * Applet page that shows cluster information: init builds a ClusterDataViewer panel to fill the
 * content pane and wires up its help button, initialize copies the page's cluster parameters into
 * that panel and starts it, and stop halts the panel. Clicks on the help button open a help page
 * in a new browser window, and every other action event is passed on to WbemApplet.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import javax.swing.ImageIcon;

import compaq.clustermonitor.ui.monitor.StaticDataHolder;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class ClusterDV extends WbemApplet implements ActionListener {

    /** helpButton icon */
    private ImageIcon ikon;

    /** Global static data holder */
    public StaticDataHolder sdh;
    
    /** ClusterDataViewer Panel */
    ClusterDataViewer clusterdataviewer;
    
    
        /** Scope name */
    String scopeId = "";

    /** User name */
    String userName = "";

    /** Cluster name */
    String clusterName = "";

    /** HTML parameter : ClusterAddress */
    String clusterAddress = "";

    public void init() {
    	super.init();


        sdh = new StaticDataHolder();

        getContentPane().setLayout(new BorderLayout());
             

        // The panel is given this applet and placed in the BorderLayout centre, so it takes all
        // the free space.
        clusterdataviewer = new ClusterDataViewer(this);

        getContentPane().add(clusterdataviewer, "Center");
                       
    try {
            String surl = getCodeBase().toExternalForm();
            // The icon URL is the code base text plus a relative path, so a code base ending in
            // /app/ gives .../app/img/questionmark.gif; if the URL is malformed, ikon stays null
            // and that null is what setIcon receives below.
            ikon = new ImageIcon(new URL(surl + "img/questionmark.gif"));

         } catch (MalformedURLException ex) {
            ex.printStackTrace();
         }

        clusterdataviewer.helpButton.setIcon(ikon);
        
        // Registering this applet sends help clicks to actionPerformed below.
        clusterdataviewer.helpButton.addActionListener(this);

    }


    /** Applet hook */
    public void start() {
        super.start();
    }

	/** Applet hook */
	public void stop() {
    	super.stop();

        // The viewer's tm is stopped before the viewer itself.
        clusterdataviewer.tm.stop();
        clusterdataviewer.stop();
	}

	/** Applet hook */
	public void destroy() {
    	super.destroy();
	}

    public void initialize(){
        
        // Get Parameters
        scopeId = getParameter("scopeId");
        // getParameter returns null for a parameter the page does not supply, so these fields can
        // lose their empty-string defaults; scopeId and userName are only stored here.
        userName = getParameter("userName");
        clusterName = getParameter("clusterName");
        clusterAddress = getParameter("clusterAddress");

        clusterdataviewer.setClusterName(clusterName);
        clusterdataviewer.setClusterAddress(clusterAddress);
       
        // The name and address are handed to the viewer before start is called.
        clusterdataviewer.start();
    }

    public String getAppletInfo() {
        return "Applet Information ";
    }

    public String[][] getParameterInfo() {
        // Returning null reports no parameter descriptions.
        return null;
    }

    
       /**
         * User presses help button
         */
        public void actionPerformed(ActionEvent e){
                // The disconnect events come here too; they go to the base applet.
                if (e.getSource() != clusterdataviewer.helpButton) {
                    super.actionPerformed(e);
                    return;
                }

                AppletContext cont = getAppletContext();
                 
                String surl = getCodeBase().toExternalForm();

                try {
                   // The help URL always points to the English help folder and a fixed page and
                   // topic; the "_blank" target asks the browser for a new window.
                   cont.showDocument(new URL(surl +
                    "help/" + "en" + "/" +
                                "helpidx.htm?page=CLU00100.htm&topic=Cluster Information Page"), "_blank");
                } catch (MalformedURLException ex) {
                   ex.printStackTrace();
                }

        }
}
