/*
 * Tracks the schedule and progress of the periodic discovery run in one shared, static
 * OperationStatusDisplay, and keeps its run count in the groupOperations row with group 0 and
 * operation count 0. The static initializer loads that row, builds the status record and registers
 * it with OperationStatusMonitor. After setMinutesInterval sets the first next-run time, callers
 * poll timeToRun. discoveryStart marks the record running, setTotal and doneOne report progress,
 * and discoveryDone records completion, writes the database and re-arms the same record for the
 * next slot. All state is static, so every caller sees the same run.
 */
package compaq.Discovery;

import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.OperationalGroup.OperationStatusMonitor;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class DiscoveryStatusDisplay
{
	/**
	 * doneOne sends a progress update only once every DEBOUNCE items, so with 10 a run of 95 items
	 * sends 9 updates.
	 */
	static final int DEBOUNCE = 10;
	/**
	 * Stays -1 until setMinutesInterval runs, and must be positive before discoveryDone, which
	 * keeps adding it to the next-run time until that time lies in the future.
	 */
	public static int minutesToNextDiscovery = -1;
	/**
	 * Loaded from column 7 of the stored row, then incremented once at startup and once after each
	 * finished run.
	 */
	public static int runCount=1;
	public static OperationStatusDisplay currentRun;
	static long totalCount;
	static long currentCount;
	static byte debounce = DEBOUNCE;
	public static boolean dbOperationExists = false;
	/**
	 * Read from column 10 of the stored row; set to null when the stored run count is zero, so the
	 * schedule is then counted from the current time.
	 */
	public static Date lastTimeRun =null;
	
	static
	{
		// Must come first because it sets runCount and lastTimeRun, which are read just below.
		loadPreviousData();
		
		currentRun = new OperationStatusDisplay(0, runCount);
		System.out.println("Last time DISCOVER ran is "+lastTimeRun);

		if (lastTimeRun!=null){
			currentRun.setWhenCompleted( new Timestamp( lastTimeRun.getTime() ) );
		}
		// The record shows the loaded count, and the next finished run writes one more: a stored 4
		// is displayed as 4, and discoveryDone then writes 5.
		runCount++;
		
		currentRun.setIsScheduled( true );
		OperationStatusMonitor.addStatus( currentRun );
	}

	public static void discoveryStart()
	{
		System.out.println("discover starting");
		Calendar rightNow = Calendar.getInstance();
		currentRun.setWhenStarted( new java.sql.Timestamp(rightNow.getTime().getTime()) );

		currentRun.setIsRunning( true );
		currentRun.setPercentComplete( 0 );

		OperationStatusMonitor.statusUpdate( currentRun );
	}

//==============================================================================
	public static synchronized void discoveryDone()
	{
		// The loop below advances this Date by whole intervals.
		Date nextRun = currentRun.getNextRun();

		currentRun.setIsFinished( true );
		currentRun.setWhenCompleted( new java.sql.Timestamp(System.currentTimeMillis()) );
		updateDb();

		Date now = new Date();
		// Skips every slot already passed, so an overrunning run lands on the first future slot:
		// with next run 10:00, interval 60 and completion at 12:30, the result is 13:00.
		while(nextRun.before(now))
			nextRun.setTime(nextRun.getTime() + ((long)minutesToNextDiscovery*1000*60));
		DebugOutput.log( ActiveDiscovery.discoveryDebug, 5, "DiscoveryNextRun: " + nextRun );

		// Re-arms the same record for the next run instead of creating a new one.
		currentRun.setRunCount( runCount );
		currentRun.setNextRun( nextRun );

		currentRun.setIsScheduled( true );
		currentRun.setIsFinished( false );
		currentRun.setIsRunning( false );
		currentRun.setPercentComplete( 0 );
		runCount++;

		OperationStatusMonitor.addStatus( currentRun );
	}
//------------------------------------------------------------------------------
	public static synchronized void insertIntoGroupOperation()
	{
		Connection c = null;
		Statement  stmt = null;
		
		try
		{
			System.out.println("in insert");
			c = DatabaseManager.theDatabase.getConnection("Discovery.DiscoveryStatusDisplay:125");
			stmt = c.createStatement();
			
			// Creates the row that loadPreviousData and updateDb select by group 0 and operation
			// count 0; the 7th value, the run count, starts at 0 and the 10th is the current time.
			stmt.executeUpdate(
				"insert into groupOperations values (0, 0, 0 ,0, 0, 0, 0, 0,0, getDate(),1,0,0,'All devices')");

			// Set only after the insert succeeds, so a failed insert is tried again on the next
			// updateDb.
			dbOperationExists=true;
		}
		catch ( SQLException sqle )
		{
			System.out.println("Ex in insert "+sqle);
		}
		finally
		{
			try { if ( stmt != null ) stmt.close(); } catch ( SQLException s ) {}
			try { if ( c != null ) DatabaseManager.theDatabase.releaseConnection(c); } catch ( SQLException s ) {}
		}
	}
	public static void updateDb(){		
			
			// Inserts the row lazily when loadPreviousData found none; if that insert fails, the
			// update is skipped.
			if (!dbOperationExists)
			insertIntoGroupOperation();
			if (dbOperationExists){
			
			Connection c = null;
			Statement  stmt = null;
			try
			{
				c = DatabaseManager.theDatabase.getConnection("Discovery.DiscoveryStatusDisplay:183");
				stmt = c.createStatement();
				
				// Writes the count before discoveryDone increments it, together with the current
				// time as lastPerformed.
				String updateStmt = 
				"update groupOperations \n"+
				"set lastPerformed=getDate(), runCount="+
				runCount+" where OperationalGroupId=0 AND OperationCount=0";
				
				stmt.executeUpdate( updateStmt );
				
			}
			catch ( SQLException sqle )
			{
				System.out.println(" update exception  "+sqle);
			}
			finally
			{
				try { if ( stmt != null ) stmt.close(); } catch ( SQLException s ) {}
				try { if ( c != null ) DatabaseManager.theDatabase.releaseConnection(c); } catch ( SQLException s ) {}
			}
		}
	}//end updateDb

	public static void loadPreviousData(){
		
			Connection c = null;
			Statement  stmt = null;
			ResultSet rs=null;
			try{
				c = DatabaseManager.theDatabase.getConnection("Discovery.DiscoveryStatusDisplay:231");
				stmt = c.createStatement();
				// Columns are read by position below, so the table's column order must match.
				rs=stmt.executeQuery("select * from groupOperations where OperationalGroupId=0 AND OperationCount=0");	
				if (rs.next() ) {
					runCount=rs.getInt(7);
					Timestamp myTs=rs.getTimestamp(10);
					lastTimeRun=myTs;
					// A zero count means no run has completed, so there is no previous time to
					// schedule from.
					if (runCount==0){
						lastTimeRun=null;	
					}	
					dbOperationExists=true;
				}
			}
			catch(Exception e){System.out.println("got Disc ex "+e);}
			finally
			{
				try { if ( rs != null ) rs.close(); if ( stmt != null ) stmt.close(); } catch ( SQLException s ) {}
				try { if ( c != null ) DatabaseManager.theDatabase.releaseConnection(c); } catch ( SQLException s ) {}
			}		
	}//end loadPreviousData
	
	

//==============================================================================
	public static void setTotal( long total )
	{
		// currentCount counts down the items still to do, starting at the total.
		totalCount = total;
		currentCount = total;
	}

//------------------------------------------------------------------------------
	public static void doneOne()
	{
		// Held at zero so extra doneOne calls cannot push the percentage above 100.
		if (currentCount > 0)
			currentCount--;

		if ( --debounce == 0 )
		{
			debounce = DEBOUNCE;

			try
			{
				// With total 200 and 50 left this gives 75. A zero total throws
				// ArithmeticException, which the catch below absorbs, so no update is sent.
				int percentage = (int)((totalCount-currentCount)*100/totalCount);
				currentRun.setPercentComplete( percentage );
				OperationStatusMonitor.statusUpdate( currentRun );
			}
			catch (Exception e){}
		}
	}

//==============================================================================
	public static void setMinutesInterval(int interval)
	{
		Date nextRunTime;
		
		if (lastTimeRun!=null){
			nextRunTime=new Date(lastTimeRun.getTime());
		}else{
			nextRunTime=new Date();	
		}
		minutesToNextDiscovery  = interval;
		// The first candidate is one interval after the last run, and the loop skips past slots:
		// last run 08:00, interval 30, now 09:10 gives 08:30, then 09:00, then 09:30.
		nextRunTime.setTime(nextRunTime.getTime()+((long)minutesToNextDiscovery*1000*60));
		Date now = new Date();
		while(nextRunTime.before(now))
			nextRunTime.setTime(nextRunTime.getTime() + ((long)minutesToNextDiscovery*1000*60));
		// Clears only the seconds field, after the loop has already chosen the slot.
		nextRunTime.setSeconds(0);
		String msg = "Discovery set on " + nextRunTime + ". Interval: " + interval;
		DebugOutput.log( ActiveDiscovery.discoveryDebug, 5, msg );

		currentRun.setNextRun( nextRunTime );
		updateStatus();
	}

//------------------------------------------------------------------------------
	public static void updateStatus()
	{
		OperationStatusMonitor.statusUpdate( currentRun );
	}

//------------------------------------------------------------------------------
	public static boolean isRunning()
	{
		return currentRun.getIsRunning();
	}

//------------------------------------------------------------------------------
	public static boolean timeToRun()
	{
		Date now = new Date();

		// Strictly after, so a call at exactly the next-run instant returns false.
		if (now.after( currentRun.getNextRun() )) return true;

		return false;
	}

//------------------------------------------------------------------------------
	public static int getMinuteLeft()
	{
		Date now = new Date();
		
		// Integer division truncates, so 90 seconds left reports 1 minute.
		long timeDiff = 
			(currentRun.getNextRun().getTime() - now.getTime())/(1000*60);
		
		// An overdue run reports 0 instead of a negative count.
		if (timeDiff < 0) return 0;
		
		return (int)timeDiff;
	}
}
