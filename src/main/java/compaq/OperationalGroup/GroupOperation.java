package compaq.OperationalGroup;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.cache.GroupOperationCacheLoader;
import compaq.Security.AclIdentifier;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	This class represents the user specified groups
 *	that will be processed by the operations engine.
 *	It corresponds directly to a row in the groupOperations
 *	table of the main database.
 *
 */
public final class GroupOperation implements Serializable {

	//this holds the ID that will be used for the next GroupOperation
	//that is created.
	public static int maxOperationId;
	//has maxOperationId been read from the database
	private static boolean maxOperationIdRead=false;
	public static byte []defaultErrorDetails;

	static{
		WbemUser.addRemovedListener(new goUserViewDelete());
		// A one-byte array is stored for job errors that carry no detail bytes.
		defaultErrorDetails = new byte[1];
		Connection c = null;
		try{
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:149");
			readMaxOperationId(c);
		}
		catch(SQLException sqle){
			// If the query fails, the id is read again before the next group operation is added.
			maxOperationId=1;
		}
		finally{
			try{DatabaseManager.theDatabase.releaseConnection(c);}
			catch(SQLException s){}
		}
	}

	private static void readMaxOperationId(Connection c) throws SQLException{
		Statement f = c.createStatement();
		try{
			// The next id is the highest stored id plus one, or 1 when the table is empty. For
			// example, with stored ids 1 to 7 it starts at 8.
			ResultSet rs = f.executeQuery("select isNull(max(OperationalGroupId)+1,1) from groupOperations");
			rs.next();
			maxOperationId = Math.max(maxOperationId,rs.getInt(1));
			maxOperationIdRead=true;
		}
		finally{
			f.close();
		}
	}
	
	/**
	 * these constants hold the possible values that can be assigned
	 * to the GroupList field in the database
	 */
	public static final int GROUP_CONTENTS = 1;// Contents Sub-tab (vGroupID-gContents)
	public static final int GROUP_ADDED = 2; // Items Added (vGroupID-gMutable)
	public static final int GROUP_REMOVED =3; // Items Removed (vGroupID-gMutable2)

	/**
	 * These constants define the possible values for operationType.
	 * If ONE_SHOT, the operation should only be executed once.
	 * If CONTINUOUS, the operation will be executed multiple times.
	 */
	public static final int ONE_SHOT =1;
	public static final int CONTINUOUS=2;

	/**
	 * These constants define the possible states that an operation can
	 * be in.
	 */
	public static final int NEEDS_TO_RUN=1;
	public static final int RUNNING=2;
	public static final int FINISHED=3;	

	/**
	 * These constants define for the external world whether the
	 * operation completed OK, or failed, via the OverallStatus field.
	 */

	public static final int OPERATION_SUCCESS=0;
	public static final int OPERATION_FAILED=1;

	/**
	 *	to make searching best, we will cache all groupOperations that get
	 *	read from the database.
	 */

	private static ItemCacher cachedGroupOperations = new ItemCacher("OperationalGroup.GroupOperations",new GroupOperationCacheLoader(),new CacheAll());

	//variable to prevent database from being hit too much
	private static boolean isModified=true;

	/**
	 * private variables...
	 */
	int operationalGroupId;	// these fields correspond directly
	int operationCount;		// to database fields for this object
	GroupObject group;		//
	Operation operation;	//
	int groupList;			//
	int jobId;
	int runCount;			//
	int operationType;		//
	int operationState;		//
	OperationJob theJob;
	Hashtable contexts;		//this is a hashtable of all currently 
							//executing contexts for this operation
							//see statusCounter for more details.
	Schedule schedule;
	Date lastTimeRun;
	boolean isRunning=false;
	String name;
	OperationStatusDisplay operationDisplay;
	boolean firstTimeRun=true;
	
