package compaq.ui.BrowserSideDatabase.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Executes an update statement and fires a response event. 
 */
public class ExecuteUpdateComponent extends ManagementAutomatableAdapter {

	transient NetAutomationEventRequest event;
	
	public ExecuteUpdateComponent(){
	}
	
	public String ComponentName(){
		return new String("ExecuteUpdateComponent");
	}
	
	public void setEvent(NetAutomationEventRequest nae){
		this.event = nae;
	}
	
	public void destroy(){	
	}
	
	/**
	* Runs the update statement carried by the request event and replies with "done" on success,
	* else with the error.
	*
	* @return boolean - always true.
	*/
	public boolean determineOutputState(boolean comingFromPath){

		DebugOutput.log(DatabaseManager.database, 15, "Starting ExecuteUpdateComponent ");
		String userName = "";
		String language = "en";
		Connection myConnection=null;
		try{
			UserSession session = event.getSession();
			language = session.getLanguage();
			WbemUser user = session.getUser();
			userName = user.getUserName();
		}catch(Exception e){
		}
		
		String updateString = (String)event.getParameterSet();

		try
		{
			// an update from a browser runs for operators and above only, as the clear events view
			if (event.getSession() != null && !UserClass.allowAccess(event.getSession().getUser(), UserClass.OPERATOR))
				throw new SQLException("Update refused for user " + userName);
			myConnection = DatabaseManager.theDatabase.getConnection("ui.BrowserSideDatabase.components.ExecuteUpdateComponent:101");

			DebugOutput.log(DatabaseManager.database, 15, "Connection successful. Query is: "+updateString);
			
			Statement stmt = myConnection.createStatement();
			try {
				stmt.executeUpdate(updateString);
			} finally {
				stmt.close();
			}

			//Fire off response event for the applet to pickup
			NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.DataBase.ExecuteUpdateResponse","done",event,null);
			InterconnectEngine.maEngine.fireEvent(nae);
			DebugOutput.log(DatabaseManager.database, 15, "Firing response event from execute update: ");
		}
		catch(Exception e)
		{
			DebugOutput.log(DatabaseManager.database, 5, "Error in ExecuteUpdateComponent.java "+e.getMessage());
			e.printStackTrace();
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,"compaq.DataBase.ExecuteUpdateResponse",e.toString(),event,null));
			return true;
		} finally {
			try{
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			}catch(SQLException s){}
		}
		return true;
	}
	

}
