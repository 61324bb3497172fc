package compaq.clustermonitor.ui.dataviewer.clusterdata;

import borland.jbcl.control.GroupBox;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.cmx.DateFormater;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeCtrl;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

public class ClusterDataViewer extends JPanel implements RedwoodUIListener {

	static public DebugSubsystem deviceDebug = DebugOutput
			.getDebugSubsystem("CmUIClusterDV"); // Debug functionality

	ClusterDV app = null; // Pointer to Applet.

	UpdateTimer tm = null;

	UINetSupport uiresp = new UINetSupport(this);

	ClientNetResponse usrprof = null;

	ClientNetResponse clusprof = null;

	DefaultListModel listData; // model for nodelist

	String clusterName = new String(""); // saved cluster name

	String clusterAddress = new String(""); // saved cluster address

	String ScopeId = new String(""); // saved Scope ID

	String userName = new String(""); // saved clust user name

	Vector oldStatusList = new Vector(); // vector to hold status table

	int oldClusterStatus = 0;

	XYLayout xYLayout1 = new XYLayout();

	JLabel labelControl14 = new JLabel();

	JLabel clusterLabel = new JLabel();

	// static cluster labels
	JLabel dateLabel = new JLabel();

	JTextField cluster_name = new JTextField();

	JTextField cluster_ip_address = new JTextField();

	JTextField cluster_person = new JTextField();

	JTextField cluster_contact_phone = new JTextField();

	/**
	 * Shown under the "Contact Email :" label.
	 */
	JTextField cluster_contact_email = new JTextField();

	/**
	 * Shown under the "Contact Pager:" label.
	 */
	JTextField cluster_pager = new JTextField();

	JTextField cluster_location = new JTextField();

	JTextField cluster_dial_out = new JTextField();

	JTextField cluster_dial_in = new JTextField();

	JScrollPane applPane;

	JScrollPane commentsPane;

	JTextArea application = new JTextArea("", 1, 1);

	JTextArea clus_comments = new JTextArea("", 1, 1);

	// static labels
	JLabel labelControl1 = new JLabel();

	JLabel labelControl2 = new JLabel();

	JLabel labelControl3 = new JLabel();

	JLabel labelControl4 = new JLabel();

	JLabel labelControl5 = new JLabel();

	JLabel labelControl6 = new JLabel();

	JLabel labelControl7 = new JLabel();

	JLabel labelControl8 = new JLabel();

	JLabel labelControl9 = new JLabel();

	JLabel labelControl11 = new JLabel();

	JLabel labelControl12 = new JLabel();

	JLabel labelControl13 = new JLabel();

	// aggregate labels
	UnderlinedJLabel diskLabel = new UnderlinedJLabel();

	UnderlinedJLabel cPUsLabel = new UnderlinedJLabel();

	JList nodeList = new JList();

	GroupBox groupBox1 = new GroupBox();

	XYLayout xYLayout2 = new XYLayout();

	GroupBox groupBox2 = new GroupBox();

	XYLayout xYLayout3 = new XYLayout();

	JButton helpButton = new JButton();

	Color bkColor = GlobalSymbols.RedwoodBkColor;

	Font font = GlobalSymbols.RedwoodFont;

