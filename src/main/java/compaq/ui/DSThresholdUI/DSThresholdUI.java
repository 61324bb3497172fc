/*
 * Lets a user edit disk threshold settings: critical and warning thresholds, their reset values,
 * and a polling interval. Each of the four values is shown in a label that a JSlider keeps current
 * through a DSTListener, and the interval is typed into a NumField. setDiskThresholdDataModel
 * pushes a model's values into the labels and sliders. getDiskThresholdDataModel parses the labels
 * back, checks their ordering and the interval range, and shows an error dialog and throws
 * NumberFormatException when a check fails. The constructor must run first, since it creates the
 * sliders that setDiskThresholdDataModel moves.
 */
package compaq.ui.DSThresholdUI;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import compaq.datamodel.DiskThresholdDataModel;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.NumField;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Vector;

public class DSThresholdUI extends WbemPanel{
	
	private JLabel			criticalValue = null;
	private JLabel			criticalReset = null;
	private JLabel 			warningValue = null;
	private JLabel 			warningReset = null;
	private NumField		intervalValue = null;
	private DiskThresholdDataModel dtSets = null;
		
	private JSlider			cvJSlider;
	private JSlider			crJSlider;
	private JSlider			wvJSlider;
	private JSlider			wrJSlider;
	
	/**
	 * Starting slider positions; the constructor builds the sliders before any model arrives, so
	 * they start at 10.
	 */
	private int cvInit = 10;
	private int crInit = 10;
	private int wvInit = 10;
	private int wrInit = 10;
	
	

	public DSThresholdUI(){

			this.setLayout(new BorderLayout());
			this.add(getMainPanel() , BorderLayout.NORTH);
			this.add(getIntervalPanel(), BorderLayout.CENTER);
	}
	/**
	 * setDiskThresholdDataModel
	 */
	public void setDiskThresholdDataModel(DiskThresholdDataModel dtSets){

		// A null model leaves every label, slider and the interval field unchanged.
		if (dtSets == null){
			return;
		}
		
		String sTmp= new String();
		if(criticalValue == null){
			criticalValue = new JLabel();
		}
		cvInit = dtSets.getCritical(); 
		criticalValue.setPreferredSize(new Dimension(20,20));
		criticalValue.setText(String.valueOf(cvInit));
		if(cvJSlider != null){
			// If this changes the slider's value, its DSTListener writes the same number into the
			// label again.
			cvJSlider.setValue(cvInit);
		}	
		if(criticalReset == null){
			criticalReset = new JLabel();
		}
		crInit = dtSets.getCriticalReset();
		criticalReset.setPreferredSize(new Dimension(20,20));
		criticalReset.setText(String.valueOf(crInit));
		if(crJSlider != null){
			crJSlider.setValue(crInit);
		}		
		if(warningValue == null){
			warningValue = new JLabel();
		}
		wvInit = dtSets.getWarning();
		warningValue.setPreferredSize(new Dimension(20,20));
		warningValue.setText(String.valueOf(wvInit));
		if(wvJSlider != null){
			wvJSlider.setValue(wvInit);
		}	
		if(warningReset == null){
			warningReset = new JLabel();
		}
		wrInit = dtSets.getWarningReset();
		warningReset.setPreferredSize(new Dimension(20,20));
		warningReset.setText(String.valueOf(wrInit));
		if(wrJSlider != null){
			wrJSlider.setValue(wrInit);
		}		if(intervalValue == null){
			// getIntervalPanel normally creates this field in the constructor, so this branch only
			// runs if it has not.
			intervalValue = new NumField("300");
		}
		intervalValue.setText(String.valueOf(dtSets.getInterval()));

	} // end setDiskThresholdDataModel


