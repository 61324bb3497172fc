package compaq.Automation.DevelopmentEnvironment.DevInfo;

/**
 * Result holder for a selection. wasCanceled starts false and only cancel() sets it; selection
 * stays null until setSelection.
 */
public class returnData
{
    boolean wasCanceled = false;
    Object selection;
    
    /**
     * Returns true if the dialog was canceled.
     */
    boolean canceled()
    {
        return wasCanceled;
    }

    /**
     * The user hit the cancel button.
     */
    void cancel()
    {
        wasCanceled = true;
    }

    public void setSelection( Object o )
    {
        selection = o;
    }
    
    public Object getSelection()
    {
        return selection;
    }
    
}
