/*
 * Acts as a hosted property sheet for the DISK CMX (its parameters come from getParameter and its
 * UI is in a content pane): it loads the disk thresholds and polling settings from a property
 * server and saves edits back. initialize normalizes the cluster and node parameters, builds the
 * panel, registers for replies, sends a load request and starts a TimerThread. eventOccurred
 * handles every reply (deleted device, save result or load data), while startSave validates
 * currentProperties and sends a save request with its own timer. The waiting flags and the timer
 * field tie requests to checkTimeout, and stop clears the flags, closes any open dialogs and
 * unregisters the reply sink.
 */
package compaq.clustermonitor.ui.properties.disk;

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

public class DiskCmxPropertySheet extends CmxPropertySheet {
  /**
   * Default debug channel for this device.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
      "CmUICmxProp");

  /**
   * Static constant which stores this module's CMX name.
   */
  public static final String cmxName = "DISK";

  /**
   * Stays null until a load reply arrives or the panel reports an edit; startSave dereferences it
   * without a null check.
   */
  PropertyData currentProperties;
  boolean isPageDirty = false;
  /**
   * Each flag is set after its request is fired and cleared by any reply, by checkTimeout, or by
   * stop.
   */
  boolean isWaitingForLoadReply = false, isWaitingForSaveReply = false;
  /**
   * Replaced with a new thread for each request; checkTimeout compares the calling thread against
   * this reference.
   */
  TimerThread timer;
  String clusterName;
  String clusterAddress;
  String nodeName;
  String nodeAddress;

  DiskCmxPropertyPanel frame;
  ThresholdWarnDlg dlg;
  SaveFailureWarnDlg saveFailureDlg = null;
  TimeoutDlg timeoutDlg = null;

  /**
   * Init routine performs CmxPropertySheet initialization tasks.
   */
  public void init() {
    super.init();
  }

  /**
   * Start method performs CmxPropertySheet startup tasks.
   */
  public void start() {
    super.start();
  }

  /**
   * Stop method performs CmxPropertySheet stop tasks.
   */
  public void stop() {
    if (dlg != null && dlg.isShowing()) {
      dlg.dispose();
    }
    if (timeoutDlg != null && timeoutDlg.isShowing()) {
      timeoutDlg.dispose();
    }
    if (saveFailureDlg != null && saveFailureDlg.isShowing()) {
      saveFailureDlg.dispose();
    }
    // With both flags cleared, a timer that runs after stop finds nothing pending and opens no
    // timeout dialog.
    isWaitingForLoadReply = false;
    isWaitingForSaveReply = false;
    InterconnectEngine.maEngine.removeEventSink(this,
                                                "compaq.clustermonitor.cmx.properties.resp.DISK");
    DebugOutput.log(deviceDebug, 10,
                    "DiskCmxPropertySheet.stop : removed the event sink");

    super.stop();
  }

  /**
   * Destroy method performs CmxPropertySheet end-of-lifecylce tasks.
   */
  public void destroy() {
    super.destroy();
  }

  /**
   * CmxPropertySheet specific initialization.
   */
  public void initialize() {
    clusterName = getParameter("clusterName");
    clusterAddress = getParameter("clusterAddress");
    nodeName = getParameter("nodeName");
    nodeAddress = getParameter("nodeAddress");

    // Without a cluster name the method returns before any panel is built or request is sent.
    if (clusterName == null) {
      DebugOutput.log(deviceDebug, 10,
                      "DiskCmxPropertySheet.initialize : ClusterName parameter not present, ***ERROR");
      return;
    }

    // An "All" cluster discards the address and node parameters; otherwise a node of "All"
    // discards only the node address.
    if (clusterName.equals("All")) {
      clusterAddress = null;
      nodeName = null;
      nodeAddress = null;
    }
    else if (nodeName.equals("All")) {
      nodeAddress = null;
    }

    // The panel is created only after normalization, because its jbInit reads clusterName.
    frame = new DiskCmxPropertyPanel(this);
    this.getContentPane().add(frame);
    frame.validate();

    CmxPropertyRequest req;
    // The load request uses code 2 (startSave uses 1), and its boolean flag is true only for the
    // "All" cluster.
    if (clusterName.equals("All")) {
      req = new CmxPropertyRequest(2, true,
                                   clusterName, clusterAddress,
                                   nodeName, nodeAddress, new GregorianCalendar());
    }
    else {
      req = new CmxPropertyRequest(2, false,
                                   clusterName, clusterAddress,
                                   nodeName, nodeAddress, new GregorianCalendar());
    }

    // The reply sink is registered before the request is fired, so a reply can be delivered as
    // soon as it arrives.
    setEvents();

    NetAutomationEventRequest naer =
        new NetAutomationEventRequest(this,
                                      "compaq.clustermonitor.cmx.properties.DISK",
                                      req);
    InterconnectEngine.maEngine.fireEvent(naer);
    isWaitingForLoadReply = true;
    timer = new TimerThread(this);
    timer.start();
    DebugOutput.log(deviceDebug, 10,
                    "DiskCmxPropertySheet.initialize : Fired event to property server");
  }

