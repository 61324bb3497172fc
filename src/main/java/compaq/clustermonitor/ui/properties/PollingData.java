package compaq.clustermonitor.ui.properties;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.Serializable;

/**
 * Minutes and seconds are kept as the raw strings that were entered and are parsed only when asked
 * for.
 */
public class PollingData implements Cloneable, Serializable
{

	/** Use this object to send debugging information to the debugger  */    
    public static DebugSubsystem deviceDebug =
                DebugOutput.getDebugSubsystem("CmUICmxProp");

	
	private String minutes = null;
    private String seconds = null;

	/**
	* Create a pollingData object with the given minutes and seconds
	*/
    public PollingData(String min, String sec)
    	{
    	 minutes = min;
    	 seconds = sec;
    	}

    
    public String getMinutes()
	    {
    	 return minutes; 
    	}
    
    public String getSeconds()
	    {
    	 return seconds;
    	}

	
	/**
	* isDataValid, a method that checks to makes sure the polling values
	* are not too big or too small
	*/
    public boolean isDataValid()
        {
	    Integer intMinute;
   	    Integer intSecond; 
        try
            {
        	 // A null or non-numeric value in either field makes the data invalid.
        	 intMinute = Integer.valueOf(minutes);
        	 intSecond = Integer.valueOf(seconds);
            }
        catch (NumberFormatException nfe)
            {
             DebugOutput.log(deviceDebug,
                     1,
                     "PollinData.isDataValid : Bad number in polling data");
			 return false;
            }
		
		// valid polling data will be from 0minutes 0seconds to 999minutes 60seconds
		if( (intMinute.intValue() > 999) || (intMinute.intValue() < 0) )
			{
			 return false;
			}
		else if( (intSecond.intValue() > 60)|| (intSecond.intValue() < 0) )
			{
			 return false;
			}
	    else
			{
			 return true;
			}
        }


	/**
	* getPollingInterval
	* returns the total polling interval in seconds;
	* 60 seconds if the minutes are not a number.
	*/
    public int getPollingInterval()
		{

        // The default of 60 survives only if minutes fails to parse. If minutes parses but seconds
        // does not, the minutes alone are returned: "2","x" gives 120, while "5","30" gives 330.
        int iSeconds = 60;
		try
			{
			 iSeconds = 60 * Integer.parseInt(minutes);
			 iSeconds += Integer.parseInt(seconds);
			}
		catch(NumberFormatException e)
			{
			 e.printStackTrace();
			}

		return iSeconds;
		}

        
	/**
	* Clone needed
	*/
    public  Object clone()
		{
		 Object temp = null;
		 try		{
			     // The class implements Cloneable, so super.clone succeeds. The copy shares the
			     // two immutable strings.
			     temp = super.clone();
		        }
		 catch(CloneNotSupportedException e)
		        {
			     e.printStackTrace();
		        }
		
		 return temp;
		}

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    // Unset fields print as "null".
    sb.append("Polling : Minutes = ".concat(String.valueOf(minutes)).concat(String.valueOf("\n")));
    sb.append("Polling : Seconds = ".concat(String.valueOf(seconds)).concat(String.valueOf("\n")));
	return new String (sb);
  }

	
      /**
      * unique serialization id
      */
     static final long serialVersionUID = 5996531090485355778L;

	
}
