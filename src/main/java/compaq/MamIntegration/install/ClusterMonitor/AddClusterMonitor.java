/*
 * Installs a cluster monitoring add-on into a host management web framework by making static
 * registration calls: menu entries, applet-loading web pages, a device URL type and a management
 * function. StartIntegration is the only entry point and runs five steps in a fixed order. The
 * class has no fields, so all state lives in the static registries behind MenuApi, wappages,
 * DeviceUrlType and MgmtFunctionApi. The steps are tied together only by matching strings: menu
 * URLs such as UserSettings or NodeCMXf name page ids set in RegisterRedwoodApplets, and every
 * call that configures one item repeats that item's id.
 */
package compaq.MamIntegration.install.ClusterMonitor;

import compaq.Devices.DeviceUrlType;
import compaq.Security.UserClass;
import compaq.api.OperationalGroup.MgmtFunctionApi;
import compaq.api.menu.MenuApi;
import compaq.api.wap.wappages;

public class AddClusterMonitor
{
    /**
     * Only logs a line and sets nothing up, so StartIntegration works the same on any new
     * instance.
     */
    public AddClusterMonitor()
    {
        System.out.println("REDWOOD : AddClusterMonitor");
    }
    /**
     * Runs menus, then pages, then the URL type, then the function. Only RegisterRedwoodFunctions
     * catches anything, so an unchecked exception from any of the first four calls propagates out
     * and skips the remaining steps and the closing log line. Calling this twice repeats every
     * registration, and how duplicates are handled is up to the registry APIs.
     */
    public void StartIntegration()
    {
        System.out.println("REDWOOD : Start Integration called");
        AddRedwoodButton();
        AddRedwoodConfiguration();

	RegisterRedwoodApplets();
	RegisterRedwoodURLs();
	RegisterRedwoodFunctions();

        System.out.println("REDWOOD : Integration End");
    }

    // **************************************************************
    // REDWOOD FUNCTION CALLBACK

    public void RegisterRedwoodFunctions()
    {
	// The try covers only the function's registration, label and description; a failure here
	// cannot undo the menus, pages and URL type registered earlier.
	try
	    {
		System.out.println("Adding Identification task ");
		// If this throws ClassNotFoundException, the label and description below are skipped and
		// the exception is reported, and StartIntegration still finishes. The function id is passed
		// twice here and is also the key for addLabel and addDescription; all four must stay
		// identical.
		MgmtFunctionApi.registerMgmtFunction("compaq.clustermonitor.identify",
						     true,
						     true,
						     "compaq.clustermonitor.identify",
						     "compaq.clustermonitor.identification.ClusterFunctionConfigurator",
						     "Polling" );
		
		// Only the "en" locale gets a label and description; other locales get nothing from this
		// class.
		MgmtFunctionApi.addLabel("compaq.clustermonitor.identify", "en", "Cluster Device Identification" );
		MgmtFunctionApi.addDescription("compaq.clustermonitor.identify", "en", "Identifies Compaq clustering products." );
	    }
	catch( ClassNotFoundException cx )
	    {
		// Logs to standard output, and printStackTrace writes the trace to standard error. The
		// exception is not rethrown, so StartIntegration's caller cannot tell that the function
		// was left unregistered.
		System.out.println("REDWOOD : Adding Identification task failed: " + cx );
		cx.printStackTrace();

	    }
    }


    // **************************************************************
    // REDWOOD URL CALLBACK

    public void RegisterRedwoodURLs()
    {
	DeviceUrlType u = null;
	// Registers the link type for the USER class, passing its ord as an int. The path uses the
	// same "clusterm" name as the menu URLs below. The template ends with an empty clusterName
	// value. The builder class is named as a string, so renaming that class is not caught at
	// compile time.
	u = DeviceUrlType.registerUrlType( "compaq.hmma.CLUSTER_MONITOR",
					   
					   2,
					   UserClass.USER.ord,
					   "/ui/clusterm?clusterName=",
					   
					   "compaq.Devices.DeviceUrlBuilderLocalWorkspace",
					   null);

	// The display properties are set on the returned object after registration and exist only for
	// "en".
	u.setUrlProperty( "LinkString", "en", "Cluster Monitor" );
	u.setUrlProperty( "Category", "en", "hmma" );
    }
  
