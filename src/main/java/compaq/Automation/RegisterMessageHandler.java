/*
 * Answers requests that map a message name to a numeric id, backed by the registeredMessages
 * table. The constructor subscribes to event code 30 and loads the name and id rows into Message's
 * shared list. eventOccurred looks each requested name up in that list. If the name is unknown, it
 * allocates the next id in the table, inserts the row and records it. In both cases it fires an
 * event-31 reply holding the id and the full list.
 */
package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.Utility.ErrorLogger;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class RegisterMessageHandler implements AutomationListener
{
	/**
	 * Create handler and load preregistered messages
	 */
	public RegisterMessageHandler()
	{
		Connection myConnection=null;
		Statement stmt=null;
		ResultSet rs=null;

		InterconnectEngine.maEngine.addEventSink(this, 30);
		
		try {
			Hashtable allmessages = new Hashtable();
			
			myConnection = DatabaseManager.theDatabase.getConnection("Automation.RegisterMessageHandler:73");
			stmt = myConnection.createStatement();
			rs = stmt.executeQuery("select * from registeredMessages");

			while ( rs.next() ) {
				// The name is trimmed so it matches the trimmed request data compared in
				// eventOccurred.
				String messageId = rs.getString(1).trim();
				int msgId = rs.getInt(2);
				allmessages.put(messageId, new Integer(msgId));
			}
			// Runs only if every row was read. On an SQLException the message list is never set
			// and the error is only logged.
			Message.setMessageList(allmessages);
			
		}
		catch ( SQLException sqle ) {
			ErrorLogger.logError("AUTOMATION", "LOADING_MESSAGES", sqle.toString());
		}
		
		finally {
			try { if (rs != null)
				rs.close(); 
			if (stmt != null)
				stmt.close();
			} catch (Exception e) {}

			try {
				if (myConnection != null)
					DatabaseManager.theDatabase.releaseConnection(myConnection);
			} catch (Exception e2) {}
		}
	}

	/**
	 * Event has occurred.  If it can be handled, respond.  If it cannot, don't
	 * 
	 * @param e The event that occurred 
	 */
	public synchronized void eventOccurred(AutomationEvent e)
	{
		// Assumes every event delivered here is a NetAutomationEventRequest whose data is a
		// String. Anything else throws ClassCastException.
		NetAutomationEventRequest rm = (NetAutomationEventRequest)e;
				
		String messageId = ((String)rm.getData()).trim();
		DebugOutput.log(Message.debug,5,"Message being requested "+messageId);
		
		Object o = Message.getAllMessages().get(messageId);
		if ( o != null ) {
			Integer i = (Integer)o;
			/// we can handle this request -- allow by default
			Vector response = new Vector(2);
			response.addElement(i);
			response.addElement(Message.getAllMessages());

			NetAutomationEventReply reply = new NetAutomationEventReply(this,
					31, response, rm, null);

			InterconnectEngine.maEngine.fireEvent(reply);
			
			DebugOutput.log(Message.debug,5,"We have message  "+messageId+" "+i);
		}
		else {   		/// This is the case when we do not know about this message 
			Connection myConnection=null;
			Statement stmt=null;
			ResultSet rs=null;

			try {
				myConnection = DatabaseManager.theDatabase.getConnection("Automation.RegisterMessageHandler:145");
				stmt = myConnection.createStatement();
				// The new id is one above the current maximum, starting at 300 for an empty table.
				// For example, a maximum of 412 yields 413, while no rows gives null, which
				// becomes 300. The synchronized method keeps two requests handled by this object
				// from reading the same maximum.
				rs = stmt.executeQuery("select isNull(max(MessageId)+1,300) from registeredMessages");
				
				rs.next();

				int msgId = rs.getInt(1);
				
				PreparedStatement insert = myConnection.prepareStatement("insert into registeredMessages values (?,?)");
				try {
					insert.setString(1, messageId);
					insert.setInt(2, msgId);
					insert.executeUpdate();
				}
				finally {
					// The prepared statement is not covered by the outer finally, so it is closed
					// here even if executeUpdate fails.
					insert.close();
				}

				Vector response = new Vector(2);
				response.addElement(new Integer(msgId));
				response.addElement(Message.getAllMessages());

				NetAutomationEventReply reply = new NetAutomationEventReply(this,
						31, response, rm, null);			

				DebugOutput.log(Message.debug,5,"We don't have message  "+messageId+" "+msgId);
				InterconnectEngine.maEngine.fireEvent(reply);
				Message.addMessage(messageId, msgId);
			}
			catch ( SQLException sqle ) {
				// When any query or the insert fails, no reply is fired for this request and
				// nothing is added to Message.
				ErrorLogger.logError("AUTOMATION", "REGISTERING_MESSAGE",sqle.toString());
			}
			finally {
				try { if (rs != null)
					rs.close(); 
					if (stmt != null)
						stmt.close();
					} catch (Exception exc) {}

				try {
					if (myConnection != null)
						DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (Exception exc2) {}
			}
		}
	}
}
