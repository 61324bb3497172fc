/*
 * Keeps a user's chosen named items as a device filter criterion and turns them into an SQL
 * subquery on devices.devicekey. getData fires a network request the first time; eventOccurred
 * takes the tree that comes back, adds missing saved selections, drops root children whose
 * description repeats an earlier node, records every non-root node's object in
 * m_allExistingHmmoObjects and hands the tree to the dialog. getWhereConditions maps selections to
 * URL type names through that recorded list, so it finds no names while the list is empty. Once
 * m_doOnce is true, getData reuses the stored tree.
 */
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

import java.util.Enumeration;
import java.util.Vector;

public class HmmoNameDataObject extends ListCriteriaDataObject implements NetClientListener
{
	/**
	 * Set true after the first response is handled; getData treats null the same as false.
	 */
	private transient Boolean m_doOnce = new Boolean(false);

	/**
	 * Each element is cast to HmmoObject by toString and getWhereConditions; setSavedObjects and
	 * reset replace the whole vector.
	 */
	private Vector m_selectedHmmoNameVector = new Vector(2);
	transient DefaultMutableTreeNode m_root;
	/**
	 * Holds the user object of every non-root node from the last response, duplicates included;
	 * getWhereConditions uses it only as a lookup table.
	 */
	private Vector m_allExistingHmmoObjects = new Vector(2);
	/**
	 * Looked up in getData; eventOccurred ignores events with any other id.
	 */
	transient int m_iStatusResponseId;
	/**
	 * Cleared by the first matching response so later deliveries are ignored, and set again after
	 * each request is fired.
	 */
	transient boolean m_bListenForEvent = true;


	/**
	 * Joins the selected items with ", ", so items A and B give "A, B" and an empty selection
	 * gives "".
	 */
	public String toString()
	{
		String toStringText = "";
		String hmmoName = "";

		for (int i = 0; i < m_selectedHmmoNameVector.size(); i++)
		{
			HmmoObject hmmoObj = (HmmoObject) m_selectedHmmoNameVector.elementAt(i);
			
			if (i > 0)
			{
				toStringText += ", ";
			}
			toStringText += hmmoObj.toString();
		}

		return toStringText;
	}

	/**
	 * Get the <code>Empty</code> value.
	 *
	 * @return a <code>boolean</code> value
	 */
	public boolean isEmpty()
	{
		return ( m_selectedHmmoNameVector.isEmpty() );
	}

	/**
	 * No extra tables are needed because the condition is a self-contained subquery.
	 */
	public Vector getFromTables()
	{
		Vector tempV = new Vector(1);

		return tempV;
	}

	public Vector getSelectedColumnNames ()
	{
		Vector tempV = new Vector(1);

		return tempV;
	}

	/**
	 * Always returns exactly one SQLWhereObject. For each selection, every recorded item whose
	 * description matches ignoring case adds a UrlName test built from that item's subclass. For
	 * example, one selection matching recorded items with subclasses X and Y gives
	 * "deviceurltypes.UrlName = 'X' OR deviceurltypes.UrlName = 'Y'".
	 */
	public Vector getWhereConditions ()
	{
		Vector whereVector = new Vector(5);

		String whereString = "";
		HmmoObject hObjCurrent;
		HmmoObject hObjStored;
		boolean foundOne = false;

		whereString = " devices.devicekey IN ( SELECT devicekey FROM deviceurls WHERE deviceurls.urlname IN (SELECT UrlName FROM deviceurltypes WHERE ";

		for(int iSel=0;iSel < m_selectedHmmoNameVector.size();iSel++)
		{
			hObjCurrent = (HmmoObject)m_selectedHmmoNameVector.elementAt(iSel);
			for(int iSavedIdx=0;iSavedIdx<m_allExistingHmmoObjects.size();iSavedIdx++)
			{
				hObjStored = (HmmoObject)m_allExistingHmmoObjects.elementAt(iSavedIdx);

				if(hObjCurrent.getHmmoDescription().equalsIgnoreCase(hObjStored.getHmmoDescription()))
				{
					// Found a good one
					whereString = whereString.concat((foundOne ? " OR " : "") + " deviceurltypes.UrlName = '" + InvalidCharCheck.sqlSafeThis(hObjStored.getHmmoSubClass()) + "' ");
					// After the first clause, each later clause is prefixed with OR.
					foundOne = true;
				}
			}
		}

		// Closes both IN subqueries opened in the prefix.
		whereString = whereString.concat("))");

		SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);

		whereVector.addElement(whereObj);

