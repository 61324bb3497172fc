/*
 * Puts three monitors in a tabbed pane with the tabs along the bottom: heap usage as a percentage,
 * total and free memory, and the thread tree. Each tab's panel registers itself with IntervalTimer
 * in its own constructor, so building this panel registers all three.
 */
package compaq.Utility.perfmon;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import java.awt.BorderLayout;
import java.awt.Color;

public class PerfmonPanel extends JPanel
{
    public PerfmonPanel()
    {
        JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM);

        // A 10 pixel empty margin outside a raised bevel.
        tab.setBorder(new CompoundBorder(new EmptyBorder(10, 10, 10, 10),
                                         new SoftBevelBorder(SoftBevelBorder.RAISED)));
        setBackground(Color.lightGray);

        setLayout(new BorderLayout());
        add(tab);
        tab.addTab("Memory Usage", new GraphPanel());
        tab.addTab("Total Memory", new GraphPanel2());
        tab.addTab("Threads", new DisplayThreads());
    }
}
