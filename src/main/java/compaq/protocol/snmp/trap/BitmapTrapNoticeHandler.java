/*
 * Renders SNMP trap notices as HTML, as text or as a raw table, and removes their stored trap data
 * when a notice is deleted. A notice's trap row is found in trapData by notice_id, and its rec_id
 * links to the varbind rows in trapVarbindData. generateHTML and generateText both fill a
 * TrapDisplayObject through initializeTrapDisplayObject, which sets the source, the receive time,
 * the database values and a localized description. HTML output goes to a page template, while text
 * output is assembled here section by section. generateRaw copies notice fields into a table
 * without using the database.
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

public final class BitmapTrapNoticeHandler implements NoticeHandler {

    
    /**
     * Return the Trap Receiver record ID for the NoticeId passed in.
     */
    public int findTrapRecId(Connection con, int nNoticeId, Statement queryStmt) {

        // -1 means no trap record, but it is also returned on any query failure, so callers can't
        // tell the two apart.
        int nRecId = -1;

        try {
            ResultSet rs;
            String queryRequest = "SELECT rec_id from trapData WHERE notice_id = " + nNoticeId;

            rs = queryStmt.executeQuery(queryRequest);

            // Keep the last matching record.
            while (rs.next()) {
                nRecId = rs.getInt("rec_id");
            }
            rs.close();
        } catch (SQLException e) {
            return -1;
        } catch(Exception e) {
            return -1;
        }

        return nRecId;
    }


    /**
     * Initialize the trap display object that is used for generating both the
     * HTML and text formatted input.
     *
	 *  returns boolean true if object initialized
     *	returns boolean false for initialization failures
     *
     */
	public boolean initializeTrapDisplayObject(TrapDisplayObject displayObj, NoticeObject notice, String language) {
		
        boolean successStatus = false; // assume an error
		Connection con = null;
        Statement stmt = null;
        String trapDescription;
        
        try {
        	int notice_id = notice.getId();
            Device device = notice.getDevice();
            String timeStr = "";
            final Timestamp timeStamp = notice.getGenerated();
            // A notice with no generated time gets an empty receive time; otherwise the time is
            // formatted with a short date and a medium time in the default locale.
            if (timeStamp != null) {
            	final Date dateTime = (Date) timeStamp;
            	timeStr = (DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM)).format(dateTime);
            }

            String trapSource = (device != null) ? device.getDeviceName() : "";
 
            // The statement and connection are released in the finally block on every exit,
            // including the early return below.
            con = DatabaseManager.theDatabase.getConnection("protocol.snmp.trap.BitmapTrapNoticeHandler:169");
            stmt = con.createStatement();
            int rec_id = this.findTrapRecId(con, notice_id, stmt);

            // With no trap record, false is returned, so the callers show the deleted-alarm page
            // or write nothing.
            if (rec_id == -1) {
                return successStatus;
            }

            displayObj.setTrapSource(trapSource);
            displayObj.setTrapReceived(timeStr);
            displayObj.setTrapDbRec(rec_id);
            
			// Get the trap database info
            boolean tempStatus = displayObj.initDbValues(con);
            
            // Success also needs initDbValues to return true, a notice id other than -1 and a
            // non-null description.
            if (tempStatus == true) {
                String resourceClassStr  = "NoticeType";
                
                if (notice_id != -1) {
                	int notice_type = notice.getType();
                    String subClassStr = "" + notice_type;
                    String identifierStr = "description";
					// A null language falls back to "en"; the subclass is the notice type number
					// as text, so type 12 becomes "12".
					String languageStr = (language != null) ? language : "en";
                    String defaultValueStr = "string table error";
                    
                    trapDescription = ApiUtility.getAString(resourceClassStr, subClassStr, identifierStr, languageStr, defaultValueStr);

					if (trapDescription != null) {

	                    displayObj.setTrapDescription(trapDescription);
						successStatus = true;
					}
				}
            } 
            
        }
        catch (SQLException sqlError)
        {
            // SQL errors are printed and leave the result false; other exceptions are not caught
            // here and reach the caller after cleanup.
            sqlError.printStackTrace();
        }
        finally
        {
            try {
            	if(stmt != null)
                stmt.close();
            } catch (Exception e) {
                // ignored - there's nothing we can do about failure to close
            }
            try {
                if(con != null)
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (Exception e) {
                // ignored - there's nothing we can do about failure to close
            }
        }

        return successStatus;
    }
    


    public void generateHTML(NoticeObject notice, 
			     			 Writer output, 
			     			 String language, 
			     			 WbemUser user)
    {
 
		TrapDisplayObject displayObj = new TrapDisplayObject(notice);
		
		displayObj.setBitmapVbElement(3);
		
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);
		
		BaseWapObject wap = new BaseWapObject(language, user, output);
		
		if (trapObjectOK)
		{
			// Redundant data is removed before the object is handed to the "alarmdtl" template.
			displayObj.removeRedundantData();
			wap.include(null, "alarmdtl", displayObj, null);
			
		} else {
			// When the trap data can't be loaded, the "alarmDeleted" page is shown instead.
			wap.include(null, "alarmDeleted", null, null);
		}
    }
    

	/** A method to generate the trap event information in a text
	 *  format
	 *
	 *  
	 */

    	public void generateText(NoticeObject notice, 
				     Writer  output, 
				     String language, 
				     WbemUser user)
    	{
		TrapDisplayObject displayObj = new TrapDisplayObject();
		
		String sTmpString;
		String sTrapText;
		
		NoticeSeverity nsObject;
		displayObj.setBitmapVbElement(3);
		
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);
		
		// If initialization fails, nothing is written to output.
		if (trapObjectOK)
		{
			displayObj.removeRedundantData();
			sTrapText = "\nEVENT IDENTIFICATION:\n";
			
			sTmpString = displayObj.getTrapReceived();
			sTrapText = sTrapText + "Received= " + sTmpString + "\n";
			
			sTmpString = displayObj.getTrapSource();
			sTrapText = sTrapText + "Source= " + sTmpString + "\n";
			
			nsObject = notice.getSeverity();
			sTmpString = nsObject.toString();
			// A null severity name is shown as Unknown.
			sTmpString = (sTmpString == null) ? "Unknown" : sTmpString;
			
			sTrapText = sTrapText + "Severity= " + sTmpString + "\n";
			
			sTrapText = sTrapText + "\nEVENT DESCRIPTION:\n";
			
			sTmpString = displayObj.getTrapDescription();
			sTrapText = sTrapText + sTmpString + "\n";
			
			sTrapText = sTrapText + "\nEVENT DETAILS:\n";
			
			int iTotalVarBinds = displayObj.getTrapVbCount();
			// Instance objects for all varbinds sit in one flat table, so this offset marks where
			// the current varbind's entries start. If varbind 0 has two instances and varbind 1
			// has one, varbind 0 reads entries 0 and 1 and varbind 1 reads entry 2.
			int iInstanceTableOffset=0;
			for (int iNdx=0; iNdx < iTotalVarBinds; iNdx++)
			{
				String sVarBindDescription = displayObj.getTrapVbDesc(iNdx);
				String sVarBindValue = displayObj.getTrapVbValue(iNdx);
				
				sVarBindValue = InvalidCharCheck.transformOut(sVarBindValue);
// Check the output variable for invalid chars, and convert them into HTML char codes.
				
				sTrapText = sTrapText + sVarBindDescription + "= " +
						sVarBindValue + "\n";
				
				Integer IVbInstanceCount = displayObj.getVbInstanceCount(iNdx);
				int iVbInstanceCount = IVbInstanceCount.intValue();
				for (int iNdx2=0; iNdx2 < iVbInstanceCount; iNdx2++)
				{
					TrapDisplayObject.InstanceObject TDOIO = 
							displayObj.getVbInstanceObject(iNdx2+iInstanceTableOffset);
					String sVarBindInstanceDescription = TDOIO.getDescription();
					// Instances without a description are left out of the text but still counted
					// in the offset.
					if (sVarBindInstanceDescription != null)
					{
						String sVarBindInstanceValue = TDOIO.getValue();
						sTrapText = sTrapText + sVarBindInstanceDescription + "= " + 
								sVarBindInstanceValue + "\n";
					}
				}
				
				iInstanceTableOffset+=iVbInstanceCount;
			}

            try
            {
                // The whole text is written in one call; a write failure is printed and not passed
                // on.
                output.write(sTrapText);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }

    	}

    public void generateRaw(NoticeObject notice, Hashtable raw)
    {
        raw.put("NOTICE_ID", notice.getNoticeId());
        raw.put("NOTICE_STATE", new Integer (notice.getState()));
        raw.put("NOTICE_TYPE", new Integer (notice.getType()));
        // Hashtable rejects null values, so the optional timestamps and the device are put only
        // when present.
        if (notice.getGenerated() != null) raw.put("GENERATED", notice.getGenerated());
        if (notice.getFixed() != null) raw.put("FIXED", notice.getFixed());
        if (notice.getCompleted() != null) raw.put("COMPLETED", notice.getCompleted());
        Device d=notice.getDevice();
        if (d!=null)
            raw.put("DEVICE", d);
    }
    
    
    /**
     * Removes the trap data belonging to the notice, using the connection
     * and statement passed in.
     */

    public void noticeBeingDeleted(int noticeId, Connection con, Statement stmt) {

        try {
	        // Need to remove the entry from the trapData/trapVarbind tables
	        String deleteUpdate;
            // The rec_id is read before the trapData row is deleted, because once that row is gone
            // the varbind rows could no longer be matched to this notice.
            int rec_id = this.findTrapRecId(con, noticeId,stmt);

	        // With no trap record, nothing is deleted; con and stmt belong to the caller and are
	        // left open.
	        if (rec_id != -1) {
		        deleteUpdate = "DELETE from trapData WHERE notice_id = " + noticeId;
		        stmt.executeUpdate(deleteUpdate);

                deleteUpdate = "DELETE from trapVarbindData WHERE trap_rec_id = " + rec_id;
				stmt.executeUpdate(deleteUpdate);
			}
			

        } catch (SQLException e) {
             // SQL errors are printed and not passed to the caller.
             e.printStackTrace();
        }
    }
}
