/*
 * Polls a URL in the background for a serialized vector of packets, passes each packet to the
 * shared GuaranteeSender, and queues every reply packet for the sender thread, then wakes it.
 * Polls come 1 second apart while retryCount is positive and 5 seconds apart otherwise. The thread
 * is created suspended. addApplet resumes it when the first applet arrives and sets retryCount to
 * 5, and removeApplet suspends it when the count drops to zero.
 */
package compaq.netsupport.clientside;

import compaq.Utility.DebugOutput;
import compaq.netsupport.Constants;
import compaq.netsupport.GuaranteeSender;
import compaq.netsupport.NetSupportPacket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

public class NetClientReceiverThread extends Thread 
{
	String			urlHost;
	int				retryCount;
	int				appletCount=0;

//////////////////////////////////////////////////////////////////

	public static NetClientReceiverThread receiver;

//////////////////////////////////////////////////////////////////

	public NetClientReceiverThread(String urlHost) 
	{
		super("NetClientReceiverThread");
		this.urlHost = urlHost; 
		start();
		// The thread starts and is suspended at once, so it does not poll until addApplet resumes
		// it.
		suspend();
	}

//////////////////////////////////////////////////////////////////

	public void run()
	{
		while(true) 
		{
			try 
			{
				// An interrupt only ends the current wait early; the loop never exits.
				snooze();
				receiveEvents();
			}
			catch (InterruptedException e) 
			{ 
			}
		}
	}

	//----------------------------------------------------------------------

	public synchronized void snooze() throws InterruptedException
	{	
		// A notifyAll from pickUpPace ends either timed wait early.
		if (retryCount > 0)
			wait(1000);
		else
			wait(5000);
	}

	//----------------------------------------------------------------------

	public synchronized void pickUpPace()
	{
		retryCount=5;
		notifyAll();
	}

	//----------------------------------------------------------------------

	public void addApplet()
	{

		appletCount++;
		retryCount=5;
		if (appletCount==1){
			resume();
		}
	}

	//----------------------------------------------------------------------

	public void removeApplet()
	{
		appletCount--;
		if (appletCount==0){
			suspend();
		}
	}

	//----------------------------------------------------------------------

	private void receiveEvents()
	{
		URL serverURL=null;
		// The count drops once per poll and stops at zero. After it is set to 5, snooze sees 5, 4,
		// 3, 2, 1, giving five 1-second waits before the interval goes back to 5 seconds.
		retryCount--;
		if (retryCount < 0)
			retryCount = 0;
		
		try  {
			serverURL = new URL(urlHost);
		} catch ( Exception mue) {
			System.out.println("NetClientReceiverThread: Bad URL");
			return;
		}
		  try 
		  {
			Vector toSend; 

			Vector contentVector = read(serverURL);

			Vector waiting = new Vector(1);
			//contentVector is a vector of NetSupportPackets sent from the server for this user
			for (Enumeration e = contentVector.elements(); e.hasMoreElements();) 
			{
				NetSupportPacket pv = (NetSupportPacket)e.nextElement();

				// Location 0 and a null session leave the received events' own session and
				// location in place.
				toSend = GuaranteeSender.sender.receivedPacket(pv,0,null,true); //immediately handle. no ordering for client

				//if there is something to respond to
				for (int i=0; i < toSend.size(); i++)
					waiting.addElement(toSend.elementAt(i));
			}

			// Replies from all packets in this poll are queued in a single call, and the sender
			// thread is woken so it can post them.
			if (waiting.size() > 0) 
			{
				GuaranteeSender.sender.setWaitingToGo(waiting);
				NetClientSenderThread.sender.wakeup();
			}

		  } // reading server's response 
		  catch ( Exception e) 
		  {
			System.out.println("NCRT:"+e);
		  }         
	}


	//----------------------------------------------------------------------
	//
	//Method:
	//		private Vector read(URL url)
	//
	//Description:
	//		This method accesses the urlHost and reads the vector of
	//		packets off the stream.
	//
	//----------------------------------------------------------------------

	private Vector read(URL url) throws Exception
	{
		Vector response  = null;
		URLConnection con = null;
		ObjectInputStream in = null;
		InputStream raw = null;

		try 
		{
			con = url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(false);
			// With caching off, each poll goes to the server instead of a cached reply.
			con.setUseCaches(false);
			
						
			// The extra request header is added only when the Constants flag is set.
			if (Constants.AppletViewerHack == true){
				con.setRequestProperty("maple","yes");
			}
			con.connect();

			raw = con.getInputStream();
			in = new ObjectInputStream(new BufferedInputStream(raw));
			// This returns a vector of the packets!
			response = (Vector) in.readObject();
			in.close();
		} 
	    catch (IOException e) 
		{
			DebugOutput.log(Constants.SUBSYSTEM, 50 , "Can not access URL");
			// Each exception is logged and rethrown; receiveEvents catches it and prints it, and
			// polling goes on.
			throw e;
	    } 
		catch (SecurityException e) 
		{
			DebugOutput.log(Constants.SUBSYSTEM, 50 , "Security exception "+e);
			throw e;
		}
		catch ( Exception e) 
		{
		  System.out.println("NCRT:"+e);
		  throw e;

		}
		finally
		{
			// The raw stream is closed on every path, even when deserialization fails before
			// in.close runs.
			if (raw != null)
				try { raw.close(); } catch (IOException ce) {}
		}
		return response;
	}
}
