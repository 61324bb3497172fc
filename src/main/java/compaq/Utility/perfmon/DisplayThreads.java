/*
 * Shows the JVM's thread groups and threads as a Swing tree that mirrors the live hierarchy by
 * name. populateTree climbs from the current thread's group to the topmost group. walkThreadGroup
 * then recurses down from there. Under each parent it inserts a node for every group or thread
 * name not yet present, and it removes child nodes whose names no longer match a current thread or
 * direct subgroup. The constructor fills the tree once and registers with IntervalTimer; each
 * timerTriggered passes this object to Runnable2.runThis, and run repeats the same refresh on the
 * same model, so the tree is edited in place rather than rebuilt.
 */
package compaq.Utility.perfmon;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

public final class DisplayThreads extends JPanel
    implements Runnable, TimerListener
{
    JTree               tree = new JTree();
    DefaultTreeModel    model;
    /**
     * Value handed out by getInterval; the first call raises it to 120.
     */
    int                 interval = 2;

    public DisplayThreads()
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("All Threads");
        model = new DefaultTreeModel(root);

        setLayout(new BorderLayout());
        add(new JScrollPane(tree));

        // Filled before the model is attached to the tree, so the first display already holds the
        // hierarchy.
        populateTree();

        tree.setModel(model);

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
        // The first call returns 2 and then lifts the field to 120, so every later call returns
        // 120.
        int ret =  this.interval;

        if (interval < 120)
            interval = 120;

        return ret;
    }

    public void timerTriggered(TimerEvent e) {
        Runnable2.runThis(this);
    }

    public void run() {
        populateTree();
    }

    /**
     * synchronized on this panel, so a refresh started from run cannot walk and edit the shared
     * model while another refresh is still doing so.
     */
    public synchronized void populateTree()
    {
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        ThreadGroup top = tg;

        // Stops when getParent returns null, which leaves top at the last non-null group, the root
        // of the hierarchy.
        while (tg != null)
        {
            tg = tg.getParent();

            if (tg != null)
                top = tg;
        }

        // An exception thrown during the walk ends this refresh and leaves the tree as far as it
        // had been updated.
        try {
            walkThreadGroup(top, (DefaultMutableTreeNode) model.getRoot());
        } catch (Exception e) {}

    }

    /**
     * Scans only the direct children of node and returns the first whose user object equals s, or
     * null if none does. The cast to String holds because every node in this model is built from a
     * String name.
     */
    private final DefaultMutableTreeNode findNode(DefaultMutableTreeNode node, String s)
    {
        int count = node.getChildCount();
        DefaultMutableTreeNode n;
        String s1;
        int i;

        for (i=0; i< count; ++i)
        {
            n = (DefaultMutableTreeNode) node.getChildAt(i);

            s1 = (String) n.getUserObject();

            if (s1.equals(s))
            {
                return n;
            }
        }

        return null;
    }

    private void walkThreadGroup(ThreadGroup tg, DefaultMutableTreeNode node)
    {
        DefaultMutableTreeNode parent = findNode(node, tg.getName());

        // add the current group if it isn't already there
        if (parent == null)
        {
            parent = new DefaultMutableTreeNode(tg.getName());
            model.insertNodeInto(parent, node, node.getChildCount());
        }

        // activeCount and activeGroupCount estimate members of this group and all its subgroups.
        // The enumerate calls below pass false, so they fill only direct members and later slots
        // stay null. For example, 3 direct threads plus 5 threads in subgroups gives ac = 8 with 5
        // null slots.
        int             ac = tg.activeCount();
        int             gc = tg.activeGroupCount();
        ThreadGroup[]   groups = new ThreadGroup[gc];
        Thread          t;
        String          name;
        DefaultMutableTreeNode child;
        int             i;


        tg.enumerate(groups, false);


        // Subgroups are handled before threads, so under a newly created parent the group nodes
        // come ahead of the thread nodes.
        for (i=0; i<gc; ++i)
        {
            ThreadGroup group = groups[i];

            if (group != null)
                walkThreadGroup(group, parent);
        }

        // add threads
        Thread[] threads = new Thread[ac];

        tg.enumerate(threads, false);

        for (i=0; i<ac; ++i)
        {
            t = threads[i];

            if (t != null)
            {
                name = t.getName();
                // Matching is by name, so two threads that share a name map to a single node.
                child = findNode(parent, name);

                if (child == null)
                    model.insertNodeInto(new DefaultMutableTreeNode(name), parent, parent.getChildCount());
            }
        }

        // Loop through the user objects in the Parent and remove
        // any stale objects.  This would be caused by a Thread Group
        // or Thread having been removed since we last checked.

        Enumeration e = parent.children();
        boolean     found;
        Object      o;
        Vector      work = new Vector(1);

        // A child survives only if its name equals the name of a direct thread or a direct
        // subgroup; otherwise it is queued for removal.
        while (e.hasMoreElements())
        {
            o = e.nextElement();

            name = (String) ((DefaultMutableTreeNode) o).getUserObject();
            found = false;

            for (i=0; i < ac; ++i)
            {
                t = threads[i];

                if (t != null)
                {
                    String name2 = t.getName();

                    if (name.equals(name2))
                    {
                        found = true;
                        break;
                    }
                }
            }

            for (i=0; i < gc; ++i)
            {
                ThreadGroup group = groups[i];

                if (group == null)
                    continue;

                String name2 = group.getName();

                if (name.equals(name2))
                {
                    found = true;
                    break;
                }
            }

            if (! found)
                work.addElement(o);
        }


        // this enumeration is used to avoid a change to the list
        // while it's being enumerated
        e = work.elements();

        // remove the stale entries
        while (e.hasMoreElements())
        {
            o = e.nextElement();

            model.removeNodeFromParent((DefaultMutableTreeNode) o);
        }

    }

}
