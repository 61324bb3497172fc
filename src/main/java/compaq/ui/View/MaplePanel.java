package compaq.ui.View;

import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.WbemPanel;

/**
 * Base of the viewers of a view. WbemViewModel.getDisplayPanel creates a viewer from its class
 * name with the public no-argument constructor and hands it its data model.
 */
public abstract class MaplePanel extends WbemPanel
{
	/**
	 * @param dataModel the data model of this viewer in the view model
	 * @param viewModel the view model holding all the models and viewers of the view
	 */
	public abstract void setDataModel(Object dataModel, WbemViewModel viewModel);
}
