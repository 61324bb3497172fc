/*
 * Ordered list of SnmpDataItems that the fetcher fills by index and callers read back. Items are
 * found by position or by ASN. getFirstAll and getNextAll move every item's cursor together, so
 * the table reads like rows of a result.
 */
package compaq.protocol.snmp;

import java.util.Vector;

public class SnmpDataTable
{
	private Vector SnmpDataItemVector;
	
	// CONSTRUCTOR
	public SnmpDataTable () {
		SnmpDataItemVector = new Vector();
	}

	// number of data items in the table
	public int getNumSnmpDataItems() {
		return SnmpDataItemVector.size();
	}

	public String getSnmpDataItemAsn( int x ) {
		SnmpDataItem i = (SnmpDataItem) SnmpDataItemVector.elementAt( x );
		return i.getAsn();
	}

  public void addSnmpDataItem( String asn ) {
 		SnmpDataItem i = new SnmpDataItem( asn ); 
 		SnmpDataItemVector.addElement( i );
 	}
 	public void addSnmpDataItem( String asn, int type ) {
 		SnmpDataItem i = new SnmpDataItem( asn ); 
 		i.setRequestType( type );
 		SnmpDataItemVector.addElement( i );
 	}
 	public SnmpDataItem itemByIndex( int x ) {
 		return (SnmpDataItem) SnmpDataItemVector.elementAt( x );
	}
	
	public SnmpDataItem itemByAsn( String asn ) {
		SnmpDataItem t = new SnmpDataItem( asn );
		// indexOf finds the first item whose ASN equals asn. If none matches it returns -1, and
		// elementAt then throws ArrayIndexOutOfBoundsException.
		int pos = SnmpDataItemVector.indexOf( t );
		return (SnmpDataItem) SnmpDataItemVector.elementAt( pos );
	}
	
	/**
	 * Same ASN lookup as itemByAsn, with the same behavior when nothing matches.
	 */
	public SnmpDataItem itemByName( String asn ) {
		SnmpDataItem t = new SnmpDataItem( asn );
		int pos = SnmpDataItemVector.indexOf( t );
		return (SnmpDataItem) SnmpDataItemVector.elementAt( pos );
	}
	
	public boolean getNextAll() {
		boolean next = true;
		for( int x=0; x<SnmpDataItemVector.size(); x++ ) {
			SnmpDataItem i = (SnmpDataItem) SnmpDataItemVector.elementAt( x );
      
      // Every item advances even after one runs out, and the result is false once any item has no
      // value at its new position.
      if ( i.getNext()== false) { 
        next= false;
      }
		}
    return next;
	}


	public boolean getFirstAll()
	{
		try {
			for( int x=0; x<SnmpDataItemVector.size(); x++ ) {
				SnmpDataItem i = (SnmpDataItem) SnmpDataItemVector.elementAt( x );
				i.getFirst();
			}
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
