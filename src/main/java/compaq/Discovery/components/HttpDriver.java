/*
 * Checks each IP address of the device held by the HTTP discovery handler for a management web
 * service on the configured port. An address that accepts a TCP connection gets a POST to
 * /Proxy/Version, and a 200 reply fires a DiscoveredDeviceEvent carrying the handler through the
 * shared engine. After every address is tried, the device is passed to WebServerDiscoveryDriver;
 * the method returns false only when not reached along a path.
 */
package compaq.Discovery.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.HttpDiscoveryHandler;
import compaq.Utility.Inet.InetXe;
import compaq.http.www.protocol.http.HttpException;
import compaq.http.www.protocol.http.HttpManager;
import compaq.http.www.protocol.http.Reply;
import compaq.http.www.protocol.http.Request;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

/**
 *  HTTP driver, tests to HTTP port and fires event on success.
 */

public class HttpDriver extends ManagementAutomatableAdapter {

    public HttpDiscoveryHandler getHttpDiscoveryHandler() {
        return httpDiscoveryHandler;
    }

    public void setHttpDiscoveryHandler(HttpDiscoveryHandler handler) {
        httpDiscoveryHandler = handler;
    }


    public int getPort() {
        return port;
    }

     public void setPort( int httpPort ) {
     	port = httpPort;	
     }

    private transient HttpDiscoveryHandler httpDiscoveryHandler = null;

    /**
     * Default port, used both for the probe and in the version URL unless setPort changes it.
     */
    private int port = 2301;

    /**
     *
     * @param comingFromPath true if this is downstream in a chain of outputs
     * @return true once the device has been checked
     */
  public boolean determineOutputState( boolean comingFromPath ){

        if (!comingFromPath)
			return false;
        
        Device device = httpDiscoveryHandler.getDiscoveredDevice();
        String[] ipAddresses = device.getAllIpAddresses();
        // A device with no address list ends here with true, skipping the web server lookup below.
        if (ipAddresses == null) return true;
		for (int i =0; i < ipAddresses.length; i++) {
			String host = ipAddresses[i];
			try{
				// A plain TCP connect serves as a reachability probe; if it fails the address is
				// skipped with no HTTP request.
				Socket theSocket = new Socket(host, port);
				theSocket.close();
			}
			catch(UnknownHostException e){continue;}
			catch(IOException e){continue;}
			
			if (host != null ) {
				HttpManager manager = HttpManager.getManager();
				Request request = manager.createRequest();
			
				request.setMethod("POST");
			
				request.setContentEncoding(new String[] {"application/x-www-form-urlencoded"});
				request.setValue("Compaq-WBEM-Flags", "NoCookie");
				String respBuf = "";

 				// Build URL string
				try {
					String urlStr = "http://" + host + ":" + port + "/Proxy/Version" ;
					request.setURL(new URL(urlStr));
					String hostName = "";
					try {
						hostName = InetXe.getLocalHostName();
					} catch (UnknownHostException e) {
					}
				}
				catch (MalformedURLException e) {continue;}

				try {
					Reply reply = manager.runRequest(request);
					
					// One event fires for each address that answers 200, so a device with several
					// responding addresses raises several events.
					if ( reply.getStatus() == 200 ) {
						
	                     // Fire off discoveredDevice event
	                     DiscoveredDeviceEvent ddEvent = new DiscoveredDeviceEvent(this);
	                     ddEvent.setDiscoveryHandler( httpDiscoveryHandler );
	                     InterconnectEngine.maEngine.fireEvent( ddEvent );
					}
				} catch ( HttpException e ) {
					// Request failures are only printed, and the loop moves on to the next
					// address.
					System.out.println(e);
				} catch ( Exception e ) {
					System.out.println(e);
				}
			}
		}
		//We have a possible WebServer host, lets get some info
		WebServerDiscoveryDriver wsdd = new WebServerDiscoveryDriver(device);
		// Runs after all addresses are tried, whether or not any of them answered.
		wsdd.determineOutputState(comingFromPath);
		
		return true;
  }

   public void destroy() {
   }
   
    public String ComponentName() {
        return "HttpDriver";
    }

    public void start() {
        super.start();
        return;
    }

    public void stop() {
        super.stop();
        return;
    }

}
