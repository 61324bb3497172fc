package compaq.ui.OperationalWizard.ViewSchedulePanel;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.datamodel.ScheduleModel;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.Utility.CheckableTreePanel;
import compaq.ui.Utility.ObjectCheckbox;
import compaq.ui.Utility.TextLengthListener;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This panel allows the user to associate cataloged Views with an operation
 * and set the schedules of the associated views
 */
public class ViewSchedulePanel extends WbemPanel {
    /**
     * Holds the view id strings of the checked views; unchecking the last one clears the checkbox
     * condition of the finish button.
     */
    Frame parentFrame;
    Vector selectedItem = new Vector(10);
    DefaultMutableTreeNode root;
    /**
     * Maps each view id to its SchedulerObject, so a view appears at most once; the values are
     * what stop() hands to the shared data object.
     */
    Hashtable selectedViewsHash = new Hashtable();

    DescriptionPanel descriptionPanel = new DescriptionPanel();

    CheckableTreePanel lingsViewerPanel;

    JTextField nameTextField = new JTextField();

    PortPanel topViewPort = new PortPanel();
    PortPanel bottomViewPort = new PortPanel();
    JPanel nameFieldPanel = new JPanel();
    JPanel viewListPanel = new JPanel();

    BufferPanel2 buffPan = new BufferPanel2();
    BufferPanel2 buffPan2 = new BufferPanel2();

    JScrollPane sp = new JScrollPane();

    JLabel viewLabel = new JLabel();
    JLabel descriptionLabel = new JLabel();
    JLabel nameLabel = new JLabel();

    CheckBoxListener checkboxSelectAdapter = new CheckBoxListener();
    Vector initVect = new Vector(10);
    int dataResponseId;
    String opId;
    WbemApplet app;
    String functionId;
    ViewScheduleConfigDataObject viewScheduleConfigDataObject;
    EnableButtonAdapter buttonAdapter;
    /**
     * Set by startNow() before the request goes out, so the data request is sent at most once.
     */
    boolean gottenData = false;
    boolean firstTime = true;
    boolean stopped = false;
    ButtonEnableObject finishEnabler;
    TextAdapter finishAdapter = new TextAdapter();
    boolean justScheduler = false;

    JPanel nameBorderPanel = new JPanel();
    TextDude nameDescriptionPanel = new TextDude();
    JPanel viewListBorderPanel = new JPanel();
    TextDude viewListDescriptionPanel = new TextDude();
    JPanel descriptionBorderPanel = new JPanel();
    TextDude descriptionDescriptionPanel = new TextDude();
    TextDude pleaseWaitPanel = new TextDude();
    /**
     * The UI is built only by the first loadData() call; later calls only refresh the name and
     * schedules.
     */
    boolean firstTimeWaitPanel = true;

    DialogOpenCloseListenerForWizard dialogOpenCloseAdapterForWizard;
    boolean inPanel=false;
    /**
     * Records that the finish button would have been enabled while the panel was not showing.
     */
    boolean buttonState = false;


    /**
    * The constructor that initializes the ViewSchedulePanel given the necessary objects
    * @param Frame parent frame for the schedule dialogs
    * @param String operation id, null or "0" is treated as "-1"
    * @param String function id
    * @param WbemApplet the owning applet
    */
    public ViewSchedulePanel(Frame pFrame,String id,String fId,WbemApplet p){
        opId = id;
        parentFrame = pFrame;
        root = root;
        app = p;
        functionId = fId;

        // "-1" marks a new operation; start() and loadData() enable the finish button only for
        // other ids.
        if (opId == null || opId.equals("0")) {
            opId = "-1";
        }

        this.setLayout(new BorderLayout());
        getStrings();
        // The wait text stays until the first loadData() replaces it with the real UI.
        this.add(pleaseWaitPanel,BorderLayout.CENTER);

        nameTextField.addKeyListener(new TextLengthListener());
    }


