package compaq.Discovery.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.WebServerDiscoveryHandler;
import compaq.http.www.protocol.http.HttpException;
import compaq.http.www.protocol.http.HttpManager;
import compaq.http.www.protocol.http.Reply;
import compaq.http.www.protocol.http.Request;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This component will use the ManagementAutomatableAdapter class from which
 * it is being extended to perform a two-step web server discovery run. The first
 * step of which is to see if the device has an open socket listening on one of
 * the known web server port numbers. If it does the next (second) tests is to 
 * send an HTTP Get to verify that the HTTP port is listening as indeed an HTTP
 * port.
 */
public class WebServerDiscoveryDriver extends ManagementAutomatableAdapter {
	private Device device;

	private Vector webServers;

	static final String DEFAULTLINKDESCRIPTION =
		"Web Server: Default Home Page";
	static final String DEFAULTXELINKDESCRIPTION =
		"Compaq Insight Manager XE";

	public WebServerDiscoveryDriver(Device ipDevice) {
		device = ipDevice;
		// The initial capacity of 4 fits the four default ports; the vector is trimmed once
		// loading ends.
		webServers = new Vector(4, 2);
		Properties wsDisc = new Properties();
		FileInputStream wsDiscIn = null;
		try {
			// The path is relative to the working directory. A missing or unreadable file leaves
			// wsDisc empty, which leads to the defaults below.
			wsDiscIn = new FileInputStream("config/wsdisc.props");
			wsDisc.load(wsDiscIn);
		} catch (FileNotFoundException fnfe) {
			//should try/write log message
		} catch (IOException ioe) {
			//should try/write log message
		} finally {
			if (wsDiscIn != null) {
				try {
					wsDiscIn.close();
				} catch (IOException ioe) {
					//nothing more to do
				}
			}
		}

		int count = 0;
		// Each key is a port and its value is "<name>,<enabled>". Properties keeps no order, so
		// ports are probed in no fixed order.
		for (Enumeration e = wsDisc.propertyNames(); e.hasMoreElements();) {
			count++;
			String port = (String) e.nextElement();
			String prop = wsDisc.getProperty(port);
			webServers.addElement(new WebServerDiscoveryObject(port, prop));
		}
		// no configured ports: fall back to the default ones
		if (count == 0) {
			webServers.addElement(
				new WebServerDiscoveryObject(
					"80",
					DEFAULTLINKDESCRIPTION + ", true"));
			webServers.addElement(
				new WebServerDiscoveryObject(
					"280",
					DEFAULTXELINKDESCRIPTION + ", true"));
			webServers.addElement(
				new WebServerDiscoveryObject(
					"411",
					DEFAULTLINKDESCRIPTION + ", true"));
			webServers.addElement(
				new WebServerDiscoveryObject(
					"8008",
					DEFAULTLINKDESCRIPTION + ", true"));
		}
		webServers.trimToSize();
	}

