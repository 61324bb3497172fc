/*
 * Keeps views, each a row in the views table with a name, a creator and a linked operational
 * group, plus a stored tree of view categories whose leaves are views. The static initializer
 * builds all shared state: a cache of views by id, a cache of opened views, a table keyed by name
 * and creator, a listener for removed users, the next free view id and the category tree. Most
 * static methods hold the shared busy flag while they read or change that state, and every change
 * to the tree is written back with writeTree. Views open into one shared ViewContext and close per
 * user session. When a user is deleted, that user's views and private categories pass to the
 * deleting user.
 */
package compaq.OperationalGroup.view;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.cache.ViewsCacheLoader;
import compaq.Security.AclIdentifier;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.BusyFlag;
import compaq.Utility.DeleteHandler;
import compaq.Utility.DeleteListener;
import compaq.Utility.SystemCapabilities;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseTree;
import compaq.database.StringTreeElement;
import compaq.database.TreeElement;
import compaq.database.TreeInitializer;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This definition controls viewers and their contents.
 */

public class View implements TreeElement {
	/**
	 * Shared busy flag taken by most static methods around cache, name-table and tree work; it is
	 * freed in finally blocks, so a thrown error still releases it.
	 */
	private static BusyFlag lock = new BusyFlag();
	/**
	 * Set by removeView and removeViewFromCategory and cleared by either addViewToCategory
	 * overload; canViewBeListed and canViewBeEdited refuse a view while it is set.
	 */
	private boolean isViewDeleted = false;
	private static final String ROOT_NAME = "Root";
	/**
	 * Views keyed by Integer view id; initView and addNewView add entries, removeView or a failed
	 * insert in addNewView drops them.
	 */
	private static ItemCacher cachedViews;
	/**
	 * Opened views keyed by Integer view id; closeView uncaches the id once the view's context
	 * reports it can close.
	 */
	private static ItemCacher cachedOpenedViews;
	/**
	 * Maps makeViewHashName keys (name, colon, creator user id, for example "Disk:7") to views, so
	 * one name can exist once per creator.
	 */
	private static Hashtable viewsByName; 
	private static DeleteHandler deleteHandler = new DeleteHandler();
	/**
	 * Next id to hand out; zero means the class-load read failed, which makes addNewView read it
	 * again before use.
	 */
	private static int maxViewId = 0;
	/**
	 * Persisted category tree rooted at ROOT_NAME; node user objects are ViewCategory or View
	 * instances.
	 */
	private static DatabaseTree categories;
	private static TreeInitializer categoryInitializer;
	public static final String DEVICE_VIEWS = "DeviceViews";
	public static final String EVENT_VIEWS = "EventViews";

/** 
 * Data about this view.
 */

	int viewId;
	/**
	 * Names built by buildName take the form category|userId|name; getPrintableName uses only the
	 * text after the last bar.
	 */
	String viewName;
	int groupId;
	boolean isPublic;
	WbemUser creator;
	
	/**
	 * Non-null only while the view is open; openView sets it and closeView clears it.
	 */
	ViewContext viewContext;

