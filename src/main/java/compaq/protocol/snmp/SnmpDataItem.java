/*
 * Holds one OID, its request type and the values fetched for it, plus a cursor for reading them
 * one at a time. getFirst resets the cursor, getNext advances it, and getValue and getRawValue
 * read the value under it.
 */
package compaq.protocol.snmp;

import java.util.Vector;

public class SnmpDataItem
{
	private String AsnNumber;
	private Vector SnmpValuesVector;
	private int currentIndex;
	
	private int requestType;
		
	/**
	 * True when the cursor is past the last value, which includes the case where nothing was
	 * fetched.
	 */
	public boolean isError() {
		if ( currentIndex >= SnmpValuesVector.size() )
			return true;
		else	
			return false;
	}
	
	public SnmpDataItem( String asn ) {
		AsnNumber = asn;
		SnmpValuesVector = new Vector();
		
		requestType = SnmpDataFetcher.SNMP_GET_REQUEST;
		
		getFirst();
	}

  public void setRequestType( int x ) {
    requestType = x;
  }
	
  public int getRequestType() {
    return requestType;
  }
  	
	public String getAsn() {
		return AsnNumber;
	}

	public void addSnmpValue( SnmpDataValue v ) {
		SnmpValuesVector.addElement( v );
	}

	public String getValue() {
		try {
			SnmpDataValue s = (SnmpDataValue) SnmpValuesVector.elementAt( currentIndex );
			return s.getValue();
		} catch (ArrayIndexOutOfBoundsException e) {
			// Vector.elementAt throws for an index past the end, so a missing value reads as "".
			return "";
		}

	}

	public String getRawValue()
	{
		try {
			SnmpDataValue s = (SnmpDataValue) SnmpValuesVector.elementAt( currentIndex );
			return s.getRawValue();
		} catch (ArrayIndexOutOfBoundsException e) {
			return "";
		}
	}

	public void getFirst()
	{
		currentIndex=0;
	}


	public boolean getNext()
	{
		currentIndex++;
		// With three values, getNext starting from index 0 returns true, true, then false.
		if ( currentIndex >= SnmpValuesVector.size() )
			return false;
		else
			return true;
	}

	// items are equal when their ASNs match
	public boolean equals( Object obj ) {
		// Only the ASN is compared, and SnmpDataTable's indexOf lookups rely on this. An argument
		// that is not an item throws ClassCastException.
		SnmpDataItem s = (SnmpDataItem) obj;
		if( s.getAsn().equals( getAsn() ) ) {
			return true;
		}
		else {
			return false;
		}
	}
}
