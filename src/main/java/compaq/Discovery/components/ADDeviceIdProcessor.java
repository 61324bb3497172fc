/*
 * Component that registers with a device's management agent by posting a form to
 * /Proxy/RegisterHMMA on the device's IP address. It sends the address, the HMMA port, the local
 * host name and the device id. determineOutputState returns true only for an HTTP 200 reply. The
 * device must be set after start, because start and stop both clear it.
 */
package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ADDeviceObj;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.Utility.Inet.InetXe;
import compaq.http.www.protocol.http.HttpException;
import compaq.http.www.protocol.http.HttpManager;
import compaq.http.www.protocol.http.Reply;
import compaq.http.www.protocol.http.Request;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class ADDeviceIdProcessor extends ManagementAutomatableAdapter
{

	public void setDevice(ADDeviceObj obj)
	{
		device = obj;
	}

	public ADDeviceObj getDevice()
	{
		return(device);
	}

	public void setPort(String hmmoPort)
	{
		port = hmmoPort;
	}

	public String getPort()
	{
		return(port);
	}

	public void setHmmaPort(String hmmaPort)
	{
	}

	public String getHmmaPort()
	{
		return(hmmaPort);
	}

	ADDeviceObj device = null;
	/**
	 * This is the port in the request URL.
	 */
	String port = "2301";
	/**
	 * This value is sent in the body as the Port field.
	 */
	String hmmaPort = "280";

	public boolean determineOutputState(boolean comingFromPath)
	{
        HttpManager 	manager 	= null;
        Request			request		= null;
        Reply			reply 		= null;
		ADDeviceObj 	adDevice	= getDevice();

		// Only process if the device id exists in the first place
		if (adDevice.getDeviceId() == null)
		{
			// A device without an id is not posted at all, and this returns false.
			return(false);
		}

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
            String urlStr = "http://" + device.getIpAddress() + ":" + port + "/Proxy/RegisterHMMA";
			DebugOutput.log(ActiveDiscovery.discoveryDebug,3,urlStr);
            request.setURL(new URL(urlStr));
        }catch(MalformedURLException e)
        {
            return(false);
        }

        try
        {
            // If the local name can't be resolved, the exception is swallowed and HostName is sent
            // empty.
            hostName = InetXe.getLocalHostName();
        }catch(UnknownHostException e)
        {
        }

        respBuf = "IPAddress=" + device.getIpAddress() +
                  "&Port="     + hmmaPort +
                  "&Certificate=Yes";

        // Put hostName in the request
        String encodeBuf = URLEncoder.encode(hostName);
        respBuf += "&HostName=" + encodeBuf ;

        // The body ends with two newline characters after the device id.
        respBuf += "&DeviceId=" + adDevice.getDeviceId() + "\n\n";
		DebugOutput.log(ActiveDiscovery.discoveryDebug,3,respBuf);

        byte[] buf = respBuf.getBytes();
		ByteArrayInputStream bodyStream = new ByteArrayInputStream(buf,0,respBuf.length());
		request.setContentLength(respBuf.length());
		request.setOutputStream(bodyStream);

        try
        {
            reply = manager.runRequest(request);
			// Any status other than 200 counts as failure; exceptions are printed and also give
			// false.
			if (reply.getStatus() != 200)
			{
				return(false);
			}
        }catch (HttpException e)
        {
            System.out.println(e);
			return (false);
        } catch(Exception e)
        {
            System.out.println(e);
			return (false);
		}

		return(true);
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
	                return "ADDeviceIdProcessor";
	}

	public void start()
	{
		super.start();
		// Clearing the device here means setDevice must be called again after each start.
		device = null;
	}

	public void stop()
	{
		super.stop();
		device = null;
	}

} // ADDeviceIdProcessor
