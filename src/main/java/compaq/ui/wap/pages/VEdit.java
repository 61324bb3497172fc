/*
 * Renders the page for adding and deleting query categories beneath one parent category
 * (pCategory) of one view type (ViewType). It acts for the logged-in user, or for the user named
 * in userName when that parameter is present. When a new name is submitted, it is trimmed, checked
 * for invalid characters and checked for duplicates before it is added. The page then walks the
 * acting user's view tree to list the parent's child categories and removes the one named by
 * vCategory when it holds no queries. The request parameters are echoed, escaped, into hidden
 * fields and links so that the next request keeps the same context.
 */
package compaq.ui.wap.pages;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;

public class VEdit extends WapObject
{
    public UserClass getUserClass()
    {
        return UserClass.getUserClass("USER");
    }
    
    public void processData()
    {
        boolean CategoriesExist = false;
        // The script stops the AddViewCategory form from submitting only when the field is exactly
        // empty; a name of only spaces passes this check and is rejected on the server after
        // trimming.
        HTMLOutput(" <script LANGUAGE=\"JavaScript\"><!--\n" +
            "     function checkAddField()\n" +
            "        {\n" +
            "        tempField = \"\";\n" +
            "        tempField = document.AddViewCategory.addField.value;\n" +
            "        if (tempField == \"\")\n" +
            "           {\n" +
            "           alert(\"Please input a valid category name.\");\n" +
            "           return false;\n" +
            "           }\n" +
            "        return true;\n     }\n --></script>\n");
        // Each of these parameters is null when absent; a null ViewType or pCategory matches no
        // tree node below, so nothing is listed.
        String veViewType = getQueryString("ViewType");
        String pCategory = getQueryString("pCategory");
        String addVC = getQueryString("addVC");
        String addField = getQueryString("addField");
        String remove = getQueryString("remove");
        String vCategory = getQueryString("vCategory");
        String testPublic = getQueryString("isPublic");
        boolean isPublic;
        int type = 0;
        String uName = new String("");
        WbemUser veUser;
        uName = getQueryString("userName");
        boolean overRideUserName = false;
        // Remembering the override lets the form below carry userName forward, so a later add acts
        // for the same user rather than the logged-in one.
        if (uName == null)
            veUser = getUser();
        else
        {
            System.out.println ( "USER ANEM =" + uName );
            veUser = WbemUser.getUser(uName);
            overRideUserName = true;
        }


        // The add branch runs whenever both pCategory and addField are present, whatever the
        // submit button sent.
        if ((pCategory != null) && ((addField) != null))
        {
            // Only the exact string "1" makes the category public (type 1); a missing or any other
            // value leaves it private (type 0).
            isPublic = false;
            if (testPublic != null)
            {
                if (testPublic.equals("1"))
                {
                    type = 1;
                    isPublic = true;
                }
                else
                {
                    type = 0;
                }
            }
            // Trimming means input such as "   " becomes empty and reaches the "No name was
            // entered" error.
            addField = addField.trim();
            if (addField.length() == 0)
            {
                HTMLOutput( "<p align=\"center\"><font color=\"#FF0000\"><strong>ERROR: No name was entered.</strong></font></p>" );
            }
            else
            if ( !InvalidCharCheck.checkString( addField ) )
            {
                HTMLOutput( "<p align=\"center\"><font color=\"#FF0000\"><strong>ERROR: The name you entered contained an invalid character (" + InvalidCharCheck.getInvalidCharsHtmlReady() + " ).</strong></font></p>" );
            }
            else
            {
                String viewName = View.buildName(addField, veUser, pCategory);

                String user = String.valueOf(veUser.getUserId());
                // Either test alone blocks the add: a clash among the view type's names in the
                // page language, or a clash with a same-typed sibling under pCategory in the tree.
                if ( View.checkDuplicateCategory(veViewType, addField, isPublic, veUser, getLanguage()) ||
                     View.checkDuplicateCategoryTree(pCategory, addField, type, veUser) )
                {
                      HTMLOutput( "<p align=\"center\"><font color=\"#FF0000\"><strong>ERROR: The name you entered is a Duplicate Category Name.</strong></font></p>" );
                }
                else
                   View.addNewCategory(pCategory, addField, type, veUser);
            }
        }
        HTMLOutput("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" >\n" +
            "  <tr><td>\n");
        HTMLOutput("   <table border=\"0\" width=\"100%\">\n" +
            "     <tr><td width=\"40\"></td><td>\n");
        HTMLOutput("     <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" bordercolor=\"#000000\" bordercolordark=\"#000000\" bordercolorlight=\"#000000\">\n");
        HTMLOutput("       <tr><td><strong>Create Query Category</strong></td></tr>\n");
        HTMLOutput("       <tr><td><hr></td></tr>\n");
        HTMLOutput("       <tr><td>\n");
        HTMLOutput("         <p>To create a new query category, a unique name is required.  To enter a name, place the cursor in the input field below and type the desired name.  After entering a name, you must select the [<b>New Category</b>] button so the new category will take effect.  Select the [<b>Return to Queries</b>] button when done.</p>\n");
        HTMLOutput("       <br></td></tr>\n");

        HTMLOutput("       <tr><td>\n");
        // The hidden fields repost the current context; a missing isPublic is written as "null" by
        // escapeHtml, and "null" is not "1", so the category stays private on the next request.
        HTMLOutput("       <form name=\"AddViewCategory\" method=\"POST\" action=\"ViewCategories\" onSubmit=\"return checkAddField()\">\n");
        HTMLOutput("         <input type=\"hidden\" name=\"pCategory\" value=\"" + escapeHtml(pCategory) + "\">\n");
        HTMLOutput("         <input type=\"hidden\" name=\"isPublic\" value=\"" + escapeHtml(testPublic) + "\">\n");
        HTMLOutput("         <input type=\"hidden\" name=\"ViewType\" value=\"" + escapeHtml(veViewType) + "\">\n");


        // The userName field is only written when the request named a user, so an ordinary request
        // keeps using the logged-in user.
        if ( overRideUserName )
            HTMLOutput("         <input type=\"hidden\" name=\"userName\" value=\"" + escapeHtml(uName) + "\">");
        HTMLOutput("        <p>Enter new category name: \n");
        HTMLOutput("         <input type=\"text\" name=\"addField\" size=\"30\" maxlength=70>&nbsp;&nbsp;\n");
        HTMLOutput("         <input type=\"submit\" value=\"New Category\" name=\"addVC\"></p></form>\n");
        HTMLOutput("      </td></tr>\n      <tr><td><br></td></tr>\n");
        HTMLOutput("      <tr><td><strong>Delete Query Category</strong></td></tr>\n");
        HTMLOutput("      <tr><td><hr></td></tr>\n");
        HTMLOutput("      <tr><td>\n");
        HTMLOutput("      <p>To delete a query category, select the [<b>Delete</b>] icon that is located next to the category you wish to delete. Only categories that are void of all queries will have an associated [<b>Delete</b>] icon showing.  You must first manually delete any/all queries for a particular category before you are allowed to delete that category. To delete individual queries for a particular category, you must return to the previous panel by selecting the [<b>Return to Queries</b>] button.</p>\n");
        HTMLOutput("      <br></td></tr>\n");
        HTMLOutput("      <tr><td><strong>Query Category List:</strong></td></tr>\n");
        HTMLOutput("      <tr><td valign=\"top\"><ul>");

        // The tree is read three levels deep: the root's children are view types matched against
        // ViewType, their children are parents matched against pCategory, and those parents'
        // children are the categories listed here.
        DefaultTreeModel uTree = View.allViewsForUser(veUser);
        DefaultMutableTreeNode uView = (DefaultMutableTreeNode) uTree.getRoot();
        DefaultMutableTreeNode uView1 = null;
        DefaultMutableTreeNode uView2 = null;
        Enumeration dItem = uView.children();
        ViewCategory uView1Cat;
        ViewCategory uView2Cat;

        while (dItem.hasMoreElements())
        {
            uView1 = (DefaultMutableTreeNode) dItem.nextElement();
            uView1Cat = (ViewCategory) uView1.getUserObject();
            // The comparison is called on the node id, so a null veViewType simply fails to match
            // instead of throwing.
            if (uView1Cat.getId().equals(veViewType))
            {
                Enumeration dItem1 = uView1.children();
                while (dItem1.hasMoreElements())
                {
                    uView2 = (DefaultMutableTreeNode) dItem1.nextElement();
                    uView2Cat = (ViewCategory) uView2.getUserObject();
                    if (uView2Cat.getId().equals(pCategory))
                    {
                        if (uView2.getChildCount() != 0)
                        {
                            HTMLOutput( "\n          ");
                            Enumeration dItem2 = uView2.children();
                            while (dItem2.hasMoreElements())
                            {
                                DefaultMutableTreeNode tempView1 = (DefaultMutableTreeNode) dItem2.nextElement();
                                ViewCategory tempViewCat = (ViewCategory) tempView1.getUserObject();
                                // The category named by a delete link is removed from View and
                                // from ViewCategory only when it has no child nodes; it is then
                                // reported as deleted instead of being listed, and it does not set
                                // CategoriesExist.
                                if (tempViewCat.getId().equals(vCategory))
                                {
                                    if ( tempView1.getChildCount() == 0 )
                                    {
                                       HTMLOutput( "<li>" + tempViewCat.getPrintableName(getLanguage()) + " - deleted</li>");
                                       View.removeCategory( vCategory );
                                       ViewCategory.deleteCategory(vCategory);
                                    }
                                }
                                else
                                {
                                    // Any other category counts as existing and is printed by its
                                    // name in the page language.
                                    HTMLOutput( "<li>" );
                                    CategoriesExist = true;
                                    HTMLOutput( tempViewCat.getPrintableName(getLanguage()) );
                                    // A category with children holds queries, so it gets a notice
                                    // and continue skips writing its delete link.
                                    if (tempView1.getChildCount() > 0)
                                    {
                                        HTMLOutput( "  (contains queries, cannot be deleted)</li>");
                                        continue;
                                    }
                                    // The delete link returns to ViewCategories with remove,
                                    // vCategory and the escaped context, so the next request finds
                                    // the same parent and takes the delete branch above.
                                    HTMLOutput( " - <a href=\"ViewCategories?" );
                                    HTMLOutput( "remove=remove&vCategory=" );
                                    HTMLOutput( (String) tempViewCat.getId() );
                                    HTMLOutput( "&pCategory=" + escapeHtml(pCategory) + "&isPublic=" + escapeHtml(testPublic) + "&ViewType=" + escapeHtml(veViewType) );
                                    HTMLOutput( "\"><font size=\"-1\">[Delete]</font></a></li>");
                                }
                            }
                        }
                    }
                }
            }
        }
        // The placeholder also appears when the only matching category was just deleted, or when
        // ViewType or pCategory matched no node.
        if( !CategoriesExist )
            HTMLOutput( "<li><b>No categories currently defined.</b></li>" );
        HTMLOutput( "\n      </ul></td></tr></table>\n");
        HTMLOutput( "    </td></tr></table>\n");
        HTMLOutput( "  </td></tr>\n");
        HTMLOutput( "  <tr><td>\n");

        // The return form's action is the ViewType value itself, used as a page address, and it
        // passes ViewType back by GET.
        HTMLOutput( "    <form action=\"" + escapeHtml(veViewType) + "\" method=\"GET\">");
        HTMLOutput( "\n    <input type=\"submit\" name=\"DONE\" value=\"Return to Queries\">");
        HTMLOutput( "\n    <input type=\"hidden\" name=\"ViewType\" value=\"" + escapeHtml(veViewType) + "\"></form>\n");
        // The focus script runs last because the AddViewCategory form must already be in the page
        // when it executes.
        HTMLOutput( "    <script LANGUAGE=\"JavaScript\">  document.AddViewCategory.addField.focus()</script> \n");

    }

    /**
     * Escapes request text for output inside HTML; null is written as "null".
     */
    private static String escapeHtml(String value)
    {
        // Quotes and apostrophes are escaped as well as angle brackets, so the result can sit
        // inside attribute values. For example, Tom's "x" becomes Tom&#39;s &quot;x&quot;.
        String text = String.valueOf(value);
        StringBuffer escaped = new StringBuffer(text.length());
        for (int index = 0; index < text.length(); index++)
        {
            char c = text.charAt(index);
            switch (c)
            {
                // Each input character is handled once and the output is never rescanned, so the
                // entities produced here are not escaped a second time.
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
