package compaq.Discovery.components;

import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Devices.dataCollection.CollectDMIData;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.DmiDiscoveryHandler;
import compaq.Utility.ThreadCache;
import compaq.protocol.dmi.DmiRequest;

import java.util.Vector;

/**
 * Each activation queues one DMI request and asks the pool for a thread. Each run removes and
 * sends one request from the head of deviceTable.
 */
public class MTDmiRequester extends ManagementAutomatableAdapter
    implements Runnable 
{
    static final int DEFAULT_NUMBER_OF_THREADS = 6;
    public transient ThreadCache dmiPool;
    private transient DmiDiscoveryHandler dmiDiscoveryHandler;
    private int numberOfThreads;
    private Device device;
    private Vector deviceTable;

    public DmiDiscoveryHandler getDmiDiscoveryHandler() {
        return dmiDiscoveryHandler;
    }
    
    public void setDmiDiscoveryHandler(DmiDiscoveryHandler handler) {
        dmiDiscoveryHandler = handler;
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
     * numberOfThreads is always 0 here, so this sets the default of 6.
     */
    public MTDmiRequester() {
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
        
        // The handler is stored on the request, so run reports to the handler that was current
        // when the request was queued, even if the setter has changed it since.
        Device		device = dmiDiscoveryHandler.getDiscoveredDevice();
        String networkAddress = dmiDiscoveryHandler.getNetAddress();
        //
        // build dmi request structure
        DmiRequest reqObj = CollectDMIData.buildDMIRequest(device, networkAddress, 
                            dmiDiscoveryHandler.getMifTbl());
        // Set the discovery handler onto this dmi object so that we can use it later
        reqObj.setDmiDiscoveryHandler(dmiDiscoveryHandler);
        deviceTable.addElement(reqObj);
        // One getThread call is made per queued request, and each run removes exactly one entry.
        dmiPool.getThread(this,true);
        //
        // Indicate to the caller that we were able to signal a state transition
        return true;
    }
    
    public void run() {
        DmiRequest dmiReq =
            (DmiRequest)deviceTable.remove(0);
        // Takes the oldest entry, which need not be the one queued by the activation that started
        // this thread.
        dmiReq.Send();
        String response = dmiReq.getResponse();
        DmiDiscoveryHandler handler = dmiReq.getDmiDiscoveryHandler();
        handler.setResponse(response);
        // tell the world dmi response has arrived
        DiscoveredDeviceEvent ddEvent = 
                new DiscoveredDeviceEvent(this);
        ddEvent.setDiscoveryHandler(dmiReq.getDmiDiscoveryHandler());
        InterconnectEngine.maEngine.fireEvent(ddEvent);
        
    }
    
    public void destroy() {
    }
    
    public String ComponentName() {
        return "MTDmiRequester";
    }
    
    /**
     * setCachesize uses numberOfThreads as it stands now. A later setNumberOfThreads has no effect
     * until the next start.
     */
    public void start() {
        super.start();
        dmiPool = new ThreadCache("Dmi Requester");
        //
        // Tell the pool has many threads we want to allow ourselves...
        dmiPool.setCachesize(getNumberOfThreads());
        //
        // If an initial thread is busy, we don't make more.
        dmiPool.setGrowAsNeeded(false);
        //
        // Thread exits when idle for 60 seconds
        dmiPool.setIdleTimeout(60000);
        //
        // Start the pool
        dmiPool.initialize();
    }
    
    public void stop() {
        super.stop();
        dmiPool.shutDown();
        dmiPool = null;
        // Discards requests still queued; the next activation creates a new table.
        deviceTable = null;
    }
    
}
