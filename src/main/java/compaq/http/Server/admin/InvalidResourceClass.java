package compaq.http.Server.admin;

/**
 *	Indicates an invalid resource class.
 *
 */
public class InvalidResourceClass extends java.lang.Exception
{
	/**
	 *	@param msg detail message
	 */
	public InvalidResourceClass(String msg)
	{
		// A checked exception, so callers must catch or declare it.
		super(msg);
	}
}