	/**
	 * this creates a 'dummy' GroupOperation object.
	 * With normal object usage, this would be fairly wasteful,
	 * since the entire purpose of a dummy object is to create
	 * a uniquely identifiable key object that can be used for
	 * hashtable storage. However, GroupOperation keys have the added problem
	 * that they are inner classes of GroupOperation objects, and therefore
	 * only exist as a member of the enclosing class. Thus, in order to
	 * reuse the existing code that is simplest, but still retain the flexibility
	 * of having public keys, we have this 'dummy' object that can create keys
	 * that are valid in quick hashtable and vector operations.
	 */
	private static GroupOperation dummy = new GroupOperation();

	private GroupOperation(){}
			
	/**
	 * create a GOM instance. the resultset provided must contain the
	 * following fields:
	 * OperationalGroupId,OperationCount, GroupId, GroupList, OperationId,
	 * JobId, RunCount, OperationType, <ignored>, LastPerformed, OperationState,
	 * <ignored>, <ignored>, Name
	 */
	public GroupOperation(ResultSet rs,int ogId,int ogCount,Schedule s){
		DebugOutput.log(GroupObject.operationalGroup,30,"GroupOperation:Reading "+ogId+","+ogCount);
		contexts=new Hashtable(1);
		schedule = s;
		try{
			//this is an internally created entry, directly from the database
			if(ogId==0){
				operationalGroupId = rs.getInt(1);
				operationCount = rs.getInt(2);
			}
			else{ //This entry was created through the GroupOperation constructor.
				operationalGroupId=ogId;
				operationCount=ogCount;
			}
			DebugOutput.log(GroupObject.operationalGroup,30,"    "+operationalGroupId+","+operationCount);
			group = GroupObject.getGroup(rs.getInt(3));
			groupList = rs.getInt(4);
			DebugOutput.log(GroupObject.operationalGroup,30,"    reading groupobject ");
			operation = Operation.getOperation(rs.getInt(5));
 			DebugOutput.log(GroupObject.operationalGroup,30,"    finished reading groupobject");
			jobId = rs.getInt(6);
			runCount = rs.getInt(7);
			operationType = rs.getInt(8);
			//ignore the next field
			Timestamp myTs = rs.getTimestamp(10);
			lastTimeRun =myTs;
			// A run count of 0 means the operation has never run, so the LastPerformed value is
			// discarded.
			if(runCount==0)
				lastTimeRun=null;
			operationState = rs.getInt(11);
			name = rs.getString(14).trim();
		}
		catch(Exception e){
			System.out.println("got ex "+e);
		}
		DebugOutput.log(GroupObject.operationalGroup,30,"    finished reading");
		// setDisplay dereferences schedule, so the Schedule passed in must not be null.
		createNewDisplay();
	}

	/**
	 * create a new key for this operation. Note 
	 * OperationalGroupId and OperationCount define 
	 * the primary key into this table.
	 */
	protected goKey createKey(int operationalGroupId,int operationCount){
		return new goKey(operationalGroupId,operationCount);
	}

	/**
	 * create the initial operationDisplay object that we use to track
	 * the status of our current run.
	 */
	private void createNewDisplay(){
		if(operationDisplay==null){
			operationDisplay = new OperationStatusDisplay(operationalGroupId,runCount);
			if(lastTimeRun!=null)
				operationDisplay.setWhenCompleted(new Timestamp(lastTimeRun.getTime()));
		}
		operationDisplay.setRunCount(runCount);
		operationDisplay.setIsFinished(false);
		operationDisplay.setIsRunning(false);
		setDisplay();
		OperationStatusMonitor.addStatus(operationDisplay);
	}

	/**
	 * this sets the current display parameters for the operationDisplay
	 */
	private void setDisplay(){
		if(groupList==GROUP_CONTENTS)
			operationDisplay.setIsScheduled(true);
		else
			operationDisplay.setIsScheduled(false);
		operationDisplay.setIsManual(schedule.getIsManual());
		operationDisplay.setNextRun(schedule.getNextExecutionTime());
	}

	/**
	 *	return the display that shows the status of our operation.
	 */
	public OperationStatusDisplay getStatusDisplay(){
		return operationDisplay;
	}

