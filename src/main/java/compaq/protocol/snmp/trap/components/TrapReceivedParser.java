package compaq.protocol.snmp.trap.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.protocol.snmp.trap.TrapInfo;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * Parses the whitespace-separated "Key=value" trap string into a fresh TrapInfo on each run.
 */
public class TrapReceivedParser extends ManagementAutomatableAdapter	{

   static final String Enterprise = "Enterprise=";
   static final String Address = "Address=";
   static final String GenericId = "GenericId=";
   static final String SpecificId = "SpecificId=";
   static final String Time = "Time=";
   static final String Community = "Community=";
   static final String VType = "VType";
   static final String VName = "VName";
   static final String VValue = "VValue";


   /* Trap string */
   String trapData;


   /* Trap info to extract from trap string */
   transient TrapInfo trapInfo;
   
   // Declare debugging parameters
   static DebugSubsystem SnmpDebugLevel = DebugOutput.getDebugSubsystem("Snmp");


   // PUBLIC methods

   public void setTrapData( String trapDataStr ) {
      trapData = trapDataStr;
   }

   public String getTrapData() {
      return trapData;
   }

   public void setTrapInfo( TrapInfo trap ) {
      trapInfo = trap;
   }

   public TrapInfo getTrapInfo() {
      return trapInfo;
   }


   // Method to translate a URL-encoded string to a plain string
   private String decode(String s) {
      // Each '+' becomes a space, and each '%' consumes the next two characters as hex digits,
      // e.g. "%20" becomes a space. The bytes are turned back into a String with the platform
      // default charset.
      ByteArrayOutputStream out =
	    new ByteArrayOutputStream(s.length());
      for (int i = 0; i < s.length(); i++) {
         int c = (int) s.charAt(i);
         if (c == '+') {
            out.write(' ');
         } else if (c == '%') {
            int c1 = Character.digit(s.charAt(++i), 16);
            int c2 = Character.digit(s.charAt(++i), 16);
            out.write((char) (c1 * 16 + c2));
         } else {
            out.write(c);
         }
      }
      return out.toString();
    }



   // ManagementAutomatableAdapter methods

