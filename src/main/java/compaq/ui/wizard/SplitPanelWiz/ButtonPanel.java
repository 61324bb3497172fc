/*
 * Builds the bottom strip of a wizard with Cancel, Previous, Next and Finish buttons in a flow
 * layout, and wires them to a NavigationalEngine. The constructor wraps the owning Wiz in a
 * WizAdapter and this panel in an EnableButtonAdapter, then hands both and the run vector to the
 * engine. It then gives the engine and all five buttons to a NavigationalEngineAdapter. Finish and
 * cancel callbacks and parent interviews are forwarded to the engine or its adapter, which exist
 * only once the constructor has run. The enable and disable methods switch the Swing buttons
 * directly and are what EnableButtonAdapter calls.
 */
package compaq.ui.wizard.SplitPanelWiz;

import javax.swing.JButton;
import javax.swing.JPanel;

import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.NavigationalEngine.NavigationalEngine;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationalEngineAdapter;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * Creates a panel that looks like a wizard button panel
 */

public class ButtonPanel extends JPanel
{
    /**
     * Owning wizard; the same object is wrapped by the WizAdapter given to the engine.
     */
    private compaq.ui.wizard.SplitPanelWiz.Wiz TheWizPanel = null;
    
    private compaq.ui.wizard.NavigationalEngine.NavigationalEngine m_Engine;
    private compaq.ui.wizard.NavigationalEngineAdapter.NavigationalEngineAdapter m_EngineAdapter;
    private compaq.ui.wizard.WizAdapter.WizAdapter m_WizAdapter;
    private compaq.ui.wizard.WizAdapter.EnableButtonAdapter m_EnableButtonAdapter;


    /**
     * Help is handed to the engine adapter but is not added to this panel's layout.
     */
    private JButton next = new JButton("Next");
    private JButton finish = new JButton("Finish");
    private JButton previous = new JButton("Previous");
    private JButton cancel = new JButton("Cancel");
    private JButton help = new JButton("Help");
    
    private Image treeImageUp;
    private Image treeImageDown;
    
    /**
     * Declared for a tree toggle button but never created here.
     */
    private MB treeButton;
    
    /**
     * Delegates to the engine adapter, so it can only be called after the constructor has built
     * m_EngineAdapter.
     */
    public void setFinishAdapter (FinishAdapter fA)
    {
	m_EngineAdapter.setFinishAdapter(fA);
    }
    
    public void setCancelAdapter (FinishAdapter cAdapt)
    {
	m_EngineAdapter.setCancelAdapter(cAdapt);
    }
    
    NavigationalEngine getNavigationalEngine ()
    {
	return m_Engine;
    }
    
    /*pI is the parent panels panel info. since we need to update their panel*/
    public void addParentInterview (PanelInfo pI, String name)
    {
	m_Engine.addParentInterview(pI,name);
    }



    public ButtonPanel (Wiz wizPanel, Image tImageUp, Image tImageDown, TheRunVector rv)
    {
	super();
	
	TheWizPanel = wizPanel;

	setLayout(new FlowLayout());
	setBackground( Color.lightGray );
	// Add order fixes the left-to-right order of the buttons in the FlowLayout.
	add(cancel);
	add(previous);
	add(next);
	add(finish);
	
	m_WizAdapter = new compaq.ui.wizard.WizAdapter.WizAdapter (wizPanel);
	m_EnableButtonAdapter = new compaq.ui.wizard.WizAdapter.EnableButtonAdapter (this);

	// The engine gets both adapters, so it can swap pages in the Wiz and switch buttons here
	// without knowing either Swing class.
	m_Engine = new NavigationalEngine (m_WizAdapter,m_EnableButtonAdapter, rv);
	m_EngineAdapter = new NavigationalEngineAdapter (m_Engine,next,previous,finish,help,cancel);
    }
    
   
    /**
     * Lets callers add extra controls; invalidate then validate re-runs the layout at once, so a
     * control added after display appears without waiting for a resize.
     */
    public void addButton (Component c)
    {
	add(c);
	invalidate();
	validate();
    }
    
    public void enableNext ()
    {
	next.setEnabled(true);
    }

    public void disableNext ()
    {
	next.setEnabled(false);
    }

    public void enableFinish ()
    {
	finish.setEnabled(true);
    }
    public void disableFinish ()
    {
	finish.setEnabled(false);
    }

    public void enablePrevious ()
    {
	previous.setEnabled(true);
    }
    public void disablePrevious ()
    {
	previous.setEnabled(false);
    }

    public void enableCancel ()
    {
	cancel.setEnabled(true);
    }
    public void disableCancel  ()
    {
	cancel.setEnabled(false);
    }

    public void enableHelp ()
    {
	help.setEnabled(true);
    }
    public void disableHelp ()
    {
	help.setEnabled(false);
    }

    public boolean getStatePrevious ()
    {
	return previous.isEnabled();
    }
    public boolean getStateNext ()
    {
	return next.isEnabled();
    }
    public boolean getStateCancel ()
    {
	return cancel.isEnabled();
    }


    /**
     * Clears the panel to its background, draws a bevelled top edge (white row 0, black row 4),
     * then lets super.paint draw the buttons over it.
     */
    public void paint (Graphics g)
    {
	Dimension s = getSize();
	g.setColor(getBackground());
	g.fillRect(0,0,s.width,s.height);
	
	// draw top edge
	g.setColor( Color.black );
	g.drawLine( 0, 4, s.width, 4);
	g.setColor( Color.lightGray);
	g.drawLine( 0, 3, s.width, 3);
	g.drawLine( 0, 2, s.width, 3);
	g.drawLine( 0, 1, s.width, 3);
	g.setColor( Color.white );
	g.drawLine( 0, 0, s.width, 0);

	super.paint(g);
    }


    /**
     * With no border set, JComponent.getInsets falls through to this deprecated hook, so the
     * 5-pixel top inset keeps the buttons clear of rows 0 to 4 where paint draws the edge.
     */
    public Insets insets()
    {
        return new Insets( 5, 0, 0, 0 );
    }
}
