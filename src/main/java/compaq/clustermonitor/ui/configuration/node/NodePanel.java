/*
 * Shows and edits the contact and descriptive details of one node in a cluster, driven by
 * asynchronous replies that UINetSupport delivers to eventOccurred. Control runs as a chain: start
 * requests the cluster list, and setAllClusterList fills the cluster choice. Picking a cluster
 * requests that cluster's profile, setNodeList fills the node choice, and picking a node copies
 * the matching NodeProfile into the fields through setNodeProfile. Apply copies the editable
 * fields back into that profile and sends it with replaceNodeProfile, and a successful or rejected
 * reply reloads the whole chain. selectedCluster and selectedNode carry the user's choices across
 * that reload, while ct and savecount keep a second cluster request or save from going out before
 * the reply to the first arrives.
 */
package compaq.clustermonitor.ui.configuration.node;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.ChoiceControl;
import borland.jbcl.control.GroupBox;
import borland.jbcl.control.LabelControl;
import borland.jbcl.control.TextFieldControl;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.DateFormater;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Vector;

public class NodePanel extends BevelPanel
implements RedwoodUIListener, TextListener{

    /**
     * Debug channel for this panel; trace messages are logged at level 50, and the caught
     * null-pointer case in eventOccurred at level 4.
     */
    public static DebugSubsystem deviceDebug =    DebugOutput.getDebugSubsystem("CmUINodePanel");
    XYLayout xYLayout1 = new XYLayout();
    WbemApplet app;
    /**
     * Sends requests to the server and delivers each reply to eventOccurred on this panel, which
     * it receives in the constructor.
     */
    UINetSupport uiresp;

    ClientNetResponse clusscopeprof;
    /**
     * Last cluster-profile reply; its data is the ClusterProfile whose node list setNodeProfile
     * and saveNodeInfo search, so both need such a reply to have arrived first.
     */
    ClientNetResponse nodelistprof;
    /**
     * Profile last sent by saveNodeInfo; a successful replace reply clears its previous values.
     */
    NodeProfile prof;

    /**
     * Cluster and node names saved at Apply time so the reload after a save can reselect them;
     * each is reset to null once used, and both are cleared on a rejected save.
     */
    String selectedCluster;
    String selectedNode;

    /**
     * Counts cluster-choice changes since the last cluster-profile reply; only the first change
     * sends a request, and that reply resets the count to 0.
     */
    int ct;
    /**
     * Counts Apply presses; only the first sends a save, and the count returns to 0 when the
     * replace reply arrives or no node matches the selection.
     */
    int savecount;

    /**
     * Set when the server rejected a save, so setAllClusterList shows the rejection message again
     * once the reloaded list is in place, then clears it.
     */
    boolean bRejectedFlag;

    /**
     * Static, so it is shared by every NodePanel; saveNodeInfo sets it false after a successful
     * call.
     */
    static boolean node_isdirty = false;

    ChoiceControl node_clusterchoice = new ChoiceControl();
    XYLayout xYLayout2 = new XYLayout();

    LabelControl node_cluslabel = new LabelControl();
    TextFieldControl node_nodeiptext = new TextFieldControl();
    int count;

    private ConfigFieldClass node_phonetext;
    private ConfigFieldClass node_persontext;
    private ConfigFieldClass node_emailtext;
    private ConfigFieldClass node_pagertext;
    private ConfigFieldClass node_dialoutmodemtext;
    private ConfigFieldClass node_dialinmodemtext;

    private ConfigTextArea node_locationtext;
    private ConfigTextArea node_applicationtext;
    private ConfigTextArea node_commentstext;
    private ConfigTextArea node_assettext;

    int keycounter = 0;
    int lastcaretpositionis;

    LabelControl node_iplabel = new LabelControl();
    LabelControl node_personlabel = new LabelControl();
    LabelControl node_phonelabel = new LabelControl();
    LabelControl node_emaillabel = new LabelControl();
    LabelControl node_pagerlabel = new LabelControl();
    LabelControl node_dialoutmodemlabel = new LabelControl();
    LabelControl node_dialinmodemlabel = new LabelControl();
    Button node_applybutton = new Button();
    LabelControl node_applicationlabel = new LabelControl();
    LabelControl node_commentslabel = new LabelControl();
    LabelControl node_locationlabel = new LabelControl();
    ChoiceControl node_nodechoice = new ChoiceControl();
    LabelControl node_nodelabel = new LabelControl();
    LabelControl labelControl1 = new LabelControl();
    GroupBox groupBox1 = new GroupBox();
    Label label1 = new Label();
    Label timeLabel = new Label();

    Font font = GlobalSymbols.RedwoodFont;

    /**
     * Creates the network support with this panel as its listener before building the controls; an
     * exception in jbInit is only printed, which leaves a partly built panel. No request is sent
     * until start is called.
     */
    public NodePanel(WbemApplet ap){
        app = ap;
        uiresp = new UINetSupport(this);	
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
    }           

    /**
     * Must be called after construction to begin loading; both choices stay disabled until the
     * cluster-list reply arrives.
     */
    public void start(){

        setEvents();
    }

    /**
     * Stops the network support created in the constructor.
     */
    public void stop(){

        uiresp.stop();
    }

    public void  textValueChanged(TextEvent e){

    }

    /**
     * Initializes the network support before the first request; the cluster-list reply is handled
     * in eventOccurred and fills the cluster choice through setAllClusterList.
     */
    public void setEvents(){

        uiresp.initialize();
        app.getAppletContext().showStatus("firing event to get data");
        uiresp.getClusterProfileList();
    }

    /**
     * Builds the fixed-position layout and starts the panel in a waiting state: both choices and
     * Apply are disabled, and the IP, asset tag and location fields are read-only, matching
     * saveNodeInfo, which never copies those three back into the profile.
     */
    public void jbInit() throws Exception{

        this.setBackground(Color.lightGray);
        this.setBevelOuter(1);
        this.setLayout(xYLayout2);

        node_phonetext = new ConfigFieldClass(this,"",128);
        node_phonetext.setColumns(128);
        node_persontext = new ConfigFieldClass(this,"",128);                      
        node_emailtext = new ConfigFieldClass(this,"",128);
        node_pagertext = new ConfigFieldClass(this,"",128);
        node_dialoutmodemtext = new ConfigFieldClass(this,"",128);
        node_dialinmodemtext = new ConfigFieldClass(this,"",128);


        node_assettext = new ConfigTextArea(this,"",128);
        node_locationtext = new ConfigTextArea(this,"",128);                              
        node_applicationtext = new ConfigTextArea(this,"",1000);                                
        node_commentstext = new ConfigTextArea(this,"",1000);
        xYLayout1.setWidth(604);
        xYLayout1.setHeight(358);
        // Cluster changes go through an adapter to node_clusterchoice_itemStateChanged, where ct
        // gates the request.
        node_clusterchoice.addItemListener(new NodePanel_node_clusterchoice_itemAdapter(this));
        xYLayout2.setHeight(553);
        xYLayout2.setWidth(572);
        node_cluslabel.setText("Cluster");
        node_iplabel.setText("Node IP Address");
        node_personlabel.setText("Contact Person");
        node_phonelabel.setText("Contact Phone Number");
        node_emaillabel.setText("Contact Email Address");
        node_pagerlabel.setText("Contact Pager Number");
        node_dialoutmodemlabel.setText("Dial In Modem Number");
        node_dialinmodemlabel.setText("Dial Out Modem Number");
        node_applybutton.setBackground(Color.lightGray);
        node_applybutton.setLabel("Apply");
        node_applybutton.addActionListener(new NodePanel_node_applybutton_actionAdapter(this));
        node_applicationlabel.setText("Application List");
        node_commentslabel.setText("Comments");
        node_locationlabel.setText("Node Location");
        node_nodechoice.addItemListener(new NodePanel_node_nodechoice_itemAdapter(this));
        node_nodelabel.setText("Node");
        labelControl1.setText("Customer Asset Tag");
        // The left column holds the cluster, IP, asset tag and contact fields; the right column
        // holds the node, location, application list and comments; Apply and the last-saved time
        // sit below the group box.
        this.add(node_clusterchoice,       new XYConstraints(33, 28, 230, 22));
        this.add(node_cluslabel,       new XYConstraints(33, 5, 226, 21));
        this.add(node_nodeiptext,  new XYConstraints(33, 96, 230, 19));
        this.add(node_iplabel,   new XYConstraints(33, 68, 224, 25));
        this.add(node_personlabel,   new XYConstraints(33, 204, 224, 20));
        this.add(node_phonelabel,  new XYConstraints(33, 251, 224, 20));
        this.add(node_emaillabel,  new XYConstraints(33, 343, 224, 22));
        this.add(node_pagerlabel,   new XYConstraints(33, 297, 224, 22));
        this.add(node_dialoutmodemlabel,   new XYConstraints(33, 388, 224, 20));
        this.add(node_assettext,    new XYConstraints(33, 141, 230, 63));
        this.add(node_persontext,     new XYConstraints(33, 226, 230, 18));
        this.add(node_phonetext,  new XYConstraints(33, 273, 230, 18));
        this.add(node_pagertext,  new XYConstraints(33, 322, 230, 18));
        this.add(node_emailtext,  new XYConstraints(33, 365, 230, 18));
        this.add(node_dialinmodemtext,  new XYConstraints(33, 411, 230, 18));
        this.add(node_dialoutmodemtext,  new XYConstraints(33, 458, 230, 18));
        this.add(node_dialinmodemlabel,   new XYConstraints(33, 436, 224, 19));
        this.add(node_locationlabel,  new XYConstraints(307, 71, 223, 24));
        this.add(node_locationtext,  new XYConstraints(307, 99, 230, 105));
        this.add(node_applicationtext,  new XYConstraints(307, 242, 230, 100));
        this.add(node_applicationlabel,   new XYConstraints(307, 211, 223, 27));
        this.add(node_commentslabel,   new XYConstraints(307, 349, 223, 20));
        this.add(node_nodechoice,       new XYConstraints(307, 28, 230, 22));
        this.add(node_nodelabel,       new XYConstraints(307, 3, 226, 21));
        this.add(node_commentstext,  new XYConstraints(307, 376, 230, 100));
        this.add(labelControl1,   new XYConstraints(33, 115, 224, 24));
        this.add(node_applybutton,  new XYConstraints(462, 508, 76, 22));
        this.add(groupBox1,  new XYConstraints(5, 59, 559, 440));
        this.add(label1,  new XYConstraints(33, 508, 65, 25));
        this.add(timeLabel,  new XYConstraints(103, 508, 274, 25));

        //Set Font
        label1.setFont(font);
        timeLabel.setFont(font);

        node_applicationtext.setBackground(Color.white);                                        
        node_commentstext.setBackground(Color.white);                                   

        // Every text field reports to textValueChanged, which does nothing here.
        node_phonetext.addTextListener(this);
        node_persontext.addTextListener(this);
        node_emailtext.addTextListener(this);
        node_pagertext.addTextListener(this);
        node_dialoutmodemtext.addTextListener(this);
        node_dialinmodemtext.addTextListener(this);
        node_locationtext.addTextListener(this);
        node_applicationtext.addTextListener(this);
        node_commentstext.addTextListener(this);
        node_assettext.addTextListener(this);


        node_nodeiptext.setEditable(false);                                     

        node_applybutton.setEnabled(false);

        node_assettext.setEditable(false);                                      
        node_locationtext.setEditable(false);                                   

        node_clusterchoice.setEnabled(false);                                   
        node_nodechoice.setEnabled(false);                                      

        // Starting values: no request or save outstanding, nothing to reselect, and no rejection
        // to report.
        ct = 0;
        savecount = 0;
        selectedCluster = null;
        selectedNode = null;
        bRejectedFlag = false;
    }

    /**
     * Refills the cluster choice from a cluster-list reply, whose data must be a Vector. Slot 0 is
     * a blank entry, so the profile at list index i goes to slot i+1; for two clusters the choice
     * holds blank, first, second. All node fields are emptied so that no node shown before the
     * reload stays on screen.
     */
    void setAllClusterList(ClientNetResponse cresp){

        String name ;

        Object o = cresp.getData(); 
        Vector list = (Vector) o;
        clusscopeprof = cresp;

        node_applybutton.setEnabled(false);                                             
        node_clusterchoice.setEnabled(true);                                
        node_clusterchoice.removeAll();
        node_nodeiptext.setText("");                             
        node_persontext.setText("");                             
        node_pagertext.setText("");                              
        node_emailtext.setText("");                              
        node_phonetext.setText("");                              
        node_dialinmodemtext.setText("");                                   
        node_dialoutmodemtext.setText("");                               
        node_locationtext.setText("");                           
        node_commentstext.setText("");                           
        node_assettext.setText("");                              
        node_applicationtext.setText("");                                
        node_applybutton.setEnabled(false);                      

        node_clusterchoice.insert("", 0);

        for(int index = 0; index< list.size(); index++) {

            Object obj = list.elementAt(index);
            if(obj.toString() == "ClusterProfile") {

                ClusterProfile prof = (ClusterProfile)obj;
                name = prof.getName().trim();
                DebugOutput.log(deviceDebug,50,
                                "NodePanel.setAllClusterList: "+String.valueOf(index)+": "+String.valueOf(name));
                node_clusterchoice.insert(name, index+1);
            }
        }

        // After a save, the saved cluster is reselected and its profile is requested directly
        // rather than through the ct gate; clearing selectedCluster keeps a later list reply from
        // repeating this.
        if (selectedCluster != null) {

            node_clusterchoice.select(selectedCluster);
            selectedCluster = null;
            getClusterInfo();
        }

        // Shown here, after the reload, so a rejected save is still reported once the refreshed
        // list is in place.
        if (bRejectedFlag) {
            app.getAppletContext().showStatus(
                                              "Unable to save:Database updated externally."+
                                              "Re-enter changes.");
            bRejectedFlag = false;
        }
    }

    /**
     * Finds the node whose trimmed name equals the selected node entry in the last cluster-profile
     * reply and copies its values into the fields. If none matches, say with three nodes and no
     * name equal to the selection, the loop ends with nodeindex 3, equal to the list size, and the
     * method returns leaving the fields unchanged.
     */
    void setNodeProfile() {

        int  nodeindex;
        NodeProfile nodeprofile = null;

        String nodename;

        Object obj = nodelistprof.getData();
        ClusterProfile clusprof = (ClusterProfile) obj;
        Vector nodelist = clusprof.getNodeProfileList();

        node_applybutton.setEnabled(false);

        for(nodeindex = 0;nodeindex<nodelist.size();nodeindex++){
            nodeprofile = (NodeProfile)nodelist.elementAt(nodeindex);           
            nodename = ((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName().trim();

            if(nodename.equals(node_nodechoice.getSelectedItem())){
                break;
            }
        }

        if (nodeindex == nodelist.size()) {
            return;
        }

        DebugOutput.log(deviceDebug,50,
                        "NodePanel.setNodeProfile: in node profile: IP addr "+
                        String.valueOf(nodeprofile.getIPAddress().trim()));
        // A null from any getter other than location and asset tag throws here; the catch prints
        // it, so fields set so far keep their new values, the rest keep their old ones, and Apply
        // stays disabled.
        try{
            node_nodeiptext.setText(nodeprofile.getIPAddress().trim());
            node_persontext.setText(nodeprofile.getContactPerson().trim());
            node_pagertext.setText(nodeprofile.getContactPagerNumber().trim());
            node_emailtext.setText(nodeprofile.getContactEMAILAddress().trim());
            node_phonetext.setText(nodeprofile.getContactPhoneNumber().trim());
            node_dialinmodemtext.setText(nodeprofile.getModemDialinNumber().trim());
            node_dialoutmodemtext.setText(nodeprofile.getDialOutModem().trim());
            String nodeLoc = nodeprofile.getNodeLocation();
            // Location and asset tag may be null; a single space is shown instead.
            if(nodeLoc != null)
                node_locationtext.setText(nodeLoc.trim());
            else
                node_locationtext.setText(" ");
            node_commentstext.setText(nodeprofile.getComments().trim());
            String assetTag = nodeprofile.getAssetTag();
            if( assetTag != null)
                node_assettext.setText(assetTag.trim());
            else
                node_assettext.setText(" ");

            node_applicationtext.setText(nodeprofile.getApplicationList().trim());

            label1.setText(" Last Saved :");
            // The update time is turned into a Date, and its string form is passed to DateFormater
            // for the Last Saved label.
            Date d = nodeprofile.getUpdateTime().getTime();
            timeLabel.setText(DateFormater.format(d.toString()));
            node_applybutton.setEnabled(false);
        } catch(NullPointerException ee) {
            ee.printStackTrace();
        }                         
    }

    /**
     * Requests the profile of the selected cluster by name; the reply arrives in eventOccurred as
     * a cluster-profile response and feeds setNodeList.
     */
    void getClusterInfo(){

        uiresp.getClusterProfile(node_clusterchoice.getSelectedItem());
    }

    /**
     * Fills the fields from data already received, so a node change sends no request.
     */
    void getNodeInfo(){

        DebugOutput.log(deviceDebug,50,
                        "NodePanel.getNodeInfo: cluster: "+ String.valueOf(node_clusterchoice.getSelectedItem())+
                        ",node :"+ 
                        String.valueOf(node_nodechoice.getSelectedItem()));
        setNodeProfile();
    }

    /**
     * Writes the editable fields into the selected node's profile and sends it. The current
     * selections are saved first so the reload can reselect them: on a good reply the cluster list
     * is requested, setAllClusterList selects selectedCluster and requests its profile, and
     * setNodeList selects selectedNode and refills the fields.
     */
    public void saveNodeInfo(){

        boolean node_isbad = false;
        String name ;
        int rtn = 0;                                         

        // Depends on a cluster-profile reply having arrived; with none, nodelistprof is null and
        // the resulting exception is caught by the Apply handler.
        Object o = nodelistprof.getData();
        ClusterProfile clusprof = (ClusterProfile) o;

        selectedCluster = node_clusterchoice.getSelectedItem();
        selectedNode = node_nodechoice.getSelectedItem();

        Vector list = clusprof.getNodeProfileList();
        prof = null;

        // prof is reset to null after each non-matching profile, so it is non-null after the loop
        // only when the break ran on a name match.
        for(int index = 0; index< list.size(); index++) {

            Object obj = list.elementAt(index);

            if(obj.toString() == "NodeProfile") {

                prof = (NodeProfile)obj;
                name = prof.getNodeName().trim();
                DebugOutput.log(deviceDebug,50,
                                "NodePanel.saveNodeInfo: "+String.valueOf(index)+": "+String.valueOf(name));
                if (name.equals(node_nodechoice.getSelectedItem())) {
                    break;
                }
                prof = null;
            }
        }

        // prof is null when no node has the selected name: nothing is sent, and Apply works again.
        if (prof == null) {
            savecount = 0;
            return;
        }

        // Only the contact, modem, comments and application fields are copied; IP, location and
        // asset tag are display-only.
        prof.setContactPerson(node_persontext.getText().trim());
        prof.setContactPagerNumber(node_pagertext.getText().trim());
        prof.setContactEMAILAddress(node_emailtext.getText().trim());
        prof.setContactPhone(node_phonetext.getText().trim());
        prof.setComments(node_commentstext.getText().trim());
        prof.setDialInModem(node_dialinmodemtext.getText().trim());

        prof.setApplicationList(node_applicationtext.getText().trim());
        prof.setDialOutModem(node_dialoutmodemtext.getText().trim());

        // The server's answer to this request arrives separately in eventOccurred as a replace
        // response, which resets savecount.
        rtn = uiresp.replaceNodeProfile(prof);

        if(rtn != GlobalSymbols.NOERROR){
            app.getAppletContext().showStatus(" Unable to save  Node information");
            DebugOutput.log(deviceDebug,50,
                            "NodePanel.saveNodeInfo: Unable to save node information");
        }else{
            app.getAppletContext().showStatus(" Node information saved.");
            node_isdirty = false;
            node_applybutton.setEnabled(false); 
        }                                       
    } 


    /**
     * Fills the node choice from a cluster-profile reply and keeps that reply for later node
     * lookups and saves. As with clusters, slot 0 is blank and node i goes to slot i+1. A null
     * node list leaves only the blank entry and posts a status message.
     */
    void setNodeList(ClientNetResponse cresp){

        ClusterProfile clusprof;
        int nodeindex;
        String nodename;
        Vector nodelist;

        Object o = cresp.getData();
        clusprof = (ClusterProfile) o;
        nodelistprof = cresp;

        node_nodechoice.setEnabled(true);                                      
        node_applybutton.setEnabled(false);

        node_nodechoice.removeAll();
        node_nodeiptext.setText("");                             
        node_persontext.setText("");                             
        node_pagertext.setText("");                              
        node_emailtext.setText("");                              
        node_phonetext.setText("");                              
        node_dialinmodemtext.setText("");                                   
        node_dialoutmodemtext.setText("");                               
        node_locationtext.setText("");                           
        node_commentstext.setText("");                           
        node_assettext.setText("");                              
        node_applicationtext.setText("");                                
        node_applybutton.setEnabled(false);                      
        node_nodechoice.removeAll();
        node_nodechoice.insert("", 0);

        if(clusprof.getNodeProfileList()!=null){
            nodelist = clusprof.getNodeProfileList();

            for(nodeindex = 0;nodeindex<nodelist.size();nodeindex++){           
                nodename = ((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName().trim();
                node_nodechoice.insert(nodename,nodeindex+1);
            }
        }else{
            app.getAppletContext().showStatus(" Node list not found");
        }

        // After a save, the saved node is reselected and its fields are reloaded from the fresh
        // profile; clearing selectedNode stops a later reply from doing this again.
        if (selectedNode != null) {

            node_nodechoice.select(selectedNode);
            selectedNode = null;
            getNodeInfo();
        }
    }


    /**
     * Dispatches each server reply by response type; a null reply is ignored, and a
     * NullPointerException from any branch is caught and logged rather than passed to the caller.
     */
    public void eventOccurred(ClientNetResponse resp)
    {
        try{

            if (resp != null) {

                switch (resp.getResponseType()) {
                case GlobalSymbols.UIINITIALIZERESP:
                    DebugOutput.log(deviceDebug,50,
                                    "NodePanel.eventOccurred: Received initialized response!"+String.valueOf(resp));
                    app.getAppletContext().showStatus("firing event to get data");
                    break;

                case GlobalSymbols.GETCLUSTERPROFILERESP:

                    // Reset before the error check, so a failed request also lets the next cluster
                    // change send a new one.
                    ct = 0;

                    if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
                        app.getAppletContext().showStatus("firing event to get data");
                        DebugOutput.log(deviceDebug,50,
                                        "NodePanel.eventOccurred: rcvd cluster profile response");
                        DebugOutput.log(deviceDebug,50,
                                        "NodePanel.eventOccurred: node " + String.valueOf(node_nodechoice.getSelectedItem()));
                        setNodeList(resp);
                    } else {    
                        // On error the node choice is emptied and disabled and all fields are
                        // cleared, so no node from the previous cluster can be edited or saved.
                        node_nodechoice.removeAll();
                        node_nodechoice.setEnabled(false);
                        node_nodeiptext.setText("");                                     
                        node_persontext.setText("");                                     
                        node_pagertext.setText("");                                      
                        node_emailtext.setText("");                                      
                        node_phonetext.setText("");                                      
                        node_dialinmodemtext.setText("");                                           
                        node_dialoutmodemtext.setText("");                               
                        node_locationtext.setText("");                                   
                        node_commentstext.setText("");                           
                        node_assettext.setText("");                              
                        node_applicationtext.setText("");                                
                        node_applybutton.setEnabled(false);                      
                        app.getAppletContext().showStatus("Node list is empty");
                    }

                    break;

                case GlobalSymbols.GETCLUSTERPROFILELISTRESP:
                    if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
                        DebugOutput.log(deviceDebug,50,
                                        "NodePanel.eventOccurred: Received cluster list response!"+String.valueOf(resp));
                        app.getAppletContext().showStatus("firing event to get data");
                        setAllClusterList(resp);
                    } else {
                        app.getAppletContext().showStatus(" Cluster list not found");
                    }
                    break;

                // This reply only updates the status line; the fields are filled from
                // cluster-profile replies.
                case GlobalSymbols.GETNODEPROFILERESP:
                    DebugOutput.log(deviceDebug,50,
                                    "NodePanel.eventOccurred: Received node profile response!"+String.valueOf(resp.getErrorCode()));
                    if (resp.getErrorCode() == GlobalSymbols.NOERROR) {
                        app.getAppletContext().showStatus("firing event to get data");
                    } else {
                        app.getAppletContext().showStatus(" not found");
                    }
                    break;

                case GlobalSymbols.REPLACENODEPROFILERESP:

                    // Reset on every replace reply, whatever the outcome, so the next Apply press
                    // can save again.
                    savecount = 0;

                    DebugOutput.log(deviceDebug,50,
                                    "NodePanel.eventOccurred: Received replace node profile response!"+String.valueOf(resp.getErrorCode()));

                    if (resp.getErrorCode() == GlobalSymbols.NOERROR) {

                        app.getAppletContext().showStatus(" Node information saved.");

                        // prof is the profile that saveNodeInfo sent.
                        prof.clearPreviousValues();

                        // Get cluster list to update Nodes also
                        uiresp.getClusterProfileList();

                    } else if (resp.getErrorCode() == GlobalSymbols.DBOPERATIONREJECTED) {

                        app.getAppletContext().showStatus(
                                                          "Unable to save:Database updated externally."+
                                                          "Re-enter changes.");
                        DebugOutput.log(deviceDebug,50,
                                        "NodePanel.eventOccurred: DB op rejected. reload!");

                        // Remove and empty nodes to avoid inconsistent states
                        node_nodechoice.removeAll();
                        node_nodechoice.setEnabled(false);

                        // Clearing the saved selections leaves both choices unselected after the
                        // reload, so the user must pick the node and re-enter the edits;
                        // bRejectedFlag makes setAllClusterList repeat the message.
                        selectedCluster = null;
                        selectedNode = null;
                        bRejectedFlag = true;

                        // Get cluster list to update Nodes also
                        uiresp.getClusterProfileList();
                        app.getAppletContext().showStatus(
                                                          "Unable to save:Database updated externally."+
                                                          "Re-enter changes.");
                    } else {
                        app.getAppletContext().showStatus(" Unable to save ");
                    }
                    break;

                default:
                    app.getAppletContext().showStatus("firing event to get data");
                }
            }
        } catch(NullPointerException ee){
            DebugOutput.log(deviceDebug,4,
                            "NodePanel.eventOccurred: null ptr exc. in eventoccurred");
        }
    }

    // Change Cluster

    void node_clusterchoice_itemStateChanged(ItemEvent e) {

        // Only when ct reaches 1 is a request sent; further changes before the cluster-profile
        // reply resets ct are ignored. For example, two quick changes give ct 1 and then 2, so a
        // single request goes out for the first selection.
        ++ct;
        if (ct == 1) {
            getClusterInfo();
        }
    }

    // Save Node Information

    void node_applybutton_actionPerformed(ActionEvent e) {

        // Only the first press before savecount is reset sends a save; a NullPointerException from
        // saveNodeInfo, such as before any cluster-profile reply, is logged here.
        ++savecount;
        if (savecount == 1) {
            try {
                saveNodeInfo();
            } catch (NullPointerException ee) {
                DebugOutput.log(deviceDebug,50,
                                "NodePanel.node_applybutton_actionPerformed: nullptr exc. in save");
            }
        }
    }

    // Change Node

    void node_nodechoice_itemStateChanged(ItemEvent e) {

        // Node changes are not gated; each one refills the fields from the cached cluster profile.
        getNodeInfo();
    }




}