    /**
    * This method is used to build the user interface after the Lings data is retrieved
    */
    public void buildUI(){

        nameBorderPanel.setLayout(new BorderLayout());
        nameBorderPanel.add(nameTextField,BorderLayout.CENTER);
        nameBorderPanel.add(nameDescriptionPanel,BorderLayout.WEST);

        nameFieldPanel.setLayout(new BorderLayout());
        nameFieldPanel.add(nameBorderPanel,BorderLayout.CENTER);
        nameFieldPanel.add(buffPan2,BorderLayout.SOUTH);

        viewListBorderPanel.setLayout(new BorderLayout());
        viewListBorderPanel.add(viewListDescriptionPanel, BorderLayout.NORTH);

        viewListPanel.setLayout(new BorderLayout());
        viewListPanel.add(buffPan,BorderLayout.SOUTH);
        viewListPanel.add(viewListBorderPanel,BorderLayout.CENTER);

        topViewPort.setLayout(new BorderLayout());
        topViewPort.add(nameFieldPanel,BorderLayout.NORTH);
        topViewPort.add(viewListPanel,BorderLayout.CENTER);

        sp.setViewportView(descriptionPanel);
        sp.setBackground(Color.white);

        descriptionBorderPanel.setLayout(new BorderLayout());
        descriptionBorderPanel.add(sp,BorderLayout.CENTER);
        descriptionBorderPanel.add(descriptionDescriptionPanel, BorderLayout.NORTH);

        bottomViewPort.setLayout(new BorderLayout());
        bottomViewPort.add(descriptionBorderPanel,BorderLayout.CENTER);

        this.add(topViewPort,BorderLayout.NORTH);
        this.add(bottomViewPort,BorderLayout.CENTER);
    }


