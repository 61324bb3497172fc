/*
 * Renders one level of the menu tree as vertical HTML table rows, one row per child of a chosen
 * menu node. processData fetches the user's menu from MenuApi and picks the starting node from the
 * parentmenu query value. "root" means the tree root, and any other value is found by a
 * breadth-first search on menu ids. Each child's URL first goes through insertVariables, which
 * replaces %name% placeholders with URL-encoded query values. It then gets a menuIndex parameter
 * holding the child's position. Nothing is written when the requested id is not in the tree.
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

public class wapletMenu extends WapObject {

    public wapletMenu() {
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
        // Any value other than "root" is matched against WbemMenuItem menu ids. The search visits
        // the root node itself first, so every node's user object, the root's included, is cast to
        // WbemMenuItem.
        if(!menuId.equals("root"))
        {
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
                if(test.getMenuId().equals(menuId))
                {
                    rootNode = node;
                    break;
                }
            } while(true);
        } else {
            rootNode = start;
        }

        // An unknown id leaves rootNode null, and the page then emits no rows at all.
        if(rootNode == null) {
            return;
        }

        int count = rootNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            DefaultMutableTreeNode gl =
            (DefaultMutableTreeNode)menuModel.getChild(rootNode, i);
            WbemMenuItem cm = (WbemMenuItem)gl.getUserObject();
            HTMLOutput("<tr>\n");
            String urlstr = cm.getUrl(uiMenu);
            //If this URL is referencing user passed data, dereference it
            //and expand the URL accordingly.
            if (urlstr.indexOf("%") >= 0 )
                urlstr = insertVariables(urlstr);             
            // Example: item 2 with URL "main.htm" becomes "main.htm?menuIndex=2", while
            // "main.htm?a=1" becomes "main.htm?a=1&menuIndex=2".
            if (urlstr.indexOf("?") >= 0 )
                 urlstr = urlstr + "&menuIndex=" + i ;
            else
                 urlstr = urlstr + "?menuIndex=" + i ;
            //Type 1 is a separator entry
            if(cm.getType() != 1)
            {
                // Only the first row starts with the menusel class, so item 0 is the one marked
                // selected when the menu is first written. The TDItem and AItem ids carry the same
                // index i that is passed to changeto and appended as menuIndex.
                if(i == 0) {
                	HTMLOutput("<td class=\"menusel\" id=\"TDItem" + i + 
                	           "\"><a id=\"AItem" + i + "\" class=\"menuitem\"" +
                    		   " href=" + urlstr +
                    		   " target=" + cm.getTargetFrame(uiMenu) +
                    		   " onMouseOver=mouseOn() onMouseOut=mouseOff() onClick=changeto(" + i +
                    		   ") >" + cm.getLabel(uiMenu) + "</a></td>");
                } else {
                	HTMLOutput("<td class=\"menuitem\" id=\"TDItem" + i + 
                			   "\"><a id=\"AItem" + i + "\" class=\"menuitem\"" +
                    		   " href=" + urlstr +
                    		   " target=" + cm.getTargetFrame(uiMenu) +
                    		   " onMouseOver=mouseOn() onMouseOut=mouseOff() onClick=changeto(" + i + 
                    		   ") >" + cm.getLabel(uiMenu) + "</a></td>");
                }
            } else {
                // Separator rows show only the label; the URL built above is not used for them.
                HTMLOutput("<td class=\"menusep\"><BR>" +       
                               cm.getLabel(uiMenu) + "</td>");
            }
            HTMLOutput("</tr>\n");
        }
    }
    //Expand the URL link to replace any variables with its user data value.
    public String insertVariables(String urlstr) {
        // Splitting on % makes the tokens alternate between literal text and query parameter
        // names. For example, "dev.htm?n=%host%&x=1" gives "dev.htm?n=", "host" and "&x=1", and
        // the result is "dev.htm?n=" plus the URL-encoded host value plus "&x=1". A name with no
        // query value is dropped silently. StringTokenizer skips empty tokens, so "%%" does not
        // yield an empty name.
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
