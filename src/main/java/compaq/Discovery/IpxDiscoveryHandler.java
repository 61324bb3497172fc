/*
 * Resolves an IPX discovery result, a name plus an IPX address set through the setters, to a
 * device object. It finds the device by name or by address and creates it if absent. It then moves
 * the address onto that device, saves any changes, and raises a discovered notice for new devices.
 * updateDeviceObj must run before generateEvents, which uses the stored device to request SNMP
 * data over the IPX address.
 */
package compaq.Discovery;

import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.NoticeException;

public class IpxDiscoveryHandler extends DiscoveryHandler
{
    /**
     * Null until updateDeviceObj finishes, so generateEvents called earlier fires nothing.
     */
    Device  discoveredDevice   = null;

    String  ipxName            = null;
    String  ipxAddress         = null;
    String  ipxSocket          = null;
    String  ipxHops            = null;


    public void updateDeviceObj()
    {
        Device  sapDevice = null, ipxDevice = null;

        boolean bDeviceInCache = false, bIpxAddressInCache = false;
        boolean bIpxAddrAssignedToDevice = false;
        boolean bUpdate = false;

        sapDevice = Device.getDeviceByName(ipxName);

        if(sapDevice != null)
            bDeviceInCache = true;


        /*  Search by IPX address.
        */

        ipxDevice = Device.getDeviceByIpxAddress(ipxAddress);

        if(ipxDevice != null)
        {
            /*   If the name of the device found by IPX address is the IPX
            name followed by a '.' (case ignored), the device found by the
            IPX address is taken as the known device.
            */

            String ipxWrkStr = ipxDevice.getDeviceName();
            ipxWrkStr = ipxWrkStr.toUpperCase();
            String ipxNameUC = ipxName.toUpperCase();

            if(ipxWrkStr.startsWith(ipxNameUC))
            {
                int nLength;
                String tmpStr;

                nLength = ipxNameUC.length();

                // The device name must be strictly longer than the IPX name and continue with '.'.
                // For IPX name srv1, SRV1.LAB matches, but SRV10 and SRV1 alone do not.
                if(nLength < ipxWrkStr.length())
                {
                    tmpStr = ipxWrkStr.substring(
                        nLength, ipxWrkStr.length());

                    if (tmpStr.startsWith("."))
                    {
                        bDeviceInCache = true;
                        sapDevice = ipxDevice;
                    }
                }
            }


            // Set whenever some device holds the address, whether or not its name matched.
            bIpxAddressInCache = true;
        }


        if(bDeviceInCache & bIpxAddressInCache)
        {
            // Assignment is judged by the names both devices hold at index 2, ignoring case; a
            // null name there counts as not assigned.
            String wrkStr = sapDevice.getDeviceName(2);

            if(wrkStr != null)
            {
                if(wrkStr.equalsIgnoreCase(ipxDevice.getDeviceName(2))) 
                    bIpxAddrAssignedToDevice = true;
            }
        }


        if(!bDeviceInCache)
        {
            sapDevice = Device.addDevice(ipxName);
            // Storing the IPX name at index 2 as well lets the comparison above match this device
            // on later runs.
            sapDevice.setDeviceName(2, ipxName); 
            bUpdate = true; 
        }

        // The address is taken off its current holder before being added to the chosen device;
        // only the first matching position is removed.
        if(bIpxAddressInCache & !bIpxAddrAssignedToDevice)
        {
            int nIpxCount = ipxDevice.getIpxAddressCount();
            String wrkStr;

            for(int j = 0; j < nIpxCount; j++)
            {
                wrkStr = ipxDevice.getIpxAddress(j);

                if(wrkStr != null)
                {
                    if((wrkStr.compareTo(ipxAddress)) == 0)
                    {
                        ipxDevice.removeIpxAddress(j);
                        break;
                    }
                }
            }
        }

        if(!bIpxAddrAssignedToDevice)
        {
            sapDevice.setIpxAddress(ipxAddress);
            bUpdate = true;
        }

        // The device is saved only when it was created or given the address, and the notice goes
        // out only for a newly created device. A notice failure is logged and the method carries
        // on.
        if(bUpdate)
        {
            sapDevice.update();

            if(!bDeviceInCache)
            {
                try
                {
                    NoticeApi.addNewNotice(
                        "Insight.DiscoveredDevice",
                        NoticeState.DISCOVERED,
                        NoticeSeverity.INFORMATIONAL,
                        sapDevice);
                }

                catch(NoticeException ne)
                {
                    String msg = new String("Notice Exception on");
                    msg += ipxName;
                    DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
                    msg = ne.getMessage();
                    DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
                }
            }
        }

        String msg = new String(ipxAddress + " name = ");
        msg += ipxName;
        DebugOutput.log(ActiveDiscovery.discoveryDebug, 1, msg );

        // Stored even when nothing changed, so events still go out for an already known device.
        discoveredDevice = sapDevice;
    }


    public void generateEvents()
    {
        if(discoveredDevice != null)
        {
            RequestSnmpDataEvent snmpEvent = new RequestSnmpDataEvent(this, discoveredDevice, ipxAddress);

            InterconnectEngine.maEngine.fireEvent(snmpEvent);
        }
    }

    public void setIpxName(String name) { ipxName = name; }

    public String getIpxName()  { return ipxName; }

    public void setIpxAddress(String address) { ipxAddress = address; }

    public String getIpxAddress()  { return ipxAddress; }

    public void setIpxSocket(String socket) { ipxSocket = socket; }

    public String getIpxSocket()  { return ipxSocket; }

    public void setIpxHops(String hops) { ipxHops = hops; }

    public String getIpxHops()  { return ipxHops; }

}
