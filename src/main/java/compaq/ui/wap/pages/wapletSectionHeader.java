/*
 * Writes a small HTML block with a bold section title, optional extra content after it, and a
 * thick rule beneath. The title comes from the data attached to this page, and the extra content
 * from the extraSectionHtml value. Missing values become "Title Unknown" and an empty string.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class wapletSectionHeader extends WapObject {
    public wapletSectionHeader() {
    }

    public UserClass getUserClass() {
        return UserClass.getUserClass( "USER" );
    }

    public void processData() {
        HTMLOutput("<html>");
        String sectionTitle = (String)this.getData();
        String sectionExtra = this.getQueryString("extraSectionHtml");
        if(sectionExtra == null) {
            sectionExtra = "";
        }
        if(sectionTitle == null) {
            sectionTitle = "Title Unknown";
        }
        // extraSectionHtml can be an html tag set by the including page; one sent with the request is text
        if (sentWithRequest("extraSectionHtml")) {
            // Escaping turns "<b>" into "&lt;b&gt;", so a value that came from the request prints
            // as visible text rather than markup.
            sectionExtra = escapeHtml(sectionExtra);
        }
        HTMLOutput
        ("\n  <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\">" +
         "\n    <tr>" +
             "\n       <td><strong>&nbsp;");
             HTMLOutput(sectionTitle);
         HTMLOutput("</strong>&nbsp;&nbsp;"); //space between title and extra html
         HTMLOutput(sectionExtra);
         HTMLOutput("</td>" +
         "\n        </tr>" +
         "\n        <tr><td><hr size=4 color=\"#006699\" NOSHADE></td></tr>" +
         "\n  </table>" +
         "\n  <p>" +
         "\n  </html>");
    }

    // a POST's body can no longer be read, so any POST counts as having sent it
    private boolean sentWithRequest(String name) {
        // Without a request object nothing counts as sent, and the extra value is written
        // unchanged.
        if (getRequest() == null) {
            return false;
        }
        String query = getRequest().getQueryString();
        // The name is matched as a substring of the whole decoded query, so it also counts when it
        // appears inside another parameter's name or value.
        return "POST".equals(getRequest().getMethod())
            || (query != null && java.net.URLDecoder.decode(query).indexOf(name) >= 0);
    }

    /**
     * Each character is replaced once, so an existing "&amp;" in the input becomes "&amp;amp;".
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
