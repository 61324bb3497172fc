package compaq.http.Server.admin;

/**
 *	Indicates that remote access was denied.
 *
 */
public class RemoteAccessException extends java.lang.Exception
{
	/**
	 *	@param msg detail message
	 */
	public RemoteAccessException(String msg)
	{
		// A checked exception, so callers must catch or declare it.
		super(msg);
	}
}
