/*
 * Turns each id and extra-data value of the view tree into a node: "Root" becomes a plain string
 * node, extra data of 0 or more is taken as a creator's user id and yields that user's View, and
 * anything else is looked up as a ViewCategory.
 */
package compaq.OperationalGroup.view;

import compaq.Security.WbemUser;
import compaq.database.StringTreeElement;
import compaq.database.TreeElement;
import compaq.database.TreeInitializer;

public class ViewCategoryInitializer implements TreeInitializer
{
    public ViewCategoryInitializer()
    {
    }
    
    public boolean hasExtraData()
    {
		return true;
    }
    
    public Object getDefaultValue()
    {
		return new Integer(1);
    }
    
    public TreeElement createNode(Object nodeId, Object extraData)
    {
		String id = (String)nodeId;

		// special case the root node
		if (id.equals("Root"))
		    return new StringTreeElement(id);
	
		// special case views
		Integer data = (Integer)extraData;
		// Categories report -1 from getExtraData, so they skip this branch.
		if (data.intValue() >= 0)
		{
		    WbemUser vCreator = WbemUser.getUser(data.intValue());
		    return View.getView(id, vCreator);
		}
	
		// otherwise return a category
		return ViewCategory.getCategory(id);
    }
    
    /**
     * Ids are trimmed, so " Disks " and "Disks" give the same key.
     */
    public Object fixup(Object o)
    {
		String text = (String)o;
		return text.trim();
    }
    
    /**
     * Compares both ids in lower case, so "Root" equals "root".
     */
    public boolean equals(Object o1, Object o2)
    {
		String s1 = null;
		String s2 = null;

		if (o1 instanceof String)
    		s1 = ((String)o1).toLowerCase();
		if (o2 instanceof String)
    		s2 = ((String)o2).toLowerCase();
	
		if (s1.equals(s2))
    		return true;
		return false;
    }
    
    
}
