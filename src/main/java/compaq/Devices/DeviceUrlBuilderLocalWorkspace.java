/*
 * Joins the type and device info exactly like the local builder, but opens the link in the frame
 * named "workspace".
 */
package compaq.Devices;

public class DeviceUrlBuilderLocalWorkspace implements DeviceUrlBuilder {
    public String getUrlString(Device d, String typeInfo, String deviceInfo) {
        return (typeInfo + deviceInfo);
    }
    
    public String getUrlTarget() {
        return("workspace");
    }
}
