/*
 * Answers a request for a function's configurator. determineOutputState reads the function and
 * operation ids from the request's parameter set and builds a reply vector. The vector holds the
 * function's configurator name and, when an operation id is given, that operation's stored
 * configuration data. It then fires the vector as a reply event. setEvent must be called first,
 * because the request is read from the event field.
 */
package compaq.ui.OperationalWizard.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.ui.OperationalWizard.OperationConfigRequestObject;

import java.util.Vector;

/**
 * This AM takes in an OperationConfigRequestObject and generates data for
 * UI creation.
 */
public class FunctionConfigGenerator extends ManagementAutomatableAdapter {
	static final long serialVersionUID = 426666471418158096L;      
	transient NetAutomationEventRequest event;
	
	public String ComponentName() {
		return new String("FunctionConfigGenerator");
	}

	public void setEvent(NetAutomationEventRequest nae) {
		event = nae;
	}

	public void destroy() {
	}

	public boolean determineOutputState(boolean comingFromPath) {
		String language = null;
		WbemUser user = null;
		String name = null;
		
		System.out.println("In FunctionConfigGenerator.determinOutputState()");

		// If any step of reading the session throws, for example because the session or user is
		// null, the fallbacks are "en", a null user and an empty name.
		try{
			UserSession session = event.getSession();

			language = session.getLanguage();
			user = session.getUser();
			name = user.getUserName();
		}catch (Exception e){
			language = "en";
			user = null;
			name = "";
		}
		
		OperationConfigRequestObject requestObj = (OperationConfigRequestObject) 
				event.getParameterSet();
		int functionId = requestObj.getFunctionId();
		int operationId = requestObj.getOperationId();
		
		Function theFunction     = Function.getFunction(functionId);
		String fConfigName       = theFunction.getConfigurator();
		Vector dataModelVector   = new Vector(2);

		dataModelVector.addElement(fConfigName);
		
		// An id of -1 means no operation, so the vector holds only the configurator name at index
		// 0; otherwise index 1 holds the operation's configuration bytes.
		if(operationId != -1) {
			byte[] data = Operation.getOperation(operationId).getConfigurationData();
			dataModelVector.addElement(data);
		}
		
		// The reply carries the topic string, the vector and a reference back to the request
		// event, and is sent through the shared engine.
		NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.OperationConfig.GetFunctionConfiguratorResponse", 
							 dataModelVector, event, null);
		InterconnectEngine.maEngine.fireEvent(nae);
		System.out.println("Firing datamodel event from FunctionConfigGenerator.determineOutputState()");
		
		return true;
	}
}
