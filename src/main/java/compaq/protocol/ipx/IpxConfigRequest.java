package compaq.protocol.ipx;

public class IpxConfigRequest {

  private int retryCount= 0;
  private int timeout = 5;
  private String address= null;
  private static boolean  bLibraryLoaded = false;

  // load native(C/C++) library
  static {
		try {
			System.loadLibrary( "ipxdiag");
			bLibraryLoaded = true;
		} catch( UnsatisfiedLinkError e ) {
			bLibraryLoaded = false;
    }
  }

  /**
   * Create an IPXDiag Request
   * @param ipxAddress Address of the device
   * @param nRetryCount Retry count
   * @param nTimeout Timeout value
   */
  public IpxConfigRequest( String ipxAddress, int nRetryCount, int nTimeout ) {
    address = ipxAddress;
    retryCount = nRetryCount;
    timeout = nTimeout;
  }

  private native int SendIpxDiag( String ipxAddress, int nRetryCount,
                                  int nTimeout );

  /**
   * Send the IPXDiag Request
   * @return Success = true, fail = false
   */
  public boolean SendRequest() {
    // Starts at a nonzero status, so a missing ipxdiag library reports failure without calling the
    // native method.
    int nSendResult = 1;

    if (bLibraryLoaded) {
      nSendResult = SendIpxDiag(address, retryCount, timeout);
    }
    // Only a native result of 0 counts as success; any other value, or no library, returns false.
    if ( nSendResult == 0 ) {
      return true;
    } else {
      return false;
    }
  }
}
