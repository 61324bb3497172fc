/*
 * Handles a POST whose body is a serialized Vector of NetSupportPacket objects and answers with a
 * serialized Vector of packets. Each incoming packet is read through a stream that only resolves
 * allowed class names and is handed to the session's GuaranteeSender. The packets it returns are
 * collected in order. Then one more packet is appended: either one built from the event replies
 * queued in the session, or an empty packet. The GuaranteeSender is created lazily and stored in
 * the session, so later requests from the same session reuse it.
 */
package compaq.netsupport.serverside;

import compaq.Security.UserSession;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.HTTPResource;
import compaq.http.www.mime.MimeType;
import compaq.netsupport.GuaranteeSender;
import compaq.netsupport.NetSupportPacket;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class NetInterfacePostByte extends HTTPResource
{
    static protected Vector empty = new Vector(0);
    static protected MimeType type = new MimeType("application", "octet-stream");

	public NetInterfacePostByte() {
		super();
	}

    	public Reply post(Request rRequest) {

		Vector Packets = new Vector(1);
		Vector Events  = empty;

		UserSession  session;
		GuaranteeSender gs;
                Object dataIn = null;
                Object dataOut = null;

		// Calling a static method forces NetEventHandlerServer to initialize. That runs its static
		// NetHandler initializer, which registers the handler with the engine before any queued
		// replies are read.
		NetEventHandlerServer.touch(); // initialize our Event handler
		session = (UserSession)rRequest.getState("UserSession");
		// Holding the session lock makes the check and the creation one step, so two concurrent
		// requests cannot each install their own GuaranteeSender.
		session.lock();
                gs = (GuaranteeSender)session.getNetsupport();
                if ( gs == null)
                {
				gs = new GuaranteeSender();
				session.setNetsupport(gs);
                }
                session.unlock();

                try
                {
                	// If the class filter rejects the stream, or the object is not a Vector of
                	// packets, the exception skips the rest of this block. Packets answered before
                	// the failure stay in Packets, and objin is then not closed.
                	ObjectInputStream objin = openPacketStream(rRequest.getInputStream());
                    	dataIn = objin.readObject();
                    	Vector tmppackets = (Vector)dataIn;
                        Enumeration en = tmppackets.elements();
                        while (en.hasMoreElements())
			{
                            NetSupportPacket p = (NetSupportPacket)en.nextElement();

			    // Every packet returned for this input is copied into the reply, keeping the order
			    // in which it came back.
			    Vector response = gs.receivedPacket(p, session.getId(),session,false);
			    for (int i=0;i<response.size();i++)
			    {
				Packets.addElement(response.elementAt(i));
			    }
                        }

                        objin.close();
                }
                catch (Exception Ex)
                {
                	Ex.printStackTrace();
                }

		// Combine events into a packet for the NetSupport Event interface,
		// or send an empty packet if there are none.


            	Events = NetEventHandlerServer.NetHandler.getQueuedItems(session);
            	// Reads the replies NetEventHandlerServer stored in this session; when there are
            	// any, they are combined into a single packet.
            	if (Events.size() != 0)
            	{
            		NetSupportPacket packet = gs.sendingPacket(Events);
			Packets.addElement(packet);
		}
                else
                {
			// Adding an empty packet guarantees the reply Vector is never empty, even when reading
			// failed and no events are queued.
			Packets.addElement(gs.buildEmpty());
		}


		// We have Packets and/or events... we MUST respond.
		Reply rReply = null;
		// send returns null only when serialization throws; that case becomes a 404 reply.
		InputStream response1 = send(Packets);
		if (response1 != null)
		{
		   	rReply = rRequest.makeReply(200);
			rReply.setStream(new BufferedInputStream(response1, 4096));
			rReply.addPragma("no-cache");
			rReply.setMaxAge(0);
		    	rReply.setContentType(type);
		    	return rReply;
		}
		else
		{
           	    	return makeErrorReply(rRequest,session);
           	}
	}


	private Reply makeErrorReply(Request rRequest,UserSession session)  {
        return rRequest.makeReply(404);
    	}


	/**
	 * resolveClass is called for each class descriptor in the stream before it is loaded. A name
	 * that fails isPacketClass throws InvalidClassException and aborts readObject.
	 */
	private static ObjectInputStream openPacketStream(InputStream in) throws IOException
	{
		return new ObjectInputStream(in)
		{
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				if (!isPacketClass(desc.getName()))
				{
					throw new InvalidClassException(desc.getName(), "unexpected class in packet stream");
				}
				return super.resolveClass(desc);
			}
		};
	}


	/**
	 * Strips the leading array brackets from a name and checks the element type. For
	 * "[[Ljava.lang.String;", i becomes 2 and the character at 2 is 'L', so the name becomes
	 * "java.lang.String;", which passes. "[I" has 'I' after the bracket and passes as a primitive
	 * array. "org.x.Y" fails.
	 */
	private static boolean isPacketClass(String name)
	{
		int i = 0;
		while (i < name.length() && name.charAt(i) == '[')
		{
			i++;
		}
		if (i > 0)
		{
			if (i >= name.length() || name.charAt(i) != 'L')
			{
				return true; // array of a primitive type
			}
			name = name.substring(i + 1);
		}
		// ZoneInfo is the time zone inside every GregorianCalendar an applet sends.
		return name.startsWith("java.") || name.startsWith("compaq.") || name.equals("sun.util.calendar.ZoneInfo");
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
