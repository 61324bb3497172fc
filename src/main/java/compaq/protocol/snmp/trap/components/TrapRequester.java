package compaq.protocol.snmp.trap.components;

import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.EventLogger;
import compaq.protocol.snmp.SnmpRequest;
import compaq.protocol.snmp.trap.TrapReceivedEvent;

/**
 * Waits for SNMP traps and fires each one into the interconnect engine as a TrapReceivedEvent.
 */
public class TrapRequester extends ManagementAutomatableAdapter	{



   public void setConstruction( Construction construction ) {
      super.setConstruction( construction );
   }

   /**
    * Ask SNMP for TRAP
    * When trap received, fire off TrapReceivedEvent
    */
   public boolean determineOutputState( boolean comingFromPath ) {
      // If not coming from path then just return without propagating any data
      if( !comingFromPath ) {
         // Runs only when reached along the path; otherwise nothing propagates.
         return false;
      }

      // Create SNMP Request object
      SnmpRequest reqObj = new SnmpRequest();
      if( reqObj == null ) 	{
         // If request object not created then just return false
         return false;
      }

      // Check if SNMP Traps are enabled
      reqObj.checkIfTrapsAreEnabled();

      if( reqObj.getTrapsEnabledFlag() ) 	{

         // Never exits once traps are enabled. Each pass blocks in SnmpGetTrap, then fires an
         // event carrying the raw response buffer. The return below is reached only when traps are
         // disabled.
         while ( true ){
            // Wait for a trap to be received from any Trap device
            reqObj.SnmpGetTrap();
            String response = reqObj.getResponseBuffer();
            // Go and fire a trapReceived event into Interconnect Engine
            TrapReceivedEvent trapEvent = new TrapReceivedEvent( this, response );
            InterconnectEngine.maEngine.fireEvent( trapEvent );

         }
      }
      else {
         // Only states "1" and "2" are logged. Any other disabled state returns true without a
         // message.
         String trapState = reqObj.getTrapsEnabledStr();

         if ( trapState.equals("1") ) {
            System.out.println( "MgmtApi.DLL not loaded!" );
            EventLogger.logErrorEvent( "Cannot receive SNMP traps. MgmtApi.DLL not loaded." );
         }

         if ( trapState.equals("2") ) {
            System.out.println( "Cannot receive SNMP traps. Incorrect version of MgmtApi.DLL loaded." );
            EventLogger.logErrorEvent( "Cannot receive SNMP traps. Incorrect version of MgmtApi.DLL loaded." );
         }

      }
      return true;
   }


   public void destroy() {
   }


   /**
    * Return class name
    */
   public String ComponentName() {
      return("TrapRequester");
   }

} // End of class
