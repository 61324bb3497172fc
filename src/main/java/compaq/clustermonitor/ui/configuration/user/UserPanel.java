/*
 * Edits which clusters each user may view, using a choice box of user names and a dual list box
 * whose source holds every cluster profile name and whose destination holds the selected user's
 * viewable ones. Work runs as a chain of asynchronous requests through UINetSupport, with replies
 * handled in eventOccurred. start asks for user names, picking a user asks for the cluster list,
 * that reply asks for the user's scope profile, and the scope reply fills the destination. Apply
 * maps the destination names back to profiles and sends a replace, or an add when no scope profile
 * was found. The fields clusscopeprof, clusscopeprof1, newuser and savect carry state between
 * these steps.
 */
package compaq.clustermonitor.ui.configuration.user;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.ButtonControl;
import borland.jbcl.control.ChoiceControl;
import borland.jbcl.control.GroupBox;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.DateFormater;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Date;
import java.util.Vector;

public class UserPanel extends BevelPanel implements RedwoodUIListener {

    //	Debug declarations
    static public DebugSubsystem		deviceDebug = DebugOutput.getDebugSubsystem ( "CmUIUserPanel" );

    /**
     * The destination side is what Apply saves; its buttons are enabled and disabled by this panel
     * as lists load and saves start.
     */
    ConfigDualListBox dualListBox = new ConfigDualListBox();
    XYLayout 	xYLayout1 	= new XYLayout();
    WbemApplet  app;
    UINetSupport uiresp;
    /**
     * Last cluster-list response; saveUserInfo reads its data again to turn destination names back
     * into ClusterProfile objects, so setAllClusterList must have run before Apply.
     */
    ClientNetResponse clusscopeprof;
    ClientNetResponse nodelistprof;
    /**
     * Scope profile of the selected user, either as received or newly built in
     * setVuableClusterList; saveUserInfo overwrites its cluster list and sends it.
     */
    ClusterScopeProfile clusscopeprof1;
    Vector list2;
    /**
     * True when the scope reply carried no data, which makes saveUserInfo add a profile instead of
     * replacing one.
     */
    boolean newuser;
    /**
     * Counts Apply presses since the last scope reply; only the first press saves, and
     * eventOccurred resets it to zero on each scope reply.
     */
    int savect;

    ChoiceControl user_userchoice = new ChoiceControl();

    static boolean user_isdirty;
    boolean newuser_flag;
    /**
     * Static, so this Apply button is shared by every UserPanel instance.
     */
    static ButtonControl user_vuablesave = new ButtonControl();
    Label label1 = new Label();
    Label timeLabel = new Label();
    GroupBox groupBox1 = new GroupBox();
	Font    font = GlobalSymbols.RedwoodFont;

    public UserPanel( WbemApplet app ) {
        this.app=app;
        // The panel passes itself as the RedwoodUIListener, so replies to requests made through
        // uiresp are delivered to eventOccurred.
        uiresp = new UINetSupport( this );
        try {
            jbInit();
        }
        catch(Exception e)
        {
            // A failure in layout setup is only printed; the panel is still constructed.
            e.printStackTrace();
        }
    }

    public void start() {
        setEvents();
    }

    public void stop() {
        uiresp.stop();
    }

    public void setEvents(){
        ((Applet)app).getAppletContext().showStatus ( "firing event to get data" );
       	// Starts the load chain; the answer arrives as GETUSERNAMESRESP and fills the user choice.
       	uiresp.getUserNames();
    }

