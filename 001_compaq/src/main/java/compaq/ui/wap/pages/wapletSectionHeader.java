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
        // extraSectionHtml can be an html tag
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
}
