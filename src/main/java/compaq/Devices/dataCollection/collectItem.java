package compaq.Devices.dataCollection;

class collectItem {

	// member variables
	String	Asn;
	int		DataType;
	int		FieldId;
	int		RequestType;
	int		FieldLength;

	/**
	 * Constructor
	 */
	public collectItem(String asn, int dataType, int requestType, int fieldId, int fieldLength) {

		//Set the values 
		this.Asn = asn;
		// The constructor takes requestType before fieldId, unlike the field order, so callers
		// must follow the parameter order.
		this.DataType = dataType;
		this.FieldId = fieldId;
		this.FieldLength = fieldLength;
		this.RequestType = requestType;

	}   // end of collectItem()

}   // end of collectItem
