package compaq.clustermonitor.cmx.icacmx;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrl;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 * The ICA CMX interface class.
 *
 */
public class IcaCmx
{

    // The Debug Subsystem
    static public DebugSubsystem deviceDebug =
	DebugOutput.getDebugSubsystem("CmIcaCmx");

    /**
     * Determine if this device CIM interface is supported.
     * Indicates whether or not the device carries a URL of the
     * "compaq.hmmo.cica" type.
     *
     */
    public boolean isDeviceSupported(Device dev)
    {
	// Returns true only when the "compaq.hmmo.cica" URL type is registered and the device holds a
	// URL of that type.
	DeviceUrlType type = null;
	DeviceUrl devUrl;

	DebugOutput.log(deviceDebug, 10,
			"IcaCmx.isDeviceSupported(" + 
			dev.getDeviceName() + "(" + dev.getDeviceDbKey() + "))");

	type = DeviceUrlType.getUrlTypeByName("compaq.hmmo.cica");

	// If the type is not registered under that name, the device is never queried.
	if (type == null)
	{
	    DebugOutput.log(deviceDebug, 20,
			    "IcaCmx.isDeviceSupported(" + 
			    dev.getDeviceName() + "): not supported" );
	    return false;
	}

	// retrieve the url from the device object
	devUrl = dev.getDeviceUrl(type);

	DebugOutput.log(deviceDebug, 20,
			"IcaCmx.isDeviceSupported(" + 
			dev.getDeviceName() + "): " +
			((devUrl == null) ? "not supported" : "supported"));
	
	return( (devUrl == null) ? false : true );

    }

}
