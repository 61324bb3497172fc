package compaq.OperationalGroup.components;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.NoticeObject;
import compaq.Utility.DebugOutput;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.Statement;

public class DeleteNotices
  extends ManagementAutomatableAdapter implements ConstructionStateListener
{
  static final long serialVersionUID = 4062642037949403822L;
  transient NoticeObject theNotice;

  transient Connection connection;
  transient Statement  statement;
  transient int count;

  public String ComponentName(){
    return new String( "DeleteNotices" );
  }

  /**
   * One connection and statement are opened per construction run and shared by every delete in it.
   * Failures are ignored and leave them null.
   */
  public void constructionStarting(ConstructionStateEvent cse){
    try {
      connection = DatabaseManager.theDatabase.getConnection("OperationalGroup.components.DeleteNotices:63");
      statement = connection.createStatement();
      count = 0;
    }
    catch (Exception e) {
      ;
    }
  }
  /**
   * Each step is guarded on its own, so the connection is released even if closing the statement
   * fails.
   */
  public void constructionCompleted(ConstructionStateEvent cse){
    try {
      statement.close();
    }
    catch(Exception c) { ; }
    statement = null;
    try {
      DatabaseManager.theDatabase.releaseConnection(connection);
    }
    catch(Exception c) { ; }
    connection = null;
  }

  public void destroy(){ }

  public void start()  {
    super.start();
    getConstruction().addConstructionStart(this);
    getConstruction().addConstructionEnd(this);
  }

  public void stop() {
    getConstruction().removeConstructionStart(this);
    getConstruction().removeConstructionEnd(this);
    super.stop();
  }

  /** sets the NoticeObject to delete
      @param notice NoticeObject to delete
  */
  public void setNoticeObject(NoticeObject notice)  {
    theNotice = notice;
  }


  /** This method determines the output state of the component to fire
      @param comingFromPath True if we came from fixing a path that caused
      an endIncomingEdgeEvent, false otherwise.
      @return boolean True if another endIncomingEdgeEvent should be
      triggered, false otherwise
  */
  public boolean determineOutputState(boolean comingFromPath) {

    // We have a notice and we get to delete it!

    // Since we are deleting a lot, one connection/statement is
    // shared across calls.

    // notices of type 1 are not deleted
    try {
      // Notices of type 1 are kept, but the run still reports true.
      if (theNotice.getType() == 1) {
          return true;
      }
      DebugOutput.log(GroupObject.operationalGroup, 10, "Deleting Notice ID "+theNotice.getId());
      // if we go through too many times, we should close the connection
      // and get a new one to let other processes thru the pipe
      if (count > 10) {
	count = 0;
	try  {
	  statement.close();
	}
	catch(Exception c) { ; }
	statement = null;
	try  {
	  DatabaseManager.theDatabase.releaseConnection(connection);
	}
	catch(Exception c) { ; }
	connection = null;
	    try {
	      connection = DatabaseManager.theDatabase.getConnection("OperationalGroup.components.DeleteNotices:165");
	      if (connection != null) {
		statement = connection.createStatement();
	      }
	    }
	    catch (Exception e) {
	      ; }	}


      // we hope we can use the same statement over and over again.
      NoticeApi.removeNotice(theNotice, connection, statement);
      // Only deletes that complete count toward the recycle limit.
      count++;
      return true;
    }
    catch (Exception e) {
      theNotice = null;
      // An exception from any step, including a null notice, makes the run report false.
      return false;
    }
    finally {
      // The notice is cleared on every path, so each run needs a fresh setNoticeObject.
      theNotice = null;
    }
  }
}
