package compaq.Discovery;

import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Devices.DeviceUrl;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.NoticeException;

import java.util.Enumeration;

public class ADDiscoveryHandler extends DiscoveryHandler
{
	ADDeviceObj adDevice = null;	// Data object built up from the URL call
	Device discoveredDevice = null;	// Work area for the HMMA device
	static public DebugSubsystem discoveryDebug = ActiveDiscovery.activeDiscoveryDebug;

	/**
	 * Constructor for ADDiscoveryHandler.
	 */
	public ADDiscoveryHandler()
	{
		super();
		adDevice = null;
	}

	public void updateDeviceObj()
	{
		Device hmmaDevice;
		Device ipDevice;
		boolean timeChange = false;
		boolean bDeviceInCache = false;
		boolean bIpAddressInCache = false;
		boolean bIpAddrAssignedToDevice = false;
		boolean bUpdate = false;
		String dnsDeviceName = adDevice.getDeviceName();
		adDevice.getADDeviceName();
		String condition = adDevice.getDeviceCondition();

		DebugOutput.log(discoveryDebug, 5,
			"Active Discovery checking for device named " + dnsDeviceName + " ip address " + adDevice.getIpAddress() + " Actual AD Name " + adDevice.getADDeviceName());

		// First try the name from the URL, if that fails, then try the IP address.
		// If both succeed, then ensure that they are tied to the same device.
		hmmaDevice = Device.getDeviceByName(dnsDeviceName);
		if (hmmaDevice != null)
		{
			bDeviceInCache = true;
		}
		else
		{
			String tmpName = null;
			boolean hadTildaName = false;

			// Did not find HMMO with dnsDeviceName.  DNS name might have changed.
			// Try a name with/without the "is~" instead of the dnsDeviceName.

			if (dnsDeviceName.startsWith("is~"))
			{
				tmpName = new String(dnsDeviceName.substring(3));
			}
			else
			{
				tmpName = new String("is~" + dnsDeviceName);
				hadTildaName = true;
			}

			hmmaDevice = Device.getDeviceByName(tmpName);
			if (hmmaDevice != null)
			{
				bDeviceInCache = true;
				if(hadTildaName)
					{
						bUpdate = true;
						hmmaDevice.setDeviceName(dnsDeviceName);
					}
			}
			else
			{
				hmmaDevice = Device.getDeviceByName(adDevice.getIpAddress());
				if (hmmaDevice != null)
				{
					bDeviceInCache = true;
					bUpdate = true;
					hmmaDevice.setDeviceName(dnsDeviceName);

					DebugOutput.log(discoveryDebug, 25,
                  "ADD: found  by name " + adDevice.getIpAddress() + " looking for " + dnsDeviceName);
				}
			}
		}

		ipDevice = Device.getDeviceByIpAddress(adDevice.getIpAddress());
		if (ipDevice != null)
			bIpAddressInCache = true;

		// Ensure that the device field and the ip field hit for the same device
		if(bDeviceInCache & bIpAddressInCache)
		{
			String wrkStr = hmmaDevice.getDeviceName();
			if(wrkStr.equalsIgnoreCase(ipDevice.getDeviceName()) || (hmmaDevice == ipDevice))

				bIpAddrAssignedToDevice = true;
		}

		// The device no longer has a DNS name and is known only by its IP address
		if((!bDeviceInCache) && (bIpAddressInCache) && (!bIpAddrAssignedToDevice) &&
			adDevice.getIpAddress().equals(adDevice.getDeviceName()))
		{
			bIpAddrAssignedToDevice = true;
			bDeviceInCache = true;
			hmmaDevice = ipDevice;
			DebugOutput.log(discoveryDebug, 10, "Active Discovery: Device no longer has a dns name, found only by IP");
		}

		DebugOutput.log(discoveryDebug, 10, "Active Discovery: Device in cache " + bDeviceInCache +
			" ip in cache " + bIpAddressInCache + " IP assigned to device " + bIpAddrAssignedToDevice);

		// If hmmo cache does not contain the device, add it to the cache if the condition
		// says that it is not offline.
		if (!bDeviceInCache)
		{
			if (condition.equals(ADDeviceObj.AD_CONDITION_OFFLINE))
			{
				return;
			}
			else
			{
				hmmaDevice = Device.addDevice(adDevice.getDeviceName());
				bUpdate = true;
			}
		}

		// Before adding the IP address, remove it if it is used on another device
		if(bIpAddressInCache & !bIpAddrAssignedToDevice)
		{
			DebugOutput.log(discoveryDebug,5,
				"Active Discovery remove an IP " + adDevice.getIpAddress() +
				"the hmma device is " + hmmaDevice.getDeviceName() +
				" name was " + dnsDeviceName +
				" ip device " + ipDevice.getDeviceName());
			ipDevice.removeIpAddress(adDevice.getIpAddress());
		}


		// We have a valid device now, apply any updates indicated by active discovery

		// Check for IP address and add if it is not found in the device
		if (!bIpAddrAssignedToDevice)
		{
			DebugOutput.log(discoveryDebug,20,
				"Active Discovery add an IP for hmma device is "+
				hmmaDevice.getDeviceName() + " ip address " + adDevice.getIpAddress());
			hmmaDevice.setIpAddress(adDevice.getIpAddress());
			bUpdate = true;
		}

		// The active IP address of the device must be the one that the device
		// is actually found at by Active Discovery.
		int nIpCount = hmmaDevice.getIpAddressCount();
		for (int j=0; j<nIpCount; j++ )
		{
			String wrkStr = hmmaDevice.getIpAddress(j);
			if ( wrkStr.compareTo(adDevice.getIpAddress()) == 0 )
			{
			 	hmmaDevice.setActiveIpAddress(j);
				break;
			}
		}

		// Check for the GUID
        String wrkStr = hmmaDevice.getDeviceGuid();
		if (wrkStr == null)
		    wrkStr = "null";
		if ( wrkStr.equals("null") )
		{
			wrkStr = adDevice.getDeviceId();
			if( wrkStr != null )
			{
				hmmaDevice.setDeviceGuid(wrkStr);
				bUpdate = true;
			}
		}
		else if ( wrkStr.compareTo( adDevice.getDeviceId()) != 0)
		{
			hmmaDevice.setDeviceGuid(adDevice.getDeviceId());
			bUpdate = true;
		}

		// If the device is considered offline according to Active Discovery,
		// see if the hmoo cache thinks that there are website objects created for
		// the device.  If so, remove them.

		if (condition.equals(ADDeviceObj.AD_CONDITION_ONLINE))
		{
			timeChange = hmmaDevice.updateLastWebMgmtChangeId(adDevice.getTime());
			adDevice.setTimeChangedFlag(timeChange);
			int httpFlag = hmmaDevice.getHttpEnabled();
			if (httpFlag == 0){
				hmmaDevice.setHttpEnabled(1);
				DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, "ADDiscoveryHandler: Setting HTTP flag to 1.  Device= " + dnsDeviceName + '\n');
				bUpdate = true;
			}
		}
		else if (condition.equals(ADDeviceObj.AD_CONDITION_OFFLINE))
		{
			if (hmmaDevice.getHttpEnabled() == 1)
			{
				// Remove all urls on the device that came from the http data
				Enumeration eUrls = hmmaDevice.getAllDeviceUrls();
				if (eUrls != null)
				{
					while(eUrls.hasMoreElements())
					{
						String hmmoName = ((DeviceUrl)eUrls.nextElement()).getUrlName();
						if (hmmoName.startsWith("compaq.hmmo."))
							hmmaDevice.removeDeviceUrl(hmmoName);
					}
				}

				// turn off http enabled and set lastwebmgmt to 0
				hmmaDevice.setHttpEnabled(0);
				hmmaDevice.updateLastWebMgmtChangeId("0");
				DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, "ADDiscoveryHandler: Setting HTTP flag to 0.  Device= " + dnsDeviceName + '\n');
				bUpdate = true;
			}
		}

		if(bUpdate)
		{
			hmmaDevice.update();

			if (!bDeviceInCache)
			{
				try
				{
				// create a new notice here.
					NoticeApi.addNewNotice("Insight.DiscoveredDevice",
																		NoticeState.DISCOVERED,
																		NoticeSeverity.INFORMATIONAL,
																		hmmaDevice);

				}
				catch(NoticeException ne)
				{
					String msg = "Notice Exception on" +adDevice.getDeviceName();
					DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
					msg = ne.getMessage();
					DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
				}
			}
		}

		discoveredDevice = hmmaDevice;
	}

	public void generateEvents()
	{
		if (discoveredDevice != null && adDevice != null)
		{
			String deviceConditionStr = adDevice.getDeviceCondition();
			if (deviceConditionStr.equals(ADDeviceObj.AD_CONDITION_ONLINE))
			{
				RequestSnmpDataEvent snmpEvent;

				if (adDevice.getTimeChangedFlag())
				{
				   snmpEvent = new RequestSnmpDataEvent(this, discoveredDevice, adDevice.getIpAddress());
					InterconnectEngine.maEngine.fireEvent(snmpEvent);
					RequestDmiDataEvent dmiEvent = new RequestDmiDataEvent(this, discoveredDevice, adDevice.getIpAddress());
					InterconnectEngine.maEngine.fireEvent(dmiEvent);
				}
			}
		}
	}

	public void setAdDevice(ADDeviceObj device)
	{
		adDevice = device;
	}

	public ADDeviceObj getAdDevice()
	{
		return adDevice;
	}

}
