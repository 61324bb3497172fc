/*
 * Builds a one-screen wizard panel info. The constructor links a blue panel holding a single
 * button to a logical connector whose MoveNext returns null, and marks the panel as last, in
 * category "Pan1", without default data. The inner panel sets the wizard buttons when it is
 * attached to the display. Init, Start and Run do nothing, and Stop always returns false.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator;

import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;

public class SNMPStatusPollingPanInfo extends MaplePanelInfo 
{
	Pan1 pan;
	MyLogCon logCon;

	public SNMPStatusPollingPanInfo()
	{
		pan = new Pan1();
		logCon = new MyLogCon();
		// Gives the connector a back-reference to this panel info before the connector is
		// registered.
		logCon.source = this;
		this.setLogicalConnector(logCon);
		this.setVisualElement(pan);
		setbDefaultData(false);
		setCategory("Pan1");
		setLastPanel(true);
	}

    public void Init(BaseEvent bE)
    {

    }

    public void Start(BaseEvent bE)
    {

    }

    public boolean Stop(BaseEvent bE)
    {

		return false;
    }

    public void Run(BaseEvent bE)
    {

    }

	class Pan1 extends Panel
	{
		Checkbox cb;
		public Pan1()
		{
			setLayout(new FlowLayout());
			setBackground(Color.blue);
			Button b1 = new Button("This is status polling...");
			add(b1);
		}

		/**
		 * AWT calls this when the panel is added to a displayable container, so the button states
		 * are set each time that happens. The disable and enable calls resolve to the enclosing
		 * panel info, because Panel has no such methods.
		 */
		public void addNotify()
		{
			super.addNotify();
			disableFinish();
			disableHelp();
			disableCancel();
			enableNext();
		}

		public Dimension preferredSize()
		{
			return new Dimension(100, 100);
		}

		public void paint(Graphics g)
		{
			g.setColor(getBackground());
			Dimension d = getSize();
			g.fillRect(0,0, d.width, d.height);
			super.paint(g);
		}
	}

	class MyLogCon extends LogicalConnector
	{
		public PanelInfo source;
		public NavigationEvent MoveNext()
		{
			return null;
		}
	}
}
