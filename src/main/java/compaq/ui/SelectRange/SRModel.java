package compaq.ui.SelectRange;

import java.io.Serializable;
import java.util.Vector;

/**
 * What a SelectRange panel holds: the entry fields' values and the list of ranges entered.
 */
public class SRModel implements Serializable
{
	BaseSRDataModel defaultFields = null;
	Vector srList = new Vector(1);

	public Object getDefaultFields()
	{
		return defaultFields;
	}

	public void setDefaultFields(BaseSRDataModel defaultFields)
	{
		this.defaultFields = defaultFields;
	}

	public Vector getSRList()
	{
		return srList;
	}

	public void setSRList(Vector srList)
	{
		this.srList = srList;
	}
}
