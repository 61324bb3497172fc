/*
 * Swing panel, built on SelectRange, where the user makes a list of memory filters in MB, each in
 * one of three modes: from/to range, greater than, or less than. setSRModel loads a model's
 * default entry and list into the panel, and getSRModel reads them back into a new model. The OK
 * action sends that model through MRDisplay, and Cancel clears everything. The four NumFields
 * exist only after getSEPanel, getGTPanel and getLTPanel have run, so those must come before any
 * method that sets or reads the fields.
 */
package compaq.ui.MEMRange;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTextField;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.SelectRange;
import compaq.ui.Utility.NumField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

public class MRFilter extends SelectRange {
    /**
     * Label texts for the three input panels; each field is followed by an "MB" label.
     */
    protected static final String START_TEXT = "Memory range from:";
    protected static final String END_TEXT = "    to:"; 
    protected static final String GREATER_TEXT = "Memory >";
    protected static final String LESS_TEXT = "Memory <";
    
    protected MRDisplay mrd=null;
    
    protected CriteriaDataObject cdo=null;
    protected Vector defaultSelectedList = new Vector(1);
    
    /**
     * Created by getSEPanel; null until then.
     */
    private NumField from;
    private NumField to;
    /**
     * gt is created by getGTPanel and lt by getLTPanel.
     */
    private NumField gt;
    private NumField lt;
    
    public MRFilter (MRDisplay h) {
        super();
        mrd = h;
    }
    protected void init() {
        
    }
    /**
     * A null model leaves the panel unchanged. The default entry's mode picks the visible panel,
     * and the fields of the other modes reset to "0000". For example, mode 0 with data "512" shows
     * the greater-than panel with gt at 512 and from, to and lt at 0000. With no default entry the
     * fields keep their text, but the list is still replaced.
     */
    protected void setSRModel(SRModel srm) {
        if (srm == null)
            return;
            
        // set the default fields
        RAMRange defaultData = (RAMRange)srm.getDefaultFields();
        
        if (defaultData != null) {
            if (defaultData.getSelectedDataMode() == 1) {
                makeRGPanelAlive();
                from.setText(defaultData.getFromField());
                to.setText(defaultData.getToField());
                lt.setText("0000");
                gt.setText("0000");
            } else if (defaultData.getSelectedDataMode() == 0) {
                makeGTPanelAlive();
                gt.setText(defaultData.getDataField());
                from.setText("0000");
                to.setText("0000");
                lt.setText("0000");
            } else {
                makeLTPanelAlive();
                lt.setText(defaultData.getDataField());
                from.setText("0000");
                to.setText("0000");
                gt.setText("0000");
            }
        } 
        
        // Copies the entries into a fresh DefaultListModel, so the panel list does not hold the
        // model's Vector itself.
        DefaultListModel lm = new DefaultListModel();
                
        Vector vl = srm.getSRList();
        for (int i=0; i<vl.size(); i++) {
            lm.addElement(vl.elementAt(i));
        }
        setListModel(lm);
    }
    
    /**
     * Mirrors setSRModel: the default entry is built only from the fields of the chosen mode, and
     * the list entries are copied into a new Vector.
     */
    protected SRModel getSRModel() {
        SRModel srm = new SRModel();
        
        // populate the default fields
        RAMRange dData=null;
        // Uses the same mode encoding as RAMRange: 1 is range, 0 is greater than, anything else is
        // less than.
        int cs = getChoiceSelected();
        if (cs == 1)
            dData = new RAMRange(from.getText(), to.getText(), cs);
        else if (cs == 0)
            dData = new RAMRange(gt.getText(), cs);
        else
            dData = new RAMRange(lt.getText(), cs);
        srm.setDefaultFields(dData);
        
        // get the selected objects
        Vector vl = new Vector(1);
        // The cast holds because setSRModel and clearPanelSettings only ever install a
        // DefaultListModel.
        DefaultListModel lm = (DefaultListModel)getListModel();
        
        for (int i=0; i<lm.getSize(); i++) {
            vl.addElement(lm.getElementAt(i));
        }
        srm.setSRList(vl);
        
        return srm;
    }
    
    protected WbemPanel getSEPanel(String title) {
        WbemPanel sePanel = new FromPanel();
        sePanel.setLayout(new GridLayout(1,1));
                                
        // Both bounds start at "0000" and accept at most 9 characters.
        from = new NumField("0000");
        to = new NumField("0000");
        from.setMaxLength(9);
        to.setMaxLength(9);
        sePanel.add(getInputPanel(START_TEXT, from, END_TEXT, to));

        return sePanel;
    }
    
