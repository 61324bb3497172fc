/*
 * Looks up the hmmo link names stored in the string resource tables and sends them back as a flat
 * tree in a reply event. One query returns value/subclass pairs. Each non-empty value becomes an
 * HmmoObject node under a root "hmmos". The root is fired through InterconnectEngine as an
 * "HmmoNameResponse" reply to the request given by setEvent, so setEvent must be called first.
 */
package compaq.ui.FilterDisplayer.criteria.components;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class HmmoNameGenerator
    extends ManagementAutomatableAdapter
{
	/**
	 * The pending request, passed back in the reply so listeners can match it.
	 */
	transient NetAutomationEventRequest event;
	
    static final long serialVersionUID = -2832130394905223264L;

    public String ComponentName()
    {
		return new String("HmmoNameGenerator");
    }

	public void setEvent(NetAutomationEventRequest nae)
    {
		event = nae;
    }    

    public void destroy()
    { 
    }// end destroy

    public boolean determineOutputState(boolean comingFromPath)
    {
		System.out.println("In HmmoNameGenerator.determineOutputState()");

		String language;
		WbemUser user;
		String name;
		UserSession session;
		boolean passedState = true;
		
		// On any failure reading the session, the language falls back to "en".
		try
		{
			// get the user and prepare to get the resource bundles
			session = event.getSession();
			language = session.getLanguage();
			user = session.getUser();
			name = user.getUserName();
		}
		catch (Exception e)
		{
			user = null;
			language = "en";
			name = "";
		}
	
		Connection myConnection = null;
		Statement stmt = null;
		//Hashtable of <HmmoSubclass, HmmoName> 
		Hashtable hmmoNodeHash = new Hashtable();
	
		try
		{
			myConnection = 
			DatabaseManager.theDatabase.getConnection(
					 "ui.FilterDisplayer.criteria.components.HmmoNameGenerator:117");
			stmt = myConnection.createStatement();
	    			
			// Selects each string value with its resource subclass where the identifier is
			// 'linkstring', the resource class is 'deviceUrl', the subclass contains 'hmmo', and
			// stringtable rows are joined to stringResource by id.
			String strQuery = "SELECT value, stringresource.subclass ";
			strQuery += "FROM stringtable, stringResource ";
			strQuery += "WHERE stringtable.id IN ";
			strQuery += "(SELECT id FROM stringResource WHERE identifierID IN ";
			strQuery += "(SELECT identifierID FROM stringResourceIdentifiers WHERE identifiername='linkstring') ";
			strQuery += "AND resourceclassid IN (SELECT resourceclassid FROM stringResourceClasses WHERE resourceclassname='deviceUrl') ";
			strQuery += "AND stringresource.subclass LIKE '%hmmo%') ";
			strQuery += "AND stringresource.id=stringtable.id ";
			
			ResultSet rs = stmt.executeQuery(strQuery);
			
	        // Root node, which will contain all hmmo nodes
	    	DefaultMutableTreeNode root = new DefaultMutableTreeNode("hmmos");
	    	
			String strHmmoName;
			String strHmmoSubclass;
			
			while(rs.next())
			{
				strHmmoName = rs.getString("value");				
				strHmmoSubclass = rs.getString("subclass");
				
				// The empty check happens before trim, so a value of only spaces is kept and
				// becomes an empty name. A null value throws here and aborts into the catch block.
				// A repeated subclass overwrites its hashtable entry but still gets its own tree
				// node.
				if ( strHmmoName.length() == 0 )
					continue;
				
				//fill in the hashtable, in case we need it later
				hmmoNodeHash.put(strHmmoSubclass, strHmmoName);
			                
				// create HmmoObject for node
				// we will need to create a tree just like the one for devices
				HmmoObject hmmoObject = new HmmoObject(strHmmoSubclass.trim(),
		        						strHmmoName.trim());
									
				// Every kept row is added straight under the root; no grouping is done.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(hmmoObject);
		    	root.add(node);
			}
			rs.close();
        	        	
	        // Fire event to notify the requester that the hmmo names have
			// been found
			NetAutomationEvent
			nae = new NetAutomationEventReply(
								this, 
								"compaq.Filter.criteria.HmmoNameResponse",
								root,			      
								event,
								null);
			
			// Fired only after the whole result set is read, so a query failure sends no reply.
			InterconnectEngine.maEngine.fireEvent(nae);
			
			System.out.println("Firing list of devices event from HmmoNameGenerator.determineOutputState()");
	    	        	
			stmt.close();
	    	        	
		}
	    catch (Exception e)
	    {
		    // Errors are only logged; the caller still gets true.
		    System.out.println(e.getMessage());
		    e.printStackTrace();
		    System.out.println("SQL query failure inside of HmmoNameGenerator");
	    } // end try for the Database work
	    finally
	    {
				// Closes the statement and releases the connection even when an exception skipped
				// the close in the try block.
				try {
					if (stmt != null)
						stmt.close();
				}
				catch (SQLException se) {
			    	// do nothing
				}
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection );
				}
				catch (SQLException se) {
			    	// do nothing
				}
	
			}
		
			// passedState is never changed, so this always returns true.
			return passedState;

    } // end determineOutputState()
       

} // end HmmoNameGenerator
