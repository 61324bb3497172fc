/*
 * Builds the dialog panel for picking an IP address filter, with two rows of four text fields
 * (start and end address), and converts between those fields and an SRModel that holds default
 * values plus a list of chosen entries. getSEPanel must run first, because it creates the sr and
 * er fields that setSRModel, getSRModel, setDMSelection and clearPanelSettings read or write. OK
 * builds a model from the fields and the list, hands it to the IPRangeList given to the
 * constructor, then closes its dialog. Cancel resets the fields and the list before closing. In
 * every method, mode 1 means a from/to range, 0 means greater-than, and any other value means
 * less-than.
 */
package compaq.ui.SelectRange;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTextField;

import compaq.ui.FilterDisplayer.IPRangeList;
import compaq.ui.Utility.CtrlField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

/**
 * select and change UI for IP address selected data
 */
public class IPRange extends SelectRange{
  /**
   * Labels for the two halves of the range row; the leading spaces in END_TEXT put a gap after the
   * first address.
   */
  protected static final String START_TEXT = "IP addresses from:";
  protected static final String END_TEXT   = "    to:";

  protected static final String GREATER_TEXT = "IP addresses >";
  protected static final String LESS_TEXT = "IP addresses <";

  /**
   * Four octet fields of the start address, left to right; getSEPanel creates them.
   */
  private CtrlField sr1;
  private CtrlField sr2;
  private CtrlField sr3;
  private CtrlField sr4;

  /**
   * Four octet fields of the end address, also created in getSEPanel.
   */
  private CtrlField er1;
  private CtrlField er2;
  private CtrlField er3;
  private CtrlField er4;

  private CtrlField gt1;
  private CtrlField gt2;
  private CtrlField gt3;
  private CtrlField gt4;

  private CtrlField lt1;
  private CtrlField lt2;
  private CtrlField lt3;
  private CtrlField lt4;

  /**
   * Receives the model on OK and owns the dialog window that OK and Cancel close.
   */
  protected IPRangeList iprl;

  public IPRange(IPRangeList iprl){
	  this.iprl = iprl;
  }

  protected void init(){
	  // intentionally does nothing
  }

  /**
   * set ip range model to show select range UI
   * @param srm SRModel
   */
  public void setSRModel(SRModel srm){
	  // A null model leaves the fields and the list untouched.
	  if( srm == null )
		  return;

	  // The cast expects the default fields to be IPData. When there are no defaults, the fields
	  // keep their current text.
	  IPData defaultData = (IPData)srm.getDefaultFields();
      if( defaultData != null) {
	      sr1.setText(defaultData.getFrom1());
	      sr2.setText(defaultData.getFrom2());
	      sr3.setText(defaultData.getFrom3());
	      sr4.setText(defaultData.getFrom4());

	      er1.setText(defaultData.getTo1());
	      er2.setText(defaultData.getTo2());
	      er3.setText(defaultData.getTo3());
	      er4.setText(defaultData.getTo4());
      }

	  // Builds a fresh list model in SR-list order, so entries from an earlier model do not
	  // linger.
	  DefaultListModel lm = new DefaultListModel();
	  Vector vl = srm.getSRList();

	  for( int i=0; i<vl.size(); i++ ){
		  lm.addElement(vl.elementAt(i));
	  }
	  setListModel(lm);		
  }

