/*
 * Component that tries each IP address of the device held by its HttpDiscoveryHandler. For each
 * address it probes a TCP connection on the configured port, then posts a registration form to
 * /Proxy/RegisterHMMA there. Each address that answers with HTTP 200 fires a DiscoveredDeviceEvent
 * carrying the same handler, so one device can produce several events. The handler must be set
 * before determineOutputState runs with comingFromPath true.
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class ADDriver extends ManagementAutomatableAdapter
{
    public ADDriver()
    {
    }

    public HttpDiscoveryHandler getHttpDiscoveryHandler()
    {
        return this.httpDiscoveryHandler;
    }

    public void setHttpDiscoveryHandler(HttpDiscoveryHandler handler)
    {
        this.httpDiscoveryHandler = handler;
    }

    public int getPort()
    {
        return this.port;
    }

    public void setPort( int httpPort )
    {
        this.port = httpPort;
    }

    public void setHmmaPort( int port )
    {
        this.hmmaPort = port;
    }

    public int getHmmaPort()
    {
        return( this.hmmaPort );
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
        HttpDiscoveryHandler httpDiscoveryHandler = null;
	    Device receivedDevice = null;
        HttpManager 	manager 	= null;
        Request			request		= null;
        Reply			reply 		= null;


        // Nothing is tried unless the component is reached along a path.
        if( !comingFromPath )
        {
            return false;
        }

        httpDiscoveryHandler = this.httpDiscoveryHandler;
        // The handler field is used directly, so it has to be set by this point.
        receivedDevice = httpDiscoveryHandler.getDiscoveredDevice();

        String[] ipAddresses = receivedDevice.getAllIpAddresses();
        for (int i = 0; i < ipAddresses.length; i++)
        {
            String host = ipAddresses[i];

            // before we attempt to test, we are going to check if we can connect
	        // to the device at all

	        try
	        {
	            // The socket is opened and closed at once only to test reachability; an unknown
	            // host or I/O error skips to the next address.
	            Socket theSocket = new Socket(host, this.port);
	            theSocket.close();
	        }catch( UnknownHostException e )
	        {
	            continue;
	        }catch( IOException e )
	        {
	            continue;
	        }

            if (host != null)
	        {
		        // Enqueue specified URL to be fetched
	            manager = HttpManager.getManager();
	            request = manager.createRequest();

		        // Set request fields and headers
	            request.setMethod("POST");
	            String[] strArray = { "application/x-www-form-urlencoded" };
	            request.setContentEncoding(strArray);
	            request.setValue("Compaq-WBEM-Flags","NoCookie");
	            String respBuf = "";
	            String hostName = "";

	            try
	            {
	                String urlStr = "http://" + host + ":" + port + "/Proxy/RegisterHMMA";
	                request.setURL(new URL(urlStr));
	            }catch(MalformedURLException e)
	            {
	                continue;
	            }

	            try
	            {
	                // A failed lookup is ignored, which leaves HostName empty in the body.
	                hostName = InetXe.getLocalHostName();
	            }catch(UnknownHostException e)
	            {
	            }

	            // The body is the same as ADDeviceIdProcessor's except that no DeviceId is sent;
	            // it ends right after HostName and two newlines.
	            respBuf = "IPAddress=" + host +
	                      "&Port="     + hmmaPort +
	                      "&Certificate=Yes";

	            // Put hostName in the request
	            String encodeBuf = URLEncoder.encode(hostName);
	            respBuf += "&HostName=" + encodeBuf  + "\n\n";

	            byte[] buf = respBuf.getBytes();
			    ByteArrayInputStream bodyStream = new ByteArrayInputStream(buf,0,respBuf.length());
			    request.setContentLength(respBuf.length());
			    request.setOutputStream(bodyStream);

	            try
	            {
	                reply = manager.runRequest(request);
	                // Only a 200 reply fires the event; other statuses are ignored silently.
	                if (reply.getStatus() == 200)
					    {
	                    // initial contact with hmma worked
	                    //           just send this ipAddress to the DD
	                    DiscoveredDeviceEvent ddEvent = new DiscoveredDeviceEvent(this);
	                    ddEvent.setDiscoveryHandler(this.httpDiscoveryHandler);
	                    // The event goes straight to the shared engine, so listeners see one event
	                    // per address that succeeds.
	                    InterconnectEngine.maEngine.fireEvent(ddEvent);
				    }
	            }catch (HttpException e)
	            {
	                 // Errors are printed and the loop goes on to the next address.
	                 System.out.println(e);
	            } catch(Exception e)
	            {
	                 System.out.println(e);
				}

	         }

        } // End for each address to try



		// Once the path check passes this is true whether or not any address answered.
		return(true);
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
	    return "ADDriver";
	}

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        super.stop();
    }


    /**
     * Being transient, the handler is not serialized with the component and must be set again
     * after deserialization.
     */
    private transient HttpDiscoveryHandler httpDiscoveryHandler = null;
    private int port = 2301;
    private int hmmaPort = 280;

} // ADDriver
