/*
 * Checks incoming requests for a logged-in session and, on the way out, refreshes the session
 * cookie. ingoingFilter reads the session cookie, whose value is token:startTime. The 0:0 marker,
 * or a start time differing from GetMapleStartTimeString(), gets a 503 reply that resets the
 * cookie; otherwise the token selects a session from the shared SessionList. Without a session,
 * Basic credentials are decoded, the password is MD5-hashed and validated, and failure gets 401 or
 * 407 while success creates and registers a UserSession. The session is stored in request state,
 * where outgoingFilter finds it to issue the next token.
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
import compaq.http.www.http.HttpChallenge;
import compaq.http.www.http.HttpCookie;
import compaq.http.www.http.HttpCookieList;
import compaq.http.www.http.HttpFactory;
import compaq.http.www.http.HttpSetCookie;
import compaq.http.www.http.HttpSetCookieList;
import compaq.main.InsightXE;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityFilter extends ResourceFilter
{
    //
    // TEMPORARY: Set AppletViewerHack to true when running appletviewer to
    //		      prevent prompting for password on every request.
    //
    public final static boolean AppletViewerHack = false;   // set to true for applet viewer debugging only
    public static UserSession hackSession = null;

    /**
     * The cookie name must equal this key exactly or its lower-case form below. Mixed-case
     * variants don't match.
     */
    public final static String SESSION_COOKIE_KEY = "IM_XE_SESSION";
    public final static String SESSION_COOKIE_KEY_LC = "im_xe_session";
    public final static String MAPLE_COOKIE_KEY = "IM_XE_SERVER";
    public final static String MAPLE_COOKIE_KEY_LC = "im_xe_server";
    /**
     * Fifteen minutes in seconds, the same max age generateGone and outgoingFilter set on the
     * session cookie.
     */
    public final static int COOKIE_AGE = 15 * 60 ; //15 minutes of cookie age

    public int count;

    /**
     * One Basic challenge with a fixed realm, sent with each 401, 407 and 503 reply this filter
     * builds.
     */
    protected HttpChallenge challenge = null;
    protected static DebugSubsystem security = null;

    static
    {
        security = DebugOutput.getDebugSubsystem("Security");
    }

    public SecurityFilter()
    {
        challenge = HttpFactory.makeChallenge("Basic");
        challenge.setAuthParameter("realm", "Compaq Insight Manager XE");
    }

    /**
     * Returns null to let the request continue, or a finished Reply that ends it. Synchronized, so
     * requests through one filter instance run this one at a time.
     */
    public synchronized Reply ingoingFilter(Request request, HTTPFilter[] theFilters, int here)
            throws HTTPException
    {
        SessionList	sessionList = SessionList.sessionList;
        Client		client = request.getClient();
        boolean		isRelogin = false; // too many races if code sets this true

        // A request with no client is let through with no session attached.
        if(client == null)
            return null;

        boolean globalFilter = true;

        // A resource may turn the global filter off. If reading the attribute throws, globalFilter
        // stays true.
        try {
            globalFilter = request.getTargetResource().getBoolean(
                    FilteredResource.ATTR_GLOBAL_FILTER_ENABLED, true);
        } catch (Exception npe) {

        }

        HttpCookieList cookies = request.getCookie();

        String sessionCookie = null;
        String mapleCookie = null;
        if (cookies != null)
        {
            HttpCookie[] cookie = cookies.getCookies();

            // The last cookie whose name matches either key wins.
            for (int x = 0; x < cookie.length; x++)
            {
                HttpCookie c = cookie[x];
                String name = c.getName();

                if ((name.compareTo(SESSION_COOKIE_KEY_LC) == 0) || (name.compareTo(SESSION_COOKIE_KEY) == 0))
                    sessionCookie = c.getValue();
            }
        }
        InetAddress whoFrom = client.getInetAddress();

        UserSession session = null;

        if (sessionCookie != null) {
            int sepIdx = sessionCookie.indexOf(":");
            // A value with no colon, or one starting with it, is ignored and treated as no
            // session.
            if (sepIdx > 0) {
                String sessionIdStr = sessionCookie.substring(0, sepIdx);
                // Splits at the first colon, so A:B gives token A and start time B.
                String mapleStartTime = sessionCookie.substring(sepIdx + 1, sessionCookie.length());

                // 0:0 is the value generateGone writes, so a client echoing it back gets the same
                // reply again.
                if ((sessionIdStr.compareTo("0") == 0) && (mapleStartTime.compareTo("0") == 0))
                {
                    session = null;
                    return generateGone (request);
                }

                // A start time differing from the current GetMapleStartTimeString() value gets the
                // reset reply instead of a session lookup.
                if (mapleStartTime.compareTo(InsightXE.GetMapleStartTimeString()) != 0)
                {
                    DebugOutput.log(security, 5, "maple Session not same " + mapleStartTime + " Will be reset");

                    //force the client to relogin and get either valid session or
                    //X going to a logoff
                    session = null;
                    isRelogin = true;
                    return generateGone (request);
                }
                // Null when no session accepts the token, which sends the request to
                // authentication below.
                session = sessionList.getSession (sessionIdStr);
            }
        }
        if (security.check(15))
            DebugOutput.log(security, 15, "Session:" + session + " cookie:" + sessionCookie);

        //
        // If session is still null, then we need to authenticate.
        //
        if (session == null && globalFilter)
        {
            WbemUser user = null;

            request.getTargetResource();
            boolean authorized = false;

            String userName = "";
            // Replaced only once Basic credentials parse, and validateUser is called only in that
            // case.
            byte[] password = new byte[1];

            //
            // There is a race condition where many requests come in parallel when
            // a client tries to connect due to bad cookie handling.  So for
            // relogin 'isRelogin' will block the authorization check until
            // the session is existing and this one gives something useful.
            //
            if ((request.hasAuthorization() && !request.isProxy()) ||
                    (request.isProxy() && request.hasProxyAuthorization()))
            {
                if (!isRelogin) {
                    if (security.check(15))
                        DebugOutput.log(security, 15, "Request has authorization, needed authorization");

                    try
                    {
                        // A bad scheme, bad Base64 or bad user:password syntax lands in the catch
                        // below and gets a fresh challenge.
                        BasicAuthContext c = new BasicAuthContext(request);
                        userName = c.user;
                        try {
                            // The password goes on as the 16-byte MD5 digest of its bytes in the
                            // platform default encoding.
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(c.password.getBytes());
                            password = digest.digest();
                        }
                        catch (NoSuchAlgorithmException nsae)
                        {
                            return null;
                        }
                    }
                    catch (BasicAuthContextException bace)
                    {
                        return generateAuthenticate(request);
                    }

                    user = WebemSecurityManager.validateUser(userName, password);
                }
            }
            // Covers both a request with no credentials and rejected ones: each gets 401, or 407
            // for a proxy.
            if (user == null )
            {
                if (security.check(15))
                    DebugOutput.log(security, 5, "Authentication required");

                return generateAuthenticate(request);
            }

            // Binds the session to the user and client address, then registers it so later
            // requests find it by token.
            session = new UserSession(user, whoFrom);
            DebugOutput.log(security, 15, "Session:" + session + " " + whoFrom);
            sessionList.addSession(session);
        }
        else if (session == null) return null;					// Unknown source of login request. Just ignore it for now.
        else session.touched();

        //
        // Add user info to Httprequest for use later by other servlets
        //
        request.setState("UserSession", session);
        try
        {
        	session.setLanguage("en");  // put into session for easy access later
        }
        catch (Exception e)
        {            
        	session.setLanguage("en");
        }
        return null;
    }

    /**
     * Proxy requests get 407 with Proxy-Authenticate and others get 401 with WWW-Authenticate,
     * both carrying the shared challenge and a short HTML body.
     */
    private Reply generateAuthenticate(Request request)
    {
        Reply reply = null;

        if (request.isProxy()) {
            reply = request.makeReply(407);
            reply.setProxyAuthenticate(challenge);
        }
        else {
            reply = request.makeReply(401);
            reply.setWWWAuthenticate(challenge);
        }

        HtmlGenerator g = new HtmlGenerator("Unauthorized");
        g.append ( "<h1>Unauthorized access</h1>"+
            "<p>You are denied access to this resource." );

        reply.setStream(g);

        return(reply);
    }

    /**
     * Answers 503 and overwrites the session cookie with 0:0 on path / for 15 minutes, so the
     * client's next request hits the 0:0 check in ingoingFilter.
     */
    private Reply generateGone(Request request)
    {
        Reply reply = null;

        if (request.isProxy()) {
            reply = request.makeReply(503);
            reply.setProxyAuthenticate(challenge);
        }
        else {
            reply = request.makeReply(503);
            reply.setWWWAuthenticate(challenge);
        }

        // Reuses any Set-Cookie list already on the reply, so other cookies are kept.
        HttpSetCookieList cookieList = reply.getSetCookie();
        if (cookieList == null) {
            cookieList = HttpFactory.makeSetCookieList(null);
            reply.setSetCookie(cookieList);
        }

        HttpSetCookie set = cookieList.addSetCookie(SESSION_COOKIE_KEY, "0" + ":" + "0");
        set.setMaxAge(15 * 60);
        set.setPath("/");
        // Marks Set-Cookie as no-cache so shared caches don't store and replay the cookie.
        reply.addNoCache("Set-Cookie");

        HtmlGenerator g = new HtmlGenerator("Unauthorized");
        g.append ( "<p><b>The Compaq Insight Manager XE service has been restarted.</b>" +
            "<p>Please close the browser." );

        reply.setStream(g);

        return(reply);
    }

    /**
     * When the session moves to a new token, the reply gets a fresh token:startTime cookie in the
     * form ingoingFilter parses. Any exception is ignored, including a request with no session
     * state, and null keeps the resource's reply.
     */
    public Reply outgoingFilter(Request request, Reply reply)
    {
        try
        {
            UserSession session = (UserSession)request.getState("UserSession");
            if (session.moveToNextToken())
            {
                HttpSetCookieList	cookieList = reply.getSetCookie();
                if (cookieList == null)
                {
                    cookieList = HttpFactory.makeSetCookieList(null);
                    reply.setSetCookie(cookieList);
                }

                HttpSetCookie set = cookieList.addSetCookie(SESSION_COOKIE_KEY, session.getToken() + ":" +
                    InsightXE.GetMapleStartTimeString());
                set.setMaxAge(15 * 60);
                set.setPath("/");
                reply.addNoCache("Set-Cookie");
            }
        }
        catch (Exception e)
        {
            // java exception cannot obtaion session or the cookie
            // ignore the error
        }

        return null;
    }

}
