package compaq.http.Server.admin;

/**
 *	Indicates an admin protocol error.
 *
 */
public class AdminProtocolException extends java.lang.Exception
{
	/**
	 *	@param msg detail message
	 */
	AdminProtocolException(String msg)
	{
		// Package-private, so only admin package classes can construct it.
		super(msg);
	}
}
