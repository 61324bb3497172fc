package compaq.Devices.polling;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.protocol.dmi.DmiRequest;

/***********************************************************************************
 *
 *  This class has the code to poll a device for DMI status. It uses the
 * <b>Runnable</b> interface so that it can be used for multi-threaded status polling.<p>
 *
 * The device is first queried for the "Current Error Status" of the Compaq PC Systems
 * MIF. The values found between ']' and '[' in the response are mapped to a status:
 * <ul>
 * <li> 1, 2, 3 - Normal
 * <li> 4 - Minor
 * <li> 5, 6 - Major
 * <li> anything else - Unknown
 * </ul>
 * The worst status found is set on the device.<p>
 *
 * If no Compaq value of 3 or higher is found, the same error status is queried
 * for any component (component name *) and interpreted the same way.<p>
 *
 *********************************************************************************/

public class DMIStatusPolling implements Runnable{
  /**
   * Instances are pooled. run always puts itself back on the shared queue, so each object polls
   * one device at a time.
   */
  private Device device;
  public static final DeviceStatusSource statusSrcDMI = DeviceStatusSource.getDeviceStatusSource("compaq.hmma.DMIStatus");
  public static final DeviceUrlType deviceUrlDmiView = DeviceUrlType.getUrlTypeByName("compaq.hmma.DMIAGENT");
  public static final DeviceUrlType deviceUrlDmiViewGeneric = DeviceUrlType.getUrlTypeByName("compaq.hmma.DMIAGENT_GENERIC");
  public static DebugSubsystem devicePollingDebug = DebugOutput.getDebugSubsystem("DMIDevicePolling");

  /**
   * The pool uses this constructor, and setDevice must be called before run.
   */
  public DMIStatusPolling() {
  }

  public DMIStatusPolling(Device d) {
    device = d;
  }

  public void setDevice(Device d) {
    device = d;

  }

