package compaq.Security;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Utility.BusyFlag;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

import java.math.BigInteger;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class UserSession implements TimerListener
{
	private final static Vector empty = new Vector(0);
	private final static SecureRandom tokenRandom = new SecureRandom();
	WbemUser			theLoggedInUser;
	// a unique cookie so that we can ensure that a
	// user is always coming from where they went to.
	String				lastToken;
	InetAddress			userLocation;  // use for verification
	int					sessionId;
	Date				lastTouched;  // used to determine if timed out
	long				cookieCreated;
	String				language;
	Vector				pumpMessages;
	Hashtable			data;

	// the next array will have all the messages
	// we currently have for this user.
	Vector				responses = new Vector(1);

	// this is the handle that this class doesn't care
	// about but always returns a way to identify
	// the current session.
	Object				netsupporter;

	BusyFlag 			lock = new BusyFlag();

	// the session ids MUST be unique.
	private static int nextSessionId = 1;
	public UserSession(WbemUser user, InetAddress userLoc)
	{
		pumpMessages = new Vector(1,1);
		data = new Hashtable(5);
		theLoggedInUser = user;
		userLocation = userLoc;
		lastToken = computeToken();
		sessionId = nextSessionId++;
		cookieCreated = 0;
		// mark me as recently used:
		touched();
	}

	public void attachSessionVariable(String key, Object data)
	{
		this.data.put(key, data);
	}

	public Object retrieveSessionVariable(String key)
	{
		return data.get(key);
	}

	public void removeSessionVariable(String key)
	{
		data.remove(key);
	}

	public void lock()
	{
		lock.getBusyFlag();
	}

	public void unlock()
	{
		lock.freeBusyFlag();
	}

	public synchronized void addResponse(NetAutomationEvent netAutomationEvent)
	{
		responses.addElement(netAutomationEvent);
	}

	public synchronized Vector getResponses()
	{
		if(responses.size() == 0)
			return empty;
		Vector returnVect = responses;
		responses = new Vector(1);
		return returnVect;
	}

	public Object getNetsupport()
	{
		return netsupporter;
	}

	public void setNetsupport(Object netsupport)
	{
		netsupporter = netsupport;
	}

	public synchronized void setLanguage(String language)
	{
		this.language = language;
	}

	public synchronized String getLanguage()
	{
		return language;
	}

	public boolean checkToken(String token)
	{
		if(lastToken.equals(token))
			return true;
		return false;
	}

	public String getToken()
	{
		return lastToken;
	}

	public boolean moveToNextToken()
	{
		Date d = new Date();
		long now = d.getTime();
		if(now - cookieCreated > 60000) // 1 minute
		{
			cookieCreated = now;
			lastToken = computeToken();
			return true;
		}
		return false;
	}

	// don't use any spaces in here or it will
	// mangle up the regular expressions.
	private String computeToken()
	{
		// just a number so that we don't
		// have to worry about segmentation issues,
		// drawn at random so that it can't be
		// computed from anything else.
		return new BigInteger(128, tokenRandom).toString();
	}

	public int getId()
	{
		return sessionId;
	}

	public boolean matchIpAddress(InetAddress addr)
	{
		if(addr.equals(userLocation))
			return true;
		return false;
	}

	public InetAddress getLocation()
	{
		return userLocation;
	}

	public void touched()
	{
		lastTouched = new Date();
	}

	public Date getLastTouched()
	{
		return lastTouched;
	}

	// two minutes from last touched will make you out of date
	public boolean outOfDate()
	{
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(lastTouched);
		c.add(Calendar.MINUTE, 2);
		Date test = c.getTime();
		if(now.after(test))
			return true;
		return false;
	}

	public WbemUser getUser()
	{
		return theLoggedInUser;
	}

	public int getInterval()
	{
		return 60;
	}

	public synchronized void timerTriggered(TimerEvent event)
	{
		Enumeration elements=pumpMessages.elements();
	    while(elements.hasMoreElements())
		{
		      AutomationEvent automationEvent=(AutomationEvent)elements.nextElement();
		      InterconnectEngine.maEngine.fireEvent(automationEvent);
		}
	}
	public void addMessagePump(AutomationEvent theMessage)
	{
		if(pumpMessages.indexOf(theMessage) == -1)
			pumpMessages.addElement(theMessage);
	}

	public void removeMessagePump(AutomationEvent theMessage)
	{
		pumpMessages.removeElement(theMessage);
	}
}
