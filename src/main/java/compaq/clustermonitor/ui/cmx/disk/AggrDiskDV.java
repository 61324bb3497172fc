package compaq.clustermonitor.ui.cmx.disk;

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
import compaq.clustermonitor.cmx.diskcmx.DiskData;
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

/**
 * Applet that shows the disks of every node of one cluster in a single frame (page
 * AggrDiskCmxDataViewer, opened from the cluster viewer's "Disks" label). It sends one GetData
 * request per node to the DISK CMX and merges the replies into nodeTable, as AggrCpuDV does for
 * the processors.
 */
public class AggrDiskDV
    extends WbemApplet
    implements NetClientListener, 
               ActionListener {
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
      "CmUIDiskCmxDv");
  public static final String cmxName = "DISK";

  // Separator of the node name and node address lists
  public static final String NODE_LIST_SEPARATOR = ";";

  /**
   * Kept apart from DiskDV.sResponseId, so the replies of the two viewers do not mix.
   */
  public static final String sResponseId = 
      "compaq.clustermonitor.DISK.dataresponse";

  private AggrDiskDvFrame frame;
  private ImageIcon ikon;

  String sScopeId, sUserName, sClusterName, sClusterAddress;

  // Node names and addresses, paired by position
  private Vector sNodeNames = new Vector();
  private Vector sNodeAddresses = new Vector();

  /**
   * Keyed with the node name followed by its address.
   */
  private Hashtable nodeTable = new Hashtable();

  /**
   * Reads the parameters, puts an empty entry for every node into nodeTable, registers for the
   * replies and fires one GetData per node. Nothing is sent when the two node lists differ in
   * length.
   */
  public void initialize() {
    sScopeId = getParameter("scopeId");
    sUserName = getParameter("userName");
    sClusterName = getParameter("clusterName");
    sClusterAddress = getParameter("clusterAddress");

    sNodeNames = parseNodes(getParameter("nodeNames"));
    sNodeAddresses = parseNodes(getParameter("nodeAddresses"));

    if (sNodeNames.size() != sNodeAddresses.size()) {
      DebugOutput.log(deviceDebug, 1, 
          "AggrDiskDV.initialize: node parameter in applet mismatched : fatal");
      sNodeNames.removeAllElements();
      sNodeAddresses.removeAllElements();
      return;
    }

    setEvents();

    for (int count = 0; count < sNodeNames.size(); count++) {
      nodeTable.put(key(count), new AggrDiskNodeData());
    }

    for (int count = 0; count < sNodeNames.size(); count++) {
      InterconnectEngine.maEngine.fireEvent(
          new NetAutomationEventRequest(this, "compaq.clustermonitor.".concat(cmxName), 
                                        request("GetData", count)));
      DebugOutput.log(deviceDebug, 10, 
          "AggrDiskDV.initialize : FIRED disk event for node " + sNodeNames.elementAt(count));
    }
  }

  /**
   * registers the applet to receive the replies of the DISK CMX.
   */
  public void setEvents() {
    InterconnectEngine.maEngine.addEventSink(this, sResponseId);
  }

  /**
   * Handles one node's reply: its entry is replaced and the whole frame is redrawn. A reply for a
   * node and address not asked for is dropped.
   */
  public void eventOccurred(AutomationEvent ae) {
    NetAutomationEvent event = (NetAutomationEvent) ae;
    DataViewerResponse dataResponseObj = 
        (DataViewerResponse) event.getParameterSet();

    String key = dataResponseObj.getNodeName() + dataResponseObj.getNodeAddress();

    if (nodeTable.get(key) == null) {
      DebugOutput.log(deviceDebug, 10, 
          "AggrDiskDV.eventOccurred : got reply from bad nodename/address");
      return;
    }

    nodeTable.put(key, 
                  new AggrDiskNodeData((DiskData) dataResponseObj.getDataObject(), 
                                       dataResponseObj.getInternalStatus(), 
                                       (NodeThresholds) dataResponseObj.getPropertiesObject(), 
                                       dataResponseObj.getProblemDescription()));

    frame.update(sNodeNames, sNodeAddresses, nodeTable, sClusterName);

    // The timestamp is the client's time when the reply was handled.
    frame.labelTimestamp.setText(
        "Last updated : ".concat(DateFormater.format(new Date().toString())));
  }

  /**
   * Method called by the browser.
   */
  public void init() {
    super.init();

    String url = getCodeBase().toExternalForm();

    try {
      ikon = new ImageIcon(new URL(url.concat("img/questionmark.gif")));
    } catch (MalformedURLException ex) {
      ex.printStackTrace();
    }

    frame = new AggrDiskDvFrame();
    frame.helpButton.setIcon(ikon);
    frame.helpButton.addActionListener(this);
    getContentPane().add(frame);
    getContentPane().validate();
  }

  public void start() {
    super.start();
  }

  /**
   * Sends StopData for each node asked for, then stops receiving replies.
   */
  public void stop() {
    for (int count = 0; count < sNodeNames.size(); count++) {
      InterconnectEngine.maEngine.fireEvent(
          new NetAutomationEventRequest(this, "compaq.clustermonitor.".concat(cmxName), 
                                        request("StopData", count)));
    }
    InterconnectEngine.maEngine.removeEventSink(this, sResponseId);

    super.stop();
  }

  public void destroy() {
    super.destroy();
  }

  /**
   * The help button opens the disk viewer's help page; any other action (the lost connection) goes to the
   * base applet.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() != frame.helpButton) {
      super.actionPerformed(e);
      return;
    }
    AppletContext cont = getAppletContext();
    String url = getCodeBase().toExternalForm();

    try {
      cont.showDocument(new URL(url.concat(
                            "help/en/helpidx.htm?page=CLU00500.htm&topic=Disk Data Viewer")), 
                        "_blank");
    } catch (MalformedURLException ex) {
      ex.printStackTrace();
    }
  }

  private String key(int count) {
    return (String) sNodeNames.elementAt(count) + (String) sNodeAddresses.elementAt(count);
  }

  private DataViewerRequest request(String type, int count) {
    return new DataViewerRequest(type, sScopeId, sUserName, sClusterName, 
                                 sClusterAddress, 
                                 (String) sNodeNames.elementAt(count), 
                                 (String) sNodeAddresses.elementAt(count), 
                                 sResponseId);
  }

  /**
   * StringTokenizer skips empty tokens, so ";a;;b;" yields two entries; a missing parameter none.
   */
  private Vector parseNodes(String nodes) {
    Vector holder = new Vector();
    if (nodes == null)
      return holder;

    StringTokenizer st = new StringTokenizer(nodes, NODE_LIST_SEPARATOR);
    while (st.hasMoreTokens())
      holder.addElement(st.nextToken());

    return holder;
  }
}