    /**
     * Fixed preferred sizes keep each input row one line high (35 pixels).
     */
    class FromPanel extends WbemPanel {
        public Dimension getPreferredSize() {
            return new Dimension(450, 35);
        }
    }
    
    public WbemPanel getGTPanel() {
        WbemPanel sePanel = new GreaterPanel();
        sePanel.setLayout(new GridLayout(1,1));
            
        gt = new NumField("0000");
        gt.setMaxLength(9);
        
        sePanel.add(getInputPanel(GREATER_TEXT, gt));

        return sePanel;
    }
    
    class GreaterPanel extends WbemPanel {
        public Dimension getPreferredSize() {
            return new Dimension(400, 35);
        }
    }
    
    public WbemPanel getLTPanel() {
        WbemPanel sePanel = new LessPanel();
        sePanel.setLayout(new GridLayout(1,1));
                
        lt = new NumField("0000");
        lt.setMaxLength(9);
        sePanel.add(getInputPanel(LESS_TEXT, lt));
        
        return sePanel;
    }
    
    class LessPanel extends WbemPanel {
        public Dimension getPreferredSize() {
            return new Dimension(400, 35);
        }
    }
    
    /**
     * Copies a list entry back into the fields of its own mode only; the other fields keep their
     * text.
     */
    protected void setDMSelection(Object d) {
        RAMRange data = (RAMRange)d;
        if (data.getSelectedDataMode() == 1) {
            from.setText(data.getFromField());
            to.setText(data.getToField());
        } else if (data.getSelectedDataMode() == 0) {
            gt.setText(data.getDataField());
        } else {
            lt.setText(data.getDataField());
        }
    }
    
    /**
     * Creates a new RAMRange from the current text of the fields for the given mode, using the
     * same encoding as getSRModel.
     */
    protected Object getDMInstance(int option) {
        RAMRange d = null;
        if (option == 1)
            d = new RAMRange(from.getText(), to.getText(), option);
        else if (option == 0)
            d = new RAMRange(gt.getText(), option);
        else
            d = new RAMRange(lt.getText(), option);
        return d;        
    }
    
    /**
     * The model is read before the dialog closes, so the fields are still current.
     */
    protected void performOKAction() {
        SRModel srm = getSRModel();
        mrd.addFilterChanges(srm);
        mrd.closeCriteriaDialogWindow();
    }
    
    /**
     * With no dialog attached, nothing is cleared or closed.
     */
    protected void performCancelAction() {
        if (mrd != null) {
            clearPanelSettings();
            mrd.closeCriteriaDialogWindow();
        }
    }
    
    protected void performHelpAction() {
        // The help path is "ui/help/", then the language value, then the index page with its page
        // argument; it opens in a new browser window.
        String help = "ui/help/".concat(String.valueOf(WbemApplet.getLanguage()));
        help = help.concat(String.valueOf("/helpidx.htm?page=cxe00059.htm"));
        WbemApplet.openUrl(help, "_blank"); 
    }
    
    /**
     * Returns the panel to range mode with every field at "0000" and an empty list.
     */
    protected void clearPanelSettings() {
        makeRGPanelAlive();
        from.setText("0000");
        to.setText("0000");
        gt.setText("0000");
        lt.setText("0000");
        DefaultListModel lm = new DefaultListModel();
        setListModel(lm);
    }
    
    /**
     * Left-aligned row: label, the field, then an "MB" label.
     */
    protected WbemPanel getInputPanel(String labelData, JTextField field) {
        JLabel tl = getFWLabel(labelData);
        JLabel mb = getFWLabel("MB");
        FlowLayout lo = new FlowLayout();
        lo.setAlignment(FlowLayout.LEFT);
        WbemPanel tPanel = new WbemPanel();
        tPanel.setLayout(lo);
        tPanel.add(tl);
        tPanel.add(field);
        tPanel.add(mb);
        return tPanel;
    }
    
    /**
     * Two-field row: from label, field and "MB", then to label, field and "MB".
     */
    protected WbemPanel getInputPanel(String fromData, JTextField fromField, String toData, JTextField toField) {
        JLabel tf = getFWLabel(fromData);
        JLabel mb1 = getFWLabel("MB");
        JLabel tt = getFWLabel(toData);        
        JLabel mb2 = getFWLabel("MB");
        WbemPanel tPanel = new WbemPanel();
        tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tPanel.add(tf);
        tPanel.add(fromField);
        tPanel.add(mb1);
        tPanel.add(tt);
        tPanel.add(toField);
        tPanel.add(mb2);
        return tPanel;
    }

}
