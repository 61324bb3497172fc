package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Device-by-name criterion. The device tree is requested from the engine once and reused after
 * that.
 */
public class DeviceNameDataObject extends ListCriteriaDataObject implements NetClientListener
{


  //fields

    private transient Boolean doOnce = new Boolean(false);    //set once the device tree has been received
    private transient Vector deviceNameVector = new Vector(20);
    private Vector selectedDeviceNameVector = new Vector(20);	//Vector, used to hold the selected DeviceObjects
    transient DefaultMutableTreeNode root;
    transient int statusResponseId;
  	transient boolean listenForEvent = true;

    // display string instead of this object
    public String toString()
    {
        String toStringText = "";

        // Joins the device names with ", ". Devices a and b give "a, b", and an empty selection
        // gives "".
        for (int i = 0; i<selectedDeviceNameVector.size(); i++)
        {
            DeviceObject deviceObj = (DeviceObject)selectedDeviceNameVector.elementAt(i);

            if (i>0)
                toStringText+=", ";

            toStringText+=deviceObj.toString();
        }

        return(toStringText);
    }


    public boolean isEmpty()
    {
        return selectedDeviceNameVector.isEmpty();
    }

    public Vector getFromTables()
    {
        Vector tempV = new Vector(1);
        return (tempV);
    }

    public Vector getSelectedColumnNames()
    {
        Vector tempV = new Vector(1);
        return (tempV);
    }

    public Vector getWhereConditions()
    {

        Vector whereVector = new Vector(10);
        String whereString = "";
        String deviceString = "";

        for (int i = 0; i<selectedDeviceNameVector.size(); i++)
        {
            DeviceObject dObj = (DeviceObject)selectedDeviceNameVector.elementAt(i);

            // One condition per selected device, rebuilt on every call. The name is passed through
            // sqlSafeThis and quoted, so name x gives devices.Name = 'x'.
            whereString = "devices.Name = '"+InvalidCharCheck.sqlSafeThis(dObj.getDeviceName())+"'";

            // make a where object
            SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
            whereVector.addElement(whereObj);
        }

        return (whereVector);

    }


	public void setSavedObjects(Vector savedObjs)
		{
		// Stores the caller's vector itself. Later changes to it change the selection.
		selectedDeviceNameVector = savedObjs;
		}

	public Vector getSavedObjects()
		{
		return (selectedDeviceNameVector);
		}

