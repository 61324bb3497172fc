/*
 * Parses a request's Basic credentials into user and password, throwing BasicAuthContextException
 * when the scheme, encoding or syntax is wrong.
 */
package compaq.Security;

import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Request;
import compaq.http.tools.codec.Base64Decoder;
import compaq.http.tools.codec.Base64FormatException;
import compaq.http.www.http.HttpCredential;

class BasicAuthContext {
    public String user     = null;
    public String password = null;
    public String cookie   = null;

    public String toString() {
        return user + ":" + password;
    }

    BasicAuthContext(Request request) throws HTTPException, BasicAuthContextException {

        HttpCredential credential = null;

        // Proxy requests take the proxy credential, and all others take the ordinary one.
        if ( request.isProxy() )
            credential = request.getProxyAuthorization();
        else
            credential = request.getAuthorization();

        if( ! credential.getScheme().equalsIgnoreCase("Basic") ) {
            String msg = "Invalid authentication scheme \""
                    + credential.getScheme()
                    + " expecting \"Basic\"";

            throw new BasicAuthContextException(msg);
        }

        // Hey, we sniffed out Basic Authorization!
        String decoded = null;
        // The encoded user:password text comes from the credential's cookie auth parameter.
        cookie = credential.getAuthParameter("cookie");

        try {
            Base64Decoder b = new Base64Decoder(cookie);
            decoded = b.processString();
        }
        catch(Base64FormatException e) {
            String msg = "Invalid BASE64 encoding of credentials.";
            throw new BasicAuthContextException(msg);
        }

        // sadly, we have to check the syntax ourselves!
        int icolon = decoded.indexOf(':');
        // Both parts must be non-empty. For bob:pw the colon is at 3, giving user bob and password
        // pw, and a:b:c gives password b:c. The values :pw, bob: or text with no colon are
        // rejected.
        if(icolon > 0 && icolon + 1< decoded.length()) {
            user     = decoded.substring(0, icolon);
            password = decoded.substring(icolon + 1);
        } else {
            String msg = "Invalid credentials syntax in " + decoded;
            throw new BasicAuthContextException(msg);
        }
    }

};