    /**
    * this method is used to initialize the user interface strings
    */
    public void getStrings(){

        descriptionPanel.setTitle("This task will be performed on the following queries:");
        nameLabel.setText("Name Of Task: ");

        nameBorderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),"Task Name"));
        nameDescriptionPanel.setText("Enter a name for this task:");
        viewListBorderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),"List Of Queries"));
        viewListDescriptionPanel.setText("Select the queries to be associated with this task.");
        descriptionBorderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),"Selected Queries and Schedules"));
        descriptionDescriptionPanel.setText("Configure the schedule for each selected query by clicking on the hyperlinked text.");
        pleaseWaitPanel.setText("Retrieving queries and schedules. Please wait...");

        this.invalidate();
        this.validate();
    }


    /**
    * This method is used to tell this object that it is part of a scheduling operation not a viewing operation
    */
    public void setJustScheduler(boolean b){
            justScheduler = b;
    }

    /**
    * Returns whether this panel is used only for scheduling
    * @return boolean the justScheduler flag
    */
    public boolean getJustScheduler(){
            return(justScheduler);
    }


    /**
    * This method sets the finish button
    * @param ButtonEnableObject
    */
    public void setFinishEnabler(ButtonEnableObject enabler){
        finishEnabler = enabler;
        // This listener must exist before dialogs pick it up; views registered earlier got it
        // while it was still null, so the next call adds it to every selected view.
        dialogOpenCloseAdapterForWizard=  new DialogOpenCloseListenerForWizard(app,finishEnabler);
        this.addOpenCoseListenerToSelectedViews();
        descriptionPanel.setButtonAdapter(enabler);
    }


    /**
    * This method builds a checkbox tree panel with the views of the given scheduler objects selected
    * @param DefaultMutableTreeNode root of the tree
    * @param Vector of scheduler objects
    * @return CheckBoxTreePanel returned
    */
    public CheckBoxTreePanel createPanel(DefaultMutableTreeNode root, Vector v){
        Vector myVect = new Vector(10);
        for(int i=0;i<v.size();i++){
            myVect.addElement(((SchedulerObject)v.elementAt(i)).getViewObject());
        }
        CheckBoxTreePanel checkBoxTreePanel = new CheckBoxTreePanel(root,myVect);
        return(checkBoxTreePanel);
    }


    /**
    * This method starts the sub panel
    */
    public void start(){
        inPanel = true;

        if(firstTime){
            firstTime = false;


            // An existing operation can be finished without changes, but only in wizard mode.
            if(!justScheduler && !opId.equals("-1")){
                finishEnabler.enableButton();
            }
            // Added inside the first-time block so the finish listener is registered only once.
            nameTextField.getDocument().addDocumentListener(finishAdapter);

            // In scheduler mode this panel sends no request; its data must arrive through
            // loadData().
            if((!gottenData && !justScheduler)){
                startNow();
            }
        }

        // The document listener reacts only to edits, so a name already present on re-entry is
        // reported here; this only ever sets the condition, never clears it.
        String namePlace = nameTextField.getText();
        if(namePlace != null && !namePlace.trim().equals("")){
            finishEnabler.setFromName(true);
        }
    }


    /**
    * This method starts the Automation event inquiring of a cataloged lings
    */
    public void startNow(){
        gottenData = true;

        // Request order is operation id, function id, view type; the vector grows past its initial
        // capacity of 2.
        Vector viewScheduleDataRequestVector = new Vector(2);
        viewScheduleDataRequestVector.addElement(opId);
        viewScheduleDataRequestVector.addElement(functionId);
        viewScheduleDataRequestVector.addElement(viewScheduleConfigDataObject.getViewType());

        NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.OperationConfig.GetDataRequest", viewScheduleDataRequestVector);
        System.out.println("Fired off getdatarequest event in ViewSchedulePanel");
        // Blocks the calling thread until a reply or the timeout; on a null reply the panel keeps
        // showing the wait text.
        AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm,100000); //for waiting
        System.out.println("got event back in ViewSchedulePanel");
        if(reply != null){
            System.out.println("reply isn't null in ViewSchedulePanel");
            eventOccurred(reply);
        }
    }


    /**
    * This method stops this panel
    */
    public void stop(){
        // Requires setViewScheduleConfigDataObject() first; every stop copies the current
        // selection and trimmed name into the shared object.
        Vector selectedVector = getSelectedFromHash();

        viewScheduleConfigDataObject.setFunctionId(functionId);
        viewScheduleConfigDataObject.setOperationId(opId);
        viewScheduleConfigDataObject.setSchedulerObjectVector(selectedVector);
        viewScheduleConfigDataObject.setName(nameTextField.getText().trim());

        if(!stopped){
            stopped = true;
        }
        inPanel = false;
    }


    /**
    * This method does nothing
    */
    public void setEvents(){
    }


    /**
    * Handles the reply event and loads its data into the panel
    * @param AutomationEvent the reply event
    */
    public void eventOccurred(AutomationEvent ae){
        System.out.println(String.valueOf("received event ").concat(String.valueOf(ae.getEventId())).concat(String.valueOf("In ViewSchedulePanel.eventOccurred()")));

        // The reply must be a NetAutomationEvent whose parameter set is a Vector in the layout
        // loadData() reads.
        NetAutomationEvent event = (NetAutomationEvent)ae;
        Vector dataSet = (Vector)event.getParameterSet();
        loadData(dataSet);
    }


    /**
    * This method loads the data to display for this operation
    * @param Vector Contains operation name, the lings tree and a vector of selected scheduler objects
    */
    public void loadData(Vector dataSet){
        // Layout is [0] operation name, [1] tree root, [2] Vector of SchedulerObjects; fewer than
        // three elements throws ArrayIndexOutOfBoundsException.
        String opName = (String)dataSet.elementAt(0);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)dataSet.elementAt(1);
        Vector selectedList = (Vector)dataSet.elementAt(2);

        if(firstTimeWaitPanel){
            firstTimeWaitPanel = false;
            this.remove(pleaseWaitPanel);
            buildUI();
            // getSelectedVect() also appends the preselected view ids to selectedItem, keeping the
            // checkbox count in step with the pre-checked tree.
            lingsViewerPanel = new CheckableTreePanel(root,getSelectedVect(selectedList));
            lingsViewerPanel.addCheckBoxItemListener(checkboxSelectAdapter);
            lingsViewerPanel.treeExpandAll();
            viewListBorderPanel.add(lingsViewerPanel,BorderLayout.CENTER);
            viewListBorderPanel.invalidate();
            viewListBorderPanel.validate();
            viewListBorderPanel.repaint();
        }

        // A null or empty name leaves whatever the user has typed.
        if (opName != null && !opName.equals("")) {
            nameTextField.setText(opName);
        }
        nameTextField.setEnabled(true);

        // The hash and sentence list are rebuilt from this reply's selection.
        selectedViewsHash.clear();
        initVect.removeAllElements();


        createHash(selectedList);
        // Flushed first so sentences from an earlier load are not shown twice.
        descriptionPanel.flushSentenceVector();
        descriptionPanel.initializeDescriptionPanel(initVect);

        this.invalidate();
        this.validate();
        lingsViewerPanel.invalidate();
        lingsViewerPanel.validate();

        // Wizard mode enables finish only while the panel is showing and otherwise remembers it;
        // scheduler mode enables it at once.
        if(!opId.equals("-1")){
            if(!justScheduler){
                if(inPanel){
                    finishEnabler.enableButton();
                }
                else{
                    buttonState = true;
                }
            }
            else{
                finishEnabler.enableButton();
            }
        }
    }


    /**
    * This method attaches the shared data object between this panel and the wizard
    * @param ViewScheduleConfigDataObject object
    */
    public void setViewScheduleConfigDataObject(ViewScheduleConfigDataObject vDO){
        viewScheduleConfigDataObject = vDO;
    }


    /**
    * This method collects the view objects of the given scheduler objects and records their view ids as selected
    * @param Vector of scheduler objects
    * @return Vector of view objects
    */
    public Vector getSelectedVect(Vector v){
        Vector myVect = new Vector(10);

        for(int i=0;i<v.size();i++){
            SchedulerObject tempSchedObj = (SchedulerObject)v.elementAt(i);
            ScheduleModel tempSchedModel = tempSchedObj.getScheduleModel();
            // The loop also records each view id in selectedItem.
            if(tempSchedModel.getWhenToExecute() == 5){  // execution mode 5 is shown as mode 3
                tempSchedModel.setWhenToExecute(3);
            }

            myVect.addElement(tempSchedObj.getViewObject());
            selectedItem.addElement(tempSchedObj.getViewId());
        }
        return(myVect);
    }


    /**
    * This method returns all of the selected view objects from the hash to a vector
    * @return Vector
    */
    public Vector getSelectedFromHash(){
        // Order follows Hashtable enumeration, not the order in which views were checked.
        Enumeration keyEnumeration = selectedViewsHash.keys();
        Vector selectedVector = new Vector(10);

        while(keyEnumeration.hasMoreElements()){
            Object key = keyEnumeration.nextElement();
            selectedVector.addElement(selectedViewsHash.get((String)key));
        }
        return(selectedVector);
    }


    /**
    * This method populates the hash with values of selected schedulerObjects
    * @param Vector
    */
    public void createHash(Vector v){

        for(int i=0;i<v.size();i++){
            SchedulerObject schedObj = (SchedulerObject)v.elementAt(i);
            // initializeSentence() runs before registration, which reads the sentence to wire its
            // hot link.
            schedObj.initializeSentence();
            this.registerSchedulerObject(schedObj);
            String key = schedObj.getViewId();
            // A repeated view id replaces the earlier hash entry, but both sentences still reach
            // initVect.
            selectedViewsHash.put(key,schedObj);
            initVect.addElement(schedObj.getSentence());
        }
    }


    /**
    * This method adds the OpenClose listener for the wizard
    */
    public void addOpenCoseListenerToSelectedViews(){
        Enumeration selectedViewsEnum = selectedViewsHash.keys();

        while(selectedViewsEnum.hasMoreElements()){
            Object key = selectedViewsEnum.nextElement();
            SchedulerObject schedObj = (SchedulerObject)selectedViewsHash.get((String)key);
            // The cast relies on registerSchedulerObject() having stored a SchedulerHotDialog.
            SchedulerHotDialog sHotDialog = schedObj.getScheduleDataObject().getHotDialog();
            sHotDialog.addOpenCloseListener(dialogOpenCloseAdapterForWizard,lingsViewerPanel);
        }
    }


    /**
    * This method registers a scheduler object by connecting its parts
    * @param SchedulerObject
    */
    public void registerSchedulerObject(SchedulerObject sO){
        // Each registration makes a fresh dialog and adapter; the data object gets its dialog
        // before the sentence link points at it, and changeBottom() runs last once all targets are
        // set.
        PopTopAdapter ptA = new PopTopAdapter();
        SchedulerHotDialog sHotDialog = new SchedulerHotDialog(parentFrame);
        sHotDialog.addOpenCloseListener(dialogOpenCloseAdapterForWizard,lingsViewerPanel);
        Sentence sentence = sO.getSentence();
        ptA.setTargetSentence(sentence);
        ptA.setTargetBottom(descriptionPanel);
        sO.getScheduleDataObject().setPopTopAdapter(ptA);
        sO.getScheduleDataObject().setHotDialog(sHotDialog);
        sHotDialog.setScheduleDataObject(sO.getScheduleDataObject());
        sentence.getHotLink().setHotFrame(sHotDialog);
        sentence.getHotLink().setParentContainer(this);
        sentence.setScheduleDataObject(sO.getScheduleDataObject());
        ptA.changeBottom();
    }


    /**
    * This method returns the insets for margins
    * @return Insets
    */
    public Insets getInsets(){
        // Fixed 5-pixel margin on every side.
        return(new Insets(5,5,5,5));
    }


