/*
 * Builds a Swing tree model describing a filter view and fires it back as a reply to the request
 * event. determineOutputState reads the request held by setEvent, loads any stored serialized
 * criteria data for the view into include and exclude tables, then walks the criteria catalogue to
 * build Inclusion and Exclusion branches of checkbox nodes, each with sentence, dialog class,
 * instruction and error children. Any exception while doing so replaces the tree reply with a
 * localized error reply. setEvent has to be called before determineOutputState, because the
 * request, session and parameters all come from that stored event.
 */
package compaq.ui.FilterDisplayer.components;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.InputStreamToByteArrayInputStream;
import compaq.Utility.InvalidCharCheck;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.CheckboxObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.RequestDataObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.Sentence;
import compaq.ui.FilterDisplayer.ViewTypeObject;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class reads the filter definition information from the data base and
 * builds a tree from it. It handles RequestDataObject events
 * and produces an output event carrying a com.sun.java.swing.tree.DefaultTreeModel.
 */
public class FilterGenerator extends ManagementAutomatableAdapter {
    /**
     * Transient, so it is not serialized with the component; written by setEvent and read
     * throughout determineOutputState. If it is null there, the session lookup falls back to
     * defaults and the parameter read throws, which leads to the error reply.
     */
    transient NetAutomationEventRequest event;
    static final long serialVersionUID = -6960530472783351011L;

    /**
     * This method returns the name of AutomatableComponent class.
     * @return String ComponentName of AutomatableComponent
     */
    public String ComponentName() {
        return new String("FilterGenerator");
    }

    /**
     * Stores the request that the next determineOutputState call will answer; each call replaces
     * the previous one.
     */
    public void setEvent(NetAutomationEventRequest nae) {
        event = nae;
    }

    /**
     * This method performs clean-up for the component. This component does not define any.
     */
    public void destroy() {
    }