    public void jbInit() throws Exception{
        this.setBackground( Color.lightGray );
        dualListBox.setBevelInner(0);
        xYLayout1.setWidth(602);
        xYLayout1.setHeight(369);
        user_userchoice.addItemListener(new UserPanel_user_userchoice_itemAdapter(this));
        user_vuablesave.setLabel( "Apply" );
        user_vuablesave.addActionListener(new UserPanel_user_vuablesave_actionAdapter(this));
        this.setLayout(xYLayout1);
        // Absolute pixel positions inside the 602 by 369 XYLayout area.
        this.add(user_userchoice,  new XYConstraints(175, 40, 225, 21));
        this.add(dualListBox, new XYConstraints(66, 94, 466, 214));
        this.add(user_vuablesave, new XYConstraints(422, 335, 79, -1));
        this.add(label1, new XYConstraints(74, 334, 68, 22));
        label1.setFont( font );
        this.add(timeLabel, new XYConstraints(144, 334, 246, 22));
        timeLabel.setFont( font );
        this.add(groupBox1,  new XYConstraints(34, 74, 514, 251));
        // Controls start disabled: the user choice is enabled when the user names arrive, and Add
        // All and Remove All are re-enabled by setVuableClusterList.
        user_userchoice.setEnabled( false );
        savect = 0;
        dualListBox.removeOne.setEnabled (false);
        dualListBox.removeAll.setEnabled (false);
        dualListBox.addOne.setEnabled (false);
        dualListBox.addAll.setEnabled (false);
        user_vuablesave.setEnabled ( false );
    }


    /**
     * Rebuilds the source list from a cluster-list response, adding the trimmed name of each
     * element whose toString() passes the == test against the literal "ClusterProfile"; the
     * response is kept in clusscopeprof for the later save.
     */
    void setAllClusterList(ClientNetResponse cresp){
        Object o = cresp.getData();
        Vector list = (Vector)o;
        clusscopeprof = cresp;
        // Only the source is cleared here; the destination is cleared and refilled by
        // getUserVuableList and setVuableClusterList, which the caller runs next.
        dualListBox.source.removeAll();
        dualListBox.removeOne.setEnabled (false);
        dualListBox.removeAll.setEnabled (false);
        dualListBox.addOne.setEnabled (false);
        for (int index = 0; index < list.size(); index++ ){
            Object obj = list.elementAt(index);
            if (obj.toString() == "ClusterProfile"){
                ClusterProfile prof = (ClusterProfile)obj;
                String name = prof.getName().trim();
                DebugOutput.log (deviceDebug,50,"UserPanel.setAllClusterList: "+index+": "+name);
                dualListBox.source.addItem (name);
            }
        }
    }

    /**
     * Matches each trimmed destination name against the names in the cached cluster list, so a
     * name with no match is dropped and a name matching two profiles adds both. Example:
     * destination A, C against list A, B, C gives the list [A, C], in destination order.
     */
    void saveUserInfo(){
        String vuclusname;
        Vector vulist = new Vector();
        ClusterProfile prof = null;
        Object o = clusscopeprof.getData();
        DebugOutput.log (deviceDebug,50,"UserPanel.saveUserInfo: itemcount on save"+dualListBox.destination.getItemCount ());
        Vector list = (Vector)o;
        for ( int index1 = 0; index1 < dualListBox.destination.getItemCount(); index1++ ){
            DebugOutput.log (deviceDebug,50,"UserPanel.saveUserInfo: itemcount"+dualListBox.destination.getItemCount ());
            vuclusname = dualListBox.destination.getItem(index1).trim();
            DebugOutput.log (deviceDebug,50,"UserPanel.saveUserInfo: destination item: "+vuclusname);
            for (int index2 = 0; index2 < list.size(); index2++ ){
                Object obj = list.elementAt(index2);
                if (obj.toString() == "ClusterProfile"){
                    prof = (ClusterProfile)obj;
                    String name = prof.getName().trim();
                    if (name.equals (vuclusname)){
                        vulist.addElement (prof);
                    }
                }
            }
        }
        
        DebugOutput.log (deviceDebug,50,"UserPanel.saveUserInfo: vuable list size "+vulist.size());
        // An existing profile is replaced and one built for a new user is added; only the
        // immediate return code is checked here, while the server's reply is handled in
        // eventOccurred.
        if (!newuser){
            clusscopeprof1.setClusterProfileList (vulist);
            // Replace Scope data.
            int rtn = uiresp.replaceScopeProfile ( clusscopeprof1 );
            if (rtn == GlobalSymbols.NOERROR){
                ((Applet)app).getAppletContext().showStatus ( " Viewable Cluster list saved." );
                user_isdirty = false;
                user_vuablesave.setEnabled (false );
        	}
        } else if (newuser) {
        	clusscopeprof1.setClusterProfileList (vulist);
        	int rtn = uiresp.addScopeProfile ( clusscopeprof1  );
            if (rtn != GlobalSymbols.NOERROR){
                ((Applet)app).getAppletContext().showStatus ( " Unable to save  Viewable Cluster list" );
            } else {
                ((Applet)app).getAppletContext().showStatus ( " Viewable Cluster list saved." );
                user_isdirty = false;
                user_vuablesave.setEnabled (false );
            }
        }
    }


