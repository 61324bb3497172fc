/*
 * Base for server-side pages that write HTML into an HTTP reply. A top-level page starts with
 * beginProcessing given a Reply, which buffers output in memory. The subclass's processData runs
 * next, then endProcessing copies the buffer into the reply stream. An included page starts with
 * the Writer overload, so it writes straight into its parent's output and its endProcessing does
 * nothing. Both entry points take the user and language from the request's UserSession. include
 * loads a page by class name, checks access and shares the parent's reply, request, query data and
 * page identifier before running it.
 */
package compaq.ui.wap;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;
import compaq.http.Server.forms.URLDecoder;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.www.mime.MimeType;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Hashtable;

public class BaseWapObject {

  /**
   * Static, so it is shared by every page instance and thread; include stores each page it creates
   * here under its class name.
   */
  static Hashtable cache = new Hashtable(10); 

  Reply reply;

  URLDecoder data;
  
  /**
   * Holds the whole page for a top-level request until endProcessing moves it into the reply.
   */
  ByteArrayOutputStream buffer;
  
  Writer output;
  
  Request request;
  
  Object objectData;

  String pageIdentifier;

  boolean beingIncluded = false; // when true means method included from another wap
  
  String language;
  
  WbemUser user;
  
  private static String javaArchives;

  static DebugSubsystem WapDebugLevel = DebugOutput.getDebugSubsystem("WapPages");

  
  public BaseWapObject() {
  }
  
  public BaseWapObject(String language,WbemUser user, Writer output) {
    this.language = language;
    this.user = user;
    // A null user falls back to the user named administrator.
    if (user == null) {
      this.user = WbemUser.getUser("administrator");
    }

    this.output = output;
  }

  public final void beginProcessing(Request req, Reply rep, URLDecoder urlData) {
    beingIncluded = false;
    request = req;
    reply = rep;
    data = urlData;
    // 4096 is only the starting capacity; the buffer grows as pages write more.
    buffer = new ByteArrayOutputStream(4096);
    output = new BufferedWriter(new OutputStreamWriter(buffer));

    initialize(req);
  }

  public final void beginProcessing(Request req, Writer buf, URLDecoder urlData) {
    request = req;
    output = buf; 
    data = urlData;
    beingIncluded = true;

    initialize(req);
  }
  
  private void setReply(Reply r) {
    reply = r;
  }
  
  private void initialize(Request request) {
    // With no request, the user and language given to the constructor stay in effect.
    if (request == null) return;
    DebugOutput.log(WapDebugLevel,10,"Wap requested " + request.getURL()); 
    // Requires a UserSession in the request state; without one this line throws
    // NullPointerException.
    UserSession session = (UserSession)request.getState("UserSession");
    user = session.getUser();
    language = session.getLanguage();
  }
  
  public final void endProcessing() {
    
    // An included page wrote into its parent's writer, so the parent's endProcessing publishes the
    // output.
    if (beingIncluded == true) return;
    
    DebugOutput.log(WapDebugLevel,15,"Wap done processing "); 
    try {
      // Flushing first pushes characters still held by the BufferedWriter into the byte buffer
      // before it is copied.
      output.flush();
      reply.setStream(new ByteArrayInputStream(buffer.toByteArray()));
    } catch (IOException e) {
      this.HTMLOutput("<html><head><title>Internal Error</title></head><body><h1>Internal Error</h1>" +
        "<p>The URL <b>" + htmlEscape(String.valueOf(request.getURL())) + "</b>" +
        	" experienced an error while writing" +
        	" on the server.</body></html>");
      reply.setContentType(MimeType.TEXT_HTML);
    } catch (NullPointerException npe) {
      reply = null;
    }
    // Clean refs
    reply = null;
    data = null;
  }

  /**
   * Returns true if the user may see pages of userClass. Otherwise it discards what was written
   * and substitutes a 404 page, so callers should skip processData on false.
   */
  public final boolean checkUser(UserClass userClass) {
    WbemUser user = getUser();
    if (UserClass.allowAccess(user,userClass) == true) { 
      return true;
    }
      // clear any accumulated data
    try {
      // Flushing before reset ensures characters still held in the writer are discarded along with
      // the buffer.
      output.flush();
      buffer.reset();
    } catch (Exception e) { }
      
      reply.setStatus(404);
      this.HTMLOutput( "<html><head><title>Not Found</title></head><body><h1>Invalid URL</h1>" +
        "<p>The URL <b>" + htmlEscape(String.valueOf(request.getURL()))+ "</b>" +
        	" that you requested is not available " +
        	" on the server.</body></html>");
      reply.setContentType(MimeType.TEXT_HTML);

    return false;
  }

