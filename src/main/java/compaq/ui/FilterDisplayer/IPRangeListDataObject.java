/*
 * Holds the user's IP entries taken from an SRModel and turns them into SQL pieces over the
 * IPAddress table, which is linked to devices by deviceKey. addIPRanges sets both the model and
 * the entry list, clearFilterIPAdresses and reset empty them, and getWhereConditions emits one
 * condition per entry in list order.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.SelectRange.IPData;
import compaq.ui.SelectRange.SRModel;

import java.util.Enumeration;
import java.util.Vector;

public class IPRangeListDataObject extends CriteriaDataObject {

	protected Vector selectedVector;
	private String toStringText = "IP Address Range Filter";
	protected SRModel srmData;

	public IPRangeListDataObject()
	{
		selectedVector = new Vector(20);  // initial capacity 20
		setLinkTables(true);
		setLinkTableQuery("devices.deviceKey=IPAddress.deviceKey");
		setLinkColumnInside("IPAddress.deviceKey");
		setLinkColumnOutside("devices.deviceKey");
	}

	/**
	 * Joins the entries with "; ", e.g. two entries A and B give "A; B"; an empty list returns
	 * toStringText as it stands, which keeps its initial label until a non-empty call replaces it.
	 */
	public String toString()
	{
		if (!selectedVector.isEmpty())
		{
			int count = selectedVector.size();
			IPData sr;
			toStringText = new String();
			for (int i = 0 ; i < count; i++)
			{
				sr = (IPData)selectedVector.elementAt(i);
				toStringText += sr.toString();
				if (i < (count - 1))
					toStringText += "; ";
			}

		}
		return toStringText;
	}

	public SRModel getSRDataModel() //needed by HotFrameObject to send data to the JPanel
	{
		return srmData;
	}

	public boolean isEmpty()
	{
		return selectedVector.isEmpty();
	}

	public void addIPRanges(SRModel srm) //used by HotFrame object to add the data that makes up the srm
	{
		srmData = srm;
		selectedVector = srm.getSRList();
	}

	public void clearFilterIPAdresses() //used by HotFrame Object to clear everything
	{
		selectedVector = new Vector(1); // default size to 1
		srmData = null; // no data, set SRModel to null
	}

	/**
	 * Left empty because the entries arrive through addIPRanges rather than being pulled here when
	 * HotDialog asks for data.
	 */
	public void getData()
	{}

	public void reset() //reconstructs itself
	{
		clearFilterIPAdresses();
	}

	public Enumeration getNameEnum()
	{
		return selectedVector.elements();
	}

	public Vector getFromTables()
	{
		Vector v = new Vector(5);
		v.addElement("IPAddress");
		return v;
	}

	public Vector getSelectedColumnNames()
	{
		Vector v = new Vector(5);
		v.addElement("IPAddressNumber");
		return v;
	}

	/**
	 * An empty entry list yields an empty vector.
	 */
	public Vector getWhereConditions()
	{
		Enumeration nE = getNameEnum();
		long ipaNumber1 = 0;
		long ipaNumber2 = 0;
		String ipanStr1;
		String ipanStr2;
		String queryString;
		Vector whereVector = new Vector(10);
		IPData d = null;
		int option = 0;
		while (nE.hasMoreElements())
		{
			d = (IPData)nE.nextElement();
			option = d.getSelectedDataMode();
			if (option == 1) // range of addresses
			{
				ipaNumber1 = d.getFromIPNumber();
				ipaNumber2 = d.getToIPNumber();

				// Equal ends collapse to a single equality test.
				if (ipaNumber1 == ipaNumber2)
				{
					ipanStr1 = "IPAddressNumber = ";
					queryString = ipanStr1 + ipaNumber1;
				}

				else
				{
					// Bounds follow the values, so from 10 to 20 gives "IPAddressNumber >= 10 AND
					// IPAddressNumber <= 20" and from 20 to 10 gives "IPAddressNumber <= 20 AND
					// IPAddressNumber >= 10", the same span.
					if (ipaNumber1 < ipaNumber2)
					{
						ipanStr1 = "IPAddressNumber >= ";
						ipanStr2 = "IPAddressNumber <= ";
					}
					else
					{
						ipanStr1 = "IPAddressNumber <= ";
						ipanStr2 = "IPAddressNumber >= ";
					}
					queryString = ipanStr1 + ipaNumber1 + " AND " + ipanStr2 + ipaNumber2;
				}
			}
			else if (option == 0)
			{
				// Mode 0 is a strict lower bound; every mode other than 0 and 1 becomes a strict
				// upper bound below.
				ipaNumber1 = d.getIPNumber();
				ipanStr1 = "IPAddressNumber > ";
				queryString = ipanStr1 + ipaNumber1;
			}
			else
			{
				ipaNumber1 = d.getIPNumber();
				ipanStr1 = "IPAddressNumber < ";
				queryString = ipanStr1 + ipaNumber1;
			}

			whereVector.addElement(new SQLWhereObject(queryString, 0));
		}
		return whereVector;
	}


}
