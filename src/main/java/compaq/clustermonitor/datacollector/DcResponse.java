package compaq.clustermonitor.datacollector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * For each ASN OID asked in the original request one DcResponse object is
 * created. This stores the actual values (in the form of DcValue) and also
 * OID name, Request type and some other important information
 */

public class DcResponse
	implements Cloneable {

	
	/* Instance Variables
	**************************************************************************/
	
	/** OID requested */
	private String reqOid;

	/** request type */
	private String reqType;

	/** User assigned index */
	private String userIndex;

	/** Error code */
	private int error;

	/** This vector stores DcValue objects */
	private Vector valueVector;
	
	/* Public methods
	**************************************************************************/
	
	/**
	 * 
	 * Constructor 
	 * 
	 */
	public DcResponse(String reqAsnNumber, String reqType, String userIndex) {
		this.reqOid=reqAsnNumber;
		this.reqType=reqType;
		this.userIndex=userIndex;
		valueVector=new Vector();
	}

	/**
	 * This constructor leaves valueVector and userIndex null; of the accessors only getFirstValue
	 * checks for that.
	 */
	public DcResponse(String reqAsnNumber, String reqType) {
		this.reqOid=reqAsnNumber;
		this.reqType=reqType;
	}

	public void addValue(DcValue value) {
		valueVector.addElement(value);
	}

	/**
	 * Returns null when there is no vector, the vector is empty or the first element is null; any
	 * further values are ignored.
	 */
	public String getFirstValue() {
		if (valueVector == null) {
			return null;
		}
		if (valueVector.size() == 0) {
			return null;	
		}
		if (((DcValue)valueVector.elementAt(0)) == null) {
			return null;
		}
		
		return ((DcValue) valueVector.elementAt(0)).getValue();
	}

	public int getNumValues() {
		return valueVector.size();
	}

	public Enumeration getValues() {
		return valueVector.elements();
	}

	public String getOid() {
		return reqOid;
	}
 
	public String getReqType() {
		return reqType;
	}

	/**
	 * The error code is 0 until setError is called.
	 */
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error=error;
	}

	public String getUserIndex() {
		return userIndex;	
	}

	public String toString() {
		return "reqOid = "+reqOid+"\nreqType = "+reqType+"\nIndex = "+userIndex+
			"\nerror = "+error+"\n"+valueVector;
	}

	/**
	 *
	 * Deep copy: the value vector and each DcValue in it are cloned
	 * as well as the strings.
	 *
	 */

	public Object clone() {
		DcResponse o=null;

		try {
			o=(DcResponse) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		if (valueVector!=null) {
			o.valueVector=(Vector) valueVector.clone();

			for(int i=0;i<valueVector.size();i++) {
				o.valueVector.setElementAt(((DcValue)valueVector.elementAt(i)).clone(),i);
			}
		}

		if (o.reqOid!=null)
			o.reqOid=new String(reqOid);

		if (o.reqType!=null)
			o.reqType=new String(reqType);	

		if (o.userIndex!=null)
			o.userIndex=new String(userIndex);				

		return o;	
	}


	protected void finalize() throws Throwable {
		valueVector=null;
		super.finalize();
	}
	
} // end of the class
