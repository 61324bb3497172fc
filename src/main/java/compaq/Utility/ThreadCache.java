/*
 * Keeps a pool of CachedThread workers that run Runnables. getThread takes a free thread from
 * freelist, or creates one, and hands it the task, and iAmFree lets a finished thread rejoin the
 * list. The constructor registers the cache with IntervalTimer, and every trigger kills free
 * threads idle longer than idletimeout while keeping at least idlethreads. initialize must run
 * before getThread. threadcount changes only through accessThreadCount. shutDown unregisters from
 * the timer and kills the free threads.
 */
package compaq.Utility;

import com.objectspace.jgl.DList;

import java.util.Enumeration;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////
//
//  Class:      ThreadCache
//
//
//  Purpose:    Creates a pool of threads that repeatedly execute
//              Runnable objects. Free threads that stay idle longer
//              than the idle timeout are killed on timer ticks. This way
//              a pool of threads can be maintained dependent primarily
//              on the concurrency demand.
//
///////////////////////////////////////////////////////////////////////////

public class ThreadCache implements  TimerListener {

    protected boolean inited = false;
    protected ThreadGroup group = null;
    /**
     * Ceiling on threadcount, enforced only while growasneeded is false.
     */
    protected int cachesize = 5;
    protected int threadcount = 0;
    protected int threadid = 0;
    /**
     * Number of threads started by initialize, and the floor below which pruning stops.
     */
    protected int idlethreads = 0;
    protected boolean growasneeded = false;
    protected DList freelist = new DList();
    /**
     * Idle age in milliseconds after which a free thread may be killed.
     */
    protected int idletimeout = 5000;
    protected int threadpriority = 5;
    boolean isShutDown=false;
//
//
//  Debugging stuff
//

    public static DebugSubsystem threadDebug = null;

    static
        {
        // Every debug log in this class goes through this subsystem.
        threadDebug = DebugOutput.getDebugSubsystem("Threads");
    }

    public ThreadCache(ThreadGroup group) {
        this.group = group;
        // Pruning by timerTriggered starts as soon as the cache is built, even before initialize.
        IntervalTimer.addTimerListener(this);
    }

    public ThreadCache(String name) {
        this(new ThreadGroup(name));
    }

    public ThreadCache(ThreadGroup parent, String name) {
        this(new ThreadGroup(parent, name));
    }

    public synchronized void initialize() {
        String parentThread = Thread.currentThread().getName();
        boolean showDebug=true;
        // Logs only when threadDebug.check(15) is true or the caller's thread name begins with
        // Runnable2.
        if  ((!threadDebug.check(15)) &&
             (!parentThread.startsWith("Runnable2")))
            showDebug=false;

        CachedThread last = null;
        // Pre-starts idlethreads workers. With setCachesize(48), that is 48>>1 = 24 threads.
        for (int i = 0; i < idlethreads; i++) {
            CachedThread t = createThread();
            freelist.pushFront(t);
            t.start();

            if (showDebug)
                DebugOutput.log(threadDebug,
                                10,
                                "ThreadCache: initialize: " +
                                " New free thread: " + t.getName() +
                                ", parent= " + parentThread);
        }
        inited = true;
    }

    /**
     * Called by a thread whose task has finished, and returns true if the thread was put back on
     * freelist. notifyAll wakes callers blocked in allocateThread. If the cache is shut down or
     * threadcount exceeds cachesize, it returns false and the count is decremented.
     */
    final synchronized boolean iAmFree (CachedThread t) {
        if (isShutDown == false) {
            if (accessThreadCount(1) <= cachesize) {

                if (accessThreadCount(1) <= cachesize) {
                    freelist.pushFront(t);
                    notifyAll();
                    return true;
                }
                return false;               
            }            
        }
        accessThreadCount(3);
        return false;
    }
    
    public void finalize(){
    	shutDown();
        }
    public synchronized void shutDown() {
    	// Setting this flag makes later iAmFree calls refuse busy threads as they finish. Only
    	// threads already on freelist are killed here.
    	isShutDown=true;
        Enumeration e = freelist.elements();
        IntervalTimer.removeTimerListener(this);
        while (e.hasMoreElements ( )) {
            CachedThread ct = (CachedThread) e.nextElement();
            ct.kill();
        }
    }

    private synchronized CachedThread createThread() {
    	// The thread is counted before it starts, and threadid gives each thread a distinct
    	// number.
    	accessThreadCount(2);
        ++threadid;
        return new CachedThread(this, threadid);
    }

