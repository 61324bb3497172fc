/*
 * Applet-style sheet that loads CPU property settings from a property server, shows them in a
 * CpuCmxPropertyPanel and sends edits back. initialize reads the cluster and node parameters,
 * builds the panel, registers the response event sink, fires a request and starts a TimerThread.
 * eventOccurred handles both load and save replies and clears the waiting flags, while
 * checkTimeout shows a timeout dialog for whichever wait is still pending. The panel writes
 * currentProperties and calls startSave, which validates the data before firing a save request
 * under the same timer scheme. stop disposes open dialogs, clears both flags and removes the event
 * sink.
 */
package compaq.clustermonitor.ui.properties.cpu;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.DateFormater;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.ui.properties.CmxPropertySheet;
import compaq.clustermonitor.ui.properties.ErrorRowCol;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.SaveFailureWarnDlg;
import compaq.clustermonitor.ui.properties.ThresholdWarnDlg;
import compaq.clustermonitor.ui.properties.TimeoutDlg;
import compaq.clustermonitor.ui.properties.TimerThread;

import java.util.GregorianCalendar;
import java.util.Vector;

public class CpuCmxPropertySheet extends CmxPropertySheet
{
   public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
   public static final String cmxName = "CPU";

   /**
    * Holds the latest loaded or edited settings. eventOccurred and the panel's edit listeners
    * replace it rather than changing it in place, and startSave validates and sends it, so it must
    * be set before a save starts.
    */
   PropertyData currentProperties;

   /**
    * Each waiting flag is set when a request is fired and cleared by a reply, by a timeout report
    * or by stop, so a timer that fires after the reply has nothing to report.
    */
   boolean isPageDirty=false, isWaitingForLoadReply=false;
   boolean isWaitingForSaveReply=false;
   TimerThread timer;

   String clusterName, clusterAddress, nodeName, nodeAddress;
   compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertyPanel frame;

   ThresholdWarnDlg dlg;

   SaveFailureWarnDlg saveFailureDlg = null;

   TimeoutDlg td = null;

   /**
    * Standard entry point for Applets. Calls super.init()
    */
   public void init()
   {
      super.init();
   }

   /**
    * Standard entry point for Applets. Calls super.start()
    */
   public void start()
   {
      super.start();
   }

   /**
    * Standard entry point for Applets. Disposes open dialogs, removes the
    * event sink and calls super.stop()
    */
   public void stop()
   {
      if(dlg!=null && dlg.isShowing())
         dlg.dispose();
      if(td!=null && td.isShowing())
         td.dispose();
      if(saveFailureDlg!=null && saveFailureDlg.isShowing())
         saveFailureDlg.dispose();
      // Clearing both flags here means a timer still running from an earlier request shows no
      // timeout dialog after the sheet stops.
      isWaitingForLoadReply = false;
      isWaitingForSaveReply = false;
      InterconnectEngine.maEngine.removeEventSink(this, "compaq.clustermonitor.cmx.properties.resp."+compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet.cmxName);
      DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.stop : removed the event sink");
      super.stop();
   }

   /**
    * Standard entry point for Applets. Calls super.destroy()
    */
   public void destroy()
   {
      super.destroy();
   }


   public void initialize()
   {
      clusterName = getParameter("clusterName");
      clusterAddress = getParameter("clusterAddress");
      nodeName = getParameter("nodeName");
      nodeAddress = getParameter("nodeAddress");

      // Without a cluster name nothing is built or requested, and frame stays null.
      if(clusterName == null)
      {
	 DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.initialize : ClusterName parameter not present, ***ERROR");
	 return;
      }
      // The all-clusters sheet clears the address and node fields, and an all-nodes sheet clears
      // only the node address, so the request carries null for any level that is not a single
      // target.
      if(clusterName.equals("All"))
      {
  	 clusterAddress = null;
	 nodeName = null;
	 nodeAddress = null;
      }
      else if(nodeName.equals("All"))
      	 nodeAddress = null;
      // The panel is built only after clusterName is known to be non-null, because its layout
      // reads it.
      frame = new compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertyPanel(this);
      getContentPane().add(frame);
      frame.validate();
      CmxPropertyRequest req;
      if(clusterName.equals("All"))
	 req = new CmxPropertyRequest(2, true, clusterName, clusterAddress, nodeName, nodeAddress, new GregorianCalendar());
      else
 	 req = new CmxPropertyRequest(2, false, clusterName, clusterAddress, nodeName, nodeAddress, new GregorianCalendar());
      // The sink for the response topic is added before the request is fired, so the reply has a
      // listener when it arrives.
      setEvents();
      NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties."+compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet.cmxName, req);
      InterconnectEngine.maEngine.fireEvent(naer);
      // The flag is set and a new timer started after firing; timer is replaced, so only this
      // newest thread passes the check in checkTimeout.
      isWaitingForLoadReply = true;
      timer = new TimerThread(this);
      timer.start();
      DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.initialize : Fired event to property server");
   }


