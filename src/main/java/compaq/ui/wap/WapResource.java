/*
 * HTTP resource that serves one page class per URL. The constructor resolves the page class name,
 * possibly remapped by a registered wapletClass property and otherwise placed in the default
 * package. It checks that the class loads and stores the name as the classname attribute. A GET
 * with a query string can be decoded as form data and routed through handle like a POST. Both
 * paths end in process, which creates a fresh page per request, runs it through its processing
 * steps and marks the reply no-cache. The static block registers the attributes and builds those
 * headers.
 */
package compaq.ui.wap;

import compaq.api.wap.wappages;
import compaq.http.Server.forms.PostableResource;
import compaq.http.Server.forms.URLDecoder;
import compaq.http.Server.forms.URLDecoderException;
import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.tools.store.Attribute;
import compaq.http.tools.store.AttributeRegistry;
import compaq.http.tools.store.BooleanAttribute;
import compaq.http.tools.store.Resource;
import compaq.http.tools.store.StringAttribute;
import compaq.http.www.http.HttpCacheControl;
import compaq.http.www.http.HttpFactory;
import compaq.http.www.http.HttpMessage;
import compaq.http.www.http.HttpTokenList;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Hashtable;

public class WapResource extends PostableResource {

  protected static HttpCacheControl CACHE_CONTROL_NOCACHE = null;
  protected static HttpTokenList PRAGMA_NOCACHE = null;
  
  protected static Hashtable cache = new Hashtable(10);
  
  /**
   * Both indexes start at -1 and are replaced with registered indexes in the static block.
   */
  protected static int ATTR_CLASSNAME = -1;
  protected static int ATTR_CACHECLASS = -1;

  protected static String DEFAULT_PACKAGE = "compaq.ui.wap.pages";

  public WapResource(){
  }

  public WapResource(String className) throws ClassNotFoundException {

    // Property lookups always use the English bundle, whatever language the requester uses.
    UIBundle ui = wappages.getWapPageUIBundle("en");
    
    String registeredClassName = wappages.getWapPageProperty(className,"wapletClass",ui);
    if (registeredClassName != null) {
      className = registeredClassName;
    } 
    
    String fullName;
    // A dot after the first character marks a qualified name, so Status becomes
    // compaq.ui.wap.pages.Status while x.Status is kept as is.
    if (className.indexOf(".") > 0) {
      fullName = className;
    } else {
      fullName = DEFAULT_PACKAGE + "." + className;
    }
    // A class that cannot be loaded throws ClassNotFoundException here, and no resource is built.
    Class.forName(fullName);
    setValue(ATTR_CLASSNAME,fullName);
    
  }
  static{
    Attribute attribute = null;
    Class cls = null;

    try{
      cls = Class.forName("compaq.ui.wap.WapResource");
    }
    catch(Exception ex){
      ex.printStackTrace();
      // Without the class, the attributes cannot be registered, so the process exits.
      System.exit(1);
    }

    //ATTR_CLASSNAME: mandatory class name
    attribute = new StringAttribute("classname", null,
                                    2);
    ATTR_CLASSNAME = AttributeRegistry.registerAttribute(cls,attribute);

    //ATTR_CACHECLASS: cache resource attribute  
    attribute = new BooleanAttribute("cache-Class", Boolean.TRUE, 
                                     2);
    ATTR_CACHECLASS = AttributeRegistry.registerAttribute(cls,attribute);

    CACHE_CONTROL_NOCACHE = HttpFactory.makeCacheControl();
    CACHE_CONTROL_NOCACHE.setNoCache();

    String[] nocache = { "no-cache" };
    PRAGMA_NOCACHE = HttpFactory.makeStringList(nocache);
  }

  public Reply handle(Request request, URLDecoder data) throws HTTPException {
    return process(request, data);
  }

  public Reply get(Request request) throws HTTPException {
    // The query is parsed as urlencoded form data only when GET conversion is on and the request
    // has a query. Otherwise the page runs with null data, and getQueryString returns null.
    if (getConvertGetFlag() && request.hasState("query")) {
      // Create a urlencoded data stream that can be read by a decoder.
      String query = request.getQueryString();
      InputStream in = new StringBufferInputStream(query);
      URLDecoder d = new URLDecoder(in,
                                    getOverrideFlag());
      try {
        d.parse();
      } catch (URLDecoderException e) {
        // Undecodable or unreadable query data becomes a 400 reply thrown as HTTPException.
        Reply error = request.makeReply(400);
        error.setContent("Invalid request:" + "unable to decode form data.");
        throw new HTTPException(error);
      } catch (IOException e) {
        Reply error = request.makeReply(400);
        error.setContent("Invalid request: " + "unable to read form data.");
        throw new HTTPException(error);
      }
      return handle(request, d);
    } else {
      return process(request, null);
    }
  }
  
  protected final Reply process(Request request, URLDecoder data) {
    WapObject wap = null;
    Exception e  = null;
    try {
      String className = getString(ATTR_CLASSNAME, null);
      String pageIdentifier  = getString(Resource.ATTR_IDENTIFIER, null);
      // A new page object per request keeps each request's fields separate.
      wap = (WapObject)Class.forName(className).newInstance();
      wap.setPageIdentifier( pageIdentifier );
    } catch (Exception cnfe) {
      e = cnfe;
    }
    
    Reply reply;
    // When creation failed, e holds the cause, and its text goes into the 400 page.
    if (wap == null) {
      reply = request.makeReply(400);
      HtmlGenerator g = new HtmlGenerator("Bad Request");
      g.append("Problem with class name for wap object<p>");
      g.append(e.toString());
      reply.setStream(g);
    } else {
      reply = request.makeReply(200);
      wap.beginProcessing(request,reply,data);
      // processData runs only when access is granted, and endProcessing always runs so that either
      // the page or the 404 text reaches the reply.
      if (wap.checkUser(wap.getUserClass()) == true) {
        wap.processData();
      }
      wap.endProcessing();
      reply.setHeaderValue(HttpMessage.H_CACHE_CONTROL, CACHE_CONTROL_NOCACHE);
      reply.setHeaderValue(HttpMessage.H_PRAGMA, PRAGMA_NOCACHE);
    }
    return(reply);
  }
  
  /**
   * Sets a value.
   */
  public synchronized void setValue(int idx, Object value) {
    super.setValue(idx, value);
    if (idx == ATTR_CLASSNAME) {
    }
  }
}
