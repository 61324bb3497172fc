/*
 * Builds a default scan range from the local host's addresses: for each address it keeps the text
 * up to and including the third dot and appends one line covering hosts 1 to 254 of that prefix.
 */
package compaq.Discovery;

import compaq.Utility.Inet.InetXe;

import java.net.UnknownHostException;

public class IpDefaultRange
{

	public IpDefaultRange() {
	}

public String getDefaultRange() {
	String hostNameStr;
	String[] addresses;
	String ipRangeStr = "";

	try {
		hostNameStr = InetXe.getLocalHostName();
		if (hostNameStr != null) {
			addresses = InetXe.getAllAddressesByName(hostNameStr);
			for (int i=0; i<addresses.length; i++) {
				String ipAddressStr = addresses[i];

				char wrkChar;
				String coreIpStr="";
				int nPeriodCnt = 0;
				for (int j=0; j<ipAddressStr.length(); j++) {
					wrkChar = ipAddressStr.charAt(j);
					if (wrkChar == '.') {
						nPeriodCnt++;
					}
					coreIpStr = String.valueOf( coreIpStr ).concat( String.valueOf( wrkChar ) );
					if (nPeriodCnt == 3) {
						ipRangeStr = String.valueOf( String.valueOf( String.valueOf( String.valueOf( ipRangeStr ).concat( String.valueOf( coreIpStr ) ) ).concat( String.valueOf( "1-" ) ) ).concat( String.valueOf( coreIpStr ) ) ).concat( String.valueOf( "254\n" ) );
						break;
					}
				}

			}
		}
	}
	catch (UnknownHostException hostException) {
	}
        // An unknown host or a null host name returns whatever was built so far, possibly an empty
        // string.
        return ipRangeStr;
}

}
