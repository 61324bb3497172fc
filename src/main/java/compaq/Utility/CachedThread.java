package compaq.Utility;

/** This is a Threadpool thread that is cached and reused.

The thread is created with an idle ThreadCache and then goes to sleep
until it is assigned a Runnable (via wakeup()).

When the thread becomes idle, it will re-register
itself with the ThreadCache.

*/

class CachedThread extends Thread  {
	Runnable runner = null;
	boolean	 alive = true;
	ThreadCache cache = null;

	boolean terminated = false;

	boolean started = false;

	long lastIdle;

	public static DebugSubsystem threadDebug = null;

	static {
		threadDebug = DebugOutput.getDebugSubsystem("Threads");
	}

	/**
	 * Creates a daemon thread in the thread group of the given cache.
	 */
	CachedThread(ThreadCache cache, int id) {
		// The thread is named after its group plus the id, for example "Pool:3".
		super(cache.getThreadGroup(),
			  cache.getThreadGroup().getName() + ":" + id);
		this.cache = cache;

		// Do as much as possible now in this thread init and save it
		setPriority(cache.getThreadPriority());

		// Daemon, so idle cached threads do not keep the JVM running.
		setDaemon(true);
	}

	/**
	 * Only call start once for each thread.
	 */
	public synchronized void start() {

		// wakeup calls start only while started is false, since starting a Thread twice throws
		// IllegalThreadStateException.
		super.start();

		// Remember we started
		// The first call to wakeup will actually start the thread.
		started = true;

	}

	synchronized void kill() {

		// terminate the thread
		alive = false;
		// Wakes waitForRunner, which returns null now that alive is false.
		notifyAll();

	}

	public long getLastIdle() {

		return lastIdle;

	}

	/**
	 * After getting a runnable, this method actually runs it. When
	 * the runnable is exhausted we pull in the next.
	 */

	public void run() {

		while (true) {

			// Grab runnable
			Runnable torun = waitForRunner();

			// Run runner
			if (torun != null) {

				if (torun instanceof Runnable2) {
					Runnable2 r = (Runnable2) torun;
					r.setThread(this);
				}

				String className = torun.getClass().getName();
				String threadToRun = Thread.currentThread().getName();
				boolean showDebug = true;
				// Start and return are logged only when the Threads subsystem allows level 15, or
				// when the thread name starts with "Runnable2".
				if ((!threadDebug.check(15)) && (!threadToRun.startsWith("Runnable2"))) {
					showDebug = false;
				}
				if (showDebug) DebugOutput.log(threadDebug, 10, "ThreadCache: run():          Thread Start: " + Thread.currentThread().getName() + ", Class= " + className);

				// Cached threads run until they are killed cooperatively
				// We try to eat the exception without much hope of
				// displaying a good traceback.



				try {
					// Exceptions from the task are discarded so the thread can return to the
					// cache. Errors still end the thread.
					torun.run();
				}

				catch (Exception e) {}


				if (showDebug) DebugOutput.log(threadDebug, 10, "ThreadCache: run():         Thread Return: " + threadToRun + ", Class= " + className);


				// Add ourselves to the ThreadCache
				lastIdle = System.currentTimeMillis();

				// Tell the Thread cache we are idle and find out if
				// we are supposed to die.
				alive = cache.iAmFree(this);

				if (torun instanceof Runnable2) {
					Runnable2 r = (Runnable2) torun;
					r.clearThread();
				}

				torun = null;

			}

			// alive is false after kill or when iAmFree tells this thread to exit.
			if (!alive) return;

		}

	}

	/**
	 * Wakeup the thread with a new runnable.
	 */
	synchronized boolean wakeup(Runnable runnable) {

		// Only one pending runnable is held. A second wakeup before the thread takes the first
		// replaces it.
		runner = runnable;

		if (!started) {
			start(); // don't notify nonexistient threads ;)
		}

		notifyAll();

		return true;

	}

	synchronized Runnable waitForRunner() {

		// The loop re-checks runner and alive after every wake, spurious ones included.
		while (alive) {

			if (runner != null) {
				Runnable torun = runner;
				runner = null;
				return torun;
			}

			// Wait for runner
			try {	wait();}
			catch (InterruptedException ex) {}


		}

		return null;
	}


}
