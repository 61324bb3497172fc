package compaq.insight.init;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceUrlType;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.FirstRunConfig.FirstRunUtility;
import compaq.api.ApiUtility;
import compaq.api.Filter.FilterApi;
import compaq.api.OperationalGroup.MgmtFunctionApi;
import compaq.api.contextHelp.ContextHelp;
import compaq.api.menu.MenuApi;
import compaq.api.wap.wappages;

/**
 * The -init job: on a fresh database, registers what the pages, menus and handlers need, through
 * the API classes, one method per area: the notice types of trapinit.dat and the MIB descriptions
 * of mibdesc.dat (both read from the working directory, as up10to11 does for its files), the page
 * names that are no page class, the application menu, the status strings, the help keys, the
 * first-run steps, the devices' status sources, links and management functions, and the strings
 * of the views. Running it again changes nothing that is already registered.
 */
public class init
{
	public init()
	{
	}

	public void initialize()
	{
		try {
			System.out.println("Registering notice types");
			new RegisterDatNotices().buildNotices("trapinit.dat");

			System.out.println("Registering mib descriptions");
			new RegisterDatMibs().buildMibStrings("mibdesc.dat");

			System.out.println("Registering pages");
			registerPages();

			System.out.println("Registering the application menu");
			registerMenu();

			System.out.println("Registering status strings");
			registerStrings();

			System.out.println("Registering help");
			registerHelp();

			System.out.println("Registering the query categories and the management functions of tasks");
			registerViewCategories();
			registerOperations();

			System.out.println("Registering first run steps");
			registerFirstRun();

			System.out.println("Registering device status sources, links and management functions");
			registerDevices();

			System.out.println("Registering the query wizard's criteria and the wizards' strings");
			registerWizards();

			System.out.println("Registering the strings of the views and the status display's page");
			registerViewDisplay();
		}
		catch (Exception e) {
			System.out.println("Error in database initialization\n" + e);
			compaq.main.InsightXE.shutdown("Error in database initialization " + e);
		}
	}

	/**
	 * A wapPages name: the page class that serves it (wapletClass) and the properties that page
	 * reads; code (the applet) only where it is not null.
	 */
	void page(String name, String wapletClass, String title, String includeClass, String code, String help)
	{
		wappages.setWapPageProperty(name, "wapletClass", "en", wapletClass);
		wappages.setWapPageProperty(name, "title", "en", title);
		wappages.setWapPageProperty(name, "includeClass", "en", includeClass);
		if (code != null)
			wappages.setWapPageProperty(name, "code", "en", code);
		wappages.setWapPageProperty(name, "help", "en", help);
	}

