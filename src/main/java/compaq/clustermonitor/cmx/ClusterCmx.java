package compaq.clustermonitor.cmx;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.datacollector.Dc;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcSyntaxErrorException;
import compaq.clustermonitor.datacollector.SubscribeIdNotPresentException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**      This class defines the ClusterCMX concept.  From other CMX', it is derived
 *   and defines general variables (like polling intervals, etc.) and catches the events
 *   that can be expected to arrive from the MAM (start, stop,etc).  It begins the subscription for
 *	 the polling server and coordinates the life-cycle of the Resource Instance and View.
 */


public abstract class ClusterCmx	extends ManagementAutomatableAdapter
									implements Serializable
{
	public static final int CLUSTER_CMX	= 1; 	//define cmx-type for cluster cmx
	public static final int NODE_CMX	= 2;	//define cmx-type for node cmx


	public static final String UPDATE_EVENT		= "compaq.clustermonitor.cmx.StatusUpdateEvent";
	public static final String STATUS_RESP_EVENT	= "compaq.clustermonitor.cmx.GetStatusResponseEvent";

                           
	public static final String START			= "Start";
	public static final String GET_STATUS		= "GetStatusRequest";
	public static final String STOP				= "Stop";
	public static final String IS_ALIVE			= "IsAlive";
	public static final String YES_ALIVE		= "YesAlive";

	public static final String GET_DATA			= "GetData";
	public static final String STOP_DATA		= "StopData";


	public static final String CLUSTERMONITOR 	= "compaq.clustermonitor";

  public static final int ERROR_ALIVE = 0;
  public static final int ERROR_NO_INSTANCE = 1;
  public static final int ERROR_NO_VIEW = 2;

	protected String cmxName;	//name of CMX.
	protected int cmxType;
	// Made by registerEvents; transient, so the idle construction can be unloaded (serialized) while
	// this component, which the engine calls directly, goes on.
	protected transient CmxPropertiesInterface prop;

  //variables to store the cmx properties
  protected String asnNumber;
  protected String communityName;
  protected String requestType;
  protected String numberOfRetries;
  protected String timeoutValue;
  protected int pollingInterval;

	private Hashtable	resInstTable	= new Hashtable();
	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("CmBaseCMX");

	public ClusterCmx()
	{
		// Every instance starts as a node CMX. Only a subclass that sets CLUSTER_CMX gets
		// instances keyed by cluster name and address.
		cmxType = NODE_CMX;
	}

	/**
	 * isDeviceSupported casts this result to CmxData, so replies for that check must yield
	 * CmxData.
	 */
	protected abstract Object extractValueObject(DcReply dcReply);

  /**
   * Every polling property must be set before listening, and a pollingInterval of 0 counts as
   * unset. The event id equals the one initializeResource subscribes with, so polling replies come
   * back here.
   */
  public void startListening() throws CmxPropertyNotSetException
	{
   	String eventId;

    if( cmxName == null )
      throw new CmxPropertyNotSetException( "cmxName is null" );
    if( asnNumber == null )
      throw new CmxPropertyNotSetException( "asnNumber is null" );
    if( communityName == null )
      throw new CmxPropertyNotSetException( "communityName is null" );
    if( requestType == null )
      throw new CmxPropertyNotSetException( "requestType is null" );
    if( numberOfRetries == null )
      throw new CmxPropertyNotSetException( "numberOfRetries is null" );
    if( timeoutValue == null )
      throw new CmxPropertyNotSetException( "timeoutValue is null" );
    if( pollingInterval == 0 )
      throw new CmxPropertyNotSetException( "pollingInterval is 0" );
    if( prop == null )
      throw new CmxPropertyNotSetException( "prop is null" );



		eventId = CLUSTERMONITOR + "." + cmxName;
		InterconnectEngine.maEngine.addEventSink( this, eventId );
	}
  /**
   * Makes one synchronous poll with the configured timeout and retries. Returns null for an
   * unknown device, a device that is not IP addressable, one with no working address, or a syntax
   * error.
   */
  public Object extractNumDevices(String deviceName, String deviceAddress)
  {
    DcReply dcReply;
    Object value = null;
    Device dev = Device.getDeviceByName(deviceName);
    if (dev == null)
    { //bad device, do not do anyting
      return null;
    }
    if ( dev.getIsIpAddressable() == 0)
      return null;   //could not do a troll call on a non IP device.

  	String devAddress = dev.getWorkingAddress();
    if (devAddress == null)
        return null;  //could not do a troll call on a device with no working address

    try {
      dcReply = Dc.dataCollector.SynchGetData(requestType, devAddress,
                                                          communityName,
                                                          asnNumber,
                                                          timeoutValue,
                                                          numberOfRetries);
    			value = extractValueObject(dcReply);
  	}
    catch(DcSyntaxErrorException e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Probes with a fixed timeout of "20" and 3 retries instead of the configured values. Returns
   * true only when the reply's error is 0.
   */
  public boolean isDeviceSupported(Device dev)
  {
    DcReply dcReply;
    CmxData value = null;
    String deviceTimeout = "20";
    String deviceRetries = "3";
    if (dev.getIsIpAddressable() == 0)
    { //device is not IP addressable, thus definitely not supported
      return false;
    }
  	String deviceAddress = dev.getWorkingAddress();
    if (deviceAddress == null)
    { //has no working address, probably not supported
      return false;
    }
    try{
      dcReply = Dc.dataCollector.SynchGetData(requestType, deviceAddress, communityName, asnNumber,
                                                   deviceTimeout, deviceRetries);
      value = (CmxData)extractValueObject(dcReply);
    } catch (DcSyntaxErrorException e) {
        e.printStackTrace();
        return false;
    }
    if (value.getError() == 0) {
      return true;
    } else {
      return false;
    }
  }

	/**
	 * Events are checked in order: DataViewer network requests, then polling replies (DcReply),
	 * then MAM requests (CmxRequest). Data of any other type is ignored without error.
	 */
	public void processEvents(AutomationEvent request) throws UnknownRequestException
	{	
		Object data;
		DcReply reply;

		CmxRequest cmxReq;

		String reqType;
		String key;
		CmxResourceInst cmxInst;
		Object view;

		if (! (request instanceof GenericEvent) )
			throw new  UnknownRequestException("request is not an instance of GenericEvent");

		// Check if the event belongs to DataViewer
		if( request instanceof NetAutomationEventRequest )
		{
			NetAutomationEventRequest netReq = (NetAutomationEventRequest) request;
			Object serData = netReq.getParameterSet();
			if( !( serData instanceof DataViewerRequest ) )
			{
				throw new  UnknownRequestException("NetAutomationRequest does not have dataViewerRequest");
			}

			DataViewerRequest dvReq = (DataViewerRequest) serData;

			// Check if the cluster name/address combination is valid, if not just return;
			if( !dvReq.isValid(cmxType) )
			{
				DebugOutput.log( debugSubsystem, 0, "ClusterCMX.processEvents: Dataviewer requested for a BAD cluster ");
				return;
			}


			reqType = dvReq.getRequest();

			if ( cmxType == CLUSTER_CMX)
				key = dvReq.getClusterName() + dvReq.getClusterAddress();
			else
				key = dvReq.getNodeName() + dvReq.getNodeAddress();


			// get the CMX Resource Instance
			cmxInst = (CmxResourceInst)resInstTable.get( key );
			if ( cmxInst == null )
			{
				DebugOutput.log( debugSubsystem, 0, "ClusterCMX.processEvents: No Resource Instance found during data viewer "+
				                " request processing : should not occur");
				return;
			}

			// Request types other than GET_DATA and STOP_DATA fall through to the generic handling
			// below.
			if( reqType.equals ( GET_DATA ) )
			{
				DebugOutput.log( debugSubsystem, 50, "ClusterCMX.processEvents: Got GET_DATA Req \n"+ dvReq );
        cmxInst.startGetData( netReq );
				return;
			}
			else if( reqType.equals ( STOP_DATA ) )
			{
        cmxInst.stopGetData( netReq );
				return;
			}
		}

		data = ((GenericEvent)request).getData();

		// Handle the reply to the polling subscription.
		if( data instanceof DcReply )
		{
			// The context id is the table key passed to subscribe in initializeResource.
			reply = (DcReply)data;

			// Get the key
			key = reply.getContextId();

			// get the CMX Resource Instance
			cmxInst = (CmxResourceInst)resInstTable.get( key );

			// The view has just terminated, so we	dont need to process anything
			if ( cmxInst == null)
				return;

      //the thing has been deleted from the maple db, shutdown the resource-inst
      if (reply.getDeviceAddress() == null) { //oops, cannot send a snmp req
        // A missing device address means the device is gone. The instance is torn down and
        // removed, so later replies for this key return early.
        DebugOutput.log( debugSubsystem, 0, "ClusterCMX.processEvents: **Maple device delete detected**  deleting the resource instance");
        cmxInst.delAllViews();
        cmxInst.cleanup();
        resInstTable.remove(key);
        return;
      }

			// Pass the value to be checked in all the views.
			Object value = extractValueObject(reply);
			cmxInst.updateStatusForAll(value);
			return;
		}

		// Handle the request from MAM to start listening/monitoring.
		if( data instanceof CmxRequest )
		{
			cmxReq = (CmxRequest)data;
			reqType = cmxReq.getRequest();

			// Check if the cluster name/address combination is valid, if not just return;
			if( !cmxReq.isValid(cmxType) )
			{
				DebugOutput.log( debugSubsystem, 0, "ClusterCMX.processEvents: MAM requested for a BAD cluster ");
				return;
			}

			// A START that hits an existing view is turned into GET_STATUS and carries on below.
			// Any other START returns from the finally block. That return also discards any other
			// exception thrown by addNewResourceMonitor.
			boolean changeToStausUopdate = false;

			//
			// Start listening for events.
			// Initialize the Resource Instance for /IP/Node.
			// Set-up the Resource View for this viewer.
			//

			if( reqType.equals ( START ) )
			{
				DebugOutput.log( debugSubsystem, 5, "ClusterCMX.processEvents: Got a START request from MAM");
				try
				{
					changeToStausUopdate = false;
					addNewResourceMonitor(cmxReq);
				}
				catch(ResViewPresentException e)
				{
					DebugOutput.log( debugSubsystem, 5, "ClusterCMX.processEvents: Changing a START to STATUSUPDATE");
					reqType = new String(GET_STATUS);
					changeToStausUopdate = true;
				}
				finally
				{
					if( !changeToStausUopdate )
						return;
				}
			}


			if ( cmxType == CLUSTER_CMX)
				key = cmxReq.getClusterName() + cmxReq.getClusterAddress();
			else
				key = cmxReq.getNodeName() + cmxReq.getNodeAddress();



	  	// get the CMX Resource Instance
	 		cmxInst = (CmxResourceInst)resInstTable.get( key );
			// IS_ALIVE is still answered, with ERROR_NO_INSTANCE, so the sender gets a reply.
			if ( cmxInst == null )
			{
        if( reqType.equals( IS_ALIVE ) )
        {
				DebugOutput.log( debugSubsystem, 5, "ClusterCMX.processEvents: Firing is_alive event");
          fireAliveResponse(ERROR_NO_INSTANCE);
        }
        else
        {
          //no resource instance for this viewer exists
				DebugOutput.log( debugSubsystem, 0, "ClusterCMX.processEvents: No Resource Instance found during MAM "+
												" request processing : should not occur");
        }
				return;
			}

			// get the Resource View
			view = cmxInst.getResourceView(cmxReq);
			// IS_ALIVE is answered with ERROR_NO_VIEW instead of being dropped.
			if ( view == null )
			{
        if( reqType.equals( IS_ALIVE ) )
        {
				DebugOutput.log( debugSubsystem, 5, "ClusterCMX.processEvents: Firing is_alive event");
          fireAliveResponse(ERROR_NO_VIEW);
        }
        else
        {
          //no view for this viewer exists
				DebugOutput.log( debugSubsystem, 0, "ClusterCMX.processEvents: No Resource View found during MAM "+
												" request processing : should not occur");
        }
				return;
			}


			//
			// Stop listening for the events.
			// Generally when the browser goes away.
			//

			if( reqType.equals ( STOP ) )
			{
				DebugOutput.log( debugSubsystem, 5, "ClusterCMX.processEvents: A Stop request received from MAM for " + cmxName + " cmx" );

				// Disconnect the view from the resource instance.
				synchronized( this )
				{
					// This locks the same monitor as the synchronized addNewResourceMonitor. A
					// START therefore cannot attach a view to an instance that is being removed
					// here.
					cmxInst.delResourceView( view );

					//if no other views are attached to resource instance,
					//then remove the entry from the hashtable
					if ( cmxInst.getNumViews() == 0 )
					{
						// Once the last view is gone the instance is dropped, so the next START
						// creates and subscribes a fresh one.
						cmxInst.cleanup();
						resInstTable.remove(key);
					}
				}
			}

      //
      //send a status message
      //

      if( reqType.equals( GET_STATUS ) )
      {
				DebugOutput.log( debugSubsystem, 9, "ClusterCMX.processEvents: Recieved a GET_STATUS request from MAM for " + cmxName + " cmx" );
        // Views must be CmxClusterResView for a cluster CMX and CmxNodeResView for a node CMX, or
        // this cast fails.
        if ( cmxType == CLUSTER_CMX) {
          ( (CmxClusterResView) view ).sendStatus();
        }
        else {
          ( (CmxNodeResView) view ).sendStatus();
        }
      }

			//
			// See if the given viewer is still connected, by sending back a response
			//

			if( reqType.equals( IS_ALIVE ) )
			{
				DebugOutput.log( debugSubsystem, 9, "ClusterCMX.processEvents: Received a IS_ALIVE request from MAM for " + cmxName + " cmx" );
        fireAliveResponse(ERROR_ALIVE);
      }
			return;
		}


	}

	protected abstract CmxStatus getStatus(Object resource, Object view, CmxStatus status, CmxRequest cmxRequest);

	/**
	 * Fires "compaq.clustermonitor.YesAlive" with error ERROR_ALIVE (0), ERROR_NO_INSTANCE (1) or
	 * ERROR_NO_VIEW (2).
	 */
	private void fireAliveResponse(int error)
	{
		// Send back the YES_ALIVE event for this viewer
    CmxResponse resp = new CmxResponse(error);
		String eventId = CLUSTERMONITOR + "." + YES_ALIVE;
		GenericEvent respEvent = new GenericEvent( this, eventId );
		respEvent.setData( resp );
		InterconnectEngine.maEngine.fireEvent( respEvent );
		DebugOutput.log( debugSubsystem, 9, "ClusterCMX.fireAliveResponse: Fired a YES_ALIVE response to the MAM for " + cmxName + " cmx" );
  }

	/**
	 * A new instance is built before the lookup and discarded when the key already exists. In that
	 * case the view is added to the stored instance instead.
	 */
	private synchronized void addNewResourceMonitor(CmxRequest cmxReq) throws ResViewPresentException
	{
		CmxResourceInst resInst;
		String hashKey;

  	if ( cmxType == CLUSTER_CMX)
  	{
	  	resInst = new CmxResourceInst( cmxReq.getClusterName(), cmxReq.getClusterAddress(), cmxType);
  		hashKey = cmxReq.getClusterName() + cmxReq.getClusterAddress();
  	}
  	else
  	{
  		resInst = new CmxResourceInst( cmxReq.getNodeName(), cmxReq.getNodeAddress(), cmxType);
  		hashKey = cmxReq.getNodeName() + cmxReq.getNodeAddress();
  	}


		if( resInstTable.containsKey( hashKey ) )
		{
			// this RESOURCEVIEW already exists
			CmxResourceInst oldInst = (CmxResourceInst)resInstTable.get( hashKey );
			resInst = null;

			//This next message would cause a new CmxResourceView to be created
			// and then futher the underlying CmxResourceInst triggers a	 updateStatusForAll
			//which is interruptable.
			oldInst.addResourceView( cmxReq, prop );
		}
		else
		{
			initializeResource( resInst, cmxReq, hashKey);
		}
	}

  	// Changes the polling interval for all subscriptions
	protected void changePollingInterval(int newPollInterval)
	{
		// This locks the Hashtable's own monitor, not this object's. A failure for one
		// subscription id is printed and the loop moves on to the rest.
		synchronized(resInstTable)
		{
			Enumeration elements = resInstTable.elements();
			while( elements.hasMoreElements() )
			{
				CmxResourceInst resInst = (CmxResourceInst)elements.nextElement();
				int id = resInst.getSubscriptionId();
		  		try
		  		{
					Dc.dataCollector.changePollingInterval( id, newPollInterval );
				}
				catch(SubscribeIdNotPresentException e)
				{
					e.printStackTrace();
				}

			}
		}
	}



	/**
	 * The instance goes into the table before subscribing. It stays there unsubscribed if the
	 * device lookup fails, and is torn down and removed again if subscribe throws.
	 */
	private void initializeResource(CmxResourceInst resInst, CmxRequest cmxReq, String contextId ) throws ResViewPresentException
	{
		int subscribeId = 0;
		String resourceDeviceName;

		//
		//Resource Instance does not exist, so Initializing Resource Instance
		resInst.addResourceView( cmxReq, prop );
		resInst.attachTo( this );

		//
		// Subscibe the Resource Instance
		resInstTable.put( contextId, resInst );
		String eventId = CLUSTERMONITOR + "." + cmxName;

		//gets the device address that corresponds to the cluster
		if ( cmxType == CLUSTER_CMX)
			resourceDeviceName = cmxReq.getClusterName();
		else
			resourceDeviceName = cmxReq.getNodeName();

		Device resourceDevice = Device.getDeviceByName( resourceDeviceName );
		if (resourceDevice == null)
		{
			DebugOutput.log( debugSubsystem, 0, "ClusterCMX.initializeResource: Bad device returned, CMX not started");
			return;
		}

		try
		{
			subscribeId = Dc.dataCollector.subscribe( eventId, contextId, requestType, resourceDevice,
																				communityName, asnNumber,
																				timeoutValue, numberOfRetries,
																				pollingInterval );
		}catch(DcSyntaxErrorException e)
		{
			e.printStackTrace();
			resInst.delAllViews();
			resInst.cleanup();
			resInstTable.remove( contextId );
			return;
		}

		resInst.setSubscriptionId( subscribeId );
	}

	public int getCmxType() 				{ return cmxType;  }
	public String getCmxName()				{ return cmxName;  }
	public CmxPropertiesInterface getCmxProperties() 	{ return prop;  }
  public static final String getCurrentTimeDate()
  {
    GregorianCalendar gc = new GregorianCalendar();
    // Month, day, four-digit year, then 24-hour time in the default time zone, using slashes and
    // colons as literal separators.
    SimpleDateFormat formatter = new SimpleDateFormat("MM'/'dd'/'yyyy' 'HH':'mm':'ss");
    return formatter.format(gc.getTime());
  }
  public static final String getCurrentTimeDate(GregorianCalendar x)
  {
    SimpleDateFormat formatter = new SimpleDateFormat("MM'/'dd'/'yyyy' 'HH':'mm':'ss");
    return formatter.format(x.getTime());
  }
  public static final String getCurrentTimeDate(Date x)
  {
    SimpleDateFormat formatter = new SimpleDateFormat("MM'/'dd'/'yyyy' 'HH':'mm':'ss");
    return formatter.format(x);
  }
}
