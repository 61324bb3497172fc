package compaq.ui.SelectRange;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ScheduleRange extends BaseSRDataModel{
	public Date srFrom;
	public Date srTo;
	public Date srInput;

	public String srFromText;
	public String srToText;
	public String srInputText;

	// user input date format and database date format
	static SimpleDateFormat dFormat = new SimpleDateFormat("hh:mm a, MM/dd/yyyy");
	static SimpleDateFormat cFormat = new SimpleDateFormat("MMM dd yyyy hh:mma");	
	
	static{
		dFormat.setTimeZone(TimeZone.getDefault());
		cFormat.setTimeZone(TimeZone.getDefault());
	}
	
	public ScheduleRange(String from,String to,int dataMode){
	                	
		srFromText = from;
		srToText = to;
		
		Date userDate = null;

		if( dFormat != null ){
			try {
				// parse with a ParsePosition returns null on text it cannot read instead of
				// throwing. Only null text throws NullPointerException, which is caught, leaving
				// userDate unchanged.
				userDate = dFormat.parse(srFromText,new ParsePosition(0));
			}
			catch (NullPointerException e){
			}
			setFromDate(userDate);

			try {
				userDate = dFormat.parse(srToText,new ParsePosition(0));
			}
			catch (NullPointerException e){
			}
			setToDate(userDate);
		}

		setSelectedDataMode(dataMode);
	}

	public ScheduleRange(String inputDate,int dataMode){
		srInputText = inputDate;

		Date userDate = null;
		if( dFormat != null ){
			try {
				userDate = dFormat.parse(srInputText,new ParsePosition(0));
			}
			catch (NullPointerException e){
			}
			setInputDate(userDate);
		}

		setSelectedDataMode(dataMode);
	}

	/**
	 * overridden to provide a string representation of this object
	 *
	 * @return String
	 */
	public String toString(){
		String ts = null;
		if( getSelectedDataMode() == 1){
		  // compare two dates
		  if ( getFromDate().equals(getToDate())){
			ts = new String("Event time = "+ srFromText);
		  }
		  else {
			ts = new String("Event time from "+ srFromText + " to " + srToText);
		  }
		}else if( getSelectedDataMode() == 0){
			ts = new String("Event time newer than " + srInputText);
		}else if( getSelectedDataMode() == 2){
			ts = new String("Event time older than " + srInputText);
		}
		
		return ts;
	}

	public void setFromDate(Date d){
		if( d != null )
			d.setTime(d.getTime());

		srFrom = d;	
	}

	public Date getFromDate(){
		return srFrom;
	}

	public void setToDate(Date d){
      if( d != null ) {
          d.setTime(d.getTime());
      }

      srTo = d;
	}

	public Date getToDate(){
		return srTo;
	}
	
	public void setInputDate(Date d){
      if( d != null )
          d.setTime(d.getTime());

      srInput = d;
	}

	public Date getInputDate(){
		return srInput;
	}	

	/**
	 * gets the from text field
	 * @return String
	 */
	public String getFromField(){
		return srFromText;
	}

	/**
	 * gets the to text field
	 * @return String
	 */
	public String getToField(){
		return srToText;
	}
	
	/**
	 * get the input text field
	 * @return String
	 */
	public String getInputField(){
		return srInputText;
	}	
	
	/**
	 * get the from text field 
	 * @return String (date field)
	 */
	public String getDBFromText(){
		// Formatting a null date fails, and a date is null when its text did not parse, so run
		// isInputOK first.
		String d = null;

		if( cFormat != null ){
			d = cFormat.format(getFromDate());
		}
		
		return d;
	}
	
	/**
	 * get the to text field
	 * @return String  (date field)
	 */
	public String getDBToText(){
		String d = null;
	
		// add 1 minute to the end time
		Calendar tc = Calendar.getInstance();
		tc.setTimeZone(TimeZone.getDefault());
		tc.setTime(getToDate());
		// For example, an end time of 10:30 AM is written with 10:31AM.
		tc.add(Calendar.MINUTE, 1);
		Date td = tc.getTime();
	
		if( cFormat != null ){
			d = cFormat.format(td);
		}
		
		return d;
	}
	
	/**
	 * get the input text field
	 * @return String (date field)
	 */
	public String getDBInputText(){
		String d = null;
	
		if( cFormat != null ){
			d = cFormat.format(getInputDate());		
		}
		return d;
	}
	
	/**
	 * validates to see if the From Date is before the To Date
	 *
	 * @return boolean
	 */
	public boolean isRangeValid() {
		if(getSelectedDataMode() == 1){
			Date tempTo = getToDate();
	
			// Equal bounds count as a valid range; otherwise the end must be later than the start.
			if(tempTo.equals(getFromDate())){
				return true;
			}
						
			return (tempTo.after(getFromDate()));
		}
	
		return true;
	}

	/**
	 * Returns 0 when valid, -1 for a bad single date, -3 for a bad from date and -4 for a bad to
	 * date.
	 */
	public int isInputOK(){
		if(getSelectedDataMode() == 0 || 
			getSelectedDataMode() == 2){
			if(verifyDate(getInputField())){
			}else{
				return -1;
			}
		}

		if(getSelectedDataMode() == 1){
			// The to field is checked first, so when both fields are bad the result is -4.
			if(verifyDate(getToField())){
			}else{
				return -4;
			}

			if(verifyDate(getFromField())){
			}else{
				return -3;
			}			
		}	
		return 0;		
	}
	
	protected boolean verifyDate(String dateField){
		String originalDString=dateField;
		Date userDate = null;
	
		if( dFormat == null)
			return false;
		
		//Date parse, returns null object if date provided by user is 
		//incorrect in some ways as compared to the dataformat of dFormat
		try {
			// Null text throws NullPointerException here and is reported as invalid below.
			userDate = dFormat.parse(dateField, new ParsePosition(0));
		}
		catch (NullPointerException e){
			System.out.println("Parse dateField Exception:" + dateField);
		}
	
		if(userDate == null){
			System.out.println("Invalid date field");
			return false;
		}
			
		
		//The lenient parser rolls out-of-range values (e.g. day 53) over
		//into another date, so format the parsed date again and compare
		//it with the user's text.
		String dtNew = dFormat.format(userDate);
		
		// The comparison ignores case, so am and AM both pass, but padding must match: 9:30 AM
		// fails because the formatted text reads 09:30 AM. Trailing text after the date also
		// fails.
		if(dtNew.equalsIgnoreCase(originalDString)){
			return true;				
		}
	
		return false;	
	}	
}
