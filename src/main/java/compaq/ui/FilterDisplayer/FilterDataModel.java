/*
 * Pairs a UIBundle with a DefaultTreeModel so both travel as one value; it keeps the references it
 * is given and each can be swapped through its setter.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.tree.DefaultTreeModel;

import compaq.ui.internationalization.resourcebundles.UIBundle;

public class FilterDataModel
{
	UIBundle bundle;
	DefaultTreeModel dataModel;

	public FilterDataModel(UIBundle b, DefaultTreeModel model)
	{
		bundle = b;
		dataModel = model;
	}
	public void setBundle(UIBundle b)
	{
		bundle = b;
	}
	public void setDataModel(DefaultTreeModel model)
	{
		dataModel = model;
	}
	public DefaultTreeModel getDataModel()
	{
		return dataModel;
	}
	public UIBundle getBundle()
	{
		return bundle;
	}
}
