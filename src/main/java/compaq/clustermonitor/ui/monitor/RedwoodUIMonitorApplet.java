/*
 * An applet that hosts the monitor component. init tries the Windows look and feel, creates the
 * data holder and places the component in the centre. start reads the clusterName and nodeName
 * page parameters and applies them as a cluster filter and a node focus. initialize starts the
 * component and destroy stops it before the base applet tears down.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.UIManager;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

/**
 * <br>Module: RedwoodUIMonitorApplet.java
 *
 */

public class RedwoodUIMonitorApplet extends WbemApplet {

    RedwoodUIMonitorComponent redwooduiMonitorPanel;
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem ("CmUIMon");
    public StaticDataHolder sdh;

    String cName = null;
    String nName = null;

    public void init() {
        try {
            // If this look and feel cannot be set, the failure is only logged and the current look
            // and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e) {
            DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorApplet.init exception in RedwoodUIMonitorApplet : init(): " +e );
        }
        // The holder and the panel are created after the base init, and the panel receives this
        // applet.
        super.init();
        sdh = new StaticDataHolder();
        redwooduiMonitorPanel = new RedwoodUIMonitorComponent(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(redwooduiMonitorPanel, BorderLayout.CENTER);

    }

    public void start() {
        super.start();

        cName = getParameter("clusterName");
        nName = getParameter("nodeName");

        // A parameter written as the literal text "null" counts the same as a missing one.
        if( "null".equals(cName))
        cName = null;
        if( "null".equals(nName))
        nName = null;

        // The filter gets only the cluster; the node parameter is applied separately as a focus,
        // so it still applies without a cluster parameter.
        if( cName != null)
		redwooduiMonitorPanel.setFilter( cName, null);
          if( nName != null)
		redwooduiMonitorPanel.setNodeFocus( nName);

    }

    public void stop() {
        super.stop();
    }

    public void destroy() {
        redwooduiMonitorPanel.stop();
        super.destroy();
    }

    public void initialize() {
        redwooduiMonitorPanel.start();
    }
}
