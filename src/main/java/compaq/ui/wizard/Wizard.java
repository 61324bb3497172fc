package compaq.ui.wizard;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;
import compaq.ui.wizard.SplitPanelWiz.MB;
import compaq.ui.wizard.SplitPanelWiz.Wiz;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Panel that builds the run vector from a tree model and shows it through a Wiz placed in the
 * center.
 */
public class Wizard extends JPanel
{
	Wiz wizSection;
	Applet theApplet;

	public Wizard(Applet appl, DefaultTreeModel tModel)
	{
		setLayout(new BorderLayout());
		// The run vector has to exist before the Wiz, which is constructed from it.
		TheRunVector rv = initializeRunVector(tModel);
		wizSection = new Wiz( rv);
		add(wizSection, BorderLayout.CENTER);
	}

	
	public void setFinishAdapter(FinishAdapter fA)
	{
		wizSection.setFinishAdapter(fA);
	}
	
	public void setCancelAdapter(FinishAdapter cAdapt)
	{
		wizSection.setCancelAdapter(cAdapt);
	}	

	public void addParentInterview( PanelInfo pI, String name)
	{
		wizSection.addParentInterview(pI, name);
	}

	public void setFirst()
	{
	}

	public void toggleLeft()
	{
	}

	public void addTreeButton(MB b)
	{
	}

	public TheRunVector initializeRunVector(DefaultTreeModel tModel)
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tModel.getRoot();
		String rootString = rootNode.toString();
		TheRunVector runVec;
		// Only a root named exactly "string" or "String" selects class-name mode. Any other root
		// expects PanelInfo objects as user objects.
		if (rootString.equals("string") ||
		    rootString.equals("String"))
		{
			runVec = getStringRunVector(rootNode);
		}
		else
		{
			runVec = getClassRunVector(rootNode);
		}
		return(runVec);
	}

	/**
	 * The rootNode passed in to this method takes the form:
	 * 
		rootNode
			Interview1
			  PanelInfo1
			Interview2
			  PanelInfo2
		Etc.	
	 * The method constructor for PanelInfo objects mapped to the string
	 * name in each PanelInfo node is invoked and added to the RunVector.
	 * @return   TheRunVector filled with all PanelInfo objects passed in
	 *		via the treeModel
	 */
	public TheRunVector getStringRunVector(DefaultMutableTreeNode rootNode)
	{
		TheRunVector runVec = new TheRunVector();

		Enumeration interviewEnum = rootNode.children();
		while (interviewEnum.hasMoreElements())	// The Interview class's toString() method
							//	returns the string name associated
							// 	with the interview
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
								interviewEnum.nextElement();
			String interviewName = node.toString();
			// Each interview node must have at least one child.
			// DefaultMutableTreeNode.getFirstChild throws NoSuchElementException when there are
			// none.
			node = (DefaultMutableTreeNode) node.getFirstChild();
			String className = node.toString();
			try
			{
				// A class that cannot be loaded or instantiated, or is not a PanelInfo, is printed
				// and skipped. The remaining interviews are still added.
				Class c = Class.forName(className);
				PanelInfo Pan = (PanelInfo) c.newInstance();
				runVec.addParentInterview(Pan, interviewName);
			}

			catch (Exception e)
			{
				System.out.println("Caught exception: " + e);
			}
		}
		return runVec;
	}

	/**
	 * The rootNode passed into this method will take the form:
	 * 
	 *	rootNode
	 *		Interview1
	 *		  PanelInfo1
	 *		Interview2
	 *		  PanelInfo2
	 *		   Sibling to PanelInfo2:
	 *		  Vector  {(PanelInfo2),(PanelInfo3),(PanelInfo4)}
	 *		Interview3
	 *		  PanelInfo5
	 * 
	 * Where Interview classes for the navigational flow
	 * have ParentPanelInfo objects as children.  Sibling nodes
	 * to all ParentPanelInfo nodes take userObjects which are vectors
	 * of all other PanelInfo objects that are to be added to the repository
	 * at the level of the interview class.
	 */
	public TheRunVector getClassRunVector(DefaultMutableTreeNode rootNode)
	{
		TheRunVector runVec = new TheRunVector();

		//iterate through each interview
		Enumeration interviewEnum = rootNode.children();
		while (interviewEnum.hasMoreElements())	// The Interview class's toString() method
							//	returns the string name associated
							// 	with the interview
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
								interviewEnum.nextElement();
			String interviewName = node.toString();
			node = (DefaultMutableTreeNode) node.getFirstChild();
			//get the starting PanelInfo object
			PanelInfo pan = (PanelInfo) node.getUserObject();
			runVec.addParentInterview(pan, interviewName);
			// Only the first sibling after the starting PanelInfo is read. Its user object must be
			// a Vector of PanelInfo objects.
			node = node.getNextSibling();
			if (node != null)
			{
				Vector remainingPanelInfoVector = (Vector) node.getUserObject();
				for (int i=0; i<remainingPanelInfoVector.size(); i++)
				{
					pan = (PanelInfo) remainingPanelInfoVector.elementAt(i);
					Class theClass = pan.getClass();
					String className = theClass.getName();
					// The repository key is the fully qualified runtime class name, the same form
					// the engine looks up through getNextPInfoClassName.
					runVec.addToRepository(className, pan);
				}
			}
		}
		
		return runVec;
	}



   /**
     *
     * Sets the state of the wizard's previous button
     *
     */
   public void setPreviousEnabled(boolean b)
      {
      if (b == true)
         wizSection.getButtonPanel().enablePrevious();
      else
         wizSection.getButtonPanel().disablePrevious();
      }

   /**
     *
     * Sets the state of the wizard's next button
     *
     */
   public void setNextEnabled(boolean b)
      {
      if (b == true)
         wizSection.getButtonPanel().enableNext();
      else
         wizSection.getButtonPanel().disableNext();
      }
	/**
	 *
	 * Sets the state of the wizard's cancel button
	 *
         */
   public void setCancelEnabled(boolean b)
		{
		if (b == true)
			wizSection.getButtonPanel().enableCancel();
		else
			wizSection.getButtonPanel().disableCancel();
		}

	/**
	 *
	 * Sets the state of the wizard's finish button
	 *
         */
   public void setFinishEnabled(boolean b)
		{
		if (b == true)
			wizSection.getButtonPanel().enableFinish();
		else
			wizSection.getButtonPanel().disableFinish();
		}
}
