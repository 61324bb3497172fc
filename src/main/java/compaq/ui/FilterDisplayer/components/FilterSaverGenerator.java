/*
 * Saves a filter as a view. It reads one FilterInfoObject and then InstanceDefinitionObjects from
 * a request's parameter set, rejects a duplicate name or an unknown category, and then either
 * creates a group and view or updates the existing ones. It then rewrites the view's
 * filterInstanceDefinition rows, storing each criterion's serialized data and reading it back
 * until it matches. setEvent or createViewApi must run before determineOutputState, since both
 * store the request in event and choose between the reply path and the boolean-result path through
 * wasFromInitApi. Between start and stop the class also listens for removed views and deletes
 * their rows.
 */
package compaq.ui.FilterDisplayer.components;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.OperationalGroup.view.ViewContext;
import compaq.OperationalGroup.view.ViewSetup;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DeleteListener;
import compaq.Utility.InputStreamToByteArrayInputStream;
import compaq.Utility.InvalidCharCheck;
import compaq.api.ApiUtility;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class FilterSaverGenerator extends ManagementAutomatableAdapter
    implements DeleteListener
{
    /**
     * Request whose parameter set and session determineOutputState reads, and which every reply
     * event answers; it is transient, so a serialized copy must be given a request again before
     * saving.
     */
    transient NetAutomationEventRequest event;
    static final long serialVersionUID = -8793179631848390506L;
    /**
     * True for the createViewApi path, where no "saved" or SQL-error reply is fired and the
     * boolean result reports the outcome instead.
     */
    boolean wasFromInitApi = false;
    /**
     * Removes every instance-definition row for the deleted view's id. The item must be a View:
     * the cast runs before the try, so anything else propagates a ClassCastException, while
     * database errors are printed and swallowed.
     */
    public void itemDeleted(Object item)
    {
	 Connection myConnection = null;
        Statement stmt = null;
        View theView = (View) item;
        int viewId = theView.getViewId();
        int instanceId = 0;

        try {
            myConnection = compaq.database.DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.components.FilterSaverGenerator:174");
            stmt = myConnection.createStatement();
            stmt.executeUpdate("DELETE FROM filterInstanceDefinition WHERE view_id = " + viewId + ";"); 
            stmt.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        finally {
            // Runs after success or failure; close and release errors are ignored so that one
            // cannot hide the other.
            try { if (stmt != null) stmt.close(); } catch(SQLException s) { }
            try { compaq.database.DatabaseManager.theDatabase.releaseConnection(myConnection); } catch(SQLException s) { }
        }
    }


    /**
     * Registering here makes itemDeleted run for each removed View until stop unregisters it.
     */
    public void start(){
        super.start();
        View.addRemovedListener(this);
    }

    public void stop(){
        super.stop();
        View.removeRemovedListener(this);
    }

public String ComponentName() {
       return new String("FilterSaverGenerator");
   }

   
   /**
    * Pipeline path: determineOutputState will fire a reply event for success and for database
    * errors.
    */
   public void setEvent(NetAutomationEventRequest nae)
   {
       event = nae;
	wasFromInitApi = false;
   }
   public void destroy(){}
   
   
   /**
    * API path: no success or SQL-error reply is fired, so the return value is false only when the
    * save did not complete, including on a duplicate name or an unknown category.
    */
   public boolean createViewApi(NetAutomationEventRequest nae)
   {
       event = nae;
	wasFromInitApi = true;
       return determineOutputState(true);
   }
   
   public boolean determineOutputState(boolean comingFromPath)  
   {
       View duplicateView = null;
       boolean newFilter = false;
       boolean edited = false;
       boolean saved = false;

       // Element 0 must be the FilterInfoObject; every later element is treated as an
       // InstanceDefinitionObject.
       Vector returnVector = (Vector)event.getParameterSet();

       WbemUser user;
       String language;
       // Any failure reading the session falls back to a null user and English text, so the save
       // still proceeds.
       try {
	   UserSession session = event.getSession();
	   user = session.getUser();
	   String name = user.getUserName();
	   language = session.getLanguage();
       } catch (Exception e) {
	   user = null;
	   String name = "";
	   language = "en";
       }
       // Fetched before the try so the catch block can build a localized error reply.
       UIBundle bundle = ApiUtility.getResourceClassBundle("FilterStrings", language);

       Connection myConnection = null;
       View theView = null;

        try 
        {
            myConnection = compaq.database.DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.components.FilterSaverGenerator:288");
            FilterInfoObject fInfoObj = (FilterInfoObject) returnVector.elementAt(0);
            String filterName = fInfoObj.getFilterName();
            // The transformed name, not the typed one, is used for the duplicate check and as both
            // the group name and the view name.
            String backEndName = InvalidCharCheck.transformIn(filterName);
            String viewId = fInfoObj.getViewId();
            FilterBuilder fBuilder = fInfoObj.getFilterBuilder();
            String category = fInfoObj.getCatagory();
            String publicId = fInfoObj.getPublicId();
            fInfoObj.getViewType();
	    boolean isPublic = false;

	    String instanceId = null;
	 

	    String viewTypeString = fInfoObj.getViewTypeString();
	    // The literal text "null" means no view type was sent; it is then derived from the
	    // top-level category, and a "NULL" view id is passed as "0" so the lookup goes by category
	    // name.
	    if (viewTypeString.equals("null")) {
		viewTypeString = getViewType(viewId.equals("NULL") ? "0" : viewId, category, user);
	    }

	    //Check whether you're creating a new view or editing an old one.  This may
	    //be used when fixing up the filter
            if (viewId.equals("NULL")) {
		// A new filter is public unless publicId is exactly "private", so any other text, such as
		// "public", gives a public view.
		newFilter = true;
		viewId = "0";	/*to make it work in the rest of the code where this
				would have been set for a non new filter*/
		if (publicId.equals("private")) isPublic = false;
		else isPublic = true;
	    }
	    else if( viewId.equals("0")) {
		newFilter = true;
		if (publicId.equals("private")) isPublic = false;
		else isPublic = true;
	    }
	    else 
	        {
		    newFilter = false;
		    // When editing, publicity comes from the stored view and publicId is ignored.
		    theView = View.getView(new Integer(viewId).intValue());
		    isPublic = theView.getIsPublic();
		}


	    // A match is an error for a new filter, or for an edit when it is a different view; for
	    // example, editing view 12 whose name already belongs to view 12 passes.
	    duplicateView = View.checkDuplicateView(backEndName, isPublic, user, language);
	    boolean error = false;
	    if (duplicateView != null) {
		if (newFilter) {
		    error = true;
		}
		else {
		    //If we didn't find a duplicate or it was the same as what we are editing, go on
		    if (theView.getViewId() != duplicateView.getViewId()) {
			//If we did find one, and we are doing an edit to name, go to error
			error = true;
		    }
		}
	    }
	    // On this error nothing is written and saved stays false.
	    if (error) {
		//print duplicate query name error
		duplicateQueryNameError(duplicateView, language);
		//Send an event and fix
	    }
	    else {
		//Check for invalid categories
		if (category == null) {
		    //Then have to get a category if we are editing.
		    ViewCategory theViewCategory = getViewCategoryFromView (viewId, user); 
		    // If the view's parent node is not a category, getViewCategoryFromView returns null,
		    // this call throws, and the outer catch sends the generic error reply.
		    category = theViewCategory.getViewName();
		    if (category == null) category = "";
		}
		// A category that ViewCategory cannot find stops the save with its own error reply.
		if (ViewCategory.getCategory(category) == null) {
		    //error
		    invalidCategoryError(category, isPublic, user, language);
		    error = true;
		}

	    }
	    if (!error) {
		GroupObject gObj = null;
		int groupId;

		// A "NULL" id was already turned into "0" above, so only "0" reaches here; the filter is
		// fixed up before the group is stored, and viewId is replaced by the new id so the rows
		// written below refer to the new view.
		if ((viewId.equals("NULL")) || (viewId.equals("0"))) {
		     //Fix view type whatever below.  To decide, get viewType from category.
		     ViewSetup viewSetupDude = ViewSetup.getSetup( viewTypeString );
		     viewSetupDude.fixupFilter(fBuilder);
		     gObj = GroupObject.addGroup(backEndName, true, fBuilder, user);
		     groupId = gObj.getId();

		     View newView = View.addNewView(backEndName, gObj, isPublic, user);
		     View.addViewToCategory(category, newView);
		     int newViewIdNum = newView.getViewId();
		     viewId = new Integer(newViewIdNum).toString();
       		     viewSetupDude.defineView(newView);
		}
		else {
		    //need to deal with filterbuilder
		    groupId = theView.getGroupId();
		    // Old rows for this view and group are deleted first, so the insert loop below writes
		    // the full set afresh instead of adding duplicates.
		    Statement stmt = myConnection.createStatement();
		    try {
			stmt.executeUpdate("DELETE FROM filterInstanceDefinition WHERE view_id = " + viewId + " AND group_id = " + groupId + ";");
		    } finally {
			stmt.close();
		    }

		    gObj = theView.getGroup();

		    ViewSetup viewSetupDude = ViewSetup.getSetup(viewTypeString );
		    viewSetupDude.fixupFilter(fBuilder);

		    gObj.setFilterQuery(fBuilder);
		    gObj.setName(backEndName);
		    gObj.update();

		    ViewCategory theViewCategory = getViewCategoryFromView (viewId, user); 
		    
		    // The view is taken out of its category, renamed, redefined and updated, then put back
		    // under the same category name.
		    View.removeViewFromCategory(theViewCategory, theView);
		    theView.updateViewName(backEndName);
		    viewSetupDude.defineView(theView);
		    theView.update();
		    View.addViewToCategory(theViewCategory.getViewName(), theView);
		    // Makes ViewContext refresh this view once the reply has been sent.
		    edited = true;

		}
		
		// Starts at index 1 because index 0 holds the FilterInfoObject.
		for (int i = 1; i < returnVector.size(); ++i) {
		    InstanceDefinitionObject defObj = (InstanceDefinitionObject) returnVector.elementAt(i);
		    
		    boolean written = false;
		    // A criteria id that is not a number throws here and ends in the generic error reply.
		    int criteriaIdNumber = new Integer(defObj.getCriteria_id()).intValue();
		    int inclusionint = 0;
		    // Inclusion is stored as -1 for true and 0 for false, and the same number is part of
		    // the key that writeBinary and ensureCorrect match on.
		    if (defObj.getInclusion())
			inclusionint = -1;
		
		    // The row is inserted without its data first, because writeBinary only updates a row
		    // that already matches all four keys.
		    Statement insertStat = myConnection.createStatement();
		    String insertstr = "INSERT INTO filterInstanceDefinition (group_id, view_id, criteria_id, inclusion) VALUES (" + groupId + ", " + viewId + ", " + criteriaIdNumber +"," + inclusionint +")";
		    try {
			insertStat.executeUpdate(insertstr);
		    } finally {
			insertStat.close();
		    }

		    writeBinary(myConnection, defObj.getData(), groupId, viewId, criteriaIdNumber, inclusionint);
		    ensureCorrect(myConnection, defObj.getData(), groupId, viewId, criteriaIdNumber, inclusionint);
		}
    

	    saved = true;
	    // gObj is set in both branches, so the printed query is the one just stored.
	    FilterBuilder fb = gObj.getFilterQuery();
            System.out.println("query is: " + fb.toString());
	    
	    // Only pipeline requests get a "saved" reply; the view refresh follows the reply.
	    if (!wasFromInitApi) {
		SaveMessageDataObject dO = new SaveMessageDataObject("saved");	
	    
		//Send out message event through pipeline or to API
		NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Filter.FilterSaveResponse", dO, event, null);
		InterconnectEngine.maEngine.fireEvent(nae);
		if( edited) ViewContext.updateView(theView.getViewId());
	    }			
	}
    }    
    
        catch (Exception e) 
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
	    // The data model follows the layout used by the other error replies: button text, title,
	    // message, then a number.
	    if (!wasFromInitApi) {
		// The applet waits disabled for a reply: it gets the database error message.
		SaveMessageDataObject dO = new SaveMessageDataObject("error");
		Vector dataModel = new Vector(4);
		dataModel.addElement(bundle.getString("FilterStrings_StaticStrings_ok"));
		dataModel.addElement(bundle.getString("FilterStrings_ErrorMessages_sqlErrorTitle"));
		dataModel.addElement(bundle.getString("FilterStrings_ErrorMessages_sqlError"));
		dataModel.addElement(new Integer(250));
		dO.setDataModel(dataModel);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.Filter.FilterSaveResponse", dO, event, null));
	    }
        }
        finally 
        {
	    try { compaq.database.DatabaseManager.theDatabase.releaseConnection(myConnection); } catch(SQLException s) { }
        }
        
        // Pipeline requests always return true, since their outcome travels in the reply; API
        // requests return true only when saved.
        return saved || !wasFromInitApi;  
   }

   /**
    * Searches the whole view tree depth-first for the node holding the View with this id and
    * returns its parent's object if that is a ViewCategory. It returns null when no node matches
    * or the parent is not a category, and viewId must parse as an int.
    */
   public ViewCategory getViewCategoryFromView(String viewId, WbemUser user) 
   {

	int viewIdInt = new Integer(viewId).intValue();
	
	View currentView = View.getView(viewIdInt);

	DefaultTreeModel treeModel = View.allViewsTree();

	DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();

	Enumeration nodeEnum = root.depthFirstEnumeration();

	boolean found = false;
	DefaultMutableTreeNode foundNode = null;
	while (nodeEnum.hasMoreElements() && !found) {
	    DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
	    Object tempObject = tempNode.getUserObject();
	    if (tempObject instanceof View) {
		View tempView = (View)tempObject;
		if ((viewIdInt == tempView.getViewId())) {
		    found = true;
		    foundNode = tempNode;
		}
	    }
	}

	if (found) {
	    DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)(foundNode.getParent());
	    Object tempObject = tempNode.getUserObject();
		//See if node is a category		
	    if (tempObject instanceof ViewCategory) {
		return (ViewCategory)tempObject;
	    }			
	    else {
		return null;
	    }
	}
	else {
	    return null;
	}
   }
   
