/*
 * Plain data carrier that gathers application settings, notice text and severity, device name and
 * addresses, and group-list text into one object. ApplicationLauncher reads it through the getters
 * and passes the values to its native launch call. Every setter stores its argument by reference
 * with no validation, so the arrays stay shared with the caller.
 */
package compaq.Operations.ApplicationLaunch;

public class ApplicationData
{
	private String Name;
	private String ExeName;
	private String Parameters;
	private String[] CustomEnVars;

	/**
	 * ApplicationLaunchComponent never leaves these two null: it substitutes placeholder text such
	 * as "No HTML text Available!" before setting them.
	 */
	private String CIM_HTML_Text;
	private String CIM_Plain_Text;

	private String NoticeLabel;
	private int NoticeState;
	private int NoticeSeverity;
	private String NoticeSeverityVerbose;
	private String NoticeRawData;


	private String DeviceName;
	/**
	 * Each address count is kept separately from its array, so the two may disagree.
	 * ApplicationLaunchComponent, for example, sets a one-element placeholder array but passes its
	 * own count unchanged, so a count of 0 can travel with an array of length 1.
	 */
	private int DeviceIpAddressCount;	
	private String[] DeviceIpAddresses;
	private int DeviceIpxAddressCount;	
	private String[] DeviceIpxAddresses;
	
	/**
	 * As filled by ApplicationLaunchComponent, this holds a full sentence built from the query
	 * name and list type, not just the bare name.
	 */
	private String GroupListName;

	public ApplicationData()
	{}
	
	// Application Data
	public void setName(String AppName)
	{
		Name = AppName;
	}
	
	public void setCustomEVs(String[] CustomEVS)
	{
		CustomEnVars = CustomEVS;
	}	

	public void setParameters(String AppParameters)
	{
		Parameters = AppParameters;
	}

	public void setExeName(String AppExeName)
	{
		ExeName = AppExeName;
	}
	
	public void setHTMLText(String HTMLText)
	{
		CIM_HTML_Text = HTMLText;
	}

	public void setPlainText(String PlainText)
	{
		CIM_Plain_Text = PlainText;
	}

	public void setNoticeLabel(String Label)
	{
		NoticeLabel = Label;
	}

	public void setNoticeState(int State)
	{
		NoticeState = State;
	}

	public void setNoticeSeverity(int Severity)
	{
		NoticeSeverity = Severity;
	}

	public void setNoticeSeverityVerbose(String SeverityVerbose)
	{
		NoticeSeverityVerbose = SeverityVerbose;
	}

	public void setNoticeRawData(String RawData)
	{
		NoticeRawData = RawData;
	}

	public void setDeviceName(String DevName)
	{
		DeviceName = DevName;
	}

	public void setIpAddressCount(int IpAddressCount)
	{
		DeviceIpAddressCount = IpAddressCount;
	}

	public void setIpAddresses(String[] IpAddresses)
	{
		DeviceIpAddresses = IpAddresses;
	}

	public void setIpxAddressCount(int IpxAddressCount)
	{
		DeviceIpxAddressCount = IpxAddressCount;
	}

	public void setIpxAddresses(String[] IpxAddresses)
	{
		DeviceIpxAddresses = IpxAddresses;
	}

	public void setGroupListName(String GroupName)
	{
		GroupListName = GroupName;
	}

	public String getGroupListName()
	{
		return GroupListName;
	}

	// Getters
	public String getName()
	{
		return Name;
	}

	public String getExeName()
	{
		return ExeName;
	}

	public String getParameters()
	{
		return Parameters;
	}

	public String[] getCustomEVs()
	{
		return CustomEnVars;
	}

	public String getDeviceName()
	{
		return DeviceName;
	}

	public int getIpAddressCount()
	{
		return DeviceIpAddressCount;
	}

	public String[] getIpAddresses()
	{
		return DeviceIpAddresses;
	}

	public int getIpxAddressCount()
	{
		return DeviceIpxAddressCount;
	}

	public String[] getIpxAddresses()
	{
		return DeviceIpxAddresses;
	}
	
	public String getNoticeLabel()
	{
		return NoticeLabel;
	}

	public int getNoticeSeverity()
	{
		return NoticeSeverity;
	}

	public String getNoticeSeverityVerbose()
	{
		return NoticeSeverityVerbose;
	}

	public int getNoticeState()
	{
		return NoticeState;
	}

	public String getHTMLText()
	{
		return CIM_HTML_Text;
	}

	public String getPlainText()
	{
		return CIM_Plain_Text;
	}
	
	public String getNoticeRawData()
	{
		return NoticeRawData;
	}
}
