/*
 * Holds a memory filter in megabytes: either a from/to pair (mode 1) or a single value (mode 0 for
 * greater, mode 2 for less). It checks the typed text, renders it for display, and converts it to
 * kilobytes for the database. The single-value constructor sets only srFromText, which
 * getDataField also returns. isRangeValid and the getDB methods parse with the Long constructor
 * and throw on non-numeric text, so isInputOK has to pass first.
 */
package compaq.ui.SelectRange;

/**
 * Represents a RAM range model
 */
public class RAMRange extends BaseSRDataModel{
	/**
	 * Text as typed, in MB. srToText stays null unless the range constructor is used.
	 */
	public String srFromText;
	public String srToText;

	public RAMRange(String from,String to,int dataMode){
		srFromText = from;
		srToText = to;
	    setSelectedDataMode(dataMode);
	}

	public RAMRange(String mBytes,int dataMode){
		srFromText = mBytes;
		setSelectedDataMode(dataMode);
	}

	/**
	 * overridden to provide a string representation of this object
	 *
	 * @return String
	 */
	public String toString(){
		String ts = null;
		// A range with equal ends is shown as one value: "64" and "64" gives "Memory = 64", while
		// "64" and "128" gives "64MB-128MB". Modes other than 0, 1 and 2 return null.
		if( getSelectedDataMode() == 1){
          long fromNum = Long.parseLong(srFromText);
          long toNum = Long.parseLong(srToText);
          if(fromNum == toNum)
            ts = new String("Memory = " + srFromText);
          else
            ts = new String(srFromText + "MB-" + srToText + "MB");
		}else if( getSelectedDataMode() == 0){
			ts = new String("Memory > " + srFromText + " MB");
		}else if( getSelectedDataMode() == 2){
			ts = new String("Memory < " + srFromText + " MB");
		}

		return ts;
	}

	/**
	 * gets the from field
	 * @return String
	 */
	public String getFromField(){
		return srFromText;
	}

	/**
	 * gets the to field
	 * @return String
	 */
	public String getToField(){
		return srToText;
	}
	
	/**
	 * get the data field
	 * @return String
	 */
	public String getDataField(){
		return srFromText;
	}	
	
	public String getDBDataText(){
		return getKBString(getDataField());
	}
	
	public String getDBFromText(){
		return getKBString(getFromField());
	}

	public String getDBToText(){
		return getKBString(getToField());
	}
	
	/**
	 * Converts MB to KB by multiplying by 1024, so "512" becomes "524288".
	 */
	public String getKBString(String text){
		Long it = new Long(text);
		long num = it.longValue();
		num = num * 1024;
		return Long.toString(num);	
	}
	
	/**
	 * Checks if the range data is valid
	 *
	 * @return boolean
	 */
	public boolean isRangeValid() {
		String fromData = null;
		String toData = null;		
			
		// Only range mode is checked. It rejects both ends being zero and from greater than to:
		// 0-0 and 256-128 fail, 0-128 passes.
		if(getSelectedDataMode() == 1){
			Long tempFrom = new Long(getFromField());
			Long tempTo = new Long(getToField());

			if( (tempFrom.longValue() == 0) && (tempTo.longValue() == 0)  ){
				return false;
			}
			if(tempFrom.longValue() > tempTo.longValue()){
				return false;
			}				
		}		
		return true;
	}
		
	/**
	 * Returns 0 when the input is valid, -3 for a bad from value, -4 for a bad to value, and -1
	 * for a bad single value. Empty and unparsable text give the same code.
	 */
	public int isInputOK(){
		String fromData = null;
		String toData = null;

		if(getSelectedDataMode() == 1){
			//Check for fromField and toField values at the same time
			fromData = getFromField();
			toData = getToField();
		
			if(fromData.equals("")){
				return -3;
			}
		
			if(toData.equals("")){
				return -4;
			}
				
			try{
				new Long(getFromField());
			}catch(Exception ex){ 
				return -3;
			}

			try{
				new Long(getToField());
			}catch(Exception ex){ 
				return -4;
			} 			
		}else{
			fromData = getDataField();
			if(fromData.equals("")){
				return -1;
			}
						
			Long tempNum;
			try{
				tempNum = new Long(getDataField());
			}catch(Exception ex){ 
				return -1;
			} 
			
			// In less-than mode, zero or a negative value is rejected; greater-than mode accepts
			// them.
			if(getSelectedDataMode() == 2){
				if(tempNum <= 0)
					return -1;
			}			
		}
		return 0;		
	}	
}
