/*
 * Sends an echo request to a device through the native cicmp library and reports whether it
 * answered, counting a sendPing status of 0 as success.
 */
package compaq.protocol.icmp;

/********************************************************
Icmp Echo request.
********************************************************/
public class IcmpEcho {
  private String device;
  public native int sendPing( String device, int retryCount, int timeout);
  private int timeout, retryCount;
  private boolean bOutState= false;
  private static boolean  bLibraryFlag = false;

  	static {
		// try to load the dll
		try {
			System.loadLibrary("cicmp");
			bLibraryFlag = true;
		} catch( UnsatisfiedLinkError e ) {
			bLibraryFlag = false;
    }
  }


  public IcmpEcho(String deviceStr, int nRetryCount  ,int nTimeOut ) {
    device = deviceStr;
    timeout = nTimeOut;
    retryCount = nRetryCount;
    return;
  }

  public boolean XmitEcho() {
    // Reset on every call, so a missing library or a nonzero status returns false even after an
    // earlier success.
    bOutState= false;
    if (bLibraryFlag) {
     int nStatus;
      nStatus = sendPing( device,retryCount, timeout);
      if (nStatus == 0) {
        bOutState = true;
      }
    }
    return bOutState;
  }
}
