package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

/**
 * The cluster monitor's answer to a ClientNetRequest, or a status it pushes, carried by the
 * event "compaq.clustermonitor.UIResponse": the response code (GlobalSymbols, 2000 to 2036), the
 * request it answers, an error code (100 for none), the data and the UUID of the UINetSupport it
 * is for.
 */
public class ClientNetResponse implements Serializable, Cloneable
{
	private int errorCode;
	private int requestType;
	private int responseType;
	private Object data;
	private int UUID;

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	/**
	 * @return the text of the error code
	 */
	public String getErrorString()
	{
		switch (errorCode)
		{
			case 100: return "No error";
			case 101: return "Profile not found";
			case 102: return "Profile already exists";
			case 103: return "Name already exists";
			case 104: return "Object not found";
			case 105: return "List not found";
			case 106: return "List required";
			case 107: return "Name required";
			case 108: return "General error";
			case 109: return "Profile required";
			case 110: return "Invalid object";
			case 111: return "Names must be equal";
			case 112: return "Invalid object status";
			case 113: return "Scope status required";
			case 114: return "Operation denied";
			case 115: return "Object already exists";
			case 116: return "Database operation failed";
			case 117: return "Database operation rejected";
			case 118: return "User already logged in";
			default: return "Error " + errorCode;
		}
	}

	public void setRequestType(int requestType)
	{
		this.requestType = requestType;
	}

	public int getResponseType()
	{
		return responseType;
	}

	public void setResponseType(int responseType)
	{
		this.responseType = responseType;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public int getUUID()
	{
		return UUID;
	}

	public void setUUID(int UUID)
	{
		this.UUID = UUID;
	}

	/**
	 * A copy sharing the data.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}
}