	/**
	 * The names the pages and the menu link to that are no page class. pageWbem2 frames the page
	 * of includeClass with the title and help; wapletAppletLoader2 shows the applet of code.
	 */
	void registerPages()
	{
		page("SetupServer", "pageWbem2", "Server Settings", "getGlobalSettings", null, "XE_SERVER_SETTINGS");
		page("SetupDiscovery", "pageWbem2", "Discovery Settings", "discovery_configuration", null, "XE_DISCOVERY_SETTINGS");

		page("DeviceViews", "pageWbem2", "Device Queries", "wapletViews", null, "XE_QUERIES");
		page("EventViews", "pageWbem2", "Event Queries", "wapletViews", null, "XE_QUERIES");
		page("ViewCategories", "pageWbem2", "Query Categories", "VEdit", null, "XE_QUERIES");
		page("DeleteQueries", "pageWbem2", "Delete Queries", "delViews", null, "XE_QUERIES");
		page("viewWizard", "pageWbem2", "Query Wizard", "wapletAppletLoader2", "compaq.ui.FilterDisplayer.FilterTestApplet", "XE_QUERIES");
		page("ViewQuery", "pageWbem2", "Query", "wapletAppletLoader2", "compaq.ui.View.WbemViewLoader", "XE_QUERIES");
		wappages.setWapPageProperty("ViewQuery", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle");

		page("TasksDeviceViews", "pageWbem2", "Device Tasks", "pageTasks", null, "XE_TASKS");
		page("TasksEventViews", "pageWbem2", "Event Tasks", "pageTasks", null, "XE_TASKS");
		page("operationWizard", "pageWbem2", "Task Wizard", "wapletAppletLoader2", "compaq.ui.OperationalWizard.OperationalConfigApplet", "XE_TASKS");
	}

	/**
	 * A menu entry with its label, page and target frame, for the user class and above.
	 */
	void menu(String parent, String id, int level, String label, String url, String frame, UserClass userClass)
	{
		MenuApi.addSubMenu(parent, id, level, null);
		MenuApi.addLabel(id, "en", label);
		MenuApi.addUrl(id, "en", url, frame);
		MenuApi.assignUserClass(id, userClass);
	}

	/**
	 * The icons of the page header (pageHeader, wapletMenuHor) open a workspace with the left-hand
	 * menu of their entries (pageMenu, wapletMenu), which opens its first entry. The status tables
	 * of the header link to Devices as icon 0 and Events as icon 1. The view menus that frameView
	 * shows for a query (editable or not, public or personal) hang under the Queries entries. The
	 * task pages (Tasks<ViewType>) list the tasks of one category of management functions: their
	 * entries come with the functions that make the categories.
	 */
	void registerMenu()
	{
		String[][] icons = {
			{ "ManageDevices", "Devices", "img/en/menu_devices_en.gif" },
			{ "ManageEvents", "Events", "img/en/menu_events_en.gif" },
			{ "Options", "Settings", "img/en/menu_settings_en.gif" } };
		UserClass[] iconClass = { UserClass.USER, UserClass.USER, UserClass.ADMIN };
		for (int i = 0; i < icons.length; i++)
		{
			menu("Root", icons[i][0], 1, icons[i][1],
				"frameWorkspace?left=pageMenu&leftQuery=parentmenu=" + icons[i][0] + "&right=pageDefault", "workspace", iconClass[i]);
			MenuApi.addGraphic(icons[i][0], "en", icons[i][2]);
		}

		String[][] kinds = { { "Device", "deviceOverview" }, { "Event", "eventsOverview" } };
		for (int i = 0; i < kinds.length; i++)
		{
			String kind = kinds[i][0];
			String parent = "Manage" + kind + "s";
			String viewType = kind + "Views";
			menu(parent, kind + "Overview", 2, "Overview",
				"pageWbem?title=" + kind + "+Overview&waplet=" + kinds[i][1], "viewworkspace", UserClass.USER);
			menu(parent, kind + "Queries", 2, "Queries", viewType + "?ViewType=" + viewType, "viewworkspace", UserClass.USER);

			String[] variants = { "", "NoEdit", "_personal", "NoEdit_personal" };
			for (int v = 0; v < variants.length; v++)
			{
				String viewMenu = kind + "ViewMenu" + variants[v];
				MenuApi.addSubMenu(kind + "Queries", viewMenu, 3, null);
				menu(viewMenu, viewMenu + "Display", 4, "Display",
					"ViewQuery?viewid=%viewid%&par=ViewId&value=%viewid%", "viewworkspace", UserClass.USER);
				if (variants[v].startsWith("NoEdit"))
					continue;
				menu(viewMenu, viewMenu + "Edit", 4, "Edit",
					"viewWizard?par=ViewId&value=%viewid%&par=ViewType&value=%ViewType%&par=PublicId&value="
					+ (variants[v].length() == 0 ? "public" : "private"), "viewworkspace", UserClass.USER);
			}
		}

		menu("Options", "ServerSettings", 2, "Server", "SetupServer", "viewworkspace", UserClass.ADMIN);
		menu("Options", "DiscoverySettings", 2, "Discovery", "SetupDiscovery", "viewworkspace", UserClass.ADMIN);
		menu("Options", "UserAccounts", 2, "User Accounts",
			"pageWbem?title=User+Accounts&waplet=UserConfig&hId=XE_ADMIN_ACCOUNTS", "viewworkspace", UserClass.ADMIN);
		menu("Options", "FirstRunSteps", 2, "First Run",
			"pageWbem?title=First+Run+Configuration&waplet=firstRunConfig", "viewworkspace", UserClass.ADMIN);
		menu("Options", "DebugPages", 2, "Debug",
			"pageWbem?title=Cache+Information&waplet=cacheInfo", "viewworkspace", UserClass.SUPERUSER);
	}

	/**
	 * The labels of the device statuses (DeviceStatusType, by ord) and of the notice severities
	 * (NoticeSeverity), which the status tables and overviews show, and the messages delViews
	 * shows through View.canViewBeDeleted.
	 */
	void registerStrings()
	{
		String[] status = { "Unknown", "Normal", "Warning", "Minor", "Major", "Critical",
			"Unmanaged", "Testing", "Restricted", "Disabled", "No Status" };
		for (int i = 0; i < status.length; i++)
			ApiUtility.addResourceString("StatusStrings", "" + i, "label", "en", status[i], null);

		String[] severity = { "Unknown", "Normal", "Warning", "Minor", "Major", "Critical" };
		for (int i = 0; i < severity.length; i++)
			ApiUtility.addResourceString("NoticeSeverityStrings", "" + i, "label", "en", severity[i], null);
		ApiUtility.addResourceString("NoticeSeverityStrings", "100", "label", "en", "Informational", null);

		ApiUtility.addResourceString("ViewErrors", "ViewIsSystem", "label", "en", "This query comes with the system and can't be deleted.", null);
		ApiUtility.addResourceString("ViewErrors", "ViewOpen", "label", "en", "This query is open; close it before deleting it.", null);
		ApiUtility.addResourceString("ViewErrors", "ViewHasTask", "label", "en", "A task runs on this query; delete the task first.", null);
	}

	/**
	 * The help keys of the pages (hId, and the help of the pages above) and the help pages under
	 * help/<language>/ they stand for.
	 */
	void registerHelp()
	{
		String[][] help = {
			{ "XE_ADMIN_ACCOUNTS", "cxe00100.htm" },
			{ "XE_SERVER_SETTINGS", "cxe00110.htm" },
			{ "XE_DISCOVERY_SETTINGS", "cxe00120.htm" },
			{ "XE_QUERIES", "cxe00200.htm" },
			{ "XE_TASKS", "cxe00300.htm" },
			{ "XE_DEVICE_LINKS", "cxe00400.htm" },
			{ "XE_EVENT_ALARMS", "cxe00500.htm" } };
		for (int i = 0; i < help.length; i++)
			ContextHelp.addHelp(help[i][0], help[i][1]);
	}

	/**
	 * The query categories of the query pages (wapletViews, VTable, VEdit): under the root, one
	 * per view type, each with a section of public queries and one of personal queries, where
	 * every user makes categories of his own; and their labels.
	 */
	void registerViewCategories()
	{
		WbemUser superuser = WbemUser.getUser("superuser");
		String[][] types = { { View.DEVICE_VIEWS, "Device Queries" }, { View.EVENT_VIEWS, "Event Queries" } };
		for (int i = 0; i < types.length; i++)
		{
			View.addNewCategory(null, types[i][0], 1, superuser);
			View.addNewCategory(types[i][0], "PublicViews", 1, superuser);
			View.addNewCategory(types[i][0], "PersonalViews", 3, superuser);
			ApiUtility.addResourceString("View", types[i][0], "label", "en", types[i][1], null);
		}
		ApiUtility.addResourceString("View", "PublicViews", "label", "en", "Public Queries", null);
		ApiUtility.addResourceString("View", "PersonalViews", "label", "en", "Personal Queries", null);
	}

	/**
	 * The management functions a task runs over the events or devices of a query, each run by
	 * the construction of the same name (uiconstruction/operations.list) on its message, with the
	 * configurator whose pages the task wizard shows, and the menu entries of the task pages of
	 * their categories. A function already registered is left as it is.
	 */
	void registerOperations()
	{
		String wizard = "compaq.ui.OperationalWizard.FunctionConfigurator.";
		String[][] functions = {
			{ "compaq.Operations.SendEmail", wizard + "email.EmailFunctionConfigurator", "Notification",
				"Send E-mail", "Sends an e-mail message about each event or device." },
			{ "compaq.Operations.ApplicationLaunch", wizard + "ALauncher.ALConfigurator", "Notification",
				"Launch Application", "Starts a program for each event or device, with its details in the environment." },
			{ "compaq.OperationalGroup.Broadcast", wizard + "Broadcaster.BroadcasterFunctionConfigurator", "Notification",
				"Broadcast", "Shows each event or device in the broadcast list of the status display." },
			{ "compaq.OperationalGroup.DiskThreshold", wizard + "DiskThreshHold.DiskThreshHoldFunctionConfigurator", "Configuration",
				"Set Disk Thresholds", "Sets the disk space thresholds of each device's web agent." },
			{ "compaq.OperationalGroup.RemoveDiskThreshold", wizard + "DiskThreshHold.RemoveDiskThresholdFunctionConfigurator", "Configuration",
				"Remove Disk Thresholds", "Removes the disk space thresholds of each device's web agent." },
			{ "compaq.OperationalGroup.DeleteNotices", wizard + "Broadcaster.BroadcasterFunctionConfigurator", "Maintenance",
				"Delete Events", "Deletes each event." },
			{ "compaq.hmma.DMIDataCollection", wizard + "baseCollectionFuncConfig", "Polling",
				"DMI Data Collection", "Collects the devices' product, memory and processor data from their DMI agents." } };
		for (int i = 0; i < functions.length; i++)
		{
			try
			{
				MgmtFunctionApi.registerMgmtFunction(functions[i][0], true, false, functions[i][0], functions[i][1], functions[i][2]);
				MgmtFunctionApi.addLabel(functions[i][0], "en", functions[i][3]);
				MgmtFunctionApi.addDescription(functions[i][0], "en", functions[i][4]);
			}
			catch (ClassNotFoundException e)
			{
				System.out.println(e.getMessage());
			}
		}
		String[][] pages = {
			{ "ManageEvents", "EventTasksNotification", "Notification Tasks", "TasksEventViews?ViewType=EventViews&cat=Notification" },
			{ "ManageEvents", "EventTasksMaintenance", "Maintenance Tasks", "TasksEventViews?ViewType=EventViews&cat=Maintenance" },
			{ "ManageDevices", "DeviceTasksNotification", "Notification Tasks", "TasksDeviceViews?ViewType=DeviceViews&cat=Notification" },
			{ "ManageDevices", "DeviceTasksConfiguration", "Configuration Tasks", "TasksDeviceViews?ViewType=DeviceViews&cat=Configuration" } };
		for (int i = 0; i < pages.length; i++)
			menu(pages[i][0], pages[i][1], 2, pages[i][2], pages[i][3], "viewworkspace", UserClass.OPERATOR);
	}

	/**
	 * The pages firstRunConfig lists for the first configuration; each marks itself done when
	 * opened from there (firstRun in its query).
	 */
	void registerFirstRun()
	{
		String[][] steps = {
			{ "UserConfig", "User Accounts", "XE_ADMIN_ACCOUNTS" },
			{ "getGlobalSettings", "Server Settings", "XE_SERVER_SETTINGS" },
			{ "discovery_configuration", "Discovery Settings", "XE_DISCOVERY_SETTINGS" } };
		FirstRunUtility fr = new FirstRunUtility();
		for (int i = 0; i < steps.length; i++)
		{
			if (!fr.queryWap(steps[i][0]))
				fr.add(steps[i][0], steps[i][1], "", steps[i][2]);
		}
		fr.close();
	}

	/**
	 * The devices' status sources; the link types a device gets: its SNMP settings page (every
	 * device has this link), the Insight agents' pages and its MIB-II data through the web agent
	 * proxy (agentproxy2 at /servlet/agentproxy2, answered by the agent on this server's port 2301)
	 * and the DMI agent's pages; and the management functions that the constructions of the same
	 * names (uiconstruction/devices.list) run over device groups, with the menu entry of their
	 * tasks' page.
	 */
	public void registerDevices()
	{
		DeviceUrlType u = DeviceUrlType.registerUrlType(Device.DEVICE_URLTYPE_SNMPSETUP, DeviceUrlType.DEVICE_URL_VIEW,
			UserClass.OPERATOR.ord, "/ui/deviceSetup?dId=", "compaq.Devices.DeviceUrlBuilderLocalWorkspace", null);
		u.setUrlProperty("LinkString", "en", "SNMP Settings");
		u.setUrlProperty("Category", "en", "setup");

		// Loading Device needs the SNMP settings type.
		Device.RegisterTypes();
		DeviceStatusSource.registerDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_DMI);

		String[][] links = {
			{ Device.DEVICE_URLTYPE_SNMPDATAVIEW, "/servlet/agentproxy2/localhost/snmp/", Device.DEVICE_STATUS_SOURCE_INSIGHTAGENT, "Insight Agents" },
			{ Device.DEVICE_URLTYPE_SNMPMIBIIDATAVIEW, "/servlet/agentproxy2/localhost/snmp/", Device.DEVICE_STATUS_SOURCE_SNMP, "MIB-II Data" },
			{ Device.DEVICE_URLTYPE_DMIDATAVIEW, "/servlet/agentproxy2/localhost/dmi/", Device.DEVICE_STATUS_SOURCE_DMI, "DMI Agent" },
			{ Device.DEVICE_URLTYPE_DMIGENDATAVIEW, "/servlet/agentproxy2/localhost/dmi/", Device.DEVICE_STATUS_SOURCE_DMI, "DMI Data" } };
		for (int i = 0; i < links.length; i++)
		{
			u = DeviceUrlType.registerUrlType(links[i][0], DeviceUrlType.DEVICE_URL_VIEW, UserClass.USER.ord, links[i][1],
				"compaq.Devices.DeviceUrlBuilderLocalWorkspace", links[i][2]);
			u.setUrlProperty("LinkString", "en", links[i][3]);
			u.setUrlProperty("Category", "en", "hmma");
		}

		String[][] functions = {
			{ "compaq.hmma.SNMPStatusPolling", "continuous", "compaq.ui.OperationalWizard.FunctionConfigurator.SNMPStatusPollingFuncConfig",
				"SNMP Status Polling", "Polls the devices' SNMP agents for their status." },
			{ "compaq.hmma.DMIStatusPolling", "continuous", "compaq.ui.OperationalWizard.FunctionConfigurator.SNMPStatusPollingFuncConfig",
				"DMI Status Polling", "Polls the devices' DMI agents for their status." },
			{ "compaq.hmma.DataCollection", "", "compaq.ui.OperationalWizard.FunctionConfigurator.baseCollectionFuncConfig",
				"Data Collection", "Collects the devices' system, interface, processor and volume data." },
			{ "compaq.NetworkingProducts.identify", "", "compaq.NetworkingProducts.FunctionConfiguratorStub",
				"Networking Products Identification", "Identifies networking products by their SNMP system object id." } };
		for (int i = 0; i < functions.length; i++)
		{
			try
			{
				MgmtFunctionApi.registerMgmtFunction(functions[i][0], true, functions[i][1].length() > 0, functions[i][0],
					functions[i][2], "Polling");
				MgmtFunctionApi.addLabel(functions[i][0], "en", functions[i][3]);
				MgmtFunctionApi.addDescription(functions[i][0], "en", functions[i][4]);
			}
			catch (ClassNotFoundException e)
			{
				System.out.println(e.getMessage());
			}
		}
		menu("ManageDevices", "DeviceTasksPolling", 2, "Polling Tasks", "TasksDeviceViews?ViewType=DeviceViews&cat=Polling",
			"viewworkspace", UserClass.OPERATOR);
	}

