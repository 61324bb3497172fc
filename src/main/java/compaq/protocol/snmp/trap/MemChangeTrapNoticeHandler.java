package compaq.protocol.snmp.trap;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Security.WbemUser;
import compaq.Utility.InvalidCharCheck;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.wap.BaseWapObject;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
* Notice handler for the Redundant Memory Module Change trap. It works like the
* generic trap handler, but splits the multi-line value of the third variable
* binding into separate rows.
*
*/
public final class MemChangeTrapNoticeHandler implements NoticeHandler {

   public MemChangeTrapNoticeHandler() {}

   /**
    * Returns the rec_id of the last matching trapData row, or -1 when there is none or on any
    * exception. The caller's statement is not closed.
    */
   public int findTrapRecId(Connection con, int nNoticeId, Statement queryStmt) {

      try {
         int     nRecId = -1;
         String queryRequest =
           "SELECT rec_id from trapData WHERE notice_id = " + nNoticeId;

         ResultSet rs = queryStmt.executeQuery(queryRequest);

         // Retrieve the trap record id
         while (rs.next()) {
            nRecId = rs.getInt("rec_id");
         }
         rs.close();

         return nRecId;
      } catch (SQLException e) {
         return -1;
      } catch (Exception e) {
         return -1;
      }
     }

   //
   // Special parse and display is needed for the Redundant Memory Module Change
   // notice trap.
   //
   void adjustDisplayObj(TrapDisplayObject displayObj) {
      // The count is read before splitting and raised by one for each appended binding.
      int vbCount = displayObj.getTrapVbCount();
      String wrkStr = displayObj.getTrapVbValue(2);

      if (wrkStr == null) {
         return;
      }

      // The appended line break terminates the last line so the loop emits it. A value that
      // already ends in a line break therefore yields one extra binding with an empty value.
      wrkStr += "\r\n";

      int nLength = wrkStr.length();

      //
      // Work through the string and break it down to new strings at line
      // feeds, skipping carriage returns.
      //
      String tmpStr      = "";
      String blankStr = " ";
      final char linefeed      = '\n';
      final char carriageReturn = '\r';
      
      // Instance count and object of the variable binding at index 2, carried
      // over to the variable bindings split off from it.
      TrapDisplayObject.InstanceObject io = null;
      Integer instanceCount = new Integer(0);
      int nFirstInstance = 0;
      // idx counts lines starting from 2. Only the first line writes back to the existing binding.
      int idx = 2;

      for (int i = 0; i < nLength; i++) {
         char wrkChar = wrkStr.charAt(i);
         if (wrkChar == carriageReturn) {
            continue;
         }

         // A line feed ends the current line
         if (wrkChar == linefeed) {
            if (idx == 2) {
               // The first line becomes the value of the variable binding at
               // index 2
               displayObj.setTrapVbValue(tmpStr, idx);
               
               instanceCount = displayObj.getVbInstanceCount(idx);

               // With no instances at index 2, no instance object is carried to the appended
               // bindings.
               if (instanceCount.intValue() == 0) {
                  io = null;
               } else {
                  nFirstInstance = displayObj.getVbInstanceCount(0).intValue()
                        + displayObj.getVbInstanceCount(1).intValue();
                  io = displayObj.getVbInstanceObject(nFirstInstance);
               }
            } else {
               // Create a new variable binding with the blank name and the 
               // value of the current string
               displayObj.setTrapVbValue(tmpStr);
               displayObj.setTrapVbDesc(blankStr);
               vbCount++;
               displayObj.setTrapVbCount(vbCount);
               
               // If there was an instance count, reset it to this new variable
               // binding.
               displayObj.setVbInstanceCount(instanceCount);
               
               // An instance object is added only when one was taken from index 2.
               if (io != null) {
                  for (int k = 0; k < instanceCount.intValue(); k++)
                     displayObj.setVbInstanceObject(displayObj.getVbInstanceObject(nFirstInstance + k));
               }
            }
            idx++;
            tmpStr = "";
         }
         else {
            // Still looking for the end of the current line,
            // so keep appending the characters until it is reached
            tmpStr += wrkChar;
         }
      }
   }

