/*
 * Sits between the navigation engine and a ButtonPanel, passing on enable and disable calls but
 * linking Finish to Next and to the run vector. enableFinish enables Finish only when rv has no
 * next node, and otherwise enables Next instead. reallyEnableFinish sets finishLock, after which
 * each enableNext also enables Finish. disableNext always disables Finish too and leaves
 * finishLock unchanged, so with the lock set a later enableNext brings Finish back. setRV must be
 * called before enableFinish or disableFinish, because both call a method on rv.
 */
package compaq.ui.wizard.WizAdapter;

import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;
import compaq.ui.wizard.SplitPanelWiz.ButtonPanel;

/**
 * This class adapts the express-Express interface for enabling and
 * disabling buttons into the implementation class of ButtonPanel.
 *
 * The target of this adapter is the ButtonPanel class
 *
 */
public class EnableButtonAdapter 
{
    /**
     * The target for which we are adapting
     */
    protected ButtonPanel m_theTarget;

    /**
     * The class for which we are adapting
     */
    protected Class m_theTargetClass;
    
    private PanelInfo source;
    private TheRunVector rv;
    
    /**
     * Set by reallyEnableFinish and cleared by reallyDisableFinish; while true, enableNext keeps
     * Finish enabled.
     */
    private boolean finishLock=false;
    
    
    public EnableButtonAdapter (ButtonPanel target)
    {
	super ();
	
	m_theTarget = target;
	
	m_theTargetClass = target.getClass();
	
    }
    
    public void setRV (TheRunVector r)
    {
	rv = r;
    }
    public TheRunVector getRV ()
    {
	return rv;
    }
    
    public void enableNext ()
    {
	m_theTarget.enableNext();
	if (finishLock){
	    m_theTarget.enableFinish();
	}
    }

    public void disableNext ()
    {
	m_theTarget.disableNext();
	m_theTarget.disableFinish(); //I should not need this!!!!!
	System.out.println("Disabled finish from dNext");
    }

    public void enableFinish ()
    {
	// A null next node means this is the last step, so Finish is offered; otherwise the request
	// turns into enabling Next.
	if (rv.getNextWNode()==null)
	    {
		m_theTarget.enableFinish();
		System.out.println("Uhhhh.... should enable the finish button now...");
	    } else {
		enableNext();
	    }

    }
    public void disableFinish ()
    {
	System.out.println("In disableFinish");
	// When more nodes follow, Next is disabled as well; Finish is then disabled in either case.
	if (rv.getNextWNode()!=null){
	    disableNext();
	}
	m_theTarget.disableFinish();
    }

    public void enablePrevious ()
    {
	m_theTarget.enablePrevious();
    }
    public void disablePrevious ()
    {
	m_theTarget.disablePrevious();
    }

    public void enableCancel ()
    {
	m_theTarget.enableCancel();
    }
    public void disableCancel  ()
    {
	m_theTarget.disableCancel();
    }

    public void enableHelp ()
    {
	m_theTarget.enableHelp();
    }
    public void disableHelp ()
    {
	m_theTarget.disableHelp();
    }

    public boolean getStatePrevious ()
    {
	return m_theTarget.getStatePrevious();
    }
    public boolean getStateNext ()
    {
	return m_theTarget.getStateNext();
    }
    public boolean getStateCancel ()
    {
	return m_theTarget.getStateCancel();
    }
    
    /**
     * Enables Finish whatever rv says and locks it so that later enableNext calls keep it on.
     */
    public void reallyEnableFinish()
    {
	m_theTarget.enableFinish();
	finishLock=true;
    }
    
    public void reallyDisableFinish()
    {
	m_theTarget.disableFinish();
	finishLock=false;
    }


}