  public void run() {

    // The finally block returns this object to the pool on every path, including the early return
    // and logged exceptions. Without it the pool would shrink.
    try{

      String response = "";
      try {
        DebugOutput.log(devicePollingDebug, 5, "DMI Status Polling: Beginning on device " + device.getDeviceName());

        // No poll is attempted without IP address 0. A working address only picks the status:
        // UNKNOWN if one exists, CRITICAL if none.
        String address = device.getIpAddress(0);
        if (address == null) {
          address = device.getWorkingAddress();
          if (address == null) {
            device.setDeviceStatus(statusSrcDMI, DeviceStatusType.CRITICAL);
          } else {
            device.setDeviceStatus(statusSrcDMI, DeviceStatusType.UNKNOWN);
          }
          DebugOutput.log(devicePollingDebug, 10,"DMI Status Polling: No working address for device " + device.getDeviceName());
          return;
        }

        // Before we try, make sure the device is contactable.
        if (device.Ping()) {

          DmiRequest reqObj;
          reqObj = new DmiRequest();
          reqObj.setDevice(device);
          reqObj.setNetAddress(address);
          // Each bracketed prefix equals the character count of the text after it (21 for "Compaq
          // PC Systems MIF", 20 for "Current Error Status"). Keep the two in step when a name
          // changes.
          reqObj.setNumberOfItems("1");
          reqObj.setComponentNames("[21]Compaq PC Systems MIF");
          reqObj.setGroupClassNames("[24]DMTF|Operational State|*");
          reqObj.setSameGroupClassNames("[24]DMTF|Operational State|*");
          reqObj.setAttributeNames("[20]Current Error Status");
          reqObj.setIndexes("1");
          reqObj.setRpcType("dce");
          reqObj.setTransportType("ncacn_ip_tcp");
          reqObj.Send();
          response = reqObj.getResponse();

          // A "0" reply clears DMI for this device: status UNKNOWN, DMI disabled, both DMI links
          // removed and the device saved. After this, the component skips the device.
          if (response.equals("0")) {
            device.setDeviceStatus(statusSrcDMI, DeviceStatusType.UNKNOWN);
            device.setDmiEnabled(0);

            // If we have a DMI url, we need to remove it
            if (device.getDeviceUrl(deviceUrlDmiViewGeneric) != null) {
              device.removeDeviceUrl("compaq.hmma.DMIAGENT_GENERIC");
            }
            if (device.getDeviceUrl(deviceUrlDmiView) != null) {
              device.removeDeviceUrl("compaq.hmma.DMIAGENT");
            }
            device.update();
            DebugOutput.log(devicePollingDebug, 10, "DMI Status Polling: No DMI response from device " + device.getDeviceName() + " at " + address);
          }else{
            DebugOutput.log(devicePollingDebug, 10, "DMI Status Polling: Got response from device " + device.getDeviceName() + " at " + address);
            DebugOutput.log(devicePollingDebug, 15, "DMI response: " + response);
            String cpqRespErrStat = response;
            String genRespErrStat = null;
            boolean bCompaqDmi = false;
            boolean bValidResponse = false;

            // By default, set the link for the generic DMI browser
            if (device.getDeviceUrl(deviceUrlDmiViewGeneric) == null) {
              device.setDeviceUrl(deviceUrlDmiViewGeneric, device.getDeviceDbKey() + "/index.tpl");
            }

            // Parse the contents and act on them
            int status = 0;
            DeviceStatusType statusEntry = DeviceStatusType.NORMAL, worstStatus = DeviceStatusType.NORMAL;
            boolean morestatus = true;
            int pos;
            int pos2 = 0;

            if (cpqRespErrStat != null && cpqRespErrStat.length() > 0) {
              DebugOutput.log(devicePollingDebug, 15, "DMI Status Polling: Parsing Compaq Error Status on " + device.getDeviceName() + " at " + address);
              // Values sit between "]" and the next "[", so "...]4[...]2[" gives 4 and 2, and the
              // worst is MINOR. A "]" at index 0 is never parsed.
              pos = cpqRespErrStat.indexOf("]");
              String val;

              while (pos > 0) {
                try {
                  pos2 = cpqRespErrStat.indexOf("[",pos);
                  val = (cpqRespErrStat).substring(pos+1,pos2);
                  // pos advances before parseInt, so a non-numeric value is skipped and parsing
                  // continues. A "]" with no later "[" makes substring throw, which ends the loop.
                  pos = cpqRespErrStat.indexOf("]",pos2);

                  status = Integer.parseInt(val);

                  // Any non-negative value means a Compaq DMI agent answered
                  if (status >= 0) {
                    bCompaqDmi = true;
                  }
                  // Only values of 3 or more count as valid, so replies holding only 1s and 2s
                  // trigger the second, generic query.
                  if (status >= 3) {
                    bValidResponse = true;
                  }

                  switch (status) {
                    case 1: statusEntry = DeviceStatusType.NORMAL;
                            break;
                    case 2: statusEntry = DeviceStatusType.NORMAL;
                            break;
                    case 3: statusEntry = DeviceStatusType.NORMAL;
                            break;
                    case 4: statusEntry = DeviceStatusType.MINOR;
                            break;
                    case 5: statusEntry = DeviceStatusType.MAJOR;
                            break;
                    case 6: statusEntry = DeviceStatusType.MAJOR;
                            break;
                    default: statusEntry = DeviceStatusType.UNKNOWN;
                             break;
                  }

                  // if the status is worse than we had before, set it
                  if (statusEntry.ord > worstStatus.ord) {
                    worstStatus = statusEntry;
                  }
                }  catch (NumberFormatException nfe) {
                }  catch (StringIndexOutOfBoundsException stre) {
                  pos = -1;
                }
              }
            }

            // If we did not get a good Compaq error, try a generic one
            if (bValidResponse == false) {

              // Based on what servers are giving us, we need to ask for a looser group
              reqObj = new DmiRequest();
              reqObj.setDevice(device);
              reqObj.setNetAddress(address);
              reqObj.setNumberOfItems("1");
              reqObj.setComponentNames("[1]*");
              reqObj.setGroupClassNames("[24]DMTF|Operational State|*");
              reqObj.setSameGroupClassNames("[24]DMTF|Operational State|*");
              reqObj.setAttributeNames("[20]Current Error Status");
              reqObj.setIndexes("1");
              reqObj.setRpcType("dce");
              reqObj.setTransportType("ncacn_ip_tcp");
              reqObj.Send();
              genRespErrStat = reqObj.getResponse();

              DebugOutput.log(devicePollingDebug, 10, "DMI Status Polling: Got 2nd response from device " + device.getDeviceName() + " at " + address);
              DebugOutput.log(devicePollingDebug, 15, "DMI response 2: " + genRespErrStat);

              // A "0" response means no data, so there is nothing to parse
              if (genRespErrStat.equals("0")) {
                genRespErrStat = null;
              }
            }

            // Handle Generic DMI device
            if ( !bValidResponse && genRespErrStat != null && genRespErrStat.length() > 0) {
              DebugOutput.log(devicePollingDebug, 15, "DMI Status Polling: Parsing generic Error Status on " + device.getDeviceName() + " at " + address);

              pos = genRespErrStat.indexOf("]");
              String val;

              while (pos > 0) {
                try {
                  pos2 = genRespErrStat.indexOf("[",pos);
                  val = genRespErrStat.substring(pos+1,pos2);
                  pos = genRespErrStat.indexOf("]",pos2);

                  status = Integer.parseInt(val);

                  // This pass never sets bCompaqDmi, so the Compaq link depends only on the first
                  // reply.
                  if (status >= 3) {
                    bValidResponse = true;
                  }

                  switch (status) {
                    case 1: statusEntry = DeviceStatusType.NORMAL;
                            break;
                    case 2: statusEntry = DeviceStatusType.NORMAL;
                            break;
                    case 3: statusEntry = DeviceStatusType.NORMAL;
                            break;
                    case 4: statusEntry = DeviceStatusType.MINOR;
                            break;
                    case 5: statusEntry = DeviceStatusType.MAJOR;
                            break;
                    case 6: statusEntry = DeviceStatusType.MAJOR;
                            break;
                    default: statusEntry = DeviceStatusType.UNKNOWN;
                             break;
                  }
                  // if the status is worse than we had before, set it
                  if (statusEntry.ord > worstStatus.ord) {
                    worstStatus = statusEntry;
                  }
                }  catch (NumberFormatException nfe) {
                }  catch (StringIndexOutOfBoundsException stre) {
                  pos = -1;
                }
              }
            }

            // Add or remove the Compaq DMI view link
            if (bCompaqDmi) {
              if (device.getDeviceUrl(deviceUrlDmiView) == null) {
                device.setDeviceUrl(deviceUrlDmiView, device.getDeviceDbKey() + "/index.tpl");
              }
            } else if (bCompaqDmi == false) {
              if (device.getDeviceUrl(deviceUrlDmiView) != null) {
                device.removeDeviceUrl("compaq.hmma.DMIAGENT");
              }
            }
            device.setDeviceStatus(statusSrcDMI, worstStatus);
          }
        } else {
          // Device is not pingable.
          device.setDeviceStatus(statusSrcDMI, DeviceStatusType.CRITICAL);
          DebugOutput.log(devicePollingDebug, 10,  "DMI Status Polling: " + device.getDeviceName() + " at " + address + " is not pingable");
        }
      } catch(Exception e) {
        DebugOutput.log(devicePollingDebug, 1, "DMI Status Polling: Unhandled exception on device " + device.getDeviceName());
        DebugOutput.log(devicePollingDebug, 1, "  Exception: " + e);
      }

    } finally {
      DMIStatusPollingComponent.pushDMIPollingObj(this);
    }

    return;
  }

}
