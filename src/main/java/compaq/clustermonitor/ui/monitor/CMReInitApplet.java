/*
 * Applet that waits one second and then opens the cluster monitor page in the browser frame named
 * workspace. initialize builds that page address from the code base's host and port and from the
 * clusterName and nodeName applet parameters. The lifecycle overrides only delegate to WbemApplet.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

//=============================================================================

public class CMReInitApplet extends WbemApplet {

	public static DebugSubsystem deviceDebug =
			DebugOutput.getDebugSubsystem("CmUIMon");

    public void init () {

    	super.init();
    }

    public void start () {

    	super.start();
    }

    public void stop () {

    	super.stop();
    }

    public void destroy () {

    	super.destroy();
    }

	public void initialize() {
		
    	try {
    		Thread.sleep(1000);
    	} catch (InterruptedException e) {
    		System.out.println("Thread killed in cmReInitApplet");
    	}

		// Get the current applet context
		AppletContext appletContext = getAppletContext();
		// Get the applet's code base
		URL base = getCodeBase();
		String host = base.getHost();
		int port = base.getPort();
		
		String cName = getParameter("clusterName");
		String nName = getParameter("nodeName");
		
		// A parameter holding the literal text null is treated as absent.
		if ("null".equals(cName)) {
			cName = null;
		}
		if ("null".equals(nName)) {
			nName = null;
		}
		// getPort returns -1 when the code base has no explicit port, so the port is appended only
		// when one was given.
		if (port >= 0)
			host = host.concat(":").concat(String.valueOf(port));

		// nodeName is added only when clusterName is also present; for example, host h, port 8080,
		// cluster c1 and node n1 give /ui/clusterm?clusterName=c1&nodeName=n1 on h:8080.
		String urlString = new String(	"http://".concat(host)
									+ "/ui/clusterm"
									+ (cName != null 
										? "?clusterName=".concat(URLEncoder.encode(cName))
										: "")
									+ ((cName != null) && (nName != null)
										 ? "&nodeName=".concat(URLEncoder.encode(nName))
										 : ""));

		try {
			URL url = new URL(urlString);
			// Display the document in another window
			appletContext.showDocument(url, "workspace");
		}
		catch (MalformedURLException mue) {
			// A malformed address is only logged to the CmUIMon debug subsystem, and no page is
			// shown.
			DebugOutput.log(deviceDebug, 4,
				" RedwoodUIMonitorComponent.eventOccurred: "
				+ "MalformedURLException: Unable to launch the dataviewer.");
		}
	}
}