	/**
	 * return the current state of the operation.
	 */
	public int getOperationState(){
		return operationState;
	}

	/**
	 * update the database with the current state of the info
	 * held in this bean. This allows adding or editing of a bean.
	 */
	public void update(){
		Connection c = null;
		PreparedStatement s= null;
		try{
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:332");
			s = c.prepareStatement("update groupOperations \nset "+
					"GroupList="+groupList+
					",OperationType="+operationType+
					",Name=?"+
					",OperationState="+operationState+
					" where OperationalGroupId="+operationalGroupId+
					" AND OperationCount="+operationCount);
			// String.valueOf stores a null name as the text "null".
			s.setString(1,String.valueOf(name));
			s.executeUpdate();
			
			//now, we have to update the schedule as well.
			schedule.writeSchedule(operationalGroupId,c);
			setDisplay();
			//Many of the fields changed may affect the status of our operation.
			//Lets reset it now.
			DebugOutput.log(GroupObject.operationalGroup,30,"GroupOperation:Update "+operationalGroupId+","+operationCount);
			// A changed list type or schedule restarts added/removed tracking from an empty
			// baseline on the next execute.
			firstTimeRun=true;
			OperationStatusMonitor.statusUpdate(operationDisplay);
		}
		catch(SQLException sqle){
			ErrorLogger.logError("GROUPOPERATION","UPDATING_STATE",sqle.toString());
		}
		finally{
			try{if(s!=null)s.close();}catch(SQLException sql){}
			try{DatabaseManager.theDatabase.releaseConnection(c);}catch(SQLException sql){}
		}
	}

	/** set the execution state of this operation to NEEDS_TO_RUN */
	public void enableToRun(){
		operationState = NEEDS_TO_RUN;
	}

	/** return the jobId of the operation job associated with this operation. */
	public int getJobId(){
		return jobId;
	}

	/** return the id that identifies this operation */
	public int getOperationalGroupId(){
		return operationalGroupId;
	}

	/** return the operation count of this operation */
	public int getOperationCount(){
		return operationCount;
	}

	/** return the group this operation is working on */
	public GroupObject getGroup(){
		return group;
	}

	/** return the last time this operation was run */
	public Date getLastTimeRun(){
		return lastTimeRun;
	}

	/** return whether this operation is currently running */
	public boolean getIsRunning(){ return isRunning;}

	/** return whether this operation should be allowed to run or not */
	public boolean getCanRun(){
		// This mirrors the early return in execute. Only a running continuous operation on group
		// contents is refused.
		if(	groupList==GROUP_CONTENTS &&
			operationType==CONTINUOUS &&
			isRunning)
			return false;
		else
			return true;
	}
	
	/** set the list type for this operation */	
	public void setGroupList(int value){
		groupList=value;
	}

	/** return the list type for this operation */
	public int getGroupList(){ return groupList; }

	/** set the operation type for this operation */
	public void setOperationType(int value){
		operationType=value;
	}

	/** return the operation type for this operation */
	public int getOperationType(){ return operationType; }

	/** set the schedule bean for this operation */
	public void setSchedule(Schedule value){
		schedule=value;
	}

	/** return the schedule bean for this operation */
	public Schedule getSchedule(){ return schedule; }

	/** return the next scheduled execution time of this operation */
	public Date getNextExecution(){ return schedule.getNextExecutionTime(); }

	/** set the name of this operation */
	public void setName(String value){ name = value;}

	/** return the name of this operation */
	public String getName(){ return name; }

	/** return the operation to perform */
	public Operation getOperation(){
		return operation;
	}

	/** return the operation job to use on this operation */
	public OperationJob getOperationJob(){
		if(theJob!=null)
			return theJob;

		// A jobId of 0 means no job exists yet. The id of the created job is copied back so
		// updateState persists it.
		if(jobId==0)
			theJob = new OperationJob(this);
		else
			theJob=new OperationJob(this,jobId);
		jobId = theJob.getJobId();
		return theJob;
	}

