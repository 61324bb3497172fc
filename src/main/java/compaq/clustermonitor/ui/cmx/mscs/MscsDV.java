/*
 * Applet that displays the state of an MSCS cluster: it asks for cluster data over the automation
 * event engine and renders the reply as four colour-coded tables. The data request is built from
 * applet parameters in initialize, which registers this applet as an event sink for sResponseId
 * and then fires a GetData request. Each reply arrives in eventOccurred, which turns nodes,
 * networks, resources and the cluster itself into table rows and row colours before passing them
 * to the MscsPanel created in init. stop fires the matching StopData request and unregisters the
 * sink, and the help button opens an online help page.
 */
package compaq.clustermonitor.ui.cmx.mscs;

import compaq.clustermonitor.mam.GlobalSymbols;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.text.JTextComponent;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.ConditionInterface;
import compaq.clustermonitor.cmx.DataViewerRequest;
import compaq.clustermonitor.cmx.DataViewerResponse;
import compaq.clustermonitor.cmx.mscscmx.MscsData;
import compaq.clustermonitor.cmx.mscscmx.MscsNetwork;
import compaq.clustermonitor.cmx.mscscmx.MscsNode;
import compaq.clustermonitor.cmx.mscscmx.MscsResource;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

public class MscsDV extends WbemApplet implements NetClientListener ,ActionListener
{
	/**
	 * Debug channel shared by every log call in this class; the messages here are all logged at
	 * level 20.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMscsCmxDv");
    private MscsPanel frame;
    private DataViewerRequest startRequest;
    private DataViewerRequest stopRequest;
    private String sScopeId;
    private String sUserName;
    private String sClusterName;
    private String sClusterAddress;
	/**
	 * Single identifier used both as the response id inside each DataViewerRequest and as the sink
	 * id registered and removed with the engine, so replies to these requests reach eventOccurred.
	 */
	public static final String sResponseId = "compaq.clustermonitor.MSCS.dataresponse";
	/**
	 * Holds the most recently fired request, either the start request from initialize or the stop
	 * request from stop.
	 */
	private NetAutomationEventRequest naer;
	private ImageIcon ikon ;
	/**
	 * Keeps the latest reply received by eventOccurred.
	 */
	private DataViewerResponse currentDvResponse;

