package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.clustermonitor.cmx.CmxResponse;

import java.io.Serializable;

/**
 * A CMX status as the MAM sends it to the browser (response 2030): the CMX's response with the
 * statuses it rolled up to its node and cluster.
 */
public class CmxToUIStatus implements Serializable
{
	public int clusterstatus;
	public int nodestatus;
	public CmxResponse cmxresponse;

	public int getClusterStatus()
	{
		return clusterstatus;
	}

	public int getNodeStatus()
	{
		return nodestatus;
	}

	public CmxResponse getCmxResponse()
	{
		return cmxresponse;
	}
}
