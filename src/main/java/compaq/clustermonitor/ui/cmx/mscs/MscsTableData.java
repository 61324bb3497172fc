package compaq.clustermonitor.ui.cmx.mscs;

import javax.swing.table.AbstractTableModel;

/**
 * The cells of one table of the MSCS viewer (cluster, nodes, networks or resources) with the
 * colour of each row: "blue", "green", "yellow", "orange" or "red", after the condition of the
 * object the row shows. The cells are read-only.
 */
public class MscsTableData extends AbstractTableModel
{
	private int rows;
	private int cols;
	private String[][] cells;
	private String[] rowColor;

	/**
	 * @param rows the number of rows of cells to show
	 * @param cols the number of columns of cells to show; cells may hold more
	 * @param cells the cell texts, [row][column]
	 * @param rowColor the colour of each row
	 */
	public MscsTableData(int rows, int cols, String[][] cells, String[] rowColor)
	{
		this.rows = rows;
		this.cols = cols;
		this.cells = cells;
		this.rowColor = rowColor;
	}

	public int getRowCount()
	{
		return rows;
	}

	public int getColumnCount()
	{
		return cols;
	}

	public Object getValueAt(int row, int col)
	{
		return cells[row][col];
	}

	/**
	 * @return the colour name of the row
	 */
	public String getRowColor(int row)
	{
		return rowColor[row];
	}
}
