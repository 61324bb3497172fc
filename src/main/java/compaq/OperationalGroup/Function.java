package compaq.OperationalGroup;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.OperationalGroup.events.FunctionEvent;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/** Performs all operations and wraps the information dealing with 
* a function (i.e. AutoUpdate, etc.)
*/
public final class Function implements Serializable
{
	/**
	 * Both tables hold the same objects, keyed by Integer id and by name. They are filled only by
	 * the constructor, so a Function exists in them only after its row was read in full.
	 */
	private static transient Hashtable allFunctions = new Hashtable();
	private static transient Hashtable functionsByName = new Hashtable();
	private static transient int maxFunctionId = 0;

	Integer functionId;					// Unique function Id
	byte [] funcData;					// Opaque function specific data
	int eventId;						// The event the function fires
	String name;						// The functions unique name
	boolean canBeCancelled;				// True if the functions activation can be cancelled
	boolean isContinuous;				// True if the function is continuous
	String configurator;				// class implements FunctionConfigurator
	String messageId;					// Event(s) the function fires
	String category;					// Category this function is included in

// Initialize the allFunctions hashtable and the next free function id
	static {
		// This must run first, because the tables above are already initialized by their
		// declarations at this point.
		loadFunctions(null);

        Connection conn = null;
        Statement statement = null;
        ResultSet rs = null;

        try {
            conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.Function:73");
            statement = conn.createStatement();
            // On an empty table isNull yields 1. Otherwise it yields one past the highest stored
            // id, e.g. max 41 gives 42.
            rs = statement.executeQuery(
                "select isNull(max(FunctionId)+1,1) from functions");
            rs.next();
            maxFunctionId = rs.getInt(1);
        } catch(SQLException sqle) {
            // If the query fails, ids continue past the highest id already loaded.
            maxFunctionId = 1;
            Enumeration keys = allFunctions.keys();
            while( keys.hasMoreElements() ) {
                int id = ((Integer) keys.nextElement()).intValue();
                if( id >= maxFunctionId ) {
                    maxFunctionId = id + 1;
                }
            }
        } finally {
			try {
				if( rs != null ) {
					rs.close();
				}
				if( statement != null ) {
					statement.close();
				}
			} catch( SQLException ignored ) { }

			try {
				DatabaseManager.theDatabase.releaseConnection(conn);
			} catch( SQLException ignored ) { }
        }
	}

	/**
	 * Associates function data together as part of a function.
	 * @param functionId This unique id for a function.
	 * @param items This function is loaded from a database, items 
	 * is a resultset that contains a single row containing field 
	 * data used to populate this function.
	 */
	private Function(Integer functionId, ResultSet items )
	{
		// Any SQLException is swallowed. Because the puts come last, a row that fails to read
		// leaves this object out of both tables.
		try {
			this.functionId = functionId;
			name = items.getString(2).trim();

			messageId = items.getString(3).trim();
			// An empty message id means the event id comes from column 4. Otherwise column 4 is
			// ignored and the id is looked up from the message id.
			if (messageId.length() == 0)
			{
				messageId = null;
				this.eventId = items.getInt(4);
			}
			else
				this.eventId = Message.getMessageId (messageId);
			configurator = items.getString(5).trim();
			canBeCancelled = items.getBoolean(6);
			isContinuous = items.getBoolean(7);

			try {
				// A SQL NULL or a NegativeArraySizeException both leave funcData null, so callers
				// must handle null.
				this.funcData = items.getBytes(8);
				if( items.wasNull() ) {
					this.funcData = null;
				}
			} catch( NegativeArraySizeException naes ) {
				// Funcdata is null in the table
				this.funcData = null;
			}
			// Column 9 is not read.
			category = items.getString(10).trim();

			// A later row with a duplicate name replaces the earlier entry in functionsByName but
			// not in allFunctions.
			allFunctions.put (functionId, this);
			functionsByName.put(name, this);
		} catch( SQLException sqle ) {
		}
	}

