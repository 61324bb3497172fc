/*
 * One fetched value, kept as a string. When it is flagged binary, getValue decodes it as hex
 * pairs, while getRawValue and asString return it unchanged.
 */
package compaq.protocol.snmp;

public class SnmpDataValue
{
	private String value;
	private String index;
	private boolean isBinary;

	// public member functions
	public SnmpDataValue( String val, String ind ) {
		value = val;
		index = ind;
		isBinary= false;
	}

	public String getValue() {
  	if( isBinary ) { 
			String val = null;
			String str ="";

			try {
				byte[] Bytes = value.getBytes();
				byte[] decoded= new byte[ Bytes.length/2 ];

				// value holds two hex digits per byte
				for( int x= 0; x < value.length()/2; x++) {
					val= value.substring( x*2, x*2+2 );
					int nValue =  Integer.parseInt( val, 16 );
					decoded[ x ] = (byte)nValue;
				}

				str = new String( decoded );
			}
			catch ( Exception e ) {
				// A pair that is not hex ends up here, and getValue then returns "".
				System.out.println("encoding problem " + e);
			}

			return str; 
		} 
		return value;	// string form
	}

	public String getRawValue() {
		return value;	// string form
	}

	public String asString() {
		return value;	// string form
	}

	public boolean getIsBinary() {
		return isBinary;
	}
	
	public void setIsBinary( boolean b ) {
		isBinary= b;
  }
 }
