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
import compaq.OperationalGroup.Schedule;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.InvalidCharCheck;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.datamodel.ScheduleModel;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.OperationConfigSaveObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.SchedulerObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OperationConfigSaver extends ManagementAutomatableAdapter {
	
		transient NetAutomationEventRequest event;
	    static final long serialVersionUID = 8357517708878262339L;
	    
	    public String ComponentName() {
		return new String("OperationConfigSaver");
		}
		
		public void setEvent(NetAutomationEventRequest nae) {
			event = nae;
			}
		
		public void destroy() {}
		
		public boolean determineOutputState(boolean comingFromPath) {
			System.out.println("In OperationConfigSaver.determineOutputState()");
			String language;
			WbemUser user;
			String name;
			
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
			
			
			
			//data is passed in as an OperationConfigSaveObject
			OperationConfigSaveObject savedObject = (OperationConfigSaveObject) event.getParameterSet();
			int operationId = savedObject.getOperationalId();
			int functionId = savedObject.getFunctionId();
			byte[] data = savedObject.getData();
			Vector operationViewVector = savedObject.getSchedulerObjectVector();
			String opName = savedObject.getName();
			String backEndOpName = InvalidCharCheck.transformIn(opName);
			String viewType = savedObject.getViewType();
			Operation newOperation = null;
			//check that operation name is not duplicate
			Vector allOperations = Operation.getAllOperations();
			for(int i=0;i<allOperations.size();i++){
				Operation op = (Operation)allOperations.elementAt(i);
				if(op.getName().equals(opName)) {
					//check the type of the operation
					if((op.getType()).equals(viewType)) {
						//check that this isn't the operation being updated
						if (op.getId()!=operationId){
							UIBundle bundle = ApiUtility.getResourceClassBundle("FilterStrings",language) ;
							
							SaveMessageDataObject dO = new SaveMessageDataObject("error");
							
							Vector dataModel = new Vector(4);
							
							dataModel.addElement(bundle.getString( "FilterStrings_StaticStrings_ok" )) ;
							dataModel.addElement(bundle.getString( "FilterStrings_ErrorMessages_duplicateTaskNameTitle" )) ;
							dataModel.addElement(bundle.getString( "FilterStrings_ErrorMessages_duplicateTaskName" )) ;
							
							Integer mWidth = new Integer(250);
							dataModel.addElement(mWidth) ;
							
							dO.setDataModel(dataModel) ;
		
							NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.operationConfig.ErrorResponse", dO, event,null);
							InterconnectEngine.maEngine.fireEvent( nae );
							
							System.out.println("Firing failed event from OperationConfig saver");
							return false;
						}					
					}
				}
			}

			
			
			try {
				
				
				if(operationId!=-1) {
					updateOperation(operationId,functionId,data,operationViewVector,backEndOpName,user,viewType); 
					}
				else {
					Function theFunction = Function.getFunction(functionId);
					
					newOperation = OperationalGroupApi.createNewOperation(theFunction,data,backEndOpName,viewType,user);
					//get the operation id
					int opId = newOperation.getId();
					for(int i=0;i<operationViewVector.size();i++){
						SchedulerObject currSchedulerObject = (SchedulerObject)operationViewVector.elementAt(i);
						int viewId = currSchedulerObject.getIntViewId();
						String viewName = (View.getView(viewId)).getPrintableName(language);
						GroupObject theGroup = GroupObject.getGroup((View.getView(viewId)).getGroupId());
						int groupList = currSchedulerObject.getGroupList();
						int operationType = currSchedulerObject.getOperationType();
						//get the schedule - for now we will just create a new schedule
						ScheduleModel schedMod = currSchedulerObject.getScheduleModel();
						Schedule schedule = new Schedule();
						schedule.setScheduleModel(schedMod);
						OperationalGroupApi.createNewGroupOperation(viewName,theGroup,newOperation,groupList,operationType,schedule,user);
						}
					
					}			
				}
			catch (Exception e){
				UIBundle bundle = ApiUtility.getResourceClassBundle("FilterStrings", language);
				SaveMessageDataObject dO = new SaveMessageDataObject("error");
				
				//remove the operation we just created
				if(newOperation!=null){
					Operation.removeOperation(newOperation);
					}
				
				
				Vector dataModel = new Vector(4);
				
	  			dataModel.addElement( bundle.getString("FilterStrings_StaticStrings_ok")) ;
				dataModel.addElement( bundle.getString("FilterStrings_ErrorMessages_noneExistQueryTitle")) ;
				dataModel.addElement( bundle.getString("FilterStrings_ErrorMessages_noneExistQuery")) ;
				Integer mWidth = new Integer(250);
				dataModel.addElement(mWidth) ;
				dO.setDataModel(dataModel);
				NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.operationConfig.ErrorResponse", dO, event,null);
				InterconnectEngine.maEngine.fireEvent( nae );
				System.out.println("Firing failed event from OperationConfig saver");
				return false;
				}
			
			
			
			
			//fire an event which will indicate success
		
			NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.operationConfig.SaveOk", null, event,null);
			InterconnectEngine.maEngine.fireEvent( nae );
			System.out.println("Firing event from OperationConfig saver");
			
		
			return true;
		}
		
		public Integer getViewIdFromTree(GroupOperation groupOp, DefaultTreeModel tModel) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tModel.getRoot();
			Enumeration treeEnumeration = root.depthFirstEnumeration();
			GroupObject groupObject =  groupOp.getGroup();
			while (treeEnumeration.hasMoreElements()){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeEnumeration.nextElement();
				Object obj = node.getUserObject();
				if(obj instanceof View) {
					GroupObject gObj = ((View)obj).getGroup();
					
					if(gObj.getId()==groupObject.getId()) {
						return new Integer(((View)obj).getViewId());
						}	
					}
				}
			return null;
			}
		
		
		
		
		
		public void updateOperation(int operationId, int functionId, byte[] data, Vector operationViewVector, String backEndOpName,WbemUser user, String viewType) {
			Hashtable selectedGroupOperationHash = new Hashtable();;
			DefaultTreeModel tModel = View.allViewsForUser(user);
			Operation theOp = Operation.getOperation(operationId);
			theOp.updateOperation(functionId,data,backEndOpName,viewType,user);
			//need to change the list of selected Groups
				
			//get all the existing group operations for this operation( we do this because we will be removing some group operations
			//as we do not wont orphaned groupOperations hanging around)
			Vector groupOperationVector = OperationalGroupApi.getGroupOperationsForOperation(theOp);
			
			
			//go through this vector of group operations and create a hashtable from the vector
			for(int i=0;i<groupOperationVector.size();i++){
				GroupOperation groupOp = (GroupOperation)groupOperationVector.elementAt(i);
				Integer viewKey = getViewIdFromTree(groupOp,tModel);
				if(viewKey!=null){
					selectedGroupOperationHash.put(viewKey,groupOp);
					}
				}
			
			//now go through the hashtable and delete the group operations that are no longer applicable
			Enumeration keyEnum = selectedGroupOperationHash.keys();
			boolean found=false;
			while(keyEnum.hasMoreElements()) {
				Integer key = (Integer)keyEnum.nextElement();
				
				found=false;
				int counter = 0;
				//now go through the vector of scheduler objects and see if we find the same key (viewid) 
				while((counter<operationViewVector.size())&&(!found)){
					SchedulerObject sObj = (SchedulerObject)operationViewVector.elementAt(counter);
					int tempViewId = sObj.getIntViewId();
					if(tempViewId==key.intValue()){
						found = true;
						}
					counter++;
					}
				if(!found){
					//remove the group operation
					//now go into the hashtable and get the operation back out
					GroupOperation tempGroupOp = (GroupOperation)selectedGroupOperationHash.get(key);
					GroupOperation.removeGroupOperation(tempGroupOp);
					selectedGroupOperationHash.remove(key);
					}
				}
			
			//now for all the group operations contained in the selected operation
			for(int i=0;i<operationViewVector.size();i++){
				SchedulerObject sObj = (SchedulerObject)operationViewVector.elementAt(i);
				int tempViewId = sObj.getIntViewId();
				//first look for this viewId within the hashtable
				Integer key = new Integer(tempViewId);
				GroupOperation tempGroupOp = (GroupOperation)selectedGroupOperationHash.get(key);
				if(tempGroupOp!=null) {
					//we already have a group operation
					//get the schedule
					ScheduleModel schedMod = sObj.getScheduleModel();
					Schedule schedule = new Schedule();
					schedule.setScheduleModel(schedMod);
					
					//set the group list
					int groupList = sObj.getGroupList();
					tempGroupOp.setSchedule(schedule);
					tempGroupOp.setGroupList(groupList);
					//call update to write to the database
					tempGroupOp.update();
					}
					else {
					//we need a new group Operation
					int viewId = sObj.getIntViewId();
					String viewName = (View.getView(viewId)).getPrintableName("en");
					GroupObject theGroup = GroupObject.getGroup((View.getView(viewId)).getGroupId());
					int groupList = sObj.getGroupList();
					int operationType = sObj.getOperationType();
					//get the schedule - for now we will just create a new schedule
					ScheduleModel schedMod = sObj.getScheduleModel();
					Schedule schedule = new Schedule();
					schedule.setScheduleModel(schedMod);	
					OperationalGroupApi.createNewGroupOperation(viewName,theGroup,theOp,groupList,operationType,schedule,user);
					}
				}
			
			
			
			}
		
		
		}
