/*
 * A panel with a fixed XYLayout that shows the aggregate CPU view. It holds a title, a timestamp,
 * a scrolling column of per-CPU status bars grouped by node, a read-only problem text area and a
 * help button. AggrCpuDV calls update after each reply. update rebuilds everything from scratch:
 * it makes a new PanelScroll, wraps it in a new JScrollPane, and puts that pane at the same place
 * the old one held. update is synchronized, so two calls cannot interleave their rebuilds.
 */
package compaq.clustermonitor.ui.cmx.cpu;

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
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.PanelScroll;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AggrCpuDvFrame extends JPanel {
    /**
     * Debugging
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");

    XYLayout  xYLayout1 = new XYLayout();
    Color bkColor;
  
    JLabel labelTitle = new JLabel();
    JLabel labelTimestamp = new JLabel();
    JLabel labelScrollpane =  new JLabel();
    JLabel labelProbinf =  new JLabel();
    JScrollPane scrollPane1 = new JScrollPane();
    JTextArea textArea1 = new JTextArea();
    /**
     * Wraps the problem text area with no horizontal scroll bar; jbInit turns on word wrapping so
     * long problem text stays readable.
     */
    JScrollPane textAreaScroll = new JScrollPane(textArea1,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JButton helpButton = new JButton();
    /**
     * Null until the first update; after that it holds the content of the current scroll pane.
     */
    PanelScroll  paneScroll;
   
    //Construct the frame
    public AggrCpuDvFrame() {
        bkColor = new Color(240,240,240);

        try {
            // This sets the look and feel for the whole VM, not only this panel. If it fails,
            // jbInit still runs below.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // Any exception from jbInit is only printed, so the panel may be left partly built.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Every name and address pair in the lists must have an entry in nodeTable, because a missing
    * key gives null and fails at isFilled. Nodes whose entries are still placeholders are skipped.
    */
   public synchronized void update(Vector       nodeNames,
                  Vector       nodeAddresses,
                  Hashtable    nodeTable,
                  String       sClusterName) {
    
     String                  probString = null;
     
     String  sNodeName     = null;
     Vector vCpus = new Vector();
     String sNodeAddress;
     InternalStatus          internalStatus;
     CpuData                 cpuData;
     CpuElem                 resourceObj;
     Enumeration             enResources; 
     NodeThresholds          nThresholds;

     labelTitle.setText("Cpus on all Nodes of Cluster " + sClusterName);
     textArea1.setText("");

     int size = nodeNames.size();
  
     // To free some storage to avoid being run out  

     // if you wanna go this way, you prob. have to 
     // remove the Proc Label also

     if(paneScroll != null) 
     {
        paneScroll.removeAll();
        paneScroll.invalidate();
     }

   // The height reserves 100 pixels per node whatever the CPU count, for example 3 nodes give 300.
   paneScroll = new  PanelScroll(size*100);
   // The visible size is read from the old scroll pane before it is replaced, so the new pane gets
   // the same size.
   int scWideth  = scrollPane1.getViewport().getExtentSize().width;
   int scHeight  = scrollPane1.getViewport().getExtentSize().height;
   paneScroll.setSize(scWideth, 100*size); 
   paneScroll.setBackground(Color.white);  

   int     count = 0;
   String  key;
   AggrCpuNodeData  dummyData;
   for(count=0; count <= (size - 1); count++) { 
         sNodeName = (String)(nodeNames.elementAt(count));
         sNodeAddress = (String)(nodeAddresses.elementAt(count));
    
         // Must be built the same way as in AggrCpuDV, name then address with no separator, or the
         // lookup returns null.
         key = new String(sNodeName + sNodeAddress);
         
         dummyData = (AggrCpuNodeData)nodeTable.get(key);
 
         // A node that has not replied yet gets no heading, no bars and no problem text.
         if(dummyData.isFilled() == true) {
           cpuData = dummyData.getCpuData();
           internalStatus = dummyData.getResourceStatus();
           probString = dummyData.getProbString();
           nThresholds = dummyData.getThresholds();

           DebugOutput.log(deviceDebug, 20, "AggrCpuDvFrame.update : the data is : " + cpuData.toString());

           paneScroll.add(new JLabel("Node " + sNodeName)); 
           enResources = cpuData.getCpuElements();

           while(enResources.hasMoreElements()) {
              resourceObj = (CpuElem)enResources.nextElement();
              // vCpus is shared by all nodes in this loop, so it is emptied after each node is
              // drawn to stop CPUs carrying over to the next node.
              vCpus.addElement(resourceObj);
           }
           
           VectorArray array = new VectorArray(vCpus);
           // Sorted in place through the VectorArray adapter into the order CpuSortPredicate
           // defines; get() returns the sorted Vector.
           Sorting.sort(array, new CpuSortPredicate());
           vCpus = array.get();

           for(int i = 0; i <= vCpus.size() - 1; i++) {
                  // One status bar per CPU, each drawn against the node's thresholds and internal
                  // status.
                  paneScroll.add(new CmxStatusBar("CPU", (CpuElem)vCpus.elementAt(i), 
                                           nThresholds, internalStatus));
           }

           vCpus.removeAllElements();

           // A problem string of exactly one space skips the "Node :" heading, but the space and
           // the blank lines are still appended. For a filled node, probString must be non-null.
           if(!(probString.equals(" ")))
                 textArea1.append("Node : " + sNodeName  +  "\n\n");
           textArea1.append(probString + "\n\n");
        }
     }

     // The old scroll pane is removed and a new one is added with the same constraints jbInit
     // used, so the layout stays the same across updates.
     this.remove(scrollPane1);
     scrollPane1  = new JScrollPane(paneScroll,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
     scrollPane1.setSize(scWideth, scHeight); 
     this.add(scrollPane1, new XYConstraints(30, 118, 333, 291));

     // Scroll to top

     JScrollBar sb=scrollPane1.getVerticalScrollBar();
     if (sb!=null) { 
             sb.setValue(0);
     }

    // Lays out again so the newly added scroll pane and its contents show at once.
    this.validate();
    this.doLayout();

  }

  //Component initialization
  public void jbInit() throws Exception  {
    xYLayout1.setWidth(677);
    xYLayout1.setHeight(430);
    this.setBackground(bkColor);
    labelTitle.setBackground(bkColor);
    labelTimestamp.setBackground(bkColor);
    labelScrollpane.setBackground(bkColor);
    labelProbinf.setBackground(bkColor);

    scrollPane1.setForeground(Color.white);
    labelTitle.setFont(new java.awt.Font("Arial", 1, 13));
    labelTitle.setForeground(Color.black);
    labelTitle.setText("CPUs on Node");
    labelTimestamp.setFont(new java.awt.Font("Arial", 0, 11));
    labelTimestamp.setForeground(Color.black);
    labelScrollpane.setFont(new java.awt.Font("Arial", 0, 11));
    labelScrollpane.setForeground(Color.black);
    labelScrollpane.setText("Cpu                  Utilization");
    labelProbinf.setFont(new java.awt.Font("Arial", 0, 11));
    labelProbinf.setForeground(Color.black);
    labelProbinf.setText("Problem Information");
    helpButton.setBorderPainted(false);
    helpButton.setBackground(this.bkColor);
    helpButton.setPreferredSize(new java.awt.Dimension(44, 46));

    textArea1.setWrapStyleWord(true);
    textArea1.setLineWrap(true);
    textArea1.setEditable(false);
    textAreaScroll.setBorder(new  BevelBorder(BevelBorder.LOWERED));
    textAreaScroll.updateUI();

    this.setLayout(xYLayout1);
    this.add(labelTitle, new XYConstraints(32, 19, 344, 25));
    this.add(labelTimestamp, new XYConstraints(33, 52, 271, 22));
    // Starts empty; the first update replaces it with one that holds the status bars.
    this.add(scrollPane1, new XYConstraints(30, 118, 333, 291));
    this.add(labelScrollpane, new XYConstraints(32, 80, 324, 30));
    this.add(textAreaScroll, new XYConstraints(395, 118, 272, 291));
    this.add(labelProbinf, new XYConstraints(395, 81, 192, 26));
    this.add(helpButton, new XYConstraints(592, 19, 44, 46));

    }
}
