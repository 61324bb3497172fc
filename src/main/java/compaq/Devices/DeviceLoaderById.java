package compaq.Devices;

import compaq.Utility.cache.CachedItemLoader;

public class DeviceLoaderById implements CachedItemLoader{
	    public Object get(Object keyObj)  // should be Integer 
	    {
		// The key must be a non-null Integer. The device is built from its int value; a key with
		// no devices row gives null, which the cache does not keep.
		Integer key = (Integer) keyObj;
		Device d = new Device(key.intValue());
		return(d.DeviceInDatabase ? d : null);
	    }
}
