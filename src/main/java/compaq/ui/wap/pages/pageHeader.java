/*
 * Writes the top header page: a style block for the icon link text, a script, and a horizontal
 * menu. The menu script and the menu rows come from the included wapletMenuScript and
 * wapletMenuHor waplets. The page's own script tracks which icon is selected, swapping its image
 * and link style. Selection is switched on by the body's onload handler.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class pageHeader extends WapObject
{
    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    public void processData()
    {
        // The iconText and iconSelText classes are the two link styles that setSelected swaps
        // between.
        HTMLOutput("<html>\n" +
"    <STYLE TYPE=\"text/css\">\n" +
"    <!--\n" +
"        a.iconText { font: 10pt \"Arial\"; font-weight:bold; color:#FFFFFF; text-decoration:none}\n" +
"        a.iconText:Hover { font: 10pt \"Arial\"; font-weight:bold; color:#F5D223; text-decoration:none}\n" +
"        a.iconSelText { font: 10pt \"Arial\"; font-weight:bold; color:#F5D223; text-decoration:none}\n" +
"      -->\n" +
"    </STYLe>\n" +
"  \n");
        HTMLOutput("\n" +
"  <head>\n" +
"  <title>TopPage</title>\n" +
"  \n");

        // Set before the include so that the value is in place when wapletMenuScript runs.
        setQueryString("pageHeader", "true");

        include(null, "wapletMenuScript");

        // setSelected resets the old icon's image and anchor style, then marks the new index. It
        // does nothing until pageHeaderLoaded is true. It uses the arrays img and imgsel and
        // elements named iconAnchor followed by the index, none of which this script defines.
        // mouseOut restores an icon's image only if it is not the selected one.
        HTMLOutput("<script language=\"JavaScript1.2\">\n" +
"      var currIconSel = 0;\n" +
"      var pageHeaderLoaded = false;\n" +
"      \n" +
"      function mouseOver(index)\n" +
"      {\n" +
"          //document.images[index].src = imgsel[index];\n" +
"      }\n" +
"  \n" +
"      function mouseOut(index)\n" +
"      {\n" +
"          if(index != currIconSel)\n" +
"              document.images[index].src=img[index];\n" +
"      }\n" +
"  \n" +
"      function setSelected(index)\n" +
"      {\n" +
"          if (pageHeaderLoaded)\n" +
"          {\n" +
"              // Reset the previous\n" +
"              document.images[currIconSel].src=img[currIconSel];\n" +
"              eval(\"iconAnchor\" + currIconSel).className = \"iconText\";\n" +
"          \n" +
"              // Update the current/previous indices\n" +
"              currIconSel = index;\n" +
"          \n" +
"              // Set the new selection image and link text style\n" +
"              document.images[currIconSel].src = imgsel[currIconSel];\n" +
"              eval(\"iconAnchor\" + currIconSel).className = \"iconSelText\";\n" +
"          }\n" +
"      }\n" +
"      \n" +
"      function selectDefaultIcon()\n" +
"      {\n" +
"          selectDefaultPage(currIconSel);\n" +
"          setSelected(currIconSel);\n" +
"          pageHeaderLoaded = true;\n" +
"      }\n" +
"  </script>\n" +
"  </head>\n" +
"  \n" +
"  <body bgcolor=#FFFFFF background=\"img/bgdkblue.gif\" link=\"#000000\" vlink=\"#000000\" alink=\"#000000\"\n" +
"  topmargin=\"1\" leftmargin=\"1\" onload=\"selectDefaultIcon()\">\n" +
"");
        HTMLOutput("  \n" +
"  <div id=sillybuttons style=\"position:absolute;left:0;top:0;cursor:default;\">\n" +
"  <table cellspacing=0 cellpadding=0>");
        // The menu rows are included inside the table opened just before, so the included output
        // must be table rows.
        include(null, "wapletMenuHor"); 
        HTMLOutput("</table>\n" +
"  </div>\n" +
"  </body>\n" +
"  </html>");

    }
}
