/*
 * Guards resources with a session cookie and falls back to Basic authentication when no session is
 * found. ingoingFilter reads the cookie as "<id>:<server start time>". When the value is "0:0" or
 * the start time differs from the current server run, it answers 503 and resets the cookie;
 * otherwise it looks the id up in SessionList. With no session and the global filter enabled, it
 * checks the credentials, registers a new UserSession and stores it in the request state under
 * "UserSession". outgoingFilter reads that state back and, when the session moves to a new token,
 * sends a refreshed cookie.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.Client;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.HTTPFilter;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.FilteredResource;
import compaq.http.Server.resources.ResourceFilter;
import compaq.http.tools.store.AttributeHolder;
import compaq.http.www.http.HttpChallenge;
import compaq.http.www.http.HttpCookie;
import compaq.http.www.http.HttpCookieList;
import compaq.http.www.http.HttpFactory;
import compaq.http.www.http.HttpMessage;
import compaq.http.www.http.HttpReplyMessage;
import compaq.http.www.http.HttpSetCookie;
import compaq.http.www.http.HttpSetCookieList;
import compaq.main.InsightXE;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Authenticates requests with the Basic scheme and keeps the
 * user session in a session cookie.
 */

public class SecurityFilter extends ResourceFilter {

    public static final boolean AppletViewerHack = false;
    public static UserSession hackSession = null;

    public static final String SESSION_COOKIE_KEY = "IM_XE_SESSION";
    public static final String SESSION_COOKIE_KEY_LC = "im_xe_session";

    public static final String MAPLE_COOKIE_KEY = "IM_XE_SERVER";
    public static final String MAPLE_COOKIE_KEY_LC = "im_xe_server";

    /**
     * Cookie max-age in seconds, 15 * 60 = 900, used for both the reset cookie and the refreshed
     * session cookie.
     */
    public static final int COOKIE_AGE = 15 * 60; 		// 15 minutes

    public int count;

    /**
     * Built once in the constructor and shared by the 401, 407 and 503 replies.
     */
    protected HttpChallenge challenge = null;
    protected static DebugSubsystem security = null;

    static {
	security = DebugOutput.getDebugSubsystem("Security");
    }

    /**
     * Constructor an instance of a HTTPFilter subclass.
     */

    public SecurityFilter() {
	challenge = HttpFactory.makeChallenge("Basic");
	challenge.setAuthParameter("realm", "Compaq Insight Manager XE");
    }

    /**
     * Authorize (or deny) access to this resource
     *
     * @exception HTTPException
     */

    public synchronized Reply ingoingFilter(Request request, HTTPFilter[] filters,
	    int filterIndex) throws HTTPException {
	// if the client has gone away, just get out of the game
	Client client = request.getClient();
	boolean isRelogin = false;

	// the client has gone away and lost interest
	if (client == null)
	    return null;

	// handle the global filter setting first
	boolean globalFilter = true;

	// Defaults to true; any exception, such as a target that is not an AttributeHolder, leaves the
	// filter enabled.
	try{
	    globalFilter = ((AttributeHolder) request.getTargetResource())
			    .getBoolean(FilteredResource.ATTR_GLOBAL_FILTER_ENABLED,true);
	}catch(Exception npe){}

	HttpCookieList cookies = ((HttpMessage) request).getCookie();
	String sessionCookie = null;
	String mapleCookie = null;

	if (cookies != null) {
	    HttpCookie[] cookie = cookies.getCookies();

	    // Both spellings of the session cookie name match; if several are present, the last one
	    // wins.
	    for (int x = 0; x < cookie.length; x++) {
		HttpCookie c = cookie[x];
		String name = c.getName();

		if ((name.compareTo(SESSION_COOKIE_KEY_LC) == 0) ||
		    (name.compareTo(SESSION_COOKIE_KEY) == 0))
		    sessionCookie = c.getValue();
	    }
	}

	InetAddress whoFrom = client.getInetAddress();
	UserSession session = null;

	if (sessionCookie != null) {
	    int sepIdx = sessionCookie.indexOf(":");

	    // A cookie whose part before the first colon is not an integer is ignored, leaving session
	    // null; e.g. "42:abc" gives id 42 and start time "abc".
	    if (sepIdx > 0 && isNumber(sessionCookie.substring(0, sepIdx))) {
		String sessionIdStr = sessionCookie.substring(0, sepIdx);
		String mapleStartTime = sessionCookie.substring(sepIdx + 1,
								sessionCookie.length());
		int sessionId = Integer.parseInt(sessionIdStr);

		// "0:0" is the value generateGone writes, so a browser holding the reset cookie keeps
		// getting 503 until that cookie is replaced or expires.
		if (sessionId == 0 && mapleStartTime.compareTo("0") == 0) {
		    session = null;
		    return generateGone(request);
		}

		// A different start time means the cookie was issued before the server last started.
		if (mapleStartTime.compareTo(InsightXE.GetMapleStartTimeString())
		    != 0) {
		    DebugOutput.log(security, 5, "maple Session not same " +
				    mapleStartTime + " Will be reset");
		    session = null;
		    isRelogin = true;
		    return generateGone(request);
		}

		// If this finds no session, the request goes on to authentication below.
		session = SessionList.sessionList.getSession(sessionId);
	    }
	}
	
	if (security.check(15))
	    DebugOutput.log(security, 15,
			    "Session:" + session + " cookie:"+sessionCookie);

	if (session == null && globalFilter ) {
	    WbemUser user = null;
	    request.getTargetResource();
	    boolean authorized = false;
	    String userName = "";
	    byte encryptedPassword[] = new byte[1];
	    MessageDigest passwordDigest;

	    // Only the header matching the request kind counts: proxy requests need
	    // Proxy-Authorization, others need Authorization.
	    if (((request.hasAuthorization() && !request.isProxy()) ||
		(request.isProxy() && request.hasProxyAuthorization()))
		&& !isRelogin) {

		if (security.check(15))
		    DebugOutput.log(security, 15,
				    "Request has authorization, needed authorization");
		try {
		    BasicAuthContext c = new BasicAuthContext(request);
	    	    userName = c.user;
		    try {
			// The password bytes, in the platform default charset, are reduced to an MD5 digest
			// before validation.
			passwordDigest = MessageDigest.getInstance("MD5");
			passwordDigest.update(c.password.getBytes());
			encryptedPassword = passwordDigest.digest();
		    } catch (NoSuchAlgorithmException nsae) {
			return null;
		    }

		} catch (BasicAuthContextException bace) {
		    // Malformed or non-Basic credentials get a fresh challenge instead of an error.
		    return generateAuthenticate(request);
	    	}
	    // the password is passed as its MD5 digest
	    user = WebemSecurityManager.validateUser(userName, encryptedPassword);
	    }

	    // user stays null when no usable header was sent or when validateUser returned null.
	    if (user == null) {
		if (security.check(15))
		    DebugOutput.log(security, 5, "Authentication required");

		return generateAuthenticate(request);
	    }
	    else {
		// The new session records the client address and is added to the SessionList that cookie
		// lookups read.
		session = new UserSession(user, whoFrom);
		DebugOutput.log(security, 15, "Session:" + session+ " " + whoFrom);

		SessionList.sessionList.addSession(session);	
	    }
	} else {
	    // A null session reaches this point only when the global filter is disabled; the filter
	    // then returns no reply and stores no session state.
	    if (session == null)
		return null;

	    session.touched();
	}
	((HttpMessage) request).setState("UserSession", session);

	// Set the session language to English
	try {
	    session.setLanguage("en");
	} catch (Exception e) {
	    session.setLanguage("en"); // default
	}
	return null;
    }

