package compaq.Utility.Inet;

import java.net.InetAddress;
import java.net.UnknownHostException;

// Note: Windows Sockets says :
// If the type is AF_INET, the name parameter must be a pointer 
// to a 4-byte buffer into which the IP address is copied. 
// This is analogous to the struct in_addr structure used with Berkeley sockets.
//
// Also see RFC 1035
// http://www.ietf.org/rfc/rfc1035.txt
//
public class InetXe 
{
    // Class vars
    private static String localHost  = null;
    /**
     * Records whether the library loaded and initialised. If loading failed, any call to a native
     * method throws UnsatisfiedLinkError.
     */
    private static boolean bLibraryLoaded = false;

    static 
    {
        try
        {
            System.loadLibrary("inetxe");
            bLibraryLoaded = initLibrary();
        }
        catch (UnsatisfiedLinkError e)
        {
            // Don't do anything except note that the library
            // failed to load. We'll fail to work if someone
            // tries to use this later on...
            bLibraryLoaded = false;
            System.out.println("Failed loading the library! " + e);
        }
    }

    private static native boolean initLibrary() ;

    private static native byte[] gethostbyname(String name);

    private static native String gethostbyaddr(byte[] rawAddress);

    // Errors can be handled by checking the return result (empty
    // string means something went wrong)
    private static native String gethostname();

    public static String getAddressByName(String host) 
        throws UnknownHostException 
    {
        // If we are supplied with an IP address, we can
        // just return it directly. If not, we try to resolve
        // it to an IP - if this fails, we throw an
        // exception.
        if (isValidIp(host)) 
        {
            return host;
        } 
        else 
        {
            byte []seg = gethostbyname(host);
            int len = seg.length;

            // The native result packs 4 bytes per address, so the length must be a positive
            // multiple of 4. Only the first address is returned: 8 bytes give two addresses, and
            // the first one wins.
            if (len > 0 && (len % 4) == 0) 
            {
                // "& 0xff" undoes sign extension, so the byte -64 prints as 192.
                return (new String((seg[0] & 0xff) + "." + (seg[1] & 0xff) + "." + 
                                   (seg[2] & 0xff) + "." + (seg[3] & 0xff)));
            } 
            else 
            {
                throw (new UnknownHostException());
            }
        }
    }

    // see "RFC 1035" - Domain Implementation and Specification
    public static String[] getAllAddressesByName(String host) 
        throws UnknownHostException 
    {
        if (isValidIp(host)) 
        {
            String[] ip = new String[1];
            ip[0] = host;
            return ip;
        } 
        else 
        {
            byte []seg = gethostbyname(host);
            int len = seg.length;

            if (len > 0 && (len % 4) == 0) 
            {
                // For example, 12 bytes give 3 addresses, with address i built from bytes 4i to
                // 4i+3.
                int nIps = len / 4 ;
                String[] ips = new String[nIps];

                for (int i = 0; i < nIps ; i++)
                {
                    ips[i] = new String((seg[0+i*4] & 0xff) + "." + 
                                        (seg[1+i*4] & 0xff) + "." +
                                        (seg[2+i*4] & 0xff) + "." + 
                                        (seg[3+i*4] & 0xff));
                }
                return ips;

            } 
            else 
            {
                throw (new UnknownHostException());
            }
        }
    }

    /**
     * Input that is not an IPv4 address is returned unchanged with no lookup. An empty or null
     * name from the native call becomes an exception.
     */
    public static String getNameByAddress(String host) 
        throws UnknownHostException 
    {
        if (isValidIp(host)) 
        {
            String name = null;

            // Split out the bytes and do the PTR lookup
            byte []rawHost = toRawAddress(host);
            if (rawHost != null && rawHost.length > 0) 
            {
                name = gethostbyaddr(rawHost);
            }

            if (name != null && name.length() > 0) 
            {
                return (new String(name));
            } 
            else 
            {
                throw (new UnknownHostException());
            }

        } 
        else 
        {
            return host;
        }
    }


    public static String getLocalHostName(boolean bUseCache)
        throws UnknownHostException 
    {
        // Passing false forces a fresh native call and replaces the cached name. A cached empty
        // name also triggers a new call, so a failed lookup is retried next time.
        if (!bUseCache      ||
            localHost == null           || 
            localHost.length() <= 0     )
        {
            localHost = new String(gethostname());
            if (localHost != null && localHost.length() > 0) 
            {
                return localHost;
            } 
            else 
            {
                throw (new UnknownHostException());
            }
        }
        else
        {
            return localHost;
        }
    }

    public static String getLocalHostName()
        throws UnknownHostException 
    {
        return getLocalHostName(true);
    }

