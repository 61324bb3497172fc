/*
 * Shows the disks of every node in a cluster on one panel, with one status bar per disk grouped
 * under a label for each node, next to a text area of problem reports. The constructor calls
 * jbInit, which places the fixed labels, the help button and an empty scroll pane, and it must run
 * before update. update makes two passes. The first pass looks up each node's AggrDiskNodeData,
 * sorts that node's disks and stores them in NodeDiskData holders while it appends problem text
 * and counts disks. The second pass builds a new PanelScroll from those holders and puts a new
 * scroll pane in the old one's slot. update is synchronized, so two calls cannot interleave the
 * removal and rebuilding of the shared panel fields.
 */
package compaq.clustermonitor.ui.cmx.disk;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.PanelScroll;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AggrDiskDvFrame extends JPanel {
  /**
   * Debug channel that update logs to at level 20. DiskDV uses the same subsystem name, so both
   * views log to one channel.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
      "CmUIDiskCmxDv");

  /**
   * Absolute-position layout. Every child is placed with XYConstraints, and jbInit fixes the panel
   * at 677 by 430.
   */
  XYLayout xYLayout1 = new XYLayout();

  // The background color for all the labels and panels
  Color bkColor = new Color(240, 240, 240);

  JLabel labelTitle = new JLabel();
  JLabel labelTimestamp = new JLabel();
  JLabel labelScrollpane = new JLabel();
  JLabel labelProbinf = new JLabel();
  /**
   * update replaces this field with a new pane each time, so the field always points at the pane
   * currently added; remove(scrollPane1) depends on that.
   */
  JScrollPane scrollPane1 = new JScrollPane();

  JTextArea textArea1 = new JTextArea();
  // vertical scrollbar as needed (20), no horizontal scrollbar (31)
  JScrollPane textAreaScroll = new JScrollPane(textArea1, 20, 31);

  //PanelScroll disk table for better visualization
  PanelScroll paneScroll;

  JButton helpButton = new JButton();

  /**
   * Keeps one node's sorted disk list together with its name, status and thresholds. The second
   * pass of update can then draw the nodes after totalDisks is known and the panel height is
   * fixed.
   */
  class NodeDiskData {
    private Vector vDisks; //the vector that holds the DiskElems
    private String nName; //the name of the node
    private InternalStatus internalStatus;
    private NodeThresholds nThresholds;

    public NodeDiskData(Vector vDisks, String nName, 
                        InternalStatus internalStatus, 
                        NodeThresholds nThresholds) {
      this.vDisks = vDisks;
      this.nName = nName;
      this.internalStatus = internalStatus;
      this.nThresholds = nThresholds;
    }

    public Vector getDisks() {
      return vDisks;
    }

    public String getNodeName() {
      return nName;
    }

    public InternalStatus getInternalStatus() {
      return internalStatus;
    }

    public NodeThresholds getNodeThresholds() {
      return nThresholds;
    }
  }

  /**
   * Default Constructor for the DV Disk page
   */
  public AggrDiskDvFrame() {
    try {
      UIManager.setLookAndFeel(
          "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Preconditions: nodeNames and nodeAddresses have the same length and are index-aligned, and
   * nodeTable holds an entry for every name+address key built from them.
   */
  public synchronized void update(Vector nodeNames, Vector nodeAddresses, 
                                  Hashtable nodeTable, String sClusterName) {

    String probString = null;
    String sNodeName = null;

    InternalStatus internalStatus = null;
    NodeThresholds nThresholds = null;
    NodeDiskData ndData;

    Vector vDisks = new Vector();
    Vector vNodes = new Vector();
    int totalDisks = 0;

    // String.valueOf turns a null cluster name into the text "null" instead of throwing.
    labelTitle.setText(
        "Disks on all Nodes of Cluster ".concat(String.valueOf(sClusterName)));
    textArea1.setText("");

    int size = nodeNames.size();

    // Empties the panel from the previous call before a new one replaces it.
    if (paneScroll != null) {
      paneScroll.removeAll();
      paneScroll.invalidate();
    }

    for (int count = 0; count <= size - 1; count++) {
      sNodeName = (String) nodeNames.elementAt(count);

      String sNodeAddress = (String) nodeAddresses.elementAt(count);
      // The key is the node name followed directly by the address, with no separator; for example
      // "nodeA" and "addr1" give "nodeAaddr1".
      String key = new String(String.valueOf(sNodeName).concat(String.valueOf(sNodeAddress)));

      AggrDiskNodeData dummyData = (AggrDiskNodeData) nodeTable.get(key);

      // Entries made with the no-argument constructor report false here, and such a node is
      // skipped entirely: it gets no label, no disks and no problem text.
      if (dummyData.isFilled()) {
        DiskData diskData = dummyData.getDiskData();
        internalStatus = dummyData.getResourceStatus();
        probString = dummyData.getProbString();
        nThresholds = dummyData.getThresholds();

        DebugOutput.log(deviceDebug, 20, 
            "AggrdiskDvFrame.update : the data object is ".concat(
            String.valueOf(diskData.toString())));

        Enumeration enResources = diskData.getDiskElements();
        DiskElem resourceObj;

        // vDisks is empty here because it gets a fresh Vector after each node, so only this node's
        // disks are collected.
        while (enResources.hasMoreElements()) {
          resourceObj = (DiskElem) enResources.nextElement();
          vDisks.addElement(resourceObj);
        }

        // The JGL adapter sorts through the Vector with DiskSortPredicate, and get() hands back
        // the Vector in sorted order.
        VectorArray array = new VectorArray(vDisks);
        Sorting.sort(array, new DiskSortPredicate());
        vDisks = array.get();

        // Running total across all filled nodes, used only to size the scroll panel.
        totalDisks += vDisks.size();

        ndData = new NodeDiskData(vDisks, sNodeName, internalStatus, 
                                  nThresholds);
        vNodes.addElement(ndData);
        // A fresh Vector keeps the next node from adding its disks to the list now stored in
        // ndData.
        vDisks = new Vector();

        // A node heading is written only when the problem string is not a single space. The
        // problem string is appended either way, so a " " entry still adds a short blank
        // paragraph.
        if (!probString.equals(" ")) {
          textArea1.append("Node : ".concat(String.valueOf(sNodeName)).concat(
              String.valueOf("\n\n")));
        }

        textArea1.append(String.valueOf(probString).concat(String.valueOf("\n\n")));
      }
    }

    // Height is 40 pixels per disk; for example, nodes with 2, 0 and 5 disks give 7 * 40 = 280.
    // The node labels are not counted in this height.
    paneScroll = new PanelScroll(totalDisks * 40);

    // The visible size is read from the current pane before it is replaced, so the new pane keeps
    // the same size.
    int scWideth = scrollPane1.getViewport().getExtentSize().width;
    int scHeight = scrollPane1.getViewport().getExtentSize().height;

    paneScroll.setSize(scWideth, totalDisks * 40);
    paneScroll.setBackground(Color.white);

    // Second pass: one label per node, then that node's status bars in sorted order.
    for (int j = 0; j <= vNodes.size() - 1; j++) {
      ndData = (NodeDiskData) vNodes.elementAt(j);

      paneScroll.add(new JLabel("Node ".concat(String.valueOf(
                                    ndData.getNodeName()))));
      vDisks = ndData.getDisks();
      nThresholds = ndData.getNodeThresholds();
      internalStatus = ndData.getInternalStatus();

      for (int k = 0; k <= vDisks.size() - 1; k++) {
        paneScroll.add(new CmxStatusBar("DISK", (DiskElem) vDisks.elementAt(k), 
                                        nThresholds, internalStatus));
      }
    }

    // Removing the old pane before adding the new one at the same constraints keeps two panes from
    // being stacked in the same slot.
    remove(scrollPane1);

    scrollPane1 = new JScrollPane(paneScroll, 20, 31);

    scrollPane1.setSize(scWideth, scHeight);
    this.add(scrollPane1, new XYConstraints(30, 118, 333, 291));

    // Scrolls the new view back to the top.
    JScrollBar sb = scrollPane1.getVerticalScrollBar();

    if (sb != null) {
      sb.setValue(0);
    }

    // Makes the layout position the newly added pane at once.
    validate();
    doLayout();
  }

  /**
   * Component initialization
   */
  public void jbInit() throws Exception {
    // The constraints used here for scrollPane1 must match those in update, because update swaps
    // the pane in place.
    xYLayout1.setWidth(677);
    xYLayout1.setHeight(430);
    this.setBackground(bkColor);
    labelTitle.setBackground(bkColor);
    labelTimestamp.setBackground(bkColor);
    labelScrollpane.setBackground(bkColor);
    labelProbinf.setBackground(bkColor);
    scrollPane1.setForeground(Color.white);
    labelTitle.setFont(new Font("Arial", Font.BOLD, 13));
    labelTitle.setForeground(Color.black);
    labelTitle.setText("Disks on Node");
    labelTimestamp.setFont(new Font("Arial", 0, 11));
    labelTimestamp.setForeground(Color.black);
    labelScrollpane.setFont(new Font("Arial", 0, 11));
    labelScrollpane.setForeground(Color.black);
    labelScrollpane.setText(
        "Disk                  Utilization                                 Capacity");
    labelProbinf.setFont(new Font("Arial", 0, 11));
    labelProbinf.setForeground(Color.black);
    labelProbinf.setText("Problem Information");
    helpButton.setBorderPainted(false);
    helpButton.setBackground(bkColor);
    helpButton.setPreferredSize(new Dimension(44, 46));
    textArea1.setWrapStyleWord(true);
    textArea1.setLineWrap(true);
    textArea1.setEditable(false);
    textAreaScroll.setBorder(new BevelBorder(BevelBorder.LOWERED));
    textAreaScroll.updateUI();
    this.setLayout(xYLayout1);
    this.add(labelTitle, new XYConstraints(32, 19, 344, 25));
    this.add(labelTimestamp, new XYConstraints(33, 52, 271, 22));
    this.add(scrollPane1, new XYConstraints(30, 118, 333, 291));
    this.add(labelScrollpane, new XYConstraints(32, 80, 324, 30));
    this.add(textAreaScroll, new XYConstraints(395, 118, 272, 291));
    this.add(labelProbinf, new XYConstraints(395, 81, 192, 26));
    this.add(helpButton, new XYConstraints(592, 19, 44, 46));
  }
}
