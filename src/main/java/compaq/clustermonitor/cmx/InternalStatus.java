package compaq.clustermonitor.cmx;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The status of each resource of a CMX (a CPU by its index, a disk by its drive), sent to the
 * data viewers.
 */
public class InternalStatus implements Serializable
{
	private Hashtable statusTable = new Hashtable();

	public void setStatusFor(String resource, int status)
	{
		statusTable.put(resource, new Integer(status));
	}

	/**
	 * @return the status of the resource, 100 (unknown) for a resource without one
	 */
	public int getStatusFor(String resource)
	{
		Integer status = (Integer)statusTable.get(resource);
		if (status == null)
			return GlobalSymbols.STATUSUNKNOWN;
		return status.intValue();
	}
}
