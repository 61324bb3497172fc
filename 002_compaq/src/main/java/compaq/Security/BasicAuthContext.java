/*
 * Decodes the Basic credentials of a request into a user name and password, reading the proxy or
 * the origin authorization header depending on the request. A wrong scheme, bad BASE64 or bad
 * syntax raises BasicAuthContextException, so the caller can answer with a challenge.
 */
package compaq.Security;

import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Request;
import compaq.http.tools.codec.Base64Decoder;
import compaq.http.tools.codec.Base64FormatException;
import compaq.http.www.http.HttpCredential;
import compaq.http.www.http.HttpRequestMessage;

/**
 * This class provide the Basic HTTP authentication scheme.
 */
class BasicAuthContext {
    /** The user name */
    public String user = null;
    /** The user password */
    public String password = null;
    /** The BASE64 encoded cookie (user:password) */
    public String cookie = null;


    @Override
    public String toString(){
        return user+":"+password;
    }
    BasicAuthContext(Request request) throws HTTPException,
	BasicAuthContextException {
        HttpCredential credential = null;
	if (request.isProxy()) {
	    credential = ((HttpRequestMessage) request).getProxyAuthorization();
	} else {
	    credential = ((HttpRequestMessage) request).getAuthorization();
	}
	// The scheme check ignores case, so "basic" also passes.
	if (!credential.getScheme().equalsIgnoreCase("Basic")) {
	    String msg = "Invalid authentication scheme \""
		+ credential.getScheme() + " expecting \"Basic\"";
	    throw new BasicAuthContextException(msg);
	}
	String decoded = null;
	cookie = credential.getAuthParameter("cookie");
	try {
	    Base64Decoder decoder = new Base64Decoder(cookie);
	    decoded = decoder.processString();
	} catch (Base64FormatException e) {
	    String msg = "Invalid BASE64 encoding of credentials.";
	    throw new BasicAuthContextException(msg);
	}

	// Splits at the first colon, so the password may contain colons but the user name cannot; an
	// empty user or empty password is rejected, e.g. "u:pw" gives icolon 1, user "u", password
	// "pw".
	int icolon = decoded.indexOf(':');
	if (icolon <= 0 || icolon + 1 >= decoded.length()) {
	    String msg = "Invalid credentials syntax in " + decoded;
	    throw new BasicAuthContextException(msg);
	}

	user = decoded.substring(0, icolon);
	password = decoded.substring(icolon + 1);
    }
}
