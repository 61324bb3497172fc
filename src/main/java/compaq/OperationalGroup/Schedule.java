package compaq.OperationalGroup;

import compaq.database.DatabaseManager;
import compaq.datamodel.ScheduleModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/*
 * Determines whether an operation group should be started, and reads
 * and writes its schedule in the database.
 */
public class Schedule
{
/**
 * Next run time; checkSchedule case 4 advances it once it has passed, and it is stored as
 * NextExecutionDate.
 */
Date ExecutionTime;			// Time of next execution
ScheduleModel thisScheduleModel;
boolean executeNow = false;		// immediate response
/**
 * Set when a one-time run is turned into manual; operationComplete then saves the schedule and
 * clears this flag.
 */
boolean saveSchedule=false;
int opGroupId;

  public Schedule()
  {
  ExecutionTime = new Date();		// immediately
  }

  /**
   * Store the schedule model being passed into this object, and
   * calculate the proper execution date for the first execution
   * of that schedule.
   */
  public void setScheduleModel(ScheduleModel s)
  {
  thisScheduleModel = s;
  // The true argument asks the model for the first execution date, unlike the false passed by
  // checkSchedule when advancing.
  ExecutionTime = thisScheduleModel.getNextExecutionDate(true);
  }

  public ScheduleModel getScheduleModel()
  {
    return(thisScheduleModel);
  }

/**
 * Call operationComplete at the end of the operation in case the schedule
 * object is waiting for this signal before saving.
 */
  public void operationComplete(int operationalGroupId, Connection c)
  {
    // The flag is cleared before the write, so each flag set leads to at most one save.
    if (saveSchedule)
    {
    saveSchedule = false;
    writeSchedule(operationalGroupId, c);
    }
  }

  /**
   * Replaces the group's row by deleting and then inserting. With a null connection one is
   * acquired and released here; a passed connection is left open. SQL errors are printed, not
   * thrown.
   */
  public void writeSchedule(int operationalGroupId, Connection c)
  {
  opGroupId = operationalGroupId;
  Statement updateStmt = null;
  Statement insertSchedule = null;
  boolean mustRelease = false;

    try
    {
      if (c == null)
      {
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Schedule:122");
      mustRelease = true;
      }
      String deleteStr = "delete from groupOperationSchedule where OperationalGroupId="+
			 operationalGroupId;
      updateStmt = c.createStatement();
      updateStmt.executeUpdate(deleteStr);

      insertSchedule = c.createStatement();
      // t1 is the model's time of day to run and t2 the next run date. Their order matches the
      // ExecutionTime and NextExecutionDate columns.
      Timestamp t1 = new Timestamp(thisScheduleModel.getExecutionTime().getTime());
      Timestamp t2 = new Timestamp(ExecutionTime.getTime());
      String insertScheduleStr = "insert into groupOperationSchedule ("+
 	"OperationalGroupId, "+
	"IntervalPeriod, "+
	"Interval, "+
	"ExecutionDay, "+
	"ExecutionTime,"+
	"NextExecutionDate, "+
	"whenToExecute)"+
	"values("+
	operationalGroupId+ ','+
	thisScheduleModel.getIntervalPeriod()+','+
	thisScheduleModel.getInterval()+','+
	thisScheduleModel.getExecutionDay()+",'"+
	t1+ "','"+
	t2+ "',"+
	thisScheduleModel.getWhenToExecute()+")";
      insertSchedule.executeUpdate(insertScheduleStr);
    }
    catch (SQLException sqle)
    {
    System.out.println("Schedule.WriteSchedule "+sqle);
    }
    finally
    {
      try
      {
        if (updateStmt != null)
          updateStmt.close();
        if (insertSchedule != null)
          insertSchedule.close();
      }
      catch (SQLException sqle)
      {
      }
      try
      {
        if (mustRelease)
	  DatabaseManager.theDatabase.releaseConnection(c);
      }
      catch (SQLException e)
      {
      }
    }
  }

/**
 * Read the schedule details for the given operation group from
 * the database. The passed connection is not used; a connection
 * is acquired here.
 */
  public void readSchedule(int operationalGroupId, Connection con)
  {
  Connection c=null;
  opGroupId = operationalGroupId;
  thisScheduleModel = new ScheduleModel();
  Statement s=null;
  ResultSet rSet=null;
    try
    {
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Schedule:194");
      s = c.createStatement ();
      // Columns 2 to 7 are read by position in the insert's column order. With no row the model
      // keeps its defaults and ExecutionTime is unchanged.
      rSet = s.executeQuery("select * from groupOperationSchedule where OperationalGroupId = "+operationalGroupId);
      if (rSet.next())
      {
        thisScheduleModel.setIntervalPeriod(rSet.getInt(2));
	thisScheduleModel.setInterval(rSet.getInt(3));
	thisScheduleModel.setExecutionDay(rSet.getInt(4));
        thisScheduleModel.setExecutionTime(new Date(rSet.getTimestamp(5).getTime()));
	ExecutionTime = new Date(rSet.getTimestamp(6).getTime());
        thisScheduleModel.setWhenToExecute(rSet.getInt(7));
	int when = thisScheduleModel.getWhenToExecute();
	// Only an interval period other than 7 with a when value other than 3 or 5 counts as
	// recurring.
	if ((thisScheduleModel.getIntervalPeriod() != 7) // not recurring
	&& when != 3  // chose One Time run later
	&& when != 5) // chose manual only
	{
	thisScheduleModel.setIsRecurring(true);
	}
	else thisScheduleModel.setIsRecurring(false);
      } // end if
    }
    catch (SQLException e)
    {
      System.out.println("Schedule.readSchedule exception "+e);
    }
    finally
    {
      try
      {
        if (rSet != null)
	  rSet.close();
	if (s != null)
	  s.close();
      }
      catch (SQLException e)
      {
      }
      try
      {
        if (c != null)
          DatabaseManager.theDatabase.releaseConnection(c);
      }
      catch (SQLException e2)
      {}
    }
  }
/**
 * Returns true if this operation group is set for manual
 * processing (only one way to run it).
 */
  public boolean getIsManual()
  {
    if (thisScheduleModel.getWhenToExecute() == 5)
    {
      return(true);
    }
    return(false);
  }

