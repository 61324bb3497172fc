/*
 * Shows one scheduled operation: its next run time, when it last completed, a live countdown and
 * an Execute Now button. setModel loads the times and the operation id from an
 * OperationStatusDisplay. update is then called repeatedly to refresh the countdown, and it
 * reports when the next run time has been reached. A click on Execute Now fires an executeNow
 * request with the operation id, disables the button and asks the owning OperationNotRunningPanel
 * to show its not-scheduled view; reset turns the button back on.
 */
package compaq.ui.OpStatus;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.Utility.EnvironmentContext;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.baseapplet.WbemPanel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Date;

public class ScheduledOperationPanel extends WbemPanel
{
	

	JLabel	nextRun;
	JLabel	nextRunLabel;
	JLabel	lastRun;
	JLabel	lastRunLabel;
	JLabel	countDownLabel;	
	Date 		next = new Date();
	Date		last = new Date();
	TimerDisplay timeDisplay;
	JButton	executeNow;
	int		operationId;

 	OperationNotRunningPanel parent;


	public ScheduledOperationPanel(	Applet a,
									OperationNotRunningPanel p)
	{
		parent = p;
		this.setLayout(new BorderLayout());
		Font f = new Font("Dialog",Font.PLAIN,8);
		Border tmpBorder;
		tmpBorder = new EtchedBorder();
		Border tmpBorder2 =   new EmptyBorder(1,1,1,1);
		this.setBorder(new CompoundBorder(tmpBorder,tmpBorder2));			

		// The space-filled text reserves label width until setModel supplies a date, and setModel
		// puts the same filler back when the operation has not completed.
		nextRun = new JLabel("                                                               ");
		nextRun.setFont(f);

		nextRunLabel = new JLabel("Next Run:");
		nextRunLabel.setFont(f);
		lastRun = new JLabel("                                                               ");	
		lastRun.setFont(f);	

		lastRunLabel = new JLabel("Last Completed on:");
		lastRunLabel.setFont(f);

		countDownLabel = new JLabel("Time Remaining:");
		countDownLabel.setFont(f);

		timeDisplay = new TimerDisplay("tinyred.gif", a);

		executeNow = new JButton("Execute Now");
		executeNow.addActionListener(new java.awt.event.ActionListener() 
		{ 
	 		// The button stays disabled after a click, so each click sends one request; only reset
	 		// enables it again.
	 		public void actionPerformed(java.awt.event.ActionEvent event) 
			{
				// disable button
				executeNow.setEnabled(false);
				// send event to re run operation.
				InterconnectEngine.maEngine.fireEvent( new NetAutomationEventRequest(this, "compaq.OperationalGroup.executeNow", new Integer(operationId)));
				parent.showNotScheduled(); 
	
			}
	  	}); 

		Box box = Box.createVerticalBox();
		box.add(nextRunLabel);
		box.add(nextRun);
		box.add(lastRunLabel);
		box.add(lastRun);
		box.add(Box.createVerticalStrut(2));	
		this.add(box, BorderLayout.WEST);

		box = Box.createVerticalBox();
		box.add(countDownLabel);
		box.add(timeDisplay);
		box.add(executeNow);	
		this.add(box, BorderLayout.EAST);	
			
		
	}

	public void reset()
	{
		executeNow.setEnabled(true);
	}


	public void destroy()
	{
		this.removeAll();
		parent = null;
		timeDisplay = null;		
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}


	public  boolean update()
	{
		Date now = new Date();

		// The shared "timedifference" context entry translates now before the subtraction, so next
		// is compared against the translated clock.
		BrowserMapleTimeDifference d  = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference");
		d.translate(now);	
		long delta = next.getTime() - now.getTime();
		// A next run already in the past is clamped to zero, so the display shows zeros rather
		// than a negative duration.
		if(delta < 0) {delta = 0;}

		// The millisecond gap is wrapped in a Date only as a duration. For example, a next run 90
		// seconds ahead gives 90000, which setTime splits into 0 days, 0 hours, 1 minute and 30
		// seconds.
		Date diff = new Date(delta);

		timeDisplay.setTime(diff);
		if(delta == 0) { return true;}
		return false;
	}

	public void setModel(OperationStatusDisplay osd)
	{
		operationId = osd.getOperationId();
		next = osd.getNextRun();		
		nextRun.setText(next.toString());

		// With no completion time the operation has not run, so the label wording changes and the
		// date is blanked.
		if(osd.getWhenCompleted() == null)
		{
			lastRun.setText		("                                                               ");
			lastRunLabel.setText("Has not Run:      ");	
		}
		else
		{
			lastRunLabel.setText("Last Completed on:");
			last = new Date(osd.getWhenCompleted().getTime());
			lastRun.setText(last.toString());	
		}
		// The label texts can change length here, so each label is laid out again.
		nextRun.invalidate();
		nextRun.validate();

		lastRun.invalidate();
		lastRun.validate();

		lastRunLabel.invalidate();
		lastRunLabel.validate();
	}
};
