package compaq.Discovery;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;

/**
 * Turns the text reply to the four-OID SNMP request into device attributes. "ERROR" as a value
 * means that OID was not retrieved.
 */
public class SnmpDiscoveryHandler extends DiscoveryHandler
{

    public SnmpDiscoveryHandler(Object obj, Device device, String address) {
        discoveredDevice = device;
        source = obj;
        netAddress = address;
    }


    /**
     * Parses the stored response first, so snmpResponse must be set before this call. All four
     * values must be non-null afterwards, because each one is compared below.
     */
    public void updateDeviceObj() {

        parseSnmpResponse();

        // The device counts as SNMP enabled if any one of the three standard values came back. The
        // GUID alone does not count.
        boolean bAllErrors = true;
        boolean bCompaqInstrumented = false;
        boolean bValidGuid = false;


        // NOTE: Currently not updating the device obj with the following
        // values retrieved via SNMP
        //     sysObjectId
        //     sysUpTime
        //



        if (sysName.compareTo("ERROR") != 0) {
            bAllErrors = false;
        }

        if (sysObjectId.compareTo("ERROR") != 0) {
            bAllErrors = false;
        }

        if (sysUptime.compareTo("ERROR") != 0) {
            bAllErrors = false;
        }

        // if the cpqHoGuid was retrieved, it then indicates a Compaq instrumented
        // device.   The cpqHoGuid can have a value of 00000000000000000000000000000000
        // which is not a valid Guid.  If it is valid, then this device is considered
        // a Compaq management capable device.
        if (cpqHoGuid.compareTo("ERROR") != 0) {
            bCompaqInstrumented = true;

            if (cpqHoGuid.compareTo("00000000000000000000000000000000") != 0) {
                bValidGuid = true;
            }
        }



        // With all three standard values in error, the device object is not touched at all.
        if (!bAllErrors)

        {
            discoveredDevice.setSnmpEnabled(1);

            if (sysName.compareTo("ERROR") != 0) {
                discoveredDevice.setDeviceName(1, sysName);
            }

            // A GUID is stored only when it was retrieved and is not the all-zero value.
            if (bValidGuid) {
                discoveredDevice.setDeviceGuid(cpqHoGuid);
            }

            // update() runs only after the name and GUID have been set, so both are included.
            discoveredDevice.update();
        }

    }

    public void generateEvents() {

    }

    public void setDiscoveredDevice(Device device) {
        discoveredDevice = device;
    }

    public Device getDiscoveredDevice() {
        return discoveredDevice;
    }

