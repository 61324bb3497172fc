/*
 * Draws a two-column frameset: a 145-pixel nav frame and a viewworkspace frame. Their addresses
 * are built from the left and right page names and from the repeated leftQuery and rightQuery
 * values set by the including page. Before drawing, it stores this request's full address in the
 * user session under a fresh numeric id and passes that id to the nav frame as urlid.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.http.Server.http.Request;
import compaq.ui.wap.WapObject;

public class frameWorkspace extends WapObject
{
  public UserClass getUserClass(){ return UserClass.getUserClass("USER"); }

  /**
   * Shared by all instances and only changed under the class lock, so every stored frame address
   * gets a distinct id.
   */
  static int frameCount = 0;

  /**
   * Escapes the five characters that could end or break a quoted HTML attribute; for example, a&b
   * becomes a&amp;b.
   */
  private static String attributeEncode(String s)
  {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  private static String localPage(String s)
  {
    if (s == null) return s;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c > ' ') sb.append(c == '\\' ? '/' : c);
    }
    String t = sb.toString();
    int colon = t.indexOf(':');
    int slash = t.indexOf('/');
    if (t.startsWith("//") || (colon >= 0 && (slash < 0 || colon < slash))) return "";
    return s;
  }

  public void processData()
  {

    HTMLOutput( "<html>" );

    String[] leftParams = getQueryStringMultiple("leftQuery");
    String[] rightParams = getQueryStringMultiple("rightQuery");

    String LeftPage = localPage(getQueryString("left")) + "?";

    if(leftParams[0]!=null)
    {
      int x=0;
      for(x=0;x<leftParams.length;x++)
      {
        // topMenuIndex is dropped here and added once below from this page's own query string. For
        // example, leftQuery values parentmenu=i and topMenuIndex=2, with back set, give
        // pageMenu?parentmenu=i&&back=true&topMenuIndex=2 before the urlid is added.
        if(leftParams[x].startsWith("topMenuIndex")) continue;
        LeftPage += leftParams[x]+"&";
      }
    }


    String RightPage = localPage(getQueryString("right")) + "?";

    if(rightParams[0]!=null)
    {
      int x=0;
      for(x=0;x<rightParams.length;x++)
      {
        if(rightParams[x].startsWith("topMenuIndex")) continue;
        RightPage += rightParams[x]+"&";
      }
    }

    String backStr = "";
    if(getQueryString("back")!=null)
    {
      backStr = "&back=true";
    }
    LeftPage += backStr;

    if(this.getQueryString("backMenuIndex")!=null)
    {
      LeftPage += "&backMenuIndex=" + this.getQueryString("backMenuIndex");          
    }
    
    if(getQueryString("topMenuIndex")!=null)
    {
      LeftPage += "&topMenuIndex=" + this.getQueryString("topMenuIndex");
      RightPage += "&topMenuIndex=" + this.getQueryString("topMenuIndex");
    }

    Request req = getRequest();
    String frameUrl = getPageIdentifier() + "?" + req.getQueryString();

  	UserSession u = getUserSession();
	  // The id is taken and the address stored before any frame is written, so the nav frame's
	  // urlid always names an entry already in the session.
	  synchronized(u)
    {
  	  //store this frame's URL in the session under a new id
  		int id;
  		synchronized(frameWorkspace.class) { id = ++frameCount; }
  		LeftPage += "&urlid=" + id;
  		u.attachSessionVariable("" + id,frameUrl);
    }

    //Actually draw the frames
    HTMLOutput( "\n  <head>\n  <title>Compaq Insight Manager XE</title>\n  </head>\n  \n  <frameset border=\"0\" frameborder=\"no\" framespacing=\"0\"\n  cols=\"145,*\">");
    HTMLOutput( "<frame src=\"");
    HTMLOutput( attributeEncode(LeftPage) );
    HTMLOutput( "\" marginwidth=\"0\" marginheight=\"0\" scrolling=\"no\" noresize name=\"nav\">" ) ;
    HTMLOutput( "<frame src=\"");
    HTMLOutput( attributeEncode(RightPage) );
    HTMLOutput( "\" marginwidth=\"0\" marginheight=\"0\" scrolling=\"yes\" name=\"viewworkspace\">\n      <noframes>\n      <body>\n      </body>\n      </noframes>\n  </frameset>\n  </html>" );

  }
}
