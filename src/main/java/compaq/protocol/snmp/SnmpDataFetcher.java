/*
 * Fetches every item of an SnmpDataTable in parallel and stores the answers back into that table.
 * executeRequest turns each item into an SnmpRequest on a shared queue, starts one thread per
 * item, and waits on a counter that each thread's run decrements in its finally block. Each thread
 * pops one request, runs either a single get or a getnext walk, and appends the raw response
 * strings to a shared vector. When the count is down, processResponses parses those strings and
 * adds the values to the items named by their index. setSnmpDataTable and the address, community,
 * timeout and retry setters must be called before executeRequest.
 */
package compaq.protocol.snmp;

import com.objectspace.jgl.Queue;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InterlockedInt;

import java.util.StringTokenizer;
import java.util.Vector;

public class SnmpDataFetcher implements Runnable
{
	/*****************************************
	Member Variables
	*****************************************/
  private Device device;
	private String deviceAddress;
	private String communityName;
	private String timeout;
	private String numberOfRetries;
	private String asn1Numbers;

  /**
   * The worker threads fill this at the same time; Vector's methods are synchronized, so
   * addElement takes no extra lock here. processResponses empties it after each batch.
   */
  private Vector responsesVector;
	private String responseBuffer;

	private SnmpDataTable dataTable;
	
	private Queue requestQueue;
  /**
   * executeRequest recreates this with the item count and blocks on waitForZero before parsing.
   */
  private InterlockedInt waitforSnmp;	
	
	/**
	 * These must match the values SnmpDataItem.getRequestType returns. run acts only on 1 and 2,
	 * so an item of any other type gets no response.
	 */
	public final static int SNMP_GET_REQUEST = 1;
	public final static int SNMP_GETNEXT_REQUEST = 2;
	
	static final int DEFAULT_NUMBER_OF_THREADS = 2;
  public static DebugSubsystem SnmpFetcherDebug;

  // constructor
  public SnmpDataFetcher() {
  	// The debug subsystem is static, so each new fetcher replaces the one that all instances
  	// share.
  	SnmpFetcherDebug = DebugOutput.getDebugSubsystem( "Snmp" );

    requestQueue = new Queue();
    responsesVector = new Vector();  	
	}
	
	/*****************************************
	Set the data table to fetch
	*****************************************/
	public void setSnmpDataTable(SnmpDataTable t) {
		dataTable = t;
	}
		
  /**
   * executeRequest
   * queues one request per data item, starts one thread per item
   * and waits for all of them before processing the responses.
   */
  public synchronized void executeRequest() {
		int x;
		int numItems;
		
    Device device  = getDevice();
    String deviceAddress = getDeviceAddress();
    String communityName = getCommunityName();
    String timeout = getTimeout();
    String numRetries = getNumberOfRetries();

		numItems = dataTable.getNumSnmpDataItems();
		// One count per item, which matches the number of threads started below.
		waitforSnmp = new InterlockedInt( numItems );
		
	  DebugOutput.log( SnmpFetcherDebug, 20,
	  	"         SnmpFetcher: Starting - ItemCount=" + String.valueOf( dataTable.getNumSnmpDataItems() )  );
	  	
	  requestQueue.clear();
    for ( x=0; x<numItems; x++ ) {
			SnmpRequest reqObj = 	new SnmpRequest();
			reqObj.setDevice( device );
			reqObj.setDeviceAddress( deviceAddress );
			reqObj.setCommunityName( communityName );
			reqObj.setTimeout( timeout );
			reqObj.setAsn1Numbers( dataTable.itemByIndex( x ).getAsn() + "[" + x + "]" );
			reqObj.setNumberOfRetries( numRetries );
			reqObj.setRequestId( x );
			reqObj.setRequestType( dataTable.itemByIndex( x ).getRequestType() );
			
			// Adds and the pop in run use the same monitor.
			synchronized ( requestQueue ) {
				requestQueue.add( reqObj );
      }
    }
    
		// One thread per queued request, so each request is popped once. With an empty table no
		// request or thread is created.
		for ( x=0; x<numItems; x++ ) {
	  	Thread t = new Thread( this );
			t.start();
		}

		waitforSnmp.waitForZero();
	  DebugOutput.log( SnmpFetcherDebug, 20,
	  	"         SnmpFetcher: Starting - Complete" ); 

	  // Parsing waits until every thread has decremented the count, so responsesVector holds all
	  // answers.
	  processResponses();
  }
  
  //  called after all request threads have finished
  //   response strings are  "asn-number[index]=type[=width]value"
  public void processResponses() {
		int x;

		for( x=0; x< responsesVector.size(); x++ ) {
			// Splitting on brackets and equals signs gives ASN, index and type. For a response
			// other than E5 it then gives a type number, an extra field and the value, so such a
			// response needs six tokens.
			StringTokenizer st = new StringTokenizer( (String) responsesVector.elementAt(x), "[]=" );
			String AsnStr = st.nextToken();
			int index = Integer.valueOf( st.nextToken() ).intValue();
			String typeStr = st.nextToken();
			if( !typeStr.equals( "E5" ) ) { // not an error response
				String typeNum = st.nextToken();
				String extraField= st.nextToken();
				String valueStr= st.nextToken();
				// The last character of the value token is dropped, so a token "abc;" is stored as
				// "abc". The value's index string is empty.
				SnmpDataValue v = new SnmpDataValue( valueStr.substring( 0, valueStr.length() -1 ),"");
				// A type number containing B marks the value as hex text, which
				// SnmpDataValue.getValue decodes.
				if( typeNum.indexOf( "B" ) >=0 ) {
					v.setIsBinary( true );          
				}
				// A getnext walk appends several responses with the same index, so one item can
				// collect many values, in walk order.
				dataTable.itemByIndex( index ).addSnmpValue( v );
			}
		}

		responsesVector.removeAllElements();	// clear the vector for next time
	} // end processResponses
    

