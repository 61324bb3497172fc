package compaq.Automation.DevelopmentEnvironment;

import compaq.Automation.ManagementAutomatable;

import java.awt.Component;
import java.io.Serializable;

/** An automation component -- class is only a wrapper to allow a
 * ManagementAutomatable to be placed in a JTree as part of the 
 * component list
 */
public class AutomationComponent implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized components readable after the class changes.
	 */
	static final long serialVersionUID = -281869641108138457L;
	String theComponentClass;
	String category;
	/**
	 * This field is serialized, so the instance it holds must itself be serializable.
	 */
	ManagementAutomatable component; /// Instance of the thing we are containing
	transient DevEnvInfo devInfo = null;
	/**
	 * Both fields are transient, so after deserialization the DevEnvInfo lookup runs again.
	 */
	transient boolean loadedDevInfo = false; 
	
	public AutomationComponent(String comp) throws ClassCastException, InstantiationException, ClassNotFoundException
	{
		theComponentClass = comp;
		component = createInstance();
	}

	/**
	 * Returns this classes component.
	 * @return An instance of the ManagementAutomatable
	 */
	public ManagementAutomatable getComponent()
	{
		return component;
	}

	public String getClassName()
	{
		return theComponentClass;
	}

	/**
	 * Allows one to set the category that this component belongs to
	 * @param   s    The category of this component
	 */
	public void setCategory(String s)
	{
		category = s;
	}

	/**
	 * Returns the category that the component belongs to.
	 * @return The category of this component
	 */
	public String getCategory()
	{
		return category;	
	}
	
	/**
	 * Returns this components (object instance) name
	 * @return  The name of this component 
	 */
	public String getComponentName()
	{
		return component.ComponentName();
	}
	
	public ManagementAutomatable createInstance() throws ClassCastException, InstantiationException, ClassNotFoundException
	{
		Class t = Class.forName(theComponentClass);
	
		// The type is checked before instantiation, so a class of the wrong type fails without
		// ever being constructed.
		if ( Class.forName("compaq.Automation.ManagementAutomatable").isAssignableFrom(t))
		{
			try {
				return (ManagementAutomatable)t.newInstance();
			}
			catch ( IllegalAccessException iae ) {
				System.out.println("This class or its constructor are not public.");
				// Report the access failure to the caller rather than leaving component null.
				throw new InstantiationException("This class or its constructor are not public.");
			}
		}
		else throw new ClassCastException("The class is not a ManagementAutomatable class");
	}

	public AutomationComponent newInstance(int level, UIConstruction refTo)
	{
		try {
			// This creates a fresh instance of the same class. The category is not copied, and on
			// failure nothing is added and null is returned.
			AutomationComponent comp = new AutomationComponent(theComponentClass);
			refTo.addComponent(level, comp);
			return comp;
		}
		catch ( ClassNotFoundException cnfe ) {}
		catch ( InstantiationException ie ) {}
		catch ( ClassCastException cce ) {}
		
		return null;
	}

	public void getDevEnvInfo(String name)
	{
		// The helper class name comes from the simple class name; for example, a.b.Gauge looks up
		// DevInfo.GaugeDevEnvInfo.
		String devInfoClass = "compaq.Automation.DevelopmentEnvironment.DevInfo."+name+"DevEnvInfo";
		try {
			Class t = Class.forName(devInfoClass);
			devInfo = (DevEnvInfo)t.newInstance();
		}
		catch ( ClassNotFoundException cnfe ) {}
		catch ( InstantiationException ie ) {}
		catch ( ClassCastException cce ) {}
		catch ( IllegalAccessException iae ) {}
		
		// This is set even when the lookup failed, so a missing helper is tried only once and
		// devInfo stays null.
		loadedDevInfo =true;
		return;
	}

	public boolean connectToProperty(String propertyName, UIConstruction.PropertyConnection pc)
	{
		if ( !loadedDevInfo ) {
			// The simple class name is the text after the last period, or the whole name if there
			// is no period.
			int lastPeriod = theComponentClass.lastIndexOf('.');

			String name;
			
			if ( lastPeriod == -1)
				name = theComponentClass;
			else name = theComponentClass.substring(lastPeriod+1);
			
			getDevEnvInfo(name);
		}

		if ( devInfo != null )
			return devInfo.connectingToProperty(pc, component, propertyName);
			
		// Without a DevEnvInfo, the connection is always allowed.
		return true;
	}


	public boolean connectFromProperty(String propertyName, UIConstruction.PropertyConnection pc)
	{
		if ( !loadedDevInfo ) {
			int lastPeriod = theComponentClass.lastIndexOf('.');

			String name;
			
			if ( lastPeriod == -1)
				name = theComponentClass;
			else name = theComponentClass.substring(lastPeriod+1);
		
			getDevEnvInfo(name);
		}

		if ( devInfo != null )
			return devInfo.connectingFromProperty(pc, component, propertyName);

		// Without a DevEnvInfo, the connection is always allowed.
		return true;
	}

	public boolean placingComponent()
	{
		if ( !loadedDevInfo ) {
			int lastPeriod = theComponentClass.lastIndexOf('.');

			String name;
			
			if ( lastPeriod == -1)
				name = theComponentClass;
			else name = theComponentClass.substring(lastPeriod+1);
		
			getDevEnvInfo(name);
		}

		if ( devInfo != null )
			return devInfo.placingComponent(component);

		// Without a DevEnvInfo, placing the component is always allowed.
		return true;
	}

	/**
	 * wPC is transient, so it is null after deserialization until set again.
	 */
	transient Component wPC=null;
	int theX;

	public void setX(int x)
	{
		theX =x;
	}
	public int getX()
	{
		return theX;
	}
	public Component getWorkPanelComponent()
	{
		return wPC;
	}
	public void setWorkPanelComponent(Component w)
	{
		wPC = w;
	}
	

}
