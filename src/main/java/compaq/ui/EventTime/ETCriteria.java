package compaq.ui.EventTime;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;

import java.util.Enumeration;
import java.util.Vector;

/** Holds the data associated with an event time criteria.
*	It builds the where conditions from the selected time ranges
* 	and sends the stored model to the display panel.
**/

public class ETCriteria extends CriteriaDataObject
{
  /** It returns the default string when this criteria is empty.
  */
  protected static String dfString = "Event date-time selection";
  /** The where conditions built from the selected ranges.
  */
  protected Vector whereVector = new Vector(1) ;
  /** The text returned by toString.
  */
  protected String toStringText = dfString;
  /** Just holds the object which we display in the selected area.
  */
  protected Vector selectedObjects = new Vector(1);
  /** The model last passed to addData.
	  */
  protected SRModel srmData;

/**
 *  Passes the stored model to the display panel when there are
 *  selected objects; otherwise it does nothing.
 */

  public void getData()
  {
     ETDisplay display = (ETDisplay)getHotDialog();
     if (display != null && !selectedObjects.isEmpty())
        display.setupDisplay(srmData);
  }


/**
 *  A string that is what is displayed in the selected pane with this object.
 */

  public String toString()
  {
    toStringText = dfString;
    if (!selectedObjects.isEmpty())
    {
      int count = selectedObjects.size();
      toStringText = new String();
      for (int i = 0; i < count; i++)
      {
        ScheduleRange sr = (ScheduleRange)selectedObjects.elementAt(i);
        toStringText = toStringText.concat(String.valueOf(sr.toString()));
        if (i < (count-1))
			  toStringText = toStringText.concat(String.valueOf("; "));
      }
    }
    return toStringText;
  }

  /**
   *  checks the selectedObjects vector to see if it is empty.
	 */

  public boolean isEmpty()
  {
    return selectedObjects.isEmpty();
  }

/**
 *  Clears all the selected objects.  Sets the string displayed to be the default.
 */

  public void reset()
  {
    selectedObjects = new Vector(1);
    toStringText = dfString;
  }

  /** this method always returns an empty vector.
	*/
  public Vector getFromTables()
  {
    return new Vector(1);
  }

 public Vector getSelectedColumnNames()
	 {
    Vector tempV = new Vector(1);
    tempV.addElement("notices.Generated");
    return tempV;
  }

/**
 * Creates a vector of where clauses based on the current selected objects.
 * @return Vector of where objects (SQLWhereObject) ready for the query engine
 *   to create a statement.
 */

  public Vector getWhereConditions()
  {
    int option = 0;
    whereVector = new Vector(1);
    Enumeration e = selectedObjects.elements();
    while (e.hasMoreElements())
    {
      ScheduleRange sr = (ScheduleRange)e.nextElement();
      option = sr.getSelectedDataMode();
      // 1 = range, 0 = newer than, otherwise older than
      if (option == 1)
      {
        whereVector.addElement(new SQLWhereObject("(notices.Generated>='".concat(String.valueOf(sr.getDBFromText())).concat(String.valueOf("'")).concat(String.valueOf(" AND notices.Generated<'")).concat(String.valueOf(sr.getDBToText())).concat(String.valueOf("')")), 0));
      }
      else if (option == 0)
        whereVector.addElement(new SQLWhereObject("(notices.Generated>'".concat(String.valueOf(sr.getDBInputText())).concat(String.valueOf("')")), 0));
      else
        whereVector.addElement(new SQLWhereObject("(notices.Generated<'".concat(String.valueOf(sr.getDBInputText())).concat(String.valueOf("')")), 0));
    }
    return whereVector;
  }

/**
 *  Used by the display class to add changes to the criteria.
 * @param   srm -- SRModel from the user interaction at the display.
 */

  public void addData(SRModel srm)
  {
		srmData = srm;
    selectedObjects = srm.getSRList();
  }
}
