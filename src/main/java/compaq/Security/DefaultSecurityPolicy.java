/*
 * Builds two ACL entries, one giving the admin group six permissions and one giving the user group
 * only READ, and adds or removes both on the system ACL.
 */
package compaq.Security;

/**
 *  Default security policy. Implements a system security policy that is
 *  simply administrators read/write all, users read only.
 */
public class DefaultSecurityPolicy implements SecurityPolicy {
    WbemAclEntry adminEntry;
    WbemAclEntry userEntry;

    public DefaultSecurityPolicy() {
        // Any failure while building is swallowed, which can leave one or both entries null or
        // partly filled.
        try {
            adminEntry = new WbemAclEntry(WebemSecurityManager.getAdminGroup());
            adminEntry.addPermission(WebemSecurityManager.getPermission("READ"));
            adminEntry.addPermission(WebemSecurityManager.getPermission("SENSITIVE"));
            adminEntry.addPermission(WebemSecurityManager.getPermission("EXPENSIVE"));
            adminEntry.addPermission(WebemSecurityManager.getPermission("WRITE"));
            adminEntry.addPermission(WebemSecurityManager.getPermission("CRITICAL"));
            adminEntry.addPermission(WebemSecurityManager.getPermission("DESTRUCTIVE"));
            userEntry = new WbemAclEntry(WebemSecurityManager.getUserGroup());
            userEntry.addPermission(WebemSecurityManager.getPermission("READ"));
        }
        catch (Exception e) {
        }
    }

    public void setPolicyOnAcl(WbemAcl systemAcl) {
        try {
            // Both entries go under the system principal. An exception from the first call skips
            // the second, and it is ignored.
            systemAcl.addEntry(WebemSecurityManager.getSystem(), adminEntry);
            systemAcl.addEntry(WebemSecurityManager.getSystem(), userEntry);
        }
        catch (Exception e) {
        }
    }

    public void removePolicyOnAcl(WbemAcl systemAcl) {
        try {
            // Removes the same entry objects that setPolicyOnAcl added, under the same principal.
            systemAcl.removeEntry(WebemSecurityManager.getSystem(), adminEntry);
            systemAcl.removeEntry(WebemSecurityManager.getSystem(), userEntry);
        }
        catch (Exception e) {
        }
    }

    public String policyName() {
        return "Default";
    }
}
