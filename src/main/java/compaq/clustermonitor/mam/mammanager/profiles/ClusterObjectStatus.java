package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Vector;

public class ClusterObjectStatus implements Serializable 
{
	/**
	 * The name and overall status live in this object. The class keeps no copy of them.
	 */
	RedwoodObjectStatus clusterStatus = new RedwoodObjectStatus();
	
	Vector clusterCMXStatusList = null;		// current cluster config CMX status list
	
	Vector nodeStatusList = null; 			// Node status list (config CMX with node)
	
	
	/**
	 * Public Constructor
	 *
	 * @param name	 - the cluster Cmx Name
	 */
	public ClusterObjectStatus(String name) {
		clusterStatus.setName(name);
	}
	
	/**
	 * Get the name of the config CMX.
	 *
	 * @return The name of the config cmx.
	 */
	public String getName() { return( clusterStatus.getName()); }
	
	/**
	 * Set the name of the config CMX 
	 *
	 * @param name - the name of the config CMX 
	 */
	public void setName(String name) { clusterStatus.setName(name); }
	
	
	/**
	 * Get the current status
	 *
	 * @return the config CMX general status.
	 */
	public int getStatus() { return( clusterStatus.getStatus()); }
	
	/**
	 * Set the passed status as the current status
	 *
	 * @return an error code number.
	 */
	public int setStatus(int nStatus) { return( clusterStatus.setStatus(nStatus)); }
	
	
	/* ===================== Cluster's config CMX's status list methods ===================== */
	/**
	 * Get CMX status list related to this cluster
	 *
	 * @return a Vector with the config CMX status list. 
	 */
	public synchronized Vector getClusterCMXStatusList() {return (clusterCMXStatusList);}
	/**
	 * These setters store the caller's vector, not a copy. The synchronized methods guard only the
	 * reference swap, not the list contents. Both lists are null until set.
	 */
	public synchronized void   setClusterCMXStatusList(Vector list) 
	{ clusterCMXStatusList = list;}
		
	/* ===================== Cluster's node status list methods ===================== */
	public synchronized Vector getNodeStatusList() {return (nodeStatusList);}
	public synchronized void   setNodeStatusList(Vector list) {nodeStatusList = list;}

}
