/*
 * Builds a panel that shows run status as a tree, with a heading above, OK and Cancel buttons
 * below and a scrollable JTree in the centre. The constructor either wraps the caller's tree root
 * or, when given null, builds a sample tree of OpCell nodes. It then hides the root and installs
 * OpStatusRenderer to draw the nodes. The three sample OpCell objects are handed the JTree through
 * setChangeFactor even when the caller supplied the tree.
 */
package compaq.ui.OpStatus;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OpStatus extends WbemPanel {

	protected DefaultMutableTreeNode mTreeNode;
	JLabel heading;
	JButton OK;
	JButton Cancel;
	JTree mTree;
	/**
	 * Self reference so the inner button listener can revalidate this panel.
	 */
	OpStatus me;

	public OpStatus(DefaultMutableTreeNode dm) {
		// 1.add JTree(see setting root) in JScroll pane to panel with layout
		//manager

		setLayout(new BorderLayout());
		me = this;
		heading = new JLabel("Maple Operational Status:");
		add(heading, BorderLayout.NORTH);
		OK = new JButton("OK");
		Cancel = new JButton("Cancel");
		// One listener serves both buttons and tells them apart by the action command strings set
		// next.
		BListener bHandle = new BListener();
		OK.setActionCommand("OK");
		OK.addActionListener(bHandle);
		Cancel.setActionCommand("Cancel");
		Cancel.addActionListener(bHandle);
		JPanel inputHandle = new JPanel();
		inputHandle.setLayout(new FlowLayout());
		inputHandle.add(OK);
		inputHandle.add(Cancel);
		add(inputHandle, "South");

		// test data

		DefaultMutableTreeNode tn;
		// Created in both branches because setChangeFactor is called on them after the tree
		// exists.
		OpCell c1 = new OpCell("Run1", 1, 30);
		OpCell c2 = new OpCell("Run2", 2, 55);
		OpCell c3 = new OpCell("Run3", 3, 70);

		if (dm == null) {
			// build Tree structure  OpCell->children 
			mTreeNode = new DefaultMutableTreeNode(null);// set invisible root
			mTreeNode.add(tn = new DefaultMutableTreeNode(c1));
			tn.add(new DefaultMutableTreeNode(new String("Error1")));
			tn.add(new DefaultMutableTreeNode(new String("Error2")));
			tn.add(new DefaultMutableTreeNode(new String("Error3")));
			mTreeNode.add(new DefaultMutableTreeNode(c2));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			// The same OpCell instance is wrapped by many nodes, so any change to c3 shows in
			// every one of those rows.
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
			mTreeNode.add(new DefaultMutableTreeNode(c3));
		} else
			mTreeNode = dm;

		mTree = new JTree(mTreeNode);

		// hide the placeholder root
		mTree.setRootVisible(false);
		mTree.setCellRenderer(new OpStatusRenderer());

		// Must follow JTree creation, since each cell is given the finished tree.
		c1.setChangeFactor(mTree);
		c2.setChangeFactor(mTree);
		c3.setChangeFactor(mTree);

		add(new JScrollPane(mTree), "Center");

	} // >end Op Status constructor

	class BListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// OK only forces a fresh layout pass of the whole panel.
			if (e.getActionCommand().equals("OK")) {
				me.invalidate();
				me.validate();
			}
			if (e.getActionCommand().equals("Cancel")) {
			}
		} // end action Performed

	}

}
