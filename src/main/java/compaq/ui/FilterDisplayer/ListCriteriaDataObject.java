/*
 * Abstract serializable criteria object for list-based filters, requiring a tree root, a get and
 * set pair for the saved objects vector, and a Boolean from getDoOnce.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.tree.DefaultMutableTreeNode;

import java.io.Serializable;
import java.util.Vector;

public abstract class ListCriteriaDataObject extends CriteriaDataObject implements Serializable
{
	
	static final long serialVersionUID = 5751775304040614437L;
	
	public abstract DefaultMutableTreeNode getRoot();
	public abstract void setSavedObjects(Vector v);
	public abstract Vector getSavedObjects();
	public abstract Boolean getDoOnce();
}