  /**
   * get ip range model to show select range UI
   * @return SRModel
   */
  public SRModel getSRModel(){
	  SRModel srm = new SRModel();

	  IPData dData = null;
      
      // The current choice picks the source fields. Choice 1 reads all eight start and end fields,
      // 0 reads the greater-than fields, and any other value reads the less-than fields. The
      // choice is stored in the IPData.
      int cs = getChoiceSelected();
      
      if( cs == 1 ){
          dData = new  IPData((sr1.getText()),
                            (sr2.getText()),
                            (sr3.getText()),
                            (sr4.getText()),
                            (er1.getText()),
                            (er2.getText()),
                            (er3.getText()),
                            (er4.getText()),
                             cs);
      }else if( cs == 0 ){
          dData = new IPData((gt1.getText()),
                             (gt2.getText()),
                             (gt3.getText()),
                             (gt4.getText()),
                              cs);
      }else{	  // less than
        dData = new IPData((lt1.getText()),
                             (lt2.getText()),
                             (lt3.getText()),
                             (lt4.getText()),
                              cs);
      }
      srm.setDefaultFields(dData);
    
      // Copies the list entries into a new Vector in display order, so the model does not hold the
      // Swing list model itself.
      Vector vl = new Vector(1);
      DefaultListModel lm = (DefaultListModel)getListModel();
      for( int i=0; i<lm.getSize(); i++ ){
	      vl.addElement(lm.getElementAt(i));
      }
      srm.setSRList(vl);
      return srm;
  }

