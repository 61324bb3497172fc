/*
 * Shows one cluster node's profile and the status of its CMX items in a Swing panel. The
 * constructor makes a UINetSupport that reports back to this panel through eventOccurred, then
 * builds a fixed pixel layout of read-only fields and a status list. The caller must set the
 * cluster and node names before start(), because setEvents sends those names in the profile
 * request. A GETNODEPROFILERESP fills the fields and rebuilds the list from the applet's status
 * list. A STARTSCOPEMONITORRESP updates the node icon and one list entry in place; responses for
 * any other cluster or node are ignored.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import borland.jbcl.control.GroupBox;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Implements RedwoodUIListener so that the UINetSupport made in the constructor can deliver
 * responses to eventOccurred.
 */
public class NodeDataViewer extends JPanel implements RedwoodUIListener {

    /*
	 * Global Variables and constants defined for the viewer 
	 */

	
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeDV");
    /**
     * Holds the constructor's applet cast to NodeDV; it supplies the browser status bar for errors
     * and the status list read by updateStatusFromTree.
     */
    NodeDV app;
    /**
     * Made with this panel as its listener, so replies to getNodeProfile arrive in eventOccurred;
     * stop() ends its activity.
     */
    UINetSupport uiresp;
    ClientNetResponse nodeprof;

    /**
     * Model behind cMXList, created in PrepareList; updateStatusFromTree clears and refills it,
     * and updateStatus changes the status of entries already in it.
     */
    DefaultListModel listData;
    
    /**
     * clusterName and nodeName are the keys every incoming response is matched against,
     * case-insensitively; the setters trim them.
     */
    String clusterName ="";
    String clusterAddress ="";
    String nodeName = "";
    /**
     * nodeAddress is what the IP field shows; the profile's own IP address is only logged.
     */
    String nodeAddress="";
    String ScopeId = "";
    
    /**
     * Lays the panel out at absolute pixel positions on a 700 by 500 area.
     */
    XYLayout xYLayout1 = new XYLayout();
    JLabel label_node_name = new JLabel();
    JLabel label_node_ip = new JLabel();
    JLabel label_customer_ass_tag = new JLabel();
    JLabel label_contact_person = new JLabel();
    JLabel label_contact_phone = new JLabel();
    JLabel label_contact_email = new JLabel();
    JLabel label_contact_pager = new JLabel();
    JLabel label_dail_out_modem = new JLabel();
    JLabel label_dial_in_modem = new JLabel();
    JLabel label_node_location = new JLabel();
    JLabel labelapplication = new JLabel();
    JLabel labelcomments = new JLabel();

    JTextField node_name = new JTextField(25);
    JTextField node_ip = new JTextField(25);
    JTextField contact_person = new JTextField(25);
    JTextField customerTag = new JTextField(25);
    JTextField contact_phone = new JTextField(25);
    JTextField contact_email = new JTextField(25);
    JTextField contact_pager = new JTextField(25);
    JTextField dial_out = new JTextField(25);
    JTextField dial_in = new JTextField(25);
    JTextField node_location = new JTextField(25);
    JScrollPane applPane;
    JScrollPane commentsPane;
    /**
     * The 1 by 1 row and column counts do not set the visible size; the XYConstraints given to
     * each text area's scroll pane do.
     */
    JTextArea application = new JTextArea("",1,1);
    JTextArea comments = new JTextArea("",1,1);

    JLabel labelControl1 = new JLabel();
    JLabel nodeLabel = new JLabel();
    /**
     * Rows hold CMXListElement objects drawn by CMXListCellRenderer; the first status list item
     * goes to the node label, not into this list.
     */
    JList cMXList = new JList();
    JLabel dateLabel = new JLabel();

    GroupBox groupBox2 = new GroupBox();
    XYLayout xYLayout2 = new XYLayout();

    JButton helpButton = new JButton();
    Color bkColor = GlobalSymbols.RedwoodBkColor;
	Font font = GlobalSymbols.RedwoodFont;
	