	/**
	 * This is called by a context when it finishes dealing with a task
	 * on an endpoint.
	 * Note that if this is a one-time run context, this class should make
	 * no updates until all contexts for this run have completed.
	 */
	public synchronized void reportStatus(int runCount,Vector statusUpdates){
		// The runCount parameter names the run being reported, not the current field value, so
		// late reports from an older run still find their own counter.
		statusCounter counter=(statusCounter)contexts.get(new Integer(runCount));
		if(counter==null)
			return;
		OperationContext context = counter.getContext();
		DebugOutput.log(GroupObject.operationalGroup,30,
		"GroupOperation:reportStatus-JobId:"+jobId+", completed:"+counter.getRemaining()+"/"+context.getSubJobCount());
		if(context.getInDatabase()==false){
			theJob.generateJob(context);	
		}
		Connection c = null;
		Statement s = null;
		PreparedStatement ps = null;
		try{
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:537");
			
			OperationStatus.opKey o;
			Enumeration e=statusUpdates.elements();
			int errorCode=0;
			byte[] errorDetails=null;

			while(e.hasMoreElements()){
				o=(OperationStatus.opKey)e.nextElement();
				errorCode = o.getErrorCode();
				if(errorCode >0){
					if(ps==null){
						ps = c.prepareStatement("insert into jobErrors values (?,?,?,?,?)");
					}
					ps.setInt(1,jobId);
					ps.setInt(3,context.getRunCount());
					errorDetails=o.getError();
					ps.setInt(2,o.getNoticeId());
					ps.setInt(4,errorCode);
					if(errorDetails==null)
						errorDetails=defaultErrorDetails;
					ps.setBytes(5,errorDetails);

					// The error row is counted whether or not the database takes its jobErrors
					// row (it refuses a duplicate key, for example), so the run still finishes.
					try{
						ps.executeUpdate();
						ps.clearParameters();
						// The statement is closed and set to null after each error row, so the
						// next error row prepares a fresh one.
						ps.close();
						ps=null;
					}
					catch(SQLException keyViol){
					}
					counter.update(errorCode);
				}
				else
					counter.update(errorCode);
			}

			//update Job Status 
			if(counter.isFinished()){
				try{
					s = c.createStatement();
					s.executeUpdate("update jobs set "+
					"PercentComplete=100,"+
					"WhenCompleted=getDate(),"+
					"OverallStatus="+counter.getOverallStatus()+","+
					"ErrorCount="+counter.getErrors()+","+
					"SuccessCount="+counter.getSuccess()+" where "+
					"JobId="+jobId+
					" and runcount="+context.getRunCount());
				}
				catch(SQLException esql){
					ErrorLogger.logError("GROUPOPERATION","UPDATING_STATE",esql.toString());
				}
				finally{
					Date d = new Date();
					operationDisplay.setPercentComplete(100);
					operationDisplay.setWhenCompleted(new Timestamp(d.getTime()));
					operationDisplay.setIsRunning(false);
					operationDisplay.setIsFinished(true);
					OperationStatusMonitor.statusUpdate(operationDisplay);
					// The finished display is published first. It is then reset (run count
					// refreshed, flags cleared) and registered again for the next run.
					createNewDisplay();
					context.release();
					contexts.remove(new Integer(runCount));
					schedule.operationComplete(operationalGroupId,c);
					isRunning=false;
				}
			}
			else{
				
				// The float cast comes before the division so integer division does not give 0.
				// For example, with 8 sub-jobs and 6 remaining, (8-6)/8*100 = 25.
				float percentComplete = 
					(float)(context.getSubJobCount()-counter.getRemaining())
						/context.getSubJobCount()*100;
				int iPercentComplete=(int)percentComplete;

				s = c.createStatement();
				s.executeUpdate("update jobs set "+
					"PercentComplete="+iPercentComplete+","+
					"ErrorCount="+counter.getErrors()+","+
					"SuccessCount="+counter.getSuccess()+
					" where JobId="+jobId+" and runcount="+context.getRunCount());
				
				operationDisplay.setPercentComplete((int)percentComplete);
				OperationStatusMonitor.statusUpdate(operationDisplay);
			}
		}
		catch(SQLException esql){
			ErrorLogger.logError("GROUPOPERATION","UPDATING_STATE",esql.toString());
		}
		finally{
			try{if(ps!=null)ps.close();if(s!=null)s.close();}catch(SQLException sql2){}
			try{DatabaseManager.theDatabase.releaseConnection(c);}
			catch(SQLException sql2){}
		}
		
	}