	public WbemPanel getSEPanel(String title){
		// Overrides the preferred size to a fixed 550x35 so the layout manager gives the row that
		// space.
		WbemPanel sePanel = new WbemPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(550,35);
			}
		};
		sePanel.setLayout(new GridLayout(1,2));

		// Each call makes new fields set to "000", the same value clearPanelSettings restores.
		// Fields from any earlier panel stop being read.
		sr1 = new CtrlField("000",1);
		sr2 = new CtrlField("000",1);
		sr3 = new CtrlField("000",1);
		sr4 = new CtrlField("000",1);

		er1 = new CtrlField("000",1);
		er2 = new CtrlField("000",1);
		er3 = new CtrlField("000",1);
		er4 = new CtrlField("000",1);
		
		sePanel.add( getInputPanel(START_TEXT,sr1,sr2,sr3,sr4,END_TEXT,er1,er2,er3,er4) );
		return sePanel;
	}

	public WbemPanel getGTPanel(){
		return null;
	}

	public WbemPanel getLTPanel(){
		return null;
	}

	/**
	 * Uses the same mode mapping as getSRModel in reverse. Greater-than and less-than data fill
	 * only four fields from the from octets.
	 */
	protected void setDMSelection(Object d){
		IPData data = (IPData)d;
      if( data.getSelectedDataMode() == 1 ){
	      sr1.setText(data.getFrom1());
	      sr2.setText(data.getFrom2());
	      sr3.setText(data.getFrom3());
	      sr4.setText(data.getFrom4());
                        
	      er1.setText(data.getTo1());
	      er2.setText(data.getTo2());
	      er3.setText(data.getTo3());
	      er4.setText(data.getTo4());
      }else if( data.getSelectedDataMode() == 0 ){
	      gt1.setText(data.getFrom1());
	      gt2.setText(data.getFrom2());
	      gt3.setText(data.getFrom3());
	      gt4.setText(data.getFrom4());
      }else{
	      lt1.setText(data.getFrom1());
	      lt2.setText(data.getFrom2());
	      lt3.setText(data.getFrom3());
	      lt4.setText(data.getFrom4());
      }
	}

	/**
	 * Builds IPData the same way as getSRModel, but uses the caller's option instead of the
	 * current choice.
	 */
	protected Object getDMInstance(int option){
		IPData d = null;
		if(option == 1 ){
          d = new IPData((sr1.getText()),
                            (sr2.getText()),
                            (sr3.getText()),
                            (sr4.getText()),
                            (er1.getText()),
                            (er2.getText()),
                            (er3.getText()),
                            (er4.getText()),
                             option);
		}else if(option == 0 ){
          d = new IPData((gt1.getText()),
                             (gt2.getText()),
                             (gt3.getText()),
                             (gt4.getText()),
                              option);
		}else{
          d = new IPData((lt1.getText()),
                             (lt2.getText()),
                             (lt3.getText()),
                             (lt4.getText()),
                              option);
		}
		return d;
	}

	public void performOKAction() {
		// The model is built while the fields are still live, then passed to the list, and only
		// then is the dialog closed.
		SRModel srm = getSRModel();
		iprl.addFilterChanges(srm);
		iprl.closeCriteriaDialogWindow();
	}

	public void performCancelAction() {
		// Resetting before closing means a reopened dialog starts from "000" and an empty list.
		clearPanelSettings();
		iprl.closeCriteriaDialogWindow();
	}

	/**
	 * Only the start and end fields are reset; the list is replaced by an empty model.
	 */
	protected void clearPanelSettings(){
	      sr1.setText("000");
	      sr2.setText("000");
	      sr3.setText("000");
	      sr4.setText("000");
              
	      er1.setText("000");
	      er2.setText("000");
	      er3.setText("000");
	      er4.setText("000");
		DefaultListModel lm = new DefaultListModel();
		setListModel(lm);
	}

	/**
	 * ip input panel
	 * @param labelData java.lang.String
	 * @param r1 JTextField
	 * @param r2 JTextField
	 * @param r3 JTextField
	 * @param r4 JTextField
	 * @return WbemPanel
	 */
	protected WbemPanel getInputPanel(String labelData,JTextField r1,JTextField r2,
	                                  JTextField r3,JTextField r4){
		// One left-aligned flow row: the label, then the four fields with dot labels between them,
		// so the row reads like an address.
		JLabel tl = getFWLabel(labelData);

		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);

		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);
		tPanel.add(tl);
		tPanel.add(r1);
		tPanel.add(getDotLabel());
		tPanel.add(r2);
		tPanel.add(getDotLabel());
		tPanel.add(r3);
		tPanel.add(getDotLabel());
		tPanel.add(r4);

		return tPanel;
	}

	/**
	 * ip input panel
	 * @param labelData java.lang.String
	 * @param r1 JTextField
	 * @param r2 JTextField
	 * @param r3 JTextField
	 * @param r4 JTextField
	 * @param sLabelData java.lang.String
	 * @param zr1 JTextField
	 * @param zr2 JTextField
	 * @param zr3 JTextField
	 * @param zr4 JTextField
	 * @return WbemPanel
	 */
	protected WbemPanel getInputPanel(String labelData,JTextField r1,JTextField r2,
	                                  JTextField r3,JTextField r4,String sLabelData,
	                                  JTextField zr1,JTextField zr2,
	                                  JTextField zr3,JTextField zr4){
		// Same layout as the single-address form, with a second label and address added to the
		// same flow row.
		JLabel tl = getFWLabel(labelData);
		JLabel el = getFWLabel(sLabelData);

		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);

		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);
		tPanel.add(tl);
		tPanel.add(r1);
		tPanel.add(getDotLabel());
		tPanel.add(r2);
		tPanel.add(getDotLabel());
		tPanel.add(r3);
		tPanel.add(getDotLabel());
		tPanel.add(r4);

		tPanel.add(el);
		tPanel.add(zr1);
		tPanel.add(getDotLabel());
		tPanel.add(zr2);
		tPanel.add(getDotLabel());
		tPanel.add(zr3);
		tPanel.add(getDotLabel());
		tPanel.add(zr4);

		return tPanel;
	}

	protected void performHelpAction() {
        // The help page path is built from the applet's current language and opened in a new
        // window through the "_blank" target.
        String help="ui/help/"+WbemApplet.getLanguage()+"/helpidx.htm?page=cxe00061.htm";
        WbemApplet.openUrl(help,"_blank");
	}

	protected JLabel getDotLabel(){
		// The fixed 3x20 size keeps the dot narrow between the octet fields.
		JLabel jl = new JLabel(".")
		{
			public Dimension getPreferredSize(){
				return new Dimension(3,20);
			}
		};
		jl.setForeground(Color.black);
		return jl;
	}
}
