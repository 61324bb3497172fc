/*
 * Runs SNMP status polls for devices on a fixed thread cache, drawing reusable SNMPStatusPolling
 * jobs from one static queue shared by every instance of this class. start must run before
 * determineOutputState, because it creates the thread cache and adds the jobs.
 * determineOutputState pops a job, loads it with the device and its current agent status, and
 * hands it to a thread; the job pushes itself back when it finishes. stop shuts the cache down and
 * drops the queue once every started instance has stopped.
 */
package compaq.Devices.polling;

import com.objectspace.jgl.Queue;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusType;
import compaq.Utility.ThreadCache;
import compaq.database.GlobalSettings;

/**
 * Used to poll devices for their status and update both the device object
 * and the HMMA database with status information.
 */

public class SNMPStatusPollingComponent extends ManagementAutomatableAdapter {

  public final static int DEFAULT_THREAD_COUNT = 25;
  public static transient Queue StatusPollingJobQueue=new Queue();
  /**
   * Counts started instances sharing the queue; the queue is dropped when this count falls back to
   * zero.
   */
  private static transient int StatusPollingJobQueueUseCount=0;
  private transient ThreadCache statusPollingThreadCache;
  transient Device device;
  final static long serialVersionUID = 6274009882017767414L;

  public SNMPStatusPollingComponent() {
  }

  public void start() {
    statusPollingThreadCache = new ThreadCache("SNMP Status Polling");

    // fill the queue with polling objects - all instances of this class use the same queue,
    // made again after the last stop dropped it
    if (StatusPollingJobQueue == null) StatusPollingJobQueue = new Queue();
    // The thread count comes from GlobalSettings with a default of 25; a non-numeric setting
    // throws NumberFormatException out of start.
    int ThreadCount=Integer.valueOf(GlobalSettings.getProperty("SNMPStatusPollingThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString())).intValue();
    // One more job than threads is added, and each start adds its own batch even when another
    // instance has already filled the queue.
    for(int x=0;x<ThreadCount+1;x++) {
        StatusPollingJobQueue.add(new SNMPStatusPolling());
    }
    StatusPollingJobQueueUseCount++;

    // configure the thread cache
     statusPollingThreadCache.setCachesize(ThreadCount);
    // Fixed size, with no growth beyond ThreadCount; idle threads time out after 60000 ms.
    statusPollingThreadCache.setGrowAsNeeded(false);
    statusPollingThreadCache.setIdleTimeout(60000);
    statusPollingThreadCache.initialize();
  }

  public void stop() {
      statusPollingThreadCache.shutDown();
      statusPollingThreadCache = null;
       // decrement the complete queue use count
       StatusPollingJobQueueUseCount--;
       if (StatusPollingJobQueueUseCount==0) {
           StatusPollingJobQueue=null;
       }
  }

  public void destroy() {
  }

  public Device getDevice() {
    return device;
  }

  public void setDevice(Device dev) {
    device = dev;
  }

  public String ComponentName() {
    return new String("SNMPStatusPolling");
  }

  public boolean determineOutputState(boolean comingFromPath) {

    DeviceStatusType stype = device.getDeviceStatus(SNMPStatusPolling.statusSrcISAgents);
    SNMPStatusPolling s = popSNMPPollingObj();
    s.setDevice(device);
    // Devices whose agent status ranks below CRITICAL count as accessible and get five retries;
    // CRITICAL or higher gets one.
    if (stype.ord < DeviceStatusType.CRITICAL.ord) {
        s.setWasAccessible(true);
    } else {
        s.setWasAccessible(false);
    }
    s.setLastStatus(stype);
    statusPollingThreadCache.getThread(s,true);

    return true;
  }

  /**
   * Static and synchronized so that pops here and pushes from finishing worker threads never
   * interleave on the shared queue.
   */
  static synchronized public SNMPStatusPolling popSNMPPollingObj() {
    return (SNMPStatusPolling)StatusPollingJobQueue.pop();
  }

  static synchronized public void pushSNMPPollingObj(SNMPStatusPolling p) {
    StatusPollingJobQueue.add(p);
  }

}
