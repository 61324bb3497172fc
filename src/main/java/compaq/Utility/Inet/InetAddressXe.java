package compaq.Utility.Inet;

import java.net.UnknownHostException;

/**
 * A host name with its IPv4 addresses in dotted form, all resolved once in the constructor.
 */
public class InetAddressXe
{

    // Class vars
    private String   hostName;
    private String   hostAddress[];

    public InetAddressXe(String host)
        throws UnknownHostException
    {
        // If the 'host' is a valid IP address, then
        // we use it directly and try to look up its name.
        // If not, we treat it as a hostname and try to resolve
        // its IP addresses; if we can't resolve it, we
        // throw an exception
        if (InetXe.isValidIp(host))
        {
            hostAddress    = new String[1];
            hostAddress[0] = new String(host);
            try
            {
                hostName = InetXe.getNameByAddress(host);
            }
            catch (UnknownHostException uhe)
            {
                // If the reverse lookup fails, the address text doubles as the name.
                hostName = new String("" + host);
            }
        }
        else
        {
            hostName = new String(host);
            try 
            {
                hostAddress = InetXe.getAllAddressesByName(host);
            } 
            catch (UnknownHostException uhe) 
            {
                hostAddress = new String[1];
                hostAddress[0] = new String("");
                throw (new UnknownHostException());
            }
        }

    }

    public String getHostName() 
    {
        return hostName;
    }

    /**
     * hostAddress has at least one element once the constructor returns, so index 0 always exists.
     */
    public String getHostAddress() 
    {
        // Returns the first address only
        return hostAddress[0];
    }

    public String[] getAllHostAddress() 
    {
        return hostAddress;
    }

}
