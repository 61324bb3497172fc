package compaq.clustermonitor.ui.monitor;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>Description: This is the Alert Dialog class.</p>
 */

public class AlertDialog extends JDialog {

   //Components on the dialog
        XYLayout xYLayout1 = new XYLayout();
        Panel panel1 = new Panel();
        JButton investigateBtn = new JButton();
        JButton dismissBtn = new JButton();
        JButton helpBtn = new JButton();
        JLabel alertIconHolder = new JLabel();
        
        // A reference to the event tracker class
        RedwoodUIMonitorComponent uiComp;
        
        // A reference to the element in the alert manager list
        AlertListElement listElm;
      
        /**
         * Constructor with default dialog title.
         * @param fr the frame that the dialog is a part of.
         */
        
        public AlertDialog(Frame fr){
            // Non-modal with an empty title. Unlike the four-argument constructor, this one and
            // the other title/modality constructors never call pack(), and leave uiComp and
            // listElm null.
            this(fr,"",false);
        }
        
        /**
         * Constructor with default dialog title.
         * @param frame the parent frame
         * @param flag the modality of the dialog.
         */
        
        public AlertDialog(Frame frame, boolean flag){
            this(frame,"",flag);
        }
        
        /**
         * Constructor with a dialog title.
         * @param frame the parent frame
         * @param str the title of the dialog
         */
        
        public AlertDialog(Frame frame, String str){
            this(frame,str, false);
        }
        
        /**
         * The main constructor
         * @param frame the parent frame
         * @param str the title of the dialog
         * @param flag the modality of the dialog
         */
        
        public AlertDialog(Frame frame, String str, boolean flag) {
            super(frame, str, flag);
            try {
                jbInit();
                // If jbInit throws, this add is skipped, and the dialog is left without its panel
                // after the stack trace is printed.
                getContentPane().add(panel1);
            }
            catch(Exception ex) {
                ex.printStackTrace();
                
            }
        }
    /**
     * AlertDialog constructor
     * @param fr The frame that owns this dialog
     * @param ui A reference to the RedwoodUIMonitorComponent class
     * @param newElement the alert list element the dialog reports
     */
    public AlertDialog(Frame fr, RedwoodUIMonitorComponent ui, AlertListElement newElement) {
        super(fr, "Alert notification", false);
        // uiComp and listElm must be assigned before jbInit runs, because jbInit reads listElm to
        // choose the dialog text.
        uiComp = ui;
        listElm = newElement;
        try {
            jbInit();
            getContentPane().add(panel1);
            // pack() sizes the dialog from the 500 x 130 layout size set in jbInit.
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
            
        }
    }

    /**
     * Builds the dialog's components.
     * @exception Exception
     */
    public void jbInit() throws Exception {
        // UIManager holds the look and feel for the whole application, so this affects every Swing
        // component created afterwards, not only this dialog.
        try {
            UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
        }
        catch(Exception lafEx) {
            lafEx.printStackTrace();
        }
        xYLayout1.setWidth(500);
        xYLayout1.setHeight(130);
        panel1.setLayout(xYLayout1);

        // Initialize buttons

        panel1.add(investigateBtn, new XYConstraints(80, 60, 110, 25));
        panel1.add(dismissBtn,  new XYConstraints(210, 60, 105 , 25));
        panel1.add(helpBtn,   new XYConstraints(335, 60, 105 , 25));

        // Initialize icon holder
        panel1.add(alertIconHolder, new XYConstraints(10, 5, 40,40));
        // The path is absolute, resolved from the classpath root.
        ImageIcon alertIcon = new ImageIcon(getClass().getResource("/img/AlertIcon.gif"));
        alertIconHolder.setIcon(alertIcon);
        
        // Create the dialog text
        
        String str = "";
        // listElm is null for the dialogs built without an element, so they get the generic text.
        // getAlertBoxText returns null when the element has no new problems, so str can still be
        // null here.
        if(listElm != null)
            str = listElm.getAlertBoxText();
        else
            str = "There is a new alert added to the alert list";
        
        // Add the text canvas
        
        TextCanvas alertConvas = new TextCanvas(str);
        panel1.add(alertConvas, new XYConstraints(80, 5, 360 , 55));
        

        investigateBtn.setText("Investigate");
        investigateBtn.setSelected(true);
        // Focus moves investigate, then close, then help.
        investigateBtn.setNextFocusableComponent(dismissBtn);
        investigateBtn.addMouseListener(new AlertDialog_investigateBtn_mouseAdapter(this));
        dismissBtn.setText("Close");
        dismissBtn.setNextFocusableComponent(helpBtn);
        dismissBtn.addMouseListener(new AlertDialog_dismissBtn_mouseAdapter(this));
        helpBtn.setText("Help");
        helpBtn.addMouseListener(new AlertDialog_helpBtn_mouseAdapter(this));
        addWindowListener(new WindowCloseListener());
    }

    /**
     * This handler and the other two dereference uiComp, which only the four-argument constructor
     * sets.
     */
    void investigateBtn_mouseClicked(MouseEvent e) {
        this.dispose();
        int elementIndex = uiComp.getIndexOfListElement(listElm);
        uiComp.investigateAlert(elementIndex,false);
    }

    /**
     * Shared by the Close button and the window-closing path, so both dispose the dialog and
     * notify uiComp the same way.
     */
    private void dismiss()
    {
      this.dispose();
      if(uiComp != null)
        uiComp.dismissAlert();
    }
    
    void dismissBtn_mouseClicked(MouseEvent e) {
        dismiss();
    }
    
    void helpBtn_mouseClicked(MouseEvent e) {
        uiComp.helpAlert();
    }

    /**
     * Closing from the title bar goes through dismiss(), as the Close button does.
     */
    class WindowCloseListener extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			dismiss();
		}
	}
	
    /** 
     *  Set every object that was contained in this object to null.
     *  
     * @exception Throwable
     */	

	 
    protected void finalize() throws Throwable{
        uiComp = null;
        listElm = null;
        super.finalize();
    }

}
