/*
 * Walks an IntVector's used slots in order, boxing each int as an Integer.
 */
package compaq.Utility;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/* Enumeration over the elements of an IntVector, each returned as an Integer */

 final class IntVectorEnumerator implements Enumeration {
     IntVector vector;
     int count;

     IntVectorEnumerator(IntVector v) {
	 vector = v;
	 count = 0;
     }

     public boolean hasMoreElements() {
	 // This reads the count without the lock.
	 return count < vector.elementCount;
     }

     public Object nextElement() {
	 synchronized(vector) {
	     // The bound is rechecked under the vector's lock, and an exhausted enumerator throws
	     // NoSuchElementException.
	     if (count < vector.elementCount) {
		 return new Integer (vector.elementData[count++]);
	     }
	 }
	 throw new NoSuchElementException("VectorEnumerator");
     }
 }
