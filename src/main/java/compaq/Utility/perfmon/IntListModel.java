/*
 * Keeps a fixed-capacity window of int samples. Values fill the array in order until it is full;
 * after that, each add shifts all entries left one slot and writes the new value last.
 */
package compaq.Utility.perfmon;

import javax.swing.AbstractListModel;

public class IntListModel extends AbstractListModel
{
    int[] elements;
    int elementCount = 0;

    public IntListModel(int size)
    {
        elements = new int[size];
    }

    public void add(int value)
    {
        if (elementCount < elements.length)
        {
            elements[elementCount] = value;
            ++elementCount;
        }
        else
        {
            System.arraycopy(elements, 1, elements, 0, (elements.length - 1));
            elements[elements.length - 1] = value;
        }
    }

    /**
     * Returns the live backing array; only the first getSize entries are samples, and the rest are
     * 0.
     */
    final public int [] getData()
    {
        return elements;
    }

    final public int getSize()
    {
        return elementCount;
    }

    public Object getElementAt(int index)
    {
        // Boxes the stored int for the ListModel interface; index is not checked against getSize.
        return new Integer(elements[index]);
    }

}