    /**
     * @param	savedObjs	A Vector of saved DeviceObjects.
     	Iterate though this vector.  For each device not already in the tree, add the device type node if it's not there, then add the device to the device type node.
    */
		private void checkSavedObjects(Vector savedObjs)
			{
			// Saved devices that are missing from the received tree are added to it, so they still
			// show up and can be unchecked. Entries that are not DeviceObjects are skipped.
			for (int i=0; i<savedObjs.size(); i++)
	    	{
				Object obj = savedObjs.elementAt(i);

				//these had better be deviceObjects
				if (obj instanceof compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject)
					{
					DeviceObject deviceObj = (DeviceObject)obj;

					//look through the current tree for this item
					boolean found = false;

					Enumeration dItem = root.depthFirstEnumeration();
 					while (dItem.hasMoreElements() == true)
 						{
 						// Only leaves are compared. Every leaf's user object must be a
 						// DeviceObject, or the cast throws.
 						DefaultMutableTreeNode tempTree = ((DefaultMutableTreeNode)(dItem.nextElement()));

 						// check only the leaf nodes
						// as you will never get devices in the device category nodes
 						if ((tempTree.isLeaf()) && (tempTree.getUserObject() instanceof DeviceObject) &&
 							(deviceObj.equals((DeviceObject)(tempTree.getUserObject()))) )
							{
							found = true;
							//if found, break out of the whole thing
							break;
							}
						}

					// check to make sure the devicename is set
					if (found == false)
						{
						//create a new node with this object as the user object
						String deviceName = deviceObj.getDeviceName();

						// Devices with an empty name are never added to the tree.
						if (!deviceName.equals(""))
	            {
							UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "FilterStr.ProductType_en");
							// The type node is labelled with the bundle label for the device's
							// type. Existing type nodes are matched by that label text.
							DefaultMutableTreeNode deviceTypeNode = new DefaultMutableTreeNode(uiBun.getString("FilterStr.ProductType", deviceObj.getDeviceType().toString(), "label"));
							DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(deviceObj);

							//now create or find the device type node to add this device to
							if (deviceTypeNode != null)
								{
								DefaultMutableTreeNode curTypeNode = deviceTypeNode;
                                boolean typeNodeExist = false;

								//grab enumeration of device type nodes
								Enumeration typeNodes = root.children();
								while (typeNodes.hasMoreElements() == true)
									{
									curTypeNode = ((DefaultMutableTreeNode)(typeNodes.nextElement()));

									//check node names
									if ( curTypeNode.toString().equals(deviceTypeNode.toString()) )
										{
										typeNodeExist = true;
										break;
										}
									}

								// When no child of the root has a matching label, a new type node
								// is added under the root.
								if (typeNodeExist == false)
									{
									 root.add(deviceTypeNode);
									 deviceTypeNode.add(deviceNode);
									}

								//else if it did exist, curTypeNode would have been set to the devicetypenode
								//add it.
								else
									{
									curTypeNode.add(deviceNode);
									}
								}
	           }
						}
					}
				}
        }

		public DefaultMutableTreeNode getRoot()
			{
			return(root);
			}

    //requests the device tree once; later calls reuse the tree already received.
    public void getData()
    	{
   		//set flag so you won't get data again
   		if (getGottenData() == false)
    		{
  			// The flag is set first, so later calls do nothing while it stays set.
  			setGottenData(true);

    		//check if the tree has already been received
    		if ( (doOnce != null) && (doOnce.booleanValue() == true) )
        		{
    			// The tree has already been received, so it is reused instead of being requested
    			// again.
    			DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
    			treeListDisplayer.initializeTree(root, getSavedObjects());
        		}

    		//otherwise, sign up and fire off the request event
    		else
    			{

    			//remember which response to listen for
        		statusResponseId = Message.getMessageId("compaq.Filter.criteria.DeviceNameResponse");
				// The sink is registered before the request is fired, so the response can't arrive
				// unheard.
				setEvents();

    			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.Filter.criteria.DeviceNameRequest", null));

				listenForEvent = true;
    			System.out.println("Fired off request event from DeviceNameDataObject.getData()");
    			}
    		}
    	}

    public void reset()
        {
        //start with a new vector
        selectedDeviceNameVector = new Vector(10);
        }

	public void setEvents()
		{
    	//add the event sink
    	InterconnectEngine.maEngine.addEventSink
        	(this,"compaq.Filter.criteria.DeviceNameResponse");
    	}

	 /**
	  * Events with a different id, or those arriving after the first response, are ignored.
	  */
	 public void eventOccurred(AutomationEvent ae)
    		{
    		//if this is the expected event
    		if ( (ae.getEventId() == statusResponseId)&&
    				(listenForEvent) )
        		{
				 // The flag is cleared and the sink removed, so only the first matching response
				 // is handled.
				 listenForEvent = false;

				//remove the event sink
				InterconnectEngine.maEngine.removeEventSink
	           				 (this,"compaq.Filter.criteria.DeviceNameResponse");

        		//cast it to know the real deal
        		NetAutomationEvent event = (NetAutomationEvent)ae;

				 //the returned object is the root of the device tree
        		root = (DefaultMutableTreeNode)event.getParameterSet();

				//first make sure all of the saved objects exist.
				checkSavedObjects(getSavedObjects());

        		// Runs after checkSavedObjects, so every saved device has a node to be checked.
        		DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
        		treeListDisplayer.initializeTree(root, getSavedObjects());

        		// Set last. From now on getData and openCriteriaDialogWindow reuse this root.
        		doOnce = new Boolean(true);
        		}
		}

   public Boolean getDoOnce()
       {
       return(doOnce);
       }
	}
