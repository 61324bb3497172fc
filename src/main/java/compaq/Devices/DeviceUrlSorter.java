package compaq.Devices;

import com.objectspace.jgl.BinaryPredicate;

/**
 * Orders a device's links for display (pageDeviceUrls): by the Category property of their URL
 * type in the given language, then by their description, both without regard to case. A link
 * without a category or description sorts as if it were empty.
 */
public class DeviceUrlSorter implements BinaryPredicate
{
	String language;

	public DeviceUrlSorter(String lang)
	{
		language = lang;
	}

	/**
	 * True when the first DeviceUrl goes before the second.
	 */
	public boolean execute(Object first, Object second)
	{
		DeviceUrl a = (DeviceUrl) first;
		DeviceUrl b = (DeviceUrl) second;
		int order = text(a.getType().getUrlProperty(DeviceUrl.DEVICE_URL_PROPERTY_CATEGORY, language))
			.compareTo(text(b.getType().getUrlProperty(DeviceUrl.DEVICE_URL_PROPERTY_CATEGORY, language)));
		if (order == 0)
			order = text(a.getUrlDescription()).compareTo(text(b.getUrlDescription()));
		return order < 0;
	}

	private static String text(String s)
	{
		return s == null ? "" : s.toLowerCase();
	}
}
