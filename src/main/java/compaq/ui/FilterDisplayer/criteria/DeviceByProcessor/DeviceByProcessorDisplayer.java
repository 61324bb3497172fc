/*
 * Dialog that shows the processor criterion's tree in a DeviceByProcessorPanel that fills its
 * centre. setTreeData gives the panel the dialog's criteria object before the tree and selections.
 * Opening the window lets the base class open it first and then asks the panel to expand selected
 * folders. closeCancel does nothing.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.HotDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

public class DeviceByProcessorDisplayer extends HotDialog
{
	DeviceByProcessorPanel processorPanel = null;

	public DeviceByProcessorDisplayer(Frame parentFrame)
	{
		super(parentFrame);

		getContentPane().setLayout(new BorderLayout());
		processorPanel = new DeviceByProcessorPanel(this);
		getContentPane().add(processorPanel, BorderLayout.CENTER);

		setSize(350,400);
	} 

	public void setTreeData(DefaultMutableTreeNode treeRoot, Vector criteriaVector)
	{
		processorPanel.setCriteriaObject(getCriteriaDataObject());
		processorPanel.setTreeData(treeRoot, criteriaVector);
	}

	public void openCriteriaDialogWindow()
	{
		super.openCriteriaDialogWindow();
		processorPanel.expandSelectedFolders();
	}

	public void closeCancel()
	{
	}

}
