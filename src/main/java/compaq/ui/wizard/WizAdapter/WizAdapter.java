package compaq.ui.wizard.WizAdapter;

import java.awt.Component;

/**
 * Passes PanelChanged from the navigational engine on to the Wiz, which puts the new component in
 * its center region.
 */
public class WizAdapter implements WizAdapterListener
{
    /**
     * The target for which we are adapting
     */
    protected compaq.ui.wizard.SplitPanelWiz.Wiz m_theTarget;

    /**
     * The class for which we are adapting
     */
    protected Class m_theTargetClass;
    
    /**
     * The constructor
     */
    public WizAdapter (compaq.ui.wizard.SplitPanelWiz.Wiz target)
    {
	super ();
	
	m_theTarget = target;
	
	// target must be non-null, or getClass throws.
	m_theTargetClass = target.getClass();
    }

    /**
     * Implementation of the interface methods
     */
    public void PanelChanged (Component c)
    {
	m_theTarget.PanelChanged(c);
    }
    
}
