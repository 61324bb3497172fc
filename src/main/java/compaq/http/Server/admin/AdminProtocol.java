package compaq.http.Server.admin;

/**
 * Admin protocol constants.
 */
public interface AdminProtocol
{
	/**
	 *	Constant values for the wired protocol
	 */
	public static final byte WIRED_PLAIN = 1;
	/**
	 * Byte codes sent on the wire to mark plain versus filtered mode.
	 */
	public static final byte WIRED_FILTERED = 2;
}
