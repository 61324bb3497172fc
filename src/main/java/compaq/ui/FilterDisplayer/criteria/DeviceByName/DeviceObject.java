package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

/**
 * A device as the device-name criterion lists and saves it. The criterion selects by name, so
 * two entries with the same name are the same choice.
 */
public class DeviceObject implements Serializable
{
	String deviceName;
	Integer deviceKey;
	Integer deviceType;

	public DeviceObject(String deviceName, Integer deviceKey, Integer deviceType)
	{
		this.deviceName = deviceName;
		this.deviceKey = deviceKey;
		this.deviceType = deviceType;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	/**
	 * @return the device's product type
	 */
	public Integer getDeviceType()
	{
		return deviceType;
	}

	public boolean equals(Object o)
	{
		return (o instanceof DeviceObject) && deviceName.equals(((DeviceObject)o).deviceName);
	}

	public int hashCode()
	{
		return deviceName.hashCode();
	}

	public String toString()
	{
		return deviceName;
	}
}
