package compaq.Discovery.components;

import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.IpDiscoveryHandler;
import compaq.Utility.Inet.InetAddressXe;
import compaq.Utility.InterlockedInt;
import compaq.Utility.ThreadCache;
import compaq.database.GlobalSettings;
import compaq.protocol.icmp.IcmpEcho;

import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Each activation queues one address and raises the shared busy count. run pings the address; on
 * success it resolves a host name and fires an event. The pool shuts down when the count returns
 * to zero after getBusyObj has been called.
 */
public class MultiProcessPinger extends ManagementAutomatableAdapter
    implements Runnable {
    //  Each device to ping is queued as a work unit and handed to a shared
    //  thread pool; the pool is shut down once all pings are finished.
    //
    private static transient ThreadCache pingPool;
    static final int DEFAULT_RETRY = 1;
    static final int DEFAULT_TIMEOUT = 3;
    //
    //	String Property Containers go here
    private String device;
    private int retryCount;
    private int timeout;
    private int numberOfThreads;

    Device hmmaDevice;
    /**
     * The queue, busy count and pool are static and shared by every instance. timeout and
     * retryCount are read from the instance whose run executes.
     */
    static Vector deviceTable;
    private static transient InterlockedInt busyObj;
    boolean bDoneFlag;

    //	Method:	getDevice
    //	Target: This Property
    //	UI Override: none
    public String getDevice() {
        return device;

    } // end of method
    
    //	Method:	setDevice
    //	Target: This Property
    //	UI Override: none
    public void setDevice(String name) {
        device = name;

    } // end of method

    //	Method:	getRetryCount
    //	Target: This Property
    //	UI Override: none
    public int getRetryCount() {
        return retryCount;

    } // end of method
    
    //	Method:	setRetryCount
    //	Target: This Property
    //	UI Override: none
    public void setRetryCount(int nRetries) {
        retryCount = nRetries;

    } // end of method

    //	Method:	getTimeout
    //	Target: This Property
    //	UI Override: none
    public int getTimeout() {
        return timeout;

    } // end of method
    
    //	Method:	setTimeout
    //	Target: This Property
    //	UI Override: none
    public void setTimeout(int nTimeOut) {
        timeout = nTimeOut;

    } // end of method
    
    public int getNumberOfThreads() {
        return numberOfThreads;
    }
    
    public void setNumberOfThreads(int number) {
        numberOfThreads = number;
    }
    
    /**
     * Calling this getter marks the batch complete. After that, the run that brings the count to
     * zero shuts the pool down; before it, the pool stays up however often the count reaches zero.
     */
    public InterlockedInt getBusyObj() {
        bDoneFlag = true;
        return busyObj;
    }

    public void setBusyObj(InterlockedInt obj) {
        busyObj = obj;
    }
    
    public void setConstruction(Construction construction) {
        super.setConstruction(construction);
    }
    
    
    public boolean determineOutputState(boolean comingFromPath) {
        // if we don't have a path in, we don't have an output state
        if (!comingFromPath) {
            return false;
        }
        
        //
        if (pingPool == null) {
        	// Settings are reread each time the pool is rebuilt and overwrite any setter values. A
        	// non-numeric value falls back, e.g. "abc" gives a timeout of 3.
        	String wrkStr = GlobalSettings.getProperty("ip_ping_timeout", "3");
			try
			{
				timeout = Integer.parseInt(wrkStr, 10);
			}
			catch (NumberFormatException ignore)
			{
				timeout = 3;
			}

        	wrkStr = GlobalSettings.getProperty("ip_ping_retries", "1");
			try
			{
				retryCount = Integer.parseInt(wrkStr, 10);
			}
			catch (NumberFormatException ignore)
			{
				retryCount = 1;
			}
            pingPool = new ThreadCache("Local Pinger");
        //
        // Tell the pool has many threads we want to allow ourselves...
        pingPool.setCachesize(getNumberOfThreads());
        //
        // If an initial thread is busy, we don't make more.
        pingPool.setGrowAsNeeded(false);
        //
        // Thread exits when idle for 120 seconds
        pingPool.setIdleTimeout(120000);
            pingPool.initialize();
        }
        //
        if (busyObj == null) {
            busyObj = new InterlockedInt(0);
            bDoneFlag = false;
        }
        //
        if (deviceTable == null) {
            deviceTable = new Vector(16,8);
        }
        // The count is raised before the hand-off, so it is never zero while a queued address is
        // still waiting.
        busyObj.increment();
        deviceTable.addElement(getDevice());
        //
        boolean bResult = pingPool.getThread(this,true);
        // When no thread is handed out, the count is lowered again and the address is taken
        // back out of deviceTable, since no run will serve it.
        if (!bResult) {
            busyObj.decrement();
            deviceTable.removeElement(getDevice());
        }
        // Returns true even when no thread was obtained.
        return true;
    }
    
	public void run() {
		// Takes the oldest queued address; the lock keeps two threads from taking the same one.
		String deviceToPing;
		synchronized (deviceTable) {
			deviceToPing = (String)deviceTable.elementAt(0);
			deviceTable.removeElementAt(0);
		}
		IcmpEcho icmpPing = new IcmpEcho(deviceToPing, retryCount, timeout);
		boolean bOutState = icmpPing.XmitEcho();
        // If the ping worked then we need to determine the
        // DNS name by doing a DNS lookup
        if (bOutState)
        {
            try
            {
                InetAddressXe iAddr = new InetAddressXe(deviceToPing);
                if (iAddr != null)
                {
                    String hostName = iAddr.getHostName();
					// send this off to the "process";
					DiscoveredDeviceEvent ddEvent =
						 new DiscoveredDeviceEvent(this);
					IpDiscoveryHandler handler = new IpDiscoveryHandler();
					handler.setDnsName(hostName);
					handler.setIpAddress(deviceToPing);
					ddEvent.setDiscoveryHandler(handler);
					InterconnectEngine.maEngine.fireEvent(ddEvent);
                }
            }
            catch (UnknownHostException nameOrbit)
            {
                // The dns lookup failed, so we can't have a name for it.
                // Just ignore this exception
            }
        }
        
        
        // Reached after failed pings and failed lookups alike, so every completed run lowers the
        // count once.
        synchronized (MultiProcessPinger.class) {
        busyObj.decrement();
        // Shutdown clears the pool, the counter and the done flag, so the next activation starts a
        // fresh pool and batch.
        if (bDoneFlag && busyObj.testZero())
        {
        	pingPool.shutDown();
        	pingPool = null;
        	busyObj = null;
        	bDoneFlag = false;
        }
        }
	}
    
    public void destroy() {
    }
    
    public String ComponentName() {
        return "MultiProcessPinger";
    }
    
    public void start() {
        super.start();
        // Builds the pool only when none exists, using the same settings and fallbacks as
        // determineOutputState.
        if (pingPool == null) {
        	String wrkStr = GlobalSettings.getProperty("ip_ping_timeout", "3");
			try
			{
				timeout = Integer.parseInt(wrkStr, 10);
			}
			catch (NumberFormatException ignore)
			{
				timeout = 3;
			}
	
        	wrkStr = GlobalSettings.getProperty("ip_ping_retries", "1");
			try
			{
				retryCount = Integer.parseInt(wrkStr, 10);
			}
			catch (NumberFormatException ignore)
			{
				retryCount = 1;
			}
            pingPool = new ThreadCache("Local Pinger");
        //
        // Tell the pool has many threads we want to allow ourselves...
        pingPool.setCachesize(getNumberOfThreads());
        //
        // If an initial thread is busy, we don't make more.
        pingPool.setGrowAsNeeded(false);
        //
        // Thread exits when idle for 120 seconds
        pingPool.setIdleTimeout(120000);
            pingPool.initialize();
        }
    }
    
    public void stop() {
        super.stop();
		// Clears the shared counter and pool for every instance.
		busyObj = null;
		if (pingPool != null) {
			pingPool.shutDown();
			pingPool = null;
		}
    }
}
