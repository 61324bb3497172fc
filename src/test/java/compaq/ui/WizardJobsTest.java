package compaq.ui;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.Utility.SystemCapabilities;
import compaq.main.InsightXE;
import compaq.ui.FilterDisplayer.CheckboxObject;
import compaq.ui.FilterDisplayer.FilterWizardUI1;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.RequestDataObject;
import compaq.ui.FilterDisplayer.Sentence;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The query wizard and the task wizard with the server side that answers them: the constructions
 * of store Wizards in a server started with -init's registrations.
 */
class WizardJobsTest
{
	static File repo;
	static String base;

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		repo = TestDatabase.ROOT.getParentFile().getParentFile();
		for (String f : new String[] { "trapinit.dat", "mibdesc.dat" })
			Files.copy(new File(repo, f).toPath(), new File(TestDatabase.ROOT, f).toPath());
		Process init = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "compaq.main.InsightXE", "-init")
			.directory(TestDatabase.ROOT).inheritIO().start();
		assertEquals(0, init.waitFor());

		File config = new File(TestDatabase.ROOT, "config");
		Properties settings = new Properties();
		FileInputStream in = new FileInputStream(new File(repo, "config/httpd.props"));
		settings.load(in);
		in.close();
		ServerSocket s = new ServerSocket(0);
		settings.setProperty("port", Integer.toString(s.getLocalPort()));
		base = "http://localhost:" + s.getLocalPort();
		s.close();
		settings.store(new FileOutputStream(new File(config, "httpd.props")), null);
		new File(config, "userinfo").mkdirs();
		Files.copy(new File(repo, "config/userinfo/administrator").toPath(), new File(config, "userinfo/administrator").toPath());
		new File(TestDatabase.ROOT, "ui").mkdirs();
		new File(TestDatabase.ROOT, "construction/unloaded").mkdirs();
		File[] built = new File(repo, "construction").listFiles();
		for (int i = 0; i < built.length; i++)
			if (built[i].isFile())
				Files.copy(built[i].toPath(), new File(TestDatabase.ROOT, "construction/" + built[i].getName()).toPath());

		InsightXE.main(new String[] { "-x", "wizard-jobs" });
		for (int i = 0; i < 100 && !SystemCapabilities.hasCapability("httpServer"); i++)
			Thread.sleep(100);
	}

	static Object ask(String message, Object data)
	{
		NetAutomationEvent reply = (NetAutomationEvent) InterconnectEngine.maEngine.waitForEvent(
				new NetAutomationEventRequest(new Object(), message, data), 20000);
		assertNotNull(reply, message + " is answered");
		return reply.getParameterSet();
	}

	@Test
	void queryResultRequestIsAnsweredWithTheRowsOfTheQuery() throws Exception
	{
		Vector rows = (Vector) ask("compaq.DataBase.QueryResultRequest",
				"SELECT TypeId, noticeType FROM noticeType WHERE TypeId LIKE 'Trap.%Start' ORDER BY TypeId");
		assertEquals(2, rows.size());
		assertEquals("Trap.coldStart", ((Vector) rows.elementAt(0)).elementAt(0));
		assertEquals("Trap.warmStart", ((Vector) rows.elementAt(1)).elementAt(0));
		assertTrue(((Vector) rows.elementAt(1)).elementAt(1) instanceof Integer);

		assertEquals(new Vector(), ask("compaq.DataBase.QueryResultRequest", "SELECT nothing FROM noSuchTable"),
				"a query that fails has no rows");
	}

	/** The criterion of that label in the Inclusion or Exclusion group of the wizard's tree. */
	static Sentence sentence(DefaultTreeModel model, String group, String label)
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		for (Enumeration e = root.children(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode g = (DefaultMutableTreeNode) e.nextElement();
			if (group.equals(g.getUserObject()))
				for (Enumeration c = g.children(); c.hasMoreElements();)
				{
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) c.nextElement();
					if (((CheckboxObject) n.getUserObject()).getCheckboxString().equals(label))
						return (Sentence) ((DefaultMutableTreeNode) n.getFirstChild()).getUserObject();
				}
		}
		return null;
	}

	static JCheckBox checkBox(Component c, String label)
	{
		if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(label))
			return (JCheckBox) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
			{
				JCheckBox found = checkBox(k, label);
				if (found != null)
					return found;
			}
		return null;
	}

	static JTabbedPane tabs(Component c)
	{
		if (c instanceof JTabbedPane)
			return (JTabbedPane) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				if (tabs(k) != null)
					return tabs(k);
		return null;
	}

	@Test
	void queryWizardMakesTheSqlOfAnInclusionAndAnExclusion() throws Exception
	{
		DefaultTreeModel model = (DefaultTreeModel) ask("compaq.Filter.FilterDataRequest",
				new RequestDataObject("0", "public", "DeviceViews"));
		JFrame frame = new JFrame();
		FilterWizardUI1[] wizard = new FilterWizardUI1[1];
		SwingUtilities.invokeAndWait(() -> {
			wizard[0] = new FilterWizardUI1(frame, null, model, "0", "PublicDeviceViews", "public", "DeviceViews");
			frame.getContentPane().add(wizard[0]);
			frame.pack();
			frame.setVisible(true);
			JTabbedPane tabs = tabs(wizard[0]);
			checkBox(tabs.getComponentAt(0), "Device name").doClick();
			checkBox(tabs.getComponentAt(1), "Device status").doClick();
		});
		Vector devices = new Vector();
		devices.addElement(new DeviceObject("localhost", Integer.valueOf(1), Integer.valueOf(0)));
		((ListCriteriaDataObject) sentence(model, "Inclusion", "Device name").getSelectedDataObject()).setSavedObjects(devices);
		Vector statuses = new Vector();
		statuses.addElement(DeviceStatusType.CRITICAL);
		statuses.addElement(DeviceStatusType.MAJOR);
		((ListCriteriaDataObject) sentence(model, "Exclusion", "Device status").getSelectedDataObject()).setSavedObjects(statuses);

		// Each condition of an exclusion is negated on its own.
		assertEquals("( devices.Name = 'localhost' ) AND ( ( NOT ( OverallStatus = 5 ) ) AND ( NOT ( OverallStatus = 4 ) ) )",
				wizard[0].getFilterBuilder().getWhere().replaceAll("\\s+", " ").trim());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}
