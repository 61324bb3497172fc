/*
 * A counter safe across threads; increment and decrement return the value held before the change.
 */
package compaq.Utility;

public class SynchronizedInt {
	
	int counter;
	
	public SynchronizedInt (int start) {
	    counter = start;
	}
	
	public synchronized int increment () {
	    return counter++;
	}
	
	public synchronized int decrement () {
	    return counter--;
	}
	
}
