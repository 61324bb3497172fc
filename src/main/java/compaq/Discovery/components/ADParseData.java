/*
 * Parses one ActiveDiscovery packet, a form of numbered key/value fields, into ADDeviceObj notices
 * and hands each complete notice to its own ADParseDataThread. determineOutputState walks the
 * decoder's values in order. Key "0" starts a new device, and a repeated key "1" also starts one;
 * keys "2" to "6" fill in fields of the current device. Whenever a new device replaces the current
 * one, the current one goes to processADDeviceObj first, and the last one is handed off after the
 * loop. The decoder must be set through setUrlDecoderObj before determineOutputState runs, because
 * start and stop clear it.
 */
package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ADDeviceObj;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.http.Server.forms.URLDecoder;

import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

public class ADParseData extends ManagementAutomatableAdapter 
{
    public void setUrlDecoderObj(URLDecoder obj)
    {
        urlDecoderObj = obj;
    }

    public URLDecoder getUrlDecoderObj()
    {
        return urlDecoderObj;
    }
    //	begin attributes definition
    transient URLDecoder urlDecoderObj = null;
    //	end attributes definition
    
    static final int UID_SIZE = 32;
    /**
     * Created on the first calcGuid call and shared by every instance of this class.
     */
    static Random ran;
    
    /**
     * Builds a 32-character id one digit at a time, each an uppercase hex digit taken from a
     * random int modulo 16. For example, a draw of 27 gives 27 % 16 = 11, which appends "B".
     */
    public String calcGuid()  
    {
        if (ran == null)
        {
            ran = new Random();
        }
        String guid = "";
        String wrkString;
        int nWrk;
        
        for(int i=0; i < UID_SIZE; i++)
        {
            
            // Negative draws are redrawn, because Java's % keeps the sign and a negative int would
            // give a remainder from -15 to 0.
            do { nWrk = ran.nextInt();
            } while ( nWrk < 0);
            
            nWrk %= 16;  // maximum of 16 different values
            
            if (nWrk < 10)
            {
                Integer temp = new Integer(nWrk);
                wrkString = temp.toString();
            }
            else
            {
                switch (nWrk)
                {
                    case 10:
                        wrkString = "A";
                        break;
                        
                    case 11:
                        wrkString = "B";
                        break;
                        
                    case 12:
                        wrkString = "C";
                        break;
                    case 13:
                        wrkString = "D";
                        break;
                    case 14:
                        wrkString = "E";
                        break;
                    case 15:
                        wrkString = "F";
                        break;
                        
                    default:
                        wrkString = "X";
                        break;
                }
            }
            guid = guid + wrkString;
            
        }
        return guid;
    }
    
    /**
     * Returns true only for a string of exactly 32 characters, each a digit or a letter A to F in
     * either case. The loop breaks at the first bad character, which leaves i below UID_SIZE, so
     * the final test on i decides the result. For example, a 32-character string ending in "G"
     * returns false.
     */
    public boolean ifHexGuid( String guid )
    {
        int i;
        char uidChar;
        
        if ( guid.length() != UID_SIZE )
        {
            return false;
        }
        
        String wrkStr = guid;
        
        for(i=0; i < UID_SIZE; i++)
        {
            try {
                uidChar = wrkStr.charAt( i );
                if ((uidChar < '0') || (uidChar > '9') )
                {
                    // Uppercasing lets lowercase hex letters pass the same range test.
                    uidChar = Character.toUpperCase(uidChar);
                    if ((uidChar < 'A') || (uidChar > 'F') )
                    {
                        break;
                    }
                }
            }
            catch (StringIndexOutOfBoundsException se)
            {
                break;
            }
        }
        
        if (i == UID_SIZE)
            return true;
        else
            return false;
    }
    
    /**
     * Only complete devices are processed; an incomplete one is dropped. Each accepted device runs
     * on a new thread, so this returns without waiting for DNS lookup or event firing.
     */
    void processADDeviceObj( ADDeviceObj adDevice )
    {
        if (adDevice.isDeviceDataComplete())
        {
            ADParseDataThread myAdProcessDevice= new  ADParseDataThread( adDevice );
            Thread thread = new Thread(myAdProcessDevice, "Ad Device Process");
            thread.start();
            
        }
    }
    
