package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;
import java.net.URLEncoder;

/** This class is used to create appropriate frames for the Multicluster view scenario.
 * The inputs are clusterName and nodeName.
 * It creates the left and right frames based on the parameters passed. 
 */
public class clusterm extends WapObject{

    public UserClass getUserClass(){
	return UserClass.getUserClass("USER");
    }

    public void processData(){

        HTMLOutput("<HTML>");


        String leftpage = "left_top?";
	leftpage+="clusterName="+escapeHtml(urlEncode(getQueryString("clusterName")))+
            "&nodeName="+escapeHtml(urlEncode(getQueryString("nodeName")));
 


    HTMLOutput( "<HEAD>\n  <META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=iso-8859-1\">\n  <TITLE>\n  Redwood HTML Test Page\n  </TITLE>\n  </HEAD>\n  \n  <FRAMESET COLS = \"21%, 79%\">");

     HTMLOutput("<FRAME NAME = \"left\" SCROLLING = \"no\" "
                +" src=\""+leftpage+"\">\n   \n        <FRAME NAME = \"dataviewer\" SCROLLING = \"yes\" target=\"dataviewer\" SRC = \"cmdefault\">\n  \n    </FRAMESET>\n  \n  </FRAMESET>\n  </HTML>");

		
    }

    // URL-encodes a query parameter value; null is written as "null", which left_top, left and the monitor read as absent
    private static String urlEncode(String s){
	return URLEncoder.encode(String.valueOf(s));
    }

    // Escapes HTML special characters; null is written as "null"
    private static String escapeHtml(String s){
	if (s == null) return "null";
	StringBuffer sb = new StringBuffer(s.length());
	for (int i=0;i<s.length();i++){
	    char c = s.charAt(i);
	    switch (c){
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

}
