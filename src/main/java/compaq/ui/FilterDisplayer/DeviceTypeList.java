/*
 * Presents a fixed list of device-type checkboxes in a modal HotDialog and reports which labels
 * are checked. The constructor fills the type names, builds one box per name into cbVector, then
 * lays out the title, boxes and buttons; uncheckAll, checkOff and getSelectedList all work through
 * cbVector. OK hides the dialog through HotDialog directly, so the ticks survive for
 * getSelectedList, while Cancel and other hides go through this class's setVisible and clear them.
 * Hiding runs HotDialog's close logic, which needs a criteria data object and an open/close
 * listener set first.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Dialog with one checkbox per device type. OK keeps the checked boxes for getSelectedList;
 * Cancel, or hiding it otherwise through setVisible, clears every box.
 */
public class DeviceTypeList extends HotDialog {

	JCheckBox cb1, cb2, cb3;
	JLabel titleLabel;
	JButton okButton, cancelButton;

	Closer cl = new Closer();
	OkListener okAdapter = new OkListener();
	CancelListener cancelAdapter = new CancelListener();

	/**
	 * Filled by getStrings; its order fixes the order of the boxes and of getSelectedList's
	 * result.
	 */
	Vector deviceTypeVector = new Vector(5);
	String okButtonString;
	String cancelButtonString;
	String titleString;

	/**
	 * Boxes in display order, parallel to deviceTypeVector; every lookup and change of the ticks
	 * goes through this list.
	 */
	Vector cbVector;
	Panel centerPanel;
	Panel cbPanel;
	Panel bottomPanel;
	BufferPanel2 buff;
	InsetPanel insetContainer;
	public DeviceTypeList(Frame parentFrame)
	{
		super(parentFrame);

		centerPanel = new Panel();
		cbPanel = new Panel();
		bottomPanel = new Panel();
		buff = new BufferPanel2();
		insetContainer = new InsetPanel();
		cbVector = new Vector(5);

		this.setSize(200, 180);
		this.setResizable(false);
		// getStrings must run before buildGUI, which reads the title and names, and buildGUI must
		// run before the layout below, which adds the label and buttons it creates.
		getStrings();
		buildGUI();

		this.getContentPane().setLayout(new BorderLayout());
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add("Center",
				cbPanel);
		centerPanel.add("South",
				buff);
		bottomPanel.setLayout(new FlowLayout());
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);
		insetContainer.setLayout(new BorderLayout());
		insetContainer.add("North",
				titleLabel);
		insetContainer.add("Center",
				centerPanel);
		insetContainer.add("South",
				bottomPanel);
		this.getContentPane().add("Center",
				insetContainer);

		this.addWindowListener(cl);

	}

	/**
	 * Boxes are cleared before HotDialog's close logic runs; OK hides the dialog past this.
	 */
	public void setVisible(boolean b)
	{
		if (!b)
			uncheckAll();
		super.setVisible(b);
	}

	public void uncheckAll()
	{
		int num = cbVector.size();

		for (int i = 0; i < num; ++i)
		{
			JCheckBox cBox = (JCheckBox)cbVector.elementAt(i);
			ButtonModel tb = cBox.getModel();
			tb.setSelected(false);
		}
	}

	/**
	 * Selects only the first box whose label equals name and then stops; with no match nothing
	 * changes, and boxes already checked stay checked.
	 */
	public void checkOff(String name) // pass in the name of the item you want checked!
	{
		String label;
		int counter, numCB;
		boolean done = false;
		JCheckBox theCB;

		numCB = cbVector.size();

		for (counter = 0; counter < numCB && !done; ++counter)
		{
			theCB = (JCheckBox) cbVector.elementAt(counter);
			label = theCB.getLabel();
			if (label.equals(name))
			{
				done = true;
				ButtonModel tb = theCB.getModel();
				tb.setSelected(true);
			}
		}
	}

	public void getStrings()
	{
		okButtonString = "OK    ";
		cancelButtonString = "Cancel";
		titleString = "Select Device Type:";

		deviceTypeVector.addElement("Server");
		deviceTypeVector.addElement("Work Station");
		deviceTypeVector.addElement("Router");
	}

	public void buildGUI()
	{
		titleLabel = new JLabel(titleString);
		JCheckBox cb;
		int n = deviceTypeVector.size();

		// Zero rows with one column lets the grid grow by one row per checkbox.
		cbPanel.setLayout(new GridLayout(0, 1));
		for (int i = 0; i < n; ++i)
		{
			cb = new JCheckBox((String) deviceTypeVector.elementAt(i));
			cbPanel.add(cb);
			cbVector.addElement(cb);
		}
		okButton = new JButton(okButtonString);
		okButton.addActionListener(okAdapter);

		cancelButton = new JButton(cancelButtonString);
		cancelButton.addActionListener(cancelAdapter);

	}

	/**
	 * Collects checked labels in box order, e.g. Server and Router checked gives {"Server",
	 * "Router"}; with none checked it returns an empty array, never null.
	 */
	public String[] getSelectedList()
	{
		JCheckBox cbox;
		int s = cbVector.size();

		Vector tempVec = new Vector(s); // capacity = size

		for (int i = 0; i < s; ++i)
		{
			cbox = (JCheckBox) cbVector.elementAt(i);
			ButtonModel tb = cbox.getModel();
			if (tb.isSelected())
				tempVec.addElement(cbox.getLabel());
		}

		String[] list = new String[tempVec.size()];
		tempVec.copyInto(list);
		return list;
	}

	/**
	 * Required by HotDialog; the boxes are cleared through CancelListener instead.
	 */
	public void closeCancel()
	{}

	//----------
	//These clases handle button actions
	//----------

	class OkListener implements ActionListener {
		final DeviceTypeList dialog;

		OkListener()
		{
			dialog = DeviceTypeList.this;
		}

		public void actionPerformed(ActionEvent aE)
		{
			// Calls HotDialog.setVisible, skipping this class's override, so the boxes are not
			// cleared.
			DeviceTypeList.super.setVisible(false);
		}
	}

	class CancelListener implements ActionListener {
		final DeviceTypeList dialog;

		CancelListener()
		{
			dialog = DeviceTypeList.this;
		}

		public void actionPerformed(ActionEvent aE)
		{
			// Goes through this class's override, so the boxes are cleared before HotDialog closes
			// the dialog.
			dialog.setVisible(false);
		}
	}

}
