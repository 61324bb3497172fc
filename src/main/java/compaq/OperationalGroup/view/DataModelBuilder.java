/*
 * Maps viewer class names to the builder objects that supply their data models. A static block
 * fills one shared table with an instance per known viewer when the class loads, and callers fetch
 * a builder by viewer name. Each subclass implements the four abstract hooks for producing,
 * updating, defining and localizing a viewer's model.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Hashtable;

public abstract class DataModelBuilder {
	static Hashtable dataModelBuilders        = new Hashtable(3);
	static {
		addModelBuilder("compaq.ui.View.TableView.MapleTable", new TableModelBuilder());
		addModelBuilder("compaq.ui.View.StatusColorModelViewer", new StatusColorModelBuilder());
		addModelBuilder("compaq.ui.View.TableView.DeviceDetailsViewer", new DeviceViewerBuilder());
		addModelBuilder("compaq.ui.View.TableView.EventDetailsViewer", new EventViewerBuilder());
		addModelBuilder("compaq.ui.View.ClearEventsViewer", new ClearEventsBuilder());
		addModelBuilder("compaq.ui.View.DeleteDevicesViewer", new DeleteDevicesBuilder());
	}
	

	public abstract Object getDataModel(ViewContext viewContents, UserSession session);
	public abstract void updateDataModel(ViewContext viewContents);
	public abstract void initializeDefinition(ViewDefinition viewdefinition, View view);
	public abstract UIBundle getUIBundle(ViewContext vc, UserSession session);
    
	static public void addModelBuilder(String name, DataModelBuilder builder) {
		// Registering a name that is already present replaces the earlier builder; Hashtable
		// rejects a null name or builder.
		dataModelBuilders.put(name, builder);
	}
    
	static public DataModelBuilder getModelBuilder(String name) {
		// Gives null for a name that was never registered.
		return (DataModelBuilder)dataModelBuilders.get(name);
	}

}
