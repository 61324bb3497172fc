/*
 * Shows live CPU data for one node of a cluster. initialize reads the node's parameters and builds
 * both the "GetData" and the "StopData" request at once. It then registers the sink on sResponseId
 * and fires the start request. Each reply in eventOccurred becomes a sorted vector of CPU
 * elements, which CpuDataFrame.AddElements shows with the thresholds, internal status and problem
 * text. stop sends the stop request that was built earlier and then removes the sink. frame comes
 * from init, so replies must arrive after init has run.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;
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
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class CpuDV extends WbemApplet implements NetClientListener, ActionListener {
    /**
     * Debugging
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");

    /**
     * Applet Stuff
     */
    CpuDataFrame frame;

    private ImageIcon ikon;
    DataViewerRequest startRequest;
    DataViewerRequest stopRequest;
    
    String            sScopeId;
    String            sUserName;
    String            sClusterName;
    String            sClusterAddress;
    String            sNodeName; 
    String            sNodeAddress;
    
    /**
     * Differs from the aggregate viewer's id only in case, so each viewer gets only the replies to
     * its own requests.
     */
    public static final String       sResponseId      = "compaq.clustermonitor.CPU.dataresponse";
    /**
     * Reused for every reply; eventOccurred empties it before filling it again.
     */
    Vector                  vCpus = new Vector();
    NodeThresholds          nThresholds;
    InternalStatus          resourceStatus;
    String                  sProblems = new String();

    public void initialize() {
        sScopeId      = getParameter("scopeId");
        sUserName     = getParameter("userName");
        sClusterName  = getParameter("clusterName");
        sClusterAddress  = getParameter("clusterAddress");
        sNodeName     = getParameter("nodeName");
        sNodeAddress  = getParameter("nodeAddress"); 
   
        // Both requests come from the same parameters and differ only in the command, so stop ends
        // the data flow for the same node this call started.
        startRequest = new DataViewerRequest("GetData", sScopeId,
                                             sUserName, sClusterName,
                                             sClusterAddress,
                                             sNodeName,
                                             sNodeAddress,
                                             sResponseId);
    
        stopRequest = new DataViewerRequest("StopData", sScopeId,
                                            sUserName, sClusterName,
                                            sClusterAddress,
                                            sNodeName,
                                            sNodeAddress,
                                            sResponseId);

        // The sink is registered before the request is fired, so a fast reply is not missed.
        setEvents();

        getAppletContext().showStatus("firing disk Event to get data");

        InterconnectEngine.maEngine.fireEvent(
            new NetAutomationEventRequest(this,
            "compaq.clustermonitor.CPU",
            startRequest));

        DebugOutput.log(deviceDebug, 20, "CpuDV.initialize : FIRED CPU event");
    } 

    public void setEvents() {
        DebugOutput.log(deviceDebug,  20,  "CpuDV.setevents : setting event");
        InterconnectEngine.maEngine.addEventSink(this,sResponseId);
    }

    /**
     * Every reply on sResponseId is shown, with no check of its node name or address. The reply's
     * data object must be non-null, because it is used right away in the log line.
     */
    public void eventOccurred(AutomationEvent ae) {

        NetAutomationEvent event = (NetAutomationEvent) ae;
        DataViewerResponse dataResponseObj = (DataViewerResponse) event.getParameterSet();
        CpuData cpuObj = null; 
        cpuObj = (CpuData)dataResponseObj.getDataObject();
     
        DebugOutput.log(deviceDebug, 20, "CpuDV.eventOccurred" + cpuObj.toString());
        
        nThresholds = (NodeThresholds)dataResponseObj.getPropertiesObject();
        resourceStatus = dataResponseObj.getInternalStatus();
        sProblems = dataResponseObj.getProblemDescription();

        CpuElem resourceObj;
        Enumeration enResources = cpuObj.getCpuElements();
        // Emptied first so each reply replaces the list instead of adding to the CPUs from the
        // last reply.
        vCpus.removeAllElements();
        
        while(enResources.hasMoreElements()) {
            resourceObj = (CpuElem)enResources.nextElement();
            vCpus.addElement(resourceObj);
            DebugOutput.log(deviceDebug, 20, "CpuDV.eventOccurred : getting elements" + resourceObj);
        }

        VectorArray array = new VectorArray(vCpus);
        // Sorted through the VectorArray adapter into the order CpuSortPredicate defines, the same
        // order the aggregate view uses.
        Sorting.sort(array, new CpuSortPredicate());
        vCpus = array.get();

        // Thresholds, status and problem text are also kept in fields, so the latest values stay
        // on the applet between replies.
        frame.AddElements(vCpus, nThresholds, 
                          resourceStatus, sProblems, sNodeName, sClusterName);
        
        // Set time
        java.util.Date current = new java.util.Date();
        frame.labelTimestamp.setText(
            "Last updated : "
            + DateFormater.format(current.toString()));
    }

    /**Initialize the applet*/
    public void init() {
        super.init();
        String url = this.getCodeBase().toExternalForm();
        try{
            ikon= new ImageIcon( new URL(url + "img/questionmark.gif"));
        }catch(MalformedURLException ex){
            ex.printStackTrace();
        }
        frame = new CpuDataFrame();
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
        // Uses the StopData request built in initialize, then removes the sink so no more replies
        // reach this applet.
        InterconnectEngine.maEngine.fireEvent(
            new NetAutomationEventRequest(this, "compaq.clustermonitor.CPU",
            stopRequest));
        InterconnectEngine.maEngine.removeEventSink(this,CpuDV.sResponseId);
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
            // Opens the single-node CPU help topic in a new browser window.
            cont.showDocument(new URL(url + "help/en/helpidx.htm?page=CLU00400.htm&topic=Cpu Data Viewer"), "_blank");
        }catch(MalformedURLException ex)
        {
            ex.printStackTrace();
        }
    }

}