    public void initialize() {
        sScopeId = this.getParameter("scopeId");
        sUserName = this.getParameter("userName");
        sClusterName = this.getParameter("clusterName");
        sClusterAddress = this.getParameter("clusterAddress");
        DebugOutput.log(deviceDebug,20,"MscsDv.initialize : Beginning of MSCS DV initialize");
        // Start and stop requests carry the same scope, user, cluster and response id and differ
        // only in the command, so StopData addresses the same data stream that GetData opened.
        startRequest = new DataViewerRequest("GetData", sScopeId, sUserName, sClusterName, sClusterAddress, sResponseId);
        stopRequest = new DataViewerRequest("StopData", sScopeId, sUserName, sClusterName, sClusterAddress, sResponseId);
        // Make the request for the data!!!!
        setEvents();
        getAppletContext().showStatus("firing Event to get data");
        // Build a new event to send out.
        naer = new NetAutomationEventRequest( this, "compaq.clustermonitor.MSCS" , startRequest);

        // Fire the event issued
        InterconnectEngine.maEngine.fireEvent(naer);
        DebugOutput.log(deviceDebug,20,"MscsDv.initialize : FIRED start event");
    
    }
    //
    // setEvents()
    //
    // Function to switch on receiving event messages
    //
    public void setEvents()
    {
        DebugOutput.log(deviceDebug,20,"MscsDv.setevents : setting events");
        // Registers Event Sinks
        InterconnectEngine.maEngine.addEventSink(this, sResponseId);
    }
    public void eventOccurred(AutomationEvent ae)
    {
        DebugOutput.log(deviceDebug,20,"MscsDv.eventOccurred : entered");
		String []networkTableColor;
		String []clusterTableColor;
		String []resourceTableColor;
		String []nodeTableColor;
		String [][]arBuildClusterTable;
        String [][]arBuildNodeTable;
        String [][]arBuildNetworkTable;
        String [][]arBuildResourcesTable;
        MscsTableData resourceTableData;
        MscsTableData nodeTableData;
        MscsTableData networkTableData;
        MscsTableData clusterTableData;
//
// The MSCS Object.
//
		MscsData MSCSObj;
		
        // The cast assumes every event delivered under sResponseId is a NetAutomationEvent whose
        // parameter set is a DataViewerResponse holding an MscsData object.
        NetAutomationEvent event = (NetAutomationEvent)ae;
        // Get the response from the MSCS data view
        DataViewerResponse dataResponseObj = (DataViewerResponse)event.getParameterSet();
        currentDvResponse=dataResponseObj;
//    
// Get the MSCS Data
//
		MSCSObj=(MscsData)dataResponseObj.getDataObject();
        // frame is created in init, so replies handled here rely on init having run first.
        frame.textArea1.setText(dataResponseObj.getProblemDescription());

        //
        // Allocate the table data and row colours.
        //
        arBuildClusterTable = new String[1][10];
        // Rows are sized from the reported counts while the loops below index rows by enumeration
        // position, so each enumeration must yield no more elements than its count; each row has
        // 10 slots but only the column count given to MscsTableData is filled.
        arBuildNodeTable = new String[MSCSObj.getNumberofNodes()][10];
        arBuildNetworkTable = new String[MSCSObj.getNumberofNetworks()][10];
        arBuildResourcesTable = new String[MSCSObj.getNumberofResources()][10];
        
        clusterTableColor = new String[1];
        nodeTableColor = new String[MSCSObj.getNumberofNodes()];
        networkTableColor = new String[MSCSObj.getNumberofNetworks()];
        resourceTableColor = new String[MSCSObj.getNumberofResources()];
        
        DebugOutput.log(deviceDebug,20,new String("MscsDv.eventOccurred : the MSCS object  is: "+MSCSObj.toString()));
        //
        //Resource Table
        //
        Enumeration enResources;
        enResources=MSCSObj.getResourceElements();
        int x=0;
        int y=0;
        // For each resource, y steps through columns 0 to 7: seven post-increments fill columns 0
        // to 6, the drive goes into column 7 without incrementing, and y is reset to 0 for the
        // next row, which matches the 8 columns passed below.
        while (enResources.hasMoreElements()){
            MscsResource resourceObj =(MscsResource)enResources.nextElement();
            arBuildResourcesTable[x][y++]=resourceObj.getResourceName();
            arBuildResourcesTable[x][y++]=resourceObj.getResourceCondition();
            arBuildResourcesTable[x][y++]=resourceObj.getResourceIp();
            arBuildResourcesTable[x][y++]=resourceObj.getResourceState();
            arBuildResourcesTable[x][y++]=resourceObj.getResourceGroup();
            arBuildResourcesTable[x][y++]=resourceObj.getResourceOwnerNode();
            arBuildResourcesTable[x][y++]=resourceObj.getResourceType();
            arBuildResourcesTable[x][y]=resourceObj.getResourceDrive();
            
            resourceTableColor[x]=getRowColor(resourceObj);
            x++;
            y=0;
        }
        DebugOutput.log(deviceDebug,20,"MscsDv.eventOccurred : before creating tabledata");

        resourceTableData= new MscsTableData(MSCSObj.getNumberofResources(), 8, arBuildResourcesTable,resourceTableColor);
        //
        //Network Table
        //
        Enumeration enNetwork;
        enNetwork=MSCSObj.getNetworkElements();
        x=0;
        y=0;
        // The same row-filling pattern fills six columns per network, name through description, in
        // columns 0 to 5.
        while (enNetwork.hasMoreElements()){
            MscsNetwork networkObj =(MscsNetwork)enNetwork.nextElement();
            arBuildNetworkTable[x][y++]=networkObj.getNetworkName();
            arBuildNetworkTable[x][y++]=networkObj.getNetworkCondition();
            arBuildNetworkTable[x][y++]=networkObj.getNetworkMask();
            arBuildNetworkTable[x][y++]=networkObj.getNetworkState();
            arBuildNetworkTable[x][y++]=networkObj.getNetworkRole();
            arBuildNetworkTable[x][y]=networkObj.getDescription();
            
            networkTableColor[x]=getRowColor(networkObj);
            x++;
            y=0;
        }
        networkTableData = new MscsTableData(MSCSObj.getNumberofNetworks(), 6, arBuildNetworkTable,networkTableColor);
        //
        //Node Table
        //
        Enumeration enNode;
        enNode=MSCSObj.getNodeElements();
        x=0;
        y=0;
        // Each node row holds three columns: name, condition and IP string.
        while (enNode.hasMoreElements()){
            MscsNode NodeObj =(MscsNode)enNode.nextElement();
            arBuildNodeTable[x][y++]=NodeObj.getNodeName();
            arBuildNodeTable[x][y++]=NodeObj.getNodeCondition();
            arBuildNodeTable[x][y]=NodeObj.getIpString();
            
            nodeTableColor[x]=getRowColor(NodeObj);
            x++;
            y=0;
        }
        nodeTableData = new MscsTableData(MSCSObj.getNumberofNodes(), 3, arBuildNodeTable,nodeTableColor);
        
        // enter Cluster data
        arBuildClusterTable[0][0]=MSCSObj.getClusterName();
        DebugOutput.log(deviceDebug,20,new String("MscsDv.eventOccurred : the cluster name is "+MSCSObj.getClusterName()));
        frame.label3.setText(new String("Cluster Information for :"+MSCSObj.getClusterName()));
        arBuildClusterTable[0][1]=MSCSObj.getClusterCondition();
        arBuildClusterTable[0][2]=MSCSObj.getClusterIp();
        arBuildClusterTable[0][3]=MSCSObj.getQuorumName();
        
        clusterTableColor[0]=getRowColor(MSCSObj);
        clusterTableData= new MscsTableData(1, 4, arBuildClusterTable,clusterTableColor);

        // The panel receives the clusterName applet parameter together with the four tables, while
        // label3 above shows the name reported in the data.
        frame.update(sClusterName,clusterTableData,nodeTableData,networkTableData,resourceTableData);

    }
    /**
     * Builds the panel and places it in the content pane; the help icon is loaded relative to the
     * code base, and if that URL is malformed the trace is printed and ikon stays null when set on
     * the button.
     */
    public void init()
    {
        super.init();
        frame=new MscsPanel();
        this.getContentPane().add(frame);
        String url=getCodeBase().toExternalForm();
        try{
            ikon = new ImageIcon(new URL(url + "img/questionmark.gif"));
        }
        catch(MalformedURLException ex){
            ex.printStackTrace();
        }
        frame.helpButton.setIcon(ikon);
        frame.helpButton.addActionListener(this);
    }

