/*
 * Numbers outgoing packets, keeps each one until the peer acknowledges it, and handles incoming
 * packets by type: 1 is an empty sequence packet, 2 carries events, 3 lists ids the peer missed, 4
 * lists acked ids, and 5 resets. sendingPacket and buildEmpty hand out increasing ids and store
 * the packet in packetsSent so that nack can resend it. receivedPacket returns the control packets
 * to send back (acks, missed lists, resends), and callers queue them with setWaitingToGo.
 * getWaitingToGo later takes the whole queue. The constructor queues a reset packet, so the first
 * batch taken carries it.
 */
package compaq.netsupport;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Utility.DebugOutput;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GuaranteeSender
{

	/**
	 * Number of packets received since the last ack was sent; a sixth packet triggers an ack even
	 * when nothing was missed.
	 */
	int				counter      = 0;
	long			sendPacketId = 0;
	/**
	 * Highest packet id received so far; -1 means none, so an incoming id 0 counts as in order.
	 */
	long			rcvdPacketId = -1;
	long			lastAckedPacketId = 0; //next packet id to acknowledge
	Hashtable		packetsSent = new Hashtable(); //hashtable with the key equal to the Long (packetID)
	/**
	 * Control packets waiting to go out with the next send, guarded by waitingLock rather than
	 * this object's monitor.
	 */
	Vector			waitingToGo = new Vector(1);
	final Object	waitingLock = new Object();
	public static	GuaranteeSender sender = null;

	//------------------------------------------------------------------------------

	public GuaranteeSender()
	{
		//queue a reset packet so the other side starts from a clean state
		NetSupportPacket np = new NetSupportPacket(-1,5,null);
		waitingToGo.addElement(np); //null contents, nothing needs to be delivered with it
	}

	//------------------------------------------------------------------------------

	public void setWaitingToGo(Vector v) 
	{
		synchronized (waitingLock) 
		{
			// When the queue is empty the caller's vector becomes the queue itself; otherwise its
			// elements are appended in order.
			if (waitingToGo.size() == 0)
				waitingToGo = v;
			else 
			{
				for (int i=0; i < v.size(); i++)
					waitingToGo.addElement(v.elementAt(i));
			}
		}
	}

	//------------------------------------------------------------------------------

	public Vector getWaitingToGo() 
	{
		Vector ret;
		synchronized(waitingLock) 
		{
			// Swaps in a fresh vector under the lock, so packets queued while the caller sends the
			// old one go into the next batch.
			ret = waitingToGo;
			waitingToGo = new Vector(1);
		}
		return ret;
	}

	//------------------------------------------------------------------------------

	public synchronized NetSupportPacket sendingPacket(Vector contents)
	{
		// The id is used up even for empty contents, which return the shared empty packet without
		// storing it. For example, with sendPacketId 7 and empty contents, 7 is skipped and the
		// next packet gets 8.
		long snd = sendPacketId++;
		if (contents.size() == 0)
			return(NetSupportPacket.empty);

		//debug
		for (Enumeration e = contents.elements(); e.hasMoreElements();) 
		{
			Object temp  = e.nextElement();
			if (Constants.SUBSYSTEM.check(5))
				DebugOutput.log(Constants.SUBSYSTEM, 5, "GuaranteeSender: Sending "+snd+" "+temp);
		}

		NetSupportPacket np = new NetSupportPacket(snd,2,contents);

		// Stored under its id until an ack removes it, so a later missed-list request can return
		// it.
		packetsSent.put(new Long(snd),np);

		return( np );
	}

	//------------------------------------------------------------------------------
	
	public NetSupportPacket buildEmpty()
	{
		long snd =sendPacketId++;
		// Empty packets are numbered and stored like content packets, so the peer sees an unbroken
		// sequence and can ask for one again.
		NetSupportPacket np = new NetSupportPacket(snd,1,null);

		packetsSent.put(new Long(snd),np);

		return( np );
	}


	//------------------------------------------------------------------------------

	public synchronized Vector receivedPacket(NetSupportPacket np, int location, Object session ,boolean setLocation)
	{
		Vector response;

		response = new Vector(1);
		if (Constants.SUBSYSTEM.check(100))
			DebugOutput.log(Constants.SUBSYSTEM, 100, "GuaranteeSender: Received pkt "+np.getPacketId());

		switch (np.getPacketType())
		{
			case 2: //regular content type: deliver the events, then check for missed packets
				processEvents(np, location, session);
				determineMissed(response,np);
			break;
			case 1: //empty regular one, only keeps the packet sequence going
				determineMissed(response,np);
			break;

			case 3: //got missed packets, resend
				Vector pkts = np.getContents();

				for (Enumeration e = pkts.elements(); e.hasMoreElements();) {
					Long pktId = (Long)e.nextElement();
					NetSupportPacket resend = nack(pktId);
					if (resend != null) response.addElement(resend);
				}
			break;

			case 4:  //got ack packets, remove from resend list
				Vector ackPkts = np.getContents();

				for (Enumeration e = ackPkts.elements(); e.hasMoreElements();)
				{
					Long pktId = (Long)e.nextElement();
					ack(pktId);
				}
			break;

			case 5: //reset
				packetsSent.clear();
				sendPacketId      = 0;
				lastAckedPacketId = 0; 
				rcvdPacketId      = -1;  
				synchronized (waitingLock) {
			    	waitingToGo = new Vector(1);
				}
				counter = 0;
				// Returns before the counter check, so a reset never produces an ack.
				return( response );
		}

		// Counter runs 0..5 and the ack goes out on the sixth packet since the last ack. Any
		// packet type other than reset counts, including ack and missed lists.
		if (counter++ >= 5)
			acknowledge(np.getPacketId(),response);
	
		return( response );
	}

	//------------------------------------------------------------------------------

	private void processEvents(NetSupportPacket np,int location,Object session)
	{
		try
		{
			NetAutomationEvent nae = null;
			Vector pkts;

			pkts = np.getContents();

			for (Enumeration e = pkts.elements(); e.hasMoreElements();) 
			{
				// Each event is handled in its own try, so one failing event does not stop
				// delivery of the rest.
				try
				{
				nae = (NetAutomationEvent)e.nextElement();

				// With a null session (the client side) the event keeps its own session and
				// location.
				if (session != null)  //if client, then there is no session
				{
					nae.setSession(session);
					nae.setLocation(location);
				}
				
				if (Constants.SUBSYSTEM.check(5))
					DebugOutput.log(Constants.SUBSYSTEM, 5, "GuaranteeSender: Received "+np.getPacketId()+" "+nae);

				InterconnectEngine.maEngine.fireEvent(nae);
				}
				catch (Exception ex)
				{
					System.out.println("GuaranteeSender:processEvents "+ex);
				}
			}
		}
		catch (Exception e) 
		{
			// The outer catch covers failures outside the per-event loop body, such as getting or
			// enumerating the contents.
			System.out.println("GuaranteeSender:processEvents "+e);
		}

	}



	//------------------------------------------------------------------------------

	private void determineMissed(Vector response, NetSupportPacket np)
	{
		// A gap is seen when the id jumps past the next expected one. With rcvdPacketId 3 and an
		// incoming id 6, everything through 6 is acked first, then a type-3 packet lists 4 and 5
		// as missed, and rcvdPacketId becomes 6.
		if (np.getPacketId() > (rcvdPacketId+1))
		{
			acknowledge(np.getPacketId(),response); //need to send ack ASAP to stop retransmission

			Vector missedList = new Vector(1);

			for (long l = (rcvdPacketId+1); l < np.getPacketId(); l++)
			{
				if (Constants.SUBSYSTEM.check(2))
					DebugOutput.log(Constants.SUBSYSTEM, 2, "GuaranteeSender: MISSED "+l);
				missedList.addElement(new Long(l));
			}

			response.addElement(new NetSupportPacket(-1,3,missedList));
		}
			 
			// An older, resent packet leaves rcvdPacketId unchanged, because the value only moves
			// forward.
			if (np.getPacketId() > rcvdPacketId)
				rcvdPacketId = np.getPacketId();

	}

	//------------------------------------------------------------------------------

	private void acknowledge(long pktId,Vector response)
	{
		// Returns with nothing when the id is not above the next id still to ack. The counter is
		// reset only when an ack is actually produced.
		if (pktId <= lastAckedPacketId) 
			return;

		counter = 0;
	
		Vector ackList = new Vector(1);
	
		// Acks every id from lastAckedPacketId through pktId inclusive. For example, with
		// lastAckedPacketId 2 and pktId 4 the list is 2, 3, 4 and lastAckedPacketId ends at 5.
		while (lastAckedPacketId <= pktId) 
		{
			if (Constants.SUBSYSTEM.check(50))
				DebugOutput.log(Constants.SUBSYSTEM, 50, "GuaranteeSender: ACKING "+lastAckedPacketId);
			ackList.addElement(new Long(lastAckedPacketId));
			lastAckedPacketId++;
		}

		NetSupportPacket np = new NetSupportPacket(-1,4,ackList);
		response.addElement(np);
	}

	//------------------------------------------------------------------------------

	/**
	 * This method  removes the identified packet
	 * @param pktId - the id of the packet
	 */
	public synchronized void ack(long  pktId)
	{
		if (Constants.SUBSYSTEM.check(50))
			DebugOutput.log(Constants.SUBSYSTEM, 50, "GuaranteeSender: Received ACK="+pktId);
		packetsSent.remove(new Long(pktId));
	}

	//------------------------------------------------------------------------------

	/**
	 * This method returns the packet which matches the message that the
	 * client deems missing
	 * @param pktId - the id of the message
	 */
	public synchronized NetSupportPacket nack(long pktId)
	{
		if (Constants.SUBSYSTEM.check(2))
			DebugOutput.log(Constants.SUBSYSTEM, 2, "GuaranteeSender: Received NACK="+pktId);
		// Returns null if the packet was already acked or cleared; receivedPacket skips null
		// results.
		NetSupportPacket np  = (NetSupportPacket) packetsSent.get(new Long(pktId));
		return(np);
	}

	//------------------------------------------------------------------------------

	/**
	 * clean up all communications from this object
	 */
	public void shutdown()
	{
		// Dropping the stored packets means later missed-list requests find nothing to resend.
		packetsSent.clear();
	}

	//------------------------------------------------------------------------------

} //end of GuaranteeSender
