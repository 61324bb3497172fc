package compaq.clustermonitor.ui.configuration.nodecmx;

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
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ItemEvent;
import java.util.Vector;

/**
 * NodeCMXPanel shows the panel of NodeCMX subscreen in the cluster configure screen
 */

public class NodeCmxPanel extends BevelPanel implements RedwoodUIListener
{

    // Instance of the Debug Subsystem we will use to see if necessary
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeCmxPanel");

    XYLayout xYLayout1 = new XYLayout();

     WbemApplet app;
     UINetSupport uiresp;
     ClientNetResponse clusscopeprof;
     ClientNetResponse nodelistprof;
     String currentnodecmx;
     String currentproppage;
     String currentcluster;
     String currentnode;
     String currentclustername;
     String currentnodename;
     String currentclusterip;
     String currentnodeip;
     String testnodename;
     Vector currentcmxlist;
     Vector currentclusterlist;
     Vector currentnodelist;



  ChoiceControl nodecmx_cluschoice = new ChoiceControl();
  ChoiceControl nodecmx_nodechoice = new ChoiceControl();
  ChoiceControl nodecmx_cmxchoice = new ChoiceControl();
  LabelControl nodecmx_cluslabel = new LabelControl();
   LabelControl nodecmx_nodelabel = new LabelControl();
   LabelControl nodecmx_cmxlabel = new LabelControl();
  String whenDeleted = null;

 /**
  * The constructor.
  */
  public NodeCmxPanel(WbemApplet app, String whenDeleted)
  {
      this.app = app;
      // A parameter given as the literal text "null" is treated the same as a missing one.
      if(whenDeleted!=null && !whenDeleted.equals("null"))
      {
          this.whenDeleted = whenDeleted;
      }
      // Created with this panel as its RedwoodUIListener; all responses come back through
      // eventOccurred.
      uiresp = new UINetSupport(this);
      //Initilize the component and Events
      try
     	{
            // Exceptions are only printed, so construction finishes even if the controls are
            // partly laid out.
            jbInit();
      	}
      catch (Exception e)
      	{
        	e.printStackTrace();
      	}
   }

  /**
   * Adds the listener
   * Invoked from NodeCmxApplet.initialize()
   */
   public void start()
    {
        setEvents();
    }

   /**
    * Cleans up if necessary
    * Called from NodeCmxApplet.stop()
    */
   public void stop ()
    {
    	//  clean up when the browser screen goes away
        // Removes the listener
        uiresp.stop();
    }

   /**
    * Initializes the network support and requests the cluster profile list
    */
   public void setEvents()
    {
		// Initialization comes before the first request; the cluster list reply arrives as
		// response type 2007.
		uiresp.initialize();
        /* Show user the status bar message */
        app.getAppletContext().showStatus("firing event to get data");
        // This will generate a ClusterProfileList response
    	uiresp.getClusterProfileList();
    }


