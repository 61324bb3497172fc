/*
 * Records one MSCS interconnect entry: an index fixed at construction, plus an IP address and a
 * node name that are set afterwards and read back as a single space while unset.
 */
package compaq.clustermonitor.cmx.mscscmx;

import java.io.Serializable;

public class MscsInterconnect implements Serializable
{
    /**
     * The fields are package-private, so other classes in mscscmx can read and write them without
     * the accessors.
     */
    int index;
    String ip;
    String nodeName;

    public MscsInterconnect(int i)
    {
        index = i;
    }

    public String toString()
    {
        // Prints the raw fields, so an unset IP or node name appears as "null" here.
        return(new String("\nindex = ")
               .concat(String.valueOf(index))
               .concat(String.valueOf("  ip = "))
               .concat(String.valueOf(ip))
               .concat(String.valueOf("  nodeName = "))
               .concat(String.valueOf(nodeName)));
    }

    public int getIndex()
    {
        return(index);
    }

    public String getIp()
    {
        if(ip == null)
        {
            return(" ");
        }
        else
        {
            return(ip);
        }
    }

    public void setIp(String addr)
    {
        ip = addr;
    }

    public String getNodeName()
    {
        if(nodeName == null)
        {
            return(" ");
        }
        else
        {
            return(nodeName);
        }
    }

    public void setNodeName(String name)
    {
        nodeName = name;
    }
}
