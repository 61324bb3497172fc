/*
 * Renders one level of the menu tree as a single horizontal HTML table row of icon links, one cell
 * per child of a chosen menu node. Node selection, %name% expansion in insertVariables and the
 * menuIndex parameter work the same way as in wapletMenu. An unknown parentmenu id produces no
 * output. Each link also carries a topMenuIndex parameter. It is set to the link's own position
 * when the request has a pageHeader value, and otherwise copied from the request's topMenuIndex,
 * so the pages the links open receive that position.
 */
package compaq.ui.wap.pages;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Security.UserClass;
import compaq.api.menu.MenuApi;
import compaq.api.menu.UIMenu;
import compaq.api.menu.WbemMenuItem;
import compaq.ui.wap.WapObject;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

// Returns a list of menu items which can display themselves as links.

public class wapletMenuHor extends WapObject {

    public wapletMenuHor() {
    }

    public UserClass getUserClass() {
        return UserClass.getUserClass( "USER" );
    }

    public void processData() {
    
        UIMenu uiMenu = MenuApi.GetMenu(this.getLanguage(),
                                        this.getUser(),
                                        this.getUserSession());
        DefaultTreeModel menuModel = (DefaultTreeModel)uiMenu.getMenu();
        //Get the top level menu id to process...
        String menuId = this.getQueryString("parentmenu");
        DefaultMutableTreeNode start = (DefaultMutableTreeNode)menuModel.getRoot();
        DefaultMutableTreeNode rootNode = null;
        // "root" starts at the tree root; any other id is searched breadth-first, and the root
        // itself is checked first.
        if(!menuId.equals("root")) {
            //Find in the tree the selected menu node
            //to start processing.
            Enumeration all = start.breadthFirstEnumeration();
            do {
                if(!all.hasMoreElements())
                    break;
                DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)all.nextElement();
                WbemMenuItem test =
                (WbemMenuItem)node.getUserObject();
                // The first match in breadth-first order wins, so with duplicate ids the
                // shallowest node is used.
                if(test.getMenuId().equals(menuId)) {
                    rootNode = node;
                    break;
                }
            } while(true);
        } else {
            rootNode = start;
        }

        // Only presence matters here: any pageHeader value, even an empty one, makes each link
        // carry its own index as topMenuIndex.
        String isThisThePageHeader = this.getQueryString("pageHeader"); 

        // Returning here skips even the opening row tag, so an unknown id writes nothing.
        if(rootNode == null) {
            return;
        }

        int count = rootNode.getChildCount();
        // All items share this one row, each in a cell 85 pixels wide.
        HTMLOutput("<tr>\n");
        for(int i = 0; i < count; i++) {
            DefaultMutableTreeNode gl =
            (DefaultMutableTreeNode)menuModel.getChild(rootNode, i);
            WbemMenuItem cm = (WbemMenuItem)gl.getUserObject();
            HTMLOutput("<td width=\"85\">\n");
            String urlstr = cm.getUrl(uiMenu);
            //If this URL is referencing user passed data, dereference it
            //and expand the URL accordingly.
            if (urlstr.indexOf("%") >= 0)
                urlstr = insertVariables(urlstr);             
                
            // Example: item 1 with URL "view.htm" becomes "view.htm?menuIndex=1", while
            // "view.htm?x=5" becomes "view.htm?x=5&menuIndex=1".
            if (urlstr.indexOf("?") >= 0)
                urlstr = urlstr + "&menuIndex=" + i ;
            else
                urlstr = urlstr + "?menuIndex=" + i ;

            // By this point the URL always contains '?', because menuIndex was just added, so
            // topMenuIndex is joined with '&'. Example: in a header request item 3 ends with
            // "&menuIndex=3&topMenuIndex=3". Otherwise, a request with topMenuIndex=1 gives every
            // item "&topMenuIndex=1".
            if(isThisThePageHeader != null)
                urlstr = urlstr + "&topMenuIndex=" + i;
            else if(this.getQueryString("topMenuIndex") != null)
                urlstr = urlstr + "&topMenuIndex=" + URLEncoder.encode(this.getQueryString("topMenuIndex"));

            // The label serves both as the image's alt text and as the caption under it. mouseOut
            // and setSelected receive the same index i that names the iconAnchor id.
            HTMLOutput
            ("\n\t<a " +
              "\n\t\tclass=\"iconText\" " +
              "\n\t\tid=\"iconAnchor" + i + "\" " +
              "\n\t\t" + "href=" + urlstr + " " +
              "\n\t\t" + "target=" + cm.getTargetFrame(uiMenu) + " " +
              "\n\t\t" + "onMouseOut=\"mouseOut(" + i + ")\" " +
              "\n\t\t" + "onClick=\"setSelected(" + i + ")\"> " +
              "\n\t\t" + "<center><img alt=\"" + cm.getLabel(uiMenu) + "\" src=" +
              cm.getGraphic(uiMenu) + " border=0><br>" + cm.getLabel(uiMenu)
              + "</center>\n\t</a>\n</td>");
                
        }
        HTMLOutput("\n</tr>\n");
    }

    //Expand the URL link to replace any variables with its user data value.
    public String insertVariables(String urlstr) {
        // Tokens alternate between literal text and query parameter names, so "a%id%b" becomes "a"
        // plus the URL-encoded id value plus "b". A name with no value adds nothing.
        StringTokenizer st = new StringTokenizer(urlstr,"%");
        StringBuffer s = new StringBuffer();
        while (st.hasMoreTokens()) {
           s.append(st.nextToken());
           if (st.hasMoreTokens()) {
              String tok = getQueryString(st.nextToken());
              if (tok != null)
                  s.append(URLEncoder.encode(tok));
           }
        } // while
        return s.toString();
    } //insertVariables
}
