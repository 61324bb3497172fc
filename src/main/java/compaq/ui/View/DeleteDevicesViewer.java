/*
 * A Swing panel with one button that deletes the rows selected in a table taken from a
 * WbemViewModel. Mouse clicks and releases on that table turn the button on only while the table
 * has rows and some are selected. Pressing it turns the button off and shows a confirmation
 * WarningDialog. On OK, a new thread collects the device keys of the selected rows and sends them
 * as a "compaq.DeleteDevicesRequest" through InterconnectEngine, then waits for a reply.
 * setDataModel must run first, because it attaches the table listener; the table reference is
 * fetched again whenever it is still null.
 */
package compaq.ui.View;

import javax.swing.JButton;
import javax.swing.JTable;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.datamodel.WbemViewModel;
import compaq.ui.MessageDialog.WarningDialog;
import compaq.ui.View.TableView.MapleTableSorter;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

public class DeleteDevicesViewer extends MaplePanel implements Serializable
{
  private final String DELETE_DEVICES_LABEL = "Delete Devices From Database";
  private final String CMD_DELETE_DEVICES = "DD";
  private Frame parentFrame = null;
  private UIBundle myStrings = null;
  private WbemViewModel viewModel;

  private JTable ceTable;
  private JButton theDeleteButton = null;

  private boolean m_bListenForEvent = false;

  transient int m_iStatusResponseId;
  

  public DeleteDevicesViewer() 
  {
    theDeleteButton = new JButton(DELETE_DEVICES_LABEL);        

    // get the label font
    Font f = new Font("Dialog", Font.BOLD, 12);
    theDeleteButton.setFont(f);
    theDeleteButton.setActionCommand(CMD_DELETE_DEVICES);      
    theDeleteButton.addActionListener(new CEListener());
    // setup the layout
    setLayout(new BorderLayout());
    add(theDeleteButton, BorderLayout.EAST);
    // The button stays off until TableMouseListener sees at least one selected row.
    theDeleteButton.setEnabled(false);
  }

  public Dimension getPreferredSize()
  {
    // determine the size of the button based on the
    // size of the text
    int w = getLabelWidth(DELETE_DEVICES_LABEL);
    // The width is the measured label plus 75 pixels and the height is fixed at 25; a label that
    // measures 200 pixels gives 275 by 25. It measures the constant English label, not the text
    // that setDataModel may set.
    return new Dimension(w+75, 25);
  }

  protected void finalize() throws Throwable
  {
System.out.println("finalize delete device viewer ");
    // Clears the references before the superclass finalizer runs.
    viewModel = null;
    ceTable = null;
    parentFrame = null;
    myStrings = null;

    super.finalize();
  }

  private int getLabelWidth(String text)
  {
    // Builds the same bold 12-point Dialog font the constructor gives the button, so the
    // measurement matches it.
    Font f = new Font("Dialog", Font.BOLD, 12);
    FontMetrics fm = this.getFontMetrics(f);
    int w = fm.stringWidth(text);

    return w;
  }

  /**
   * dm is not used. The table is found under the viewer name "MapleTable$Table" in the model. When
   * no resource bundle is found, the button keeps its English default label.
   */
  public void setDataModel(Object dm, WbemViewModel viewModel)
  {
    this.viewModel = viewModel;

    ceTable = (JTable) viewModel.getViewerUI("MapleTable$Table");        
    myStrings = viewModel.getResourceBundle("compaq.ui.View.DeleteDevicesViewer");

    // Add Maple Table listener
    addMapleTableMouseListener(ceTable);

    if (myStrings == null) return;
    theDeleteButton.setText(myStrings.getString("DeleteDevicePopup", "DeleteButton", "label"));
  }

