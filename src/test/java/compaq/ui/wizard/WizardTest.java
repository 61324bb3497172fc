package compaq.ui.wizard;

import static org.junit.jupiter.api.Assertions.*;

import compaq.datamodel.DiskThresholdDataModel;
import compaq.ui.DSThresholdUI.DSThresholdUI;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold.DiskThreshHoldFunctionConfigurator;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.SplitPanelWiz.Wiz;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The wizard framework: pages shown in turn by the navigational engine over the run vector,
 * pages made by name from their connectors, interviews run one after the other, and the
 * buttons' states.
 */
@Timeout(60)
class WizardTest
{
	JFrame frame;
	Wizard wizard;

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** The demo wizard: two interviews of class names, PInfo1 to PInfo5 and PInfo6 to PInfo8. */
	@Test
	void demoWizardRunsThroughItsPagesAndIntoTheNextInterview() throws Exception
	{
		show(demoTree());
		assertPage("PInfo1");
		assertFalse(button("Previous").isEnabled());
		for (int i = 2; i <= 5; i++)
		{
			click("Next");
			assertPage("PInfo" + i);
		}
		// The last page of an interview starts with Next and Finish off; its box turns on
		// "finish", which is Next while another interview follows.
		assertFalse(button("Next").isEnabled());
		check(checkbox());
		assertTrue(button("Next").isEnabled());
		assertFalse(button("Finish").isEnabled());
		click("Next");
		assertPage("PInfo6");
		assertTrue(button("Previous").isEnabled());
		click("Previous");
		assertPage("PInfo5");
		for (int i = 4; i >= 1; i--)
			click("Previous");
		assertPage("PInfo1");
		assertFalse(button("Previous").isEnabled());
	}

	/** A page whose Stop reports a change drops the pages after it; otherwise they are kept. */
	@Test
	void changedAnswerRebuildsThePagesAfterItButKeepsTheNextInterview() throws Exception
	{
		show(demoTree());
		for (int i = 2; i <= 5; i++)
			click("Next");
		Component page5 = center();
		click("Previous");
		assertPage("PInfo4");
		click("Next");
		assertSame(page5, center(), "unchanged: the page made before is shown again");

		click("Previous");
		Checkbox box = checkbox();
		check(box);
		check(box);
		click("Next");
		assertPage("PInfo5");
		assertNotSame(page5, center(), "changed: the page after it is made anew");
		check(checkbox());
		click("Next");
		assertPage("PInfo6");
	}

	/**
	 * The task wizard's shape: the disk-threshold configurator's page, then the scheduling page
	 * in an interview of its own. Leaving the configurator's page stores its values.
	 */
	@Test
	void configuratorPageLeadsToTheSchedulingInterviewAndKeepsItsValues() throws Exception
	{
		DiskThreshHoldFunctionConfigurator fConfig = new DiskThreshHoldFunctionConfigurator();
		MaplePanelInfo firstPan = fConfig.getFirstMaplePanelInfo();
		Vector panInfoVector = fConfig.getVectorOfMaplePanelInfos();
		for (int i = 0; i < panInfoVector.size(); i++)
			((MaplePanelInfo)panInfoVector.elementAt(i)).setFunctionConfigurator(fConfig);
		SchedulePage scheduler = new SchedulePage();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Class");
		DefaultMutableTreeNode title = new DefaultMutableTreeNode(fConfig.getName());
		title.add(new DefaultMutableTreeNode(firstPan));
		title.add(new DefaultMutableTreeNode(panInfoVector));
		root.add(title);
		title = new DefaultMutableTreeNode("Scheduler Stuff");
		title.add(new DefaultMutableTreeNode(scheduler));
		title.add(new DefaultMutableTreeNode(new Vector(1)));
		root.add(title);
		show(root);

		assertTrue(center() instanceof DSThresholdUI);
		assertTrue(button("Next").isEnabled(), "the page's Finish is Next, a page follows");
		assertFalse(button("Finish").isEnabled());
		DiskThresholdDataModel changed = fConfig.getDataObject();
		changed.setCritical(97);
		changed.setInterval(30);
		SwingUtilities.invokeAndWait(() -> ((DSThresholdUI)center()).setDiskThresholdDataModel(changed));
		click("Next");
		assertSame(scheduler.panel, center());
		assertTrue(button("Previous").isEnabled());
		assertEquals(97, fConfig.getDataObject().getCritical());
		assertEquals(30, fConfig.getDataObject().getInterval());
		click("Previous");
		assertTrue(center() instanceof DSThresholdUI);
		assertFalse(button("Previous").isEnabled());
	}

	/** Stands in for the view and schedule page, which needs the layout managers. */
	static class SchedulePage extends PanelInfo
	{
		JPanel panel = new JPanel();

		SchedulePage()
		{
			setVisualElement(panel);
			setLastPanel(true);
		}

		public void Init(BaseEvent bE)
		{
		}

		public void Run(BaseEvent bE)
		{
			disableNext();
		}

		public boolean Stop(BaseEvent bE)
		{
			return true;
		}
	}

	DefaultMutableTreeNode demoTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("String");
		DefaultMutableTreeNode first = new DefaultMutableTreeNode("First");
		first.add(new DefaultMutableTreeNode("compaq.ui.wizard.PInfo.PInfo1"));
		root.add(first);
		DefaultMutableTreeNode second = new DefaultMutableTreeNode("Second");
		second.add(new DefaultMutableTreeNode("compaq.ui.wizard.PInfo.PInfo6"));
		root.add(second);
		return root;
	}

	void show(DefaultMutableTreeNode root) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			frame = new JFrame();
			frame.setSize(500, 400);
			frame.setVisible(true);
			wizard = new Wizard(null, new DefaultTreeModel(root));
			frame.getContentPane().add(wizard);
			frame.validate();
		});
	}

	Component center()
	{
		Wiz wiz = wizard.wizSection;
		return ((BorderLayout)wiz.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	void assertPage(String pInfo)
	{
		assertEquals("compaq.ui.wizard.PInfo." + pInfo, center().getClass().getEnclosingClass().getName());
	}

	JButton button(String text)
	{
		Component[] c = wizard.wizSection.getButtonPanel().getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof JButton && text.equals(((JButton)c[i]).getText()))
				return (JButton)c[i];
		throw new AssertionError("no button " + text);
	}

	void click(String text) throws Exception
	{
		JButton b = button(text);
		assertTrue(b.isEnabled(), text + " enabled");
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	Checkbox checkbox()
	{
		Component[] c = ((Container)center()).getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Checkbox)
				return (Checkbox)c[i];
		throw new AssertionError("no check box");
	}

	/** Clicks the box: its state turns over, then its item listeners hear of it. */
	void check(Checkbox box) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			box.setState(!box.getState());
			box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
					box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
	}
}
