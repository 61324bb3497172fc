package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.mam.GlobalSymbols;

/**
 * A CMX the MAM started for a user's scope, with the request that started it, its keep-alive
 * state and the number of timer ticks until it is asked again whether it is alive.
 */
public class RunningCMX
{
	private String cmxName;
	private CmxRequest cmxReq;
	private int runningState = GlobalSymbols.CMX_RUNNING_STATE;
	private int timerVal = GlobalSymbols.CMX_TIMER;

	public RunningCMX(String cmxName, CmxRequest cmxReq)
	{
		this.cmxName = cmxName;
		this.cmxReq = cmxReq;
	}

	public String getName()
	{
		return cmxName;
	}

	public String getClusterName()
	{
		return cmxReq.getClusterName();
	}

	public String getNodeName()
	{
		return cmxReq.getNodeName();
	}

	public String getUserName()
	{
		return cmxReq.getUserName();
	}

	public String getScopeId()
	{
		return cmxReq.getScopeId();
	}

	public CmxRequest getCMX()
	{
		return cmxReq;
	}

	public int getTimerVal()
	{
		return timerVal;
	}

	public void decrementTimer()
	{
		if (timerVal > 0)
			timerVal--;
	}

	public void resetTimer()
	{
		timerVal = GlobalSymbols.CMX_TIMER;
	}

	/**
	 * @return GlobalSymbols.CMX_RUNNING_STATE or CMX_WAITFORYESALIVE_STATE
	 */
	public int getRunningState()
	{
		return runningState;
	}

	public void setRunningStateToWaiting()
	{
		runningState = GlobalSymbols.CMX_WAITFORYESALIVE_STATE;
	}
}
