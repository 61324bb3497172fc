/*
 * Manages notice types, notice categories and notice rows in the database, with in-memory caches.
 * A static initializer runs once when the class loads. It reads the next free type and notice
 * numbers, loads the noticeType rows into two tables that share one holder per type, and reads the
 * category tree. Type methods write rows and update both tables. Category methods edit the tree
 * model and write the whole tree back after each change, and labels and descriptions go through
 * ApiUtility resource strings. Notices are inserted with numbers from an in-memory counter and
 * deleted with a call to their type's handler.
 */
package compaq.api.OperationalGroup.impl;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Security.AclIdentifier;
import compaq.Utility.ErrorLogger;
import compaq.Utility.RWLock;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.NoticeException;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseTree;
import compaq.database.StringTreeElement;
import compaq.database.StringTreeInitializer;
import compaq.database.TreeInitializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class NoticeApiImpl {
  private static final String ROOT_NAME = "Root";
  /**
   * Next number to give a new notice type. It is set at load to one past the largest stored number
   * and advanced only by a successful addNoticeType.
   */
  private static int noticeTypeId;
  /**
   * Maps the trimmed string TypeId to its NoticeTypeHolder. typesById maps the Integer type number
   * to the same holder object, so both tables must be changed together.
   */
  private static Hashtable types = new Hashtable();
  private static Hashtable typesById = new Hashtable();
  private static PreparedStatement addNotice;
  /**
   * Next notice number handed out by addNewNotice, which reads and advances it under the "notices"
   * table write lock.
   */
  private static int noticeId;
  /**
   * Holds category nodes and, below them, the type id nodes added by addTypeToCategory.
   */
  private static DatabaseTree categoryTree;
  private static TreeInitializer initializer;

  private NoticeApiImpl() {}

  static {
    Connection theConnection = null;
    Statement theStatement = null;
    ResultSet theResult = null;
    try {
      theConnection = DatabaseManager.theDatabase
          .getConnection("api.OperationalGroup.impl.NoticeApiImpl:116");
      theStatement = theConnection.createStatement();
      // isNull turns the null max of an empty table into 1, so the first type gets 1. With a
      // largest stored number of 7 the counter starts at 8.
      theResult = theStatement
          .executeQuery("select isNull(max(noticeType)+1,1) from noticeType");
      theResult.next();
      noticeTypeId = theResult.getInt(1);
      theResult.close();
      theResult = null;
      // Same rule for notice numbers: an empty notices table starts the counter at 1.
      theResult = theStatement.executeQuery(
          "select isNull(max(NoticeId)+1,1) from notices");
      theResult.next();
      noticeId = theResult.getInt(1);
      theResult.close();
      theResult = null;
      addNotice = DatabaseManager.theDatabase
          .prepareStatement("insert into notices\n"
              + " (NoticeId,State,NoticeType,NoticeSeverity,"
              + "Device,Generated,LastModified) values "
              + "(?,?,?,?,?,getDate(),getDate())");
      theResult = theStatement.executeQuery(
          "select noticeType,TypeId,SnmpTrap,Handler from noticeType");
      while (theResult.next()) {
        int noticeType = theResult.getInt(1);
        String typeId = theResult.getString(2).trim();
        boolean isTrap = theResult.getBoolean(3);
        String handler = theResult.getString(4).trim();
        // Building the holder loads and instantiates the handler class. If that fails, the type is
        // still cached with a null handler.
        NoticeTypeHolder holder = new NoticeTypeHolder(noticeType, isTrap,
            handler);
        types.put(typeId, holder);
        typesById.put(new Integer(noticeType), holder);
      }
      categoryTree = new DatabaseTree("noticeCategoryTree", ROOT_NAME);
      initializer = new StringTreeInitializer();
      // Reads the stored category tree so the category methods can use findNode on it.
      categoryTree.readTree(initializer);

    }
    catch (SQLException sqle) {
      // If any query here fails, it is logged, type numbering falls back to 1 and the caches keep
      // whatever was loaded before the failure.
      ErrorLogger.logError("NOTICEAPI", "LOADINGNOTICETYPES", sqle.toString());
      noticeTypeId = 1;
    }
    finally {
      // The result set, the statement and the connection are each released in their own try, so
      // one failing close does not stop the next.
      try {
        if (theResult != null) {
          theResult.close();
        }
        if (theStatement != null) {
          theStatement.close();
        }
      }
      catch (SQLException sqle) {}
      try {
        if (theConnection != null) {
          DatabaseManager.theDatabase.releaseConnection(theConnection);
        }
      }
      catch (SQLException sqle) {}
    }
  }

  /**
   * Adds newCategoryId as the last child of parentCategoryId, or of the root when the parent is
   * null. Returns false without changes if the parent is not found or findNode already finds
   * newCategoryId. Otherwise it inserts the node, writes the tree and returns true.
   */
  public final static boolean addNoticeCategory(String parentCategoryId,
      String newCategoryId) {
    if (parentCategoryId == null) {
      parentCategoryId = ROOT_NAME;
    }
    DefaultMutableTreeNode parent = categoryTree.findNode(parentCategoryId,
        initializer);
    if (parent == null) {
      return false;
    }
    DefaultMutableTreeNode findChild = categoryTree.findNode(newCategoryId,
        initializer);
    if (findChild != null) {
      return false;
    }
    // Inserting through DefaultTreeModel rather than on the node itself notifies the model's
    // listeners.
    DefaultTreeModel model = (DefaultTreeModel)categoryTree.getModel();
    StringTreeElement newNode = new StringTreeElement(newCategoryId);
    model.insertNodeInto(new DefaultMutableTreeNode(newNode), parent,
        parent.getChildCount());
    categoryTree.writeTree(initializer);
    return true;
  }

  /**
   * Removes the category node and everything below it, writes the tree back, then deletes the
   * category's resource strings. Returns false if the category is not found or the string removal
   * throws; in the second case the tree change is already written.
   */
  public final static boolean removeNoticeCategory(String categoryId) {
    Connection theConnection = null;
    DefaultMutableTreeNode node = categoryTree.findNode(categoryId,
        initializer);
    if (node == null) {
      return false;
    }
    DefaultTreeModel model = (DefaultTreeModel)categoryTree.getModel();
    model.removeNodeFromParent(node);
    categoryTree.writeTree(initializer);
    try {
      theConnection = DatabaseManager.theDatabase
          .getConnection("api.OperationalGroup.impl.NoticeApiImpl:245");
      ApiUtility.removeString("NoticeCategory", categoryId, theConnection);
      return true;
    }
    catch (SQLException sqle) {
      return false;
    }
    finally {
      try {
        if (theConnection != null) {
          DatabaseManager.theDatabase.releaseConnection(theConnection);
        }
      }
      catch (SQLException sqle) {}
    }
  }

  /**
   * Stores a label for an existing category under "NoticeCategory", the category id and the key
   * "label" in the given language. Returns false only when the category is not in the tree,
   * because the result of addResourceString is not used.
   */
  public final static boolean addCategoryLabel(String categoryId,
      String languageId, String label) {
    DefaultMutableTreeNode node = categoryTree.findNode(categoryId,
        initializer);
    if (node == null) {
      return false;
    }
    else {
      ApiUtility.addResourceString("NoticeCategory", categoryId, "label",
          languageId, label, null);
    }
    return true;
  }

  /**
   * Returns the model that the category methods edit and write back.
   */
  public final static TreeModel getCategoryTree() {
    return categoryTree.getModel();
  }

  /**
   * Registers a new type by checking the handler class, inserting a noticeType row with the next
   * type number, then caching it. Returns false if the row cannot be inserted. Throws
   * ClassNotFoundException if the handler cannot be loaded, is not a NoticeHandler, or cannot be
   * instantiated. Being synchronized, two callers cannot insert with the same noticeTypeId.
   */
  public final static synchronized boolean addNoticeType(String typeId, boolean isSnmpTrap,
      String handler) throws java.lang.ClassNotFoundException {
    try {
      Class handlerClass = Class.forName(handler);
      // The ClassNotFoundException thrown here is caught below and thrown again with the same
      // message, as is any exception from loading or newInstance.
      if (! (Class.forName("compaq.OperationalGroup.NoticeHandler"))
          .isAssignableFrom(handlerClass)) {
        throw new ClassNotFoundException("Class " + handler
            + " is not a class or is not derived from "
            + "compaq.OperationalGroup.NoticeHandler");
      }
      // This instance is created only as a check and then dropped; the cached handler is built by
      // NoticeTypeHolder.
      handlerClass.newInstance();
    }
    catch (Exception e) {
      throw new ClassNotFoundException("Class " + handler
          + " is not a class or is not derived from "
          + "compaq.OperationalGroup.NoticeHandler");
    }
    Connection theConnection = null;
    Statement theStatement = null;
    try {
      // SnmpTrap is stored as 1 or 0.
      int trap = 0;
      if (isSnmpTrap) {
        trap = 1;
      }
      theConnection = DatabaseManager.theDatabase
          .getConnection("api.OperationalGroup.impl.NoticeApiImpl:326");
      theStatement = theConnection.createStatement();
      try {
        // The type number, trap flag and acl id are written into the SQL text; only typeId and
        // handler are bound parameters.
        PreparedStatement insertType = theConnection.prepareStatement(
            "insert into noticeType "
            + "(noticeType,TypeId,SnmpTrap,aclId,Handler)\n"
            + " values (" + noticeTypeId + ",?," + trap + ","
            + AclIdentifier.getId("noticeType") + ",?)");
        try {
          insertType.setString(1, typeId);
          insertType.setString(2, handler);
          insertType.executeUpdate();
        }
        finally {
          insertType.close();
        }
        NoticeTypeHolder holder = new NoticeTypeHolder(noticeTypeId,
            isSnmpTrap, handler);
        types.put(typeId, holder);
        typesById.put(new Integer(noticeTypeId), holder);
        // The counter advances only after a successful insert, so a failed insert reuses the
        // number next time. Example: with a counter of 8, the type is cached as 8 and the counter
        // becomes 9.
        noticeTypeId++;
        return true;
      }
      catch (SQLException duplicate) {
        return false;
      }
    }
    catch (SQLException sqle) {
      ErrorLogger.logError("NOTICEAPI", "ADDINGNOTICETYPE", typeId + " Error:"
          + sqle.toString());
      return false;
    }
    finally {
      try {
        if (theStatement != null) {
          theStatement.close();
        }
      }
      catch (SQLException sqle) {}
      try {
        if (theConnection != null) {
          DatabaseManager.theDatabase.releaseConnection(theConnection);
        }
      }
      catch (SQLException sqle) {}
    }
  }

  /**
   * Deletes a type in order: both cache entries, its resource strings, its noticeType row, then
   * every notice row of that type. On an SQL failure it logs and returns false, but the caches
   * already lack the type.
   */
  public final static boolean removeNoticeType(String typeId) {
    Connection theConnection = null;
    Statement theStatement = null;
    try {
      // The tables and the strings know the type by its number. Same NullPointerException on an
      // unknown typeId as addTypeLabel.
      NoticeTypeHolder holder = (NoticeTypeHolder)types.remove(typeId);
      typesById.remove(new Integer(holder.noticeTypeId));
      theConnection = DatabaseManager.theDatabase
          .getConnection("api.OperationalGroup.impl.NoticeApiImpl:384");
      theStatement = theConnection.createStatement();
      // Resource strings are keyed by the type number as text, such as "8", matching addTypeLabel
      // and addTypeDescription.
      ApiUtility.removeString("NoticeType", "" + holder.noticeTypeId, theConnection);
      PreparedStatement deleteType = theConnection
          .prepareStatement("delete from noticeType where noticeType=?");
      try {
        deleteType.setInt(1, holder.noticeTypeId);
        deleteType.executeUpdate();
      }
      finally {
        deleteType.close();
      }
      PreparedStatement deleteNotices = theConnection
          .prepareStatement("delete from notices where NoticeType=?");
      try {
        deleteNotices.setInt(1, holder.noticeTypeId);
        deleteNotices.executeUpdate();
      }
      finally {
        deleteNotices.close();
      }
      return true;
    }
    catch (SQLException sqle) {
      ErrorLogger.logError("NOTICEAPI", "REMOVINGNOTICETYPE", typeId
          + " Error:" + sqle.toString());
      return false;
    }
    finally {
      try {
        if (theStatement != null) {
          theStatement.close();
        }
      }
      catch (SQLException sqle) {}
      try {
        if (theConnection != null) {
          DatabaseManager.theDatabase.releaseConnection(theConnection);
        }
      }
      catch (SQLException sqle) {}
    }
  }

  /**
   * Stores a label for typeId under "NoticeType" and its number as text, with the key "label".
   * Returns what addResourceString returns.
   */
  public final static boolean addTypeLabel(String typeId, String language,
      String label) {
    Integer thisNoticeId = new Integer(((NoticeTypeHolder)types.get(typeId))
        .noticeTypeId);
    return ApiUtility.addResourceString("NoticeType", thisNoticeId.toString(),
        "label", language, label, null);
  }

  /**
   * Works like addTypeLabel but stores under the key "description".
   */
  public final static boolean addTypeDescription(String typeId,
      String language, String description) {
    Integer thisNoticeId = new Integer(((NoticeTypeHolder)types.get(typeId))
        .noticeTypeId);
    return ApiUtility.addResourceString("NoticeType", thisNoticeId.toString(),
        "description", language, description, null);
  }

  /**
   * Appends a node holding typeId as the last child of the category, then writes the tree. Returns
   * false for a null or unknown category. It does not check for an existing child with that
   * typeId, so repeated calls add repeated nodes.
   */
  public final static boolean addTypeToCategory(String typeId,
      String categoryId) {
    if (categoryId == null) {
      return false;
    }
    DefaultMutableTreeNode parent = categoryTree.findNode(categoryId,
        initializer);
    if (parent == null) {
      return false;
    }
    DefaultTreeModel model = (DefaultTreeModel)categoryTree.getModel();
    StringTreeElement newNode = new StringTreeElement(typeId);
    model.insertNodeInto(new DefaultMutableTreeNode(newNode), parent,
        parent.getChildCount());
    categoryTree.writeTree(initializer);
    return true;
  }

  /**
   * Removes the first direct child of the category whose user object text equals typeId, then
   * writes the tree. Returns false only for a null or unknown category, and true even when no
   * child matched.
   */
  public final static boolean removeTypeFromCategory(String typeId,
      String categoryId) {
    if (categoryId == null) {
      return false;
    }
    DefaultMutableTreeNode parent = categoryTree.findNode(categoryId,
        initializer);
    if (parent == null) {
      return false;
    }
    DefaultTreeModel model = (DefaultTreeModel)categoryTree.getModel();
    DefaultMutableTreeNode node;
    for (Enumeration e = parent.children(); e.hasMoreElements(); ) {
      node = (DefaultMutableTreeNode)e.nextElement();
      if (typeId.equals(node.getUserObject().toString())) {
        model.removeNodeFromParent(node);
        // Only the first matching child is removed.
        break;
      }
    }
    categoryTree.writeTree(initializer);
    return true;
  }

  /**
   * Finds the handler of the notice's type through typesById. Any exception, such as a null notice
   * or an unknown type number, gives null. The holder's handler can also be null when its class
   * failed to load.
   */
  public final static NoticeHandler getHandler(NoticeObject notice) {
    try {
      NoticeTypeHolder holder;
      holder = (NoticeTypeHolder)typesById.get(new Integer(notice.getType()));
      return holder.handler;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Inserts a notice row of typeId and returns its new notice number. An unknown typeId throws
   * NoticeException before any database work, and a null device is stored as device 0. Generated
   * and LastModified come from getDate() in the SQL.
   */
  public final static int addNewNotice(String typeId, NoticeState state,
      NoticeSeverity severity, Device device) throws NoticeException {
    Connection theConnection = null;
    Statement theStatement = null;
    int thisNoticeId;
    int newNoticeId = 0;
    try {
      // types.get gives null for an unknown id, and dereferencing it throws the
      // NullPointerException turned into NoticeException here.
      thisNoticeId = ( (NoticeTypeHolder)types.get(typeId)).noticeTypeId;
    }
    catch (NullPointerException npe) {
      throw new NoticeException("Notice type " + typeId + " not found");
    }
    int deviceId;
    try {
      deviceId = device.getDeviceDbKey();
    }
    catch (NullPointerException npe) {
      deviceId = 0;
    }
    RWLock lock = DatabaseManager.getTableLocker("notices");

    try {
      theConnection = DatabaseManager.theDatabase
          .getConnection("api.OperationalGroup.impl.NoticeApiImpl:560");
      theStatement = theConnection.createStatement();
      // The write lock covers reading the id, the insert and the increment. It is freed here and
      // set to null so the finally block frees it only if the insert threw.
      lock.lockWrite();
      newNoticeId = noticeId;
      String cmd = "insert into notices\n"
          + " (NoticeId,State,NoticeType,NoticeSeverity,Device,Generated,"
          + "LastModified) values (" + noticeId + "," + state.ord + ","
          + thisNoticeId + "," + severity.ord + "," + deviceId
          + ",getDate(),getDate())";
      theStatement.executeUpdate(cmd);
      // Example: with noticeId 42 the row gets 42, the counter becomes 43, and 42 is returned. If
      // executeUpdate throws, the counter stays at 42.
      noticeId++;
      RWLock.freeLock(lock);
      lock = null;
      return newNoticeId;
    }
    catch (SQLException sqle) {
      ErrorLogger.logError("NOTICEAPI", "ADDINGNOTICE", typeId + " Error:"
          + sqle.toString());
      // The error is logged and rethrown as NoticeException, so the caller gets no id.
      throw new NoticeException("SQL Exception " + sqle.toString());
    }
    finally {
      try {
        if (theStatement != null) {
          theStatement.close();
        }
      }
      catch (SQLException sqle) {}
      try {
        if (theConnection != null) {
          DatabaseManager.theDatabase.releaseConnection(theConnection);
        }
      }
      catch (SQLException sqle) {}
      if (lock != null) {
        RWLock.freeLock(lock);
      }
    }
  }

  /**
   * Deletes one notice row, then tells its type's handler, passing the same connection and
   * statement. With a null connection it opens its own connection and statement and closes them at
   * the end. A connection passed in, and its statement, are left open for the caller.
   */
  public final static boolean removeNotice(NoticeObject notice,
      Connection theConnection, Statement theStatement) {
    boolean createdOwnConnection = false;
    try {
      if (theConnection == null) {
        theConnection = DatabaseManager.theDatabase
            .getConnection("api.OperationalGroup.impl.NoticeApiImpl:614");
        createdOwnConnection = true;
        theStatement = null;
        theStatement = theConnection.createStatement();
      }
      try {
        theStatement.executeUpdate("delete from notices where noticeid=" +
                                   notice.getId());
      }
      catch (SQLException problemo) {
        // A failed delete returns false without logging, and the handler is not called.
        return false;
      }
      NoticeHandler nh = getHandler(notice);
      if (nh != null) {
        nh.noticeBeingDeleted(notice.getId(), theConnection, theStatement);
      }
      return true;
    }
    catch (SQLException sqle) {
      ErrorLogger.logError("NOTICEAPI", "DELETINGNOTICE",
                           "Error:" + sqle.toString());
      return false;
    }
    finally {
      try {
        // Only the resources this call created are closed.
        if (createdOwnConnection && theStatement != null) {
          theStatement.close();
          theStatement = null;
        }
      }
      catch (SQLException sqle) {}
      try {
        if (createdOwnConnection && theConnection != null) {
          DatabaseManager.theDatabase.releaseConnection(theConnection);
          theConnection = null;
        }
      }
      catch (SQLException sqle) {}
    }
  }
}
