/*
 * Stacks its children in a single column of equal-height rows and reports a fixed preferred size
 * of 300 by the height given to the constructor, with a 10 by 10 minimum.
 */
package compaq.clustermonitor.ui.cmx;

import javax.swing.JPanel;
import javax.swing.UIManager;

import java.awt.Dimension;
import java.awt.GridLayout;

public class PanelScroll extends JPanel {
  Dimension preferredSize;
  Dimension minimumSize = new Dimension(10, 10);
  public Dimension getMinimumSize() {
    return minimumSize;
  }
  public Dimension getPreferredSize() {
    return preferredSize;
  }
  public PanelScroll(int height) {
    super();
    preferredSize = new Dimension(300, height);
   try {
     UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
   } catch (Exception e) {
     e.printStackTrace();
   }
   try {
     // The layout is set whether or not the look and feel could be applied.
     jbInit();
   } catch (Exception e) {
     e.printStackTrace();
   }
  }

  public void jbInit() throws Exception {
    // Zero rows with one column lets any number of children be added, each taking the full width.
    this.setLayout(new GridLayout(0,1));
  }
}
