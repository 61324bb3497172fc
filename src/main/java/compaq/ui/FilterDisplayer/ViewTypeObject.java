package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 * A view type (1 devices, 2 events) and the title the bottom panel shows over its criteria.
 */
public class ViewTypeObject implements Serializable
{
	Integer viewType;
	String viewTypeTitle;

	public ViewTypeObject(Integer viewType, String viewTypeTitle)
	{
		this.viewType = viewType;
		this.viewTypeTitle = viewTypeTitle;
	}

	public Integer getViewType()
	{
		return viewType;
	}

	public String getViewTypeTitle()
	{
		return viewTypeTitle;
	}
}