    protected synchronized CachedThread allocateThread(boolean waitp) {
        CachedThread t = null;
        boolean newThread=false;
        boolean interrupted=false;
        String parentThread = Thread.currentThread().getName();
        boolean showDebug=true;

        if  ((!threadDebug.check(15)) &&
             (!parentThread.startsWith("Runnable2")))
            showDebug=false;

        if (showDebug)
            {
                DebugOutput.log(threadDebug,
                                10,
                                "ThreadCache: allocateThread: " +
                                "      parent= " +parentThread +
                                ", threadcount= " + accessThreadCount(1) + "/" + cachesize +
                                ", grow= " + growasneeded
                                );
            }


        // A free thread is preferred. Otherwise a new one is created while under cachesize or when
        // growasneeded is set. Otherwise the call waits or returns null.
        for (;;) {

            if (freelist.size() != 0) {
                t = (CachedThread)freelist.popBack();
                break;
            }

            // For example, with cachesize 5, threadcount 5, growasneeded false and waitp true, the
            // caller waits until iAmFree returns a thread.
            if (accessThreadCount(1) >= cachesize && !growasneeded) {
                // We could add a timeout so that the thread will
                //  just wake up and start a new thread
                if (waitp) {
                    if (showDebug)
                        {
                            DebugOutput.log(threadDebug,
                                            10,
                                            "ThreadCache: allocateThread:" +
                                            " calling wait(): "+
                                            "threadcount= " + accessThreadCount(1) + "/" + cachesize +
                                            ", grow= " + growasneeded
                                            );
                        }
                    try {
                        // wait() releases the monitor, which lets iAmFree run and call notifyAll.
                        wait();
                    } catch (InterruptedException ex) {
                        // Interrupted: check the free list again; the flag is set again below
                        interrupted=true;
                        continue;
                    }
                } else {
                    return null;
                }
            } else {
                t = createThread();
                newThread=true;
                t.start();
                break;
            }
        }
        if (showDebug)
            {
                DebugOutput.log(threadDebug,
                                10,
                                "ThreadCache: allocateThread:"+
                                " Got thread" + ((newThread)? "+ : ":"- : ") +
                                t.getName() +
                                ", parent= " +parentThread
                                );
            }
        // Restores the interrupt status that the caught InterruptedException cleared.
        if (interrupted)
            Thread.currentThread().interrupt();
        return t;
    }

    /**
     * Tries another thread whenever wakeup refuses the runnable. It returns false only when
     * allocateThread returns null, which needs waitp to be false.
     */
    public boolean getThread(Runnable runnable, boolean waitp) {
        if (!inited) {
            throw new RuntimeException("Uninitialized thread cache");
        }
        CachedThread t;
        do {
            t = allocateThread(waitp);
            if (t == null) {
                return false;
            }
        } while (!t.wakeup(runnable));
        return true;
    }

    public ThreadGroup getThreadGroup() {
        return group;
    }

    public synchronized void setCachesize(int cachesize, boolean update) {
        this.cachesize = cachesize;
        if (update) {
            // Derives the pre-start count as half the size. setMinCacheSize can override it
            // afterwards.
            idlethreads = cachesize >> 1;
        }
    }

    public void setCachesize(int cachesize) {
        setCachesize(cachesize, true);
    }

    public void setMinCacheSize(int min) {
        this.idlethreads = min;
    }

    public void setGrowAsNeeded(boolean onoff) {
        this.growasneeded = onoff;
    }

    public void setThreadPriority(int priority) {
        this.threadpriority = priority;
    }

    public int getThreadPriority() {
        return threadpriority;
    }

    public synchronized void setIdleTimeout(int idletimeout) {
        this.idletimeout = idletimeout;
    }

    /**
     * These are the action codes for accessThreadCount, although callers pass the literal values
     * 1, 2 and 3.
     */
    private static final int GET_THREAD_COUNT=1; 
    private static final int INCREMENT_THREAD_COUNT=2; 
    private static final int DECREMENT_THREAD_COUNT=3; 
    private static final int DEFAULT_CACHESIZE=5; 
    /**
     * Asks IntervalTimer to trigger every 10 one-second ticks.
     */
    public int getInterval() {
      return 10;
    }

    public synchronized void timerTriggered(TimerEvent event)
        {
        long current = System.currentTimeMillis();

        // Look for any threads with a lastIdle older than the
        // idletimeout and start to prune the list.

        Enumeration e = freelist.elements();

        Vector removeList = new Vector();
        // Stops once threadcount falls to idlethreads. Each kill decrements the count at once, so
        // pruning never goes below that floor.
        while (e.hasMoreElements() && accessThreadCount(1) > idlethreads) {
        	Object o = e.nextElement();
            
			CachedThread o2 = (CachedThread)o;

            // Milliseconds since the thread last became idle.
            int diff = (int)(current - o2.getLastIdle());
            if (diff > idletimeout) {
                // Kill it; removal from the free list is deferred
                // until the enumeration is finished.
                removeList.addElement(o2);
                accessThreadCount(3);
                o2.kill();
            }
        }

        // Removals are done after the enumeration ends, so freelist is not changed while it is
        // being walked.
        e=removeList.elements();
        while (e.hasMoreElements ( )) {
            Object o=e.nextElement();
            freelist.remove(o);
        }
    }

private synchronized int accessThreadCount(int action) {
	// Runs under the monitor. Action 1 reads, 2 increments and 3 decrements, and each returns the
	// count after the action.
	if (action==1) {
		}
	else if (action==2) {
		threadcount++;
	}
	else if (action==3) {
		threadcount--;
		}
	return threadcount;
	}
}
