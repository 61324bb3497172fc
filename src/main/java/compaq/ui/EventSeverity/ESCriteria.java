package compaq.ui.EventSeverity;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

/** Criteria that selects notices by their severity.
 */

public class ESCriteria extends ListCriteriaDataObject
{
  protected transient int statusResponseId = 0;

  protected transient DeviceByNameDisplayer lfd = null;
  transient Boolean firstTime = new Boolean(true);
  transient Boolean doOnce = new Boolean(false);
  transient DefaultMutableTreeNode rootNode;


  protected Vector whereVector = new Vector(1) ;
  protected Vector savedObjects = new Vector(1) ;
  protected String toStringText = new String("Event severity selection");

/**
 *  return the root node of the criteria tree object
 *  @return DefaultMutableTreeNode the root node of the criteria tree object
 */

  public DefaultMutableTreeNode getRoot()
  {
    return rootNode;
  }

/**
 *  On the first call builds the tree of severity entries from the cached
 *  severity strings, then hands the tree and the saved selections to the dialog.
 */

  public void getData()
  {
    this.setGottenData(true);
    if (firstTime == null ||  firstTime.booleanValue() == true)
    {
      firstTime = new Boolean(false);
      UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache","NoticeSeverityStrings_en");

      System.out.println("got the ui bundle");
      rootNode = new DefaultMutableTreeNode("root");

	for (int x = 0; x <= 5; x++)
	{
      		String s = uiBun.getString("NoticeSeverityStrings", ("".concat(String.valueOf(x))), "label");
      		if (s != null)
      		{
	  		DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new indexedCheckDataObject(x, s));
	  		rootNode.add(tempNode);
      		}
	}
	
	int y=100;
	String s = uiBun.getString("NoticeSeverityStrings", ("".concat(String.valueOf(y))), "label");
        if (s != null)
        {
                DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new indexedCheckDataObject(y, s));
                rootNode.add(tempNode);
        }
	
	doOnce = new Boolean(true);
    }
    lfd = (DeviceByNameDisplayer)getHotDialog();
    if(lfd != null) 
      lfd.initializeTree(rootNode,getSavedObjects());
  }


/**
 *  return a string representation of the object currently selected in the criteria.
 *  @return String the string representation of the criteria
 */

  public String toString()
  {
    return toStringText;
  }


 /** Set's the string so toString() will return it.
  */

  public void setToString(String text)
  {
     toStringText = text;
  }


/**
 *  return whether no objects are saved in the criteria.
 *  @return boolean true if the data is empty, otherwise false.
 */

  public boolean isEmpty()
  {
    return savedObjects.isEmpty();
  }

/**
 *  return the tables used by this criteria, which is always an empty vector.
 *  @return Vector of table names.
 */

  public Vector getFromTables()
  {
    return new Vector(1);
  }


  public Vector getSelectedColumnNames()
  {
    Vector tempV = new Vector(1);
    tempV.addElement("notices.NoticeSeverity");
    return tempV;
  }


  public Vector getWhereConditions()
  {
    return whereVector;
  }

 public void setSavedObjects(Vector savedObjs)
 {
     String selText = "";
     whereVector = new Vector(1);
     for (int x = 0; x < savedObjs.size(); x++)
     {
      indexedCheckDataObject o = (indexedCheckDataObject)savedObjs.elementAt(x);
      selText = selText.concat(String.valueOf(o.toString()));
      if ((x) < (savedObjs.size() - 1))
        selText = selText.concat(String.valueOf(", "));

      String iText = "notices.NoticeSeverity = ".concat(String.valueOf(o.getIndex()));
      SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
      whereVector.addElement(whereCondition);
     }
    setToString(selText);
    savedObjects = savedObjs;
  }


  public Vector getSavedObjects()
  {
    return savedObjects;
  }


  public void reset()
  {
     savedObjects = new Vector(1);
     whereVector = new Vector(1);
     toStringText = new String("Event severity selection");
  }

  public Boolean getDoOnce()
  {
	return doOnce;
  }


}
