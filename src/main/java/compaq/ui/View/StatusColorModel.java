package compaq.ui.View;

import java.awt.Color;
import java.io.Serializable;

/**
 * The colour of each device status, indexed by DeviceStatusType.ord: UNKNOWN blue, NORMAL green,
 * WARNING and MINOR yellow, MAJOR orange, CRITICAL red, and grey for UNMANAGED, TESTING,
 * RESTRICTED, DISABLED and NOSTATUS. The colours are those of the status tables on the web pages.
 */
public class StatusColorModel implements Serializable
{
	Color[] statusColors = {
		new Color(0x0000FF),	// UNKNOWN
		new Color(0x006600),	// NORMAL
		new Color(0xFFFF00),	// WARNING
		new Color(0xFFFF00),	// MINOR
		new Color(0xFF9900),	// MAJOR
		new Color(0xFF3333),	// CRITICAL
		new Color(0x666666),	// UNMANAGED
		new Color(0x666666),	// TESTING
		new Color(0x666666),	// RESTRICTED
		new Color(0x666666),	// DISABLED
		new Color(0x666666) };	// NOSTATUS

	public StatusColorModel()
	{
	}

	public Color getStatusColor(int ord)
	{
		return statusColors[ord];
	}
}