/**
 * Finds the node for a category name when viewId is "0", or for a view id otherwise, then climbs
 * to the root and returns the name of the root's child it passed through. For example, a view
 * under "Servers" under the top-level "Systems" yields "Systems"; no matching node yields null.
 */
public String getViewType (String viewId, String category, WbemUser user) {
    //The viewId will be 0 if this is a filter on a category, other than that
    //we will use the view to find the top-level category

    DefaultTreeModel tm = View.allViewsTree();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tm.getRoot();
    
    Enumeration treeEnum = root.depthFirstEnumeration();
    boolean found = false;
    DefaultMutableTreeNode pastNode = null;
    DefaultMutableTreeNode currNode = null;

    //If the current view is on a category, we will get the viewType by looking at the category
    //and not the view
    if (viewId.equals("0")) {
        while (treeEnum.hasMoreElements() && !found) {
	    DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) treeEnum.nextElement();
	    Object tempObject = tempNode.getUserObject();
	    if (tempObject instanceof ViewCategory) {
		ViewCategory tempViewCategory = (ViewCategory)tempObject;

		if (category.equals(tempViewCategory.getViewName())) {
		    found = true;
		    currNode = tempNode;
		}
	    }
	}
    }
    //Otherwise change the viewId from a string to an integer
    else {
	int viewIdInt = new Integer(viewId).intValue();
	
	while (treeEnum.hasMoreElements() && !found) {
	    DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) treeEnum.nextElement();
	    Object tempObject = tempNode.getUserObject();
	    if (tempObject instanceof View) {
		View tempView = (View)tempObject;
		
		if ((viewIdInt == tempView.getViewId())) {
		    found = true;
		    currNode = tempNode;
		}
	    }
	}

    }

    if (currNode == null) return null;
    // When the loop ends, currNode is the root and pastNode is the root's direct child on this
    // path, the top-level category.
    while (!currNode.isRoot()) {
	pastNode = currNode;
	currNode = (DefaultMutableTreeNode) pastNode.getParent();
    }

    ViewCategory vCat = (ViewCategory)pastNode.getUserObject();
    
    return vCat.getViewName();
}

    /**
     * Serializes the criteria object with Java serialization and stores the bytes as data_model of
     * the row matching all four keys. A serialization failure is only printed, and whatever bytes
     * the stream holds are still written.
     */
    private void writeBinary(Connection c, CriteriaDataObject d, int groupId, String viewId, int criteriaIdNumber, int inclusion)
	throws SQLException
    {
	PreparedStatement prepStatement = c.prepareStatement("update filterInstanceDefinition set data_model=?"
							     +" where group_id="+groupId+" and view_id="+viewId+" and criteria_id="
							     +criteriaIdNumber+" and inclusion="+inclusion);
	ByteArrayOutputStream outStream = new ByteArrayOutputStream();

	try 
	    {
		ObjectOutputStream out = new ObjectOutputStream(outStream);
		out.writeObject(d);
	    }
	catch (Exception e)
	    {
		System.out.println("Serialization didn't work in compaq.ui.FilterDisplayer.components.FilterSaverGenerator");
	    }

	try 
	    {
	    // The length passed is the size of the same byte array, so the driver reads the whole
	    // serialized object.
	    prepStatement.setBinaryStream(1, 
					  new ByteArrayInputStream(outStream.toByteArray()),
					  outStream.size());
	    prepStatement.executeUpdate();
	    prepStatement.clearParameters();
	    prepStatement.close();
	    }
	catch (SQLException sqle)
	    {
		System.out.println("FilterSaverGenerator - write binary sql error - "+sqle);
		// Rethrown so determineOutputState's catch sends the error reply; the finally block closes
		// the statement either way.
		throw sqle;
	    }
	finally
	    {
		prepStatement.close();
	    }
    }

    /**
     * Serializes the object the same way writeBinary did, then reads the stored column back and
     * compares it byte for byte. On any difference or null read it writes again and repeats, so it
     * returns only on a match and leaves only through an SQLException.
     */
    private void ensureCorrect(Connection c, CriteriaDataObject d, int groupId, String viewId, int criteriaIdNumber, int inclusion)
	throws SQLException
    {
	ByteArrayOutputStream outStream = new ByteArrayOutputStream();

	try 
	    {
		ObjectOutputStream out = new ObjectOutputStream(outStream);
		out.writeObject(d);
	    }
	catch (Exception e)
	    {
		System.out.println("Serialization didn't work in compaq.ui.FilterDisplayer.components.FilterSaverGenerator");
	    }

	byte[] data = outStream.toByteArray();
	Statement stmt = null;
        String command = "select data_model from filterInstanceDefinition where group_id="+groupId+" and view_id="+viewId+" and criteria_id="+criteriaIdNumber+" and inclusion="+inclusion;
	ResultSet rs = null;

        while (true) {
	    try
		{
		    // Each pass has a statement of its own, since the pass before closed its own.
		    stmt = c.createStatement();
		    rs = stmt.executeQuery(command);
		    rs.next();

		    byte[] testdata;
		    try {
			//Try to get testdata
			InputStream inputStream = rs.getBinaryStream(1);
			// The expected length is passed so the read is sized to the bytes just serialized.
			testdata = InputStreamToByteArrayInputStream.getBytes(inputStream, data.length);
			// wasNull is only meaningful after the column has been read, so the check follows
			// getBinaryStream.
			if (rs.wasNull()) testdata = null;
		    }
		    catch (NegativeArraySizeException naes) {
			//If the underlying implementation threw this exception, the testdata is null.
			testdata = null;
		    }

		    if ((testdata == null) && (data == null)) {
    			//Both are null, so they matched.
			break;
		    }
		    // Arrays of different lengths skip the comparison and fall through to a rewrite.
		    if ((testdata != null) && (data != null) && (testdata.length == data.length)) {
			//They have the same length, so maybe
			//they match, let's check.
			boolean mismatch = false;
			for (int i= 0; i < testdata.length; ++i) {
			    if (testdata[i] != data[i]) {
				//They didn't match, let's go to retry.
				mismatch = true;
				break;
			    }
			}
			//They matched, so just break
			if (!mismatch) break;
		    }
		    
		    //If testdata is null, there must have been some error, 
		    //and if testdata is not null, they didn't match, so go again.
		    System.out.println("Operation not correct, retrying write");
		    // The rewrite happens before this pass's result set is closed; the next pass reads the
		    // column again with a new statement.
		    writeBinary(c, d, groupId, viewId, criteriaIdNumber, inclusion);
		    rs.close();
		    rs = null;
		}
	    catch (SQLException sqle)
		{
		    System.out.println("FilterSaverGenerator error in ensurecorrect - "+sqle);
		    throw sqle;
		}
	    finally
		{
		    // Closes the result set and statement of each pass, including the pass that matched
		    // and broke out of the loop.
		    try { if (rs != null) rs.close(); if( stmt != null) stmt.close(); } catch (SQLException sqle) {}
		}
	}
    }

