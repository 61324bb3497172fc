package compaq.ui.wap;

import compaq.http.Server.resources.DirectoryResource;
import compaq.http.Server.resources.HTTPResource;
import compaq.http.www.mime.MimeType;

import java.util.Hashtable;

public class WapDirectoryResource extends DirectoryResource {

  /**
   * Creates a default resource (a WapResource) when the parent class does not
   * provide one. The class name is the part of the name before the first dot.
   */
  public synchronized HTTPResource createDefaultResource(String name) {
    HTTPResource resource = super.createDefaultResource(name);
    if (resource != null) {
      return(resource);
    }

    // E.g. "status.html" gives class "status". A name without a dot, or with one only at the
    // start, is used whole.
    int dpos = name.indexOf('.');
    String className = (dpos>0) ? name.substring(0,dpos) : name;
    try {
      HTTPResource wapResource = new WapResource(className);
      Hashtable defs = new Hashtable(5);
      defs.put("identifier", className);
      defs.put("context", getContext());
      defs.put("url", this.getURLPath() + name);
      defs.put("content-type", MimeType.TEXT_HTML);
      // The definitions give the resource its identifier, context, URL and an HTML content type.
      wapResource.initialize(defs);
      addResource(wapResource);
      markModified();
      return wapResource;
    } catch (ClassNotFoundException cnfe) {
    }
    return null;
  }

  public synchronized boolean verify() {
    return true;
  }
}
