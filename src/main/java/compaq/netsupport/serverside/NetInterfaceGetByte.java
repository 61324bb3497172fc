package compaq.netsupport.serverside;

import compaq.Security.UserSession;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.FilteredResource;
import compaq.http.www.mime.MimeType;
import compaq.netsupport.GuaranteeSender;
import compaq.netsupport.NetSupportPacket;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class NetInterfaceGetByte extends FilteredResource
{
	static protected Vector empty = new Vector(0);
	static protected MimeType type = new MimeType("application", "octet-stream");

	public NetInterfaceGetByte()
	{

	}


	public Reply get(Request request)
	{
		GuaranteeSender gs;
		Vector Events = empty; // vector of un-responded to events
		Vector Packets;


		UserSession session = (UserSession)request.getState("UserSession");
		session.lock();
        	gs = (GuaranteeSender)session.getNetsupport();
		if ( gs == null)
        	{
            		gs = new GuaranteeSender();
            		session.setNetsupport(gs);
        	}
        	session.unlock();


		// Packets already waiting to be sent to the client
		Packets = gs.getWaitingToGo();

		// Check once for queued events; if there is nothing at all to send,
		// sleep 50 milliseconds before replying.
		for (int nWaitLimitInMilliSecs = 1; nWaitLimitInMilliSecs>0;nWaitLimitInMilliSecs--)
		{
		           Events = NetEventHandlerServer.NetHandler.getQueuedItems(session);
			   if (Events.size() == 0 && Packets.size() == 0)
			   {
				try {
					Thread.sleep(50);
				} catch (Exception Ex) { }
			   }
			   else
			   {
				break;
			   } // bail out of while loop.
		}


		if (Events.size() != 0)
		{
			// Add Next Packet from our events to send..
			// Combine events into a packet for the NetSupport Event interface.

            		NetSupportPacket packet = gs.sendingPacket(Events);
			Packets.addElement(packet);
                }

		Reply reply = null;
		InputStream response = send(Packets);
		if (response != null)
		{
			reply = request.makeReply(200);
			reply.setStream(new BufferedInputStream(response, 4096));
			reply.addPragma("no-cache");
			reply.setMaxAge(0);
			reply.setContentType(type);
			return reply;
		}
		else
		{
			// the packets could not be serialized.
			return makeErrorReply(request, session);
        	}
	}


	private Reply makeErrorReply(Request request,UserSession session)
	{
		return request.makeReply(404);
	}

	private InputStream send(Vector tosend)
	{

		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream(4096);
			ObjectOutputStream out = new ObjectOutputStream(byteout);
			out.writeObject(tosend);
			out.flush();
			out.close();
			return new ByteArrayInputStream(byteout.toByteArray());
		}
		catch (Exception Ex)
		{
			return null;
		}

  	}
}