    /*================================================================ start = setUserList ====
     * setUserList is called to set the content of the User Name choice box.
     */
    void setUserList(ClientNetResponse cresp){
        Object obj = cresp.getData();
        user_userchoice.setEnabled (true);
        if ( obj instanceof Vector ) {
            Vector list = (Vector)obj;
            user_userchoice.removeAll();
            // A blank entry at index 0 means no user is selected until one is picked.
            user_userchoice.insert("",0);
            for ( int index = 0; index < list.size(); index++ ) {
                String username = ((String)list.elementAt ( index )).trim();
                // These two account names are left out, so their scope cannot be edited from this
                // panel.
                if (!username.equals ("superuser") && !username.equals ("handyman") ){
                    user_userchoice.insert ( username, (index+1) ); // +1 to account for blank space at 0.
                }
            }
        }
        if ( newuser_flag == true ){
            newuser_flag = false;
        }
    }
    // ^^END^^==================================== setUserList ====
    
    void setVuableClusterList(ClientNetResponse cresp){
        // Cleared first, so a reply with an empty profile list leaves the destination empty.
        dualListBox.destination.removeAll();
        Object o = cresp.getData();
        // Null data is treated as a user with no stored profile: an empty profile named after the
        // selected user is built, and newuser makes Apply add it.
        if ( o == null ) { // likely a new user
        	clusscopeprof1 = new ClusterScopeProfile();
        	clusscopeprof1.setName( user_userchoice.getSelectedItem() );
        	clusscopeprof1.setClusterProfileList( null );
            newuser = true;
        } else {
            newuser = false;
            DebugOutput.log (deviceDebug,50,"UserPanel.setVuableClusterList: newuser = "+newuser);
            clusscopeprof1 = (ClusterScopeProfile)o;
            Vector list = clusscopeprof1.getClusterProfileList();
            DebugOutput.log (deviceDebug,50,"UserPanel.setVuableClusterList: scopeID = "+clusscopeprof1.getID());
            DebugOutput.log (deviceDebug,50,"UserPanel.setVuableClusterList: vuable list size:"+ (list == null ? 0 : list.size()));
            // Only an existing profile has an update time, so the new-user branch leaves the
            // last-saved labels unchanged.
            Date d = clusscopeprof1.getUpdateTime().getTime();
            DebugOutput.log (deviceDebug,50,"UserPanel.setVuableClusterList: time = "+ DateFormater.format( d.toString() ) );
            label1.setText ( " Last Saved :" );
            timeLabel.setText ( DateFormater.format( d.toString() ) );
			if ( list != null ) {
	            dualListBox.removeAll.setEnabled (true);
	            for (int index = 0; index < list.size(); index++ ){
	                ClusterProfile prof = (ClusterProfile)list.elementAt ( index );
	                String name = prof.getName().trim();
	                DebugOutput.log (deviceDebug,50,"UserPanel.setVuableClusterList: scopeID = "+clusscopeprof1.getID());
	                dualListBox.destination.addItem( name );
	            }
	        }
	    }
	    // These checks run in order and later ones override earlier ones. Example: source 5,
	    // destination 2 enables Remove All and Add All; source 3, destination 3 enables Add All at
	    // the source check, then disables it at the equality check. Add One and Remove One are not
	    // touched here.
	    if ( dualListBox.destination.getItemCount() != 0 )
	        dualListBox.removeAll.setEnabled (true);
	    if ( dualListBox.destination.getItemCount() < dualListBox.source.getItemCount() )
	        dualListBox.addAll.setEnabled (true);
	    if ( dualListBox.source.getItemCount() != 0 )
	        dualListBox.addAll.setEnabled (true);
	    if ( dualListBox.destination.getItemCount() == dualListBox.source.getItemCount() )
	        dualListBox.addAll.setEnabled (false);
	    if ( dualListBox.destination.getItemCount() == 0)
	        dualListBox.removeAll.setEnabled (false);
    }


