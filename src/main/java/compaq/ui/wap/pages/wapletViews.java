/*
 * Writes a page that lists saved views for the category named by the ViewType value. For
 * DeviceViews and EventViews it first prints an explanatory paragraph. It then opens a table and
 * walks a two-level view tree: top-level nodes are categories matched by id against ViewType, and
 * their children are views, each rendered by including the VTable page with the view's node.
 * Without a userName value it lists the current user's views and hides type 2 views from classes
 * ranked below ADMIN. With a userName value, and only for ADMIN or higher, it lists that named
 * user's type 3 views instead.
 */
package compaq.ui.wap.pages;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;

public class wapletViews extends WapObject {
    public wapletViews() {
    }

    public UserClass getUserClass() {
        return UserClass.getUserClass( "USER" );
    }

    public void processData() {
        // ViewType selects both the intro text and the category that is listed. A missing value
        // matches no category id, so only the empty table is written.
        String viewType = this.getQueryString("ViewType");

        // The two checks are independent, but because the values differ, at most one paragraph is
        // printed; any other type gets no intro.
        if("DeviceViews".equals(viewType))
        {
            HTMLOutput("<p>");
            HTMLOutput("Compaq Insight Manager XE provides a way to create various categories with ");
            HTMLOutput("associated logical groups of devices called device queries. Device queries are used to collect ");
            HTMLOutput("specific systems and/or network devices into a logical group for easier management. ");
            HTMLOutput("One or more device queries can be created for each category. ");
            HTMLOutput("Click on <b>[Create/Delete Categories]</b> to create or delete a particular category. ");
            HTMLOutput("Click on <b>[New/Delete]</b> to create or delete a particular device query. ");
            HTMLOutput("Please view the on-line help for more detailed information regarding the creation of categories and device queries.");
            HTMLOutput("<br></p>");
        }

        if("EventViews".equals(viewType))
        {
            HTMLOutput("<p>");
            HTMLOutput("Compaq Insight Manager XE provides a way to create various categories with ");
            HTMLOutput("associated logical groups of devices called event queries. Event queries are used to collect ");
            HTMLOutput("specific systems and/or network devices into a logical group for easier management. ");
            HTMLOutput("One or more event queries can be created for each category. ");
            HTMLOutput("Click on <b>[Create/Delete Categories]</b> to create or delete a particular category. ");
            HTMLOutput("Click on <b>[New/Delete]</b> to create or delete a particular event query. ");
            HTMLOutput("Please view the on-line help for more detailed information regarding the creation of categories and event queries.");
            HTMLOutput("<br></p>");
        }

        HTMLOutput("\n<table border=\"0\" width=\"100%\">\n");
        WbemUser thisUser = getUser();
        thisUser.getUserName();
        // Children of the root are treated as categories, and only their direct children as views;
        // deeper nodes are never visited.
        DefaultTreeModel uTree = View.allViewsForUser(thisUser);
        DefaultMutableTreeNode uView = (DefaultMutableTreeNode)uTree.getRoot();
        DefaultMutableTreeNode uView1 = null;
        DefaultMutableTreeNode uView2 = null;

        /******************* Global ********************************************/
        if ( (this.getQueryString("userName") == null) )
        {
            for (Enumeration dItem = uView.children(); dItem.hasMoreElements();)
            {
                uView1 = (DefaultMutableTreeNode)dItem.nextElement();
                ViewCategory uView1Cat = (ViewCategory)uView1.getUserObject();
                // Every category whose id matches is processed, not only the first one.
                if ( uView1Cat.getId().equals(viewType) )
                {
                    for ( Enumeration dItem1 = uView1.children(); dItem1.hasMoreElements(); )
                    {
                        uView2 = (DefaultMutableTreeNode)dItem1.nextElement();
                        ViewCategory vc = (ViewCategory)uView2.getUserObject();
                        //Determine if user can see this view .... or not.
                        UserClass uc = getUser().getUserClass();
                        // Comparing ord values ranks the classes. A type 2 view is shown only when
                        // the user's class has an ord at least that of ADMIN; views of other types
                        // are always included here.
                        if ( (uc.ord < UserClass.ADMIN.ord) &&
                        (vc.getType() == 2) )
                        {
                            //If the current user class is below the ranking
                            //for this category, then do not show it....
                            continue;
                        }

                        //Insert a table route to process sections.
                        //Pass the table route with a Wbem object,
                        //the user class, and a source to iterate to populate
                        //the table..
                        include(null, "VTable",
                        uView2, getUserClass());
                        // The include just above passes this page's own getUserClass(), so VTable
                        // receives the USER class rather than the viewer's class. A spacer row
                        // follows each included table.
                        HTMLOutput("\n<tr><td><p>&nbsp;<P></td></tr>\n");
                    }
                } // if ( uView1Cat.getId().equals(viewType) )
            } // for (Enumeration dItem = uView.children(); dItem.hasMoreElements();)
        }
        else
        /******************* Person ********************************************/
        //If admin or above view the pages personalized views for processing.
        {
            String uName = this.getQueryString("userName");
            // The requested name is escaped before it is shown, and this heading is written even
            // when the current user may not see the list.
            HTMLOutput
            ("\n<center>" +
                "Personal queries for " +
                escapeHtml(uName) +
            "</center>\n");

            // Only ADMIN and higher classes get the named user's queries; for everyone else only
            // the heading appears.
            if((thisUser.getUserClass()).ord >= UserClass.ADMIN.ord && (uName != null))
            {
                WbemUser tUser = WbemUser.getUser(uName);
                // An unknown user name leaves the section empty, with no further message.
                if (tUser != null)
                {
                    // The tree walked here is the one returned for the named user, not the
                    // viewer's tree.
                    DefaultTreeModel tTree = View.allViewsForUser(tUser);
                    DefaultMutableTreeNode tView = (DefaultMutableTreeNode)tTree.getRoot();
                    DefaultMutableTreeNode tView1 = null;
                    DefaultMutableTreeNode tView2 = null;

                    for (Enumeration tItem = tView.children(); tItem.hasMoreElements();)
                    {
                        tView1 = (DefaultMutableTreeNode)tItem.nextElement();
                        ViewCategory tView1Cat = (ViewCategory)tView1.getUserObject();
                        if ( tView1Cat.getId().equals(viewType) )
                        {

                            for ( Enumeration tItem1 = tView1.children(); tItem1.hasMoreElements(); )
                            {
                                tView2 = (DefaultMutableTreeNode)tItem1.nextElement();

                                // Only type 3 views are listed in this mode; every other type is
                                // skipped, with no user-class check.
                                ViewCategory tView2Cat = (ViewCategory)tView2.getUserObject();

                                //---Only views of type 3 are listed here
                                if(tView2Cat.getType() != 3)
                                    continue;

                                //Insert a table route to process sections.
                                //Pass the table route with a Wbem object,
                                // the user class, and a source to iterate to populate
                                //the table..
                                include(null, "VTable",
                                        tView2, getUserClass());
                                // Unlike the global list, the spacer here is bare paragraphs
                                // rather than a table row.
                                HTMLOutput("<P>&nbsp;<P>");

                            } // for each tView1

                        } // if viewType
                    
                    } // for each tView
                
                } // if tUser != null
            
            } // if #2

        } // if user #1

        HTMLOutput("\n</table>");
    }

    //Escape text so that it is shown as plain text in the page.
    private static String escapeHtml(String text) {
        // Example: "Tom's <b>" becomes "Tom&#39;s &lt;b&gt;". Each character is replaced once, so
        // "&lt;" in the input becomes "&amp;lt;".
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
