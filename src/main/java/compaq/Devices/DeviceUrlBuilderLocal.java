/*
 * Joins the type info and device info unchanged and opens the link in the current frame ("_self").
 */
package compaq.Devices;

public class DeviceUrlBuilderLocal implements DeviceUrlBuilder {
    public String getUrlString(Device d, String typeInfo, String deviceInfo) {
        return(typeInfo + deviceInfo);
    }
    
    public String getUrlTarget() {
        return("_self");
    }
}
