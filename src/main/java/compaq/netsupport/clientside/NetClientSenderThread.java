/*
 * Batches outgoing automation events and posts them to the server, then reads the server's packet
 * reply from the same connection. Each cycle waits (indefinitely while paused, then 1.5 or 5
 * seconds), takes the pending events, and wraps them in a numbered packet through GuaranteeSender.
 * It sends that packet together with any queued control packets and feeds the reply packets back
 * to GuaranteeSender. When there are no events, a numbered empty packet is sent, which still
 * brings back server replies. Ten failed write attempts or a security exception mark the thread
 * shut down, clear stored packets and notify the static disconnect listeners.
 */
package compaq.netsupport.clientside;

import compaq.Automation.NetAutomationEvent;
import compaq.Utility.DebugOutput;
import compaq.Utility.RWLock;
import compaq.netsupport.Constants;
import compaq.netsupport.GuaranteeSender;
import compaq.netsupport.NetSupportPacket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class NetClientSenderThread extends Thread 
{
	static Vector			listeners   = new Vector();
	static Vector	        empty       = new Vector(0); //for polling

	Vector					events = new Vector(10);
	String					urlHost;
	boolean					wokenup=false;
	int						retryCount=0;
	int						appletCount=0;
	boolean					areShutdown=false;
	boolean					paused=false;
	URL						serverURL=null;

	public static NetClientSenderThread sender;

	//----------------------------------------------------------------------

	public NetClientSenderThread(String urlHost) 
	{
		super("NetClientSenderThread");
		this.urlHost = urlHost;

		try{
			// On a bad URL the constructor returns before start, so the thread never runs.
			serverURL = new URL(urlHost);
		} catch (Exception mue) {
			System.out.println("NetClientSenderThread: Bad URL");
			return;
		}

		// The thread starts paused and only begins sending after addApplet or unpause.
		paused = true;
		start();
		System.out.println(urlHost);
	}

	//----------------------------------------------------------------------

	public void shutdown() 
	{
		// Flushes pending events right away on the caller's thread, without waiting for the next
		// cycle.
		if (events.size() > 0)
		{
			Vector requests = events;
			events  = new Vector(10);

			sendRequests(requests);
		}

	}

	//----------------------------------------------------------------------

	RWLock myRWLocker = new RWLock();

	public synchronized void putItem(NetAutomationEvent ae) 
	{
		// if (areShutdown == true) then sender thread has been SHUTDOWN
		// and cannot process any new messages 
		if (areShutdown == true){  return; }

		// The read lock pairs with the write lock waitAndProcessEvent holds while it swaps out the
		// events vector. The unlock follows the try, and since every exception is caught it is
		// always reached.
		myRWLocker.lockRead();
		try 
		{
			events.addElement(ae);
			// Ends the sender's timed wait early, so new events go out without waiting the full
			// interval.
			notifyAll();
		} 
		catch ( Exception ex ) {
		} 
		myRWLocker.unlock();
	}

	//----------------------------------------------------------------------

	private synchronized void mywaiter() 
	{
		try 
		{
			// While paused the thread waits with no timeout until addApplet or unpause notifies
			// it.
			while (paused)
				wait();
			if (retryCount > 0)
				wait(1500);
			else
				wait(5000);
		} 
		catch(Exception e) { } 
		
		// Counts down once per cycle and stops at zero, so five fast 1.5-second waits follow each
		// burst.
		if (--retryCount < 0)
			retryCount=0;
	}

	//----------------------------------------------------------------------

	private void waitAndProcessEvent()
	{
		mywaiter();

		// An empty vector makes sendPacket build an empty numbered packet, which still carries
		// queued control packets and brings back server replies.
		if (events.size() == 0)
			sendRequests(empty);
		else 
		{
			myRWLocker.lockWrite();
            // The events vector is swapped under the write lock, so putItem's additions land
            // either in the batch being sent or in the new vector.
            Vector requests = events;
            events = new Vector(10);
			myRWLocker.unlock();

			sendRequests(requests);
			// After a real send, the next five waits are shortened to 1.5 seconds.
			retryCount=5;
		}
	}

	//----------------------------------------------------------------------

	public void run() 
	{
		while (areShutdown == false)
			waitAndProcessEvent();
	}

	//----------------------------------------------------------------------

	public synchronized void addApplet() 
	{
		appletCount++;
		retryCount = 5;

		if (appletCount == 1)
		{
			paused = false;
			notifyAll();
		}
	}

	//----------------------------------------------------------------------

	public synchronized void removeApplet() 
	{
		appletCount--;

		if (appletCount == 0)
			paused = true;
	}

	//----------------------------------------------------------------------

	public synchronized void unpause() 
	{
		paused = false;
		notifyAll();
	}

	//----------------------------------------------------------------------

	public synchronized void wakeup() 
	{
		wokenup = true;
		notifyAll(); 
	}

	//----------------------------------------------------------------------

	/**
	 *  sendRequests sends the packets to the server and reads the response.
	 */
	private void sendRequests(Vector requests) 
	{
		wokenup=false;

		try 
		{
			URLConnection con = openConnection(serverURL);

			con = sendPacket(con, requests, 10,serverURL);

			readPackets(con);
		} 
		catch (Exception e ) {	}//give up, hope the server comes back
	}

	//----------------------------------------------------------------------

	private void readPackets(URLConnection con) throws Exception
	{
		ObjectInputStream	in=null;
		InputStream			raw=null;
		
		try 
		{
			raw = con.getInputStream();
			in = new ObjectInputStream(new BufferedInputStream(raw));
			Vector temp= (Vector) in.readObject();
			in.close();

			//toss this to the GuaranteeSender
			Vector contentVector = temp;
			Vector toSend;
			Vector waiting       = new Vector(1);

			for (Enumeration e = contentVector.elements(); e.hasMoreElements();) 
			{
				NetSupportPacket pv = (NetSupportPacket)e.nextElement();
				// Packets are handled in arrival order with location 0 and no session, as in the
				// receiver thread.
				toSend = GuaranteeSender.sender.receivedPacket(pv,0,null,true); //immediately handle. no ordering for client
											//if there is something to respond to
				for (int i=0; i < toSend.size(); i++)
					waiting.addElement(toSend.elementAt(i));
			}
			if (waiting.size() > 0) 
			{
				GuaranteeSender.sender.setWaitingToGo(waiting);
				sender.wakeup();
			}
		} 
		catch (IOException e) 
		{
			DebugOutput.log(Constants.SUBSYSTEM, 20, "Can not access URL");
			throw e;
		} 
		catch (SecurityException e) 
		{
			DebugOutput.log(Constants.SUBSYSTEM, 20, "Security exception "+e);
			throw e;
		} 
		catch ( Exception e)
		{
			System.out.println("NCRT:"+e);
			throw e;
		}
		finally
		{
			if (raw != null)
				raw.close();
		}
	}

	//----------------------------------------------------------------------

	@SuppressWarnings("resource")
	private URLConnection sendPacket(URLConnection con, Vector requests, int retryCount, URL serverURL) throws IOException, SecurityException
	{
		//need control over outgoing message
		Vector waitingToGo = GuaranteeSender.sender.getWaitingToGo();

		NetSupportPacket pv;
		// The packet is numbered and stored before any write is attempted, so it stays available
		// for resending even if this send fails.
		if ((requests != null) && (requests.size() > 0))
			pv = GuaranteeSender.sender.sendingPacket(requests);
		else
			pv = GuaranteeSender.sender.buildEmpty();

		waitingToGo.addElement(pv);

		//sends the request's vector via serialization to the server
		while (retryCount > 0) 
		{
			try 
			{
				ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
				out.writeObject(waitingToGo);
				out.flush();
				out.close();
				return( con );
			} 
			catch (SecurityException e) 
			{
				System.out.println("Security exception: "+e);
				notifyDisconnect();
				throw e;
			} 
			catch (IOException e) 
			{
				retryCount--;
				System.out.println("Could not open out "+e);
				System.out.println("NetClientSenderThread:"+e+" retrying "+(10-retryCount));

				if (retryCount == 0) 
				{
					notifyDisconnect();
					throw e;
				}
				try {
					// If reopening fails, the next try reuses the previous connection object.
					con = openConnection(serverURL);
				} catch (IOException ioe) {}
			}
		}
		return( con );
	}

	//----------------------------------------------------------------------

	private URLConnection openConnection(URL serverURL) throws IOException
	{
		URLConnection con    = serverURL.openConnection();
			
		// With output enabled, an HTTP connection sends its body as a POST, and the reply is read
		// from the same connection.
		con.setDoOutput(true);
		con.setDoInput(true);
		con.setUseCaches(false); 
		
		if (Constants.AppletViewerHack == true){
			con.setRequestProperty("maple","yes");
		}
		return( con );
	}

	//----------------------------------------------------------------------

	private void notifyDisconnect() 
	{
		// Stopping the loop also makes putItem drop new events from now on.
		areShutdown = true;//stops the run loop

		//will shutdown the retransmission mechanism so it doesn't keep on banging servlet when it is down
		GuaranteeSender.sender.shutdown();

		// Every registered listener receives the same ActionEvent, with id 1 and this command
		// string.
		ActionEvent mdp = new ActionEvent(this, 1, "Insightdisconnect");
		for (Enumeration en = listeners.elements(); en.hasMoreElements();) 
		{
			ActionListener o = (ActionListener) en.nextElement();
			o.actionPerformed(mdp);
		}
	}

	//----------------------------------------------------------------------

	public static void addDisconnectListener(ActionListener mdp) 
	{
		listeners.addElement(mdp);
	}

	//----------------------------------------------------------------------

	public static void removeDisconnectListener(ActionListener mdp) 
	{
		listeners.removeElement(mdp);
	}

} //end of NetClientSenderThread
