package compaq.datamodel;

import compaq.OperationalGroup.GroupObject;
import compaq.Utility.DebugOutput;
import compaq.Utility.EnvironmentContext;
import compaq.ui.Utility.BrowserMapleTimeDifference;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleModel implements Serializable
{
	static final long serialVersionUID = 4521970117136729541L;
    
	//-- Used by  SchedulePanel to define how often an scheduled object is executed in minutes, hours and days.
	public static final int INTERVAL_MINUTES = 1;
	public static final int INTERVAL_HOURS = 2;
	public static final int INTERVAL_DAYS = 3;         //-- by numberOfDays
	public static final int INTERVAL_DAILY = 4;          //-- every day at ...
	public static final int INTERVAL_WEEKLY = 5;         //-- every week on a given weekday at ...
	public static final int INTERVAL_MONTHLY = 6;         //-- every month on a given day at ...
	public static final int INTERVAL_RUNATTIME =7;
    
public static final int EXECUTE_DONE = 0;              //-- Action is performed by scheduler engine when the next execution action finished.  Or, it's the default option for an object
public static final int EXECUTE_ADD = 1;              //-- Used by PolicyCreation panel to define whether the  monitoring rules are run every time when a new device is added
public static final int EXECUTE_REMOVE = 2;              //--		  removed
public static final int EXECUTE_RUNNOW = 3;              //--		  run right away
public static final int EXECUTE_SCHEDULE = 4;              //--               scheduled in the future
public static final int EXECUTE_MANUAL = 5;              //--               manually runnable now

	/**
	 * IntervalPeriod holds one of the INTERVAL_ constants. Interval is how many of those units lie
	 * between runs.
	 */
	private int IntervalPeriod   = 0;
	private int Interval 	    = 0;
	private int ExecutionDay    = 0;
	private int whenToExecute = 0;   //-- by add, remove, runNow, scheduled, manual
	private Date ExecutionTime  = null; //-- starting execution time
	private boolean isRecurring = true;
    

	/**
	 * Starts at the current time. The time is shifted only when the environment supplies a
	 * timedifference entry.
	 */
	public ScheduleModel(){
		super();
		ExecutionTime =  new Date();
		BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
		if (bd != null) bd.translate(ExecutionTime);
	}

    // IntervalPeriod getter/setter
    public void setIntervalPeriod(int period)
    { 
		this.IntervalPeriod = period;
	}
    
   public int getIntervalPeriod()
    { 
		return IntervalPeriod;
	}

    // Interval getter/setter
	public void setInterval(int interval)
    { 
		this.Interval = interval;
	}

    public int getInterval() 
    {
		return Interval;
	}

    // ExecutionDay getter/setter
    public void setExecutionDay(int d)
    {
	// Not checked here. Weekly schedules compare it with Calendar.DAY_OF_WEEK, and monthly
	// schedules clamp it to 1-31 when computing the next date.
	ExecutionDay = d; 
    }

	/*
	* executionDay is from 1 to 7 (1 = SUNDAY).  For monthly the day in month
	*/
    public int getExecutionDay() 
    { 
	return ExecutionDay; 
    }

    // ExecutionDate getter/setter
    public void setExecutionTime(Date d)
    { 
		ExecutionTime = d;
	}

    public  Date getExecutionTime()
    { 
	return ExecutionTime;
    }

	// whenToExecute getter/setter
	public void setWhenToExecute(int i)
	{
		whenToExecute = i;
	}
	public int getWhenToExecute()
	{
		return whenToExecute;
	}

	public void setIsRecurring(boolean b)
	{
		isRecurring = b;
		// Call setWhenToExecute first. A one-off schedule switches to INTERVAL_RUNATTIME only when
		// whenToExecute is already EXECUTE_SCHEDULE. Turning recurrence back on does not restore
		// the earlier period.
		if (!isRecurring && getWhenToExecute() == EXECUTE_SCHEDULE) {
			setIntervalPeriod(ScheduleModel.INTERVAL_RUNATTIME);
		}
	}
	public boolean getIsRecurring()
	{
		return isRecurring;
	}
	/**
	 * Moves ExecutionTime to the next run after now, stores it and returns it. For an unknown
	 * IntervalPeriod the stored time is kept unchanged. Interval must be positive for every
	 * stepping loop, or that loop never ends.
	 */
	public Date getNextExecutionDate(boolean onStartup) 
	{
    	Date now = new Date();           // current date/time
    	Calendar cal = Calendar.getInstance();
    	DebugOutput.log(GroupObject.operationalGroup, 5, "Schedule Model last Execution time = " + ExecutionTime);    
	
		cal.setTime(ExecutionTime);
		int minute, hr1, hr2;

		int exDay;
		cal.get(Calendar.HOUR_OF_DAY);
		try {
			switch (IntervalPeriod) {
				case INTERVAL_MINUTES: //minutes
					// Setting seconds on now itself makes cal equal to now, so the loop below does
					// not run. For example, at 10:07:42 the result is 10:07:00.
					if (onStartup) {
						now.setSeconds(0); // start from the current minute
						cal.setTime(now);
					}
					while (cal.getTime().before(now)) {
						//--save hour to compare with the next changed hour
						hr1 = cal.get(Calendar.HOUR_OF_DAY);
						minute = cal.get(Calendar.MINUTE);
						cal.add(Calendar.MINUTE, Interval);
						//-- get new hr and check for fall back to DST
						hr2 = cal.get(Calendar.HOUR_OF_DAY);
						// Adds 2 extra hours only when the old hour was 3 or earlier, the old
						// minute was 59, and the new hour is not greater.
						if ((hr2 <= hr1) && (minute == 59) && (hr1 <= 3))
							cal.add(Calendar.HOUR_OF_DAY, 2);
					}
					break;
				case INTERVAL_HOURS: //Hour
					if (onStartup) {
						now.setSeconds(0); // start from the current minute
						cal.setTime(now);
					}
					while (cal.getTime().before(now)) {
                        hr1 = cal.get(Calendar.HOUR_OF_DAY);
                        cal.add(Calendar.HOUR, Interval);
						//-- get new hr and check for fall back to DST
						hr2 = cal.get(Calendar.HOUR_OF_DAY);
						// Same hour check as the minutes case, but with no condition on the
						// minute.
						if ((hr2 <= hr1) && (hr1 <= 3) && (Interval < 24 - hr1))
							cal.add(Calendar.HOUR_OF_DAY, 2);
                    }
					break;
				case INTERVAL_DAYS: //day
				case INTERVAL_DAILY: //daily
					if (now.after(ExecutionTime)) {
						do {
							// For example, Interval 2 starting from 09:00 three days ago gives
							// 09:00 tomorrow. Days and daily are treated identically.
							cal.add(Calendar.DAY_OF_MONTH, Interval);
						} while (cal.getTime().before(now));
					}
					break;
				case INTERVAL_WEEKLY: //weekly
				{
					Date executionTime = cal.getTime();
					// A stored time that is already in the future and on ExecutionDay is kept.
					// Otherwise the loop counts future days on ExecutionDay and stops on the
					// Interval-th one, or on the first one at startup. An ExecutionDay outside 1-7
					// never matches, so the loop never ends.
					if (executionTime.after(now) && cal.get(Calendar.DAY_OF_WEEK) == ExecutionDay) {
						break;
					}
					int count = 0;
					do {
						// step one day at a time until the matching weekday in the future
						cal.add(Calendar.DAY_OF_MONTH, 1);
						executionTime = cal.getTime();
						if (!executionTime.after(now) || cal.get(Calendar.DAY_OF_WEEK) != ExecutionDay) {
							continue;
						} 
						if (onStartup) {
							break;
						}
						count++;
						if (count == Interval) {
							break;
						}
					} while (true);
					break;
				}
				case INTERVAL_MONTHLY: //Monthly
				{
					// For example, 0 becomes 1 and 40 becomes 31. Day 31 matches only months that
					// have 31 days, so shorter months are passed over.
					exDay = ExecutionDay;

					if (exDay <= 0) {
						exDay = 1;
					} else if (exDay > 31) {
						exDay = 31;
					}
					Date executionTime2 = cal.getTime();
					if (executionTime2.after(now) && cal.get(Calendar.DAY_OF_MONTH) == exDay) {
						break;
					}
					int count = 0;
					do {
						// step one day at a time until the matching day of month in the future
						cal.add(Calendar.DAY_OF_MONTH, 1);
						executionTime2 = cal.getTime();
						if (cal.get(Calendar.DAY_OF_MONTH) != exDay || !executionTime2.after(now)) {
							continue;
						} 
						if (onStartup) {
							break;
						}
						count++;
						if (count == Interval) {
							break;
						}
					} while (true);
					break;
				}
				case INTERVAL_RUNATTIME: //RunAtTime
					// Returns the stored time without changing or logging it.
					return getExecutionTime();
				default :
					;
			}
			ExecutionTime = cal.getTime();
			
		} catch (IllegalArgumentException ie) {
			System.out.println(ie);
		}
		DebugOutput.log(GroupObject.operationalGroup, 5, "Schedule Model next Execution time = " + ExecutionTime);    
		return ExecutionTime;
    }
	
	/**
	 * Only EXECUTE_DONE counts as empty.
	 */
	public boolean isEmpty() {
		if (getWhenToExecute() == EXECUTE_DONE)
			return true;
		else
			return false;
	}
	
	public String toString() 
	{
		String executeString = "Schedule not set";

		switch (getWhenToExecute()) {
			case EXECUTE_DONE :
				return " scheduled to run once";
			case EXECUTE_ADD :
				return " when new devices or events meet the query criteria";
			case EXECUTE_REMOVE :
				return " when devices or events no longer meet the query criteria";
			case EXECUTE_RUNNOW :
				return " execute the task now";
			case EXECUTE_MANUAL :
				return " manually executed";
			case EXECUTE_SCHEDULE :
				// Times use the default time zone with US short formats.
				TimeZone tz = TimeZone.getDefault();
				DateFormat df;
				String executionStr = null;
				if (!getIsRecurring()) {
					df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US);
					df.setTimeZone(tz);
					executionStr = df.format(getExecutionTime()) + " " + tz.getID();
					return "execute once at " + executionStr;
				}
				
				SimpleDateFormat sdformat = new SimpleDateFormat();
				// Indexed like Calendar.DAY_OF_WEEK, 1 (Sunday) to 7, matching ExecutionDay.
				String dayStrs[] = sdformat.getDateFormatSymbols().getShortWeekdays();
				String st;
				df = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US);
				df.setTimeZone(tz);
				executionStr = df.format(getExecutionTime()) + " " + tz.getID();
				switch (getIntervalPeriod()) {
					case INTERVAL_MINUTES :
						return " every " + getInterval() + " minute(s)";
					case INTERVAL_HOURS :
						return " every " + getInterval() + " hour(s)";
					case INTERVAL_DAYS :
						return " every " + getInterval() + " day(s) at " + executionStr;
					case INTERVAL_DAILY :
						return " every " + getInterval() + " day(s) at " + executionStr;
					case INTERVAL_WEEKLY :
						return " every " + getInterval() + " week(s) on " + dayStrs[getExecutionDay()] + " at " + executionStr;
					case INTERVAL_MONTHLY :
						int exDay = getExecutionDay();
						st = "";
						
						// 11 to 13 need "th", and this range covers them. For example, 12 gives
						// 12th, 21 gives 21st and 3 gives 3rd.
						if ((exDay >= 10) && (exDay <= 20)) 
							st = "th";
						else {
							switch (exDay % 10) {
								case 1 :
									st = "st";
									break;
								case 2 :
									st = "nd";
									break;
								case 3 :
									st = "rd";
									break;
								default :
									st = "th";
							}
						}
						return " every " + getInterval() + " month(s) on the " + getExecutionDay() + st + " at " + executionStr;
					case INTERVAL_RUNATTIME :
						df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US);
						df.setTimeZone(tz);
						executionStr = df.format(getExecutionTime());
						return "execute once at " + executionStr;
					default :
						return executeString;
				}
		}
		return executeString;
	}
}
