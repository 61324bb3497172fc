/*
 * Checked exception carrying the reason a Basic credential was rejected.
 */
package compaq.Security;

class BasicAuthContextException extends Exception {
    BasicAuthContextException(String msg) {
        super(msg);
    }
};