	public boolean determineOutputState(boolean comingFromPath) {
		// if not called from a path, just return false
		if (!comingFromPath) {
			return false;
		}

		// Every address of the device is tried on every port. Each reachable pair fires its own
		// event, so one device can be reported several times.
		String[] ipAddresses = device.getAllIpAddresses();
		int[] webPorts = new int[webServers.size()];
		int w;
		for (w = 0; w < webPorts.length; w++) {
			webPorts[w] = ((WebServerDiscoveryObject) webServers.elementAt(w))
				.getWebPort();
		}

		for (int i = 0; i < ipAddresses.length; i++) {
			for (w = 0; w < webPorts.length; w++) {
				// a port whose entry is marked false is not probed
				if (!((WebServerDiscoveryObject) webServers.elementAt(w)).getEnabled())
					continue;
				String host = ipAddresses[i];

				//check for listening port
				Socket theSocket;

				try {
					// A plain TCP connect comes first. A refused or unreachable port skips the
					// HTTP request for that pair.
					theSocket = new Socket(host, webPorts[w]);
					//if we get here, the socket, and port are listening
					theSocket.close();
				} catch (UnknownHostException e) {
					continue;
				} catch (IOException e) {
					continue;
				}

				//Now that we have a listening port, lets test HTTP
				if (host != null) {
					HttpManager manager = HttpManager.getManager();

					Request request = manager.createRequest();
					request.setMethod("GET");

					try {
						String urlStr =
							"http://".concat(host)
								.concat(":")
								.concat(String.valueOf(webPorts[w]))
								.concat("/");
						request.setURL(new URL(urlStr));
					} catch (MalformedURLException e) {
						//should not get here
						continue;
					}
					// The GET carries an empty body with content length 0.
					String respBuf = "";

					String hostName = "";
					byte[] buf = respBuf.getBytes();
					ByteArrayInputStream os =
						new ByteArrayInputStream(buf, 0, respBuf.length());
					request.setContentLength(respBuf.length());
					request.setOutputStream(os);

					Reply reply;
					String title = null;
					int response = -1;

					try {
						reply = manager.runRequest(request);

						response = reply.getStatus();
					} catch (HttpException e) {
						continue;
					} catch (Exception e) {
						continue;
					}
					// Any status other than -1 counts as a web server, not only 200. Only a 200
					// reply is searched for a title.
					if (response != -1) {
						if (response == 200) { //we have reply from something?
							try {
								InputStream ris = reply.getInputStream();
								// Only the bytes that available() reports are read. If the title
								// is not among them, the configured name is used instead.
								byte[] replyBytes = new byte[ris.available()];
								ris.read(replyBytes);
								String replyStr = new String(replyBytes);
								String replyStrLc = replyStr.toLowerCase();
								// The title is the text between the '>' that closes the opening
								// tag and "</title", trimmed. For example, "<title> Home </title>"
								// gives "Home".
								int titleBegin = replyStrLc.indexOf("<title");
								if (titleBegin > 0) {
									titleBegin =
										replyStrLc.indexOf(">", titleBegin);
								}
								int titleEnd =
									replyStrLc.indexOf("</title", titleBegin);
								if ((titleBegin > 0) && (titleEnd > titleBegin)) {
									title =
										new String(
											replyStr.substring(
												titleBegin + 1,
												titleEnd));
									title = title.trim();
								}
							} catch (Exception e) {
								//just go ahead as if no title was returned
								title = null;
							}
						}
						String linkDesc;
						if ((title != null) && (title.length() > 0)) {
							linkDesc =
								new String(
									"Web Server: ".concat(String.valueOf(title)));
						} else {
							String temp =
								new String(
									((WebServerDiscoveryObject) webServers
										.elementAt(
										w))
										.getWebServerName());
							// An empty configured name falls back to the default link description.
							if ((temp != null) && (temp.length() > 0)) {
								linkDesc = temp;
							} else {
								linkDesc =
									new String(DEFAULTLINKDESCRIPTION);
							}
						}

						//populate webServerDiscoveryHandler
						WebServerDiscoveryHandler webServerDiscoveryHandler =
							new WebServerDiscoveryHandler(device.getDeviceName());
						webServerDiscoveryHandler.setPort(webPorts[w]);
						webServerDiscoveryHandler.setUrl("/");
						webServerDiscoveryHandler.setLinkDescription(
							linkDesc);

						//fire event from this
						DiscoveredDeviceEvent ddEvent =
							new DiscoveredDeviceEvent(this);
						ddEvent.setDiscoveryHandler(
							webServerDiscoveryHandler);
						InterconnectEngine.maEngine.fireEvent(ddEvent);
					}
				}
			}
		}
		return true;
	}

	public void destroy() {
	}

	public String ComponentName() {
		return "WebServerDiscoveryDriver";
	}

	public void start() {
		super.start();
	}

	public void stop() {
		super.stop();
	}
}
