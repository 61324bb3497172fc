/*
 * Select-range model for IPv4 addresses. It stores eight octet strings, with slots 0–3 for the
 * from address and 4–7 for the to address. Each octet constructor also converts its address to one
 * long for comparison. The string constructor fills only the octet array, so both numbers stay 0.
 * toString renders the text by mode, and isRangeValid checks the order of the two addresses.
 */
package compaq.ui.SelectRange;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class IPData extends BaseSRDataModel {
	public String array[] = new String[8];
	private long fromIPNumber;
	private long toIPNumber;
    
	/**
	 * new String throws NullPointerException if any octet argument is null.
	 */
	public IPData (String from1, String from2, String from3, String from4,
		       String to1, String to2, String to3, String to4,
		       int dataMode) 
	{
		array[0] = new String(from1);
		array[1] = new String(from2);
		array[2] = new String(from3);
		array[3] = new String(from4);
		array[4] = new String(to1);
		array[5] = new String(to2);
		array[6] = new String(to3);
		array[7] = new String(to4);
		setSelectedDataMode(dataMode);
		fromIPNumber = convertIP2No(array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
		toIPNumber = convertIP2No(array[4]+"."+array[5]+"."+array[6]+"."+array[7]);
	}
	
	/**
	 * Single-address form: slots 4–7 stay null and toIPNumber stays 0.
	 */
	public IPData (String from1, String from2, String from3, String from4, 
		       int dataMode) 
	{
		array[0] = new String(from1);
		array[1] = new String(from2);
		array[2] = new String(from3);
		array[3] = new String(from4);
		setSelectedDataMode(dataMode);
		fromIPNumber = convertIP2No(array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
	}
    
	public String getFrom1() {return array[0];}
	public String getFrom2() {return array[1];}
	public String getFrom3() {return array[2];}
	public String getFrom4() {return array[3];}

	public String getTo1() {return array[4];}
	/**
	 * Parses the first to-octet, returning 0 when it cannot be parsed, such as "abc" or null.
	 */
	public int getTo1Int() {
	    int rv = 0;
	    try {
		rv = Integer.parseInt(array[4]);
	    } catch(Exception ex) {}
	    return rv;
	}
	public String getTo2() {return array[5];}
	public String getTo3() {return array[6];}
	public String getTo4() {return array[7];}
	public long getFromIPNumber() { return fromIPNumber; }
	public long getToIPNumber() { return toIPNumber; }
	public long getIPNumber() { return fromIPNumber; }
	
	public String toString(){
		String ts = null;

		if (getSelectedDataMode() == BETWEEN_RANGE_OPTION) {
		    // Equal numbers print as a single address; a mode other than the three options leaves
		    // ts null.
		    if (getFromIPNumber() == getToIPNumber()) {
			ts = new String("IP addresses = "
					+array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
		    } else {
			ts = new String(array[0]+"."+array[1]+"."+array[2]+"."+array[3]
					+"-"
					+array[4]+"."+array[5]+"."+array[6]+"."+array[7]);
		    }
		} else if (getSelectedDataMode() == GREATER_THAN_OPTION) {
			ts = new String("IP addresses > "
							+array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
		} else if (getSelectedDataMode() == LESS_THAN_OPTION) {
			ts = new String("IP addresses < "
							+array[0]+"."+array[1]+"."+array[2]+"."+array[3]);
		}
		return ts;
	}
    
	private long convertIP2No(String addressString) {
		long[] longBuffer = new long[4];
		String stringValue;
		Long tempLong;

		// Break down IP address to byte(as long) array
        // If it has fewer than four parts, default all elements to 0;
		StringTokenizer ipAddressTokened = new StringTokenizer(addressString, "." );

		try {
			for(int i=0;i<4;i++) {
				stringValue = ipAddressTokened.nextToken();
				tempLong = new Long(stringValue);
				longBuffer[i] = tempLong.longValue();
			}
		}catch (NoSuchElementException e) {
                        System.out.println("Trouble Converting: " + e);
                        for(int x = 0; x < 4; x++) {
                            longBuffer[x] = 0;
                        }
		}

        long addressInLongForm = ((longBuffer[0] << 24 )
                                  + (longBuffer[1] << 16) 
                                  + (longBuffer[2] << 8)
                                  + (longBuffer[3] << 0));

        return addressInLongForm;
        }

        public IPData(String s) {
            this.setData(s);
        }

        protected void setData(String s) {
            String[] strArray = new String[8];
            this.setEmpty();
            StringTokenizer ipRange = new StringTokenizer(s, "-");
            if(ipRange != null) { 
                int x = 0;
                while(ipRange.hasMoreElements()) { 
                    StringTokenizer sToken = new StringTokenizer(ipRange.nextToken(), ".");
                    if(sToken != null && sToken.countTokens() == 4) {
                        while(sToken.hasMoreTokens()) {
                            String token = new String(sToken.nextToken());
                            strArray[x++] = token;
                        }
                    }
                } 
                for(int i = 0; i < x; ++i) {
                    this.array[i] = new String(strArray[i]);
                }
            }
        }

    /**
     * Every slot starts as "000", so unfilled octets still print and parse as zero.
     */
    protected void setEmpty() {
        for(int i = 0; i < 8; ++i) {
            this.array[i] = new String("000");
        }
    }

    /**
     * Between-range fails when from is above to, or when the first to-octet parses to 0, which
     * includes "000" and unparsable text; the other modes always pass.
     */
    public boolean isRangeValid() {
      if (getSelectedDataMode() == BETWEEN_RANGE_OPTION) {
	if (getFromIPNumber() > getToIPNumber()) {
		return false;
	} else if (getTo1Int() == 0) {
            return false;
        } else {
	    return true;
	}
      } else {
	  return true;
      }
      
    }

    /**
     * Always returns INPUT_OK, so isInputValid here depends only on isRangeValid.
     */
    public int isInputOK() {
	int retValue = INPUT_OK;
	// assume input is always ok
	return retValue;
    }

}
