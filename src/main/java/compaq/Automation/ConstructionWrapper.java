/*
 * Loads a serialized Construction from disk, queues the AutomationEvents aimed at it and runs it
 * on a shared thread pool, taking one event per pass until the queue is empty. Events reach the
 * wrapper through a chain of listener objects registered with InterconnectEngine.maEngine; each
 * calls addEvent, which pushes onto the queue and calls needToRun. needToRun reloads the
 * construction if needed, marks it running and hands the wrapper to the pool, whose thread runs
 * run(): it walks Location.WhereTo until null and records timing and error traces. age() writes
 * idle constructions to an .unloaded file and drops them from memory, and reload() reads them
 * back. The registry table, the thread pool and the queue type are static and shared by every
 * wrapper.
 */
package compaq.Automation;

import com.objectspace.jgl.Deque;
import com.objectspace.jgl.PriorityQueue;
import com.objectspace.jgl.Queue;

import compaq.Utility.DebugOutput;
import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.ThreadCache;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.database.GlobalSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConstructionWrapper extends Runnable2
{
	/**
	 * Idle limit in milliseconds: 1000*60*10 = 600000, ten minutes. A wrapper that has never run
	 * keeps lastTimeRun at 0, so its first age() call already finds it older than this.
	 */
	public static int KILL_AGE = 1000*60*10;
	/**
	 * Cap on the number of stack traces addError keeps.
	 */
	public static int MAX_ERRORS = 5;
	/**
	 * Maps a store name to a Vector of wrappers, filled only by addWrapper and shared by all
	 * instances.
	 */
	private static Hashtable allWrappers;
  private static TimerEvent timerEvt;
  private static ConstructionKiller killer;
  /**
   * One pool shared by every wrapper; needToRun takes a thread from it for each run.
   */
  private static ThreadCache localPool;
  /**
   * Phase marker that getLocationStr reports while no Location is active.
   */
  private String myDbgLocationStr = "";

	public static final int FIFO = 0;
	public static final int LIFO = 1;
	/**
	 * Read once during class initialization; each MyQueue copies it when built, so changing it
	 * later only affects wrappers created afterwards.
	 */
	public static		int     queueType = FIFO;
  public static String queueString = "";

static {
  // Only "LIFO", in any letter case, selects LIFO; "lifo" gives LIFO, while "fifo", "" or any
  // other text gives FIFO.
  queueString = GlobalSettings.getProperty("ConstructionQueue", "FIFO");
  queueType = queueString.equalsIgnoreCase("LIFO") ? LIFO : FIFO;
  allWrappers = new Hashtable(50);
  timerEvt = new TimerEvent(allWrappers);
  killer = new ConstructionKiller();
  System.out.println("Initializing construction thread cache - " + (queueType==FIFO?"FIFO":"LIFO"));
  // The pool is configured first and initialize() is called last, after all its settings are in
  // place.
  localPool = new ThreadCache("Local Constructions");
  localPool.setCachesize(50);
  localPool.setMinCacheSize(5);
  localPool.setGrowAsNeeded(false);
  localPool.setIdleTimeout(5000);
  localPool.initialize();
}

  /**
   * Pending events. addEvent pushes from listener threads without a lock, and run() pops them
   * through dispatchNextEvent.
   */
  private MyQueue eventsInBound;

	/**
	 * Null while unloaded; unload() clears it and reload() sets it again.
	 */
	Construction myConstruction;
	boolean isLoaded;
	boolean isRunning;
	/**
	 * Current state of the listener chain; addEventSink and removeEventSink replace it with
	 * whatever listener they return.
	 */
	baseEventListener eventListener;
	/**
	 * High-water mark of the queue, raised by dispatchNextEvent and getMaxQueueSize.
	 */
	private int maxQueueSize;
	String constructionName;
	String path;
	/**
	 * Timing counters in milliseconds: longest single pass, passes started, and total time over
	 * all passes.
	 */
	private int longestRun;
	private int runCount;
	private int elapsedTime;

	private long lastTimeRun;

	Deque   errors = new Deque(); // most recent error traces, newest first
	public AutomationEvent currentEvent;
	public Construction.Location currentLocation;

  /**
   * If loading fails, isLoaded stays false and the wrapper is never put into allWrappers; a later
   * needToRun then tries reload() from the .unloaded file.
   */
  public ConstructionWrapper(String constructionName, String path) {
    isRunning = false;
    this.path = path;
    elapsedTime = 0;
    runCount = 0;
    longestRun = 0;
    lastTimeRun = 0;
    this.constructionName = constructionName;
    maxQueueSize = 0;
    eventsInBound = new MyQueue(queueType);
    eventListener = new baseEventListener(this);
    FileInputStream fileIn = null;
    try {
      DebugOutput.log(ConstructionStorage.automationEngine, 5, "Loading construction " + constructionName);
      // The first load reads path/construction/<name>.construction. Later reloads read the
      // .unloaded file written by unload(), never this one.
      File file = new File(path + "/construction/" + constructionName + ".construction");
  		fileIn = new FileInputStream(file);
      ObjectInputStream objIn = new ObjectInputStream(fileIn);
      Object obj = objIn.readObject();
      // A stored object that is not a Construction throws ClassCastException here, which the catch
      // below reports like any other load failure.
      myConstruction = (Construction)obj;

      // isLoaded is set before initialize(), so any addEventSink call made from inside
      // initialize() takes the branch that builds new registrations; reload() initializes while
      // isLoaded is still false, so such calls only reconnect components.
      isLoaded = true;
      myConstruction.initialize(InterconnectEngine.maEngine, this);
      // Must follow initialize(), because addWrapper reads the construction's "store" info to pick
      // its registry list.
      addWrapper();
      objIn.close();
      fileIn.close();
    } catch(Exception e) {
      System.out.println("Unable to load " + constructionName + ": " + e);
    } finally {
      try { if (fileIn != null) fileIn.close(); } catch (Exception ignored) {}
    }
  }

  public final boolean amIRunning() {
    return isRunning;
  }

	/**
	 * Synchronized with the empty-queue check at the end of run(). An event pushed before that
	 * check keeps the current thread looping, so isRunning stays true and no second thread starts;
	 * one pushed after it finds isRunning false and starts a new thread. Each event is therefore
	 * handled.
	 */
	public final synchronized void needToRun() {
    // If reload() fails, isLoaded stays false, nothing is started and the event stays in the
    // queue.
    if (isLoaded != true) reload(); // it may have been unloaded
    if ((isLoaded) && (isRunning == false)){
		  DebugOutput.log(ConstructionStorage.automationEngine, 10, "Going to run " + constructionName);
  		isRunning = true;
      // Passes this wrapper itself to the pool as the work to run.
      localPool.getThread(this, true);
    }
	}
	/**
	 * Each outer iteration is one pass over one event; the thread leaves only through the return
	 * in the wrap-up block when the queue is empty.
	 */
	public final void run() {
		// push priority into thread
		setPriority(myConstruction.getPriority());

		// One flag object shared by every WhereTo call of a pass, reset to true between passes.
		OutputState state = new OutputState();
		while (true) {
			boolean exception = false;
      DebugOutput.log(ConstructionStorage.automationEngine, 5, "Starting run of Construction:" + constructionName);
  		long start = System.currentTimeMillis();
      myDbgLocationStr = "Starting";
	    try {
        // Order of a pass: fetch the start location, hand the next event to its component, count
        // the run, call prepareToRun, then walk. With an empty queue no event is dispatched and
        // currentEvent keeps the previous pass's event.
        currentLocation = myConstruction.getStartLocation();
        dispatchNextEvent();
  			upRunCount();
        myConstruction.prepareToRun();
        // The walk ends when WhereTo returns null; currentLocation is then null, so getLocationStr
        // falls back to the phase string.
        while (currentLocation != null) {
          currentLocation = currentLocation.WhereTo(state);
        }
      } catch (Throwable t) {
        myDbgLocationStr = "Exception";
        exception = true;
        StringWriter err = new StringWriter();
        PrintWriter out = new PrintWriter(err);
        t.printStackTrace(out);
        addError(err.toString());
        System.out.println("+++  Logged an Exception in construction '" + constructionName + "'");
      } finally {
        // Wrap-up after each run.  Exceptions raised here are reported and
        // otherwise ignored so the construction does not lock up.
        try {
          myDbgLocationStr = "Ending";
        	long end = System.currentTimeMillis();
          // Pass length in milliseconds; a pass of 61000 exceeds 60*1000 and is always printed.
          int currentRun = (int)(end - start);
          addElapsed(currentRun);
          // Stores the start time, not the end time, so age() measures idleness from when the last
          // pass began.
          setLastTimeRun(start);
          DebugOutput.log(ConstructionStorage.automationEngine, 5, "Finished running Construction:" + constructionName + " Qsize left " + getEventsLeft());
          if (currentRun > (60*1000) || ConstructionStorage.automationEngine.check(1)) {
            System.out.println("    +++ Construction '"+constructionName+"' took "+currentRun+" milliseconds.");
  		    }

          // Tells the construction whether this pass threw.
          myConstruction.finishedRun(exception);

          myDbgLocationStr = "Finished, left=" + getEventsLeft();
          // The empty check and clearing isRunning happen under the same lock that needToRun and
          // age() take. If the wrap-up throws before this point, the return is skipped and the
          // loop starts another pass.
          synchronized(this) {
            if (getEventsLeft() == 0) {
              isRunning = false; // release before age()
              return;
            }
          }
  		  } catch (Exception idontcare) {
          System.out.println("\n"+
                             "##### -------------------------------------------------------------------------\n"+
                             "#####\n"+
                             "##### An Exception occurred while doing housecleaning on\n"+
                             "##### construction '"+constructionName+"'.  This is NOT a problem,\n"+
                             "##### but it would have created a construction lockup prior to XE 1.0 Pass 62.\n"+
                             "#####\n"+
                             "##### -------------------------------------------------------------------------");
        }
      }
      // the wrap-up above returns once no events are left
      myDbgLocationStr = "Resetting";
      // Next pass starts on the true path whatever the last one ended with.
      state.reset();
		}
	}

  //-----------------------------------------------------------------------------
  protected void addError(String error) {
    // Newest trace goes in front. With five stored, a sixth makes the size 6 > MAX_ERRORS and
    // popBack drops the oldest.
    errors.pushFront(error);
    if (errors.size() > MAX_ERRORS) {
      errors.popBack();
    }
  }
  //---------------------------------------------------------------------------
  public String getErrors() {
    // Builds an HTML fragment, newest trace first, each in its own paragraph after a rule; with no
    // errors it returns an empty string.
    StringBuffer work = new StringBuffer();
    Enumeration e = errors.elements();
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      work.append("<hr><p>");
      work.append((String) o);
      work.append("</p>");
    }
    return work.toString();
  }
  //-----------------------------------------------------------------------------
  public String getLocationStr() {
    // Active location first: its component's name if it has one, else its own toString; with no
    // location, the phase marker.
    if (currentLocation == null)
      return ("ConstructionWrapper:"+myDbgLocationStr);
    else if (currentLocation.myComponent != null)
      return (currentLocation.myComponent.ComponentName());
    else
      return (currentLocation.toString());
  }
  //-------------------------------------------------------------------------------
  protected void addWrapper() {
		// Registry key is the construction's "store" info, defaulting to "construction.list".
		Object info = myConstruction.getInfo("store");
		if (info == null)
			info = new String("construction.list");
		Vector clist = (Vector)allWrappers.get(info);
		if (clist == null) {
			clist = new Vector(5, 5);
			allWrappers.put(info, clist);
		}
		// Called only from the constructor, and reload() never calls it, so a wrapper stays in its
		// list across unload and reload.
		clist.addElement(this);
	}
  //----------------------------------------------------------------------------
	public synchronized void age() {
		if (!isLoaded) {
			return;
		}
		if (myConstruction == null) {
			return;
		}
		if (isRunning) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - lastTimeRun;
		// A pass that started 11 minutes ago gives 660000 > 600000, so the construction is
		// unloaded.
		if (diff > KILL_AGE) {
			this.unload();
		}
	}
  //-------------------------------------------------------------------------
  public static Hashtable getAllConstructions() {
		// Hands back the shared table itself, so callers see and alter the live registry.
		return allWrappers;
	}
  //-------------------------------------------------------------------------
  public final Construction getConstruction() {
		return myConstruction;
	}
  //-------------------------------------------------------------------------
	public final String getConstructionName() {
		return this.constructionName;
	}
  //-------------------------------------------------------------------------
	public final boolean getIsLoaded() {
		return isLoaded;
	}
  //-------------------------------------------------------------------------
  public final void addEvent(AutomationEvent ae) {
    // The push comes before needToRun so the event is already visible to a running pass's empty
    // check.
    eventsInBound.push(ae);
		needToRun();
	}
  //-------------------------------------------------------------------------
  public final void dispatchNextEvent() {
      // The high-water mark is updated before the pop, so it counts the event being taken.
      int eSize = eventsInBound.size();
      if (eSize == 0)
        return;
      if (eSize > maxQueueSize)
        maxQueueSize = eSize;
      AutomationEvent ae = (AutomationEvent)eventsInBound.pop();
		  currentEvent = ae;
	    // The current listener chain routes the event to the component that should receive it.
	    eventListener.dispatchEvent(ae);
    }
  //-------------------------------------------------------------------------
  public final int getLongestRun() {
		return longestRun;
	}
  //-------------------------------------------------------------------------
  public final int getRunCount() {
		return runCount;
	}
  //-------------------------------------------------------------------------
  public final void upRunCount() {
		runCount+= 1;
	}
  //-------------------------------------------------------------------------
  public final void addElapsed(int more) {
		elapsedTime += more;
		if (more > longestRun) longestRun = more;
	}
  //-------------------------------------------------------------------------
  public final int getElapsed() {
		return elapsedTime;
	}
  //-------------------------------------------------------------------------
  public final void setLastTimeRun(long l) {
		lastTimeRun = l;
	}
  //-------------------------------------------------------------------------
  public final long getLastTimeRun() {
		return lastTimeRun;
	}
  //-------------------------------------------------------------------------
  public final int getMaxQueueSize() {
    // Folds the current queue length into the mark, since events waiting now have not passed
    // through dispatchNextEvent yet.
    if (getQueueSize() > maxQueueSize)
      maxQueueSize = getQueueSize();
    return maxQueueSize;
	}
  //-------------------------------------------------------------------------
  public final int getEventsLeft() {
		return eventsInBound.size();
	}
  //-------------------------------------------------------------------------
  public final int getQueueSize() {
		return eventsInBound.size();
	}
  //-------------------------------------------------------------------------
  public final void unloadFully() {
    myConstruction.unloadFully();
  }
  //-------------------------------------------------------------------------
	public final synchronized void unload() {
		DebugOutput.log(ConstructionStorage.automationEngine, 5, "Unloading construction " + constructionName);
    // The construction's own unload() runs before it is written out. If writing fails, it is
    // initialized again as reload() does, its components reconnecting to the listeners they are
    // still registered with, so the construction can still run.
    myConstruction.unload();
    FileOutputStream fileOut = null;
    try {
      // Same path that reload() reads.
      File file = new File(path + "/construction/unloaded/" + constructionName + ".unloaded");
      fileOut = new FileOutputStream(file);
      ObjectOutputStream objOut = new ObjectOutputStream(fileOut);
      objOut.writeObject(myConstruction);
      objOut.close();
      fileOut.close();
      // Component references are dropped only after the object has been written out.
      eventListener.unloadComponent();
      isLoaded = false;
      myConstruction = null;
      System.gc();
    } catch (Exception e) {
      System.out.println("Unable to unload " + constructionName + ": " + e);
      // Dropping the component references first lets the initialize() call below put fresh ones
      // back through reconnectComponent, since isLoaded is false while it runs.
      eventListener.unloadComponent();
      isLoaded = false;
      myConstruction.initialize(InterconnectEngine.maEngine, this); // keep the construction usable after the failed unload
      isLoaded = true;
    } finally {
      try { if (fileOut != null) fileOut.close(); } catch (Exception ignored) {}
    }
  }
  //-------------------------------------------------------------------------
	public final synchronized void reload() {
		DebugOutput.log(ConstructionStorage.automationEngine, 5, "Reloading construction " + constructionName);
  	FileInputStream fileIn = null;
  	try {
  		File file = new File(path + "/construction/unloaded/" + constructionName + ".unloaded");
  		fileIn = new FileInputStream(file);
      ObjectInputStream objIn = new ObjectInputStream(fileIn);
      myConstruction = (Construction)objIn.readObject();
      myConstruction.initialize(InterconnectEngine.maEngine, this);
      isLoaded = true;
      objIn.close();
      fileIn.close();
    } catch(Exception e) {
      System.out.println("Unable to reload " + constructionName + ": " + e);
    } finally {
      try { if (fileIn != null) fileIn.close(); } catch (Exception ignored) {}
    }
	}
  //-------------------------------------------------------------------------
	public final synchronized void addEventSink(ManagementAutomatableAdapter ae, int eventId) {
    if (isLoaded)
  		eventListener = eventListener.addEventSink(ae, eventId);
    else
      eventListener.reconnectComponent(ae);
	}
  //-------------------------------------------------------------------------
	public final synchronized void addEventSink(ManagementAutomatableAdapter ae, String category) {
    if (isLoaded)
  		eventListener = eventListener.addEventSink(ae, category);
    else
      eventListener.reconnectComponent(ae);
	}
  //-------------------------------------------------------------------------
	public final synchronized void removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
		// The chain may fall back to a simpler listener, so its return value replaces the current
		// one.
		eventListener = eventListener.removeEventSink(ae, eventId);
	}
  //-------------------------------------------------------------------------
	public final synchronized void removeEventSink(ManagementAutomatableAdapter ae, String category) {
		eventListener = eventListener.removeEventSink(ae, category);
	}
  //-------------------------------------------------------------------------
	public final synchronized void startTimer(int interval) {
    // The timer registration belongs to the listener object current at this call.
    eventListener.setInterval(interval);
	}
  //-------------------------------------------------------------------------
	public final synchronized void stopTimer() {
    eventListener.stopTimer();
	}
  //-------------------------------------------------------------------------
	class MyQueue {
	  private Queue QeventsInBound = null;
	  private PriorityQueue PQeventsInBound = null;
	  private int queueType = FIFO;

	MyQueue(int type) {
			queueType = type;
			if (queueType == FIFO)
				QeventsInBound = new Queue();
			else
				PQeventsInBound = new PriorityQueue();
		}
  //-------------------------------------------------------------------------
    private int size() {
			return (queueType==FIFO)?QeventsInBound.size():PQeventsInBound.size();
		}
  //-------------------------------------------------------------------------
		private void push(Object item) {
			if (queueType == FIFO)
				QeventsInBound.push(item);
			else
				PQeventsInBound.push(item);
		}
  //-------------------------------------------------------------------------
    private Object pop() {
			return (queueType==FIFO)?QeventsInBound.pop():PQeventsInBound.pop();
		}
  //-------------------------------------------------------------------------
	}
  //-------------------------------------------------------------------------
	public class baseEventListener implements AutomationListener, TimerListener
	{
    	ConstructionWrapper construction;
    	private int interval;
    	private boolean started;

      public baseEventListener(ConstructionWrapper c)
      {
    		construction = c;
        started = false;
    	}
      //-------------------------------------------------------------------------
      public int getInterval() {
        return interval;
      }
      //-------------------------------------------------------------------------
      public void stopTimer() {
        // Unregisters only if registered, so repeated calls do nothing.
        if(started){
          IntervalTimer.removeTimerListener(this);
          started = false;
        }
      }
      //-------------------------------------------------------------------------
      public void setInterval(int i) {
        // A positive interval registers once; later positive values only change the field. For
        // example 500 registers, 200 just updates it, and 0 unregisters; a negative value neither
        // registers nor unregisters.
        interval = i;
        if(!started && interval > 0){
            IntervalTimer.addTimerListener(this);
            started = true;
        }
        if(interval == 0 && started){
          stopTimer();
        }
      }
      //-------------------------------------------------------------------------
      public void timerTriggered(TimerEvent e)
      {
        // Timer ticks go through eventOccurred, which each subclass overrides to queue the event;
        // here they are only logged.
        eventOccurred(e);
      }
      //-------------------------------------------------------------------------
    	public baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId) {
    		// First sink: the new single listener registers itself with the engine for this id.
    		return (new oneEventListener(construction, ae, eventId, true));
    	}
      //-------------------------------------------------------------------------
    	public baseEventListener addEventSink(ManagementAutomatableAdapter ae, String category) {
    		return (new oneCategoryEventListener(construction, ae, category, true));
    	}
      //-------------------------------------------------------------------------
    	public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, String category) {
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public void eventOccurred(AutomationEvent ae) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error:  no handler for events on this construction" + constructionName);
    	}
      //-------------------------------------------------------------------------
    	public void	dispatchEvent(AutomationEvent evt) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error:  no handler for events on this construction" + constructionName);
    	}
      //-------------------------------------------------------------------------
      public void unloadComponent() {
      }
      //-------------------------------------------------------------------------
      public boolean reconnectComponent(ManagementAutomatableAdapter componentReference) {
          // No component is held here, so nothing can be reconnected.
          return false;
      }
      //-------------------------------------------------------------------------
	}
  //-------------------------------------------------------------------------
	protected class oneEventListener extends baseEventListener {
    	ManagementAutomatableAdapter listener;
  		int eventIdRegistered;
      int componentId;

    	/**
    	 * With register false the listener is built without telling the engine. The component id
    	 * is kept so reconnectComponent can match the component after an unload.
    	 */
    	public oneEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, int eventId, boolean register) {
    		super(c);
        if (register)
  			  InterconnectEngine.maEngine.addEventSink(this, eventId);
  			listener = ae;
        componentId = listener.getComponentId();
        eventIdRegistered = eventId;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId) {
    		// Moves to the multi state: unregisters this object, builds a multi listener
    		// registered for the existing id, then adds the new pair to it, so the engine ends up
    		// holding the multi listener for both ids.
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "oneListener: transitioning to multiListener");
    		InterconnectEngine.maEngine.removeEventSink(this, eventIdRegistered);
    		multiEventListener mel = new multiEventListener(construction, listener, eventIdRegistered, true);
    		return mel.addEventSink(ae, eventId);
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener addEventSink(ManagementAutomatableAdapter ae, String category) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: Cannot add a category listener when a non-category listener is already installed");
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
    		// Only the exact registered pair is removed; the same id with another adapter is
    		// logged and changes nothing.
    		if ((eventId != eventIdRegistered) || (ae != listener)) {
    			DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: Cannot remove an event that is not registered");
    			return this;
    		}
    		InterconnectEngine.maEngine.removeEventSink(this, eventId);
        // Back to the empty state after unregistering.
        return (new baseEventListener(construction));
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener removeEventSink(AutomationListener ae, String category) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: Cannot remove a category listener when a non-category listener is already installed");
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final void eventOccurred(AutomationEvent evt) {
        int eventId = evt.getEventId();
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "oneListener: eventOccurred " + eventId);
        // Timer ticks and stray events arrive here too; only the registered id is queued.
        if (eventId == eventIdRegistered)
    			ConstructionWrapper.this.addEvent(evt);
    		else
    			DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: received an event that we never registered for");
    	}
      //-------------------------------------------------------------------------
    	public final void dispatchEvent(AutomationEvent evt) {
    		listener.eventOccurred(evt);
    	}
      //-------------------------------------------------------------------------
      public void unloadComponent() {
        super.unloadComponent();
        listener = null;
      }
      //-------------------------------------------------------------------------
      public boolean reconnectComponent(ManagementAutomatableAdapter componentReference) {
        super.reconnectComponent(componentReference);
        // A component with another id is refused, so a reload cannot attach the wrong component.
        if (componentId != componentReference.getComponentId())
          return false;
        listener = componentReference;
        return true;
      }
      //-------------------------------------------------------------------------
	}
  //-------------------------------------------------------------------------
  protected class oneCategoryEventListener extends baseEventListener {
    	ManagementAutomatableAdapter listener;
      String category;
      int    componentId;

    	public oneCategoryEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, String category, boolean register) {
    		super(c);
        componentId = ae.getComponentId();
  		  if (register)
  			  InterconnectEngine.maEngine.addEventSink(this, category);
  			listener = ae;
        this.category = category;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add a single listener when a category listener is installed");
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener addEventSink(ManagementAutomatableAdapter ae, String category) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add more than one category listener");
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add a single listener when a category listener is installed");
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae, String category) {
        // Matches on the category alone, not on the adapter passed in.
        if (category.equals(this.category)) {
    		  InterconnectEngine.maEngine.removeEventSink(this, category);
          return (new baseEventListener(construction));
        }
    		return this;
    	}
     //-------------------------------------------------------------------------
    	public final void eventOccurred(AutomationEvent evt) {
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "oneCategoryEventListener: going to run construction:" + constructionName);
    		// Every event delivered for the category is queued, with no id filter.
    		ConstructionWrapper.this.addEvent(evt);
    	}
      //-------------------------------------------------------------------------
    	public final void dispatchEvent(AutomationEvent evt) {
    		listener.eventOccurred(evt);
    	}
      //-------------------------------------------------------------------------
      public void unloadComponent() {
        super.unloadComponent();
        listener = null;
      }
      //-------------------------------------------------------------------------
      public boolean reconnectComponent(ManagementAutomatableAdapter componentReference) {
        super.reconnectComponent(componentReference);
        if (componentId != componentReference.getComponentId())
          return false;
        listener = componentReference;
        return true;
      }
      //-------------------------------------------------------------------------
	}
  //-------------------------------------------------------------------------
	protected class multiEventListener extends baseEventListener
	{
		transient Vector allOtherListeners;

    	public multiEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, int eventId,  boolean register)
    	{
    		super(c);
  		  DebugOutput.log(ConstructionStorage.automationEngine, 5, "multiEventListener created");
  			if (register)
  				InterconnectEngine.maEngine.addEventSink(this, eventId);
  			allOtherListeners = new Vector(2,1);
  			allOtherListeners.addElement(new externalEventListener(ae, eventId));
  			DebugOutput.log(ConstructionStorage.automationEngine, 5, "multiListener: adding event "+eventId);
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId)
    	{
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "multiListener: adding event "+eventId);
    		// Each added pair registers this same object again for its id.
    		InterconnectEngine.maEngine.addEventSink(this, eventId);
    		allOtherListeners.addElement(new externalEventListener(ae, eventId));
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener addEventSink(ManagementAutomatableAdapter ae, String eventCategory)
    	{
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: Cannot add a category listener when a non-category listener is already installed");
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId)
    	{
    		// Removes only the first pair matching both id and adapter, unregistering this object
    		// for that id once.
    		Enumeration els = allOtherListeners.elements();
    		while (els.hasMoreElements())
    		{
    			externalEventListener eel = (externalEventListener)els.nextElement();
    			if (eel.getEventId() == eventId)
    			{
    				if (eel.getListener() == ae)
    				{
    					InterconnectEngine.maEngine.removeEventSink(this, eventId);
    					allOtherListeners.removeElement(eel);
    					break;
    				}
    			}
    		}
    		// With one pair left the chain steps back to a single listener. For ids 7 and 9,
    		// removing 9 leaves 7; this object is unregistered for 7 and the new single listener
    		// registers itself for 7.
    		if (allOtherListeners.size() == 1)
    		{
    		// transition to a one listener
    			externalEventListener eel = (externalEventListener)allOtherListeners.elementAt(0);
    			InterconnectEngine.maEngine.removeEventSink(this, eel.getEventId());
    			return (new oneEventListener(construction, eel.getListener(), eel.getEventId(), true));
    		}
    			return this;
    	}
      //-------------------------------------------------------------------------
    	public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae, String eventCategory)
    	{
    		DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: Cannot remove a category listener when a non-category listener is already installed");
    		return this;
    	}
      //-------------------------------------------------------------------------
    	public final void eventOccurred(AutomationEvent evt)
    	{
		// Queues the event once on the first matching id, even if several pairs share that id.
		int eventId = evt.getEventId();
		Enumeration els = allOtherListeners.elements();
		while (els.hasMoreElements())
    		{
			externalEventListener eel = (externalEventListener)els.nextElement();
			if (eventId == eel.getEventId())
			{
			DebugOutput.log(ConstructionStorage.automationEngine, 5, "multiListener going to run construction event:" + eventId);
					ConstructionWrapper.this.addEvent(evt);
					break;
			}
    		}

    	}
      //-------------------------------------------------------------------------
    	public final void dispatchEvent(AutomationEvent evt)
    	{
		// Only the first pair with the event's id receives it.
		int eventId = evt.getEventId();
		Enumeration els = allOtherListeners.elements();
		while (els.hasMoreElements())
    		{
			externalEventListener eel = (externalEventListener)els.nextElement();
			if (eventId == eel.getEventId())
			{
					eel.eventOccurred(evt);
					break;
			}
    		}
    	}
      //-------------------------------------------------------------------------
    	private class externalEventListener implements AutomationListener
	{
		int eventId;
		ManagementAutomatableAdapter listener;
		int componentId;  // safety check for reconnect

		public externalEventListener(ManagementAutomatableAdapter al, int eventId)
		{
			this.eventId = eventId;
			listener = al;
      componentId = al.getComponentId();
		}
      //-------------------------------------------------------------------------
		public final int getEventId() {
			return eventId;
		}
      //-------------------------------------------------------------------------
		public final ManagementAutomatableAdapter getListener() {
			return listener;
		}
      //-------------------------------------------------------------------------
		public final void eventOccurred(AutomationEvent evt)
		{
			listener.eventOccurred(evt);
		}
      //-------------------------------------------------------------------------
      public final void unloadComponent()
      {
        listener = null;
      }
      //-------------------------------------------------------------------------
      public boolean reconnectComponent(ManagementAutomatableAdapter componentReference)
      {
        // Same id check as the single listeners.
        if (componentId != componentReference.getComponentId())
          return false;
        listener = componentReference;
        return true;
      }
      //-------------------------------------------------------------------------
    }
      //-------------------------------------------------------------------------
      public void unloadComponent() {
        // Drops the component reference of every pair.
        Enumeration e = allOtherListeners.elements();
        while (e.hasMoreElements()) {
          externalEventListener o = (externalEventListener) e.nextElement();
          o.unloadComponent();
        }
      }
      //-------------------------------------------------------------------------
      public boolean reconnectComponent(ManagementAutomatableAdapter componentReference) {
        // Stops at the first pair that accepts the component.
        Enumeration e = allOtherListeners.elements();
        while (e.hasMoreElements()) {
          externalEventListener o = (externalEventListener) e.nextElement();
          if (o.reconnectComponent(componentReference)){
            return true;
          }
        }
        return false;
      }
      //-------------------------------------------------------------------------
	}
  //-------------------------------------------------------------------------
  public class OutputState {
  	boolean state;

  	public OutputState() {
  		state = true;
  	}
    //-------------------------------------------------------------------------
  	public final void truePath() {
  		state = true;
  	}
    //-------------------------------------------------------------------------
  	public final void falsePath() {
  		state = false;
  	}
    //-------------------------------------------------------------------------
  	public final boolean getState() {
  		return state;
  	}
    //-------------------------------------------------------------------------
    public final void reset() {
      state = true;
    }
    //-------------------------------------------------------------------------
  }
  //-------------------------------------------------------------------------
}