	/**
	 * getDiskThresholdDataModel
	 */
	public DiskThresholdDataModel getDiskThresholdDataModel(){
String sTmp= null;
	Integer iTmp;
		//check validation for business logic
		int ctv;
		int crv;
		int wtv;
		int wrv;

		String errorMessage=null;
		
		// Values come from the labels, which only the sliders and setDiskThresholdDataModel write,
		// not the user.
		sTmp = criticalValue.getText();
		iTmp = new Integer(sTmp);
		ctv = iTmp.intValue();
		sTmp = criticalReset.getText();

		iTmp = Integer.valueOf(sTmp);
		crv = iTmp.intValue();
		sTmp = warningValue.getText();
		iTmp = Integer.valueOf(sTmp);
		wtv = iTmp.intValue();
		sTmp = warningReset.getText();
		iTmp = Integer.valueOf(sTmp);
		wrv = iTmp.intValue();

		// Example: critical 50, critical reset 60, warning 70, warning reset 40 gives "Critical
		// reset value and warning threshold value should be less than critical threshold value."
		if (ctv < crv)
			errorMessage = "Critical reset value";
		
		if (ctv < wtv) {
			if (errorMessage == null)
				errorMessage = "Warning threshold value";
			else if (ctv > wrv)
				errorMessage += " and warning threshold value";
			else
				errorMessage += ", warning threshold value";
		}
		
		if (ctv < wrv) {
			if (errorMessage == null)
				errorMessage = "Warning reset value";
			else{
				// A warning reset clause is appended only when an earlier clause has already
				// started the message.
				if (ctv < wtv || ctv < crv)
					errorMessage += " and warning reset value";
			}
		}
			
		if (errorMessage != null){
			errorMessage += " should be less than critical threshold value.";
			messageBox(errorMessage,400);
			// The exception tells the caller that validation failed after the dialog was shown,
			// and the model is left untouched.
			throw new NumberFormatException();
		}
		
		// This check runs only once all values are below the critical threshold.
		if (wtv < wrv) {
			errorMessage = "Warning reset value should be less than warning threshold value.";
			messageBox(errorMessage,400);
			throw new NumberFormatException();
		}
		
		int iValue = 0;
		sTmp = intervalValue.getText();
		// An empty interval is rejected before parsing; other non-numeric text would make
		// Integer.valueOf throw without a dialog.
		if(sTmp.equals("")) {
			messageBox("Valid interval range is 5 - 86400 seconds.",300);
			throw new NumberFormatException();
		}
		iTmp = Integer.valueOf(sTmp);
		iValue = iTmp.intValue();
		// Both bounds are accepted: 5 and 86400 pass, while 4 and 86401 fail.
		if (iValue < 5 || iValue > 86400) {
			messageBox("Valid interval range is 5 - 86400 seconds.",300);
			throw new NumberFormatException();
		}
			
		// The model passed to setDiskThresholdDataModel is not kept, so this field's own model is
		// created on the first successful call and reused afterwards.
		if(dtSets == null){
			dtSets = new DiskThresholdDataModel();
		}	

		dtSets.setCritical(ctv);
		dtSets.setCriticalReset(crv);
		dtSets.setWarning(wtv);
		dtSets.setWarningReset(wrv);
		dtSets.setInterval(iValue);
		
		return dtSets;
	} // end getDiskThresholdDataModel
	
	public void messageBox(String msg,int width)
	{
	    // An empty message shows no dialog.
	    if (msg.length()>0)
	    {
			Vector dataModel = new Vector(4);
		    dataModel.addElement("OK");
		    dataModel.addElement("Error");
		    dataModel.addElement(msg);
		    dataModel.addElement(new Integer(width));

		    //get a frame 
		    Component comp=this;
			// Climbs the parent chain to the enclosing Frame, which owns the dialog.
			while(!(comp instanceof Frame))
				comp=comp.getParent();	
		    
		    MessageDialog md = new MessageDialog((Frame)comp,dataModel);
		    			    
		    // The dialog is placed 10 pixels right of and 100 pixels below the panel's screen
		    // position, which requires the panel to be showing.
		    Point place=this.getLocationOnScreen();
		    md.setLocation(place.x+10,place.y+100);
		    md.setVisible(true);
	    }
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(680,550);
	}
	
