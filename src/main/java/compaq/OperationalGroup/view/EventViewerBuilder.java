/*
 * Returns a new EventDetailsViewer as the view's data model on every getDataModel call. The
 * builder keeps no state of its own, and its update and definition hooks do nothing.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.View.TableView.EventDetailsViewer;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class EventViewerBuilder extends DataModelBuilder {

	/**
	 * The model is the viewer that opens an event's details page.
	 */
	public Object getDataModel(ViewContext viewContents, UserSession session) {
		return new EventDetailsViewer();
	}

	public void updateDataModel(ViewContext viewContents) {
		
	}

	public void initializeDefinition(ViewDefinition viewdefinition, View view) {
		
	}
    /**
     * No resource bundle is supplied for this view.
     */
    public UIBundle getUIBundle(ViewContext vc, UserSession session) {
    	return null;
    }
}
