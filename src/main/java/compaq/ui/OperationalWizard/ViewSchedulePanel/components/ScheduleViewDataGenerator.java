package compaq.ui.OperationalWizard.ViewSchedulePanel.components;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.InvalidCharCheck;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.datamodel.ScheduleModel;
import compaq.ui.OperationalWizard.ViewSchedulePanel.SchedulerObject;

import java.util.Enumeration;
import java.util.Vector;

public class ScheduleViewDataGenerator extends ManagementAutomatableAdapter {
		NetAutomationEventRequest event ;
		String language ;
		int opId ;
	    static final long serialVersionUID = 9085334494946328178L;
	    
	    public String ComponentName() {
			return new String("ScheduleViewDataGenerator");
			}
			
		public void setEvent(NetAutomationEventRequest nae) {
			event = nae;
			}
			
		public void destroy() {}
			
		public boolean determineOutputState(boolean comingFromPath) {
			System.out.println("In ScheduleViewDataGenerator.determineOutputState()");
			
			WbemUser user;
			String name;
			
			//get the session information from the event that is passed in
			
			//The parameterSet is a vector
			Vector scheduleViewRequestVector = (Vector)event.getParameterSet();
			String operationId = (String)scheduleViewRequestVector.elementAt(0);
			String functionId = (String)scheduleViewRequestVector.elementAt(1);
			String viewType = (String)scheduleViewRequestVector.elementAt(2);
			
			
			try {
				UserSession session = event.getSession();
				language = session.getLanguage();
				user = session.getUser();
				name = user.getUserName();
				}
			catch (Exception e) {
				language = "en";
				user = null;
				name = "";
				}
			
			
			Vector dataModelVector = new Vector(3);
			
			String opName = "";
			opId = new Integer(operationId).intValue();
			if (opId==-1){
				Function theFunction = Function.getFunction(new Integer(functionId).intValue());
				String tempName =InvalidCharCheck.transformOut(theFunction.getLabel(language));
				Vector nameVector = new Vector(10);
				Vector operationVector = Operation.getAllOperations();
				for(int i=0;i<operationVector.size();i++){
					nameVector.addElement(InvalidCharCheck.transformOut(((Operation)operationVector.elementAt(i)).getName().trim()));
					}
				//now name the task 
				boolean found=true;
				int j=1;
				while(found){
					opName = tempName+j;
					if(nameVector.contains(opName)){
						j=j+1;
						}
					else {
						found=false;
						}
					}
				}
			else {
				Operation theOp = Operation.getOperation(opId);
				opName = InvalidCharCheck.transformOut(theOp.getName());
				}
			
			//now store this into the data model
			dataModelVector.addElement(opName);
			
			//now get all the views for this user
			DefaultTreeModel tModel = View.allViewsForUser(user);

			//now go through this treeModel and figure out which views this option should be checked for
			Vector schedulerObjectVector = getSelectedSchedularVector(tModel);

			
			//now using the treemodel from above and the viewtype, we remove certain branches
			DefaultMutableTreeNode viewRoot = getTreeOfViewObjects(viewType, tModel);
			
			
			//add the tree vector and the vector of selected scheduler objects into the data model
			dataModelVector.addElement(viewRoot);
			dataModelVector.addElement(schedulerObjectVector);
			
			//build the event and fire it
			NetAutomationEvent nae =  new NetAutomationEventReply(this,"compaq.OperationConfig.GetDataResponse", dataModelVector, event,null);
			InterconnectEngine.maEngine.fireEvent( nae );
		
			System.out.println("Firing event from ScheduleViewDataGenerator.determineOutputState()");
			return true;
		} // end determine Output state
		
		public Vector getSelectedSchedularVector(DefaultTreeModel tModel) {
			Vector returnVector = new Vector(10);
			//get a vector of group operations from the operation
			
			if(opId!=-1) {
				Vector groupOperationVector = new Vector(10);
				Operation theOp = Operation.getOperation(opId);
				groupOperationVector = OperationalGroupApi.getGroupOperationsForOperation(theOp);
				for(int i=0;i<groupOperationVector.size();i++){
					GroupObject gObj = ((GroupOperation)groupOperationVector.elementAt(i)).getGroup();
					ScheduleModel schedModel = (((GroupOperation)groupOperationVector.elementAt(i)).getSchedule()).getScheduleModel();
					View selectedView = getViewFromTree(gObj,tModel);
					if(selectedView!=null){
						ViewObjectNode newObject = new ViewObjectNode(selectedView.getPrintableName(language), new Integer(selectedView.getViewId()).toString());
						SchedulerObject schedObj = new SchedulerObject(newObject,schedModel);
						//add the schedule schedulerObject
						schedObj.setScheduleModel(schedModel);
						returnVector.addElement(schedObj);
						}
					}
				}
			return returnVector;
			}

