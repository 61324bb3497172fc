/*
 * Handles the wizard's Cancel through the FinishAdapter callback by calling the applet's
 * finishReturn without saving anything; setApplet must run first.
 */
package compaq.ui.OperationalWizard;

import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.wizard.FinishAdapter;

public class OperationalConfigCancelAdapter
    implements FinishAdapter
{

    OperationalConfigApplet app;

    public OperationalConfigCancelAdapter()
    {
        app = null;
    }

    public void setApplet(OperationalConfigApplet app)
    {
        this.app = app;
    }

    public void executeFinish()
    {
        ((WbemApplet)app).finishReturn();
    }
}
