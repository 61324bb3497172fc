package compaq.Devices.hmmoSupport;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Class hmmoLinkProcessorComponent. 
 * hmmoLinkProcessorComponent queries the HMMOs found on a device and depending upon the
 * response sets the DeviceUrls on the device.
 */

public class hmmoLinkProcessorComponent extends ManagementAutomatableAdapter {

  /**
   * These fields are transient and not serialized, so start rebuilds the processor after each
   * load.
   */
  transient Device device;
  transient hmmoLinkProcessor linkProcessor;
  static final long serialVersionUID = -8255039398098624879L;

  // Methods from ManagementAutomatable

  public void start() { 
    linkProcessor = new hmmoLinkProcessor();
  }
  public void stop() {
    // After stop, start must run again before determineOutputState, which uses linkProcessor.
    linkProcessor = null;
  }
  public void destroy() { }

  public Device getDevice() {
    return device;
  }

  public void setDevice(Device dev) {
    device = dev;
  }

  /*
   * Returns the name of the component "hmmoLinkProcessorComponent".
   */
  public String ComponentName() {
    return new String("hmmoLinkProcessorComponent");
  }

  /*
   * Causes the "Device" on which this component is currently operating
   * to process the hmmo for links to set in the device db (to define
   * which url types are valid for the device.)
   * @return false if the device has been deleted, true otherwise
   */
  public boolean determineOutputState(boolean comingFromPath) {

    if (device.isDeviceDeleted()) {
      return false;
    }
    String urlName = new String(
      "http://" +
      device.getWorkingAddress() +
      ":2301/Proxy/StatusReport?Type=summary");
    
    DebugOutput.log(ActiveDiscovery.discoveryDebug, 10, "Querying HMMOs on " + device.getDeviceName() + " at " + urlName);
    // Query the device's HMMO status report.
    try{
      URL url = new URL(urlName);
      URLConnection connection = null;
      connection = url.openConnection();
      // Caching is turned off so each poll reads a fresh report.
      connection.setUseCaches(false);
      connection.setRequestProperty("Compaq-WBEM-Flags","NoCookie");
      LineNumberReader lineReader = 
        new LineNumberReader(new InputStreamReader(connection.getInputStream()));
      linkProcessor.process(device, lineReader);
    }catch(IOException e){
      System.out.println("hmmoLinkProcessor: "+urlName+" "+e);
    }catch(SecurityException e){
      System.out.println("hmmoLinkProcessor: "+urlName+" "+e);
    }
    // An I/O or security failure leaves the device's links unchanged. Only a deleted device
    // returns false.
    return true;
  }

  public hmmoLinkProcessorComponent() { } // Empty constructor

} // hmmoLinkProcessorComponent
