package compaq.ui.Utility;

import java.io.Serializable;

/**
 * A choice of a checkable tree that stands for a number (a severity, a protocol, a product
 * type) and shows a label. The number identifies the choice, whatever language the label is in.
 */
public class indexedCheckDataObject implements Serializable
{
	int index;
	String label;

	public indexedCheckDataObject(int index, String label)
	{
		this.index = index;
		this.label = label;
	}

	public int getIndex()
	{
		return index;
	}

	public boolean equals(Object o)
	{
		return (o instanceof indexedCheckDataObject) && index == ((indexedCheckDataObject)o).index;
	}

	public int hashCode()
	{
		return index;
	}

	public String toString()
	{
		return label;
	}
}
