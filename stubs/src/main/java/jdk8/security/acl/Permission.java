/*
 * Stand-in for java.security.acl.Permission, removed from the JDK in release 14: the same
 * interface as in JDK 8, under a package of its own. A permission is a right an ACL entry grants.
 */
package jdk8.security.acl;

public interface Permission
{
	/**
	 * True when another stands for the same permission.
	 */
	boolean equals(Object another);

	String toString();
}
