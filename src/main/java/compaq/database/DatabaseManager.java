/*
 * Owns all database access: loading the class runs a static block that builds the one instance,
 * which reads config/database.props under the working directory, loads the JDBC driver, probes the
 * server up to ten times and opens one shared connection for non-select prepared statements.
 * getConnection and releaseConnection must be paired: each get takes a permit from a counting
 * semaphore sized by maxDbConnections and hands out a cached wrapper or a new driver connection,
 * and each release returns the permit and either recycles or closes the wrapper. A timer callback
 * trims idle cached connections, table names map to shared read/write locks, and property changes
 * are written back to the same file.
 */
package compaq.database;

import com.objectspace.jgl.Deque;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ObservableProperties;
import compaq.Utility.PropertyMonitoring;
import compaq.Utility.RWLock;
import compaq.Utility.Semaphore;
import compaq.Utility.SystemCapabilities;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.main.InsightXE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DatabaseManager
 *
 * This is the central clearing house for all database accesses in the system
 */
public class DatabaseManager implements  PropertyMonitoring, TimerListener {

    /**
     * Debug channel for this class's own log lines; it is assigned in the static block before the
     * instance is built, so the constructor can already log through it.
     */
    public static DebugSubsystem database = null;
    /**
     * Property store seeded from the global settings and then loaded from config/database.props;
     * this manager registers as its observer, so changes arrive in propertyChanged.
     */
    private ObservableProperties props;

    // These are constants that look into the properties file for
    // various configuration bits.
    public static final String DRIVER_NAME = "compaq.Database.driver";
    public static final String URL = "compaq.Database.Databasename";
    public static final String USERNAME = "compaq.Database.username";
    public static final String PASSWORD = "compaq.Database.password";
    public static final String MAXCONNECTIONS =
            "compaq.Database.maxDbConnections";

    public static final String DEFAULT_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
    public static final int DEFAULT_MAXCONNECTIONS = 10;
    /**
     * Upper bound checked in releaseConnection: a returned wrapper is closed instead of cached
     * once the cache already holds more than this many.
     */
    public static final int MAX_CACHE = 10;
    /**
     * Floor for timerTriggered: idle cached connections are closed from the front until only this
     * many remain.
     */
    public static final int MIN_CACHE = 2;

    /**
     * Credentials and JDBC URL used for every new connection; set in the constructor, and user and
     * pwd also by the setters below.
     */
    String user;
    String pwd;
    String url;
    int maxOpenConnections;

    /**
     * Counting semaphore built with maxOpenConnections as its second argument; getConnection waits
     * on it and releaseConnection releases one, so a connection that is never released keeps its
     * permit.
     */
    Semaphore counter;

    // Shared semaphore with a single permit.
    public static Semaphore dbSequencer = null;

    /**
     * Single long-lived connection opened at the end of the constructor and used only by
     * prepareStatement; it is never drawn from or returned to the pool.
     */
    Connection preparedStatementConnection;

    /**
     * Highest value of counter.getCurrentLocks() seen by getConnection; it only feeds log
     * messages.
     */
    int connectionsCount = 0;

    // This cache is used to store preallocated connections.
    static Deque connectionCache = new Deque();
    //Hashtable of locks keyed by tablename (so table access is seralized)
    static Hashtable tableLockers = new Hashtable(10);
    // who is allocating connections.
    static Vector connectionsAllocated = new Vector(10);



    /**
     * Set by the private constructor, which runs once from the static block; other classes reach
     * the manager through this field.
     */
    public static DatabaseManager theDatabase;



    /**
     * Creates the single Database Manager instance.  Use the init method
     * when you need to explicitly ensure that the database is initialized.
     */
    static {
        // Assigned before the constructor runs, so log calls made during construction have a
        // subsystem.
        database = DebugOutput.getDebugSubsystem("Database");
        // The instance stores itself in theDatabase, so the result needs no variable.
        new DatabaseManager();
    }

