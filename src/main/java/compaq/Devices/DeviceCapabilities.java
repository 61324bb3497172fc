/*
 * Keeps a device's URLs keyed by URL name, so a later URL with the same name replaces the earlier
 * one.
 */
package compaq.Devices;

import java.util.Enumeration;
import java.util.Hashtable;

public class DeviceCapabilities{

    Hashtable hashDeviceUrls=new Hashtable(5);

    public Enumeration getAllDeviceUrls(){
        return hashDeviceUrls.elements();
    }

    public void setDeviceUrl(DeviceUrl u){
        hashDeviceUrls.put(u.getUrlName(), u);
    }

public void addDeviceUrl(DeviceUrl u, Device d){
		u.insert( d.getDeviceDbKey() );
        hashDeviceUrls.put(u.getUrlName(), u);
    }

    public DeviceUrl getDeviceUrl(DeviceUrlType type){
        return (DeviceUrl)hashDeviceUrls.get(type.getUrlName());
    }

    /**
     * The name must already be present; the URL is detached from the device's key before its entry
     * is dropped.
     */
    public void removeDeviceUrl(String name, Device d){
		DeviceUrl temp=(DeviceUrl)hashDeviceUrls.get(name);
		temp.remove( d.getDeviceDbKey() );
        hashDeviceUrls.remove(name);
    }
}
