package compaq.Discovery;

import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.NoticeException;

/*  This class is responsible for resolving the object model when an IP device
is discovered.  The "devices" are required to have a name.  Once the device
object is retrieved then an event is generated in hopes of starting a retrieval
of information from the managed device.
*/

public class IpDiscoveryHandler extends DiscoveryHandler
{
    /**
     * Stays null until updateDeviceObj has run; generateEvents fires nothing while it is null.
     */
    Device  discoveredDevice   = null;
    String  dnsName            = null;
    String  ipAddress          = null;

    public static DebugSubsystem discoveryDebug =
        DebugOutput.getDebugSubsystem("Discovery");


    /*  The method to update the device object model.
    */

    public void updateDeviceObj()
    {
        int     i, nLength = 0;

        String  wrkStr = null;
        String  AlternateWinsName = null;
        String  nameCore = null;

        char    wrkChar = 0;

        Device  hmmaDevice = null, ipDevice = null;

        boolean bDeviceInCache = false, bIpAddressInCache = false;
        boolean bIpAddrAssignedToDevice = false, bUpdate = false;
        boolean hadTildaName = false;


        /*  For device name resolution we want to create a device name
        by removing everything from the first '.' char of the, potentially
        dns, name onward.  This is called core name.
        */

        if(!(dnsName.equals(ipAddress)))
        {
            nLength = dnsName.length();

            nameCore = "";

            for(i = 0; i < nLength; i++)
            {
                wrkChar = dnsName.charAt(i);

                if(wrkChar == '.')
                {
                    break;
                }

                else
                {
                    nameCore += wrkChar;
                }
            }
        }

        else
            nameCore = dnsName;


        /*  Build the alternate name: strip the "is~" prefix if the core
        name has one, otherwise add it.

        The path of naming is core-name, is~core-name, ipAddress.  This is
        also the order in which devices are looked for.
        */

        if((nameCore.startsWith("is~")))
        {
            // "is~host" gives the alternate name "host".
            AlternateWinsName = new String(nameCore.substring(3));
        }

        else
        {
            AlternateWinsName = new String("is~" + nameCore);
            // The flag is set only in the branch that adds the prefix. A device later found under
            // that prefixed name is then renamed to the core name.
            hadTildaName = true;
        }


        /*  Crawl down the chain of resolution of the name...
        */

        DebugOutput.log(discoveryDebug, 25,
            "IP Discovery checking for device named " + nameCore);


        // Lookups run in the order core name, alternate name, then the address used as a name. The
        // first hit wins.
        hmmaDevice = Device.getDeviceByName(nameCore);

        if(hmmaDevice != null)
        {
            bDeviceInCache = true;
        }

        else
        {
            hmmaDevice = Device.getDeviceByName(AlternateWinsName);

            if(hmmaDevice != null)
            {
                bDeviceInCache = true;

                if(hadTildaName)
                {
                    bUpdate = true;
                    hmmaDevice.setDeviceName(nameCore);
                }
            }

            else
            {
                // A device stored under its address is renamed to the core name. bUpdate makes
                // sure that rename is saved.
                hmmaDevice = Device.getDeviceByName(ipAddress);

                if(hmmaDevice != null)
                {
                    bDeviceInCache = true;
                    bUpdate = true;
                    hmmaDevice.setDeviceName(nameCore);
                }
            }
        }


        // This is a separate lookup for the device that currently holds the address, which may
        // differ from the one found by name.
        ipDevice = Device.getDeviceByIpAddress(ipAddress);

        if(ipDevice != null)
            bIpAddressInCache = true;


        // The address counts as already assigned when both lookups return the same object, their
        // names match ignoring case, or the name is the address itself.
        if(bDeviceInCache & bIpAddressInCache)
        {
            wrkStr = hmmaDevice.getDeviceName();

            if((wrkStr.equalsIgnoreCase(ipDevice.getDeviceName())) ||
                (hmmaDevice == ipDevice) ||
                (nameCore.equals(ipAddress)))
                    bIpAddrAssignedToDevice = true;
        }


        // No device was found by name, but the "name" is the address, so the device holding that
        // address is reused instead of adding a duplicate.
        if(!bDeviceInCache & bIpAddressInCache & !bIpAddrAssignedToDevice)
        {
            if(nameCore.equals(ipAddress))
            {
                bIpAddrAssignedToDevice = true;
                bDeviceInCache = true;
                hmmaDevice = ipDevice;
                DebugOutput.log(discoveryDebug, 5,
                    "IP Discovery: Device no longer has a dns name, found only by IP");
            }
        }


        DebugOutput.log(discoveryDebug, 20,
            "IP Discovery: Device in cache " + bDeviceInCache + 
            " ip in cache "                  + bIpAddressInCache +
            " IP assigned to device "        + bIpAddrAssignedToDevice);


        if(!bDeviceInCache)
        {
            // bDeviceInCache stays false, so the discovered-device notice is raised below.
            hmmaDevice = Device.addDevice(nameCore); 
            bUpdate = true; 
        }

        if(bIpAddressInCache & !bIpAddrAssignedToDevice)
        {
            DebugOutput.log(discoveryDebug, 5,
                "IP Discovery remove an IP the device is " + 
                ipDevice.getDeviceName() + " ip Address "      + 
                ipAddress);

            // The address moves from the device that held it to the device resolved by name.
            ipDevice.removeIpAddress(ipAddress);
        }

        if(!bIpAddrAssignedToDevice)
        {
            DebugOutput.log(discoveryDebug, 20,
                "IP Discovery add an IP for hmma device is " + 
                hmmaDevice.getDeviceName() + " ip address "      + 
                ipAddress);

            hmmaDevice.setIpAddress(ipAddress);
            bUpdate = true;
        }


        /*  Now we want to set the active IP address of the managed
        device.
        */

        int nIpCount = hmmaDevice.getIpAddressCount();

        // The active address is chosen by position. If no entry matches, the active address is
        // left unchanged.
        for(int j = 0; j < nIpCount; j++)
        {
            wrkStr = hmmaDevice.getIpAddress(j);

            if((wrkStr.compareTo(ipAddress)) == 0)
            {
                hmmaDevice.setActiveIpAddress(j);
                break;
            }
        }


        if(bUpdate)
        {
            hmmaDevice.update();

            // A notice is raised only for newly added devices. A notice failure is logged and does
            // not stop discoveredDevice being set.
            if(!bDeviceInCache)
            {
                try
                {
                    NoticeApi.addNewNotice(
                        "Insight.DiscoveredDevice",
                        NoticeState.DISCOVERED,
                        NoticeSeverity.INFORMATIONAL,
                        hmmaDevice);
                }

                catch(NoticeException ne)
                {
                    String msg = new String("Notice Exception on");
                    msg += dnsName;
                    DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);

                    msg = ne.getMessage();
                    DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
                }
            }
        }


