package compaq.Devices;

/**
 *  A Class which defines a specific device status for an implementation
 *  Sources and types of device status are defined on a per-implementation
 *  basis.  Each device status instance, consists of both the type and
 *  source.  Device status are used to define the possible icons associated
 *  with a device type.  The more than one status is defined for a device,
 *  an order of precedence IS NOT implied nor should be made.
 */
public class DeviceStatus {

    DeviceStatusType statType;
    DeviceStatusSource statSource;

    /**
     *  A Constructor
     * @param s the source of the device status type
     * @param t the type (or value) of the status
     */
    public DeviceStatus( DeviceStatusSource s, DeviceStatusType t) {
	statSource=s;
	statType=t;
    }

    /**
     * A Constructor
     * @param s the source of the device status
     */
    public DeviceStatus( DeviceStatusSource s) {
	// The status type stays null until setStatus is called, and toString throws
	// NullPointerException until then.
	statSource=s;
    }


    /**
     *  A facility for determining the Status type name.
     * @return a String containing the name
     */
    public String getName(){
	return statSource.getName();
    }


    /**
     *  sets a specific value for the device status
     * @param type
     * @return true if the status changed
     */
    public boolean setStatus(DeviceStatusType type){
        boolean changed = false;

	// type must be non-null. Change is judged by DeviceStatusType.equals, so the first call after
	// the one-argument constructor always reports a change. The new type is stored either way.
	if ( ! type.equals(statType)){
            changed = true;
        }

	statType=type;

        return changed;
    }

    /**
     *  Retrieves a specific value for the device status
     * @return a DeviceStatusType representative of the current status
     */
    public DeviceStatusType getStatus(){
	return statType;
    }

    public DeviceStatusSource getStatusSource(){
	return statSource;
    }

    /**
     *  determines if two DeviceStatus are the same
     */
    public boolean equals(Object o){

      // Only source names are compared, not status types. A non-DeviceStatus argument throws
      // ClassCastException, and null throws NullPointerException.
      DeviceStatus ds = (DeviceStatus) o;

      if (ds.getName().equals(getName())){
        return true;
      }
      return false;
    }

    /**
     *  creates a valid String representation of status
     */
    public String toString(){
      // The format is the source name, a colon, then the type's ord. A source named "X" with ord 2
      // gives "X:2".
      return new String(statSource.getName() + ":" + statType.ord);
    }

}
