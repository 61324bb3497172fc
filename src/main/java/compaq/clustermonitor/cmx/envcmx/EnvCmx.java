package compaq.clustermonitor.cmx.envcmx;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblemUtil;
import compaq.clustermonitor.cmx.CmxPropertyNotSetException;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;
import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;
import compaq.clustermonitor.cmx.UnknownRequestException;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcResponse;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.security.InvalidParameterException;
import java.util.Vector;

/**
 * <p>Title: ClusterMonitor Environment CMX </p>
 * <p>Description: This CMX implements the environment monitoring for a node</p>
 */

public class EnvCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface{

    /**
     * Each suffix carries a bracketed id. extractEnvDataObject looks replies up by exactly these
     * ids (revMajor, revMinor, cimStatus), so the two must change together.
     */
    private static final String ASN_NUMBER          = ".6.1.1.0[revMajor],.6.1.2.0[revMinor],.6.1.3.0[cimStatus]";
    /**
     * Request settings are held as strings, matching the String setters and getters below.
     */
    private static final String REQUEST_TYPE        = "SNMP_GET";
    private static final String COMMUNITY_NAME      = "public";
    private static final String TIMEOUT_VALUE       = "10";
    private static final String NUMBER_OF_RETRIES   = "2";

    /**
     * Sole constructor
     */
    public EnvCmx()
    {
        super();
        cmxName         = "ENV";
        cmxType         = 2;

        asnNumber       = ASN_NUMBER;
        requestType     = REQUEST_TYPE;
        communityName   = COMMUNITY_NAME;
        timeoutValue    = TIMEOUT_VALUE;
        numberOfRetries = NUMBER_OF_RETRIES;
    }

    /**
     * This method is called when the global properties change.
     * @param  prop  The message containing the new properties
     */
    public void propertiesChanged(Object prop)
    {
        // Only an Integer is taken as a new polling interval. Anything else is logged and ignored,
        // and the interval stays as it was.
        if(   prop instanceof Integer  )
        {
            int newPoll = ((Integer)prop).intValue();
            changePollingInterval(newPoll);
        }
        else
        {
            DebugOutput.log
                (DebugOutput.getDebugSubsystem("CmEnvCMX"),
                0,
                "EnvCmx.propertiesChanged: Global properties not an Integer");
        }
    }

    /**
     * This function returns the name of the COMPONENT for the PROPERTY REGISTRY
     * @return  The component name
     */
    public String ComponentName()
    {
        return cmxName;
    }
    
    /**
     * Sets  "ASN1.1 Number" in the  CmxRequest.
     * This function call is delegated to CmxRequest
     * @param oid The oid for the request
     */

    public void setAsnNumber(String oid)
    {
        asnNumber   = oid;
    }

    /**
     * Gets the  "ASN1.1 Number" from the CmxRequest.
     * This function call is delegated to CmxRequest
     * @return The ASN number of the request
     */

    public String getAsnNumber()
    {
        return asnNumber;
    }

    /**
     * Sets "RequestType" in the CmxRequest.
     * This function call is delegated to CmxRequest
     * @param type The request type
     */

    public void setRequestType(String type)
    {
        requestType = type;
    }

    /**
     * Gets the "RequestType" from the CmxRequest.
     * This function call is delegated to CmxRequest
     * @return The request type of the request
     */
    
    public String getRequestType()
    {
        return requestType;
    }

    /**
     * Sets community name in the CmxRequest. The community name represents the
     * agent acccess password. This function call is delegated to CmxRequest.
     * @param name The community name for the request
     */
    
    public void setCommunityName(String name)
    {
        communityName = name;
    }

    /**
     * Gets community name from the CmxRequest. The community name represents
     * the agent acccess password. This function call is delegated to CmxRequest.
     * @return The community name of the request
     */
    
    public String getCommunityName()
    {
        return communityName;
    }

    /**
     * Sets The number of retries in the CmxRequest.
     * This function call is delegated to CmxRequest.
     * @param retries The number of retries
     */
    
    public void setNumberOfRetries(String retries)
    {
        numberOfRetries = retries;
    }

    /**
     * Gets the number of retries from the CmxRequest.
     * This function call is delegated to CmxRequest
     * @return The number of retries
     */

    public String getNumberOfRetries()
    {
        return numberOfRetries;
    }

    /**
     * Sets the timeout value in the CmxRequest.
     * This function call is delegated to CmxRequest.
     * @param value The timeout value for the request.
     */
    
    public void setTimeoutValue(String value)
    {
        timeoutValue = value;
    }

    /**
     * Gets the timeout value from the CmxRequest.
     * This function call is delegated to CmxRequest.
     * @return The time out value for the request.
     */

    public String getTimeoutValue()
    {
        return timeoutValue;
    }
    
