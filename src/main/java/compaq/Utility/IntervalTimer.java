/*
 * One shared daemon thread wakes about once a second and ticks every registered TimerListener.
 * Each listener is wrapped in a countdown that calls timerTriggered when its interval in ticks
 * runs out and then reloads it. The thread starts suspended. Adding a listener to an empty list
 * resumes it, and removing the last listener suspends it. The static listeners Vector is shared by
 * the run loop and the static register and unregister methods.
 */
package compaq.Utility;

import java.util.Enumeration;
import java.util.Vector;

public final class IntervalTimer extends Thread {
    /**
     * The constructor is private, so oneSecondTimer is the only instance.
     */
    private IntervalTimer () {
        setDaemon (true);
        start ( );
        // The thread is started and then suspended at once, so the tick loop does not run until
        // addListener resumes it.
        suspend ( );
    }
    public void run ( ) {
        try {
            while (true) {
                // Ticks are one second plus the time spent ticking apart, so an interval of 10
                // fires after ten seconds or a little later.
                Thread.sleep(1000 );
                for (int i = 0; i < listeners.size ( ); i++) {
                    timeKeeper targetToTick;
                    try {
                        // Other threads can shrink the Vector between size() and elementAt(), so
                        // an index that is out of range is skipped.
                        targetToTick = (timeKeeper) listeners.elementAt(i );
                    } catch (ArrayIndexOutOfBoundsException aex) {
                        continue;
                    }
                    try {
                        // An exception from one listener is swallowed, so the remaining listeners
                        // are still ticked and the thread keeps running.
                        targetToTick.tick ( );
                    } catch (Exception e) {}
                }
            }
        } catch (InterruptedException e) {
            return;
        }
    }
    private void addListener (TimerListener l) {
        // Resumes only on the step from zero listeners to one.
        if (listeners.size ( ) == 0)
            oneSecondTimer.resume ( );
        listeners.addElement(new timeKeeper (l));
    }
    public static synchronized void addTimerListener(TimerListener theListenerToAdd)  {
      // A wrapper for the same listener, matched by identity, is removed first, so adding it again
      // resets its countdown instead of doubling it.
      boolean wasRemoved = false;
      Enumeration l = listeners.elements ( );
      while (l.hasMoreElements ( )) {
        timeKeeper k = (timeKeeper) l.nextElement ( );
        if (k.getListener ( ) == theListenerToAdd) {
            listeners.removeElement(k);
            wasRemoved=true;
            };
        }
      if ((listeners.size()==0)&&wasRemoved) {
          synchronized (listeners) {
              oneSecondTimer.suspend();
          }
          }
      oneSecondTimer.addListener(theListenerToAdd );
    }
    public static synchronized void removeTimerListener(TimerListener listener) {
        Enumeration l = listeners.elements();
        while (l.hasMoreElements ()) {
            timeKeeper k = (timeKeeper) l.nextElement ();
            if (k.getListener ( ) == listener)
                listeners.removeElement(k);
        }
        // The timer is suspended only when the list is empty after removal.
        if (listeners.size ( ) == 0)
            synchronized (listeners) {
                oneSecondTimer.suspend ( );
            }
    }

    private class timeKeeper {
        public timeKeeper (TimerListener listener) {
            this.listener = listener;
            // With getInterval() returning 10, the first trigger comes on the tenth tick.
            countDown = listener.getInterval ( );
        }
        public void tick ( ) {
            --countDown;
            // The <= test makes an interval of zero or less fire on every tick.
            if (countDown <= 0) {
                listener.timerTriggered (timerEvt );
                // The interval is read again after each trigger, so a listener can change its
                // period.
                countDown = listener.getInterval ( );
            }
        }
        public TimerListener getListener ( ) {
            return listener;
        }
        TimerListener listener;
        int countDown;
    };

    private static Vector   listeners = new Vector ( );
    /**
     * A single TimerEvent, with this timer as its source, is reused for every callback.
     */
    TimerEvent timerEvt = new TimerEvent (this );
    public static IntervalTimer oneSecondTimer =
        new IntervalTimer ( );
}
