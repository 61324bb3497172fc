package compaq.Devices.polling;

import com.objectspace.jgl.Queue;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Utility.ThreadCache;
import compaq.database.GlobalSettings;

/**
 * Class DMIStatusPollingComponent.
 * DMIStatusPollingComponent polls a device for DMI status, using a shared queue of
 * DMIStatusPolling objects.<p>
 *
 * The number of threads is read from the "DMIStatusPollingThreadCount" global setting
 * when the component is started.<p>
 */

public class DMIStatusPollingComponent extends ManagementAutomatableAdapter {
  public static final int DEFAULT_THREAD_COUNT = 2;

  /**
   * The queue is static and shared by every component instance. Each start adds objects, and the
   * use count tracks how many components are running.
   */
  public static transient Queue DMIStatusPollingJobQueue = new Queue();

  private static transient int DMIStatusPollingJobQueueUseCount = 0;
  private transient ThreadCache DMIstatusPollingThreadCache;
  transient Device device;

  public void start() {
    DMIstatusPollingThreadCache = new ThreadCache("DMI Status Polling");

    //get the number of threads for DMI status polling from the Global Settings
    int ThreadCount = Integer.valueOf(GlobalSettings.getProperty("DMIStatusPollingThreadCount", (new Integer(DEFAULT_THREAD_COUNT)).toString())).intValue();
    // Each start adds one object more than the thread count, so the default gives 3, to the
    // shared queue, made again after the last stop dropped it.
    synchronized (DMIStatusPollingComponent.class) {
      if (DMIStatusPollingJobQueue == null) DMIStatusPollingJobQueue = new Queue();
      for (int x=0; x<ThreadCount+1; x++)	{
        DMIStatusPollingJobQueue.add(new DMIStatusPolling());
      }
      DMIStatusPollingJobQueueUseCount++;
    }
    DMIstatusPollingThreadCache.setCachesize(ThreadCount);
    DMIstatusPollingThreadCache.setGrowAsNeeded(false);
    // The idle timeout is 60000 ms, which is 60 seconds.
    DMIstatusPollingThreadCache.setIdleTimeout(60000);
    DMIstatusPollingThreadCache.initialize();
  }

  public void stop() {
    DMIstatusPollingThreadCache.shutDown();
    DMIstatusPollingThreadCache = null;
    synchronized (DMIStatusPollingComponent.class) {
      DMIStatusPollingJobQueueUseCount--;
      // Only the stop that brings the count to zero releases the shared queue.
      if (DMIStatusPollingJobQueueUseCount == 0) {
        // This allows the garbage collector to clean up its queue of jobs.
        DMIStatusPollingJobQueue = null;
      }
    }
  }
  public void destroy() { }

  public Device getDevice() {
    return device;
  }

  public void setDevice(Device dev) {
    device = dev;
  }

  /*
   * Returns the name of the component "DMIStatusPolling".
   */
  public String ComponentName() {
    return new String("DMIStatusPolling");
  }

  public boolean determineOutputState(boolean comingFromPath) {
    // A device whose DMI flag was cleared by a "0" reply is skipped. run executes on the caller's
    // thread and returns the object to the queue when it ends.
    if (device.getDmiEnabled() != 0) {
      DMIStatusPolling s = popDMIPollingObj();
      s.setDevice(device);
      s.run();
    }
    return true;
  }

  /**
   * Pop and push are synchronized on the class so threads sharing the static queue do not
   * interleave.
   */
  public static synchronized DMIStatusPolling popDMIPollingObj() {
    return (DMIStatusPolling) DMIStatusPollingJobQueue.pop();
  }

  public static synchronized void pushDMIPollingObj(DMIStatusPolling p) {
    DMIStatusPollingJobQueue.add(p);
  }

  public DMIStatusPollingComponent() { } // Empty constructor

} // DMIStatusPollingComponent
