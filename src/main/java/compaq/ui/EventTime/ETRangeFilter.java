package compaq.ui.EventTime;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTextField;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;
import compaq.ui.SelectRange.SelectRange;
import compaq.ui.Utility.CtrlField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/** A panel that allows event time selection based on three controls: a
*	date time range, a "newer than" input line and an "older than" input line.
*	Only one is active at a time, chosen from the radio button group.  There
*	is a single selected list on the bottom.
**/

public class ETRangeFilter extends SelectRange
{


  protected static final String START_TEXT = "Event time from:";
  protected static final String END_TEXT = "    to:";
  protected static final String GREATER_TEXT = "Event time newer than:";
  protected static final String LESS_TEXT = "Event time older than:";

  protected SimpleDateFormat dFormat;

  /** The dialog that holds this panel.
  */
 protected ETDisplay etd = null;
 protected CriteriaDataObject cdo = null;
 protected Vector defaultSelectedList = new Vector(1);
 private CtrlField from;
 private CtrlField to;
 private CtrlField gt;
 private CtrlField lt;

  /** Stores the dialog that holds this panel.
  */
  public ETRangeFilter(ETDisplay display)
  {
    super();
    etd = display;
  }

  /** Sets up the date format used by the input fields.
  */
  protected void init()
  {
    dFormat = new SimpleDateFormat("hh:mm a, MM/dd/yyyy");
    TimeZone tz = TimeZone.getDefault();
    dFormat.setTimeZone(tz);
  }

  /** Sets the SRM which has the data needed for everything
	 */
  protected void setSRModel(SRModel srm)
  {
	  if (srm == null)
		  return;
	  // Get the default selected range and set it to the fields.
	  // Check what state we are in now and make the right one alive.
	  // Mode 1 = range, 0 = newer than, otherwise older than.
	  ScheduleRange defaultData = (ScheduleRange)srm.getDefaultFields();
	  if (defaultData != null)
	  {
		  if (defaultData.getSelectedDataMode() ==
		  	1)
		  {
			  makeRGPanelAlive();
			  from.setText(defaultData.getFromField());
			  to.setText(defaultData.getToField());
		  }
		  else if (defaultData.getSelectedDataMode() ==
		  	0)
		  {
			  makeGTPanelAlive();
			  gt.setText(defaultData.getInputField());
		  }
		  else
		  {
			  makeLTPanelAlive();
			  lt.setText(defaultData.getInputField());
		  }
	  }
	  // Set up the vector of selected values.
	  DefaultListModel lm = new DefaultListModel();
	  Vector vl = srm.getSRList();
	  for (int i=0;i<vl.size();i++)
	     lm.addElement(vl.elementAt(i));
	  setListModel(lm);
  }

  /** Gathers all the current data and assemble it into a model that
	*		holds a default setting and a list of selected data.
	*/
  protected SRModel getSRModel()
  {
	  SRModel srm = new SRModel();
	  ScheduleRange dData = null;
	  int cs = getChoiceSelected();
	  if (cs == 1)
		  dData = new ScheduleRange(from.getText(),
			  to.getText(), cs);
	  else if (cs == 0)
		  dData = new ScheduleRange(gt.getText(), cs);
	  else
		  dData = new ScheduleRange(lt.getText(), cs);
	  // add the default object to the model
	  srm.setDefaultFields(dData);
	  // get loop through the data list to create a vector of data objects.
	  Vector vl = new Vector(1);
	  DefaultListModel lm = (DefaultListModel)getListModel();
	  for (int i=0;i<lm.getSize();i++)
	  {
		dData = (ScheduleRange)lm.getElementAt(i);
		vl.addElement(dData);
	  }
	  // add the list of data objects to the model
	  srm.setSRList(vl);
	  // return the model
	  return srm;
  }

  /** Creates the object that makes up the "from" and "to"
	*		controls.  To show the entire UI object in one panel we need to create
	*		a parent panel, a start label, a start time, end label and end time.
	*/
  protected WbemPanel getSEPanel(String title)
  {
    WbemPanel sePanel = new SEPanel();
    sePanel.setLayout(new GridLayout(1,1));

	  // Formulate the initial date for user display.

	  Date currentDate = new Date();
	  String d = dFormat.format(currentDate);

	  // Create our from time and give it an initial time of now.
	  from = new CtrlField(d,4);
	  // Get the current tick count and then add another second to
	  // the count.  We then create a date from the result and
	  // retrieve it's value.  We set our to to this value.
	  long tt = currentDate.getTime();
	  tt += (long)1000; // add a second
	  currentDate = new Date(tt);
	  d = dFormat.format(currentDate);
	  // Now we can create our to field.
	  to = new CtrlField(d,4);
	  // Now we can add both to this pane in the same flow pane.
      sePanel.add(getInputPanel(START_TEXT,from,END_TEXT,to));
    // Return the panel when it is placed correctly.
    return sePanel;
  }


  class SEPanel extends WbemPanel
  {
    /**
    *  computes and returns the preferred size.
    */
    public Dimension getPreferredSize()
    {
      Dimension d;
      d = new Dimension(530, 35);
      return d;
    }

  }

