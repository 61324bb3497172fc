/*
 * Holds a fixed-capacity window of float samples. add fills the array in order until it is full,
 * then shifts every entry left one slot so that the oldest value drops off and the new one goes
 * last.
 */
package compaq.Utility.perfmon;

import javax.swing.AbstractListModel;

public class FloatListModel extends AbstractListModel
{
    float[] elements;
    int elementCount = 0;

    public FloatListModel(int size)
    {
        elements = new float[size];
    }

    /**
     * With capacity 3, adding 1, 2 and 3 gives [1,2,3]; adding 4 then gives [2,3,4] and the size
     * stays 3.
     */
    public void add(float value)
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
     * Returns the backing array itself; slots at or past getSize hold 0.
     */
    final public float [] getData()
    {
        return elements;
    }

    final public int getSize()
    {
        return elementCount;
    }

    public Object getElementAt(int index)
    {
        return new Float(elements[index]);
    }

}
