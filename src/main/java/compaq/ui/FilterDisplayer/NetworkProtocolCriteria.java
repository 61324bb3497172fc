/*
 * Supplies a filter criterion that matches devices by network protocol. getData builds a tree of
 * two checkable protocol entries, with labels from a cached resource bundle, and hands it with the
 * current selection to the hot dialog. The selection lives in selectedVector, which the dialog
 * reaches through getSavedObjects and setSavedObjects. toString renders the selection for display,
 * and getWhereConditions turns each selected entry into one SQL condition on the devices table.
 * reset drops the selection without touching the tree.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

/**
 * Criteria for selecting devices by network protocol.
 *
 */
public class NetworkProtocolCriteria extends ListCriteriaDataObject
{
	protected transient DeviceByNameDisplayer lfd = null;
	/**
	 * Because the field is transient it is null after deserialization, so getData treats null like
	 * false and rebuilds the tree.
	 */
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;
	Vector selectedVector = new Vector(10);

    public NetworkProtocolCriteria()
	{
	}

    public DefaultMutableTreeNode getRoot()
    {
		return rootNode;
	}

    public void getData()
    {
		if (!getGottenData())
		{
			setGottenData(true);

			// The tree is rebuilt on each first call until a hot dialog has been initialised with
			// it; only then does doOnce become true.
			if (doOnce == null || !doOnce.booleanValue())
			{
				UIBundle uiBun = (UIBundle) 
					WbemApplet.getCachedItem("ResourceClassCache", 
				"NetworkProtocolStrings_en");
				rootNode = new DefaultMutableTreeNode("root");
				// The bundle keys are "1" and "2", so the tree nodes get indexes 1 and 2.
				for (int x = 1; x <= 2; x++)
				{
					String s = uiBun.getString("NetworkProtocolStrings", String.valueOf("").concat(String.valueOf(x)), "label");
					rootNode.add(new DefaultMutableTreeNode(
						new indexedCheckDataObject(x, s)));
				}
			}

			// The assignment keeps the dialog in lfd; with no dialog the tree is still built, but
			// doOnce stays false.
			if ((lfd = (DeviceByNameDisplayer)getHotDialog()) != null)
			{
				lfd.initializeTree(rootNode, getSavedObjects());
				doOnce = new Boolean(true);
			}
		}
	}

    public String toString()
    {
		String selText = "";

		// Entries are joined with ", ", so a selection of IP then IPX reads "IP, IPX"; an empty
		// selection gives "".
		for (int i = 0; i < selectedVector.size(); i++)
		{
			indexedCheckDataObject tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);

			if (i > 0)
				selText = String.valueOf(selText).concat(String.valueOf(", "));

			selText = String.valueOf(selText).concat(String.valueOf(tempObject.toString()));
		}
		return selText;
	}

	/**
	 * Returns true if there is nobody selected.
	 */
    public boolean isEmpty()
    {
		return(selectedVector.isEmpty());
	}

    public Vector getFromTables()
    {
		Vector tempV = new Vector(1);

		return(tempV);
	}

    public Vector getSelectedColumnNames()
    {
		Vector tempV = new Vector(1);

		return(tempV);
	}

    public Vector getWhereConditions()
    {
		Vector whereVector = new Vector(selectedVector.size());

		for (int i = 0; i < selectedVector.size(); i++)
		{
			indexedCheckDataObject tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
			String strColName = tempObject.toString();
			// Protocol labels map to column names; for example, IP yields
			// "devices.IPAddressable!=0". Any other label is used as the column name unchanged.
			if (strColName.equalsIgnoreCase("IP"))
				strColName = "IPAddressable";
			else if (strColName.equalsIgnoreCase("IPX"))
				strColName = "IPXAddressable";
			String iText = String.valueOf(String.valueOf("devices.").concat(String.valueOf(strColName))).concat(String.valueOf("!=0"));
			SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);

			whereVector.addElement(whereCondition);
		}
		return whereVector;
	}

    public void setSavedObjects(Vector savedObjs)
    {
		// Stores the caller's vector itself, so later changes made by either side are shared.
		selectedVector = savedObjs;
	}

    public Vector getSavedObjects()
    {
		return selectedVector;
	}

    public void reset()
    {
		selectedVector = new Vector(10);
	}

    public Boolean getDoOnce()
    {
		return doOnce;
	}
}
