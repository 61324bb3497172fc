package compaq.Discovery;

import java.util.Vector;

/**
*
* This class is used contain ip range information once specified in the form:
*
*   xx.xx.xx.xx-yy.yy.yy.yy.
*
* By using this object the ip addressing is represented by long values.  
* The low address and the hi address of the range are each held as a long value.
*
*/



public class IpRangeObj
{
    String  ipRangeString;
    String  hiIpString;
    String  loIpString;

    /**
     * Addresses are held as unsigned 32-bit values in a long, so a first octet above 127 stays
     * positive. addressCount is inclusive of both ends.
     */
    long    hiIp, loIp, addressCount;


    public IpRangeObj()
    {
    }

    /**
     * The string must have the form "lo-hi".
     */
    public IpRangeObj(String ipRange)
    {
        ipRangeString = ipRange;
        parseStr();
    }


    public void setIpRangeString(String ipStr) { ipRangeString = ipStr; }

    public String getIpRangeString() { return ipRangeString; }


    public void setHiIpString(String ipStr) { hiIpString = ipStr; }

    public String getHiIpString() { return hiIpString; }


    public void setLoIpString(String ipStr) { loIpString = ipStr; }

    public String getLoIpString() { return loIpString; }


    public void setHiIp(long ip) { hiIp = ip; }

    public long getHiIp() { return hiIp; }


    public void setLoIp(long ip) { loIp = ip; }

    public long getLoIp() { return loIp; }


    public void setAddressCount(long count) { addressCount = count; }

    public long getAddressCount() { return addressCount; }



    /**
    * The method to convert the ip address string into 2 long numbers.  These two
    * long numbers represent the high and low ends of the ip address represented.
    */

    void parseStr()
    {
        int i, nLen, nChar;
        String wrkStr = ipRangeString;

        nLen = wrkStr.length();

        // The split is at the first '-'. Without one, neither part is set from this string.
        for(i = 0; i < nLen; i++)
        {
            nChar = (int)wrkStr.charAt(i);

            if(nChar == '-')
            {
                loIpString = wrkStr.substring(0, i);
                hiIpString = wrkStr.substring(i + 1, nLen);
                break;
            }
        }

        hiIp   = buildLongIpAddr(hiIpString);
        loIp   = buildLongIpAddr(loIpString);
        addressCount = hiIp - loIp + 1;
    }


    /**
    * The method to build the long ip address.
    */

    long buildLongIpAddr(String ipStr)
    {
        int i, nStartIdx, nLen, nChar;

        String  wrkStr;
        String  byteStr;

        Integer wrkInteger, wrkIp;
        Vector  intTbl;

        long actualIp, long256;


        intTbl = new Vector(4);
        wrkStr  = ipStr;
        nStartIdx = 0;
        nLen = wrkStr.length();

        // Each part must be a decimal number, or the Integer constructor throws
        // NumberFormatException. Fewer than four parts makes elementAt throw; parts beyond four
        // are ignored.
        for(i = 0; i < nLen; i++)
        {
            nChar = (int)wrkStr.charAt(i);

            if(nChar == '.')
            {
                byteStr = wrkStr.substring(nStartIdx, i);
                wrkInteger = new Integer(byteStr);
                intTbl.addElement(wrkInteger);
                nStartIdx = i + 1;
            }
        }

        /* Do last part of address. */

        byteStr = wrkStr.substring(nStartIdx, i);
        wrkInteger = new Integer(byteStr);
        intTbl.addElement(wrkInteger);

        actualIp = 0;
        long256 = 256;

        for(i = 0; i < 4; i++)
        {
            wrkIp = (Integer)intTbl.elementAt(i);
            actualIp = actualIp * long256;
            actualIp += wrkIp.longValue();
        }

        return actualIp;
    }


    /**
    * The method to generate the string data from ip addresses such as might be used
    * for output.
    */

    public void generateStringData()
    {
        // A zero count leaves the strings as they were.
        if(addressCount == 0)
            return;

        long wrkIp = 0;
        long lAddr1, lAddr2, lAddr3, lAddr4;


        // This is the reverse of buildLongIpAddr: 167772161 gives 10.0.0.1.
        wrkIp      = loIp;
        lAddr4     = wrkIp % (long)256;
        wrkIp      = wrkIp / (long)256;
        lAddr3     = wrkIp % (long)256;
        wrkIp      = wrkIp / (long)256;
        lAddr2     = wrkIp % (long)256;
        wrkIp      = wrkIp / (long)256;
        lAddr1     = wrkIp;

        loIpString = lAddr1 + "." + lAddr2 + "." + lAddr3 + "." + lAddr4;


        wrkIp      = hiIp;
        lAddr4     = wrkIp % (long)256;
        wrkIp      = wrkIp / (long)256;
        lAddr3     = wrkIp % (long)256;
        wrkIp      = wrkIp / (long)256;
        lAddr2     = wrkIp % (long)256;
        wrkIp      = wrkIp / (long)256;
        lAddr1     = wrkIp;

        hiIpString = lAddr1 + "." + lAddr2 + "." + lAddr3 + "." + lAddr4;

        ipRangeString = loIpString + "-" + hiIpString;
    }
}
