/*
 * Forwards an HTTP request to an agent web server on port 2301 and streams the agent's reply back
 * to the client. service asks getProxyConnection for a URLConnection built from the request path,
 * then copies that connection's input stream to the servlet output. getProxyConnection splits the
 * path into machine, agent type, device id and remaining path, and looks up the device. It then
 * passes the device's address, community string and device kind to the agent as request headers.
 */
package compaq.servlet;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.StringTokenizer;

public class agentproxy extends HttpServlet
{
	/**
	 * Status source whose value for a device decides the INSIGHT_DEVICE header sent to the agent.
	 */
	public static final DeviceStatusSource 
	statusSrcISAgents = DeviceStatusSource.getDeviceStatusSource("compaq.hmma.InsightAgentStatus");

    private int majorVersion = 1;
    private int minorVersion = 0;
    /**
     * Port of the agent web server on the proxy machine, kept as a string because it is only
     * concatenated into the URL.
     */
    private String proxyPort = "2301";

    private static String WEB_AGENT = "webagent";
    private static String DMI_AGENT = "dmiagent";


    /**
     * Synchronized, so one instance serves one request at a time. Any failure while getting the
     * agent stream ends in a 502 before anything is written. That includes a short path, a bad
     * device id, a non-localhost machine or a null connection.
     */
    public synchronized void service(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
    {
		ServletOutputStream out = res.getOutputStream();
		InputStream in = null;
		try
		{
			in = getProxyConnection(req).getInputStream();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			res.sendError(HttpServletResponse.SC_BAD_GATEWAY);
			return;
		}

		// Copies the agent reply in chunks of up to 4096 bytes until read returns -1. A read error
		// stops the copy, leaving the output as far as it got, and the finally block closes the
		// agent stream in every case.
		byte[] buf = new byte[4096];
		int len = -1;
		OutputStream sout = System.out;
		int x=0;
		try {
		for(boolean done = false; done == false; )
		{
			x++;
			try
			{
				len = in.read(buf, 0, buf.length);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (len < 0)
			{
				done = true;
			} else {
				out.write(buf, 0, len);
			}
		}
		} finally {
			in.close();
		}
    }


    public String getServletInfo() {
       return ("Compaq Insight Web Agent Proxy " +
               majorVersion + "." + minorVersion);
    }

	public URLConnection getProxyConnection( HttpServletRequest req )
	{
		String parsePath = req.getServletPath() + req.getPathInfo();
		StringTokenizer stok = new StringTokenizer(parsePath, "/");
		// skip the two leading path segments, then read machine, agent type and device id
		stok.nextToken();
		stok.nextToken();
		String proxyMachine = stok.nextToken();
		// the agent that proxies is this server's own, the machine the device links name
		if (!proxyMachine.equalsIgnoreCase("localhost"))
			throw new IllegalArgumentException("no agent proxy on " + proxyMachine);
		String agentType = stok.nextToken();
		int deviceId = Integer.parseInt(stok.nextToken());
		Device device = Device.getDeviceById(new Integer(deviceId));
		// Colons in the working address are turned into dots before the address goes into the
		// INSIGHT_MACHINE header.
		String machine = device.getWorkingAddress().replace(':','.');
		String snmpMonitorCommunityString = device.getSnmpMonitorCommunityString();
		
		String requestPath = null;
		String queryString = req.getQueryString();

		// Rejoins the segments after the device id with single slashes; with none left the path
		// stays "/", so the URL ends in /remote/.
		requestPath = "/";
		while(stok.hasMoreTokens())
		{
			requestPath += stok.nextToken();
			if(stok.hasMoreTokens()) requestPath += "/";
		}

		// Any agent type other than "dmi", in any letter case, is sent to the web agent path.
		if(!agentType.equalsIgnoreCase("dmi"))
			agentType = "snmp";
    
		if(agentType.equalsIgnoreCase("dmi"))
			agentType = "/" + DMI_AGENT;
        else
            agentType = "/" + WEB_AGENT;

		if(queryString == null)
			queryString = "";
		else
			queryString = "?" + queryString;

		URLConnection urlCon = null;
		try
		{
			URL url = new URL( "http://" 
						+ proxyMachine 
						+ ":" 
						+ proxyPort
						+ agentType 
						+ "/remote"
						+ requestPath 
						+ queryString );
		
			urlCon = url.openConnection();
			urlCon.setRequestProperty("INSIGHT_MACHINE", machine);
			urlCon.setRequestProperty("INSIGHT_COMMUNITY", snmpMonitorCommunityString);

			// Any status other than NOSTATUS from the status source marks the device as CPQ;
			// otherwise it is sent as MIB2.
			if ( device.getDeviceStatus( statusSrcISAgents ) != DeviceStatusType.NOSTATUS )
			{
				urlCon.setRequestProperty("INSIGHT_DEVICE", "CPQ");
			}
			else
			{
				urlCon.setRequestProperty("INSIGHT_DEVICE", "MIB2");
			}

			return urlCon;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds an HTML fragment listing method, server name, servlet path, path info, URI and query,
	 * one per br line; null fields appear as "null".
	 */
	public String getReqInfo(HttpServletRequest req)
	{
	
		String info = "<Br>http://";
		info += "\n<br>Method: " + req.getMethod();
		info += "\n<br>ServerName: " + req.getServerName();
		info += "\n<br>ServletPath: " + req.getServletPath();
		info += "\n<br>PathInfo: " + req.getPathInfo();
		info += "\n<br>RequestURI: " + req.getRequestURI();
		info += "\n<br>QueryString: " + req.getQueryString();
		return info;
	}

}
