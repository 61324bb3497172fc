/*
 * Keeps the program's views: each is a row of the views table that is held in memory, keyed by id
 * in an ItemCacher and by name plus creator id in a Hashtable, and placed as a node of a persisted
 * category tree whose other nodes are ViewCategory objects. Static blocks run in source order and
 * set up both caches, a listener for removed users, the next free view id and the category tree.
 * Most static methods take one shared BusyFlag, change the caches, the table or the tree, and
 * write the tree back after each tree change. An instance becomes open through openView, which
 * builds a ViewContext, and closes through closeView once that context reports it can close.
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
 * Also serves as a TreeElement, so View objects can sit as user objects in the category tree next
 * to ViewCategory objects.
 */
public class View implements TreeElement
{
    /**
     * Shared by the static methods that touch cachedViews, viewsByName, the category tree and
     * maxViewId: each calls getBusyFlag and releases with freeBusyFlag, mostly in a finally block.
     * Several of them call each other while holding it, such as addNewView calling getView and
     * userRemoved calling allViewsForUser and addNewCategory.
     */
    static private BusyFlag lock = new BusyFlag();
        /**
         * Open views keyed by Integer view id; closeView removes an entry once the view's context
         * has been closed.
         */
        static private ItemCacher cachedOpenedViews;
        /**
         * Holds the listeners added through addRemovedListener; internalRemoveView notifies them
         * with the view before its group is deleted.
         */
        static private  DeleteHandler deleteHandler = new DeleteHandler();
    static
    {
        // Registers an instance made by the private constructor, so every field of that instance
        // keeps its default, including a null name and a null creator.
        SystemCapabilities.addObjectRef( new View());
    }
        private static final String ROOT_NAME = "Root";
        /**
         * Primary key in the views table, and the key, boxed as Integer, in both item caches.
         */
        int viewId;
        /**
         * The full stored name; names built by buildName have the form category|userId|name, and
         * getPrintableName shows only the text after the last bar.
         */
        String viewName;
        /**
         * Id of the GroupObject tied to this view; 0 when addNewView got no group. destroy deletes
         * that group.
         */
        int groupId;
        boolean isPublic;
    /**
     * Set by removeView and removeViewFromCategory, cleared by both addViewToCategory methods;
     * canViewBeListed, canViewBeEdited and the message methods refuse a view while it is set.
     */
    private boolean isViewDeleted = false;
        WbemUser creator;
        /**
         * Non-null from a successful openView until closeView finds that the context can close;
         * isOpened tests only this field.
         */
        ViewContext viewContext;

        /**
         * Views keyed by Integer id, filled by ViewsCacheLoader, by initView for each row read,
         * and by addNewView; removeView and a failed insert in addNewView take entries out.
         */
        static private ItemCacher cachedViews;

        static
        {
                // Runs after the static block that registers the SystemCapabilities instance and
                // before the block that reads maxViewId and the category tree, because static
                // initializers run in source order.
                cachedViews = new ItemCacher( "OperationalGroup.Views",
                        new ViewsCacheLoader(), new CacheAll() );
                cachedViews.addCacheCallback( new viewCacheCallback() );

                cachedOpenedViews = new ItemCacher( "ViewerCache",
                        new OpenViewLoader(), new CacheAll() );
                cachedOpenedViews.setCacheHandler( new viewCacheHandler());
                // Adds a listener of class userViewDelete to WbemUser's removed-user listeners
                // once, when the class is initialized.
                WbemUser.addRemovedListener( new userViewDelete());
        }

        /**
         * Maps makeViewHashName(viewName, creator) to the View. getView, hotLinkGetView and
         * addNewView add entries, updateViewName re-keys them, and internalRemoveView and
         * userRemoved take them out.
         */
        static private  Hashtable viewsByName;

        // allows unique view id's
        static private  int maxViewId = 0;
        /**
         * Persisted tree whose root is named ROOT_NAME; its other nodes hold ViewCategory or View
         * objects. Every change in this class goes through its DefaultTreeModel and is followed by
         * writeTree.
         */
        private static  DatabaseTree categories;
        /**
         * Passed to every readTree, findNode and writeTree call on categories.
         */
        private static  TreeInitializer initializer;

        // View Categories Types
        public static final String DEVICE_VIEWS = "DeviceViews";
        public static final String EVENT_VIEWS = "EventViews";

        static
        {
                // Initial capacity only; the Hashtable grows past 80 entries as needed.
                viewsByName = new Hashtable( 80 );

                Connection conn = null;
                Statement stmt = null;
                ResultSet rs = null;
                try
                {
                        // initialize maxViewId
                        conn = DatabaseManager.theDatabase.getConnection(
                                "OperationalGroup.view.View:203" );
                        stmt = conn.createStatement();
                        // Gives one more than the largest id, or 1 when the table is empty,
                        // because max is then null and isNull turns null into its second argument.
                        // Stored ids 1, 2 and 7 give 8.
                        rs = stmt.executeQuery( "select isNull(max(ViewId)+1,1) from views" );
                        // An aggregate query without grouping returns exactly one row, so the
                        // result of next is not checked.
                        rs.next();
                        maxViewId = rs.getInt( 1 );
                }
                catch ( SQLException sqle )
                {
                        // If the query fails, the next id is read again when a view is added.
                        maxViewId = 0;
                }
                finally
                {
                        // Errors while closing are ignored so that the connection is still
                        // released below.
                        try
                        {
                                if ( rs != null )
                                {
                                        rs.close();
                                }
                                if ( stmt != null )
                                {
                                        stmt.close();
                                }
                        }
                        catch ( SQLException sqle )
                        {}
                        try
                        {
                                // Kept in its own try so that a failure to close the result set or
                                // statement does not skip the release.
                                DatabaseManager.theDatabase.releaseConnection(
                                        conn );
                        }
                        catch ( SQLException sqle )
                        {}
                }

                // An error here is printed and not rethrown, so class loading goes on; if the
                // DatabaseTree constructor itself threw, categories and initializer stay null for
                // the later tree methods.
                try
                {
                // initialize the view category tree
                categories = new DatabaseTree( "viewCategoriesTree", ROOT_NAME );
                initializer = new ViewCategoryInitializer();
                categories.readTree( initializer );
                }
                catch ( Exception e )
                {
                        e.printStackTrace();
                }
        }
        /**
         * Used only for the instance registered with SystemCapabilities.
         */
        private View()
        {
        }
        /**
         * Only sets fields; registration in cachedViews and viewsByName and the insert into the
         * table are done by initView and addNewView.
         */
        protected View(int viewId, String name, int groupId, boolean isPublic, WbemUser creator)
        {
                this.viewId = viewId;
                viewName = name;
                this.groupId = groupId;
                this.isPublic = isPublic;
                this.creator = creator;
        }
        /**
         * Deletes only the linked group; the views row, the caches and the category tree are left
         * as they are.
         */
        public void destroy()
        {
                GroupObject go = getGroup();
                GroupObject.deleteGroup( go );
        }
        /**
        * implement the treeelement interface
        */
        public Object getId()
        {
                // The full stored name, prefix included, serves as this element's id in the tree.
                return viewName;
        }
        public Object getExtraData()
        {
                // Boxes the creator's user id; the creator must not be null here.
                return new Integer(creator.getUserId());
        }

