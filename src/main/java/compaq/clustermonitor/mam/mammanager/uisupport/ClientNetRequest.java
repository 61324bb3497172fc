package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

/**
 * A request of the browser to the cluster monitor, carried by the event
 * "compaq.clustermonitor.UIRequest": its code (GlobalSymbols, 1000 to 1035), the UUID of the
 * UINetSupport that sends it, its parameters ("Name=&lt;name&gt;", "ClusterName=&lt;name&gt;",
 * "NodeName=&lt;name&gt;") and its data (a profile to save, a ContextInfo).
 */
public class ClientNetRequest implements Serializable
{
	private int requestType;
	private int UUID;
	private String[] params;
	private Object data;

	public ClientNetRequest(int requestType, int UUID, String[] params, Object data)
	{
		this.requestType = requestType;
		this.UUID = UUID;
		this.params = params;
		this.data = data;
	}

	public int getRequestType()
	{
		return requestType;
	}

	public int getUUID()
	{
		return UUID;
	}

	public String[] getParams()
	{
		return params;
	}

	public Object getData()
	{
		return data;
	}
}
