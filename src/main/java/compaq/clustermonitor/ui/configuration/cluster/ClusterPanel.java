/*
 * Edits the contact and location details of one cluster at a time. Starting sends a request for
 * the list of cluster profiles, and replies come back through eventOccurred, which dispatches on
 * the response type. The list reply fills the cluster choice, a selection requests that cluster's
 * profile, and the profile reply fills the fields. Apply copies the field values into the matching
 * profile object held from the last list reply and sends it as a replace request; its reply
 * refreshes the profile or, if the database changed meanwhile, reloads the list. The fields prof,
 * clusscopeprof, savect and bRejectedFlag carry state between a request and its later reply.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.ButtonControl;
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
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.ConfigLabels;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Vector;

public class ClusterPanel extends BevelPanel implements RedwoodUIListener, TextListener
  {
    /**
     * Debug channel for this panel. Tracing messages go out at level 50 and caught
     * NullPointerExceptions at level 4.
     */
    public static  DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterPanel");

    XYLayout xYLayout1 = new XYLayout();
    /**
     * Static, so it holds the applet of the most recently constructed panel; the methods use the
     * instance field app below instead.
     */
    static WbemApplet app1;
    WbemApplet app;
    /**
     * Created in the constructor with this panel as its listener. initialize, stop and every
     * profile request go through it.
     */
    UINetSupport uiresp;

    /**
     * Last successful cluster list reply. saveClusterInfo searches its data for the profile to
     * save, so Apply ends in a caught NullPointerException until a list has arrived.
     */
    ClientNetResponse clusscopeprof;
    ClientNetResponse nodelistprof;
    /**
     * Profile last sent by saveClusterInfo. The replace reply calls clearPreviousValues on it, so
     * it must still refer to that profile when the reply is handled.
     */
    ClusterProfile prof;
    /**
     * Set when a replace is rejected because the database changed. setAllClusterList clears it
     * once it has shown the rejection after the reload.
     */
    boolean  bRejectedFlag;

    /**
     * Static flag, cleared after a replace request returns NOERROR.
     */
    static boolean clus_isdirty;
    ChoiceControl clus_clusterchoice = new ChoiceControl();
    XYLayout xYLayout2 = new XYLayout();
    LabelControl clus_cluslabel = new LabelControl();
    TextFieldControl clus_clusteriptext = new TextFieldControl();
    int count;
    /**
     * Counts Apply clicks since the last reset. A save runs only when the count reaches 1. It
     * returns to 0 when a replace reply arrives, when a save fails, or when no matching profile is
     * found.
     */
    int savect;

    // ConfigFieldClass limits the input field length.
    private ConfigFieldClass clus_clusterphonetext,clus_clusterpersontext;
    private ConfigFieldClass clus_clusteremailtext,clus_clusterpagertext;
    private ConfigFieldClass clus_clusterdialoutmodemtext;
    private ConfigFieldClass clus_clusterdialinmodemtext,clus_clusterlocationtext;
    // ConfigTextArea limits the input length
    private ConfigTextArea  clus_clusterapplicationtext,clus_clustercommentstext;

    
      int keycounter = 0;
      int lastcaretpositionis;

    LabelControl clus_iplabel = new LabelControl();
    LabelControl clus_personlabel = new LabelControl();
    LabelControl clus_phonelabel = new LabelControl();
    LabelControl clus_emaillabel = new LabelControl();
    LabelControl clus_pagerlabel = new LabelControl();
    LabelControl clus_dialoutmodemlabel = new LabelControl();
    LabelControl clus_dialinmodemlabel = new LabelControl();
    /**
     * Static, so a single button object is shared by every ClusterPanel instance loaded by the
     * same class loader.
     */
    static ButtonControl clus_applybutton = new ButtonControl();
    LabelControl clus_applicationlabel = new LabelControl();
    LabelControl clus_commentslabel = new LabelControl();            
    LabelControl clus_locationlabel = new LabelControl();            
    GroupBox groupBox1 = new GroupBox();
    XYLayout xYLayout3 = new XYLayout();
    /**
     * Shows the " Last Saved :" caption next to timeLabel once a profile has been loaded.
     */
    Label label1 = new Label();

    // To display the Last Update Time
    Label timeLabel     = new Label();
    Font font = GlobalSymbols.RedwoodFont;

    /**
     * Builds the components but sends no request; start must be called before any data arrives. An
     * exception from jbInit is only printed, which leaves the panel partly built.
     */
    public ClusterPanel(WbemApplet app)
    {
        this.app = app;
        app1 = app;
        
        uiresp = new UINetSupport(this);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Entry point from ClusterApplet.initialize. It sets up uiresp and asks for the cluster list.
     */
    public void start()
    {
        setEvents();
    }

    public void stop()
    {
        uiresp.stop();
         
    }
	
	public void textValueChanged(TextEvent e)
	{
	}

    /**
     * Initializes uiresp first and then requests the cluster list. The list reply reaches
     * setAllClusterList through eventOccurred.
     */
    public void setEvents()
    {
        uiresp.initialize();

        ((Applet) app).getAppletContext().showStatus("firing event to get data");
        uiresp.getClusterProfileList();
    }

    /**
     * Creates the length-limited fields and places every control at fixed XYLayout coordinates on
     * a 580 by 537 panel. It also registers this panel as text listener on the nine editable
     * inputs. The choice and Apply start disabled; the choice is enabled when the first list reply
     * arrives.
     */
    public void jbInit() throws Exception
    {
        this.setBackground(Color.lightGray);
        this.setBevelOuter(1);
        this.setLayout(xYLayout2);

        // new Config fields (due to input field
		// limitations
                clus_clusterphonetext=  new ConfigFieldClass("", 128); // contact phone number
                // The second argument is each input's length limit, per the field comments above.
                // The limits are 128 characters for the contact and modem fields, 255 for
                // location, and 1000 for the application and comments areas.
                clus_clusterpersontext =new  ConfigFieldClass("", 128); // contact person
                clus_clusteremailtext = new ConfigFieldClass("", 128); // Contact email address
                clus_clusterpagertext =new  ConfigFieldClass("", 128); // contact pager 
		clus_clusterdialoutmodemtext= new  ConfigFieldClass("", 128); // dial-out modem phone number
                clus_clusterdialinmodemtext=  new ConfigFieldClass("",128); 
		clus_clusterlocationtext = new  ConfigFieldClass("", 255); 
		clus_clusterapplicationtext = new  ConfigTextArea("", 1000); 
		clus_clustercommentstext = new  ConfigTextArea("", 1000); 

        xYLayout1.setWidth(604);
        xYLayout1.setHeight(358);
        clus_clusterchoice.addItemListener(new ClusterPanel_clus_clusterchoice_itemAdapter(this));
        xYLayout2.setHeight(537);
        xYLayout2.setWidth(580);
        clus_cluslabel.setAlignment(Label.RIGHT);
        clus_cluslabel.setText("Cluster");
        clus_iplabel.setText("Cluster IP Address");
        clus_personlabel.setText("Contact Person");
        clus_phonelabel.setText("Contact Phone Number");
        clus_emaillabel.setText("Contact Email Address");
        clus_pagerlabel.setText("Contact Pager Number");
        clus_dialoutmodemlabel.setText("Dial In Modem Number");
        clus_dialinmodemlabel.setText("Dial Out Modem Number");
        clus_applybutton.setBackground(java.awt.Color.lightGray);
        clus_applybutton.setLabel("Apply");
        clus_applybutton.addActionListener(new ClusterPanel_clus_applybutton_actionAdapter(this));
        clus_applicationlabel.setText("Application List");
        clus_commentslabel.setText("Comments");                
        clus_locationlabel.setText("Cluster Location");                
        groupBox1.setLayout(xYLayout3);
        
        this.add(clus_clusterchoice,             new XYConstraints(160, 11, 296, 22));
        this.add(clus_cluslabel,                 new XYConstraints(35, 7, 120, 28));
        this.add(clus_clusteriptext,             new XYConstraints(57, 90, 202, 19));
        this.add(clus_clusterpersontext,         new XYConstraints(57, 141, 202, 18));
        this.add(clus_clusterphonetext,          new XYConstraints(57, 188, 202, 18));
        this.add(clus_clusterpagertext,          new XYConstraints(57, 238, 202, 18));
        this.add(clus_clusteremailtext,          new XYConstraints(57, 286, 202, 18));
        this.add(clus_clusterdialinmodemtext,    new XYConstraints(57, 331, 202, 18));
        this.add(clus_clusterdialoutmodemtext,   new XYConstraints(57, 376, 202, 18));
        this.add(clus_iplabel,                   new XYConstraints(57, 64, 106, 25));
        this.add(clus_personlabel,               new XYConstraints(57, 120, 203, 20));
        this.add(clus_phonelabel,                new XYConstraints(57, 165, 201, -1));
        this.add(clus_emaillabel,                new XYConstraints(57, 263, 201, 22));
        this.add(clus_pagerlabel,                new XYConstraints(57, 215, 201, 22));
        this.add(clus_dialoutmodemlabel,         new XYConstraints(57, 307, 201, 20));
        this.add(clus_dialinmodemlabel,          new XYConstraints(57, 354, 201, 19));
        this.add(clus_locationlabel,             new XYConstraints(57, 400, 201, 19));
        this.add(clus_clusterlocationtext,       new XYConstraints(57, 425, 202, 18));
        this.add(clus_clusterapplicationtext,    new XYConstraints(308, 89, 202, 163));
        this.add(clus_applicationlabel,          new XYConstraints(308, 64, 106, 27));
        this.add(clus_commentslabel,             new XYConstraints(308, 259, 121, 20));
        this.add(clus_clustercommentstext,       new XYConstraints(308, 280, 202, 163));
        this.add(clus_applybutton,               new XYConstraints(434, 490, 76, 22));


         this.add(groupBox1,                     new XYConstraints(32, 52, 509, 415));
         this.add(label1,                        new XYConstraints(57,490, 64, 27)); 
         this.add(timeLabel,                     new XYConstraints(127,490,251,27));  
        
        label1.setFont(font);
        timeLabel.setFont(font);
        
         // input fields use white background
       clus_clusterapplicationtext.setBackground(Color.white);
       clus_clustercommentstext.setBackground(Color.white);

	clus_clusterphonetext.addTextListener(this);
	clus_clusterpersontext.addTextListener(this);
	clus_clusteremailtext.addTextListener(this);
	clus_clusterpagertext.addTextListener(this);
	clus_clusterdialoutmodemtext.addTextListener(this);
	clus_clusterdialinmodemtext.addTextListener(this);
	clus_clusterlocationtext.addTextListener(this);
	clus_clusterapplicationtext.addTextListener(this);
	clus_clustercommentstext.addTextListener(this);




        // cluster IP is read-only
       clus_clusteriptext.setEditable(false);
       clus_applybutton.setEnabled(false);
       clus_clusterchoice.setEnabled(false);
       // savect starts at 0, so the first Apply click triggers a save.
       savect = 0;

       bRejectedFlag=false;
    }



    /**
     * Handles a successful list reply. It keeps the reply for saveClusterInfo, clears every field,
     * enables the choice, and rebuilds the choice with a blank first entry followed by the profile
     * names. Example: profiles A and B give the entries "", A, B, with A at position 1 and B at
     * position 2.
     */
    void setAllClusterList(ClientNetResponse cresp)
    { /* Added to make all clusters available in the cluster combo */
        Object o = cresp.getData();
        Vector list = (Vector) o;

        // Kept so that saveClusterInfo can later find and update the cached profile object by
        // name.
        clusscopeprof = cresp;
        
        clus_applybutton.setEnabled(false);
        clus_clusterchoice.setEnabled(true);
        // Emptying the choice and the fields together keeps the fields from showing a cluster that
        // is no longer selected.
        clus_clusterchoice.removeAll();
        
        clus_clusteriptext.setText("");
        clus_clusterpersontext.setText("");
        clus_clusterpagertext.setText("");
        clus_clusteremailtext.setText("");
        clus_clusterphonetext.setText("");
        clus_clusterdialinmodemtext.setText("");
        clus_clusterdialoutmodemtext.setText("");
        clus_clusterlocationtext.setText("");
        clus_clusterapplicationtext.setText("");
        clus_clustercommentstext.setText("");
        clus_applybutton.setEnabled(false);

        /*
         **** first line is blank ****
         */
		  clus_clusterchoice.insert("", 0);


        for(int index=0; index<list.size(); index++)
        {
            Object obj = list.elementAt(index);
            // Entries must pass this test on toString before being cast. Each name is inserted at
            // index+1 because position 0 holds the blank entry.
            if(obj.toString() == "ClusterProfile")
            {
                ClusterProfile prof = (ClusterProfile) obj;
                String name = prof.getName(); 
                DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: " + index + ": " + name);
                clus_clusterchoice.insert(name, index+1);
            }
        }


                  // report a rejected save once the list has been reloaded
              if (bRejectedFlag ==true )
              {
               ((Applet)app).getAppletContext().showStatus(ConfigLabels.OPRejected);
               // Cleared here so the rejection is reported only once. The status shown just above
               // replaces the loading text that eventOccurred displayed before calling this
               // method.
               bRejectedFlag=false;
              }

    }


    /**
     * Fills the fields from a received profile. A null field is shown blank. If the update time is
     * null, the catch skips the timestamp.
     */
    void setClusterProfile(ClientNetResponse cresp)
    {

        // The reply's data is cast straight to ClusterProfile. The GETCLUSTERPROFILERESP branch
        // calls this method only when the error code is NOERROR.
        Object o = cresp.getData();
        ClusterProfile clusprofile = (ClusterProfile) o;
        clus_applybutton.setEnabled(false);
            try
            {
                clus_clusteriptext.setText(trimOrEmpty(clusprofile.getIPAddress()));
                clus_clusterpersontext.setText(trimOrEmpty(clusprofile.getContact()));
                clus_clusterpagertext.setText(trimOrEmpty(clusprofile.getPagerNumber()));
                clus_clusteremailtext.setText(trimOrEmpty(clusprofile.getEMAILAddress()));
                clus_clusterphonetext.setText(trimOrEmpty(clusprofile.getClosestPhoneNumber()));
                clus_clusterdialinmodemtext.setText(trimOrEmpty(clusprofile.getDialInModem()));
                clus_clusterdialoutmodemtext.setText(trimOrEmpty(clusprofile.getDialOutModem()));
                clus_clusterlocationtext.setText(trimOrEmpty(clusprofile.getLocation()));
                clus_clusterapplicationtext.setText(trimOrEmpty(clusprofile.getApplications()));
                clus_clustercommentstext.setText(trimOrEmpty(clusprofile.getComments()));
                label1.setText(" Last Saved :");
                
                // If this throws, label1 already reads Last Saved while timeLabel keeps whatever
                // text it had, which may be the previous cluster's time.
                Date d = clusprofile.getUpdateTime().getTime();
                
                 // DateFormater.format receives the Date's toString text, not the Date itself.
                 timeLabel.setText(DateFormater.format(d.toString()));
                
                clus_applybutton.setEnabled(false);

            }
            catch(NullPointerException ee) {}

    }

    /**
     * Description: Get Cluster Profile Information for the selected Cluster.
     *
     */

    private static String trimOrEmpty(String s)
    {
        // Example: "  Lab 3 " becomes "Lab 3" and null becomes "", so setText never receives null.
        return s == null ? "" : s.trim();
    }

    /**
     * Clears every field and disables Apply, then requests the profile named by the current choice
     * entry. The reply arrives as GETCLUSTERPROFILERESP and fills the fields through
     * setClusterProfile. This runs on each selection change and after a successful save, where it
     * refreshes the Last Saved time.
     */
    void getClusterInfo()
    {
      	clus_clusteriptext.setText("");
      	clus_clusterpersontext.setText("");
      	clus_clusterpagertext.setText("");
      	clus_clusteremailtext.setText("");
      	clus_clusterphonetext.setText("");
      	clus_clusterdialinmodemtext.setText("");
      	clus_clusterdialoutmodemtext.setText("");
        clus_clusterlocationtext.setText("");
      	clus_clusterapplicationtext.setText("");
      	clus_clustercommentstext.setText("");
      	clus_applybutton.setEnabled(false);

       uiresp.getClusterProfile(clus_clusterchoice.getSelectedItem());
    }


     /**
      * Description: Save  CLuster  Configuration Information for the
      * selected cluster
      *
      */
   void saveClusterInfo()
     {
        int rtn=0;
        boolean clus_isbad = false;


        // Searches the profiles from the last list reply for the one whose name equals the
        // selected entry. prof is reset to null after each mismatch, so it is non-null after the
        // loop only on a match. The profile found is the cached object itself, which is then
        // edited in place.
        Object o = clusscopeprof.getData();
        Vector list = (Vector) o;
        prof = null;

      for(int index = 0; index < list.size(); index++)
      {
	        Object obj = list.elementAt(index);
	        if(obj.toString() == "ClusterProfile")
	        {
                prof = (ClusterProfile) obj;
                String name = prof.getName(); 
                DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: " + index + ": " + name);
                if (name.equals(clus_clusterchoice.getSelectedItem()))
                {
                    break;
                }
                prof = null;
        	}
      }
    DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: " + clus_clusterchoice.getSelectedItem());

      if ( prof != null)
    {
        // The IP address is not copied because its field is read-only. Every other value is
        // trimmed before being stored.
        prof.setContact(clus_clusterpersontext.getText().trim());
        prof.setPagerNumber(clus_clusterpagertext.getText().trim());
        prof.setEMAILAddress(clus_clusteremailtext.getText().trim());
        prof.setContactPhone(clus_clusterphonetext.getText().trim());
        prof.setDialInModem(clus_clusterdialinmodemtext.getText().trim());
        prof.setDialOutModem(clus_clusterdialoutmodemtext.getText().trim());
 	    prof.setApplications(clus_clusterapplicationtext.getText().trim());
       	prof.setLocation(clus_clusterlocationtext.getText().trim());
 	    prof.setComments(clus_clustercommentstext.getText().trim());
      		// rtn is checked right away. The replace reply is handled separately in eventOccurred,
      		// which resets savect.
      		rtn = uiresp.replaceClusterProfile(prof);
      		if ( rtn != GlobalSymbols.NOERROR )
      		{
                       ((Applet)app).getAppletContext().showStatus(ConfigLabels.UnableToSave+ConfigLabels.ClusterInfo);
                       DebugOutput.log(deviceDebug, 50,  "ClusterPanel.saveClusterInfo: Unable to save cluster information");
                       // Resetting savect lets the next Apply click try again.
                       savect = 0;
      		}
      		else
      		{
                        clus_isdirty = false;
                	clus_applybutton.setEnabled(false);
      		} 
   
    }
      // no cluster has the selected name: nothing is sent, and Apply works again
      else
          savect = 0;
 }

    /**
     * Dispatches each reply by response type. Any NullPointerException inside is logged at level 4
     * and the reply is dropped; for example, this happens if a replace reply arrives while prof is
     * null.
     */
    public void eventOccurred(ClientNetResponse resp)
    {
       ClientNetResponse clresp = resp;
        try
        {
            if(clresp == null)
            {
                 return;
            }
            switch(clresp.getResponseType())
            {
                case GlobalSymbols.UIINITIALIZERESP: // initialized
                    DebugOutput.log(deviceDebug, 50, "ClusterPanel.eventOccurred: Received initialized response!" + clresp.getErrorCode());
                    ((Applet)app).getAppletContext().showStatus(ConfigLabels.loadingMsg);
                    break;
                case GlobalSymbols.GETCLUSTERPROFILERESP: // cluster profile
                    if (clresp.getErrorCode() == GlobalSymbols.NOERROR) 
                    {
                       ((Applet)app).getAppletContext().showStatus(ConfigLabels.loadingMsg);
                       setClusterProfile(clresp);
                	}
                	
                	else if(clresp.getErrorCode() == GlobalSymbols.PROFILENOTFOUND)
                	{
  	                ((Applet)app).getAppletContext().showStatus(ConfigLabels.NotFound);
                    ((Applet)app).getAppletContext().showStatus(ConfigLabels.loadingMsg);
                    // The NotFound status is overwritten at once by the loading text. The list is
                    // then requested again, so setAllClusterList rebuilds the choice and clears
                    // the fields.
                    uiresp.getClusterProfileList();
        	        }
        			else
        			{
  	                ((Applet)app).getAppletContext().showStatus(ConfigLabels.NotFound);
        			}

                    break;

                case GlobalSymbols.GETCLUSTERPROFILELISTRESP: // cluster profile list
                    if(clresp.getErrorCode() == GlobalSymbols.NOERROR)
                    {
                        DebugOutput.log(deviceDebug, 50, "ClusterPanel.eventOccurred: Received cluster list response!" + clresp.getErrorCode());
                        ((Applet)app).getAppletContext().showStatus(ConfigLabels.loadingMsg);
                        setAllClusterList(clresp);
                    }
                    else
                    {
                        ((Applet)app).getAppletContext().showStatus(ConfigLabels.ClusterList + ConfigLabels.NotFound);
                    }
                    break;

                case GlobalSymbols.REPLACECLUSTERPROFRESP: // replace cluster profile
                    // Reset first, whatever the outcome, so Apply accepts a new click once any
                    // replace reply arrives.
                    savect=0;
                    DebugOutput.log(deviceDebug, 50, "ClusterPanel.eventOccurred: Received replace response!" + clresp.getErrorCode());
                    if(clresp.getErrorCode() == GlobalSymbols.NOERROR)
                    {
                        ((Applet)app).getAppletContext().showStatus(ConfigLabels.ClusterInfo + ConfigLabels.Saved);
                        // The savect gate keeps a second save from replacing prof before this
                        // reply arrives, so prof is still the profile that was sent.
                        prof.clearPreviousValues();
                        // get cluster info to update LastTimeUpdated
                        getClusterInfo();

                    }
                    // save rejected: database updated externally
                    else  if(clresp.getErrorCode() == GlobalSymbols.DBOPERATIONREJECTED)
                          {
                            
                           ((Applet)app).getAppletContext().showStatus(ConfigLabels.OPRejected);
                                 // remembered so setAllClusterList reports it after the list reloads
                            bRejectedFlag=true;
                           // The flag is set before the list is requested, so it is already true
                           // when setAllClusterList handles the reply.
                           uiresp.getClusterProfileList();
                           ((Applet)app).getAppletContext().showStatus(ConfigLabels.OPRejected);
                          }    
                 
                    else
                    {
                        ((Applet)app).getAppletContext().showStatus(ConfigLabels.UnableToSave);
                    }
                    break;

                default:
            	    ((Applet)app).getAppletContext().showStatus(ConfigLabels.loadingMsg);
                    // Unrecognized response types only show the loading text.
                    break;
            }
        } catch (NullPointerException ee)
        {
            DebugOutput.log(deviceDebug, 4, "ClusterPanel.eventOccurred: nullptr exc. in eventoccurred");
        }
    }

    /**
     * Reached through ClusterPanel_clus_clusterchoice_itemAdapter. Any selection, the blank entry
     * included, clears the fields and requests that name's profile.
     */
    void clus_clusterchoice_itemStateChanged(ItemEvent e)
    {
        getClusterInfo();
    }


    void clus_applybutton_actionPerformed(ActionEvent e)
    {
        // Clicks after the first are ignored until a replace reply resets savect. A
        // NullPointerException here, for example when no list has arrived yet, is logged and resets savect.
        savect++;
        // Example: two quick clicks make savect 1 and then 2, so only the first click saves. The
        // replace reply sets it back to 0, and the next click saves again.
        if (savect == 1) 
        {
         try
         {
         	saveClusterInfo();
         }
         catch (NullPointerException ee)
         {
             DebugOutput.log(deviceDebug, 4, "ClusterPanel.clus_applybutton_actionPerformed: nullptr exc. in save");
             savect = 0;
         }
     }
     
    }


}