	protected WbemPanel getMainPanel(){
		WbemPanel mPanel = new WbemPanel();
		mPanel.setLayout(new GridLayout(2,1));
		
		if(criticalValue == null){
			criticalValue = new JLabel("10");
		}
		if(criticalReset == null){
			criticalReset = new JLabel("10");
		}
		
		// Threshold sliders span 6 to 99 and reset sliders span 1 to 98.
		cvJSlider = getDSTSlider(criticalValue,6,99,cvInit,Color.red);
		crJSlider = getDSTSlider(criticalReset,1,98,crInit,Color.red);

		WbemPanel cp = getDataPanel("Critical  ",  criticalValue, cvJSlider, criticalReset, crJSlider );

		if(warningValue == null){
			warningValue = new JLabel("10");
		}
		if(warningReset == null){
			warningReset = new JLabel("10");
		}
		
		wvJSlider = getDSTSlider(warningValue,6,99,wvInit,Color.yellow);
		wrJSlider = getDSTSlider(warningReset,1,98,wrInit,Color.yellow);
		
		WbemPanel wp = getDataPanel("Warning  ", warningValue, wvJSlider, warningReset, wrJSlider);
		
		mPanel.add(cp  );  
		mPanel.add(wp);  

		return mPanel;
	}

	protected WbemPanel getDataPanel(String title, JLabel valueInfo, JSlider valueSlider, JLabel resetInfo, JSlider resetSlider){
		
		WbemPanel dPanel = new WbemPanel();
		dPanel.setLayout(new GridLayout(2,1));
		dPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));
		
		WbemPanel vp = getCellPanel("Threshold value:",valueInfo,200, valueSlider);
		
		dPanel.add(vp);
				
		WbemPanel wp = getCellPanel("Reset value:",resetInfo,200, resetSlider);
		dPanel.add(wp);

		return dPanel;
	}

	protected WbemPanel getCellPanel(String labelData, JLabel  numberField, int lWidth, JSlider js){
		
		FlowLayout lo=new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);
		
		WbemPanel lp = getFixedLN(labelData, numberField,lWidth);
		tPanel.add(lp);
		tPanel.add(js);
		
		return tPanel;
	}

	protected JSlider getDSTSlider(JLabel numberField, int minValue,int maxValue, int value, Color colorValue){
		JSlider js=new JSlider(JSlider.HORIZONTAL, minValue, maxValue, value){
			public Dimension getPreferredSize() {
					return new Dimension(400,50);
			  }
		};
		
		js.setPaintTicks(true);
		// The spacing equals the whole range, so ticks and labels appear only at the two ends,
		// such as 6 and 99.
		js.setMajorTickSpacing(maxValue-minValue);
		js.setPaintLabels(true);
		js.addChangeListener(new DSTListener(numberField));
		
		js.setForeground(colorValue);
		return js;
	}

	 
	// get Fixed size label (Component)
	protected WbemPanel getFixedLN(String text, JLabel numberField, int lWidth){
		// The anonymous panel reads this local to report a fixed preferred size of lWidth by 20.
		int w=lWidth;
		WbemPanel ln = new WbemPanel(){
			public Dimension getPreferredSize() {
					return new Dimension(w,20);
			  }
		};
		  
		ln.setLayout(new FlowLayout(FlowLayout.LEFT));
	
		JLabel jl=new JLabel(text);	
		ln.add(jl);
		ln.add(numberField);
		jl.setForeground(Color.black);
		return ln;
	}
	
	protected WbemPanel getIntervalPanel(){
		WbemPanel ip = new WbemPanel(){
			public Dimension getPreferredSize() {
					return new Dimension(540,20);
			  }
		};
		  
		ip.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel jl=new JLabel("Interval value: ");
		jl.setForeground(Color.black);
		if(intervalValue == null){
			intervalValue = new NumField("300");
		}
		
		JLabel sl=new JLabel("seconds.");
		sl.setForeground(Color.black);
		
		ip.add(jl);
		ip.add(intervalValue);
		ip.add(sl);
		
		return ip;
	}

	 /**
	  * Mirrors a slider's value into one label and turns that label's text black when attached.
	  */
	 class DSTListener implements ChangeListener {
		JLabel outField;
		
		public DSTListener(JLabel outField) {
			super();
			this.outField = outField;
			this.outField.setForeground(Color.black);
		}
		
		/* (non-Javadoc)
		 * @see com.sun.java.swing.event.ChangeListener#stateChanged(com.sun.java.swing.event.ChangeEvent)
		 */
		public void stateChanged(ChangeEvent e) {
			JSlider	js = (JSlider)e.getSource() ;
			// Runs on every value change, including ones made by setValue, so the label always
			// shows the slider's current value.
			outField.setText("" + js.getValue());
		}
	}

} // end DSThresholdUI
