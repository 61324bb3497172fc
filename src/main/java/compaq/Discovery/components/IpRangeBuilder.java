package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Discovery.DiscoveryStatusDisplay;
import compaq.Discovery.IpRangeCombiner;
import compaq.Discovery.IpRangeObj;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

import java.util.StringTokenizer;
import java.util.Vector;

/**
	<h1>A component for generating IP address ranges</h1>
	This component builds a vector of IP address ranges from the global settings
	and iterates through each range. 
	
	When the IP address ranges are exhausted it outputs to its false path.
	
	<h2>Paths</h2>
	<ul type = square>
		<pre>True	<br>
		False	
	</ul>
	
	<br>
	<h2>Parameters</h2>
	<ul type = square>
		<li><b>startAddress</b> - the starting IP address of the current range
		<li><b>stopAddress</b> - the ending IP address of the current range
	</ul>
	
	<br>
	<h2>Output States</h2>
	<ul type = square>
		<li><b>True</b> - a next IP range was set
		<li><b>False</b> - there are no more IP ranges.
	</ul>
		
*/
public class IpRangeBuilder extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = -8433355680828936920L;
	
	long ipArray[];
	long ipDeleteArray[];
	long ipWrkArray[];
	Vector ipStrTbl;
	Vector ipRangeTbl;
	Vector finalIpRangeTbl;
	Vector finalIpDeleteRangeTbl;
	Vector ipDeleteRangeTbl;
	Vector finalCombinedTbl;
	Vector globalSettingsInclude;
	Vector globalSettingsExclude;
	transient IpRangeCombiner rangeWorker;
	transient IpRangeObj ipRangeLo;
	transient IpRangeObj ipRangeHi;
	transient IpRangeObj ipResultLo;
	transient IpRangeObj ipResultHi;
	transient IpRangeObj ipDelete;
	transient IpRangeObj ipRange;
	int nIndex;
	int nDeleteIndex;
	boolean bDeleteNoIntersectAndAbove = false;
	boolean bDeleteIntersectAndAbove = false;
	boolean bIpRangeInDeleteRange = false;
	private String startAddress;
	private String stopAddress;
	private boolean bDone;
	private boolean bInitFlag = false;
	private long totalIpAddressCount;
	private long remainingIpAddressCount;
	private long currentRangeIpAddressCount;
	
	/** Returns the total number of IP addresses calculated from the configured ranges */
	public long getTotalIpAddressCount() 
	{
		return totalIpAddressCount;
	}

	/** Sets the total number of IP addresses */
	public void setTotalIpAddressCount(long count) 
	{
		totalIpAddressCount = count;
	}
	
	/** Returns the number of IP addresses that need to be checked for network connection availability */
	public long getRemainingIpAddressCount() 
	{
		return remainingIpAddressCount;
	}

	/** Sets the remaining IP addresses to be checked */
	public void setRemainingIpAddressCount(long count) 
	{
		remainingIpAddressCount = count;
	}
	
	/** Returns the count of IP addresses held in the current IP range. */
	public long getCurrentRangeIpAddressCount() 
	{
		return currentRangeIpAddressCount;
	}

	/** Sets the number of IP addresses in the current range */
	public void setCurrentRangeIpAddressCount(long count) 
	{
		currentRangeIpAddressCount = count;
	}


	/** Return the starting address in this IP address range. */
	public String getStartAddress()
	{
		return startAddress;
	}

	/** Sets the starting address in this IP address range. */
	public void setStartAddress(String ipAddress)
	{
		startAddress = ipAddress;
	}


	/** Return the last address in this IP address range. */
	public String getStopAddress()
	{
		return stopAddress;
	}

	/** Set the last address in this IP address range. */
	public void setStopAddress(String ipAddress)
	{
		stopAddress = ipAddress;
	}


   
	/** Constructs the range iterator */
  public IpRangeBuilder()
   {
      bDone = false;
      totalIpAddressCount = 0;
      remainingIpAddressCount = 0;
      currentRangeIpAddressCount = 0;

  }
 

   /** scans input address for ip addresses with a subnet mask. convert to range
	*   format that is usable by ping checker.
	*   192.168.1.0-255.255.255.0 is converted to 192.168.1.0-192.168.1.255
    */
   public String scanForMask(String inStr)
   {

    boolean bMaskFlag =  false;

	// Dashes become dots so the low address and the mask split into eight fields. The input needs
	// at least eight numeric fields, or nextToken or parseInt throws.
	String wrkStr = inStr.replace('-','.');
 	int    nIpAddrSize = 4;
	byte[] loAddr = new byte[nIpAddrSize];
	byte[] mask = new byte[nIpAddrSize];
	byte[] hiAddr = new byte[nIpAddrSize];
	int thisByte;
	
	// separate out each address byte

	StringTokenizer st = new StringTokenizer( wrkStr, "." );
		for ( int i = 0; i < loAddr.length; i++ )
		{
		  thisByte = Integer.parseInt( st.nextToken() );
		  loAddr[i] = (byte) thisByte;
		}

		for ( int i = 0; i < mask.length; i++ )
		{
		  thisByte = Integer.parseInt( st.nextToken() );
		  mask[i] = (byte) thisByte;
		}

	// Check for a mask indicated by the 255.x.
	if ( mask[0] == (byte) 0xFF )
	{
		bMaskFlag = true;

		// Mask off the low IP.
		for ( int i = 0; i < loAddr.length; i++ )
			loAddr[i] = (byte)( mask[i] & loAddr[i] );

	    // Convert the net mask into a broadcast address by inverting the bits.
		 for ( int i = 0; i < hiAddr.length; i++ )
		{
			mask[i] ^= 0xFF;

			// Add the host portion of the subnet to the high IP.
			hiAddr[i] = (byte) (mask[i] | loAddr[i]);
	    }
	}

   	wrkStr = "";

	if ( bMaskFlag == true )
	{
		// Make the string version of the low IP.
		for ( int i = 0; i < loAddr.length; i++ )
		 {
			thisByte = loAddr[i];
			// Java bytes are signed: 192 is stored as -64, and the & 0xFF turns it back into 192
			// before printing.
			thisByte &= 0xFF;
			wrkStr += Integer.toString( thisByte  );
			if ( i != (loAddr.length - 1))
				wrkStr += ".";
		 }
		wrkStr += "-";

		// Make the string version of the high IP.
		for ( int i = 0; i < hiAddr.length; i++ )
		 {
			thisByte = hiAddr[i];
			thisByte &= 0xFF;
			wrkStr += Integer.toString( thisByte );
			if ( i != (hiAddr.length - 1))
				wrkStr += ".";
	     }
    }

	if ( bMaskFlag == false )
		return( inStr );
	else
	 	return( wrkStr );

   }

