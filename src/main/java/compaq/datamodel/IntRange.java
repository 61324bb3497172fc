package compaq.datamodel;

/**
 * A range of rows, low to high. Whether high is inclusive is up to the user of the range.
 */
public class IntRange
{
	public int low;
	public int high;

	public IntRange(int low, int high)
	{
		this.low = low;
		this.high = high;
	}
}