	// This is the code for each thread
	// It pulls one request from the Queue,
	// runs it as a get or a getnext,
	// and saves the response strings into the vector
	public void run() {
		try {
DebugOutput.log( SnmpFetcherDebug, 30,
	"         SnmpFetcher:      Thread RUN()"  );
		  	
			String asn=null, typeStr=null, typeNum=null, extraField=null, valueStr=null;
			int index=-1;
			SnmpRequest snmpReq;
			
			synchronized ( requestQueue ) {
				// Each thread takes one request, and there are as many threads as queued requests.
				snmpReq = (SnmpRequest) requestQueue.pop();
			} // if an exception is thrown, finally still decrements the count
												
		  if ( snmpReq.getRequestType() == SNMP_GET_REQUEST ) {
DebugOutput.log( SnmpFetcherDebug, 30,
	"         SnmpFetcher:      Starting - Get"  );

				// A single get appends its response even when it is E5; processResponses skips
				// those.
				snmpReq.SnmpGet();
				
DebugOutput.log( SnmpFetcherDebug, 30,
	"         SnmpFetcher:      Starting - Get - Complete"  );

				String response = snmpReq.getResponseBuffer();	
				responsesVector.addElement( response );
      }
      
		  if ( snmpReq.getRequestType() == SNMP_GETNEXT_REQUEST ) {
				boolean cont = true;
				String startingAsn = snmpReq.getAsn1Numbers();
			  // This is the length of the OID before the bracket. The walk continues only while
			  // responses begin with that prefix; for 1.3.6.1.2.1.2.2[4] the prefix is the 15
			  // characters 1.3.6.1.2.1.2.2.
			  int startingAsnLength = startingAsn.indexOf( "[" );
			  
			  while(cont) {
DebugOutput.log( SnmpFetcherDebug, 35,
	"         SnmpFetcher:      Starting - GetNext"  );

				snmpReq.SnmpGetNext();
				
DebugOutput.log( SnmpFetcherDebug, 35,
	"         SnmpFetcher:      Starting - GetNext Complete"  );

				String response = snmpReq.getResponseBuffer();	
					
					// The comparison ignores case. A response outside the starting prefix ends the
					// walk, and a null response throws here and is caught below.
					if( response.regionMatches( true, 0, startingAsn, 0, startingAsnLength ) ) {
						StringTokenizer st = new StringTokenizer( response, "[]=" );
						asn = st.nextToken();
						index = Integer.valueOf(st.nextToken()).intValue();
						typeStr = st.nextToken();
						// E5 ends the walk without storing that response.
						if( typeStr.equals( "E5" ) ) {
							cont = false;
						} 
						else {
							typeNum = st.nextToken();
							extraField = st.nextToken();
							valueStr= st.nextToken();
            
							// replace asn in request object with new asn
							snmpReq.setAsn1Numbers( asn + "[" + index + "]" );
							responsesVector.addElement( response );
						}
					}
				    else {
						cont = false;
          }
        }
		  }    
DebugOutput.log( SnmpFetcherDebug, 30,
	"         SnmpFetcher:    Decrement Count"  );
		}
		
		  catch( Exception e ) {
  // The exception is only printed. Responses the thread appended before the failure remain in the
  // vector and are still parsed.
  System.out.println("SNMPDataFeeterch " + e );
  e.printStackTrace();
} 
		
		finally {
    	waitforSnmp.decrement();   // must happen no matter what, or executeRequest waits forever
  }        	          
	} // end run

	/*****************************************************************
	Device  
	*****************************************************************/
	public Device getDevice() {
		return device;
	}
	
	public void setDevice(Device dev) {
		device  = dev;
	}

	/*****************************************************************
	Device address
	*****************************************************************/
	public String getDeviceAddress() {
		return deviceAddress;
	}
	
	public void setDeviceAddress(String name) {
		deviceAddress  = name;
	}
	/*****************************************************************
	communityName
	*****************************************************************/
	public String getCommunityName() {
		return communityName;
	}
	
	public void setCommunityName(String communityNameStr) {
		communityName  = communityNameStr;
	}
	/*****************************************************************
	Timeout
	*****************************************************************/
	public String getTimeout() {
		return timeout;
	}
	
	public void setTimeout(String timeoutStr) {
		timeout  = timeoutStr;
	}
	/**********+*************+***********+*************+***********+
	asn1Numbers
	**********+*************+***********+*************+***********+*/
	public String getAsn1Numbers() {
		return asn1Numbers;
	}
	
	public void setAsn1Numbers(String asn1NumbersStr) {
		asn1Numbers  = asn1NumbersStr;
	}
	/**********+*************+***********+*************+***********+
	Response buffer
	**********+*************+***********+*************+***********+*/
	public String getResponseBuffer() {
		return responseBuffer;
	}
	
	public void setResponseBuffer(String  response) {
		responseBuffer  = response;
	}

	/**********+*************+***********+*************+***********+
	Retry count
	**********+*************+***********+*************+***********+*/
	public String getNumberOfRetries() {
		return numberOfRetries;
	}
	
	public void setNumberOfRetries(String  numberOfRetriesStr) {
		numberOfRetries  = numberOfRetriesStr;
	}
} // SnmpDataFetcher
