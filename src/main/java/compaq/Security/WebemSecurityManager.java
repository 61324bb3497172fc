/*
 * Holds the process-wide security state in static fields: a login manager, a table of named system
 * ACLs and the current security policy. Loading the class runs the private constructor once, which
 * tries to install a DatabaseLoginManager. validateUser delegates to that login manager.
 * checkPermission finds an ACL by name and asks it. addSystemAcl applies the current policy to
 * each new ACL, and setSecurityPolicy applies a replacement policy to the ACLs that already exist.
 */
package compaq.Security;

public class WebemSecurityManager {

	private static LoginManager loginManager;

	private static java.security.Principal system;
	private static java.util.Hashtable permissions = new java.util.Hashtable();
	private static java.util.Hashtable systemAcls = new java.util.Hashtable();
	private static boolean initialized = false;
	private static WbemUserGroup admin;
	private static WbemUserGroup user;
	private static SecurityPolicy securityPolicy;
	private static WbemUser emptyUser;



	static {

		new WebemSecurityManager();
	
		// Create default empty user
		emptyUser = new WbemUser(0, "killer", UserClass.USER, new byte[1], false);

	}

	private WebemSecurityManager() {

		// The flag keeps the constructor body to one run, even if another instance is built.
		if (initialized) return;
		initialized = true;
		
		try {

			LoginManager lm = new DatabaseLoginManager();
			setLoginManager(lm);

		}

		catch (Exception e) {
			// A failure here is only printed, so loginManager stays null and validateUser then
			// returns null for every caller.
			System.out.println ("WebemSecurityManager" + e);
		}

	}

	public static void setLoginManager(LoginManager login) {
		// Only the first manager set is kept. Once the constructor has installed one during class
		// loading, later calls change nothing.
		if (loginManager == null) loginManager = login;
	}

	public static void setSecurityPolicy (SecurityPolicy sp) {
		// The old policy is removed from each ACL before the new one is set, so policies never
		// stack. sp must be non-null whenever any ACL exists.
		for (java.util.Enumeration acls = systemAcls.elements();
				acls.hasMoreElements(); ) {
			WbemAcl acl = (WbemAcl) acls.nextElement();
			if (securityPolicy != null) securityPolicy.removePolicyOnAcl(acl);
			sp.setPolicyOnAcl(acl);
		}
		securityPolicy = sp;
	}

	/**
	 * Validate user credentials.
	 */

	public static WbemUser validateUser(String userName, byte[] password) {

		WbemUser user = null;

		// Try primary method
		if (loginManager != null) {
			// A null result means the credentials were rejected. It falls through to the shared
			// null return.
			user = loginManager.loginUser(userName, password);
			if (user != null) return user;
		}

		return null;

	}

	/**
	 * Return system principal.
	 */

	public static java.security.Principal getSystem() {
		return system;
	}

	/**
	 * Return admin group.
	 */

	public static WbemUserGroup getAdminGroup() {
		return admin;
	}

	public static WbemUserGroup getUserGroup() {
		return user;
	}

	/**
	 * Add a secured object to the system ACL.
	 */

	public static void addSystemAcl(String aclName) {

		// Find acl and abort if found

		WbemAcl systemAcl = getAcl(aclName);
		// A duplicate name keeps the existing ACL and its policy untouched.
		if (systemAcl != null) return;

		// Add system acl

		systemAcl = new WbemAcl(system, aclName);
		systemAcls.put(aclName, systemAcl);

		// Apply the current security policy to the ACL
		if (securityPolicy != null) securityPolicy.setPolicyOnAcl(systemAcl);
	}

	/**
	 * Check if a user has a permission granted on an object.
	 */

	public static boolean checkPermission(String aclName, WbemUser user,
										  jdk8.security.acl.Permission p) {

		// Null arguments deny access rather than throw.
		if (p == null || user == null) return false;
		if (aclName == null) return false;

		WbemAcl acl = getAcl(aclName);
		// An unknown ACL name is treated as a denial.
		if (acl == null) return false;

		return acl.checkPermission(user, p);

	}

	public static boolean checkPermission(String aclName, UserSession session,
										  jdk8.security.acl.Permission p) {
		// session must be non-null. A null user from it yields false.
		return checkPermission(aclName, session.getUser(), p);
	}

	private static WbemAcl getAcl(String aclName) {
		return (WbemAcl) systemAcls.get(aclName);
	}

	public static jdk8.security.acl.Permission getPermission(String permissionName) {
		return (jdk8.security.acl.Permission) permissions.get(permissionName);
	}

}
