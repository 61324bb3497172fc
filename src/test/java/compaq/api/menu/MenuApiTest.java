/*
 * Checks how MenuApi builds the application menu and filters it by user class. The BeforeAll
 * method builds one tree for the whole class: Devices and Setup at level 1 under Root, and their
 * children at level 2. It restricts Setup to operators and Debug to superusers, and gives Accounts
 * a label and a URL. The ordered tests read menus as lists of ids, try additions that have to be
 * refused, and show that a session keeps the menu it first received. Running in this order keeps
 * the added entry from changing the earlier expectations.
 */
package compaq.api.menu;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.TestDatabase;

/**
 * The application menu as MenuApi keeps it: entries added under their parent at a level, with
 * their user class, and the menu of a user without what is above the user's class. The last test
 * adds an entry.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuApiTest
{
	@BeforeAll
	static void menu() throws Exception
	{
		TestDatabase.create();
		assertTrue(MenuApi.addSubMenu("Root", "Devices", 1, null));
		assertTrue(MenuApi.addSubMenu("Root", "Setup", 1, null));
		assertTrue(MenuApi.addSubMenu("Devices", "List", 2, null));
		assertTrue(MenuApi.addSeparator("Setup", "Heading", 2, null));
		assertTrue(MenuApi.addSubMenu("Setup", "Accounts", 2, null));
		assertTrue(MenuApi.addSubMenu("Setup", "Debug", 2, null));
		MenuApi.assignUserClass("Setup", UserClass.OPERATOR);
		MenuApi.assignUserClass("Debug", UserClass.SUPERUSER);
		MenuApi.addLabel("Accounts", "en", "User Accounts");
		MenuApi.addUrl("Accounts", "en", "UserConfig", "viewworkspace");
	}

	static WbemUser user(UserClass uc)
	{
		// Builds a user of the given class with a fixed id of 7 and a name made from the class's
		// ord.
		return new WbemUser(7, "u" + uc.ord, uc, new byte[0], true);
	}

	/** The menu ids of the tree, depth first, with "/" after each level's children. */
	static String ids(UIMenu menu)
	{
		Vector v = new Vector();
		// The walk records each child's id before recursing into it, so every entry is followed by
		// its whole subtree in insertion order.
		walk((DefaultMutableTreeNode) menu.getMenu().getRoot(), v);
		return v.toString();
	}

	static void walk(DefaultMutableTreeNode node, Vector v)
	{
		for (int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			v.addElement(((WbemMenuItem) child.getUserObject()).getMenuId());
			walk(child, v);
		}
	}

	@Test
	@Order(1)
	void menuOfAUserLeavesOutTheEntriesAboveTheUsersClass() throws Exception
	{
		// With only a language given, Setup and its subtree are left out because Setup is marked
		// for operators.
		assertEquals("[Devices, List]", ids(MenuApi.GetMenu("en")), "no user: every user's entries");
		assertEquals("[Devices, List, Setup, Heading, Accounts]",
				ids(MenuApi.GetMenu("en", user(UserClass.ADMIN), new UserSession(null, null))));
		UIMenu all = MenuApi.GetMenu("en", user(UserClass.SUPERUSER), new UserSession(null, null));
		assertEquals("[Devices, List, Setup, Heading, Accounts, Debug]", ids(all));

		// Index 1 is Setup because it was added after Devices; inside Setup, the separator sits
		// before Accounts for the same reason.
		DefaultMutableTreeNode setup = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) all.getMenu().getRoot()).getChildAt(1);
		WbemMenuItem heading = (WbemMenuItem) ((DefaultMutableTreeNode) setup.getChildAt(0)).getUserObject();
		WbemMenuItem accounts = (WbemMenuItem) ((DefaultMutableTreeNode) setup.getChildAt(1)).getUserObject();
		assertEquals(WbemMenuItem.separator, heading.getType());
		assertEquals(WbemMenuItem.item, accounts.getType());
		assertEquals("User Accounts", accounts.getLabel(all));
		assertEquals("UserConfig", accounts.getUrl(all));
		assertEquals("viewworkspace", accounts.getTargetFrame(all));
	}

	@Test
	@Order(2)
	void anEntryNeedsItsParentOneLevelUpAndANewId() throws Exception
	{
		// An entry at level 1 needs a parent at level 0, and Devices is at level 1.
		assertFalse(MenuApi.addSubMenu("Devices", "Deeper", 1, null), "Devices is at level 1, not 0");
		assertFalse(MenuApi.addSubMenu("Nowhere", "Lost", 2, null));
		// The id List is refused even under a different parent, because menu ids are unique across
		// the whole menu.
		assertFalse(MenuApi.addSubMenu("Setup", "List", 2, null), "List is in the menu already");
		// None of the refused additions changed the menu.
		assertEquals("[Devices, List]", ids(MenuApi.GetMenu("en")));
	}

	@Test
	@Order(3)
	void aSessionKeepsItsMenuUntilTheNextLogin() throws Exception
	{
		UserSession session = new UserSession(null, null);
		UIMenu first = MenuApi.GetMenu("en", user(UserClass.USER), session);
		assertTrue(MenuApi.addSubMenu("Devices", "Later", 2, null));
		// The same session gets back the very same object, without Later, while a new session
		// below sees the entry.
		assertSame(first, MenuApi.GetMenu("en", user(UserClass.USER), session));
		assertEquals("[Devices, List, Later]", ids(MenuApi.GetMenu("en", user(UserClass.USER), new UserSession(null, null))));
	}
}