  /**
   * Escapes the five HTML-special characters so the requested URL can be echoed into error pages,
   * e.g. a<b becomes a&lt;b.
   */
  private static String htmlEscape(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public final Writer getWriter() {
    return output;
  } 

  public final UserSession getUserSession() {
    return (UserSession)request.getState("UserSession");
  }
  
  public final WbemUser getUser() {
    return user;
  }
  
  public final Request getRequest() {
    return request;
  }

  public final String getLanguage() {
    return language;
  }
  public String getAppletArchiveString() {
    return this.javaArchives;
  }

  static {
    // Read once when the class loads, with the built-in archive list as the default.
    javaArchives = GlobalSettings.getProperty("applet_archive_tag","ui.jar,swing.jar,jgl3.1.0.jar,windows.jar,cmonitor.jar,jgl.zip,jbcl-rt.zip");
  }

  /**
   * Get query data from the http request and decodes it.
   */
  public final String getQueryString(String queryString) {
    try {
      // Any decoder failure, including having no query data at all, comes back as null.
      return data.getValue(queryString);
    }catch (Exception e) {
      return null;
    }
  }
    /**
     * Set a value into the string. DANGEROUS, USE SPARINGLY.
     */
  public final void setQueryString(String key,String value) {
    data.addVariable(key,value);
  }
  /**
   * Get query data from the http request and decodes it.
   */
  public final String[] getQueryStringMultiple(String queryString) {
    try {
      return data.getMultipleValues(queryString);
    }catch (Exception e) {
      return null;
    }
  }



  /**
   * Include the wap page inside the current wap page.
   * 
   * @param packageName If null, then the package compaq.ui.wap.pages is assumed.
   */   
  public final void include(String packageName, String wapName) {
    include(packageName,wapName,null,null);
  }

  /**
   * Include the wap page inside the current wap page.
   * 
   * @param packageName If null, then the package compaq.ui.wap.pages is assumed.
   * @param wapData this will be the returned with the getData method when wap invoked.
   * @param userclass is the required user class required to view the page. Pass in null and this isn't checked.
   */
  public final void include(String packageName, String wapName, Object wapData, UserClass userclass) {
    DebugOutput.log(WapDebugLevel,15,"Including wap page " + wapName);
 
    if (userclass != null) {
      WbemUser user = getUser();
      if (UserClass.allowAccess(user,userclass) == false) {
        return;
      }
    }
 
    String className;
    // Without a package, the name is resolved under the default page package; otherwise wapName
    // must already be fully qualified and packageName is not used.
    if (packageName == null) {   
      className = WapResource.DEFAULT_PACKAGE + "." + wapName;
    } else {
      className = wapName;
    }
    
    try {
      WapObject wap = null;
      try {
        // Any load or instantiation failure, including a class that is not a WapObject, leaves wap
        // null so the include emits nothing.
        wap = (WapObject)Class.forName(className).newInstance();
	cache.put(className,wap);
      } catch (Exception cnfe) {
      }
      
      if (wap == null) {
        // just pretend. 
        return;
      }

      // Checked on this parent page, so a denied include replaces the parent's whole buffered
      // output with the 404 page.
      if (this.checkUser(wap.getUserClass()) == false) {
        return;
      }
      
      wap.setData(wapData);
      ((BaseWapObject)wap).setReply(this.reply);
            
      wap.setPageIdentifier( getPageIdentifier() );

      // Passing this page's writer makes the child an included page writing into the same output.
      wap.beginProcessing(this.request,output,data);
      wap.processData();
    } catch (Exception e) {
      // Failures while running the child are written as a stack trace into the page itself.
      PrintWriter w = new PrintWriter(this.output);
      e.printStackTrace(w);
      w.flush();
    }
  }
  
  public final void setData(Object wapData) {
    objectData = wapData;
  }
    
  public final Object getData() {
    return objectData;
  }
  
  public final void setPageIdentifier(String pageId) {
    pageIdentifier = pageId;
  }
  
  public final String getPageIdentifier() {
    return pageIdentifier;
  }

  public final void HTMLOutput(String s,UserClass userClass) {
    WbemUser user = getUser();
    // Writes only when the required class ordinal is at most the user's: required 1 with user 2
    // writes, while required 2 with user 1 does not.
    if (userClass.ord <= user.getUserClass().ord) {
      HTMLOutput(s);
    }
  }
  
  public final void HTMLOutput(String s) {
    try {
      output.write(s);
    } catch (Exception e) {

    }
  }
  
  public final void redirect(String location) {
    reply.setStatus(new Integer(302));
    reply.setContentLength(0);
    try {
      URL req = request.getURL();
      URL urlloc = new URL(req.getProtocol(), req.getHost(), req.getPort(), location);
      reply.setLocation(urlloc);
    } catch (Exception e) {
    }
  }
}