		return whereVector;
	}

	/**
	 * Set the <code>SavedObjects</code> value.
	 *
	 * @param savedObjs a <code>Vector</code> value
	 */
	public void setSavedObjects(Vector savedObjs)
	{
		m_selectedHmmoNameVector = savedObjs;
	}

	/**
	 * Get the <code>SavedObjects</code> value.
	 *
	 * @return a <code>Vector</code> value
	 */
	public Vector getSavedObjects()
	{
		return m_selectedHmmoNameVector;
	}
	
	/**
	 * Adds every saved object that is not yet in the tree as a child of the root.
	 *
	 * @param savedObjs a <code>Vector</code> value
	 */
	private void checkSavedObjects(Vector savedObjs)
	{
	    for (int i = 0; i < savedObjs.size(); i++)
	    {
		Object obj = savedObjs.elementAt(i);
		if (obj instanceof HmmoObject)
		{
		    HmmoObject hmmoObj = (HmmoObject) obj;
		    boolean found = false;
		    // The depth-first walk includes the root, and the comparison uses HmmoObject.equals.
		    for (Enumeration dItem = m_root.depthFirstEnumeration(); dItem.hasMoreElements();)
		    {
			DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
			if (tempTree.getUserObject() instanceof HmmoObject && hmmoObj.equals((HmmoObject) tempTree.getUserObject()))
			{
			    found = true;
			    break;
			}
		    }
		    if (!found)
		    {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(hmmoObj);
			// A missing item is added directly under the root, not inside any deeper node.
			m_root.add(node);
		    }
		}
	    }
	}

	public DefaultMutableTreeNode getRoot()
	{
		return m_root;
	}

	public void getData()
	{
		// After the first call this does nothing until the gotten-data flag is cleared again.
		if (!getGottenData())
		{
			setGottenData(true);

			if(m_doOnce != null && m_doOnce.booleanValue() == true)
			{

				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(m_root, getSavedObjects());

			}
			else
			{
				// The id is looked up and the sink registered before the request is fired, so the
				// response can be recognised.
				m_iStatusResponseId = Message.getMessageId("compaq.Filter.criteria.HmmoNameResponse");
				setEvents();

				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.Filter.criteria.HmmoNameRequest", null));

				m_bListenForEvent = true;
				System.out.println("Fired off request event from HmmoNameDataObject.getData()");
			}
		}
	}

	/**
	 * Only the selection is cleared; the cached tree and the recorded list stay.
	 */
	public void reset()
	{
		m_selectedHmmoNameVector = new Vector(2);
	}
	
	public void setEvents()
	{
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.HmmoNameResponse");
	}

	public void eventOccurred(AutomationEvent ae)
	{
		if (ae.getEventId() == m_iStatusResponseId && m_bListenForEvent)
		{
			m_bListenForEvent = false;

			// Unregistering makes this object handle a single response.
			InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.criteria.HmmoNameResponse");

			NetAutomationEvent event  = (NetAutomationEvent) ae;

			// The response's parameter set must be a DefaultMutableTreeNode, and every non-root
			// node must hold an HmmoObject.
			m_root = (DefaultMutableTreeNode) event.getParameterSet();

			// Saved items are added before the duplicate scan, so one whose description matches an
			// earlier node in breadth-first order is dropped again.
			checkSavedObjects(getSavedObjects());

			HmmoObject hObjCurrent;
			HmmoObject hObjStored;
			boolean bRootSkipped = false;

			m_allExistingHmmoObjects.removeAllElements();
			DefaultMutableTreeNode treeNode;
			Vector vNodesToBeDeleted = new Vector(2);


			// The breadth-first order yields the root first, and the first branch skips it.
			Enumeration e = m_root.breadthFirstEnumeration();
			while(e.hasMoreElements())
			{
				if(!bRootSkipped)
				{
					treeNode = (DefaultMutableTreeNode) e.nextElement();
					bRootSkipped = true;
					continue;
				}
				
				treeNode = (DefaultMutableTreeNode) e.nextElement();
				hObjCurrent = (HmmoObject)treeNode.getUserObject();
				for(int x=0;x<m_allExistingHmmoObjects.size();x++)
				{
					hObjStored = (HmmoObject)m_allExistingHmmoObjects.elementAt(x);
					// A node is marked when an earlier node has the same description ignoring
					// case, so "Web" followed by "WEB" keeps "Web" and marks "WEB".
					if(hObjCurrent.getHmmoDescription().equalsIgnoreCase(hObjStored.getHmmoDescription()))
					{
						vNodesToBeDeleted.addElement(treeNode);
						break;
					}
				}
				// The object is recorded even when its node is marked for removal.
				m_allExistingHmmoObjects.addElement(hObjCurrent);
			}

			// Removal waits until the walk ends so the enumeration is not changed while it runs;
			// each marked node is removed as a child of m_root.
			for(int x=0;x<vNodesToBeDeleted.size();x++)
			{
				// Remove the duplicate node
				m_root.remove((DefaultMutableTreeNode)vNodesToBeDeleted.elementAt(x));
			}


			DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
			treeListDisplayer.initializeTree(m_root, getSavedObjects());
			
			// Later getData calls now reuse m_root instead of sending a request.
			m_doOnce = new Boolean(true);
		}
	}


	/**
	 * May return null.
	 */
	public Boolean getDoOnce()
	{
		return m_doOnce;
	}
}