        public boolean isOpened(){
            if (viewContext == null)
                return false;
            else
                return true;
        }

        /**
         * Changes only the field; the caches keyed by id and the table row stay as they are.
         */
        public void setViewId( int value ){
        viewId = value;
        }
        public int getViewId()
        {
                return viewId;
        }
        public void setIsPublic( boolean value )
        {
                isPublic = value;
        }
        public boolean getIsPublic()
        {
                return isPublic;
        }
        /**
         * Replaces the name with buildName(value, user, viewCategory) without re-keying
         * viewsByName and without writing the table; updateViewName and update do those.
         */
        public void setViewName( String value, WbemUser user, String viewCategory )
        {
                viewName = buildName( value, user, viewCategory );
        }
        /**
         * Removes the entry kept under the old name and the current creator, then puts the view
         * back under the new name and the same creator. An unchanged name returns at once, and a
         * null argument throws from equals.
         */
        public void updateViewName( String viewName )
        {
                if( viewName.equals( this.viewName )){
                   return;
                 }
                 String myHashName = makeViewHashName( this.viewName,
                   getCreator());
                 viewsByName.remove( myHashName );
                 this.viewName = viewName;
                  myHashName = makeViewHashName( this.viewName,
                   getCreator());
                 viewsByName.put( myHashName,this);

        }
        public String getViewName()
        {
                return viewName;
        }
        /**
         * For "DeviceViews|5|Servers" the last bar is at index 13, so tname is "Servers"; a name
         * with no bar is used whole. The string is looked up as the label of that key in the
         * "View" resources.
         */
        public String getPrintableName( String language)
        {
            int l = viewName.lastIndexOf("|");

            String name = null;
            String tname = null;
            if( l==-1 ){
                tname = viewName;
            }else{
                tname = viewName.substring( l+1);
            }

            name = ApiUtility.getAString("View", tname,"label",language, tname);
            // English is tried only when the requested language gave null and was not "en". That
            // retry looks up tname too, with tname as the default. language must not be null.
            if( name == null && !language.equals("en")){
              name = ApiUtility.getAString("View", tname,"label","en", tname);
            }

           return name;
        }
        /**
         * Joins category, creator id and name with bars: category "DeviceViews", a user with id 5
         * and name "Servers" give "DeviceViews|5|Servers". A null category is appended as the text
         * "null" by StringBuffer.
         */
        static public String buildName( String viewName, WbemUser theUser,
                String category_id )
        {
            StringBuffer buf = new StringBuffer();

            buf.append(category_id);
            buf.append("|");
            buf.append(theUser.getUserId());
            buf.append("|");
            buf.append(viewName);
            return buf.toString();
        }
        public void setGroupId( GroupObject go )
        {
                // Keeps only the group's id; the object itself is looked up again by getGroup.
                groupId = go.getId();
        }
        public int getGroupId()
        {
                return groupId;
        }
        public GroupObject getGroup()
        {
                // Looks the group up by the stored id on each call, so after setGroupId it returns
                // the new group.
                return GroupObject.getGroup(groupId);
        }
        public void setCreator( WbemUser value )
        {
                creator = value;
        }
        public WbemUser getCreator()
        {
                return creator;
        }
        /**
         * Writes name, group id and creator id to the row with this view's id; the public flag is
         * not part of this statement. An SQLException is printed and not passed on, so callers
         * cannot tell whether the row changed.
         */
        public void update()
        {
                Connection conn = null;
                PreparedStatement stmt = null;
                try
                {
                        conn = DatabaseManager.theDatabase.getConnection(
                                "OperationalGroup.view.View:452" );
                        stmt = conn.prepareStatement( "update views set " + "ViewName = ?, " +
                                "GroupId = ?, " + "creatorUserId = ? " +
                                "where ViewId = ?;" );
                        stmt.setString( 1, getViewName());
                        stmt.setInt( 2, getGroupId());
                        stmt.setInt( 3, getCreator().getUserId());
                        stmt.setInt( 4, getViewId());
                        stmt.executeUpdate();
                }
                catch ( SQLException sqle )
                {
                        System.out.println( sqle );
                }
                finally
                {
                        try
                        {
                                if ( stmt != null )
                                {
                                        stmt.close();
                                }
                        }
                        catch ( SQLException sqle )
                        {}
                        try
                        {
                                DatabaseManager.theDatabase.releaseConnection(
                                        conn );
                        }
                        catch ( SQLException sqle )
                        {}
                }
        }
        /**
         * Synchronized on the view, so two callers cannot each build a context; later calls get
         * the same context back. If building the definition or context throws, null is returned
         * and viewContext stays null, so a later call tries again.
         */
        public synchronized ViewContext openView()
        {
                if ( viewContext != null )
                {
                        return viewContext;
                }
                try
                {
                        ViewDefinition viewDef = new ViewDefinition( this );
                        viewContext = new ViewContext( this, viewDef );
                        return viewContext;
                }
                catch ( Exception e )
                {
                        return null;
                }
        }