 /**
  * If this group should be run immediately, set the executeNow flag true.
  */
  public void setExecuteNow(boolean b)
  {
  executeNow = b;
  }

 /**
  * If this group is to be run now (before its time). Caution: this
  * won't switch the schedule to manual, so this can't be used to launch
  * a one-time scheduled operation.
  */
  public boolean getExecuteNow()
  {
  return(executeNow);
  }

/**
 * Returns true if this operation group should be executed
 */
  public boolean checkSchedule(GroupOperation go)
  {
  // executeNow is one-shot. It is reset here so the next check goes back to the schedule.
  if (executeNow)
  {
  executeNow=false;
  return(true);
  }
    int whenToExecute = thisScheduleModel.getWhenToExecute();
    switch (whenToExecute)
    {
      case 1:
        return(true);
      case 2:
        return(true);
      // A one-time run becomes manual so it runs only once. The change is saved when
      // operationComplete is called.
      case 3:
	thisScheduleModel.setWhenToExecute(5);
	saveSchedule = true;
	return(true);
      case 4:
        Date rightNow = new Date();
	// Runs only once the stored time has passed, then moves it to the next date.
	if (ExecutionTime.before(rightNow))
	{
	// calculate the next execution time
	  ExecutionTime = thisScheduleModel.getNextExecutionDate(false);
	  // An interval period of 7 does not repeat, so after this run the group becomes manual.
	  if (thisScheduleModel.getIntervalPeriod() == 7)
	  {
	  thisScheduleModel.setWhenToExecute(5);
	  saveSchedule = true;
	  }
	  // A null connection makes writeSchedule get its own. opGroupId is set only by readSchedule
	  // or writeSchedule.
	  writeSchedule(opGroupId, null);
	  return(true);
	}
        break;  // not time to run now
      case 5:
        // can't run w/o a manual request
        return(false);
    }
    // Reached for case 4 when not yet due and for any unlisted when value.
    return(false);  // don't run
  }

  public String toString()
  {
    return(thisScheduleModel.toString());
  }

  public Date getNextExecutionTime()
  {
    return(ExecutionTime);
  }
} // end Schedule