/** Get discovery range from global settings. */
   public void ReadGlobalSettings()
   {

	  // Both vectors are recreated on every call, so each build sees the current settings.
	  globalSettingsInclude = new Vector(16,4);
      globalSettingsExclude = new Vector(16,4);

 	  /** Read the inclusion ranges from the global settings. */
	  String globalIpInclude;

   	  globalIpInclude = GlobalSettings.getProperty("inclusion_range_string", "");

      int nLength = globalIpInclude.length();

	  /** Convert one collection of ip addresses into a vector of individual ip addresses. */
      if ( nLength != 0)
      {
       String wrkStr = "";
       for ( int i=0; i < nLength ; i++ )
        {
         int iChar = (int) globalIpInclude.charAt(i);

         // Lines split on LF or CR. A CRLF pair or a blank line adds no empty entry, because only
         // non-empty text is stored.
         if ( iChar != 10 && iChar != 13 )
          {
           wrkStr += (char) iChar;
          }
         else if ( wrkStr.length() > 0 )
          {
           wrkStr = scanForMask( wrkStr );
           globalSettingsInclude.addElement( wrkStr );
           wrkStr = "";
          }
        }
        // The last line has no terminator, so it is flushed here.
        if ( wrkStr.length() > 0 )
         {
		   wrkStr = scanForMask( wrkStr );
           globalSettingsInclude.addElement( wrkStr );
         }
      }


 	String globalIpExclude;
	globalIpExclude = GlobalSettings.getProperty("exclusion_range_string", "");

    nLength = globalIpExclude.length();

	/** Convert one collection of ip addresses into a vector of individual ip addresses. */
   if ( nLength != 0)
    {
     // Exclusion lines follow the same splitting and mask rules as the inclusion lines.
     String wrkStr = "";
     for ( int i=0; i < nLength ; i++ )
      {
       int iChar = (int) globalIpExclude.charAt(i);
 
       if ( iChar != 10 && iChar != 13 )
        {
         wrkStr += (char) iChar;
        }
       else if ( wrkStr.length() > 0 )
        {
         wrkStr = scanForMask( wrkStr );
         globalSettingsExclude.addElement( wrkStr );
         wrkStr = "";
        }
      }
      if ( wrkStr.length() > 0 )
       {
		wrkStr = scanForMask( wrkStr );
        globalSettingsExclude.addElement( wrkStr );
       }
    }

  }

   /** Combines the include ranges, subtracts the exclude ranges and builds the final range list */
   public void ScanAndBuildRanges()
   {

      ipStrTbl = new Vector(16,4);
      ipRangeTbl = new Vector(16,4);
      finalIpRangeTbl = new Vector(16,4);
      finalIpDeleteRangeTbl = new Vector(16,4);
      ipDeleteRangeTbl = new Vector(16,4);
      finalCombinedTbl = new Vector(16,4);

	  // Convert the Include String vector.
	  int nIncludeCount = globalSettingsInclude.size();
	  int i;
	  for ( i=0; i < nIncludeCount; i++ )
	   {
		 String wrkStr = (String) globalSettingsInclude.elementAt(i);
		 ipStrTbl.addElement( wrkStr );
	   }

	  // Convert the exclusion vector of Strings.
	  int nExcludeCount = globalSettingsExclude.size();
	  for ( i=0; i < nExcludeCount; i++ )
	   {
		 String wrkStr = (String) globalSettingsExclude.elementAt(i);
		 // A leading asterisk marks exclusions so both kinds share one table and one index. It is
		 // stripped again below.
		 wrkStr = "*" + wrkStr;
		 ipStrTbl.addElement( wrkStr );
	   }

	  // add up include/exclude
      int nCount = nIncludeCount + nExcludeCount;

	  // Read ip table, and load "ip ranges" container with valid ranges -
	  //    and a separate container with ranges to disregard.
	  nCount = ipStrTbl.size();
      // Each array is sized for every entry, include and exclude, so either one can hold all of
      // them. Unused slots stay zero.
      ipArray = new long[nCount];
      ipDeleteArray = new long[nCount];
      ipWrkArray = new long[nCount];
      for ( i=0; i < nCount; i++ )
       {
        ipArray[i] = 0;
        ipDeleteArray[i] = 0;
        ipWrkArray[i] = 0;
       }
      // This local shadows the field of the same name; later assignments to nDeleteIndex in this
      // method change only the local.
      int nDeleteIndex   = 0;
      int nIpRangeIndex  = 0;

	  // loop thru original ip string array.
      for ( i=0; i < nCount; i++ )
       {
       boolean bIncludeExcludeFlag = true;
       String wrkStr = (String) ipStrTbl.elementAt(i);

       // Check first character for an asterisk.
       int nChar = wrkStr.charAt(0);
       if ( nChar == (int) '*' )
        {
         // Strip off the asterisk.
         int nLength = wrkStr.length();
         wrkStr = wrkStr.substring(1,nLength);

         // This IP range is excluded.
         bIncludeExcludeFlag = false;

	     // Parse the range string.
		   IpRangeObj ipRange = new IpRangeObj( wrkStr );

		   // Get the lower 32-bit range value.
		   long ipValue = ipRange.getLoIp();

	       // Add the IP range to the "to be ignored" array.
	       // Store just the "lo" IP address value in the array.
		   ipDeleteArray[nDeleteIndex] = ipValue;
		   // The slot index and the vector position advance together, so an index returned by
		   // getNextRange selects the matching IpRangeObj.
		   nDeleteIndex++;

	       // Also re-add the IP range to a second container -
           // so it can be converted back into a human readable form later.
		   // This one is designed for "ignoring" the IP range.
		   ipDeleteRangeTbl.addElement( ipRange );

        }
       else
       // This IP range is valid for ping checking.
        {

		   // Parse the range string.
		   IpRangeObj ipRange = new IpRangeObj( wrkStr );

		   // Get the lower 32-bit range value.
		   long ipValue = ipRange.getLoIp();

	       // Add the IP range to the "to be ping checked" array.
	       // Store just the "lo" IP address value in the array.
		   ipArray[nIpRangeIndex] = ipValue;
		   // A range whose low value is 0 stores 0, which getNextRange treats as an empty slot, so
		   // that range is never selected.
		   nIpRangeIndex++;
		   ipRangeTbl.addElement( ipRange );

        } // else

       } // for i

		// Combine the valid IP ranges into the least number of ranges - so they can be accessed in the
        // faster "range" form from now on.
        ipRangeLo = null;
        ipRangeHi = null;
        int nWrkArrayIndex = 0;
        // Ranges are taken two at a time, in ascending order of low address.
        nIndex = getNextRange( nCount, ipArray );

        if ( nIndex != -1 )
         {
            ipRangeLo = (IpRangeObj) ipRangeTbl.elementAt(nIndex);
            nIndex = getNextRange( nCount, ipArray );
		     if ( nIndex != -1 )
   			  ipRangeHi = (IpRangeObj) ipRangeTbl.elementAt(nIndex);
         }

		while ( ipRangeLo != null && ipRangeHi != null )
         {

           rangeWorker = new IpRangeCombiner( ipRangeLo, ipRangeHi, true );

           // see how overlap is handled
           rangeWorker.combine();
           // A non-null hi result means the pair stayed separate: the lo result is final and the
           // hi result becomes the next candidate. Otherwise the single lo result carries on and
           // is compared with the next range.
           ipRangeHi = rangeWorker.getIpResultHiRange();
           if ( ipRangeHi != null )
            {
             ipRangeLo = rangeWorker.getIpResultLoRange();
             long ipValue = ipRangeLo.getLoIp();
             // The ipWrkArray slot and the finalIpRangeTbl position advance together.
             ipWrkArray[nWrkArrayIndex] = ipValue;
             nWrkArrayIndex++;
             finalIpRangeTbl.addElement( ipRangeLo );
             ipRangeLo = ipRangeHi;
            }
           else
            {
             ipRangeLo = rangeWorker.getIpResultLoRange();
            }
           nIndex = getNextRange( nCount, ipArray );
           if ( nIndex == -1 )
            ipRangeHi = null;
           else
             ipRangeHi = (IpRangeObj) ipRangeTbl.elementAt(nIndex);
         }
        // The range still carried when the input runs out is final as well.
        if ( ipRangeLo != null )
         {
          long ipValue = ipRangeLo.getLoIp();
          ipWrkArray[nWrkArrayIndex] = ipValue;
          finalIpRangeTbl.addElement( ipRangeLo );
         }

        // Replace the valid array with the low values of the combined ranges.
        for (i=0; i < nCount; i++ )
        {
         // From here ipArray indexes finalIpRangeTbl rather than ipRangeTbl.
         ipArray[i] = ipWrkArray[i];
         ipWrkArray[i] = 0;
        }//for i

        // Review the "invalid" ranges and combine them -
		// so they can be easily compared against the "valid" ranges
		
		ipRangeLo = null;
        ipRangeHi = null;
        nWrkArrayIndex = 0;
        // The exclusions are merged the same way into finalIpDeleteRangeTbl.
        nIndex = getNextRange( nCount, ipDeleteArray );

        if ( nIndex != -1 )
        {
         ipRangeLo = (IpRangeObj) ipDeleteRangeTbl.elementAt(nIndex);
         nIndex = getNextRange( nCount, ipDeleteArray );

		   if ( nIndex != -1 )
		    ipRangeHi = (IpRangeObj) ipDeleteRangeTbl.elementAt(nIndex);
        }

		while ( ipRangeLo != null && ipRangeHi != null )
        {

         rangeWorker = new IpRangeCombiner( ipRangeLo, ipRangeHi, true );

	     // see how overlap is handled
	     rangeWorker.combine();
         ipRangeHi = rangeWorker.getIpResultHiRange();
         if ( ipRangeHi != null )
            {
             ipRangeLo = rangeWorker.getIpResultLoRange();
             long ipValue = ipRangeLo.getLoIp();
             ipWrkArray[nWrkArrayIndex] = ipValue;
             nWrkArrayIndex++;
             finalIpDeleteRangeTbl.addElement( ipRangeLo );
             ipRangeLo = ipRangeHi;
            }
           else
            {
             ipRangeLo = rangeWorker.getIpResultLoRange();
            }
         nIndex = getNextRange( nCount, ipDeleteArray );
         if ( nIndex == -1 )
          ipRangeHi = null;
         else
          ipRangeHi = (IpRangeObj) ipDeleteRangeTbl.elementAt(nIndex);
        }
        if ( ipRangeLo != null )
         {
          long ipValue = ipRangeLo.getLoIp();
          ipWrkArray[nWrkArrayIndex] = ipValue;
          nWrkArrayIndex++;
	      finalIpDeleteRangeTbl.addElement( ipRangeLo );
         }

    	  // Replace the "ignore" array with the low values of the combined ranges.
    	  for ( i=0; i < nCount; i++ )
			   {
    	 	    // From here ipDeleteArray indexes finalIpDeleteRangeTbl.
    	 	    ipDeleteArray[i] = ipWrkArray[i];
    	        ipWrkArray[i] = 0;
    	       }

  	// subtract all "ignore" ranges from valid address.
	ipRangeLo = null;
    IpRangeObj ipDeleteRange = null;
    // Walks include and exclusion ranges together, lowest first; each step advances one side, the
    // other, or replaces the current range with what is left of it.
    nIndex = getNextRange( nCount, ipArray );
    nDeleteIndex = getNextRange( nCount, ipDeleteArray );
	if ( nIndex != -1 )
     {
      ipRangeLo = (IpRangeObj) finalIpRangeTbl.elementAt(nIndex);
      if ( nDeleteIndex != -1 )
       ipDeleteRange = (IpRangeObj) finalIpDeleteRangeTbl.elementAt(nDeleteIndex);
      else
      ipDeleteRange = null;

      while ( ipRangeLo != null )
       {
        // ipDeleteRange is null once the exclusions run out. The false flag selects subtraction
        // rather than merging.
        rangeWorker = new IpRangeCombiner( ipRangeLo, ipDeleteRange, false);
        rangeWorker.combine();
        bIpRangeInDeleteRange = rangeWorker.getIpRangeInDeleteRange();
		ipRangeLo =  rangeWorker.getIpResultLoRange();

        if ( bIpRangeInDeleteRange == false )
		  {
           bDeleteNoIntersectAndAbove = rangeWorker.getDeleteNoIntersectAndAbove();

		   // The include range is kept whole and the next include range is tested against the same
		   // exclusion.
		   if ( bDeleteNoIntersectAndAbove == true )

            {
		     finalCombinedTbl.addElement(ipRangeLo);
             nIndex = getNextRange( nCount, ipArray );

			 if ( nIndex != -1 )
		       ipRangeLo = (IpRangeObj) finalIpRangeTbl.elementAt(nIndex);
             else
			   ipRangeLo = null;
           }
          else
           {
            // Otherwise the same include range is tested again against the next exclusion.
            nDeleteIndex = getNextRange( nCount, ipDeleteArray );
            if ( nDeleteIndex != -1 )
		      ipDeleteRange = (IpRangeObj) finalIpDeleteRangeTbl.elementAt(nDeleteIndex);
            else
			  ipDeleteRange = null;
           }
		  }

        else
         {

          ipRangeHi = rangeWorker.getIpResultHiRange();
          bDeleteIntersectAndAbove = rangeWorker.getDeleteIntersectAndAbove();

          // A null lo result means the whole include range was removed. The current exclusion is
          // kept only when getDeleteIntersectAndAbove is true.
          if ( ipRangeLo == null )
           {
            nIndex = getNextRange( nCount, ipArray );
            if ( nIndex != -1 )
    		  ipRangeLo = (IpRangeObj) finalIpRangeTbl.elementAt(nIndex);
            else
            ipRangeLo = null;

            if ( bDeleteIntersectAndAbove == false )
             {
             nDeleteIndex = getNextRange( nCount, ipDeleteArray );
             if ( nDeleteIndex != -1 )
              ipDeleteRange = (IpRangeObj) finalIpDeleteRangeTbl.elementAt(nDeleteIndex);
      	      else
      	      ipDeleteRange = null;
             }

           }
          else
           if ( ipRangeHi != null )
            {
             // A hi result means the exclusion split the range: the lower piece is final and the
             // upper piece is tested against the next exclusion.
             finalCombinedTbl.addElement(ipRangeLo);
             nDeleteIndex = getNextRange( nCount, ipDeleteArray );

             if ( nDeleteIndex != -1 )
              ipDeleteRange = (IpRangeObj) finalIpDeleteRangeTbl.elementAt(nDeleteIndex);
             else
             ipDeleteRange = null;

             ipRangeLo = ipRangeHi;
            }
           else
            {
             // When this is true, the trimmed range is final and the same exclusion stays for the
             // next include range. Otherwise the trimmed range is tested against the next
             // exclusion.
             if ( bDeleteIntersectAndAbove == true )
              {
               finalCombinedTbl.addElement(ipRangeLo);
               nIndex = getNextRange( nCount, ipArray );

			   if ( nIndex != -1 )
				 ipRangeLo = (IpRangeObj) finalIpRangeTbl.elementAt(nIndex);
               else
			     ipRangeLo = null;

              }
             else
              {
               nDeleteIndex = getNextRange( nCount, ipDeleteArray );
               if ( nDeleteIndex != -1 )
                ipDeleteRange = (IpRangeObj) finalIpDeleteRangeTbl.elementAt(nDeleteIndex);
      	       else
			     ipDeleteRange = null;

              }

           }

         }

       }
     // Sum the addresses held in the final ranges.
     int nSize = finalCombinedTbl.size();
	 // The sum seeds remainingIpAddressCount, which each determineOutputState step reduces.
	 int nWrkTotal = 0;

	 for ( i=0; i < nSize; i++ )
		{
         IpRangeObj tmpObj =  (IpRangeObj) finalCombinedTbl.elementAt(i);
         nWrkTotal += tmpObj.getAddressCount();
        }//for i

     // Publish the totals and do some debug output
     totalIpAddressCount = nWrkTotal;
     DiscoveryStatusDisplay.setTotal(totalIpAddressCount);
     DiscoveryStatusDisplay.discoveryStart();
     remainingIpAddressCount = nWrkTotal;
	 nSize = finalCombinedTbl.size();
	 for ( i=0; i < nSize; i++ )
      {
       IpRangeObj tmpObj =  (IpRangeObj) finalCombinedTbl.elementAt(i);
       DebugOutput.log(ActiveDiscovery.discoveryDebug, 3,
       "IpRange to ping: " + tmpObj.getIpRangeString() );
      }
     DebugOutput.log(ActiveDiscovery.discoveryDebug, 3,
     "TotalIpAddresses to ping = " + totalIpAddressCount +
     " remaining " + remainingIpAddressCount );

	return;
     }
} // function

	/**
		Returns the index of the lowest non-zero value and clears it, or -1 when none is left.
	*/
 	public int getNextRange( int nCount, long ipArray[] )
    {

     // Zero means an empty or consumed slot and also means none found yet.
     long loIp = 0;
	 int loIndex = 0;

     int retIndex = -1;

     // Get the next lowest IP range to process.
     for ( int i=0; i < nCount; i++ )
      {
        long wrkIp = ipArray[i];
        if ( wrkIp != 0 )
         {
          if ( loIp == 0 )
           {
            loIp = wrkIp;
            loIndex = i;
           }
          else if ( wrkIp < loIp )
           {
            // The strict < keeps the first index on ties. Example: {0, 300, 100} returns 2 and
            // leaves {0, 300, 0}.
            loIp = wrkIp;
            loIndex = i;
           }
         }//if ipRange is non-zero
      }//for i

    if ( loIp != 0 )
     {
      // Clearing the slot makes each call consume one entry, so repeated calls walk the array
      // lowest first until -1.
      ipArray[loIndex] = 0;
      retIndex = loIndex;
     }

   return( retIndex );
   }


	/**
		Advances to the next IP range; returns false when no range is left.
	*/
	public boolean determineOutputState(boolean comingFromPath)
	{

     /** Build the Vector of IP ranges to process on the first call. */
	  if ( bInitFlag == false )
	   {
	    // Ranges are built on the first call, and again after a finished or cancelled pass resets
	    // bInitFlag, so each pass reads the current settings.
	    ReadGlobalSettings();
	    ScanAndBuildRanges();
	    bInitFlag = true;
	   } //if

	  if ( finalCombinedTbl.size() == 0 )
      {
	      currentRangeIpAddressCount = 0;
	      remainingIpAddressCount = 0;
	      IpRangeObj ipRange = null;
          // Reset so that the next call starts a new pass.
          bInitFlag = false;
	      startAddress = null;
	      stopAddress = null;
	      DiscoveryStatusDisplay.discoveryDone();
	      return false;
      }
	  else
	  {
          java.lang.String wrkStr = "";

      	  // The setting is read on every step, so discovery can be turned off mid-run. The range
      	  // at the head is not consumed in that case.
      	  wrkStr = GlobalSettings.getProperty("discovery_check_state", "checked");

      	  // !!! Discovery can be disabled at each IP check.
          if (wrkStr.equalsIgnoreCase("NOT"))
          {
              System.out.println("Discovery was set to disabled while running, did not complete");
              DiscoveryStatusDisplay.discoveryDone();
              // Dropping the remaining ranges and resetting bInitFlag makes the next call rebuild
              // from the settings.
              finalCombinedTbl.removeAllElements();
              bInitFlag = false;
              startAddress = null;
              stopAddress = null;
              currentRangeIpAddressCount = 0;
              remainingIpAddressCount = 0;
              IpRangeObj ipRange = null;
              return false;
          }

	  }

	  IpRangeObj ipRange = (IpRangeObj) finalCombinedTbl.elementAt(0);
	  // Ranges leave the table from the front. Each true result exposes one range through
	  // startAddress and stopAddress.
	  finalCombinedTbl.removeElementAt(0);
	  currentRangeIpAddressCount = ipRange.getAddressCount();
      // Example: ranges of 256 and 10 addresses give a total of 266; the first step leaves 10 and
      // the second leaves 0.
      remainingIpAddressCount =  remainingIpAddressCount -
      currentRangeIpAddressCount;

      DebugOutput.log(ActiveDiscovery.discoveryDebug, 3,
      "RemainingIpAddresses to ping = " + remainingIpAddressCount);

	  startAddress = ipRange.getLoIpString();
	  stopAddress = ipRange.getHiIpString();

	  return true;
	}
	

 	public void destroy()
	{
	}
	
	/**
		Returns the component name
	*/
    public String ComponentName()
    {
      return "IpRangeBuilder";
    }

	/**
		Starts the component.
	*/
 	public void start()
	{
		super.start();
	}
	
	/**
		Clears the IP address containers
	*/
 	public void stop()
	{
		super.stop();
		ipStrTbl = null;
        ipRangeTbl = null;
        finalIpRangeTbl = null;
        finalIpDeleteRangeTbl = null;
        ipDeleteRangeTbl = null;
        finalCombinedTbl = null;
        bInitFlag = false;
        globalSettingsInclude = null;
        globalSettingsExclude = null;
        ipArray = null;
        ipDeleteArray = null;
        ipWrkArray = null;
        totalIpAddressCount = 0;
	    remainingIpAddressCount = 0;
	    currentRangeIpAddressCount = 0;
	}
	
	
}
