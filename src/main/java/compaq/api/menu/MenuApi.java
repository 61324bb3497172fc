package compaq.api.menu;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseTree;
import compaq.database.StringTreeInitializer;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The MenuApi class lets a management application add entries to the
 * application menu of the browser interface.
 *
 * The menu is a tree of menu ids kept in the table menuTree, under the
 * root "Root": its children are the icons of the page header, their
 * children the entries of the left-hand menus. Each entry's kind and the
 * user class it needs are kept in menuItems; its label, URL, target frame
 * and graphic are strings of the resource class "appmenu", with the menu id
 * as subclass.
 */
public class MenuApi
{
	static final String ROOT = "Root";

	/**
	 * An instance of this class may not be instantiated.
	 */
	private MenuApi()
	{
	}

	/**
	 * Adds an entry under a menu.
	 * @param parentId The menu id of the parent: "Root" for an icon of the
	 * page header.
	 * @param menuId A unique string identifier of the new entry.
	 * @param level The depth of the new entry: 1 for the icons of the page
	 * header, 2 for the entries of their menus, and so on. The parent is
	 * looked up one level above.
	 * @param c A connection to use, or null.
	 * @return false when the parent is not found at that level, when the
	 * id is already in the menu, or when the database fails.
	 */
	public static final boolean addSubMenu(String parentId, String menuId, int level, Connection c)
	{
		return addEntry(parentId, menuId, level, WbemMenuItem.item, c);
	}

	/**
	 * Adds a separator under a menu: a heading between the entries of a
	 * left-hand menu. Its label is the heading's text.
	 * @see #addSubMenu
	 */
	public static final boolean addSeparator(String parentId, String menuId, int level, Connection c)
	{
		return addEntry(parentId, menuId, level, WbemMenuItem.separator, c);
	}

	public static final boolean addLabel(String menuId, String lang, String label)
	{
		return ApiUtility.addResourceString("appmenu", menuId, "label", lang, label, null);
	}

	/**
	 * @param url The page the entry opens, relative to /ui. A name between
	 * two % signs is replaced by that value of the menu page's query.
	 * @param frame The frame the page opens in.
	 */
	public static final boolean addUrl(String menuId, String lang, String url, String frame)
	{
		return ApiUtility.addResourceString("appmenu", menuId, "url", lang, url, null)
			&& ApiUtility.addResourceString("appmenu", menuId, "targetframe", lang, frame, null);
	}

	/**
	 * @param graphic The image of a page header icon, relative to /ui; the
	 * selected icon is the same name with _sel before the extension.
	 */
	public static final boolean addGraphic(String menuId, String lang, String graphic)
	{
		return ApiUtility.addResourceString("appmenu", menuId, "graphic", lang, graphic, null);
	}

	/**
	 * Sets the lowest user class that sees the entry and what is under it.
	 * An entry is for every user (UserClass.USER) until this is called.
	 */
	public static final synchronized boolean assignUserClass(String menuId, UserClass userClass)
	{
		Connection c = null;
		PreparedStatement stmt = null;
		try
		{
			c = DatabaseManager.theDatabase.getConnection("api.menu.MenuApi.assignUserClass");
			stmt = c.prepareStatement("update menuItems set UserClass=? where MenuId=?");
			stmt.setInt(1, userClass.ord);
			stmt.setString(2, menuId);
			return stmt.executeUpdate() == 1;
		}
		catch (SQLException sqle)
		{
			System.out.println("MenuApi.assignUserClass " + menuId + " " + sqle);
			return false;
		}
		finally
		{
			try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
			try { if (c != null) DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException e) {}
		}
	}

	/**
	 * The menu for a request without a user: the entries every user sees.
	 */
	public static final UIMenu GetMenu(String lang)
	{
		return buildMenu(lang, UserClass.USER);
	}

	/**
	 * The menu of a user: a tree of DefaultMutableTreeNodes holding
	 * WbemMenuItems, from the root, without the entries above the user's
	 * class, with the texts of the language (English where the language has
	 * none). It is built once per session and language, and kept in the
	 * session, so a change to the menu or to the user's class shows at the
	 * next login.
	 */
	public static final UIMenu GetMenu(String lang, WbemUser user, UserSession session)
	{
		String key = "appmenu_" + lang;
		UIMenu menu = (UIMenu) session.retrieveSessionVariable(key);
		if (menu == null)
		{
			Hashtable items = readItems();
			menu = buildMenu(lang, user.getUserClass(), items == null ? new Hashtable() : items);
			if (items != null)
				session.attachSessionVariable(key, menu);
		}
		return menu;
	}