    public boolean determineOutputState( boolean comingFromPath)
    {
        URLDecoder data;
        data = getUrlDecoderObj();
        
        // Elements come back in arrival order, and the grouping of fields into devices depends on
        // that order.
        Enumeration e = data.orderedValues();
        
        ADDeviceObj adDevice = null;
        
        DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 1,  "ADParseData: Parsing an ActiveDiscovery packet " + 
        		(new Date()).getTime() );
        
        while ( e.hasMoreElements() )
        {
            String cond;
            URLDecoder.URLElement urlElement = (URLDecoder.URLElement) e.nextElement();
            
            String name = urlElement.key;
            String value = urlElement.value;
            
            // Strips a trailing CRLF so that comparisons such as the hex check and the condition
            // codes see the bare value.
            if (value != null && value.endsWith("\r\n"))
            {
                // Fix value, where the \r\n is left at the end
                value = value.substring(0, value.length() - 2);
            }
            
            if ( name.equals("0"))
            {
                DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "\nADParseData:   DeviceID= " + value   );
                // The previous device must be handed off before it is replaced, or its notice
                // would be lost.
                if ( adDevice == null )
                {
                    adDevice = new ADDeviceObj();
                }
                else
                {
                    processADDeviceObj( adDevice );
                    adDevice = new ADDeviceObj();
                }
                
                // A value that is not a 32-digit hex id is still stored as the id, but the device
                // is flagged so ADParseDataThread assigns a proper GUID.
                if  ( !this.ifHexGuid (value ))
                {
                    adDevice.setNeedDeviceId( true );
                }
                adDevice.setDeviceId(value);
            }
            else if (adDevice == null )
            {
                // Fields that arrive before any "0" key have no device to belong to and are
                // skipped.
                continue;
            }
            else if ( name.equals("1"))
            {
                
                DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "ADParseData:       Time= " + value  );
                
                // A second time for the same device marks a new notice without its own "0". For
                // keys 0,1,2,1 the first device is processed at the second "1", and a new device
                // starts with that time as its placeholder id and the need-id flag set.
                String prevTime = adDevice.getTime();
                if ( prevTime != null )	// then this is a new notice for another device
                {
                    this.processADDeviceObj( adDevice );
                    adDevice = null;
                    adDevice = new ADDeviceObj();
                    adDevice.setDeviceId( value );		// what a kluge.
                    adDevice.setNeedDeviceId( true );
                }
                adDevice.setTime( value );
            }
            else if ( name.equals("2"))
            {
                // The readable condition is used only for the log; the raw code is what gets
                // stored.
                if ( value.equals("0"))
                    cond = "Unknown";
                else if ( value.equals("1"))
                    cond = "ON";
                else if ( value.equals("2"))
                    cond = "Missed";
                else if ( value.equals("3"))
                    cond = "OFF";
                else
                    cond = value;
                
                DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "ADParseData: DeviceCond= " + cond  );
                
                adDevice.setDeviceCondition( value );
            }
            else if ( name.equals("3"))
            {
                // The ipaddress is also used as the DeviceName
                adDevice.setIpAddress( value );
                // The IP address doubles as the device name until ADParseDataThread replaces it
                // with a DNS host name.
                adDevice.setDeviceName(value);
                DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "ADParseData:  IPAddress= " + value  );
            }
            else if ( name.equals("4"))
            {
                DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "ADParseData:     Master= " + value );
                
                adDevice.setMaster( value );
            }
            else if ( name.equals("5"))
            {
                DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "ADParseData: DeviceName= " + value );
                
                adDevice.setADDeviceName( value );
            }
            else if ( name.equals("6"))
            {
                DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "ADParseData: NoticeIntv= " + value );
                
                adDevice.setNoticeInterval( value );
            }
        }
        
        // Flushes the final device, which no later "0" or "1" key would have handed off.
        if (adDevice != null)
        {
            this.processADDeviceObj( adDevice );
        }
        DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 1, "ADParseData: DONE Parsing an ActiveDiscovery packet");
        
        // Always returns true, even when the packet held no device.
        return true;
    }
    public void destroy()
    {
    }
    
    public String ComponentName()
    {
        return "ADParseData";
    }
    
    public void start()
    {
        super.start();
        // Clearing the decoder on start and stop keeps one packet's data from being parsed again
        // on a later run.
        urlDecoderObj = null;
    }
    
    public void stop()
    {
        super.stop();
        urlDecoderObj = null;
    }
}
