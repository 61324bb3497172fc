package compaq.Utility;

///////////////////////////////////////////////////////////////////////////
//
//  Class:      Runnable2
//
//  Purpose:    Base for tasks that run on a shared pool of cached
//              threads instead of a newly created thread each time.
//
//  Important to remember:
//              The runThis method is a static method and is invoked
//              without a thread instance pointer.
///////////////////////////////////////////////////////////////////////////
public abstract class Runnable2 implements Runnable {
    Thread myThread;
    public static ThreadCache runnables = new ThreadCache("Runnable2 pool");
    static {
        runnables.setCachesize(48);
        runnables.setGrowAsNeeded(true);
        runnables.setIdleTimeout(5000);
        runnables.initialize();
    }

    public void setThread(Thread thread) {
        myThread=thread;
    }
    public Thread getThread() {
        return myThread;
    }
    public void clearThread() {
        myThread=null;
    }
    public void setPriority(int priority) throws NullPointerException, SecurityException, IllegalArgumentException {
        myThread.setPriority(priority);
    }
    public static void runThis(Runnable toRun) {
        runnables.getThread(toRun, true);
    }
    public static ThreadCache getRunnable2ThreadCache() {
        return runnables;
    }
    public abstract void run();
}
