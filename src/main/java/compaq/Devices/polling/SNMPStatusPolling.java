/*
 * Polls one device over SNMP and, as a fallback, ping, and records two statuses on it: one for a
 * MIB-II query and one for an Insight Agents query. It also keeps the device's SNMP web-view URLs
 * and product type up to date. A pooled instance is loaded through the setters with the device,
 * whether it was last reachable and its last agent status, then run on a worker thread. The
 * finally block hands the instance back to the shared queue in SNMPStatusPollingComponent whenever
 * run ends. The first SNMP get decides reachability, and only when it answers does a second get
 * read the agent status string, which getResponseValue cuts out of the raw response buffer.
 */
package compaq.Devices.polling;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.identification.ClusterIdentification;
import compaq.protocol.snmp.SnmpRequest;

import java.util.StringTokenizer;

/**
 * Used to poll devices for their status and update both the device object
 * and the HMMA database with status information.
 */

public class SNMPStatusPolling implements Runnable {
  /**
   * Per-run inputs, overwritten by the setters each time the instance is taken from the pool;
   * lastStatus is compared with the decoded agent status so that an unchanged status is not
   * written again.
   */
  private Device device;
  private boolean wasAccessible;
  private DeviceStatusType lastStatus;
  public final static DeviceStatusSource statusSrcMIBII = DeviceStatusSource.getDeviceStatusSource("compaq.hmma.SNMPStatus");
  public final static DeviceStatusSource statusSrcISAgents = DeviceStatusSource.getDeviceStatusSource("compaq.hmma.InsightAgentStatus");
  public final static DeviceUrlType deviceUrlSnmpView = DeviceUrlType.getUrlTypeByName("compaq.hmma.WEBAGENT");
  public final static DeviceUrlType deviceUrlSnmpMibIIView = DeviceUrlType.getUrlTypeByName("compaq.hmma.MIBIIDATAVIEW");
  /**
   * Retry counts are passed as strings to SnmpRequest: a device that was reachable gets five
   * retries before being judged down, and one that was not gets a single retry, so polling a dead
   * device takes less time.
   */
  private static String accessibleRetries = "5";
  private static String inaccessibleRetries = "1";
  public static DebugSubsystem devicePollingDebug = DebugOutput.getDebugSubsystem("DevicePolling");

  static public DeviceStatusSource getSNMPStatusSourceMIBII() {
    return statusSrcMIBII;
  }

  static public DeviceStatusSource getSNMPStatusSourceISAgents() {
    return statusSrcISAgents;
  }

  /**
   * Used for pool entries; device, wasAccessible and lastStatus must be set before run, or run
   * fails on the null device and only logs the exception.
   */
  public SNMPStatusPolling() {
  }

  public SNMPStatusPolling(Device dev, boolean accessible, DeviceStatusType stype) {
    device = dev;
    wasAccessible = accessible;
    lastStatus = stype;
  }

  public void setDevice(Device dev) {
    device = dev;
  }

  public void setWasAccessible(boolean accessible) {
    wasAccessible = accessible;
  }

  public void setLastStatus(DeviceStatusType stype) {
    lastStatus = stype;
  }

