package compaq.Devices.hmmoSupport;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrl;
import compaq.Devices.DeviceUrlType;
import compaq.Discovery.ActiveDiscovery;
import compaq.Security.UserClass;
import compaq.Utility.DebugOutput;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * This class takes the output from a HMMO's Proxy/StatusReport
 * and creates/updates the device urls on the device to match.
 */

public class hmmoLinkProcessor {

  /**
   * This is per-call state set by process, so one instance should handle one device at a time.
   */
  Device device;
  Vector currentHmmos;

  /*********************************************************************
   *  Process will take the specified HMMO StatusReport and
   *  update the device URLs on the specified device to match
   *  what the StatusReport has.
   */
  public void process(Device d, LineNumberReader lineReader) {
    device = d;
    String hmmoAliasName = "";
    Enumeration eUrls;

    //Load what hmmo urls we have now:
    eUrls = device.getAllDeviceUrls();
    // This is a snapshot of the device's hmmo link names. processLink strikes off each one the
    // report names, leaving only those to remove.
    currentHmmos = new Vector(5,5);
    if ( eUrls != null ) {
      while ( eUrls.hasMoreElements() ){
        DeviceUrl deviceUrl = (DeviceUrl) eUrls.nextElement();
        String hmmoName = deviceUrl.getUrlName();
        if ( hmmoName.startsWith("compaq.hmmo.")) {
          currentHmmos.addElement(hmmoName);
        }
      }
      currentHmmos.trimToSize();
    }
    //Process the status report looking for hmmo's
    try {
      int pos;
      String buffer;
      String readAhead;

      // The loop reads one line ahead so an alias line can check whether the next line marks it
      // hidden.
      for ( buffer = lineReader.readLine(); buffer != null; buffer = readAhead ) {
        readAhead = lineReader.readLine();
        boolean process = true;
        pos = buffer.indexOf("ISAPIExtension=/");
        if ( pos >= 0 ) {
          if ( readAhead != null ) {
            String readAheadCopy = new String(readAhead.toLowerCase());
            int hidePos = readAheadCopy.indexOf("hidden");
            // The match ignores case ("Hidden=Yes" matches), and "yes" must come after "hidden" on
            // the same line.
            if ( hidePos >= 0 && readAheadCopy.indexOf("yes",hidePos) >= 0) {
              // Skip the "hidden" line as well
              readAhead = lineReader.readLine();
              process = false;
            }
          }
          if ( process ) {
            // 16 is the length of "ISAPIExtension=/", so "ISAPIExtension=/Foo" gives the alias
            // "Foo".
            hmmoAliasName = buffer.substring(pos+16);
            processLink(hmmoAliasName);
          }
        }
      }
    } catch ( IOException e) {
      DebugOutput.log(ActiveDiscovery.discoveryDebug, 10, "\nhmmoLinkProcessor: Error reading status report for device (" + device.getDeviceName() + " @ " + device.getWorkingAddress() + "): " + e + "\n");
      return;
    }

    //Remove links the device still has, that AREN'T in the report
    int index = currentHmmos.size();
    // A read failure returns before this point, so no links are removed on a partial report.
    while ( index-- > 0 ) {
      String hmmoName = (String)currentHmmos.elementAt(index);
      DebugOutput.log(ActiveDiscovery.discoveryDebug, 10, "\nhmmoLinkProcessor: Removing HMMO (" + hmmoName + ") from device (" + device.getDeviceName() + " @ " + device.getWorkingAddress() + ")\n");
      device.removeDeviceUrl(hmmoName);
    }
  }

  /*********************************************************************
   *  The HMMO was found in the report...
   *  Create the DeviceUrlType for it if needed and add the link
   *  to the device if it doesn't have it yet.
   **/
  private void processLink(String hmmoName) {
    DeviceUrl ur;
    String title, description, category;
    // This uses the same prefix that process filters on, so a link added here is seen by the next
    // snapshot.
    String urlName = new String("compaq.hmmo." + hmmoName);
    DeviceUrlType urlType = null;

    //Remove name from current list:
    int index = currentHmmos.size();
    while ( index-- > 0 ) {
      String name = (String)currentHmmos.elementAt(index);
      // The match ignores case, and only the first matching entry is struck off.
      if ( urlName.equalsIgnoreCase(name) ) {
        currentHmmos.removeElementAt(index);
        break;
      }
    }

    //Does the url already exist?
    urlType = DeviceUrlType.getUrlTypeByName(urlName);
    if (( urlType == null )) {
      //  NOPE, DOESN'T EXIST, Make us a new one!
      title = null;
      description = null;
      category = "hmmo";
      // A type is registered only when the lookup above returns null. The path is built from the
      // alias, so "Foo" gives ":2301/Foo".
      DeviceUrlType u  = 
        DeviceUrlType.registerUrlType(urlName,
                                      2,
                                      UserClass.USER.ord,
                                      new String(":2301/" + hmmoName),
                                      "compaq.Devices.DeviceUrlBuilderRemote",
                                      null);
      u.setUrlProperty("LinkString", "en", new String("Management Module " + hmmoName));
      u.setUrlProperty("Category", "en", "hmmo");
      urlType = u;
    }

    //Does the device already have the link?
    ur = device.getDeviceUrl( urlType);
    if ( ur == null ) {
      DebugOutput.log(ActiveDiscovery.discoveryDebug, 10, "\nhmmoLinkProcessor: Adding HMMO (" + urlType.getUrlName() + ") to device (" + device.getDeviceName() + " @ " + device.getWorkingAddress() + ")\n");
      // The link is added with an empty value, and only when the device lacks it.
      device.setDeviceUrl(urlType,"");
    }

  }
}
