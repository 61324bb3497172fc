/*
 * Holder that creates an LFDisplay for a given frame when asked and hands it out. getHotDialog
 * returns null until instantiateHotDialog has run.
 */
package compaq.ui.ListFilter;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.HotDialogObject;

import java.awt.Frame;
import java.io.Serializable;

public class LFDisplayObject extends HotDialogObject implements Serializable
{
	LFDisplay displayer = null;

	static final long serialVersionUID = 3548853247306227333L;

    public void instantiateHotDialog(Frame f)
		{
			displayer = new LFDisplay(f);
		}

		public HotDialog getHotDialog()
		{
			return displayer;
		}
}
