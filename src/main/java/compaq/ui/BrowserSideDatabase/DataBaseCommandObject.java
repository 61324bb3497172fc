/*
 * Sends SQL text as automation request events through the shared engine and blocks for the reply.
 * A query reply's parameter set is wrapped in a BrowserResultSet, while an update reply is only
 * printed, with "done" meaning success.
 */
package compaq.ui.BrowserSideDatabase;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;

import java.util.Vector;

public class DataBaseCommandObject {
    Vector resultSetVector=null;
	
    int currRow = -1;

    public BrowserResultSet executeQuery(String queryString){

    	NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.DataBase.QueryResultRequest",queryString);

		// Blocks until the reply to this request arrives or the 100000 wait limit passes, in which
		// case reply is null.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm,100000);

		if(reply != null)
		{
    		Vector resultSetVector = (Vector)((NetAutomationEvent)reply).getParameterSet();
    		
    		BrowserResultSet rs = new BrowserResultSet(resultSetVector);
    		
		    return rs;
		}
		else
		{   
			System.out.println("Error in executing query, timed out in DataBaseCommandObject");
        	// A timeout yields null rather than an empty result set, so callers must check before
        	// reading rows.
        	return null;
		}
	}
	
	public void executeUpdate(String updateSQLString){
		
		NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.DataBase.ExecuteUpdateRequest",updateSQLString);

		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm,100000);

		if(reply != null)
		{
			Object answer = ((NetAutomationEvent)reply).getParameterSet();
        	// Any other reply, such as an error text, is printed as a failure; nothing is returned
        	// or thrown.
        	System.out.println("done".equals(answer) ? "Executed update" : "Error in executing update: " + answer);
		}
		else
		{   
			System.out.println("Error in executing update, timed out in DataBaseCommandObject");
		}
		
	}
	
	
}
