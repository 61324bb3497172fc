/*
 * Builds a Swing panel where the user picks when a task runs: now, when devices or events start or
 * stop meeting query criteria, or on a schedule. It also moves that choice between the widgets and
 * a ScheduleModel. Construction builds four choice buttons above a bordered schedule area. That
 * area holds run-once and continuous buttons, an Occurred period list, a card panel with one
 * option card per period, and a start-time row. The inner listener classes keep four indicator
 * fields in step with the buttons and grey out parts that do not apply. setScheduleModel pushes a
 * model into the widgets and indicators; getScheduleModel reads them back, showing a dialog and
 * throwing NumberFormatException on bad input.
 */
package compaq.ui.Scheduler;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import compaq.Utility.EnvironmentContext;
import compaq.datamodel.ScheduleModel;
import compaq.ui.LayoutManagers.CLayout;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.Utility.CtrlField;
import compaq.ui.Utility.NumField;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Scheduler Class.
 * @see compaq.datamodel.ScheduleModel
 */
public class Scheduler extends WbemPanel
{
	/**
	 * Stays null until a model is passed in or getScheduleModel creates one; from then on
	 * getScheduleModel writes into this same object instead of making a new one.
	 */
	protected ScheduleModel sm = null;

	// Ids of the option panels, in the order they are built by
	// getFlipPanel().
	public static final int MINUTES = 0;
	public static final int HOURLY = 1;
	public static final int DAILY = 2;
	public static final int WEEKLY = 3;
	public static final int MONTHLY = 4;

	// Constants for string command and label.
	protected static final String CMD_MINUTES = "Minutes";
	/**
	 * Each period command string is both the card name in the flip panel and the Occurred button's
	 * action command, so JRListener can pass the event's command straight to CardLayout.show;
	 * renaming one breaks card switching.
	 */
	protected static final String CMD_HOURLY = "Hourly";
	protected static final String CMD_DAILY = "Daily";
	protected static final String CMD_WEEKLY = "Weekly";
	protected static final String CMD_MONTHLY = "Monthly";
	protected static final String CMD_ADD = "Add";
	protected static final String CMD_REMOVE = "Remove";
	protected static final String CMD_NOW = "Now";
	protected static final String CMD_SCHEDULE = "Schedule";
	protected static final String CMD_RC = "RC";
	protected static final String CMD_RO = "RO";
	protected static final String CMD_OK = "OK";

	/**
	 * Action commands of the seven weekday buttons; WKListener maps each to the matching Calendar
	 * day constant.
	 */
	protected static final String CMD_MON = "MON";
	protected static final String CMD_TUE = "TUE";
	protected static final String CMD_WED = "WED";
	protected static final String CMD_THUR = "THUR";
	protected static final String CMD_FRI = "FRI";
	protected static final String CMD_SAT = "SAT";
	protected static final String CMD_SUN = "SUN";

	protected Color bColor = Color.lightGray;

	/**
	 * Assigned inside getFlipPanel, so every show call has to come after the widget tree is built.
	 */
	protected CardLayout flipCards; // Layout manager for the flipping panels.
	protected WbemPanel flipPanel;

	/**
	 * Shared formatters, the short pattern for the recurring start-time field and the long one for
	 * run-once; several methods reset their time zone or leniency before use, so those calls
	 * change state seen by the others.
	 */
	protected SimpleDateFormat dtFormatShort = new SimpleDateFormat(
		"hh:mm a");
	protected SimpleDateFormat dtFormatLong = new SimpleDateFormat(
		"hh:mm a, MM/dd/yyyy");

	// Defaults that will be initialized in setDefaultScheduler().
	protected int selectIndicator = 3;
	/**
	 * selectIndicator above uses 1 Add, 2 Remove, 3 Now, 4 Schedule. recurringIndicator is true
	 * for Run continuously and false for Run once, and it also decides which start-time field sits
	 * in occurredTimePanel.
	 */
	protected boolean recurringIndicator = true;

	/**
	 * Period code: 1 minutes, 2 hourly, 3 daily, 5 weekly, 6 monthly; 4 only arrives from a loaded
	 * model and is shown on the Daily card with a count of 1.
	 */
	protected int intervalPeriodIndicator = 5;

	/**
	 * Calendar day constant, SUNDAY (1) to SATURDAY (7), of the chosen weekday button;
	 * out-of-range values become MONDAY when saved by getScheduleModel.
	 */
	protected int weekIndicator = Calendar.MONDAY;

	// Portions of components
	private WbemPanel entireSchedulePanel = null;
	/**
	 * The entire panel is the bordered schedule area, the center part holds the Occurred list and
	 * option cards, and occurredTimePanel is the Start Time row; all are null until getMainPanel
	 * runs, which selectSchedulePortion tolerates.
	 */
	private WbemPanel centerSchedulePanel = null;
	/**
	 * Holds the Occurs-at label plus exactly one of dfPanel_t1 or dfPanel_t1_short; every swap
	 * removes one field and adds the other, and re-adding a child moves it rather than duplicating
	 * it.
	 */
	private WbemPanel occurredTimePanel = null;

	protected JRadioButton ChoicePanel_jrAdd;
	protected JRadioButton ChoicePanel_jrRemove;
	protected JRadioButton ChoicePanel_jrNow;
	protected JRadioButton ChoicePanel_jrSchedule;
	protected ButtonGroup ChoicePanel_cg;

	protected JRadioButton RunPanel_jrRC;
	protected JRadioButton RunPanel_jrRO;
	protected ButtonGroup RunPanel_rg;

	protected JRadioButton OccurredPanel_jrMinutes;
	protected JRadioButton OccurredPanel_jrHourly;
	protected JRadioButton OccurredPanel_jrDaily;
	protected JRadioButton OccurredPanel_jrWeekly;
	protected JRadioButton OccurredPanel_jrMonthly;
	protected ButtonGroup occurredPanel_bg;

	protected JTextField MinutesPanel_count;
	protected JLabel MinutesPanel_every;
	protected JLabel MinutesPanel_m;

	protected JTextField HourlyPanel_count;
	protected JLabel HourlyPanel_every;
	protected JLabel HourlyPanel_h;

	protected JTextField DailyPanel_count;
	protected JLabel DailyPanel_every;
	protected JLabel DailyPanel_d;