  /** Creates the object that makes up the "Greater than"
	*		control.
	*/
  public WbemPanel getGTPanel()
  {
    WbemPanel sePanel = new GTPanel();
    sePanel.setLayout(new GridLayout(1,1));

	  // Formulate the initial date for user display.

	  Date currentDate = new Date();
	  String d = dFormat.format(currentDate);

	  // Create our from time.
	  gt = new CtrlField(d,4);
  	sePanel.add(getInputPanel(GREATER_TEXT,gt));


    // Return the panel when it is placed correctly.
    return sePanel;
  }

  class GTPanel extends WbemPanel
  {
    /**
    *  computes and returns the preferred size.
    */
    public Dimension getPreferredSize()
    {
      Dimension d;
      d = new Dimension(400, 35);
      return d;
    }

  }

  /** Creates the object that makes up the "Less than"
	*		control.
	*/
  public WbemPanel getLTPanel()
  {
    WbemPanel sePanel = new LTPanel();
    sePanel.setLayout(new GridLayout(1,1));

	  // Formulate the initial date for user display.

	  Date currentDate = new Date();
	  String d = dFormat.format(currentDate);

	  // Create our from time.
	  lt = new CtrlField(d,4);
  	  sePanel.add(getInputPanel(LESS_TEXT,lt));


    // Return the panel when it is placed correctly.
    return sePanel;
  }

  class LTPanel extends WbemPanel
  {
    /**
    *  computes and returns the preferred size.
    */
    public Dimension getPreferredSize()
    {
      Dimension d;
      d = new Dimension(400, 35);
      return d;
    }

  }

  /**
* This is where any selection mode sub panel shows its data.
	*/

  protected void setDMSelection(Object d)
  {
		ScheduleRange data = (ScheduleRange)d;
		if (data.getSelectedDataMode() == 1)
		{
			from.setText(data.getFromField());
			to.setText(data.getToField());
		}
		else if (data.getSelectedDataMode() ==
			0)
		{
			gt.setText(data.getInputField());
		}
		else
		{
			lt.setText(data.getInputField());
		}
  }

  /**
* This is where any selection mode gets it's data to be
	* added to the list.
	*/

  protected Object getDMInstance(int option)
  {
		ScheduleRange d = null;
		if (option == 1)
			d = new ScheduleRange(from.getText(),
				to.getText(), option);
		else if (option == 0)
			d = new ScheduleRange(gt.getText(), option);
		else
			d = new ScheduleRange(lt.getText(), option);
		return d;
  }

	/**
	* Sends the current selections to the criteria and closes the dialog.
	*/

  protected void performOKAction()
  {
	  SRModel srm = getSRModel();
    if (etd != null)
    {
      etd.addFilterChanges(srm);
      etd.closeCriteriaDialogWindow();
    }
  }

/**
*	When cancel is done we need to clear any local var settings
*	and actually close the dialog.
*/
  protected void performCancelAction()
  {
    if (etd != null)
    {
      clearPanelSettings();
      etd.closeCriteriaDialogWindow();
    }
  }

	/** Opens the help page for this criteria.
	*/

  protected void performHelpAction()
	{
	    String help = (("ui/help/")+(WbemApplet.getLanguage())+("/helpidx.htm?page=cxe00062.htm"));
		WbemApplet.openUrl(help,"_blank");
	}

/**  Clears all set data for this instance of the panel.
  *    Makes the range panel active and empties the selected list.
	*/

  protected void clearPanelSettings()
  {
	  makeRGPanelAlive();
    DefaultListModel lm = new DefaultListModel();
    setListModel(lm);
  }

/**
 *  Creates a single line (for text input) for time type criteria,
 *  holding a label and the date/time field.
 *  @return WbemPanel the panel with the label and the field.
 */

	protected WbemPanel getInputPanel(String labelData, JTextField field)
	{
		JLabel tl = getFWLabel(labelData);
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);
		tPanel.add(tl);
		tPanel.add(field);
		return tPanel;
	}

/*
*   Parses the text with the date format; returns null if it is not a valid date.
*/
	protected Date getDT(String text)
	{
		Date userDate = null;
		String dt = text;
		dFormat.setLenient(true);

		// Try and get the date time based on the passed in format.
		// This will catch null data.

		try
		{
		  userDate = dFormat.parse(dt,
			  new ParsePosition(0));
		}
		catch(NullPointerException npe)
		{
		}
		
		// If the parse failed, report it.

		if (userDate == null)
		{
		  System.out.println("Invalid date field");
		}
		else
		{
		  userDate.setTime(userDate.getTime());
		}
		return userDate;
	}


  /** Creates a single line (for text input) for time type criteria.
	*
	*	It can take two labels and two input fields and place them
	* on one line.
	*
	* @param fromData the text that appears at the left of the
	*  from field.
	* @param fromField a text field.
	* @param toData the text that appears at the left of the
	*  to field.
	* @param toField a text field.
	*
	*  @return WbemPanel the panel with the two fields and their labels.
	*/

  protected WbemPanel getInputPanel(String fromData,
      JTextField fromField, String toData, JTextField toField)
  {
	JLabel tf = getFWLabel(fromData);
	JLabel tt = getFWLabel(toData);

	WbemPanel tPanel = new WbemPanel();
	tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	tPanel.add(tf);
	tPanel.add(fromField);
	tPanel.add(tt);
	tPanel.add(toField);

	return tPanel;
  }
}
