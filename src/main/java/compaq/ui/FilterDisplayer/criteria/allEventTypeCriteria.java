/*
 * Holds a list of event types behind a fixed display label. It adds no tables, columns or where
 * conditions to a query and exposes the list only as an enumeration. getData does nothing, and
 * reset empties the list.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;

import java.util.Enumeration;
import java.util.Vector;

public class allEventTypeCriteria extends CriteriaDataObject
	{
	protected Vector eventTypes	= new Vector(20);
  private String toStringText = "All Event Types";
  
	// display string instead of this object
	public String toString()
		{
    return(toStringText);
		}

	public boolean isEmpty()
		{
		// Empty while no event types are held, even though toString still shows the fixed label.
		return(eventTypes.isEmpty());
		}
	
	public Vector getFromTables()
		{
		Vector v = new Vector(1); 
		return(v); 
		}
	

	public Vector getSelectedColumnNames()
		{
		Vector v = new Vector(1); 
		return(v); 
		}
	

	public Vector getWhereConditions()
		{
    Vector v = new Vector(1); 
		return(v); 
		}

	public Enumeration getEventTypeEnum()
		{
		return (eventTypes.elements());
		}
	
	public void getData()
		{
		}
		
		//clear out all of the events
		public void clearEvents()
			{
			// Replaces the vector instead of clearing it, so an enumeration taken earlier still
			// walks the old elements.
			eventTypes = new Vector(20);	
			}
		
	  public void reset()
       {
       clearEvents();
       }
	}
