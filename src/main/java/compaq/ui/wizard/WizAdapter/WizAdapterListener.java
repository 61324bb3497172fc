package compaq.ui.wizard.WizAdapter;

import java.awt.Component;

/**
 * What the navigational engine calls to show a panel's visual element.
 */
public interface WizAdapterListener
{
	public void PanelChanged(Component c);
}