	static {
		// Register a reference object with the system capabilities
		SystemCapabilities.addObjectRef (new View());
		cachedViews = new ItemCacher("OperationalGroup.Views", new ViewsCacheLoader (), new CacheAll ());
		cachedViews.addCacheCallback(new viewCacheCallback());
		cachedOpenedViews = new ItemCacher("ViewerCache", new OpenViewLoader (), new CacheAll ());
		cachedOpenedViews.setCacheHandler(new viewCacheHandler());
		WbemUser.addRemovedListener(new userViewDelete());
		
		Connection c = null;
		Statement  f = null;
		ResultSet  rs = null;
		viewsByName = new Hashtable(80);
		
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:203");
			f = c.createStatement();
			// The next id is one past the highest stored ViewId, or 1 when the table is empty
			// because max is then null; stored ids 3 and 9 give 10.
			rs = f.executeQuery("select isNull(max(ViewId)+1,1) from views");

			rs.next ();
			maxViewId = rs.getInt (1);
		} catch (SQLException sqle) {
			// If the query fails, the next id is read again when a view is added.
			maxViewId = 0;
		} finally {
			// Close errors are swallowed so the connection below is still released.
			try {
				if (rs != null)
					rs.close();
				if (f != null)
					f.close();
			} catch (SQLException s) {}
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException s) {}
		}
		try 
		{
			// A failure while building or reading the tree is only printed, so class loading still
			// completes.
			categories = new DatabaseTree("viewCategoriesTree",ROOT_NAME);
			categoryInitializer = new ViewCategoryInitializer();
			categories.readTree(categoryInitializer);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

/**
 * Internal creation.
 */

private View () {

}

/**
 * Sets fields only; neither the database nor the caches are touched, which addNewView and initView
 * do afterwards.
 */
protected View (final int aViewId, final String aViewName, final int aGroupId, final boolean avisPublic, final WbemUser aCreator) {
	viewId = aViewId;
	viewName = aViewName;
	groupId = aGroupId;
	isPublic = avisPublic;
	creator = aCreator;
}

/**
 * Destroy the group (non-static).
 */

public void destroy() {
	// Deletes the group looked up by groupId; the views row itself is not touched here.
	GroupObject.deleteGroup(getGroup());
}

/**
 * Returns the view name.
 */
public Object getId(){
	// The tree-element id is the stored view name, not the numeric viewId.
	return viewName;

}

/**
 * Returns the user Id of the data creator
 */
public Object getExtraData() {
	return new Integer(creator.getUserId());
}

/*
* returns true -- if viewContext is not null
*/
public boolean isOpened()
{
	// True exactly while openView has set a context that closeView has not cleared.
	if(viewContext == null) return false;
		else return true;
}

/**
 * Set the viewId for this object
 */	
	
public void setViewId(int value) {
	viewId = value;
}

/**
 * Get the viewId for this object
 */	
	
public int getViewId() {
	return viewId;
}

/**
 * Set the boolean isPublic for this object
 */	
	
public void setIsPublic(boolean value) {
	isPublic = value;
}

/**
 * Get the boolean isPublic for this object
 */	
	
public boolean getIsPublic() {
	return isPublic;
}

/**
 * Set the viewName for this object
 */	
	
public void setViewName(String value, WbemUser user, String viewCategory) {
	// Stores the category|userId|name form; unlike updateViewName, the viewsByName key is not
	// moved.
	viewName = buildName(value,user,viewCategory);
}

/**
 * Rename this object and re-register it under the new name
 */	
	
public void updateViewName(String aViewName) {
	// The old key must be removed before the name changes, since the key is built from the name;
	// both keys use the current creator, so a caller changing the creator drops the old-creator
	// key itself, as userRemoved does.
	if(!aViewName.equals(viewName)) {
		String myHashName = makeViewHashName(viewName,getCreator());
		View.viewsByName.remove(myHashName);
		viewName = aViewName;
		myHashName = makeViewHashName(viewName,getCreator());
		View.viewsByName.put(myHashName,this);
	}
}

/**
 * Get the viewName for this object
 */	
	
public String getViewName() {
	return viewName;
}

/**
 * Return the printable view name
 */	

public String getPrintableName(String language)
{
	// Takes the text after the last bar, so "DeviceViews|5|Disk" gives "Disk", then looks it up as
	// a label of the View resource class with the bare name as default; English is tried only when
	// that lookup gives null and the language is not "en".
	int l = viewName.lastIndexOf("|");
	String tname;
	if(l == -1) tname = viewName;
	else tname = viewName.substring(l+1);
	String name = ApiUtility.getAString ("View", tname, "label", language, tname);
	if(name==null && !language.equals("en"))
		name = ApiUtility.getAString ("View", tname, "label", "en", tname);

	return name;
}

/**
 * Joins category, user id and name with bars: category "DeviceViews", user 5 and name "Disk" give
 * "DeviceViews|5|Disk". addNewCategory and checkDuplicateCategoryTree find category nodes by this
 * same form.
 */
public static String buildName(String viewName, WbemUser curUser, String viewCategory) {
	StringBuffer buf = new StringBuffer();
	buf.append(viewCategory);
	buf.append("|");
	buf.append(curUser.getUserId());
	buf.append("|");
	buf.append(viewName);
	return buf.toString();
}
/**
 * Set the groupId for this object
 */	
	
public void setGroupId(GroupObject go) {
	groupId = go.getId();
}

/**
 * Get the groupId for this object
 */	
	
public int getGroupId() {
	return groupId;
}

/**
 * get the Groupobject of this view
 */	
	
public GroupObject getGroup() {
	// Resolves the group each call from groupId; a groupId of 0 comes from addNewView when no
	// group was given.
	return GroupObject.getGroup(groupId);
}


/**
 * Set the creator for this object
 */	
	
public void setCreator(WbemUser value) {
	creator = value;
}

/**
 * Get the creator for this object
 */	
	
public WbemUser getCreator() {
	return creator;
}

/**
 * Update this view's record in the database.
 */
public void update() {
	Connection c = null;
	PreparedStatement  f = null;
	
	try {
		c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:452");
		// Only the name is a bound parameter; group id, creator id and view id are taken from the
		// object's current values. The public flag is not part of this statement, and a failure is
		// only printed.
		f = c.prepareStatement( "update views set "
			+ "ViewName = ?, "
			+ "GroupId = " +getGroupId()+ ", "
			+ "creatorUserId = " +getCreator().getUserId() + " "
			+ "where ViewId = " + getViewId() +";");
		f.setString(1, getViewName());
		f.executeUpdate();
	} catch (SQLException sqle) {
		System.out.println (sqle);
	} finally {
		try {
			if (f != null)
				f.close();
		} catch (SQLException s) {
		}
		try {
			DatabaseManager.theDatabase.releaseConnection(c);
		} catch (SQLException s) {
		}
	}
}

/**
 * Synchronized on this view, so concurrent opens share one ViewContext; if building the definition
 * or context throws, null is returned and viewContext stays unset, so a later call tries again.
 */
public synchronized ViewContext openView() {
	if(viewContext != null)
		return viewContext;
	try {
	ViewDefinition viewDef = new ViewDefinition(this);
	viewContext = new ViewContext(this,viewDef);
	}
	catch(Exception e) {return null;}
	return viewContext;
}

/**
 * Precondition: the view is open. The context is closed, uncached and cleared only when canClose
 * agrees after this session is removed, so other sessions keep it open.
 */
public synchronized void closeView(UserSession user) {
	viewContext.removeUser(user);
	if(viewContext.canClose())
	{
		viewContext.close();
		cachedOpenedViews.uncacheItem(new Integer(getViewId()));
		viewContext = null;
	}
}

/**
 * Return the part of a category name before the first bar.
 */
public final static String getViewType(String category) {
	// Returns the text before the first bar, so "EventViews|3|Mine" gives "EventViews"; a string
	// without a bar is returned whole.
	String type;
	int firstBar = category.indexOf("|");
	if(firstBar != -1)
		type = category.substring(0,category.indexOf("|"));
	else
		type = category;
	return type;
}

/**
 * Get a view from a view id.
 */
public final static View getView(int id) {
	View.lock.getBusyFlag();
	try {
		// The cache loads a missing id through its loader; any error is printed and null returned.
		View view = (View)cachedViews.getItem (new Integer (id));
		return view;
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return null;
}

private static String makeViewHashName(String vName,WbemUser user) {
	// Example: name "Disk" and creator id 7 give "Disk:7".
	String newName = new String(vName+":"+user.getUserId());
	return newName;
}
/**
 * Return the specified view, loading it if it is not known yet.
 */
public final static View getView(String name, WbemUser viewUser)
{
	// Looks up the name-plus-creator key first and queries the table only on a miss; a found view
	// is remembered under that key, while a miss is not, so a later call queries again.
	View.lock.getBusyFlag();
	try {
		View view = null;
		String myHashName = makeViewHashName(name,viewUser);
		Object o = viewsByName.get(myHashName);
		if(o == null) {
			view = View.loadView(name, viewUser);
			if(view != null)
				viewsByName.put(myHashName,view);
		}
		else view = (View)o;
		return view;	
	} catch (Throwable t) {
		t.printStackTrace();
	} finally{
		View.lock.freeBusyFlag();
	}
	return null;
}
/**
 * Same lookup as getView(String, WbemUser) but without taking the busy flag.
 */
public final static View hotLinkGetView(String name, WbemUser viewUser)
{
	try {
		View view = null;
		String myHashName = makeViewHashName(name,viewUser);
		Object o = viewsByName.get(myHashName);
		if(o == null) {
			view = View.loadView(name, viewUser);
			if(view != null)
				viewsByName.put(myHashName,view);
		}
		else view = (View)o;
		return view;	
	} catch (Throwable t) {
		t.printStackTrace();
	} 
	return null;
}

/**
 * public static Enumeration of all views
 */
public final static Enumeration allViews() {
	View.lock.getBusyFlag();
	try {
		// Returns an enumeration over what the cache's getAllItems gives; null after an error.
		return cachedViews.getAllItems().elements();
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return null;
}

public final static DefaultTreeModel allViewsTree()
{
	View.lock.getBusyFlag();
	try
	{
		// Returns the full category model with no per-user filtering.
		return (DefaultTreeModel)categories.getModel();
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return null;
}

public final static DefaultTreeModel allViewsForUser(WbemUser user)
{
	View.lock.getBusyFlag();
	try {
		// Builds a fresh model under a new Root node; copied nodes are new DefaultMutableTreeNodes
		// that wrap the same user objects as the full tree.
		StringTreeElement m = new StringTreeElement(ROOT_NAME);
		DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(m));

		DefaultTreeModel fullModel = (DefaultTreeModel)categories.getModel();
		buildUserViews(user,model,fullModel,(DefaultMutableTreeNode)fullModel.getRoot(),(DefaultMutableTreeNode)model.getRoot());
		return model;
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return null;
}
/**
 * Walks the children of parent depth-first and mirrors each kept child under newParent, then
 * recurses into it. Categories of type 1 and 3 are kept for everyone and type 2 for users whose
 * class ord is at least ADMIN; any other category, including type 2 for a non-admin, only when its
 * user equals this user. View nodes are always kept, and a dropped category drops its whole
 * subtree.
 */
private static final void buildUserViews(WbemUser user, DefaultTreeModel model,  DefaultTreeModel oldModel, DefaultMutableTreeNode parent, DefaultMutableTreeNode newParent) {
	boolean administrator = false;
	if(user.getUserClass().ord >= UserClass.ADMIN.ord)
		administrator = true;

	int count = parent.getChildCount();
	for(int i=0;i<count;i++) {
		DefaultMutableTreeNode gl = (DefaultMutableTreeNode)oldModel.getChild(parent,i);
		Object o = gl.getUserObject();
		WbemUser u = null;
		boolean isPublic = false;
		if(o instanceof ViewCategory)
		{
			ViewCategory vc = (ViewCategory)o;
			u = vc.getUser();
			isPublic = vc.getIsPublic();
			int type = vc.getType();

			if(type == 1 || type == 3 || (type == 2 && administrator==true))
			{
				DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
				model.insertNodeInto(item,newParent,newParent.getChildCount());
				if(gl.getChildCount() > 0)
					buildUserViews(user,model,oldModel,gl,item);
			} else if(user.equals(u))
			{
				DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
				model.insertNodeInto(item,newParent,newParent.getChildCount());
				if(gl.getChildCount() > 0)
					buildUserViews(user,model,oldModel,gl,item);
			}
		} else if(o instanceof View)
		{
			DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
			model.insertNodeInto(item,newParent,newParent.getChildCount());
			if(gl.getChildCount() > 0)
				buildUserViews(user,model,oldModel,gl,item);
		}
	}
}

/**
 * A null parent means the root, and a missing parent node gives null. If a node named
 * buildName(category, user, parentCategory) already exists, its category is returned instead of a
 * new one. Otherwise the new category gets that built name only under a non-root parent, is
 * inserted as the last child, and the tree is written back.
 */
public final static ViewCategory addNewCategory(String parentCategory, String category, int type, WbemUser user)
{
		View.lock.getBusyFlag();
		try {	
			if(parentCategory == null) parentCategory = ROOT_NAME;
			DefaultMutableTreeNode parent = categories.findNode(parentCategory,categoryInitializer);
			if(parent == null) return null;
			String name = buildName(category,user,parentCategory);
			DefaultMutableTreeNode findChild = categories.findNode(name,categoryInitializer);
			if(findChild != null) return (ViewCategory)findChild.getUserObject();
			
			DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
			ViewCategory vc = new ViewCategory(category,type,user);
			if(!parentCategory.equals(ROOT_NAME))
				vc.setViewName(category,user,parentCategory);
			vc.insert(vc);
			vc.addCategory(vc);
			model.insertNodeInto(new DefaultMutableTreeNode(vc),parent,parent.getChildCount());
			categories.writeTree(categoryInitializer);
			return vc;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			View.lock.freeBusyFlag();
		}
		return null;
}

/**
 * Unregisters the category by name when it is known, then removes its node with all children and
 * writes the tree; an unknown node leaves the tree unchanged.
 */
public static final void removeCategory(String category) {
	View.lock.getBusyFlag();
	try {
		ViewCategory vc = ViewCategory.getCategory(category);
		if(vc != null)
			vc.removeCategory(vc);
		DefaultMutableTreeNode node = categories.findNode(category,categoryInitializer);
		if(node == null) return;
		DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
		model.removeNodeFromParent(node);
		categories.writeTree(categoryInitializer);
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return;
}

/**
 * Breadth-first search of the full tree for the node whose user object equals the category; nodes
 * holding other objects throw ClassCastException and are skipped. No busy flag is taken here.
 */
public static final DefaultMutableTreeNode getNode(ViewCategory category)
{
	DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
	DefaultMutableTreeNode start = (DefaultMutableTreeNode)model.getRoot();
	Enumeration all = start.breadthFirstEnumeration();
	DefaultMutableTreeNode parent = null;
	while(all.hasMoreElements())
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
		try {
			ViewCategory vc = (ViewCategory)node.getUserObject();
			if(((Object)vc).equals(category))
				return node;
		} catch (ClassCastException cce) {
			// Not a category node
		}
	}
	return null;
}

/**
 * Add a view to the named category.
 */
public final static void addViewToCategory(String category, View view)
{
	// The deleted mark is cleared before the flag is taken, even when the category node is missing
	// and nothing is inserted.
	view.isViewDeleted=false;
	View.lock.getBusyFlag();
	try {
		DefaultMutableTreeNode parent = categories.findNode(category,categoryInitializer);
		if(parent == null) return;
		DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
		model.insertNodeInto(new DefaultMutableTreeNode(view),parent,parent.getChildCount());
		categories.writeTree(categoryInitializer);
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return;
}

/**
 * Same as the name-based overload, but with the parent node already found; a null node inserts
 * nothing.
 */
public final static void addViewToCategory(DefaultMutableTreeNode parent,View view)
{
	view.isViewDeleted=false;
	View.lock.getBusyFlag();
	try {
		if(parent == null) return;
		DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
		model.insertNodeInto(new DefaultMutableTreeNode(view),parent,parent.getChildCount());
		categories.writeTree(categoryInitializer);
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return;
}

/**
 * Marks the view deleted first, then removes only the first direct child of the category node
 * whose View has the same viewId; deeper levels are not searched. When the category or view is not
 * found, the tree is unchanged but the mark stays set.
 */
public final static void removeViewFromCategory(ViewCategory category,View view)
{
	view.isViewDeleted=true;
	View.lock.getBusyFlag();
	try {

		DefaultTreeModel model = (DefaultTreeModel)categories.getModel();

		DefaultMutableTreeNode parent = getNode(category);

		if(parent == null) return;

		DefaultMutableTreeNode node = null;
		int count = parent.getChildCount();

		for(int i=0;i<count;i++)
		{
			DefaultMutableTreeNode gl = (DefaultMutableTreeNode)model.getChild(parent,i);

			if(gl.getUserObject() instanceof View)
			{
				View v = (View)gl.getUserObject();
				if(v.getViewId() == view.getViewId())
				{
					node = gl;
					break;
				}
			}
		}

		if(node == null) return;

		model.removeNodeFromParent(node);
		categories.writeTree(categoryInitializer);
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return;
}

/**
 * Compares printable names case-insensitively in the given language and returns the first match.
 * For a public name every view counts; otherwise only views whose creator is the same WbemUser
 * object, by reference, or public views count.
 */
public static View checkDuplicateView(String viewName, boolean isPublic,WbemUser curUser, String language)
{
	View.lock.getBusyFlag();
	try {
		if(isPublic)
		{
			Enumeration views = allViews();
			while(views.hasMoreElements())
			{
				View v = (View)views.nextElement();
				if(v.getPrintableName(language).equalsIgnoreCase(viewName))
					return v;
			}
			return null;			
		}
		else
		{
			Enumeration views = allViews();
			while(views.hasMoreElements())
			{
				View v = (View)views.nextElement();
				boolean nameMatch = v.getPrintableName(language).equalsIgnoreCase(viewName);
				if( (v.getCreator()==curUser) && nameMatch)
				{
					return v;
				}
				else if(v.getIsPublic()==true && nameMatch)
				{
					return v;
				}
			}
			return null;
		}
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return null;
}
 //Same check as checkDuplicateView, but the view passed in is never reported as its own duplicate.
public static View checkDuplicateViewByView(View curView, String viewName, boolean isPublic,WbemUser curUser, String language)
{
	View.lock.getBusyFlag();
	try {
		if(isPublic)
		{
			Enumeration views = allViews();
			while(views.hasMoreElements())
			{
				View v = (View)views.nextElement();
				//Only views other than the one passed in are checked
				if(curView!=v){
					if(v.getPrintableName(language).equalsIgnoreCase(viewName))
						return v;
				}
			}
			return null;			
		}
		else
		{
			Enumeration views = allViews();
			while(views.hasMoreElements())
			{
				View v = (View)views.nextElement();
				boolean nameMatch = v.getPrintableName(language).equalsIgnoreCase(viewName);
				//Only views other than the one passed in are checked
				if(curView!=v){
					if( (v.getCreator()==curUser) && nameMatch)
					{
						return v;
					}
					else if(v.getIsPublic()==true && nameMatch)
					{
						return v;
					}
				}//curView
			}
			return null;
		}
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return null;
}

/**
 * Finds only a category with exactly this parent, user and name, since the lookup uses the
 * buildName key; the busy flag is not taken.
 */
public static boolean checkDuplicateCategoryTree(String parentCategory, String category, int type, WbemUser user)
{
		String name = buildName(category,user,parentCategory);
		DefaultMutableTreeNode findChild = categories.findNode(name,categoryInitializer);
		if(findChild != null) return true;
	return false;
}

/**
 * A public check matches type 1 categories of any user, while a private one matches type 0
 * categories whose user is this WbemUser object. The view type comes from the text before the
 * first bar of the stored name, and the category name is compared by printable name. Example:
 * viewType "EventViews" matches a stored name "EventViews|3|Mine".
 */
public static boolean checkDuplicateCategory(String viewType, String category, boolean isPublic,WbemUser curUser, String language)
{
		View.lock.getBusyFlag();
		try {
			int type = isPublic?1:0;
			WbemUser user = isPublic?null:curUser;
			Enumeration categoryList = ViewCategory.allCategories();
			while(categoryList.hasMoreElements())
			{
				ViewCategory vc = (ViewCategory)categoryList.nextElement();
				if( vc.getType()==type &&( (user == null) || (vc.getUser() == user)) &&
					getViewType(vc.getViewName()).equalsIgnoreCase(viewType)	&&
					vc.getPrintableName(language).equalsIgnoreCase(category) )
					return true;
			}
			return false;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			View.lock.freeBusyFlag();
		}
		return false;
	}

/**
 * Add a new view, or return the existing one with the same name and creator.
 */

public final static View addNewView(final String viewName, GroupObject groupObject, boolean isPublic, WbemUser creator) {
	// When the same name and creator are known, that view is returned. Otherwise the view takes
	// maxViewId and is added to both caches before the insert; on a failed insert both entries are
	// removed and null is returned. A null group gives group id 0.
	View.lock.getBusyFlag();
	try {
		View view = View.getView(viewName,creator);

		// getView already matched on the creator's user id; this also requires the same WbemUser
		// object.
		if(view != null && view.getCreator() == creator) return view;

		int groupId=0;
		if(groupObject != null)
			groupId = groupObject.getId();

		// Zero only after the class-load read failed; if this read throws too, the error is caught
		// below and null returned.
		if(View.maxViewId == 0)
			View.maxViewId = readNextViewId();
		view = new View(View.maxViewId,viewName,groupId,isPublic,creator);
		cachedViews.addItem(new Integer(View.maxViewId),view);
		String myHashName = makeViewHashName(viewName,creator);
		viewsByName.put(myHashName,view);
		int publicInt = 0;
		if(isPublic) 	publicInt=1;
		
		Connection c = null;
		PreparedStatement  f = null;
		
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1249");
			// Column order must match initView, which reads id, name, group and creator from
			// columns 1 to 4 and the public flag from column 6; column 5 takes the ACL id for
			// "view".
			f = c.prepareStatement("insert into views values (" + View.maxViewId + ",?"
				+ "," + groupId + "," + creator.getUserId() + "," + AclIdentifier.getId("view") + ","
				+ publicInt + ")");
			f.setString(1, viewName);
			f.executeUpdate();

		} catch (SQLException sqle) {
			System.out.println (sqle);
			cachedViews.uncacheItem(new Integer(View.maxViewId));
			viewsByName.remove(myHashName);
			view = null;
		} finally {
			try {
				if (f != null)
					f.close();
			} catch (SQLException s) {
			}
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException s) {
			}
		}
		// The counter advances even when the insert fails; the view is then dropped from the
		// caches and null is returned. This means no id is handed out twice in a run.
		View.maxViewId++;
		return view;
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
	return null;
}

/**
 * Same query as the static initializer; the statement and connection are closed in finally blocks,
 * and an SQLException reaches the caller.
 */
private static int readNextViewId() throws SQLException {
	Connection c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:203");
	try {
		Statement f = c.createStatement();
		try {
			ResultSet rs = f.executeQuery("select isNull(max(ViewId)+1,1) from views");
			rs.next ();
			return rs.getInt (1);
		} finally {
			f.close();
		}
	} finally {
		DatabaseManager.theDatabase.releaseConnection(c);
	}
}

public static boolean canViewBeListed(View view,WbemUser curUser)
{
	// A view is hidden while marked deleted, or when its creator has user id 0 and a different,
	// non-null user asks; with a null current user, any undeleted view is listed.
	if(view.isViewDeleted == true)
		return false;
	if(view.getCreator().getUserId()==0 && curUser != null && curUser.getUserId()!=view.getCreator().getUserId())
		return false;
	return true;
}

public boolean isViewDeleted()
{
	return isViewDeleted;
}

public static boolean canViewBeEdited(View view,WbemUser curUser)
{
	// Same rule as canViewBeListed.
	if(view.isViewDeleted == true)
		return false;
	if(view.getCreator().getUserId()==0 && curUser != null && curUser.getUserId()!=view.getCreator().getUserId())
		return false;
	return true;
}

public static String canViewBeEditedStr(View view, String language,WbemUser curUser)
{
	// Returns the message for the first failing rule, or null when editing is allowed; the
	// system-view rule comes before the deleted mark, and the deleted message is fixed English
	// text.
	UIBundle bcls = ApiUtility.getResourceClassBundle ("ViewErrors", language);	

	if(view.getCreator().getUserId()==0 && curUser != null && curUser.getUserId()!=view.getCreator().getUserId())
		return bcls.getString ("ViewErrors", "ViewIsSystem", "label");
	if(view.isViewDeleted==true)
		return "The view has been deleted";
	return null;
}

public static String canViewBeDeleted(View view, String language,WbemUser curUser)
{
	// Checks in order: system view, open view, deleted mark, then whether any group operation
	// targets this view's group by reference. The first hit returns its message, and null means
	// deletion may go ahead.
	UIBundle bcls = ApiUtility.getResourceClassBundle ("ViewErrors", language);	

	if(view.getCreator().getUserId()==0 && curUser != null && curUser.getUserId()!=view.getCreator().getUserId())
		return bcls.getString ("ViewErrors", "ViewIsSystem", "label");
	if(view.isOpened())
		return bcls.getString ("ViewErrors", "ViewOpen", "label");
	if(view.isViewDeleted==true)
		return "The view has been deleted";
	GroupObject viewGroup = view.getGroup();
	Vector gos = OperationalGroupApi.getGroupOperationsList();
	Enumeration e = gos.elements();
	while(e.hasMoreElements()){
		GroupOperation o = (GroupOperation)e.nextElement();
		if(o.getGroup() == viewGroup) {
			return bcls.getString ("ViewErrors", "ViewHasTask", "label");
		}
	}
	return null;
}

/**
 * Delete the records this view represents.
 */

public final static void removeView(View view) {
	// Marks the view deleted, deletes its row and uncaches its id; a failed delete is ignored, so
	// the id is still uncached. viewsByName and the category tree are not changed here.
	view.isViewDeleted=true;
	View.lock.getBusyFlag();
	Connection c = null;
	Statement  f = null;
	try {
		try {
		c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1444");
		f = c.createStatement();
		f.executeUpdate (	"delete from views where ViewID=" + view.getViewId());
	} catch (SQLException sqle) {
	} finally {
		try {
			if (f != null)
				f.close();
		} catch (SQLException s) {
		}
		try {
			DatabaseManager.theDatabase.releaseConnection(c);
		} catch (SQLException s) {
		}
	}
	cachedViews.uncacheItem(new Integer(view.getViewId()));
	} catch(Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
}

public final static synchronized void addRemovedListener(DeleteListener cb)
{
	// Listeners registered here are called by internalRemoveView with the removed view.
	deleteHandler.addListener(cb);
}

/**
 * Remove a listener to be notified when a object is removed
 */

public final static synchronized void removeRemovedListener(DeleteListener cb)
{
	deleteHandler.removeListener(cb);
}

/**
 * Remove a view.
 */

protected final static boolean internalRemoveView(View v) {
	// Drops the name key, tells listeners, then deletes the group through destroy; the key uses
	// the current name and creator, so this must run before either changes. Always returns true.
	String myHashName = makeViewHashName(v.getViewName(),v.getCreator());
	viewsByName.remove(myHashName);
	deleteHandler.notifyListeners(v);
	v.destroy();
	return true;
}

/**
 * Load a view.
 */

public final static View loadView (final int id) {
	// Uses only the first row, built by initView, which also caches it; no row or any SQL error
	// gives null.
	View view = null;
	Connection c = null;
	Statement  f = null;
	ResultSet  rs = null;

	try {
		c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1512");
		f = c.createStatement();
		rs = f.executeQuery ("select * from views where ViewID=" + id);

		if (rs.next()) {
			view = initView(rs);
		}
	} catch (SQLException sqle) {
	} finally {
		try {
			if (rs != null)
				rs.close();
			if (f != null)
				f.close();
		} catch (SQLException s) {
		}
		try {
			DatabaseManager.theDatabase.releaseConnection(c);
		} catch (SQLException s) {
		}
	}
	return view;
}

/**
 * Load a view.
 */

public final static View loadView (final String name, WbemUser viewCreator) {
	View view = null;
	Connection c = null;
	PreparedStatement  f = null;
	ResultSet  rs = null;

	try {
		c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1552");
		// The name is bound as a parameter and the creator id added to the text; only the first
		// matching row is used.
		f = c.prepareStatement ("select * from views where ViewName=? and creatorUserId=" + viewCreator.getUserId());
		f.setString(1, name);
		rs = f.executeQuery ();

		if (rs.next()) {
			view = initView(rs);
		}
	} catch (SQLException sqle) {
	} finally {
		try {
			if (rs != null)
				rs.close();
			if (f != null)
				f.close();
		} catch (SQLException s) {
		}
		try {
			DatabaseManager.theDatabase.releaseConnection(c);
		} catch (SQLException s) {
		}
	}
	return view;
}

/**
 * Empty, but calling it makes the JVM initialize this class, which runs the static block.
 */
public static final void touch() {
}

/**
 * Build a view from the current row and add it to the cache.
 */

protected final static View initView(ResultSet rs) throws SQLException {
	// The stored name is trimmed, so trailing spaces are dropped; any non-zero public column
	// counts as public. The view goes into cachedViews under its id, but not into viewsByName.
	int viewId = rs.getInt(1);
	String name = rs.getString(2).trim();
	int groupId = rs.getInt(3);
	int creatorId = rs.getInt(4);
	int ispublic = rs.getInt(6);
	boolean isPublic = true;
	if(ispublic == 0) isPublic = false;
	WbemUser user = WbemUser.getUser(creatorId);
	View v = new View(viewId, name, groupId, isPublic, user);
	cachedViews.addItem(new Integer(viewId), v);
	return v;
}

/**
 * Hands each view of the removed user to the deleting user and renames it when a clashing
 * printable name exists. It then moves the contents of type 3 categories that the removed user
 * could see.
 */
public static void userRemoved(WbemUser beingDeleted, WbemUser whosDeleting)
{
	View.lock.getBusyFlag();
	try {
		Enumeration e = allViews();
		while(e.hasMoreElements())
		{
			View v = (View)e.nextElement();
			if(v.getCreator() == beingDeleted) 
			{
				// The entry under the removed user goes first; the creator is then replaced
				// before the rename, so the keys computed in updateViewName use the deleting user.
				viewsByName.remove(makeViewHashName(v.getViewName(),beingDeleted));
				v.setCreator(whosDeleting);
				String vName = v.getViewName();
				int cnt = 0;
				// At most 50 attempts, each adding the removed user's id: "Disk" with id 12
				// becomes "Disk12", then "Disk1212". After 50, the last candidate is kept even if
				// it still clashes.
				while(cnt < 50 &&  (checkDuplicateViewByView(v,vName,v.getIsPublic(),whosDeleting,"en") != null))
				{
                        	cnt++;
                        	System.out.println("*** Got duplicate view name "+vName+" usr id is "+
                            	beingDeleted.getUserId());
                        	// At 70 characters or more, the id is put in front of the candidate
                        	// instead.
                        	if(vName.length() < 70)
                        	{
                            	vName = vName + ""+beingDeleted.getUserId();
                        	}
                        	else
                        	{
                            	vName = new String(""+beingDeleted.getUserId()+vName);
                        	}
                    	}
                    	// Only a changed name moves the viewsByName key and renames the view's
                    	// group to the same text; the row is updated either way, so the new
                    	// creator id is saved.
                    	if(vName.compareTo(v.getViewName()) != 0)
                    	{
                        	v.updateViewName(vName);
	                        GroupObject gObj = v.getGroup();
                        	if(gObj != null)
	                        {
                            		gObj.setName(vName);
                            		gObj.update();
                    		}
                	}
                	v.update();				
			}
		}
		// The tree is filtered as the removed user would see it, so only categories that user
		// could see are scanned for type 3.
		DefaultTreeModel model = allViewsForUser(beingDeleted);
		DefaultMutableTreeNode start = (DefaultMutableTreeNode)model.getRoot();
		Enumeration all = start.breadthFirstEnumeration();
		while(all.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
			try {
				ViewCategory priv = (ViewCategory)node.getUserObject();
				//Move the contents of type 3 categories over to the deleting user
				if(priv.getType() == 3)
				{
					moveCategories(node,priv,beingDeleted,whosDeleting);
				}

			} catch (ClassCastException cce)
			{
			//Not a category node
			}
		}
	} catch (Throwable t) {
		t.printStackTrace();
	} finally {
		View.lock.freeBusyFlag();
	}
}

/**
 * Returns without change when vc is not in the full tree. Otherwise each View found breadth-first
 * under from moves from the last category met into the new category. Sub-categories other than vc
 * are collected during the walk and removed only after it ends, so the enumeration runs over an
 * unchanged subtree.
 */
private static void moveCategories(DefaultMutableTreeNode from,ViewCategory vc,WbemUser user,WbemUser deletor)
{
	DefaultMutableTreeNode to = View.getNode(vc);
		
	if (to == null)
		return;
		
	// Adds under vc's stored name a type 0 category named after the removed user's login name and
	// owned by the deleting user; an existing one with that built name is reused.
	ViewCategory toCategory = addNewCategory(vc.getViewName(), user.getUserName(), 0, deletor);
	Enumeration all = from.breadthFirstEnumeration();
	
	ViewCategory workCategory = null;
	Vector categoriesToRemove = new Vector();
	
	while(all.hasMoreElements())
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
		Object uo = node.getUserObject();
		if (uo instanceof ViewCategory) {
			workCategory = (ViewCategory)uo;
			if (workCategory != vc) {
				categoriesToRemove.addElement(workCategory);
			}
		}
		
		if (uo instanceof View) {
			View v = (View)uo;
			// The first node met is from itself, whose category is vc, so workCategory is set
			// before any View is reached.
			removeViewFromCategory(workCategory, v);
			addViewToCategory(toCategory.getViewName(), v);
		}
	}
		
	Enumeration e = categoriesToRemove.elements();
	while (e.hasMoreElements()) {
		ViewCategory o = (ViewCategory)e.nextElement();
		removeCategory(o.getViewName());
	}
}
}