	static UIMenu buildMenu(String lang, UserClass userClass)
	{
		Hashtable items = readItems();
		return buildMenu(lang, userClass, items == null ? new Hashtable() : items);
	}

	private static UIMenu buildMenu(String lang, UserClass userClass, Hashtable items)
	{
		DatabaseTree tree = new DatabaseTree("menuTree", ROOT);
		StringTreeInitializer init = new StringTreeInitializer();
		tree.readTree(init);

		WbemMenuItem rootItem = new WbemMenuItem(ROOT);
		rootItem.setType(WbemMenuItem.subMenu);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootItem);
		copyChildren((DefaultMutableTreeNode) tree.getModel().getRoot(), root, items, userClass);

		UIBundle bundle = ApiUtility.getResourceClassBundle("appmenu", lang);
		if (bundle == null)
			bundle = ApiUtility.getResourceClassBundle("appmenu", "en");
		return new UIMenu(new DefaultTreeModel(root), bundle);
	}

	private static void copyChildren(DefaultMutableTreeNode from, DefaultMutableTreeNode to, Hashtable items, UserClass userClass)
	{
		for (Enumeration e = from.children(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			String menuId = child.getUserObject().toString();
			int[] item = (int[]) items.get(menuId);
			if (item == null || !UserClass.allowAccess(UserClass.getUserClass(item[1]), userClass))
				continue;
			WbemMenuItem menuItem = new WbemMenuItem(menuId);
			menuItem.setType(item[0]);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(menuItem);
			to.add(node);
			copyChildren(child, node, items, userClass);
		}
	}

	/**
	 * The rows of menuItems by menu id: its type and the ord of its user
	 * class, or null when the database fails. (The menu's items carry no UserClass, which does not serialize:
	 * the applets get the menu over the network.)
	 */
	private static Hashtable readItems()
	{
		Hashtable items = new Hashtable();
		Connection c = null;
		Statement stmt = null;
		try
		{
			c = DatabaseManager.theDatabase.getConnection("api.menu.MenuApi.readItems");
			stmt = c.createStatement();
			ResultSet rs = stmt.executeQuery("select MenuId, ItemType, UserClass from menuItems");
			while (rs.next())
			{
				int[] item = { rs.getInt(2), rs.getInt(3) };
				items.put(rs.getString(1).trim(), item);
			}
			rs.close();
		}
		catch (SQLException sqle)
		{
			System.out.println("MenuApi: reading menuItems " + sqle);
			return null;
		}
		finally
		{
			try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
			try { if (c != null) DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException e) {}
		}
		return items;
	}

	private static synchronized boolean addEntry(String parentId, String menuId, int level, int type, Connection c)
	{
		DatabaseTree tree = new DatabaseTree("menuTree", ROOT);
		StringTreeInitializer init = new StringTreeInitializer();
		tree.readTree(init);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		if (tree.findNode(menuId, init) != null)
			return false;
		DefaultMutableTreeNode parent = null;
		for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements() && parent == null;)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getLevel() == level - 1 && init.equals(parentId, node.getUserObject().toString()))
				parent = node;
		}
		if (parent == null)
			return false;

		boolean createdOwnConnection = false;
		PreparedStatement stmt = null;
		try
		{
			if (c == null)
			{
				c = DatabaseManager.theDatabase.getConnection("api.menu.MenuApi.addEntry");
				createdOwnConnection = true;
			}
			stmt = c.prepareStatement("insert into menuItems (MenuId, ItemType, UserClass) values (?,?,?)");
			stmt.setString(1, menuId);
			stmt.setInt(2, type);
			stmt.setInt(3, UserClass.USER.ord);
			stmt.executeUpdate();
		}
		catch (SQLException sqle)
		{
			System.out.println("MenuApi: adding " + menuId + " " + sqle);
			return false;
		}
		finally
		{
			try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
			try { if (createdOwnConnection) DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException e) {}
		}
		((DefaultTreeModel) tree.getModel()).insertNodeInto(
			new DefaultMutableTreeNode(init.createNode(menuId, null)), parent, parent.getChildCount());
		tree.writeTree(init);
		return true;
	}
}
