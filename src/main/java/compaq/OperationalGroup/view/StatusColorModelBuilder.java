/*
 * Builds the model for the status colour view; each getDataModel call makes a new StatusColorModel
 * from neither the context nor the session.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.View.StatusColorModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class StatusColorModelBuilder extends DataModelBuilder {

	/**
	 * The model is the table of status colours.
	 */
	public Object getDataModel(ViewContext viewContents, UserSession session) {
		return new StatusColorModel();
	}

	/**
	 * Nothing to refresh, since getDataModel builds a new model on every call.
	 */
	public void updateDataModel(ViewContext viewContents) {
		
	}

	public void initializeDefinition(ViewDefinition viewdefinition, View view) {
		
	}
    /**
     * Returns null, so this builder supplies no resource bundle.
     */
    public UIBundle getUIBundle(ViewContext vc, UserSession session) {
    	return null;
    }
}
