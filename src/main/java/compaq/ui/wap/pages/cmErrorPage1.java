/*
 * Writes a fixed HTML error page for any USER-class caller. It says the user's scope profile does
 * not contain the requested device and asks them to have it added. The userName and deviceName
 * query parameters are HTML-escaped before they are put into the text.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

/**
 * This class is used to create appropriate Error page for unauthorized user
 * to view the resource
 */
public class cmErrorPage1 extends WapObject{


    public UserClass getUserClass(){

	return UserClass.getUserClass("USER");

    }
 

    public void processData(){

    HTMLOutput( "<html>\n  <head>\n  <title>Single Cluster View Error page</title>\n  <STYLE TYPE=\"text/css\">\n  <!--\n"+
    "      BODY {font: 10pt \"Arial\"; color:black}\n"+
    "      H2 {font: 14pt \"Arial\"; font-weight: bold; line-height: 100%; color: black}\n"+
    "      P  {font: 12pt \"Arial\"; color: black}\n   -->\n  </STYLE>\n"+
    "  </head>\n  <body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"10\">\n  <BR> </BR>\t\n  \n  <H2 align = \"center\">"+
    "  Unauthorized Access <BR></H2>\n  \n  <p align=\"center\">");	

    HTMLOutput("Scope profile of user");


    // Escaped so that query input cannot add markup to the page. A missing parameter prints as the
    // word null.
    HTMLOutput(" "+escapeHtml(getQueryString("userName"))+" ");

    HTMLOutput("<BR>\n  does not contain the requested device. To view the device <BR>");


     HTMLOutput(" "+escapeHtml(getQueryString("deviceName"))+" ");



    HTMLOutput("please ask the administrator to include it in your scope.<BR>\n  \n  </p>\n  </body>\n  </html>");

    }

    // Escapes HTML special characters; null is written as "null"
    private static String escapeHtml(String s){
	// Returning "null" keeps the output the same as plain string concatenation of a null
	// parameter.
	if (s == null) return "null";
	// Each of the five special characters becomes an entity, and all other characters are copied
	// as they are. For example, a<b&c becomes a&lt;b&amp;c.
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
