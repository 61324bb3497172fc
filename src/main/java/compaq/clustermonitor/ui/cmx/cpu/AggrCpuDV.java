/*
 * Shows live CPU data for every node of one cluster in a single applet. initialize reads two
 * parallel lists of node names and addresses from the applet parameters and registers for replies
 * on sResponseId. It then puts an empty AggrCpuNodeData for each node into nodeTable and fires one
 * "GetData" request per node. Each reply in eventOccurred replaces that node's entry and redraws
 * the whole frame from the lists and the table. stop sends "StopData" for each node and then
 * removes the sink. frame is created in init, so replies must not be handled before init has run.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import javax.swing.ImageIcon;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.DataViewerRequest;
import compaq.clustermonitor.cmx.DataViewerResponse;
import compaq.clustermonitor.cmx.DateFormater;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AggrCpuDV extends WbemApplet 
    implements NetClientListener, ActionListener {
    /**
     * Debugging
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");

    // Separator of the node name and node address lists
    public static final String NODE_LIST_SEPARATOR = ";";

    /**
     * Applet Stuff
     */
    private AggrCpuDvFrame frame;
    private ImageIcon ikon;
    /**
     * Overwritten for each node in initialize, so afterwards it holds only the last node's
     * request; stopRequest is rebuilt the same way in stop.
     */
    DataViewerRequest startRequest;
    DataViewerRequest stopRequest;
    
    // 1. All inbound parameters from applet
    private String  sScopeId;
    private String  sUserName;
    private String  sClusterName;
    private String  sClusterAddress;

    /**
     * Parallel lists: index i of sNodeNames pairs with index i of sNodeAddresses, which is why
     * initialize refuses lists of different lengths.
     */
    private Vector  sNodeNames;
    private Vector  sNodeAddresses;
    private int     numOfNodes;

    /** Keyed with the name & address 
     */
    private Hashtable nodeTable  = new Hashtable();
   
    /**
     * Every request carries this id, and the sink is registered under it, so the engine routes the
     * replies back to eventOccurred. It differs in case from the single-node viewer's id.
     */
    public static final String       sResponseId      = "compaq.clustermonitor.cpu.dataresponse";
 
    
    /**
     * Steps run in a fixed order: parse the parameters, check that both lists have the same
     * length, register the sink, seed the table, and only then fire the requests. Because the sink
     * is registered before any request goes out, no early reply is lost.
     */
    public void initialize() {
        String  sNodeName;
        String  sNodeAddress;
        int     count;
        String  key;

        // 1. Get applet params

        sScopeId      = getParameter("scopeId");
        sUserName     = getParameter("userName");
        sClusterName  = getParameter("clusterName");
        sClusterAddress  = getParameter("clusterAddress");

        sNodeName     = getParameter("nodeNames");
        sNodeAddress  = getParameter("nodeAddresses"); 

        // Empty entries vanish during parsing, for example "a;;b" becomes [a, b], so an empty name
        // or address shifts the pairing or trips the length check below.
        sNodeNames     = parseNodes(sNodeName);
        sNodeAddresses = parseNodes(sNodeAddress);

        numOfNodes = sNodeNames.size();

        // On a mismatch nothing is registered or requested and nodeTable stays empty; stop repeats
        // the same size test, so it sends no StopData either.
        if( numOfNodes != sNodeAddresses.size()) {
            DebugOutput.log(deviceDebug, 1, "AggrCpuDv.initialize: node parameter in applet mismatched : fatal");
            return ;
        }

        // 2. Register for the response from the engine
        
        setEvents();

        // Initialize the table
        
        for(count = 0; count <= numOfNodes - 1; count++) {
            sNodeName = (String)(sNodeNames.elementAt(count));
            sNodeAddress = (String)(sNodeAddresses.elementAt(count));
     
            key = new String(sNodeName + sNodeAddress);
            
            DebugOutput.log(deviceDebug, 10, "AggrCpuDv.initialize : " + "Putting key : " + key);
        
            // Every configured node gets a placeholder, so frame.update always finds an entry and
            // skips nodes that have not replied yet instead of reading null.
            nodeTable.put(key, new AggrCpuNodeData());
        }  

        // Fire an event for all nodes within the cluster

        for(count = 0; count <= numOfNodes - 1; count++) {
            sNodeName = (String)(sNodeNames.elementAt(count));
            sNodeAddress = (String)(sNodeAddresses.elementAt(count));

            startRequest = new DataViewerRequest("GetData", sScopeId,
                                                  sUserName, sClusterName,
                                                  sClusterAddress,
                                                  sNodeName,
                                                  sNodeAddress,
                                                  sResponseId);

        // One request per node is sent to the "compaq.clustermonitor.CPU" topic, and each one asks
        // for replies on sResponseId.
        InterconnectEngine.maEngine.fireEvent(
            new NetAutomationEventRequest(this,
                                          "compaq.clustermonitor.CPU",
                                          startRequest));

        DebugOutput.log(deviceDebug, 10, "AggrCpuDv.initialize : FIRED cpu event for node " + sNodeName);

        }
    } 

    public void setEvents() {
        DebugOutput.log(deviceDebug,  10,  "AggrCpuDV.setevents : adding event sink");
        InterconnectEngine.maEngine.addEventSink(this,sResponseId);
    }

    /**
     * Finds the node's entry from the name and address in the reply, stores a new filled
     * AggrCpuNodeData in its place, and redraws the panel for all nodes.
     */
    public void eventOccurred(AutomationEvent ae) {

        boolean    first = false;

        DebugOutput.log(deviceDebug, 10, "AggrCpuDv.eventOccurred");

        NetAutomationEvent event = (NetAutomationEvent) ae;
        DataViewerResponse dataResponseObj = (DataViewerResponse) event.getParameterSet();
        
        NodeThresholds          nThresholds;
        nThresholds = (NodeThresholds)dataResponseObj.getPropertiesObject();

        String nodeName;
        nodeName = dataResponseObj.getNodeName(); 

        String nodeAddress;
        nodeAddress = dataResponseObj.getNodeAddress();
       
        String key;
        key = new String(nodeName + nodeAddress);

        AggrCpuNodeData data;
        data  = (AggrCpuNodeData)nodeTable.get(key);

        // A reply whose name and address do not match a seeded key is logged and dropped, so
        // nodeTable only ever holds the nodes that were configured.
        if(data == null) {
            DebugOutput.log(deviceDebug, 10, "AggrCpuCv.eventOccured : got reply from"
                           + "bad nodename/address");
            return;
        }

        if(data.isFilled() == false)
            first = true;

        CpuData cpuObj = null; 
        cpuObj = (CpuData)dataResponseObj.getDataObject();
 
        InternalStatus          resourceStatus;
        resourceStatus= dataResponseObj.getInternalStatus();
 
        String                  sProblems;
        sProblems = dataResponseObj.getProblemDescription();

        // Fill the hashtable

        nodeTable.put(key, new AggrCpuNodeData(cpuObj, resourceStatus, nThresholds, sProblems));
         
        // The frame rebuilds its whole display from the lists and the table on every reply. With
        // three nodes, each reply redraws all the nodes that have data so far.
        frame.update(
                sNodeNames,
                sNodeAddresses,
                nodeTable,
                sClusterName);

        // Set time
        Date current = new Date();
        // The timestamp is when this applet handled the reply, formatted through DateFormater, not
        // a time taken from the CPU data.
        frame.labelTimestamp.setText(
            "Last updated : "
            + DateFormater.format(current.toString()));
    }

    /**Initialize the applet*/
    public void init() {
        super.init();
        String url = this.getCodeBase().toExternalForm();
        try{
            // If the URL is malformed, the trace is printed and ikon stays null, so the help
            // button is given no icon.
            ikon= new ImageIcon( new URL(url + "img/questionmark.gif"));
        }catch(MalformedURLException ex){
            ex.printStackTrace();
        }
        frame = new AggrCpuDvFrame();
        frame.helpButton.setIcon(ikon);
        frame.helpButton.addActionListener(this);
        getContentPane().add(frame);
        getContentPane().validate();

    }

    /**Start the applet*/
    public void start() {
        super.start();
    }

    /**Stop the applet*/
    public void stop() {
        // Stop All the RM ......

        int count;
        String  sNodeName;
        String  sNodeAddress;

        // The size test keeps the loop from running after initialize stopped on mismatched lists.
        // If initialize never ran, numOfNodes is 0, so the first test fails before the still-null
        // sNodeAddresses is read.
        for(count = 0; count <= numOfNodes - 1 && numOfNodes == sNodeAddresses.size(); count++) {
            sNodeName = (String)(sNodeNames.elementAt(count));
            sNodeAddress = (String)(sNodeAddresses.elementAt(count));

            stopRequest = new DataViewerRequest("StopData", sScopeId,
                                                  sUserName, sClusterName,
                                                  sClusterAddress,
                                                  sNodeName,
                                                  sNodeAddress,
                                                  sResponseId);

            InterconnectEngine.maEngine.fireEvent(
                   new NetAutomationEventRequest(this,
                                                "compaq.clustermonitor.CPU",
                                                stopRequest));
        }

        // The sink is removed only after the stop requests are sent, so replies keep arriving
        // until that point.
        InterconnectEngine.maEngine.removeEventSink(this, AggrCpuDV.sResponseId);
        super.stop();
    }

    /**Destroy the applet*/
    public void destroy() {
        super.destroy();
    }

    /**Show the help page*/
    public void actionPerformed(ActionEvent e) {
        // The disconnect events come here too; they go to the base applet.
        if (e.getSource() != frame.helpButton) {
            super.actionPerformed(e);
            return;
        }
        AppletContext cont=this.getAppletContext();
        String url = this.getCodeBase().toExternalForm();

        try
        {
            // Opens the aggregate CPU help topic in a new browser window; the single-node viewer
            // opens a different page.
            cont.showDocument(new URL(url + "help/en/helpidx.htm?page=CLU00410.htm&topic=Cpu Aggr Data Viewer"), "_blank");
        }catch(MalformedURLException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Splits on ";" with StringTokenizer, which drops empty tokens. A null parameter makes the
     * StringTokenizer constructor throw a NullPointerException.
     */
    private Vector parseNodes(String nodes) {
        Vector holder = new Vector();

        StringTokenizer st = new StringTokenizer(nodes, NODE_LIST_SEPARATOR);
        while(st.hasMoreElements())
            holder.addElement(st.nextToken());

        return holder;
    }
}
