/*
 * Sorts the children of a tree node, and of every node below it, in ascending order of their
 * upper-cased toString values. sort recurses into each child first, then copies the child list
 * into a Vector and hands it to a quick sort whose partition step moves nodes in the parent and in
 * the Vector together, so both keep the same order.
 */
package compaq.ui.Utility;

import javax.swing.tree.DefaultMutableTreeNode;

import java.util.Enumeration;
import java.util.Vector;

/** This class sorts the children of a tree node, recursively, by their upper-cased
string value.  It runs a quick sort on a Vector of the children and reorders the
nodes in the parent node as it swaps them.<p>
*/
public class TreeSorter
{
	/**
	 * Pivot index that qPartition leaves behind and qSort reads right after each partition call.
	 */
	int middle;

	public TreeSorter()
	{
	}
  
	public DefaultMutableTreeNode sort(DefaultMutableTreeNode node)
	{
		Enumeration childrenEnum = node.children();
		while(childrenEnum.hasMoreElements())
		{
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)childrenEnum.nextElement();
			tempNode = sort(tempNode);
		}

		// A fresh enumeration is taken because the first one was used up by the recursive pass.
		childrenEnum = node.children();

		Vector childrenVector = new Vector(100);
		
		while(childrenEnum.hasMoreElements())
		{
			childrenVector.addElement(childrenEnum.nextElement());
		}

		sortVectorOfDMTNodes(node,childrenVector);
		
		return node;

	}

	public void sortVectorOfDMTNodes(DefaultMutableTreeNode parentNode, Vector v)
	{
		int n = v.size();
		// Zero or one child is already in order.
		if (n>1)
		{
		  middle = n / 2;
		  qSort(parentNode, v, 0, n - 1);
		}
	}

	private void qSort(DefaultMutableTreeNode parentNode, Vector v, int first, int last)
	{
	  if (first<last)
	  {
		qPartition(parentNode, v, first, last);
		qSort(parentNode, v, first, middle - 1);  
		qSort(parentNode, v, middle + 1, last);  
	  }  
	}

	private void qPartition(DefaultMutableTreeNode parentNode, Vector v, int left, int right)
	{
	  int result;
	  DefaultMutableTreeNode pivot = (DefaultMutableTreeNode)v.elementAt(left);
	  int L = left;
	  int R = right;

	  while (L < R)
	  {
		// L moves right past names not above the pivot, stopping at right; R then moves left past
		// names above it.
		while (((result=((DefaultMutableTreeNode)v.elementAt(L)).toString().toUpperCase().compareTo(pivot.toString().toUpperCase()))<=0) && (L < right))
		{
			L++;
		}
		while (((result=((DefaultMutableTreeNode)v.elementAt(R)).toString().toUpperCase().compareTo(pivot.toString().toUpperCase()))>0) && (R >= left))
		{
			R--;
		}
		if (L < R)
		{
			DefaultMutableTreeNode tempNodeLeft = (DefaultMutableTreeNode)v.elementAt(L);
			DefaultMutableTreeNode tempNodeRight = (DefaultMutableTreeNode)v.elementAt(R);
			
			// Swap the two nodes in the tree and in the Vector; each insert followed by a remove
			// replaces one slot.
			parentNode.insert(tempNodeRight,L);
			parentNode.insert(tempNodeLeft,R);

			v.insertElementAt(tempNodeRight,L);
			v.removeElementAt(L+1);
			v.insertElementAt(tempNodeLeft, R);
			v.removeElementAt(R+1);
		}
	  }

	  // R is the pivot's final slot: children b, A, c give pivot b, L stops at c (2), R at A (1),
	  // and swapping slots 0 and 1 yields A, b, c.
	  middle = R;

	  DefaultMutableTreeNode tempNodeLeft = (DefaultMutableTreeNode)v.elementAt(left);
	  DefaultMutableTreeNode tempNodeMiddle = (DefaultMutableTreeNode)v.elementAt(middle);
	  
	  parentNode.insert(tempNodeMiddle,left);
	  parentNode.insert(tempNodeLeft,middle);
	  
	  v.insertElementAt(tempNodeMiddle,left);
	  v.removeElementAt(left+1);
	  v.insertElementAt(tempNodeLeft, middle);
	  v.removeElementAt(middle+1);

	}
}
