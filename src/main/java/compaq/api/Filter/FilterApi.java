package compaq.api.Filter;

import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class provides utility functions
 */
public class FilterApi {

	public static final int DEVICE = 1;
	public static final int EVENT = 2;


	/**
	* Inserts a filter criteria, or updates it if one with the same name exists,
	* and returns its criteria id (-1 on failure)
	*/
	public final static int insertCriteria (String criteriaName, String hotDialogClassName, String criteriaDataObjectClassName, int criteriaType)
	{
		// The new criteria_id is the highest existing id plus one, or 1 for an empty table.
		int numRows = 1; //Next free criteria_id (to ensure unique key values), starting at 1
		Connection myConnection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int returnValue = -1;
		
		// The text "null" is stored instead of SQL NULL because "= NULL" never matches, and the
		// final SELECT compares this column.
		if (hotDialogClassName == null) hotDialogClassName = "null";
		
		try{
			//Get a connection
			myConnection=DatabaseManager.theDatabase.getConnection("api.Filter.FilterApi:124");
			//create statement
			stmt = myConnection.prepareStatement("SELECT * FROM filterCriteria;");

			/*We use:
			1. An incremental value for insertion into the unique value of the primary key criteria_id field of table filterCriteria.
			2. The name of the criteria - if it exists, the update mode is used and no duplicate criteria are ever inserted.
			3. The class of the hot dialog (or constructor) used to create the hot dialog that goes with this criteria.
			4. The class of the primary criteria data object used by the hot dialog and the rest for this criteria.
			5. The type of the criteria, FilterApi.DEVICE or FilterApi.EVENT.
			
			Here we will search our table for this criteria and issue an UPDATE instead of an INSERT.
			*/
			
			//Find the highest criteria_id; the next insertable criteria_id follows from it
			rs = stmt.executeQuery();
			while (rs.next())
				numRows = Math.max(numRows, rs.getInt("criteria_id") + 1); //this will leave numRows = 1 + highest criteria_id
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			
			//In the case that numRows is still 1 at this point, we will still have a 1 there
			stmt = myConnection.prepareStatement("SELECT criteria_id FROM filterCriteria WHERE criteria_name = ?;");
			// String.valueOf turns a null name into the text "null", the same as in the insert and
			// the lookups.
			stmt.setString(1, String.valueOf(criteriaName));
			rs = stmt.executeQuery();
			int foundInt = -1; //stays -1 if the criteria does not exist yet
			// If several rows share the name, the last one read decides the id.
			while (rs.next()){
				foundInt = rs.getInt("criteria_id");
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			if (foundInt == -1){
				//Go about inserting
				stmt = myConnection.prepareStatement("INSERT INTO filterCriteria " +
													"(criteria_id, criteria_name, hot_dialog_class_name, criteria_data_object_name, criteria_type) VALUES (?, ?, ?, ?, ?);");
				stmt.setInt(1, numRows);
				stmt.setString(2, String.valueOf(criteriaName));
				stmt.setString(3, hotDialogClassName);
				stmt.setString(4, String.valueOf(criteriaDataObjectClassName));
				stmt.setInt(5, criteriaType);
			}
			else /* we found some matching entries, thus let's update this matching entry */{
				// The update is keyed by name, so an existing criteria keeps its id.
				stmt = myConnection.prepareStatement("UPDATE filterCriteria " + 
													"SET hot_dialog_class_name = ?, criteria_data_object_name = ?, criteria_type = ? "
													+ "WHERE criteria_name = ?;");
				stmt.setString(1, hotDialogClassName);
				stmt.setString(2, String.valueOf(criteriaDataObjectClassName));
				stmt.setInt(3, criteriaType);
				stmt.setString(4, String.valueOf(criteriaName));
			}
			stmt.executeUpdate();
			//Before leaving, re-acquire the id number of the criteria we have now inserted or updated
			stmt.close();
			stmt = null;
			
			// This matches all three stored text columns, which the insert or update above has
			// just written.
			stmt = myConnection.prepareStatement("SELECT criteria_id FROM filterCriteria "
														+ "WHERE criteria_name = ? AND "
														+ "hot_dialog_class_name = ? AND "
														+ "criteria_data_object_name = ?;");
			stmt.setString(1, String.valueOf(criteriaName));
			stmt.setString(2, hotDialogClassName);
			stmt.setString(3, String.valueOf(criteriaDataObjectClassName));
			rs = stmt.executeQuery();
			// If no row matches, getInt throws, the catch below runs, and -1 is returned.
			rs.next(); //only one result should exist
			returnValue = rs.getInt("criteria_id");
		}
		catch(Exception e){
			// Any failure is only printed, and the caller gets -1.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally{
			try{
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				if (myConnection != null) DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
			catch (SQLException ex){}
		}
		return returnValue;
	}
	

	/**
	* Deletes the filter criteria with the given criteria id
	*/
	public final static void removeCriteria (int id)
	{
		Connection myConnection = null;
		java.sql.Statement stmt = null;
		int returnValue = -1;
		
		try{
			//Get a connection
			myConnection=DatabaseManager.theDatabase.getConnection("api.Filter.FilterApi:232");
			//create statement
			stmt = myConnection.createStatement();

			// An id with no matching row deletes nothing. Errors are only printed.
			stmt.executeUpdate("DELETE FROM filterCriteria WHERE criteria_id = " + id + ";");
			stmt.close();
		}
		catch(Exception e){
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally{
			try{
				if (stmt != null) stmt.close();
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
			catch (SQLException ex){};
		}
	}
	

	/**
	* Adds a label and set of strings to go with it into the system
	*/
	public static final void insertStrings (String language, String critName, String label, String normString, String hotString, String mouseoverString, String errorString)
	{
		// This stores the same "null" text convention that insertCriteria uses for a missing hot
		// dialog.
		if (hotString == null) hotString = "null";
		
		// All five strings use class FilterStrings and subclass critName, under the identifiers
		// Label, Normal, Hot, Instruction and Error.
		ApiUtility.addResourceString("FilterStrings", critName, "Label", language, label, null);
		ApiUtility.addResourceString("FilterStrings", critName, "Normal", language, normString, null);
		ApiUtility.addResourceString("FilterStrings", critName, "Hot", language, hotString, null);
		ApiUtility.addResourceString("FilterStrings", critName, "Instruction", language, mouseoverString, null);
		ApiUtility.addResourceString("FilterStrings", critName, "Error", language, errorString, null);
	}
}
