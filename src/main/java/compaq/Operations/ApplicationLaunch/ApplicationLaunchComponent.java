/*
 * Automation component whose determineOutputState copies the configured application, notice,
 * device and query fields into a new ApplicationData, replacing null values with placeholder text.
 * It then hands that object to an ApplicationLauncher. The launcher's ErrorObject decides the
 * outcome: null means true; otherwise the code and details are kept for getErrorCode and
 * getErrorDetails, and false is returned. The setters must be called before determineOutputState,
 * since unset fields reach the launcher as placeholders, or as 0 for the ints.
 */
package compaq.Operations.ApplicationLaunch;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Operations.SendEmail.ErrorObject;

public class ApplicationLaunchComponent 
		          extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = -5984188158170706405L;
	/**
	 * Transient, so the last error is not serialized with the component. Both fields are written
	 * only on a failed launch and are not cleared by a later success.
	 */
	transient int errorCode;
        transient byte[] errorDetails;

        private String Name;
        private String ExeName;
        private String Parameters;
        private String[] CustomEnVars;

        private String CIM_HTML_Text;
        private String CIM_Plain_Text;

        private String NoticeRawData;

        private String NoticeLabel;
        private int NoticeState; 
        private int NoticeSeverity;
        private String NoticeSeverityVerbose;

        private String DeviceName;
        private int DeviceIpAddressCount;
        private String[] DeviceIpAddresses;
        private int DeviceIpxAddressCount;
        private String[] DeviceIpxAddresses;
        /**
         * QueryName is set through setGroupName and GroupListType through setGroupList; together
         * they build the group-list sentence.
         */
        private String QueryName;
	private int GroupListType;

	public ApplicationLaunchComponent()
	{}

	public String ComponentName()
        {
               	return new String("Launch Application");
        }

	public boolean determineOutputState(boolean bPriorOK)
	{
		// Fill ApplicationData object with IO variables
		ApplicationData ad = new ApplicationData();
		ad.setName(Name);
		if(CustomEnVars != null)
			ad.setCustomEVs(CustomEnVars);
		else
		{
			// The placeholder array is stored back into the component's own field. On later calls
			// CustomEnVars is therefore no longer null, and the placeholder is passed again as if
			// it had been configured.
			CustomEnVars = new String[1];
			CustomEnVars[0] = "No Custom EVs";
			ad.setCustomEVs(CustomEnVars);
		}
		ad.setParameters(Parameters);
		ad.setExeName(ExeName);

		if(CIM_HTML_Text != null)
			ad.setHTMLText(CIM_HTML_Text);
		else
			ad.setHTMLText("No HTML text Available!");
		if(CIM_Plain_Text != null)
			ad.setPlainText(CIM_Plain_Text);
		else
			ad.setPlainText("No plain text available");
		
		if(NoticeLabel != null)
			ad.setNoticeLabel(NoticeLabel);
		else
			ad.setNoticeLabel("No notice label");
		// NoticeState, NoticeSeverity and the two address counts get no placeholder, so an unset
		// int reaches the launcher as 0.
		ad.setNoticeState(NoticeState);
			
		ad.setNoticeSeverity(NoticeSeverity);
		if(NoticeSeverityVerbose != null)
			ad.setNoticeSeverityVerbose(NoticeSeverityVerbose);
		else
			ad.setNoticeSeverityVerbose("No notice severity verbose");
		if(NoticeRawData != null)
			ad.setNoticeRawData(NoticeRawData);
		else
			ad.setNoticeRawData("No notice raw data");
		if(DeviceName != null)	
			ad.setDeviceName(DeviceName);
		else	
			ad.setDeviceName("No device name");
		ad.setIpAddressCount(DeviceIpAddressCount);
		if(DeviceIpAddresses != null)
			ad.setIpAddresses(DeviceIpAddresses);
		else
		{
			// Same store-back as for the custom variables, so the placeholder stays in
			// DeviceIpAddresses for later calls.
			DeviceIpAddresses = new String[1];
			DeviceIpAddresses[0] = "No ip addresses";
			ad.setIpAddresses(DeviceIpAddresses);
		}
		ad.setIpxAddressCount(DeviceIpxAddressCount);
		if(DeviceIpxAddresses != null)
			ad.setIpxAddresses(DeviceIpxAddresses);
		else
		{
			DeviceIpxAddresses = new String[1];
			DeviceIpxAddresses[0] = "No ip addresses";
			ad.setIpxAddresses(DeviceIpxAddresses);
		}

		if(QueryName != null)
		{
			// Type 1, 2 or 3 prefixes the query name with a fixed sentence; any other type uses
			// the name alone. For example, type 3 with QueryName "Servers" gives "This device or
			// event no longer meets the following query criteria: Servers".
			if(GroupListType == 1)
				ad.setGroupListName("This device or event meets the following query criteria: " + QueryName);
			else if(GroupListType == 2)
				ad.setGroupListName("This device or event now meets the following query criteria: " + QueryName);
			else if(GroupListType == 3)
				ad.setGroupListName("This device or event no longer meets the following query criteria: " + QueryName);
			else
				ad.setGroupListName(QueryName);
		}	
		else
			ad.setGroupListName("No Query Name");

		// A new ApplicationLauncher is built for each call, and its run returns null on success.
		ApplicationLauncher alr = new ApplicationLauncher(ad);
		// Run AppLauncher...
		ErrorObject errobj = alr.run();
		// A null ErrorObject means the native call returned a code that ApplicationLauncher does
		// not map to an error.
		if(errobj == null)
			return true;
		else
		{
			errorCode = errobj.getErrorCode(); 
			errorDetails = errobj.getErrorDetails(); 
			return false;
		}
	}

	public void destroy()
	{
	}

	public void start()
        {
                super.start();
        }

        public void stop()
        {
                super.stop();
        }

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

	public void setSeverity(int Severity)
	{
		NoticeSeverity = Severity;
	}

	public void setSeverityVerbose(String SeverityVerbose)
	{
		NoticeSeverityVerbose = SeverityVerbose;
	}

	public void setRawData(String RawData)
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

	public void setGroupName(String GroupName)
	{
		QueryName = GroupName;
	}

	/**
	 * Only 1, 2 and 3 change the group-list wording built in determineOutputState.
	 */
	public void setGroupList(int Type)
	{
		GroupListType = Type;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public byte[] getErrorDetails()
	{
		return errorDetails;
	}
}
