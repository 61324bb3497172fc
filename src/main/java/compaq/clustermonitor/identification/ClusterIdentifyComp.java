package compaq.clustermonitor.identification;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 * <code>ClusterIdentifyComp</code> is the component responsible for determining
 * if the Device is a "Cluster".
 */
public class ClusterIdentifyComp extends ManagementAutomatableAdapter implements ConstructionStateListener {

    /**
     * serializable
     */
    static final long serialVersionUID = 5738092277051910032L;

    /**
     * Debug Output facility.
     */

    public static DebugSubsystem deviceDebug = null;

    // the device being identified
    transient Device device = null;

    // created by the component if the device is a Cluster
    transient ClusterIdentification clusterIdent = null;

    // static method
    static {
        // Get the Debug Output
        deviceDebug = DebugOutput.getDebugSubsystem("CmIdentification");
        DebugOutput.log(deviceDebug, 10, "ClusterIdentifyComp.static initializer");
    }

    /**
     * Start the Component.
     * must override and call so ConstructionStateListener takes effect
     */
    public void start() {
        DebugOutput.log (deviceDebug, 10,"ClusterIdentifyComp.start()");
        super.start();
        // Listeners are added after super.start() and removed before super.stop(), so callbacks
        // only arrive while the component is started.
        getConstruction().addConstructionStart(this);
        getConstruction().addConstructionEnd(this);
    }

    /**
     * Stop the Component.
     * must override and call so ConstructionStateListener takes effect
     */
    public void stop() {
        DebugOutput.log (deviceDebug, 10,"ClusterIdentifyComp.stop()");
        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);
        super.stop();
    }

    /**
     * Construction State listener implementation.
     * called when a construction starts
     */
    public void constructionStarting(ConstructionStateEvent cse)
    {
        DebugOutput.log (deviceDebug, 5,"ClusterIdentifyComp.constructionStarting()");
    }

    /**
     * Construction State listener implementation.
     * Invoked when object is constructed.
     */
    public void constructionCompleted(ConstructionStateEvent cse) {
        DebugOutput.log (deviceDebug, 5,"ClusterIdentifyComp.constructionCompleted()");
    }

    /**
     * Destroy function for ManagementAutomatable
     */
    public void destroy() {
       DebugOutput.log (deviceDebug, 10,"ClusterIdentifyComp.destroy()");
    }

    /*
        ------------------------------------
        Component helper functions
        ------------------------------------
    */

    /**
     * Implements the return of the running device for the Component
     *
     * @return return the value of <code>device</code>
     */
    public Device getDevice() {
        // Reads the device name for the log, so a device must be set first.
        DebugOutput.log (deviceDebug, 10,"ClusterIdentifyComp.getDevice(" + device.getDeviceName() + ")");
        return ( device );
    }

    /**
     * Sets the running device for the Component
     */
    public void setDevice( Device dev ) {
        // dev must not be null, because its name is read before it is stored.
        DebugOutput.log (deviceDebug, 10,"ClusterIdentifyComp.setDevice(" + dev.getDeviceName() + ")");
        this.device =  dev;
        // reset the clusterIdent, it is now invalid
        this.clusterIdent = null;
    }

    /**
     * Implements the abstract method for ManagementAutomatable
     *
     * @return Name of Component
     */
   public String ComponentName() { return new String("ClusterIdentifyComp"); }


    /**
     * Construct a new instance of the ClusterIdentifyComp
     */
    public ClusterIdentifyComp () {
        DebugOutput.log( deviceDebug, 10, "ClusterIdentifyComp.ClusterIdentifyComp()" );
    }

/*
        ------------------------------------
        Strategy helper functions
        ------------------------------------
 */
    /**
     * Determine the state of the Device.  Assumes the device is fully populated and ready for
     * determination of a specific Device type.
     * 1.  DEVICE goes to true if the Device is a Cluster.
     * 2.  DEVICE goes to false if the Device is not a Cluster.
     *  i.e., UNKNOWN == true
     *
     * @param override   No override currently
     * @return true or false <code>boolean</code>.
     */
    public boolean determineOutputState( boolean override )
    {
        boolean result = true;  // ASSUME the best
        try
            {
            if ( device.getProductType() != 6 ) // 6 is the cluster product type
                {
                clusterIdent = new ClusterIdentification();
                if ( clusterIdent.isaCluster(device) != 0 )
                    {
                    if ( clusterIdent.isaClusterMember() != 0 )
                       {
                        return ( false );  // bail here, neither a cluster nor a member node.
                        }
                    else
                        {
                        // Identification continues on the returned cluster device, which replaces
                        // device. The product type is written back only when it differs.
                        device = clusterIdent.getClusterDev();
                        clusterIdent = clusterIdent = new ClusterIdentification(device); // probably don;t need to create a new instance
                        if ( device.getProductType() != 6 )
                            {
                            device.setProductType(6); // set the product type to cluster
                            device.update();
                            }
                        }
                    }
                else // it is not identified as a Cluster, but as some other device
                    {
                    device.setProductType(6); // set the product type to cluster
                    device.update();
                    }
                }

            // final check, override the whole thing
            if ( clusterIdent == null )
                clusterIdent = new ClusterIdentification(device);
            // Only a vendor id starting with "Microsoft" can yield true. Any other vendor yields
            // false.
            if ( clusterIdent.getClusterVendorId().startsWith("Microsoft"))
                result = clusterIdent.identifyMscsCluster();
            else
                result = false;
            }
        catch ( Exception e ) {
            // Any Exception makes the result false. Other Throwables are caught below and leave
            // the result as it was, which may still be true.
            DebugOutput.log( deviceDebug, 0, "ClusterIdentifyComp.determinOutputState: Exception " + e);
            result = false;
        }
        catch ( Throwable t ) {
        }
        return ( result );
    }
}
