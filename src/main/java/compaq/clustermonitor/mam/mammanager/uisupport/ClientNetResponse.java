package compaq.clustermonitor.mam.mammanager.uisupport;

import compaq.clustermonitor.mam.GlobalSymbols;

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
			case GlobalSymbols.NOERROR: return "No error";
			case GlobalSymbols.PROFILENOTFOUND: return "Profile not found";
			case GlobalSymbols.PROFILEALREADYEXISTS: return "Profile already exists";
			case GlobalSymbols.NAMEALREADYEXISTS: return "Name already exists";
			case GlobalSymbols.OBJECTNOTFOUND: return "Object not found";
			case GlobalSymbols.LISTNOTFOUND: return "List not found";
			case GlobalSymbols.LISTREQUIRED: return "List required";
			case GlobalSymbols.NAMEREQUIRED: return "Name required";
			case GlobalSymbols.GENERALERROR: return "General error";
			case GlobalSymbols.PROFILEREQUIRED: return "Profile required";
			case GlobalSymbols.INVALIDOBJECT: return "Invalid object";
			case GlobalSymbols.NAMESMUSTBEEQUAL: return "Names must be equal";
			case GlobalSymbols.INVALIDOBJECTSTATUS: return "Invalid object status";
			case GlobalSymbols.SCOPESTATUSREQUIRED: return "Scope status required";
			case GlobalSymbols.OPERATIONDENIED: return "Operation denied";
			case GlobalSymbols.OBJECTALREADYEXISTS: return "Object already exists";
			case GlobalSymbols.DBOPERATIONFAILED: return "Database operation failed";
			case GlobalSymbols.DBOPERATIONREJECTED: return "Database operation rejected";
			case GlobalSymbols.USERALREADYLOGGEDIN: return "User already logged in";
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
