/*
 * Renders one category section of the query list as a table-row fragment that starts with a tr
 * tag. getData supplies a tree node that holds a ViewCategory. The header shows the category name
 * and a Create/Delete Categories link. Each child category is then laid out in a three-column grid
 * with a new-query wizard button, a delete-queries button when it has children, and links to the
 * views the acting user may list. Management links are written with a required user class that
 * depends on whether the section is public.
 */
package compaq.ui.wap.pages;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;

public class VTable extends WapObject
{
    public UserClass getUserClass()
    {
        return UserClass.getUserClass("USER");
    }

    public void processData()
    {
        DefaultMutableTreeNode tempView1;
        ViewCategory tempViewCat;
        String vtViewType = null;
        vtViewType = getQueryString("ViewType");
        String vtUserName = getQueryString("userName");
        DefaultMutableTreeNode viewSec;
        viewSec = (DefaultMutableTreeNode) getData();
        DefaultMutableTreeNode viewTypeNode;
        viewTypeNode = (DefaultMutableTreeNode) viewSec.getParent();

        String categoryWithAllViewsNode = new String(vtViewType + "|PublicViews");
        // This is the number of category cells per grid row; it is used for both opening and
        // closing rows in the loop below.
        int tableColumn = 3;
        boolean isAppView = false;
        boolean overRideUserName = false;
        WbemUser vtUser;
        // As on the edit page, a userName parameter switches listing and edit rights to that user
        // instead of the logged-in one.
        if (vtUserName == null)
            vtUser = getUser();
        else
        {
            vtUser = WbemUser.getUser(vtUserName);
            overRideUserName = true;
        }

        HTMLOutput("\n<tr>");
        HTMLOutput("\n  <td width=\"100%\"><table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\" bordercolor=\"#000000\"");
        HTMLOutput("\n  bordercolordark=\"#000000\" bordercolorlight=\"#000000\">");
        HTMLOutput("\n    <tr>");
        HTMLOutput("\n      <td><strong>&nbsp;&nbsp;");
        tempViewCat = (ViewCategory) viewSec.getUserObject();
        HTMLOutput(tempViewCat.getPrintableName(getLanguage()));
        boolean isPublic = tempViewCat.getIsPublic();
        String pubstr;
        // pubstr is appended to every frameView link when the section itself is public.
        if (isPublic)
            pubstr = "&pub=1";
        else
            pubstr = "";
        UserClass uc = getUser().getUserClass();
        // A public section passes ADMIN with its management links and a private one passes USER,
        // through the second argument of HTMLOutput.
        UserClass requiredUserClass = UserClass.ADMIN;
        if (!isPublic)
            requiredUserClass = UserClass.USER;
        String uNameString = "";
        String publicStr = "";

        // userName is forwarded only for non-public sections; publicStr is recomputed from the
        // category type just below, so only uNameString carries over from this block.
        if ( tempViewCat.getIsPublic() )
           publicStr = "1";
        else
        {
        if (getQueryString("userName") != null )
            uNameString = "&userName=" + escapeHtml(getQueryString("userName"));
           publicStr = "0";
        }

        String publicPrivateString;
        // For example, a category of type 0 gets "private" for the wizard link and "0" for
        // isPublic.
        int typeInt = tempViewCat.getType();
        // category types 1 and 2 are listed as public
        if ( typeInt == 1 || typeInt == 2 )
        {
           publicPrivateString = "public";
           publicStr = "1";
        }
        else
        {
           publicPrivateString = "private";
           publicStr = "0";
        }

        // The link uses the parameter names that VEdit reads (ViewType, pCategory, isPublic,
        // userName), with this section's id as the parent category.
        HTMLOutput( "\n&nbsp; &nbsp;[<a href=\"ViewCategories?ViewType=" + escapeHtml(vtViewType) +
            "&pCategory=" + tempViewCat.getId().toString() + "&isPublic=" +
            publicStr + uNameString, requiredUserClass );

        HTMLOutput( "\n\">Create/Delete Categories</a>]", requiredUserClass );
        HTMLOutput( "</strong></td></tr><td><hr size=5 color=#000000></td><tr></tr>");

        HTMLOutput("\n    <tr>");
        HTMLOutput("\n      <td><table border=\"0\" cellpadding=\"5\" cellspacing=\"5\" width=\"100%\">");
        // The empty three-cell row sets up the column layout before any category cells are
        // written.
        HTMLOutput("\n<tr><td></td><td></td><td></td></tr>");
        int i = 0;
        int j = 1;
        tempView1 = null;
        Enumeration item = viewSec.children();

        while (item.hasMoreElements())
        {
            tempView1 = (DefaultMutableTreeNode) item.nextElement();
            tempViewCat = (ViewCategory) tempView1.getUserObject();
            // i counts from 0 and opens a row when i % 3 == 0; j counts from 1 and closes one when
            // j % 3 == 0. With six categories, rows open at i=0 and 3 and close after j=3 and 6.
            if (i % tableColumn == 0)
               HTMLOutput("        <tr>");
            HTMLOutput("\n          <td valign=\"top\" width=\"33%\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"3\"");
            HTMLOutput("\n          width=\"100%\">");
            HTMLOutput("\n            <tr>");

            HTMLOutput("\n              <td valign=absmiddle><font size=\"4\">");
            String name = tempViewCat.getPrintableName(getLanguage());
            HTMLOutput(name + "<br>");

            HTMLOutput("\n<table background=\"/ui/img/bar_middle.gif\" cellpadding=0 cellspacing=0 border=0 width=100%>");
         // display view wizard...
            HTMLOutput("\n<tr><td><img src=\"/ui/img/bar_left.gif\"></td><td align=right>");
            // ViewId 0 asks the wizard for a new view; it also passes the view type, the
            // public/private word, this category id, a return URL built from the view type page,
            // and target _self.
            HTMLOutput( "<a href=\"viewWizard?par=ViewId&value=0&par=ViewType&value=" + escapeHtml(vtViewType) +
                        "&par=PublicId&value=" + publicPrivateString + "&par=Catagory&value=" + tempViewCat.getId().toString() +
                        "&par=URL&value=" + escapeHtml(vtViewType) + "?ViewType=" + escapeHtml(vtViewType) + "&par=Target&value=_self" + "\"><img src=\"" + "/ui/img/en/bar_new.gif\" border=0></a>", requiredUserClass );
            // The delete-queries button appears only when the category has child nodes, which are
            // its views.
            if( tempView1.getChildCount() > 0 )
               HTMLOutput( "<a href=\"DeleteQueries?ViewType=" + escapeHtml(vtViewType) + "&Category=" + tempViewCat.getId().toString() + "\"><img src=\"" + "/ui/img/en/bar_delete.gif\" border=0></a>", requiredUserClass );
            HTMLOutput( "<img src=\"/ui/img/bar_end.gif\"></td></tr></table>");

            HTMLOutput("</font></td>");
            HTMLOutput("</tr>");

            HTMLOutput("\n            <tr>");
            HTMLOutput("\n              <td>\n<table border=\"0\" cellpadding=\"0\">");

            Enumeration viewItem = tempView1.children();

            while (viewItem.hasMoreElements())
            {
                DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) viewItem.nextElement();
                View tView = (View) tNode.getUserObject();

                // Views the acting user may not list are skipped entirely; for the ones shown,
                // canEdit is computed per view and passed in the link.
                if (!View.canViewBeListed(tView, vtUser))
                    continue;

                boolean canEdit = View.canViewBeEdited(tView, vtUser);
                String additionalQuery = "";
                // topMenuIndex is forwarded into every view link whenever the request carries it.
                if (getQueryString("topMenuIndex") != null)
                    additionalQuery = "&topMenuIndex=" + escapeHtml(getQueryString("topMenuIndex"));
                HTMLOutput("                <tr>");
                HTMLOutput("\n                  <td valign=\"top\"><li>&nbsp;</td>\n");
                // Each view opens through frameView in the frame named workspace.
                HTMLOutput("\n                  <td><a href=\"frameView?viewid=" + tView.getViewId() + "&ViewType=" + escapeHtml(vtViewType) +
                    pubstr + "&canEdit=" + canEdit + additionalQuery + "\" target=\"workspace\">");
                HTMLOutput(tView.getPrintableName(getLanguage()));
                HTMLOutput("</a></td>");
                HTMLOutput("\n                  <td></td>");
                HTMLOutput("\n                </tr>");
            }
            HTMLOutput("\n              </table>");
            HTMLOutput("\n              </td>");
            HTMLOutput("\n            </tr>");
            HTMLOutput("\n          </table>");
            HTMLOutput("\n          </td>");
            // Before a row closes, an extra empty 33% cell is appended, so a full row holds four
            // cells.
            if ((j % tableColumn) == 0)
            {
                HTMLOutput("\n          <td valign=\"top\" width=\"33%\"></td>");
                HTMLOutput("\n        </tr>");
            }
            i++;
            j++;
        }

        HTMLOutput("\n      </table>");
        HTMLOutput("\n      </td>");
        HTMLOutput("\n    </tr>");
        HTMLOutput("\n  </table>");
        HTMLOutput("\n  </td>");
        HTMLOutput("\n</tr>");

    }

    /**
     * Escapes request text for output inside HTML; null is written as "null".
     */
    private static String escapeHtml(String value)
    {
        // The rules are the same as in the edit page: a single pass replaces &, <, >, " and ' with
        // entities, and null is written as "null".
        String text = String.valueOf(value);
        StringBuffer escaped = new StringBuffer(text.length());
        for (int index = 0; index < text.length(); index++)
        {
            char c = text.charAt(index);
            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