	/**
	 * The criteria the query wizard (FilterTestApplet) offers: for each, the data object that
	 * makes its SQL, the dialog that sets it (none for the two "all" criteria, which FilterGenerator
	 * and FilterWizardUI1 know by name) and its texts: the check box label, the sentence and its
	 * link, the dialog's instruction and error. Then the wizards' own texts (FilterStrings) and the
	 * labels the criteria's dialogs list: product types, network protocols and management types
	 * (MgmtTypeCriteria writes its label as a column of devices).
	 */
	void registerWizards()
	{
		String dbn = "compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer";
		String[][] criteria = {
			{ "CriteriaAllDevice", null, "compaq.ui.FilterDisplayer.criteria.allDeviceCriteria", "1",
				"All devices", "All devices", null, "", "" },
			{ "CriteriaByDeviceName", dbn, "compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject", "1",
				"Device name", "Devices named", "one of", "Select the devices.", "Select at least one device." },
			{ "CriteriaByDeviceStatus", dbn, "compaq.ui.ListFilter.StatusCriteria", "1",
				"Device status", "Devices whose status is", "one of", "Select the statuses.", "Select at least one status." },
			{ "CriteriaByProductType", dbn, "compaq.ui.FilterDisplayer.criteria.productTypeCriteria", "1",
				"Device type", "Devices of type", "one of", "Select the device types.", "Select at least one type." },
			{ "CriteriaByNetworkProtocol", dbn, "compaq.ui.FilterDisplayer.NetworkProtocolCriteria", "1",
				"Network protocol", "Devices reached by", "one of", "Select the network protocols.", "Select at least one protocol." },
			{ "CriteriaByIPRange", "compaq.ui.FilterDisplayer.IPRangeList", "compaq.ui.FilterDisplayer.IPRangeListDataObject", "1",
				"IP address range", "Devices with an IP address in", "the ranges", "Enter the IP address ranges.", "Enter at least one range." },
			{ "CriteriaByHmmo", dbn, "compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoNameDataObject", "1",
				"Management module", "Devices with the management module", "one of", "Select the management modules.", "Select at least one module." },
			{ "CriteriaByProcessor", "compaq.ui.FilterDisplayer.criteria.DeviceByProcessor.DeviceByProcessorDisplayer",
				"compaq.ui.FilterDisplayer.criteria.DeviceByProcessor.DeviceByProcessorDataObject", "1",
				"Processor", "Devices with the processor", "one of", "Select the processors and speeds.", "Select at least one processor." },
			{ "CriteriaByProductName", dbn, "compaq.ui.ProductName.PNCriteria", "1",
				"Product name", "Devices whose product is", "one of", "Select the products.", "Select at least one product." },
			{ "CriteriaByMemory", "compaq.ui.MEMRange.MRDisplay", "compaq.ui.MEMRange.MRCriteria", "1",
				"Memory", "Devices with memory in", "the ranges", "Enter the memory ranges in MB.", "Enter at least one range." },
			{ "CriteriaByMgmtType", dbn, "compaq.ui.MgmtType.MgmtTypeCriteria", "1",
				"Management protocol", "Devices managed by", "one of", "Select the management protocols.", "Select at least one protocol." },
			{ "CriteriaByAllEventTypes", null, "compaq.ui.FilterDisplayer.criteria.allEventTypeCriteria", "2",
				"All events", "All events", null, "", "" },
			{ "CriteriaByEventType", dbn, "compaq.ui.EventType.EventTypeCriteria", "2",
				"Event type", "Events of type", "one of", "Select the event types.", "Select at least one type." },
			{ "CriteriaByEventSeverity", dbn, "compaq.ui.EventSeverity.ESCriteria", "2",
				"Event severity", "Events whose severity is", "one of", "Select the severities.", "Select at least one severity." },
			{ "CriteriaByEventCleared", dbn, "compaq.ui.FilterDisplayer.criteria.EventByClearedStatus.EventByClearedStatusCriteriaDataObject", "2",
				"Event cleared", "Events that are", "one of", "Select cleared or not cleared.", "Select one of the two." },
			{ "CriteriaByEventTime", "compaq.ui.EventTime.ETDisplay", "compaq.ui.EventTime.ETCriteria", "2",
				"Event time", "Events generated in", "the ranges", "Enter the time ranges.", "Enter at least one range." } };
		for (int i = 0; i < criteria.length; i++)
		{
			FilterApi.insertCriteria(criteria[i][0], criteria[i][1], criteria[i][2], Integer.parseInt(criteria[i][3]));
			FilterApi.insertStrings("en", criteria[i][0], criteria[i][4], criteria[i][5], criteria[i][6], criteria[i][7], criteria[i][8]);
		}

		String[][] strings = {
			{ "StaticStrings", "device", "Devices" }, { "StaticStrings", "event", "Events" },
			{ "StaticStrings", "ok", "OK" }, { "StaticStrings", "saveString", "Save" },
			{ "StaticStrings", "cancelString", "Cancel" }, { "StaticStrings", "filterString", "Query" },
			{ "StaticStrings", "inclusionString", "Include" }, { "StaticStrings", "exclusionString", "Exclude" },
			{ "StaticStrings", "descrString", "Query description" },
			{ "StaticStrings", "includeString", "Include:" }, { "StaticStrings", "excludeString", "Exclude:" },
			{ "StaticStrings", "dialogTitle", "Query Criteria" },
			{ "ErrorMessages", "sqlErrorTitle", "Database Error" },
			{ "ErrorMessages", "sqlError", "The database could not read or save the query." },
			{ "ErrorMessages", "duplicateFilterNameTitle", "Duplicate Query Name" },
			{ "ErrorMessages", "duplicatePublicFilterName", "A public query of this name exists." },
			{ "ErrorMessages", "duplicatePrivateFilterName", "A personal query of this name exists." },
			{ "ErrorMessages", "duplicateFilterNameAction", "Please choose another name." },
			{ "ErrorMessages", "noneExistCategoryTitle", "No Such Category" },
			{ "ErrorMessages", "noneExistCategory", "no longer exists; the query was not saved." },
			{ "ErrorMessages", "duplicateTaskNameTitle", "Duplicate Task Name" },
			{ "ErrorMessages", "duplicateTaskName", "A task of this name exists. Please choose another name." },
			{ "ErrorMessages", "noneExistQueryTitle", "No Such Query" },
			{ "ErrorMessages", "noneExistQuery", "A query of the task no longer exists; the task was not saved." } };
		for (int i = 0; i < strings.length; i++)
			ApiUtility.addResourceString("FilterStrings", strings[i][0], strings[i][1], "en", strings[i][2], null);

		String[] types = { "Unknown", "Server", "Desktop", "Workstation", "Portable", "Router", "Cluster",
			"Printer", "Switch", "Repeater", "Remote Access Device" };
		for (int i = 0; i < types.length; i++)
			ApiUtility.addResourceString("FilterStr.ProductType", "" + i, "label", "en", types[i], null);
		ApiUtility.addResourceString("NetworkProtocolStrings", "1", "label", "en", "IP", null);
		ApiUtility.addResourceString("NetworkProtocolStrings", "2", "label", "en", "IPX", null);
		String[] mgmt = { "SNMP", "HTTP", "DMI" };
		for (int i = 0; i < mgmt.length; i++)
			ApiUtility.addResourceString("MgmtTypeStrings", "" + (i + 1), "label", "en", mgmt[i], null);
	}

