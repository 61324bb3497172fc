package compaq.clustermonitor.ui.cmx.cpu;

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
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.PanelScroll;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

/**
 * Shows the processors of a single node, one utilization bar each, with the node's problem text
 * on the right; the same fixed layout as AggrCpuDvFrame and DiskDvFrame.
 */
public class CpuDataFrame extends JPanel {
    XYLayout xYLayout1 = new XYLayout();

    // The background color for all the labels and panels
    Color bkColor = new Color(240, 240, 240);

    JLabel labelTitle = new JLabel();
    JLabel labelTimestamp = new JLabel();
    JLabel labelScrollpane = new JLabel();
    JLabel labelProbinf = new JLabel();
    JScrollPane scrollPane1 = new JScrollPane();
    JTextArea textArea1 = new JTextArea();
    JScrollPane textAreaScroll = new JScrollPane(textArea1, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    PanelScroll paneScroll;
    JButton helpButton = new JButton();

    public CpuDataFrame() {
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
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
     * Replaces the bars and the problem text with those of a new reply.
     * @param vCpus the CpuElem of the node, in the order to show
     * @param thresholds the thresholds of the node
     * @param resourceStatus the status of each processor
     * @param sProblems the problem description
     * @param sNodeName the name of the node
     * @param sClusterName the name of the cluster
     */
    protected void AddElements(Vector vCpus, NodeThresholds thresholds,
                               InternalStatus resourceStatus, String sProblems,
                               String sNodeName, String sClusterName) {
        labelTitle.setText("CPUs on Node " + sNodeName + " of Cluster " + sClusterName);

        if (paneScroll != null) {
            paneScroll.removeAll();
            paneScroll.invalidate();
        }

        // Each processor gets 60 pixels of height.
        paneScroll = new PanelScroll(vCpus.size() * 60);
        int scWidth = scrollPane1.getViewport().getExtentSize().width;
        int scHeight = scrollPane1.getViewport().getExtentSize().height;
        paneScroll.setSize(scWidth, vCpus.size() * 60);
        paneScroll.setBackground(Color.white);

        for (int i = 0; i < vCpus.size(); i++) {
            paneScroll.add(new CmxStatusBar("CPU", (CpuElem)vCpus.elementAt(i),
                                            thresholds, resourceStatus));
        }

        // The scroll pane is replaced with the constraints it has in jbInit.
        remove(scrollPane1);
        scrollPane1 = new JScrollPane(paneScroll, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setSize(scWidth, scHeight);
        this.add(scrollPane1, new XYConstraints(30, 118, 333, 291));

        textArea1.setText(sProblems);

        validate();
        doLayout();
    }

    protected void jbInit() throws Exception {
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
        labelTitle.setText("CPUs on Node");
        labelTimestamp.setFont(new Font("Arial", 0, 11));
        labelTimestamp.setForeground(Color.black);
        labelScrollpane.setFont(new Font("Arial", 0, 11));
        labelScrollpane.setForeground(Color.black);
        labelScrollpane.setText("Cpu                  Utilization");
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
