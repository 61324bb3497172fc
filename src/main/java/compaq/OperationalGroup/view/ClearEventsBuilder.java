/*
 * Data-model builder for the clear-events viewer: its model is the Integer 1, its update and
 * definition hooks do nothing, and it supplies no resource bundle (null).
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class ClearEventsBuilder extends DataModelBuilder {

	public Object getDataModel(ViewContext viewContents, UserSession session) {
		return new Integer(1);    // 1 for clear events 
	}

	public void updateDataModel(ViewContext viewContents) {
		
	}

	public void initializeDefinition(ViewDefinition viewdefinition, View view) {
		
	}
    public UIBundle getUIBundle(ViewContext vc, UserSession session) {
    	return null;
    }
}
