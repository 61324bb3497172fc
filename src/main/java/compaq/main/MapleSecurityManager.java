package compaq.main;

import java.security.Permission;

/**
 * The server's security manager: the server is trusted code, so it may do everything it does.
 * Being installed tells the parts of the program that they run in the server, not in a browser.
 */
public class MapleSecurityManager extends SecurityManager
{
	public void checkPermission(Permission perm)
	{
	}

	public void checkPermission(Permission perm, Object context)
	{
	}
}