	/**
	 * Returns a label for the specified locale.
	 * @param lang The locale for the label of interest.
	 */
	public String getLabel(String lang)
	{
		UIBundle bundle = ApiUtility.getResourceClassBundle("MgmtFunction", lang );
		return bundle.getString("MgmtFunction", name, "label");
	}

	/**
	 * Returns a description for the specified locale.
	 * @param lang The locale for the description of interest.
	 */
	public String getDescription(String lang)
	{
		UIBundle bundle = ApiUtility.getResourceClassBundle("MgmtFunction", lang );
		return bundle.getString("MgmtFunction", name, "description");
	}

	/**
	 * Returns the id for this function.
	 * @return The functions id.
	 */
	public int getId()
	{
		return functionId.intValue();
	}

	/**
	 * Returns the integer object for this function.
	 * @return The function id as an integer.
	 */
	public Integer getInteger()
	{
		return functionId;
	}

	/**
	 * Sets the function name.
	 * @param newVal The new function name.
	 */
	public void setName(String newVal)
	{
		// The old key is removed before renaming so the by-name table never keeps a stale name.
		// The change event 58 fires only on an actual change.
		if (!name.equals(newVal))
		{
			functionsByName.remove(name);
			name = newVal;
			functionsByName.put( name, this );
			InterconnectEngine.maEngine.fireEvent (new FunctionEvent (this, this, 58));
		}
	}

	/**
	 * Returns the function name.
	 * @return The function name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the event id that the function fires when activated.
	 * @param newVal The event id to be fired by the function
	 * when activated.
	 */
	public void setEventId(int newVal)
	{
		if (eventId != newVal)
		{
			eventId = newVal;
			InterconnectEngine.maEngine.fireEvent (
				new FunctionEvent (this, this, 
				58));
		}
	}

    public int getEventId()
    {
        return eventId;
    }


	/**
	 * Sets whether the function can or cannot be cancelled.
	 * @param newVal True indicates that the function can be cancelled.
	 */
	public void setCancellable(boolean newVal)
	{
		if (canBeCancelled == newVal)
			return;
		canBeCancelled = newVal;
		InterconnectEngine.maEngine.fireEvent
			(new FunctionEvent (this, this, 58));

	}

	/**
	 * Returns true or false based on whether the function
	 * can be cancelled.
	 * @return Indicates if the function can be cancelled.
	 */
	public boolean getCancellable()
	{
		return canBeCancelled;
	}

	/**
	 * Sets whether the function is continuous.
	 * @param newVal True if the function is continuous.
	 */
	public void setContinous(boolean newVal)
	{
		if (newVal == isContinuous)
			return;
		isContinuous = newVal;
		InterconnectEngine.maEngine.fireEvent
			(new FunctionEvent (this, this, 58));
	}

	/**
	 * Returns true if the function is continuous
	 * and false if it is run only once.
	 * @return Indicates if the function is continuous.
	 */
	public boolean getContinous()
	{
		return isContinuous;
	}

	// Accessors for funcData
	public byte [] getFuncData()
	{
		// This returns the stored array itself, not a copy.
		return this.funcData;
	}

	public void setFuncData( byte [] data )
	{
		// Unlike the other setters, this fires no change event.
		this.funcData = data;
	}

	/**
	 * Returns the configurator for the function.
	 * @return The configurator (if exists) for this function.
	 */
	public String getConfigurator()
	{
		return configurator;
	}

