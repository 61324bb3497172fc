package compaq.ui.wizard.NavigationalEngineAdapter;

/**
 * The wizard's buttons, each bound by name to a method taking the button's event.
 */
public interface NavigationInterfaceListener
{
	public void MoveNext(Object data);
	public void MovePrevious(Object data);
	public void MoveTo(Object data);
	public void MoveLast(Object data);
	public void Finish(Object data);
	public void Cancel(Object data);
}
