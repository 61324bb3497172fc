package compaq.ui.wizard.PanelInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

import java.awt.Component;

/**
 * One page of a wizard: the component it shows, the connector that names the page after it, and
 * the flags the engine reads to decide whether Finish may be pressed. The engine calls Init and
 * Run when the page is shown and Stop when it is left; a Stop that returns true drops the pages
 * already visited after this one.
 */
public abstract class PanelInfo
{
	private LogicalConnector logicalConnector = null;
	private Component visualElement = null;
	/**
	 * True when the page can be left as it is, so Finish may skip over it.
	 */
	private boolean bDefaultData = false;
	/**
	 * True on the last page of its interview: Next then goes on to the following interview.
	 */
	private boolean lastPanel = false;
	private String category = null;
	private EnableButtonAdapter enableButtonAdapter = null;

	public abstract void Init(BaseEvent bE);

	public abstract void Run(BaseEvent bE);

	public abstract boolean Stop(BaseEvent bE);

	public void setLogicalConnector(LogicalConnector lc)
	{
		logicalConnector = lc;
	}

	public LogicalConnector getLogicalConnector()
	{
		return logicalConnector;
	}

	public void setVisualElement(Component c)
	{
		visualElement = c;
	}

	public Component getVisualElement()
	{
		return visualElement;
	}

	public void setbDefaultData(boolean b)
	{
		bDefaultData = b;
	}

	public boolean getbDefaultData()
	{
		return bDefaultData;
	}

	public void setLastPanel(boolean b)
	{
		lastPanel = b;
	}

	public boolean getLastPanel()
	{
		return lastPanel;
	}

	public void setCategory(String s)
	{
		category = s;
	}

	/**
	 * Set by the engine each time the page is shown; the enable and disable methods below act on
	 * the wizard's buttons through it.
	 */
	public void setBA(EnableButtonAdapter eba)
	{
		enableButtonAdapter = eba;
	}

	public EnableButtonAdapter getEnableButtonAdapter()
	{
		return enableButtonAdapter;
	}

	public void enableNext()
	{
		enableButtonAdapter.enableNext();
	}

	public void disableNext()
	{
		enableButtonAdapter.disableNext();
	}

	public void enableFinish()
	{
		enableButtonAdapter.enableFinish();
	}

	public void disableFinish()
	{
		enableButtonAdapter.disableFinish();
	}

	public void disablePrevious()
	{
		enableButtonAdapter.disablePrevious();
	}

	public void enableCancel()
	{
		enableButtonAdapter.enableCancel();
	}

	public void disableCancel()
	{
		enableButtonAdapter.disableCancel();
	}

	public void disableHelp()
	{
		enableButtonAdapter.disableHelp();
	}
}
