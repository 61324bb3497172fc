/*
 * Mirrors a parent/child table as a Swing tree model. readTree must run first: it builds the root
 * from rootId, then reads every row of the named table, taking column 2 as parent id, column 3 as
 * child id and, when the initializer asks for it, column 4 as extra data, and attaches each child
 * under its parent. writeTree replaces the table's rows, inside one transaction, with one row per
 * non-root node in breadth-first order. Both borrow and return a connection through
 * DatabaseManager.theDatabase and leave id comparison, id conversion and node creation to the
 * TreeInitializer.
 */
package compaq.database;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

/**
 * DatabaseTree
 *
 * Database table that keeps a tree structure
 */

public class DatabaseTree {

    /**
     * Null until readTree runs; getModel returns it as is, and findNode and writeTree both
     * dereference it.
     */
    DefaultTreeModel model;
    String databaseName;

    /**
     * Id for the root node; the root has no row of its own, but rows naming this id as parent hang
     * from it.
     */
    Object rootId;


    public DatabaseTree(String databaseName, Object rootId) {
        this.databaseName = databaseName;
        this.rootId = rootId;

    }

    public TreeModel getModel() {
        return model;

    }

    // Breadth-first search for the node with the given id.
    public final DefaultMutableTreeNode findNode(Object id,
                                                  TreeInitializer initializer) {
        // Walks the whole model from the root and returns the first node, nearest the root, whose
        // element id matches under the initializer's equals; null if none does.
        DefaultMutableTreeNode start = (DefaultMutableTreeNode) model.getRoot();
        Enumeration all = start.breadthFirstEnumeration();
        while (all.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) all.
                                          nextElement();
            TreeElement test = (TreeElement) node.getUserObject();
            if (initializer.equals(id, test.getId())) {
                return node;
            }
        }
        return null;
    }

    public TreeModel readTree(TreeInitializer initializer) throws
            IllegalArgumentException {

        Connection c = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            model = null;
            Object root = initializer.createNode(rootId, null);
            model = new DefaultTreeModel(new DefaultMutableTreeNode(root));

            c = DatabaseManager.theDatabase.
                getConnection("database.DatabaseTree:113");
            stmt = c.createStatement();
            rs = stmt.executeQuery("select * from " + databaseName);

            DefaultMutableTreeNode parent = null;

            // Check for extra data field
            boolean hasExtraData = false;

            if (initializer.hasExtraData()) {
                hasExtraData = true;
            }

            while (rs.next()) {
                // store the next row in the result set
                Object parentId = initializer.fixup(rs.getObject(2));
                Object childId = initializer.fixup(rs.getObject(3));
                Object extraData = null;
                if (hasExtraData)
                    extraData = rs.getObject(4);

                TreeElement newNode = initializer.createNode(childId, extraData);

                // Consecutive rows with the same parent reuse the node found for the previous row
                // and skip the search; a different parent clears it so findNode searches again.
                if (parent != null) {
                    TreeElement test = (TreeElement) parent.getUserObject();
                    if (!initializer.equals(parentId, test.getId())) {
                        parent = null;
                    }
                }
                if (parent == null) {
                    parent = findNode(parentId, initializer);
                }
                // A row whose parent is not yet in the tree, or whose createNode returns null, is
                // dropped, so a child row read before its parent's row is lost.
                if (newNode != null && parent != null) {
                    model.insertNodeInto(new DefaultMutableTreeNode(newNode),
                                         parent, parent.getChildCount());
                }
            }
        } catch (SQLException sqle) {
            System.out.println("DatabaseTree: reading " + databaseName + ": " + sqle);
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException sqle) {}
            try {
                // Released through the manager so its permit is returned even after an
                // SQLException.
                if (c != null) DatabaseManager.theDatabase.releaseConnection(c);
            } catch (SQLException sqle) {}
        }
        // After an SQLException, which is printed, the partly built model is returned.
        return model;

    }


    public void writeTree(TreeInitializer initializer) {
        // Now write the tree to the database.
        Connection c = null;
        Statement stmt = null;
        boolean autoCommit = true;
        boolean committed = false;

        try {
            c = DatabaseManager.theDatabase.
                getConnection("database.DatabaseTree:200");
            // The connection's auto-commit setting is saved here and restored in finally, so it
            // goes back to the pool as it came.
            autoCommit = c.getAutoCommit();
            c.setAutoCommit(false);
            // Clear the table before writing the tree.
            stmt = c.createStatement();
            // Every row is deleted before any insert. If a later step fails, the transaction is
            // rolled back and the old rows remain.
            stmt.executeUpdate("delete from " + databaseName);
            StringBuffer params = new StringBuffer("(?,?,?");
            // Check for extra data field
            boolean hasExtraData = initializer.hasExtraData();
            Object defaultValue = null;
            if (hasExtraData) {
                params.append(",?");
                defaultValue = initializer.getDefaultValue();
            }

            params.append(")");
            stmt.close();
            stmt = null;

            stmt = c.createStatement();

            String command = "insert into " + databaseName +
                             " values (";
            // First column value: 0 for the first non-root node, rising by one per row in
            // breadth-first order.
            int location = 0;
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) model.
                                            getRoot();
            // getFirstChild is only called when the root has children.
            DefaultMutableTreeNode firstChild = parent.getChildCount() > 0 ?
                    (DefaultMutableTreeNode) parent.getFirstChild() : null;

            // Example: a root with children A and B, where A has child C, gives rows (0,root,A),
            // (1,root,B), (2,A,C), each followed by the extra data value when present.
            Enumeration all = parent.breadthFirstEnumeration();
            StringBuffer buffer = new StringBuffer();
            while (all.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) all.
                        nextElement();
                if (node == parent)
                    continue;
                buffer.append(command);
                buffer.append(location++);
                buffer.append(",");
                DefaultMutableTreeNode parentOfNode = (DefaultMutableTreeNode)
                        node.getParent();
                TreeElement parentT = (TreeElement) parentOfNode.getUserObject();
                Object o = parentT.getId();

                // String values are quoted, with embedded quotes doubled.
                if (o instanceof String) {
                    buffer.append("'");
                    // For example, it's becomes 'it''s'; non-string ids are appended through their
                    // string form.
                    buffer.append(((String) o).replace("'", "''"));
                    buffer.append("'");
                } else {
                    buffer.append(o);
                }

                buffer.append(",");

                TreeElement nodeT = (TreeElement) node.getUserObject();
                o = nodeT.getId();

                if (o instanceof String) {
                    buffer.append("'");
                    buffer.append(((String) o).replace("'", "''"));
                    buffer.append("'");
                } else {
                    buffer.append(o);
                }

                if (hasExtraData) {
                    buffer.append(",");
                    o = nodeT.getExtraData();
                    // Missing extra data takes the initializer's default value, read once before
                    // the loop.
                    if (o == null) o = defaultValue;
                    if (o instanceof String) {
                        buffer.append("'");
                        buffer.append(((String) o).replace("'", "''"));
                        buffer.append("'");
                    } else {
                        buffer.append(o);
                    }
                }

                buffer.append(")");

                stmt.executeUpdate(buffer.toString());
                buffer.setLength(0);
            }
            // Commit only after every insert has succeeded; committed tells finally whether to
            // roll back.
            c.commit();
            committed = true;
        } catch (SQLException sqle) {
            System.out.
                    println("Databasetree:problem updating table " +
                            databaseName + " " + sqle);
        } finally {
            // Each cleanup step has its own try, so a failure in one does not stop the later ones,
            // above all the release of the connection.
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException sqle) {}
            try {
                if (c != null && !committed) c.rollback();
            } catch (SQLException sqle) {}
            try {
                if (c != null) c.setAutoCommit(autoCommit);
            } catch (SQLException sqle) {}
            try {
                if (c != null) DatabaseManager.theDatabase.releaseConnection(c);
            } catch (SQLException sqle) {}
        }
    }

    public static void main(String[] args) {

        // Reads the menuTree table with a root id of Root and string ids; the resulting model is
        // discarded.
        DatabaseTree menu = new DatabaseTree("menuTree", "Root");
        menu.readTree(new StringTreeInitializer());
    }

}