   /**
    * eventOccurred
    *
    * @param e Occuring event
    *
    * Handles the load and save replies from the property server.
    */
   public void eventOccurred(AutomationEvent e)
   {
      DebugOutput.log(deviceDebug, 0, "CpuCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
      // Both flags are cleared for any reply, load or save, so a pending timer will not report a
      // timeout afterwards.
      isWaitingForSaveReply=false;
      isWaitingForLoadReply=false;
      NetAutomationEvent event = (NetAutomationEvent)e;
      CmxPropertyRequest properties = (CmxPropertyRequest) event.getParameterSet();

      // If the device for which the property was queried is deleted.
      if(properties.isDeviceDeleted())
      {
	 if(properties.isApplyResponse())
            reloadFrame(1);
	 else
   	    reloadFrame(2);
        return;
      }

      if(properties.isApplyResponse())
      {
	 // Warn the user if the save failed.
	 if(properties.getSaveStatus() == 2)
	 {
	    // The dialog is created once and reused; the isShowing check keeps a dialog that is
	    // already open from being shown again.
	    if(saveFailureDlg == null) //lazy initialization
               saveFailureDlg = new SaveFailureWarnDlg();
            saveFailureDlg.setLocationRelativeTo(frame);
            if(!saveFailureDlg.isShowing())
               saveFailureDlg.show();
	 }
	 else // okay, saved Successfully.
	    frame.taskBarPanel1.setLastSavedTime(DateFormater.format(properties.getRawDate().toString()));
	 return;
      }
      DebugOutput.log(deviceDebug, 5, "CpuCmxPropertySheet.eventOccourred :  Returned properties : \n" + properties);
      PollingData pData;
      // An all-clusters reply without polling data is only logged, and the panel and
      // currentProperties stay as they were.
      if(clusterName.equals("All") && !properties.isPollingSet())
         DebugOutput.log(deviceDebug, 0, "CpuCmxPropertySheet.eventOccourred :  ClusterName ALL , BUT polling not set : **ERROR**");
      else
      {
	 if(clusterName.equals("All"))
	 {
            pData = properties.getPollingData();
            frame.pollingPropertyPanel1.setPollingValues(pData);
         }
	 else
	    pData = null;

         Vector thresholds = properties.getThresholds();
	 // Polling data is kept only for the all-clusters sheet, so single-cluster settings carry null
	 // polling, as the panel's threshold listener also does.
	 currentProperties = new PropertyData(pData, thresholds);
	 frame.propertyViewerPanel1.addElements(thresholds);
         frame.taskBarPanel1.setLastSavedTime(DateFormater.format(properties.getRawDate().toString()));
         // Freshly loaded values match the server, so Apply stays disabled until the next edit
         // turns it back on.
         frame.taskBarPanel1.setEnableApplyButton(false);
         frame.validate();
      }
   }

   public void setEvents()
   {
      InterconnectEngine.maEngine.addEventSink(this, "compaq.clustermonitor.cmx.properties.resp."+compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet.cmxName);
      DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.setEvents : Added the event sink");
   }

   public void startSave()
   {
      GregorianCalendar currentDate = new GregorianCalendar();

      ErrorRowCol valid = currentProperties.isDataValid();
      // Validation reports a bad field as a row and column, and the save goes out only when both
      // are 0.
      if(valid.getRow() == 0 && valid.getCol() == 0)
      {
      	 CmxPropertyRequest req;
      	     if(clusterName.equals("All"))
		req = new CmxPropertyRequest(1, true, clusterName, clusterAddress, nodeName, nodeAddress, currentDate);
             else
             	req = new CmxPropertyRequest(1, false, clusterName, clusterAddress, nodeName, nodeAddress, currentDate);
             req.setPropertyData(currentProperties);
	     NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties."+compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet.cmxName, req);
	     InterconnectEngine.maEngine.fireEvent(naer);
             isWaitingForSaveReply = true;
             timer = new TimerThread(this);
             timer.start();
             // Apply is disabled while the save is pending; eventOccurred later sets the
             // last-saved time or shows the failure dialog.
             frame.taskBarPanel1.setEnableApplyButton(false);
             DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.startSave :  Fired saving event to property server");
      }
      else
      {
	 dlg = new ThresholdWarnDlg();
         dlg.setLocationRelativeTo(frame);
         if(!dlg.isShowing())
            dlg.show();
      	 // Otherwise a warning is shown and the viewer selects the field at the reported row and
      	 // column.
      	 frame.propertyViewerPanel1.setFieldSelected(valid.getRow(),valid.getCol());
       }
   }


   /**
    * checkTimeout
    * This method pops up a timeout warning dialog box if a timeout occurs while waiting
    * for a reply for load or save request from the server.
    */
   public void checkTimeout()
   {
      // Only the most recently started timer may report a timeout.
      if(Thread.currentThread() instanceof TimerThread && Thread.currentThread() != timer)
         return;
      // Each pending flag is cleared before its dialog shows, so a repeated call does not reopen
      // it; if both flags are set, the load dialog replaces td after the save dialog.
      if(isWaitingForSaveReply)
      {
         isWaitingForSaveReply = false;
   	 td = new TimeoutDlg(true);
	 td.setLocationRelativeTo(frame);
	 td.show();
      }
      if(isWaitingForLoadReply)
      {
         isWaitingForLoadReply = false;
   	 td = new TimeoutDlg(false);
	 td.setLocationRelativeTo(frame);
         td.show();
      }
   }
}