//This method sends out a message for errors where you are trying to create a filter or rename
//a filter to something that conflicts with another filter.
private void duplicateQueryNameError (View duplicateView, String language){
    // Builds the four-part data model with a message chosen by the duplicate's publicity and
    // followed, after two spaces, by the suggested action, then fires it whether or not the
    // request came from the API.
    UIBundle bundle = ApiUtility.getResourceClassBundle("FilterStrings", language);

    SaveMessageDataObject dO = new SaveMessageDataObject("dupQueryError");

    Vector dataModel = new Vector(4);
    dataModel.addElement(bundle.getString("FilterStrings_StaticStrings_ok"));
    dataModel.addElement(bundle.getString("FilterStrings_ErrorMessages_duplicateFilterNameTitle"));
    
    String message;
    //Depending on whether duplicate is public or private, you get add different message
    if (duplicateView.getIsPublic()) {  
	    message = bundle.getString("FilterStrings_ErrorMessages_duplicatePublicFilterName");
    }
	else {
	    message = bundle.getString("FilterStrings_ErrorMessages_duplicatePrivateFilterName");
	}

    message = message + "  " + bundle.getString("FilterStrings_ErrorMessages_duplicateFilterNameAction");
    dataModel.addElement(message);
    dataModel.addElement(new Integer(250));
    dO.setDataModel(dataModel);
    
    NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Filter.FilterSaveResponse", dO, event, null);
    InterconnectEngine.maEngine.fireEvent(nae);
    System.out.println("Firing duplicate filter error event from filterSaverGenerator.determineOutputState()");
}

private void invalidCategoryError (String category, boolean publicCategory, WbemUser user, String language){
    UIBundle bundle = ApiUtility.getResourceClassBundle("FilterStrings", language);

    SaveMessageDataObject dO = new SaveMessageDataObject("invalidQueryError");

    String categoryName = ViewCategory.getPrintableName(category, language);
    Vector dataModel = new Vector(4);
    dataModel.addElement(bundle.getString("FilterStrings_StaticStrings_ok"));
    dataModel.addElement(bundle.getString("FilterStrings_ErrorMessages_noneExistCategoryTitle"));
    // The printable category name is quoted ahead of the message so the user sees which category
    // was not found.
    dataModel.addElement("'" + categoryName + "' " + bundle.getString("FilterStrings_ErrorMessages_noneExistCategory"));
    dataModel.addElement(new Integer(250));
    dO.setDataModel(dataModel);
    
    NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Filter.FilterSaveResponse", dO, event, null);
    InterconnectEngine.maEngine.fireEvent(nae);
    System.out.println("Firing Invalid Category error event from FilterSaverGenerator.determineOutputState()");
}


}