        String msg = new String(ipAddress + " dnsName = ");
        msg += dnsName;
        DebugOutput.log(ActiveDiscovery.discoveryDebug, 1, msg );

        msg = new String(ipAddress + " DB name = ");
        msg += nameCore;
        DebugOutput.log(ActiveDiscovery.discoveryDebug, 1, msg );

        discoveredDevice = hmmaDevice;
    }



    /*  For the discovered device we generate events to kick our data
    collectors into gear.
    */

    public void generateEvents()
    {
        if(discoveredDevice != null)
        {
            RequestSnmpDataEvent snmpEvent = new RequestSnmpDataEvent(this, discoveredDevice, ipAddress);
            InterconnectEngine.maEngine.fireEvent(snmpEvent);

            RequestDmiDataEvent dmiEvent = new RequestDmiDataEvent(this, discoveredDevice, ipAddress);
            InterconnectEngine.maEngine.fireEvent(dmiEvent);

            RequestHttpDataEvent httpEvent = new RequestHttpDataEvent(this, discoveredDevice, ipAddress);
            InterconnectEngine.maEngine.fireEvent(httpEvent);
        }
    }


    public void setDnsName(String name) { dnsName = name; }

    public String getDnsName() { return dnsName; }

    public void setIpAddress(String address) { ipAddress = address; }

    public String getIpAddress() { return ipAddress; }

}
