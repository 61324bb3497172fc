/*
 * Decides whether a CmxResponse falls inside a view scoped by an optional cluster name and an
 * optional node name. Constructors and setters trim the names and keep null, which means no
 * restriction at that level. isQualified compares the response's names with these. Setting the
 * scope flag to false makes every response fail.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.cmx.CmxResponse;

/**
* file: ClusterViewFilter.java
*/

class ClusterViewFilter {
    private String ClusterName;
    private String NodeName;
	
	/**
	 * When false, isQualified returns false before looking at any name; every constructor starts
	 * it as true.
	 */
	private boolean isSingleDeviceInScope;

	public ClusterViewFilter() {
        ClusterName = null;
        NodeName = null;
		isSingleDeviceInScope = true;
    }

	public ClusterViewFilter(String ClusName) {
	    if( ClusName != null)
        ClusterName = ClusName.trim();
        else
        ClusterName = null;
        NodeName = null;
		isSingleDeviceInScope = true;
	}
	
	public ClusterViewFilter(String ClusName,  String NdName) {
	    if(ClusName != null)
	    ClusterName = ClusName.trim();
	    else
        ClusterName = null;

        if( NdName != null)
	    NodeName = NdName.trim();
        else
	    NodeName = null;
		isSingleDeviceInScope = true;
	}

	public void setIsSingleDeviceInScope(boolean deviceIn){
		isSingleDeviceInScope = deviceIn;
	}
	
	/**
	 * Changes only the cluster name; a node name set earlier stays and still narrows matches
	 * within the new cluster.
	 */
	public void setClusterName(String ClusName) {
	    if( ClusName != null)
        ClusterName = ClusName.trim();
        else
	    ClusterName = null;
    }

	public void setNodeName(String NdName) {
	    if( NdName != null)
        NodeName = NdName.trim();
        else
        NodeName = null;

    }

	public void setClusterAndNodeName(String ClusName, String NdName) {
	    if( ClusName != null)
		ClusterName = ClusName.trim();
        else
	    ClusterName = null;

        if( NdName != null)
        NodeName = NdName.trim();
        else
        NodeName = null;
	}

	public String getClusterName(){
		return ClusterName;
	}

	public String getNodeName(){
		return NodeName;
	}
	
	/**
	 * resp must be non-null because its names are read at once. A response with no cluster name
	 * never qualifies, even when the filter has none. For example, filter cluster "A" with node
	 * null against a response for cluster " A" gives true after trimming. If either side's node
	 * name is null, the cluster match alone decides. Otherwise the trimmed node names must be
	 * equal.
	 */
	public boolean isQualified( CmxResponse resp){
		if( isSingleDeviceInScope == false) {
			return false;
		}
		
		String respClusName = resp.getClusterName();
		String respNodeName = resp.getNodeName();
System.out.println ( "respClusName in isqualified: "+ respClusName );		
System.out.println ( "ClusName: "+ ClusterName );

		if( respClusName == null)
			return false;
		else if ( ClusterName == null )
			return true;
		else if (ClusterName.trim().equals(respClusName.trim())) {
			if(NodeName==null)
				return true;
			if(respNodeName==null)
				return true;
System.out.println ( "last cond: "+ respNodeName.trim() );		
			return NodeName.trim().equals(respNodeName.trim());
		}
		else
			return false;
	}
}