   public boolean determineOutputState( boolean comingFromPath ) {
      String tmpStr = null;
      String wrkStr = null;
      String wrkVType = null;
      String wrkVName = null;
      String wrkVValue = null;
      int nCurrVarbindNbr = 1;
      int nVarbindIndex = 0;
      String wrkVarbindType = null;
      String decodedStr;
      int nIndex;

      // A new TrapInfo is built per call, so fields absent from this trap are null rather than
      // left over from the previous one.
      trapInfo = new TrapInfo();

      // Parse trapData string into trapInfo object
      StringTokenizer sTokenizer = new StringTokenizer( this.getTrapData() );
      // Loop and check for valid fields
      while( sTokenizer.hasMoreTokens() )      {
         // Get first token from string
         tmpStr = sTokenizer.nextToken();

         // Check if the string starts with any of the fields needed
         // We ignore nbr of varbinds
         if( tmpStr.startsWith( Enterprise ) )      {
            // Fetch the enterprise string and save it in trapinfo
            wrkStr = tmpStr.substring( Enterprise.length() );
            trapInfo.setTrapEnterprise( wrkStr );
         }
         else if( tmpStr.startsWith( Address ) )    {
            // Fetch the address string and save it in trapinfo
            wrkStr = tmpStr.substring( Address.length() );
            trapInfo.setTrapAddress( wrkStr );
         }
         else if( tmpStr.startsWith( GenericId ) )      {
            // Fetch the generic id string and save it in trapinfo
            wrkStr = tmpStr.substring( GenericId.length() );
            trapInfo.setTrapGenericId( wrkStr );
         }
         else if( tmpStr.startsWith( SpecificId ) ) 	{
            // Fetch the specific id string and save it in trapinfo
            wrkStr = tmpStr.substring( SpecificId.length() );
            trapInfo.setTrapSpecificId( wrkStr );
         }
         else if( tmpStr.startsWith( Community ) )       {
            // Fetch the community string and save it in trapinfo
            wrkStr = tmpStr.substring( Community.length() );
            trapInfo.setTrapCommunity( wrkStr );
         }
         else if( tmpStr.startsWith( Time ) )   	{
            // Fetch the time string and save it in trapinfo
            wrkStr = tmpStr.substring( Time.length() );
            trapInfo.setTrapTime( wrkStr );
         }
         else       {
            // Test for varbind information
            wrkVType = VType + nCurrVarbindNbr + "=";
            // Varbind keys carry their one-based number, e.g. "VType1=", "VName1=", "VValue1=".
            // Only tokens for the current number match; others are ignored.
            if( tmpStr.startsWith( wrkVType ) ) {
               wrkStr = tmpStr.substring( wrkVType.length() );
               // The most recent type decides how the next value is decoded, so a VType token must
               // come before its VValue.
               wrkVarbindType = wrkStr;
               trapInfo.setTrapVarbindType( wrkStr, nVarbindIndex );
            }
            else {
               // Fetch varname
               wrkVName = this.VName + nCurrVarbindNbr + "=";
               if( tmpStr.startsWith( wrkVName ) ) 	{
                  wrkStr = tmpStr.substring( wrkVName.length() );
                  trapInfo.setTrapVarbindName( wrkStr, nVarbindIndex );
               }
               else	{
                 // Fetch varvalue
                 wrkVValue = this.VValue + nCurrVarbindNbr + "=";
                 // The value token completes a varbind. Only here do the index and the expected
                 // number advance, so a varbind with a type and name but no value is not counted.
                 if( tmpStr.startsWith( wrkVValue ) )   	{
                   wrkStr = tmpStr.substring( wrkVValue.length() );
                   // Octet strings are URL-encoded; keep the raw value if the decoded one contains a NUL
                   if (wrkVarbindType.startsWith("ASN_OCTETSTRING")) {
                     decodedStr = this.decode(wrkStr);
                     // If the decoded text contains a NUL, as a value holding "%00" would, the raw
                     // encoded form is kept.
                     nIndex = decodedStr.indexOf( (char) 0 );
                     if (nIndex == -1) wrkStr = decodedStr;
                   }
                   trapInfo.setTrapVarbindValue( wrkStr, nVarbindIndex );
                   nVarbindIndex++;
                   nCurrVarbindNbr++;
                 }
               }
            }
         }
      }



      // Set number of varbinds correctly
      trapInfo.setTrapVarbindCount( nVarbindIndex );

      DebugOutput.log(SnmpDebugLevel, 5, "Trap received From: "+
		    trapInfo.getTrapAddress()+ " Enterprise: "+
		    trapInfo.getTrapEnterprise()+ " Generic ID "+
		     trapInfo.getTrapGenericId()+" Specific ID "+
		     trapInfo.getTrapSpecificId());

      DebugOutput.log(SnmpDebugLevel, 15 , "              Time: "+ trapInfo.getTrapTime() +
		      " Community "+ trapInfo.getTrapCommunity()+
		      " Number Varbinds "+ trapInfo.getTrapVarbindCount());

      // The count equals the number of values seen, and the type and name vectors may be shorter.
      // Each line is guarded, so a missing entry only skips that log line.
      for( int i = 0; i < trapInfo.getTrapVarbindCount(); i++ )
         try
      {
	DebugOutput.log(SnmpDebugLevel, 25, "          Varbind : "+ i+
			" Name: "+ trapInfo.getTrapVarbindName( i )+
			" Type "+ trapInfo.getTrapVarbindType( i )+
			" Val "+ trapInfo.getTrapVarbindValue( i ));
      }
      catch( Exception ex2 )     {
      }


      // Return a 'true' to propagate on
      return true;
   }


   public void destroy()  {
   }


   public String ComponentName() {
      return("TrapReceivedParser");
   }


   public void start() {
      super.start();
   }

   public void stop() {
      super.stop();
      // After stop, new trap data must be set before the next determineOutputState.
      trapInfo = null;
      trapData = null;
   }

}
