/*
 * A panel with a progress bar that tracks a PartialSendDataModel's current item count against its
 * total. It notifies registered ChangeListeners once, when the work finishes or stalls. start
 * builds the bar, subscribes to the model's new-item events and starts a WPTimer; each model
 * change calls updateProgress, and each timer tick compares the count with the previous tick.
 * wrapUpWork runs when the count reaches the total or did not move between ticks. It fires the
 * listeners, drops them, unsubscribes from the model and stops the timer. Listeners should be
 * added before start, since start can wrap up immediately.
 */
package compaq.ui.WProgressBar;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import compaq.datamodel.PartialSendDataModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

public class WProgressBar extends JPanel implements WPTimed {
    JProgressBar progressBar;
    PartialSendDataModel dm;
    /**
     * Set to null when the last listener is removed, and recreated by addWPBListener.
     */
    protected Vector listenerList = new Vector(1);

    private wpbListener wpl = null;
    private WPTimer wpt = null;
    /**
     * Count seen at the previous timer tick, used to detect a stall.
     */
    private int currentCount = 0;

    public WProgressBar(PartialSendDataModel dm) {
        this.dm = dm;
    }

    public void start() {
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new FlowLayout());

        progressBar = new ProgressBarWithWidth();
        progressBar.setValue(0);

        progressBar.setMinimum(0);
        // The maximum equals the total item count, so a total of 0 makes the work complete inside
        // start.
        progressBar.setMaximum(dm.getTotalItemCount());

        add(progressBar);

        wpl = new wpbListener();
        dm.addNewItemListener(wpl);

        progressBar.setValue(dm.getCurrentItemCount());
        // A model that is already complete wraps up at once, and no timer is started.
        if (dm.getCurrentItemCount() >= dm.getTotalItemCount()) {
            wrapUpWork();
        } else {
            // The timer is given this object as its WPTimed target.
            wpt = new WPTimer(this, 15);
            wpt.start();
            // Baseline for the first tick's stall comparison.
            currentCount = dm.getCurrentItemCount();
        }
    }

    class ProgressBarWithWidth extends JProgressBar {
        public Dimension getPreferredSize() {
            return new Dimension(300, super.getPreferredSize().height);
        }
    }

    class wpbListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            updateProgress();
        }
    }

    /**
     * Synchronized on this panel; progress events arrive through the model's listener.
     */
    public synchronized void updateProgress() {
        progressBar.setValue(dm.getCurrentItemCount());
        if (dm.getCurrentItemCount() >= dm.getTotalItemCount()) {
            wrapUpWork();
        }
    }

    public void addWPBListener(ChangeListener l) {
        if (listenerList == null) {
            listenerList = new Vector(1);
        }

        listenerList.addElement(l);
    }

    public void removeWPBListener(ChangeListener l) {
        if (listenerList == null) {
            return;
        }

        listenerList.removeElement(l);

        if (listenerList.size() == 0) {
            listenerList = null;
        }
    }

    /**
     * A second call finds the listeners, the model subscription and the timer already cleared, so
     * it notifies nobody.
     */
    private void wrapUpWork() {
        if (listenerList != null && !listenerList.isEmpty()) {
            ChangeEvent ce = new ChangeEvent(this);
            // iterate over a copy, since listeners are removed while notifying
            Enumeration e = ((Vector) listenerList.clone()).elements();
            ChangeListener o;
            while (e.hasMoreElements()) {
                o = (ChangeListener) e.nextElement();
                o.stateChanged(ce);
                // Removing each listener after notifying it empties the list, which ends up null.
                removeWPBListener(o);
            }
        }

        if (wpl != null) {
            dm.removeNewItemListener(wpl);
            wpl = null;
        }

        if (wpt != null) {
            wpt.stop();
            wpt = null;
        }
    }

    //=== interface WPTimed ===
    public void stopTimerThread() {
        // Only stops the timer; the model subscription stays and no listener is notified.
        if (wpt != null) {
            wpt.stop();
            wpt = null;
        }
    }

    public void tickExpired() {
        //if current num is still the same as the previous one, no progress was made
        if (currentCount == dm.getCurrentItemCount()) {
            wrapUpWork();
        } else
            currentCount = dm.getCurrentItemCount();
    }

}
