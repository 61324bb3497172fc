/*
 * Handles the wizard's Finish: checks the task name and, when it is valid, fires a SendDataSaver
 * request carrying the schedule data object and the configurator's data. The applet must supply
 * itself, the configurator and the data object through the setters before executeFinish runs. The
 * listener methods here are empty; the applet registers for the SaveOk and ErrorResponse events.
 */
package compaq.ui.OperationalWizard;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FunctionConfigurator;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ButtonEnableObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.OperationConfigSaveObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleConfigDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.wizard.FinishAdapter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.util.Vector;

public class OperationalConfigFinishAdapter
    implements FinishAdapter, NetClientListener
{

    FunctionConfigurator fConfig;
    ViewScheduleConfigDataObject vscDA;
    OperationalConfigApplet app;
    MessageDialog invalidNameErrorMessage;

    public OperationalConfigFinishAdapter()
    {
        app = null;
    }

    public void setFunctionConfigurator(FunctionConfigurator fC)
    {
        fConfig = fC;
    }

    public FunctionConfigurator getFunctionConfigurator()
    {
        return fConfig;
    }

    public void setViewScheduleConfigDataObject(ViewScheduleConfigDataObject vscDA)
    {
        this.vscDA = vscDA;
    }

    public ViewScheduleConfigDataObject getViewScheduleConfigDataObject()
    {
        return vscDA;
    }

    public void setEvents()
    {
    }

    public void eventOccurred(AutomationEvent ae)
    {
    }

    public void setApplet(OperationalConfigApplet app)
    {
        this.app = app;
    }

    public void executeFinish()
    {
        // The dialog model is rebuilt on every Finish, even when the name turns out to be valid.
        Vector invalidNameDataObject = new Vector(4);
        invalidNameDataObject.addElement("OK");
        invalidNameDataObject.addElement("Invalid Task Name");
        String invalidNameMsg = "Invalid task name. Task names may not contain ";
        // The message lists the very characters InvalidCharCheck rejects, so the text stays in
        // step with the check.
        invalidNameMsg = invalidNameMsg.concat(String.valueOf(InvalidCharCheck.getInvalidCharsNonHtml()));
        invalidNameMsg = invalidNameMsg.concat(" .  Please choose another task name.");
        invalidNameDataObject.addElement(invalidNameMsg);
        invalidNameDataObject.addElement(new Integer(250));
        // walk up to the enclosing frame, used as dialog owner
        Component c;
        for(c = app.getParent(); !(c instanceof Frame); c = c.getParent()) { }
        invalidNameErrorMessage = new MessageDialog((Frame)c, invalidNameDataObject);
        // The UI is disabled and the saving message shown before the check. The invalid-name path
        // undoes both and gives the wizard's buttons back the states saved here.
        app.getViewSchedulePanelInfo().getButtonEnableAdapter().saveOldSettings();
        WbemApplet.setAllEnabled(false, app);
        app.addMessage();
        // The name is read from the save object itself, so the check sees exactly the name that
        // would be sent.
        OperationConfigSaveObject saveObject = new OperationConfigSaveObject(vscDA, fConfig.getData());
        String opName = saveObject.getName();
        if(!InvalidCharCheck.checkString(opName))
        {
            Point p = app.getLocationOnScreen();
            invalidNameErrorMessage.setLocation(p.x + 100, p.y + 90);
            invalidNameErrorMessage.setVisible(true);
            // Turns everything back on, then restores the wizard buttons saved before the check
            // and lets checkButton re-evaluate them.
            WbemApplet.setAllEnabled(true, app);
            ButtonEnableObject buttonEnableAdapter = app.getViewSchedulePanelInfo().getButtonEnableAdapter();
            buttonEnableAdapter.resetButtons();
            buttonEnableAdapter.checkButton();
            // removeMessage does no relayout, hence the invalidate, validate and repaint that
            // follow.
            app.removeMessage();
            app.invalidate();
            app.validate();
            app.repaint();
        } else
        {
            // On this path the UI stays disabled with the saving message shown until the applet's
            // SaveOk or ErrorResponse handler takes over.
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.OperationConfig.SendDataSaver", saveObject));
        }
    }
}
