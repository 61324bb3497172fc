/*
 * A panel for picking a cluster and one of its CMX entries, then opening that CMX's property page
 * in the "clustercmx" frame. The constructor creates UINetSupport with this panel as listener, and
 * jbInit lays out two disabled choices and opens the default property page. start() must be called
 * to initialize the network support and request the cluster profile list. Responses arrive in
 * eventOccurred, which fills the cluster choice and, after "All" is picked, the CMX choice.
 * Picking a CMX looks up its property application and the cluster's name and address in the stored
 * lists and builds the page URL from them.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.ChoiceControl;
import borland.jbcl.control.LabelControl;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.util.Vector;

public class ClusterCmxPanel extends BevelPanel implements RedwoodUIListener
{
	public static DebugSubsystem deviceDebug =
  DebugOutput.getDebugSubsystem("CmUIClusterCmxPanel");
	XYLayout xYLayout1 = new XYLayout();
	WbemApplet app;
	/**
	 * Network helper that sends requests and delivers each answer to eventOccurred.
	 */
	UINetSupport uiresp;
	ClientNetResponse clusscopeprof;
	ClientNetResponse nodelistprof;
	String currentclustercmx;
  String currentproppage;
  String currentcluster;
  String currentnode;
  String currentclustername;
  String currentnodename;
  String currentclusterip;
  String currentnodeip;
	Vector currentcmxlist;
	Vector currentclusterlist;
	Vector currentnodelist;
	ChoiceControl clustercmx_cluschoice = new ChoiceControl();
	ChoiceControl clustercmx_cmxchoice = new ChoiceControl();
	LabelControl clustercmx_cluslabel = new LabelControl();
	LabelControl clustercmx_cmxlabel = new LabelControl();

	public ClusterCmxPanel(WbemApplet app)
	{
		this.app = app;
		uiresp = new UINetSupport(this);

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void start()
	{
		setEvents();
	}

	public void stop()
	{
		uiresp.stop();
	}

	public void setEvents()
	{
		uiresp.initialize();
		((Applet)app).getAppletContext().showStatus("firing event to get data");
		uiresp.getClusterProfileList();
	}

  public void jbInit() throws Exception
  {
		this.setBackground(Color.lightGray);
		xYLayout1.setWidth(612);
		xYLayout1.setHeight(151);
		clustercmx_cmxchoice.addItemListener(new ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter(this));
		clustercmx_cluschoice.addItemListener(new ClusterCmxPanel_clustercmx_cluschoice_itemAdapter(this));
		clustercmx_cluslabel.setBackground(Color.lightGray);
		clustercmx_cluslabel.setText("Cluster");
		clustercmx_cmxlabel.setText("CMX");
		this.setLayout(xYLayout1);
		this.add(clustercmx_cluschoice, new XYConstraints(40, 36, 219, -1));
		this.add(clustercmx_cmxchoice, new XYConstraints(319, 36, 219, -1));
		this.add(clustercmx_cluslabel, new XYConstraints(39, 5, 129, -1));
		this.add(clustercmx_cmxlabel, new XYConstraints(317, 5, 129, -1));
		clustercmx_cmxchoice.setEnabled(false);
		clustercmx_cluschoice.setEnabled(false);

		// Until a cluster and CMX are chosen, the frame shows the default property sheet.
		setCMXPropWapPage("ui/DefaultCmxPropertySheet?&parUseDefaults&value=true");
  }


	/**
	 * Opens the relative URL in the "clustercmx" target; a false result shows a status message and
	 * any exception is discarded.
	 */
	void setCMXPropWapPage(String htmlTag)
	{
		try
		{
			if(!WbemApplet.openUrl(htmlTag,"clustercmx"))
				((Applet)app).getAppletContext().showStatus("Node CMX not found");
		}
		catch(Exception ee){}
	}

	void setAllClusterList(ClientNetResponse cresp)
	{
		int j;
		String name;
		Object o = cresp.getData();
		Vector list = (Vector) o;
		// Kept so that the CMX handler can later look up a chosen cluster's name and IP address.
		currentclusterlist = list;
		clusscopeprof = cresp;
		clustercmx_cluschoice.removeAll();
		clustercmx_cmxchoice.removeAll();
		// The blank entry at index 0 gives a no-selection state; cluster names are inserted at
		// j+1, after it.
		clustercmx_cluschoice.insert("",0);
		clustercmx_cluschoice.insert("All",list.size());

		for( j = 0; j < list.size();j++)
 		{
			Object obj = list.elementAt(j);
			// Elements are filtered by their toString() result before being cast to
			// ClusterProfile.
			if(obj.toString() == "ClusterProfile")
			{
				ClusterProfile prof = (ClusterProfile) obj;
				name = prof.getName().trim();

				DebugOutput.log(deviceDebug,50,
											  "ClusterCmxPanel.setAllClusterList: " +
												j + ": " + name);

				clustercmx_cluschoice.insert(name,j+1);
			}

		}
			// The cluster choice stays disabled until a list has been loaded.
			clustercmx_cluschoice.setEnabled(true);
	}

	void setClusterCMXList(ClientNetResponse cresp)
	{

		Object o = cresp.getData();
		Vector list = (Vector) o;
		clustercmx_cmxchoice.removeAll();
		clustercmx_cmxchoice.insert("",0);
		currentcmxlist = list;

		if (list != null)
		{
			// Reads element 0, so this path requires a non-empty list.
			currentclustercmx = ((CMXProfile)
			 list.elementAt(0)).getPropertyAppName().trim();

			for(int k = 0; k < list.size();k++)
			{
				String cmxname = ((CMXProfile)
				 list.elementAt(k)).getAlias().trim();

  			CMXProfile cmxprof = (CMXProfile)list.elementAt(k);
		  	DebugOutput.log(deviceDebug,50,
				 "ClusterCmxPanel.setClusterCMXList: property value" +
				 cmxprof.getHasGlobalProperties());

				//If CMX is supported on cluster scope
				Integer rtn1 = cmxprof.getHasGlobalProperties();
				cmxprof.getHasNodalProperties();

      	// Both branches apply the same test: only profiles whose global-properties flag equals 1
      	// are listed, at index k+1, whatever cluster entry is selected.
      	if (clustercmx_cluschoice.getSelectedItem()=="All")
				{
					if (rtn1.intValue() == 1)
					{
						clustercmx_cmxchoice.insert(cmxname,k+1);
					}
				}
				else
				{
					if (rtn1.intValue() == 1)
						clustercmx_cmxchoice.insert(cmxname,k+1);
				}
			}
			clustercmx_cmxchoice.setEnabled(true);
		}
		else
		{
			((Applet)app).getAppletContext().showStatus(" CMX list not found");
			DebugOutput.log(deviceDebug,50,
					"ClusterCmxPanel.setClusterCMXList: CMX list is empty");
		}
	}

	/**
	 * Dispatches each network response by type; a null response is ignored and a
	 * NullPointerException raised while handling is only logged at level 4.
	 */
	public void eventOccurred(ClientNetResponse resp)
	{
		try
		{
			if(resp!=null)
			{
				switch (resp.getResponseType())
				{
					// initialized
					case GlobalSymbols.UIINITIALIZERESP:
						DebugOutput.log(deviceDebug,50,
							"ClusterCmxPanel.eventOccurred: Received initialized response!"+resp);
						((Applet)app).getAppletContext().showStatus("firing event to get data");
						break;

					// cluster list
					case GlobalSymbols.GETCLUSTERPROFILELISTRESP:
						// On an error the cluster choice keeps its previous contents and only a
						// status message is shown.
						if(resp.getErrorCode()==GlobalSymbols.NOERROR)
						{
							DebugOutput.log(deviceDebug,50,
								"ClusterCmxPanel.eventOccurred: Received cluster list response!"+resp);
							((Applet)app).getAppletContext().showStatus("firing event to get data");
							setAllClusterList(resp);
						}
						else
							((Applet)app).getAppletContext().showStatus(" Cluster list not found");
						break;

					// cluster CMX list
					case GlobalSymbols.GETCLUSTERCMXLISTRESP:
						DebugOutput.log(deviceDebug,50,
							"ClusterCmxPanel.eventOccurred: Received cluster cmx list response!"+resp.getErrorCode());
						// An error response here leaves the CMX choice cleared and disabled, with
						// no status message.
						if(resp.getErrorCode()==GlobalSymbols.NOERROR)
						{
								((Applet)app).getAppletContext().showStatus("firing event to get data");
								setClusterCMXList(resp);
						}
						break;

					default:
						((Applet)app).getAppletContext().showStatus("firing event to get data");
						break;
				}

			}
		}
		catch(NullPointerException ee)
		{
			DebugOutput.log(deviceDebug,4,
											  "ClusterCmxPanel.eventOccurred: null ptr " +
												"exc. in eventoccurred");
		}
	}

	/**
	 * Any cluster change reopens the default page and empties and disables the CMX choice; only
	 * the "All" entry sends a request for the cluster CMX list, so a named cluster leaves the CMX
	 * choice empty.
	 */
	void clustercmx_cluschoice_itemStateChanged(ItemEvent e)
	{
		setCMXPropWapPage("ui/DefaultCmxPropertySheet?&parUseDefaults&value=true");
		String currentclussel = clustercmx_cluschoice.getSelectedItem();
		clustercmx_cmxchoice.removeAll();
		clustercmx_cmxchoice.setEnabled(false);

		if (currentclussel.equals("All"))
		{
			currentclussel = clustercmx_cluschoice.getItem(1);
			currentcluster = "All";
			((Applet)app).getAppletContext().showStatus("firing event to get data");
			uiresp.getClusterCmxList();
		}
	}


	void clustercmx_cmxchoice_itemStateChanged(ItemEvent e)
	{
		String CMXhtmlTag = null;

		currentclustercmx = clustercmx_cmxchoice.getSelectedItem();
		currentcluster = clustercmx_cluschoice.getSelectedItem();
		currentclustername = currentcluster;
		// For a named cluster its name and IP address come from currentclusterlist, and the last
		// matching entry wins; for "All", currentclusterip keeps whatever value it already had.
		if (currentcluster != "All")
		{
			boolean clusterfound = false;
			for (int i=0;i<currentclusterlist.size();i++)
			{
				if (((ClusterProfile)currentclusterlist.elementAt(i)).getName().trim().
					equals(currentcluster))
				{
					currentclustername = ((ClusterProfile)currentclusterlist.
						elementAt(i)).getName().trim();
					currentclusterip = ((ClusterProfile)currentclusterlist.elementAt(i)).
						getIPAddress().trim();
					clusterfound = true;
				}
			}
			if (!clusterfound)
			{
				((Applet)app).getAppletContext().showStatus(" not found");
			}
		}

		DebugOutput.log(deviceDebug,50,
			"ClusterCmxPanel.clustercmx_cmxchoice_itemStateChanged: " +
			currentclustername + currentclusterip);

		// Choosing the blank CMX entry reverts the frame to the default sheet and builds no URL.
		if ("".equals(currentclustercmx))
		{
			setCMXPropWapPage("ui/DefaultCmxPropertySheet?&parUseDefaults&value=true");
			return;
		}
		int i;
		// Every entry is checked, so the last alias match sets currentproppage, and each
		// non-matching entry writes " not found" to the status line.
		for (i=0;i<currentcmxlist.size();i++)
		{
			if (((CMXProfile)currentcmxlist.
			elementAt(i)).getAlias().trim().equals(currentclustercmx))
			{
				currentproppage =((CMXProfile)
				 currentcmxlist.elementAt(i)).getPropertyAppName().trim();
			}else
			{
				((Applet)app).getAppletContext().showStatus(" not found");
			}
		}
		// For page "ui/P", cluster "c1" and address "a1" the result is
		// "ui/P?&par=clusterName&value=c1&par=clusterAddress&value=a1&par=UseDefault&value=true";
		// values are appended without encoding.
		CMXhtmlTag = currentproppage + "?&par=clusterName&value=";
		CMXhtmlTag = CMXhtmlTag + currentclustername;
		CMXhtmlTag = CMXhtmlTag + "&par=clusterAddress&value=";
  	CMXhtmlTag = CMXhtmlTag + currentclusterip;
		CMXhtmlTag = CMXhtmlTag + "&par=UseDefault&value=true";
		DebugOutput.log(deviceDebug,50,
			"ClusterCmxPanel.clustercmx_cmxchoice_itemStateChanged: " + CMXhtmlTag);
    setCMXPropWapPage(CMXhtmlTag);


	}

}
