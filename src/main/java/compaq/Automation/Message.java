package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientSenderThread;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The table of message names and their event ids. A name not in the table is asked for with a
 * request 30, which the server's RegisterMessageHandler answers with a reply 31 carrying
 * Vector[Integer id, Hashtable all messages]; an applet's request reaches it through the net
 * forwarder, whose sender thread waits for the first applet's start: an applet's lookup lets it
 * run. Never call getMessageId for an unknown name on the engine's own thread.
 */
public class Message
{
	public static DebugSubsystem debug = DebugOutput.getDebugSubsystem("Message");

	static Hashtable messages = new Hashtable();

	/**
	 * How long a lookup waits for the registry's reply, in milliseconds.
	 */
	static final int WAIT_TIME = 30 * 1000;

	public static void init()
	{
		if (messages == null)
			messages = new Hashtable();
	}

	public static void destroy()
	{
		messages = new Hashtable();
	}

	public static Hashtable getAllMessages()
	{
		return messages;
	}

	public static void setMessageList(Hashtable all)
	{
		messages = all;
	}

	public static void addMessage(String name, int id)
	{
		messages.put(name, new Integer(id));
	}

	/**
	 * @exception IllegalStateException when the registry gives no id for the name
	 */
	public static int getMessageId(String name)
	{
		Integer id = (Integer)messages.get(name.trim());
		if (id != null)
			return id.intValue();

		if (NetClientSenderThread.sender != null)
			NetClientSenderThread.sender.unpause();
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(new NetAutomationEventRequest(new Object(), 30, name.trim()), WAIT_TIME);
		if (!(reply instanceof GenericEvent) || !(((GenericEvent)reply).getData() instanceof Vector))
			throw new IllegalStateException("No message id for " + name);
		Vector response = (Vector)((GenericEvent)reply).getData();
		Hashtable all = (Hashtable)response.elementAt(1);
		if (all != messages)
			messages.putAll(all);
		int msgId = ((Integer)response.elementAt(0)).intValue();
		addMessage(name.trim(), msgId);
		DebugOutput.log(debug, 5, "Message " + name + " is " + msgId);
		return msgId;
	}
}
