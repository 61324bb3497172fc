/*
 * Carries one table column's layout, its position, model column number, width, renderer name,
 * default-sort flag and visibility, as public fields set by the constructor and serializable.
 */
package compaq.datamodel;

import java.io.Serializable;

public final class TableColumnInfo implements Serializable
{
	public int columnOrder;
	public int columnNumber;
	public int columnSize;
	public String cellRenderer;
	public boolean isDefaultSort;
	public boolean isVisible;
	
	public TableColumnInfo
	(
		int colNumber,
		int colOrder,
		int size,
		String renderer,
		boolean sort,
		boolean visible
	)
	{
		columnNumber = colNumber;
		columnOrder = colOrder;
		columnSize = size;
		cellRenderer = renderer;
		isDefaultSort = sort;
		isVisible = visible;
	}
	
}