	/** set the operation state in the database */
	public void updateState(){
		Connection c = null;
		Statement s = null;
		try{
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:649");

			s = c.createStatement();
			s.executeUpdate("update groupOperations set OperationState="+operationState+
							", LastPerformed=getDate(),RunCount="+runCount+",JobId="+jobId +
							" where OperationalGroupId="+operationalGroupId+
							" AND OperationCount="+operationCount);
			
		}
		catch(SQLException sqle){
			ErrorLogger.logError("GROUPOPERATION","UPDATING_STATE",sqle.toString());
		}
		finally{
			try{if(s!=null)s.close();}catch(SQLException sql){}
			try{DatabaseManager.theDatabase.releaseConnection(c);}catch(SQLException sql){}
		}
	}

	/**
	 * This is called to refresh the status of this operation and guarantee
	 * that the associated operation job has been executed with the most current
	 * data. This is synchronized so that we can guarantee that a call
	 * to getOperationJob from another thread will return an up-to-date
	 * vector.
	 */
	public synchronized void execute(){
		Vector theList;

		// if this is the first time execute has been called, and the groupList
		// is GROUP_ADDED or GROUP_REMOVED, use an empty list for this run.

		switch(groupList){
			case GROUP_CONTENTS:
				if(operationType==CONTINUOUS && isRunning)
					return;
				theList = group.getContents();
				break;
			case GROUP_ADDED:
				// The first run after creation or update uses an empty list, so added/removed
				// tracking starts from a baseline instead of reporting everything.
				if (firstTimeRun)
					theList= new Vector(1);
				else
					theList = group.getAdded();
				break;
			case GROUP_REMOVED:
				if(firstTimeRun)
					theList= new Vector(1);
				else
					theList = group.getRemoved();
				break;
			default:
				DebugOutput.log(GroupObject.operationalGroup,5,"Incorrect Group List type");
				theList = new Vector(1);
		}
		//lets once and for all reset the this flag here.
		firstTimeRun=false;
		// An empty list completes at once. runCount, operationState and the database are left
		// unchanged, and isRunning is not set.
		if(theList.size()==0) {
			Date d = new Date();
			operationDisplay.setPercentComplete(100);
			operationDisplay.setWhenCompleted(new Timestamp(d.getTime()));
			operationDisplay.setIsRunning(false);
			operationDisplay.setIsFinished(true);
			OperationStatusMonitor.statusUpdate(operationDisplay);
			createNewDisplay();
			return;
		}
		isRunning=true;
		Date d = new Date();
		operationDisplay.setWhenStarted(new Timestamp(d.getTime()));
		operationDisplay.setIsRunning(true);
		operationDisplay.setPercentComplete(0);
		OperationStatusMonitor.statusUpdate(operationDisplay);
		// Any operation type other than CONTINUOUS is treated as one-shot and will not be marked
		// to run again.
		if(operationType != CONTINUOUS)
			operationState=FINISHED;
		else
			operationState=NEEDS_TO_RUN;

		// runCount is incremented before getOperationJob and updateState, so the database row
		// records the new run count together with the current jobId.
		runCount=runCount+1;
		
		OperationJob theJob=getOperationJob();
		Operation theOperation = operation;
		updateState();
		lastTimeRun = new Date();
		OperationContext context = new OperationContext(theJob,runCount,theList);
		context.acquire();
		// The counter is keyed by this run's count and must be registered before the event fires.
		// reportStatus silently ignores runs it cannot find.
		contexts.put(new Integer(runCount),new statusCounter(context));
		GenericEvent event = new GenericEvent(this,15,context);
		InterconnectEngine.maEngine.fireEvent(event);
	}

