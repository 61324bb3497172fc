/*
 * Builds a device tree for the requesting filter UI and sends it back as a reply event. A first
 * query makes one labelled node per distinct product type. A second query hangs each device row
 * under its type node. Every type node then goes under a root node "devices", and the tree is
 * fired through InterconnectEngine as a "DeviceNameResponse" reply. setEvent must be called before
 * determineOutputState so the reply can reference the request and its session language.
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
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class DeviceNameGenerator
    extends ManagementAutomatableAdapter
{
    /**
     * The pending request: determineOutputState reads its session for the language and passes it
     * back as the request the reply answers.
     */
    transient NetAutomationEventRequest event;
    
    static final long serialVersionUID = 5284915395250018438L;

    public String ComponentName()
    {
	return new String("DeviceNameGenerator");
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
	System.out.println("In DeviceNameGenerator.determineOutputState()");

	String language;
	WbemUser user;
	String name;
	UserSession session;
	boolean passedState = true;


	// Any failure here, including a null event or session, falls back to language "en", so the
	// bundle lookup and queries still run.
	try {
	    // get the user and prepare to get the resource bundles
		session = event.getSession();
		language = session.getLanguage();
		user = session.getUser();
		name = user.getUserName();
	}
	catch (Exception e) {
	    user = null;
	    language = "en";
	    name = "";
	}

	// Bundle in the caller's language, used only to label product-type nodes.
	UIBundle uiBun = ApiUtility.getResourceClassBundle(
						"FilterStr.ProductType", 
						language);
	
	Integer tempInteger;

	Connection myConnection = null;
	Statement stmt = null;
	//Hashtable of <ProductTypeID, ProductTypeNode> 
	Hashtable productNodeHash;
	productNodeHash = new Hashtable();

	try {
	    
	    // This connection must be handed back in the finally block whether or not the queries
	    // succeed.
	    myConnection = 
		DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.criteria.components.DeviceNameGenerator:116");
	    
	    stmt = myConnection.createStatement();
	    DefaultMutableTreeNode productNode;
	    
	    System.out.println("DeviceNameGenerator.get ProductType");
	    // query 1, get all possible values of producttypes
	    ResultSet rs = 
		stmt.executeQuery("SELECT DISTINCT ProductType FROM devices (NOLOCK)");
	    int productTypeId;
	    // One node per distinct ProductType, keyed by its Integer value; for type 5 the label is
	    // looked up with key "5" and "label".
	    while(rs.next()) {
		productTypeId = rs.getInt("ProductType");
		tempInteger = new Integer(productTypeId);
		productNode = new DefaultMutableTreeNode(
		    uiBun.getString("FilterStr.ProductType",
							tempInteger.toString(), 
					    "label"));
		productNodeHash.put(tempInteger, productNode);
	    }
	    rs.close();
	    
	    System.out.println("DeviceNameGenerator.get Device Key, Name, and ProductType");

	    // query # 2, get device key, name, and producttype
	    rs = stmt.executeQuery("SELECT DeviceKey, Name, ProductType From devices (NOLOCK)");
	    
	    int deviceKey, productType;
	    String deviceName;
	    DeviceObject deviceObject;
	    DefaultMutableTreeNode node;
	    
	    // Each device becomes a leaf under its type node. This relies on query 1 having made a
	    // node for that type. A missing node, or a null Name at trim(), throws into the catch
	    // block, so no reply is fired at all.
	    while(rs.next()) {
		deviceKey = rs.getInt("DeviceKey");
		deviceName = rs.getString("Name");
		productType = rs.getInt("ProductType");
		
		deviceObject = new DeviceObject(deviceName.trim(), 
						new Integer(deviceKey),
						new Integer(productType));
		
		
		node = new DefaultMutableTreeNode(deviceObject);
		((DefaultMutableTreeNode) 
		 productNodeHash.get(new Integer(productType))).add(node);
	    }
	    rs.close();

	    // now all the nodes are added to the root node
	    DefaultMutableTreeNode root = new DefaultMutableTreeNode("devices");
	    // Type nodes are attached in Hashtable enumeration order, which is not sorted by type id.
	    Enumeration keyEnum = productNodeHash.keys();
	    while(keyEnum.hasMoreElements())
		{
		    node = (DefaultMutableTreeNode) 
			productNodeHash.get(keyEnum.nextElement());
		    root.add(node);
		}
	    // Reached only when both queries finish, so listeners get either the full tree or no
	    // reply.
	    NetAutomationEvent
		nae = new NetAutomationEventReply(this, 
			      "compaq.Filter.criteria.DeviceNameResponse",
			      root,			      
			      event,
			      null);
	    
				// root node of the Mutable tree with all the info
	    
	    InterconnectEngine.maEngine.fireEvent(nae);
	    
	    System.out.println("Firing list of devices event from DeviceNameGenerator.determineOutputState()");
	    
	    stmt.close();
	}
	catch (Exception e) {
	    // Failures are only logged; the method still returns true.
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	    System.out.println("messed up my SQL query inside of DeviceNameGenerator");
	} // end try for the Database work
    finally {
		// Runs even when an exception skipped the close in the try block; closing an already
		// closed JDBC Statement has no effect.
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException se) {
			// do nothing
		}
		try {
			DatabaseManager.theDatabase.releaseConnection(
					myConnection );
		} catch (SQLException se) {
			// do nothing
		}

	}
	
	// passedState is never changed, so this always returns true.
	return passedState;
    } // end determineOutputState()
       

    
    
} // end DeviceNameGenerator
