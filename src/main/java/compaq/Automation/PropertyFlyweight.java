/*
 * Holds a class name, property name and numeric id for a JavaBeans property, and finds that
 * property's getter and setter by introspection so callers can invoke them reflectively on any
 * instance. The Method fields are transient, so after deserialization they stay null until
 * computeMethods runs again. Until then read and write throw IllegalAccessException.
 */
package compaq.Automation;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Contains the generic information associated with a property.
 */

public class PropertyFlyweight implements Serializable
{
	String className;		/// Used to locate the read/write methods
	String propertyName;
	transient Method readMethod=null;
	transient Method writeMethod=null;
	/**
	 * Identity of the property within PropertyStore. It is also the value returned by hashCode.
	 */
	int Id;

	public PropertyFlyweight() {
		try {
		if (  className != null && propertyName != null)
			computeMethods();
		}
		catch ( ClassNotFoundException cnfe ) {}  /// If the class and property weren't intialized
	}

	public PropertyFlyweight(String className, String propertyName, int Id) throws ClassNotFoundException
	{
		this.className = className;
		this.propertyName = propertyName;
		this.Id = Id;
		computeMethods();
	}		

	public String getClassName()
	{
		return className;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public int getId()
	{
		return Id;
	}
	public int hashCode()
	{
		return Id;
	}

	public Method getReadMethod()
	{
		return readMethod;
	}

	public Method getWriteMethod()
	{
		return writeMethod;
	}
	
	public Object read(Object base, Object[] params) throws InvocationTargetException, IllegalArgumentException, IllegalAccessException
	{
		// A property with only a setter resolves writeMethod alone, so reading it fails here
		// rather than with a NullPointerException.
		if ( readMethod == null ) throw new IllegalAccessException();
		
		return readMethod.invoke(base, params);
	}

	
	public Object write(Object base, Object[] params) throws InvocationTargetException, IllegalArgumentException, IllegalAccessException
	{
		if ( writeMethod == null ) throw new IllegalAccessException();
		
		return writeMethod.invoke(base, params);
	}

	public void computeMethods() throws ClassNotFoundException
	{
		// Because either method being set stops the lookup, a repeat call after deserialization or
		// from PropertyStore costs nothing once the lookup has succeeded.
		if ( readMethod != null || writeMethod != null ) return;  // only compute if they haven't been computed

		try {
			Class ourClass = Class.forName(className);
			BeanInfo bi = Introspector.getBeanInfo(ourClass);
			PropertyDescriptor[] properties = bi.getPropertyDescriptors();
	
			for (int i=0; i<properties.length; i++)
			{
				PropertyDescriptor p = properties[i];
				if ( p.getName().equals(propertyName)) {
					// Plain accessors are tried first. The indexed getter or setter is used only
					// when the plain one is null, for example an indexed property that has no
					// array-wide getter.
					readMethod = p.getReadMethod();
					// check for indexed properties here.
					if (readMethod == null &&
						p instanceof IndexedPropertyDescriptor) {
						IndexedPropertyDescriptor ip = 
							(IndexedPropertyDescriptor)p;
						readMethod = ip.getIndexedReadMethod();
					}
	
					writeMethod = p.getWriteMethod();
	
					
					// check for indexed properties here.
					if (writeMethod == null &&
						p instanceof IndexedPropertyDescriptor) {
						IndexedPropertyDescriptor ip = 
							(IndexedPropertyDescriptor)p;
						writeMethod = ip.getIndexedWriteMethod();
					}
					break;
				}
			}
		}
		catch ( ClassNotFoundException cnfe ) {}
		catch ( IntrospectionException ie ) {}

		// Every failure comes out as ClassNotFoundException: an unknown class, an introspection
		// error, or a property name that matches no descriptor. A property named "value" with only
		// setValue gets writeMethod set and readMethod null, and no exception is thrown.
		if (readMethod == null && writeMethod == null) throw new ClassNotFoundException();
	}

	/**
	 * @returns A string representation of this property 
	 */
	public String toString()
	{
		return new String("Property:"+className+":"+propertyName);
	}

}