    // **************************************************************
    // REDWOOD ENGINE CALLBACK
    public void RegisterRedwoodApplets()
    {
    	// The property sheets for configuring our functions with Redwood, 
    	// we use the JavaClass loader to load the applets.  To add your own new
    	// Redwood configuration page, simply add your own property sheet and 
    	// add the associated page here.  See the existing pages for 
    	// examples on how to add your pages to the browser interface

	wappages.setWapPageProperty("DefaultCmxPropertySheet", "title", "en", "Please Make Your Selections " );
	// This default sheet sets no includeClass or code and uses rwpageWbem7, unlike the four named
	// property sheets that follow.
	wappages.setWapPageProperty("DefaultCmxPropertySheet", "wapletClass", "en", "rwpageWbem7" );
	wappages.setWapPageProperty("DefaultCmxPropertySheet", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("DefaultCmxPropertySheet", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// Disk, Cpu, Mscs and Env property sheets share one pattern: rwpageWbem1, the
	// wapletAppletLoader2 include, an applet class under ui.properties, and the shared setup help
	// page. A new sheet should copy all six properties.
	wappages.setWapPageProperty("DiskCmxPropertySheet", "title", "en", "Disk" );
	wappages.setWapPageProperty("DiskCmxPropertySheet", "wapletClass", "en", "rwpageWbem1" );
	wappages.setWapPageProperty("DiskCmxPropertySheet", "includeClass", "en", "wapletAppletLoader2" );
	wappages.setWapPageProperty("DiskCmxPropertySheet", "code", "en", "compaq.clustermonitor.ui.properties.disk.DiskCmxPropertySheet" );
	wappages.setWapPageProperty("DiskCmxPropertySheet", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("DiskCmxPropertySheet", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	wappages.setWapPageProperty("CpuCmxPropertySheet", "title", "en", "Cpu" );
	wappages.setWapPageProperty("CpuCmxPropertySheet", "wapletClass", "en", "rwpageWbem1" );
	wappages.setWapPageProperty("CpuCmxPropertySheet", "includeClass", "en", "wapletAppletLoader2" );
	wappages.setWapPageProperty("CpuCmxPropertySheet", "code", "en", "compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet" );
	wappages.setWapPageProperty("CpuCmxPropertySheet", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("CpuCmxPropertySheet", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	wappages.setWapPageProperty("MscsCmxPropertySheet", "title", "en", "Mscs" );
	wappages.setWapPageProperty("MscsCmxPropertySheet", "wapletClass", "en", "rwpageWbem1" );
	wappages.setWapPageProperty("MscsCmxPropertySheet", "includeClass", "en", "wapletAppletLoader2" );
	wappages.setWapPageProperty("MscsCmxPropertySheet", "code", "en", "compaq.clustermonitor.ui.properties.mscs.MscsCmxPropertySheet" );
	wappages.setWapPageProperty("MscsCmxPropertySheet", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("MscsCmxPropertySheet", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	wappages.setWapPageProperty("EnvCmxPropertySheet", "title", "en", "Env" );
	wappages.setWapPageProperty("EnvCmxPropertySheet", "wapletClass", "en", "rwpageWbem1" );
	wappages.setWapPageProperty("EnvCmxPropertySheet", "includeClass", "en", "wapletAppletLoader2" );
	wappages.setWapPageProperty("EnvCmxPropertySheet", "code", "en", "compaq.clustermonitor.ui.properties.env.EnvCmxPropertySheet" );
	wappages.setWapPageProperty("EnvCmxPropertySheet", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("EnvCmxPropertySheet", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );
   
	// Data viewer pages use rwpageWbem3 with wapletAppletLoader3 instead of the property sheets'
	// rwpageWbem1 and loader 2.
	wappages.setWapPageProperty("DiskCmxDataViewer", "title", "en", "Disk" );
	wappages.setWapPageProperty("DiskCmxDataViewer", "wapletClass", "en", "rwpageWbem3" );
	wappages.setWapPageProperty("DiskCmxDataViewer", "includeClass", "en", "wapletAppletLoader3" );
	wappages.setWapPageProperty("DiskCmxDataViewer", "code", "en", "compaq.clustermonitor.ui.cmx.disk.DiskDV" );
	wappages.setWapPageProperty("DiskCmxDataViewer", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("DiskCmxDataViewer", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// The aggregate viewer has the same "Disk" title as DiskCmxDataViewer, so the two differ only
	// by page id and applet class. The Cpu pair below follows the same pattern.
	wappages.setWapPageProperty("AggrDiskCmxDataViewer", "title", "en", "Disk" );
	wappages.setWapPageProperty("AggrDiskCmxDataViewer", "wapletClass", "en", "rwpageWbem3" );
	wappages.setWapPageProperty("AggrDiskCmxDataViewer", "includeClass", "en", "wapletAppletLoader3" );
	wappages.setWapPageProperty("AggrDiskCmxDataViewer", "code", "en", "compaq.clustermonitor.ui.cmx.disk.AggrDiskDV" );
	wappages.setWapPageProperty("AggrDiskCmxDataViewer", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("AggrDiskCmxDataViewer", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	wappages.setWapPageProperty("CpuCmxDataViewer", "title", "en", "Cpu" );
	wappages.setWapPageProperty("CpuCmxDataViewer", "wapletClass", "en", "rwpageWbem3" );
	wappages.setWapPageProperty("CpuCmxDataViewer", "includeClass", "en", "wapletAppletLoader3" );
	wappages.setWapPageProperty("CpuCmxDataViewer", "code", "en", "compaq.clustermonitor.ui.cmx.cpu.CpuDV" );
	wappages.setWapPageProperty("CpuCmxDataViewer", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("CpuCmxDataViewer", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	wappages.setWapPageProperty("AggrCpuCmxDataViewer", "title", "en", "Cpu" );
	wappages.setWapPageProperty("AggrCpuCmxDataViewer", "wapletClass", "en", "rwpageWbem3" );
	wappages.setWapPageProperty("AggrCpuCmxDataViewer", "includeClass", "en", "wapletAppletLoader3" );
	wappages.setWapPageProperty("AggrCpuCmxDataViewer", "code", "en", "compaq.clustermonitor.ui.cmx.cpu.AggrCpuDV" );
	wappages.setWapPageProperty("AggrCpuCmxDataViewer", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("AggrCpuCmxDataViewer", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	wappages.setWapPageProperty("MscsCmxDataViewer", "title", "en", "Mscs" );
	wappages.setWapPageProperty("MscsCmxDataViewer", "wapletClass", "en", "rwpageWbem3" );
	wappages.setWapPageProperty("MscsCmxDataViewer", "includeClass", "en", "wapletAppletLoader3" );
	wappages.setWapPageProperty("MscsCmxDataViewer", "code", "en", "compaq.clustermonitor.ui.cmx.mscs.MscsDV" );
	wappages.setWapPageProperty("MscsCmxDataViewer", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("MscsCmxDataViewer", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// The cluster and node viewers keep the data viewer pattern, but their applet classes sit
	// under ui.dataviewer rather than ui.cmx.
	wappages.setWapPageProperty("ClusterDataViewer", "title", "en", "Cluster Data Viewer" ); 
	wappages.setWapPageProperty("ClusterDataViewer", "wapletClass", "en", "rwpageWbem3" ); 
	wappages.setWapPageProperty("ClusterDataViewer", "includeClass", "en", "wapletAppletLoader3" ); 
	wappages.setWapPageProperty("ClusterDataViewer", "code", "en","compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterDV");
	wappages.setWapPageProperty("ClusterDataViewer", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("ClusterDataViewer", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" ); 

	wappages.setWapPageProperty("NodeDataViewer", "title", "en", "Node Data Viewer" );
	wappages.setWapPageProperty("NodeDataViewer", "wapletClass", "en", "rwpageWbem3" );
	wappages.setWapPageProperty("NodeDataViewer", "includeClass", "en", "wapletAppletLoader3" );
	wappages.setWapPageProperty("NodeDataViewer", "code", "en","compaq.clustermonitor.ui.dataviewer.nodedata.NodeDV");
	wappages.setWapPageProperty("NodeDataViewer", "help", "en", "deviceSetupHELP.HTM" );
	wappages.setWapPageProperty("NodeDataViewer", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	
	// configuration
	wappages.setWapPageProperty("UserSettings", "title", "en", "User Settings" );
	// The page id must stay equal to the text before "?" in the Users menu URL. This page uses
	// loader 6, while ClusterSettings and NodeSettings use loader 4, and each settings page has
	// its own help file.
	wappages.setWapPageProperty("UserSettings", "wapletClass", "en", "rwpageWbem4" );
	wappages.setWapPageProperty("UserSettings", "includeClass", "en", "wapletAppletLoader6" );
	wappages.setWapPageProperty("UserSettings", "code", "en","compaq.clustermonitor.ui.configuration.user.UserApplet");
	wappages.setWapPageProperty("UserSettings", "help", "en", "CLU00300.htm" );
	wappages.setWapPageProperty("UserSettings", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// ClusterSettings and NodeSettings are named by the Clusters and Nodes menu URLs in
	// AddRedwoodConfiguration.
	wappages.setWapPageProperty("ClusterSettings", "title", "en", "Cluster Settings" );
	wappages.setWapPageProperty("ClusterSettings", "wapletClass", "en", "rwpageWbem4" );
	wappages.setWapPageProperty("ClusterSettings", "includeClass", "en", "wapletAppletLoader4" );
	wappages.setWapPageProperty("ClusterSettings", "code", "en","compaq.clustermonitor.ui.configuration.cluster.ClusterApplet");
	wappages.setWapPageProperty("ClusterSettings", "help", "en", "CLU00320.htm" );
	wappages.setWapPageProperty("ClusterSettings", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	wappages.setWapPageProperty("NodeSettings", "title", "en", "Node Settings" );
	wappages.setWapPageProperty("NodeSettings", "wapletClass", "en", "rwpageWbem4" );
	wappages.setWapPageProperty("NodeSettings", "includeClass", "en", "wapletAppletLoader4" );
	wappages.setWapPageProperty("NodeSettings", "code", "en","compaq.clustermonitor.ui.configuration.node.NodeApplet");
	wappages.setWapPageProperty("NodeSettings", "help", "en", "CLU00310.htm" );
	wappages.setWapPageProperty("NodeSettings", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// This page sets only a title, rwpageWbem5 and the title class, with no include, applet code
	// or help. The ClusterCmx menu entry opens this page, not ClusterCMX.
	wappages.setWapPageProperty("ClusterCMXf", "title", "en", "Cluster CMXf" );
	wappages.setWapPageProperty("ClusterCMXf", "wapletClass", "en", "rwpageWbem5" );
	wappages.setWapPageProperty("ClusterCMXf", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// No menu URL in this class names ClusterCMX; it carries the ClusterCmxApplet class through
	// loader 5.
	wappages.setWapPageProperty("ClusterCMX", "title", "en", "Cluster CMX" );
	wappages.setWapPageProperty("ClusterCMX", "wapletClass", "en", "rwpageWbem4" );
	wappages.setWapPageProperty("ClusterCMX", "includeClass", "en", "wapletAppletLoader5" );
	wappages.setWapPageProperty("ClusterCMX", "code", "en","compaq.clustermonitor.ui.configuration.clustercmx.ClusterCmxApplet");
	wappages.setWapPageProperty("ClusterCMX", "help", "en", "CLU00330.htm" );
	wappages.setWapPageProperty("ClusterCMX", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// This mirrors ClusterCMXf with rwpageWbem6, and the NodeCmx menu entry opens it.
	wappages.setWapPageProperty("NodeCMXf", "title", "en", "Node CMXf" );
	wappages.setWapPageProperty("NodeCMXf", "wapletClass", "en", "rwpageWbem6" );
	wappages.setWapPageProperty("NodeCMXf", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );

	// This mirrors ClusterCMX for nodes and shares loader 5; no menu URL here names it.
	wappages.setWapPageProperty("NodeCMX", "title", "en", "Node CMX" );
	wappages.setWapPageProperty("NodeCMX", "wapletClass", "en", "rwpageWbem4" );
	wappages.setWapPageProperty("NodeCMX", "includeClass", "en", "wapletAppletLoader5" );
	wappages.setWapPageProperty("NodeCMX", "code", "en","compaq.clustermonitor.ui.configuration.nodecmx.NodeCmxApplet");
	wappages.setWapPageProperty("NodeCMX", "help", "en", "CLU00340.htm" );
	wappages.setWapPageProperty("NodeCMX", "titleClass", "en", "compaq.ui.wap.pages.pageViewTitle" );
	

    }

    public void AddRedwoodButton() 
    {
        System.out.println("AddRedwoodButton Called");
	
	// "ClusterMonitoring" is the key that the next four calls repeat, so a rename must change all
	// five.
	MenuApi.addSubMenu("ManageDevices", "ClusterMonitoring", 2, null);
        MenuApi.addLabel("ClusterMonitoring", "en",  "Cluster Monitor" ); 
        // The target is "workspace", while every entry in AddRedwoodConfiguration uses
        // "viewworkspace".
        MenuApi.addUrl("ClusterMonitoring", "en", "clusterm", "workspace");
        MenuApi.addGraphic("ClusterMonitoring", "en", "img/en/menu_cluster_monitor_en.gif");
       	// This entry is open to USER, while the settings entries under Options are limited to
       	// ADMIN.
       	MenuApi.assignUserClass("ClusterMonitoring", UserClass.USER);

    }
    
    public void AddRedwoodConfiguration() 
    {
	System.out.println("AddRedwoodConfiguration Called");
	
	// This entry is created with addSeparator rather than addSubMenu, yet it is then given a
	// label, URL, graphic and user class like the others. Its URL reuses "clusterm".
	MenuApi.addSeparator("Options", "ClusterConfiguration", 2, null);
	MenuApi.addLabel("ClusterConfiguration", "en", "Cluster Monitor Configuration") ;
	MenuApi.addUrl("ClusterConfiguration", "en", "clusterm", "viewworkspace");
	MenuApi.addGraphic("ClusterConfiguration", "en", "img/en/menu_cluster_tasks_en.gif");
	MenuApi.assignUserClass("ClusterConfiguration", UserClass.USER);
	
	// Each of the five admin entries follows one pattern: a submenu under Options, and a URL made
	// of a page id from RegisterRedwoodApplets plus the same "?&par=UseDefault&value=true" query.
	MenuApi.addSubMenu("Options", "Users", 2, null);
	MenuApi.addLabel("Users", "en", "User Settings");
	MenuApi.addUrl("Users", "en", "UserSettings?&par=UseDefault&value=true", "viewworkspace");
	MenuApi.addGraphic("Users", "en", "img/en/menu_cm_users_en.gif");
	MenuApi.assignUserClass("Users", UserClass.ADMIN);
	
	MenuApi.addSubMenu("Options", "Clusters", 2, null);
	MenuApi.addLabel("Clusters", "en", "Cluster Settings");
	MenuApi.addUrl("Clusters", "en", "ClusterSettings?&par=UseDefault&value=true", "viewworkspace");
	MenuApi.addGraphic("Clusters", "en", "img/en/menu_cm_clusters_en.gif");
	MenuApi.assignUserClass("Clusters", UserClass.ADMIN);
	
	MenuApi.addSubMenu("Options", "Nodes", 2, null);
	MenuApi.addLabel("Nodes", "en", "Node Settings");
	MenuApi.addUrl("Nodes", "en", "NodeSettings?&par=UseDefault&value=true", "viewworkspace");
	MenuApi.addGraphic("Nodes", "en", "img/en/menu_cm_nodes_en.gif");
	MenuApi.assignUserClass("Nodes", UserClass.ADMIN);
	
	// The menu id "ClusterCmx" differs in case from the page id ClusterCMX, and the URL names the
	// ClusterCMXf page.
	MenuApi.addSubMenu("Options", "ClusterCmx", 2, null);
	MenuApi.addLabel("ClusterCmx", "en", "Cluster CMX Settings");
	MenuApi.addUrl("ClusterCmx", "en", "ClusterCMXf?&par=UseDefault&value=true", "viewworkspace");
	MenuApi.addGraphic("ClusterCmx", "en", "img/en/menu_cm_cluster_cmx_en.gif");
	MenuApi.assignUserClass("ClusterCmx", UserClass.ADMIN);
	
	// As above, the menu id "NodeCmx" is not a page id; the URL opens NodeCMXf.
	MenuApi.addSubMenu("Options", "NodeCmx", 2, null);
	MenuApi.addLabel("NodeCmx", "en", "Node CMX Settings");
	MenuApi.addUrl("NodeCmx", "en", "NodeCMXf?&par=UseDefault&value=true", "viewworkspace");
	MenuApi.addGraphic("NodeCmx", "en", "img/en/menu_cm_node_cmx_en.gif");
	MenuApi.assignUserClass("NodeCmx", UserClass.ADMIN);
	
	
    }   
}
