/*
 * Attaches a web-server link to an already known device, looked up by name. The port, url and link
 * text must be set before updateDeviceObj runs. A URL type named after the port is looked up or
 * registered once. A link of that type is added only when the device lacks one. generateEvents
 * does nothing.
 */
package compaq.Discovery;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrl;
import compaq.Devices.DeviceUrlType;
import compaq.Security.UserClass;

public class WebServerDiscoveryHandler extends DiscoveryHandler
{
	public WebServerDiscoveryHandler(String name)
	{
		deviceName = name;
	}

    public void updateDeviceObj() {

		boolean bUpdate = false;

		// will do the following:  - create a DeviceUrlType for this port if it doesn't exist
		//                         - add a DeviceUrl of this type to the parent Device Obj
		Device webDevice = Device.getDeviceByName(deviceName);
		// No device with this name means nothing is registered or added.
		if (webDevice == null)
		{
			return;
		}

		// The type name depends only on the port, so all devices served on the same port share one
		// type; for example, port 8080 gives "compaq.webserver.8080". If the port was never set it
		// stays 0.
		DeviceUrlType urlType = DeviceUrlType.getUrlTypeByName("compaq.webserver." + String.valueOf(port));
		if (urlType == null)
		{
			String title = null;
			String description = null;
			String category = "web server";
			// The new type gets the current linkDescription as its English link string and "web
			// server" as its category.
			DeviceUrlType newUrlType = DeviceUrlType.registerUrlType("compaq.webserver." + String.valueOf(port), 2, UserClass.USER.ord, null, "compaq.Devices.DeviceUrlBuilderRemote", null);
			newUrlType.setUrlProperty("LinkString", "en", linkDescription);
			newUrlType.setUrlProperty("Category", "en", category);
			urlType = newUrlType;
		}

		DeviceUrl existingUrl = webDevice.getDeviceUrl(urlType);
		// This keeps repeated runs from overwriting a link that is already there.
		if (existingUrl == null) // only added if a DeviceUrl for this type doesn't already exist
		{
			// The stored path is the port followed by the url; for example, port 8080 and url
			// "/index.html" give ":8080/index.html".
			webDevice.setDeviceUrl(urlType, ":" + port + url, linkDescription);
		}
    }

    public void generateEvents() {
    }

	public void setDeviceName(String name)
	{
		deviceName = name;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public void setUrl(String u)
	{
		url = u;
	}

	public String getUrl()
	{
		return url;
	}

	public void setLinkDescription(String link)
	{
		linkDescription = link;
	}

	public String getLinkDescription()
	{
		return linkDescription;
	}

	public void setPort(int p)
	{
		port = p;
	}

	public int getPort()
	{
		return port;
	}

	private String deviceName;
	private String url;
	private String linkDescription;
	private int port;

}
