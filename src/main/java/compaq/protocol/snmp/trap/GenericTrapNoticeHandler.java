/*
 * Renders notices whose details live in the trapData and trapVarbindData tables as an HTML page,
 * plain text or a raw hashtable, and deletes those rows when the notice is removed. generateHTML
 * and generateText each build a TrapDisplayObject through initializeTrapDisplayObject. That method
 * borrows a pooled connection, finds the trap record with findTrapRecId, loads the variable
 * bindings with initDbValues and looks up a localized description. Output depends on its boolean
 * result. noticeBeingDeleted instead uses a connection and statement that the caller owns.
 */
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
 * Generic Trap Notices are those that get defined in snmp_mappings or
 * trap_mappings that have no unique Notice Handler. As such they are the most
 * mundane and generic.
 *
 */
public final class GenericTrapNoticeHandler implements NoticeHandler {

   public GenericTrapNoticeHandler() {}

   /**
    * Runs the query on the caller's statement and leaves that statement open. If several rows
    * match, the loop keeps the last rec_id. A missing row and any exception both yield -1, so
    * callers cannot tell them apart.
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

   /**
    * Returns true only when all of these hold: the record exists, initDbValues succeeds, the
    * notice id is not -1 and a description is found. The finally block closes the statement and
    * releases the connection on every path, including the early return.
    */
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
	    // Formats with the JVM default locale, not the language argument. The time stays an empty
	    // string when the notice has no generated timestamp.
	    timeStr = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(dateTime);
         }

         // A notice without a device gets an empty source rather than failing.
         String trapSource = (device != null) ? device.getDeviceName() : "";

         // The pooled connection must go back through releaseConnection, which the finally block
         // does.
         con  = DatabaseManager.theDatabase.getConnection("protocol.snmp.trap.GenericTrapNoticeHandler:218");
         stmt = con.createStatement();

         int rec_id = findTrapRecId(con, notice_id, stmt);

         if (rec_id == -1) {
            return successStatus;
         }
         displayObj.setTrapSource(trapSource);
         displayObj.setTrapReceived(timeStr);
         // The record id is set before initDbValues, which receives only the connection.
         displayObj.setTrapDbRec(rec_id);

         boolean tempStatus = displayObj.initDbValues(con);

         if (tempStatus) {
            String resourceClassStr = "NoticeType";

            if (notice_id != -1) {
               int notice_type = notice.getType();

               // The notice type becomes the string-table subclass, so type 42 looks up "42".
               // Language falls back to "en", and the lookup's default text is "string table
               // error".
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
                  successStatus = true;
               }
            }
         }
      } catch (SQLException ex) {
         ex.printStackTrace();
      } finally {
         try {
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

      // The HTML path passes the notice to the display object, while the text path uses the
      // no-argument constructor.
      TrapDisplayObject displayObj = new TrapDisplayObject(notice);

      boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);
		    
      BaseWapObject wap = new BaseWapObject(language, user, output);

      if (trapObjectOK) {
         displayObj.removeRedundantData();
         wap.include(null, "alarmdtl", displayObj, null);
      } else {
         // Any failure, including a missing description, shows the alarmDeleted template.
         wap.include(null, "alarmDeleted", null, null);
      }
   }

   /** Generates a text formated version of a notice */
   public void generateText(NoticeObject notice, Writer output, String language, WbemUser user) {

      TrapDisplayObject displayObj = new TrapDisplayObject();
      boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);

      // On failure nothing at all is written to output.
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

         // Replaces a null severity text with "Unknown"; a null severity object itself is not
         // handled.
         if (sTmpString == null) {
            sTmpString = "Unknown";
         }
         sTrapText += "Severity= " + sTmpString + "\n";
         sTrapText += "\nEVENT DESCRIPTION:\n";
         sTmpString = displayObj.getTrapDescription();
         sTrapText += sTmpString + "\n";
         sTrapText += "\nEVENT DETAILS:\n";

         int      iTotalVarBinds = displayObj.getTrapVbCount();
         int      iInstanceTableOffset = 0;

         // Instances of all bindings sit in one flat table, in binding order, so the offset
         // accumulates. With instance counts 2, 0, 3, binding 0 reads entries 0–1, binding 1 reads
         // none, and binding 2 reads entries 2–4.
         for (int iNdx = 0; iNdx < iTotalVarBinds; iNdx++) {
            String sVarBindDescription = displayObj.getTrapVbDesc(iNdx);
            String sVarBindValue = displayObj.getTrapVbValue(iNdx);
            // Only binding values pass through transformOut; instance values are written as
            // stored.
            sVarBindValue = InvalidCharCheck.transformOut(sVarBindValue);
            sTrapText += sVarBindDescription + "= " + sVarBindValue + "\n";
            Integer IVbInstanceCount = displayObj.getVbInstanceCount(iNdx);
            int iVbInstanceCount = IVbInstanceCount.intValue();

            for (int iNdx2 = 0; iNdx2 < iVbInstanceCount; iNdx2++) {
               TrapDisplayObject.InstanceObject TDOIO = displayObj.getVbInstanceObject(iNdx2 + iInstanceTableOffset);
               String sVarBindInstanceDescription = TDOIO.getDescription();

               // Instances with no description are skipped but still counted in the offset.
               if (sVarBindInstanceDescription != null) {

                  String sVarBindInstanceValue = TDOIO.getValue();
                  sTrapText += sVarBindInstanceDescription + "= " + sVarBindInstanceValue + "\n";
               }
            }
            iInstanceTableOffset += iVbInstanceCount;
         }
         try {
            // The whole text is built first and written in a single call; a write failure is only
            // printed.
            output.write(sTrapText);
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }


   /**
    * Generates a structure that your application can use (or could be
    * converted to XML, your choice!).
    */
   public void generateRaw(NoticeObject notice, Hashtable raw) {

      // Consumers must check for GENERATED, FIXED, COMPLETED and DEVICE, since each is added only
      // when non-null.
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
    * A notice is being deleted by a user or system. Remove any reference to
    * it here.  This method depends on supplied connection and statement
    * objects for database operations, that are both then open at a higher
    * level.
    */
   public void noticeBeingDeleted(int noticeId, Connection con, Statement stmt) {

      try {
         // The rec_id must be read before the trapData row is deleted, because the varbind rows
         // are keyed by it. When no record exists, neither delete runs. An SQLException from
         // either delete is printed, not rethrown.
         int   rec_id = findTrapRecId(con, noticeId, stmt);
         if ( rec_id != -1) {
            String deleteUpdate = "DELETE from trapData WHERE notice_id = " + noticeId;

            stmt.executeUpdate(deleteUpdate);

            deleteUpdate = "DELETE from trapVarbindData WHERE trap_rec_id = " + rec_id;

            stmt.executeUpdate(deleteUpdate);
         }
      } catch (SQLException e) {
         e.printStackTrace();
      }
   }
}
