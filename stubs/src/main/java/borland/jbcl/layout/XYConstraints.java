/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.layout.XYConstraints, the place
 * of a component in an XYLayout. A width or height of -1 means the component's preferred one.
 */
package borland.jbcl.layout;

public class XYConstraints
{
	int x;
	int y;
	int width;
	int height;

	public XYConstraints(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
