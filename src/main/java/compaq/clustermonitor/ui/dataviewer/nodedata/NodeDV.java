/*
 * Applet page that shows node information: init places a NodeDataViewer panel in the content pane
 * and wires up its help button, initialize reads the cluster and node names and addresses from the
 * page, passes them to the panel and starts it, and stop stops the panel. The help button opens a
 * help page in a new browser window, and all other action events go on to WbemApplet.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import javax.swing.ImageIcon;

import compaq.clustermonitor.ui.monitor.StaticDataHolder;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class NodeDV extends WbemApplet implements ActionListener {


    /** helpButton icon */
    private ImageIcon ikon;

    /** Global static data holder */
    public StaticDataHolder sdh;
        
    /** NodeDataViewer Panel */
    NodeDataViewer nodedataviewer;
    
    
    /** Scope name */
    String scopeId = "";

    /** User name */
    String userName = "";

    /** Cluster name */
    String clusterName = "";

    /** Node name */
    String nodeName = "";

    /** HTML parameter : ClusterAddress */
    String clusterAddress = "";

    /** HTML parameter : NodeAddress */
    String nodeAddress = "";


    public void init() {
    	super.init();


        sdh = new StaticDataHolder();

        getContentPane().setLayout(new BorderLayout());
   	

        // The panel gets this applet and fills the BorderLayout centre.
        nodedataviewer = new NodeDataViewer(this);

        getContentPane().add(nodedataviewer, "Center");

        
        try {
            String surl = getCodeBase().toExternalForm();
            // The icon path is appended to the code base text; if the URL is malformed, ikon stays
            // null and null is what setIcon receives below.
            ikon = new ImageIcon(new URL(surl + "img/questionmark.gif"));

          } catch (MalformedURLException ex) {
            ex.printStackTrace();
          }

       
        nodedataviewer.helpButton.setIcon(ikon);
        
        // This applet becomes the listener, so help clicks reach actionPerformed.
        nodedataviewer.helpButton.addActionListener(this);
    }
    

    /** Applet hook */
    public void start() {
        super.start();
        // Invalidating, validating and repainting makes the content pane lay out and redraw the
        // panel each time the applet starts.
        getContentPane().invalidate();
        getContentPane().validate();
        getContentPane().repaint();
    }

	/** Applet hook */
	public void stop() {
    	super.stop();
        // Unlike the cluster page, only the viewer's own stop is called here.
        nodedataviewer.stop();
	}

	/** Applet hook */
	public void destroy() {
    	super.destroy();
	}

    public void initialize(){
        
        // Get Parameters
        scopeId = getParameter("scopeId");
        // Any parameter missing from the page comes back null and replaces the empty default;
        // scopeId and userName are only stored.
        userName = getParameter("userName");
        clusterName = getParameter("clusterName");
        clusterAddress = getParameter("clusterAddress");
        nodeName = getParameter("nodeName");
        nodeAddress = getParameter("nodeAddress");

        // All four values are handed over before start is called.
        nodedataviewer.setClusterName(clusterName);
        nodedataviewer.setNodeName(nodeName);
        nodedataviewer.setClusterAddress(clusterAddress);
        nodedataviewer.setNodeAddress(nodeAddress);

        nodedataviewer.start();

    }
     
   
       /**
         * User presses help button
         */
        public void actionPerformed(ActionEvent e){
                // The disconnect events come here too; they go to the base applet.
                if (e.getSource() != nodedataviewer.helpButton) {
                    super.actionPerformed(e);
                    return;
                }

                AppletContext cont = getAppletContext();
                 
                String surl = getCodeBase().toExternalForm();

                try {
                   // The help link always uses the English help folder and a fixed page; "_blank"
                   // asks the browser for a new window.
                   cont.showDocument(new URL(surl +
                "help/" + "en" + "/" +
                                "helpidx.htm?page=CLU00200.htm&topic=Cluster Information Page"), "_blank");

                } catch (MalformedURLException ex) {
                   ex.printStackTrace();
                }

        }
        

}
