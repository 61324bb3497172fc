/*
 * Samples the JVM heap through Runtime and shows the used share as a percentage line graph, with
 * total and free sizes listed underneath. The constructor lays out the labels and a LineGraph and
 * registers with IntervalTimer. Each timerTriggered passes this object to Runnable2.runThis. run
 * then reads memory, appends the percentage to the graph, repaints it and rewrites the labels.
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

class GraphPanel extends JPanel
    implements Runnable, TimerListener
{
    private Thread graphingThread;
    private LineGraph usageLineGraph;
    private JLabel totalLabel, freeLabel, usageLabel, changeLabel;

    public GraphPanel()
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
        
        usageLabel = new JLabel("Usage ", JLabel.CENTER);

        usageLineGraph = new LineGraph();
        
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
        // Used share of the current heap, truncated to an int. With a total of 64 MB and 16 MB
        // free, (64 - 16) / 64 * 100 gives 75.
        int value = (int)(((totalBytes - freeBytes) / totalBytes) * 100.0);

        // LineGraph scales its values as a percentage of its height, so it expects values from 0
        // to 100.
        usageLineGraph.setData(value);
        usageLineGraph.repaint();
        usageLabel.setText("Usage ".concat(String.valueOf(value))
                           .concat("%"));
        // Memory is read again here, so the labels can differ slightly from the percentage just
        // plotted. Integer division by 1024 shows whole kilobytes rounded down.
        totalLabel.setText(String.valueOf(
            runtime.totalMemory() / 1024)
                           .concat("K"));
        freeLabel.setText(String.valueOf(
            runtime.freeMemory() / 1024)
                           .concat("K"));
    }


}
