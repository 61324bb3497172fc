/*
 * Applet that shows the disks of one node. initialize reads the scope, user, cluster and node
 * parameters and builds a GetData request and a StopData request. It registers this applet as the
 * sink for sResponseId before it fires GetData, so the reply can be received. Each response
 * reaches eventOccurred, which unpacks the disk data, thresholds, status and problem text, sorts
 * the disks and hands everything to the DiskDvFrame built in init. stop fires StopData and
 * unregisters the sink. The help button opens the help page, and any other action goes to the base
 * applet.
 */
package compaq.clustermonitor.ui.cmx.disk;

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
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to provide a Data View for disk resources.
 */
public class DiskDV
    extends WbemApplet
    implements NetClientListener, 
               ActionListener {
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
      "CmUIDiskCmxDv");
  /**
   * Appended to "compaq.clustermonitor." to name the target of both the start and stop requests.
   */
  public static final String cmxName = "DISK";
  /**
   * init replaces this with a new panel that it adds to the content pane, and the later calls use
   * that one.
   */
  DiskDvFrame frame = new DiskDvFrame();

  private ImageIcon ikon;

  DataViewerRequest startRequest, stopRequest;
  NetAutomationEventRequest netStrtReq, netStReq;

  String sScopeId, sUserName, sClusterName, sClusterAddress, sNodeName, 
         sNodeAddress;

  /**
   * The event name carried in both requests and used to add and remove the event sink; it ties
   * replies to eventOccurred.
   */
  public static final String sResponseId = 
      "compaq.clustermonitor.disk.dataresponse";

  /**
   * Reused for every event: it is cleared, refilled and then replaced by the sorted result.
   */
  Vector vDisks = new Vector();
  InternalStatus ResourceStatus;
  NodeThresholds nThresholds;
  String sProblems = new String();

  /**
   * A missing applet parameter comes back as null and goes into the requests as null.
   */
  public void initialize() {
    sScopeId = getParameter("scopeId");
    sUserName = getParameter("userName");
    sClusterName = getParameter("clusterName");
    sClusterAddress = getParameter("clusterAddress");
    sNodeName = getParameter("nodeName");
    sNodeAddress = getParameter("nodeAddress");

    // gather the parameters for fire event
    startRequest = new DataViewerRequest("GetData", sScopeId, sUserName, 
                                         sClusterName, sClusterAddress, 
                                         sNodeName, sNodeAddress, 
                                         sResponseId);
    stopRequest = new DataViewerRequest("StopData", sScopeId, sUserName, 
                                        sClusterName, sClusterAddress, 
                                        sNodeName, sNodeAddress, sResponseId);

    // start up the applet
    netStrtReq = new NetAutomationEventRequest(this, 
                                               "compaq.clustermonitor.".concat(
                                               String.valueOf(cmxName)), 
                                               startRequest);

    //register for the return event
    setEvents();
    // fire the event after registering for the response
    getAppletContext().showStatus("firing disk Event to get data");

    InterconnectEngine.maEngine.fireEvent(netStrtReq);

    System.out.println("******FIRED disk event");

    // getGraphics returns null while the panel is not displayable, so the panel is painted only
    // once it is on screen.
    Graphics g = frame.getGraphics();

    if (g != null) {
      frame.paintAll(g);
    }
  }

  //"NetClientListener"
  /**
   * registers the data viewerapp to  receive the events from the clustermonitor.
   */
  public void setEvents() {
    System.out.println("in DVDisk:setevents");
    InterconnectEngine.maEngine.addEventSink(this, sResponseId);
  }

  /**
   * Method to be called when listened for event occurs
   */
  public void eventOccurred(AutomationEvent ae) {

    System.out.println("in clustermonitor DVDisk eventOccurred");

    // fill the data returned by the applet
    NetAutomationEvent event = (NetAutomationEvent) ae;

    DataViewerResponse dataResponseObj = 
        (DataViewerResponse) event.getParameterSet();
    DiskData DiskObj = (DiskData) dataResponseObj.getDataObject();
    nThresholds = (NodeThresholds) dataResponseObj.getPropertiesObject();
    ResourceStatus = dataResponseObj.getInternalStatus();
    sProblems = dataResponseObj.getProblemDescription();

    DiskElem resourceObj;

    Enumeration enResources = DiskObj.getDiskElements();

    // Clears the list so disks from the previous response do not pile up.
    vDisks.removeAllElements();

    while (enResources.hasMoreElements()) {
      resourceObj = (DiskElem) enResources.nextElement();
      vDisks.addElement(resourceObj);
    }

    // Same sort as the aggregate view, so both views list disks in one order.
    VectorArray array = new VectorArray(vDisks);
    Sorting.sort(array, new DiskSortPredicate());
    vDisks = array.get();

    frame.AddElements(vDisks, nThresholds, ResourceStatus, sProblems, 
                      sNodeName, sClusterName);

    // The timestamp records when this response was handled on the client, not when the data was
    // gathered.
    Date current = new Date();
    frame.labelTimestamp.setText(
        "Last updated : ".concat(String.valueOf(DateFormater.format(
                                                    current.toString()))));

    Graphics g = frame.getGraphics();

    if (g != null) {
      frame.paintAll(g);
    }
  }

  // end "NetClientListener"

  /**
   * Method called by the browser.
   */
  public void init() {
    super.init();

    String url = null;
    url = getCodeBase().toExternalForm();

    try {
      ikon = new ImageIcon(new URL(String.valueOf(url).concat(
                                       String.valueOf("img/questionmark.gif"))));
    } catch (MalformedURLException ex) {
      ex.printStackTrace();
    }

    frame = new DiskDvFrame();
    frame.helpButton.setIcon(ikon);
    frame.helpButton.addActionListener(this);
    getContentPane().add(frame);
    getContentPane().validate();
  }

  /**
   * Method called by the browser.
   */
  public void start() {
    super.start();
  }

  /**
   * Method called by the browser.
   */
  public void stop() {
    // Fires StopData with the same target and response id as the start request, then removes the
    // sink registered in setEvents.
    InterconnectEngine.maEngine.fireEvent(
        new NetAutomationEventRequest(this, "compaq.clustermonitor.".concat(
                                          String.valueOf(cmxName)), stopRequest));
    InterconnectEngine.maEngine.removeEventSink(this, sResponseId);

    super.stop();
  }

  /**
   * Method called by the browser.
   */
  public void destroy() {
    super.destroy();
  }

  public void actionPerformed(ActionEvent e) {
    // The disconnect events come here too; they go to the base applet.
    if (e.getSource() != frame.helpButton) {
      super.actionPerformed(e);
      return;
    }
    // Opens the disk help topic from the code base in a new browser window ("_blank").
    AppletContext cont = getAppletContext();

    String url = null;
    url = getCodeBase().toExternalForm();

    try {
      cont.showDocument(new URL(String.valueOf(url).concat(
                                    String.valueOf(
                                        "help/en/helpidx.htm?page=CLU00500.htm&topic=Disk Data Viewer"))), 
                        "_blank");
    } catch (MalformedURLException ex) {
      ex.printStackTrace();
    }
  }
}
