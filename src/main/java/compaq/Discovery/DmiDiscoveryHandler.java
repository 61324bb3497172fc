/*
 * Turns one device's DMI agent reply into a map from database column names to values. The requests
 * in mifTbl and the parsed reply tokens in respTbl are consumed in the same order, so the reply
 * must answer the requests in the order they were added. updateDeviceObj decides from the leading
 * character whether the device is DMI instrumented and updates its DMI flag and product type. It
 * then calls parseResponses to split the reply into AttributeData tokens and mapResponsesToDb to
 * pair each request with one or more tokens. The reply must be set with setResponse and the
 * requests added first; generateEventFlag then reports whether a usable map was built.
 */
package compaq.Discovery;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;

import java.util.Hashtable;
import java.util.Vector;

public class DmiDiscoveryHandler extends DiscoveryHandler {

        /**
         * One parsed reply token: index is the table row read before the I, valueLen the declared
         * value length, and value the text that follows the closing bracket.
         */
        class AttributeData {
                String         value = null;
                boolean        tableFlag = false;
                int            index = 0;
                int            valueLen = 0;

                AttributeData() {
                }
                void setValue(String val) {
                        value = val;
                }
                String getValue() {
                        return value;
                }
                void setTableFlag( boolean flag ) {
                        tableFlag = flag;
                }
                boolean getTableFlag() {
                        return tableFlag;
                }
                void setIndex( int idx ) {
                        index = idx;
                }
                int getIndex() {
                        return index;
                }
                void setValueLen( int len ) {
                        valueLen = len;
                }
                int getValueLen() {
                        return valueLen;
                }
        }

    Device         discoveredDevice;
    /**
     * DmiMifObj requests, in the order the reply answers them.
     */
    Vector         mifTbl;
    String         netAddress;
        Object         source;
        /**
         * Column name to value; updateDeviceObj also adds the key device holding the Device when
         * valid data was found.
         */
        Hashtable      dbResponseTable;
	String         response;
        boolean        generateEventFlag;        
		/**
		 * Parsed tokens, consumed from the front by mapResponsesToDb.
		 */
		Vector             respTbl;

	public DmiDiscoveryHandler( Object obj, Device device, String address) {
                discoveredDevice = device;
                source = obj;
                netAddress = address;
                mifTbl = new Vector( 10, 2 );
                response = null; // string
                dbResponseTable = new Hashtable();
        respTbl = new Vector( 10, 2 );
        generateEventFlag = false;
	}

        /**
         * A token is an opening bracket, an optional row number followed by I, a length and a
         * closing bracket, then that many characters of value; characters outside tokens are
         * ignored. For example, [3]abc[2I4]wxyz yields the plain value abc, then table row 2 with
         * value wxyz.
         */
        void parseResponses() {
                int nTableElement = 0;
                int startLenIdx = 0; // index of the [
                int i_index = 0; // index of the I
                char wrkChar;
                boolean bTableFlag = false;
                int nIndex = 0;
                int nValueLen = 0;
                String valueStr = null;
                AttributeData data;

                int nResponseSize = response.length();
                for (int i=0; i<nResponseSize; i++) {
                       	wrkChar = response.charAt(i);
                       	if (wrkChar == '[') {
                                startLenIdx = i+1;
                        }
                        else if (wrkChar == 'I') {
                                // Records only the most recent I; it marks a row number only when
                                // it lies after the opening bracket.
                                i_index = i;
                        }
			else if (wrkChar == ']') {
                                // we have reached a token boundary - set initial values
                                nIndex = 0;
                                valueStr = null;
                                nValueLen = 0;

                                //determine if we are in a table
                                if ( (i_index != 0) && (i_index > startLenIdx) ) {
									bTableFlag = true;
									String wrkStr = response.substring(startLenIdx, i_index );
									// A row number that is not numeric leaves the index at 0.
									try {
                                        	Integer wrkInteger = new Integer( wrkStr );
                                        	nIndex = wrkInteger.intValue();
									}
									catch (NumberFormatException e) {
									}									
									startLenIdx = i_index + 1;
								}

								String wrkStr = response.substring( startLenIdx, i );
								// A length that is not numeric leaves 0, which stores an empty
								// value and skips nothing.
								try {
                                	Integer wrkInteger = new Integer( wrkStr );
                                	nValueLen = wrkInteger.intValue();
								}
								catch (NumberFormatException e) {
								}
								if (nValueLen != 0) {
									// The end is clipped to the reply length, so a declared length
									// running past the end yields a shorter value.
									valueStr = response.substring( i+1, Math.min( i+1+nValueLen, nResponseSize ) );
									// skip past the value so its characters are not read as tokens
									i += nValueLen;
								}
								else {
									// An empty string rather than null, so the ProductName
									// comparisons in mapResponsesToDb get a value to compare.
									valueStr = "";
								}

                                // create data object
                                data = new AttributeData();
                                data.setIndex( nIndex );
                                data.setTableFlag( bTableFlag );
                                data.setValue( valueStr );
                                data.setValueLen( nValueLen );
                                respTbl.addElement( data );
                                nTableElement++;

                                // reset token variables
                                i_index = 0; // index of the I
                                startLenIdx = 0;
                                bTableFlag = false;
                                nIndex = 0;
                                nValueLen = 0;
                                valueStr = null;
                        }
        	}
        }

