package compaq.ui.BrowserSideDatabase.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Runs the query of a compaq.DataBase.QueryResultRequest (DataBaseCommandObject.executeQuery)
 * and answers with its rows, for a BrowserResultSet in the applet.
 */
public class QueryResultComponent extends ManagementAutomatableAdapter {

	/**
	 * The queries the applets send (the criteria of event type, product name and processor); the
	 * text of any other request is not run.
	 */
	static final List QUERIES = Arrays.asList(new String[] {
		"SELECT noticeType.noticeType FROM noticeType",
		"SELECT distinct DB_DeviceInfoEx.ProductName FROM DB_DeviceInfoEx",
		"SELECT DISTINCT CpuName FROM DB_DeviceCpu;",
		"SELECT DISTINCT CpuName, CpuSpeed From DB_DeviceCpu;" });

	transient NetAutomationEventRequest event;

	public String ComponentName(){
		return new String("QueryResultComponent");
	}

	public void setEvent(NetAutomationEventRequest nae){
		this.event = nae;
	}

	public void destroy(){
	}

	/**
	* Runs the query and replies with a Vector of rows, each a Vector of its column values. A
	* query that fails or is not one of QUERIES is logged and answered with no rows.
	*
	* @return boolean - always true.
	*/
	public boolean determineOutputState(boolean comingFromPath){
		String queryString = (String)event.getParameterSet();
		Vector rows = new Vector();
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			if (!QUERIES.contains(queryString))
				throw new SQLException("Query refused: "+queryString);
			myConnection = DatabaseManager.theDatabase.getConnection("ui.BrowserSideDatabase.components.QueryResultComponent");
			DebugOutput.log(DatabaseManager.database, 15, "QueryResultComponent query: "+queryString);
			stmt = myConnection.createStatement();
			rs = stmt.executeQuery(queryString);
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				Vector row = new Vector(columns);
				for (int i = 1; i <= columns; i++)
					row.addElement(rs.getObject(i));
				rows.addElement(row);
			}
			rs.close();
			stmt.close();
		}
		catch(Exception e)
		{
			DebugOutput.log(DatabaseManager.database, 5, "Error in QueryResultComponent.java "+e.getMessage());
			rows.removeAllElements();
		} finally {
			try{
				if (rs != null) rs.close();
			}catch(SQLException s){}
			try{
				if (stmt != null) stmt.close();
			}catch(SQLException s){}
			try{
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			}catch(SQLException s){}
		}
		NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.DataBase.QueryResultResponse",rows,event,null);
		InterconnectEngine.maEngine.fireEvent(nae);
		return true;
	}
}
