/*
 * Serializable record of one checkbox criterion: label, checked state, criteria id and name, and
 * an optional view type. On request it builds a new JCheckBox from these values.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JCheckBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventListener;

public class CheckboxObject implements java.io.Serializable, ListObject {
	private String checkboxString;
	private boolean checkState = false;
	private String criteriaName;
	private String criteria_id;

	/**
	 * Not set by the constructor; stays null until setViewType is called.
	 */
	private Integer viewType;
	
	/**
	 * A fixed serialVersionUID keeps serialized objects readable after recompiling this class.
	 */
	static final long serialVersionUID = 2289527875192747735L;
	
	public CheckboxObject(String s,boolean b, String cId, String cName){
		checkboxString = s;
		criteria_id = cId;
		checkState = b;
		criteriaName = cName;
	}
	public Integer getViewType() {
		return viewType;
	}

	public void setViewType(Integer vt) {
		viewType = vt;
	}

	public void setCriteriaName(String s) {
		criteriaName = s;
	}

	public String getCriteriaName() {
		return criteriaName;
	}

	public void setCheckboxString(String s){
		checkboxString = s;
	}
	public void setCheckState(boolean b){
		checkState = b;	
	}
	public void setCriteria_id(String s){
		criteria_id = s;
	}
	public String getCheckboxString(){
		return checkboxString;
	}
	public String getCriteria_id(){
		return criteria_id;
	}
	public boolean getCheckState() {
		return checkState;
	}
    public String toString() {
		 return String.valueOf("CheckboxObject: ").concat(String.valueOf(checkboxString));
	}
	/**
	 * Each call builds a new box from the current state. Toggling it changes this object only if
	 * the given listener writes back, and only an ItemListener is attached; other listener types
	 * are ignored.
	 */
	public Component getVisualComponent (EventListener evListener) {
		JCheckBox cb = new JCheckBox(checkboxString,getCheckState());
		cb.setBackground(Color.white);
		Dimension pSize = cb.getPreferredSize();
		// Keeps the natural width but fixes the height at 15 pixels.
		cb.setPreferredSize(new Dimension(pSize.width, 15));
		if(evListener instanceof java.awt.event.ItemListener) {
			cb.addItemListener((java.awt.event.ItemListener)evListener);
		}
		return cb;
	}

	

}
