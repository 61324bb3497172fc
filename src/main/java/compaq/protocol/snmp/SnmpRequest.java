/*
 * Wraps the native wbmsnmp calls for one device and OID. Callers set the address, community,
 * timeout, retries and OID, then call SnmpGet, SnmpGetNext, SnmpSet or SnmpGetTrap. Each of these
 * goes through MakeSnmpRequest, which passes the current field values to the matching native
 * method and stores the returned string in the response buffer. SnmpDataFetcher reuses one request
 * for a whole getnext walk and resets the OID between calls. Trap status is held in a static flag
 * that every instance shares.
 */
package compaq.protocol.snmp;

import compaq.Devices.Device;
import compaq.Discovery.SnmpDiscoveryHandler;

public class SnmpRequest {
	/*****************************************
	Request Type Constants
	*****************************************/
	public final static int SNMP_GET_REQUEST = 1;
	/**
	 * Values 1 and 2 equal SnmpDataFetcher's constants, which is how an item's request type
	 * reaches run through setRequestType.
	 */
	public final static int SNMP_GETNEXT_REQUEST = 2;
	public final static int SNMP_SET_REQUEST = 3;
	public final static int SNMP_GET_TRAP = 4;
	
	/*****************************************
	Fields
	*****************************************/
	private Device device;
	private String deviceAddress;
	private String communityName;
	private String timeout;
	private String numberOfRetries;
	private String asn1Numbers;
	private String responseBuffer;
	private SnmpDiscoveryHandler snmpDiscoveryHandler;
	
	private String trapsEnabledStr;
	/**
	 * Static, so one instance's trap check or setTrapsEnabledFlag call changes the flag for every
	 * instance.
	 */
	private static boolean trapsEnabledFlag = false;
	
	private int requestId;		// index of the request in SnmpDataFetcher
	
	/**
	 * SnmpDataFetcher.run reads this to choose get or getnext. MakeSnmpRequest does not use it and
	 * takes its command as a parameter.
	 */
	private int requestType;
	
	/**
	 * The natives take every argument as a string, including timeout and retries, and return the
	 * raw response that the fetcher splits into ASN, index, type and value.
	 */
	public native String get(String ipAddress, String communityStr, String timeout, String asn, String numRetries );
	public native String getNext(String ipAddress, String communityStr, String timeout, String asn, String numRetries );
	public native String set(String ipAddress, String communityStr, String timeout, String asn, String numRetries );
	public native String getTrap();
	public native String areTrapsEnabled();
	
	private static boolean bLibraryFlag = false;

	// load native(C/C++) library
	static
	{
		// try to load the dll
		try
		{
			// If the library fails to load, the native methods stay declared, but calling any of
			// them throws UnsatisfiedLinkError.
			System.loadLibrary( "wbmsnmp" );
			bLibraryFlag = true;
		}
		catch( UnsatisfiedLinkError e )
		{
			bLibraryFlag = false;
		}
	}

	/*****************************************************************
	Device  
	*****************************************************************/
	public Device getDevice() {
		return device;
	}
	
	public void setDevice(Device dev) {
		device  = dev;
	}

	/*****************************************************************
	Device address
	*****************************************************************/
	public String getDeviceAddress() {
		return deviceAddress;
	}
	
	public void setDeviceAddress(String name) {
		deviceAddress  = name;
	}
	/*****************************************************************
	communityName
	*****************************************************************/
	public String getCommunityName() {
		return communityName;
	}
	
	public void setCommunityName(String communityNameStr) {
		communityName  = communityNameStr;
	}
	/*****************************************************************
	Timeout
	*****************************************************************/
	public String getTimeout() {
		return timeout;
	}
	
	public void setTimeout(String timeoutStr) {
		timeout  = timeoutStr;
	}
	/**********+*************+***********+*************+***********+
	asn1Numbers
	**********+*************+***********+*************+***********+*/
	public String getAsn1Numbers() {
		return asn1Numbers;
	}
	
