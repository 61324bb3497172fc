/*
 * Hands out sequential numbers per key from the tableIndexes table. It reads the key's indexValue,
 * stores that value plus one and returns the value read. A key with no row gets a new row holding
 * 2, and the call returns 1. Any SQLException makes the result -1. The method is static
 * synchronized, so calls within one JVM are serialized.
 */
package compaq.Utility;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class tableIndexer {
    public static synchronized int getNextIndex(String indexKey)
    {
            Connection con=null;
            PreparedStatement stmt=null;
                ResultSet results=null;
                int curIndex=-1;
                try{
                        // The connection is handed back in finally on every path.
                        con=DatabaseManager.theDatabase.getConnection("Utility.tableIndexer:67");
                        stmt=con.prepareStatement("SELECT indexValue from tableIndexes WHERE indexKey = ?");
                        boolean found=false;
                        try {
                                                        stmt.setString(1,indexKey);
                                                        results=stmt.executeQuery();
                                                        found=results.next();
                                                        // When no row matches, next() is false and getInt
                                                        // throws SQLException, which sends control to the
                                                        // insert branch with found still false.
                                                        curIndex=results.getInt(1);
                                                        // For example, a stored value of 7 returns 7 and
                                                        // stores 8.
                                                        int nextIndex=curIndex+1;
                                                        stmt.close();
                                                        stmt=con.prepareStatement("Update tableIndexes SET indexValue=? WHERE indexKey = ?");
                                                        stmt.setInt(1,nextIndex);
                                                        stmt.setString(2,indexKey);
                                                        stmt.executeUpdate();
                                                }
                                                catch (SQLException sqlE){
                                                        // A failure after the row was found is not treated
                                                        // as a missing key; the outer catch turns it into
                                                        // -1.
                                                        if (found) throw sqlE;
                                                        // On first use the key returns 1, and 2 is stored
                                                        // for the next call.
                                                        curIndex=1;
                                                        int nextIndex=2;
                                                        stmt.close();
                                                        stmt=con.prepareStatement("insert into tableIndexes values (?,?)");
                                                        stmt.setString(1,indexKey);
                                                        stmt.setInt(2,nextIndex);
                                                        stmt.executeUpdate();
                                                        System.out.println("will create  "+indexKey+" val is "+curIndex);
                                                }
                               
                        }
                catch(SQLException sqlE){
                        // A failure in prepare, update or insert yields -1.
                        curIndex=-1;
                }
                finally{
                        try{
                                if (results!=null)results.close();
                                if (stmt!=null)stmt.close();
                        }
                        catch(SQLException sqlE){curIndex=-1;}
                        try{
                                if(con!=null)DatabaseManager.theDatabase.releaseConnection(con);
                        }
                        catch(SQLException sqlE){curIndex=-1;}
                }
                return curIndex;
        }
}
