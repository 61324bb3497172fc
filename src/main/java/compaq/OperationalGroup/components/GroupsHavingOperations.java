/*
 * Steps through the group operations found by GroupsWithOperations, one per call of
 * determineOutputState, and getGroupOperation returns the current one. The enumeration persists
 * between calls, so the list is built once per pass and rebuilt on the first call after a pass
 * ends.
 */
package compaq.OperationalGroup.components;

import com.objectspace.jgl.Array;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.GroupsWithOperations;

import java.util.Enumeration;

public class GroupsHavingOperations extends ManagementAutomatableAdapter {
    transient Enumeration e = null;

    transient GroupsWithOperations gwo = null;

    transient GroupOperation currentGroup = null;

    static final long serialVersionUID = -7017110073456941603L;

    public String ComponentName() {
        return new String("GroupsHavingOperations");
    }

    public void start() {
        super.start();

        gwo = new GroupsWithOperations();
    }

    public void stop() {
        super.stop();

        gwo = null;
        e = null;
        currentGroup = null;
    }

    public void destroy() {
        gwo = null;
    }

    public boolean determineOutputState(boolean comingFromPath) {
        // start must run first, since it creates gwo.
        if (e == null) {
            gwo.buildList();
            e = gwo.getList();
        }

        if (e.hasMoreElements()) {
            currentGroup = (GroupOperation) e.nextElement();
        } else {
            // Clearing the enumeration makes the next call start a fresh pass with a rebuilt list.
            e = null;
            return false;
        }

        return true;
    }

    public GroupOperation getGroupOperation() {
        return currentGroup;
    }

    public Array getDifferences() {
        return gwo.getDifferences();
    }
}
