/*
 * Holds one web server probe entry; a non-numeric port falls back to 80.
 */
package compaq.Discovery.components;

class WebServerDiscoveryObject {
	int webPort;
	String webServerName;
	boolean enabled;
	public WebServerDiscoveryObject(String port, String prop) {
		try {
			webPort = Integer.parseInt(port);
		} catch (NumberFormatException nfe) {
			webPort=80;
		}
		// prop has the form "<name>,<enabled>"
		int n = prop.indexOf(",");
		// A comma at index 0, or none, yields the default name and a disabled entry; otherwise
		// "Admin, true" gives name "Admin" and enabled true, as only case-insensitive "true"
		// enables.
		if (n > 0) {
			webServerName = new String(prop.substring(0,n));
			Boolean value=Boolean.valueOf(prop.substring(n+1).trim());
			enabled = value.booleanValue();
		} else {
			webServerName = new String("Web Server: Default Home Page");
			enabled = false;
		}
	}

	public int getWebPort() {
		return webPort;	
	}

	public boolean getEnabled() {
		return enabled;	
	}

	public String getWebServerName() {
		return webServerName;	
	}
}
