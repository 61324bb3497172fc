package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.datamodel.ScheduleModel;

import java.io.Serializable;

/////////////////////////////////////////////////////////////////////////////////////////////
// Name:
//		ScheduleDataObject
//
// Description:
//		Serializable holder of a ScheduleModel together with the transient
//		UI objects that work on it.
/////////////////////////////////////////////////////////////////////////////////////////////

public class ScheduleDataObject implements Serializable {
	ScheduleModel scheduleModel;
	
	/**
	 * Transient fields are not serialized. After deserialization the adapter and dialog are null
	 * and both numbers are 0, not -1, because field initializers do not run then.
	 */
	private transient PopTopAdapter popTopAdapter;
	private transient SchedulerHotDialog hotDialog = null;
	private transient int groupListNum = -1;
	private transient int operationTypeNum = -1;
	
	/**
	 * A fixed id keeps previously serialized instances readable after compatible class changes.
	 */
	static final long serialVersionUID = -5141937299127936232L;	
	
	/**
	 * An empty model is created up front so isEmpty and toString work before any model is set.
	 */
	public ScheduleDataObject() {
		scheduleModel = new ScheduleModel();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		toString()
	//
	// Description:
	//		Returns the schedule model's description.
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public String toString() {
		return scheduleModel.toString();
	}
	
	/**
	 * Delegates to the model. After setScheduleModel(null) this and toString throw.
	 */
	public boolean isEmpty() {
		 return scheduleModel.isEmpty();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setScheduleModel(...)
	//
	// Description:
	//		Sets the model object
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setScheduleModel(ScheduleModel scheduleModel) {
		this.scheduleModel = scheduleModel;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setPopTopAdapter(...)
	//
	// Description:
	//		In order for the sentence object on the bottom to become
	//		"Scheduled" in text window we hook it to this value.
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setPopTopAdapter(PopTopAdapter popTopAdapter) {
		this.popTopAdapter = popTopAdapter;
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setHotDialog(....)
	//
	// Description:
	//		set the HotDialog which is what we shall fill with data.
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setHotDialog(SchedulerHotDialog hotDialog) {
		this.hotDialog = hotDialog;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setWhenHowToExecute()
	//
	// Description:
	//		Derives the group list and operation type numbers from the
	//		model's "when to execute" value; -1 for unknown values.
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setWhenHowToExecute() {
		// The mapping is 1 -> (group 2, op 2), 2 -> (3, 2), 3 -> (1, 2), 4 -> (1, 2); any other
		// value gives (-1, -1). With value 2, for example, getGroupList returns 3.
		int val = scheduleModel.getWhenToExecute();
		if (val == 1)
		{
			groupListNum = 2;
			operationTypeNum = 2;
		} else if (val == 2)
		{
			groupListNum = 3;
			operationTypeNum = 2;
		} else if (val == 3)
		{
			groupListNum = 1;
			operationTypeNum = 2;
		} else if (val == 4)
		{
			if (scheduleModel.getIsRecurring()) {
				operationTypeNum = 2;
			} else {
				operationTypeNum = 2;
			}
			groupListNum = 1;
		} else {
			groupListNum = -1;
			operationTypeNum = -1;
			
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getGroupList()
	//
	// Description:
	//		Returns the group list number derived from the model.
	///////////////////////////////////////////////////////////////////////////////////////////
	public int getGroupList() {
		// Recomputed from the model on every call, so the result follows any model replaced
		// through setScheduleModel.
		setWhenHowToExecute();
		return groupListNum;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getPopTopAdapter()
	//
	// Description:
	//		Returns the adapter that updates the bottom text.
	///////////////////////////////////////////////////////////////////////////////////////////
	public PopTopAdapter getPopTopAdapter() {
		return popTopAdapter;
	}
		
	public int getOperationType() {
		setWhenHowToExecute();
		return operationTypeNum;
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getScheduleModel()
	//
	// Description:
	//		Returns the model object.
	///////////////////////////////////////////////////////////////////////////////////////////
	public ScheduleModel getScheduleModel() {
		return scheduleModel;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getHotDialog()
	//
	// Description:
	//		get the HotDialog which is what we shall fill with data.
	//	
	///////////////////////////////////////////////////////////////////////////////////////////
	public SchedulerHotDialog getHotDialog() {
		return hotDialog;
	}


}
