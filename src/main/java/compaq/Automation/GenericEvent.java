/*
 * Carries a message id and an optional payload through the automation event system. The String
 * constructors resolve the name with Message.getMessageId; an IllegalStateException there gives id
 * 0. The payload is held by reference and setData can replace it.
 */
package compaq.Automation;

public class GenericEvent extends AutomationEvent
{
	final int msgId;
	Object data; // no I'm not gonna clone it

	public GenericEvent(Object source, int messageId)
	{
		super(source);
		msgId = messageId;
	}

	public GenericEvent(Object source, String messageId)
	{
		super(source);
		int id;
		try
		{
			id = Message.getMessageId(messageId);
		}
		catch (IllegalStateException ise)
		{
			id = 0; // make it fail later on
		}
		msgId = id;
	}

	public GenericEvent(Object source, int messageId, Object data)
	{
		super(source);
		msgId = messageId;
		this.data = data;
	}

	public GenericEvent(Object source, String messageId, Object data)
	{
		super(source);
		int id;
		try
		{
			id = Message.getMessageId(messageId);
		}
		catch (IllegalStateException ise)
		{
			id = 0; // make it fail later on
		}
		msgId = id;
		this.data = data;
	}

	public int getEventId()
	{
		return msgId;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object dat)
	{
		this.data = dat;
	}
}
