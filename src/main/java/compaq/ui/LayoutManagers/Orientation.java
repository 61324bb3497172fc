package compaq.ui.LayoutManagers;

/**
 * Where ColumnLayout and RowLayout put their components along an axis: LEFT and TOP at the
 * start, CENTER in the middle of the room left over.
 */
public class Orientation
{
	public static final Orientation LEFT = new Orientation();
	public static final Orientation TOP = new Orientation();
	public static final Orientation CENTER = new Orientation();

	private Orientation()
	{
	}
}
