/*
 * Dialog that holds one ListFilter panel in its center. setTreeData gives that panel the dialog's
 * criteria object first, then the tree to show, so that OK has a place to store the selection.
 */
package compaq.ui.ListFilter;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.HotDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

public class LFDisplay extends HotDialog
{
	ListFilter lf = null;

	public LFDisplay(Frame f)
	{
		super(f);
		getContentPane().setLayout(new BorderLayout());
		lf = new ListFilter(this);
		getContentPane().add(lf,"Center");
		setSize(350,400);
	}

	public void setTreeData(DefaultMutableTreeNode tn, Vector tcv)
	{
		lf.setCriteriaObject(getCriteriaDataObject());
		lf.setTreeData(tn,tcv);
	}

	public void closeCancel()
	{

	}
	
}
