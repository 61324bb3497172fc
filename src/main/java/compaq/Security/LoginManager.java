package compaq.Security;

/** The LoginManager is responsible for taking a login name and password and fetching
  * the WbemUser object for that login. If the user and password are valid,
  * then loginUser must return that WbemUser Object. If either the user or
  * password are invalid, loginUser must return null.
  */
public interface LoginManager {

    public WbemUser loginUser(String loginName, byte[] password);
}
