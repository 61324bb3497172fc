/*
 * Shows a monitored scope as a vertical split pane, with a list of alerts on top and a tree of
 * clusters, nodes and CMX items below, and keeps both up to date from network responses.
 * UINetSupport delivers every response to eventOccurred. A successful UIINITIALIZERESP makes
 * setUserName request the visited alerts, the scope profile and scope monitoring.
 * GETSCOPEPROFILERESP builds the tree, and each STARTSCOPEMONITORRESP is put on alertQueue. Once
 * the tree exists, timerTriggered drains that queue on each tick into tree statuses, the sorted
 * alert list and alert dialogs. The alertQueue monitor is the lock shared by start, eventOccurred
 * and timerTriggered. Choosing a tree row or an alert opens a data viewer page through the applet
 * context, and visited alerts are saved back through a ContextInfo on stop and on
 * reinitialisation.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.UserProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.mam.mammanager.uisupport.VisitedAlert;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class RedwoodUIMonitorComponent 
	extends JSplitPane
	implements RedwoodUIListener,TimerListener 
{
	/**
	 * Debug channel that every log call in this class writes to.
	 */
	public static DebugSubsystem  deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");
	/**
	 * Host applet. It is cast to Applet for its code base and applet context whenever a page URL
	 * is built, and jbInit hands the tree to its sdh.
	 */
	RedwoodUIMonitorApplet app ;
	/**
	 * Network support created in setEvents. It sends the login and monitoring requests and calls
	 * eventOccurred back; stop and a refused second login call its stop.
	 */
	UINetSupport	uiresp; 
	ClientNetResponse  usrprof;
	/**
	 * Visited alerts loaded by GETVISITEDINFORESP. While it is null, every non-normal alert
	 * qualifies for a pop-up dialog.
	 */
	ContextInfo		cntxtInfo;
	/**
	 * Null means the whole scope is shown. Otherwise it limits the tree and alerts to one cluster,
	 * or one node of it, as set by setFilter.
	 */
	ClusterViewFilter	cvFilter;
	/**
	 * The single alert dialog. A new one is only built when this one is absent or no longer
	 * showing.
	 */
	AlertDialog altDlg;

	Dimension minimumSize = new Dimension(100,100);
	//Declaration for the Top + Bottom components of the splitpane start
	RedwoodUITreeItem clustername = null;
	/**
	 * Hidden root of the tree. Every cluster item is inserted under it.
	 */
	RedwoodUITreeItem topcluster = null ;
	/**
	 * Scratch references that buildTree reassigns for each item it creates. Afterwards they hold
	 * only the last item of each kind.
	 */
	RedwoodUITreeItem nodename = null;
	RedwoodUITreeItem cmxname = null ;
	RedwoodUITreeItem nodecmxname = null;
	/**
	 * Label of the root item, which buildTree hides with setRootVisible(false).
	 */
	String root = " ";
	DefaultMutableTreeNode topproblem = null ;
	/**
	 * Set by buildTree to the number of cluster profiles in the scope, even when a filter keeps
	 * only one of them.
	 */
	int  clustercount ;
	Vector treeVector;
	/**
	 * bTreeBuilt becomes true once a scope profile has been turned into a tree, and timerTriggered
	 * drains nothing before that. bSecondLogin is set when the server refuses a second login.
	 */
	boolean bTreeBuilt,bSecondLogin;
	/**
	 * Buffer of STARTSCOPEMONITORRESP responses waiting for the next timer tick. Its monitor is
	 * also the lock that orders start, eventOccurred and timerTriggered.
	 */
	Vector alertQueue = new Vector();
	/**
	 * Name put in the cmErrorPage1 URL. IsSingleDeviceInScope sets it to the filter's cluster
	 * name, or to the focused node once the cluster has been found.
	 */
	String	deviceName;
	static final String CONTACTPERSON = "Contact Person: ";
	static final String CONTACTPHONE  = "Contact Phone: ";
	static final String CONTACTPAGER = "Contact Pager: ";
	static final String CONTACTEMAIL  = "Contact Email: ";
	/**
	 * Prefixes of the contact text that getClusterDetails and getNodeDetails build for the info
	 * string of tree items.
	 */
	static final String PROBLEMDESC = "Problem Description(s): \n";

    /**
     * The hand cursor marks clickable alert rows. The default cursor is used over the title row
     * and empty space.
     */
    static final Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);
    static final Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);

	private ImageIcon[] clusterIcons;
    private ImageIcon[] nodeIcons;
	private ImageIcon[] cmxIcons;

	//Declartion for the TOP JList Alert start 
	DefaultListModel listData;
	/**
	 * Its model, listData, always holds a title element at index 0, and the alerts follow from
	 * index 1. Every index loop here starts at 1 for that reason.
	 */
	AlertList alertList;
	/**
	 * Collects alerts from CmxResponses and returns them sorted. refreshAlertList rebuilds
	 * listData from it after each change.
	 */
	AlertListElementProsessor alertProcessor;
	JScrollPane alertListView ;
	/**
	 * Cleared by dismissAlert and by investigateAlert when the call does not come from a list
	 * click.
	 */
	boolean bAlertDlgDisplayed = false;
	/**
	 * Node to select and open once status data arrives. It is also added to the reinit URL, but
	 * only together with cName.
	 */
	String nodeFocus = null;
	/**
	 * Cluster from the two-argument setFilter. It is used only to rebuild the CMReInit URL.
	 */
	String	cName = null;

	//  Declaraion for the TOP JList Alert end
	RedwoodUITreeCtrl tree;
	JScrollPane treeView;
	/**
	 * Last selected path that TreeSelectionHandler acted on. It is compared by reference to spot a
	 * repeated selection, and TreeExpansionHandler may replace it on collapse.
	 */
	TreePath currTp = null;
	RedwoodUITreeCellRenderer rcr = new RedwoodUITreeCellRenderer();
	/**
	 * Started at most once, on the first status response that passes the filter, with autStart as
	 * the guard.
	 */
	AlertUpdateThread aut = new AlertUpdateThread(this);
	boolean autStart = false;

    //TREE-LOGIC
    TreeSelectionListener tsl = new TreeSelectionHandler();
    /**
     * Listeners attached to the tree in jbInit. Both are inner classes that work on currTp and
     * call fireDataViewer.
     */
    TreeExpansionListener tel =  new TreeExpansionHandler();
    //Context based information

    private String scopeID;
    private String userName;
    /**
     * Makes sure only the first successful UIINITIALIZERESP starts the login requests. start
     * resets it.
     */
    private boolean UiInitilised;
    /**
     * The opened item and its direct children, handed to s for the data viewer. Each call to
     * fireDataViewer replaces it.
     */
    private Vector statusList;
    /**
     * Receives the context of the last opened data viewer: user, scope, items, CMX list, info text
     * and device name.
     */
    private StaticDataHolder s= new StaticDataHolder() ;
	private void fireDataViewer(RedwoodUITreeItem item)
	{
		URL base = ((Applet)app).getCodeBase(); 
		String host = base.getHost();
		int port = base.getPort();

		if(port >= 0)
			host = host + ":" + port;
		String str = tree.getDataViewerURL(item, host, userName, scopeID);

		AppletContext ac = ((Applet)app).getAppletContext();
		if(item.getDisplayText().equalsIgnoreCase("ENV")) 
		{
			try
			{
				// The applet name is trimmed and appended straight after the node name, and no
				// separator is added here.
				String str1 =  new String("http://"+item.getnodeName() + item.getAppletName().trim());
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.fireDataViewer :html str : "+str1);
				URL url=new URL(str1);
				ac.showDocument( url, "workspace");
			}
			catch (MalformedURLException mue)
			{
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.fireDataViewer " + "MalformedURLException: Unable to launch the dataviewer.");
			}
		}
		else if(item.getDisplayText().equalsIgnoreCase("Cluster Admin")) 
		{
			try
			{
				String str1 =  new String("http://"+item.getClusterName()+ item.getAppletName().trim());
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.fireDataViewer :html str : "+str1);
				URL url=new URL(str1);
				ac.showDocument( url, "workspace");
			}
			catch (MalformedURLException mue)
			{
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.fireDataViewer " + "MalformedURLException: Unable to launch the dataviewer.");
			}
		}
		
		else
		{
			DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.fireDataViewer :html str : "+str);
			
			
			
			WbemApplet.openUrl(str,"dataviewer");
			s.setUserName(userName);
			s.setScopeID(scopeID);
			// The old vector is emptied before it is replaced, so any holder of the previous list
			// sees it as empty.
			if(statusList != null)
			{
				statusList.removeAllElements();
				statusList = null;
			}
			statusList =new Vector();
			statusList.addElement(item);
			// Only direct children are added, not deeper descendants.
			int nCount = ((DefaultMutableTreeNode)item).getChildCount();
			for(int i= 0;i<nCount;i++)
			{
				statusList.addElement((RedwoodUITreeItem)((DefaultMutableTreeNode)item).getChildAt(i));
			}
			s.setStatusList(statusList);
			s.setHtmlStr(item.getAppletName());
			s.setUINetSupport(uiresp);
			s.setCmxList(tree.getCMXList(item));
			// If neither a CMX name nor a node name is set, the item is a cluster and its own info
			// and cluster name are used. If only a node name is set, the item is a node and its
			// own info and node name are used. A CMX item takes the info string and node name of
			// its parent item.
			if(item.getCmxName() == null && item.getnodeName() == null)
			{
				s.setInfoStr(item.getInfoStr());
				s.setDeviceName(item.getClusterName());
			}
			else if(item.getCmxName() == null && item.getnodeName() != null)
			{
				s.setInfoStr(item.getInfoStr());
				s.setDeviceName(item.getnodeName());
			}
			else
			{
				RedwoodUITreeItem parent;
				parent = (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getParent();
				s.setInfoStr(parent.getInfoStr());
				s.setDeviceName(parent.getnodeName());
			}
		}
		
	}
    /**
     * The order matters. The timer listener is registered first, then setEvents creates and
     * initialises the network support, then jbInit builds the UI. An exception from jbInit is
     * printed and the component is still returned.
     */
    public RedwoodUIMonitorComponent(RedwoodUIMonitorApplet app) {
       super(JSplitPane.VERTICAL_SPLIT);
		this.app = app;
		bTreeBuilt = false;
		bSecondLogin = false;
		UiInitilised = false;
		cntxtInfo = null;
		cvFilter = null;
		IntervalTimer.addTimerListener(this);
		setEvents();
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Registers for timer ticks and builds the UI but creates no network support, so uiresp stays
	 * null and the flags keep their default false.
	 */
	public RedwoodUIMonitorComponent() {
		IntervalTimer.addTimerListener(this);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Under the queue lock, clears the init flag so the next UIINITIALIZERESP runs the login
	 * requests again, and drops any responses still queued. Any exception is swallowed.
	 */
	public void start()
	{
		synchronized(alertQueue)
		{
		try{
				UiInitilised = false;
				alertQueue.removeAllElements();
		}catch(Exception e){ }
		}
	}
	/**
	 * Limits the view to one cluster. cName is left unchanged.
	 */
	public void setFilter(String clusName)
	{
		cvFilter = new ClusterViewFilter(clusName);
	}
	/**
	 * Limits the view to one node of a cluster and remembers the cluster name for the reinit URL.
	 */
	public void setFilter(String clusName,String NdName)
	{
		cvFilter = new ClusterViewFilter(clusName,NdName);
		cName = clusName;
	}
	public void setNodeFocus(String nodeName)
	{
		nodeFocus = nodeName;
	}
	/**
	 * The timer listener is removed first so no tick drains the queue during teardown. Visited
	 * alerts are saved while uiresp can still send, before uiresp.stop. The queue is cleared after
	 * the lock on this is released.
	 */
	public void stop()
	{
		synchronized(this)
		{
		IntervalTimer.removeTimerListener(this);
		prepareAndSaveContextInfo();
		uiresp.stop();
		tree.deleteTree();
		cvFilter = null;
		cntxtInfo = null;
		}
		alertQueue.removeAllElements();
	}
	/**
	 * Sends the visited alerts to the server. It starts at index 1 to skip the title. With only
	 * the title present it returns without sending anything, but cntxtInfo is still left null.
	 */
	private void prepareAndSaveContextInfo()
	{
		cntxtInfo = null;
		ContextInfo cntxt = new ContextInfo();

		int count = listData.size();
		if(count <= 1) 
			return;
		//the first element is always reserved for the title text
		for(int i=1;i<count;i++)
		{
			AlertListElement alert = (AlertListElement)listData.elementAt(i);
			if(alert.isVisited())
			{
				VisitedAlert tempVisited = new VisitedAlert(alert.getClusterName(),alert.getNodeName(),alert.getCmxName(),alert.getStatus(),alert.getDateLastChanged());
				cntxt.addVisitedAlert(tempVisited);
			}
		}
		uiresp.saveVisitedInfoReq(cntxt);
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:  called UiNEtsupport to save  context info");
	}

	/**
	 * Shows the cmErrorPage2 page for the current user in the "dataviewer" window and sets a
	 * status text. The user name goes into the query unencoded.
	 */
	private void loadErrorPage()
	{
		AppletContext ac = ((Applet)app).getAppletContext();
		URL base = ((Applet)app).getCodeBase(); 
		String host = base.getHost();
		int port = base.getPort();
		if(port >= 0)
			host = host + ":" + port;
		String str1 =  new String("http://"+host+"/ui/cmErrorPage2?userName=" + userName);
		try
		{
			URL url=new URL(str1);
			ac.showDocument( url, "dataviewer");
		}
		catch (MalformedURLException mue)
		{
			DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the error page.");
		}
		((Applet)app).getAppletContext().showStatus("Error in GETSCOPEPROFILERESP");
	}
    /**
     * Builds the alert list as the top component and the tree as the bottom one. If the Windows
     * look and feel is not available, the exception is printed and the default look stays.
     */
    public void jbInit() throws Exception
    {
		try
		{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			setForeground(Color.white);
			setBackground(GlobalSymbols.RedwoodBkColor);
		//alerlist
		listData = new DefaultListModel();
		GregorianCalendar d= new GregorianCalendar();

		// Placeholder title element at index 0. updateAlertListHead rewrites its text whenever the
		// alert count changes.
		AlertListElement defaultItem = new AlertListElement("","","","Alert List",100,d); 
		
		defaultItem.setItemText("No Alerts");
		// The model is new, so this removal only makes sure the title ends up at index 0.
		listData.removeAllElements();
		listData.addElement(defaultItem);
		alertList = new AlertList (listData);
		alertProcessor =  new AlertListElementProsessor ();
		alertList.setFixedCellHeight(18);
		alertList.setCellRenderer(new AlertListCellRenderer());
		alertList.addMouseListener(new AlertList_mouseAdapter(this));
		alertList.addMouseMotionListener(new AlertList_mouseMotionAdapter(this));
		alertListView = new JScrollPane(alertList);
        setTopComponent(alertListView);
        alertListView.setMinimumSize(minimumSize);
		alertListView.setPreferredSize(new Dimension(100,100));

		//alertlist
    
	   //tree
		topcluster = new RedwoodUITreeItem(root);
		// The root item gets status -1 and the default data viewer. It stays until buildTree hides
		// it.
		topcluster.setItem(root," "," ",root,-1,"ui/DefaultDataViewer");
			// Create a tree that allows one selection at a time.
        tree = new RedwoodUITreeCtrl(topcluster);
		// Gives the same tree to the applet's shared data holder.
		app.sdh.setTree(tree);
		tree.setRowHeight(18);
        treeView = new JScrollPane(tree);
        // Single selection means TreeSelectionHandler only has one lead path to deal with.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.addTreeSelectionListener(tsl);
        tree.setCellRenderer(rcr);
        tree.addTreeExpansionListener(tel);
        setBottomComponent(treeView);
        treeView.setMinimumSize(minimumSize);
        treeView.setPreferredSize(new Dimension(100,300));
        setPreferredSize(new Dimension(188,600));
      	clustercount  = 0 ;
		alertList.setCursor(dfltCrsr);

    }
	/**
	 * Creates the network support with this component as its listener. It must run before any
	 * method that uses uiresp, and the constructor calls it before jbInit.
	 */
	public void setEvents()
    {


         uiresp =  new UINetSupport(this);
		uiresp.initialize();
        
    } 
	/**
	 * Reads the UserProfile from an init response and sends three requests in order: visited
	 * alerts, scope profile, start monitoring. If the response has no data, it returns without
	 * sending anything.
	 */
	void setUserName(ClientNetResponse resp)
	{
		try
		{
			Object info = resp.getData();
			if(info== null)
			{
				return;
			}
			UserProfile userProf  =(UserProfile)info ;
			userName = userProf.getName().trim();
			DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.setUserName: "+" user name = "+userName);
			uiresp.getVisitedInfoReq(); 
			uiresp.getScopeProfile(userName);
			uiresp.startScopeMonitoring(userName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Stores the visited-alert context and shares it with the alert processor. A response that
	 * does not carry a ContextInfo is only logged.
	 */
	private void UpdateContextInfo(ClientNetResponse resp)
	{
		try
		{
			Object o = resp.getData();
			if(!(o instanceof ContextInfo))
			{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.UpdateContextInfo " + " ClientNetResponse was not ContextInfo");
				return;
			}
			cntxtInfo = (ContextInfo)o;
			alertProcessor.setContextInfo(cntxtInfo);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Applies one status response to the tree. The item found by cluster, CMX and node gets the
	 * CMX status and date. The cluster item gets the propagated cluster status, and the node item
	 * gets the propagated node status when the response names a node. A propagated status of 0 is
	 * logged and the old status is kept. If any lookup fails, the method returns before any
	 * repaint. Only the bounds of the changed rows are repainted; getPathBounds is null for rows
	 * not shown, so they are skipped.
	 */
	public synchronized void refreshStatus(ClientNetResponse cresp)
	{
		try
		{
			//return if any exception
			Object o = cresp.getData();
			if(!(o instanceof CmxToUIStatus))
			{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus " + " ClientNetResponse was not RedwoodCmxStatus");
				return;
			}
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)o;
			if(!(rcmxstatus.getCmxResponse() instanceof CmxResponse))
			{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus " + " ClientNetResponse was not CmxResponse");
				return;
			}

			
			CmxResponse cmxresponse = rcmxstatus.getCmxResponse();
			String clustername = cmxresponse.getClusterName();
			String nodename = cmxresponse.getNodeName();
			String cmxname = cmxresponse.getCmxName();
			
			
			// Names are trimmed to match the trimmed names buildTree gives the tree items.
			if(clustername != null)
				clustername = clustername.trim();
			if(cmxname != null)
				cmxname = cmxname.trim();
			if(nodename != null)
				nodename = nodename.trim();
			DebugOutput.log(deviceDebug,10,new String( " RedwoodUIMonitorComponent.refreshStatus Got cmxresponse:"+cmxname+"("+cmxresponse.getStatus()+")" + " Cluster: "+clustername +"(" 
				+	rcmxstatus.getClusterStatus() +")"+" Node: "+nodename+"("+rcmxstatus.getNodeStatus() +")"));

			RedwoodUITreeItem item = tree.findTreeItem(clustername,cmxname,nodename);
			if(item == null)
			{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus " + "No Tree item  found for "+cmxresponse.getClusterName()+" "+cmxresponse.getCmxName()+" "+cmxresponse.getNodeName());
				return;
			}
			item.setStatus(cmxresponse.getStatus());
			item.setDateLastUpdated(cmxresponse.getDate());

			// With null CMX and node names, the lookup returns the cluster row.
			RedwoodUITreeItem itemCluster = tree.findTreeItem(clustername,null,null);
			if(itemCluster == null)
			{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus " + " "+":Cluster is null for the item " );
				return;
			}
			if(rcmxstatus.getClusterStatus() == 0) 
				DebugOutput.log(deviceDebug,0," RedwoodUIMonitorComponent.refreshStatus Error: ****Cluster Propagation Status is 0.****");
			else
				itemCluster.setStatus(rcmxstatus.getClusterStatus()); 

			RedwoodUITreeItem itemNode = null;
			boolean bUpdateNodeToo = false;
			if(nodename != null)                         
			{
				itemNode =tree. findTreeItem(clustername,null,nodename);                   
				if(itemNode == null)                              
				{                                                 
					DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus item 's Node is null");                      
					return;                                       
				}                                                 
				bUpdateNodeToo = true;
				if(rcmxstatus.getNodeStatus() == 0) 
					DebugOutput.log(deviceDebug,0," RedwoodUIMonitorComponent.refreshStatus Error: ****Node Propagation Status is 0.****");
				else
					itemNode.setStatus(rcmxstatus.getNodeStatus());

			}
			
			Rectangle rect = tree.getPathBounds(new TreePath(((DefaultMutableTreeNode)item).getPath()));
			if(rect != null)
				tree.repaint(rect);
			rect = tree.getPathBounds(new TreePath(((DefaultMutableTreeNode)itemCluster).getPath()));
			if(rect != null)
				tree.repaint(rect);
			if(bUpdateNodeToo)
			{
				rect = tree.getPathBounds(new TreePath(((DefaultMutableTreeNode)itemNode).getPath()));
				if(rect != null)
					tree.repaint(rect);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//to update the alertlist with the exsiting alerts
	public void refreshAlertList()
	{
		Enumeration enumeration = null;
		ClientNetResponse cresp = null;	
		boolean notToBeAdded = false;
		try
		{
			enumeration = alertQueue.elements();
			while(enumeration.hasMoreElements())
			{
				notToBeAdded = false;
				cresp = (ClientNetResponse)enumeration.nextElement();
				Object info = cresp.getData();
				if(info == null)
					continue;
				// Each queued item is cast to CmxToUIStatus. A failing cast ends the whole refresh
				// in the outer catch.
				CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
				CmxResponse cmxresp = rcmxstatus.getCmxResponse();
				if(cvFilter != null)
				{
					if(!cvFilter.isQualified(cmxresp))
						notToBeAdded = true;
				}
				if(!notToBeAdded)
					alertProcessor.addCmxResponse(cmxresp);
			}

			{
				// Only the title element is kept. All alerts are re-added in sorted order, and
				// null entries are skipped.
				AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
				listData.removeAllElements();
				listData.addElement(titleItem);
    			enumeration = alertProcessor.getSortedListElements();
    			while (enumeration.hasMoreElements())
				{
						AlertListElement elm = (AlertListElement)enumeration.nextElement();
						if(elm != null)
							listData.addElement(elm);
				}
				updateAlertListHead();
				alertList.revalidate();
				alertList.updateUI();
			}
		
			enumeration = alertQueue.elements();
			while(enumeration.hasMoreElements())
			{
					cresp = (ClientNetResponse)enumeration.nextElement();
					Object info = cresp.getData();
					if(info == null)
						continue;
					CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
					CmxResponse cmxresp = rcmxstatus.getCmxResponse();
				// 200 is the OK status
				if(cmxresp.getStatus() != GlobalSymbols.STATUSNORMAL)
				{
					VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(),cmxresp.getNodeName(),cmxresp.getCmxName(),cmxresp.getStatus());
					if(cntxtInfo == null)
					{
							showRecentAlertDialog(cmxresp);
					}
					else
					{
						if(!cntxtInfo.contains(recentAlert))
						{
								showRecentAlertDialog(cmxresp);
						}
						else
						{
							int respSt = cmxresp.getStatus();
							Date respDate = cmxresp.getLastStatusChangedRaw();
							int index = cntxtInfo.getIndexOf(recentAlert);
							if(index >=0)
							{
								VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
								int storedStatus = alertInContext.getStatus();
								Date storedDate = alertInContext.getRawDate();
								if(respSt != storedStatus || !respDate.equals(storedDate))
								{
									showRecentAlertDialog(cmxresp);
								}
								else
								{
									DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:"+"This was a visited alert : "+cmxresp.getClusterName()+" "+cmxresp.getNodeName()+" "+cmxresp.getCmxName()+"  "+cmxresp.getStatus());
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	//to update list for a newly arrived alert
	public void refreshAlertList(ClientNetResponse cresp)
	{
		try
		{
			Object info = cresp.getData();
			if(info == null)
				return;
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
			CmxResponse cmxresp = rcmxstatus.getCmxResponse();
			alertProcessor.addCmxResponse(cmxresp);
			AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			listData.removeAllElements();
			listData.addElement(titleItem);
			Enumeration sortedListElements = alertProcessor.getSortedListElements();
			while (sortedListElements.hasMoreElements())
			{
					AlertListElement elm = (AlertListElement)sortedListElements.nextElement();
					if(elm != null)
						listData.addElement(elm);
			}
			updateAlertListHead();
			alertList.revalidate();
			alertList.updateUI();
			// 200 is the OK status
			if(cmxresp.getStatus() != GlobalSymbols.STATUSNORMAL)
			{
				VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(),cmxresp.getNodeName(),cmxresp.getCmxName(),cmxresp.getStatus());
				if(cntxtInfo == null)
				{
					showRecentAlertDialog(cmxresp);
				}
				else
				{
					if(!cntxtInfo.contains(recentAlert))
					{
						showRecentAlertDialog(cmxresp);
					}
					else
					{
						int respSt = cmxresp.getStatus();
						Date respDate = cmxresp.getLastStatusChangedRaw();
						int index = cntxtInfo.getIndexOf(recentAlert);
						if(index >=0)
						{
							VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
							int storedStatus = alertInContext.getStatus();
							Date storedDate = alertInContext.getRawDate();
							if(respSt != storedStatus || !respDate.equals(storedDate))
							{
								showRecentAlertDialog(cmxresp);
							}
							else
							{
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:"+"This was a visited alert : "+cmxresp.getClusterName()+" "+cmxresp.getNodeName()+" "+cmxresp.getCmxName()+"  "+cmxresp.getStatus());
							}
						}
					}
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		

	}

	/**
	 * Rewrites the title element from the row count and the unvisited count. With 4 rows, one of
	 * them visited, the text is " 3 Alerts (2 New)". With 2 rows it is " 1 Alert (n New)". With
	 * only the title it is "No Alerts". setElementAt makes the model report the change, and only
	 * row 0 is repainted.
	 */
	private void updateAlertListHead()
	{
		try
		{
			AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			int count = listData.size();
			if(count == 1)
			{
				titleItem.setItemText("No Alerts");
				listData.setElementAt(titleItem,0);
				Rectangle r = alertList.getCellBounds(0,0);
				if(r!= null)
					alertList.repaint(r);
				return;
			}
			int newAlerts = 0;
			for(int i=1;i<count;i++)
			{
				AlertListElement tempItem = (AlertListElement)listData.elementAt(i);
				if(!tempItem.isVisited())
					newAlerts++;
			}
			String titleText = new String("");
			titleText = " ";
			titleText = titleText + (count - 1) + " Alert";
			titleText += (count == 2)?" ":"s ";
			titleText = titleText + "("+ newAlerts + " New)"; 
			titleItem.setItemText(titleText);
			listData.setElementAt(titleItem,0);
			Rectangle r = alertList.getCellBounds(0,0);
			if(r!= null)
				alertList.repaint(r);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Pops a dialog for the alert built from a response. It does nothing when the element has no
	 * alert box text or is not in the list; index 0 is what getIndexOfListElement returns when
	 * nothing is found. The dialog is only shown when the top-level container is a Frame and no
	 * other alert dialog is showing.
	 */
	private void  showRecentAlertDialog(CmxResponse cmxresp)
	{
		try
		{
			if(cmxresp == null)
			{
				return;
			}
			
			AlertListElement newElement =   new AlertListElement(cmxresp);
			String str = newElement.getAlertBoxText();
			if(str == null)
			{
				return;
			}
			int index = 0;
			index = getIndexOfListElement(newElement);
			if(index == 0)
			{
				
				return;
			}
			
			// Walks up to the topmost container, which becomes the dialog owner and the anchor for
			// its position.
			Component frm = this.getParent();
			while(frm.getParent() != null)
			{
				frm = frm.getParent();
			}
			if (frm instanceof Frame)
			{
				
				if(altDlg != null)
				{
					if(altDlg.isShowing())
					{
						return;
					}
					else
						altDlg = null;
				}
				
				// The dialog gets a clone of the element built from the response, not the entry
				// held in listData.
				altDlg = new AlertDialog ((Frame)frm,this,(AlertListElement)newElement.clone());
				altDlg.setSize(500,160);
				altDlg.validate();
				Point loc = frm.getLocationOnScreen();
				// The dialog is placed 150 by 100 pixels from the owner's top-left corner.
				altDlg.setLocation(loc.x+150,loc.y+100);
				altDlg.setResizable(false);
				if (!altDlg.isShowing())
				{
					altDlg.show();
				}
				altDlg.setVisible(true);
				Dimension d = altDlg.getSize();
				System.out.println("width: "+d.width +"height :" +d.height);
				// If the platform shrank the dialog below 500 by 160 after showing it, the size is
				// set again.
				if((d.width < 500)|(d.height < 160))
				{
					altDlg.setSize(500,160);
					altDlg.validate();
				}
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Like showRecentAlertDialog, but the alert is the first unvisited entry of the list. The
	 * dialog gets the list entry itself. It returns when every alert has been visited.
	 */
	private void showAlertDialog()
	{
		try
		{
			int firstUnvisited = getIndexFirstUnvisitedAlert();
			if(firstUnvisited == 0) 
			{	
				return;
			}

			String str = ((AlertListElement)listData.elementAt(firstUnvisited)).getAlertBoxText();
			if(str == null)
			{
				return;
			}
			Component frm = this.getParent();
			while(frm.getParent() != null)
			{
				frm = frm.getParent();
			}
			if (frm instanceof Frame)
			{
				
				if(altDlg != null)
				{
					if(altDlg.isShowing())
					{
						return;
					}
					else
						altDlg = null;

				}
				
				altDlg = new AlertDialog ((Frame)frm,this,(AlertListElement)listData.elementAt(firstUnvisited));
				altDlg.setSize(500,160);
				altDlg.validate();
				Point loc = frm.getLocationOnScreen();
				altDlg.setLocation(loc.x+150,loc.y+100);
				altDlg.setResizable(false);
				if (!altDlg.isShowing())
				{
						altDlg.show();
				}
				altDlg.setVisible(true);
				Dimension d = altDlg.getSize();
				System.out.println("width: "+d.width +"height :" +d.height);
				if((d.width < 500)|(d.height < 160))
				{
					altDlg.setSize(500,160);
					altDlg.validate();
				}
			}
			
			

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the position of an element equal to listElm, using AlertListElement.equals. It
	 * returns 0 when there is none, because index 0 is the title and is never searched.
	 */
	public int getIndexOfListElement(AlertListElement listElm)	
	{
		int count = listData.size();
		
		if(count == 1 || count == 0)
			return 0;

		int index =0;
		for(int i=1;i<count;i++)
		{
			AlertListElement tempItem = (AlertListElement)listData.elementAt(i);
			if(tempItem.equals(listElm))
			{
				index = i;
				break;
			}
		}
		return index;

	}

	/**
	 * Returns the first unvisited alert at index 1 or higher, or 0 when none is left.
	 */
	private int getIndexFirstUnvisitedAlert()
	{
		int firstUnvisited = 0;
		int count = listData.size();
		if(count == 1 || count == 0)
			return firstUnvisited;
		for(int i=1;i<count;i++)
		{
			AlertListElement tempItem = (AlertListElement)listData.elementAt(i);
			if(!tempItem.isVisited())
			{
				firstUnvisited = i;
				break;
			}
		}
		return firstUnvisited;
	}
   
	/**
	 * Marks the alert at index as visited, updates the header, selects and opens its tree item,
	 * then calls showAlertDialog. So while no dialog is showing, repeated calls move through the
	 * unvisited alerts in list order. An index of 0 or less, meaning the title or nothing, is
	 * ignored.
	 */
	public void investigateAlert(int index, boolean bListClicked)
	{
		try{
				if(!bListClicked)
					bAlertDlgDisplayed = false;

			if(index <=0)
				return;
			AlertListElement lItem = (AlertListElement)listData.elementAt(index);
			if(lItem != null)
				lItem.setVisited(true);
			Rectangle r = alertList.getCellBounds(index,index);
			if(r!= null)
				alertList.repaint(r);

			updateAlertListHead();
			// Argument order is cluster, CMX, node, the same as in findTreeItem.
			RedwoodUITreeItem tItem = tree.selectTreeItem(lItem.getClusterName(),
					lItem.getCmxName(), lItem.getNodeName());
			if(tItem != null)
			{
				// Setting the path also notifies TreeSelectionHandler, and the viewer is then
				// opened directly as well.
				tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)tItem).getPath()));
				fireDataViewer(tItem);
			}
			showAlertDialog();
		}catch(Exception e){ e.printStackTrace();}
	}

	/**
	 * Called when an alert dialog is dismissed. It only clears the displayed flag.
	 */
	public void dismissAlert()
	{
		bAlertDlgDisplayed = false;
	}
	/**
	 * Opens the alert help page from the code base's help folder in a new browser window, with
	 * page and topic as query parameters.
	 */
	public void helpAlert()
	{
	    AppletContext cont = ((Applet)app).getAppletContext() ;
		String url = ((Applet)app).getCodeBase().toExternalForm();
		try
		{
			cont.showDocument(new URL(url+"help/en/helpidx.htm?page=CLU90003.htm&topic=Alert Notifications"),"_blank");
		}
		catch(MalformedURLException ex)
        {
			ex.printStackTrace();
        }
	}
	/**
	 * Contact block for a cluster item's info string. It ends with the problem description heading
	 * and no descriptions.
	 */
	private String getClusterDetails(ClusterProfile cp)
	{
		String str = new String(CONTACTPERSON+ cp.getContact()+"\n");
		str += CONTACTPHONE + cp.getClosestPhoneNumber()+"\n";
		str += CONTACTPAGER + cp.getPagerNumber()+"\n";
		str += CONTACTEMAIL + cp.getEMAILAddress()+"\n";
		str += PROBLEMDESC;
		return str;
	}
	/**
	 * Same block as getClusterDetails, filled from the node's own contact fields.
	 */
	private String getNodeDetails(NodeProfile np)
	{
		String str = new String(CONTACTPERSON+ np.getContactPerson()+"\n");
		str += CONTACTPHONE + np.getContactPhoneNumber()+"\n";
		str += CONTACTPAGER + np.getContactPagerNumber()+"\n";
		str += CONTACTEMAIL + np.getContactEMAILAddress()+"\n";
		str += PROBLEMDESC;
		return str;
	}
	/**
	 * Requires cvFilter to be set. It succeeds if the scope has a cluster whose trimmed name
	 * equals the filter's. With nodeFocus set, that cluster must also list the focused node. On
	 * failure it marks the filter and shows cmErrorPage1 for deviceName in the "dataviewer"
	 * window. The loops stop as soon as a match is found.
	 */
	private boolean IsSingleDeviceInScope(ClusterScopeProfile prof)
	{
		boolean inScope = false;
		Vector list = prof.getClusterProfileList();
		String FilterCluster = cvFilter.getClusterName();
		String nname = null;
		String clusName = null;
		int index = 0,nodeindex = 0;
		deviceName = FilterCluster;
		if(list != null)
		{
			for(index = 0;index< list.size() && !inScope ;index++)  // all the clusters
			{
				ClusterProfile clusProf = (ClusterProfile)list.elementAt(index);
				clusName = clusProf.getName();
				if(clusName != null && FilterCluster.trim().equals(clusName.trim()))
				{
					if(nodeFocus == null)
						{
							inScope = true;
						}
					else
					{
						deviceName = nodeFocus.trim();
						// A matching cluster with no node list is skipped, and the search moves on
						// to later profiles.
						if(clusProf.getNodeProfileList() == null)
							continue;
						Vector nodelist = clusProf.getNodeProfileList();
						for(nodeindex = 0;nodeindex< nodelist.size() && !inScope ;nodeindex++)  // Enumeration of all the nodes
						{    
							nname = ((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName().trim(); 
							if(nodeFocus.trim().equals(nname.trim()))
							{
								inScope = true;
							}
						}
					}
				}
			}
		}
		if(!inScope)
		{
			cvFilter.setIsSingleDeviceInScope(false);
			AppletContext ac = ((Applet)app).getAppletContext();
			URL base = ((Applet)app).getCodeBase(); 
			String host = base.getHost();
			int port = base.getPort();
			if(port >= 0)
				host = host + ":" + port;
			String str1 =  new String("http://"+host+"/ui/cmErrorPage1?userName=" + userName+"&deviceName="+deviceName);
			try
			{
				URL url=new URL(str1);
				ac.showDocument( url, "dataviewer");
			}
			catch (MalformedURLException mue)
			{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer.");
			}
		}
		return inScope;
	}
	/**
	 * Adds one item per cluster under the hidden root. Each cluster item gets its cluster-level
	 * CMX items first, then its nodes, and each node its own CMX items. With a filter, only the
	 * matching cluster is built and the loop ends after it. At the end, row 0 is expanded and
	 * selected, and that selection makes TreeSelectionHandler open the first cluster's viewer.
	 */
	private synchronized void buildTree(ClientNetResponse cresp)  //cresp should have scopeprofile inside
	{
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree respond to getclusterprofile");	 
		Object o = cresp.getData(); 
		if(o == null) 
			return;
		ClusterScopeProfile clusscopeprof = (ClusterScopeProfile)o; 
		if(clusscopeprof == null)
			return ;
		if(cvFilter != null)
		{
			if(!IsSingleDeviceInScope(clusscopeprof))
				return;
			// When the scope passes, the check runs a second time only to log its result.
			DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:"+"IsSingleDevice "+IsSingleDeviceInScope(clusscopeprof));
		}
		scopeID = clusscopeprof.getName();
		Vector list = clusscopeprof.getClusterProfileList();
		boolean brFlag = false;
		clustercount = list.size(); 
		if(list != null) 
		{
			for(int index = 0;index< list.size();
					index++)  // all the clusters
			{ 
				ClusterProfile prof = (ClusterProfile)list.elementAt(index); 
				String name = prof.getName(); 
				if(cvFilter != null)
				{
					if(!name.trim().equals(cvFilter.getClusterName().trim()))
						continue;
					else
					{
					   // The index is also the insert position, so the one filtered cluster goes
					   // first under the root. brFlag then ends the loop after this cluster.
					   index = 0;
					   brFlag = true;
					}
				}
				String clusterIP = prof.getIPAddress();
				if(name != null)
					name = name.trim();
				clustername = new RedwoodUITreeItem(name.trim()); 
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree : tree item cluster created :" +name);
				String dv ="ui/ClusterDataViewer";
				clustername.setItem(name,null,null,name,100,dv);
				clustername.setClusterAddress(clusterIP);
				clustername.setInfoStr( getClusterDetails(prof));

				DefaultTreeModel dtm = (DefaultTreeModel)tree.getModel();
				// Only the cluster insert goes through the model. Its children are attached with
				// plain add, which fires no model events.
				dtm.insertNodeInto(clustername,topcluster,index);

				if(prof.getCMXProfileList() != null)
				{
					Vector cmxlist = prof.getCMXProfileList();
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree "+ " CMX List of "+" cluster"+prof.getName()+" "+"size :"+cmxlist.size());
					for(int cmxindex = 0;cmxindex<cmxlist.size();cmxindex++)
					{
						String cname = ((CMXProfile)cmxlist.elementAt(cmxindex)).getName(); 
						if(cname != null)
							cname = cname.trim();
						cmxname = new RedwoodUITreeItem(cname);  
						String dv1 = ((CMXProfile)cmxlist.elementAt(cmxindex)).getDVAppName();
						String displayCmxName = ((CMXProfile)cmxlist.elementAt(cmxindex)).getAlias();
						if(displayCmxName != null)
							displayCmxName = displayCmxName.trim();
						// A cluster-level CMX item has no node name. Its text is the trimmed
						// alias, and its CMX name is the trimmed profile name.
						cmxname.setItem(name,cname,null,displayCmxName,((CMXProfile)cmxlist.elementAt(cmxindex)).getDefaultStatus(),dv1); 
						String da1 = ((CMXProfile)cmxlist.elementAt(cmxindex)).getAggregationAppName();
						cmxname.setAggrDataViewer(da1);
							cmxname.setClusterAddress(clusterIP);
						((DefaultMutableTreeNode) clustername).add(cmxname);
					}
				}
				else 
				{
					((Applet)app).getAppletContext().showStatus("CMX List Not Found in Scope Profile");
					DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.buildTree CMX list is empty in Scope Profile");
				}
				if(prof.getNodeProfileList() != null)
				{
					Vector nodelist = prof.getNodeProfileList();
					for(int nodeindex = 0;nodeindex< nodelist.size();nodeindex++)  // Enumeration of all the nodes
					{    
						String nname = ((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName();  
						if(nname != null)
							nname = nname.trim();
						nodename = new RedwoodUITreeItem(nname); 
						String clusterName = ((NodeProfile)nodelist.elementAt(nodeindex)).getClusterName();
						String dv2 = "ui/NodeDataViewer";
						// A node item takes its cluster name from its own NodeProfile, not from
						// the enclosing cluster profile.
						nodename.setItem(clusterName.trim(),null,nname.trim(),nname.trim(),100,dv2);
						nodename.setClusterAddress(clusterIP);
						String nodeIPAddress = ((NodeProfile)nodelist.elementAt(nodeindex)).getIPAddress();
						nodename.setNodeAddress(nodeIPAddress);
						nodename.setInfoStr(getNodeDetails((NodeProfile)nodelist.elementAt(nodeindex)));
						((DefaultMutableTreeNode)clustername).add(nodename);
						DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree "+ " node added : "+nodename);
						// Now add CMX objects of the NODE in the Tree
						NodeProfile nodeprofile = (NodeProfile)nodelist.elementAt(nodeindex);
						Vector nodecmxlist = nodeprofile.getCMXProfileList();
						if(nodecmxlist != null)
						{
							for(int nodecmxindex = 0; nodecmxindex < nodecmxlist.size();nodecmxindex++)
							{
								String nodecname = ((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getAlias();
								if(nodecname != null)
									nodecname = nodecname.trim();
								// A node-level CMX item is labelled by its alias and keeps the CMX
								// name, the node name and both addresses, so status lookups and
								// viewer URLs can find it.
								nodecmxname = new RedwoodUITreeItem(nodecname);
								String cmxName =((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getName();
								if(cmxName != null)
									cmxName = cmxName.trim();
								String dv3 = ((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getDVAppName();
								String	nName = nname;
								nodecmxname.setItem(name,cmxName,nName,nodecname,((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getDefaultStatus(),dv3);
								String da3 = ((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getAggregationAppName();
								nodecmxname.setAggrDataViewer(da3);
								nodecmxname.setClusterAddress(clusterIP);
								nodecmxname.setNodeAddress(nodeIPAddress);
								((DefaultMutableTreeNode)nodename).add(nodecmxname); 
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree "+ " Nodecmx added :"+nodecmxname);
							}
						}
						else 
						{
							((Applet)app).getAppletContext().showStatus(" CMX List is empty");
						}
					}
				}
				else 
				{
					((Applet)app).getAppletContext().showStatus(" CMX List is empty");
				}

				if(brFlag == true)
				{
					break;
				}
			}
		}

		// Row 0 is the root, which is still visible at this point, so expanding it shows the
		// clusters before the root is hidden.
		tree.expandRow(0);
		tree.setRootVisible(false);
		tree.setSelectionRow(0);
		tree.paintTreeCtrl();
        		
	}

	/**
	 * Closes any alert dialog and shows a blocking message that the scope changed. After OK it
	 * saves the visited alerts and loads CMReInit in the "workspace" frame. cName and nodeFocus
	 * are URL-encoded, and nodeName is added only when cName is also set. For example, cluster
	 * "c1" with node "n 1" gives /ui/CMReInit?clusterName=c1&nodeName=n+1.
	 */
	private void reinitializeClusterMonitor(ClientNetResponse resp) {
		if(altDlg != null)
		{
			altDlg.dispose();
			bAlertDlgDisplayed=false;
			altDlg = null;
		}
		JFrame frm = new JFrame();
		String str = "The cluster configuration for this scope has changed. Press 'OK' to refresh your view";
		JOptionPane.showMessageDialog(frm,str,"Reinitialize Cluster Monitor",JOptionPane.INFORMATION_MESSAGE);
		frm.validate();
		prepareAndSaveContextInfo();
		AppletContext ac = ((Applet)app).getAppletContext();
		URL base = ((Applet)app).getCodeBase(); 
		String host = base.getHost();
		int port = base.getPort();
		if(port >= 0)
			host = host + ":" + port;
		String str1 =  new String("http://"+host+"/ui/CMReInit" + (cName != null ? ("?clusterName=" + URLEncoder.encode(cName)): "") + ((cName != null && nodeFocus != null)? ("&nodeName=" + URLEncoder.encode(nodeFocus)): ""));
		try
		{
			URL url=new URL(str1);
			ac.showDocument( url,"workspace");
		}
		catch (MalformedURLException mue)
		{
			DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer.");
		}
	}

    /**
     * The whole dispatch runs under the alertQueue lock, so it never overlaps a timer drain or
     * start. Only NullPointerException is caught here, and any other exception goes back to the
     * caller. The finally block logs the end of every call.
     */
    public void eventOccurred(ClientNetResponse resp) 
	{
		synchronized(alertQueue) 
		{
		try 
		{
			if(resp == null)
				return;
			switch(resp.getResponseType())
			{
			// Only the first successful init response, since the last start, runs the login
			// requests.
			case GlobalSymbols.UIINITIALIZERESP:
				if(resp.getErrorCode() == GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred: Received UIINITIALIZERESP ");
					if(!UiInitilised)
					{
						UiInitilised = true;
						setUserName(resp);
					}
				}
				else
				{
					DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: "+"Error : " +resp.getErrorString() +" Error Code " + resp.getErrorCode() );
					((Applet)app).getAppletContext().showStatus("Error in the UIINITIALIZERESP ");
				}
				break;
			// A missing or empty cluster list leads to the error page. Otherwise the old tree is
			// dropped, a new one is built, and bTreeBuilt lets timer ticks start draining. A
			// response without data ends in the NullPointerException handler.
			case GlobalSymbols.GETSCOPEPROFILERESP:
				{
					if(resp.getErrorCode() == GlobalSymbols.NOERROR)
					{
						Object o = resp.getData(); 
						ClusterScopeProfile clusscopeprof = (ClusterScopeProfile)o;
						Vector list = clusscopeprof.getClusterProfileList();
						if(list != null && list.size() == 0)
							list = null;
						if(list != null)
						{
							DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP");
							tree.deleteTree();
							DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred: Deleted old Tree:  now build new one with recent scopeprofile");
							buildTree(resp);
							bTreeBuilt = true;
						}
						else
						{
							DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with empty list : "+resp.getErrorString() +" Error Code " + resp.getErrorCode() );
							loadErrorPage();
						}
					}
					else if(resp.getErrorCode() != GlobalSymbols.NOERROR)
					{
						DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with error : "+resp.getErrorString() +" Error Code " + resp.getErrorCode() );
						loadErrorPage();
					}
				}
				break;
			case GlobalSymbols.GETVISITEDINFORESP:
				if(resp.getErrorCode() == GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP");
					UpdateContextInfo(resp);
				}
				else
				{
					DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP with error : "+resp.getErrorString() +" Error Code " + resp.getErrorCode() );
					((Applet)app).getAppletContext().showStatus("Error in GETSCOPEPROFILERESP");
				}
				break;
			// Status responses are queued here. The next timer tick handles them all together.
			case GlobalSymbols.STARTSCOPEMONITORRESP:
				if(alertQueue != null)
				{
					alertQueue.addElement(resp);
					break;
				}
				try
				{
					while(!bTreeBuilt)
					{
						Thread.sleep(200);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				if(resp.getErrorCode()==GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred: got STARTSCOPEMONITORRESP ");
					Object info = resp.getData();
					if(info == null)
					{
						break;
					}
					CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
					CmxResponse cmxresp = rcmxstatus.getCmxResponse();
					scopeID = cmxresp.getScopeId();
					userName = cmxresp.getUserName();
					if(cvFilter != null)
					{
						DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:"+"calling isQualified: "+cvFilter.isQualified(cmxresp));
						// A response that does not pass the filter is dropped before any tree or
						// list update.
						if(!cvFilter.isQualified(cmxresp) && !cvFilter.isQualified(cmxresp))
							break;
			
					}
					if(!autStart)
					{
						aut.start();
						autStart = true;
					}
					refreshStatus(resp);
					refreshAlertList(resp);
					if(nodeFocus != null)
					{
						// Needs cvFilter to be set whenever nodeFocus is set.
						RedwoodUITreeItem tItem = tree.selectTreeItem(cvFilter.getClusterName(), null , nodeFocus);
						if(tItem != null)
						{
							tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)tItem).getPath()));
							fireDataViewer(tItem);
						}
					}

					
				}
				else {
					DebugOutput.log(deviceDebug,0," RedwoodUIMonitorComponent.eventOccurred:STARTSCOPEMONITORRESP  "+"Error : " +resp.getErrorString() +" Error Code " + resp.getErrorCode() );
					((Applet)app).getAppletContext().showStatus("Error in STARTSCOPEMONITORRESP"+resp.getErrorString());
					// 118: access denied to a second login
					if(resp.getErrorCode()==GlobalSymbols.USERALREADYLOGGEDIN)
					{
						AppletContext ac = ((Applet)app).getAppletContext();
						URL base = ((Applet)app).getCodeBase(); 
						String host = base.getHost();
						int port = base.getPort();
						if(port >= 0)
							host = host + ":" + port;
						String str1 =  new String("http://"+host+"/ui/SecondLogin.html");
						DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: Access denied to second login : put URL : "+str1);
						bSecondLogin = true;
						try
						{
							uiresp.stop();
							URL url=new URL(str1);
							ac.showDocument( url, "workspace");
						}
						catch (MalformedURLException mue)
						{
							DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer.");
						}
					}
				}
				break;
			case GlobalSymbols.REINITILIZERESP:
				if(resp.getErrorCode() == GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent: REINITILIZERESP");
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP");
					reinitializeClusterMonitor(resp);
				}
				else
				{
					DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP with error : "+resp.getErrorString() +" Error Code " + resp.getErrorCode() );
					((Applet)app).getAppletContext().showStatus("Error in REINITILIZERESP");
				}
				break;
			}
		} catch(NullPointerException e) {
			DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: "+"nullptr exc. in eventoccurred");
		} finally {
			DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: end");
		}
		}
    }
	
	/**
	 * Sets the tooltip and cursor for the row under the mouse. Outside all rows (-1) it shows the
	 * generic "Alert List" tooltip. Alert rows get the hand cursor, and the title row gets the
	 * default one.
	 */
	void AlertList_mouseMoved(MouseEvent e)
	{
		alertList.requestFocus();
		int index = alertList.locationToIndex(e.getPoint());
		if(index == -1)
		{
			alertList.setToolTipText("Alert List");
			alertList.setCursor(dfltCrsr);
			return;
		}
		AlertListElement lItem = (AlertListElement)listData.elementAt(index);
		if(lItem != null)
		{
			alertList.setToolTipText(lItem.getToolTipText());
			if(index <= 0)
				alertList.setCursor(dfltCrsr);
			else
				alertList.setCursor(hndCrsr);
		}
		alertList.updateUI();
	}

     /**
      * A single click on an alert row takes the same steps as investigateAlert (mark visited,
      * update the header, select and open the tree item) but opens no dialog afterwards. Clicks on
      * the title row or outside the rows are ignored.
      */
     void AlertList_mouseClicked(MouseEvent e) 
    { 
        int index = alertList.locationToIndex(e.getPoint());
		if(index <= 0)
             return;
		if (e.getClickCount() == 1) 
		   {  
				AlertListElement lItem = (AlertListElement)listData.elementAt(index);
				if(lItem != null)
					lItem.setVisited(true);
				Rectangle r = alertList.getCellBounds(index,index);
				if(r!= null)
					alertList.repaint(r);
				updateAlertListHead();
				RedwoodUITreeItem tItem = tree.selectTreeItem(lItem.getClusterName(),
                   lItem.getCmxName(), lItem.getNodeName()); 
				if(tItem != null) {
					tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)tItem).getPath()));
					fireDataViewer(tItem);
				}
		   }

     }

	/**
	 * Fixed interval reported to IntervalTimer for this listener.
	 */
	public int getInterval()
	{
		return 10;
	}
	/**
	 * Holds the alertQueue lock for the whole drain, the same lock eventOccurred takes, so no
	 * response is queued halfway through. Until the tree is built the queue is left for a later
	 * tick.
	 */
	public void timerTriggered(TimerEvent te)
	{
		ClientNetResponse resp = null;
		Enumeration enumeration = null;
		// The size is logged before the lock is taken, so it may differ from what is then drained.
		DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.timerTriggered: queue size = "+alertQueue.size());
		synchronized(alertQueue) 
		{
			if(!bTreeBuilt)
				return;
			enumeration = alertQueue.elements();
			while(enumeration.hasMoreElements())
			{
				resp = (ClientNetResponse)enumeration.nextElement();
				if(resp.getErrorCode()==GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred: got STARTSCOPEMONITORRESP ");
					Object info = resp.getData();
					if(info == null)
					{
						continue;
					}
					CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
					CmxResponse cmxresp = rcmxstatus.getCmxResponse();
					scopeID = cmxresp.getScopeId();
					userName = cmxresp.getUserName();
					if(cvFilter != null)
					{
						DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:"+"calling isQualified: "+cvFilter.isQualified(cmxresp));
						if(!cvFilter.isQualified(cmxresp) && !cvFilter.isQualified(cmxresp))
							continue;
			
					}
					if(!autStart)
					{
						aut.start();
						autStart = true;
					}
					refreshStatus(resp);
					if(nodeFocus != null)
					{
						// As in eventOccurred, this needs cvFilter to be set whenever nodeFocus is
						// set.
						RedwoodUITreeItem tItem = tree.selectTreeItem(cvFilter.getClusterName(), null , nodeFocus);
						if(tItem != null)
						{
							tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)tItem).getPath()));
							fireDataViewer(tItem);
						}
					}

				}
				else {
					DebugOutput.log(deviceDebug,0," RedwoodUIMonitorComponent.eventOccurred:STARTSCOPEMONITORRESP  "+"Error : " +resp.getErrorString() +" Error Code " + resp.getErrorCode() );
					((Applet)app).getAppletContext().showStatus("Error in STARTSCOPEMONITORRESP"+resp.getErrorString());
					// 118: access denied to a second login
					if(resp.getErrorCode()==GlobalSymbols.USERALREADYLOGGEDIN)
					{
						AppletContext ac = ((Applet)app).getAppletContext();
						URL base = ((Applet)app).getCodeBase(); 
						String host = base.getHost();
						int port = base.getPort();
						if(port >= 0)
							host = host + ":" + port;
						String str1 =  new String("http://"+host+"/ui/SecondLogin.html");
						DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: Access denied to second login : put URL : "+str1);
						bSecondLogin = true;
						try
						{
							uiresp.stop();
							URL url=new URL(str1);
							ac.showDocument( url, "workspace");
						}
						catch (MalformedURLException mue)
						{
							DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer.");
						}
					}
				}
			}
			refreshAlertList();
			alertQueue.removeAllElements();
		}
	}
    /**
     * Opens the viewer for a newly selected path. Paths are compared by reference, so a new
     * TreePath object for the same node counts as new. A repeated lead path reopens only cluster
     * items, which have neither a CMX name nor a node name. A cleared selection (null lead path)
     * is ignored.
     */
    class TreeSelectionHandler implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            TreePath tp = e.getNewLeadSelectionPath();
            if(tp == null)
            	return;
            if(tp != currTp)
            {
            	currTp = tp;
            	RedwoodUITreeItem item = (RedwoodUITreeItem)tp.getLastPathComponent();
            	fireDataViewer(item);

			}
			else
			{
            	//treePath is an object that represents the path to a node ie how to get to this node from the root 
				RedwoodUITreeItem item = (RedwoodUITreeItem)tp.getLastPathComponent();
				if(item.getCmxName() == null && item.getnodeName() == null)
				{
					
					{
						fireDataViewer(item);
					}
				}
			}
        }
    }
	/**
	 * Nothing happens on expand. On collapse, if the collapsed item and the current item have the
	 * same node name by == (for example, both null, as for a cluster and one of its cluster-level
	 * CMX items), the collapsed path becomes current. It is then selected and opened if it was not
	 * already selected.
	 */
	class TreeExpansionHandler implements TreeExpansionListener 
	{

		public void treeExpanded(TreeExpansionEvent event) 
		{
		}
		public void treeCollapsed(TreeExpansionEvent e)
       	{
			TreePath tp = e.getPath();
			RedwoodUITreeItem currItem = (RedwoodUITreeItem)currTp.getLastPathComponent();
			RedwoodUITreeItem item = (RedwoodUITreeItem)tp.getLastPathComponent();
			if(item.getnodeName() == currItem.getnodeName())
			{
				currTp = tp;
				if(!tree.isPathSelected(tp))
				{
					tree.setSelectionPath(tp);
					fireDataViewer(item);
				}
			}
       	
		}

	}

}