  // jbInit
  /**
   * Initialize the components
   *
   * @exception java.lang.Exception
   */
  public void jbInit()throws Exception
  {
  	//Create the different components of the panel
  	String defTag;

      xYLayout1.setWidth(612);
    xYLayout1.setHeight(151);
    // Adds item listeners for all components
    nodecmx_cmxchoice.addItemListener(new NodeCmxPanel_nodecmx_cmxchoice_itemAdapter(this));
    nodecmx_nodechoice.addItemListener(new NodeCmxPanel_nodecmx_nodechoice_itemAdapter(this));
    nodecmx_cluschoice.addItemListener(new NodeCmxPanel_nodecmx_cluschoice_itemAdapter(this));

    nodecmx_cluslabel.setText("Cluster");
    nodecmx_nodelabel.setText("Node");
    nodecmx_cmxlabel.setText("CMX");

    this.setLayout(xYLayout1);
    this.add(nodecmx_cluschoice, new XYConstraints(10, 35, 181, -1));
    this.add(nodecmx_nodechoice, new XYConstraints(207, 35, 181, -1));
    this.add(nodecmx_cmxchoice, new XYConstraints(404, 35, 181, -1));
    this.add(nodecmx_cluslabel, new XYConstraints(9, 4, 129, -1));
    this.add(nodecmx_nodelabel, new XYConstraints(209, 5, 129, -1));
    this.add(nodecmx_cmxlabel, new XYConstraints(401, 4, 129, -1));

    // All three choices start disabled. Each one is enabled only when its list arrives: cluster in
    // setAllClusterList, node in setNodeCMXNodeList, CMX in setNodeCMXList.
    nodecmx_nodechoice.setEnabled(false);
    nodecmx_cmxchoice.setEnabled(false);
    nodecmx_cluschoice.setEnabled(false);

    // whenDeleted reaches only the first default page load, because setCMXPropWapPage clears it.
    if ( whenDeleted != null) {
        defTag = "ui/DefaultCmxPropertySheet?&parUseDefaults&value=true&whenDeleted=" + whenDeleted;
    } else {
        defTag = "ui/DefaultCmxPropertySheet?&parUseDefaults&value=true";
    }

    setCMXPropWapPage( defTag );
 }

 /** Sets the nodal property page in the right panel according to the htmlTag.
  *@params htmlTag The url of the property page of respective cmx.
  */

   void setCMXPropWapPage(String htmlTag)
   {
   	 // Cleared on every call, so every later default page URL takes the branch without
   	 // whenDeleted.
   	 whenDeleted = null;
	 // A false return from openUrl shows a status message. Exceptions are dropped without any
	 // message.
	 try{
		  /* Uses WbemApplet.openUrl to display the property page
		     in the nodecmx frame.
		  */
		  if (WbemApplet.openUrl(htmlTag,"nodecmx") == false)
   	     {
	    	 app.getAppletContext().showStatus("Node CMX not found");
		  }
      } catch (Exception ee) {}
   }


   /** Gets the cluster details of all the clusters.
    * The cluster details are stored in the global Vector for future use
    * These details are shown in the cluster combo box.
    *@params Cluster profile
    */

   void setAllClusterList(ClientNetResponse cresp)
   {
   	int index;
   	String name;

   //Retrieve the ClusterProfile list
  	Object o = cresp.getData();
  	// The data for response 2007 must be a Vector. A null list throws at size(), and eventOccurred
  	// catches that.
  	Vector list = (Vector) o;


    /* Store the Cluster list in global variable to use in later methods */
    currentclusterlist = list;
    clusscopeprof = cresp;


    /* Enable components and clear the combo boxes */
    nodecmx_cluschoice.setEnabled(true);
    // Clearing node and CMX as well means no entries from a previously chosen cluster remain.
    nodecmx_cluschoice.removeAll();
    nodecmx_nodechoice.removeAll();
    nodecmx_cmxchoice.removeAll();

    /* Insert empty item and add first items */
    nodecmx_cluschoice.insert("",0);
    nodecmx_cluschoice.insert("All",list.size());

    /* Loop to insert all the cluster profiles in the Ccluster combo box */
		for ( index=0; index<list.size(); index++ )
    	{
      	Object obj = list.elementAt( index );
      	if( obj.toString() == "ClusterProfile" )
      	{
			ClusterProfile prof = (ClusterProfile) obj;
        	name = prof.getName().trim();
        	DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setAllClusterList: " + index + ": " + name);
			// index+1 leaves slot 0 for the empty entry. When every element is a ClusterProfile,
			// clusters keep their list order.
			nodecmx_cluschoice.insert(name, index+1);
			nodecmx_nodechoice.setEnabled(false);
      	}
    }
   }


   /** Gets the CMX details of Nodal CMX.
    * The Nodal CMX details are stored in the global Vector  for future use
    * These details are shown in the CMX combo box.
    *@params NodeCMX profile
    */