	/**
	 * What the view applet (WbemViewLoader, on ViewQuery) shows beside the rows: the table's column
	 * headers and tool tips (MapleTableHeaders), the cleared state of events (ClearedStatus: a
	 * completed notice, 5, is cleared, any other is shown as 1), the label of informational events
	 * (their severity, 100, read from StatusStrings), and the texts of the device deletion's button
	 * and confirmation (DeleteDevicePopup); and the page of the status display with the broadcast
	 * list (StatusDisplayApplet), which no page embeds.
	 */
	void registerViewDisplay()
	{
		String[][] headers = {
			{ "DeviceName", "Device Name" }, { "OverallStatus", "Status" }, { "ProductType", "Device Type" },
			{ "DeviceAddresses", "Addresses" }, { "NoticeSeverity", "Severity" }, { "NoticeType", "Event Type" },
			{ "Generated", "Time" }, { "ClearedStatus", "Cleared" },
			{ "DeviceToolTip", "Double-click for the device's details" },
			{ "EventToolTip", "Double-click for the event's details" } };
		for (int i = 0; i < headers.length; i++)
			ApiUtility.addResourceString("MapleTableHeaders", headers[i][0], "label", "en", headers[i][1], null);
		ApiUtility.addResourceString("ClearedStatus", "1", "label", "en", "Not cleared", null);
		ApiUtility.addResourceString("ClearedStatus", "5", "label", "en", "Cleared", null);
		ApiUtility.addResourceString("StatusStrings", "100", "label", "en", "Informational", null);

		String[][] popup = {
			{ "DeleteButton", "Delete Devices From Database" }, { "OKButton", "OK" }, { "CancelButton", "Cancel" },
			{ "Title", "Delete Devices" }, { "MessageText", "Are you sure you want to delete these devices?" } };
		for (int i = 0; i < popup.length; i++)
			ApiUtility.addResourceString("DeleteDevicePopup", popup[i][0], "label", "en", popup[i][1], null);

		page("StatusDisplay", "pageWbem2", "Status Display", "wapletAppletLoader2", "compaq.ui.StatusDisplay.StatusDisplayApplet",
			"XE_EVENT_ALARMS");
	}
}
