/*
 * Holds one SNMP variable as strings: the OID (asnNumber), its type code and its value, as filled
 * in by DcThread's parser. clone gives a copy whose non-null string fields are new String objects,
 * so the copy shares no field references with the original. The one-argument constructor leaves
 * type and value null, and toString prints the three fields on separate lines.
 */
package compaq.clustermonitor.datacollector;

public class DcValue implements Cloneable
{
	private String asnNumber ;
	private String asnType ;
	private String value;
	
	public DcValue(String asnNumber, String asnType, String value)
	{
		this.asnNumber = asnNumber;
		this.asnType = asnType;
		this.value = value;
	}
	
	public DcValue(String asnNumber)
	{
		this.asnNumber = asnNumber;		
	}
	 
	public Object clone()
	{
		DcValue o = null;
		try
			{
			o = (DcValue)super.clone();
			}
		catch(CloneNotSupportedException cnse)
			{
			cnse.printStackTrace();
			}
		//clone asnNumber
		if(o.asnNumber != null)
			o.asnNumber = new String(this.asnNumber);
		//clone asnType
		if(o.asnType != null)		
			o.asnType = new String(this.asnType);
		//clone value
		if(o.value != null)		
			o.value = new String(this.value);
		return(o);
	}
	
	public String getAsnNumber()
	{
		return asnNumber;
	}
	
	public String getAsnType()
	{
		return asnType;
	}
	
	public void setAsnType(String asnType)
	{
		this.asnType = asnType;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}

	public String toString()
	{
		return("AsnNumber = "+asnNumber
				+"\nDataType = "+asnType
				+"\nValue ="+value
				+"\n");
	}


	protected void finalize() throws Throwable
	{
		asnNumber = null;
		asnType = null;
		value = null;				
		super.finalize();
	}
}