   public boolean initializeTrapDisplayObject(TrapDisplayObject displayObj,
         NoticeObject notice, String language) {

      boolean    successStatus = false;
      Connection   con              = null;
      Statement    stmt         = null;

      try {
         int notice_id = notice.getId();
	 
         Device device = notice.getDevice();
	 Date dateTime;
         Timestamp timeStamp = notice.getGenerated();
         String timeStr = "";

         if (timeStamp != null) {
	    dateTime = timeStamp;
	    timeStr = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(dateTime);
         }

         String trapSource = device.getDeviceName();

         // The statement created here is passed to findTrapRecId and closed in the finally block.
         con  = DatabaseManager.theDatabase.getConnection("protocol.snmp.trap.MemChangeTrapNoticeHandler:248");
         stmt = con.createStatement();

         int rec_id = findTrapRecId(con, notice_id, stmt);

         // With no trapData row the method returns false before touching the display object, and
         // the connection is still released.
         if (rec_id == -1) {
            return successStatus;
         }
         displayObj.setTrapSource(trapSource);
         displayObj.setTrapReceived(timeStr);
         displayObj.setTrapDbRec(rec_id);

         // initDbValues loads the bindings that adjustDisplayObj splits below, using the same open
         // connection.
         boolean tempStatus = displayObj.initDbValues(con);

	// Look up the description and adjust the display of the variable bindings
         if (tempStatus) {
            String resourceClassStr = "NoticeType";

            if (notice_id != -1) {
               int notice_type = notice.getType();

               String subClassStr = "" + notice_type;
               String identifierStr = "description";
               String languageStr = (language != null) ? language : "en";
               String defaultValueStr = "string table error";

               String trapDesc = ApiUtility.getAString(resourceClassStr,
                                                       subClassStr,
                                                       identifierStr,
                                                       languageStr,
                                                       defaultValueStr);

               if (trapDesc != null) {
                  displayObj.setTrapDescription(trapDesc);
                  // The split happens here only on the success path, after the description is set.
                  // Both HTML and text output then show the separate rows.
                  adjustDisplayObj(displayObj);
                  successStatus = true;
               }
            }
         }
      } catch (SQLException ex) {
         ex.printStackTrace();
      } finally {
         try {
            // Separate try blocks let the connection be released even if closing the statement
            // fails.
            if (stmt != null) {
               stmt.close();
               }
         } catch (Exception e) { 
         }
         try {
            if (con != null) {
               DatabaseManager.theDatabase.releaseConnection(con);
            }
         } catch (Exception e) { } 
      }
      return successStatus;
   }

   /** Generates the HTML output for this notice */
   public void generateHTML(NoticeObject notice, Writer output, 
                            String language, WbemUser user) {

      TrapDisplayObject displayObj = new TrapDisplayObject(notice);
      boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice,
                                                         language);
      BaseWapObject wap = new BaseWapObject(language, user, output);

