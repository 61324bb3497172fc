/*
 * Holds ints in an array that grows by a fixed increment when full; elementCount counts the places
 * in use.
 */
package compaq.Utility;

/**
 * A growable array of ints.
 */
public class IntVector
{
	int[] elementData;
	int elementCount;
	int capacityIncrement;

	public IntVector(int initialCapacity, int capacityIncrement)
	{
		elementData = new int[initialCapacity];
		this.capacityIncrement = capacityIncrement;
	}

	public synchronized void addElement(int value)
	{
		if (elementCount == elementData.length)
		{
			int[] old = elementData;
			// The array always grows by at least one place; for example, length 4 with increment 0
			// grows to 5.
			elementData = new int[old.length + Math.max(capacityIncrement, 1)];
			System.arraycopy(old, 0, elementData, 0, elementCount);
		}
		elementData[elementCount++] = value;
	}

	public synchronized int elementAt(int index)
	{
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		return elementData[index];
	}

	public synchronized void removeElementAt(int index)
	{
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		// Shifts the later elements down one place; removing index 1 of 5 copies 3 elements from
		// place 2 to place 1.
		System.arraycopy(elementData, index + 1, elementData, index, elementCount - index - 1);
		elementCount--;
	}

	public synchronized void removeAllElements()
	{
		elementCount = 0;
	}

	public int size()
	{
		return elementCount;
	}
}