    /**
     * The cast throws ClassCastException unless the applet is a NodeDV. uiresp is made before
     * jbInit, and an exception from jbInit is only printed, so the panel can end up partly built.
     */
    public NodeDataViewer(WbemApplet app) {
        this.app = (NodeDV)app;
		uiresp = new UINetSupport(this);
        try{
            jbInit();
        }	
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception {
		
        try {
            // Changes the look and feel for the whole process; if it fails, the trace is printed
            // and the build goes on with the current look and feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(Exception e) {
            e.printStackTrace();
        }

		setBackground(bkColor);
        xYLayout1.setHeight(500);
        xYLayout1.setWidth(700);
        setLayout(xYLayout1);
		 application.setLineWrap(true);
		 comments.setLineWrap(true);
	       
		 labelControl1.setFont( new java.awt.Font("Dialog", 1, 12));
        labelControl1.setBackground(bkColor);
        labelControl1.setForeground(Color.black);
        labelControl1.setText("Node:");
        
		 nodeLabel.setFont( new java.awt.Font("Dialog", 1, 12));
        nodeLabel.setForeground(Color.black);
        nodeLabel.setBackground(bkColor);
        nodeLabel.setText(" ");
		
		
		dateLabel.setFont(font);
		dateLabel.setBackground(bkColor);
		dateLabel.setForeground(Color.black);
		// Shows when the panel was built until updateStatus replaces the text with the time of a
		// matching status response.
		java.util.Date current = new java.util.Date();	
		dateLabel.setText("Last Updated: " +
								  String.valueOf(DateFormater.format(current.toString())));
		
		
        this.add(labelControl1, new XYConstraints(10, 5, 45, 18));
        this.add(nodeLabel, new XYConstraints(60, 5, 250, 18));
		// A width of -1 lets XYLayout use the label's preferred width, so the date text is not cut
		// off.
		this.add(dateLabel , new XYConstraints(10,22,-1,18));
		
		
        label_node_name.setHorizontalAlignment(SwingConstants.RIGHT);
        label_node_name.setFont(font);
        label_node_name.setBackground(bkColor);
        label_node_name.setForeground(Color.black);
        label_node_name.setText("Node Name:");
        label_node_ip.setHorizontalAlignment(SwingConstants.RIGHT);
		
		label_node_ip.setBackground(bkColor);
        label_node_ip.setFont(font);
        label_node_ip.setForeground(Color.black);
        label_node_ip.setText("Node IP Address:");
        label_customer_ass_tag.setHorizontalAlignment(SwingConstants.RIGHT);
        label_customer_ass_tag.setFont(font);
        label_customer_ass_tag.setBackground(bkColor);
        label_customer_ass_tag.setForeground(Color.black);
        label_customer_ass_tag.setText("Customer Asset Tag:");
        label_contact_person.setHorizontalAlignment(SwingConstants.RIGHT);
        label_contact_person.setFont(font);
        label_contact_person.setForeground(Color.black);
        label_contact_person.setText("Contact Person:");
		
		label_customer_ass_tag.setBackground(bkColor);
        label_contact_phone.setHorizontalAlignment(SwingConstants.RIGHT);
        label_contact_phone.setFont(font);
        label_contact_phone.setForeground(Color.black);
        label_contact_phone.setText("Contact Phone:");
		label_contact_phone.setBackground(bkColor);
        label_contact_email.setHorizontalAlignment(SwingConstants.RIGHT);
        label_contact_email.setFont(font);
        label_contact_email.setForeground(Color.black);
        label_contact_email.setText("Contact Email :");
		label_contact_email.setBackground(bkColor);
        label_contact_pager.setHorizontalAlignment(SwingConstants.RIGHT);
        label_contact_pager.setFont(font);
        label_contact_pager.setForeground(Color.black);
        label_contact_pager.setText("Contact Pager:");
		label_contact_pager.setBackground(bkColor);
        label_dail_out_modem.setHorizontalAlignment(SwingConstants.RIGHT);
        label_dail_out_modem.setFont(font);
        label_dail_out_modem.setForeground(Color.black);
        label_dail_out_modem.setText("Dial Out Modem:");
		label_dail_out_modem.setBackground(bkColor);
        label_dial_in_modem.setHorizontalAlignment(SwingConstants.RIGHT);
        label_dial_in_modem.setFont(font);
        label_dial_in_modem.setForeground(Color.black);
        label_dial_in_modem.setText("Dial In Modem:");
		label_dial_in_modem.setBackground(bkColor);
        label_node_location.setHorizontalAlignment(SwingConstants.RIGHT);
        label_node_location.setFont(font);
        label_node_location.setForeground(Color.black);
        label_node_location.setText("Node Location:");
		label_node_location.setBackground(bkColor);
        labelapplication.setHorizontalAlignment(SwingConstants.RIGHT);
        labelapplication.setFont(font);
        labelapplication.setForeground(Color.black);
        labelapplication.setText("Applications:");
		labelapplication.setBackground(bkColor);
        labelcomments.setHorizontalAlignment(SwingConstants.RIGHT);
        labelcomments.setFont(font);
        labelcomments.setForeground(Color.black);
        labelcomments.setText("Comments:");
		labelcomments.setBackground(bkColor);
		
        node_name.setForeground(Color.black);
        node_name.setBackground(bkColor);
        node_name.setFont(font);
        // Every field is read-only; only RefreshDataView and setNodeAddress put text into them.
        node_name.setEditable(false);
        node_ip.setForeground(Color.black);
		node_ip.setBackground(bkColor);
        node_ip.setFont(font);
        node_ip.setEditable(false);
        contact_person.setForeground(Color.black);
		contact_person.setBackground(bkColor);
        contact_person.setFont(font);
        contact_person.setEditable(false);
        customerTag.setForeground(Color.black);
		customerTag.setBackground(bkColor);
        customerTag.setFont(font);
        customerTag.setEditable(false);
        contact_phone.setForeground(Color.black);
		contact_phone.setBackground(bkColor);
        contact_phone.setFont(font);
        contact_phone.setEditable(false);
        contact_email.setForeground(Color.black);
		contact_email.setBackground(bkColor);
        contact_email.setFont(font);
        contact_email.setEditable(false);
		
        contact_pager.setForeground(Color.black);
		contact_pager.setBackground(bkColor);
        contact_pager.setFont(font);
        contact_pager.setEditable(false);
        dial_out.setForeground(Color.black);
		dial_out.setBackground(bkColor);
        dial_out.setFont(font);
        dial_out.setEditable(false);
        dial_in.setForeground(Color.black);
		dial_in.setBackground(bkColor);
        dial_in.setFont(font);
        dial_in.setEditable(false);
        node_location.setForeground(Color.black);
		node_location.setBackground(bkColor);
        node_location.setFont(font);
        node_location.setEditable(false);
        application.setForeground(Color.black);
		application.setBackground(bkColor);
        application.setFont(font);
        application.setEditable(false);
        comments.setForeground(Color.black);
		comments.setBackground(bkColor);
        comments.setFont(font);
        comments.setEditable(false);
		
        groupBox2.setLayout(xYLayout2);
        groupBox2.setLabel("Node Information");
		
		// Must run before anything reads listData, because it creates the model that
		// updateStatusFromTree and updateStatus use.
		PrepareList();
        this.add(cMXList, new XYConstraints(53, 46, 124, 350));
        // A height of -1 lets the group box take its preferred height, which holds the rows ending
        // with the comments area at y 304 plus 45.
        this.add(groupBox2, new XYConstraints(197, 55, 370, -1)); 
        
		// Rows are spaced about 25 pixels apart; the right-aligned labels end at x 115 so the text
		// fields line up at x 120.
		int tHeight = 18;
		int tWidth = 220;
        groupBox2.add(label_node_name, new XYConstraints(33, 4, 82, tHeight));
        groupBox2.add(node_name, new XYConstraints(120,   4,  tWidth, tHeight));
		
        groupBox2.add(label_node_ip, new XYConstraints(10, 29, 105, tHeight));
        groupBox2.add(node_ip, new XYConstraints(120, 29,  tWidth, tHeight));
		
        groupBox2.add(label_customer_ass_tag, new XYConstraints(5,  53, 110, tHeight));
        groupBox2.add(customerTag, new XYConstraints(120,   54,  tWidth, tHeight));
		
        groupBox2.add(label_contact_person, new XYConstraints(15, 78, 100, tHeight));
        groupBox2.add(contact_person, new XYConstraints(120, 78, tWidth, tHeight));
		
        groupBox2.add(label_contact_phone, new XYConstraints(20, 103, 95, tHeight));
        groupBox2.add(contact_phone, new XYConstraints(120, 103,  tWidth, tHeight));
		
        groupBox2.add(label_contact_pager, new XYConstraints(22, 128, 93, tHeight));
        groupBox2.add(contact_pager, new XYConstraints(120, 128, tWidth, tHeight));
		
        groupBox2.add(label_contact_email, new XYConstraints(25, 153, 90, tHeight));
        groupBox2.add(contact_email, new XYConstraints(120,  153, tWidth, tHeight));
		
        groupBox2.add(label_dial_in_modem, new XYConstraints(20, 177, 95, tHeight));
        groupBox2.add(dial_in, new XYConstraints(120,   177, tWidth, 18));
		
        groupBox2.add(label_dail_out_modem, new XYConstraints(13, 202, 102, tHeight));
        groupBox2.add(dial_out, new XYConstraints(120,   202, tWidth, tHeight));
		
        groupBox2.add(label_node_location, new XYConstraints(20, 227, 95, tHeight));
        groupBox2.add(node_location, new XYConstraints(120, 227, tWidth, tHeight));
		
		// The text areas go into the group box inside scroll panes, so long application lists and
		// comments scroll within a 45 pixel high box.
		applPane = new JScrollPane(application);
		commentsPane = new JScrollPane(comments);
		
        groupBox2.add(labelapplication, new XYConstraints(34, 251, 81, tHeight));
        groupBox2.add(applPane, new XYConstraints(120, 251, tWidth, 45));
		
        groupBox2.add(labelcomments, new XYConstraints(36, 304, 79, tHeight));
         groupBox2.add(commentsPane, new XYConstraints(120, 304, tWidth, 45));

		// The 43 by 45 size is set as the preferred size and again after validate, so the layout
		// pass does not leave the button at another size.
		helpButton.setPreferredSize(new Dimension(43,45));
		helpButton.setBorderPainted(false);
		helpButton.setActionCommand("help");
		helpButton.setBackground(bkColor);
		this.add(helpButton , new XYConstraints(500,5,45,45));
	
		this.validate();
		helpButton.setSize(43,45);
		helpButton.revalidate();
		
    }
    
    /**
     * Sets up the list with an empty model, the panel colour and a fixed 25 pixel row height, so
     * the list does not measure each renderer cell.
     */
    private void PrepareList() {
        listData = new DefaultListModel();
        
        cMXList.setModel(listData);
        cMXList.setBackground(bkColor);
        cMXList.setFixedCellHeight(25);
        cMXList.setCellRenderer(new CMXListCellRenderer());
    }
    
    /***************************************************
     * Methods defined for the Viewer
     */

    public void start() {
	   // Asks for the node profile; the panel fills in only when the reply reaches eventOccurred.
	   setEvents();
    }
    
    public void stop() {

       // Stops the network support made in the constructor; start() uses the same uiresp again.
       uiresp.stop();
    
	}
    
    /**
     * Sends the trimmed cluster and node names, so the setters must have run first or the request
     * carries the default empty names.
     */
    public void setEvents() {
		uiresp.getNodeProfile(clusterName.trim(),nodeName.trim());
	}
	
  
    /**
     * Sends each response to its handler by type. A null response is dropped, UIINITIALIZERESP is
     * only logged and any other type is ignored.
     */
    public void eventOccurred(ClientNetResponse resp) {
        if(resp!=null) {
             switch (resp.getResponseType()) {
                case GlobalSymbols.UIINITIALIZERESP:
                    DebugOutput.log(deviceDebug,10,
                            "NodeDataviewer.eventOccurred:  Received UIINITIALIZERESP");    
                    break;
                
                case GlobalSymbols.GETNODEPROFILERESP:
                    // error code 100 means success
                    if(resp.getErrorCode() == GlobalSymbols.NOERROR) {
                        DebugOutput.log(deviceDebug,10,
                            "NodeDataviewer.eventOccurred:  Received  GETNODEPROFILERESP ");
                        RefreshDataView(resp);
                    }
                    else {
                        DebugOutput.log(deviceDebug,4,
                            "NodeDataviewer.eventOccurred:  error in  GETNODEPROFILERESP ");
                        // On a failed profile request the fields keep their old text and only the
                        // browser status bar reports the error.
                        app.getAppletContext().showStatus("Error");
                    }
                    break;

				case GlobalSymbols.STARTSCOPEMONITORRESP:
					if(resp.getErrorCode() == GlobalSymbols.NOERROR) {
						DebugOutput.log(deviceDebug,10,
							"NodeDataviewer.eventOccurred:  Received  STARTSCOPEMONITORRESP ");
						updateStatus(resp);
					}
					else {
						DebugOutput.log(deviceDebug,4,
							"NodeDataviewer.eventOccurred:  error in   STARTSCOPEMONITORRESP ");
						// A failed scope monitor response leaves the node icon and the list
						// unchanged.
						app.getAppletContext().showStatus("Cluster DataViewer Error while getting node profile:");
					}
					break;

                default:
                    break;

            }
        }
		
    }

  
    /**
     * Returns without touching the UI if the response data, its cluster name or its node name is
     * null. The fields change only when both names match this panel's, but the list rebuild at the
     * end runs for any profile with both names present. For example, a profile for node2 while the
     * panel shows node1 leaves the fields as they are but still rebuilds the status list.
     */
    private synchronized void RefreshDataView(ClientNetResponse cresp){
	   Object info = cresp.getData();
 
 	   if(info == null) {
 		  	return;		
 	   }

 	   // Assumes GETNODEPROFILERESP data is always a NodeProfile; any other type throws
 	   // ClassCastException to the caller of eventOccurred.
 	   NodeProfile nodeprofile = (NodeProfile)info;
 		
	   if(nodeprofile.getClusterName() == null) {
		   return;
	   }
	   else 
	   {
	   		String clusName = nodeprofile.getClusterName().trim();
	   		if(nodeprofile.getNodeName() == null)
		   		return;
	   		
			String nName = nodeprofile.getNodeName().trim();
	   		DebugOutput.log(NodeDataViewer.deviceDebug,10,
				"NodeDataviewer.RefreshDataView:  got node profile :clustername: "+clusName 
				+" nodename: " + nName);

			if(nName.equalsIgnoreCase(nodeName) && clusName.equalsIgnoreCase(clusterName))
			{
				
				node_name.setText(nodeprofile.getNodeName());
				
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView: : nodeIPAdd = "+nodeprofile.getIPAddress());
				// Uses the address given through setNodeAddress, not the profile's IP address.
				node_ip.setText(nodeAddress);
			
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView:  AssetTag = "+nodeprofile.getAssetTag());
				customerTag.setText(nodeprofile.getAssetTag());
		
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView:  ContactPerson = "+nodeprofile.getContactPerson());
				contact_person.setText(nodeprofile.getContactPerson());
		
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView:  PhoneNumber() = "+nodeprofile.getContactPhoneNumber());
				contact_phone.setText(nodeprofile.getContactPhoneNumber());
				
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView:  EmailAdd() = "+nodeprofile.getContactEMAILAddress());
				contact_email.setText(nodeprofile.getContactEMAILAddress());
				
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView:  PagerNumber :"+nodeprofile.getContactPagerNumber());
				contact_pager.setText(nodeprofile.getContactPagerNumber());
		
				// Dial-in, dial-out and location are set without being logged, unlike the fields
				// around them.
				dial_in.setText(nodeprofile.getModemDialinNumber());
				dial_out.setText(nodeprofile.getDialOutModem());
				node_location.setText(nodeprofile.getNodeLocation());
				
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView:  ApplicationList :"+nodeprofile.getApplicationList());
				application.setText(nodeprofile.getApplicationList());
				
				DebugOutput.log(NodeDataViewer.deviceDebug,50,
					"NodeDataviewer.RefreshDataView: Comments :"+nodeprofile.getComments());
				comments.setText(nodeprofile.getComments());
			
			}
		
	
			updateStatusFromTree();
 
		}
	 
   }
   
 	/**
 	 * Rebuilds the list from the applet's status list: item 0 sets the node label icon and each
 	 * later item becomes a CMXListElement. With three items, the icon comes from the first and the
 	 * list gets two rows. An empty status list clears the list and leaves the icon as it was.
 	 */
 	private synchronized void updateStatusFromTree() {
 	    RedwoodUITreeItem treeItem = null;
 
 	    Vector statusList = app.sdh.getStatusList();
   
 	    // Clearing first means the rebuilt list holds only the items present now, with no rows
 	    // left over from an earlier rebuild.
 	    listData.removeAllElements();
 
 	    // first entry is the node itself, the rest are its CMX items
 	    for (int i=0;i< statusList.size();i++) {
			treeItem = (RedwoodUITreeItem)statusList.elementAt(i);
			if(i == 0) {
				int newStatus = treeItem.getStatus();
				updateNodeLabel(newStatus);
			}
			else {
				CMXListElement elt= new CMXListElement(treeItem);
				listData.addElement(elt);
			}
		
 	    }
 
 		// updateUI reinstalls the list's UI delegate, which forces a full relayout and repaint
 		// after the model was refilled.
 		if(cMXList != null)
 	       cMXList.updateUI();
			
 	}
 
 	/**
 	 * Handles a live status change for one CMX item. The data must be a CmxToUIStatus that wraps a
 	 * CmxResponse. The node icon takes the node status, while the list entry takes the CMX
 	 * response's own status. Responses with a null cluster or node name, or a name that does not
 	 * match, change nothing except that the list is invalidated.
 	 */
 	private synchronized void updateStatus(ClientNetResponse resp){
 	 	try {
 		   Object info = resp.getData();
 	
 		   if(info == null) {
 				return;		
 		   }
 	
 		   CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
 		
 		   CmxResponse cmxresp= rcmxstatus.getCmxResponse();
 	
		   String clusName = null, cmxName = null, ndName = null;
		
		   if(cmxresp.getClusterName() != null) {
				clusName = cmxresp.getClusterName().trim();
		   }
		   if(cmxresp.getCmxName() != null) {
		   		cmxName = cmxresp.getCmxName().trim();
		   }
		   if(cmxresp.getNodeName() != null) {
			   	ndName = cmxresp.getNodeName().trim();
		   }
		   
 		   // The node status is read before the name check but is used only when both names match.
 		   int nodestatus = rcmxstatus.getNodeStatus();
		
		   if(ndName == null || clusName == null)
			   return;
			   
	   	   if(clusName.equalsIgnoreCase(clusterName) && ndName.equalsIgnoreCase(nodeName))
	       {
			   // Update the time label 
			   dateLabel.setText("Last Updated: " + ClusterCmx.getCurrentTimeDate());
			   int newStatus = cmxresp.getStatus();
			
			   updateNodeLabel(nodestatus);
						
			  // Made only as a search key; the list is searched with CMXListElement.equals, and
			  // this new element is never added, so an item missing from the list stays missing
			  // until the next rebuild.
			  CMXListElement elt= new CMXListElement(cmxresp);
			  
			  for (int index=0;index < listData.size();index++) {
				 CMXListElement temp = (CMXListElement)listData.elementAt(index);
				 // Only the first equal entry is changed; the loop stops there even if the status
				 // was already the same.
				 if (temp.equals(elt)) 
 			     {
 					 int st = temp.getStatus();
  					 // Skipping an unchanged status avoids a repaint for repeated reports. For
  					 // example, a stored status of minor with a new status of critical changes the
  					 // entry and repaints its row, while critical then critical does nothing.
  					 if(st != newStatus) {
 					 	((CMXListElement)listData.elementAt(index)).setStatus(newStatus);
						// getCellBounds returns null for an index that has no cell, so the repaint
						// of that one row is skipped in that case.
						Rectangle r = cMXList.getCellBounds(index,index);
						if(r != null)
						{
							cMXList.revalidate();
							cMXList.repaint(r);
 						}
  					 	if(cMXList != null)
  					 		cMXList.updateUI();
  					 }
					 break;
 			     }
 			  }
		   }
		  
 		// Runs for every response that gets past the null data check, whether or not its names
 		// matched.
 		cMXList.invalidate();
 	   }
 	   catch(Exception e) {
 	   		e.printStackTrace();
 	    }
  	}
  
 
   /**
    * Sets the label text to the trimmed node name and picks the icon by status: normal, minor,
    * major and critical each have their own image, and any other value shows the blue one. The
    * images load from the classpath on every call.
    */
   private synchronized void updateNodeLabel(int status) {
		nodeLabel.setText(nodeName.trim());
		ImageIcon GreenIcon,YellowIcon,OrangeIcon,RedIcon,BlueIcon;

		switch (status)
		{
			case GlobalSymbols.STATUSNORMAL :
				GreenIcon = new ImageIcon(this.getClass().getResource("/img/c1/green_check_small.gif"));
				nodeLabel.setIcon(GreenIcon);
			
				break;
			case GlobalSymbols.STATUSMINOR:
				YellowIcon = new ImageIcon(this.getClass().getResource("/img/c1/yellow_yield_small.gif"));
				nodeLabel.setIcon(YellowIcon);
				break;
			case GlobalSymbols.STATUSMAJOR:
				OrangeIcon = new ImageIcon(this.getClass().getResource("/img/c1/orange_x_small.gif"));
				nodeLabel.setIcon(OrangeIcon);
				
				break;
			case GlobalSymbols.STATUSCRITICAL :  
				RedIcon = new ImageIcon(this.getClass().getResource("/img/c1/red_x_small.gif"));
				nodeLabel.setIcon(RedIcon);
				break;
			default :
				BlueIcon = new ImageIcon(this.getClass().getResource("/img/c1/blue_ball_small.gif"));
				nodeLabel.setIcon(BlueIcon);
				
				break;
			
		}
		nodeLabel.invalidate();
	}
   
       /**
        * Each setter trims its argument, so passing null throws NullPointerException.
        */
       public void setClusterName(String clustername) {
        this.clusterName= clustername.trim();
    }
       public String getClusterName() {
        return clusterName;
    }
    
    
    public void setClusterAddress(String clusteraddress) {
        this.clusterAddress = clusteraddress.trim();
    }
    public String getClusterAddress() {
        return this.clusterAddress ;
    }
    
    public void setNodeName(String nodename) {
        this.nodeName = nodename.trim();
    }
    public String getNodeName() {
        return nodeName;
    }
    
    public void setNodeAddress(String ipAddress) {
        this.nodeAddress = ipAddress.trim();

		// The field shows the argument as passed, untrimmed, while nodeAddress keeps the trimmed
		// copy that RefreshDataView later writes into the same field.
		node_ip.setText(ipAddress);
    }
    public String getNodeAddress() {
        return nodeAddress;
    }
    /**
     * The scope id is stored and returned, but no request or response check in this class reads
     * it.
     */
    public void setScopeId(String scopeId) {
        this.ScopeId = scopeId.trim();
    }
    public String getScopeId() {
        return ScopeId;
    }


}