   void setNodeCMXList(ClientNetResponse cresp)
   {
   	int index;
    String cmxname;
    int cmxindex = 0;
    //Retrieve the CMXProfile list
  	Object o = cresp.getData();
  	// The data is a Vector of CMXProfile (2034), a NodeProfile holding one (2009), or null.
  	Vector list = (o instanceof NodeProfile) ? ((NodeProfile) o).getCMXProfileList() : (Vector) o;

    /* Store the cmx list in global variable to use in later methods */
    currentcmxlist = list;

    /* Clear the combo box */
    nodecmx_cmxchoice.removeAll();

    /* Insert empty item */
    nodecmx_cmxchoice.insert("",0);

    // A null list leaves only the empty CMX entry and reports the failure in the status bar.
    if(list!=null)
	 {
     	/* Loop to insert the cmx profiles in the CMX combo box */

        if (!list.isEmpty()) currentnodecmx = ((CMXProfile) list.elementAt( 0 )).getPropertyAppName().trim();
		for ( index=0; index<list.size(); index++ )
    	   {
         	cmxname = ((CMXProfile) list.elementAt( index )).getAlias().trim();
			CMXProfile cmxprof =  (CMXProfile) list.elementAt(index);
 			DebugOutput.log(deviceDebug, 50, "ClusterCmxPanel.setNodeCMXList: " + index+ ": "+((CMXProfile) list.elementAt(index)).getName());
 			DebugOutput.log(deviceDebug, 50, "ClusterCmxPanel.setNodeCMXList: Global property value"+cmxprof.getHasGlobalProperties());
            DebugOutput.log(deviceDebug, 50, "ClusterCmxPanel.setNodeCMXList: nodal property value"+cmxprof.getHasNodalProperties());
            Integer rtn1 =  cmxprof.getHasGlobalProperties();
            Integer rtn2 =  cmxprof.getHasNodalProperties();

           // When both cluster and node are All, a CMX is listed only if getHasGlobalProperties is
           // 1. Otherwise getHasNodalProperties must be 1.
           if(((nodecmx_cluschoice.getSelectedItem()  == "All") && (nodecmx_nodechoice.getSelectedItem() == "All")))
           {
              if(rtn1.intValue() == 1)
              {
   			    nodecmx_cmxchoice.insert(cmxname, index+1);
              }
            }
            else
           {
              if(rtn2.intValue() == 1)
            {
   			    nodecmx_cmxchoice.insert(cmxname, index+1);
            }
           }


         	// Enabled inside the loop, so the choice stays disabled only when no profile is
         	// iterated.
         	nodecmx_cmxchoice.setEnabled(true);
       }
    }
   	else
	{
		app.getAppletContext().showStatus(" CMX list not found");
	}
   }


   /** Gets the Node details of Nodal CMX.
    * The Nodal CMX details are stored in the global Vector for future use.
    * The information are used to make request to get cmx details. These node details are
    * also retrieved when the node is selected from the Node combobox
    * These details are shown in the cluster combo box.
    *@params NodeCMX profile
    */

    void setNodeCMXNodeList(ClientNetResponse cresp)
   {
   	int nodeindex;
    String nodename;

   //Retrieve the node profile list
  	Object o = cresp.getData();
    // Here the data is one ClusterProfile, not a Vector, and its node list fills the Node choice.
    ClusterProfile clusprof = (ClusterProfile) o;
  	Vector nodelist = clusprof.getNodeProfileList();

    /* Stores the Node list in the global variable for future use */
    currentnodelist = nodelist;

    /* Clear the combo box */
    nodecmx_nodechoice.removeAll();
    nodecmx_cmxchoice.removeAll();

    /* Insert empty item and add first item */
    nodecmx_nodechoice.insert("",0);
    nodecmx_nodechoice.insert("All",(nodelist != null) ? nodelist.size() : 1);
    // CMX stays disabled until a CMX list for the new selection arrives.
    nodecmx_cmxchoice.setEnabled(false);


    if(clusprof.getNodeProfileList() != null)
	{
     	/* Loop to insert the node profiles in the Node combo box */

		 for ( nodeindex=0; nodeindex<nodelist.size(); nodeindex++ )
    	   {
         	nodename = ((NodeProfile) nodelist.elementAt( nodeindex )).getNodeName().trim();
			nodecmx_nodechoice.insert(nodename, nodeindex+1);
   		}
        nodecmx_nodechoice.setEnabled(true);
       }
    else
	{
		app.getAppletContext().showStatus(" CMX list not found");
	}

   }