    /**
     * This function is used to register with the AutomationPattern that EnvCmx
     * class listens when a set of properties are changed. This also starts the
     * Automation Engine for receiving PollingRequests and fills in the polling
     * interval for the default request.
     */
    public void registerEvents()
    {
        // The properties object must exist before pollingInterval is read from it and before
        // startListening runs.
        prop = new EnvCmxProperties(this);
        pollingInterval = prop.getPollingInterval();
        
        prop.addGlobalPropertyChangeListener(this);

        try
        {
            DebugOutput.log
                (DebugOutput.getDebugSubsystem("CmEnvCMX"),
                10,
                "EnvCmx.registerProperties: Calling startListening");
            // A CmxPropertyNotSetException is only printed. registerEvents still returns normally.
            startListening();
        }
        catch(CmxPropertyNotSetException e) { e.printStackTrace(); }
    }
    
    /**
     * This function determines the Boolean output for the Env CMX
     * Automation path being activated.
     * @param comingFromPath is a Boolean indicating result
     * @return Always true
     */
    public boolean determineOutputState(boolean comingFromPath)
    {
        // The argument is ignored. The Env path always reports true.
        return( true );
    }

    /**
     * This function is raised by the AutomationPattern class according to the PollingRequest.
     * It uses the processEvents( ) function in ClusterCmx to process the event.
     * @param request The polling request comes with a polling interval
     */
    public void eventOccurred(AutomationEvent request)
    {
        DebugOutput.log
            (DebugOutput.getDebugSubsystem("CmEnvCMX"),
            20,
            "EnvCmx.eventOccurred: Got an Event");
        
        // An unrecognised request is printed and dropped, not passed back to the caller.
        try { processEvents( request ); }
        catch(UnknownRequestException e) { e.printStackTrace(); }
    }
    
    /**
     * This function returns the status of the Env CMX according to the data passed
     * as a parameter. The method uses the CmxProblemUtil component to fill out the Vectors.
     * @param values Contains all the data collected by the Data Collector as EnvData
     * @param thresholds This will be ignored for the ENV CMX, as the thresholds are not used.
     * @param oldStatus The old status for comparision
     * @param request The request which contains the NodeName and Cluster Name
     * @return A CmxStatus filled solely for Env CMX
     */
    public CmxStatus getStatus(Object values, Object thresholds, CmxStatus oldStatus, CmxRequest request)
    {
        Vector		updateProbList				= new Vector();
        Vector		updateNewProbList			= new Vector();
        
        Vector		tempProbList				= new Vector();
        Vector          newProblemList                          = new Vector();
        
        EnvData	data	                        = ( EnvData )values;
        // The new status carries the time the data was collected.
        CmxStatus      newStatus                       = new CmxStatus( data.getDate() );

        // CIM value mapped to 200/400/500, or 100 for anything else. The error branch below may
        // override it.
        int		status	                        = data.getClusterMonitorStatus();
        
        newStatus.setStatus(status);

        // Carries lastStatusChanged forward, so the time of the last real change survives
        // unchanged polls.
        if(oldStatus!=null)
        { newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged()); }
        
        //fills the tempProbList with the old problems

        if(oldStatus!=null)
        {
            // Clones of the previous problems seed the merge, so oldStatus's own vector is not
            // handed to mapNewProbToProblemlist. Every stored problem must be an EnvProblem.
            Vector list = oldStatus.getProbObjectVector(); //get old problemList
            if(list.size() != 0 )
            {
                for(int count = 0; count <= (list.size()-1); count++ )
                {
                    EnvProblem  tempProb = (EnvProblem)list.elementAt(count);
                    tempProbList.addElement(tempProb.clone() );
                }
            }
        
            // Compares mapped status values. The error branch below sets its own flag.
            if(status==oldStatus.getStatus())
            { newStatus.setStatusChanged(false); }
            else
            { newStatus.setStatusChanged(true); }
        }
        else
        {
            newStatus.setStatusChanged(true);
        }
        
        // 100 = unknown, 600 = critical
        if(data.getError()!=0)
        {
            // extractEnvDataObject sets error 1 for a failed or unusable response, 2 for a wrong
            // major revision, and 3 for a missing value or too old a minor revision. A first poll
            // that fails is reported as unknown (100).
            if(oldStatus==null)
            {
                newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
                EnvProblem envProblem = new EnvProblem(data, request);
                newProblemList.addElement(envProblem.clone());
                             
                CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
                newStatus.setProbObjectVector( updateProbList );
                EnvProblem.cmxStatusUnknown(newStatus, oldStatus,envProblem);
                newStatus.setStatusChanged(true);
            
                return( newStatus );
            }  
            else if( oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN)
            {
                // Failing again while unknown keeps 100 and is not a change.
                newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
                EnvProblem envProblem = new EnvProblem(data, request);    
                newProblemList.addElement(envProblem.clone());
                 
                CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
                newStatus.setProbObjectVector( updateProbList );
                EnvProblem.cmxStatusUnknown(newStatus, oldStatus,envProblem);
                newStatus.setStatusChanged(false);

                return( newStatus );
            }
        
            else 
            {
                
                // A failure after a known state escalates to critical (600).
                newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
                EnvProblem envProblem = new EnvProblem(data, request);
                newProblemList.addElement(envProblem.clone());
                
                CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
                newStatus.setProbObjectVector( updateProbList );
                EnvProblem.cmxStatusCritical(newStatus, oldStatus,envProblem);
                // A repeated failure while already critical is not a change. Any other prior state
                // makes this a transition.
                if( oldStatus.getStatus() == GlobalSymbols.STATUSCRITICAL || oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN)
                { newStatus.setStatusChanged(false); }
                else
                { newStatus.setStatusChanged(true); }
                
                return( newStatus );
            }

        }
        // 200 = ok
        if ( status != GlobalSymbols.STATUSNORMAL)
        {
            // Any non-ok reading becomes one EnvProblem. An ok reading (200) adds nothing, and the
            // merge works from the old problems alone.
            EnvProblem envProblem =new EnvProblem(data, request);
            newProblemList.addElement(envProblem);
        }
         //merges the new problems with the old ones
         
         CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
         // The merge must run first, because the tooltip, dialog and data viewer text below are
         // all built from updateProbList and updateNewProbList.
         newStatus.setProbObjectVector( updateProbList );
         
         //construct tooltip
         newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(updateProbList,updateNewProbList));
                        
         //construct dlgBoxProblemvec
         newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));

         //construct dlgboxnewproblemvec
         newStatus.setNewProblemVector( CmxProblemUtil.dlgBoxProblemData(updateNewProbList) );
        
         //construct dataviewer
        newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));
        
        return( newStatus );
    }
    
    /**
     * Nothing to release for the Env CMX.
     */
    public void destroy()
    {
    }
    
    /**
     * This function calls the extractEnvDataObject to fill the vectors in EnvData class
     * @param r the reply contains all the relevant data passed by the DataCollector
     * @return An Object for EnvData with all the relevant agent values
     */
    public Object extractValueObject(DcReply r)
    {
        return( extractEnvDataObject(r) );
    }
    
    /**
     * This function parses the replies and fills the EnvData class
     * @param r the reply contains all the relevant  agent data passed by the DataCollector
     * @return a filled EnvData Object
     */
    public EnvData extractEnvDataObject( DcReply r )
    {
        // The timestamp is set here, so every early return still carries a date.
        EnvData	   	data = new EnvData();
        
        try
        {
        	DcResponse	resp;
        	String		tempString;
        	int		tempint;

            //MAJOR revision number
            resp = r.getResponseWithId( "revMajor" );

        	// Error 1 means the agent could not supply the major revision.
        	if(resp.getError() == 1)
        	{
	            data.setError(1);
        	    return( data );
            }
            
            tempString = resp.getFirstValue( );

    		// A present response with no value is error 3.
    		if( tempString == null )
            {
            	data.setError( 3 );
        	    return( data );
            }

            tempint = Integer.valueOf( tempString ).intValue();
            data.setRevMajor(tempint);

        	// Only major revision 1 is accepted. Anything else is error 2, and the value is
        	// logged.
        	if( tempint != 1 )
            {
            	data.setError( 2 );
            	DebugOutput.log
                  (DebugOutput.getDebugSubsystem("CmEnvCMX"),
                  0,
                  "EnvCmx.extractEnvDataObject: Wrong Major Version number"
                  .concat(String.valueOf(tempint)));
                  
            	return( data );
            }
            
            //MINOR revision number
            resp = r.getResponseWithId( "revMinor" );
        
        	if( resp.getError( ) == 1 )
            {
            	data.setError(1);
        	    return( data );
            }
            
            tempString = resp.getFirstValue( );
            
    		if( tempString == null )
            {
            	data.setError( 3 );
        	    return( data );
            }
            
            tempint = Integer.valueOf( tempString ).intValue();
        	data.setRevMinor(tempint);

        	// The minor revision must be at least 7: 1.6 is rejected, 1.7 accepted. It shares
        	// error 3 with a missing value.
        	if ( tempint < 7 )
            {
            	data.setError(3);
            	DebugOutput.log
                    ( DebugOutput.getDebugSubsystem("CmEnvCMX"),
                      0,
                      "EnvCmx.extractEnvDataObject: Wrong Minor Version number");
        	    return( data );
            }
            
            //CIM status
            resp = r.getResponseWithId("cimStatus");
            tempString = resp.getFirstValue();

    		if( tempString == null )
            {
            	data.setError(3);
        	    return( data );
            }

        	tempint = Integer.valueOf(tempString).intValue();
        	// Stores the raw CIM value. EnvData.getClusterMonitorStatus maps it later.
        	data.setStatus(tempint);
            
            DebugOutput.log
                  (DebugOutput.getDebugSubsystem("CmEnvCMX"),
            	  50,
                  new String("EnvCmx.extractEnvDataObject: Data is \n")
                      .concat(String.valueOf(data.toString())));
        }        
        catch (InvalidParameterException ip)
        {
            // All caught exceptions collapse into error 1, so getStatus treats them like a failed
            // response.
            ip.printStackTrace();
            data.setError(1);
        }
        catch (NullPointerException ne)
        {
            ne.printStackTrace();
            data.setError(1);
        }
        catch (NumberFormatException nf)
        {
            nf.printStackTrace();
            data.setError(1);
        }
        
        return( data );
    }
}