    /**
     * Dispatches each reply by response type; the user-names, cluster-list and scope replies
     * advance the load chain, while most other branches only update the status line. A
     * NullPointerException in any handler is logged at level 4 and swallowed.
     */
    public void eventOccurred ( ClientNetResponse resp ){
        try {
            if ( resp !=  null ) { 
				switch ( resp.getResponseType() ){

					case GlobalSymbols.UIINITIALIZERESP: 
						DebugOutput.log (deviceDebug,50,"UserPanel.eventOccurred: Received initialized response!"+resp);
						((Applet)app).getAppletContext().showStatus ( "firing event to get data" );   
						break;
					case GlobalSymbols.GETUSERNAMESRESP: 
						if (resp.getErrorCode() == GlobalSymbols.NOERROR){
							DebugOutput.log (deviceDebug,50,"UserPanel.eventOccurred: Received user names response.");
			                setUserList (resp);
			            } else
			                ((Applet)app).getAppletContext().showStatus ( " User list not found" );
						break;
					case GlobalSymbols.GETCLUSTERPROFILERESP: 
			            if (resp.getErrorCode() == GlobalSymbols.NOERROR){
					        ((Applet)app).getAppletContext().showStatus ( "firing event to get data" );  
					    }
						break;
					case GlobalSymbols.GETCLUSTERPROFILELISTRESP: 
						if (resp.getErrorCode() == GlobalSymbols.NOERROR){
							DebugOutput.log (deviceDebug,50,"UserPanel.eventOccurred: Received cluster list response!"+resp);
							((Applet)app).getAppletContext().showStatus ( "firing event to get data" ); 
							setAllClusterList (resp);
			                // The scope profile is requested only after the source is filled, so
			                // the destination is built against the current cluster list.
			                getUserVuableList();
						} else
			                ((Applet)app).getAppletContext().showStatus ( " Cluster list not found" );
						break;
					case GlobalSymbols.GETSCOPEPROFILERESP: 
						DebugOutput.log (deviceDebug,50,"UserPanel.eventOccurred: Received scope response!" +resp.getErrorCode());
			            if (resp.getErrorCode() == GlobalSymbols.NOERROR || resp.getErrorCode() == GlobalSymbols.PROFILENOTFOUND)
			                setVuableClusterList(resp);
			            else 
			                ((Applet)app).getAppletContext().showStatus ( " User Viewable Cluster list not found" );
			            // Any scope reply, success or failure, lets Apply save once more.
			            savect = 0;
						break;
					case GlobalSymbols.ADDSCOPEPROFILERESP: 
						DebugOutput.log (deviceDebug,50,"UserPanel.eventOccurred: rcvd add scope profile response ecode:" +resp.getErrorCode());
			            if (resp.getErrorCode() == GlobalSymbols.NOERROR){
			                ((Applet)app).getAppletContext().showStatus ( " Viewable Cluster list saved." );
			                // Fetching the scope profile again reloads the destination, resets
			                // savect and refreshes newuser and the last-saved time from the stored
			                // profile.
			                getUserVuableList();
			            } else if (resp.getErrorCode() == GlobalSymbols.DBOPERATIONREJECTED) { //	DB updated by another process; reload the cluster list.
							( (Applet) app).getAppletContext().showStatus("Unable to save:Database updated externally.Re-enter changes.");
							DebugOutput.log (deviceDebug,50,"NodePanel.eventOccurred: DB op rejected. reload!");
							// Reloading the cluster list reruns the chain from setAllClusterList,
							// which clears the destination and so discards the unsaved edits.
							uiresp.getClusterProfileList();						
						}
			            else
			                ((Applet)app).getAppletContext().showStatus ( " Unable to save " );
						break;
					case GlobalSymbols.DELETESCOPEPROFILERESP: 
						DebugOutput.log (deviceDebug,50,"UserPanel.eventOccurred: rcvd delete scope profile response " +resp.getErrorCode());
			            if (resp.getErrorCode() == GlobalSymbols.NOERROR){
					        ((Applet)app).getAppletContext().showStatus ( "firing event to get data" );  
					    }
						break;
					case GlobalSymbols.REPLACESCOPEPROFILERESP: 
						DebugOutput.log (deviceDebug,50,"UserPanel.eventOccurred: rcvd replace scope profile response" +resp.getErrorCode());
			            if (resp.getErrorCode() == GlobalSymbols.NOERROR){
			                ((Applet)app).getAppletContext().showStatus ( " Viewable Cluster list saved." );
			                getUserVuableList();
			            } else if (resp.getErrorCode() == GlobalSymbols.DBOPERATIONREJECTED) { //	DB updated by another process; reload the cluster list.
							( (Applet) app).getAppletContext().showStatus("Unable to save:Database updated externally.Re-enter changes.");
							DebugOutput.log (deviceDebug,50,"NodePanel.eventOccurred: DB op rejected. reload!");
							uiresp.getClusterProfileList();						
						}
			            else
			                ((Applet)app).getAppletContext().showStatus ( " Unable to save " );
						break;
						// Any other response type just sets a generic status message.
						default: ((Applet)app).getAppletContext().showStatus ( "firing event to get data" );  
				}
			}
		} catch ( NullPointerException ee ) {
                DebugOutput.log (deviceDebug,4,"UserPanel.eventOccurred: null ptr exc. in eventoccurred");
        }
    }


