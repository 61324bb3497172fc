/*
 * Holds only String constants: button captions, field labels and pieces of status and dialog
 * messages for the configuration screens. Many pieces start or end with a space because messages
 * are formed by joining them. For example, UnableToSave + ClusterInfo gives " Unable to save
 * Cluster information", with two spaces where the pieces meet, and ClusterList + NotFound gives "
 * Cluster list not found". The fields are implicitly public, static and final constants. Classes
 * that use them therefore keep copies of the values and must be rebuilt after one is changed.
 */
package compaq.clustermonitor.ui.configuration;

public interface  ConfigLabels
{
    // Command Labels
    public static final String SaveButton= "Save";
    public static final String HelpButton= "Help";
    public static final String NullItem = "<null>";
    public static final String YesButton = "Yes";
    public static final String NoButton = "No";
    /**
     * Both carry their own surrounding spaces, so they can go straight between two names without
     * extra padding.
     */
    public static final String AndLabel = " and ";
    public static final String CommaLabel =" , ";
    public static final String AllItems= "All";
    public static final String CancelButton = "Cancel";
    public static final String UIRHNotFound = "No response from UI Request Hanndler";
    public static final String OKButton = "OK";
    public static final String AllClusList = "All Clusters";
    public static final String ViewableClusList = "Viewable Clusters";
    public static final String AddButton = "Add >";
    public static final String AddAllButton = "Add all >>";
    public static final String RemoveButton = "Remove <";
    public static final String RemoveAllButton = "Remove all <<";
    public static final String UserLabel = "User";
    public static final String ClusterLabel = "Cluster";
    public static final String NodeLabel = "Node";
    public static final String ClusterCMXLabel = "Cluster CMX";
    public static final String NodeCMXLabel = "Node CMX";
    public static final String CMXLabel = "CMX";
    public static final String ClusterName = "Cluster Name";
    public static final String ClusterIP = "Cluster IP Address";
    public static final String NodeIP = "Node IP Address";
    public static final String networkIP = "Network IP Address";
    public static final String ContactPerson = "Contact Person";
    public static final String ContactPhone = "Contact Phone Number";
    public static final String ContactPager = "Contact Pager Number";
    public static final String ContactEmail = "Contact Email Address";
    public static final String ClusterLocation = "Cluster Location";
    public static final String Comments = "Comments";
    public static final String CustomerAssetTag = "Customer Asset Tag";
    public static final String NodeBldg = "Node Building";
    public static final String NodeRoom = "Node Room";
    public static final String NodeLoc = "Node Location";
    public static final String DialIn = "Dial In Modem Number";
    public static final String DialOut = "Dial Out Modem Number";
    public static final String AppList = "Application List";
    /**
     * CMConfig ends in a space and the list and information pieces below begin with one, so
     * CMConfig + NodeList reads "Configuration  Node list".
     */
    public static final String CMConfig = "Configuration ";
    public static final String NodeList = " Node list";
    public static final String ClusterList = " Cluster list";
    public static final String CMXList = " CMX list";
    public static final String UserList = " User list";
    public static final String VuableList = " User Viewable Cluster list";
    public static final String ClusterInfo = " Cluster information";
    public static final String NodeInfo = " Node information";
    public static final String UserProfile = " Viewable Cluster list";
    public static final String NotFound = " not found";
    public static final String UnableToSave = " Unable to save ";
    public static final String DBINUSE = ": database in use.";
    public static final String Saved = " saved.";
    public static final String MsgTitle = "Warning !";
    /**
     * MsgMessage1 ends with a space and MsgMessage2 begins with one, so text put between them
     * stays separated. The newline in MsgMessage2 and ExitMsg breaks the prompt onto a second line
     * where the display honors line breaks.
     */
    public static final String MsgMessage1 = " You have made changes to the ";
    public static final String MsgMessage2 = " Configuration tab(s).\n Do you want to save these changes before exiting ?";
    public static final String TypeError   = " should not exceed 255 characters.";
    public static final String Close       = "Closing ";
    public static final String ExitMsg     = " Do you want to save the changes you made \n to the Configuration tab(s) ?";
    public static final String DefaultHtmlTag = "ui/DefaultCmxPropertySheet?&parUseDefaults&value=true";

    /**
     * ClusterPanel shows this as its status text while waiting for replies. Its setEvents method
     * uses an identical string literal rather than this constant, so a change here does not reach
     * that call.
     */
    public static final String loadingMsg = "firing event to get data";

    // shown when a save is rejected because the database changed
    public static final String OPRejected = "Unable to save:Database updated externally.Re-enter changes.";

}
