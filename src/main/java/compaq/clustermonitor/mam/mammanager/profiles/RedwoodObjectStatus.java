package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;

/**
 * The name and status of an object of a scope's status tree: a cluster, a node or a CMX.
 */
public class RedwoodObjectStatus implements Serializable
{
	String name = null;
	int status = 0;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * @return 100 (no error)
	 */
	public int setStatus(int status)
	{
		this.status = status;
		return 100;
	}
}