/********************************* The Listeners ********************************************

    */
    class CheckBoxListener implements ItemListener{
        public void itemStateChanged(ItemEvent iE){
            // Items must be ObjectCheckboxes whose user object is a ViewObjectNode.
            ObjectCheckbox cBox = (ObjectCheckbox)iE.getItem();
            int state = iE.getStateChange();

            ViewObjectNode viewObject = (ViewObjectNode)cBox.getUserObject();
            String viewId = viewObject.getViewId();

            // A newly checked view always gets a new SchedulerObject, so a view unchecked and
            // checked again loses its earlier schedule.
            if(state == ItemEvent.SELECTED){
                finishEnabler.setFromCheckBox(true);
                SchedulerObject theSchedulerObject = new SchedulerObject(viewObject);
                registerSchedulerObject(theSchedulerObject);
                selectedViewsHash.put(viewId,theSchedulerObject);
                descriptionPanel.addSentence(theSchedulerObject.getSentence());
                // Re-laid out so the scroll pane sizes to the changed sentence list.
                sp.doLayout();
                sp.invalidate();
                sp.validate();
                selectedItem.addElement(viewId);
            }
            else{
                // Assumes the view was in the hash; an unchecked view without an entry throws
                // NullPointerException.
                SchedulerObject theSchedulerObject = (SchedulerObject)selectedViewsHash.get(viewId);
                descriptionPanel.removeSentence(theSchedulerObject.getSentence());
                sp.doLayout();
                sp.invalidate();
                sp.validate();
                selectedViewsHash.remove(viewId);
                selectedItem.removeElement(viewId);
                if(selectedItem.size() == 0){
                    finishEnabler.setFromCheckBox(false);
                }
            }
        }
    }


    /**
    *  This listener is used to track the text of the object name and make sure that
    *  there is some text.  If there is text it enables the finish button.  Otherwise
    *  it disables the finish button.
    */
    public class TextAdapter implements DocumentListener{
        String operationNameString;

        /**
        * This method deals with changed chars
        * @param com.sun.java.swing.event.DocumentEvent
        */
        public void changedUpdate(DocumentEvent dE){
        }


        /**
        * this method deals with inserted chars
        * @param com.sun.java.swing.event.DocumentEvent
        */
        public void insertUpdate(DocumentEvent dE){

            // Only enables: text of spaces alone does not count as a name.
            operationNameString = nameTextField.getText().trim();
            if(!operationNameString.equals("")){
                finishEnabler.setFromName(true);
            }
        }


        /**
        * this method deals with removed characters
        * @param com.sun.java.swing.event.DocumentEvent
        */
        public void removeUpdate(DocumentEvent dE){

            // Clears the name condition when the text becomes empty or only whitespace.
            Document doc = dE.getDocument();
            if(doc.getLength() == 0){
                finishEnabler.setFromName(false);
            }
            else{
                operationNameString = nameTextField.getText().trim();
                if(operationNameString.equals("")){
                    finishEnabler.setFromName(false);
                }
            }
        }
    }

}
