package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;

/**
 * A table cell renderer that needs the view model, for example for its resource bundle.
 * WbemTableModel.getColumnModel hands it the model when it creates the renderer.
 */
public interface WbemTableCellRenderer
{
	public void setViewModel(WbemViewModel viewModel);
}
