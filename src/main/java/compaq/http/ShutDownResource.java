package compaq.http;

import compaq.Utility.ShutdownProcess;
import compaq.http.Server.forms.PostableResource;
import compaq.http.Server.forms.URLDecoder;
import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;

import java.security.MessageDigest;
import java.util.Enumeration;

/**
 * handles a post operation from a gui
 */
public class ShutDownResource extends PostableResource
{
    /**
     * This is public and mutable. Setting it to null means no posted key can ever match.
     */
    static public String shutDownCode = "SHUTDOWN_CODE_PLACEHOLDER";

    /**
     * Starts a controlled shutdown when the posted key matches the shutdown code.
     */
    public Reply handle(Request request, URLDecoder data)
        throws HTTPException
    {
        // Examine the contents of the URLDecoder
        Enumeration e = data.keys();
        while(e.hasMoreElements()) {
            String name = (String) e.nextElement();
            // The parameter name is matched ignoring case. A wrong code does not stop the loop, so
            // a later "key" entry can still match.
            if(name.equalsIgnoreCase("key")) {
                String keyCode = data.getValue(name);
                String code = shutDownCode;
                if(keyCode != null && code != null
                    && MessageDigest.isEqual(keyCode.getBytes(), code.getBytes())) {
                    ShutdownProcess.beginShutdown();
                    // Create an HTML response to indicate the information was sent
                    HtmlGenerator g = new HtmlGenerator("Shutdown in progress");
                    g.append("<p>You have successfully started a controlled shutdown</p>");
                    Reply reply = request.makeReply(200);
                    // Both no-cache markers keep the confirmation page from being served from a
                    // cache.
                    reply.addPragma("no-cache");
                    reply.setNoCache();
                    reply.setStream(g);
                    return reply;
                }
            }           
        }
        // Without a matching key, the request gets the parent's normal handling.
        return super.handle(request, data);
    }

    static public void setShutDownCode(String s)
    {
        shutDownCode = s;
    }
}
