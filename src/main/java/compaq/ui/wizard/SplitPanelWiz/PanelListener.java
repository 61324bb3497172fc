package compaq.ui.wizard.SplitPanelWiz;

import java.awt.Component;

/**
 * Told when the wizard shows another panel.
 */
public interface PanelListener
{
	public void PanelChanged(Component c);
}
