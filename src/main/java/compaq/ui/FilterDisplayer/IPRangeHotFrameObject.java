/*
 * Creates an IPRangeList for the given frame on instantiateHotDialog and hands it out through
 * getHotDialog, which returns null until then.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Frame;
import java.io.Serializable;

public class IPRangeHotFrameObject extends HotDialogObject implements Serializable
{
	IPRangeList hotFrame;

	
	static final long serialVersionUID = 1305408863822408565L;

	public IPRangeHotFrameObject()
	{
	}
	public void instantiateHotDialog(Frame f)
	{
		hotFrame = new IPRangeList(f);
	}
	public HotDialog getHotDialog()
	{
		return hotFrame;
	}
}
