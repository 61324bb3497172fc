/*
 * Offers a fixed set of product types as a checkable tree and turns the chosen ones into where
 * conditions. getData builds the tree once from localized labels and hands it, with the saved
 * selection, to the DeviceByNameDisplayer dialog. setSavedObjects is where the selection becomes
 * both the display text and one "productType = index" condition per item. reset clears the
 * selection and conditions but keeps the tree.
 */
package compaq.ui.FilterDisplayer.criteria;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

public class productTypeCriteria extends ListCriteriaDataObject
	{
	protected	transient int	statusResponseId= 0;
  protected transient DeviceByNameDisplayer lfd = null;
  /**
   * Transient, so it is null after deserialization; getData treats null like true and rebuilds the
   * tree then.
   */
  transient Boolean firstTime = new Boolean(true);
  /**
   * Set to true once the dialog has been given the tree.
   * DeviceByNameDisplayer.openCriteriaDialogWindow reads it through getDoOnce to decide whether to
   * reload the tree.
   */
  transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;
   
	protected Vector whereVector = new Vector(1);	//Vector, used to hold SQLWhereObjects
	protected Vector savedObjects = new Vector(1);	//Vector, used to keep track of the selected product types
	protected String toStringText = new String("Status selection");
    
  
  public DefaultMutableTreeNode getRoot()
        {
        return(rootNode);
        }

  // display string instead of this object
	public String toString()
		{
        return(toStringText);
		}
	
	public void setToString(String text)
		{
    toStringText = text;
		}
        
    public boolean isEmpty()
    	{
    	return (savedObjects.isEmpty());
    	}
	
	public Vector getFromTables()
		{
		Vector tempV = new Vector(1);
		return(tempV);
		}
	
	public Vector getSelectedColumnNames()
		{
		Vector tempV = new Vector(1);
		return(tempV);
		}
	
	public Vector getWhereConditions()
		{
		// Returns the conditions last built by setSavedObjects; it stays empty until that is
		// called.
		return(whereVector); 
		}
	
	/**
	 * Every element must be an indexedCheckDataObject, or the cast throws. For example, items
	 * labelled A (index 0) and B (index 5) give the text "A, B" and the conditions "productType =
	 * 0" and "productType = 5". An empty vector gives empty text and no conditions. The passed
	 * vector itself is kept, not a copy.
	 */
	public void setSavedObjects(Vector savedObjs)
		{
			String selText = "";
			whereVector = new Vector(1);
			for (int x=0; x<savedObjs.size(); x++)
				{
        indexedCheckDataObject item = (indexedCheckDataObject)savedObjs.elementAt(x);
				
        selText += item.toString();

        // Adds the separator only between items, never after the last one.
        if (x<savedObjs.size()-1)
        	{
					selText += ", ";
        	}
                
				//build the condition from the item's product type index
				String iText = "productType = " + item.getIndex();
                
				//make a where condition
                SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
                		
								//add the condition into the where Vector
                whereVector.addElement(whereCondition);
				}

			setToString(selText);
			savedObjects = savedObjs;
		}
	
	public Vector getSavedObjects()
		{

			return(savedObjects);
		}

	public void getData()
		{
   	setGottenData(true);

		// The tree is built only on the first call, or after deserialization. Later calls reuse
		// rootNode and only push it to the dialog again.
		if ((firstTime==null) || (firstTime.booleanValue()==true))
    	{
			firstTime = new Boolean(false);
			String label;
 			UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", 
																		"FilterStr.ProductType_en");
      // Children are appended in call order, so the tree lists the types as 0, 1, 2, 5, 8, 9, 10,
      // 6, 7, not in numeric order.
      DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
     	rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
			rootNode.setUserObject("root");
      label = uiBun.getString("FilterStr.ProductType","0","label");
      // If the bundle has no label for a type, that type is left out of the tree.
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(0, label)), rootNode, rootNode.getChildCount());
        }

      label = uiBun.getString("FilterStr.ProductType","1","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(1, label)), rootNode, rootNode.getChildCount());
        }
      
    	label = uiBun.getString("FilterStr.ProductType","2","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(2, label)), rootNode, rootNode.getChildCount());
        }

    	label = uiBun.getString("FilterStr.ProductType","5","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(5, label)), rootNode, rootNode.getChildCount());
        }

    	label = uiBun.getString("FilterStr.ProductType","8","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(8, label)), rootNode, rootNode.getChildCount());
        }

    	label = uiBun.getString("FilterStr.ProductType","9","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(9, label)), rootNode, rootNode.getChildCount());
        }

    	label = uiBun.getString("FilterStr.ProductType","10","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(10, label)), rootNode, rootNode.getChildCount());
        }
      
      label = uiBun.getString("FilterStr.ProductType","6","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(6, label)), rootNode, rootNode.getChildCount());
        }

    	label = uiBun.getString("FilterStr.ProductType","7","label");
      if (label != null)
        {
        treeModel.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(7, label)), rootNode, rootNode.getChildCount());
        }
      
      }

		// Runs on every call. With no dialog, the tree is not shown and doOnce keeps its old
		// value.
		lfd = (DeviceByNameDisplayer)getHotDialog();
    if (lfd != null)
			{
			lfd.initializeTree(rootNode, getSavedObjects());
      doOnce = new Boolean(true);
			}
		}
	

	public void reset()
		{
		// The selection and its where conditions are cleared. firstTime is left alone, so getData
		// won't rebuild the tree.
		savedObjects = new Vector(10);
		// toStringText is not reset, so toString keeps showing the last selection text until
		// setSavedObjects is called again.
		whereVector = new Vector(1);
		}
        

   public Boolean getDoOnce()
       {
       return(doOnce);
       }
	}
