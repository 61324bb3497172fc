/*
 * Stores and edits rows of the firstRunConfig table, one per URL name, each holding a title, a
 * configured flag, a variable string and a help URL. A connection is either borrowed from
 * DatabaseManager or handed in, and close() returns it through releaseConnection. The query
 * methods leave their cursor in the shared rs field, and getTitle, isConfigured(), getVariables
 * and getHelpURL read the current row of that cursor by column position, so queryWap must run and
 * return true before the getters. Adding or updating a row also sets the global
 * "firstRunConfiguration" setting to "1". Failures are printed and reported as null, false or -1
 * rather than thrown.
 */
package compaq.Utility.FirstRunConfig;

import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.ui.wap.WapObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class FirstRunUtility
{
    /**
     * Values written by the no-argument add(); only the constructors that take them set them, so
     * after the other constructors add() stores the text "null" through String.valueOf.
     */
    String title      = null;
    int    configFlag = 0;
    String url        = null;
    String variables  = null;
    String help       = null;

    /**
     * Every statement runs on this connection, and close() passes it to the pool's
     * releaseConnection.
     */
    Connection connection;

    /**
     * Shared cursor set by queryAll, queryWapConfigs and queryWap; the getters read whatever row
     * it is on.
     */
    ResultSet  rs;

    public FirstRunUtility() 
    {
        rs = null;
        connection = null;
        makeConnection() ;
    }

    public FirstRunUtility(Connection c) 
    {
        connection = null;
        rs = null;
        makeConnection(c);
    }

    /**
     * The stored variable string always starts with the first-run marker, e.g. vars "&mode=2"
     * becomes "&firstRun=1&mode=2".
     */
    public FirstRunUtility(String url, String title, String vars, String help) 
    {
        rs = null;
        connection = null;
        makeConnection() ;

        this.url = url;
        this.title = title;
        configFlag = 0;
        variables  = "&firstRun=1" + vars;
        this.help = help;
    }

    public FirstRunUtility(Connection c, String url, String title, String vars, String help) 
    {
        rs = null;
        connection = null;
        makeConnection(c);

        this.url = url;
        this.title = title;
        configFlag = 0;
        variables  = "&firstRun=1" + vars;
        this.help = help;
    }

    /**
     * Call once the getters are done, since they read through this connection; release errors are
     * ignored.
     */
    public void close() 
    {
        try
        {
            DatabaseManager.theDatabase.releaseConnection(connection);
        }
        catch (SQLException sqlEx)
        {
        }
    }

    /**
     * Returns false and leaves connection null on failure; constructors ignore the result, so
     * later calls fail inside their own catch blocks and return null, false or -1.
     */
    protected boolean makeConnection() 
    {
        boolean rc = true;

        try 
        {
            connection = DatabaseManager.theDatabase.getConnection("Utility.FirstRunConfig.FirstRunUtility:122");
        }
        catch(Exception e)
        {
            rc = false;
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return rc;
    }

    protected void makeConnection(Connection c) 
    {
        connection = c;
    }

    /**
     * Used in catch blocks, where the statement may never have been created; close errors are
     * dropped so the original failure is the one printed.
     */
    private static void closeQuietly(Statement stmt)
    {
        if (stmt != null)
        {
            try
            {
                stmt.close();
            }
            catch (SQLException sqlEx)
            {
            }
        }
    }

    /**
     * The statement is not closed because that would close the returned cursor; the caller
     * advances it with next() and may use the getters on each row. Returns null on failure.
     */
    public ResultSet queryAll() 
    {
        rs = null;

        try     
        {
            Statement stmt = connection.createStatement();
    		rs = stmt.executeQuery("SELECT * FROM firstRunConfig ");
        }
        catch(Exception e)      
        {
            System.out.println(e.getMessage());
			e.printStackTrace();
        } 

        return rs;
    }

    public ResultSet queryWapConfigs(boolean configured) 
    {
        // This local hides the field and can only be "1" or "0", so only those literals are joined
        // into the SQL.
        String configFlag = configured ? "1" : "0";
        rs = null;

        try     
        {
            Statement stmt = connection.createStatement();
            rs = stmt.executeQuery(  
                "SELECT * FROM firstRunConfig " +
                "WHERE Configured=" + configFlag
            );
        }
        catch(Exception e)      
        {
            System.out.println(e.getMessage());
			e.printStackTrace();
        } 
       
        return rs;
    }

    /**
     * Returns true when a row matches and leaves rs on the first match for the getters. A null url
     * is bound as the text "null", not as SQL NULL.
     */
    public boolean queryWap(String url) 
    {
        boolean rc = false;
        PreparedStatement stmt = null;

        try     
        {
            stmt = connection.prepareStatement(  
                "SELECT * FROM firstRunConfig " +
                "WHERE URLName=?");
            stmt.setString(1, String.valueOf(url));
            rs = stmt.executeQuery();
            rc = rs.next(); 
            // The statement stays open because closing it would also close rs, which the getters read.
        }
        catch(Exception e)      
        {
            rc = false;
            closeQuietly(stmt);
            System.out.println(e.getMessage());
			e.printStackTrace();
        } 
        return rc;
    }

    /**
     * Reads column 2 of the current row. Gives "" when no query has run, but null when the cursor
     * has no current row or the column is SQL NULL, because new String(null) throws and the
     * exception is caught.
     */
    public String getTitle() 
    {
        String s = null;

        try 
        {
            if (rs == null)
            {
                s = new String("");
            }
            else
            {
                s = new String(rs.getString(2));
            }
        }
        catch(Exception e)      
        {
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return s;
    }

    /**
     * Reads column 3; -1 when no query has run or the read fails, and 0 when the column is SQL
     * NULL, as getInt returns.
     */
    public int isConfigured() 
    {
        int i = -1;
        
        try 
        {
            if (rs != null)
            {
                i = rs.getInt(3);
            }
        }
        catch(Exception e)      
        {
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return i;
    }

    /**
     * Reads column 4 by position, so it depends on the table's column order under SELECT *; ""
     * with no query, null on a read error.
     */
    public String getVariables() 
    {
        String s = null;

        try 
        {
            if (rs == null)
            {
                s = new String("");
            }
            else
            {
                s = new String(rs.getString(4));
            }
        }
        catch(Exception e)      
        {
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return s;
    }

    /**
     * Reads column 5 by position; "" with no query, null on a read error or SQL NULL.
     */
    public String getHelpURL() 
    {
        String s = null;

        try
        {
            if (rs == null)
            {
                s = new String("");
            }
            else
            {
                s = new String(rs.getString(5));
            }
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return s;
    }

    /**
     * Gives the stored flag, -1 when no row matches or the query fails. It uses its own result
     * set, so a row loaded by queryWap stays readable.
     */
    public int isConfigured(String url) 
    {
        int isReg = 0;
        ResultSet result = null;
        PreparedStatement stmt = null;

        try     
        {
            stmt = connection.prepareStatement(
                "SELECT Configured FROM firstRunConfig WHERE URLName=?"
            );
            stmt.setString(1, String.valueOf(url));
            result = stmt.executeQuery();
            if (result.next())
            {  
                isReg = result.getInt(1);
            }
            else
            {
                isReg = -1;
            }
            result.close();
            stmt.close();
        }
        catch(Exception e)      
        {
            isReg = -1;
            closeQuietly(stmt);
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return isReg;
    }

    /**
     * Returns true even if no row has that URL name, because the update count is not checked.
     */
    public boolean setConfigured(String url, boolean configured) 
    {
        boolean rc = true;
        int     value = configured ? 1 : 0;
        PreparedStatement stmt = null;

        try     
        {
            // value is always 1 or 0, so joining it into the SQL is limited to those digits.
            String    sqlStr = new String("UPDATE firstRunConfig SET Configured=" + value +
                                          " WHERE URLName=?");
            stmt = connection.prepareStatement(sqlStr);
            stmt.setString(1, String.valueOf(url));
            stmt.executeUpdate();
            stmt.close();
        }
        catch(Exception e)      
        {
            rc = false;
            closeQuietly(stmt);
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return rc;
    }

    /**
     * The new row always starts with Configured=0, and the global flag is set only after the
     * insert succeeds; a failed insert leaves the setting as it was.
     */
    public boolean add() 
    {
        boolean rc = true;
        PreparedStatement stmt = null;

        try     
        {
            String    sqlStr = new String("INSERT into firstRunConfig " +
                                    "(URLName,Title,Configured,Variables,HelpURL) VALUES(?,?,0,?,?)");
            stmt = connection.prepareStatement(sqlStr);
            stmt.setString(1, String.valueOf(url));
            stmt.setString(2, String.valueOf(title));
            stmt.setString(3, String.valueOf(variables));
            stmt.setString(4, String.valueOf(help));

            stmt.executeUpdate();
            stmt.close();
            setFirstRunGlobalSetting(true);
        }
        catch(Exception e)      
        {
            rc = false;
            closeQuietly(stmt);
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return rc;
    }

    /**
     * Overwrites the variables field with the prefixed list, so a later no-argument add() reuses
     * it.
     */
    public boolean add(String aUrl, String aTitle, String varList, String wapHelp) 
    {
        boolean rc = true;
        PreparedStatement stmt = null;

        try     
        {
            variables = new String("&firstRun=1" + varList);
            String    sqlStr = new String("INSERT into firstRunConfig " +
                                    "(URLName,Title,Configured,Variables,HelpURL) VALUES(?,?,0,?,?)");
            stmt = connection.prepareStatement(sqlStr);
            stmt.setString(1, String.valueOf(aUrl));
            stmt.setString(2, String.valueOf(aTitle));
            stmt.setString(3, variables);
            stmt.setString(4, String.valueOf(wapHelp));

            stmt.executeUpdate();
            stmt.close();
            setFirstRunGlobalSetting(true);
        }
        catch(Exception e)      
        {
            rc = false;
            closeQuietly(stmt);
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return rc;
    }

    /**
     * Resets Configured to 0, so the entry counts as unconfigured again, and raises the global
     * flag as add does.
     */
    public boolean update(String urlName, String aTitle, String varList, String wapHelp) 
    {
        boolean rc = true;
        PreparedStatement stmt = null;

        try     
        {
            variables = new String("&firstRun=1" + varList);
            String    sqlStr = new String("UPDATE firstRunConfig " +
                                          "SET Title=?,Configured=0" +
                                          ",Variables=?" + 
                                          ",HelpURL=?" + 
                                          " WHERE URLName=?");
            stmt = connection.prepareStatement(sqlStr);
            stmt.setString(1, String.valueOf(aTitle));
            stmt.setString(2, variables);
            stmt.setString(3, String.valueOf(wapHelp));
            stmt.setString(4, String.valueOf(urlName));

            stmt.executeUpdate();
            stmt.close();
            setFirstRunGlobalSetting(true);
        }
        catch(Exception e)      
        {
            rc = false;
            closeQuietly(stmt);
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return rc;
    }

    /**
     * Does not touch the global first-run setting, even when the last row is removed.
     */
    public boolean delete(String url) 
    {
        boolean rc = true;
        PreparedStatement stmt = null;

        try     
        {
            String    sqlStr = new String(
                "DELETE FROM firstRunConfig " +
                "WHERE URLName=?"
            );
            stmt = connection.prepareStatement(sqlStr);
            stmt.setString(1, String.valueOf(url));
            stmt.executeUpdate();
            stmt.close();
        }
        catch(Exception e)      
        {
            rc = false;
            closeQuietly(stmt);
            System.out.println(e.getMessage());
			e.printStackTrace();
        }

        return rc;
    }

    public void setFirstRunGlobalSetting(boolean enabled)
    {
        GlobalSettings.setProperty("firstRunConfiguration", enabled?"1":"0");
    }

    /**
     * True for "1" or any case of "true"; a missing setting defaults to "0" and gives false.
     */
    public boolean isFirstRunGlobalSet()
    {
        String s = GlobalSettings.getProperty("firstRunConfiguration", "0");
        // The setting is stored as "1"/"0"
        return "1".equals(s) || (Boolean.valueOf(s)).booleanValue();
    }

    /**
     * Uses the "waplet" query value as the URL name; returns true whether or not that parameter is
     * present or the update works.
     */
    public boolean setWapletAsConfigured(WapObject wapObject)
    {
        boolean rc = true;

        String waplet = wapObject.getQueryString("waplet");
        if (waplet != null)
        {
            setConfigured(waplet, true);
        }

        return rc;
    }
}
