/*
 * Defines four fixed user levels as a typed enumeration. Each constant appends itself to a static
 * doubly linked list in declaration order and bumps a count. Lookups map names or ord values back
 * to constants, and access checks compare ord, where higher means more access.
 */
package compaq.Security;

import java.util.Enumeration;

public final class UserClass {

    static class UserClassEnumeration implements Enumeration {
        private UserClass curr;
        public UserClassEnumeration() {
            curr = first;
        }
        public boolean hasMoreElements() {
            return curr != null;
        }
        public Object nextElement() {
            UserClass c = curr;
            curr = curr.next();
            return c;
        }
    }

    public String toString() {
        return id;
    }

    /**
     * Counts constructed constants (4), not the largest ord (20).
     */
    public static int size() {
        return upperBound;
    }

    private UserClass(String anID, int ord) {
        id = anID;
        this.ord = ord;
        // These statics already hold their defaults here because they are declared above the
        // constants, and static initializers run in text order.
        if(first == null) {
            first = this;
        }
        if(last != null) {
            prev = last;
            last.next = this;
        }
        last = this;
        upperBound++;
    }

    private String id;

    public static Enumeration elements() {
        return new UserClassEnumeration();
    }

    public static UserClass first() {
        return first;
    }

    public static UserClass last() {
        return last;
    }

    public UserClass prev() {
        return prev;
    }

    public UserClass next() {
        return next;
    }
    public final int ord;

    private UserClass prev, next;

    private static int upperBound = 0;
    private static UserClass first = null, last = null;

    public static final UserClass getUserClass(String uc) {

        // Case is ignored, but ADMIN's id is ADMINISTRATOR, so admin falls through. Unknown names
        // yield USER, and null throws NullPointerException.
        if ( uc.equalsIgnoreCase(USER.id)) return USER;

        if ( uc.equalsIgnoreCase(OPERATOR.id)) return OPERATOR;

        if ( uc.equalsIgnoreCase(ADMIN.id)) return ADMIN;

        if ( uc.equalsIgnoreCase(SUPERUSER.id)) return SUPERUSER;

        return USER;
    }

    public static final UserClass getUserClass(int uc) {

        // Needs an exact ord of 5, 10, 15 or 20. Any other value, such as 12, yields USER.
        if ( uc == USER.ord ) return USER;

        if ( uc == OPERATOR.ord ) return OPERATOR;

        if ( uc == ADMIN.ord ) return ADMIN;

        if ( uc == SUPERUSER.ord ) return SUPERUSER;

        return USER;
    }

    public static final boolean allowAccess(WbemUser user, UserClass test) {

        UserClass uc = user.getUserClass();

        // True when the user's level is at or above test: an OPERATOR (10) passes USER or OPERATOR
        // but not ADMIN (15).
        if ( uc.ord >= test.ord ) return true;
        return false;

    }

    public static final boolean allowAccess(UserClass test1, UserClass test) {

        // Arguments are reversed from the user form: true when test1 is at or below test, so
        // (USER, ADMIN) is true.
        if ( test1.ord <= test.ord ) return true;

        return false;
    }

    public final static UserClass
    USER       = new UserClass("USER",         5),
    OPERATOR   = new UserClass("OPERATOR",     10),
    ADMIN      = new UserClass("ADMINISTRATOR",15),
    SUPERUSER  = new UserClass("SUPERUSER",    20);
    /* USER ::= no special priveledges
     *   OPERATOR ::= can administer non-security things
     *   ADMIN ::= can administer security things, like manage users
     *   SUPERUSER ::= can hack raw databases
    */
}