        /**
         * Must follow a successful openView, since viewContext is used without a null check. The
         * context is closed, removed from cachedOpenedViews and cleared only when canClose agrees
         * after this user is removed, so other users keep it open.
         */
        public synchronized void closeView( UserSession us )
        {
                viewContext.removeUser( us );

                if ( true == viewContext.canClose())
                {
                        viewContext.close();

                        cachedOpenedViews.uncacheItem( new Integer(
                                getViewId()));
                        viewContext = null;
                }

        }
        // parses category2 to return the viewType
        static public final String getViewType( String category2 ) {
            String category = category2;
            int firstBar = category.indexOf("|");
            if( firstBar != -1 ){
               category = category.substring( 0,category.indexOf("|") );
            }
            return category;
        }
        /**
         * Any Throwable from the cache is printed and ends in null; the finally frees the flag on
         * every path, including the return from inside the inner try.
         */
        static public final View getView( int viewId )
        {
            try{
              lock.getBusyFlag();
                try
                {
                        return (View) ( cachedViews.getItem( new Integer( viewId )));
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
            }
            finally{
              lock.freeBusyFlag();
            }

                return null;
        }
        /**
         * For name "Servers" and a creator with id 5 the key is "Servers:5"; the creator must not
         * be null.
         */
        static private String  makeViewHashName( String viewName, WbemUser viewUser){
          return new String( viewName + ":" + viewUser.getUserId());
        }
        /**
         * Same query as the static block, but errors go to the caller. The statement is closed
         * before the connection is released, and closing a JDBC statement also closes its result
         * set.
         */
        static private int readNextViewId() throws SQLException
        {
                Connection conn = DatabaseManager.theDatabase.getConnection(
                        "OperationalGroup.view.View:203" );
                try
                {
                        Statement stmt = conn.createStatement();
                        try
                        {
                                ResultSet rs = stmt.executeQuery( "select isNull(max(ViewId)+1,1) from views" );
                                rs.next();
                                return rs.getInt( 1 );
                        }
                        finally
                        {
                                stmt.close();
                        }
                }
                finally
                {
                        DatabaseManager.theDatabase.releaseConnection( conn );
                }
        }
        /**
         * Looks in viewsByName first and goes to the table through loadView only on a miss. Only a
         * view that was found is put in the map, so a name with no row queries the table again on
         * every call; a Throwable is printed and gives null.
         */
        static public final View getView( String viewName,
                WbemUser viewUser )
        {
            try{
              lock.getBusyFlag();

                try
                {
                        View view = null;
                        String myHashName = makeViewHashName( viewName, viewUser);
                        Object o = viewsByName.get( myHashName);
                        if ( o == null )
                        {
                                view = loadView( viewName, viewUser );
                                if ( view != null )
                                {
                                        viewsByName.put( myHashName, view );
                                }
                        }
                        else
                                view = (View) o;
                        return view;
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
        }
        finally {
          lock.freeBusyFlag();
        }

        return null;
        }
        /**
         * special version used for hotlinks
         **/
        static public final View hotLinkGetView( String viewName, WbemUser viewUser){
           try
                {
                        View view = null;
                        String myHashName = makeViewHashName( viewName, viewUser);
                        Object o = viewsByName.get( myHashName);
                        if ( o == null )
                        {
                                view = loadView( viewName, viewUser );
                                if ( view != null )
                                {
                                        viewsByName.put( myHashName, view );
                                }
                        }
                        else
                                view = (View) o;
                        return view;
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }

        return null;
        }
        /**
         * Enumerates the vector returned by getAllItems; a Throwable gives null. The duplicate
         * checks and userRemoved call this while already holding the lock.
         */
        static public final Enumeration allViews()
        {
                try
                {
                    lock.getBusyFlag();
                        return cachedViews.getAllItems().elements();
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }

                return null;
        }
        /**
         * Returns the shared model itself, not a copy, so changes made through it change the
         * category tree that this class writes back.
         */
        static public final DefaultTreeModel allViewsTree()
        {
                try
                {
                  lock.getBusyFlag();

                        return  (DefaultTreeModel)categories.getModel();
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }

                return null;

        }
         /**
          * The new model has a fresh root holding a StringTreeElement named ROOT_NAME;
          * buildUserViews adds new nodes below it that share the user objects of the shared tree.
          */
         static public final DefaultTreeModel allViewsForUser( WbemUser user)
        {

                try
                {
            lock.getBusyFlag();
                  // Builds a new model that shows only this user's categories and views.

                  StringTreeElement m = new StringTreeElement(
                                ROOT_NAME );

                        DefaultTreeModel parentModel =  new DefaultTreeModel( new DefaultMutableTreeNode( m ));
                        DefaultTreeModel oldTree = (DefaultTreeModel)categories.getModel();

                  buildUserViews(user, parentModel, oldTree, (DefaultMutableTreeNode)oldTree.getRoot(),
                      (DefaultMutableTreeNode)parentModel.getRoot());

                        return parentModel;
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }

                return null;
        }
        /**
         * Copies the children of oldNode under newParent and recurses into each copied node. A
         * ViewCategory of type 1 or 3 is copied for everyone, type 2 only when the user's class
         * ranks at ADMIN or higher, and any other type only when user equals the category's owner.
         * A View under a copied node is copied, while a category that is not copied drops its
         * whole subtree, so a type 2 category under the root hides all its views from a
         * non-administrator. Nodes holding any other kind of object are skipped.
         */
        private static final void buildUserViews( WbemUser user,
            DefaultTreeModel parentModel,
            DefaultTreeModel allTree,
            DefaultMutableTreeNode oldNode,
            DefaultMutableTreeNode newParent
            )
        {

            boolean administrator = false;
            if( user.getUserClass().ord >= UserClass.ADMIN.ord){
               administrator = true;
            }

            // Counted once before the loop; only parentModel gets new nodes, so the shared tree
            // and this count stay the same during the loop.
            int count = oldNode.getChildCount();
            for(int i = 0; i< count; i++ ){
               DefaultMutableTreeNode child = (DefaultMutableTreeNode)allTree.getChild( oldNode, i );
               Object uo = child.getUserObject();
               WbemUser u = null;
               boolean ispublic = false;
               if( uo instanceof ViewCategory ){
                 ViewCategory vc = (ViewCategory)uo;
                 u = vc.getUser();
                 ispublic = vc.getIsPublic();

                 if( vc.getType() == 1 || vc.getType() == 3 || // categories of type 1 or 3 are always shown
                   ( vc.getType() == 2 && administrator) // type 2 categories are shown to administrators
                   ){
                   DefaultMutableTreeNode item = new DefaultMutableTreeNode(uo);
                   parentModel.insertNodeInto( item, newParent, newParent.getChildCount() );
                   if( child.getChildCount() > 0 ){
                     buildUserViews( user,parentModel, allTree, child, item );
                   }

                 }else if( user.equals(u) ){
                   // the user's own category
                   DefaultMutableTreeNode item = new DefaultMutableTreeNode(uo);
                   parentModel.insertNodeInto( item, newParent, newParent.getChildCount());
                   if( child.getChildCount() > 0 ){
                     buildUserViews( user,parentModel, allTree, child, item );
                   }
                 }
               }else if( uo instanceof View ){
                   DefaultMutableTreeNode item = new DefaultMutableTreeNode(uo);
                   parentModel.insertNodeInto( item, newParent, newParent.getChildCount());
                   if( child.getChildCount() > 0 ){
                     buildUserViews( user,parentModel, allTree, child, item );
                   }
               }
            }

        }
        /**
         * A null parent means the root. Under the root a category is looked up and stored by its
         * plain name; under any other parent by buildName(name, user, parent), so parent
         * "DeviceViews", user id 5 and "Lab" give "DeviceViews|5|Lab". An existing category is
         * returned as it is; otherwise a new one is inserted, registered, appended as the parent's
         * last child and the tree is written. Null comes back when the parent is not found or
         * something throws.
         */
        static public final ViewCategory addNewCategory( String parent_category_id, String viewCategoryName, int type, WbemUser theUser  )
        {
                try
                {
                lock.getBusyFlag();

                      if( parent_category_id == null ){
                        parent_category_id = ROOT_NAME;
                      }
                      DefaultMutableTreeNode parent = categories.findNode( parent_category_id, initializer );

                        if ( parent != null )
                        {
                              String name = buildName( viewCategoryName,
                                  theUser,
                                  parent_category_id
                                  );


                                // see if the category already exists
                                DefaultMutableTreeNode wVc =
                                        categories.findNode( parent_category_id.equals( ROOT_NAME ) ? viewCategoryName : name, initializer );
                                // An existing category with this name (under the root the plain
                                // name it keeps) is returned as it is, so repeated calls create no
                                // duplicate.
                                if ( wVc != null )
                                {
                                        return (ViewCategory) wVc.getUserObject();
                                }

                                // add the element look it uses the DefaultTreeModel so must cast
                                // to change nodes
                                DefaultTreeModel categoryModel =
                                        (DefaultTreeModel) categories.getModel();
                                // Built with the plain name; for a parent other than the root,
                                // setViewName then replaces that with the prefixed form used by
                                // the lookup above.
                                ViewCategory vc = new ViewCategory( viewCategoryName, type, theUser );
                                if ( !parent_category_id.equals( ROOT_NAME ))
                                {
                                        vc.setViewName( viewCategoryName, theUser, parent_category_id );
                                }
                                // Stored and registered before the tree node is added, so a
                                // failure in either leaves no new node in the tree.
                                ViewCategory.insert( vc );
                                ViewCategory.addCategory( vc );
                                categoryModel.insertNodeInto(
                                        new DefaultMutableTreeNode( vc ), parent, parent.getChildCount() );
                                categories.writeTree( initializer );
                                return vc;
                        }
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }
                return null;
        }
        /**
         * Unregisters the category found by that name, then removes the tree node of that name
         * together with everything below it, as removeNodeFromParent takes the whole subtree; each
         * step runs even if the other finds nothing.
         */
        static public final void removeCategory( String viewCategoryName )
        {
                try
                {
                  lock.getBusyFlag();

                        ViewCategory vc = ViewCategory.getCategory( viewCategoryName );
                  if( vc != null )
                  {
                          ViewCategory.removeCategory( vc );
                  }
                        DefaultMutableTreeNode dmtn =
                                categories.findNode( viewCategoryName, initializer );
                        if ( dmtn != null )
                        {
                                DefaultTreeModel categoryModel =
                                        (DefaultTreeModel) categories.getModel();
                                categoryModel.removeNodeFromParent( dmtn );
                                categories.writeTree( initializer );
                        }
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }

        }
        /**
         * Breadth-first search of the shared tree for the first node whose object equals vc; nodes
         * holding a View fail the cast and are skipped through the caught ClassCastException. It
         * takes no lock itself and gives null when nothing matches.
         */
        static public final DefaultMutableTreeNode getNode( ViewCategory vc )
        {
                DefaultTreeModel dtm = (DefaultTreeModel) categories.getModel();
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) dtm.getRoot();
                Enumeration e = dmtn.breadthFirstEnumeration();
                while ( e.hasMoreElements())
                {
                        DefaultMutableTreeNode item = (DefaultMutableTreeNode) e.nextElement();
                        try
                        {
                                ViewCategory vCategory = (ViewCategory) item.getUserObject();
                                if ( vCategory.equals( vc ))
                                {
                                        return item;
                                }
                        }
                        catch ( ClassCastException cce )
                        {}
                }
                return null;
        }
        /**
         * Clears the deleted flag before the lock is taken and whatever the lookup finds; the view
         * is appended as the last child of the named category only when that category exists. An
         * existing node for the same view is not checked, so repeated calls add more nodes.
         */
        static public final void addViewToCategory( String viewCategoryName, View v )
        {
                try
                {
                  v.isViewDeleted = false ;
                  lock.getBusyFlag();

                        DefaultMutableTreeNode dmtn =
                                categories.findNode( viewCategoryName, initializer );
                        if ( dmtn != null )
                        {
                                DefaultTreeModel categoryModel =
                                        (DefaultTreeModel) categories.getModel();
                                categoryModel.insertNodeInto(
                                        new DefaultMutableTreeNode( v ), dmtn, dmtn.getChildCount() );
                                categories.writeTree( initializer );
                        }
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }
        }

        /**
         * Same as the name-based form, but the category node is given directly; a null node adds
         * nothing and writes nothing, while the flag is still cleared.
         */
        static public final void addViewToCategory( DefaultMutableTreeNode dmtn,
                View v )
        {
                try
                {
                  v.isViewDeleted = false ;

                  lock.getBusyFlag();
                        if ( dmtn != null )
                        {
                                DefaultTreeModel categoryModel =
                                        (DefaultTreeModel) categories.getModel();
                                categoryModel.insertNodeInto(
                                        new DefaultMutableTreeNode( v ), dmtn, dmtn.getChildCount() );
                                categories.writeTree( initializer );
                        }
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }
        }

        /**
         * Marks the view deleted even when no node is removed. Only the category's direct children
         * are searched, matched by view id rather than by object, and only the first match is
         * removed before the tree is written.
         */
        static public final void removeViewFromCategory( ViewCategory vc, View v )
        {
                try
                {
                  v.isViewDeleted = true ;
                  lock.getBusyFlag();

                        DefaultTreeModel categoryModel =
                                (DefaultTreeModel) categories.getModel();

                        DefaultMutableTreeNode category = getNode( vc );
                        if ( category != null )
                        {
                                DefaultMutableTreeNode viewNode = null;
                                // category - the node where the view is located
                                int cnt = category.getChildCount();
                                // find of the view to remove
                                for ( int i = 0; i < cnt; i++ )
                                {
                                        DefaultMutableTreeNode dmtn =
                                                (DefaultMutableTreeNode) categoryModel.getChild( category, i );
                                        if ( dmtn.getUserObject() instanceof View )
                                        {
                                                View viewTmp = (View)dmtn.getUserObject();
                                                if(viewTmp.getViewId() == v.getViewId())
                                                {
                                                    viewNode = dmtn;
                                                    break;
                                                }
                                        }
                                }
                                if ( viewNode != null )
                                {
                                        categoryModel.removeNodeFromParent( viewNode );
                                        categories.writeTree( initializer );
                                }
                        }
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }
        }

        /**
         * Compares printable names in the given language, ignoring case. For a public name any
         * view matches; for a private one a view matches when it has the same creator object or is
         * itself public. The first match in the cache's order is returned, and null when none
         * matches or something throws.
         */
        static public View checkDuplicateView( String viewName, boolean isPublic,
                WbemUser viewUser, String language )
        {
            try{
              lock.getBusyFlag();


                try
                {
                        View v = null;
                        if ( isPublic )
                        {
                                Enumeration viewEnum = View.allViews();
                                while ( viewEnum.hasMoreElements())
                                {
                                        v = (View)viewEnum.nextElement();
                                        if ( v.getPrintableName( language).equalsIgnoreCase( viewName))
                                        {
                                                return v;
                                        }
                                }
                        }
                        else
                        {
                                Enumeration viewEnum = View.allViews();
                                while ( viewEnum.hasMoreElements())
                                {
                                        v = (View)viewEnum.nextElement();
                                        boolean matchedOnName = v.getPrintableName( language).equalsIgnoreCase(viewName);
                                        if ( v.getCreator() == viewUser &&
                                                matchedOnName)
                                        {
                                                return v;
                                        }
                                        else if ( v.getIsPublic() &&
                                                matchedOnName)
                                        {
                                                return v;
                                        }
                                }
                        }
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                return null;
        }
         finally{
          lock.freeBusyFlag();
        }
        }

        /**
         * Same matching as checkDuplicateView, but the view being checked is skipped, so a view is
         * never reported as a duplicate of itself when it is renamed or reassigned.
         */
        static public View checkDuplicateViewByView( View chkView, String viewName, boolean isPublic,
                WbemUser viewUser, String language )
        {
          try{
            lock.getBusyFlag();
                try
                {
                        View v = null;
                        if ( isPublic )
                        {
                                Enumeration viewEnum = View.allViews();
                                while ( viewEnum.hasMoreElements())
                                {
                                        v = (View)viewEnum.nextElement();
                                  if(chkView == v)continue;
                                        if ( v.getPrintableName( language).equalsIgnoreCase( viewName))
                                        {
                                                return v;
                                        }
                                }
                        }
                        else
                        {
                                Enumeration viewEnum = View.allViews();
                                while ( viewEnum.hasMoreElements())
                                {
                                        v = (View)viewEnum.nextElement();
                                  if(chkView == v)continue;
                                        boolean matchedOnName = v.getPrintableName( language).equalsIgnoreCase( viewName);
                                        if ( v.getCreator() == viewUser &&
                                                matchedOnName)
                                        {
                                                return v;
                                        }
                                        else if ( v.getIsPublic() &&
                                                matchedOnName)
                                        {
                                                return v;
                                        }
                                }
                        }
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                return null;
        }
        finally{
          lock.freeBusyFlag();
        }
        }
        /**
         * Looks for buildName(viewCategoryName, theUser, parentCategoryName) in the shared tree
         * without taking the lock; found means duplicate.
         */
        static public boolean checkDuplicateCategoryTree( String parentCategoryName,String viewCategoryName, int type, WbemUser theUser )
        {

                String name = buildName( viewCategoryName,
                    theUser,
                    parentCategoryName );

                // see if the category already exists
                         DefaultMutableTreeNode wVc = categories.findNode( name, initializer );
                                if ( wVc != null )
                                {
                                        return true;
                                }


               return false;
        }
        /**
         * A public name is checked against type 1 categories of any owner, a private one against
         * type 0 categories of the same owner object. A category matches only when, in addition,
         * the text before the first bar of its stored name equals type and its printable name
         * equals name, both ignoring case. Errors are printed and count as no duplicate.
         */
        static public boolean checkDuplicateCategory( String type, String name,
                boolean isPublic, WbemUser theUser, String language )
        {
                try
                {
                        int viewType;
                        WbemUser userToUse;
                        if ( isPublic )
                        {
                                viewType = 1;
                                userToUse = null;
                        }
                        else
                        {
                                viewType = 0;
                                userToUse = theUser;
                        }
                        lock.getBusyFlag();

                        Enumeration cats = ViewCategory.allCategories();
                        while ( cats.hasMoreElements())
                        {
                                ViewCategory category = (ViewCategory) cats.nextElement();

                          // matching is the view types, user
                            if ( category.getType() == viewType &&
                                   ( userToUse == null || category.getUser() == userToUse) &&
                                            getViewType(category.getViewName()).equalsIgnoreCase(type) &&
                                                    category.getPrintableName(language).
                                                    equalsIgnoreCase(name))
                            {
                                    return true;
                            }
                        }
                        return false;
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally
                {
                  lock.freeBusyFlag();
                }
                return false;
        }
        /**
         * Returns the view kept under this name for this user when its creator is the same object;
         * otherwise makes a new one with id maxViewId and group id 0 when no group is given. The
         * view goes into both caches before the insert, and a failed insert removes it again and
         * gives null.
         */
        static public final View addNewView( String viewName,
                GroupObject theGroup, boolean isPublic, WbemUser theUser )
        {
                try
                {
                  lock.getBusyFlag();
                        // find if the view exists for this user
                        View v = getView( viewName, theUser );
                        if (v == null || v.getCreator() != theUser )
                        {
                                int groupId = 0;
                                if ( theGroup != null )
                                {
                                        groupId = theGroup.getId();
                                }
                                // Zero means the static block could not read the next id, so it is
                                // read again here; an error from that read reaches the outer catch
                                // and the method returns null.
                                if ( maxViewId == 0 )
                                {
                                        maxViewId = readNextViewId();
                                }
                                v = new View( maxViewId, viewName, groupId, isPublic,
                                        theUser );
                                cachedViews.addItem( new Integer( v.getViewId()), v );
                                String myHashName = makeViewHashName( viewName, theUser);
                                viewsByName.put( myHashName, v );

                                int publicInt = 0;
                                if ( isPublic )
                                {
                                        publicInt = 1;
                                }
                                Connection conn = null;
                                PreparedStatement stmt = null;
                                try
                                {
                                        conn = DatabaseManager.theDatabase.getConnection(
                                                "OperationalGroup.view.View:1249" );
                                        // The values are positional, so the table's column order
                                        // must be id, name, group id, creator id, ACL id, public
                                        // flag; initView reads the same positions back, with the
                                        // public flag in column 6. The ACL id for "view" is put
                                        // into the SQL text, not bound.
                                        stmt = conn.prepareStatement( "insert into views values (" +
                                                "?,?,?,?," +
                                                AclIdentifier.getId( "view" ) + ",?" +
                                                ")" );
                                        stmt.setInt( 1, maxViewId );
                                        stmt.setString( 2, viewName );
                                        stmt.setInt( 3, groupId );
                                        stmt.setInt( 4, theUser.getUserId());
                                        stmt.setInt( 5, publicInt );
                                        stmt.executeUpdate();
                                }
                                catch ( SQLException e )
                                {
                                System.out.println(e);
                                cachedViews.uncacheItem( new Integer( v.getViewId()));
                                viewsByName.remove( myHashName );
                                v = null;
                                }
                                finally
                                {
                                        try
                                        {
                                                if ( stmt != null )
                                                {
                                                        stmt.close();
                                                }
                                        }
                                        catch ( SQLException sqle )
                                        {}
                                        try
                                        {
                                                DatabaseManager.theDatabase.
                                                        releaseConnection( conn );
                                        }
                                        catch ( SQLException sqle )
                                        {}
                                }
                                // The id advances only after the insert attempt and only under the
                                // lock, so two views created here never share an id. If the insert
                                // fails the error is printed, the view is dropped from the caches,
                                // null is returned and the id is still used up.
                                maxViewId++;
                        }
                        return v;
                }
                catch ( Throwable e )
                {
                        e.printStackTrace();
                }
                finally{
                  lock.freeBusyFlag();
                }

                return null;
        }
    /**
     * False for a deleted view, and for a view whose creator has user id 0 when a non-null current
     * user has another id. A view with creator 0 seen by user 7 gives false, by user 0 or by a
     * null user true. The creator must not be null.
     */
    static public  boolean canViewBeListed( View v, WbemUser curUser){
      if( v.isViewDeleted || (v.getCreator().getUserId() == 0 && curUser != null &&
           curUser.getUserId() != v.getCreator().getUserId())){
        return false;
      }else{
        return true;
      }
    }
    public boolean isViewDeleted(){
      return this.isViewDeleted;
    }

     /**
      * Uses exactly the same test as canViewBeListed.
      */
     static public  boolean canViewBeEdited( View v, WbemUser curUser){
      if( v.isViewDeleted || (v.getCreator().getUserId() == 0 && curUser != null &&
           curUser.getUserId() != v.getCreator().getUserId())){
        return false;
      }else{
        return true;
      }
    }
    /**
     * Null means editable. The system-view test comes before the deleted test, so a deleted system
     * view gets the localized ViewIsSystem text; the deleted message is fixed English text, not
     * taken from the bundle.
     */
    static public String canViewBeEditedStr(View v, String language, WbemUser curUser){
      String errMsg = null;

      UIBundle bundle = ApiUtility.getResourceClassBundle("ViewErrors",
          language);

      if(v.getCreator().getUserId() == 0 && curUser != null &&
           curUser.getUserId() != v.getCreator().getUserId()){
       errMsg  = bundle.getString("ViewErrors","ViewIsSystem","label");
       return errMsg;
      }else if(v.isViewDeleted){
        return "The view has been deleted";
      } else{
        return errMsg;
      }
     }
    /**
     * Tests in order: system view, open view, deleted view, then any listed group operation whose
     * group is the same object as this view's group. The first failing test gives its message and
     * null means the view may be deleted.
     */
    static public String canViewBeDeleted(View v, String language, WbemUser curUser ){
        // if the view is a part of a group unable it to be deleted if the group
        // has any active operations
      String errMsg = null;

      UIBundle bundle = ApiUtility.getResourceClassBundle("ViewErrors",
          language);

      if(v.getCreator().getUserId() == 0 && curUser != null &&
           curUser.getUserId() != v.getCreator().getUserId()){
       errMsg  = bundle.getString("ViewErrors","ViewIsSystem","label");
       return errMsg;
      }else if(v.isOpened()){
        errMsg = bundle.getString("ViewErrors","ViewOpen","label");
        return errMsg;
      }else if (v.isViewDeleted){
        return "The view has been deleted";
      } else{

        GroupObject  viewGroup = v.getGroup();
        Vector gos = OperationalGroupApi.getGroupOperationsList();

        Enumeration e = gos.elements();

        while( e.hasMoreElements()){

            GroupOperation o = (GroupOperation)e.nextElement();

            if( o.getGroup() == viewGroup ){
                errMsg = bundle.getString("ViewErrors","ViewHasTask","label");
                return errMsg;
            }
        }
      }

        return null; // the view can be deleted

    }
    /**
     * Marks the view deleted before waiting for the lock, then deletes its row by id, ignoring SQL
     * errors, and drops it from cachedViews. viewsByName and the category tree are not changed
     * here.
     */
    static public final void removeView( View view)
    {

       view.isViewDeleted = true;
       lock.getBusyFlag();

       Connection conn = null;
                Statement stmt = null;
        try
        {
                try
                {
                        conn = DatabaseManager.theDatabase.getConnection(
                                "OperationalGroup.view.View:1444" );
                        stmt = conn.createStatement();
                        stmt.executeUpdate( "delete from views where ViewID=" +
                                view.getViewId());
                }
                catch ( SQLException sqle )
                {}
                finally
                {
                        try
                        {
                                if ( stmt != null )
                                {
                                        stmt.close();
                                }
                        }
                        catch ( SQLException sqle )
                        {}
                        try
                        {
                                DatabaseManager.theDatabase.releaseConnection(
                                        conn );
                        }
                        catch ( SQLException sqle )
                        {}
                }
                cachedViews.uncacheItem( new Integer(view.getViewId()));
        }
        catch ( Throwable e )
        {
                e.printStackTrace();
        }
      finally
        {
       lock.freeBusyFlag();
        }
        return ;
    }

        /**
         * Synchronized on the class, so adding and removing listeners do not run at the same time.
         */
        static public final synchronized void addRemovedListener( DeleteListener cb )
        {
                deleteHandler.addListener( cb );
        }
        static public final synchronized void removeRemovedListener( DeleteListener
                cb )
        {
                deleteHandler.removeListener( cb );
        }
        /**
         * Removes the name entry under the view's current name and creator, so it must run before
         * either is changed; listeners are told before the group is deleted. This code has no path
         * that returns false.
         */
        static protected final boolean internalRemoveView( View v )
        {
            String myHashName = makeViewHashName( v.getViewName(), v.getCreator());
         viewsByName.remove( myHashName );
                deleteHandler.notifyListeners( v );
                v.destroy();
                return true;
        }
        /**
         * Gives null when no row has this id or when an SQLException is raised, which is ignored.
         * A row found goes through initView, which also caches the view.
         */
        static public final View loadView( int viewId )
        {
                View v = null;
                Connection conn = null;
                Statement stmt = null;
                ResultSet rs = null;
                try
                {
                        conn = DatabaseManager.theDatabase.getConnection(
                                "OperationalGroup.view.View:1512" );
                        stmt = conn.createStatement();
                        rs = stmt.executeQuery( "select * from views where ViewID=" +
                                viewId );
                        if ( rs.next() == true )
                        {
                                v = initView( rs );
                        }
                }
                catch ( SQLException sqle )
                {}
                finally
                {
                        try
                        {
                                if ( rs != null )
                                {
                                        rs.close();
                                }
                                if ( stmt != null )
                                {
                                        stmt.close();
                                }
                        }
                        catch ( SQLException sqle )
                        {}
                        try
                        {
                                DatabaseManager.theDatabase.releaseConnection(
                                        conn );
                        }
                        catch ( SQLException sqle )
                        {}
                }
                return v;
        }
        /**
         * Takes the first row with this exact stored name and creator id; the creator must not be
         * null, and SQL errors end in null.
         */
        static public final View loadView( String viewName,
                WbemUser viewCreator )
        {
                View v = null;
                Connection conn = null;
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try
                {
                        conn = DatabaseManager.theDatabase.getConnection(
                                "OperationalGroup.view.View:1552" );
                        stmt = conn.prepareStatement( "select * from views where ViewName=?" +
                                " and creatorUserId=?" );
                        stmt.setString( 1, viewName );
                        stmt.setInt( 2, viewCreator.getUserId());
                        rs = stmt.executeQuery();
                        if ( rs.next() == true )
                        {
                                v = initView( rs );
                        }
                }
                catch ( SQLException sqle )
                {}
                finally
                {
                        try
                        {
                                if ( rs != null )
                                {
                                        rs.close();
                                }
                                if ( stmt != null )
                                {
                                        stmt.close();
                                }
                        }
                        catch ( SQLException sqle )
                        {}
                        try
                        {
                                DatabaseManager.theDatabase.releaseConnection(
                                        conn );
                        }
                        catch ( SQLException sqle )
                        {}
                }
                return v;
        }
        // this function just touches the class to make it get loaded
        static public final void touch()
        {}
        /**
         * Reads columns by position: 1 id, 2 name, 3 group id, 4 creator id, 6 public flag, where
         * any non-zero value means public. The name is trimmed of surrounding blanks, and the view
         * is put in cachedViews under its id before being returned.
         */
        static protected final View initView( ResultSet rs )
                throws SQLException
        {
                int viewId = rs.getInt( 1 );
                String name = rs.getString( 2 );
                name = name.trim();
                int groupId = rs.getInt( 3 );
                int creatorId = rs.getInt( 4 );
                int ispublic = rs.getInt( 6 );
                boolean isPublic = true;
                if ( ispublic == 0 )
                {
                        isPublic = false;
                }
                WbemUser user = WbemUser.getUser( creatorId );
                View v = new View( viewId, name, groupId, isPublic, user );
                cachedViews.addItem( new Integer( v.viewId ), v );
                return v;
        }

        /**
         * Hands each view of the removed user to whoIsDoingTheDeleing and renames it while another
         * view already shows that name to the new owner, then moves that user's type 3 categories
         * through moveCategories. All of it runs under the lock, and a Throwable is printed and
         * stops the rest.
         */
        static public void userRemoved( WbemUser user, WbemUser whoIsDoingTheDeleing){

          lock.getBusyFlag();
          try{

            Enumeration e  = View.allViews();

            while( e.hasMoreElements() ){
                View  v = (View)e.nextElement();
                 // Creators are compared as objects, so only views whose creator is this same
                 // WbemUser instance are moved.
                 if( v.getCreator() == user ){
                   // make the current admin user the new owner
                   // append the user id to the view name
                   //
                   viewsByName.remove( makeViewHashName( v.getViewName(), user ));
                   v.setCreator( whoIsDoingTheDeleing);
                   String vName = v.getViewName();
                   int cnt = 0;
                   // At most 50 renames. For "Servers" and a removed user with id 12 the tries are
                   // "Servers12", "Servers1212" and so on; once the name reaches 70 characters the
                   // id is put in front, as "12" plus the name.
                   while( cnt < 50 &&
                     checkDuplicateViewByView( v, vName, v.getIsPublic(),
                      whoIsDoingTheDeleing, "en" ) != null ){

                        cnt++;
                        System.out.println("*** Got duplicate view name " + vName + " usr id is " + user.getUserId() );

                        // From 70 characters on, the id is put in front of the view's current name
                        // instead of being appended to it.
                        if( vName.length() < 70 ){
                         vName = vName + "" + user.getUserId();
                        }else{
                          vName = new String("" + user.getUserId() + vName );
                        }

                   }
                   // Only a changed name re-keys viewsByName and renames and writes the group.
                   // With an unchanged name the entry removed above is not put back, so the next
                   // getView reads the view from the table again.
                   if( vName.compareTo( v.getViewName() ) != 0 ){
                     v.updateViewName( vName );
                     GroupObject gObj = v.getGroup();
                     if( gObj != null ){
                       gObj.setName( vName );
                       gObj.update();

                     }
                   }
                   // Runs for every moved view, so the new creator id is written even when the
                   // name stays the same.
                   v.update();
                 }
            }

             // Now move all the categories over to the new owner

              DefaultTreeModel  userTree = allViewsForUser( user );

               // Walks the copy that allViewsForUser built for the removed user, not the shared
               // tree; nodes holding a View fail the cast and are skipped.
               DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) userTree.getRoot();
                 Enumeration e1 = dmtn.breadthFirstEnumeration();
                 while ( e1.hasMoreElements())
                 {
                   DefaultMutableTreeNode item = (DefaultMutableTreeNode) e1.nextElement();
                   try
                   {
                     ViewCategory priv = (ViewCategory) item.getUserObject();
                     if( priv.getType() == 3){
                         moveCategories( item, priv,user,whoIsDoingTheDeleing );
                     }
                   }catch ( ClassCastException cce){
                   }

                 }
          }catch ( Throwable e )
                 {
                         e.printStackTrace();
                 }
                 finally{
                  lock.freeBusyFlag();
                 }
        return;
        }

        /**
         * Returns at once when owner has no node in the shared tree. Otherwise a type 0 category
         * named after the removed user is created, or reused if it already exists, under owner for
         * the deleting user. The walk over dmtn starts at dmtn itself, whose object is owner, so
         * curCat is set before the first View is met; each View is taken from curCat, the last
         * category seen in breadth-first order, and added to the new category. Categories other
         * than owner are collected and removed by name only after the walk, so no category node
         * disappears while views are still being moved.
         */
        static private void  moveCategories( DefaultMutableTreeNode dmtn, ViewCategory owner, WbemUser user, WbemUser whoIsDoingTheDeleing ){
            DefaultMutableTreeNode categoryPrivUser =
            View.getNode( owner );

      if( categoryPrivUser == null ){
        return;
      }
        ViewCategory newCategoryParent =
                    View.addNewCategory( owner.getViewName(),
                    user.getUserName(),
                    0,
                    whoIsDoingTheDeleing);

         Enumeration e =   dmtn.breadthFirstEnumeration();
         Object uo = null;
         ViewCategory curCat = null;
         Vector viewCategoriesToDelete = new Vector();

         while( e.hasMoreElements()){
           DefaultMutableTreeNode dmtn1 = (DefaultMutableTreeNode)e.nextElement();
           uo = dmtn1.getUserObject();
           if( uo instanceof ViewCategory){
            curCat = (ViewCategory)uo;
            if(curCat != owner){
               viewCategoriesToDelete.addElement( curCat);
            }
           }
           if(uo instanceof View){
               View curView = (View)uo;
               // remove this from the tree
               View.removeViewFromCategory( curCat ,curView );
               // add it to the new one
               View.addViewToCategory(newCategoryParent.getViewName(), curView);
           }
         }
     Enumeration e2 = viewCategoriesToDelete.elements();
     while( e2.hasMoreElements() ){
       ViewCategory o = (ViewCategory)e2.nextElement();
       View.removeCategory( o.getViewName());
     }
  return;
 }
}
