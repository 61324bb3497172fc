/*
 * A container that takes the preferred size of its first child, or 0 by 0 when empty, and uses the
 * same size as its minimum.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Container;
import java.awt.Dimension;

class PortPanel extends Container
{
	public Dimension preferredSize()
	{
		int width = 0, height = 0;
		Dimension dim = new Dimension();
		
		if (countComponents() > 0)
		{
			dim = getComponent(0).preferredSize();
			width = dim.width;
			height = dim.height;
		}
		
		return new Dimension(width, height);
	}
	
	public Dimension minimumSize()
	{
		return preferredSize();
	}
}
