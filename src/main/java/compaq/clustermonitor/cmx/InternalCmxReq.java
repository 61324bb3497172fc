package compaq.clustermonitor.cmx;

/**
* This class contains an overloaded equals method for the sync
*/

class InternalCmxReq extends CmxRequest
{

	/**
	*	Constructor for the InternalCmxReq which simply throws out the extra and unnecessary request data
	* 
	*	@param		req							the request of which the internal view is produced
	*/
	public InternalCmxReq(CmxRequest req)
	{
   	super(req.getRequest(), req.getScopeId(), req.getUserName(), req.getClusterName(), req.getClusterAddress(), req.getNodeName(), req.getNodeAddress()); 
	}

	/**
	*	Compare user name and scope id; for node views also cluster name and address
	*/
	public boolean equals(Object obj)
	{
		// Only view objects can compare equal, so another request never equals this one. A cluster
		// view must match user name and scope id. A node view must also match cluster name and
		// address.
		if (obj instanceof CmxClusterResView)
		{
			CmxClusterResView view = (CmxClusterResView)obj;
			// The view's getters must not return null here, or this throws NullPointerException.
			if (view.getUserName().equals(getUserName()) && view.getScopeId().equals(getScopeId()))
			{
				return true;
			}
		} 
		if (obj instanceof CmxNodeResView)
		{
			CmxNodeResView view = (CmxNodeResView)obj;
			if (view.getUserName().equals(getUserName()) && view.getScopeId().equals(getScopeId())
				&& view.getClusterName().equals(getClusterName()) && view.getClusterAddress().equals(getClusterAddress()))
			{
				return true;
			}
		}
		
		return false;
	}


}
