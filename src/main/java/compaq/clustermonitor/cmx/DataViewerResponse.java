package compaq.clustermonitor.cmx;

import java.io.Serializable;

/**
 * What a CMX sends a data viewer on each poll: the data, the thresholds, the status of each
 * resource and the problem description, with the request that started the view.
 */
public class DataViewerResponse implements Serializable
{
	private Object data;
	private Object properties;
	private InternalStatus internalStatus;
	private String problemDescription;
	private CmxRequest startRequest;

	/**
	 * @param data the CmxData of the last poll
	 * @param properties the NodeThresholds of the resource, or null
	 */
	public DataViewerResponse(Object data, Object properties, InternalStatus internalStatus,
			String problemDescription, CmxRequest startRequest)
	{
		this.data = data;
		this.properties = properties;
		this.internalStatus = internalStatus;
		this.problemDescription = problemDescription;
		this.startRequest = startRequest;
	}

	public Object getDataObject()
	{
		return data;
	}

	public Object getPropertiesObject()
	{
		return properties;
	}

	public InternalStatus getInternalStatus()
	{
		return internalStatus;
	}

	public String getProblemDescription()
	{
		return problemDescription;
	}

	public String getNodeName()
	{
		return startRequest.getNodeName();
	}

	public String getNodeAddress()
	{
		return startRequest.getNodeAddress();
	}
}
