/*
 * Hands out sequential ACL ids, recording each one as an acls row paired with a numeric type id
 * that is looked up in, or added to, the aclType table. A static initializer reads both next-id
 * counters and the existing type names once, at class load. getId then uses and advances those
 * in-memory values under the class lock.
 */
package compaq.Security;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class AclIdentifier {

    private static int maxAclId = 0;
    private static int maxAclTypeId = 0;
    private static Hashtable aclTypes = new Hashtable(4);

    static
    {
    	Connection c = null;
        try {
            c = DatabaseManager.theDatabase.getConnection("Security.AclIdentifier:54");
            Statement statement = c.createStatement();
            // isNull makes an empty table yield 1, and if the highest stored id is 41, counting
            // starts at 42.
            ResultSet rs = statement.executeQuery("select isNull(max(aclId)+1,1) from acls");
            rs.next();
            maxAclId = rs.getInt(1);
            rs.close();
            rs = statement.executeQuery("select isNull(max(aclType)+1,1) from aclType");
            rs.next();
            maxAclTypeId = rs.getInt(1);
            rs.close();
            rs = statement.executeQuery("select * from aclType");
            while (rs.next()) {
                int id = rs.getInt(1);
                // Trimmed so that trailing spaces in the stored name don't block an exact match in
                // getId.
                String type = rs.getString(2).trim();
                aclTypes.put(type, new Integer(id) );
            }
            rs.close();
            statement.close();
        }
        catch (SQLException sqle) {
            // On failure both counters restart at 1, and the cache keeps whatever rows were read
            // before the error.
            maxAclId = 1;
            maxAclTypeId = 1;
        }
        finally {
            try {
                if (c != null) {
                    DatabaseManager.theDatabase.releaseConnection(c);
                }
            }
            catch (SQLException sqle) {
                //ignore
            }
        }
    }

    private AclIdentifier() {}

    /**
     * An unknown type name gets a new aclType row and cache entry before the acls row is written.
     * The lookup is exact and case-sensitive, and a null name makes Hashtable.get throw
     * NullPointerException.
     */
    public static final synchronized int getId(String aclType) {
        Connection c = null;
        Statement statement = null;
        PreparedStatement insertType = null;
        try {
            c = DatabaseManager.theDatabase.getConnection("Security.AclIdentifier:113");
            statement = c.createStatement();
            Integer i = (Integer)aclTypes.get(aclType);
            if (i == null) {
                i = new Integer(maxAclTypeId);
                insertType = c.prepareStatement("insert into aclType values (?,?)");
                insertType.setInt(1, maxAclTypeId);
                insertType.setString(2, aclType);
                insertType.executeUpdate();
                insertType.close();
                aclTypes.put(aclType, i);
                maxAclTypeId++;
            }
            statement.executeUpdate("insert into acls values (" + maxAclId + "," + i + ")");
            // Each counter advances only after its insert succeeds, so a failed insert leaves the
            // same id for the next call.
            maxAclId++;
            statement.close();
        }
        catch (SQLException sqle) {
            throw new RuntimeException(sqle.toString());
        }
        finally {
            try {
                if (insertType != null) {
                    insertType.close();
                }
                if (statement != null) {
                    statement.close();
                }
            }
            catch (SQLException sqle) {
                //ignore
            }
            try {
                if (c != null) {
                    DatabaseManager.theDatabase.releaseConnection(c);
                }
            }
            catch (SQLException sqle) {
                //ignore
            }
        }
        // After the increment, the id just inserted is one below the counter.
        return maxAclId - 1;
    }

}
