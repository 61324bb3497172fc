/*
 * Turns a type's and a device's URL parts into a link string and names its browser target.
 */
package compaq.Devices;

public interface DeviceUrlBuilder {
    public String getUrlString(Device d, String typeInfo, String deviceInfo);
    public String getUrlTarget();
}
