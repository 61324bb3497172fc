/*
 * One-screen panel info: the constructor links a blue panel holding one button to a connector
 * whose MoveNext returns null. It marks the panel as last, in category "Pan1", without default
 * data. Init, Start and Run do nothing, and Stop always returns false.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator;

import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;

public class baseCollectionPanInfo extends MaplePanelInfo 
{
	Pan1 pan;
	MyLogCon logCon;
	boolean checkState = false;

	public baseCollectionPanInfo()
	{
		pan = new Pan1();
		logCon = new MyLogCon();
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
		public Pan1()
		{
			setLayout(new FlowLayout());
			setBackground(Color.blue);
			Button b1 = new Button("Hey this is status polling....");
			add(b1);
		}

		/**
		 * Sets the wizard buttons once the panel gets its AWT peer, enabling only Next; the calls
		 * go to the enclosing panel info.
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

		/**
		 * Fills the whole area with the background colour before letting the superclass paint, so
		 * the colour covers the full current size.
		 */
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
