/*
 * Keeps rows of the operations table as Operation objects in a shared ItemCacher keyed by Integer
 * id, and writes changes back to that table. The static block fills the cache through
 * loadOperations and then reads the next free id into maxOperationId, which addOperation uses for
 * each insert and then raises. updateOperation changes the object and its row, after which
 * writeBinary stores the configuration bytes and ensureCorrect reads them back until they match.
 * removeOperation deletes the row, drops the cache entry and fires an event, as loadOperations
 * does for each newly cached operation.
 */
package compaq.OperationalGroup;

import compaq.OperationalGroup.cache.OperationCacheLoader;
import compaq.Security.AclIdentifier;
import compaq.Security.WbemUser;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Operation
{
	/**
	 * Shared cache of Operation objects keyed by Integer OperationId; getOperation,
	 * getAllOperations and the static methods all go through it.
	 */
	private static ItemCacher allOperations;
	/**
	 * Id the next addOperation inserts; set once in the static block and raised by one after each
	 * successful insert.
	 */
	private static int maxOperationId = 0;

	static
	{
		allOperations = new ItemCacher("OperationalGroup.Operations", new OperationCacheLoader(), new CacheAll());
		// The cache is filled before the id query, so the catch below can fall back on the ids
		// just loaded.
		loadOperations(null);
		Connection theConnection = null;
		Statement theStatement = null;
		ResultSet rs = null;
		try
		{
			theConnection=compaq.database.DatabaseManager.theDatabase.getConnection("OperationalGroup.Operation:101");
			theStatement=theConnection.createStatement();
			// isNull turns the null max of an empty table into 1; with a highest id of 7 the
			// result is 8.
			rs=theStatement.executeQuery("select isNull(max(OperationId)+1,1) from operations");
			rs.next();
			maxOperationId=rs.getInt(1);
		}
		catch (java.sql.SQLException sqle)
		{
			// On a failed query, ids continue after the highest id already in the cache, or 1.
			maxOperationId=1;
			// With cached ids 3 and 9 the loop leaves maxOperationId at 10; with an empty cache it
			// stays 1.
			java.util.Vector cached=allOperations.getAllItems();
			for (int i=0;i<cached.size();i++)
			{
				int nextId=((Operation)cached.elementAt(i)).getId()+1;
				if (nextId>maxOperationId) maxOperationId=nextId;
			}
		}
		finally
		{
			try { if (rs != null) rs.close(); if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			// The connection was taken in this block, so it is released even when the query
			// failed.
			try { compaq.database.DatabaseManager.theDatabase.releaseConnection(theConnection); } catch (SQLException sqle) { }
		}
	}

	Integer operationId;
	int functionId;
	Function function;
	byte configData[];
	String name;
	String type;

	/**
	 * Reads the row the caller has positioned: column 2 is the function id, 3 the configuration
	 * bytes, 4 the name and 5 the type, while the id from column 1 arrives as theIdentifier. A
	 * NegativeArraySizeException from getBytes leaves configData null, as an SQL null does.
	 */
	public Operation(Integer theIdentifier,ResultSet theValues)
	{
		try {
			operationId=theIdentifier;
			functionId=theValues.getInt(2);
			function=Function.getFunction(functionId);
			try {
				configData=theValues.getBytes(3);
				if (theValues.wasNull()) configData=null;
			}catch (java.lang.NegativeArraySizeException nase) {configData=null;}
			name=theValues.getString(4);
			// Name and type are trimmed, so spaces around the stored text do not reach getName or
			// getType.
			name=name.trim();
			type=theValues.getString(5);
			type=type.trim();
		} catch (java.sql.SQLException sqle) {
		}
	}

	public int getId()
	{
		return operationId.intValue();
	}
	public Integer getInteger()
	{
		return operationId;
	}
	public Function getFunction()
	{
		return function;
	}
	public byte[] getConfigurationData()
	{
		return configData;
	}
	public String getName()
	{
		return name;
	}
	public String getType()
	{
		return type;
	}
	public String toString()
	{
		return new String("Operation:"+operationId);
	}
	public static Operation getOperation(int theId)
	{
		Operation status=null;
		// The int is boxed to match the Integer keys that loadOperations passes to addItem.
		status=(Operation)allOperations.getItem(new Integer(theId));
		return status;
	}
	public static java.util.Vector getAllOperations()
	{
		return allOperations.getAllItems();
	}
	/**
	 * Adds each row of operations whose id is not yet cached and fires event 53 for each one
	 * added; rows already cached are not reread, so changed columns there are not picked up. With
	 * a null argument it takes and later releases its own connection; a passed connection is used
	 * but left open for the caller.
	 */
	public static void loadOperations(Connection theInputConnection)
	{
		boolean closeConnection=false;
		Connection theConnection = null;
		Statement theStatement = null;
		ResultSet rs = null;
		try {
			theConnection = theInputConnection;

			if (theConnection == null)
			{
				theConnection=compaq.database.DatabaseManager.theDatabase.getConnection("OperationalGroup.Operation:280");
				closeConnection=true;
			}
			theStatement=theConnection.createStatement();
			rs=theStatement.executeQuery("select * from operations");
			while (rs.next()) {
				Integer theId=new Integer(rs.getInt(1));
				Object x=allOperations.testInCache(theId);
				if (x==null)
				{
					Operation theOperation=new Operation(theId,rs);
					allOperations.addItem(theId,theOperation);
					compaq.Automation.InterconnectEngine.maEngine.fireEvent(new compaq.OperationalGroup.events.OperationEvent(theOperation,theOperation,53));
				}
			}
		}
		catch (java.sql.SQLException sqle)
		{
		}
		finally
		{
			try { if (rs != null) rs.close(); if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			try { if (closeConnection) compaq.database.DatabaseManager.theDatabase.releaseConnection(theConnection); } catch (SQLException sqle) { }
		}
	}
	/**
	 * Sets the in-memory fields before writing, so the object changes even if the database update
	 * fails. Name and type are bound as parameters, where a null becomes the text "null" through
	 * String.valueOf; the configuration goes in a second statement through writeBinary, and
	 * ensureCorrect then reads it back.
	 */
	public void updateOperation(int theFunctionId,byte [] theConfiguration,String theName,String theType, WbemUser user)
	{
		functionId=theFunctionId;
		configData=theConfiguration;
		name=theName;
		type=theType;
		function=Function.getFunction(theFunctionId);
		Connection theConnection = null;
		PreparedStatement theStatement = null;
		try
		{
			theConnection=compaq.database.DatabaseManager.theDatabase.getConnection("OperationalGroup.Operation:347");
			String sqlCommandString=new String("UPDATE operations SET FunctionId = "+theFunctionId+",Name=?,Type=?,creatorUserId="+user.getUserId()+" WHERE OperationId="+operationId.toString());
			theStatement=theConnection.prepareStatement(sqlCommandString);
			theStatement.setString(1,String.valueOf(theName));
			theStatement.setString(2,String.valueOf(theType));
			theStatement.executeUpdate();
			theStatement.close();
			writeBinary(theConnection);
			ensureCorrect(theConnection);
		}
		catch (java.sql.SQLException sqle)
		{
			System.out.println("updateOperation exception is: "+sqle);
		}
		finally
		{
			try { if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			try { compaq.database.DatabaseManager.theDatabase.releaseConnection(theConnection); } catch (SQLException sqle) { }
		}
	}
	/**
	 * Stores configData in this row's Configuration column, as an SQL null when configData is null
	 * and otherwise as a stream whose length is the array size. The statement is closed in the
	 * finally block and any SQLException goes to the caller.
	 */
	private void writeBinary(Connection theInputConnection) throws SQLException
	{
		PreparedStatement theStatement=theInputConnection.prepareStatement("UPDATE operations SET Configuration=? WHERE OperationId = "+operationId.toString());
		try {
		if (configData==null)
		{
			theStatement.setNull(1,java.sql.Types.LONGVARBINARY);
		} else {
			// toByteArray returns a fresh array, so the driver reads a copy of configData rather
			// than the field itself.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				baos.write(configData);
			} catch (Exception e) {
				System.out.println("Operation:Problem saving configuration data "+e);
			}
			theStatement.setBinaryStream(1,new ByteArrayInputStream(baos.toByteArray()),baos.size());
		}
		theStatement.executeUpdate();
		theStatement.clearParameters();
		} finally {
		theStatement.close();
		}
	}
	/**
	 * Loops until the stored configuration equals configData: it returns when both are null, or
	 * when the lengths and every byte match, and otherwise calls writeBinary and reads again. For
	 * stored bytes [1,2] against configData [1,3] the second byte differs, so the row is rewritten
	 * and checked once more.
	 */
	private void ensureCorrect(Connection theInputConnection) throws SQLException
	{
		Statement theStatement = null;
		ResultSet rs = null;
		String sqlCommandString=new String("select configuration from operations where OperationId="+operationId.toString());
		// Compare the stored configuration with configData and rewrite it on mismatch
		while (true)
		{
			try {
				// Each pass has a statement of its own, since the pass before closed its own.
				theStatement = theInputConnection.createStatement();
				rs=theStatement.executeQuery(sqlCommandString);
				rs.next();
				byte testdata[] = null;
				try
				{
					testdata = rs.getBytes(1);
					if (rs.wasNull()) testdata = null;
				} catch (NegativeArraySizeException nase) {
					testdata = null;
				}
				if ((testdata == null) && (configData == null)) return;
				if ((testdata != null) && (configData != null) && (testdata.length == configData.length)) {
					boolean mismatch = false;
					for (int count = 0; count < testdata.length; count++)
					{
						if (testdata[count] != configData[count]) {
							mismatch = true;
							break;
						}
					}
					if (!mismatch) return;
				}
				System.out.println("Operation not correct, retrying write");
				writeBinary(theInputConnection);
			} finally {
				// This finally also runs on the return paths, so each pass closes its result set
				// and statement.
				try { if (rs != null) rs.close(); if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			}
		}
	}
	/**
	 * Synchronized on the class, so two callers cannot insert the same maxOperationId. The insert
	 * fills all seven columns by position: id, function id, configuration, name, type, the ACL id
	 * for "operation" and the user id; parameter 1 is the configuration, 2 the name and 3 the
	 * type.
	 */
	public static synchronized Operation addOperation(int theFunctionId,byte [] theConfiguration,String theName, String theType, WbemUser user)
	{
		Operation theOperation=null;
		Connection theConnection = null;
		PreparedStatement theStatement = null;
		try
		{
			theConnection=compaq.database.DatabaseManager.theDatabase.getConnection("OperationalGroup.Operation:502");
			String sqlCommandString=new String("insert into operations\nvalues ("+maxOperationId+","+theFunctionId+",?,?,?,"+AclIdentifier.getId("operation")+","+user.getUserId()+")");
			theStatement=theConnection.prepareStatement(sqlCommandString);
			theStatement.setString(2,String.valueOf(theName));
			theStatement.setString(3,String.valueOf(theType));
			if (theConfiguration==null)
			{
				theStatement.setNull(1,java.sql.Types.LONGVARBINARY);
			}
			else
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					baos.write(theConfiguration);
				} catch (Exception e) {
					System.out.println("Operation:Problem saving configuration data "+e);
				}
				theStatement.setBinaryStream(1,new ByteArrayInputStream(baos.toByteArray()),baos.size());
			}
			theStatement.executeUpdate();
			theStatement.clearParameters();
			// The new object is fetched from the cache by its id. maxOperationId moves on only
			// after the insert succeeded, so a failed insert returns null and the same id is tried
			// next time.
			theOperation=getOperation(maxOperationId);
			maxOperationId++;
		}
		catch (java.sql.SQLException sqle)
		{
			System.out.println(sqle);
			theOperation=null;
		}
		finally
		{
			try { if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			try { compaq.database.DatabaseManager.theDatabase.releaseConnection(theConnection); } catch (SQLException sqle) { }
		}
		return theOperation;
	}
	/**
	 * Deletes the row first; the cache entry is dropped and event 54 fired only when the delete
	 * ran without an SQLException.
	 */
	public static void removeOperation(Operation theOperation)
	{
		Connection theConnection = null;
		Statement theStatement = null;
		try
		{
			theConnection=compaq.database.DatabaseManager.theDatabase.getConnection("OperationalGroup.Operation:568");
			theStatement=theConnection.createStatement();
			theStatement.executeUpdate("delete from operations where OperationId="+theOperation.getId());
			allOperations.uncacheItem(theOperation.getInteger());
			compaq.Automation.InterconnectEngine.maEngine.fireEvent(new compaq.OperationalGroup.events.OperationEvent(theOperation,theOperation,54));
		}
		catch (java.sql.SQLException sqle)
		{
		}
		finally
		{
			try { if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			try { compaq.database.DatabaseManager.theDatabase.releaseConnection(theConnection); } catch (SQLException sqle) { }
		}
	}
}
