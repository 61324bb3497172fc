package compaq.ui.View.TableView;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import compaq.datamodel.WbemViewModel;

import java.awt.Color;

/**
 * Base of the cell renderers of a MapleTable. WbemTableModel.getColumnModel creates them by the
 * class name stored with each column and hands them the view model; initViewModelWorks then loads
 * what the renderer needs from it (its bundle, a tool tip). The cell is a DottedCell, so it can
 * carry a status disc beside its text.
 */
public abstract class MapleDSCellRenderer extends DottedCell implements TableCellRenderer, WbemTableCellRenderer
{
	static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	private WbemViewModel viewModel = null;

	public MapleDSCellRenderer()
	{
		setOpaque(true);
		setBorder(noFocusBorder);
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
	 * Colours, font and focus border of the cell, as the table draws its cells.
	 */
	public void setDefaultAttributes(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setCellAttributes(this, table, table.getForeground(), isSelected, hasFocus);
	}

	/**
	 * A selected cell takes the table's selection colours, any other the table's background and
	 * the given text colour.
	 */
	static void setCellAttributes(JLabel cell, JTable table, Color foreground, boolean isSelected, boolean hasFocus)
	{
		if (isSelected)
		{
			cell.setForeground(table.getSelectionForeground());
			cell.setBackground(table.getSelectionBackground());
		}
		else
		{
			cell.setForeground(foreground);
			cell.setBackground(table.getBackground());
		}
		cell.setFont(table.getFont());
		if (hasFocus)
			cell.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		else
			cell.setBorder(noFocusBorder);
	}
}