    public void setSysName(String name) {
        sysName = name;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysObjectId(String objId) {
        sysObjectId = objId;
    }

    public String getSysObjectId() {
        return sysObjectId;
    }

    public void setSysUptime(String uptime) {
        sysUptime = uptime;
    }

    public String getSysUptime() {
        return sysUptime;
    }

    public void setCpqHoGuid(String guid) {
        cpqHoGuid = guid;
    }

    public String getCpqHoGuid() {
        return cpqHoGuid;
    }

    //------------------------------------------------------------
    // Build Snmp Request
    //------------------------------------------------------------
    //     Stores the comma separated list of Snmp OIDs to be
    // requested (sysObjectID, sysUpTime, sysName, cpqHoGuid)
    // as the snmp request.
    //--------------------------------------------------------------
    public void buildSnmpRequest() {
        // The order of these OIDs does not matter to parseSnmpResponse, which finds each value by
        // its OID text rather than by position.
        String oidRequests = "1.3.6.1.2.1.1.2.0,1.3.6.1.2.1.1.3.0,1.3.6.1.2.1.1.5.0,1.3.6.1.4.1.232.11.2.10.3.0";


        snmpRequest = oidRequests;

    } // buildSnmpRequest()


    //--------------------------------------------------------------------
    // Parse Snmp Response
    //--------------------------------------------------------------------
    //     This method parses the stored Snmp response string.  For each
    // expected OID it searches the response for that OID, takes the text
    // following "Value=" up to the next newline character and stores it
    // in the matching member.  The sysObjectId is converted from its
    // hex form into a dotted number string.
    //
    // NOTE currently this method assumes that the responses coming in are always for those
    // oids defined in the buildSnmpRequest() method.

    public void parseSnmpResponse() {

        String valueStr = "Value=";
        int nValueStrSize = valueStr.length();

        int nStartIndex = 0;
        int nEndIndex = 0;
        String wrkObjId = "";

        // On a null or empty response the fields are left as they were, which is null unless a
        // setter ran.
        if (snmpResponse == null) {
            return;
        }

        if (snmpResponse.length() == 0) {
            return;
        }

        // first get the sysObjectId
        nStartIndex = snmpResponse.indexOf("1.3.6.1.2.1.1.2");
        // Searches for "Value=" from the OID's position. The OID text must appear once and be
        // followed by "Value=", or the wrong value is picked up.
        nStartIndex = snmpResponse.indexOf(valueStr, nStartIndex) ;
        nStartIndex = nStartIndex + nValueStrSize;
        // find the end of this response by looking for a newline character
        nEndIndex = snmpResponse.indexOf('\n', nStartIndex);
        // Each value must end with '\n'. If it does not, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        sysObjectId = snmpResponse.substring(nStartIndex,nEndIndex);


         if (sysObjectId.compareTo("ERROR") !=0) {
              // sysObjectId has a valid value
              int nObjectIdSize = sysObjectId.length();
              // Each 8 hex characters make one number. Leftover characters beyond a multiple of 8
              // are dropped, and fewer than 8 characters give an empty string.
              int nObjectIdNbrCount = nObjectIdSize / 8;

              wrkObjId = "";

              for (int j=0; j < nObjectIdNbrCount; j++) {
                  int nWrk = 0;
                  String subStr = sysObjectId.substring(j*8,j*8+8);

                  // Hex pairs are read from the last pair to the first. For example, "02000000"
                  // yields 2.
                  for (int i = 3; i >= 0; i--) {
                      char cLow = subStr.charAt(2*i + 1);
                      char cHigh = subStr.charAt(2*i);
                      // getNumericValue maps 'a'-'f' and 'A'-'F' to 10-15, so either case of hex
                      // is accepted.
                      nWrk = nWrk * 256 + Character.getNumericValue(cLow) + 16 * Character.getNumericValue(cHigh);
                  }

                  wrkObjId += nWrk;

                 // A dot goes between numbers but not after the last one. For example, two chunks
                 // give "n1.n2".
                 if (j+1 != nObjectIdNbrCount) {
                     wrkObjId += ".";
                 }
              }

              sysObjectId = wrkObjId;
          }



        // next get the sysUpTime
        nStartIndex = snmpResponse.indexOf("1.3.6.1.2.1.1.3");
        nStartIndex = snmpResponse.indexOf(valueStr, nStartIndex) ;
        nStartIndex = nStartIndex + nValueStrSize;
        // find the end of this response by looking for a newline character
        nEndIndex = snmpResponse.indexOf('\n', nStartIndex);
        sysUptime = snmpResponse.substring(nStartIndex,nEndIndex);


        // next get the sysName
        nStartIndex = snmpResponse.indexOf("1.3.6.1.2.1.1.5");
        nStartIndex = snmpResponse.indexOf(valueStr, nStartIndex) ;
        nStartIndex = nStartIndex + nValueStrSize;
        // find the end of this response by looking for a newline character
        nEndIndex = snmpResponse.indexOf('\n', nStartIndex);
        sysName = snmpResponse.substring(nStartIndex,nEndIndex);


        // next get the cpqHoGuid
        nStartIndex = snmpResponse.indexOf("1.3.6.1.4.1.232.11.2.10.3");
        nStartIndex = snmpResponse.indexOf(valueStr, nStartIndex) ;
        nStartIndex = nStartIndex + nValueStrSize;
        // find the end of this response by looking for a newline character
        nEndIndex = snmpResponse.indexOf('\n', nStartIndex);
        cpqHoGuid = snmpResponse.substring(nStartIndex,nEndIndex);



       // Requires discoveredDevice and its name to be non-null, because the name is trimmed for
       // the log.
       String deviceStr = discoveredDevice.getDeviceName();
       deviceStr = deviceStr.trim();
       String msg = "SNMP: Device = " + deviceStr;
       // The device line logs at level 15 and the individual values at level 30, so they can be
       // shown separately.
       DebugOutput.log(ActiveDiscovery.discoveryDebug, 15, msg);
       msg = "sysObjectId  = " + sysObjectId;
       DebugOutput.log(ActiveDiscovery.discoveryDebug, 30, msg);
       msg = "sysUptime    = " + sysUptime;
       DebugOutput.log(ActiveDiscovery.discoveryDebug, 30, msg);
       msg = "sysName      = " + sysName;
       DebugOutput.log(ActiveDiscovery.discoveryDebug, 30, msg);
       msg = "cpqHoGuid    = " + cpqHoGuid + "\n";
       DebugOutput.log(ActiveDiscovery.discoveryDebug, 30, msg);

    } // parseSnmpResponse()



    //-------------------------------------
    // Getter and Setter routines
    //-------------------------------------

    public String getSnmpRequest() {
        return snmpRequest;
    }

    public void setSnmpRequest(String request) {
        snmpRequest = request;
    }

    public String getSnmpResponse() {
        return snmpResponse;
    }

    public void setSnmpResponse(String response) {
        snmpResponse = response;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object obj) {
        source = obj;
    }

    public void setNetAddress(String address) {
        netAddress = address;
    }

    public String getNetAddress() {
        return netAddress;
    }

    //-------------------------------------
    // Member Data
    //------------------------------------

    Device discoveredDevice = null;
    String netAddress;
    Object source;

    String sysName = null;
    String sysObjectId = null;
    String sysUptime = null;
    String cpqHoGuid = null;


    String snmpRequest = null;
    String snmpResponse = null;


}  // SnmpDiscoveryHandler