	public View getViewFromTree(GroupObject groupObject, DefaultTreeModel tModel) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tModel.getRoot();
		Enumeration treeEnumeration = root.depthFirstEnumeration();
		while (treeEnumeration.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeEnumeration.nextElement();
			Object obj = node.getUserObject();
			if(obj instanceof View) {
				GroupObject gObj = ((View)obj).getGroup();
				if(gObj.getId()==groupObject.getId()) {
					return (View)obj;
					}
				}
			}
		return null;
		}
		
		
		public DefaultMutableTreeNode getTreeOfViewObjects(String viewType, DefaultTreeModel treeOfViewModel) {
			//copy the tree so that we do not alter the original
			DefaultMutableTreeNode root = copyTree((DefaultMutableTreeNode) treeOfViewModel.getRoot());
		
		
			//************ REMOVE EVENTVIEW(s) NODES ************
			//we may need to remove nodes from the tree if we are, for example, doing a DeviceView -  we do not want event views
			Enumeration childrenEnum = root.children();
			if(viewType.equals("DeviceViews")) {
				while(childrenEnum.hasMoreElements()){
					DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)childrenEnum.nextElement();
					Object tempObject = tempNode.getUserObject();
					if(tempObject instanceof ViewCategory) {
						ViewCategory tempViewCat = (ViewCategory)tempObject;
						String viewCatName = tempViewCat.getViewName();
						if(viewCatName.equals("EventViews")) {
							root.remove(tempNode);
							}
						}
					}
				}
			
				
			//************ REMOVE VIEW CATEGORIES WITHOUT SUBDIRS IF THEY DO NOT CONTAIN ANY LEAVES ************
			Vector removeVector = new Vector(10);
			boolean removedNode = true;
			while(removedNode) {
				Enumeration treeEnumeration = root.depthFirstEnumeration();
				removedNode = false;
				while (treeEnumeration.hasMoreElements()){	
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeEnumeration.nextElement();
					Object obj = node.getUserObject();
					if(obj instanceof ViewCategory) {
						if((node.getChildCount()==0)&&(node.getParent()!=null)) {
							removedNode = true;
							removeVector.addElement(node);
							}
						}
					}
				if(removedNode) {
					//remove all nodes in removeVector
					for(int i=0;i<removeVector.size();i++){
						((DefaultMutableTreeNode)removeVector.elementAt(i)).removeFromParent();
						}
					removeVector.removeAllElements();
					}
				}





			//go through this tree and replace the View and ViewCategory user objects with ViewObjectNodes
			Enumeration treeEnumeration = root.depthFirstEnumeration();
			while (treeEnumeration.hasMoreElements()){
			
			
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeEnumeration.nextElement();
				Object obj = node.getUserObject();
			
				if(obj instanceof ViewCategory) {
					//get the name of the ViewCategory
					ViewObjectNode newObject = new ViewObjectNode(InvalidCharCheck.transformOut(((ViewCategory)obj).getPrintableName(language)));
					//set this object in the node
					node.setUserObject(newObject);
					}
				else {
					if(obj instanceof View) {
						
						ViewObjectNode newObject = new ViewObjectNode(InvalidCharCheck.transformOut(((View)obj).getPrintableName(language)), (new Integer(((View)obj).getViewId())).toString());
						//set this object in the node
						node.setUserObject(newObject);
						}
					else {
						System.out.println("object not a View or ViewCategory in ScheduleViewDataGenerator.determineOutputState()");
						}
				
					}
				
				
				}
			
			root.setUserObject("R");
			
			
			
			
			
			
			return root;
			}
			
		public DefaultMutableTreeNode copyTree(DefaultMutableTreeNode node) {
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
			newNode.setUserObject(node.getUserObject());
			Enumeration childrenEnum = node.children();
			while(childrenEnum.hasMoreElements()){
				DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)childrenEnum.nextElement();
				DefaultMutableTreeNode tempNewNode = copyTree(tempNode);
				newNode.add(tempNewNode);
				}	
			return newNode;
			}
		
		
		}