   // event call
   public void eventOccurred(ClientNetResponse resp)
    {
      try
      {
        if (resp != null)
        {
      		// Error code 100 is the only one any branch treats as success.
      		switch( resp.getResponseType() )
      			{
       				case GlobalSymbols.UIINITIALIZERESP:
        				DebugOutput.log( deviceDebug, 50, "ClusterCmxPanel.eventOccurred: " + "Received initialized response!" + resp );
                        app.getAppletContext().showStatus("firing event to get data");
        				break;

        			case GlobalSymbols.GETCLUSTERPROFILELISTRESP:
                      if(resp.getErrorCode() == GlobalSymbols.NOERROR)
                      {
        				DebugOutput.log( deviceDebug, 50, "ClusterCmxPanel.eventOccurred: " + "Received cluster list response!" + resp );
                        app.getAppletContext().showStatus("firing event to get data");
                        setAllClusterList(resp);
        			    }    else
                       {
                           app.getAppletContext().showStatus(" Cluster list not found");
                       }
        				break;

        			case GlobalSymbols.GETCLUSTERPROFILERESP:
                         if(resp.getErrorCode() == GlobalSymbols.NOERROR)
                       {
                           app.getAppletContext().showStatus("firing event to get data");
                           setNodeCMXNodeList(resp);
                           // The node profile is requested with the selections as they stand right
                           // after the node choice was rebuilt.
                           int rtn = uiresp.getNodeProfile(nodecmx_cluschoice.getSelectedItem(),nodecmx_nodechoice.getSelectedItem());

                        if (rtn !=GlobalSymbols.NOERROR )
            	           {
    	                        app.getAppletContext().showStatus(" Node information not found");
		                   }
                        }   else
                         {
                        // Error 101 triggers a new cluster list request, which rebuilds all three
                        // choices from scratch.
                        if(resp.getErrorCode() == GlobalSymbols.PROFILENOTFOUND)
                        {
                            app.getAppletContext().showStatus( " Node list not found");
                            app.getAppletContext().showStatus("firing event to get data");
                            uiresp.getClusterProfileList();
                        }  else {
                            app.getAppletContext().showStatus( " Node list not found");
        				              }
                       }
        				break;

        			// Responses 2009 and 2034 are handled identically: each fills the CMX choice.
        			case GlobalSymbols.GETNODEPROFILERESP:
                          if(resp.getErrorCode() == GlobalSymbols.NOERROR)
                      {
                          app.getAppletContext().showStatus("firing event to get data");
                          setNodeCMXList(resp);
                      }    else
                      {
        				app.getAppletContext().showStatus(" Node information not found");
        			}
        				break;

        			case GlobalSymbols.GETNODECMXLISTRESP:
                              if(resp.getErrorCode() == GlobalSymbols.NOERROR)
                      {
        				app.getAppletContext().showStatus("firing event to get data");
        				setNodeCMXList(resp);
      		              }
                        else
                      {
                            app.getAppletContext().showStatus("CMX not found");
                      }

        				break;
       			// Unknown response types only update the status bar.
       			default:
                        app.getAppletContext().showStatus("firing event to get data");
        				break;
      			} // switch

        } // if
  	 }

      catch (NullPointerException ee)
     	{
     	   DebugOutput.log(deviceDebug,4,"ClusterCmxPanel.eventOccurred: null ptr exc. in eventoccurred");
     	}

     } // eventOccurred


