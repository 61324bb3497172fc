/*
 * Tests GuaranteeSender from both ends. As a receiver, it answers a jump in packet ids with an
 * acknowledgement (type 4) followed by a list of missed ids (type 3). As a sender, it answers a
 * type 3 list by returning the packets it still holds, leaving out any that a type 4 has already
 * acknowledged.
 */
package compaq.netsupport;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The guaranteed delivery between the applet and the server: which packets a gap asks for
 * again, and what is sent again.
 */
class GuaranteeSenderTest
{
	/**
	 * Returns the first packet of the given type in the response, or null if none matches.
	 */
	static NetSupportPacket ofType(Vector response, int type)
	{
		for (int i = 0; i < response.size(); i++)
		{
			NetSupportPacket p = (NetSupportPacket)response.elementAt(i);
			if (p.getPacketType() == type)
				return p;
		}
		return null;
	}

	@Test
	void aGapAsksForTheMissedPacketsAndAcknowledgesAtOnce()
	{
		GuaranteeSender receiver = new GuaranteeSender();
		// Receiving id 0 first yields no response. Id 3 then leaves ids 1 and 2 unseen, so the
		// response holds an ack and a type 3 packet listing 1 and 2. Id 4 after 3 yields nothing.
		assertTrue(receiver.receivedPacket(new NetSupportPacket(0, 1, null), 0, null, false).isEmpty());
		Vector response = receiver.receivedPacket(new NetSupportPacket(3, 1, null), 0, null, false);
		assertEquals(2, response.size());
		assertEquals(4, ((NetSupportPacket)response.elementAt(0)).getPacketType(), "the ack goes first");
		Vector missed = ofType(response, 3).getContents();
		assertEquals(2, missed.size());
		assertEquals(Long.valueOf(1), missed.elementAt(0));
		assertEquals(Long.valueOf(2), missed.elementAt(1));
		assertTrue(receiver.receivedPacket(new NetSupportPacket(4, 1, null), 0, null, false).isEmpty(), "no gap");
	}

	@Test
	void missedPacketsAreSentAgainUnlessAcknowledged()
	{
		GuaranteeSender sender = new GuaranteeSender();
		// Two packets made by buildEmpty get the sender's own ids. Acknowledging the first and
		// then asking for both returns only the second, as the same object and not a copy.
		NetSupportPacket first = sender.buildEmpty();
		NetSupportPacket second = sender.buildEmpty();
		Vector ack = new Vector();
		ack.addElement(Long.valueOf(first.getPacketId()));
		sender.receivedPacket(new NetSupportPacket(-1, 4, ack), 0, null, false);
		Vector missed = new Vector();
		missed.addElement(Long.valueOf(first.getPacketId()));
		missed.addElement(Long.valueOf(second.getPacketId()));
		Vector response = sender.receivedPacket(new NetSupportPacket(-1, 3, missed), 0, null, false);
		assertEquals(1, response.size(), "an acknowledged packet is gone");
		assertSame(second, response.elementAt(0));
	}
}