    private DatabaseManager() {
        SystemCapabilities.addCapability("database");
        theDatabase = this;
        props = new ObservableProperties(GlobalSettings.getSettings());
        props.registerObserver(this);

        // Created only when not already present, so every user shares the same single-permit
        // sequencer.
        if (dbSequencer == null) {
            dbSequencer = new Semaphore(0, 1);
        }



        /*
        Locate the database properties in the config/database.props file.
         */
        try {
            String path = System.getProperty("user.dir");
            // The path resolves under the working directory.
            File propfile = new File(String.valueOf(path) +
                                     "/config/database.props");
            // Any failure in this block, from a missing file to an unknown driver class, lands in
            // the catch below and requests shutdown.
            FileInputStream in = new FileInputStream(propfile);
            try {
                props.load(in);
            } finally {
                in.close();
            }

            String driver = props.getString(DRIVER_NAME,DEFAULT_DRIVER);
            DebugOutput.log(database,5,"Initializing database with driver "+
                            driver);
            // Loading the driver class by name registers it with DriverManager for the
            // getConnection calls that follow.
            Class.forName(driver);
        }
        catch (Exception e) {
            InsightXE.shutdown("Problem initializing the database " + e);
        }


        // Each value comes from props, with these fallbacks only when the key is absent.
        user = props.getString(USERNAME,"sa");
        pwd = props.getString(PASSWORD,"changeme");
        url = props.getString(URL,"INSIGHT_DB");

        // Set the default value for the number of connections that are
        // allowed initially.
        try {
            // A value such as abc throws NumberFormatException and the limit falls back to 10; a
            // numeric value is used as is.
            maxOpenConnections =
                    Integer.parseInt(props.getString(MAXCONNECTIONS,"10"));
        } catch (NumberFormatException nfe) {
            maxOpenConnections = DEFAULT_MAXCONNECTIONS;
        }
        counter = new Semaphore(0,maxOpenConnections);


        // An empty URL requests shutdown before any connection is tried.
        if (url.equals("")) {
            InsightXE.shutdown("No database name is provided.  We cannot initialize without a database");
        }


        //
        // Now that I know url, user and password, I can verify the
        // connection.
        //
        for (int retry=0;retry<10;retry++) {
            //
            // Now try connecting to the database and ensure that
            // we can actually get it to work.
            //
            Connection c = null;
            Statement stmt = null;
            // Up to ten probes: each opens a fresh connection, prints server name, version and
            // driver, then queries registeredMessages. Success breaks out; a failed
            // registeredMessages query waits five seconds and retries; a failed connect retries at
            // once. After ten failures the loop simply ends and construction goes on.
            try {
                System.out.println ("Trying connection to database");
                c = DriverManager.getConnection(url,user,pwd);
                System.out.println("Database connection successful\n");

                stmt = c.createStatement();
                // Only the first row of the server name is printed, while every row of the version
                // result is.
                ResultSet result = stmt.executeQuery("Select @@ServerName");
                if (result != null) {
                    if (result.next()) {
                        System.out.println("  Database Machine: \n    "+
                                           result.getString(1));
                    }
                }
                result = stmt.executeQuery("Select @@Version");
                if (result != null) {
                    System.out.println("  Database Version:");
                    while(result.next()) {
                        System.out.println("    "+result.getString(1));
                    }
                }

                DatabaseMetaData dmd = c.getMetaData();
                System.out.println("  Database Driver: \n    "+
                                   dmd.getDriverName() + " "+
                                   dmd.getDriverVersion()+"\n");
                result.close();
                stmt.close();
                stmt = null;
                // A new statement after closing the first; the registeredMessages query checks
                // that this table can be queried, not just that the server answers.
                stmt = c.createStatement();
                try {
                    stmt.executeQuery("select * from registeredMessages");
                } catch (SQLException ex) {
                    System.out.println("Cannot contact the insight_db database, retrying");
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex2) {
                    }
                    // continue still runs the finally block, so this probe connection is closed
                    // before the next attempt.
                    continue;
                }
                break;
            } catch (SQLException sqle) {
                System.out.println("Database initialization "+sqle.toString());
            } finally {
                if (c != null) {
                    try {
                        c.close();
                        c = null;
                    } catch(SQLException ex) {
                    }
                }
            }
        }
        //
        // Initialize the prepared statement connection.
        try {
            // Opened after the probe loop whatever its outcome; a failure here requests shutdown
            // and leaves the field null.
            preparedStatementConnection = DriverManager.getConnection(url, user, pwd);
        } catch (SQLException sqle) {
            InsightXE.shutdown("Cannot initialize connection. "+sqle   );
        }
    }

    /**
     * Reads the same store the constructor filled, so file values and later setProperty changes
     * are both visible.
     */
    public String getProperty(String key, String defaultValue) {
        return props.getString(key,defaultValue);
    }

    public void setProperty(String key, String value) {
        props.putValue(key,value);
    }


    /**
     * Called back by the observed property store; rewrites the whole of config/database.props
     * under the working directory from the current props. Any failure is swallowed and true is
     * returned regardless.
     */
    public boolean propertyChanged(String name) {
        try {
            String path = System.getProperty("user.dir");
            File propfile = new File(String.valueOf(path) +
                                     "/config/database.props");
            FileOutputStream out = new FileOutputStream(propfile);
            try {
                props.save(out,"Database Manager Properties");
            } finally {
                out.close();
            }
        }
        catch (Exception e) {
        }
        return true;
    }


    /**
     * Updates both the field used for new connections and the store; connections already pooled
     * keep the credentials they were opened with.
     */
    public void setUserName(String username) {
        user = username;
        props.putValue(USERNAME,username);
    }

    public void setPassword(String password) {
        pwd = password;
        props.putValue(PASSWORD,password);
    }

    public String getUserName() {
        return user;
    }

    public String getPassword() {
        return pwd;
    }


    /**
     * This is a placeholder method that perhaps people can explicitly
     * call when they need the static method to initialize.
     */
    public static void init() {
        // database is static context, this method does nothing
    }

    /**
     * Get a lock object for locking a particular table (given the table name).
     * @param tableName
     * @return RWLock
     */

    public synchronized static RWLock getTableLocker(String tableName) {
        // Names are lowercased, so Orders and ORDERS share one lock; the first caller for a name
        // creates it, and the method is synchronized on the class so two callers cannot create two
        // locks for one name.
        RWLock lock = (RWLock) tableLockers.get(tableName.toLowerCase());
        if (lock == null) {
            lock = new RWLock();
            tableLockers.put(tableName.toLowerCase(), lock);
        }
        return lock;
    }

    /**
     * Returns the live table itself, so callers see locks added later.
     */
    public static Hashtable getAllLockers() {
        return tableLockers;
    }


    /**
     * Opens a database connection to the database, or gives out one of the
     * preallocated connections, if its available.
     *
     * @return Connection
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException {
        // Delegates with requestor unknown, which then shows up in owner info and logs.
        return getConnection("unknown");
    }

    public Connection getConnection(String requestor) throws SQLException {

        Date st = null;
        Date en = null;
        // Keeps a high-water mark of held permits; for example, if getCurrentLocks() reports 4
        // while connectionsCount is 3, it becomes 4.
        if (counter.getCurrentLocks() > connectionsCount)
            connectionsCount = counter.getCurrentLocks();

        if (MapleConnection.connectionDebug.check(15)) {
            DebugOutput.log(MapleConnection.connectionDebug, 15,
                            "DatabaseManager:getting connection " +
                            counter.getCurrentLocks() + " max:"
                            + connectionsCount + " for " + requestor);
        }

        // At level 50 every call prints a stack trace, identifying the caller.
        if (MapleConnection.connectionDebug.check(50)) {
            Thread.dumpStack();
        }

        // A zero return is treated as a granted permit; any other result skips everything below
        // and returns null, so callers must check for null.
        if (counter.waitForSingleObject() == 0) {
            MapleConnection connection = null;
            try {
                // Reuses the front cached wrapper; a null result is turned into an exception so
                // that, like any exception from popFront or allocated, it falls to the catch that
                // opens a new connection.
                connection = (MapleConnection) connectionCache.popFront();
                if (connection == null)
                    throw new NullPointerException();
                connection.allocated();

            } catch (Exception e) {
                // If I cannot find a cached connection, then attempt to
                // allocate the connection here.
                if (MapleConnection.connectionDebug.check(10)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 10,
                                    "DatabaseManager:"+
                                    "Attempting NEW connection for " +
                                    requestor +
                                    " url " + url + " user " + user);
                }
                try {
                    //
                    // Get the connection from the driver manager.
                    st = new Date();
                    // New driver connections are wrapped so releaseConnection recognises them and
                    // can cache them; st and en time only this step.
                    connection = new MapleConnection(DriverManager.getConnection(url, user, pwd));
                    en = new Date();
                } catch (Exception sqex) {
                    // Loop through connections that are allocated.
                    Enumeration ace = connectionsAllocated.elements();
                    // Logs each wrapper still held, with its owner, before requesting shutdown, so
                    // the log shows who holds connections when a new one cannot be opened.
                    while (ace.hasMoreElements()) {
                        MapleConnection mc = (MapleConnection) ace.
                                             nextElement();
                        if (MapleConnection.connectionDebug.check(1)) {
                            DebugOutput.log(MapleConnection.connectionDebug, 1,
                                    "DatabaseManager:"+
                                    "shutdown connections allocated are: " +
                                            counter.getCurrentLocks() + " max:"
                                            + connectionsCount + " for " +
                                            mc.getOwnerInfo()+" connection ID:"+mc);
                        }
                    }
                    InsightXE.shutdown("Lost connection to database. " + sqex);
                }
            }
            // Records the requestor on the wrapper; releaseConnection and the logs read it back
            // through getOwnerInfo.
            connection.setOwnerInfo(requestor);

            // If we take more than 2 seconds to allocate a connection, well
            // thats not good.
            if (MapleConnection.connectionDebug.check(5) && st != null &&
                    en != null && ((en.getTime() - st.getTime()) > (2000))) {
                    // Example: st and en 2500 ms apart pass the 2000 ms test and log; reused
                    // cached connections leave st null and never log here.
                    DebugOutput.log(MapleConnection.connectionDebug, 5,
                                    "TTTTTTTTTT it took " +
                                    (en.getTime() - st.getTime()) +
                            "ms to get a connection!");
            }


            // Add to list of connections.
            if (MapleConnection.connectionDebug.check(15)) {
                DebugOutput.log(MapleConnection.connectionDebug, 15,
                                "DatabaseManager:got connection " +
                                counter.getCurrentLocks() + " max:"
                                + connectionsCount + " for " + requestor+
                                " connection ID:"+connection);
            }

            // Every handed-out wrapper stays in this list until releaseConnection removes it; the
            // diagnostic loops walk it.
            connectionsAllocated.addElement(connection);
            // When held permits reach the limit, each holder is logged at level 20, which helps
            // find connections never released.
            if (counter.getCurrentLocks() >= maxOpenConnections) {
                Enumeration ace = connectionsAllocated.elements();
                while (ace.hasMoreElements()) {
                    MapleConnection mc = (MapleConnection) ace.
                                         nextElement();
                    if (MapleConnection.connectionDebug.check(20)) {
                        DebugOutput.log(MapleConnection.connectionDebug, 20,
                                        "DatabaseManager:MAXED connections " +
                                        "allocated are: " +
                                        counter.getCurrentLocks() +
                                        " max:"
                                        + connectionsCount + " for " +
                                        mc.getOwnerInfo()+
                                        " connection ID:"+mc);
                    }
                }

            }

            return connection;
        }
        return null;
    }

    /**
     * Value given to the timer for how often timerTriggered runs.
     */
    public int getInterval() {
        return 60;
    }

    public void timerTriggered(TimerEvent e) {
        // Flush any unused connections to the database.
        DebugOutput.log(database,5,"Flushing unused connections");
        // Closes from the front until MIN_CACHE remain; for example, a cache of 5 closes 3 and
        // keeps 2.
        while (connectionCache.size() > MIN_CACHE) {
            // Kill off a connection
            MapleConnection c = (MapleConnection) connectionCache.popFront();
            try {
                c.realClose();
            } catch (SQLException sqle) {
                DebugOutput.log(database,5,"Flushing unused close exception" +
                                sqle);
            }
        }
        DebugOutput.log(database,5,"done Flushing unused connections");
    }

    /**
     * release the allocated database connection to the pool, or if
     * connection pool is full, then close the connection.
     *
     * @param c Connection
     * @throws SQLException
     */
    public void releaseConnection(Connection c) throws SQLException {
        // Null is ignored and no permit is released for it.
        if (c == null)
            return;

        try {

            // A connection that is not a wrapper is just closed; the permit is still released in
            // finally.
            if (!(c instanceof MapleConnection)) {
                c.close();
            }
            else {
                // Dropped from the tracking list before any other decision, so it no longer
                // appears in diagnostics.
                connectionsAllocated.removeElement(c);
                MapleConnection mc = (MapleConnection) c;

                // Return the connection to the cache.
                if (MapleConnection.connectionDebug.check(15)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 15,
                                    "DatabaseManager:"+
                                    "release connection for "+
                                    mc.getOwnerInfo()+ " ID: "+c+" cache size"+
                                    connectionCache.size());
                }
                // A wrapper is closed instead of cached when the cache already holds more than
                // MAX_CACHE, that is 11 or more, or the wrapper reports itself dirty.
                if ( (connectionCache.size() > MAX_CACHE) || mc.getConnectionDirty()) {
                    mc.realClose();
                }
                else {
                    // freed runs before the dirty flag is read again, so a wrapper that turns
                    // dirty during freed is closed rather than cached.
                    mc.freed();
                    if (!mc.getConnectionDirty()) {
                        // A wrapper already in the cache is not pushed a second time; only a log
                        // entry results, and the permit below is still released.
                        if (connectionCache.contains(mc)) {
                            // Releasing a connection twice is a programming error.
                            if (MapleConnection.connectionDebug.check(1)) {
                                DebugOutput.log(MapleConnection.connectionDebug, 1,
                                                ">>>>>> "+"DatabaseManager:"+
                                                "release connection twice!!! " +
                                                mc.getOwnerInfo() + " ID: " + c);
                            }
                        }
                        else {
                            // Pushed at the back while getConnection pops from the front, so idle
                            // wrappers are reused in the order they were returned.
                            connectionCache.pushBack(mc);
                        }
                    }
                    else {
                        mc.realClose();
                        // This return still runs the finally block, so the permit is released, but
                        // the trailing log is skipped.
                        return;
                    }
                }
            }
            // Ok, allocation has now been recycled by the connection.
        }
        finally {
                // Runs on every path past the null check, including exceptions from close, so each
                // non-null release gives back exactly one permit.
                counter.releaseSemaphore(1);
        }

        if (MapleConnection.connectionDebug.check(15)) {
            DebugOutput.log(MapleConnection.connectionDebug, 15,
                            "DatabaseManager:"+
                            " connection released "+
                            counter.getCurrentLocks() + " max:"
                            + connectionsCount);
        }
    }

    public PreparedStatement prepareStatement(String statement) throws IllegalArgumentException, SQLException {
        // Select statements are not allowed on this connection.
        int index = statement.indexOf("select");
        // Only text that begins with the lowercase word select is rejected, for example select *
        // from t; any other statement is prepared on the one connection shared by all callers.
        if (index == 0) {
            throw new IllegalArgumentException("Cannot use select statement on this connection");
        }
        return preparedStatementConnection.prepareStatement(statement);
    }

}