   /** This event is generated when the user selects the cluster from the
     * cluster combo box. It moves first to get the cluster details of the
     * selected cluster and then the node details of the nodes in the selected
     * cluster are shown in the node combo box
    *@params *@params Item Event generated when the user clicks any choice from the
     * cluster combo box.
    *@return Donot return any value.
    */

  void nodecmx_cluschoice_itemStateChanged(ItemEvent e)
  {
      String defTag;
      if ( whenDeleted != null) {
          defTag = "ui/DefaultCmxPropertySheet?&parUseDefaults&value=true&whenDeleted=" + whenDeleted;
      } else {
          defTag = "ui/DefaultCmxPropertySheet?&parUseDefaults&value=true";
      }

      // Any cluster change first resets the property frame to the default page.
      setCMXPropWapPage( defTag );


   	  String currentclussel = (String) nodecmx_cluschoice.getSelectedItem();

      // Node and CMX are cleared and disabled so entries from the previous cluster cannot be
      // picked.
      nodecmx_nodechoice.removeAll();
      nodecmx_nodechoice.setEnabled(false);

      nodecmx_cmxchoice.removeAll();
      nodecmx_cmxchoice.setEnabled(false);

   	  if(currentclussel == "All")
      {
   		  // The node choice is enabled only around set() and then disabled again, so the All view
   		  // keeps node fixed.
   		  nodecmx_nodechoice.setEnabled(true);
   		  nodecmx_nodechoice.set("All");
   		  nodecmx_nodechoice.setEnabled(false);
          // The CMX list reply comes back later through eventOccurred.
          uiresp.getNodeCmxList();
          nodecmx_nodechoice.setEnabled(false);
          currentcluster = "All";
          currentnode = "All";
	  }
 	  else
  	  {
        // Show the status bar message
        app.getAppletContext().showStatus("firing event to get data");
        // 100 means the request was issued. The cluster data itself arrives later as response
        // 2006.
        int rtn = uiresp.getClusterProfile(currentclussel);
        if (rtn !=GlobalSymbols.NOERROR)
        {
            app.getAppletContext().showStatus(" Cluster information not found");
        }

      }

   }

   /** This event is generated when the user selects the node from the
     * node combo box. It moves first to get the node details of the
     * selected node and then the cmx details of the nodes in the selected
     * cluster-node are retrieved and filled in the cmx combo box.
    *@params *@params Item Event generated when the user clicks any choice from the
     * node combo box.
    *@return Donot return any value.
    */



   	void nodecmx_nodechoice_itemStateChanged(ItemEvent e)
	{

    String defTag;
    if ( whenDeleted != null) {
        defTag = "ui/DefaultCmxPropertySheet?&parUseDefaults&value=true&whenDeleted=" + whenDeleted;
    } else {
        defTag = "ui/DefaultCmxPropertySheet?&parUseDefaults&value=true";
    }

    // Any node change also resets the property frame to the default page.
    setCMXPropWapPage( defTag );

    String currentnodesel = (String)nodecmx_nodechoice.getSelectedItem();
    nodecmx_cmxchoice.setEnabled(false);

	if(currentnodesel.equals("All"))
      {
		nodecmx_nodechoice.setEnabled(true);
		currentnodesel = nodecmx_nodechoice.getItem(1);
        currentnode = "All";
      }
	else
	    {
            app.getAppletContext().showStatus( " not found");
        }

    // Show the status messae in the status bar
    app.getAppletContext().showStatus("firing event to get data");
    nodecmx_cmxchoice.setEnabled(false);

    // A CMX list is requested for every node selection. The CMX choice stays disabled until
    // setNodeCMXList fills it.
    uiresp.getNodeCmxList();
   }


   /** This event is generated when the user selects the node from the cmx combo box
     * This finds the cmx property page and cluster node details of the
     * selected cluster-node and cmx and finally the set page method is called.
    *@params *@params Item Event generated when the user clicks any choice from the
     * cmx combo box.
    *@return Donot return any value.
    */

