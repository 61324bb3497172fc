package compaq.ui.Utility;

import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme the applets set in WbemApplet.init.
 */
public class MapleMetalTheme extends DefaultMetalTheme
{
	public String getName()
	{
		return "Maple";
	}
}
