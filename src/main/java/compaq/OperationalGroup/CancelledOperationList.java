package compaq.OperationalGroup;

import java.util.Hashtable;

/**
 * Keeps track of all operations that have been cancelled.
 */
public class CancelledOperationList {
	// Implemented as a "static" singleton object; it cannot be instantiated.
	static Hashtable cancelledOperations=new Hashtable(3);
	private CancelledOperationList(){}
	public static void addCancelledOperation(Integer operationId) {
		cancelledOperations.put(operationId,operationId);
	}
	public static boolean isOperationCancelled(int operationId) {
		// Keys are boxed to match the Integer keys stored by addCancelledOperation; only presence
		// matters.
		Object O=cancelledOperations.get(new Integer(operationId));
		if (O==null) return false;
		return true;
	}
}