      // Any initialization failure, including a missing record, shows the alarmDeleted page.
      if (trapObjectOK) {
         displayObj.removeRedundantData();
         wap.include(null, "alarmdtl", displayObj, null);
      } else {
         wap.include(null, "alarmDeleted", null, null);
      }
   }

   /** Generates a text formated version of a notice */
   public void generateText(NoticeObject notice, Writer output, String language, 
                            WbemUser user) {

      TrapDisplayObject displayObj = new TrapDisplayObject();
      boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, 
                                                         language);

      if (trapObjectOK) {
         displayObj.removeRedundantData(); 
         String sTrapText = "\nEVENT IDENTIFICATION:\n";
         String sTmpString;

         sTmpString = displayObj.getTrapReceived();
         sTrapText += "Received= " + sTmpString + "\n";

         sTmpString = displayObj.getTrapSource();
         sTrapText += "Source= " + sTmpString + "\n";

         NoticeSeverity nsObject = notice.getSeverity();

         sTmpString = nsObject.toString();

         // A null severity string is shown as "Unknown".
         if (sTmpString == null) {
            sTmpString = "Unknown";
         }
         sTrapText += "Severity= " + sTmpString + "\n";
         sTrapText += "\nEVENT DESCRIPTION:\n";
         sTmpString = displayObj.getTrapDescription();
         sTrapText += sTmpString + "\n";
         sTrapText += "\nEVENT DETAILS:\n";

         int      iTotalVarBinds = displayObj.getTrapVbCount();
         // Instance objects are stored in one flat table indexed by the running sum of earlier
         // bindings' instance counts.
         int      iInstanceTableOffset = 0;

         for (int iNdx = 0; iNdx < iTotalVarBinds; iNdx++) {
            String sVarBindDescription = displayObj.getTrapVbDesc(iNdx);
            String sVarBindValue = displayObj.getTrapVbValue(iNdx);
            sVarBindValue = InvalidCharCheck.transformOut(sVarBindValue);
            sTrapText += sVarBindDescription + "= " + sVarBindValue + "\n";
            Integer IVbInstanceCount = displayObj.getVbInstanceCount(iNdx);
            int iVbInstanceCount = IVbInstanceCount.intValue();

            for (int iNdx2 = 0; iNdx2 < iVbInstanceCount; iNdx2++) {
               TrapDisplayObject.InstanceObject TDOIO = 
                  displayObj.getVbInstanceObject(iNdx2 + iInstanceTableOffset);

               String sVarBindInstanceDescription = TDOIO.getDescription();

               // Entries without a description are skipped but still advance the offset.
               if (sVarBindInstanceDescription != null) {

                  String sVarBindInstanceValue = TDOIO.getValue();
                  sTrapText += sVarBindInstanceDescription + "= " + 
                     sVarBindInstanceValue + "\n";
               }
            }
            iInstanceTableOffset += iVbInstanceCount;
         }
         try {
            output.write(sTrapText);
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
   * Generates a structure that your application can use (or could be converted to XML, your choice!).
   */
   public void generateRaw(NoticeObject notice, Hashtable raw) {

      // Hashtable does not accept null values, so the device is only added when present.
      raw.put("NOTICE_ID", notice.getNoticeId());
      raw.put("NOTICE_STATE", new Integer(notice.getState()));
      raw.put("NOTICE_TYPE", new Integer(notice.getType()));
      if (notice.getGenerated() != null) raw.put("GENERATED", notice.getGenerated());
      if (notice.getFixed() != null) raw.put("FIXED", notice.getFixed());
      if (notice.getCompleted() != null) raw.put("COMPLETED", notice.getCompleted());

      Device d = notice.getDevice();

      if (d != null) {
        raw.put("DEVICE", d);
      }
   }

   /**
   * A notice is being deleted by a user or system. Remove any reference to it here.
   * This method depends on supplied connection and statement objects for database
   * operations, that are both then open at a higher level.
   */
   public void noticeBeingDeleted(int noticeId, Connection con, Statement stmt) {

      try {
         // The rec_id is looked up before trapData is deleted because the varbind delete needs it.
         int   rec_id = findTrapRecId(con, noticeId, stmt);
         if ( rec_id != -1) {
            String deleteUpdate = "DELETE from trapData WHERE notice_id = " + noticeId;

            stmt.executeUpdate(deleteUpdate);

            deleteUpdate = "DELETE from trapVarbindData WHERE trap_rec_id = " + rec_id;

            stmt.executeUpdate(deleteUpdate);
         }
      } catch (SQLException e) {
         // SQL errors are printed and not rethrown. If the second delete fails, the trapData row
         // is already gone.
         e.printStackTrace();
      }
   }
}
