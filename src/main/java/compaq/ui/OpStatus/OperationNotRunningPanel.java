/*
 * Switches among three cards for an operation that is not running: a scheduled view, a
 * not-scheduled view and a manual view with an Execute Now button. modelChanged passes each new
 * OperationStatusDisplay to all three cards and picks the card from its manual and scheduled
 * flags. Timer ticks from IntervalTimer refresh whichever of the scheduled or not-scheduled cards
 * is up. The scheduledShowing flag records which of those two is up and steers both paths.
 * operationId, kept from the latest model, is what the Execute Now button sends.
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
import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.ui.baseapplet.WbemPanel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

public class OperationNotRunningPanel extends WbemPanel implements TimerListener {
	CardLayout layout = new CardLayout();
	ScheduledOperationPanel scheduled;
	NotScheduleOperationPanel notScheduled;
	ManualOperationPanel manual;
	int operationId;
	/**
	 * True while the scheduled card is shown; false for both the not-scheduled and manual cards.
	 */
	boolean scheduledShowing;
	public OperationNotRunningPanel(Applet applet) {
		setLayout(layout);
		manual = new ManualOperationPanel(applet);
		scheduled = new ScheduledOperationPanel(applet,this);
		notScheduled = new NotScheduleOperationPanel(applet);
		add(scheduled,"scheduled");
		add(notScheduled,"notscheduled");
		add(manual,"manual");
		// The scheduled card is shown first, matching scheduledShowing starting true.
		layout.show(this,"scheduled");
		scheduledShowing = true;
	}
	
	public void showNotScheduled() {
		reset();
		layout.show(this,"notscheduled");
		invalidate();
		validate();
		scheduledShowing = false;
	}
	
	public void showScheduled() {
		reset();
		layout.show(this,"scheduled");
		invalidate();
		validate();
		scheduledShowing = true;
	}
	
	public void suspend() {
		IntervalTimer.removeTimerListener(this);
	}
	
	public void resume() {
		IntervalTimer.addTimerListener(this);
	}
	
	public void reset() {
		scheduled.reset();
		manual.reset();
	}
	
	/**
	 * Period reported to IntervalTimer for calls to timerTriggered.
	 */
	public int getInterval() {
		return 1;
	}
	
	public void timerTriggered(TimerEvent e) {
		if (scheduledShowing) {
			// A true result from the scheduled card's update moves the view to the not-scheduled
			// card.
			if(scheduled.update()) {
				if (scheduledShowing)
					showNotScheduled();
			}
		} else {
			notScheduled.update();
		}
	}
	

	public void modelChanged(OperationStatusDisplay osd) {
		operationId = osd.getOperationId();
		scheduled.setModel(osd);
		notScheduled.setModel(osd);
		manual.setModel(osd);
		// Manual wins over scheduled, so the manual card is shown even when the model is also
		// marked scheduled.
		if (osd.getIsManual()) {
			reset();
			layout.show(this,"manual");
			validate();
			scheduledShowing = false;
		} else if (osd.getIsScheduled()) {
			if (!scheduledShowing)
				showScheduled();
		} else if (scheduledShowing || manual.isVisible()) {
			showNotScheduled();
		}
	}
	
	public void start() {
		IntervalTimer.addTimerListener(this);
	}
	
	public void stop() { 
		IntervalTimer.removeTimerListener(this);
	}
    
    public void destroy() {
        // The timer listener is removed first so no tick reaches the panels after they are
        // released.
        stop();
        if (scheduled!= null) {
            scheduled.destroy();
            scheduled = null;
        }
        notScheduled = null;
        if (manual != null) {
            manual.removeAll();
            manual = null;
        }
        removeAll();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

	public class ManualOperationPanel extends WbemPanel {
		JLabel label;
		JButton executeNow;
		Date last = new Date();
		JLabel lastRun;
		JLabel lastRunLabel;
		public ManualOperationPanel(Applet applet) {
			setLayout(new BorderLayout());
			Font f = new Font("Dialog",Font.PLAIN,8);
			Border border = new EtchedBorder();
			Border margin = new EmptyBorder(1,1,1,1);
			setBorder(new CompoundBorder(border,margin));
			label = new JLabel("This task will only run when manually executed.");
			label.setFont(f);
			JLabel blank = new JLabel("             ");
			blank.setFont(f);
			lastRun = new JLabel("                                                               ");
			lastRun.setFont(f);
			lastRunLabel = new JLabel("Last Completed on:");
			lastRunLabel.setFont(f);
			executeNow = new JButton("Execute Now");
			executeNow.addActionListener(new ExecuteNowListener());
			Box box = Box.createVerticalBox();
			box.add(label);
			box.add(blank);
			box.add(lastRunLabel);
			box.add(lastRun);
			box.add(Box.createVerticalStrut(2));
			add(box,"West");
			box = Box.createVerticalBox();
			blank = new JLabel(" ");
			box.add(blank);
			blank = new JLabel(" ");
			box.add(blank);
			box.add(Box.createVerticalStrut(2));
			box.add(executeNow);
			add(box,"East");			
		}
		
		/**
		 * Disables the button, fires an executeNow request carrying the latest operationId, then
		 * moves to the not-scheduled card. That switch calls reset, which enables the button again
		 * for the next time the manual card appears.
		 */
		class ExecuteNowListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				executeNow.setEnabled(false);
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(
							this,
							"compaq.OperationalGroup.executeNow",
							new Integer(operationId))
					);	
				OperationNotRunningPanel.this.showNotScheduled();
			}
		}
		
		public void reset() {
			executeNow.setEnabled(true);
		}
		
		public void update() {

		}
	
		public void setModel(OperationStatusDisplay osd) {
			// With no completion time the label reads as not run and the date line is blanked.
			if (osd.getWhenCompleted() == null) {
				lastRun.setText("                                                               ");
				lastRunLabel.setText("Has not Run:      ");
			} else {
				lastRunLabel.setText("Last Completed on:");
				// The completion time is copied into a new Date before display.
				last = new Date(osd.getWhenCompleted().getTime());
				lastRun.setText(last.toString());
				lastRun.invalidate();
				lastRun.validate();
				lastRunLabel.invalidate();
				lastRunLabel.validate();
			}
		}

	}
}