    public void start() {
        super.start();
    } 

    /**
     * Stops the data stream first, then unregisters the sink so that no further replies are
     * delivered to this applet, and only then hands over to the base class; it uses the
     * stopRequest built in initialize.
     */
    public void stop()
    {
		// Set event to stop the data request
		naer = new NetAutomationEventRequest(this,"compaq.clustermonitor.MSCS" , stopRequest);
		// Fire the event issued
		InterconnectEngine.maEngine.fireEvent(naer);
		
		// Remove event sink
		InterconnectEngine.maEngine.removeEventSink(this, sResponseId);
        super.stop();
    }

    public void destroy() {
        super.destroy();
    }
//
// getRowColor(ConditionInterface)
//
// Function to return the proper color, based on input condition type
//
    private String getRowColor(ConditionInterface condition){

        String temp;
        //!!!
        // Determines the color of a row in the table.
        //!!!

        int cond=condition.getIntCondition();
        // Because switch labels must be distinct, each GlobalSymbols constant here has a value
        // different from the literals 0 to 3 that share its branch.
        switch(cond){

            case 0:
            case GlobalSymbols.STATUSUNKNOWN:
                temp= new String("blue");
                return temp;

            case GlobalSymbols.STATUSNORMAL:
            case 1:
                temp= new String("green");
                return temp;

            case GlobalSymbols.STATUSMINOR:
            case 2:
                temp= new String("yellow");
                return temp;
            case GlobalSymbols.STATUSMAJOR:
            case 3:
                temp=new String("orange");
                return temp;
            case GlobalSymbols.STATUSCRITICAL:
                temp= new String("red");
                return temp;

            default:
                return new String("blue");

        }

    }
    /**
     * Handles clicks on the help button here and passes every other action event, including
     * disconnect events, to the base applet.
     */
    public void actionPerformed(ActionEvent e){
		// The disconnect events come here too; they go to the base applet.
		if (e.getSource() != frame.helpButton) {
			super.actionPerformed(e);
			return;
		}
		
		// ActionListener for the Help button.
		AppletContext cont = getAppletContext();
		String url=getCodeBase().toExternalForm();
		try{
			// Opens the help index in a new browser window ("_blank"), with the page and topic
			// passed as query parameters on a URL relative to the applet's code base.
			cont.showDocument(new URL(new String(url+"help/en/helpidx.htm?page=CLU00800.htm&topic=Mscs Data Viewer")), "_blank");
		}
		catch(MalformedURLException ex){
			ex.printStackTrace();
		}
	}
}
