package compaq.ui.wizard;

/**
 * Work run by the wizard's Finish or Cancel button, after the navigational engine is done.
 */
public interface FinishAdapter
{
	public void executeFinish();
}
