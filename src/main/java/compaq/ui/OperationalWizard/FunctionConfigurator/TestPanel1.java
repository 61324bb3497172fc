/*
 * First screen of a two-screen test wizard: a blue panel with three buttons and a checkbox, whose
 * connector's MoveNext names TestPanel2 as the next panel. When the panel stops, the checkbox
 * state is copied into state1 of the TestData held serialized by the owning
 * TestFunctionConfigurator. That object is read, changed and written back.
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

public class TestPanel1 extends MaplePanelInfo 
{
	Pan1 pan;
	MyLogCon logCon;
	/**
	 * Starts false and never changes, because Stop only assigns it the value it already equals.
	 */
	boolean checkState = false;

	public TestPanel1()
	{
		pan = new Pan1();
		logCon = new MyLogCon();
		logCon.source = this;
		this.setLogicalConnector(logCon);
		this.setVisualElement(pan);
		setbDefaultData(false);
		setCategory("Pan1");
	}

    public void Init(BaseEvent bE)
    {

    }

    public void Start(BaseEvent bE)
    {

    }

    public boolean Stop(BaseEvent bE)
    {
		// set data in my object and then set data in my MaplePanelInfo's 
		// parent's object, carefull these may be different things
		boolean state = pan.getCheckbox().getState();
		// Requires the configurator to be a TestFunctionConfigurator whose data already holds a
		// TestData; otherwise the cast or setState1 throws.
		TestData td = ((TestFunctionConfigurator)(this.getFunctionConfigurator())).getDataObject();
		td.setState1(state);
		((TestFunctionConfigurator)(this.getFunctionConfigurator())).setDataObject(td);

		// With checkState false, Stop returns true exactly when the box is checked, for example
		// true for a ticked box and false for an empty one.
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

	class Pan1 extends Panel
	{
		Checkbox cb;
		public Pan1()
		{
			setLayout(new FlowLayout());
			setBackground(Color.blue);
			Button b1 = new Button("This");
			Button b2 = new Button("Is");
			Button b3 = new Button("The first screen");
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
			NavigationEvent nE = new NavigationEvent(TestPanel1.this);
			// The next panel is named by its fully qualified class name, so renaming or moving
			// TestPanel2 needs this string changed too.
			nE.setNextPInfoClassName("compaq.ui.OperationalWizard.FunctionConfigurator.TestPanel2");
			return nE;
		}
	}
}