	void nodecmx_cmxchoice_itemStateChanged(ItemEvent e)
	{
    	String CMXhtmlTag=null;

    	// All three selections are read at event time, not taken from earlier handlers.
    	currentnodecmx = (String)nodecmx_cmxchoice.getSelectedItem();
    	currentcluster = (String)nodecmx_cluschoice.getSelectedItem();
    	currentnode = (String)nodecmx_nodechoice.getSelectedItem();
       	currentclustername = currentcluster;
     	currentnodename = currentnode;

     	// For All, the lookup is skipped: the name stays "All" and currentclusterip keeps whatever
     	// an earlier selection stored, or null.
     	if((currentcluster != "All"))
      	{
      		// loop is used to find the cluster name and the cluster ip address
      		boolean clusterfound = false;
      		for(int i=0;i<currentclusterlist.size();i++)
        	{
        		// Names are compared after trimming. If several profiles match, the last match
        		// wins.
        		if (((ClusterProfile) currentclusterlist.elementAt(i)).getName().trim().equals(currentcluster))
           		{
          			currentclustername = ((ClusterProfile) currentclusterlist.elementAt(i)).getName().trim();
                    currentclusterip = ((ClusterProfile) currentclusterlist.elementAt(i)).getIPAddress().trim();
                    clusterfound = true;

   				}
        	}
        	if (!clusterfound)
				{
					app.getAppletContext().showStatus(" not found");
    			}

	    }
      	DebugOutput.log(deviceDebug, 50, "ClusterCmxPanel.nodecmx_cmxchoice_itemStateChanged: " + currentclustername+currentclusterip);

     	// For All, currentnodeip likewise keeps its earlier value, or null.
     	if((currentnode != "All"))
      	{
      	 	//this is to find the node name and node address
      		for(int i=0; i<currentnodelist.size();i++)
        	{
        		if(((NodeProfile) currentnodelist.elementAt(i)).getNodeName().trim().equals(currentnode))
                {
            		currentnodename = ((NodeProfile) currentnodelist.elementAt(i)).getNodeName().trim();
                    currentnodeip = ((NodeProfile) currentnodelist.elementAt(i)).getIPAddress().trim();
       			}
                else
                {
                    app.getAppletContext().showStatus( " not found");
                }
   			}
       }

       //Loop is used to find out the proper property page to be loaded in the applet
       for(int i=0; i<currentcmxlist.size();i++)
   	   {
   	   		// If no alias matches, currentproppage keeps its earlier value.
   	   		if((((CMXProfile) currentcmxlist.elementAt(i)).getAlias()).trim().equals(currentnodecmx))
          	{
                currentproppage = ((CMXProfile) currentcmxlist.elementAt(i)).getPropertyAppName().trim();
          	}
			else
			{
				app.getAppletContext().showStatus(" not found");
			}
    	}


        DebugOutput.log(deviceDebug, 50, "ClusterCmxPanel.nodecmx_cmxchoice_itemStateChanged:"+"prop page"+currentproppage);

   		// Values are joined without encoding, and unset fields appear as "null". With page P,
   		// cluster C and node N this gives
   		// P?&par=clusterName&value=C&par=clusterAddress&value=<ip>&par=nodeName&value=N&par=nodeAddress&value=<ip>&par=UseDefault&value=true.
   		CMXhtmlTag = currentproppage+"?&par=clusterName&value="+currentclustername+"&par=clusterAddress&value="+currentclusterip+"&par=nodeName&value="+currentnodename+"&par=nodeAddress&value="+currentnodeip+"&par=UseDefault&value=true";
		DebugOutput.log(deviceDebug, 50, "ClusterCmxPanel.nodecmx_cmxchoice_itemStateChanged:"+CMXhtmlTag);
    	setCMXPropWapPage(CMXhtmlTag);
	}

}