    /**
     * Only the four-part dotted decimal form counts as valid.
     */
    public static boolean isValidIp(String host) 
    {
        byte[] addr = toRawAddress(host); 
        if (addr != null && addr.length > 0) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }
                

    // For now, do not support IPv6: see RFC 1884
    /* IPv6 textual representations: 
     *   - xxxx:xxxx:xxxx:xxxx:xxxx:xxxx:xxxx:xxxx where x is 
     *     hexadecimal value of eight 16-bit parts of the address.
     *   - copy of the IPv4 addres in the 32-bit part of the IPv6 address 
     *     ie, ::ffff:172.16.1.1
     *   - if one or more 16-bit groups don't have a value, a :: 
     *     may be used to indicate the missing group of zeroes
     *     ie, 1080::800:207c:453a is the same as 1080:0:0:0:0:0:800:207c:453a
     *   - prefixes may be represented the same as in IPv4 CIDR 
     *     notation. CIDR means Classless Inter-Domain Routing.
     *     ie, fedc:ba98::/96  (prefix 96 bits long)
     *     
     */
    public static byte[] toRawAddress(String host) 
    {
        boolean valid = false;
        byte[] rawAddress = new byte[4]; // change to 16 for IPv6
        int begin = 0, ip = 0, dots = 0;
        int end = -1;

        if (host != null && host.length() > 0) 
        {
            valid = true;

            try 
            {
                while (dots < 4 && valid)
                {
                    // The first three parts end at a dot, and the fourth runs to the end of the
                    // string.
                    if (dots < 3)
                    {
                        end = host.indexOf(".", begin);
                    }
                    else
                    {
                        end = host.length();
                    }
                    // end is -1 when a dot is missing, and end == begin for an empty part such as
                    // in "1..2.3", so both are rejected.
                    if (end > 0 && end > begin)
                    {
                        ip = Integer.parseInt(host.substring(begin, end));
                        if (ip >= 0 && ip <= 255) 
                        {
                            // Java bytes are signed, so values
                            // above 127 are stored as negative
                            rawAddress[dots] = (byte)ip;
                            // Skips past the dot to the start of the next part.
                            begin = end + 1;
                            end = -1;
                            dots++;
                        } 
                        else 
                        {
                            valid = false;
                        }
                    } 
                    else 
                    {
                        valid = false;
                    }
               }
            } 
            catch (StringIndexOutOfBoundsException sioobe) 
            {
                valid = false;
            } 
            catch (NumberFormatException nfe) 
            {
                valid = false;
            }
        }

        if (valid) 
        {
            return rawAddress;
        } 
        else 
        {
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    // A small test facility
    ///////////////////////////////////////////////////////////////////
    private static void testValidIp(String host) 
    {
        System.out.println("Is " + host + " a valid IP? " + isValidIp(host));
    }


    /**
     * Prints the native resolver's addresses and then those from InetAddress, so the two can be
     * compared; a name that does not resolve ends the test there.
     */
    private static void testGetAllAddresses(String name) 
    {
        String[] addrs = null;
        InetAddress []inetaddrs = null;

        try 
        {
            addrs = getAllAddressesByName(name);
        } 
        catch(UnknownHostException e) 
        {
            System.out.println("Exception in test code " + e);
            return;
        }

        System.out.println("(XE) Addresses of host " + name +":");
        for(int i=0; i<addrs.length; i++) 
        {
            System.out.println("  [" + i + "] " + addrs[i]);
        }

        try 
        {
            inetaddrs = InetAddress.getAllByName(name);
        } 
        catch(UnknownHostException ie) 
        {
            System.out.println("Exception in test code " + ie);
            return;
        }
        System.out.println("InetAddresses of host " + name + ":");
        for(int i=0; i<inetaddrs.length; i++) 
        {
            System.out.println("  [" + i + "] " + inetaddrs[i]);
        }
    }


    public static void main(String args[]) 
    {
        // Do trivial tests here
        try 
        {
            System.out.println("Local host is " + getLocalHostName());
        } 
        catch(UnknownHostException e) 
        {
            System.out.println("Exception in test code " + e);
        }

        // Reverse lookup
        String addr = new String("172.25.54.217");
        try 
        {
            System.out.println("Host at " + addr + " is " + getNameByAddress(addr));
        } 
        catch (UnknownHostException e) 
        {
            System.out.println("Exception in test code " + e);
        }
 
        testGetAllAddresses("testhost-a.example");
        // Same name in upper case, to compare how each resolver handles case.
        testGetAllAddresses("TESTHOST-A.EXAMPLE");
        testGetAllAddresses("testhost-b.example");
    }
    // End test facility
    ///////////////////////////////////////////////////////////////////
}
