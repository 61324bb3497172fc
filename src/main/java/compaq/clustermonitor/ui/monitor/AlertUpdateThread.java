package compaq.clustermonitor.ui.monitor;

/**
 * Started by the monitor once, on the first status it shows. The monitor's own timer
 * (timerTriggered, every 10 seconds) drains the queued statuses into the tree and the alert list
 * and pops up the alert dialog, so this thread has no work of its own and ends at once.
 */
class AlertUpdateThread extends Thread
{
	AlertUpdateThread(RedwoodUIMonitorComponent monitor)
	{
		super("AlertUpdateThread");
		setDaemon(true);
	}
}
