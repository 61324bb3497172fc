package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 * One checked criterion of a query as the wizard sends it to be saved: its criteria id, whether
 * it includes or excludes, and its data object with the user's settings.
 */
public class InstanceDefinitionObject implements Serializable
{
	String filterName;
	String criteria_id;
	boolean inclusion;
	CriteriaDataObject data;

	public InstanceDefinitionObject(String filterName, String criteria_id, boolean inclusion, CriteriaDataObject data)
	{
		this.filterName = filterName;
		this.criteria_id = criteria_id;
		this.inclusion = inclusion;
		this.data = data;
	}

	public String getCriteria_id()
	{
		return criteria_id;
	}

	public boolean getInclusion()
	{
		return inclusion;
	}

	public CriteriaDataObject getData()
	{
		return data;
	}
}
