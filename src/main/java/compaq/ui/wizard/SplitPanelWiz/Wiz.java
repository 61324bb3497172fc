/*
 * The top-level wizard panel: a BorderLayout with the ButtonPanel in the south and the current
 * page in the centre. The ButtonPanel receives this Wiz, so its engine can reach it through a
 * WizAdapter, which calls PanelChanged to swap the centre page. Finish, cancel and
 * parent-interview setup are forwarded to the button panel.
 */
package compaq.ui.wizard.SplitPanelWiz;

import javax.swing.JPanel;

import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

public class Wiz extends JPanel implements PanelListener
{
    
    private Component dataPanel;
    ButtonPanel buttonPanel;

    private Image treeImageUp;
    private Image treeImageDown;
    
    public void setFinishAdapter (FinishAdapter fA)
    {
	buttonPanel.setFinishAdapter(fA);
    }
    
    public void setCancelAdapter (FinishAdapter cAdapt)
    {
	buttonPanel.setCancelAdapter(cAdapt);
    }
    
    public void addParentInterview (PanelInfo pI, String name)
    {
	buttonPanel.addParentInterview(pI, name);
    }


    public Wiz(TheRunVector rv)
    {
	super();
	
	setLayout( new BorderLayout());
	
	// treeImageUp and treeImageDown are still unassigned here, so null images are passed on.
	buttonPanel = new ButtonPanel(this,treeImageUp,treeImageDown,rv);
	add( buttonPanel, "South" );
	
    }

    

    public ButtonPanel getButtonPanel ()
    {
	return buttonPanel;
    }

    /**
     * Implementaion of the PanelListener interface
     */
    public void PanelChanged (Component c)
    {
	setDataPanel(c);
    }
    
    /**
     * Add a new data panel
     */ 
    void setDataPanel( Component c ) 
    {
	// BorderLayout holds one centre component, so the old page is removed first; on the first call
	// there is none.
	if( dataPanel != null )
	{
	    remove( dataPanel );
	    invalidate();
	    validate();
	    repaint();
	}
	dataPanel = c;
	// Validating after adding lays out the new page at once so it shows without a resize.
	add( dataPanel, "Center" );
	invalidate();
	validate();
    }

}
