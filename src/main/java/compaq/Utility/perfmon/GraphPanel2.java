/*
 * Samples the JVM heap through Runtime and plots total and free bytes as two lines on one
 * LineGraph2, with the same values in kilobytes below. It registers with IntervalTimer when built.
 * Each timerTriggered passes this object to Runnable2.runThis, and run feeds both series, then
 * repaints and updates the labels.
 */
package compaq.Utility.perfmon;

import javax.swing.JLabel;
import javax.swing.JPanel;

import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

class GraphPanel2 extends JPanel
    implements Runnable, TimerListener
{
    private Thread graphingThread;
    private LineGraph2 usageLineGraph;
    private JLabel totalLabel, freeLabel, usageLabel, changeLabel;

    public GraphPanel2()
    {
        setLayout(new BorderLayout()); 
        setBackground(Color.lightGray);
        
        JPanel bottomPanel = new JPanel();
        JPanel total = new JPanel(),
            free = new JPanel();
        free.setLayout(new FlowLayout());
        total.setLayout(new FlowLayout());

        bottomPanel.setLayout(new BorderLayout());
        
        // Placeholder text that the first run replaces.
        totalLabel = new JLabel("asdfadf", JLabel.LEFT);
        total.add(new JLabel("Total", JLabel.RIGHT));
        total.add(totalLabel);

        freeLabel = new JLabel("asdfasdf", JLabel.LEFT );
        free.add(new JLabel("Free", JLabel.RIGHT));
        free.add(freeLabel);

        bottomPanel.add(total, "North");
        bottomPanel.add(free, "South");
        
        usageLabel = new JLabel("Total Memory Used ", JLabel.CENTER);

        usageLineGraph = new LineGraph2();
        
        add(usageLabel, "North");
        add(bottomPanel, "South");
        add(usageLineGraph, "Center");
        
        IntervalTimer.addTimerListener(this);
    }


// -------------------------------------------------------------------------
// PUBLIC METHODS
// -------------------------------------------------------------------------

    /**
     * The number of seconds this <code>Runnable</code> is to be run again.
     *
     * @return  the interval in seconds
     * @see     #timerTriggered
     */
    public int getInterval() {
        // Asks for a refresh every 5 seconds.
        return 5;
    }

    public void timerTriggered(TimerEvent e) {
        Runnable2.runThis(this);
    }

    public void run() {
        Runtime runtime = Runtime.getRuntime();
        float freeBytes = (float)runtime.freeMemory();
        float totalBytes = (float)runtime.totalMemory();
       
        // Both series must get one value per tick. LineGraph2 draws the free line using the count
        // of the total series, and both calls widen the shared scale before the repaint.
        usageLineGraph.setData(totalBytes);
        usageLineGraph.setFree(freeBytes);
        usageLineGraph.repaint();
        // Whole kilobytes, rounded down by integer division; for example, 1536000 bytes shows as
        // 1500K.
        totalLabel.setText(String.valueOf(
            runtime.totalMemory() / 1024)
                           .concat("K"));
        freeLabel.setText(String.valueOf(
            runtime.freeMemory() / 1024)
                           .concat("K"));
    }


}
