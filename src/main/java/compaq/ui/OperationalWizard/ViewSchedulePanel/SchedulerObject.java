package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.datamodel.ScheduleModel;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.io.Serializable;

public class SchedulerObject implements Serializable {

	ScheduleDataObject dataObject;
	ViewObjectNode viewObject;	
	/**
	 * Not serialized, so it is null after deserialization until initializeSentence or setSentence
	 * runs.
	 */
	transient Sentence sentence;

	/**
	 * A fixed id keeps previously serialized instances readable after compatible class changes.
	 */
	static final long serialVersionUID = 4950012897769577049L;

	public SchedulerObject(ViewObjectNode viewNode) {
		this.viewObject = viewNode;
		dataObject = new ScheduleDataObject();
		// viewNode must not be null, since initializeSentence calls toString on it. The sentence
		// is not yet tied to dataObject, so isSelected reports false until setScheduleDataObject
		// is called.
		this.initializeSentence();
	}
	
	public SchedulerObject(ViewObjectNode viewNode, ScheduleModel scheduleModel) {
		this.viewObject = viewNode;
		// A fresh data object is still created; only its model is replaced by the one given.
		dataObject = new ScheduleDataObject();
		dataObject.setScheduleModel(scheduleModel);
		this.initializeSentence();
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		initializeSentence()
	//
	// Description:
	//		This function initializes the sentence for the class
	//		from the view name and a "Schedule" hot link.
	//			
	///////////////////////////////////////////////////////////////////////////////////////////
	public void initializeSentence() {
		
		// For example, a view whose text is "Disk" gives "Disk: " followed by a "Schedule" hot
		// link.
		String tempString  = viewObject.toString();
		tempString = tempString + ": ";
		StringObj strobj = new StringObj(tempString);
		HotLink hotLink = new HotLink("Schedule");
		sentence = new Sentence(strobj, hotLink);
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setSentence(...)
	//
	// Description:
	//		Sets the sentence object.
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setSentence(Sentence sentence) {
		this.sentence = sentence;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setScheduleDataObject(...)
	//
	// Description:
	//		Sets the upper level data class and ties the sentence to it as well.
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setScheduleDataObject(ScheduleDataObject dataObject) {
		this.dataObject = dataObject;
		// Requires a sentence. It ties the sentence to this same data object, so isSelected and
		// changeHotLink follow its model.
		sentence.setScheduleDataObject(dataObject);
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setScheduleModel()
	//
	// Description:
	//		Sets the model object
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setScheduleModel(ScheduleModel scheduleModel) {
		// Replaces the model inside the current data object, which the sentence also sees once it
		// is tied to it.
		dataObject.setScheduleModel(scheduleModel);
		
	}

	public Sentence getSentence() {
		return sentence;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getViewId()
	//
	// Description:
	//		Returns this object'view id which is of format string.  "1" 
	//
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public String getViewId() {
		return viewObject.getViewId();
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getIntViewId()
	//
	// Description:
	//		Returns this object'view id which is of format string.  "1" 
	//		as an integer	
	///////////////////////////////////////////////////////////////////////////////////////////
	public int getIntViewId() {
		// The id must be a decimal integer string: "12" gives 12. Anything else, or null, throws.
		Integer view = new Integer(getViewId());
		return view.intValue();	
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getScheduleDataObject()
	//
	// Description:
	//		returns the upper level data class
	//				
	///////////////////////////////////////////////////////////////////////////////////////////
	public ScheduleDataObject getScheduleDataObject() {
		return dataObject;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setViewObject()
	//
	// Description:
	//		Sets this object with a ViewObjectNode instance 		 
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setViewObject(ViewObjectNode viewObject) {
		// The sentence is not rebuilt here, so its text keeps the previous view name until
		// initializeSentence runs again.
		this.viewObject = viewObject;
		
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getViewObject()
	//
	// Description:
	//		Gets your view Object
	//				
	///////////////////////////////////////////////////////////////////////////////////////////
	public ViewObjectNode getViewObject(){
		return viewObject;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getGroupList()
	//
	// Description:
	//		Returns the Group list number of the data object.
	///////////////////////////////////////////////////////////////////////////////////////////
	public int getGroupList() {
		return dataObject.getGroupList();
	
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getOperationType()
	//
	// Description:
	//		Returns the Operation type of the data object.
	///////////////////////////////////////////////////////////////////////////////////////////
	public int getOperationType() {
		return dataObject.getOperationType();
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getScheduleModel()
	//
	// Description:
	//		Returns the model object of the data object.
	///////////////////////////////////////////////////////////////////////////////////////////
	public ScheduleModel getScheduleModel() {
		return dataObject.getScheduleModel();		
	}	

	
}
