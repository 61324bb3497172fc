package compaq.protocol.ipx;

public class IpxSapRequest
{
	// load native(C/C++) library
	static
	{
		// try to load the dll
		try
		{
			System.loadLibrary( "wbmsap" );
			bLibraryFlag = true;
		}
		catch( UnsatisfiedLinkError e )
		{
			bLibraryFlag = false;
		}
	}
	
	// access functions
	public native String SendIpxSap(String sapService, String timeout);
	public native String OpenSap();
	public native void   CloseSap();
	
  public String getSapService() { return sapService; }
  public void setSapService(String sapService) {
		this.sapService = sapService;
	}
	
  public String getTimeout() { return timeout; }
  public void setTimeout(String timeout) {
		this.timeout = timeout;
	}
	
  public String getResponse() { return response; }
  public void setResponse(String response) {
		this.response = response;
	}
	
	/**
	 * This flag is only changed through the setter. The wbmsap load result is kept separately in
	 * bLibraryFlag.
	 */
	public boolean getIpxLoadedFlag() { return ipxLoadedFlag; }
	public void setIpxLoadedFlag(boolean ipxLoadedFlag) {
		IpxSapRequest.ipxLoadedFlag= ipxLoadedFlag;
	}
	
	/*****************************************
	constructor
	*****************************************/
	public IpxSapRequest( String sapService, String timeout )
	{
		setSapService( sapService );
		setTimeout( timeout );
		response = null;
		ipxOpenFlag = false;
	}

	/*****************************************
	OpenSapConnection
	*****************************************/
	public int OpenSapConnection() {
		int retStatus = 1;
		String responseStr = bLibraryFlag ? OpenSap() : null; 
		// OpenSap signals success only with the string "0". A null or any other string leaves the
		// status at 1 and the flag unset.
		if( responseStr != null && responseStr.equals( "0" ) ) {
			retStatus = 0;
      ipxOpenFlag = true;
		} 
		return retStatus;
	}

	/*****************************************
	CloseSapConnection
	*****************************************/
	public void CloseSapConnection() {
    // CloseSap is called only after a successful open. The flag is cleared after closing.
    if (ipxOpenFlag) {
    	 CloseSap();
    	 ipxOpenFlag = false;
    }
  }
	
	/*****************************************
	Send
	****************************************/
	public void Send()
	{
    // With no open connection the native send is skipped and the response becomes null.
    if (ipxOpenFlag) {
      response = SendIpxSap( sapService, timeout );
    } 
    else {        
      response = null;
    }
  }

  // member variables
	private String sapService = null;
	private String timeout = null;
	private String response = null;
	// no initializer: one here would run after the static block above and undo its load result
	private static boolean bLibraryFlag;
  private static boolean ipxLoadedFlag= false;
  /**
   * Static, so one successful OpenSapConnection marks the connection open for every instance, and
   * each new instance resets it to false for all of them.
   */
  private static boolean ipxOpenFlag= false;

}
