package compaq.clustermonitor.cmx;

import java.io.Serializable;

/**
 * A request to a CMX: Start, Stop, GetStatusRequest or IsAlive from the MAM, GetData or StopData
 * from a data viewer. It names the scope and user it is made for and the cluster, and for a node
 * CMX the node, by name and address.
 */
public class CmxRequest implements Serializable
{
	private String request;
	private String scopeId;
	private String userName;
	private String clusterName;
	private String clusterAddress;
	private String nodeName;
	private String nodeAddress;

	/**
	 * Creates a cluster level request; node name and address stay null.
	 */
	public CmxRequest(String request, String scopeId, String userName,
			String clusterName, String clusterAddress)
	{
		this(request, scopeId, userName, clusterName, clusterAddress, null, null);
	}

	/**
	 * Creates a node level request.
	 */
	public CmxRequest(String request, String scopeId, String userName,
			String clusterName, String clusterAddress, String nodeName, String nodeAddress)
	{
		this.request = request;
		this.scopeId = scopeId;
		this.userName = userName;
		this.clusterName = clusterName;
		this.clusterAddress = clusterAddress;
		this.nodeName = nodeName;
		this.nodeAddress = nodeAddress;
	}

	/**
	 * Tells whether the request names the resource a CMX of the given type monitors: the cluster
	 * name and address for ClusterCmx.CLUSTER_CMX, the node name and address otherwise. The CMX
	 * keys its resource instances by name and address.
	 *
	 * @param cmxType ClusterCmx.CLUSTER_CMX or ClusterCmx.NODE_CMX
	 * @return true if both are set
	 */
	public boolean isValid(int cmxType)
	{
		if (cmxType == ClusterCmx.CLUSTER_CMX)
			return clusterName != null && clusterAddress != null;
		return nodeName != null && nodeAddress != null;
	}

	public String getRequest()
	{
		return request;
	}

	public void setRequest(String request)
	{
		this.request = request;
	}

	public String getScopeId()
	{
		return scopeId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getClusterName()
	{
		return clusterName;
	}

	public String getClusterAddress()
	{
		return clusterAddress;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getNodeAddress()
	{
		return nodeAddress;
	}
}
