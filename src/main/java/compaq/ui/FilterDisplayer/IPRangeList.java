/*
 * Modal dialog wrapping an IPRange panel for editing IP address ranges, backed by an
 * IPRangeListDataObject set through setCriteriaDataObject. Opening loads the saved SRModel into
 * the panel, and addFilterChanges stores the user's model, sends it to the engine and closes.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.SelectRange.IPRange;
import compaq.ui.SelectRange.SRModel;

import java.awt.BorderLayout;
import java.awt.Frame;

public class IPRangeList extends HotDialog {

	IPRange ipr;
	Closer cl;

	public IPRangeList(Frame parentFrame)
	{
		super(parentFrame);
		ipr = null;
		cl = new Closer();

		super.setTitle("IP Address Range Filter");
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(650, 440);
		this.setResizable(true);

		ipr = new IPRange(this);
		this.getContentPane().add(ipr, "Center");
		this.addWindowListener(cl);
	}

	public void openCriteriaDialogWindow()
	{
		CriteriaDataObject selectedDataObject = this.getCriteriaDataObject(); // just use HotDialog's CriteriaDataModel
		if (selectedDataObject != null)
		{
			// Any other CriteriaDataObject subclass makes this cast throw.
			SRModel srm = ((IPRangeListDataObject)selectedDataObject).getSRDataModel();
			if (srm != null)
				ipr.setSRModel(srm);

		}
		// Runs last because a modal setVisible(true) blocks until the dialog is hidden.
		super.openCriteriaDialogWindow();

	}

	public void closeCriteriaDialogWindow()
	{
		super.closeCriteriaDialogWindow();
	}

	public void addFilterChanges(SRModel srm)
	{
		IPRangeListDataObject ipObj = (IPRangeListDataObject)this.getCriteriaDataObject();
		ipObj.addIPRanges(srm); // add the changes made by the user to the IPRangeListDataObject
		// Store, then send, then close: closing resets gottenData so the next open re-reads the
		// object.
		this.getCriteriaDataObject().sendDataToEngine(); // this will send the changes to the engine
		closeCriteriaDialogWindow(); // hide away the window
	}

	public void closeCancel()
	{
		if (ipr != null)
			ipr.performCancelAction();
	}
}
