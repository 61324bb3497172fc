/*
 * Defines a fixed, ordered set of device status constants. Each private constructor call takes the
 * next ordinal and appends the constant to a doubly linked list, so declaration order gives
 * UNKNOWN ord 0 through NOSTATUS ord 10 and size 11. elements, first, last, prev and next walk
 * that list. Each constant also carries a mutable global counter, a label read from a resource
 * bundle keyed by its ordinal, and a color taken from a shared StatusColorModel by ordinal.
 */
package compaq.Devices;

import compaq.ui.View.StatusColorModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;

/**  This class is a "strongly typed enumeration" of the possible statuses
     that a device can have.
*/
public final class DeviceStatusType implements Serializable {
	
	private String id;
	private String idStr;
	private int statusValue;
	public final int ord;
	private DeviceStatusType prev, next;
	int currentGlobalCount;
	
	/**
	 * These statics must stay above the constants: static initializers run in text order, and an
	 * initializer placed below would reset upperBound to 0 after the constants were built.
	 */
	private static int upperBound = 0;
	private static DeviceStatusType first = null, last = null;
	private static StatusColorModel theStatusColorModel = new StatusColorModel();
	
	public Color thisColor;
	                   		                    		

	private DeviceStatusType(String anID, int value) {
		id = anID; statusValue = value;
		// Example: MINOR is the fourth constant created, so it gets ord 3 and upperBound becomes
		// 4.
		ord = upperBound++;
		if(first == null)
		    first = this;
		if(last != null) {
		    prev = last;
		    last.next = this;
		}
		last = this;
		// The ordinal as text, such as "3" for MINOR, is the key getLabel uses in the bundle.
		idStr = new Integer(ord).toString();
	}

	public static final DeviceStatusType UNKNOWN = new DeviceStatusType("UNKNOWN", 100); 
	public static final DeviceStatusType NORMAL = new DeviceStatusType("NORMAL", 200); 	
	public static final DeviceStatusType WARNING = new DeviceStatusType("WARNING", 300); 
	public static final DeviceStatusType MINOR = new DeviceStatusType("MINOR", 400); 
	public static final DeviceStatusType MAJOR = new DeviceStatusType("MAJOR", 500); 
	public static final DeviceStatusType CRITICAL = new DeviceStatusType("CRITICAL", 600); 
	public static final DeviceStatusType UNMANAGED = new DeviceStatusType("UNMANAGED", 700); 
	public static final DeviceStatusType TESTING = new DeviceStatusType("TESTING", 800); 
	public static final DeviceStatusType RESTRICTED = new DeviceStatusType("RESTRICTED", 900); 
	public static final DeviceStatusType DISABLED = new DeviceStatusType("DISABLED", 1000);
	public static final DeviceStatusType NOSTATUS = new DeviceStatusType("NOSTATUS", 1100);
	
	/**
	 * Each call returns a new enumeration starting at UNKNOWN and following next links; call
	 * nextElement only while hasMoreElements is true.
	 */
	public static Enumeration elements() {
	    return new Enumeration() {
		private DeviceStatusType curr = DeviceStatusType.first;
		
		public boolean hasMoreElements() {
		    return(curr != null);
		}
		public Object nextElement() {
		    DeviceStatusType c = curr;
		    curr = curr.next();
		    return (c);
		}
	    };
	}
	
	public String toString() {
	    return id;
	}
	
	public static int size() {
	    return upperBound;
	}
	
	public static DeviceStatusType first() {
	    return first;
	}
	
	public static DeviceStatusType last() {
	    return last;
	}
	
	public DeviceStatusType prev() {
	    return prev;
	}
	    
	public DeviceStatusType next() {
	    return next;
	}
	
	/**
	 * Equality is by ordinal alone.
	 */
	public boolean equals(Object o) {
	    DeviceStatusType t = (DeviceStatusType) o;
	    if(t.ord == ord)
		return(true);
	    else
		return(false);
	}
		
	public int getGlobalCount() {
            return currentGlobalCount;
	}
        
	/**
	 * incCount and decCount lock on this constant, so concurrent changes to one status's count do
	 * not lose updates.
	 */
	public synchronized void incCount() {
	    currentGlobalCount++;
	}
	
	public synchronized void decCount() {
	    currentGlobalCount--;
	}
		
	// We look up in a resource bundle the label for the status
	// object, such as "Minor" for minor
	public String getLabel(UIBundle ui) {
		// Looks up the "label" entry under group "StatusStrings" using the ordinal string.
		return (ui.getString("StatusStrings", idStr, "label"));
	}
	
	public Color getColor() {
		// The color depends on the ordinal, not on the status name.
		return theStatusColorModel.getStatusColor(ord);
	}
	
	public void setCount (int c) {
	    currentGlobalCount = c;
	}
}