    /**
     * Builds the filter tree for the stored request and fires either the tree reply or the error
     * reply, then returns true.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        System.out.println("In FilterGenerator.determineOutputState()");
        String language;
        UserSession session;
        WbemUser user;
        String name;
        // Any failure getting the session, its language or its user falls back to English and an
        // empty user name, so a request without a session still gets a reply.
        try {
            session = this.event.getSession();
            language = session.getLanguage();
            user = session.getUser();
            name = user.getUserName();
        } catch (Exception e) {
            language = "en";
            user = null;
            name = "";
        }
        UIBundle bundle = null;
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            bundle = ApiUtility.getResourceClassBundle("FilterStrings", language);
            // The connection is released in the finally block on every path that leaves this try,
            // together with any open statement and result set.
            myConnection = DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.components.FilterGenerator:155");
            stmt = myConnection.createStatement();
            RequestDataObject rDO = (RequestDataObject)event.getParameterSet();
            Object viewIdObject = null;
            viewIdObject = (Object) rDO.getViewId();
            Object publicIdObject = rDO.getPublicId();
            int viewTypeId = rDO.getViewType();
            Hashtable includeCriteriaHash = new Hashtable();
            Hashtable excludeCriteriaHash = new Hashtable();
            int viewId;
            // A missing view id is treated as 0; otherwise the String is parsed, e.g. "12" gives
            // 12, and non-numeric text throws and ends in the error reply.
            if (viewIdObject == null) {
                viewId = 0;
            } else {
                viewId = new Integer((String)viewIdObject).intValue();
            }
            String filterName;
            // View id 0 means there is no stored filter: the name stays empty and both criteria
            // tables stay empty, so every checkbox below starts unchecked.
            if (viewId == 0) {
                filterName = "";
            } else {
                View theView = View.getView(viewId);
                int groupId = theView.getGroupId();
                GroupObject gObject = theView.getGroup();
                filterName = InvalidCharCheck.transformOut(gObject.getName());
                // first pass records the size of each stored data model, keyed by criteria id and inclusion flag
                Hashtable dataModelSizeHashTable = new Hashtable();
                // The statement opened earlier is closed before a fresh one runs each query, so
                // only one result set is open at a time.
                stmt.close();
                stmt = myConnection.createStatement();
                rs = stmt.executeQuery("SELECT criteria_id, inclusion, data_model FROM filterInstanceDefinition WHERE FilterInstanceDefinition.group_id = " + groupId + " AND " + "FilterInstanceDefinition.view_id = " + viewId + ";");
                while (rs.next()) {
                    String criteriaId = rs.getString("criteria_id");
                    String inclusionFlag = rs.getString("inclusion");
                    byte byteArray[] = rs.getBytes("data_model");
                    Integer dataModelSizeInteger = new Integer(byteArray.length);
                    // The key joins id and flag, e.g. criteria id "7" with inclusion "-1" gives
                    // "7-1", so an include row and an exclude row for the same criterion are sized
                    // separately.
                    String hashKey = criteriaId + inclusionFlag;
                    dataModelSizeHashTable.put(hashKey, dataModelSizeInteger);
                }
                rs.close();
                stmt.close();
                stmt = myConnection.createStatement();
                // The same query runs again so the blob can be read as a stream using the size
                // recorded in the first pass; a later row with the same id and flag overwrites an
                // earlier one in both passes.
                rs = stmt.executeQuery("SELECT criteria_id, inclusion, data_model FROM filterInstanceDefinition WHERE FilterInstanceDefinition.group_id = " + groupId + " AND " + "FilterInstanceDefinition.view_id = " + viewId + ";");
                while (rs.next()) {
                    String criteriaId = rs.getString("criteria_id");
                    String inclusionFlag = rs.getString("inclusion");
                    InputStream inputStream = rs.getBinaryStream("data_model");
                    String hashKey = criteriaId + inclusionFlag;
                    Integer dataModelSizeInteger = (Integer)dataModelSizeHashTable.get(hashKey);
                    int dataModelSizeInt = dataModelSizeInteger.intValue();
                    byte dataArrayBytes[] = InputStreamToByteArrayInputStream.getBytes(inputStream, dataModelSizeInt);
                    // Only the flag "-1" marks an inclusion; every other value stores the bytes as
                    // an exclusion.
                    if (inclusionFlag.equals("-1")) {
                        includeCriteriaHash.put(criteriaId, dataArrayBytes);
                    } else {
                        excludeCriteriaHash.put(criteriaId, dataArrayBytes);
                    }
                }
                rs.close();
                stmt.close();
            }
            // The root holds the filter name, and its children are added in this order: the
            // resource bundle itself, the vector of offered view types, then the Inclusion and
            // Exclusion branches.
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(filterName);
            DefaultMutableTreeNode currNode = new DefaultMutableTreeNode(bundle);
            root.add(currNode);
            String deviceString = bundle.getString("FilterStrings_StaticStrings_device");
            String eventString = bundle.getString("FilterStrings_StaticStrings_event");
            ViewTypeObject vtObjDevice = new ViewTypeObject(new Integer(1), deviceString);
            ViewTypeObject vtObjEvent = new ViewTypeObject(new Integer(2), eventString);
            Vector v = new Vector();
            // View type 1 offers only the device type; any other value offers both device and
            // event.
            if (viewTypeId == 1) {
                v.addElement(vtObjDevice);
            } else {
                v.addElement(vtObjDevice);
                v.addElement(vtObjEvent);
            }
            currNode = new DefaultMutableTreeNode(v);
            root.add(currNode);
            DefaultMutableTreeNode inclusionNode = new DefaultMutableTreeNode("Inclusion");
            DefaultMutableTreeNode exclusionNode = new DefaultMutableTreeNode("Exclusion");
            root.add(inclusionNode);
            root.add(exclusionNode);
            stmt.close();
            stmt = myConnection.createStatement();
            // The criteria query follows the same choice, so a device view lists only type 1
            // criteria while any other view lists types 1 and 2.
            if (viewTypeId == 1) {
                rs = stmt.executeQuery("SELECT criteria_id, criteria_name, hot_dialog_class_name, criteria_data_object_name, criteria_type  FROM filterCriteria WHERE criteria_type = 1;");
            } else {
                rs = stmt.executeQuery("SELECT criteria_id, criteria_name, hot_dialog_class_name, criteria_data_object_name, criteria_type  FROM filterCriteria WHERE criteria_type = 1 OR criteria_type = 2;");
            }
            while (rs.next()) {
                // Columns are read by position and must match the order in the SELECT list.
                String critID = rs.getString(1);
                String critName = rs.getString(2);
                String hotDialogClassName = rs.getString(3);
                String criteriaDataObjectName = rs.getString(4);
                int critType = rs.getInt(5);
                boolean stateInclude;
                // A criterion starts checked in the inclusion branch only when stored include data
                // exists for its id.
                if (includeCriteriaHash.containsKey(critID)) {
                    stateInclude = true;
                } else {
                    stateInclude = false;
                }
                // Label, sentence text, hot text, instruction and error are each looked up with
                // the criteria name and a fixed suffix.
                CheckboxObject theString = new CheckboxObject(bundle.getString("FilterStrings", critName, "Label"), stateInclude, critID, critName);
                // Type 1 criteria are tied to the device view type; every other type, which the
                // query limits to 2, is tied to the event view type.
                if (critType == 1) {
                    theString.setViewType(vtObjDevice.getViewType());
                } else {
                    theString.setViewType(vtObjEvent.getViewType());
                }
                DefaultMutableTreeNode currNode2 = new DefaultMutableTreeNode(theString);
                inclusionNode.add(currNode2);
                StringObj theString2;
                HotLink theHotLink;
                theString2 = new StringObj(bundle.getString("FilterStrings", critName, "Normal") + " ");
                theHotLink = new HotLink(bundle.getString("FilterStrings", critName, "Hot"));
                Sentence theSentence;
                // The literal text "null" from the bundle means the criterion has no hot link, so
                // the sentence is built with a null link.
                if (theHotLink.getStr().equals("null")) {
                    theSentence = new Sentence(theString2, (HotLink)null);
                } else {
                    theSentence = new Sentence(theString2, theHotLink);
                }
                theSentence.setDataObjectName(criteriaDataObjectName);
                // The stored bytes are deserialized into the criterion's data object, and the
                // selection is set before changeHotLink is called; a class or format mismatch
                // throws and ends in the error reply.
                if (stateInclude) {
                    byte byteArray[] = (byte[])includeCriteriaHash.get(critID);
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteArray));
                    CriteriaDataObject d2 = (CriteriaDataObject)in.readObject();
                    theSentence.setSelectedDataObject(d2);
                    theSentence.changeHotLink();
                }
                // Each checkbox node gets exactly four children in fixed order: sentence, hot
                // dialog class name, instruction text, error text.
                DefaultMutableTreeNode currNode3 = new DefaultMutableTreeNode(theSentence);
                currNode2.add(currNode3);
                currNode3 = new DefaultMutableTreeNode(hotDialogClassName);
                currNode2.add(currNode3);
                currNode3 = new DefaultMutableTreeNode(bundle.getString("FilterStrings", critName, "Instruction"));
                currNode2.add(currNode3);
                currNode3 = new DefaultMutableTreeNode(bundle.getString("FilterStrings", critName, "Error"));
                currNode2.add(currNode3);
                // These two catch-all criteria get no exclusion entry, so they appear only under
                // Inclusion.
                if (critName.equals("CriteriaByAllEventTypes") || critName.equals("CriteriaAllDevice")) continue; // skip
                boolean stateExclude;
                if (excludeCriteriaHash.containsKey(critID)) {
                    stateExclude = true;
                } else {
                    stateExclude = false;
                }
                // The exclusion entry repeats the inclusion layout but takes its checked state and
                // stored data from the exclude table.
                theString = new CheckboxObject(bundle.getString("FilterStrings", critName, "Label"), stateExclude, critID, critName);
                if (critType == 1) {
                    theString.setViewType(vtObjDevice.getViewType());
                } else {
                    theString.setViewType(vtObjEvent.getViewType());
                }
                currNode2 = new DefaultMutableTreeNode(theString);
                exclusionNode.add(currNode2);
                theString2 = new StringObj(bundle.getString("FilterStrings", critName, "Normal") + " ");
                theHotLink = new HotLink(bundle.getString("FilterStrings", critName, "Hot"));
                if (theHotLink.getStr().equals("null")) {
                    theSentence = new Sentence(theString2, (HotLink)null);
                } else {
                    theSentence = new Sentence(theString2, theHotLink);
                }
                theSentence.setDataObjectName(criteriaDataObjectName);
                if (stateExclude) {
                    byte byteArray[] = (byte[])excludeCriteriaHash.get(critID);
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteArray));
                    CriteriaDataObject d2 = (CriteriaDataObject)in.readObject();
                    theSentence.setSelectedDataObject(d2);
                    theSentence.changeHotLink();
                }
                currNode3 = new DefaultMutableTreeNode(theSentence);
                currNode2.add(currNode3);
                currNode3 = new DefaultMutableTreeNode(hotDialogClassName);
                currNode2.add(currNode3);
                currNode3 = new DefaultMutableTreeNode(bundle.getString("FilterStrings", critName, "Instruction"));
                currNode2.add(currNode3);
                currNode3 = new DefaultMutableTreeNode(bundle.getString("FilterStrings", critName, "Error"));
                currNode2.add(currNode3);
            } //while
            DefaultTreeModel tModel = new DefaultTreeModel(root);
            // The reply refers to the original request event, so the receiver can match the tree
            // to its request.
            NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Filter.FilterDataResponse", tModel, event, null);
            InterconnectEngine.maEngine.fireEvent(nae);
            System.out.println("Firing event from FilterGenerator.determineOutputState()");
            // The finally block closes these again; calling close on an already closed JDBC result
            // set or statement has no effect.
            rs.close();
            stmt.close();
        } catch (Exception e) {
            // Reached on any SQL, parsing, cast or deserialization failure; a save-response reply
            // carrying an error message object is fired instead of the tree.
            System.out.println(e.getMessage());
            e.printStackTrace();
            SaveMessageDataObject dO = new SaveMessageDataObject("error");
            // The message vector holds, in order, the OK button text, the error title, the error
            // message and the Integer 250.
            Vector dataModel = new Vector(4);
            dataModel.addElement(bundle.getString("FilterStrings_StaticStrings_ok"));
            dataModel.addElement(bundle.getString("FilterStrings_ErrorMessages_sqlErrorTitle"));
            dataModel.addElement(bundle.getString("FilterStrings_ErrorMessages_sqlError"));
            dataModel.addElement(new Integer(250));
            dO.setDataModel(dataModel);
            NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Filter.FilterSaveResponse", dO, event, null);
            InterconnectEngine.maEngine.fireEvent(nae);
            System.out.println("Firing error event from FilterGenerator.determineOutputState()");
        } finally {
            // Each close has its own try, so a failure closing one resource does not stop the
            // others or the connection release.
            try {
                if (rs != null) rs.close();
            } catch (SQLException s) {
            }
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException s) {
            }
            try {
                DatabaseManager.theDatabase.releaseConnection(myConnection);
            } catch (SQLException s) {
            }
        }
        return true;
    }
}