	public void setAsn1Numbers(String asn1NumbersStr) {
		asn1Numbers  = asn1NumbersStr;
	}
	/**********+*************+***********+*************+***********+
	Response buffer
	**********+*************+***********+*************+***********+*/
	public String getResponseBuffer() {
		return responseBuffer;
	}
	
	public void setResponseBuffer(String  response) {
		responseBuffer  = response;
	}
	/**********+*************+***********+*************+***********+
	SnmpDiscoveryHandler
	**********+*************+***********+*************+***********+*/
	public SnmpDiscoveryHandler getSnmpDiscoveryHandler() {
		return snmpDiscoveryHandler;
	}
	
	public void setSnmpDiscoveryHandler(SnmpDiscoveryHandler handler) {
		snmpDiscoveryHandler = handler;
	}

	/**********+*************+***********+*************+***********+
	requestId
	**********+*************+***********+*************+***********+*/
  public void setRequestId( int x ) { requestId = x; }  
  public int getRequestId()  { return requestId; }  
	
	/**********+*************+***********+*************+***********+
	requestType
	**********+*************+***********+*************+***********+*/
  public void setRequestType( int x ) {
   requestType = x;
   
  }

  public int getRequestType() {
  	return requestType;
  }  
  
	public void setTrapsEnabledFlag( boolean flag ) {
		trapsEnabledFlag= flag;
	}

	public boolean getTrapsEnabledFlag() {
		return trapsEnabledFlag;
	}
        
	public void setTrapsEnabledStr( String trapStr ) {
		trapsEnabledStr= trapStr;
	}
  
	public String getTrapsEnabledStr() {
		return trapsEnabledStr;
	}
    
	/**********+*************+***********+*************+***********+
	Retry count
	**********+*************+***********+*************+***********+*/
	public String getNumberOfRetries() {
		return numberOfRetries;
	}
	
	public void setNumberOfRetries(String  numberOfRetriesStr) {
		numberOfRetries  = numberOfRetriesStr;
	}

  public void SnmpGet() {
  	MakeSnmpRequest( SNMP_GET_REQUEST );
  }
	
	public void SnmpGetNext() {
		MakeSnmpRequest( SNMP_GETNEXT_REQUEST );
	}
	
	public void SnmpSet() {
		MakeSnmpRequest( SNMP_SET_REQUEST );
	}

	public void SnmpGetTrap() {
		MakeSnmpRequest( SNMP_GET_TRAP );
	}
	
	/**
	 * An nCmd outside 1 to 4 matches no case and leaves the previous response in the buffer.
	 */
	public void MakeSnmpRequest( int nCmd) {
		switch ( nCmd ) {
			case SNMP_GET_REQUEST: {
					// Each case reads the fields at call time, so changing asn1Numbers between
					// calls, as the getnext walk does, changes the OID that is queried next.
					String response = get(deviceAddress, communityName, timeout, asn1Numbers, numberOfRetries);
					setResponseBuffer( response );
					break;
				}					
				
			case SNMP_GETNEXT_REQUEST: {
					String response = getNext(deviceAddress, communityName, timeout, asn1Numbers, numberOfRetries);
					setResponseBuffer( response );
					break;
				}					

			case SNMP_SET_REQUEST: {
					String response = set(deviceAddress, communityName, timeout, asn1Numbers, numberOfRetries);
					setResponseBuffer( response );
					break;
			  }
		
			case SNMP_GET_TRAP: {
					// The trap call uses none of the address, community or OID fields.
					String response = getTrap();
					setResponseBuffer( response );
					break;
			  }
	  }  // end switch.
  }  // end MakeSnmpRequest

	// traps are enabled when areTrapsEnabled returns "0"
	public void checkIfTrapsAreEnabled() {
		// Cleared first, so a null answer or anything other than "0" leaves traps reported as
		// disabled; the raw answer stays in trapsEnabledStr.
		trapsEnabledFlag= false;
		trapsEnabledStr = areTrapsEnabled();
		if ( trapsEnabledStr != null ) {
			if( trapsEnabledStr.equals( "0" ) ) {
				trapsEnabledFlag = true;
			}
  	}
	}
  	
} // end SnmpRequest
