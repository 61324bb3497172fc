package compaq.ui.FilterDisplayer;

import java.awt.Frame;
import java.io.Serializable;

/**
 * Makes a criterion's dialog on demand, owned by the given frame.
 */
public abstract class HotDialogObject implements Serializable
{
	public abstract void instantiateHotDialog(Frame f);

	public abstract HotDialog getHotDialog();
}
