/*
 * Runs the group operations in a list supplied through setOperationList, calling execute on each
 * in list order and then reporting true.
 */
package compaq.OperationalGroup.components;

import com.objectspace.jgl.Array;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupOperation;

import java.util.Enumeration;

public class GenerateOperation extends ManagementAutomatableAdapter {
    transient Array theOperationList;

    static final long serialVersionUID = 8294892939610040570L;

    public String ComponentName() {
        return new String("GenerateOperation");
    }

    public void setOperationList(Object list) {
        theOperationList = (Array) list;
    }

    public void destroy() {
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }

    public boolean determineOutputState(boolean comingFromPath) {

        // setOperationList must come first. A null list fails here, and an element that is not a
        // GroupOperation stops the loop part way, after the earlier items have already executed.
        Enumeration e = theOperationList.elements();
        GroupOperation o;
        int i = 0;
        while (e.hasMoreElements()) {
            o = (GroupOperation) e.nextElement();
            o.execute();
            i++;
        }

        return true;
    }

}