	/**
	 * Sets the configurator for the object. The passed in 
	 * name must be a class that implements the FunctionConfigurator 
	 * interface. 
	 * @param c The class that implements the FunctionConfigurator 
	 * inteface.
	 * @exception ClassNotFoundException Exception thrown if the 
	 * class does not exist or does not implement FunctionConfigurator.
	 */
	public void setConfigurator(String c) throws ClassNotFoundException
	{
		// The catch also wraps the ClassNotFoundException thrown inside, so every failure gives
		// the same message. On failure configurator keeps its old value, and no event fires either
		// way.
		try {
			// If this class is assignable from the c class it is a subclass
			Class cc = Class.forName( c );
			Class isc = Class.forName( "compaq.OperationalGroup.FunctionConfigurator" );
			if( isc.isAssignableFrom( cc ) == false ) {
				// classes can not be assigned
				throw new ClassNotFoundException( "Class " + c + " is not a class" +
					" or is not derived from compaq.OperationalGroup.FunctionConfigurator" );
			}

			this.configurator = c;
		} catch( Exception e ) {
			throw new ClassNotFoundException( "Class " + c + " is not a class" +
				" or is not derived from compaq.OperationalGroup.FunctionConfigurator" );
		}
	}

	/**
	 * Returns the category for the function
	 * @return The functions category.
	 */
	public String getCategory()
	{
		return category;
	}

	public String toString()
	{
		return new String("Function:"+functionId);
	}


	/**
	 * Returns the function object for the function id.
	 * @param id The function id.
	 * @return The function object.
	 */
	public static final Function getFunction (int id)
	{
		// This returns null for an id that is not loaded.
		return (Function) allFunctions.get(new Integer(id));
	}

	/**
	 * Returns the function object for the function name.
	 * @param name The function name.
	 * @return The function object.
	 */
	public static final Function getFunction (String name)
	{
		return (Function) functionsByName.get(name);
	}

	/**
	 * Returns the table of all functions.
	 * @return The hashtable of functions.
	 */
	public static final Hashtable getAllFunctions ()
	{
		// This is the live table, so changes by the caller affect every lookup.
		return allFunctions;
	}

	/**
	 * Reads all the functions from the database and stores
	 * them in memory. If connection is non-null then it is
	 * used otherwise a connection is established with the
	 * database.
	 * @param conn The current database connection or null if
	 * a new connection should be established.
	 */
	public static final void loadFunctions (Connection conn)
	{
		// A caller-supplied connection is left open; only one opened here is released.
		boolean createdConnection = false;
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			if( conn == null ) {
				conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.Function:427");
				createdConnection = true;
			}

			stmt = conn.createStatement();
			rs = stmt.executeQuery("select * from functions");
			while (rs.next ())
			{
				Integer key = new Integer (rs.getInt (1));
				Object o = allFunctions.get (key);
				// Ids already in memory are skipped. Repeated calls add new rows only, keep
				// existing objects and do not refire event 56.
				if (o == null)
				{
					// The constructor reads the row the cursor is currently on.
					Function f = new Function( key, rs );

					if (allFunctions.get (key) == f)
						InterconnectEngine.maEngine.fireEvent (new FunctionEvent (
							f, f, 56));
				}
			}
		}
		catch (SQLException sqle)
		{
			// Failed to open table so we can't load any functions
		} finally {
			try {
				if( rs != null ) {
					rs.close();
				}
				if( stmt != null ) {
					stmt.close();
				}
			} catch( SQLException ignored ) { }

			try {
				if( createdConnection ) {
					DatabaseManager.theDatabase.releaseConnection(conn);
				}
			} catch( SQLException ignored ) { }
		}
	}


	/**
	 * Removes a function from memory.
	 * @param f The function that will be removed from memory.
	 */
	public static final void removeFunction(Function f)
	{
		allFunctions.remove(f.getInteger());
		// This removes by the current name, which matches the key because setName keeps them in
		// step.
		functionsByName.remove(f.getName());

		InterconnectEngine.maEngine.fireEvent (new FunctionEvent (
				f, f, 57));

		return;
	}

	/**
	 * Returns a function Id that is unique and has not been 
	 * previously issued in this session.
	 * @return An unique function id.
	 */
	public static synchronized int getNextFunctionId()
	{
		// Post-increment returns the current value, then advances it. With a stored max of 41 the
		// first call gives 42, the next 43. Nothing is written to the database here.
		return maxFunctionId++;
	}
}
