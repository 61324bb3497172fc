package compaq.clustermonitor.ui.properties;

/**
 * Where property data failed its check: the row of the threshold and the field in it (1 the
 * warning, 2 the warning reset, 3 the critical reset). Column 0 means the data is valid.
 */
public class ErrorRowCol
{
	private int row;
	private int col;

	public ErrorRowCol(int row, int col)
	{
		this.row = row;
		this.col = col;
	}

	public int getRow()
	{
		return row;
	}

	public int getCol()
	{
		return col;
	}
}
