/*
 * Stores a received SNMP trap, already parsed into the shared trapInfo, as a notice and database
 * rows. determineOutputState maps the trap's source address to a known device and looks up the
 * trap definition and its severity through getTrapId. It then raises a notice, writes one trapData
 * row via addTrapData (which takes the next key from getRecId) and writes one trapVarbindData row
 * per varbind via addVarbindData. Every helper reads trapInfo, so setTrapInfo must be called
 * first, and all helpers share the one connection the entry method borrows and releases.
 */
package compaq.protocol.snmp.trap.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.ActiveDiscovery;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.InvalidCharCheck;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.NoticeException;
import compaq.database.DatabaseManager;
import compaq.protocol.snmp.trap.TrapInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TrapProcessor extends ManagementAutomatableAdapter	{

   // PUBLIC methods

   public void setTrapInfo( TrapInfo trap )	{
      trapInfo = trap;
   }

   public TrapInfo getTrapInfo()	{
      return trapInfo;
   }


   // Database holder class
   public class TrapDbData {
      String	severityStr = null;
      int	recId;
      int	severity;
      int	trapId = -1;
      String    trapName = null;

      // Setters and getters
      public void setSeverity( int value ) {
         severity = value;
      }

      public int getSeverity() {
         return severity;
      }

      public void setSeverityStr( String strValue ) {
         severityStr = strValue;
      }

      public String getSeverityStr() {
         return severityStr;
      }

      public void setRecId( int value ) {
         recId = value;
      }

      public int getRecId() {
         return recId;
      }

      public void setTrapId( int value ) {
         trapId = value;
      }

      public int getTrapId() {
         return trapId;
      }

      public void setTrapName( String strValue ) {
         trapName = strValue;
      }

      public String getTrapName() {
         return trapName;
      }

   }

   /**
    * Transient, so it is null after deserialization until setTrapInfo is called again.
    */
   transient TrapInfo trapInfo = null;

   /** Looks up the trap id, name and severity of the current trap */
   public TrapDbData getTrapId( Connection con )	{
      int nTrapId = -1;
      String trapNameStr = null;
      int nSeverityId = 0;
      TrapDbData dbData = new TrapDbData();
      PreparedStatement queryStmt = null;

      try {
	 // Build select command
	 String q = "SELECT trap_id, trap_name, trap_enterprise, trap_generic_id, "
	     + "trap_specific_id, trap_severity_id FROM trapItems WHERE ";

	 // Check if we have to search for enterprise
	 int nGenericId = Integer.parseInt( trapInfo.getTrapGenericId() );
	 // Generic ids 0 to 5 are the standard SNMPv1 traps and are identified by generic id alone; 6
	 // (enterprise-specific) also needs the enterprise to tell vendors' specific ids apart.
	 // Example: generic 6 yields three placeholders (enterprise, generic, specific), generic 2
	 // yields two.
	 boolean bSearchEnterprise = nGenericId >= 6;
	 if( bSearchEnterprise )    {
	    q += "trap_enterprise = ? AND ";
	 }

	 // Build rest of query
	 q += "trap_generic_id = ? ";
	 q += "AND trap_specific_id = ?";

	 queryStmt = con.prepareStatement( q );
	 // The placeholder index follows the conditional clause, so the generic and specific ids bind
	 // at positions 2 and 3 with an enterprise, or 1 and 2 without.
	 int nParam = 1;
	 if( bSearchEnterprise )    {
	    queryStmt.setString( nParam++, trapInfo.getTrapEnterprise() );
	 }
	 queryStmt.setInt( nParam++, nGenericId );
	 // The specific id is bound as a long so values beyond the int range fit; a non-numeric id
	 // throws NumberFormatException, caught below, which leaves trapId at -1.
	 queryStmt.setLong( nParam, Long.parseLong( trapInfo.getTrapSpecificId() ) );

	 // Execute select
	 ResultSet rs = queryStmt.executeQuery();

	 // Check if we got anything in return
	 if( rs.next() ) 	{
	    // Get trap id
	    nTrapId = rs.getInt( "trap_id" );
	    // Only the first matching row is used; a null trap_name makes trim throw, and the catch
	    // then returns dbData with trapId still -1.
	    trapNameStr = rs.getString( "trap_name" );
	    // Trim leading and trailing whitespace
	    trapNameStr = trapNameStr.trim();
	    nSeverityId = rs.getInt( "trap_severity_id" );
	    dbData.setTrapId( nTrapId );
	    dbData.setTrapName( trapNameStr );
	    dbData.setSeverity( nSeverityId );
	 }
	 rs.close();
	 queryStmt.close();

	 // Get severity from trapSeverityTypes
	 Statement severityStmt = con.createStatement();
	 String severityStr = null;
	 // This runs even when no trap row matched, and then it looks up severity id 0.
	 rs = severityStmt.executeQuery( "SELECT severity_id, severity_type FROM trapSeverityTypes WHERE "
	     + "severity_id = " + nSeverityId );
	 // Check if we got anything in return
	 if( rs.next() ) 	{
	    severityStr = rs.getString( "severity_type" );
	    dbData.setSeverityStr( severityStr );
	 }
	 rs.close();
	 severityStmt.close();
	 return dbData;
      }
      catch(SQLException ex) {
	 ex.printStackTrace();
      }
      catch(Exception ex) {
	 System.out.println( ex.getMessage());
	 ex.printStackTrace();
      }
      finally {
	 // Closes the prepared statement when an exception skipped the close above; closing an already
	 // closed statement has no effect under JDBC.
	 try { if( queryStmt != null ) queryStmt.close(); } catch( SQLException ignore ) { }
      }

      return dbData;

   }



   /**
    * Returns the current highest rec_id in trapData, or -1 on error. On an empty table MAX yields
    * SQL NULL, which getInt reports as 0, so the first stored trap gets rec_id 1.
    */
   public int getRecId( Connection con ) {
      int nRecId = -1;

      try {
	 Statement queryStmt = con.createStatement();

	 // Build query
	 ResultSet rs = queryStmt.executeQuery( "SELECT MAX(rec_id) FROM trapData" );

	 // Check if we got anything in return
	 if( rs.next() ) {
	    // Get rec id
	    nRecId = rs.getInt( 1 );
	 }

	 rs.close();
	 queryStmt.close();

	 return nRecId;
      }
      catch(SQLException ex) {
	 ex.printStackTrace();
      }
      catch(Exception ex) {
	 System.out.println( ex.getMessage());
	 ex.printStackTrace();
      }
      return -1;
   }





   public int addVarbindData(
       Connection con,
       int rec_id,
       int varbind_number,
       int value_in_hex )	{

      PreparedStatement updateStmt = null;
      try	{
	 // varbind_number is the 0-based index into trapInfo and is read before being shifted to the
	 // 1-based number stored in the table, e.g. index 0 is stored as 1.
	 String oidStr = trapInfo.getTrapVarbindName( varbind_number );
	 String valueStr = trapInfo.getTrapVarbindValue( varbind_number );
	 varbind_number += 1;

	 // Check if there are any not allowed characters
	 if( !InvalidCharCheck.checkString( valueStr ) )    {
	    // Values rejected by checkString are replaced by transformIn's output before insertion.
	    valueStr = InvalidCharCheck.transformIn( valueStr );
	 }

	 String insertRequest = "INSERT INTO trapVarbindData (trap_rec_id, varbind_number, "
	     + "varbind_oid, value_in_hex, value) VALUES (?, ?, ?, ?, ?)";
	 updateStmt = con.prepareStatement( insertRequest );
	 updateStmt.setInt( 1, rec_id );
	 updateStmt.setInt( 2, varbind_number );
	 updateStmt.setString( 3, oidStr );
	 updateStmt.setInt( 4, value_in_hex );
	 updateStmt.setString( 5, valueStr );

	 updateStmt.executeUpdate();

	 updateStmt.close();

	 // 1 signals success and -1 failure; determineOutputState stops inserting further varbinds at
	 // the first -1.
	 return 1;
      }
      catch( SQLException ex )	{
	 ex.printStackTrace();
      }
      catch( Exception ex )		{
	 System.out.println( ex.getMessage() );
	 ex.printStackTrace();
      }
      finally {
	 try { if( updateStmt != null ) updateStmt.close(); } catch( SQLException ignore ) { }
      }
      return -1;
   }



   public int addTrapData(
       Connection con,
       int nTrapId,
       int noticeId ) 	{
      Statement updateStmt = null;
      try {
	 // Keys are assigned as the current maximum plus one, e.g. a maximum of 41 gives 42; a failed
	 // lookup returns -1 without inserting.
	 int nRecId = this.getRecId( con );
	 if( nRecId == -1 )      {
	    return nRecId;
	 }

	 nRecId += 1;

	 // Now insert the trap data
	 updateStmt = con.createStatement();
	 // varbind_rec_count comes from the parsed count, so it equals the number of varbind rows only
	 // when every later addVarbindData call succeeds.
	 String insertRequest = "INSERT INTO trapData (rec_id, trap_id, notice_id, varbind_rec_count) "
	     + "VALUES (" + nRecId + ", " + nTrapId + ", " + noticeId + ", "
	     + trapInfo.getTrapVarbindCount() + ")";
	 updateStmt.executeUpdate( insertRequest );

	 updateStmt.close();

	 // The new key is returned for use as the trap_rec_id foreign key of the varbind rows.
	 return nRecId;
      }
      catch( SQLException ex )	{
	 ex.printStackTrace();
      }
      catch( Exception ex )		{
	 System.out.println( ex.getMessage() );
	 ex.printStackTrace();
      }
      finally {
	 try { if( updateStmt != null ) updateStmt.close(); } catch( SQLException ignore ) { }
      }
      return -1;
   }



   // ManagementAutomatableAdapter methods

   public boolean determineOutputState( boolean comingFromPath ) {

      String trapAddress = trapInfo.getTrapAddress();

      // Traps from addresses with no known device are dropped without database access, and true is
      // still returned so the path continues.
      Device trapDevice = Device.getDeviceByIpAddress( trapAddress );

      if ( trapDevice == null )
         return true;

      Connection con = null;
      try {
         // The finally block releases this connection on every exit from the try, including the
         // case where no trap definition matched.
         con =   DatabaseManager.theDatabase.getConnection("protocol.snmp.trap.components.TrapProcessor:433");

         TrapDbData dbData = this.getTrapId( con );
         int nTrapId = dbData.getTrapId();
         int notice_id = -1;
         int rec_id = -1;

         // If Trap Id is -1 then release the database connection and exit
         if( nTrapId != -1 ) 	{

            // Find out which severity to set for trap based on the severity_type string
            String  severity = dbData.getSeverityStr();

            // This default holds when the severity string is null or starts with none of CRITICAL,
            // MAJOR or MINOR; the else chain binds inside the null check, so a null string never
            // reaches startsWith.
            NoticeSeverity log_severity = NoticeSeverity.INFORMATIONAL;
            // Update severity accordingly
            if( severity != null )
               if( severity.startsWith( "CRITICAL" ) ) {
                  log_severity = NoticeSeverity.CRITICAL;
            }
            else
               if( severity.startsWith( "MAJOR" ) )         {
                  log_severity = NoticeSeverity.MAJOR;
            }
            else
               if( severity.startsWith( "MINOR" ) )         {
                  log_severity = NoticeSeverity.MINOR;
            }

            // Extract the trap name from the trapId structure to use in the notice
            String noticeStr = "Trap." + dbData.getTrapName();
            // Log the notice using NoticeApi, with the trapping device as
            // the source of the notice

            try{
               // On NoticeException notice_id stays -1, so the trap is not stored and the failure
               // is only logged.
               notice_id = NoticeApi.addNewNotice( noticeStr, NoticeState.ACTIVE,
                                                   log_severity, trapDevice );
            } catch (NoticeException ne) {
               String msg = "Notice Exception on" + noticeStr;
               DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
               msg = ne.getMessage();
               DebugOutput.log(ActiveDiscovery.discoveryDebug, 3, msg);
            }

            if ( notice_id != -1) {

               // Insert the trap and its varbinds into the trapData and
               // trapVarbindData tables
               // Insert data into trapData
               rec_id = addTrapData( con, nTrapId, notice_id );

               // Finally add the varbind data for this trap using rec_id as foreign key
               int nVarbindCount = trapInfo.getTrapVarbindCount();
               // The loop is skipped when addTrapData failed (rec_id -1) and stops at the first
               // failing varbind insert, leaving earlier varbind rows in place.
               for( int i = 0; rec_id != -1 && i < nVarbindCount; i++ ) {
                  int ret_status = addVarbindData( con, rec_id, i, 0 /* value_in_hex = 0 */);
                  if( ret_status == -1 ) {
                     // No need to break out of database transaction, just break for loop
                     break;
                  }
               }
            }

         }
         return true;
      }     catch(SQLException ex) 	{
         ex.printStackTrace();

      } finally {
         try { if (con != null) DatabaseManager.theDatabase.releaseConnection(con); } catch ( Exception ignore) { }
      } //end of finally

      // Reached after a SQLException from getConnection or a later call, and this path returns
      // true as well.
      return true;
   }


   public void	destroy()		{
   }


   public String ComponentName()	{
      return("TrapProcessor");
   }

   public void start() {
      super.start();
   }

   public void stop() {
      super.stop();
   }

}
