package compaq.Security;

import java.security.Principal;
import java.util.Vector;

import jdk8.security.acl.Permission;

/**
 * One entry of a WbemAcl: the permissions granted to a user or a group.
 */
public class WbemAclEntry
{
	Principal principal;
	Vector permissions = new Vector(5,5);

	public WbemAclEntry(Principal principal)
	{
		this.principal = principal;
	}

	/**
	 * Returns false when the entry already grants it.
	 */
	public boolean addPermission(Permission permission)
	{
		if (permissions.contains(permission))
			return false;
		permissions.addElement(permission);
		return true;
	}
}
