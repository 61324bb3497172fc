package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.Utility.CheckableTreePanel;
import compaq.ui.Utility.ObjectCheckbox;
import compaq.ui.Utility.TreeSorter;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * The actual graphical user interface that represents the
 * Device Tree
 */

public class DeviceByNamePanel extends WbemPanel
	{
	// save off the current root node
	DefaultMutableTreeNode root;

  // OK button to click once you've selected a device
  JButton okButton;
  JButton cancelButton;
  HotDialog theHotDialog;
 
	ListCriteriaDataObject criteriaDataObject;

  // this panel is the
	// panel that will eventually
  // contain the tree
	CheckableTreePanel treePanel = new CheckableTreePanel();

	//wait panel that's displayed when the tree is building
	WaitPanel waitPanel = new WaitPanel();
	
	// a vector to store the current expanded nodes.
	Vector expandNodeVector = new Vector(6);

	//the panel that holds the instructions and the tree
  JPanel borderPanel = new JPanel();

  //panel with text that tells user to choose a device
	TextDude instructionPanel = new TextDude();

	TextDude errorPanel = new TextDude();	
	
  // panel with the OK and cancel buttons
  JPanel buttonPanel = new JPanel();

	// the items currently selected in this tree, and
	// the selection as it was when the tree was set up.
	Vector selectedVector = new Vector(10);
	/**
	 * Snapshot of the selection as set up, refreshed each time OK is pressed.
	 */
	Vector originalVector = new Vector(10);

	// item listener to handle changes to the checkboxes
	CheckBoxListener selectionListener = new CheckBoxListener();

	// when set, checkbox changes do not update the selected vector.
	boolean stopRoutingMessages = false;

	/**
	 * Cleared after the first setTreeData, so the tree is sorted only once.
	 */
	boolean firstTime = true;

	Container thisContainer;    

	/**
	 * This is the constructor
	 */

	public DeviceByNamePanel(HotDialog hotDialog)
		{
    thisContainer = this;

    theHotDialog = hotDialog;

    // set the layout for this container
    setLayout(new BorderLayout());
    
		// create a new OK button
    okButton = new JButton("OK");
    okButton.addActionListener(new OkListener());
 	
		//disable it for now (until they select something)
		okButton.setEnabled(false);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelListener());

     // set the btn panel
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

     // set the background panel. This contains the wait panel (later the tree)
     // and the instruction panel.
    borderPanel.setLayout(new BorderLayout());
	borderPanel.add(waitPanel, BorderLayout.CENTER);
    borderPanel.add(instructionPanel, BorderLayout.NORTH);


    // now add these sub components to this container
    add(borderPanel, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);
		}


	// set the text
	public void setInstructionText(String text)
	 		{
	 		instructionPanel.setText(text);
	 		}

	public void setTitleText(String text)
	 		{
	 	 	borderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), text));
	 		}
	
	public void setErrorText(String text)
			{
			errorPanel.setText(text);
			}
	
	public void setCriteriaObject(CriteriaDataObject dataObject)
		{
		criteriaDataObject = (ListCriteriaDataObject)dataObject;
		}

	public void setTreeData(DefaultMutableTreeNode root, Vector selectVector)
		{
		// Clones mean checkbox changes don't touch the criteria object's saved vector until OK is
		// pressed.
		originalVector = (Vector)selectVector.clone();
		selectedVector = (Vector)selectVector.clone();
		this.root = root;

		//sort only the first time, and not when switching
		if (firstTime)
			{
			TreeSorter sortDude = new TreeSorter();
			System.out.println("Sorting tree in DeviceByNamePanel.setTreeData()");
			// Only the first call sorts. Later calls use the root exactly as passed in.
			this.root = sortDude.sort(root);
			System.out.println("Done Sorting tree in DeviceByNamePanel.setTreeData()");
			}

		firstTime = false;

		//create a new tree panel that will load with the tree we passed in
		treePanel = new CheckableTreePanel(this.root, selectVector);

		//add a listener to the tree
		treePanel.addCheckBoxItemListener(new CheckBoxListener());

		// OK starts disabled in the constructor and is enabled here only when something is already
		// selected; otherwise it is disabled again.
		okButton.setEnabled(!selectedVector.isEmpty());
		
		//remove the wait panel
		borderPanel.remove(waitPanel);
		borderPanel.invalidate();
		borderPanel.validate();
		borderPanel.repaint();

		// A root with no children shows the error text instead of an empty tree.
		if (root.getChildCount() != 0)
			{
			borderPanel.add(treePanel, BorderLayout.CENTER);
	    borderPanel.invalidate();
			borderPanel.validate();
			}

		else
			{
			borderPanel.add(errorPanel, BorderLayout.CENTER);
			borderPanel.invalidate();
			borderPanel.validate();
			}
		}
	
	 public Insets getInsets()
    	{
			//left, top, right, and bottom insets.
			return new Insets(10,10,10,10);
    	}


    // the handler for the OK button.
		// puts the wait panel back, saves the selection,
		// sends it to the engine and closes the dialog.
		class OkListener implements ActionListener
      {

      public void actionPerformed(ActionEvent event)
        {
		// The wait panel is put back so the next opening shows it until setTreeData replaces it.
		borderPanel.removeAll();
		borderPanel.add(instructionPanel, BorderLayout.NORTH);
		borderPanel.add(waitPanel, BorderLayout.CENTER);
		borderPanel.invalidate();
		borderPanel.validate();
		borderPanel.repaint();

        // The criteria object gets this same vector, not a copy. The snapshot is taken afterwards.
        criteriaDataObject.setSavedObjects(selectedVector);
		originalVector = (Vector)selectedVector.clone();

        // The selection is saved first so the engine sees the new conditions.
        criteriaDataObject.sendDataToEngine();

        theHotDialog.closeCriteriaDialogWindow();
        }
      }


	// this is the cancel listener. it puts the wait
	// panel back and closes the dialog without saving.
		class CancelListener implements ActionListener
      {

      public void actionPerformed(ActionEvent event)
        {
			borderPanel.removeAll();
			borderPanel.add(instructionPanel, BorderLayout.NORTH);
			borderPanel.add(waitPanel, BorderLayout.CENTER);
			borderPanel.invalidate();
			borderPanel.validate();
			borderPanel.repaint();

        theHotDialog.closeCriteriaDialogWindow();
        }
      }




	// update the vector as the user clicks the checkboxes
	public class CheckBoxListener implements ItemListener
		{
		public void itemStateChanged(ItemEvent event)
				{
				//get the checkbox that generated this event
				ObjectCheckbox checkbox = (ObjectCheckbox)(event.getItem());

				// get the state of this event
				int state = event.getStateChange();

				// if they selected a node, then add this
				//resource to the 'selected' vector
				if (state == ItemEvent.SELECTED)
					{
					// While stopRoutingMessages is set, checkbox changes leave the selection
					// alone.
					if (!stopRoutingMessages)
						{
						// Vector allows duplicates. removeElement below drops only the first
						// match.
						selectedVector.addElement(checkbox.getUserObject());
						okButton.setEnabled(true);
						}
					}

				// if they deselected a node, then remove this
				// resource from the 'selected' vector.
				else
					{
					if (!stopRoutingMessages)
						{
						selectedVector.removeElement(checkbox.getUserObject());
						// OK is disabled once the last selected item is removed.
						if (selectedVector.isEmpty())
							{
							okButton.setEnabled(false);
							}
						}
					}
      }
  }
}
