package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;

import java.util.Vector;

/**
 * What the monitor applet hands to the data viewers opened from its tree. The applets of a page
 * set share one VM, and each makes its own holder, so the values are kept in static fields: a
 * viewer reads what the monitor wrote last (the tree, the item opened with its direct children,
 * the user and the scope).
 */
public class StaticDataHolder
{
	private static RedwoodUITreeCtrl tree;
	private static Vector statusList;
	private static String userName;
	private static String scopeID;
	private static String htmlStr;
	private static String infoStr;
	private static String deviceName;
	private static Vector cmxList;
	private static UINetSupport uiNetSupport;

	public RedwoodUITreeCtrl getTree()
	{
		return tree;
	}

	public void setTree(RedwoodUITreeCtrl tree)
	{
		StaticDataHolder.tree = tree;
	}

	/**
	 * @return the tree item last opened, then its direct children (RedwoodUITreeItem)
	 */
	public Vector getStatusList()
	{
		return statusList;
	}

	public void setStatusList(Vector statusList)
	{
		StaticDataHolder.statusList = statusList;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		StaticDataHolder.userName = userName;
	}

	public String getScopeID()
	{
		return scopeID;
	}

	public void setScopeID(String scopeID)
	{
		StaticDataHolder.scopeID = scopeID;
	}

	/**
	 * The data viewer page of the item last opened.
	 */
	public void setHtmlStr(String htmlStr)
	{
		StaticDataHolder.htmlStr = htmlStr;
	}

	/**
	 * The contact text of the cluster or node last opened.
	 */
	public void setInfoStr(String infoStr)
	{
		StaticDataHolder.infoStr = infoStr;
	}

	public void setDeviceName(String deviceName)
	{
		StaticDataHolder.deviceName = deviceName;
	}

	/**
	 * The CMX items under the item last opened.
	 */
	public void setCmxList(Vector cmxList)
	{
		StaticDataHolder.cmxList = cmxList;
	}

	public void setUINetSupport(UINetSupport uiNetSupport)
	{
		StaticDataHolder.uiNetSupport = uiNetSupport;
	}
}
