package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

/**
 * A kind of device home page as the hmmo-name criterion lists and saves it: the subclass that
 * device URLs are typed with, and the description shown for it.
 */
public class HmmoObject implements Serializable
{
	String hmmoSubClass;
	String hmmoDescription;

	public HmmoObject(String hmmoSubClass, String hmmoDescription)
	{
		this.hmmoSubClass = hmmoSubClass;
		this.hmmoDescription = hmmoDescription;
	}

	public String getHmmoSubClass()
	{
		return hmmoSubClass;
	}

	public String getHmmoDescription()
	{
		return hmmoDescription;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof HmmoObject))
			return false;
		HmmoObject h = (HmmoObject)o;
		return hmmoSubClass.equals(h.hmmoSubClass) && hmmoDescription.equals(h.hmmoDescription);
	}

	public int hashCode()
	{
		return hmmoSubClass.hashCode() ^ hmmoDescription.hashCode();
	}

	public String toString()
	{
		return hmmoDescription;
	}
}
