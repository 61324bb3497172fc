package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 * 
 * <P> The RequestDataObject class. </P>
 *
 */
public class RequestDataObject implements Serializable
{
	String publicId;
	String viewId;
	String viewType;
	/**
	 * A fixed id keeps streams written earlier readable after compatible changes to this class.
	 */
	static final long serialVersionUID = 554183404798176464L;

    public RequestDataObject(String viewId, String publicId, String viewType)
	{
		this.publicId = publicId;
		this.viewId   = viewId;
		this.viewType = viewType;

	}

    public String getPublicId()
	{
		return(publicId);
	}

    public String getViewId()
	{
		return(viewId);
	}

    /**
     * 
     * <P> Returns 1 for device views, 2 for any other view type. </P>
     * @return int
     */
    public int getViewType()
	{
		// The match is exact and case-sensitive; any other string gives 2.
		if (viewType.equals("DeviceViews"))
			return(1);
		else
			return(2);
	}
}