  // sends a delete request for the selected devices and waits for the reply
  private synchronized void deleteDeviceWork()
  {
    if (ceTable == null) 
    {
      ceTable = (JTable) viewModel.getViewerUI("MapleTable$Table");        
    }
    if (ceTable == null) return;

    // An empty table gives nothing to delete, so no request is sent.
    if (ceTable.getRowCount() <= 0) return;

    // get an array of selected rows in the table
    int[] srIndices;
    srIndices = ceTable.getSelectedRows();
    // Assumes the table's model is a MapleTableSorter. Rows are read with the selection indices,
    // and the key column id comes from that model.
    MapleTableSorter ms = (MapleTableSorter)ceTable.getModel();
    // now for each selected row, create an array of device IDs lits
    // representing the selected devices
    int deletedDeviceColumnId = ms.getDeviceKeyColumnId();
    int count = srIndices.length;
    Vector devsToDelete = new Vector(count);

    if (count > 0)
    {
      int i = 0;
      // An ArrayIndexOutOfBoundsException ends the loop but keeps the IDs gathered so far. If
      // three rows are selected and the second throws, only the first ID is sent.
      try
      {
        for ( ; i < count; i++)
        {
            Vector v = ms.getRow(srIndices[i]);
            Object oKey = v.elementAt(deletedDeviceColumnId);
            Integer deviceId = (Integer)oKey;
            devsToDelete.addElement(deviceId);
        }
      }
      catch(ArrayIndexOutOfBoundsException iex)
      {}
      NetAutomationEventRequest rm = new NetAutomationEventRequest(this
                , "compaq.DeleteDevicesRequest", devsToDelete);
      

      // The delete's own thread stays blocked until a reply arrives or the 360000 timeout
      // passes. The reply may be null.
      AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 360000);
      System.out.println("Got reply " + replyEvent);
      if (replyEvent != null)
      {
        NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
      }
      // remove the selection from the table
      ceTable.removeRowSelectionInterval(srIndices[0], srIndices[count-1]);
    }
  }

  public void addNotify()
  {
    super.addNotify();
    Component c;
    // Climbs the parent chain until it reaches a Frame, which later owns the confirmation dialog;
    // the panel is expected to sit inside a Frame.
    for (c = this.getParent(); !(c instanceof Frame); c = c.getParent())
    {}
    parentFrame = (Frame)c;
  }

  public void addMapleTableMouseListener(JTable tView)
  {
      MouseAdapter mapleListener = new TableMouseListener();
      tView.addMouseListener(mapleListener);
  }

    /**
     * Keeps the delete button in step with the table selection; both click and release are
     * handled, so both events refresh the button's state.
     */
    class TableMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
		handleIt (e);
        }

        public void mouseReleased(MouseEvent e)
        {
		handleIt (e);
        }


        public void handleIt (MouseEvent e)
        {
            if (viewModel == null)
            {
                theDeleteButton.setEnabled(false);
                return;
            }
            if (ceTable == null) 
            {
                ceTable = (JTable) viewModel.getViewerUI("MapleTable$Table");        
            }
            if (ceTable == null)
            {
                theDeleteButton.setEnabled(false);
                return;
            }
            if (ceTable.getRowCount() > 0)
            {
                // get an array of selected rows in the table
                int[] srIndices;
                srIndices = ceTable.getSelectedRows();
                if (srIndices.length == 0)
                {
                   theDeleteButton.setEnabled(false);
                   return;
                }
                theDeleteButton.setEnabled(true);
                return;
            }
            // Reached when the table has no rows.
            theDeleteButton.setEnabled(false);
        }
    }


  class CEListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      if (command.equals(CMD_DELETE_DEVICES))
      {
        if (ceTable == null) 
        {
          ceTable = (JTable) viewModel.getViewerUI("MapleTable$Table");        
        }
        if (ceTable == null) return;

        if (ceTable.getRowCount() <= 0) return;

        // get an array of selected rows in the table
        int[] srIndices;
        srIndices = ceTable.getSelectedRows();
        if (srIndices.length == 0) return;

        // disable the button till the action is completed
        JButton jb = (JButton)e.getSource();
        // The button stays off while the delete runs. Only a cancel or a later mouse event on the
        // table turns it on again.
        jb.setEnabled(false);

        // The dialog data is ordered as OK label, Cancel label, title and message, followed by the
        // number 350 as the fifth element. The English defaults are used when setDataModel found
        // no resource bundle.
        Vector mypopupDM = new Vector();

        if (myStrings == null)
        {
            mypopupDM.addElement( new String("OK"));
            mypopupDM.addElement( new String("Cancel"));
            mypopupDM.addElement( new String("Delete Devices"));
            mypopupDM.addElement( new String("Are you sure you want to delete these devices?") );
        }
        else
        {
            mypopupDM.addElement(myStrings.getString("DeleteDevicePopup", "OKButton", "label"));
            mypopupDM.addElement(myStrings.getString("DeleteDevicePopup", "CancelButton", "label"));
            mypopupDM.addElement(myStrings.getString("DeleteDevicePopup", "Title", "label"));
            mypopupDM.addElement(myStrings.getString("DeleteDevicePopup", "MessageText", "label"));
        }
        mypopupDM.addElement( new Integer(350) );
        WarningDialog myWdlg = new WarningDialog(parentFrame, mypopupDM);
        Point p = getLocationOnScreen();
        // Places the dialog 300 pixels left of and 90 pixels below the panel's screen position.
        myWdlg.setLocation(p.x-300, p.y+90);
        myWdlg.setVisible(true);

        if (myWdlg.getOKState())
        {
          // deleteDeviceWork waits for the server's reply on a thread of its own, so the window
          // stays live; it is synchronized, so a second delete waits for the first one to finish.
          new Thread()
          {
            public void run()
            {
              deleteDeviceWork ();
            }
          }.start();
        }
        else
        {
          // re-enable the button
          jb.setEnabled(true);
        }
      }
    }
  }
}
