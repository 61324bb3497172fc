/*
 * Builder for the delete-devices viewer: its model is the Integer 4, its update and definition
 * hooks do nothing, and getUIBundle loads the DeleteDevicePopup bundle in the session's language,
 * also printing it to standard output.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class DeleteDevicesBuilder extends DataModelBuilder {

	public Object getDataModel(ViewContext viewContents, UserSession session) {
		return new Integer(4);
	}

	public void updateDataModel(ViewContext viewContents) {
		
	}

	public void initializeDefinition(ViewDefinition viewdefinition, View view) {
		
	}
    public UIBundle getUIBundle(ViewContext vc, UserSession session) {
    	String lang = session.getLanguage();
    	UIBundle bundle = compaq.api.ApiUtility.getResourceClassBundle("DeleteDevicePopup", lang);
    	System.out.println("Got uibundel for delete of "+bundle);
    	return bundle;
    }
}