    /**
     * True only when Integer.parseInt accepts the text: "" and "4x" give false, "-3" gives true.
     */
    private static boolean isNumber(String s) {
	try {
	    Integer.parseInt(s);
	    return true;
	} catch (NumberFormatException nfe) {
	    return false;
	}
    }

    /**
     * Proxy requests get 407 with Proxy-Authenticate, others 401 with WWW-Authenticate, both
     * carrying the shared Basic challenge and a short HTML body.
     */
    private Reply generateAuthenticate(Request request) {
	Reply reply = null;

	// User is unauthorized.  Here's what we do about it.
	if (request.isProxy()) {
	    reply = request.makeReply(407);
	    ((HttpReplyMessage) reply).setProxyAuthenticate(challenge);
	} else {
	    reply = request.makeReply(401);
	    ((HttpReplyMessage) reply).setWWWAuthenticate(challenge);
	}

	HtmlGenerator g = new HtmlGenerator("Unauthorized");
	g.append("<h1>Unauthorized access</h1>"
		 + "<p>You are denied access to this resource.");
	reply.setStream(g);
	return reply;
    }

    /**
     * Always answers 503, attaching the challenge in the header that matches the request kind.
     */
    private Reply generateGone(Request request) {
	Reply reply = null;

	if (request.isProxy()) {
	    reply = request.makeReply(503);
	    ((HttpReplyMessage) reply).setProxyAuthenticate(challenge);
	} else {
	    reply = request.makeReply(503);
	    ((HttpReplyMessage) reply).setWWWAuthenticate(challenge);
	}

	// An existing Set-Cookie list is reused, so cookies already on the reply are kept.
	HttpSetCookieList cookieList = ((HttpMessage) reply).getSetCookie();

	if (cookieList == null) {
	    cookieList = HttpFactory.makeSetCookieList(null);
	    ((HttpMessage) reply).setSetCookie(cookieList);
	}

	// Overwrites the session cookie with "0:0", for path "/" and 900 seconds, which ingoingFilter
	// treats as a server restart.
	HttpSetCookie set = cookieList.addSetCookie(SESSION_COOKIE_KEY,
						    "0:" + "0");
	set.setMaxAge(COOKIE_AGE);
	set.setPath("/");
	((HttpMessage) reply).addNoCache("Set-Cookie");

	HtmlGenerator g = new HtmlGenerator("Unauthorized");
	g.append("<p><b>The Compaq Insight Manager XE service has been restarted.</b>"
		 + "<p>Please close the browser.");

	reply.setStream(g);

	return reply;
    }

    /**
     * Filter an outgoing Reply.
     *
     * Adds a Set-Cookie value with the next session token.
     */

    public Reply outgoingFilter(Request request, Reply reply) {
	try{
	    // Any exception in this block, such as no session having been stored for the request, is
	    // swallowed and the reply goes out without a new cookie.
	    UserSession session = (UserSession) ((HttpMessage)request).getState("UserSession");

	    if(session.moveToNextToken()){
		HttpSetCookieList cookieList = ((HttpMessage) reply).getSetCookie();

		if (cookieList == null) {
		    cookieList = HttpFactory.makeSetCookieList(null);
		    ((HttpMessage) reply).setSetCookie(cookieList);
		}
		// The value has the "<token>:<start time>" shape that ingoingFilter parses, so the token
		// is what the next request presents as its session id.
		HttpSetCookie set = cookieList.addSetCookie(SESSION_COOKIE_KEY,
							    session.getToken() + ":" +
							    InsightXE.GetMapleStartTimeString());
		set.setMaxAge(COOKIE_AGE);
		set.setPath("/");
		((HttpMessage)reply).addNoCache("Set-Cookie");
	    }
	}catch(Exception e){
	}
	return null;
    }
}
