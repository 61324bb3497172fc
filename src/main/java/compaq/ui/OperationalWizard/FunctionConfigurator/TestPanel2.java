/*
 * Last screen of the test wizard: a red panel with three buttons and a checkbox, whose connector's
 * MoveNext returns null. On stopping, it writes the checkbox state into state2 of the
 * configurator's serialized TestData, reading, changing and writing back the same way as
 * TestPanel1. Once the panel is attached, Finish is enabled and Next, Help and Cancel are
 * disabled.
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

public class TestPanel2 extends MaplePanelInfo 
{
	Pan2 pan;
	MyLogCon logCon;
	boolean checkState = false;

	public TestPanel2()
	{
		pan = new Pan2();
		logCon = new MyLogCon();
		logCon.source = this;
		this.setLogicalConnector(logCon);
		this.setVisualElement(pan);
		setbDefaultData(false);
		setLastPanel(true);
		setCategory("Pan2");
		// This later call wins, so the panel ends up with default data set to true.
		setbDefaultData(true);
	}

    public void Init(BaseEvent bE)
    {

    }

    public void Start(BaseEvent bE)
    {

    }

    public boolean Stop(BaseEvent bE)
    {
		boolean state = pan.getCheckbox().getState();
		// Same precondition as the first screen: the configurator must be a
		// TestFunctionConfigurator with a TestData already stored, or this cast or setState2
		// throws.
		TestData td = ((TestFunctionConfigurator)(this.getFunctionConfigurator())).getDataObject();
		td.setState2(state);
		((TestFunctionConfigurator)(this.getFunctionConfigurator())).setDataObject(td);

		// checkState stays false, so this returns true only when the box is checked.
		if(state == checkState)
		{
			checkState = state;
			return false;
		}
		else
		{
			return true;
		}
    }

    public void Run(BaseEvent bE)
    {

    }

	class Pan2 extends Panel
	{
		Checkbox cb;
		public Pan2()
		{
			setLayout(new FlowLayout());
			setBackground(Color.red);
			Button b1 = new Button("This");
			Button b2 = new Button("Is");
			Button b3 = new Button("The 2nd screen");
			cb = new Checkbox("Hi there butthead!");
			add(b1);
			add(b2);
			add(b3);
			add(cb);
		}

		public Checkbox getCheckbox()
		{
			return cb;
		}

		public void addNotify()
		{
			super.addNotify();
			disableHelp();
			disableCancel();
			disableNext();
			enableFinish();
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
			return  null;
		}
	}
}
