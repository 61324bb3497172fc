package compaq.Utility;

/**
 * Keys and values kept in two arrays in the order they were put; the places past the last
 * entry hold null.
 */
public class ArrayDictionary
{
	Object[] keys;
	Object[] values;
	int count;

	public ArrayDictionary(int capacity)
	{
		keys = new Object[capacity];
		values = new Object[capacity];
	}

	public synchronized void put(Object key, Object value)
	{
		for (int i = 0; i < count; i++)
		{
			if (keys[i].equals(key))
			{
				values[i] = value;
				return;
			}
		}
		if (count == keys.length)
		{
			Object[] k = new Object[count * 2 + 1];
			Object[] v = new Object[count * 2 + 1];
			System.arraycopy(keys, 0, k, 0, count);
			System.arraycopy(values, 0, v, 0, count);
			keys = k;
			values = v;
		}
		keys[count] = key;
		values[count] = value;
		count++;
	}

	public int capacity()
	{
		return keys.length;
	}

	public Object keyAt(int index)
	{
		return keys[index];
	}

	public Object elementAt(int index)
	{
		return values[index];
	}
}
