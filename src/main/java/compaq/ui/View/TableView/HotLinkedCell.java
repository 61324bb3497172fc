package compaq.ui.View.TableView;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import compaq.datamodel.WbemViewModel;

import java.awt.Color;

/**
 * Base of the renderers whose cells are hot links: blue, underlined text. A double click on such
 * a cell opens the details page of its row (MapleTable). Otherwise like MapleDSCellRenderer.
 */
public abstract class HotLinkedCell extends HotDottedCell implements TableCellRenderer, WbemTableCellRenderer
{
	private WbemViewModel viewModel = null;

	public HotLinkedCell()
	{
		setOpaque(true);
		setBorder(MapleDSCellRenderer.noFocusBorder);
	}

	public void setViewModel(WbemViewModel viewModel)
	{
		this.viewModel = viewModel;
		initViewModelWorks();
	}

	public WbemViewModel getViewModel()
	{
		return viewModel;
	}

	/**
	 * Loads what the renderer needs from the view model. The model may be null.
	 */
	public abstract void initViewModelWorks();

	/**
	 * As MapleDSCellRenderer, but an unselected cell keeps the blue of a link.
	 */
	public void setDefaultAttributes(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		MapleDSCellRenderer.setCellAttributes(this, table, Color.blue, isSelected, hasFocus);
	}
}
