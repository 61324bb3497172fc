/*
 * Shows a running operation's start time, elapsed time and percent complete. modelChanged sets the
 * bar and the start time from an OperationStatusDisplay. Each IntervalTimer tick, active between
 * start and stop, recomputes the elapsed time for the TimerDisplay.
 */
package compaq.ui.OpStatus;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.ui.Utility.BrowserMapleTimeDifference;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Date;

public class OperationRunningPanel extends JPanel implements TimerListener {
	ProgressBar bar;
	JLabel startTimeLabel;
	JLabel elapsedTimeLabel;
	JLabel startTime;
	TimerDisplay timeDisplay;
	/**
	 * Defaults to construction time until modelChanged supplies the real start, so elapsed time
	 * counts from creation before that.
	 */
	Date started = new Date();
	
    public OperationRunningPanel(Applet applet) {
		super(new BorderLayout(),false);
		Font f = new Font("Dialog",Font.PLAIN,8);
		Border border = new EtchedBorder();
		Border margin = new EmptyBorder(1,1,1,1);
		setBorder(new CompoundBorder(border,margin));
		bar = new ProgressBar();
		bar.setBorder(new EmptyBorder(1,1,1,1));
		// A 0 to 100 range lets ProgressBar's text, which shows the raw value, read as a
		// percentage.
		bar.setMaximum(100);
		bar.setMinimum(0);
		startTimeLabel = new JLabel("Started:");
		startTimeLabel.setFont(f);
		elapsedTimeLabel = new JLabel("Elapsed Time:");
		elapsedTimeLabel.setFont(f);
		startTime = new JLabel();
		startTime.setFont(f);
		timeDisplay = new TimerDisplay("tinyred.gif",applet);
		Box box = Box.createVerticalBox();
		box.add(startTimeLabel);
		box.add(startTime);
		add(box,"West");
		box = Box.createVerticalBox();
		box.add(elapsedTimeLabel);
		box.add(timeDisplay);
		add(box,"East");
		add(bar,"South");
    }

	public void modelChanged(OperationStatusDisplay osd) {
		bar.setValue(osd.getPercentComplete());
		// The model must carry a non-null start time here.
		started = new Date(osd.getWhenStarted().getTime());
		startTime.setText(started.toString());
	}
		
	public int getInterval() {
		return 1;
	}
	
	public void timerTriggered(TimerEvent e) {
		Date now = new Date();
		BrowserMapleTimeDifference d = (BrowserMapleTimeDifference) EnvironmentContext.getContextInfo("timedifference"); 
		// The current time is adjusted by the shared time difference from EnvironmentContext
		// before it is compared with the start time.
		d.translate(now);
		long n = now.getTime() - started.getTime();
		// Clamped so a start time ahead of the adjusted clock shows zero. Example: started
		// 10:00:00 and adjusted now 10:01:30 give n = 90000 ms.
		if(n < 0) n = 0;
		Date diff = new Date(n);
		timeDisplay.setTime(diff);
	}
	
	public void start() {
		IntervalTimer.addTimerListener(this);
	}
	
	public void stop() { 
		IntervalTimer.removeTimerListener(this);
	}
    
    public void destroy() {
        stop();
        removeAll();
        timeDisplay = null;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

}
