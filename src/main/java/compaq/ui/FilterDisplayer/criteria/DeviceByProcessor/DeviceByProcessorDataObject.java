/*
 * Keeps the user's chosen processor name and speed pairs as a device filter criterion. The first
 * getData queries DB_DeviceCpu twice. The distinct names become folder nodes in
 * processorTypeNodeHash, keyed by upper-cased name. The distinct name and speed rows become leaves
 * under those folders. Saved selections missing from the tree are then added, and the tree goes to
 * the dialog. stickProcessorTypesIntoHash must run before buildRoot, because buildRoot looks
 * folders up in the hash. Once doOnce is true, later calls reuse root.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.Automation.AutomationEvent;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DeviceByProcessorDataObject extends ListCriteriaDataObject
{
	/**
	 * Each element is cast to ProcessorTypeObject by toString and getWhereConditions.
	 */
	private Vector selectedProcessorVector = new Vector(20);
	/**
	 * Set true after the first tree build; getData treats null the same as false.
	 */
	private transient Boolean doOnce = new Boolean(false);

	transient int statusResponseId;
	transient DefaultMutableTreeNode root;
	/**
	 * Maps an upper-cased, trimmed processor name to its folder node. Names differing only in case
	 * share one key, and the later folder node replaces the earlier one.
	 */
	transient Hashtable processorTypeNodeHash;

	/**
	 * Gets the root attribute of the DeviceByProcessorDataObject
	 *
	 * @return   The root value
	 */
	public DefaultMutableTreeNode getRoot()
	{
		return root;
	}


	public DeviceByProcessorDataObject()
	{
		super();


		// These settings link DB_DeviceCpu rows to devices through DeviceKey on both sides.
		setLinkTables(true);
		setLinkTableQuery("DB_DeviceCpu.DeviceKey = devices.DeviceKey");

		setLinkColumnInside("DB_DeviceCpu.DeviceKey");
		setLinkColumnOutside("devices.DeviceKey");
	}

	/**
	 * Selections A and B give "A, B"; an empty selection gives "".
	 */
	public String toString()
	{
		String toStringText = "";
		
		//combines the criteria into english description
		
		for (int i = 0; i < selectedProcessorVector.size(); i++)
		{
			ProcessorTypeObject procObj = (ProcessorTypeObject) selectedProcessorVector.elementAt(i);
			
			if (i > 0)
			{
				toStringText += ", ";
			}			
			toStringText += procObj.toString();
		}
		
		return toStringText;
	}


	public boolean isEmpty()
	{
		return (selectedProcessorVector.isEmpty());
	}

	public Vector getFromTables()
	{
		// From the tables the user wants info from
		Vector tempV = new Vector(1);
		
		// DB_DeviceCpu is listed so the conditions can refer to its columns.
		tempV.addElement("DB_DeviceCpu");
		
		return tempV;
	}

	public Vector getSelectedColumnNames()
	{
		// Columns they want info from
		return new Vector(1);	
	}

	/**
	 * Where clause information.........
	 * (Vector of SQLWhereObjects)
	 */
	public Vector getWhereConditions()
	{
	    // Returns one SQLWhereObject per selection and an empty vector when nothing is selected.
	    Vector whereVector = new Vector(10);
	    
	    String whereString="";
	    
	    for (int i = 0; i < selectedProcessorVector.size(); i++)
	    {
		ProcessorTypeObject pObj = (ProcessorTypeObject) selectedProcessorVector.elementAt(i);
		
		// The name is quoted after sqlSafeThis, and the speed is appended unquoted. For a name
		// that needs no change, "Xeon" at 2000 gives "DB_DeviceCpu.CpuName = 'Xeon' AND
		// DB_DeviceCpu.CpuSpeed = 2000".
		whereString = "DB_DeviceCpu.CpuName = '" + InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()) + "' " + "AND DB_DeviceCpu.CpuSpeed = " + pObj.getProcessorSpeed().toString();
		
		SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
		
		whereVector.addElement(whereObj);
	    }
	    
	    return whereVector;
	}

	/**
	 * Sets the savedObjects attribute of the DeviceByProcessorDataObject
	 *
	 * @param savedObjs  The new savedObjects value
	 */
	public void setSavedObjects(Vector savedObjs)
	{
		selectedProcessorVector = savedObjs;
	}

	/**
	 * Gets the savedObjects attribute of the DeviceByProcessorDataObject
	 *
	 * @return   The savedObjects value
	 */
	public Vector getSavedObjects()
	{
		return selectedProcessorVector;
	}

	/**
	 * Adds every saved processor that is not yet a leaf of the tree under its processor type node.
	 *
	 * @param savedObjs  the saved processor objects
	 */
	private void checkSavedObjects(Vector savedObjs)
	{ 
		for (int i = 0; i < savedObjs.size(); i++)
		{
			Object obj = savedObjs.elementAt(i);

			if (obj instanceof ProcessorTypeObject)
			{
				ProcessorTypeObject processorObj = (ProcessorTypeObject) obj;

				boolean found = false;
				for (Enumeration dItem = root.depthFirstEnumeration(); dItem.hasMoreElements(); )
				{
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();


					// Folders and the root hold plain strings, so only processor objects are compared.
					if (tempTree.isLeaf() && tempTree.getUserObject() instanceof ProcessorTypeObject && processorObj.equals((ProcessorTypeObject) tempTree.getUserObject()))
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					String processorName = processorObj.getProcessorType();

					// A saved object with an empty processor name is never added.
					if (!(processorName.equals("")))
					{						
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(processorObj);
						// The folder is found by upper-cased name, so a name that differs only in
						// case shares a folder.
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(processorName.toUpperCase());
						
						// An unknown name gets a new folder, which is registered in the hash so
						// later saved objects reuse it.
						if (parentNode == null)
						{
							DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
							processorTypeNodeHash.put(processorName.toUpperCase(), processorNode);
							parentNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(processorName.toUpperCase());
						}
						
						if (parentNode != null)
						{
							// DefaultMutableTreeNode.add first detaches a node from its parent, so
							// a folder already under root moves to the end of root's children.
							root.add(parentNode);
							parentNode.add(childNode);						
						}
					}
				}
			}
		}
	}

	public void getData()
	{
		if (!getGottenData())
		{
			setGottenData(true);
			
			// After the first build, the cached tree is shown again without querying.
			if (doOnce != null && doOnce.booleanValue() == true)
			{
				// Show the tree in the criteria dialog
				DeviceByProcessorDisplayer treeListDisplayer = (DeviceByProcessorDisplayer) getHotDialog();
				treeListDisplayer.setTreeData(root, getSavedObjects());	
			}
			else
			{
				String queryString = "SELECT DISTINCT CpuName FROM DB_DeviceCpu;";
				
				DataBaseCommandObject commandObject = new DataBaseCommandObject();
				BrowserResultSet rs = commandObject.executeQuery(queryString);
				
				stickProcessorTypesIntoHash(rs);
					
				queryString = "SELECT DISTINCT CpuName, CpuSpeed From DB_DeviceCpu;";
				rs = commandObject.executeQuery(queryString);
				
				// Order matters: buildRoot needs the hash, and checkSavedObjects needs both root
				// and the hash.
				buildRoot(rs);
				checkSavedObjects(getSavedObjects());
				
				// Show the tree in the criteria dialog
				DeviceByProcessorDisplayer treeListDisplayer = (DeviceByProcessorDisplayer) getHotDialog();
				treeListDisplayer.setTreeData(root, getSavedObjects());
				
				// Later getData calls now skip the queries.
				doOnce = new Boolean(true);		
			}
		}
	}

	public void stickProcessorTypesIntoHash(BrowserResultSet rs)
	{
		// The hash is replaced on every call, so folders from an earlier build are dropped.
		processorTypeNodeHash = new Hashtable();

		while (rs.next())
		{
			// Column 1 must be a non-null String; trimming makes a blank name equal "", and such
			// names are skipped.
			String processorName = ((String) rs.getObject(1)).trim();
			
			if (!(processorName.equals("")))
			{			
				DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
				processorTypeNodeHash.put(processorName.toUpperCase(), processorNode);
			}
		}
	}

	public void buildRoot(BrowserResultSet rs)
	{
		// The root is rebuilt from scratch and labelled "Root".
		root = new DefaultMutableTreeNode("Root");

		while (rs.next())
		{
			String processorName = ((String) rs.getObject(1)).trim();
			// Column 2 is cast to Integer and becomes the speed of the leaf.
			Integer speed = (Integer) rs.getObject(2);
			
			if (!(processorName.equals("")))
			{			
				ProcessorTypeObject tempProcessorTypeObject = new ProcessorTypeObject(processorName, speed);
				DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(tempProcessorTypeObject);
			
				// The folder is looked up by upper-cased name, so rows whose names differ only in
				// case share one folder.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(processorName.toUpperCase());
			
				parentNode.add(tempNode);
			}
		}
		// Folders are attached after all leaves, in Hashtable key order, which is unspecified, so
		// folders are not in query or sorted order.
		Enumeration keyEnum = processorTypeNodeHash.keys();

		while (keyEnum.hasMoreElements())
		{
			Object keyObject = keyEnum.nextElement();
			DefaultMutableTreeNode tempNode2 = (DefaultMutableTreeNode) processorTypeNodeHash.get(keyObject);
			root.add(tempNode2);
		}
	}


	/**
	 * Does nothing, because this criterion fills its tree from direct queries, not from events.
	 */
	public void eventOccurred(AutomationEvent automationEvent)
	{
	}

	/**
	 * Gets the doOnce attribute of the DeviceByProcessorDataObject
	 *
	 * @return   The doOnce value
	 */
	public Boolean getDoOnce()
	{
		return doOnce;
	}



	/**
	 * Only the selection is cleared; root and the hash stay.
	 */
	public void reset()
	{
		selectedProcessorVector = new Vector(10);
	}
}
