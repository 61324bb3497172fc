package compaq.clustermonitor.cmx;

import java.util.StringTokenizer;

/**
*	Generally, all date formating must be performed to the following convention:
*	mm/dd/yyyy HH:MM:SS
*/

public final class DateFormater
{

	/**
	*	This method takes a canonical time string delivered from the java classes 
	*		(Date.toString()) and formats it to the standard convention of the project
	*	<p>
	*	@return										the formatted date string
	*/	
	public static String format(String canonicalDate)
	{
		int intMonth;
		String strMonth;

		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		// Expects the Date.toString() layout, for example "Tue Mar 05 14:03:09 EST 2002". It skips
		// the weekday and time zone tokens, and fewer than six tokens throws
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(canonicalDate);
		st.nextToken(); 
		String month = st.nextToken();
		String date = st.nextToken();
		String time = st.nextToken();
		st.nextToken();
		String year = st.nextToken();

		// A month name that matches nothing leaves intMonth at 12, which prints as month "13".
		for (intMonth=0; intMonth<=11; intMonth++) {
			if (months[intMonth].equalsIgnoreCase(month))
				break;
		}

		// Months are padded to two digits, so "Mar" (index 2) becomes "03".
		if (intMonth < 9)
			strMonth = new String("0" + (intMonth + 1));
		else
			strMonth = new String(String.valueOf(intMonth+1));

		String date_time = new String(strMonth + "/" + date + "/" + year + " " + time);

		return date_time;
	}

}
