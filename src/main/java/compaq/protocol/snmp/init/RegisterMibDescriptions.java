/*
 * Reads a text file of quoted MIB name and description pairs into a table, then registers each
 * pair as an English "mibDesc" resource string under the "mib" class. determineOutputState drives
 * the work: the first call with comingFromPath true loads the file named by mibFile, and
 * registration runs only if that load succeeds. The static bOneTimeFlag limits this to one run,
 * but each constructor call clears it, so a new instance allows another run.
 */
package compaq.protocol.snmp.init;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.Vector;

public class RegisterMibDescriptions extends ManagementAutomatableAdapter {

	String mibFile;
		
	/**
	 * Records are kept in file order and the table is never cleared, so a second load appends
	 * another copy of every record.
	 */
	Vector mibTbl = new Vector(1024,128);
	
	static boolean				bOneTimeFlag;

	

	public void setMibFile(String file) {
		mibFile = file;
	}

	public String getMibFile() {
		return mibFile;
	}
	
	

	public RegisterMibDescriptions() {
		bOneTimeFlag = false;
	}

	/**
	 * Returns false if the file can't be opened or a read fails, and true otherwise; records added
	 * before a read failure stay in mibTbl.
	 */
	public boolean loadMibInfo(String mibFile) {
		FileInputStream	 fIn;
		
		try  {
			fIn = new FileInputStream(mibFile);
		} catch( FileNotFoundException e) {
			return false;
		}
				
		try {
			int				nChar;
			String			wrkStr;
			MibDescData		mibData;
			boolean			bFirst;
			
			mibData = new MibDescData();
			wrkStr = "";
			bFirst = false;
			
			while(true) {
				nChar = fIn.read();
				
				// (byte)-1 widens back to -1, which is the end-of-stream result of read().
				if(nChar == ((byte)-1)) {
					break;
				}

				// A newline stores the current record even if it got no fields, so text after the
				// last newline is never stored.
				if(nChar == '\n') {
					mibTbl.addElement(mibData);
					mibData = new MibDescData();
					wrkStr = "";
										
				} else if(nChar == '\r') {
				} else if(nChar == ',' && !bFirst) {
				} else if(nChar == '"') {
					// A closing quote hands the text gathered since the previous field to setData.
					// Commas inside quotes are kept, because the comma skip applies only outside
					// them. For the line "IF-MIB","Interfaces", the first call sets the name and
					// the second sets the description.
					if(bFirst) {
						bFirst = false;
						
						mibData.setData(wrkStr);
						
						wrkStr = "";
					} else {
						bFirst = true;
					}
				} else {
					wrkStr = wrkStr + (char)nChar;
				}
			}
		} catch( IOException e) {
			return false;
		} finally {
			try {
				fIn.close();
			} catch( IOException closeEx) {
			}
		}
		
		return true;
	}
	
	public boolean registerMibDesc() {
		int				nCount;
		int				i;
		MibDescData		mibData;
		String			resourceClass;
		String			subClass;
		String			identifier;
		String			language;
		String			value;
		boolean			bRetValue;
		Connection		c;

		c = null;
		nCount = mibTbl.size();
		
		for(i = 0; i < nCount; i++) {
			mibData = (MibDescData)mibTbl.elementAt(i);
			
			// Blank records have a null name, so they log nothing here, but they are still passed
			// to addResourceString.
			mibData.displayMibData(false);
			
			resourceClass = "mib";
			subClass = mibData.getMibName();
			identifier = "mibDesc";
			language = "en";
			value = mibData.getMibDescription();
			
			bRetValue = ApiUtility.addResourceString(resourceClass, subClass, identifier, language, value, c);
			
			if(bRetValue == false) {
				mibData.displayMibData(true);
			}
		}
   		
   		return true;
	}

	public boolean determineOutputState(boolean comingFromPath) {
		boolean bReturn;

		if(comingFromPath && bOneTimeFlag == false) {
			bOneTimeFlag = true;
			
			bReturn = loadMibInfo(mibFile);
			
			if(bReturn) {
				bReturn = registerMibDesc();
			}
		}
		
		// Always true, whether or not the load or registration ran or succeeded.
		return true;
	}

	public void destroy() {}
	
	public String ComponentName() {
		return "RegisterMibDescriptions";
	}
	
	class MibDescData {
		String			mibName;
		String			mibDescription;
		
		MibDescData() {
			mibName = null;
			mibDescription = null;
		}
		
		public void setMibName(String name) {
			mibName = name;
		}

		public String getMibName() {
			return mibName;
		}
		
		public void setMibDescription(String desc) {
			mibDescription = desc;
		}

		public String getMibDescription() {
			return mibDescription;
		}

		
		
		/**
		 * Fills the name first, then the description; any later fields on the line are dropped.
		 */
		void setData(String dataStr) {
			if(mibName == null) {
				mibName = dataStr;
				
				return;
			}
				
			if(mibDescription == null) {
				mibDescription = dataStr;
				
				return;
			}
		}

		
		void displayMibData(boolean error) {
			String	msg;
			
			if(mibName == null)
				return;
			
			if(error == true) {
				msg = "ERROR return from addResourceString";
				DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
			}
			
			msg = "mibName        = " + mibName;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
			
			msg = "mibDescription = " + mibDescription;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
		}

	}
}
