package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
* This is the base cmx node data class. It holds the resource 
* thresholds of a node and the date they were taken. Cmx's 
* extend this base class to implement instances specific to 
* the monitor its responsible for
* 
* 
*/

public class CmxNodeData implements Serializable {

	/** reslist is a vector of the resource thresholds
	 *
	 */
	private Vector reslist;
	private GregorianCalendar date;

	/**
	 * Constructor
	 */
	public CmxNodeData() {
		super();
		// Defaults to the creation time, so getDate() has a value before any thresholds are set.
		date = new GregorianCalendar();
	}

	public void setResThresholds(Vector pList, GregorianCalendar cal_) {
        if (cal_==null)
            throw new InvalidParameterException("date is null");
		// The caller's list reference is kept as is, and it may be null.
		reslist = pList;
		date = cal_;
	}



	public ThresholdData getThresholdsFor(String resName) {
        if (resName==null)
            throw new InvalidParameterException("resName is null");
		if(reslist == null)
			return null;
		// Locking the list keeps the indexOf and elementAt calls together against other holders of
		// the same lock.
		synchronized (reslist)
		{
			// Vector.indexOf calls equals on the Res argument, so Res decides what counts as a
			// match. The element found is then cast to ThresholdData.
			int index = reslist.indexOf(new Res(resName));
			if(index != -1)
				return (ThresholdData)reslist.elementAt(index);
			else return null;
		}
	}
	public GregorianCalendar getDate() {
		if(date == null)
			return new GregorianCalendar();
		return date;
	}
}