	/**
	 * This method is used to represent this as a string,
	 * made of "GroupOperation:" and the operation id.
	 */
	public String toString(){
		return new String("GroupOperation:"+operationalGroupId);
	}

	/**
	 * return the cached GroupOperation for the given operation id
	 * and operation count.
	 */
	public static GroupOperation getGroupOperation(int operationalGroupId,int operationCount){
		// goKey is an inner class and needs an enclosing instance, which the shared dummy object
		// supplies.
		goKey key = dummy.createKey(operationalGroupId,operationCount);
		return (GroupOperation)cachedGroupOperations.getItem(key);
	}

	/**
	 * read all group operations from the database into the cache,
	 * if anything was modified since the last load.
	 */
	public static synchronized void loadGroupOperations(Connection c){
		// The table is reread only after an add or remove has set isModified. The flag is cleared
		// in finally, so a failed load is not retried until the next change.
		if(!isModified)return;
		boolean createdConnection=false;
		Statement f = null;
		ResultSet rs = null;
		try{
			if(c==null){
				c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:802");
				createdConnection=true;
			}
			f = c.createStatement();
			rs = f.executeQuery("select * from groupOperations where OperationalGroupId>0");
			while(rs.next()){

				int i = rs.getInt(1);
				int count = rs.getInt(2);
				goKey key = dummy.createKey(i,count);
				// Rows already in the cache are skipped, so cached objects keep their in-memory
				// state.
				Object h = cachedGroupOperations.testInCache(key);
				if(h==null){
					Schedule s = new Schedule();
					s.readSchedule(i,null);
					GroupOperation o = new GroupOperation(rs,i,count,s);
					cachedGroupOperations.addItem(key,o);
				}
			}
		}
		catch(SQLException e){
		}
		finally{
			isModified=false;
			try{if(rs!=null)rs.close(); if(f!=null)f.close();}
			catch(SQLException s){}
			// A caller-supplied connection is left open for the caller to release.
			try{if(createdConnection)DatabaseManager.theDatabase.releaseConnection(c);}
			catch(SQLException s){}
		}
	}

	/**	return a vector with all the defined group operation objects.
	 */
	public static synchronized Vector getAllGroupOperations(){
		return cachedGroupOperations.getAllItems();
	}

	/**
	 *	this will add a new group operation to the database with the specified
	 *	characteristics. The new group operation is then looked up by the
	 *	last id handed out and returned.
	 *	Note all operationCounts will default to 0.
	 */
	public static synchronized GroupOperation addGroupOperation(String name,GroupObject group,
							Operation operation,int groupList,int operationType,
							Schedule schedule,WbemUser user){

		isModified=true;
		Connection c = null;
		PreparedStatement s = null;
		try{
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:873");
			if(!maxOperationIdRead)
				readMaxOperationId(c);
			
			// The new row takes maxOperationId with OperationCount 0, RunCount 0, JobId 0 and
			// OperationState 1 (NEEDS_TO_RUN). The name is bound as a parameter.
			s = c.prepareStatement("insert into groupoperations\nvalues ("+
					maxOperationId+","+0+","+group.getId()+","+groupList+","+operation.getId()+",0,0,"+
					operationType+",0,getDate(),1,"+AclIdentifier.getId("groupoperation")+","+user.getUserId()+","+
					"?)");
			s.setString(1,String.valueOf(name));
			s.executeUpdate();
			
			
				//now we have to add the schedule information, with no reoccuring events.
			schedule.writeSchedule(maxOperationId,c);
			GroupOperation o= GroupOperation.getGroupOperation(maxOperationId,0);
			// The id advances only after the insert and schedule write succeed. After a failure
			// the same id is offered again.
			maxOperationId++;
			return o;
		}
		catch(SQLException sqle){
			ErrorLogger.logError("GROUPOPERATION","ADDING_STATE",sqle.toString());
			return null;
		}
		finally{
			try{if(s!=null)s.close();}catch(SQLException sql){}
			try{DatabaseManager.theDatabase.releaseConnection(c);}
			catch(SQLException sql){ErrorLogger.logError("GROUPOPERATION","ADD_STATE",sql.toString());}
		}
	}