	protected JTextField WeeklyPanel_count;
	protected JRadioButton WeeklyPanel_ckMon;
	protected JRadioButton WeeklyPanel_ckTue;
	protected JRadioButton WeeklyPanel_ckWed;
	protected JRadioButton WeeklyPanel_ckThur;
	protected JRadioButton WeeklyPanel_ckFri;
	protected JRadioButton WeeklyPanel_ckSat;
	protected JRadioButton WeeklyPanel_ckSun;
	protected JLabel WeeklyPanel_every;
	protected JLabel WeeklyPanel_w;
	protected ButtonGroup WeeklyPanel_cg;

	protected JTextField MonthlyPanel_mCount;
	protected JTextField MonthlyPanel_dCount;
	protected JLabel MonthlyPanel_every;
	protected JLabel MonthlyPanel_m;
	protected JLabel MonthlyPanel_d;

	protected JLabel dfPanel_r1;
	/**
	 * dfPanel_t1 is the run-once field in hh:mm a, MM/dd/yyyy form; dfPanel_t1_short is the
	 * recurring field in hh:mm a form. Both exist at all times, though only one is shown.
	 */
	protected JTextField dfPanel_t1;
	protected JTextField dfPanel_t1_short;

	/**
	 * Raised once the widget tree is built so that setDefaultScheduler does not add the panels a
	 * second time.
	 */
	protected boolean defaultSet = false;

	// Constructors
	public Scheduler()
	{
		// Builds the widgets and applies the defaults: Now selected, run continuously, weekly
		// every 1 week on Monday, schedule area greyed.
		sm = null;
		defaultSet = false;
		setDefaultScheduler();
	}

	public Scheduler(ScheduleModel sm)
	{
		this.sm = sm;
		defaultSet = false;

		// A null or empty model gets the defaults. Otherwise the tree is built here and defaultSet
		// is raised, so no later setDefaultScheduler call rebuilds it, before the model's values
		// are loaded.
		if (sm == null) {
			setDefaultScheduler();
		}
		else if (sm.isEmpty()) {
			setDefaultScheduler();
		}
		else {
			setLayout(new BorderLayout());
			add(getChoicePanel(), BorderLayout.NORTH);
			add(getMainPanel(), BorderLayout.CENTER);
			defaultSet = true;
			setScheduleModel(sm);
		}
	}

	/**
	 * Resets every indicator and widget to the defaults, building the widget tree only on the
	 * first call; setScheduleModel also lands here for an empty model.
	 */
	protected void setDefaultScheduler()
	{
		if (defaultSet == false) {
			setLayout(new BorderLayout());
			add(getChoicePanel(), BorderLayout.NORTH);
			add(getMainPanel(), BorderLayout.CENTER);
			defaultSet = true;
		}

		// 3 selects the Now button.
		selectIndicator = 3;
		setChoicePanelState(selectIndicator);

		recurringIndicator = true;
		setRunPanelState(recurringIndicator);
		// Makes sure the short time field is the one shown: removing a component that is not a
		// child does nothing.
		occurredTimePanel.remove(dfPanel_t1);
		occurredTimePanel.add(dfPanel_t1_short);

		intervalPeriodIndicator = 5;
		// 5 is the weekly period, matching the Weekly card shown below.
		setOccurredPanelState(intervalPeriodIndicator);

		weekIndicator = Calendar.MONDAY;
		setWeeklyPanelState(1, weekIndicator);
		flipCards.show(flipPanel, CMD_WEEKLY);

		// Now mode greys and disables the whole schedule area, including the run buttons.
		selectSchedulePortion(entireSchedulePanel, false);
	}

