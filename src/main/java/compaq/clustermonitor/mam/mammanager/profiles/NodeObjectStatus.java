package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Vector;

/**
 * The status of a node in a scope's status tree, with the statuses of its CMXs.
 */
public class NodeObjectStatus implements Serializable
{
	RedwoodObjectStatus nodeStatus = new RedwoodObjectStatus();

	Vector cmxStatusList = null;		// RedwoodObjectStatus of each CMX of the node

	public String getName() { return( nodeStatus.getName()); }

	public void setName(String name) { nodeStatus.setName(name); }

	public int getStatus() { return( nodeStatus.getStatus()); }

	public int setStatus(int nStatus) { return( nodeStatus.setStatus(nStatus)); }

	public synchronized Vector getCMXStatusList() {return (cmxStatusList);}

	public synchronized void   setCMXStatusList(Vector list) {cmxStatusList = list;}
}
