package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.CriteriaDialog;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

/**
 * Dialog that shows the device tree so the user can choose
 * devices by name.
 */


public class DeviceByNameDisplayer extends HotDialog implements CriteriaDialog
	{
	/**
	 * this is the panel that is displayed in this dialog
	 */

	DeviceByNamePanel panel = null;

	/**
	 * This is the constructor
	 * @param parentFrame Frame the parent frame
	 */

	public DeviceByNameDisplayer(Frame parentFrame)
		{
		super(parentFrame);

		//use a border layout for the content pane
		getContentPane().setLayout(new BorderLayout());

		//create a new DeviceByNamePanel
		panel = new DeviceByNamePanel(this);

		//add the panel to the dialog
		getContentPane().add(panel, BorderLayout.CENTER);

		//give it a reasonable size for now.
		this.setSize(350, 400);
		}

	/**
	 * Pass a the tree and vector to the panel's so it can create a JTree
	 * @param root the DefaultMutableTreeNode
	 * @param selectedVector the vector of selected objects
	 */

	public void initializeTree(DefaultMutableTreeNode root, Vector selectedVector)
		{
		// The panel's OK handler writes the selection back to this criteria object, so the object
		// is handed over together with the tree.
		panel.setCriteriaObject(getCriteriaDataObject());
		panel.setTreeData(root, selectedVector);
		}
		

	 public void openCriteriaDialogWindow()
	 		{
	 		ListCriteriaDataObject dataObject = (ListCriteriaDataObject)getCriteriaDataObject();
	 		// The criteria object must be a ListCriteriaDataObject. The tree is reloaded only once
	 		// the data object has one. Until then the panel keeps showing its wait panel.
	 		if ((dataObject.getDoOnce()!=null) && (dataObject.getDoOnce().booleanValue() == true))
     			{
     			System.out.println("initializing tree in openCriteriaDIalogWindow");
	 			initializeTree(dataObject.getRoot(), dataObject.getSavedObjects());
     			}
	 		super.openCriteriaDialogWindow();
	 		}

	public void setText(String instructionText, String titleText, String errorText)
		{
		panel.setInstructionText(instructionText);
		panel.setTitleText(titleText);
		panel.setErrorText(errorText);
		}

	public void closeCancel()
		{
		}	

	}