	/**
	 * Shared by all instances and reused by the enter and exit handlers.
	 */
	final static Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);

	final static Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Constructor
	 * 
	 * @param app -
	 *            pointer back to applet
	 */
	public ClusterDataViewer(WbemApplet app) {
		this.app = (ClusterDV) app;
		// save pointer to app
		try {
			jbInit();
		} // Build the dialog
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function to build the view
	 * 
	 * @throws Exception
	 *             - in case of error building the view
	 */
	public void jbInit() throws Exception {
		int tWidth = 220; // text width
		int tHeight = 18; // text height

		// Sets the look and feel through UIManager for the whole application, not just this panel.
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.setBackground(bkColor); // set base window color/type

		// The panel is laid out by absolute coordinates on a 700x550 area.
		xYLayout1.setWidth(700);
		xYLayout1.setHeight(550);

		this.setLayout(xYLayout1);

		application.setLineWrap(true);
		clus_comments.setLineWrap(true);

		labelControl14.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		labelControl14.setForeground(Color.black);
		labelControl14.setBackground(bkColor);
		labelControl14.setText("Cluster:");

		clusterLabel.setText(" ");
		clusterLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		clusterLabel.setForeground(Color.black);
		clusterLabel.setBackground(bkColor);
		dateLabel.setForeground(Color.black);
		dateLabel.setFont(font);
		dateLabel.setBackground(bkColor);

		// update time
		Date current = new Date();
		// Shows the construction time until a status response replaces it with
		// ClusterCmx.getCurrentTimeDate().
		dateLabel.setText("Last Updated: "
				+ DateFormater.format(current.toString()));

		this.add(labelControl14, new XYConstraints(10, 5, 55, tHeight));
		this.add(clusterLabel, new XYConstraints(70, 5, -1, tHeight));
		this.add(dateLabel, new XYConstraints(10, 22, -1, tHeight));

		// Cluster Information Section
		cluster_name.setForeground(Color.black);
		cluster_name.setFont(font);
		cluster_name.setBackground(bkColor);
		cluster_name.setEditable(false);

		cluster_ip_address.setForeground(Color.black);
		cluster_ip_address.setFont(font);
		cluster_ip_address.setBackground(bkColor);
		cluster_ip_address.setEditable(false);

		cluster_person.setForeground(Color.black);
		cluster_person.setFont(font);
		cluster_person.setBackground(bkColor);
		cluster_person.setEditable(false);

		cluster_contact_phone.setForeground(Color.black);
		cluster_contact_phone.setFont(font);
		cluster_contact_phone.setBackground(bkColor);
		cluster_contact_phone.setEditable(false);

		cluster_contact_email.setForeground(Color.black);
		cluster_contact_email.setFont(font);
		cluster_contact_email.setBackground(bkColor);
		cluster_contact_email.setEditable(false);

		cluster_pager.setForeground(Color.black);
		cluster_pager.setFont(font);
		cluster_pager.setBackground(bkColor);
		cluster_pager.setEditable(false);

		cluster_location.setForeground(Color.black);
		cluster_location.setFont(font);
		cluster_location.setBackground(bkColor);
		cluster_location.setEditable(false);

		cluster_dial_out.setForeground(Color.black);
		cluster_dial_out.setFont(font);
		cluster_dial_out.setBackground(bkColor);
		cluster_dial_out.setEditable(false);

		cluster_dial_in.setForeground(Color.black);
		cluster_dial_in.setFont(font);
		cluster_dial_in.setBackground(bkColor);
		cluster_dial_in.setEditable(false);

		application.setForeground(Color.black);
		application.setFont(font);
		application.setBackground(bkColor);
		application.setEditable(false);

		clus_comments.setForeground(Color.black);
		clus_comments.setFont(font);
		clus_comments.setBackground(bkColor);
		clus_comments.setEditable(false);

		// static lables
		labelControl1.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl1.setFont(font);
		labelControl1.setForeground(Color.black);
		labelControl1.setBackground(bkColor);
		labelControl1.setText("Cluster Name:");

		labelControl2.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl2.setFont(font);
		labelControl2.setForeground(Color.black);
		labelControl2.setBackground(bkColor);
		labelControl2.setText("Cluster IP Address:");

		labelControl3.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl3.setFont(font);
		labelControl3.setForeground(Color.black);
		labelControl3.setBackground(bkColor);
		labelControl3.setText("Contact Person:");

		labelControl4.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl4.setFont(font);
		labelControl4.setForeground(Color.black);
		labelControl4.setBackground(bkColor);
		labelControl4.setText("Contact Phone:");

		labelControl5.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl5.setFont(font);
		labelControl5.setForeground(Color.black);
		labelControl5.setBackground(bkColor);
		labelControl5.setText("Contact Email :");

		labelControl6.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl6.setFont(font);
		labelControl6.setForeground(Color.black);
		labelControl6.setBackground(bkColor);
		labelControl6.setText("Contact Pager:");

		labelControl7.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl7.setFont(font);
		labelControl7.setForeground(Color.black);
		labelControl7.setBackground(bkColor);
		labelControl7.setText("Applications:");

		labelControl8.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl8.setFont(font);
		labelControl8.setForeground(Color.black);
		labelControl8.setBackground(bkColor);
		labelControl8.setText("Comments:");

		labelControl9.setFont(font);
		labelControl9.setForeground(Color.black);
		labelControl9.setBackground(bkColor);
		labelControl9.setText("Information for the listed CMX's across the entire cluster");

		labelControl11.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl11.setFont(font);
		labelControl11.setForeground(Color.black);
		labelControl11.setBackground(bkColor);
		labelControl11.setText("Dial Out Modem:");

		labelControl12.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl12.setFont(font);
		labelControl12.setForeground(Color.black);
		labelControl12.setBackground(bkColor);
		labelControl12.setText("Dial In Modem:");

		labelControl13.setHorizontalAlignment(SwingConstants.RIGHT);
		labelControl13.setFont(font);
		labelControl13.setForeground(Color.black);
		labelControl13.setBackground(bkColor);
		labelControl13.setText("Cluster Location:");

		// aggregate labels
		diskLabel.setForeground(Color.blue);
		diskLabel.setBackground(bkColor);
		diskLabel.setFont(font);
		diskLabel.setText("Disks");
		diskLabel
				.addMouseListener(new ClusterDataViewer_diskLabel_mouseAdapter(
						this));

		cPUsLabel.setForeground(Color.blue);
		cPUsLabel.setBackground(bkColor);
		cPUsLabel.setFont(font);
		cPUsLabel.setText("CPUs");
		cPUsLabel
				.addMouseListener(new ClusterDataViewer_cPUsLabel_mouseAdapter(
						this));

		// Aggregare CMX Information group
		groupBox1.setLayout(xYLayout2);
		groupBox1.setLabel("Aggregate CMX Information");
		// Cluster Information group
		groupBox2.setLayout(xYLayout3);
		groupBox2.setLabel("Cluster Information");

		setImageOnLabels();

		// Child positions below are relative to the group box, not to the panel.
		this.add(groupBox2, new XYConstraints(195, 55, 376, 327));

		groupBox2.add(labelControl1, new XYConstraints(15, 3, 100, tHeight));
		groupBox2.add(labelControl2, new XYConstraints(1, 25, 114, tHeight));
		groupBox2.add(labelControl3, new XYConstraints(15, 48, 100, tHeight));
		groupBox2.add(labelControl4, new XYConstraints(15, 70, 100, tHeight));
		groupBox2.add(labelControl6, new XYConstraints(15, 93, 100, tHeight));
		groupBox2.add(labelControl5, new XYConstraints(15, 115, 100, tHeight));
		groupBox2.add(labelControl12, new XYConstraints(15, 137, 100, tHeight));
		groupBox2.add(labelControl11, new XYConstraints(15, 160, 100, tHeight));
		groupBox2.add(labelControl13, new XYConstraints(15, 182, 100, tHeight));
		groupBox2.add(labelControl7, new XYConstraints(15, 205, 100, tHeight));
		groupBox2.add(labelControl8, new XYConstraints(15, 254, 100, tHeight));

		groupBox2.add(cluster_name, new XYConstraints(119, 3, tWidth, tHeight));
		groupBox2.add(cluster_ip_address, new XYConstraints(119, 25, tWidth,
				tHeight));
		groupBox2.add(cluster_person, new XYConstraints(119, 48, tWidth,
				tHeight));
		groupBox2.add(cluster_contact_phone, new XYConstraints(119, 70, tWidth,
				tHeight));
		groupBox2.add(cluster_pager, new XYConstraints(119, 93, tWidth,
				tHeight));
		groupBox2.add(cluster_contact_email, new XYConstraints(119, 115,
				tWidth, tHeight));
		groupBox2.add(cluster_dial_in, new XYConstraints(119, 137, tWidth,
				tHeight));
		groupBox2.add(cluster_dial_out, new XYConstraints(119, 160, tWidth,
				tHeight));
		groupBox2.add(cluster_location, new XYConstraints(119, 182, tWidth,
				tHeight));
		// scroll pane wrapping

		applPane = new JScrollPane(application);
		commentsPane = new JScrollPane(clus_comments);
		groupBox2.add(applPane, new XYConstraints(119, 205, tWidth, 45));
		groupBox2.add(commentsPane, new XYConstraints(119, 254, 222, 45));

		this.add(groupBox1, new XYConstraints(195, 388, 376, 74));

		groupBox1.add(cPUsLabel, new XYConstraints(97, 26, -1, tHeight));
		groupBox1.add(labelControl9, new XYConstraints(11, 4, -1, tHeight));
		groupBox1.add(diskLabel, new XYConstraints(18, 25, -1, tHeight));

		// Cluster Node List
		this.add(nodeList, new XYConstraints(50, 45, 140, 360));
		// The list model must exist before the timer starts and before any status update, since
		// those paths write to listData.
		PrepareList();

		// help button
		helpButton.setPreferredSize(new java.awt.Dimension(43, 45));
		helpButton.setBorderPainted(false);
		helpButton.setActionCommand("help");
		helpButton.setBackground(bkColor);

		this.add(helpButton, new XYConstraints(500, 5, 45, 45));
		this.validate();
		helpButton.setSize(43, 45);
		helpButton.revalidate();
		// Start the timer task
		tm = new UpdateTimer(this);
		tm.start();
	}

	/**
	 * Installs a new empty model with fixed 25-pixel rows and the node cell renderer.
	 */
	private void PrepareList() {
		listData = new DefaultListModel();
		nodeList.setModel(listData);
		nodeList.setFixedCellHeight(25);
		nodeList.setBackground(bkColor);
		nodeList.setCellRenderer(new NodeListCellRenderer());

		listData.removeAllElements();
	}

	/**
	 * load the status image - read from jar file
	 */
	private void setImageOnLabels() {

		ImageIcon statusIcon = new ImageIcon(this.getClass().getResource(
				"/img/CMX Green.gif"));

	}

	// ************************************************************************************
	// EVENT HANDLING SECTION
	// ************************************************************************************
	/**
	 * called by apllet when started
	 */
	public void start() {
		this.setEvents();
	}

	/**
	 * called on applet stop
	 */
	public void stop() {
		uiresp.stop();
	}

	/**
	 * intialize event handling
	 */
	public void setEvents() {
		// Requests the profile for whatever clusterName holds at this point. setClusterName must
		// therefore be called before start(), or the request goes out with an empty name.
		uiresp.initialize();
		// get profile
		uiresp.getClusterProfile(this.clusterName);
	}

	// *****************************************************************************************
	// GUI SECTION
	// *****************************************************************************************

	/**
	 * update clustername
	 * 
	 * @param name -
	 *            clustername
	 */
	public void setClusterName(String name) {
		// Stored trimmed, because RefreshDataView and updateStatus compare against trimmed names
		// from responses. A null name throws NullPointerException.
		clusterName = name.trim();
	}

	/**
	 * 
	 * @return clustername
	 */
	public String getClusterName() {
		return clusterName;
	}

	/**
	 * update the cluster address
	 * 
	 * @param ipAdd -
	 *            cluster address
	 */
	public void setClusterAddress(String ipAdd) {
		// The trimmed value is kept for comparisons, but the field shows the value exactly as
		// passed.
		clusterAddress = ipAdd.trim();
		cluster_ip_address.setText(ipAdd); // fill this here - it will not
		// change
	}

	/**
	 * 
	 * @return cluster address
	 */
	public String getClusterAddress() {
		return clusterAddress;
	}

	/**
	 * update the scopeid
	 * 
	 * @param scopeId -
	 *            scope id
	 */
	public void setScopeId(String scopeId) {
		// Trimmed like the name and address. A null value throws NullPointerException.
		ScopeId = scopeId.trim();
	}

	/**
	 * 
	 * @return the scope id
	 */
	public String getScopeId() {
		return ScopeId;
	}

	// ***************************************************************************
	// here the data has come to be drawn
	// ***************************************************************************

	/**
	 * refresh view with data just received
	 * 
	 * @param cresp -
	 *            response object
	 */
	private synchronized void RefreshDataView(ClientNetResponse cresp) {
		DebugOutput.log(deviceDebug, 10,
				"ClusterDataviewer.RefreshDataView:  Refresh DataView() enetered ");

		Object info = cresp.getData(); // get the data

		if (info == null)
			return;

		ClusterProfile profile = (ClusterProfile) info; // cast the data
		// get current name and address
		String clusName = profile.getName().trim();
		String ipAdd = profile.getIPAddress().trim();
		// screen it
		if (clusName.equalsIgnoreCase(clusterName)
				&& ipAdd.equalsIgnoreCase(clusterAddress)) {
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.RefreshDataView:  cluster name   :"
							+ clusName + " Address : " + ipAdd);

			// fill the cluster information in the screen
			cluster_name.setText(clusName);
			cluster_ip_address.setText(ipAdd);
			cluster_person.setText(profile.getContact());
			cluster_contact_phone.setText(profile.getClosestPhoneNumber());
			cluster_contact_email.setText(profile.getEMAILAddress());
			cluster_pager.setText(profile.getPagerNumber());
			cluster_location.setText(profile.getLocation());
			cluster_dial_in.setText(profile.getDialInModem());
			cluster_dial_out.setText(profile.getDialOutModem());

			application.setText(profile.getApplications());
			clus_comments.setText(profile.getComments());

		}

		// get the status and fill out all nodes
		updateStatusFromTree();

	}

	// ************************************************************************
	// PROCESS CMX OLL APIS HERE
	// ************************************************************************
	private synchronized void updateStatusFromTree() {
		// Works only once the applet's holder is set. Entry 0 of its status list is the cluster
		// and the rest are nodes. An empty list makes elementAt(0) throw
		// ArrayIndexOutOfBoundsException.
		if (app.sdh == null)
			return;
		Vector statusList = null;
		statusList = app.sdh.getStatusList();
		int total = statusList.size();

		// the first entry holds the cluster status
		RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList
				.elementAt(0);
		int newStatus = treeItem.getStatus();
		updateClusterLabel(newStatus); // update cluster status

		// start a new LIST build all over again
		listData.removeAllElements();
		for (int i = 1; i < total; i++) {
			treeItem = (RedwoodUITreeItem) statusList.elementAt(i);
			NodeListElement elt = new NodeListElement(treeItem);
			listData.addElement(elt);

			// updateUI is called on every pass through the loop, not once after it.
			if (nodeList != null)
				nodeList.updateUI();
		} // for() loop

	} // updateStatusFromTree()

	// ************************************************************************
	// PROCESS CMX OLL APIS HERE
	// ************************************************************************

	public synchronized void updateStatus() {
		// By this time, the cluster status array has all the nodes

		RedwoodUITreeCtrl t = app.sdh.getTree();
		RedwoodUITreeItem item = t.findTreeItem(app.clusterName, null, null);

		int newStatus = item.getStatus();
		// oldClusterStatus starts at 0, so the first call always sets the label. After that, the
		// label is redrawn only when the status changes.
		if (oldClusterStatus == 0 || newStatus != oldClusterStatus)
			updateClusterLabel(newStatus); // update cluster status
		Vector statusList = t.getNodeList(item);

		// if tree has changed do something about it
		if (oldStatusList.size() == 0
				|| isStatusChanged(statusList, oldStatusList)) {
			oldStatusList.removeAllElements();
			listData.removeAllElements();

			for (int i = 0; i < statusList.size(); i++) {
				RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList
						.elementAt(i);
				NodeListElement elt = new NodeListElement(treeItem);
				// Keeps the clone() result in oldStatusList, not the element placed in the list
				// model. Later setStatus calls on displayed rows therefore do not touch the
				// snapshot used for comparison.
				oldStatusList.addElement((NodeListElement) elt.clone());
				listData.addElement(elt);
			}

			// Repaint if the tree has really changed
			if (nodeList != null) {
				((JComponent) nodeList).revalidate();
				nodeList.updateUI();
			}
		}
		oldClusterStatus = newStatus;

	}

	/**
	 * Compares position by position. A different count, or the same nodes in another order, counts
	 * as a change. The loop does not stop at the first mismatch, so every differing row gets its
	 * own log line.
	 */
	private boolean isStatusChanged(Vector statusList, Vector oldStatusList) {
		if (oldStatusList.size() == 0)
			return true;

		boolean different = false;
		if (statusList.size() != oldStatusList.size()) {
			different = true;
			return different;
		}

		for (int i = 0; i < statusList.size(); i++) {
			RedwoodUITreeItem listItem = (RedwoodUITreeItem) statusList
					.elementAt(i);
			NodeListElement tempListItem = (NodeListElement) oldStatusList
					.elementAt(i);
			if (!tempListItem.isEqualWithTreeItem(listItem)) {
				DebugOutput
						.log(
								deviceDebug,
								10,
								"ClusterDataviewer.RefreshDataView: There was a change of status = "
										+ listItem.getStatus() + " "
										+ tempListItem.getStatus());
				different = true;
			}
		}
		DebugOutput.log(deviceDebug, 10,
				"ClusterDataviewer.RefreshDataView:  Change in Status = "
						+ different);

		return different;
	}

	/**
	 * update the status of the different cmx's hardware --- Note : first make
	 * sure that the cmx response is for the cluster content that is managed
	 * right here -- it is vital to make sure about the fact that the cmx
	 * response has the right cluster name and possibly the right node name
	 * 
	 * @param resp -
	 *            the response object
	 */
	private synchronized void updateStatus(ClientNetResponse resp) {
		try {
			// get the object from client net response - it is the cmxstatus
			// returned
			// by the CMX - update the right cmx, persumably in the right node
			// get the data from response block
			Object info = resp.getData();

			if (info == null) {
				return; // no data then ignore

			}

			// cast the object and extract vital info out of it
			// These are the cmx responses
			CmxToUIStatus rcmxstatus = (CmxToUIStatus) info;
			if (rcmxstatus == null) {
				return; // invalid statuses, dont have to worry about
				// anything
			}

			CmxResponse cmxresp = rcmxstatus.getCmxResponse(); // the
			// associated
			// CMX response
			if (cmxresp == null) {
				return;
			}

			String clusName = null;
			String cmxName = null;
			String nodeName = null;

			// Each name is trimmed only when present. A missing CMX or node name stays null and
			// decides which branch below runs.
			if (cmxresp.getClusterName() != null)
				clusName = cmxresp.getClusterName().trim();

			if (cmxresp.getCmxName() != null)
				cmxName = cmxresp.getCmxName().trim();
			if (cmxresp.getNodeName() != null)
				nodeName = cmxresp.getNodeName().trim();

			int status = cmxresp.getStatus(); // this has cmx status
			int clusstatus = rcmxstatus.getClusterStatus();
			int nodestatus = rcmxstatus.getNodeStatus();
			DebugOutput.log(deviceDebug, 10,
					"ClusterDataviewer.updateStatus: got :" + clusName
							+ " node:" + nodeName + " cmx:" + cmxName
							+ " status:" + status);

			if (clusName == null)
				return; // cluster name should be here
			if (!clusName.equalsIgnoreCase(this.clusterName))
				return;

			// now see if we must update just cluster status

			if (clusstatus > 0) {
				dateLabel.setText("Last Updated: "
						+ ClusterCmx.getCurrentTimeDate());
				DebugOutput.log(deviceDebug, 50,
						"ClusterDataviewer.updateStatus: update cluster label "
								+ clusstatus);
				updateClusterLabel(clusstatus); // update cluster status
			}
			// update the entire node's oll statuses

			if (nodestatus > 0) {
				dateLabel.setText("Last Updated: "
						+ ClusterCmx.getCurrentTimeDate());

				// Every row whose name matches nodeName (ignoring case) is updated, with no break.
				// Rows with a null name are skipped. A null nodeName from the response matches no
				// row, because equalsIgnoreCase(null) is false.
				for (int index = 0; index < listData.size(); index++) {
					NodeListElement temp1 = (NodeListElement) listData
							.elementAt(index);
					if (temp1.getNodeName() == null)
						continue;
					if (temp1.getNodeName().equalsIgnoreCase(nodeName)) {
						int st = temp1.getStatus();
						if (nodestatus != st) {
							// update this elt at that index
							((NodeListElement) listData.elementAt(index))
									.setStatus(nodestatus);
							// re-render just this node

							Rectangle r = nodeList.getCellBounds(index, index);
							if (r != null) {
								((JComponent) nodeList).revalidate();
								((JComponent) nodeList).repaint(r);
							}
							// update the list
							if (nodeList != null)
								nodeList.updateUI();

							DebugOutput
									.log(deviceDebug, 50,
											"ClusterDataviewer.updateStatus:  Found  list member and UPDATED");
						}
					}
				}

			}

			// see if the response is for CMX items
			if ((cmxName != null) || (nodeName != null)) {
				dateLabel.setText("Last Updated: "
						+ ClusterCmx.getCurrentTimeDate());

				// get node status and the cmx name

				NodeListElement elt = new NodeListElement(cmxresp);

				for (int index = 0; index < listData.size(); index++) {
					NodeListElement temp = (NodeListElement) listData
							.elementAt(index);
					System.out.println("current element:" + elt
							+ "current temp:" + temp);
					if (temp.equals(elt)) {
						int st = temp.getStatus();
						System.out.println("st = " + st + "status = " + status);
						if (st != status) {
							// update this elt at that index
							((NodeListElement) listData.elementAt(index))
									.setStatus(status);
							// re-render just this node

							// data already set at the index
							Rectangle r = nodeList.getCellBounds(index, index);
							if (r != null) {
								((JComponent) nodeList).revalidate();
								((JComponent) nodeList).repaint(r);
							}
							// update the list
							if (nodeList != null)
								nodeList.updateUI();

							DebugOutput
									.log(deviceDebug, 50,
											"ClusterDataviewer.updateStatus:  Found  list member and UPDATED");
						}
						// Stops at the first equal row. Any later rows equal to it keep their old
						// status.
						break;
					}
				}

			} else {
				System.out.println("node status:" + nodestatus);
			}

			// Marks the list for relayout after any of the branches above.
			nodeList.invalidate();

		} // try
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * update cluster label with name and change in status
	 * 
	 * @param status -
	 *            the new status
	 */
	private synchronized void updateClusterLabel(int status) {
		clusterLabel.setText(this.clusterName);
		switch (status) {
		case GlobalSymbols.STATUSNORMAL:
			// all is good , update a green ball
			ImageIcon GreenIcon = new ImageIcon(this.getClass().getResource(
					"/img/c1/green_check_small.gif"));
			clusterLabel.setIcon(GreenIcon);
			break;

		case GlobalSymbols.STATUSMINOR:
			ImageIcon YellowIcon = new ImageIcon(this.getClass().getResource(
					"/img/c1/yellow_yield_small.gif"));
			clusterLabel.setIcon(YellowIcon);
			break;

		case GlobalSymbols.STATUSMAJOR:
			ImageIcon OrangeIcon = new ImageIcon(this.getClass().getResource(
					"/img/c1/orange_x_small.gif"));
			clusterLabel.setIcon(OrangeIcon);
			break;

		case GlobalSymbols.STATUSCRITICAL:
			ImageIcon RedIcon = new ImageIcon(this.getClass().getResource(
					"/img/c1/red_x_small.gif"));
			clusterLabel.setIcon(RedIcon);
			break;

		default: // none - set blue ball
			ImageIcon BlueIcon = new ImageIcon(this.getClass().getResource(
					"/img/c1/blue_ball_small.gif"));
			clusterLabel.setIcon(BlueIcon);
			break;
		}
		clusterLabel.invalidate();
	} // updateClusterLabel()

	/**
	 * event occurred - handle this here
	 */
	public void eventOccurred(ClientNetResponse resp) {

		if (resp == null)
			return;
		// get type of event that occurred
		switch (resp.getResponseType()) {
		case GlobalSymbols.UIINITIALIZERESP: // after init - do nothing
			DebugOutput.log(deviceDebug, 10,
					"ClusterDataviewer.eventOccurred:   : UIINITIALIZERESP");
			break;

		case GlobalSymbols.GETCLUSTERPROFILERESP: // later on get profile
			DebugOutput
					.log(deviceDebug, 10,
							"ClusterDataviewer.eventOccurred:  GETCLUSTERPROFILERESP ");
			// Only error code 100 refreshes the view. Any other code leaves the fields unchanged
			// and shows "Error:" in the applet status bar.
			if (resp.getErrorCode() == GlobalSymbols.NOERROR)
				RefreshDataView(resp);
			else {
				DebugOutput
						.log(deviceDebug, 4,
								"ClusterDataviewer.eventOccurred:  error in GETCLUSTERPROFILERESP ");
				((Applet) this.app).getAppletContext().showStatus("Error:");
			}

			break;

		default: // this event has no meaning to this dialog
			break;

		}
	}

	// ******************* launch aggregate data viewers
	// ***********************************
	/**
	 * mouse clicked function - show aggregate disk
	 * 
	 * @param e -
	 *            mouse event object
	 */
	void diskLabel_mouseClicked(MouseEvent e) {
		// make sure about user and scope
		DebugOutput
				.log(deviceDebug, 50,
						"ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr!");

		// Each check below returns quietly, with only a log line, when a value needed for the
		// query is missing.
		if (app.sdh == null) {
			DebugOutput
					.log(deviceDebug, 50,
							"ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr :  Static data holder is null!");

			return;
		}

		// get and validate scope id
		String scopeID = app.sdh.getScopeID();
		if (scopeID == null) {
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.diskLabel_mouseClicked:   Scope ID is null");
			return;
		}
		scopeID = scopeID.trim();
		// get and validate user name
		String userName = app.sdh.getUserName();
		if (userName == null) {
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.diskLabel_mouseClicked:   username is null");
			return;
		}
		userName = userName.trim();

		// get and validate host name
		URL base = ((Applet) this.app).getCodeBase();
		if (base == null) { // base url for this applet goes
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.diskLabel_mouseClicked:  base URL is null");

			return;
		}

		String host = base.getHost();
		if (host == null) {
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.diskLabel_mouseClicked:  host is null");
			return;
		}

		host = host.trim(); // this is the host name where this app is and
		// where this should go
		int port = base.getPort();
		if (port >= 0) { // if port specified
			host = host.concat(":");
			host = host.concat(String.valueOf(port));
		}
		DebugOutput.log(deviceDebug, 50,
				"ClusterDataviewer.diskLabel_mouseClicked:  host = " + host);

		// prepare node names and node addresses

		// getyour status data and check node and cmx info

		int i;
		String nodeNamesString = new String();
		String nodeAddsString = new String();

		Vector statusList = null;
		statusList = app.sdh.getStatusList();
		int total = statusList.size();

		// entry 0 is the cluster itself
		for (i = 1; i < total; i++) {
			RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList
					.elementAt(i);

			if (treeItem == null || treeItem.getnodeName() == null)
				continue;
			// The name is trimmed before the length check, so a name of only spaces is skipped.
			String nodeName = treeItem.getnodeName().trim();

			nodeName.trim();
			if (nodeName.length() <= 0)
				continue;

			if (treeItem.getNodeAddress() == null)
				continue;

			nodeNamesString += nodeName.concat(";");
			nodeAddsString += treeItem.getNodeAddress().concat(";");

		} // for() loop

		// Remove that last ';' from the strings
		int l1 = nodeNamesString.length();
		int l2 = nodeAddsString.length();
		if (l1 > 1) {
			nodeNamesString = nodeNamesString.substring(0, l1 - 1);
			nodeAddsString = nodeAddsString.substring(0, l2 - 1);
		}

		DebugOutput.log(deviceDebug, 50,
				"ClusterDataviewer.diskLabel_mouseClicked:   nodesName =  "
						+ nodeNamesString + " NodesAddressString = "
						+ nodeAddsString);

		// The query is a run of par/value pairs in a fixed order: URLsend, URLreceive, host,
		// scopeId, userName, clusterName, clusterAddress, nodeNames, nodeAddresses. Each value is
		// appended as it stands, with nothing escaped.
		String strMinusBase = ("?&par=URLsend");
		strMinusBase = strMinusBase.concat("&value=PostSerializedData&par=URLreceive&value=GetSerializedData&par=host&value="); // host

		strMinusBase = strMinusBase.concat(host); // host
		strMinusBase = strMinusBase.concat("&par=scopeId&value=");// scopeid

		strMinusBase = strMinusBase.concat(scopeID); // scopeid
		strMinusBase = strMinusBase.concat("&par=userName&value="); // name

		strMinusBase = strMinusBase.concat(userName); // name
		strMinusBase = strMinusBase.concat("&par=clusterName&value="); // clustername

		strMinusBase = strMinusBase.concat(this.clusterName); // clustername
		strMinusBase = strMinusBase.concat("&par=clusterAddress&value="); // clust address

		strMinusBase = strMinusBase.concat(clusterAddress); // clust address
		strMinusBase = strMinusBase.concat("&par=nodeNames&value="); // node names

		strMinusBase = strMinusBase.concat(nodeNamesString); // node names
		strMinusBase = strMinusBase.concat("&par=nodeAddresses&value="); // node addresses

		strMinusBase = strMinusBase.concat(nodeAddsString); // node addresses

		// aggregare disks
		String htmlStr = "ui/AggrDiskCmxDataViewer";
		htmlStr = htmlStr.concat(strMinusBase);

		DebugOutput
				.log(
						deviceDebug,
						10,
						"ClusterDataviewer.diskLabel_mouseClicked:  htmlStr =  "
								+ htmlStr);
		// Both aggregate viewers open in the same "dataviewer" target, so a CPU view replaces a
		// disk view and the reverse.
		WbemApplet.openUrl(htmlStr, "dataviewer"); // open dataviewer
		return;

	}

	/**
	 * mouse clicked function to show aggregate CPU dialog
	 * 
	 * @param e -
	 *            the mouse event
	 */
	void cPUsLabel_mouseClicked(MouseEvent e) {
		DebugOutput
				.log(deviceDebug, 50,
						"ClusterDataviewer.cPUsLabel_mouseClicked:  Launching Aggregate CPU Dataviewewr!");
		// Returns without logging when the holder is missing. The checks that follow log before
		// returning.
		if (app.sdh == null) {
			return;
		}

		// get and validate scope id
		String scopeID = app.sdh.getScopeID();
		if (scopeID == null) {
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.cPUsLabel_mouseClicked:   Scope ID is null");
			return;
		}
		scopeID = scopeID.trim();
		// get and validate user name
		String userName = app.sdh.getUserName();
		if (userName == null) {
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.cPUsLabel_mouseClicked:   username is null");
			return;
		}
		userName = userName.trim();

		// get and validate host name
		URL base = ((Applet) this.app).getCodeBase();
		if (base == null) { // base url for this applet goes

			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.cPUsLabel_mouseClicked:  base URL is null");

			return;
		}

		String host = base.getHost();
		if (host == null) {
			DebugOutput.log(deviceDebug, 50,
					"ClusterDataviewer.cPUsLabel_mouseClicked:  host is null");

			return;
		}

		host = host.trim(); // this is the host name where this app is and
		// where this should go
		int port = base.getPort();
		if (port >= 0) { // if port specified
			host = host.concat(":");
			host = host.concat(String.valueOf(port));
		}

		// prepare node names and node addresses

		// getyour status data and check node and cmx info

		int i;
		String nodeNamesString = new String();
		String nodeAddsString = new String();

		Vector statusList = null;
		statusList = app.sdh.getStatusList();
		int total = statusList.size();

		// entry 0 is the cluster itself
		for (i = 1; i < total; i++) {
			RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList
					.elementAt(i);

			if (treeItem == null || treeItem.getnodeName() == null)
				continue;
			String nodeName = treeItem.getnodeName().trim();
			nodeName.trim();
			if (nodeName.length() <= 0)
				continue;

			if (treeItem.getNodeAddress() == null)
				continue;

			nodeNamesString += nodeName.concat(";");
			nodeAddsString += treeItem.getNodeAddress().concat(";");

		} // for() loop

		// Remove that last ';' from the strings
		int l1 = nodeNamesString.length();
		int l2 = nodeAddsString.length();
		if (l1 > 1) {
			nodeNamesString = nodeNamesString.substring(0, l1 - 1);
			nodeAddsString = nodeAddsString.substring(0, l2 - 1);
		}

		// Builds the same parameter string, in the same order, as diskLabel_mouseClicked. Only the
		// target page differs.
		String strMinusBase = ("?&par=URLsend");
		strMinusBase = strMinusBase.concat("&value=PostSerializedData&par=URLreceive&value=GetSerializedData&par=host&value="); // host
		strMinusBase = strMinusBase.concat(host); // host
		strMinusBase = strMinusBase.concat("&par=scopeId&value=");// scopeid

		strMinusBase = strMinusBase.concat(scopeID); // scopeid
		strMinusBase = strMinusBase.concat("&par=userName&value="); // name

		strMinusBase = strMinusBase.concat(userName); // name
		strMinusBase = strMinusBase.concat("&par=clusterName&value="); // clustername

		strMinusBase = strMinusBase.concat(this.clusterName); // clustername
		strMinusBase = strMinusBase.concat("&par=clusterAddress&value="); // clust address

		strMinusBase = strMinusBase.concat(clusterAddress); // clust address
		strMinusBase = strMinusBase.concat("&par=nodeNames&value="); // node names

		strMinusBase = strMinusBase.concat(nodeNamesString); // node names
		strMinusBase = strMinusBase.concat("&par=nodeAddresses&value="); // node addresses

		strMinusBase = strMinusBase.concat(nodeAddsString); // node addresses

		String htmlStr = "ui/AggrCpuCmxDataViewer";
		htmlStr = htmlStr.concat(strMinusBase);

		DebugOutput.log(deviceDebug, 10,
				"ClusterDataviewer.cPUsLabel_mouseClicked:  htmlStr =  "
						+ htmlStr);
		WbemApplet.openUrl(htmlStr, "dataviewer"); // open dataviewer
		return;

	}

	/**
	 * mouse enters - set different cursor
	 * 
	 * @param e
	 * 
	 */
	void cPUsLabel_mouseEntered(MouseEvent e) {
		this.setCursor(hndCrsr);
	}

	/**
	 * mouse exits - set back default cursor
	 * 
	 * @param e
	 * 
	 */
	void cPUsLabel_mouseExited(MouseEvent e) {
		this.setCursor(dfltCrsr);
	}

	/**
	 * mouse enters - set different cursor
	 * 
	 * @param e
	 * 
	 */
	void diskLabel_mouseEntered(MouseEvent e) {
		this.setCursor(hndCrsr);
	}

	/**
	 * mouse exits - set back default cursor
	 * 
	 * @param e
	 * 
	 */
	void diskLabel_mouseExited(MouseEvent e) {
		this.setCursor(dfltCrsr);
	}

}
