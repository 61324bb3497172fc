/*
 * A criterion that matches all devices without narrowing them. It supplies no tables and no
 * columns, and returns its where-condition vector, which starts empty. getData and reset do
 * nothing.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;

import java.util.Vector;

public class allDeviceCriteria extends CriteriaDataObject
	{
	protected	transient int	statusResponseId= 0;
	protected Vector whereVector = new Vector(1);	//Vector, used to hold SQLWhereObjects
	protected Vector savedObjects = new Vector(1);


	// display string instead of this object
	public String toString()
		{
	  return ("");
		}
       
    public boolean isEmpty()
    	{
    	// Always false, even though no selection is ever stored here.
    	return false;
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
		return(whereVector); 
		}

	public void getData()
		{
		}

	public void reset()
		{
		}
	}
