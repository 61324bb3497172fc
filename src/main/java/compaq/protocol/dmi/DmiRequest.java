/*
 * Holds the parameters of one DMI query and passes them to the native GetDmiData function. A
 * caller sets the fields, calls Send, then reads getResponse. Send stores the native result, or
 * "0" when the call throws anything, including a link error when the library is missing. A static
 * block tries to load the bdmiintf library when the class is initialized and records the outcome
 * in bLibraryFlag. A failed load does not stop the class from loading.
 */
package compaq.protocol.dmi;

import compaq.Devices.Device;
import compaq.Discovery.DmiDiscoveryHandler;

public class DmiRequest
{
    /**
     * Set only by the static initializer: true when loadLibrary succeeded, false when it threw
     * UnsatisfiedLinkError.
     */
    private static boolean bLibraryFlag;
    private Device device = null;
    private String response = null;

    private String rpcType           = null;
    private String transportType     = null;
    private String numberOfItems     = null;
    private String componentNames    = null;
    private String groupClassNames   = null;
    /**
     * Unlike the other query fields, this starts as an empty string rather than null, so Send
     * passes a non-null value unless the setter stored null.
     */
    private String sameGroupClassNames = "";
    private String attributeNames    = null;
    private String indexes           = null;
    private String netAddress =null;
    /**
     * Kept for callers through its getter and setter; Send does not read it.
     */
    DmiDiscoveryHandler dmiDiscoveryHandler = null;

    //============================
    // public call to native client internal library
    //============================
    public native String GetDmiData(String ipaddr,
                                    String type,
                                    String transport_type,
                                    String n_items,
                                    String compName,
                                    String groupClasName,
                                    String samegroupclassName,
                                    String attrName,
                                    String indexes);

    //============================
    // Getters and Setters
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getRpcType() {
        return rpcType;
    }

    public void setRpcType(String rpcType) {
        this.rpcType = rpcType;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getNumberOfItems() {
        return numberOfItems;
    }

    public void setNumberOfItems(String numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public String getComponentNames() {
        return componentNames;
    }

    public void setComponentNames(String componentNames) {
        this.componentNames = componentNames;
    }

    public String getGroupClassNames() {
        return groupClassNames;
    }

    public void setGroupClassNames(String groupClassNames) {
        this.groupClassNames = groupClassNames;
    }
    public String getSameGroupClassNames() {
        return sameGroupClassNames;
    }

    public void setSameGroupClassNames(String sameGroupClassNames) {
        this.sameGroupClassNames = sameGroupClassNames;
    }

    public String getAttributeNames() {
        return attributeNames;
    }

    public void setAttributeNames(String attributeNames) {
        this.attributeNames = attributeNames;
    }

    public String getIndexes() {
        return indexes;
    }

    public void setIndexes(String indexes) {
        this.indexes = indexes;
    }

    /**
     * Null until Send runs; afterwards it holds the native result, or "0" when the native call
     * threw.
     */
    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }
    public DmiDiscoveryHandler getDmiDiscoveryHandler() {
        return dmiDiscoveryHandler;
    }

    public void setDmiDiscoveryHandler(DmiDiscoveryHandler handler) {
        dmiDiscoveryHandler = handler;
    }

    //============================
    // Default Constructor
    //============================
    public DmiRequest() {
        response=null;
        dmiDiscoveryHandler=null;
                netAddress=null;
    }



    //============================
    // Send DMI request to native client dll
    //============================
    public void Send()
    {

        // Presetting "0" means response already holds the failure value if GetDmiData throws
        // before returning.
        response="0";
        try {
            // The arguments must stay in the native signature's order; netAddress is passed as the
            // ipaddr parameter.
            response = GetDmiData(netAddress,
                                  rpcType,
                                  transportType,
                                  numberOfItems,
                                  componentNames,
                                  groupClassNames,
                                  sameGroupClassNames,
                                  attributeNames,
                                  indexes);
        }
        catch (Throwable Ex)
        {
         // Catching Throwable covers UnsatisfiedLinkError when the library or symbol is absent, so
         // Send itself never throws and always leaves a value in response.
         System.out.println("\n\n  +-+-+- Exception from DMI dll (bdmiintf.dll): \n    " +Ex+"\n\n");
         response = "0";
        }

    }


static {
        // Load the native DMI library and remember whether it is available.
        try {
            // loadLibrary maps the base name to the platform's library file, for example
            // bdmiintf.dll on Windows, and searches the JVM library path for it.
            System.loadLibrary("bdmiintf");
            bLibraryFlag = true;
        }
        catch (java.lang.UnsatisfiedLinkError ex) {
            // The error is swallowed so the class still loads; each later Send then fails inside
            // its own catch and stores "0".
            System.out.println("+++ 'bdmiintf.dll' NOT FOUND.  DMI NOT supported !");
            bLibraryFlag = false;
        }

    }
}