  public void run() {
    try {
      String SNMPValue = null;
      String SNMPMibStatusValue = null;
      String address = null;

      // One request object serves both gets; the second get reuses the address, community, timeout
      // and retries set for the first and changes only the object number.
      SnmpRequest reqObj = new SnmpRequest();
      DebugOutput.log(devicePollingDebug, 5, "SNMP Status Polling: Beginning on device "+device.getDeviceName());

      // Obtain working address
      address = device.getWorkingAddress();
      DebugOutput.log(devicePollingDebug, 10, "SNMP Status Polling: Working address for "+device.getDeviceName()+" is "+address);

      // If there is no working address then the device is CRITICAL.
      if (address == null) {
          // Both sources go CRITICAL together; the return below still passes through finally, so
          // the instance goes back to the pool.
          device.setDeviceStatus(statusSrcMIBII,DeviceStatusType.CRITICAL);
          device.setDeviceStatus(statusSrcISAgents,DeviceStatusType.CRITICAL);
          DebugOutput.log(devicePollingDebug, 10, "SNMP Status Polling: "+device.getDeviceName()+" has no working address");
          return;
      }
	
      // Determine if device is SNMP enabled
      // If it isn't looking for non-responsiveness can't be determined via
      // SNMP, so we need to fall back on ICMP
      if (device.getSnmpEnabled() == 0) {
          SNMPValue = null;
          DebugOutput.log(devicePollingDebug, 10, "SNMP Status Polling: "+device.getDeviceName()+" is not SNMP enabled");
      } else {
          // Set up the SNMP request
          reqObj.setDevice(device);
          reqObj.setDeviceAddress(address);
          reqObj.setCommunityName(device.getSnmpMonitorCommunityString());
          reqObj.setTimeout("" + device.getSnmpNetworkTimeout());
          reqObj.setAsn1Numbers("1.3.6.1.2.1.1.3.0[1]");

          if (wasAccessible) {
              reqObj.setNumberOfRetries(accessibleRetries);
          } else {
              reqObj.setNumberOfRetries(inaccessibleRetries);
          }

          // Store the MIB value in the buffer 
          reqObj.SnmpGet();
          // A response whose type token marks end of MIB comes back as null and is treated the
          // same as no response at all.
          SNMPValue = getResponseValue(reqObj.getResponseBuffer());
      }

      if (SNMPValue == null) {
        //No SNMP support or response: if the device is pingable its status
        //is unknown, if it's not pingable its status is critical.
        if (!device.Ping()) {
          // Not pingable: both sources are CRITICAL and the device's URLs are left as they are.
          device.setDeviceStatus(statusSrcMIBII,DeviceStatusType.CRITICAL);
          device.setDeviceStatus(statusSrcISAgents,DeviceStatusType.CRITICAL);
          DebugOutput.log(devicePollingDebug, 10,"SNMP Status Polling: "+device.getDeviceName()+" is not pingable");

        } else {
          // Pingable but silent on SNMP: both sources become UNKNOWN and the SNMP view URLs are
          // removed, so the device no longer lists them.
          device.setDeviceStatus(statusSrcMIBII,DeviceStatusType.UNKNOWN);
          device.setDeviceStatus(statusSrcISAgents,DeviceStatusType.UNKNOWN);

          // Remove the SNMP url types
          if (device.getDeviceUrl(deviceUrlSnmpMibIIView) != null) {
            device.removeDeviceUrl("compaq.hmma.MIBIIDATAVIEW");
          }
          if (device.getDeviceUrl(deviceUrlSnmpView) != null) {
            device.removeDeviceUrl("compaq.hmma.WEBAGENT");
          }
          DebugOutput.log(devicePollingDebug, 5,"SNMP Status Polling: No Snmp response from "+device.getDeviceName());
        }
      } else {
        // Only the MIB-II source is set here; the Insight Agents source is decided by the second
        // get below.
        device.setDeviceStatus(statusSrcMIBII,DeviceStatusType.NORMAL);

        // Update MIBIIDATAVIEW device url
        if (device.getDeviceUrl(deviceUrlSnmpMibIIView) == null) {
          // The URL is built from the database key, so a key of 42 gives "42/index.tpl"; an
          // existing URL is kept unchanged.
          device.setDeviceUrl(deviceUrlSnmpMibIIView,device.getDeviceDbKey() + "/index.tpl");
        }
        DebugOutput.log(devicePollingDebug, 5,"SNMP Status Polling: SNMP response received from "+device.getDeviceName());

	reqObj.setAsn1Numbers("1.3.6.1.4.1.232.11.2.10.1.0[2]");
	reqObj.SnmpGet();
	SNMPMibStatusValue = getResponseValue(reqObj.getResponseBuffer());
	if (SNMPMibStatusValue == null) {
  	  // The MIB-II get answered but the agent get did not, so only the agent source becomes
  	  // UNKNOWN and its web-agent URL is dropped.
  	  device.setDeviceStatus(statusSrcISAgents, DeviceStatusType.UNKNOWN);
          if (device.getDeviceUrl(deviceUrlSnmpView) != null) {
            device.removeDeviceUrl("compaq.hmma.WEBAGENT");
          }
	  DebugOutput.log(devicePollingDebug, 5,"SNMP Status Polling: No Insight Agents on "+device.getDeviceName());
	} else {
          DebugOutput.log(devicePollingDebug, 10,"SNMP Status Polling: "+device.getDeviceName()+" has Insight Agents");

          // Update WEBAGENT device url
          if (device.getDeviceUrl(deviceUrlSnmpView) == null) {
            device.setDeviceUrl(deviceUrlSnmpView,device.getDeviceDbKey() + "/index.tpl");
          }

	  try {
            // Characters 2–3 and 4–5 are read as hex bytes; for a value whose characters 2–5 are
            // "0301", the base is 3 and the bits are 1. A value shorter than six characters throws
            // StringIndexOutOfBoundsException, caught below, which skips every product-type and
            // status update and leaves the agent status as it was.
            String val = SNMPMibStatusValue.substring(2,4);     //the base status value
	    int thisValue=0;
            try {
              // Unparseable hex is printed and leaves 0, which maps to UNKNOWN in the status
              // switch below.
              thisValue = Integer.valueOf(val,16).intValue();
            } catch (NumberFormatException nfeBase) {
              System.out.println(nfeBase);
            }
            String bitsVal = SNMPMibStatusValue.substring(4,6);     //the bits value
	    int bitsValue=0;
            try {
              bitsValue = Integer.valueOf(bitsVal,16).intValue();
            } catch (NumberFormatException nfeBits) {
              System.out.println(nfeBits);
            }
            // setup the product type by analyzing the bits
            // (product types: 1 = server, 2 = desktop, 6 = cluster)
            int isDesktop = (bitsValue&1)/1;
            switch (isDesktop) {
              case 0:
                if (device.getProductType() != 1 &&
                  device.getProductType() != 6) {
                  device.setProductType(1);
                  device.update();
                }
                break;
              case 1:
                if (device.getProductType() != 2) {
                  device.setProductType(2);
                  device.update();
                }
                break;
            }
            // if current device type is either SERVER or CLUSTER, determine what
            // kind of device should be set
            if (device.getProductType() == 6||
              device.getProductType() == 1) {
              // Servers and clusters are rechecked: isaCluster returning 0 sets cluster (6) and 1
              // sets server (1); any other result leaves the type unchanged, since here it is
              // already 1 or 6.
              ClusterIdentification myClusterId = new ClusterIdentification();
              int isaCluster=myClusterId.isaCluster(device);
              if (isaCluster == 0) {
                // device should be a CLUSTER
                if (device.getProductType() != 6) {
                  device.setProductType(6);
                  device.update();
                }
              } else if (isaCluster == 1) {
                // device should be a SERVER
                if (device.getProductType() != 1) {
                  device.setProductType(1);
                  device.update();
                }
              } else if (device.getProductType() != 1 &&
                device.getProductType() != 6) {
                device.setProductType(1);
                device.update();
              }
            }
            DebugOutput.log(devicePollingDebug, 5, "StatusPolling: Insight Agents "+device.getDeviceName());
	    // determine the status of the device
            switch (thisValue) {
              case 0:
                if (!(lastStatus.equals(DeviceStatusType.UNKNOWN))) {
                  device.setDeviceStatus(statusSrcISAgents, DeviceStatusType.UNKNOWN);
                }
                break;
              case 1:
                if (!(lastStatus.equals(DeviceStatusType.UNKNOWN))) {
                  device.setDeviceStatus(statusSrcISAgents, DeviceStatusType.UNKNOWN);
                }
                break;
              case 2:
                if (!(lastStatus.equals(DeviceStatusType.NORMAL))) {
                  device.setDeviceStatus(statusSrcISAgents, DeviceStatusType.NORMAL);
                }
                break;
              case 3:
                if (!(lastStatus.equals(DeviceStatusType.MINOR))) {
                  device.setDeviceStatus(statusSrcISAgents, DeviceStatusType.MINOR);
                }
                break;
              case 4:
                if (!(lastStatus.equals(DeviceStatusType.MAJOR))) {
                  device.setDeviceStatus(statusSrcISAgents, DeviceStatusType.MAJOR);
                }
                break;
              default:
                device.setDeviceStatus(statusSrcISAgents, DeviceStatusType.UNKNOWN);
                break;
            }
          } catch (StringIndexOutOfBoundsException sioobe) {
          }
        }
      }
    } catch (Exception e) {
      // Any other failure, such as a short response during parsing, is printed to stdout; statuses
      // set before the failure stay in place.
      System.out.println("EXCEPTION in STATUS POLLING " + e);
      Throwable t = e;
      t.printStackTrace();
    } finally {
      // return this object to the shared queue
      SNMPStatusPollingComponent.pushSNMPPollingObj(this);
    }
  }

  /**
   * Splits the buffer on '[', ']' and '='; empty tokens are skipped, so "A[1]=B=C=D=V" gives A, 1,
   * B, C, D, V. The third token is checked against the end-of-MIB marker, and the sixth (V) is
   * returned. A buffer with too few tokens throws NoSuchElementException, which run's outer catch
   * logs.
   */
  public String getResponseValue(String response) {
    String zero, one, typeStr, valueStr;
    int oneNum=0;
    StringTokenizer st = new StringTokenizer (response, "[]=");
    zero = st.nextToken();

    // Next Token must have the id #
    one = st.nextToken();
    // A non-numeric id is printed and otherwise ignored; parsing continues.
    try {
      oneNum = Integer.valueOf(one).intValue();
    } catch (NumberFormatException nfe) {
      System.out.println(nfe);
    }

    // Following Token must have the type
    typeStr = st.nextToken();
    if (typeStr.equals("E5")) {	// equals END OF MIB
      return null;
    }

    // skip the next two tokens; the one after them holds the value
    valueStr = st.nextToken();
    valueStr = st.nextToken();
    valueStr = st.nextToken();
    return valueStr ;
  }
}
