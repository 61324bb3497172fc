package compaq.netsupport;

import java.io.Serializable;
import java.util.Vector;

/**
 * One packet of the guaranteed delivery between GuaranteeSender objects on the client and the
 * server. Packet types:
 * <ul>
 *		<li>1 an empty regular packet, which only keeps the sequence going
 *		<li>2 a regular packet, whose contents are the NetAutomationEvents to fire
 *		<li>3 the ids (Long) of packets the receiver missed, to be sent again
 *		<li>4 the ids (Long) of packets acknowledged
 *		<li>5 reset: the receiver starts over from a clean state
 * </ul>
 * Only regular packets are numbered; the others carry id -1.
 */
public class NetSupportPacket implements Serializable
{
	/**
	 * A packet with nothing in it. Its type 0 is ignored by the receiver.
	 */
	public static final NetSupportPacket empty = new NetSupportPacket(-1,0,null);

	long packetId;
	int packetType;
	Vector contents;

	public NetSupportPacket(long packetId, int packetType, Vector contents)
	{
		this.packetId = packetId;
		this.packetType = packetType;
		this.contents = contents;
	}

	public long getPacketId()
	{
		return packetId;
	}

	public int getPacketType()
	{
		return packetType;
	}

	public Vector getContents()
	{
		return contents;
	}
}
