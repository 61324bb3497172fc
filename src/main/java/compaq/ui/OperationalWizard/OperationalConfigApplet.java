/*
 * Fetches a function configurator from the server, builds a two-section wizard from it and reacts
 * to the outcome of a save. init() reads the funcId, opId and ViewType parameters, so it must run
 * before initialize(). initialize() registers the three event sinks and fires the configurator
 * request. eventOccurred dispatches on the message ids cached by setEvents. A configurator
 * response builds the wizard, SaveOk takes down the saving message and returns, and ErrorResponse
 * shows a dialog and reopens the scheduler panel for another Finish. stop() unregisters the same
 * three sinks.
 */
package compaq.ui.OperationalWizard;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FunctionConfigurator;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.OperationalWizard.FunctionConfigurator.Broadcaster.BroadcasterFunctionConfigurator;
import compaq.ui.OperationalWizard.ViewSchedulePanel.PanelInfo.ViewSchedulePInfo;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleConfigDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.util.Vector;

public class OperationalConfigApplet extends WbemApplet
    implements NetClientListener
{

    /**
     * Null until the first configurator response arrives; once set, a later response clears the
     * content pane before the wizard is rebuilt.
     */
    Wizard wizPan;
    FunctionConfigurator fConfig;
    OperationalConfigFinishAdapter finishAdapter;
    OperationalConfigCancelAdapter cancelAdapter;
    ViewSchedulePInfo schedulerPan;
    /**
     * Enclosing Frame, found in createOperationalWizard and used as the owner of the error dialog.
     */
    Frame f;
    String opId;
    String functionId;
    String viewType;
    /**
     * These three ids are filled by setEvents and compared against incoming event ids in
     * eventOccurred.
     */
    int functionConfiguratorResponseId;
    int errorResponseId;
    int saveOkId;
    /**
     * True when the configurator offers no first panel, so the wizard holds only the scheduler
     * section.
     */
    boolean justScheduler;
    /**
     * Shown in the South area while a save is in flight, from addMessage until a save result or a
     * rejected name removes it.
     */
    TextDude finishMessagePanel;

    public OperationalConfigApplet()
    {
        opId = null;
        functionId = null;
        viewType = null;
        justScheduler = false;
        finishMessagePanel = new TextDude();
    }

    public void init()
    {
        super.init();
        finishMessagePanel.setText("saving task, please wait...");
        getContentPane().setLayout(new BorderLayout());
        finishAdapter = new OperationalConfigFinishAdapter();
        finishAdapter.setApplet(this);
        cancelAdapter = new OperationalConfigCancelAdapter();
        cancelAdapter.setApplet(this);
        // Applet.getParameter returns null for a parameter that is not supplied; these values go
        // into the request and the scheduler panel.
        functionId = getParameter("funcId");
        opId = getParameter("opId");
        viewType = getParameter("ViewType");
    }

    public Wizard getWizard()
    {
        return wizPan;
    }

    public ViewSchedulePInfo getViewSchedulePanelInfo()
    {
        return schedulerPan;
    }

    public void start()
    {
        super.start();
    }

    public void initialize()
    {
        // The sinks are registered before the request goes out, so the response can be routed to
        // eventOccurred.
        setEvents();
        OperationConfigRequestObject requestObj = new OperationConfigRequestObject(functionId, opId);
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.OperationConfig.GetFunctionConfiguratorRequest", requestObj));
        System.out.println("OperationConfigApplet:Fired off event");
    }

    public void destroy()
    {
        super.destroy();
    }

    public void stop()
    {
        super.stop();
        // These strings must match the ones in setEvents exactly, case included, or the sinks stay
        // registered.
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.OperationConfig.GetFunctionConfiguratorResponse");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.operationConfig.ErrorResponse");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.operationConfig.SaveOk");
    }

    public void setEvents()
    {
        InterconnectEngine.maEngine.addEventSink(this, "compaq.OperationConfig.GetFunctionConfiguratorResponse");
        InterconnectEngine.maEngine.addEventSink(this, "compaq.operationConfig.ErrorResponse");
        InterconnectEngine.maEngine.addEventSink(this, "compaq.operationConfig.SaveOk");
        functionConfiguratorResponseId = Message.getMessageId("compaq.OperationConfig.GetFunctionConfiguratorResponse");
        errorResponseId = Message.getMessageId("compaq.operationConfig.ErrorResponse");
        saveOkId = Message.getMessageId("compaq.operationConfig.SaveOk");
    }

    public void eventOccurred(AutomationEvent ae)
    {
        // Each event takes at most one branch; an id matching none of the three is ignored.
        if(ae.getEventId() == functionConfiguratorResponseId)
        {
            createOperationalWizard(ae);
        } else
        if(ae.getEventId() == saveOkId)
        {
            // Removes the panel added by addMessage and lays out the pane again before handing
            // control back through finishReturn.
            getContentPane().remove(finishMessagePanel);
            invalidate();
            validate();
            finishReturn();
        } else
        if(ae.getEventId() == errorResponseId)
        {
            getContentPane().remove(finishMessagePanel);
            // The error event must be a NetAutomationEvent whose parameter set is a
            // SaveMessageDataObject, or these casts throw ClassCastException.
            NetAutomationEvent event = (NetAutomationEvent)ae;
            SaveMessageDataObject saveMessageData = (SaveMessageDataObject)event.getParameterSet();
            MessageDialog warningPanel = new MessageDialog(f, saveMessageData.getDataModel());
            Point p = getLocationOnScreen();
            // Offsets the dialog from the applet's top-left corner; an applet at (200, 150) puts
            // the dialog at (300, 240).
            warningPanel.setLocation(p.x + 100, p.y + 90);
            warningPanel.setVisible(true);
            // Re-enables what the finish adapter disabled, then leaves the scheduler panel with
            // only Finish active so the user can retry the save.
            setAllEnabled(true, this);
            schedulerPan.disableNext();
            schedulerPan.disablePrevious();
            schedulerPan.enableFinish();
        }
    }

    public void addMessage()
    {
        // The South constraint places the message below the wizard, which sits in Center;
        // validate() makes it appear at once.
        getContentPane().add(finishMessagePanel, "South");
        invalidate();
        validate();
    }

    public void removeMessage()
    {
        // Does no relayout itself; callers such as the finish adapter invalidate and validate
        // afterwards.
        getContentPane().remove(finishMessagePanel);
    }

    public void createOperationalWizard(AutomationEvent ae)
    {
        // walk up to the enclosing frame, used as dialog owner
        java.awt.Component c;
        for(c = getParent(); !(c instanceof Frame); c = c.getParent()) { }
        f = (Frame)c;
        NetAutomationEvent event = (NetAutomationEvent)ae;
        // Element 0 is the configurator's class name and the optional element 1 is its byte[]
        // data.
        Vector dataModelVector = (Vector)event.getParameterSet();
        try
        {
            String fConfigName = (String)dataModelVector.elementAt(0);
            // The name is trimmed before loading, and newInstance needs an accessible no-argument
            // constructor.
            Class theClass = Class.forName(fConfigName.trim());
            fConfig = (FunctionConfigurator)theClass.newInstance();
            if(dataModelVector.size() > 1)
                fConfig.setData((byte[])dataModelVector.elementAt(1));
        }
        catch(Exception e)
        {
            System.out.println("class not found in OperationalConfigApplet.createOperationalWizard()");
            // Any exception in the block, such as an unknown class, a wrong type, an empty vector
            // or a failing setData, replaces the configurator with a Broadcaster one that gets no
            // data.
            fConfig = new BroadcasterFunctionConfigurator();
        }
        // The finish adapter and the scheduler panel share this one data object, so what the
        // scheduler panel edits is what Finish saves.
        ViewScheduleConfigDataObject vscDataObject = new ViewScheduleConfigDataObject();
        vscDataObject.setViewType(viewType);
        finishAdapter.setFunctionConfigurator(fConfig);
        finishAdapter.setViewScheduleConfigDataObject(vscDataObject);
        MaplePanelInfo firstPan = fConfig.getFirstMaplePanelInfo();
        Vector panInfoVector = fConfig.getVectorOfMaplePanelInfos();
        schedulerPan = new ViewSchedulePInfo(f, opId, functionId, this);
        schedulerPan.setViewScheduleConfigDataObject(vscDataObject);
        Vector emptyVector = new Vector(1);
        // Each section is a title node with two children: a node for its first panel, then a node
        // wrapping the vector of its remaining panels.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Class");
        if(firstPan == null)
        {
            justScheduler = true;
            schedulerPan.setJustScheduler(true);
        }
        else
        {
            // Every function panel gets the same configurator instance that the finish adapter
            // later reads data from.
            firstPan.setFunctionConfigurator(fConfig);
            for(int i = 0; i < panInfoVector.size(); i++)
            {
                MaplePanelInfo pan = (MaplePanelInfo)panInfoVector.elementAt(i);
                pan.setFunctionConfigurator(fConfig);
            }

            DefaultMutableTreeNode interviewNode1Title = new DefaultMutableTreeNode(fConfig.getName());
            DefaultMutableTreeNode interviewNode1 = new DefaultMutableTreeNode(firstPan);
            root.add(interviewNode1Title);
            interviewNode1Title.add(interviewNode1);
            DefaultMutableTreeNode restNode1 = new DefaultMutableTreeNode(panInfoVector);
            interviewNode1Title.add(restNode1);
        }
        DefaultMutableTreeNode interviewNode2Title = new DefaultMutableTreeNode("Scheduler Stuff");
        DefaultMutableTreeNode interviewNode2 = new DefaultMutableTreeNode(schedulerPan);
        root.add(interviewNode2Title);
        interviewNode2Title.add(interviewNode2);
        // The scheduler section has no further panels, so an empty vector fills the second child
        // to keep the same shape as the function section.
        DefaultMutableTreeNode restNode2 = new DefaultMutableTreeNode(emptyVector);
        interviewNode2Title.add(restNode2);
        DefaultTreeModel tModel = new DefaultTreeModel(root);
        // On a repeated response this also removes anything else in the pane, including a saving
        // message.
        if(wizPan != null)
            getContentPane().removeAll();
        wizPan = new Wizard(this, tModel);
        wizPan.setFinishAdapter(finishAdapter);
        wizPan.setCancelAdapter(cancelAdapter);
        getContentPane().add("Center", wizPan);
        getContentPane().invalidate();
        getContentPane().validate();
        if(justScheduler)
            schedulerPan.startNow();
        else
            schedulerPan.startNow();
    }
}