  /**
   * Handles load and save replies from the property server.
   */
  public void eventOccurred(AutomationEvent e) {
    DebugOutput.log(deviceDebug, 10,
                    "DiskCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
    // Any reply clears both flags, whatever the request was, so a later timeout check stays
    // silent.
    isWaitingForSaveReply = false;
    isWaitingForLoadReply = false;
    NetAutomationEvent event = (NetAutomationEvent) e;
    CmxPropertyRequest properties = (CmxPropertyRequest) event.getParameterSet();

    // For a deleted device, reloadFrame receives 1 for an apply response and 2 otherwise, and
    // nothing else in the reply is processed.
    if (properties.isDeviceDeleted()) {
      if (properties.isApplyResponse()) {
        reloadFrame(1);
      }
      else {
        reloadFrame(2);
      }
      return;
    }

    if (properties.isApplyResponse()) {
      // A save status of 2 shows the save-failure dialog, reusing one instance and not reopening
      // it if it is already showing. Any other status updates the last-saved time from the reply
      // date.
      if (properties.getSaveStatus() == 2) {
        if (saveFailureDlg == null) {
          saveFailureDlg = new SaveFailureWarnDlg();
        }
        saveFailureDlg.setLocationRelativeTo(frame);
        if (!saveFailureDlg.isShowing()) {
          saveFailureDlg.show();
        }
      }
      else {
        frame.taskBarPanel1.setLastSavedTime(DateFormater.format(properties.
            getRawDate().toString()));
      }
      return;
    }

    DebugOutput.log(deviceDebug, 5,
                    "DiskCmxPropertySheet.eventOccourred :  Returned properties : \n"
                    + properties);
    PollingData pData;
    // The "All" cluster requires polling data in the reply. Without it the reply is logged and
    // dropped, and the panel is left unchanged.
    if (clusterName.equals("All")) {
      if (!properties.isPollingSet()) {
        DebugOutput.log(deviceDebug, 0,
                        "DiskCmxPropertySheet.eventOccourred :  ClusterName ALL , BUT polling not set : **ERROR**");
        return;
      }
      pData = properties.getPollingData();
      frame.pollingPropertyPanel1.setPollingValues(pData);
    }
    else
      pData = null;
    // The same threshold vector becomes both the sheet's current data and the viewer's rows, and
    // Apply is disabled because the page now matches the server.
    Vector thresholds = properties.getThresholds();
    currentProperties = new PropertyData(pData, thresholds);
    frame.propertyViewerPanel1.addElements(thresholds);

    frame.taskBarPanel1.setLastSavedTime(DateFormater.format(properties.
        getRawDate().toString()));
    frame.taskBarPanel1.setEnableApplyButton(false);
    frame.validate();
  }

  public void setEvents() {
    InterconnectEngine.maEngine.addEventSink(this,
                                             "compaq.clustermonitor.cmx.properties.resp.DISK");
    DebugOutput.log(deviceDebug, 10,
                    "CpuCmxPropertySheet.setEvents : Added the event sink");
  }

  public void startSave() {
    GregorianCalendar currentDate = new GregorianCalendar();
    ErrorRowCol valid = currentProperties.isDataValid();
    // A result of row 0 and column 0 means the data is valid. Anything else, for example row 3 and
    // column 2, opens the warning dialog, selects field (3,2) in the viewer and sends nothing.
    if (valid.getRow() != 0 || valid.getCol() != 0) {
      dlg = new ThresholdWarnDlg();
      dlg.setLocationRelativeTo(frame);
      if (!dlg.isShowing()) {
        dlg.show();
      }
      frame.propertyViewerPanel1.setFieldSelected(valid.getRow(), valid.getCol());
      return;
    }
    CmxPropertyRequest req;
    if (clusterName.equals("All")) {
      req = new CmxPropertyRequest(1, true,
                                   clusterName, clusterAddress,
                                   nodeName, nodeAddress, currentDate);
    }
    else {
      req = new CmxPropertyRequest(1, false,
                                   clusterName, clusterAddress,
                                   nodeName, nodeAddress, currentDate);
    }
    // The request carries the whole currentProperties, including null polling data outside the
    // "All" case.
    req.setPropertyData(currentProperties);

    NetAutomationEventRequest naer =
        new NetAutomationEventRequest(this,
                                      "compaq.clustermonitor.cmx.properties.DISK",
                                      req);
    InterconnectEngine.maEngine.fireEvent(naer);
    isWaitingForSaveReply = true;
    timer = new TimerThread(this);
    timer.start();
    // Apply stays disabled until the panel reports another edit.
    frame.taskBarPanel1.setEnableApplyButton(false);
    DebugOutput.log(deviceDebug, 10,
                    "DiskCmxPropertySheet.startSave :  Fired saving event to property server");
  }

  public void checkTimeout() {
    // Only the most recently started timer may report a timeout.
    if (Thread.currentThread() != timer) {
      return;
    }
    // Save is checked before load. If both are pending, both dialogs open and timeoutDlg keeps
    // only the load dialog.
    if (isWaitingForSaveReply) {
      isWaitingForSaveReply = false;
      timeoutDlg = new TimeoutDlg(true);
      timeoutDlg.setLocationRelativeTo(frame);
      timeoutDlg.show();
    }
    if (isWaitingForLoadReply) {
      isWaitingForLoadReply = false;
      timeoutDlg = new TimeoutDlg(false);
      timeoutDlg.setLocationRelativeTo(frame);
      timeoutDlg.show();
    }
  }
}
