package compaq.ui.baseapplet;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {
    private Object value;
    private Thread thread;

    /** Compute the value to be returned by the <code>get</code> method. */
    abstract public Object construct();

    /**
     * Called on the event dispatching thread (not on the worker thread)
     * after the <code>construct</code> method has returned.
     */
    public void finished() { }

    /**
     * @return the value created by the <code>construct</code> method
     */
    public Object get() {
        // Loops because join can be interrupted. The value is returned only once thread has been
        // cleared under the lock, which happens right after construct stores it.
        while (true) {
            Thread t;
            synchronized(SwingWorker.this) {
                t = thread;
                if (t == null) {
                    return value;
                }
            }
            try {
                t.join();
            }
            catch (InterruptedException e) { }
        }
    }

    /**
     * Clears thread under the lock, so a later get returns at once with value, which is null if
     * construct has not finished.
     */
    public synchronized void interrupt() {
      Thread t;
      t = thread;

      if (t != null) {
        t.interrupt();
      }

      thread = null;
    }

    /**
     * Start a thread that will call the <code>construct</code> method
     * and then exit.
     */
    public SwingWorker() {
        // The worker starts inside this constructor, so construct can begin before a subclass's
        // fields are initialised.
        final Runnable doFinished = new FinishedNotifier();
        Runnable doConstruct = new Runnable() {
            public void run() {
                // value and thread change together under the lock, so get never sees a cleared
                // thread without the value.
                Object v = construct();
                synchronized(SwingWorker.this) {
                    value = v;
                    thread = null;
                }
                    try {
                      // finished runs later on the event thread, possibly after get has already
                      // returned the value.
                      SwingUtilities.invokeLater(doFinished);
                    }
                    catch(Exception ite) { }
            }
        };
        thread = new Thread(doConstruct, "swing worker");
        thread.start();
    }

    class FinishedNotifier implements Runnable {
        public void run() {
            finished();
        }
    }
    
        protected void finalize() throws Throwable {
                super.finalize();
        }
}