    void getUserVuableList(){
        // destination is the vuable clusters box
        dualListBox.destination.removeAll();
        // Only a return other than NOERROR is reported here; the profile itself arrives later as
        // GETSCOPEPROFILERESP.
        int rtn = uiresp.getScopeProfile( user_userchoice.getSelectedItem() );
        if (rtn != GlobalSymbols.NOERROR){
            ((Applet)app).getAppletContext().showStatus ( " Viewable Cluster list not found" );
        }
    }

    /**
     * Choosing a user reloads the full cluster list rather than only the scope profile, so both
     * lists are rebuilt; Apply stays disabled during the reload.
     */
    void user_userchoice_itemStateChanged(ItemEvent e) {
        user_vuablesave.setEnabled (false);
        uiresp.getClusterProfileList();
     }

    /**
     * The move buttons are disabled before saving so the destination cannot change during the
     * request; the scope reply that follows a successful save can re-enable Add All and Remove
     * All.
     */
    void user_vuablesave_actionPerformed(ActionEvent e) {
        dualListBox.removeOne.setEnabled (false);
        dualListBox.removeAll.setEnabled (false);
        dualListBox.addAll.setEnabled (false);
        dualListBox.addOne.setEnabled (false);
        savect = savect +1;
        // Only the first press since the last scope reply saves; later presses only increase the
        // count.
        if (savect == 1){
            try {
                saveUserInfo();
            } catch ( NullPointerException ee ) {
                DebugOutput.log (deviceDebug,4,"UserPanel.user_vuablesave_actionPerformed: nullptr exc. in save");
            }
        }
    }
}
