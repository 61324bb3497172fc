/*
 * Serves the same agent proxy as a filtered resource of the embedded HTTP server rather than as a
 * servlet. lookup stores the part of the path left after this resource in the request state, and
 * getProxyConnection reads it back during perform, so lookup must run first on each request.
 * perform returns the agent's response as a buffered stream, or a 500 page when the device is
 * deleted or the agent cannot be reached. Here the device kind header depends on whether the
 * device has a web agent URL.
 */
package compaq.servlet;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceUrlType;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.LookupResult;
import compaq.http.Server.http.LookupState;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.FilteredResource;
import compaq.http.www.mime.MimeType;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class agentproxy2 extends FilteredResource
{

	public static final DeviceStatusSource 
	statusSrcISAgents = DeviceStatusSource.getDeviceStatusSource("compaq.hmma.InsightAgentStatus");

    private int majorVersion = 1;
    private int minorVersion = 0;
    private String proxyPort = "2301";

    private static String WEB_AGENT = "webagent";
    private static String DMI_AGENT = "dmiagent";

    /**
     * Request state key under which lookup keeps the remaining path for getProxyConnection.
     */
    public static final String STATE_EXTRA_PATH = "compaq.http.Server.servlet.extraPath";


	public Reply perform(Request request)
		throws HTTPException 
	{
		// Starts from a 200 text/html reply; either failure branch replaces it with a new 500
		// reply carrying a plain message.
		Reply reply = createDefaultReply( request, 200 );
		reply.setContentType( MimeType.TEXT_HTML );

		try
		{
			URLConnection myConnection = getProxyConnection( request );
			// A null connection gets the deleted-device message.
			if (myConnection == null)
			{
				reply = request.makeReply( 500 );
				reply.setContent( "The device has been removed from the Insight XE database by another user. Try selecting the back button to return to the previous display." );
			}
			else
			{
				reply.setStream(new BufferedInputStream(myConnection.getInputStream()));
			}
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
			reply = request.makeReply( 500 );
			reply.setContent( "Could not contact the device, either the agent is no longer running or the device is not responding" );
		}
		return reply;
	}

  
	/**
	 * An empty or missing remaining path is stored as "/", so getProxyConnection always has a
	 * value to append. The state is only set when the lookup carries a request, and this resource
	 * is made the target before the superclass lookup runs.
	 */
	public boolean lookup( LookupState ls, LookupResult lr )
		throws HTTPException
	{
		String extraPath = ls.getRemainingPath( true );
  
		if( ( extraPath == null ) || extraPath.equals( "" ) )
		{
			extraPath = "/";
		}
		
		Request request = ls.getRequest();
		
		if( request != null )
		{
			request.setState( STATE_EXTRA_PATH, extraPath );
		}

		lr.setTarget( this );
		
		return super.lookup( ls, lr );
	}

	public URLConnection getProxyConnection( Request request )
	{
		// The path decoded is this resource's URL path followed by the saved extra path. For
		// example, /a/b plus /localhost/snmp/7/index.htm gives the tokens a, b, localhost, snmp,
		// 7, index.htm.
		String parsePath = request.getTargetResource().getURLPath() + (String) request.getState( STATE_EXTRA_PATH );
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

		// Deleted devices stop here with null, before any address or URL is built.
		if (device.isDeviceDeleted())
		{
			return null;
		}
		
		String machine = device.getWorkingAddress().replace(':','.');
		String snmpMonitorCommunityString = device.getSnmpMonitorCommunityString();
		
		String requestPath = null;
		String queryString = request.getQueryString();

		// Rejoins the segments after the device id with slashes, or leaves "/" when none remain.
		requestPath = "/";
		while(stok.hasMoreTokens())
		{
			requestPath += stok.nextToken();
			if(stok.hasMoreTokens()) requestPath += "/";
		}
		
		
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

			// A device with a URL of the named web agent type is marked CPQ; any other device is
			// sent as MIB2.
			if ( device.getDeviceUrl( DeviceUrlType.getUrlTypeByName( "compaq.hmma.WEBAGENT" ) ) != null )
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
}
