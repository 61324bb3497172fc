/*
 * Panel for a single node's disks, filled by DiskDV. The constructor runs jbInit to place the
 * title, timestamp, column header, problem text area and help button, along with an empty scroll
 * pane. Each AddElements call sets the title, builds a new PanelScroll with one CmxStatusBar per
 * disk and puts a new scroll pane in the old one's slot. It replaces the problem text instead of
 * appending to it. Unlike the aggregate view, it has no node labels and uses a 60-pixel row per
 * disk.
 */
package compaq.clustermonitor.ui.cmx.disk;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.PanelScroll;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

public class DiskDvFrame extends JPanel {
  XYLayout xYLayout1 = new XYLayout();

  // The background color for all the labels and panels
  Color bkColor = new Color(240, 240, 240);

  JLabel labelTitle = new JLabel();
  JLabel labelTimestamp = new JLabel();
  JLabel labelScrollpane = new JLabel();
  JLabel labelProbinf = new JLabel();
  /**
   * AddElements replaces this pane each time, so the field always refers to the pane currently
   * added.
   */
  JScrollPane scrollPane1 = new JScrollPane();

  JTextArea textArea1 = new JTextArea();
  // vertical scrollbar as needed (20), no horizontal scrollbar (31)
  JScrollPane textAreaScroll = new JScrollPane(textArea1, 20, 31);

  //PanelScroll disk table for better visualization
  PanelScroll paneScroll;

  JButton helpButton = new JButton();

  /**
   * Default Constructor for the DV Disk page
   */
  public DiskDvFrame() {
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
   * AddElements - adds disk elements on the panel
   * @param vDisks - the disk elements to show
   * @param thresholds - the thresholds of the node
   * @param ResourceStatus - the internal status of the resource
   * @param sProblems - the problem description
   * @param sNodeName - the name of the node
   * @param sClusterName - the name of the cluster
   */
  protected void AddElements(Vector vDisks, NodeThresholds thresholds, 
                             InternalStatus ResourceStatus, String sProblems, 
                             String sNodeName, String sClusterName) {

    String sTitle = new String("Disks on Node ".concat(String.valueOf(
                                                           sNodeName)).concat(
        String.valueOf(" of Cluster ")).concat(String.valueOf(sClusterName)));
    labelTitle.setText(sTitle);

    // Empties the previous panel before it is replaced.
    if (paneScroll != null) {
      paneScroll.removeAll();
      paneScroll.invalidate();
    }

    // Height is 60 pixels per disk; four disks give 240.
    paneScroll = new PanelScroll(vDisks.size() * 60);
    paneScroll.setBackground(bkColor);

    // The size comes from the pane about to be removed, so the new pane keeps the same dimensions.
    int scWideth = scrollPane1.getViewport().getExtentSize().width;
    int scHeight = scrollPane1.getViewport().getExtentSize().height;

    paneScroll.setSize(scWideth, vDisks.size() * 60);

    paneScroll.setBackground(Color.white);

    // Bars are added in the order of vDisks, which DiskDV has already sorted.
    for (int i = 0; i < vDisks.size(); i++) {
      paneScroll.add(new CmxStatusBar("DISK", (DiskElem) vDisks.elementAt(i), 
                                      thresholds, ResourceStatus));
    }

    // Removing the old pane first keeps only one pane at these constraints.
    remove(scrollPane1);

    scrollPane1 = new JScrollPane(paneScroll, 20, 31);

    scrollPane1.setSize(scWideth, scHeight);
    this.add(scrollPane1, new XYConstraints(30, 118, 333, 291));

    // Replaces the whole problem text on every call instead of appending to it.
    textArea1.setText(sProblems);

    // Makes the layout position the newly added pane right away.
    validate();
    doLayout();
  }

  /**
   * Component initialization
   */
  protected void jbInit() throws Exception {
    // The scroll pane constraints here must match those in AddElements, which swaps the pane into
    // the same slot.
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
