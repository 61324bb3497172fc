package compaq.ui.ListFilter;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A label drawn like a tree node's: the tree's selection and text colours and its folder icons,
 * with its background marked while it is selected.
 */
public class MLabel extends DefaultTreeCellRenderer
{
	public MLabel()
	{
		super();
	}

	public MLabel(String text)
	{
		super();
		setText(text);
	}

	public MLabel(String text, boolean selected)
	{
		super();
		setMLabelContents(text, selected);
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setMLabelContents(String text, boolean selected)
	{
		setText(text);
		setSelected(selected);
	}
}
