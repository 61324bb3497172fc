/*
 * Stand-in for java.security.acl.Group, removed from the JDK in release 14: the same interface
 * as in JDK 8, under a package of its own. A group is a Principal that holds other Principals.
 */
package jdk8.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal
{
	/**
	 * Returns false when user was already a member.
	 */
	boolean addMember(Principal user);

	/**
	 * Returns false when user was not a member.
	 */
	boolean removeMember(Principal user);

	/**
	 * True when member belongs to this group, directly or through a group inside it.
	 */
	boolean isMember(Principal member);

	Enumeration<? extends Principal> members();
}