	/**
	 * Wraps the schedule area with a 12-pixel spacer on its west side and keeps it in
	 * entireSchedulePanel for later enabling and greying.
	 */
	protected WbemPanel getMainPanel()
	{
		WbemPanel sPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(580, 276);
			}
		};
		sPanel.setLayout(new BorderLayout());

		JPanel emptyPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(12, 276);
			}
		};

		sPanel.add(emptyPanel, BorderLayout.WEST);
		entireSchedulePanel = getSchedulePanel();
		sPanel.add(entireSchedulePanel, BorderLayout.CENTER);

		return sPanel;
	}

	/**
	 * Set the schedule model and update the panels from it.
	 */
	public void setScheduleModel(ScheduleModel sm)
	{
		// A null model is only stored; the widgets keep whatever they show.
		this.sm = sm;

		if (sm == null) {
			return;
		}

		if (sm.isEmpty()) {
			setDefaultScheduler();
			return;
		}

		// Each indicator is assigned before its panel state is set, and setOccurredPanelState may
		// then overwrite intervalPeriodIndicator.
		selectIndicator = sm.getWhenToExecute();
		setChoicePanelState(selectIndicator);

		recurringIndicator = sm.getIsRecurring();
		setRunPanelState(recurringIndicator);
		// For run-once the long date field replaces the short one; for recurring the short field
		// replaces the long one.
		if (recurringIndicator == false) {
			occurredTimePanel.remove(dfPanel_t1_short);
			occurredTimePanel.add(dfPanel_t1);
			setDTFieldState(sm.getExecutionTime());
		}
		else {
			occurredTimePanel.remove(dfPanel_t1);
			occurredTimePanel.add(dfPanel_t1_short);
		}


		// An unknown period, say 9, makes setOccurredPanelState select Weekly and reset the
		// indicator to 5, so the switch below takes case 5.
		intervalPeriodIndicator = sm.getIntervalPeriod();
		setOccurredPanelState(intervalPeriodIndicator);

		switch (intervalPeriodIndicator) {
			case 1:
				setMinutesPanelState(sm.getInterval());
				flipCards.show(flipPanel, CMD_MINUTES);
				break;
			case 2:
				setHourlyPanelState(sm.getInterval());
				flipCards.show(flipPanel, CMD_HOURLY);
				break;
			case 3:
				setDailyPanelState(sm.getInterval());
				flipCards.show(flipPanel, CMD_DAILY);
				break;
			case 4:
				// One day
				setDailyPanelState(1);
				flipCards.show(flipPanel, CMD_DAILY);
				break;
			case 5:
				weekIndicator = sm.getExecutionDay();
				// weekIndicator keeps the raw model value even when the panel shows Monday for an
				// out-of-range day; getScheduleModel normalizes it on save.
				setWeeklyPanelState(sm.getInterval(), weekIndicator);
				flipCards.show(flipPanel, CMD_WEEKLY);
				break;
			case 6:
				// The model's execution day fills the monthly day field, zero-padded to two
				// digits.
				setMonthlyPanellState(sm.getInterval(), sm.getExecutionDay());
				flipCards.show(flipPanel, CMD_MONTHLY);
				break;
			default:
				weekIndicator = sm.getExecutionDay();
				setWeeklyPanelState(sm.getInterval(), weekIndicator);
				flipCards.show(flipPanel, CMD_WEEKLY);
				break;
		}

		// The short field is refreshed from the execution time even for run-once, so switching to
		// Run continuously later shows the same clock time; a null time shows the translated
		// current time.
		setDTShortFieldState(sm.getExecutionTime());

		// Mirrors JRChoiceListener's Schedule branch: enable the whole area, then grey the
		// Occurred list and cards for run-once, or the Start Time row for minute or hourly
		// periods.
		if (selectIndicator == 4) {
			selectSchedulePortion(entireSchedulePanel, true);
			if (recurringIndicator == false) {
				selectSchedulePortion(centerSchedulePanel, false);
			}
			else {
				if (intervalPeriodIndicator == 1
					|| intervalPeriodIndicator == 2)
				{
					selectSchedulePortion(occurredTimePanel, false);
				}
			}
		}
		else {
			selectSchedulePortion(entireSchedulePanel, false);
		}
	}

	/**
	 * Return the schedule model based on the specified input.
	 */
	public ScheduleModel getScheduleModel()
	{
		// Writes into the held model, creating one on first use. For any mode except 4 (Schedule)
		// only the execution mode is updated, and every other field keeps its earlier value.
		if (sm == null) {
			sm = new ScheduleModel();
		}

		int sMode = -1;
		sm.setWhenToExecute(sMode = getOperationMode());
		if (sMode != 4) {
			return sm;
		}

		// Run-once path: an unreadable long date field shows a dialog and ends in
		// NumberFormatException, so callers must be ready to catch it.
		if (recurringIndicator == false) {
			// run once
			Date sDate = null;
			try {
				sDate = getExecutionTime();
				if (sDate == null) {
					throw new NumberFormatException();
				}
			}
			catch (Exception ex) {
				String errorMessage = "Scheduled date is invalid.";
				messageBox(errorMessage, 250);
				throw new NumberFormatException();
			}

			// The comparison uses the current time passed to the "timedifference" context object's
			// translate; if that call throws, including when bd is null, a fresh local Date is
			// used.
			Date currentDate = new Date();
			BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference)
				EnvironmentContext.getContextInfo("timedifference");
			try {
				bd.translate(currentDate);
			}
			catch (Exception ex) {
				currentDate = new Date();
			}

			// The scheduled time has to be in the future.
			if (sDate.after(currentDate)) {
				// getExecutionTime parses the field a second time here.
				sm.setExecutionTime(getExecutionTime());
				sm.setIsRecurring(recurringIndicator);
				// 5*2 - 3 evaluates to 7; when such a model is loaded back, setOccurredPanelState
				// treats 7 as unknown and resets the period to weekly (5).
				sm.setIntervalPeriod(5*2 - 3);
			}
			else {
				// The time must be strictly after now, so an equal time is rejected too; the
				// message shows the compared time in Date.toString form.
				String errorMessage = "Scheduled time has already passed, " +
					"server's current time is: " + currentDate;
				messageBox(errorMessage, 600);
				throw new NumberFormatException();
			}

			return sm;
		}

		// Recurring path: the start time is the short field's clock time on today's date, and
		// unlike run-once it is not checked against the current time.
		sm.setIsRecurring(recurringIndicator);
		sm.setExecutionTime(getExecutionTime());
		sm.setIntervalPeriod(intervalPeriodIndicator);

		// Each count field must parse as a nonzero int, or a field-specific dialog appears and
		// NumberFormatException is rethrown. Period 4, reachable only from a loaded model, hits
		// default and leaves the interval unchanged.
		switch (intervalPeriodIndicator) {
			case 1:
				try {
					int iNum = getCountFromText(MinutesPanel_count.getText());
					sm.setInterval(iNum);
				}
				catch (Exception ex) {
					String errorMessage =
						"Invalid input in the \"Minute(s)\" field.";
					messageBox(errorMessage, 300);
					throw new NumberFormatException();
				}
				break;
			case 2:
				try {
					int iNum = getCountFromText(HourlyPanel_count.getText());
					sm.setInterval(iNum);
				}
				catch (Exception ex) {
					String errorMessage =
						"Invalid input in the \"Hourly\" field.";
					messageBox(errorMessage, 300);
					throw new NumberFormatException();
				}
				break;
			case 3:
				try {
					int iNum = getCountFromText(DailyPanel_count.getText());
					sm.setInterval(iNum);
				}
				catch (Exception ex) {
					String errorMessage =
						"Invalid input in the \"Daily\" field.";
					messageBox(errorMessage, 300);
					throw new NumberFormatException();
				}
				break;
			case 5:
				try {
					int iNum = getCountFromText(WeeklyPanel_count.getText());
					sm.setInterval(iNum);
				}
				catch (Exception ex) {
					String errorMessage =
						"Invalid input in the \"Weekly\" field.";
					messageBox(errorMessage, 300);
					throw new NumberFormatException();
				}

				// Calendar days run from SUNDAY (1) to SATURDAY (7); anything else is stored as
				// MONDAY.
				if (weekIndicator >= Calendar.SUNDAY
					&& weekIndicator <= Calendar.SATURDAY)
				{
					// Ok
				}
				else {
					weekIndicator = Calendar.MONDAY;
				}
				sm.setExecutionDay(weekIndicator);
				break;
			case 6:
				try {
					int iNum = getCountFromText(MonthlyPanel_mCount.getText());
					sm.setInterval(iNum);
				}
				catch (Exception ex) {
					String errorMessage =
						"Invalid input in the \"Monthly\" field.";
					messageBox(errorMessage, 300);
					throw new NumberFormatException();
				}
				try {
					int iDay = getCountFromText(MonthlyPanel_dCount.getText());
					// Only 1 to 31 pass: '32' or '-1' fails here, and '00' already fails in
					// getCountFromText because it parses to 0.
					if (iDay < 1 || iDay > 31) {
						throw new NumberFormatException();
					}
					sm.setExecutionDay(iDay);
				}
				catch (Exception ex) {
					String errorMessage =
						"Invalid input in the \"day\" field.";
					messageBox(errorMessage, 300);
					throw new NumberFormatException();
				}
				break;
			default:
				break;
		}
		return sm;
	}

	/**
	 * Display modal message box with the "OK" button.
	 */
	public void messageBox(String message, int width)
	{
		// An empty message shows nothing. The entries are built in the order "OK", "Error",
		// message, width.
		if (message.length() > 0) {
			Vector dataModel = new Vector(4);

			dataModel.addElement("OK");
			dataModel.addElement("Error");
			dataModel.addElement(message);
			dataModel.addElement(new Integer(width));

			// To locate the top parent frame
			Component tempO = (Component) this;
			// Climbs the parent chain to the first enclosing Frame, so the panel has to sit inside
			// one, and getLocationOnScreen needs it showing. The dialog goes 10 px right of and
			// 100 px below the panel's top-left corner.
			while (!(tempO instanceof Frame)) {
				tempO = tempO.getParent();
			}
			MessageDialog md = new MessageDialog((Frame) tempO, dataModel);
			Point place = getLocationOnScreen();
			md.setLocation(place.x + 10, place.y + 100);
			md.setVisible(true);
		}
	}

	// Protected methods.
	protected WbemPanel getChoicePanel()
	{
		// Builds the Execute-the-task label and four exclusive buttons in a 5x1 grid, shown as
		// Now, Add, Remove, Schedule and all sharing one JRChoiceListener; Now starts selected and
		// selectIndicator is set to 3 to match.
		WbemPanel cPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(525, 100);
			}
		};
		cPanel.setLayout(new GridLayout(5, 1));

		JRChoiceListener jHandle = new JRChoiceListener();

		JLabel chLabel = getSLabel("Execute the task:");
		ChoicePanel_jrNow = new JRadioButton("Now");
		ChoicePanel_jrNow.setActionCommand("Now");
		ChoicePanel_jrNow.addActionListener(jHandle);

		ChoicePanel_jrAdd = new JRadioButton(
			"When new devices or events meet the query criteria");
		ChoicePanel_jrAdd.setActionCommand("Add");
		ChoicePanel_jrAdd.addActionListener(jHandle);

		ChoicePanel_jrRemove = new JRadioButton(
			"When devices or events no longer meet the query criteria");
		ChoicePanel_jrRemove.setActionCommand("Remove");
		ChoicePanel_jrRemove.addActionListener(jHandle);

		ChoicePanel_jrSchedule = new JRadioButton(
			"Based on the following schedule:");
		ChoicePanel_jrSchedule.setActionCommand("Schedule");
		ChoicePanel_jrSchedule.addActionListener(jHandle);

		cPanel.add(chLabel);
		cPanel.add(ChoicePanel_jrNow);
		cPanel.add(ChoicePanel_jrAdd);
		cPanel.add(ChoicePanel_jrRemove);
		cPanel.add(ChoicePanel_jrSchedule);

		ChoicePanel_cg = new ButtonGroup();
		ChoicePanel_cg.add(ChoicePanel_jrAdd);
		ChoicePanel_cg.add(ChoicePanel_jrRemove);
		ChoicePanel_cg.add(ChoicePanel_jrNow);
		ChoicePanel_cg.add(ChoicePanel_jrSchedule);

		ButtonModel tb = ChoicePanel_jrNow.getModel();
		ChoicePanel_cg.setSelected(tb, true);
		selectIndicator = 3;

		return cPanel;
	}

	protected void setChoicePanelState(int iValue)
	{
		ButtonModel tb = null;
		// Codes 1 Add, 2 Remove, 3 Now, 4 Schedule; any other value leaves the selection
		// unchanged. Selecting through the ButtonGroup fires no action event, so callers handle
		// enabling themselves.
		switch (iValue) {
			case 1:
				tb = ChoicePanel_jrAdd.getModel();
				break;
			case 2:
				tb = ChoicePanel_jrRemove.getModel();
				break;
			case 3:
				tb = ChoicePanel_jrNow.getModel();
				break;
			case 4:
				tb = ChoicePanel_jrSchedule.getModel();
				break;
			default:
				break;
		}

		if (tb != null) {
			ChoicePanel_cg.setSelected(tb, true);
		}

		return;
	}

	protected WbemPanel getSchedulePanel()
	{
		// Lays out the run buttons on top, the Occurred list and cards in the center and the
		// start-time row at the bottom, keeping the last two for later greying.
		WbemPanel sPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(570, 276);
			}
		};
		sPanel.setLayout(new BorderLayout());

		sPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
			"Schedule "));

		sPanel.add(getRunPanel(), BorderLayout.NORTH);
		centerSchedulePanel = getOWPanel();
		sPanel.add(centerSchedulePanel, BorderLayout.CENTER);

		occurredTimePanel = getDFPanel();
		sPanel.add(occurredTimePanel, BorderLayout.SOUTH);

		return sPanel;
	}

	protected WbemPanel getRunPanel()
	{
		// Neither button is selected here; setRunPanelState picks one during default or model
		// setup.
		WbemPanel runPanel = new WbemPanel();
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);

		runPanel.setLayout(lo);

		JRRunListener jHandle = new JRRunListener();

		RunPanel_jrRC = new JRadioButton("Run continuously");
		RunPanel_jrRC.setActionCommand("RC");
		RunPanel_jrRC.addActionListener(jHandle);

		RunPanel_jrRO = new JRadioButton("Run once");
		RunPanel_jrRO.setActionCommand("RO");
		RunPanel_jrRO.addActionListener(jHandle);

		runPanel.add(RunPanel_jrRC);
		runPanel.add(RunPanel_jrRO);

		RunPanel_rg = new ButtonGroup();
		RunPanel_rg.add(RunPanel_jrRC);
		RunPanel_rg.add(RunPanel_jrRO);

		return runPanel;
	}

	protected void setRunPanelState(boolean iValue)
	{
		// true selects Run continuously and false Run once; no listener runs, so the caller swaps
		// the start-time field itself.
		ButtonModel tb = null;
		if (iValue) {
			tb = RunPanel_jrRC.getModel();
		}
		else {
			tb = RunPanel_jrRO.getModel();
		}

		if (tb != null) {
			RunPanel_rg.setSelected(tb, true);
		}

		return;
	}

	protected WbemPanel getOWPanel()
	{
		// Puts the Occurred list beside the card panel and stores the card panel in flipPanel,
		// where listeners and setters show cards.
		WbemPanel owPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(565, 150);
			}
		};
		owPanel.setLayout(new CLayout(false, 5));

		owPanel.add(getOccurredPanel());
		flipPanel = getFlipPanel();
		owPanel.add(flipPanel);

		return owPanel;
	}

	protected WbemPanel getOccurredPanel()
	{
		// One JRListener serves all five period buttons; none is selected here, only later by
		// setOccurredPanelState.
		WbemPanel occurredPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(120, 150);
			}
		};

		occurredPanel.setLayout(new GridLayout(5, 1));

		occurredPanel.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(),"Occurred "));

		JRListener jHandle = new JRListener();
		OccurredPanel_jrMinutes = new JRadioButton("Minute(s)");
		OccurredPanel_jrMinutes.setActionCommand(CMD_MINUTES);
		OccurredPanel_jrMinutes.addActionListener(jHandle);

		OccurredPanel_jrHourly = new JRadioButton(CMD_HOURLY);
		OccurredPanel_jrHourly.setActionCommand(CMD_HOURLY);
		OccurredPanel_jrHourly.addActionListener(jHandle);

		OccurredPanel_jrDaily = new JRadioButton(CMD_DAILY);
		OccurredPanel_jrDaily.setActionCommand(CMD_DAILY);
		OccurredPanel_jrDaily.addActionListener(jHandle);

		OccurredPanel_jrWeekly = new JRadioButton(CMD_WEEKLY);
		OccurredPanel_jrWeekly.setActionCommand(CMD_WEEKLY);
		OccurredPanel_jrWeekly.addActionListener(jHandle);

		OccurredPanel_jrMonthly = new JRadioButton(CMD_MONTHLY);
		OccurredPanel_jrMonthly.setActionCommand(CMD_MONTHLY);
		OccurredPanel_jrMonthly.addActionListener(jHandle);

		occurredPanel.add(OccurredPanel_jrMinutes);
		occurredPanel.add(OccurredPanel_jrHourly);
		occurredPanel.add(OccurredPanel_jrDaily);
		occurredPanel.add(OccurredPanel_jrWeekly);
		occurredPanel.add(OccurredPanel_jrMonthly);

		occurredPanel_bg = new ButtonGroup();
		occurredPanel_bg.add(OccurredPanel_jrMinutes);
		occurredPanel_bg.add(OccurredPanel_jrHourly);
		occurredPanel_bg.add(OccurredPanel_jrDaily);
		occurredPanel_bg.add(OccurredPanel_jrWeekly);
		occurredPanel_bg.add(OccurredPanel_jrMonthly);

		return occurredPanel;
	}

	protected void setOccurredPanelState(int iValue)
	{
		ButtonModel tb = null;
		// Period 4 also selects Daily. Any value outside 1 to 6 selects Weekly and forces
		// intervalPeriodIndicator to 5, which setScheduleModel relies on before its switch.
		switch (iValue) {
			case 1:
				tb = OccurredPanel_jrMinutes.getModel();
				break;
			case 2:
				tb = OccurredPanel_jrHourly.getModel();
				break;
			case 3:
				tb = OccurredPanel_jrDaily.getModel();
				break;
			case 4:
				tb = OccurredPanel_jrDaily.getModel();
				break;
			case 5:
				tb = OccurredPanel_jrWeekly.getModel();
				break;
			case 6:
				tb = OccurredPanel_jrMonthly.getModel();
				break;
			default:
				tb = OccurredPanel_jrWeekly.getModel();
				intervalPeriodIndicator = 5;
				break;
		}

		if (tb != null) {
			occurredPanel_bg.setSelected(tb, true);
		}

		return;
	}

	protected WbemPanel getFlipPanel()
	{
		WbemPanel fPanel  = new WbemPanel();
		// Card names here must equal the Occurred buttons' action commands, and the ids follow the
		// MINUTES to MONTHLY constants.
		fPanel.setLayout(flipCards = new CardLayout());

		fPanel.add(getOptionPanel(0), CMD_MINUTES);
		fPanel.add(getOptionPanel(1), CMD_HOURLY);
		fPanel.add(getOptionPanel(2), CMD_DAILY);
		fPanel.add(getOptionPanel(3), CMD_WEEKLY);
		fPanel.add(getOptionPanel(4), CMD_MONTHLY);

		return fPanel;
	}

	protected WbemPanel getOptionPanel(int panelId)
	{
		WbemPanel opPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(465, 150);
			}
		};

		// Each card puts its period panel at the top under a border titled with the command name
		// plus two spaces; an id outside 0 to 4 yields an empty card with a blank title.
		WbemPanel tPanel = null;
		String ts = new String("");
		opPanel.setLayout(new BorderLayout());
		switch (panelId) {
			case 0:
				tPanel = getMinutesPanel();
				ts = CMD_MINUTES;
				break;
			case 1:
				tPanel = getHourlyPanel();
				ts = CMD_HOURLY;
				break;
			case 2:
				tPanel = getDailyPanel();
				ts = CMD_DAILY;
				break;
			case 3:
				tPanel = getWeeklyPanel();
				ts = CMD_WEEKLY;
				break;
			case 4:
				tPanel = getMonthlyPanel();
				ts = CMD_MONTHLY;
				break;
			default:
				break;
		}

		opPanel.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(),ts + "  "));

		if (tPanel != null) {
			opPanel.add(tPanel, BorderLayout.NORTH);
		}

		return opPanel;
	}

	protected WbemPanel getMinutesPanel()
	{
		WbemPanel minutesPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(393, 30);
			}
		};
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		minutesPanel.setLayout(lo);

		minutesPanel.add(MinutesPanel_every = getSLabel("Every"));
		minutesPanel.add(MinutesPanel_count = getSTextField(2));
		minutesPanel.add(MinutesPanel_m = getSLabel("minute(s)."));

		return minutesPanel;
	}

	protected void setMinutesPanelState(int iValue)
	{
		// Zero or negative counts show as 1, so 0 becomes "1" and -4 becomes "1"; the hourly and
		// daily setters clamp the same way.
		if (iValue <= 0) {
			iValue = 1;
		}
		Integer ti = new Integer(iValue);
		MinutesPanel_count.setText(ti.toString());
		return;
	}

	protected WbemPanel getHourlyPanel()
	{
		WbemPanel hourlyPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(393, 30);
			}
		};
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		hourlyPanel.setLayout(lo);

		hourlyPanel.add(HourlyPanel_every = getSLabel("Every"));
		hourlyPanel.add(HourlyPanel_count = getSTextField(2));
		hourlyPanel.add(HourlyPanel_h = getSLabel("hour(s)."));

		return hourlyPanel;
	}

	protected void setHourlyPanelState(int iValue)
	{
		if (iValue <= 0) {
			iValue = 1;
		}
		Integer ti = new Integer(iValue);
		HourlyPanel_count.setText(ti.toString());
		return;
	}

	protected WbemPanel getDailyPanel()
	{
		WbemPanel dailyPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(393, 30);
			}
		};
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		dailyPanel.setLayout(lo);

		dailyPanel.add(DailyPanel_every = getSLabel("Every"));
		dailyPanel.add(DailyPanel_count = getSTextField(2));
		dailyPanel.add(DailyPanel_d = getSLabel("day(s)."));

		return dailyPanel;
	}

	protected void setDailyPanelState(int iValue)
	{
		if (iValue <= 0) {
			iValue = 1;
		}
		Integer ti = new Integer(iValue);
		DailyPanel_count.setText(ti.toString());
		return;
	}

	protected WbemPanel getWeeklyPanel()
	{
		// Two rows: the count row and the weekday buttons shown Sun to Sat, Monday selected at
		// first; choosing a day only updates weekIndicator through WKListener.
		WbemPanel weeklyPanel = new WbemPanel();
		weeklyPanel.setLayout(new GridLayout(2, 1));

		WbemPanel weekCount = new WbemPanel();
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		weekCount.setLayout(lo);

		weekCount.add(WeeklyPanel_every = getSLabel("Every"));
		weekCount.add(WeeklyPanel_count = getSTextField(2));
		// The label reads "week(s).": "Weekly" lower-cased, cut to its first four letters, plus
		// "(s).".
		weekCount.add(WeeklyPanel_w = getSLabel(
			CMD_WEEKLY.toLowerCase().substring(0, 4) + "(s)."));

		weeklyPanel.add(weekCount);

		WbemPanel weekday = new WbemPanel();
		weekday.setLayout(new FlowLayout(FlowLayout.LEFT));

		WKListener jHandle = new WKListener();
		WeeklyPanel_ckMon = new JRadioButton("Mon");
		WeeklyPanel_ckMon.setActionCommand(CMD_MON);
		WeeklyPanel_ckMon.addActionListener(jHandle);

		WeeklyPanel_ckTue = new JRadioButton("Tue");
		WeeklyPanel_ckTue.setActionCommand(CMD_TUE);
		WeeklyPanel_ckTue.addActionListener(jHandle);

		WeeklyPanel_ckWed = new JRadioButton("Wed");
		WeeklyPanel_ckWed.setActionCommand(CMD_WED);
		WeeklyPanel_ckWed.addActionListener(jHandle);

		WeeklyPanel_ckThur = new JRadioButton("Thur");
		WeeklyPanel_ckThur.setActionCommand(CMD_THUR);
		WeeklyPanel_ckThur.addActionListener(jHandle);

		WeeklyPanel_ckFri = new JRadioButton("Fri");
		WeeklyPanel_ckFri.setActionCommand(CMD_FRI);
		WeeklyPanel_ckFri.addActionListener(jHandle);

		WeeklyPanel_ckSat = new JRadioButton("Sat");
		WeeklyPanel_ckSat.setActionCommand(CMD_SAT);
		WeeklyPanel_ckSat.addActionListener(jHandle);

		WeeklyPanel_ckSun = new JRadioButton("Sun");
		WeeklyPanel_ckSun.setActionCommand(CMD_SUN);
		WeeklyPanel_ckSun.addActionListener(jHandle);

		weekday.add(WeeklyPanel_ckSun);
		weekday.add(WeeklyPanel_ckMon);
		weekday.add(WeeklyPanel_ckTue);
		weekday.add(WeeklyPanel_ckWed);
		weekday.add(WeeklyPanel_ckThur);
		weekday.add(WeeklyPanel_ckFri);
		weekday.add(WeeklyPanel_ckSat);

		weeklyPanel.add(weekday);

		WeeklyPanel_cg = new ButtonGroup();
		WeeklyPanel_cg.add(WeeklyPanel_ckSun);
		WeeklyPanel_cg.add(WeeklyPanel_ckMon);
		WeeklyPanel_cg.add(WeeklyPanel_ckTue);
		WeeklyPanel_cg.add(WeeklyPanel_ckWed);
		WeeklyPanel_cg.add(WeeklyPanel_ckThur);
		WeeklyPanel_cg.add(WeeklyPanel_ckFri);
		WeeklyPanel_cg.add(WeeklyPanel_ckSat);

		ButtonModel tb = WeeklyPanel_ckMon.getModel();
		WeeklyPanel_cg.setSelected(tb, true);

		return weeklyPanel;
	}

	protected void setWeeklyPanelState(int iValue, int eDate)
	{
		if (iValue <= 0) {
			iValue = 1;
		}
		Integer ti = new Integer(iValue);
		WeeklyPanel_count.setText(ti.toString());

		ButtonModel tb = null;
		// An out-of-range day selects the Monday button; weekIndicator itself is left to the
		// caller.
		switch (eDate) {
			case Calendar.SUNDAY:
				tb = WeeklyPanel_ckSun.getModel();
				break;
			case Calendar.MONDAY:
				tb = WeeklyPanel_ckMon.getModel();
				break;
			case Calendar.TUESDAY:
				tb = WeeklyPanel_ckTue.getModel();
				break;
			case Calendar.WEDNESDAY:
				tb = WeeklyPanel_ckWed.getModel();
				break;
			case Calendar.THURSDAY:
				tb = WeeklyPanel_ckThur.getModel();
				break;
			case Calendar.FRIDAY:
				tb = WeeklyPanel_ckFri.getModel();
				break;
			case Calendar.SATURDAY:
				tb = WeeklyPanel_ckSat.getModel();
				break;
			default:
				tb = WeeklyPanel_ckMon.getModel();
				break;
		}
		WeeklyPanel_cg.setSelected(tb, true);
		return;
	}

	protected WbemPanel getMonthlyPanel()
	{
		WbemPanel monthlyPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(393, 30);
			}
		};
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		monthlyPanel.setLayout(lo);

		monthlyPanel.add(MonthlyPanel_every = getSLabel("Every"));
		monthlyPanel.add(MonthlyPanel_mCount = getSTextField(2));
		monthlyPanel.add(MonthlyPanel_m = getSLabel("month(s) on"));

		// The day field starts at "01", matching the two-digit form the monthly setter writes.
		MonthlyPanel_dCount = new CtrlField("01", 3);
		monthlyPanel.add(MonthlyPanel_dCount);
		monthlyPanel.add(MonthlyPanel_d = getSLabel("day."));

		return monthlyPanel;
	}

	protected void setMonthlyPanellState(int iValue, int eDate)
	{
		if (iValue <= 0) {
			iValue = 1;
		}
		Integer ti = new Integer(iValue);
		MonthlyPanel_mCount.setText(ti.toString());

		// Non-positive days show as "01" and single digits get a leading zero, so 5 shows "05"
		// while 12 stays "12".
		if (eDate <= 0) {
			eDate = 1;
		}
		Integer di = new Integer(eDate);
		String ds1 = di.toString();
		String ds2 = null;
		if (ds1.length() == 1) {
			String ds3 = new String("0");
			ds2 = ds3.concat(ds1);
			MonthlyPanel_dCount.setText(ds2);
		}
		else {
			MonthlyPanel_dCount.setText(ds1);
		}
		return;
	}

	protected WbemPanel getDFPanel()
	{
		// Which time field is added depends on recurringIndicator at build time, true on first
		// construction, so the short field starts visible; both fields are created for later
		// swapping.
		WbemPanel dfPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(518, 70);
			}
		};
		dfPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
			"Start Time "));
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		dfPanel.setLayout(lo);

		dfPanel.add(dfPanel_r1 = getSLabel("Occurs at:"));

		dfPanel_t1 = getDTField();
		dfPanel_t1_short = getDTFieldShort();
		if (recurringIndicator == true) {
			dfPanel.add(dfPanel_t1_short);
		}
		else {
			dfPanel.add(dfPanel_t1);
		}

		return dfPanel;
	}

	protected JLabel getSLabel(String text)
	{
		JLabel jl = new JLabel(text);
		jl.setForeground(Color.black);
		return jl;
	}

	protected NumField getSTextField(int num)
	{
		// Each count field starts at "1" with a fixed 25x25 preferred size.
		NumField jt = new NumField("1") {
			public Dimension getPreferredSize() {
				return new Dimension(25, 25);
			}
		};
		return jt;
	}

	public JTextField getDTField()
	{
		// The initial text is the translated current time plus 300000 ms (5 minutes) in the JVM
		// default zone, so a start at 10:00 AM shows 10:05 AM with that moment's date.
		Date currentDate = new Date();
		BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference)
			EnvironmentContext.getContextInfo("timedifference");
		try {
			bd.translate(currentDate);
		}
		catch (Exception ex) {
			currentDate = new Date();
		}
		long upTime = currentDate.getTime() + 300000;
		currentDate.setTime(upTime);
		TimeZone tz = TimeZone.getDefault();
		dtFormatLong.setTimeZone(tz);
		String d = dtFormatLong.format(currentDate);

		return new CtrlField(d, 4);
	}

	public JTextField getDTFieldShort()
	{
		// Same five-minute offset as getDTField, but only the hh:mm a part is shown.
		Date currentDate = new Date();
		BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference)
			EnvironmentContext.getContextInfo("timedifference");
		try {
			bd.translate(currentDate);
		}
		catch (Exception ex) {
			currentDate = new Date();
		}
		long upTime = currentDate.getTime() + 300000;
		currentDate.setTime(upTime);
		TimeZone tz = TimeZone.getDefault();
		dtFormatShort.setTimeZone(tz);
		String d = dtFormatShort.format(currentDate);

		return new CtrlField(d, 5);
	}

	public void setDTFieldState(Date dDate)
	{
		// A null date falls back to the current time passed through the "timedifference" object,
		// or a plain local Date if that throws.
		Date currentDate = dDate;
		if (dDate == null) {
			currentDate = new Date();
			BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference)
				EnvironmentContext.getContextInfo("timedifference");
			try {
				bd.translate(currentDate);
			}
			catch (Exception ex) {
				currentDate = new Date();
			}
		}

		String d = dtFormatLong.format(currentDate);
		dfPanel_t1.setText(d);

		return;
	}

	public void setDTShortFieldState(Date dDate)
	{
		Date currentDate = dDate;
		if (dDate == null) {
			currentDate = new Date();
			BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference)
				EnvironmentContext.getContextInfo("timedifference");
			try {
				bd.translate(currentDate);
			}
			catch (Exception ex) {
				currentDate = new Date();
			}
		}

		String d = dtFormatShort.format(currentDate);
		dfPanel_t1_short.setText(d);

		return;
	}

	protected int getOperationMode()
	{
		return selectIndicator;
	}

	protected Date getExecutionTime()
	{
		Date tempDate;
		// Recurring reads the short field and run-once the long one; any exception from the long
		// parse, including a round-trip mismatch, becomes a plain NumberFormatException, while a
		// null result passes through.
		if (recurringIndicator == true) {
			tempDate = shortExecutionTime();
		}
		else {
			try {
				tempDate = longExecutionTime();
			}
			catch (Exception ex) {
				throw new NumberFormatException();
			}
		}
		return tempDate;
	}

	private Date longExecutionTime()
	{
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match the pattern.
		String dt = dfPanel_t1.getText();
		TimeZone tz = TimeZone.getDefault();
		dtFormatLong.setTimeZone(tz);
		dtFormatLong.setLenient(true);
		Date userDate = null;
		try {
			userDate = dtFormatLong.parse(dt, new ParsePosition(0));
		}
		catch (NullPointerException e) {}

		if (userDate == null) {
			System.out.println("Invalid date field");
		}
		else {
			userDate.setTime(userDate.getTime());
			String dtNew = dtFormatLong.format(userDate);
			// The round-trip check rejects anything the lenient parse had to adjust or skip. "2:30
			// PM, ..." fails because it reformats as "02:30 PM, ...", day 31 of a 30-day month
			// rolls into the next month, and trailing text after a valid prefix is dropped. Only
			// letter case may differ.
			if (!dtNew.equalsIgnoreCase(dt)) {
				throw new NumberFormatException();
			}
		}

		return userDate;
	}

	private Date shortExecutionTime()
	{
		// Takes the current local date text from the comma onward, a comma, space and MM/dd/yyyy,
		// and appends it to the short field, so the parse yields the entered clock time on today's
		// date.
		Date currentDate = new Date();
		String d = dtFormatLong.format(currentDate);
		String dy = d.substring(d.indexOf(','));

		String dt = dfPanel_t1_short.getText();
		String realDT = dt.concat(dy);
		TimeZone tz = TimeZone.getDefault();
		dtFormatLong.setTimeZone(tz);
		dtFormatLong.setLenient(true);
		Date userDate = null;
		try {
			userDate = dtFormatLong.parse(realDT, new ParsePosition(0));
		}
		catch (NullPointerException e) {}

		// There is no round-trip check here, so unparseable text returns null as is.
		if (userDate == null) {
			System.out.println("Invalid date field");
		}
		else {
			userDate.setTime(userDate.getTime());
		}

		return userDate;
	}

	/**
	 * Get the integer from the specified string.
	 * The string input should be non-zero integer.
	 */
	protected int getCountFromText(String s)
	{
		// null yields 0 without an exception; text that is not an int, or parses to 0, throws
		// NumberFormatException. Negative values such as "-2" come back unchanged.
		int count = 0;

		if (s != null) {
			try {
				count = Integer.parseInt(s);
			}
			catch (Exception ex) {
				throw new NumberFormatException();
			}
			if (count == 0) {
				throw new NumberFormatException();
			}
		}
		return count;
	}

	private void selectSchedulePortion(Container wp, boolean sel)
	{
		// Walks the whole subtree below wp, not wp itself: every Swing component is a Container,
		// so each child is enabled or disabled and recursed into, and labels also turn black or
		// gray.
		if (wp == null) {
			return;
		}
		JLabel tl = null;
		String tx = null;
		Component[] comps = wp.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof Container) {
				if (comps[i] instanceof JLabel) {
					tl = (JLabel) comps[i];
					tx = tl.getText();
					if (sel == true) {
						tl.setForeground(Color.black);
					}
					else {
						tl.setForeground(Color.gray);
					}
					tl.setText(tx);
				}

				comps[i].setEnabled(sel);
				selectSchedulePortion((Container) comps[i], sel);
			}
		}
	}

	// Listener classes.
	class WKListener implements ActionListener
	{
		/**
		 * Only records the chosen day; nothing reaches the model until getScheduleModel runs.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getActionCommand().equals(CMD_MON)) {
				weekIndicator = Calendar.MONDAY;
			}
			else if (e.getActionCommand().equals(CMD_TUE)) {
				weekIndicator = Calendar.TUESDAY;
			}
			else if (e.getActionCommand().equals(CMD_WED)) {
				weekIndicator = Calendar.WEDNESDAY;
			}
			else if (e.getActionCommand().equals(CMD_THUR)) {
				weekIndicator = Calendar.THURSDAY;
			}
			else if (e.getActionCommand().equals(CMD_FRI)) {
				weekIndicator = Calendar.FRIDAY;
			}
			else if (e.getActionCommand().equals(CMD_SAT)) {
				weekIndicator = Calendar.SATURDAY;
			}
			else if (e.getActionCommand().equals(CMD_SUN)) {
				weekIndicator = Calendar.SUNDAY;
			}
		}
	}

	class CPListener implements ActionListener
	{
		/**
		 * An OK command runs getScheduleModel and drops its result; a NumberFormatException from
		 * invalid input propagates out of the listener.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getActionCommand().equals(CMD_OK)) {
				getScheduleModel();
			}
		}
	}

	class JRRunListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Run once swaps in the long date field and greys the Occurred list and cards;
			// invalidate, validate and repaint are needed because the shown container's children
			// changed.
			if (e.getActionCommand().equals(CMD_RO)) {
				recurringIndicator = false;
				if (occurredTimePanel != null) {
					occurredTimePanel.remove(dfPanel_t1_short);
					occurredTimePanel.add(dfPanel_t1);
					occurredTimePanel.invalidate();
					occurredTimePanel.validate();
					occurredTimePanel.repaint();
				}
				selectSchedulePortion(centerSchedulePanel, false);
			}
			else {
				// Run continuously swaps the short field back, re-enables the center, then clicks
				// the current period button so JRListener reshows its card and reapplies
				// start-time enabling; period 4 or an unknown code clicks Weekly, which sets the
				// period to 5.
				recurringIndicator = true;
				if (occurredTimePanel != null) {
					occurredTimePanel.remove(dfPanel_t1);
					occurredTimePanel.add(dfPanel_t1_short);
					occurredTimePanel.invalidate();
					occurredTimePanel.validate();
					occurredTimePanel.repaint();
				}
				selectSchedulePortion(centerSchedulePanel, true);
				switch (intervalPeriodIndicator) {
					case 1:
						OccurredPanel_jrMinutes.doClick();
						break;
					case 2:
						OccurredPanel_jrHourly.doClick();
						break;
					case 3:
						OccurredPanel_jrDaily.doClick();
						break;
					case 5:
						OccurredPanel_jrWeekly.doClick();
						break;
					case 6:
						OccurredPanel_jrMonthly.doClick();
						break;
					default:
						OccurredPanel_jrWeekly.doClick();
						break;
				}
			}
		}
	}

	class JRChoiceListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Schedule sets mode 4 and enables the schedule area, then greys the parts that do not
			// apply; Add, Remove and any other command (Now) set 1, 2 or 3 and grey the whole
			// area.
			if (e.getActionCommand().equals(CMD_SCHEDULE)) {
				selectIndicator = 4;

				selectSchedulePortion(entireSchedulePanel, true);
				if (recurringIndicator == false) {
					selectSchedulePortion(centerSchedulePanel, false);
				}
				else if (intervalPeriodIndicator == 1
					|| intervalPeriodIndicator == 2)
				{
					selectSchedulePortion(occurredTimePanel, false);
				}
			}
			else if (e.getActionCommand().equals(CMD_ADD)) {
				selectIndicator = 1;
				selectSchedulePortion(entireSchedulePanel, false);
			}
			else if (e.getActionCommand().equals(CMD_REMOVE)) {
				selectIndicator = 2;
				selectSchedulePortion(entireSchedulePanel, false);
			}
			else {
				selectIndicator = 3;
				selectSchedulePortion(entireSchedulePanel, false);
			}
		}
	}

	class JRListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The action command is also the card name. Minutes and Hourly grey the Start Time row
			// while Daily, Weekly and Monthly enable it; the codes 1, 2, 3, 5 and 6 match those
			// getScheduleModel switches on.
			flipCards.show(flipPanel, e.getActionCommand());

			if (e.getActionCommand().equals(CMD_MINUTES)) {
				intervalPeriodIndicator = 1;
				selectSchedulePortion(occurredTimePanel, false);
			}
			else if (e.getActionCommand().equals(CMD_HOURLY)) {
				intervalPeriodIndicator = 2;
				selectSchedulePortion(occurredTimePanel, false);
			}
			else if (e.getActionCommand().equals(CMD_DAILY)) {
				intervalPeriodIndicator = 3;
				selectSchedulePortion(occurredTimePanel, true);
			}
			else if (e.getActionCommand().equals(CMD_WEEKLY)) {
				intervalPeriodIndicator = 5;
				selectSchedulePortion(occurredTimePanel, true);
			}
			else if (e.getActionCommand().equals(CMD_MONTHLY)) {
				intervalPeriodIndicator = 6;
				selectSchedulePortion(occurredTimePanel, true);
			}
		}
	}
}
