package compaq.ui.View.TableView;

/**
* MTTimer runs a daemon thread that calls tickExpired on its target
* after every interval. updateTimeout changes the interval and
* restarts the current wait without a tick.
*/
public class MTTimer extends Thread {
    private MTTimed target;
    private int intervalInSeconds;
    private boolean wasInterupted = false;

    public MTTimer(MTTimed t, int i) {
        target = t;
        intervalInSeconds = i;
        // As a daemon, this thread does not keep the JVM running.
        setDaemon(true);
    }

    public synchronized void updateTimeout(int i) {
        intervalInSeconds = i;
        wasInterupted = true;
        interrupt();
    }

    public void run() {
        while (true) {
            try {
                // The interval is in seconds and sleep takes milliseconds, so 5 becomes 5000.
                Thread.sleep(intervalInSeconds * 1000);
            } catch (InterruptedException e) {
                // updated interval.
            }
            // A wait cut short by updateTimeout skips the tick, and a full new interval starts
            // with the new value.
            boolean tick;
            synchronized (this) {
                tick = !wasInterupted;
                if (wasInterupted)
                    Thread.interrupted();
                wasInterupted = false;
            }
            if (tick)
                target.tickExpired();
        }
    }

}
