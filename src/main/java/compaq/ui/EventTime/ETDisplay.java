package compaq.ui.EventTime;

import javax.swing.JDialog;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.SelectRange.SRModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/** Container class used to hold the ET panel.
**/

public class ETDisplay extends HotDialog
{
  /** The filter panel the displays all the selection data.
	*/
  ETRangeFilter et = null;

  /** Sets up the dialog and it's components so it is ready to take in data.
  */
  public ETDisplay(Frame parentFrame)
  {
    super(parentFrame);
    ((JDialog) this).getContentPane().setLayout(new BorderLayout());
    et = new ETRangeFilter(this);
    ((JDialog) this).getContentPane().add(et, "Center");
    ((Dialog) this).setResizable(true);
    ((Component) this).setSize(650, 400);
  }

/**
 *  This method updates the criteria object with the changes from the user after hitting OK.
 *  @param srm current user's selection
 */

  public void addFilterChanges(SRModel srm)
  {
    ETCriteria etc = (ETCriteria) getCriteriaDataObject();
    etc.addData(srm);
    etc.sendDataToEngine();
  }

/**
 *  update the filter displayer's panel with the currently selected data.
 *  @param aSRModel the model that holds the selected data
 */

  public void setupDisplay(SRModel aSRModel)
  {
    if (et != null)
    {
    	et.setSRModel(aSRModel);
    }
 }

/**
*	Carries out the Cancel button action for this panel.
*/

	public void closeCancel()
	{
		if (et != null)
			et.performCancelAction();
	}

}
