/*
 * Predicate that is true when a GroupOperation refers, by reference, to the same Operation
 * instance it was built with; any other argument type fails the cast.
 */
package compaq.api.OperationalGroup.impl;

import com.objectspace.jgl.UnaryPredicate;

import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;

class forOperation implements UnaryPredicate {
    Operation testOperation;
    public forOperation (Operation go) {
        testOperation = go;
    }
    public boolean execute(Object test) {
        GroupOperation go = (GroupOperation)test;
        if (go.getOperation() == testOperation)
            return true;
        return false;
    }
}
