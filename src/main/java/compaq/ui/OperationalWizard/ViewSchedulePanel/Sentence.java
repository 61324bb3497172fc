package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.io.Serializable;

public class Sentence implements Serializable {

	private StringObj stringObj;
	private HotLink hotLink;
	ScheduleDataObject selectedScheduleDataObject;
	/**
	 * Holds the hot link's original text so changeHotLink can restore it once the schedule becomes
	 * empty.
	 */
	String title;

	static final long serialVersionUID = 8932540227699862698L;

	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		Sentence(...)
	//
	// Description:
	//		Initializes the SentenceData from a string and an optional hot link.
	///////////////////////////////////////////////////////////////////////////////////////
	public Sentence(StringObj stringObj, HotLink hotLink) {
		this.stringObj = stringObj;
		this.hotLink = hotLink;
			
		if (hotLink != null) 
		{
			// Captured once at construction; later setStr calls on the hot link leave title
			// unchanged. A SchedulerObject sentence stores "Schedule".
			title = hotLink.getStr();
		} 
		else 
		{
			title = "";
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getStringObj()
	//
	// Description:
	//		Gets the string portion of the sentence
	///////////////////////////////////////////////////////////////////////////////////////
	public StringObj getStringObj()
	{
		return stringObj;
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		changeHotLink()
	//
	// Description:
	//		Changes the hotlink String what is displayed on the right of the sentence.		
	///////////////////////////////////////////////////////////////////////////////////////
	public void changeHotLink() 
	{
		// Requires setScheduleDataObject to have been called and a non-null hot link. A title
		// sentence, which has no hot link, cannot use this.
		if (selectedScheduleDataObject.isEmpty())
		{
			hotLink.setStr(title);
		}
		else
		{
			hotLink.setStr(selectedScheduleDataObject.toString());
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getHotLink()
	//
	// Description:
	//		Gets the HotLink portion of the sentence
	///////////////////////////////////////////////////////////////////////////////////////	
	public HotLink getHotLink() 
	{
		return hotLink;
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setHotLinkString(...)
	//
	// Description:
	//		Sets the HotLinks String Portion
	///////////////////////////////////////////////////////////////////////////////////////
	private void setHotLinkString(String hotLinkStr) 
	{
		hotLink.setStr(hotLinkStr);
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		getScheduleDataObject()
	//
	// Description:
	//		Returns the Upper class object
	///////////////////////////////////////////////////////////////////////////////////////
    public ScheduleDataObject getScheduleDataObject() 
    {
    	return selectedScheduleDataObject;
    }
    
	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setScheduleDataObject()
	//
	// Description:
	//		Sets the Upper Class object HotLink will work off of.
	///////////////////////////////////////////////////////////////////////////////////////
	public void setScheduleDataObject(ScheduleDataObject selectedScheduleDataObject)
	{
		this.selectedScheduleDataObject = selectedScheduleDataObject;
	}

    public boolean isSelected() 
    {
    	// No data object counts as not selected. Selected means the data object's model is not
    	// empty.
    	if (selectedScheduleDataObject == null)
    		return false;
    	else
    		return !selectedScheduleDataObject.isEmpty();
    }

}
