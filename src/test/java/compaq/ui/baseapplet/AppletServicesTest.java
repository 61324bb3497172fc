/*
 * Builds a fresh test database, copies the shipped UI constructions into its folder, builds them
 * and loads them into a new ConstructionStorage before any test runs. Then it checks two server
 * services from the applet side: a net request event answered with a menu that can be serialized,
 * and a panel whose label text is replaced from a resource string stored on the server.
 */
package compaq.ui.baseapplet;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.AutomationEvent;
import compaq.Automation.ConstructionStorage;
import compaq.Automation.DevelopmentEnvironment.BuildConstructions;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;
import compaq.api.ApiUtility;
import compaq.api.menu.MenuApi;
import compaq.api.menu.UIMenu;
import compaq.api.menu.WbemMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The services the applets ask the server for, answered by the shipped constructions (built and
 * loaded as the server does): the menu, and the bundles that translate applet texts. The applet
 * side runs in the same JVM, with the item cache WbemApplet.init makes.
 */
class AppletServicesTest
{
	/** An applet panel with one text to translate. */
	static class Panel extends WbemPanel
	{
		/**
		 * The field name "title" is the key passed to addResourceString, so translateLanguage can
		 * find this label's text.
		 */
		JLabel title = new JLabel("untranslated");
	}

	@BeforeAll
	static void constructions() throws Exception
	{
		TestDatabase.create();
		File ui = new File(TestDatabase.ROOT, "uiconstruction");
		ui.mkdirs();
		File[] shipped = new File("uiconstruction").listFiles();
		for (int i = 0; i < shipped.length; i++)
			Files.copy(shipped[i].toPath(), new File(ui, shipped[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The static store is cleared before the build and again before new ConstructionStorage(),
		// so each step starts with no store left over from the step before.
		ConstructionStorage.constructionDb = null;
		BuildConstructions.build();
		ConstructionStorage.constructionDb = null;
		new ConstructionStorage();
	}

	@Test
	void menuRequestIsAnsweredWithTheMenu() throws Exception
	{
		// Gives the menu a first child with an English label for the assertions below to find.
		MenuApi.addSubMenu("Root", "Devices", 1, null);
		MenuApi.addLabel("Devices", "en", "Devices");
		// Waits at most 10000 ms, and a null reply means nothing answered in that time.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(new NetAutomationEventRequest(new Object(), 18, null), 10000);
		assertNotNull(reply, "the Menu construction answers");
		assertEquals(19, reply.getEventId());
		UIMenu menu = (UIMenu) ((NetAutomationEvent) reply).getData();
		DefaultMutableTreeNode devices = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) menu.getMenu().getRoot()).getChildAt(0);
		assertEquals("Devices", ((WbemMenuItem) devices.getUserObject()).getLabel(menu));
		// Writing the menu to an object stream fails with an exception if any part of it can't be
		// serialized.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(menu);
	}

	@Test
	void appletPanelTakesItsTextsFromTheServersBundle() throws Exception
	{
		ApiUtility.addResourceString(Panel.class.getName(), "title", "label", "en", "Device Status", null);
		// The cache is installed before the panel is created, so the text lookup uses a new cache
		// that evicts its oldest items first.
		WbemApplet.appletItemCacher = new ItemCacher("appletItemCacher", new appletCachedItemLoader(), new UncacheOldest());
		Panel panel = new Panel();
		panel.translateLanguage();
		assertEquals("Device Status", panel.title.getText());
	}
}
