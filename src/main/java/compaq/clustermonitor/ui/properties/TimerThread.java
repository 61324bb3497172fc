package compaq.clustermonitor.ui.properties;

/**
 * Started by a property sheet with each load or save request it sends: after TIMEOUT seconds it
 * asks the sheet to check for a request still unanswered (checkTimeout), which then shows the
 * timeout dialog.
 */
public class TimerThread extends Thread
{
	/**
	 * Seconds a request may take.
	 */
	static final int TIMEOUT = 30;

	private CmxPropertySheet sheet;

	public TimerThread(CmxPropertySheet sheet)
	{
		super("CmxPropertySheet TimerThread");
		this.sheet = sheet;
		setDaemon(true);
	}

	public void run()
	{
		try
		{
			Thread.sleep(TIMEOUT * 1000L);
		}
		catch (InterruptedException e)
		{
			return;
		}
		sheet.checkTimeout();
	}
}
