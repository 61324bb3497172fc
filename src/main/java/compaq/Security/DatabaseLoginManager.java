package compaq.Security;

/**
 * The login manager looks up the user object associated with <code>username</code>.
 * The user password is retrieved from the persisted data store and compared to
 * password.  If the two match then return the corresponding user object.
 */
public class DatabaseLoginManager implements LoginManager {

    public WbemUser loginUser(String username, byte[] password) {
        WbemUser user;

        user = WbemUser.getUser(username);

        if(user == null || !user.getIsEnabled())
            return null;

        byte test[];

        test = user.getPassword();
        if(test.length != password.length) {
            return null;
        }

        for(int i = 0; i < test.length; i++) {
            if(test[i] != password[i]) {
                return null;
            }
        }

        return user;
    }
}