        /**
         * Walks the requests in order: a plain request takes exactly one token, and a table
         * request takes successive tokens stored under column_1, column_2 and so on. Returns true
         * when any consumed token had a non-zero length, or false as soon as a plain token appears
         * inside a table.
         */
        boolean mapResponsesToDb() {
                DmiMifObj mifObj;
                String dbColumn;
                boolean bTableFlag;
                int nIndex;
                int nCount = 0;
                AttributeData data;
                String valueStr;
                String wrkStr;
                boolean firstTableEntryNullFlag;
		boolean validDataFoundFlag = false;
		boolean productNameSet = false;
		
                int nNumberOfRequests = mifTbl.size();
                for (int i=0; i<nNumberOfRequests; i++) {
                        mifObj = (DmiMifObj)mifTbl.elementAt(i);

                        // get info from mifObj
                        dbColumn = mifObj.getDatabaseColName();
                        bTableFlag = mifObj.getTableFlag();
                        nIndex = 1;

                        if (bTableFlag == false) {
                                // Running out of tokens ends the whole mapping, leaving later
                                // requests unmapped.
                                if (respTbl.isEmpty()) {
                                    break;
                                }
                                data = (AttributeData)respTbl.elementAt(0);
                                respTbl.removeElementAt(0);
                                // map value to index database column and database value
				if (data.getValueLen() != 0) {
					// we have at least one valid DMI entry
					validDataFoundFlag = true;	
				}
                                valueStr = data.getValue();

				// strip out product names w/ no real value
				if (dbColumn.equals("ProductName")) {
					// The token is still consumed but dropped when a name was already kept or the
					// value is one of these generic descriptions, so the first specific product
					// name wins.
					if ( ((productNameSet) ||
						(valueStr.equalsIgnoreCase("Portable Personal Computer")) ||
							  (valueStr.equalsIgnoreCase("Notebook Personal Computer")) ||
								(valueStr.equalsIgnoreCase("Desktop Personal Computer")) ||
								(valueStr.equalsIgnoreCase("Tower Personal Computer")) ||
								(valueStr.equalsIgnoreCase("Mini-tower Personal Computer")) ||
								(valueStr.equalsIgnoreCase("Rack-mount Personal Computer")) ||
								(valueStr.equalsIgnoreCase("Small Form Factor Personal Computer")) ||
								(valueStr.equalsIgnoreCase("Personal Computer")) || 
								(valueStr.equalsIgnoreCase("Unknown")))) {
						continue;
					}
					productNameSet = true;
				}
                                dbResponseTable.put(dbColumn, valueStr);
                                continue;
                        }

                        // if we reach here, we have tabular data to handle
                        // each entry in a table must be handled as a seperate entry
            firstTableEntryNullFlag = false;
            // The table ends when tokens run out, or on an empty entry after row 1 (consumed and
            // dropped); an empty row 1 is stored as an empty string and ends it at once. Tables
            // that follow one another are therefore separated only by an empty entry.
            do {
                // as long as we are still in the same table (index 0 from loop)
                // continue removing data
                nCount = respTbl.size();

                // check to see if we are done continuing through the response data
                if (nCount == 0) {
                    break;
                }
                // otherwise, continue through the data
                data = (AttributeData)respTbl.elementAt(0);
                respTbl.removeElementAt(0);
                // Returning false here discards the result even when valid data was already found.
                if (data.getTableFlag() == false) {
                   // error
                   return false;
                }
                // an empty first table entry is stored once and ends the table
                if (data.getValueLen() == 0) {
                    // if non-1 value, break out of this loop
                    if (nIndex != 1) {
                        break;
                    } else {
                        data.setValue("");
												firstTableEntryNullFlag = true;
                    }
                }
                else {
                	// we have at least one valid DMI entry
                  validDataFoundFlag = true;	
                }
                valueStr = data.getValue();
                // construct database column and database value
                wrkStr = String.valueOf( String.valueOf(dbColumn).concat( String.valueOf("_") ) ).concat( String.valueOf(nIndex) );
                dbResponseTable.put(wrkStr, valueStr);
                nIndex++;
              } while (firstTableEntryNullFlag == false);
						}
						return validDataFoundFlag;
        }

public void updateDeviceObj() {
		DeviceStatusSource discoverySource = DeviceStatusSource.getDeviceStatusSource("compaq.hmma.DMIStatus");
		DeviceUrlType discoveryUrlType = DeviceUrlType.getUrlTypeByName("compaq.hmma.DMIAGENT_GENERIC");

		boolean dmiInstrumented = false;
		String wrkStr = response;
		if (wrkStr != null) {
			// A reply starting with 1 marks the device as DMI instrumented; null or any other
			// start does not.
			if (wrkStr.startsWith("1")) {
				dmiInstrumented = true;
			}
		}

		if (dmiInstrumented) {
			// update device record
			if (discoveredDevice != null) {
				// update discovered device DMI flag
				int nDmiFlag = discoveredDevice.getDmiEnabled();
				// Saves the device only when the flag actually changes.
				if (nDmiFlag != 1) {
					discoveredDevice.setDmiEnabled(1);
					discoveredDevice.update();
				}
				// update device type
				if (discoveredDevice.changeProductType(0, 2) > 0) {
					discoveredDevice.update();
				}
			}
			parseResponses();
			boolean validDataFoundFlag = mapResponsesToDb();
			// The event flag needs both a non-empty map and at least one non-empty value.
			if ((dbResponseTable.isEmpty() == false) && (validDataFoundFlag)) {
				if (discoveredDevice != null) {
					dbResponseTable.put("device",discoveredDevice);
				}
				generateEventFlag = true;
			}
		} else {
			if (discoveredDevice != null) {
				// check discovered device DMI flag
				int nDmiFlag = discoveredDevice.getDmiEnabled();
				// if tri-state flag is in an indeterminate state, set away from indeterminate
				if (nDmiFlag == -1) {
					discoveredDevice.setDmiEnabled(0);
					discoveredDevice.update();
				}
			}
		}
		String msg;
		if (dmiInstrumented) {
			msg = String.valueOf(netAddress).concat(String.valueOf( " is DMI instrumented" ) );
		} else {
			msg = String.valueOf(netAddress).concat(String.valueOf( " is NOT DMI instrumented" ) );
		}
		DebugOutput.log(ActiveDiscovery.discoveryDebug, 10, msg);
}

/**
 * Produces no events here; the flag and response table are left for reading through the getters.
 */
public void generateEvents() {
		return;
}

	public void setDiscoveredDevice( Device device ) {
                discoveredDevice = device;
        }
	public Device getDiscoveredDevice() {
                return discoveredDevice;
        }
	public void setNetAddress( String address ) {
                netAddress = address;
        }
	public String getNetAddress() {
                return netAddress;
        }
	public void setResponse( String resp ) {
                response = resp;
        }
	public String getResponse() {
                return response;
        }
	/**
	 * Replaces the map that updateDeviceObj fills.
	 */
	public void setDbResponseTable( Hashtable table ) {
                dbResponseTable = table;
        }
	public Hashtable getDbResponseTable() {
                return dbResponseTable;
        }
        public boolean getGenerateEventFlag() {
            return generateEventFlag;
        }
	public Vector getMifTbl() {
                return mifTbl;
        }
	public int getDmiMifCount() {
                return mifTbl.size();
        }
	public void addDmiMifObj( DmiMifObj obj ) {
                mifTbl.addElement( obj );
        }
	public DmiMifObj getDmiMifObjAt( int idx ) {
               	return (DmiMifObj)mifTbl.elementAt( idx );
        }

}
