/*
 * Holds one DcResponse per requested OID for a single device, with the subscription id and the
 * caller's context id naming the request it answers. Dc.MakeReplyObject creates it with the device
 * address and adds responses in parse order, and Dc.subscribe then sets both ids. clone copies the
 * response vector and clones each DcResponse in it, so changes to the copy's responses do not
 * reach the original.
 */
package compaq.clustermonitor.datacollector;

import java.security.InvalidParameterException;
import java.util.Vector;

/**
 *
 * This class ise used as data collector reply 
 * for each data request it holds a responseVector
 * which contains DcResponse objects
 */

public class DcReply
	implements Cloneable {

	/* Instance Variables
	**************************************************************************/
	

	private int subscribeId;

	private String contextId;

	/** This is IP address of the device */
	private String deviceAddress;

	private Vector responseVector;
	

	/* Public methods
	**************************************************************************/

	/**
	 *
	 *  CONSTRUCTOR
	 *
	 */

	public DcReply(int subId,String ctxtId,String deviceAddress) {
		this.subscribeId = subId;
		this.contextId = ctxtId;
		this.deviceAddress = deviceAddress;
		responseVector = new Vector();
	}

	/**
	 *
	 *  CONSTRUCTOR
	 *
	 */

	public DcReply(String deviceAddress) {
		// Leaves subscribeId at 0 and contextId null. Ids from Dc.getNewSubscriptionId start at 1,
		// so 0 marks a reply never tied to a subscription, as in SynchGetData.
		this(0,null,deviceAddress);
	}

	/**
	 * overriding implementation
	 */

	public Object clone() {
		DcReply o=null;

		try {
			o=(DcReply) super.clone();
		} catch  (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		if (deviceAddress!=null)
			o.deviceAddress=new String(deviceAddress);
		if (contextId!=null)
			o.contextId=new String(contextId);
		// Vector.clone copies only the references, so the loop swaps in a DcResponse clone for
		// each element; without it both replies would share responses.
		o.responseVector=(Vector) responseVector.clone();

		for (int i=0;i<responseVector.size();i++) {
			o.responseVector.setElementAt(((DcResponse)responseVector.elementAt(i)).clone(),i);
		}

		return o;	
	}

	public void addResponse(DcResponse resp) {
		responseVector.addElement(resp);
	}

	public int getNumResponses() {
		return responseVector.size();
	}

	public DcResponse getResponseAt(int index) {
		return (DcResponse) responseVector.elementAt(index);
	}

	public DcResponse getResponseWithId(String id) throws InvalidParameterException {
		int len  =responseVector.size();

		for(int i=0; i<len; i++) {
			DcResponse resp = getResponseAt(i);

			// Compares against the text between [ ] after an oid; oids given without an index hold
			// "-1", so an id of "-1" returns the first such response.
			if(resp.getUserIndex().equals(id)) {
				return resp;
			}
		}
		// A missing id raises this unchecked exception rather than returning null.
		throw new InvalidParameterException(id+"not present");
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("subscribeId = "+subscribeId+"\nDeviceAddress = "+
			deviceAddress+"\ncontextId = "+contextId+"\n");

		for(int i=0; i< responseVector.size(); i++) {
			DcResponse resp = (DcResponse)responseVector.elementAt(i);
			buff.append("\nResponse Index = "+i+"\n"+resp.toString());
		}
		return buff.toString();
	}

	public String getContextId() {
		return contextId;
	}

	/**
	 *
	 *  sets the context id
	 * 
	 */

	public void setContextId(String id) {
		contextId=id;
	}

	/**
	 *
	 *  sets the subscription id
	 * 
	 */

	public void setSubscribeId(int id) {
		subscribeId=id;
	}

	/**
	 *
	 *  sets the device address
	 * 
	 */

	public void setDeviceAddress(String address) {
		deviceAddress=address;
	}

	/**
	 *
	 *  get the device address
	 * 
	 */

	public String getDeviceAddress() {
		return deviceAddress;
	}

	protected void finalize() throws Throwable {
		responseVector=null;
		super.finalize();
	}

}// end of the class
