/*
 * Reads a text file of quoted, comma-separated trap records, one per line, and registers each
 * record as a notice type through NoticeApi, with a label and a description in the record's
 * language. The first determineOutputState call with comingFromPath true loads the file named by
 * trapFile, and registration runs only if that load succeeds. The static bOneTimeFlag limits this
 * to one run, though every constructor call clears it again.
 */
package compaq.protocol.snmp.init;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.api.OperationalGroup.NoticeApi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class RegisterTrapNotices extends ManagementAutomatableAdapter {

	String trapFile;
	
	/**
	 * Filled in file order and never cleared, so a second load appends duplicate records.
	 */
	Vector trapTbl = new Vector(64,8);
	
	static boolean				bOneTimeFlag;

	

	public void setTrapFile(String file) {
		trapFile = file;
	}

	public String getTrapFile() {
		return trapFile;
	}
	
	

	public RegisterTrapNotices() {
		bOneTimeFlag = false;
	}

	/**
	 * Returns false when the file is missing or a read fails; records parsed before the failure
	 * remain in trapTbl.
	 */
	public boolean loadTrapInfo(String trapFile) {
		FileInputStream	 fIn;
		
		try  {
			fIn = new FileInputStream(trapFile);
		} catch( FileNotFoundException e) {
			return false;
		}
				
		try {
			int				nChar;
			String			wrkStr;
			TrapNoticeData	trapData;
			boolean			bFirst;
			
			trapData = new TrapNoticeData();
			wrkStr = "";
			bFirst = false;
			
			while(true) {
				nChar = fIn.read();
				
				// (byte)-1 widens to -1, the end-of-stream result of read().
				if(nChar == ((byte)-1)) {
					break;
				}

				// A newline stores the current record even when it is empty, and text after the
				// last newline is never stored.
				if(nChar == '\n') {
					trapTbl.addElement(trapData);
					trapData = new TrapNoticeData();
					wrkStr = "";
										
				} else if(nChar == '\r') {
				} else if(nChar == ',' && !bFirst) {
				} else if(nChar == '"') {
					// The closing quote passes the text collected since the previous field to
					// setData, which places it by position.
					if(bFirst) {
						bFirst = false;
						
						trapData.setData(wrkStr);
						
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
			} catch( IOException e) {
			}
		}
		
		return true;
	}
	
	/**
	 * Every record with an id is tried, and the result is always true.
	 */
	public boolean registerTrapInfo() {
		int				nCount;
		int				i;
		TrapNoticeData	trapData;
		String			trapId;
		String			trapLang;
		String			trapLabel;
		String			trapDesc;
		String			trapHandler;
		boolean			bReturn;
		
		nCount = trapTbl.size();
		
		for(i = 0; i < nCount; i++) {
			trapData = (TrapNoticeData)trapTbl.elementAt(i);
			
			trapData.displayTrapData();
			
			trapId = trapData.getTrapId();
			
			// Records with no fields, such as blank lines, are skipped here after the debug dump,
			// which logs nothing for them.
			if(trapId == null) {
				continue;
			}
			trapLang = trapData.getLanguage();
			trapLabel = trapData.getTrapType();
			trapDesc = trapData.getTrapDescription();
			trapData.getTrapSeverity();
			trapHandler = trapData.getTrapHandlerStr();
			
			 try {
			 	// Ids that start with "Trap" are registered with true as the second argument, and
			 	// all others with false.
			 	if(trapId.startsWith("Trap")) {
			 		bReturn = NoticeApi.addNoticeType(trapId,true,trapHandler);
			 	} else {
			 		bReturn = NoticeApi.addNoticeType(trapId,false,trapHandler);
			 	}
			 	
			 	// The label and then the description are set only if each earlier NoticeApi call
			 	// succeeded, so a failed addNoticeType leaves that id with neither.
			 	if(bReturn) {
			 		bReturn = NoticeApi.setTypeLabel(trapId, trapLang, trapLabel);
				 	
				 	if(bReturn) {
				 		bReturn = NoticeApi.setTypeDescription(trapId, trapLang, trapDesc);
				 	}
			 	}
			 } catch(ClassNotFoundException e) {
				// A missing class stops only this record; the loop goes on with the next one.
				System.out.print(e);
			}
		}
   		
   		return true;
	}

	public boolean determineOutputState(boolean comingFromPath) {
		boolean bReturn;

		if(comingFromPath && bOneTimeFlag == false) {
			bOneTimeFlag = true;
			
			bReturn = loadTrapInfo(trapFile);
			
			if(bReturn) {
				bReturn = registerTrapInfo();
			}
		}
		
		// Always true, whatever the load or registration result.
		return true;
	}

	public void destroy() {}
	
	public String ComponentName() {
		return "RegisterTrapNotices";
	}
	
	class TrapNoticeData {
		String trapId;
		
		String language;
		
		String trapType;
		String trapDescription;
		String trapSeverity;
		String trapHandlerStr;
		
		TrapNoticeData() {
			trapId = null;
			language = null;
			trapType = null;
			trapDescription = null;
			trapSeverity = null;
			trapHandlerStr = null;
		}
		
		public void setTrapId(String id) {
			trapId = id;
		}

		public String getTrapId() {
			return trapId;
		}
		
		public void setLanguage(String lang) {
			language = lang;
		}
		
		public String getLanguage() {
			return language;
		}
		
		public void setTrapType(String type) {
			trapType = type;
		}

		public String getTrapType() {
			return trapType;
		}
		
		public void setTrapDescription(String desc) {
			trapDescription = desc;
		}

		public String getTrapDescription() {
			return trapDescription;
		}

		public void setTrapSeverity(String severity) {
			trapSeverity = severity;
		}

		public String getTrapSeverity() {
			return trapSeverity;
		}

		public void setTrapHandlerStr(String handler) {
			trapHandlerStr = handler;
		}

		public String getTrapHandlerStr() {
			return trapHandlerStr;
		}

		
		
		/**
		 * Fields land by position: id, language, type, description, severity, then handler; a
		 * seventh or later field is ignored.
		 */
		void setData(String dataStr) {
			if(trapId == null) {
				trapId = dataStr;
				
				return;
			}
				
			if(language == null) {
				language = dataStr;
				
				return;
			}

			if(trapType == null) {
				trapType = dataStr;
				
				return;
			}
				
			if(trapDescription == null) {
				trapDescription = dataStr;
				
				return;
			}
				
			if(trapSeverity == null) {
				// A fifth field of "MINOR" is stored as WARNING; other severity values are kept as
				// read.
				if(dataStr.compareTo("MINOR") == 0) {
					dataStr = "WARNING";
				}
				
				trapSeverity = dataStr;
				
				return;
			}
				
			if(trapHandlerStr == null) {
				trapHandlerStr = dataStr;
				
				return;
			}
		}

		void displayTrapData() {
			String	msg;
			
			if(trapId == null)
				return;
			
			msg = "Id              = " + trapId;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);

			msg = "language        = " + language;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
			
			msg = "trapType        = " + trapType;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
			
			msg = "trapDescription = " + trapDescription;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
			
			msg = "trapSeverity    = " + trapSeverity;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
			
			msg = "trapHandler     = " + trapHandlerStr;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
		}
	}
}
