/*
 * Registers with the proxy on the device's first IP address. It first checks that TCP port 280
 * accepts a connection, then POSTs a form-encoded body to /Proxy/RegisterHMMA on that port. The
 * body gives the device's IP, port 281 and Certificate=Yes. It returns true only on HTTP status
 * 200. A missing address, a refused or unresolvable connection, a bad URL, any other status or any
 * exception all give false. setDevice must be called first, since determineOutputState reads the
 * device without a null check.
 */
package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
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

/**
 * Registers the HMMA with the proxy of the posted device.
 */
public class ADPostEventProcessor extends ManagementAutomatableAdapter 
{

	Device device;
	
	public void setDevice( Device obj)
	{
		device = obj;
	}
	public Device getDevice()
	{
		return device;
	}
	
	public boolean determineOutputState(boolean comingFromPath)
	{
		Device device = this.getDevice();
		
		if (device.getIpAddress(0) != null)
		{
			// check that the proxy port accepts connections before registering
			String host = device.getIpAddress(0);
			try 
			{
				// The socket is opened and closed at once only to probe the port; failing fast
				// here skips building the HTTP request.
				Socket theSocket = new Socket(host, 280);
				theSocket.close();
			}
			catch (UnknownHostException e) 
			{
				return false;
			}
			catch ( IOException e ) 
			{
				System.out.println("No HTTP for " + host);
				return false;
			}
			
			String method = "POST";
			HttpManager manager = HttpManager.getManager();
			
			Request request = manager.createRequest();
			request.setMethod( method );
			String[] type = {"application/x-www-form-urlencoded"};
			request.setContentEncoding( type );
			
			try {
				String urlStr = "http://" + device.getIpAddress(0) + ":280/Proxy/RegisterHMMA";
				URL url = new URL(urlStr);
				request.setURL( url );
			} catch (MalformedURLException me) 
			{
				return false;
			}				
			String respBuf = "";
			respBuf = device.getIpAddress(0);
			respBuf = "IPAddress=" + URLEncoder.encode(respBuf) + "&Port=281&Certificate=Yes";
			byte[] buf = respBuf.getBytes();
			
			// URLEncoder output is ASCII, so the string length equals the byte count used for the
			// stream and for the Content-Length.
			ByteArrayInputStream os = new ByteArrayInputStream(buf, 0, respBuf.length());
			
			request.setContentLength( respBuf.length() );
			
			request.setOutputStream(os);
			
			try {
				// Both HttpException and any other exception from the request are printed and
				// turned into a false result.
				Reply reply = manager.runRequest( request );
				int status = reply.getStatus();
				if ( status != 200) 
				{
					return false;
				}
			} catch (HttpException e) 
			{
				System.out.println(e);
				return false;
			}
			catch (Exception ee) 
			{
				System.out.println(ee);
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	public void destroy()
	{
	}
	
	public String ComponentName()
	{
		return "ADPostEventProcessor";
	}
	public void start() 
	{  
		super.start();
	}
	public void stop() 
	{ 
		super.stop();
	}

}