	/**
	 * This will delete a group operation from the database.
	 * Note that the jobs related to it are also deleted.
	 */
	public static void removeGroupOperation(GroupOperation go){
		isModified=true;
		Connection c = null;
		Statement f = null;
		try{
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:936");
			f = c.createStatement();
			f.executeUpdate("delete from groupOperations where OperationalGroupId="+go.getOperationalGroupId());
			// Job rows are matched by this operation's jobId. A jobId of 0 matches rows stored
			// under 0.
			f.executeUpdate("delete from jobs where jobid="+go.getJobId());
			f.executeUpdate("delete from jobErrors where jobid="+go.getJobId());
			cachedGroupOperations.uncacheItem(dummy.createKey(go.getOperationalGroupId(),0));
		}
		catch(SQLException sqle){
			ErrorLogger.logError("GROUPOPERATION","REMOVING_STATE",sqle.toString());
		}
		finally{
			try{if(f!=null)f.close();}catch(SQLException s){}
			try{DatabaseManager.theDatabase.releaseConnection(c);}catch(SQLException s){}
		}
	}

	/*	inner class to provide a key into the groupID hashtable.
	 */
	public final class goKey{
		public int OperationalGroupId;
		public int OperationCount;

		public goKey(int ogId,int oCount){
			OperationalGroupId=ogId;
			OperationCount=oCount;
		}

		/**
		 * Only the id is hashed, so all counts of one operation share a bucket and equals
		 * separates them.
		 */
		public int hashCode(){
			return OperationalGroupId;
		}

		public boolean equals(Object o){
			// Keys must only be compared with other goKey objects, because the argument is cast
			// without a type check.
			goKey test = (goKey)o;
			if(test.OperationalGroupId!=OperationalGroupId) return false;
			if(test.OperationCount!=OperationCount) return false;
			return true;
		}
	}

	/*	This class is used to properly track how many subresults
	 *	for a one-time run operation we have remaining. When the last subresult
	 *	has arrived, we can do the necessary back-processing required
	 *	on the job.
	 */
	public final class statusCounter{
		OperationContext context;
		int remaining;
		int errors;
		int successes;
		boolean operationFailed;

		public statusCounter(OperationContext oc){
			context=oc;
			// remaining starts at the sub-job count and drops by one for each counted update,
			// whether success or error.
			remaining=context.getSubJobCount();
			operationFailed=false;
		}

		public int getErrors(){ return errors; }
		public int getSuccess(){ return successes; }
		public int getOverallStatus(){
			if(!operationFailed)
				return OPERATION_SUCCESS;
			else
				return OPERATION_FAILED;
		}

		public void update(int errorCode){
			if(errorCode>0){
				// operationFailed stays set, so a single error makes the whole run report
				// OPERATION_FAILED.
				operationFailed=true;
				errors++;
			}
			else
				successes++;
			remaining--;
		}

		public boolean isFinished(){
			// A context with no sub-jobs, or more remaining than it has sub-jobs, is reset so that
			// remaining equals the sub-job count. With zero sub-jobs this makes remaining 0, so
			// the job reports as finished instead of waiting forever.
			if(context.getSubJobCount()==0 || context.getSubJobCount() < remaining){
				System.out.println("GroupOperation.statusCounter-Invalid data detected: SubJobCount:"+
				context.getSubJobCount() +" RemainCount:"+remaining);
				remaining=context.getSubJobCount(); // so we can fall through on an already finished job
			}
				
			if(remaining<=0)
				return true;
			return false;
		}

		public OperationContext getContext(){ return context; }
		public int getRemaining(){ return remaining;}
	}
}
