package compaq.Devices;

public class DeviceUrlBuilderRemote implements DeviceUrlBuilder {
    public String getUrlString(Device d, String typeInfo, String deviceInfo) {
        // Prefixes http and the device's first IP address. A null typeInfo is left out.
        if(typeInfo != null)	    
	    return("http://" + d.getIpAddress(0) + typeInfo + deviceInfo);
	else
	    return("http://" + d.getIpAddress(0) + deviceInfo);
    }
    
    public String getUrlTarget() {
        return("workspace");
    }
}
