package compaq.Discovery.components;

import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.SnmpDiscoveryHandler;
import compaq.Utility.ThreadCache;
import compaq.protocol.snmp.SnmpRequest;

import java.util.Vector;

/**
 * Queues one SNMP GET per activation and runs it on a pooled thread. The reply goes to the handler
 * stored on the request.
 */
public class MTSnmpRequester extends ManagementAutomatableAdapter
    implements Runnable {
    static final int DEFAULT_NUMBER_OF_THREADS = 16;
    /**
     * This pool is static and shared by every instance. start on any instance replaces it, and
     * stop on any instance shuts it down for all.
     */
    public static transient ThreadCache snmpPool;
	private transient SnmpDiscoveryHandler snmpDiscoveryHandler;
	private String communityName;
	private String timeout;
	private String numberOfRetries;
    private int numberOfThreads;
    private Device device;
    private Vector deviceTable;

	public SnmpDiscoveryHandler getSnmpDiscoveryHandler() {
		return snmpDiscoveryHandler;
	}
	
	public void setSnmpDiscoveryHandler(SnmpDiscoveryHandler handler) {
		snmpDiscoveryHandler = handler;
	}
	
    public String getCommunityName() {
		return communityName;
	}
	
	public void setCommunityName(String communityNameStr) {
		communityName = communityNameStr;
	}
	
	public String getTimeout() {
		return timeout;
	}
	
	public void setTimeout(String timeoutStr) {
		timeout = timeoutStr;
	}
	
	public String getNumberOfRetries() {
		return numberOfRetries;
	}
	
	public void setNumberOfRetries(String numberOfRetriesStr) {
		numberOfRetries = numberOfRetriesStr;
	}
	
    public int getNumberOfThreads() {
        return numberOfThreads;
    }
    
    public void setNumberOfThreads(int number) {
        numberOfThreads = number;
    }
    
    public void setConstruction(Construction construction) {
        super.setConstruction(construction);
    }
    
    /**
     * numberOfThreads is always 0 here, so this sets the default of 16.
     */
    public MTSnmpRequester() {
        if (numberOfThreads == 0) {
            numberOfThreads  = DEFAULT_NUMBER_OF_THREADS;
        }
    }

	public boolean determineOutputState(boolean comingFromPath) {
        // if we don't have a path in, we don't have an output state
        if (!comingFromPath) {
            return false;
        }
        
        //
        if (deviceTable == null) {
            deviceTable = new Vector(16,8);
        }
        //
        // request snmp device
        //
        SnmpRequest reqObj = new SnmpRequest();
        //
        //
        //
        Device		device = snmpDiscoveryHandler.getDiscoveredDevice();
        String networkAddress = snmpDiscoveryHandler.getNetAddress();
        //
        networkAddress = networkAddress.replace(':', '.');
        // Set up the snmp request
        reqObj.setDevice(device);
        reqObj.setDeviceAddress(networkAddress);
        // Community, timeout and retries are copied at enqueue time, so later setter changes
        // affect only later requests.
        reqObj.setCommunityName(getCommunityName());
        reqObj.setTimeout(getTimeout());
        reqObj.setAsn1Numbers(snmpDiscoveryHandler.getSnmpRequest());
        reqObj.setNumberOfRetries(getNumberOfRetries());
        // Set the discovery handler onto this snmp object so that we can use it later
        reqObj.setSnmpDiscoveryHandler(snmpDiscoveryHandler);
        //
        deviceTable.addElement(reqObj);
        snmpPool.getThread(this,true);
        //
        // Indicate to the caller that we were able to signal a state transition
        return true;
    }
    
    public void run() {
        // Takes the oldest entry, which need not be the one queued by the activation that started
        // this thread.
        SnmpRequest snmpReq =
             (SnmpRequest)deviceTable.remove(0);
        snmpReq.SnmpGet();
        String response = snmpReq.getResponseBuffer();
        SnmpDiscoveryHandler handler = snmpReq.getSnmpDiscoveryHandler();
        handler.setSnmpResponse(response);
        // tell the world snmp response has arrived
        DiscoveredDeviceEvent ddEvent = 
                new DiscoveredDeviceEvent(this);
        ddEvent.setDiscoveryHandler(snmpReq.getSnmpDiscoveryHandler());
        InterconnectEngine.maEngine.fireEvent(ddEvent);
        
    }

    public void destroy() {
    }
    
    public String ComponentName() {
        return "MTSnmpRequester";
    }
    
    public void start() {
        super.start();
        snmpPool = new ThreadCache("Snmp Requester");
        //
        // Tell the pool has many threads we want to allow ourselves...
        snmpPool.setCachesize(getNumberOfThreads());
        //
        // If an initial thread is busy, we don't make more.
        snmpPool.setGrowAsNeeded(false);
        //
        // Thread exits when idle for 60 seconds
        snmpPool.setIdleTimeout(60000);
        //
        // Start the pool
        snmpPool.initialize();
    }
    
    public void stop() {
        super.stop();
        snmpPool.shutDown();
        snmpPool = null;
        // Discards requests still queued; the next activation creates a new table.
        deviceTable = null;
    }
}
