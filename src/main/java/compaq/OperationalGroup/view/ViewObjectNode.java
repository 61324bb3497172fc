/*
 * Holds a display name and an optional view id, and returns both in trimmed form.
 */
package compaq.OperationalGroup.view;

import java.io.Serializable;

public class ViewObjectNode implements Serializable {
    String name = null;
    String viewId = null;
    
    public ViewObjectNode(String name)
    {
	this.name = name;
    }

    /**
     * Both arguments must be non-null, because each one is trimmed here.
     */
    public ViewObjectNode(String name, String id)
    {
	this.name = name;
	this.viewId = id;
	this.name = name.trim();
	viewId = viewId.trim();
    }
    
    public String getName()
    {
	return name;
    }
    
    /**
     * Returns the id trimmed, or null when the one-argument constructor was used.
     */
    public String getViewId()
    {
	if (viewId != null)
	    return viewId.trim();
	return null;
    }
    
    /**
     * The one-argument constructor stores the name untrimmed, so trimming is also done here.
     */
    public String toString()
    {
	return name.trim();
    }
}
