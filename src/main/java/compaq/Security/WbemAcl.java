package compaq.Security;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Vector;

import jdk8.security.acl.Group;
import jdk8.security.acl.Permission;

/**
 * The access control list of one secured object: entries granting permissions to users and
 * groups. Only its owner may change it.
 */
public class WbemAcl
{
	Principal owner;
	String name;
	Vector entries = new Vector(5,5);

	public WbemAcl(Principal owner, String name)
	{
		this.owner = owner;
		this.name = name;
	}

	/**
	 * Returns false when the caller is not the owner or the entry is already there.
	 */
	public synchronized boolean addEntry(Principal caller, WbemAclEntry entry)
	{
		if (caller != owner || entries.contains(entry))
			return false;
		entries.addElement(entry);
		return true;
	}

	/**
	 * Returns false when the caller is not the owner or the entry was not there.
	 */
	public synchronized boolean removeEntry(Principal caller, WbemAclEntry entry)
	{
		if (caller != owner)
			return false;
		return entries.removeElement(entry);
	}

	/**
	 * True when an entry for the user, or for a group the user belongs to, grants the
	 * permission.
	 */
	public synchronized boolean checkPermission(Principal user, Permission permission)
	{
		for (Enumeration e = entries.elements(); e.hasMoreElements();)
		{
			WbemAclEntry entry = (WbemAclEntry)e.nextElement();
			Principal p = entry.principal;
			boolean applies = user.equals(p) || (p instanceof Group && ((Group)p).isMember(user));
			if (applies && entry.permissions.contains(permission))
				return true;
		}
		return false;
	}
}
