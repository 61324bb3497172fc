/*
 * Caches rows of the partitions table by id, loading them at class initialization and again after
 * each insert, fetching only ids above the last one loaded. Each Partition builds two SQL strings
 * from its filter: one deletes its rows from partitionSegments, and the other inserts the device
 * keys selected by the filter's from clause. fillPartition runs the two in that order, and
 * addPartition and removePartition change both the table and the cache.
 */
package compaq.OperationalGroup;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class Partition
{
    /**
     * Keyed by Integer partition id; maxPartitionId is the id of the last row loaded, and later
     * loads ask only for rows above it.
     */
    private static Hashtable allPartitions = new Hashtable();
    private static int maxPartitionId = 0;

    String filter;
    String buildPartition1;
    String buildPartition2;
    Helper myHelper;
    Integer partitionId;
    int functionId;

    /**
     * Loads at class initialization; passing null makes loadPartitions open and release its own
     * connection.
     */
    static
    {
        loadPartitions(null);
    }

    /**
     * Reads columns 2 to 4 of the current row as helper id, function id and filter, then caches
     * itself. On an SQLException it is not cached and the error is dropped.
     */
    public Partition(Integer id, ResultSet items)
    {
        try
        {
            partitionId = id;
            int helperId = items.getInt(2);
            myHelper = Helper.getHelper(helperId);
            functionId = items.getInt(3);
            filter = items.getString(4);
            init();
            allPartitions.put(id, this);
        }
        catch (SQLException sqle)
        {
        }
    }
    
    private void init()
    {
        int id = partitionId;
        // Searches for a lowercase "from" from index 6 on. Example: "select DeviceKey from devices
        // where x=1" gives "from devices where x=1"; the filter must contain it there, or
        // substring fails.
        int startofFrom = filter.indexOf("from", 6);
        String query = filter.substring(startofFrom);
        buildPartition1 = "delete from partitionSegments where PartitionId="
                          .concat(String.valueOf(id));
        // Example: id 4, function 2 gives "insert into partitionSegments
        // (PartitionId,DeviceId,Function) \nselect 4,DeviceKey,2 from devices ...", so the
        // filter's tables must supply DeviceKey.
        buildPartition2 = "insert into partitionSegments (PartitionId,DeviceId,Function) \n"
                          .concat(String.valueOf("select "))
                          .concat(String.valueOf(id))
                          .concat(String.valueOf(",DeviceKey,"))
                          .concat(String.valueOf(functionId))
                          .concat(String.valueOf(" "))
                          .concat(String.valueOf(query));
    }

    public int getId()
    {
        return partitionId;
    } 

    public Integer getInteger()
    {
        return partitionId;   
    }

    public Helper getHelper()
    {
        return myHelper;
    }

    /**
     * Clears this partition's segments and then repopulates them; running the delete first lets a
     * refill replace old rows instead of adding to them. SQL errors come back as RuntimeException,
     * and the statement and connection are released either way.
     */
    public void fillPartition()
    {
        Connection c = null;
        Statement f = null;

        try
        {
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:142");
            f = c.createStatement();
            f.executeUpdate(buildPartition1);
            f.close();
            // Cleared so the finally block does not close this statement again if the second
            // createStatement fails.
            f = null;
            f = c.createStatement();
            f.executeUpdate(buildPartition2);
        }
        catch (SQLException sqle)
        {
            throw new RuntimeException(sqle);
        }
        finally
        {
            try
            {
                if (f != null)
                    f.close();
            }
            catch (SQLException s)
            {
            }
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException s)
            {
            }
        }
    }

    public String toString()
    {
         return "Partition:".concat(String.valueOf(partitionId))
                .concat(String.valueOf(" Function:"))
                .concat(String.valueOf(functionId))
                .concat(String.valueOf(" "))
                .concat(String.valueOf(myHelper.toString()));
    }

        
    public static Partition getPartition(int id)
    {
        return (Partition)allPartitions.get(new Integer(id));
    }

    public static void loadPartitions(Connection c)
    {
                
        // Ensures only a connection opened here is released; a connection passed in stays with the
        // caller.
        boolean createdConnection = false;
        Statement f = null;
        ResultSet rs = null;
        
        try
        {
            if (c == null) // No connection passed in
            {
                c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:212");
                createdConnection = true;
            }
            f = c.createStatement();
            rs = f.executeQuery("select * from partitions where PartitionId>".concat(String.valueOf(maxPartitionId)));

            while (rs.next())
            {
                Integer i = new Integer(rs.getInt(1));
                maxPartitionId = i.intValue();
                Partition h = (Partition)allPartitions.get(i);
                // Rows already in the cache are skipped, so a row is never built twice.
                if (h == null)
                {
                    new Partition(i, rs);
                }
            }
        }
        catch (SQLException sqle)
        {
        }
        finally
        {
            try
            {
                if (rs != null)
                    rs.close();
                if (f != null)
                    f.close();
            }
            catch (SQLException s)
            {
            }
            try
            {
                if (createdConnection)
                    DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException s)
            {
            }
        }
    }

    /**
     * Inserts a row with helper, function and filter, and the database supplies the id;
     * loadPartitions on the same connection then picks up the new row.
     */
    public static void addPartition(String filter, int functionId, int helper)
    {
        Connection c = null;
        PreparedStatement f = null;
        
        try
        {
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:274");
            f = c.prepareStatement("insert into partitions (Helper,Function,Filter)\n"
                            .concat(String.valueOf("values (?,?,?)")));
            f.setInt(1, helper);
            f.setInt(2, functionId);
            f.setString(3, filter);
            f.executeUpdate();
            loadPartitions(c);
        }
        catch (SQLException sqle)
        {
            throw new RuntimeException(sqle);
        }
        finally
        {
            try
            {
                if (f != null)
                    f.close();
            }
            catch (SQLException s)
            {
            }
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException s)
            {
            }
        }
    }
    
    public static void removePartition(Partition p)
    {
        Connection c = null;
        Statement f = null;
        
        try
        {
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Partition:317");
            f = c.createStatement();
            f.executeUpdate("delete from partitions where PartitionId="
                            .concat(String.valueOf(p.getId())));
            f.executeUpdate("delete from partitionSegments where PartitionId="
                            .concat(String.valueOf(p.getId())));
            // The cache entry is dropped only after both deletes succeed.
            allPartitions.remove(p.getInteger());
        }
        catch (SQLException sqle)
        {
            throw new RuntimeException(sqle);
        }
        finally
        {
            try
            {
                if (f != null)
                    f.close();
            }
            catch (SQLException s)
            {
            }
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException s)
            {
            }
        }
    }
}
