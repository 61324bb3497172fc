package compaq.clustermonitor.cmx;

import java.io.Serializable;

/**
 * This class extends the base class CmxRequest by adding one member variable that is
 * used when CMX returns data to the Cluster Monitor. The response id allows the
 * caller to correlate each reply that it gets from CMX to the actual request it
 * passed to CMX.
 */
public class DataViewerRequest extends CmxRequest implements Serializable
{
	/**
	 * Set only by the constructors and never changed afterwards, so a reply can always be matched
	 * back to the request that carried this id.
	 */
	private String responseId;

/**
 * Creates a cluster level request with the given response id.
 */
public DataViewerRequest(
			String request, 
			String scopeId, 
			String userName,
			String clusterName, 
			String clusterAddress,
			String responseId) 
{
	super(request, scopeId, userName, clusterName, clusterAddress);
	this.responseId = responseId;
}

/**
 * Creates a node level request with the given response id.
 */
public DataViewerRequest(
			String request, 
			String scopeId, 
			String userName,
			String clusterName, 
			String clusterAddress,
			String nodeName,
			String nodeAddress,
			String responseId) 
{
	super(request, scopeId, userName, clusterName, clusterAddress, nodeName, nodeAddress);
	this.responseId = responseId;
}

/**
 * This method returns the response id
 *
 * @return String the response id 
 */
public String getResponseId() 
{
	return responseId; 
}

/**
 * This method is used for debugging and returns all the member variables
 * as a string.
 *
 * @return String a string containing all the member variables
 */
public String toString() {	
	// Each field goes on its own line, after a leading newline. For a cluster level request the
	// node fields print whatever the base class holds for them.
	return new String(
		"\nresponseId = " + responseId +
		"\nrequest = " + getRequest() +
		"\nscopeId = " + getScopeId() +
		"\nuserName = " + getUserName() +
		"\nclusterName = " + getClusterName() +
		"\nclusterAddress = " + getClusterAddress() +
		"\nnodeName = " + getNodeName() +
		"\nnodeAddress = " + getNodeAddress());
	}
}
