package compaq.Security;

/**
 * A system security policy: the entries it puts on each system ACL (see
 * WebemSecurityManager.setSecurityPolicy).
 */
public interface SecurityPolicy
{
	public void setPolicyOnAcl(WbemAcl systemAcl);

	public void removePolicyOnAcl(WbemAcl systemAcl);

	public String policyName();
}
