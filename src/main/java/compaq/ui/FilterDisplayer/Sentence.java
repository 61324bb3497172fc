/*
 * Links a clickable hot link in a filter sentence to the criteria object chosen for it. The link's
 * text at construction is kept as title; changeHotLink appends the current criteria text to it,
 * and reset restores it. The criteria object can be set directly or created by reflection from
 * dataObjectName.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.io.Serializable;

/** 
 * The Sentence Class Stores a statement related to a hotlink and dataobject
 * and dataobject name.
 *
 */
public class Sentence implements Serializable
{
	private StringObj stringObj;
	private HotLink hotLink; 
	String title;
	CriteriaDataObject selectedDataObject;
	String dataObjectName; //String that identifies class of dataobject
	static final long serialVersionUID = -6171752214803260639L;

	public Sentence(StringObj strObj, HotLink link)
	{
		stringObj = strObj;
		hotLink = link;
		// With no link the title is empty, and the methods that update the link do nothing.
		if (hotLink != null)
			title = hotLink.getStr();
		else 
			title = "";
	}
	public StringObj getStringObj()
	{
		return (stringObj);
	}

	public void reset()
	{
		// The criteria object is cleared only when a link exists.
		if (hotLink != null)
		{
			hotLink.setStr(title);
			if (selectedDataObject != null)
				selectedDataObject.reset();		
		}
	}

	public void changeHotLink()
	{
		if (hotLink != null)
		{
			// For example, a title of "Protocol" with IP selected becomes "Protocol  IP", joined
			// by two spaces.
			if (selectedDataObject.isEmpty())
				hotLink.setStr(title);
			else
				hotLink.setStr(String.valueOf(title).concat(String.valueOf("  "))
							  .concat(String.valueOf(selectedDataObject.toString())));
		}
	}

	public HotLink getHotLink()
	{
		return (hotLink);
	}
	private void setHotLinkString(String theString)
	{
		if (hotLink != null)
			hotLink.setStr(theString);
	}
	 
	public CriteriaDataObject getSelectedDataObject()
	{
		return(selectedDataObject);
	}

	public void setSelectedDataObject(CriteriaDataObject sDO)
	{
		selectedDataObject = sDO;
	}

	public String getDataObjectName()
	{
		return (dataObjectName);
	}
	public void setDataObjectName (String name)
	{
		dataObjectName = name;
	}

	public CriteriaDataObject createCriteriaDataObject()
	{
		// Creates the object only once, from a class name that must name a class with a public
		// no-argument constructor; if loading or construction fails, the exception is dropped and
		// null is returned.
		if (selectedDataObject == null)
		{
			try
			{
				Class clazz = Class.forName(dataObjectName);
				selectedDataObject = (CriteriaDataObject)clazz.newInstance();
			}
			catch (Exception e)
			{
			}
		}
		return (selectedDataObject);
	}

	public boolean isSelected()
	{
		// A sentence counts as selected only when a criteria object exists and is not empty.
		if (selectedDataObject == null)
		{
			return (false);
		}
		else
		{
			return !(selectedDataObject.isEmpty());
		}
	}
}
