package compaq.Automation;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class stores all the information that is needed to relate "this" property ID
 * to the actual property
 * 
 */
public class PropertyStore
{
	/**
	 * Keys are Integer Ids and values are PropertyFlyweights.
	 */
	Hashtable allProperties;			/// All the properties stored indexed by ID
	Hashtable propertiesByConstruction; /// Each entry (indexed by the construction name) contains a 
								///	hashtable of all the properties that have previously 
								/// been used in that construction
	int Id;

	public static PropertyStore properties; /// Static instance of this class

	/**
	 * Creates a new empty property store
	 */
	public PropertyStore()
	{
		// Each new store replaces the static instance, so the last one constructed is the one
		// reachable through properties.
		properties = this;
		allProperties = new Hashtable();
		propertiesByConstruction = new Hashtable();
		
		for (Enumeration props = allProperties.elements(); props.hasMoreElements(); )
		{
			PropertyFlyweight pf = (PropertyFlyweight) props.nextElement();
			try {
				pf.computeMethods();
			}
			catch ( ClassNotFoundException cnfe ) {} /// This shouldn't occur (they should have already 
												/// been calculate)
		}
	}

	/**
	 * Return a hashtable of (ID, PropertyFlyweights) for a given construction name
	 * @param constructionName The name of the construction we are looking for
	 * @returns Hashtable of properties
	 */ 
	public Hashtable getAllProperties(String constructionName)
	{
		Hashtable cList = (Hashtable)propertiesByConstruction.get(constructionName);
		// The empty table is not stored, so entries put into it are not registered with any
		// construction.
		if ( cList == null) return new Hashtable(1);

		return cList;
	}

	/**
	 * @returns A Hashtable of (ID, PropertyFlyweights) for ALL 
	 * properties (globally) 
	 */
	public Hashtable getAllProperties()
	{
		// This is the live table, so changes made by the caller affect the store.
		return allProperties;
	}

	/**
	 * @returns The Id 
	 */
	public int getId()
	{
		return Id;
	}

	/**
	 * @param IdVal The property ID we want to get the flyweight for
	 * @returns The property flyweight matching that ID
	 */
	public PropertyFlyweight getProperty(int IdVal)
	{
		PropertyFlyweight fly = (PropertyFlyweight) allProperties.get(new Integer(IdVal));
		
		return fly;
	}
	
	/**
	 * @param constructionName Name of the construction we are adding this to
	 * @param className Class containing the property
	 * @param property Name of the property
	 * @returns Returns a PropertyFlyweight 
	 */
	public PropertyFlyweight addProperty(String constructionName, String className, String property)
	{
		// The construction entry is created before the property is resolved. If the property fails
		// to resolve, the entry stays empty.
		Hashtable cList = (Hashtable)propertiesByConstruction.get(constructionName);
		if ( cList == null) {
			cList = new Hashtable();
			propertiesByConstruction.put(constructionName, cList);
		}

		try {
			/// This is non-optimal.  It requires a linear search through everything.

			for (Enumeration vals = allProperties.elements(); vals.hasMoreElements(); )
			{
				PropertyFlyweight pf = (PropertyFlyweight)vals.nextElement();
				// Properties are matched by class name and property name. An existing flyweight is
				// reused and also recorded under this construction.
				if (className.equals(pf.getClassName()) && property.equals(pf.getPropertyName())) 
				{
					cList.put(new Integer(pf.getId()), pf);
					return pf; // already exists 
				}
			}
	
			// id doesn't exist, so create it 
			PropertyFlyweight pfly = new PropertyFlyweight(className, property, Id);
			allProperties.put(new Integer(Id), pfly);
			cList.put(new Integer(Id), pfly);
			Id++;
			
			return pfly;
		}
		catch ( ClassNotFoundException cnfe ) {}
		return null;
	}
	
	/**
	 * This adds a set of properties to here (for use when loading from disk)
	 * 
	 * @param highId The maximum id
	 * @param more The properties 
	 */
	public void addProperties(int highId, Hashtable more)
	{
		// Id is only raised, never lowered. New ids start at highId, so highId must exceed every
		// loaded id. For example, loaded ids 0 to 4 with highId 5 give 5 as the next new id; with
		// highId 4, a new property would replace id 4.
		if (highId > Id) Id = highId;  // catch up to the highest loaded id
		
		for (Enumeration props = more.elements(); props.hasMoreElements(); )
		{
			PropertyFlyweight pf = (PropertyFlyweight) props.nextElement();
			int id = pf.getId();
			// Loaded flyweights go only into the global table, not into any construction, and a
			// duplicate id replaces the earlier entry.
			allProperties.put(new Integer(id), pf);
			try {
				// This restores the transient read and write methods lost in serialization.
				pf.computeMethods();
			}
			catch ( ClassNotFoundException cnfe ) {}  /// shouldn't happen .. it's serialized classes 
		}
	}
}
