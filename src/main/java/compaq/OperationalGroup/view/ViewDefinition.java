/*
 * Holds the viewers that make up one view: viewer objects by name, visibility flags by name,
 * minimum user classes by name, and the default viewer's name. The one-argument constructor loads
 * these from viewDefinition rows. The two-argument one starts empty for addViewer and removeViewer
 * to fill. save replaces the view's rows and has each viewer's ModelDefinition write itself on the
 * same connection. ViewContext.build reads the maps through the getters to build a model for each
 * user.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserClass;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class ViewDefinition {

    	String defaultViewer;
    	DataModelBuilder defaultDmBuilder;
    	Hashtable viewers = new Hashtable(3);
        Hashtable viewState = new Hashtable(3);
	
	/**
	 * A separate id-to-object store filled by addDefinition; save neither reads nor writes it.
	 */
	Hashtable viewDefinitions = new Hashtable(3);
	/**
	 * A name with no entry has no minimum class, and ViewContext.build shows such a viewer to
	 * every user.
	 */
	Hashtable viewUserClasses = new Hashtable(3);
	
	int viewId;
	
	// Create an empty definition; viewers are added with addViewer
	public ViewDefinition(View view, boolean isCreate)
	{
		// Only the id is taken; the default viewer stays null until addViewer is called with
		// isDefault true.
		viewId = view.getViewId();
	}

	/**
	 * The same name again replaces its definition and visibility. isDefault true moves the default
	 * here, but false never clears an earlier one. A null minUserClass removes any earlier limit.
	 */
	public void addViewer(String viewerName, ModelDefinition definition, boolean isDefault, boolean isVisible, UserClass minUserClass)
	{
		if (isDefault) {
			defaultViewer = viewerName;
		}

		definition.setViewId(viewId);
		viewers.put(viewerName, definition);
		viewState.put(viewerName, new Boolean(isVisible));
		if (minUserClass != null) {
			viewUserClasses.put(viewerName, minUserClass);
		} else {
			viewUserClasses.remove(viewerName);
		}
	}
	
	/**
	 * The viewUserClasses entry stays, but save walks only viewers, so that entry is not written.
	 */
	public void removeViewer(String viewerName)
	{
		viewers.remove(viewerName);
		viewState.remove(viewerName);
		
		// If this is the default viewer, deselect it
		if (viewerName.equals(defaultViewer)) {
			defaultViewer = null;
		}
	}
	
	/**
	 * Deletes every row for viewId, then inserts one row per viewer: viewId, a sequence number
	 * from 1, name, default flag, visible flag and minimum user class ord (0 when none). A
	 * SQLException is printed and rethrown.
	 */
	public void save() throws SQLException
	{
		Connection con = null;
		Statement stmt = null;
	
		// Save view Id to database            
		try
		{
			con = DatabaseManager.theDatabase.getConnection(
				"OperationalGroup.view.ViewDefinition:115");
		        
			stmt = con.createStatement();
                       	
			// Delete any existing view definition for this view
			stmt.executeUpdate("delete from viewDefinition where viewid=" + viewId);
			
			// Insert all viewers
			int count = 1;
			// Hashtable key order, not the order viewers were added, decides the sequence numbers;
			// for example default "A" and "B" can come out as (id,1,'B',0,…) then (id,2,'A',1,…).
			Enumeration e = viewers.keys();
			while (e.hasMoreElements())
			{
				String o = (String)e.nextElement();
		
				int def = 0;
				if (o.equals(defaultViewer)) {
					def = 1;
				}
			
				Boolean b = (Boolean)viewState.get(o);
				int state = 0;
				if (b)
				{
					state = 1;
				}

				// Store the minimum user class needed to view this viewer
				UserClass myUserClass = (UserClass)viewUserClasses.get(o);
				int minUserClass = 0;
				if (myUserClass != null)
					minUserClass = myUserClass.ord;
			
				String command =  "insert into viewDefinition values (" +
								  viewId + "," + count + ",?," + def +
								  "," + state + "," + minUserClass + ")";

				count++;                        
				// Closed in its own finally so each viewer's statement is released even when
				// executeUpdate throws.
				PreparedStatement insertStmt = con.prepareStatement(command);
				try
				{
					insertStmt.setString(1, o);
					insertStmt.executeUpdate();
				}
				finally
				{
					insertStmt.close();
				}
	                        
				// Now call each model definition to write
				// its definition to the database
				ModelDefinition md = (ModelDefinition)viewers.get(o);
				// Runs after that viewer's row is inserted, on the same connection.
				md.write(con);
	         	}                      		
        	}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			throw sqle;
		}
            	finally
            	{
            		try
            		{
                		if(stmt != null)
                    			stmt.close();
			}
			catch (SQLException ex) {}
	    	
	    		try
	    		{
				DatabaseManager.theDatabase.releaseConnection(con);
	    		}
	    		catch (SQLException ex) {}
		}
	}
	
	/**
	 * Reads columns by position: 3 name (trimmed), 4 default flag, 5 visible flag, 6 user class
	 * number. Each viewer's builder comes from DataModelBuilder.getModelBuilder and is initialized
	 * with this definition before it is stored. A SQLException is printed and rethrown.
	 */
	public ViewDefinition(View view) throws Exception
	{
		viewId = view.getViewId();
	    	
	    
		defaultViewer = null;
		defaultDmBuilder = null;

		Connection con = null;
		Statement stmt = null;
	    	ResultSet rs = null;
	
		try
		{
			con = DatabaseManager.theDatabase.
			getConnection(
				"OperationalGroup.view.ViewDefinition:183");
	
			stmt = con.createStatement();
			
			rs = stmt.executeQuery("select * from viewDefinition " +
				"where ViewId=" + viewId);
	
	
			while(rs.next())
			{
		    		String viewer = rs.getString(3).trim();
		    		boolean isDefault = rs.getBoolean(4);
				boolean isVisible = rs.getBoolean(5);
				int userClassInt = rs.getInt(6);
				UserClass myUserClass = UserClass.getUserClass(userClassInt);
		    		    
		    		// Get a data model builder for this viewer
		    		DataModelBuilder builder = DataModelBuilder.getModelBuilder(viewer);
	
		    
		    		// If this is the default viewer, use it 
		    		if (isDefault)
		    		{
		    		    	// When several rows are flagged as default, the last one read wins.
		    		    	defaultViewer = viewer;
		    		    	defaultDmBuilder = builder;
		    		}
		    
		    
		    		// Initialize the data model builder
		    		builder.initializeDefinition(this, view);
	
		    		// Store the data model builder
		    		viewers.put(viewer, builder);
		    		viewState.put(viewer, new Boolean(isVisible));
				viewUserClasses.put(viewer, myUserClass);
			}
		    
		    	// If we didn't find a default viewer, use the first one
	    		if (defaultViewer == null)
	    		{
		    		// The fallback default is the first Hashtable key, not the first row read.
		    		Enumeration e = viewers.keys();
		    		if (e.hasMoreElements())
		    		{
				    String o = (String)e.nextElement();
				    defaultViewer = o;
				    defaultDmBuilder = (DataModelBuilder)viewers.get(o);
		    		}
	    		}
	
	    		// If we still didn't find a viewer, throw an exception
	    		if (defaultViewer == null)
		    		throw new IllegalArgumentException("Invalid view definition " + viewId);
		}
		catch(SQLException sqle)
		{
	    		System.out.println(sqle);
	    		throw sqle;
		}
		finally
		{
	    		try
	    		{
	        		if(rs != null) 
	            			rs.close();
	        		if(stmt != null)
	            			stmt.close();
	    		}
	    		catch (SQLException ex) {}
    
	    		try
	    		{
				DatabaseManager.theDatabase.releaseConnection(con);
	    		}
	    		catch (SQLException ex) {}
	    
		}	
	}
	
	public Hashtable getViewers() {
		return viewers;
	}
	
	public Hashtable getViewState() {
		return viewState;
	}
	
	public Hashtable getViewUserClasses() {
		return viewUserClasses;
	}
	
	public UserClass getViewUserClass(String viewName) {
		return (UserClass)viewUserClasses.get(viewName);
	}
	
	public void addDefinition(String id, Object definition)
	{
		viewDefinitions.put(id, definition);
	}

	public Object getDefinition(String id)
	{
		return viewDefinitions.get(id);
	}

	public DataModelBuilder getDefaultDmBuilder() {
		return defaultDmBuilder;
	}
	
	public String getDefaultModelName() {
	    	return defaultViewer;
	}
}
