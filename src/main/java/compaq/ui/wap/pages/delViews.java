/*
 * Lists the views in one category of a user's view tree, each with a delete link or a reason it
 * cannot be deleted. When the request carries viewId, it deletes that view first. The acting user
 * is resolved, their view tree is searched breadth-first for the category whose id equals the
 * Category parameter, and then that category's children are walked. The walk deletes the matching
 * view if View.canViewBeDeleted allows it, then lists the others. A form at the end leads back to
 * the page named by ViewType.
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

public class delViews extends WapObject{


    public UserClass getUserClass(){
	return UserClass.getUserClass("USER");
    }

    public void processData(){

	String catId = getQueryString("Category");
	String veViewType = getQueryString("ViewType");

        int type =0;
        String message2=new String("");
        String uName = getQueryString("userName");

        boolean overRideUserName = false;
        WbemUser veUser;
        // An administrator, or any class ranked at or above ADMIN by ord, may act for the user
        // named in userName. Everyone else acts as themselves, and any userName they send is
        // ignored.
        if(uName == null || getUser().getUserClass().ord < UserClass.ADMIN.ord) {
            //
            // Not overridding the username: only administrators act for another user
            //
            veUser = getUser();
        }
        else {
            //
            // Override the username.
            //
            System.out.println("USER ANEM ="+uName);
            veUser = WbemUser.getUser(uName);
            overRideUserName = true;
        }
	DefaultTreeModel uTree = View.allViewsForUser(veUser);
        DefaultMutableTreeNode uView = (DefaultMutableTreeNode) uTree.getRoot();
        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode uView2 = null;
        DefaultMutableTreeNode CategoryNode = null;

	ViewCategory parentViewCategory = null;

        Enumeration all = uView.breadthFirstEnumeration();

        // Skips the root so that only nodes below it are compared with the category id.
        all.nextElement();

        while (all.hasMoreElements())
        {
	    // Any node whose user object is not a ViewCategory throws on the cast. The empty catch
	    // passes over it and the search goes on.
	    try
	    {
                node = (DefaultMutableTreeNode) all.nextElement();
		parentViewCategory = (ViewCategory) node.getUserObject();

		if (parentViewCategory.getId().equals(catId))
		{
		    CategoryNode = node;
		    // On a match, CategoryNode and parentViewCategory both refer to that category. If
		    // nothing matches, CategoryNode stays null and no views are listed.
		    break;
		}
	    }
	    catch (Exception e)
	    { }
        }



        String deleteId = getQueryString("viewId");
	// deleteInt stays 0 when viewId is missing or is not a number.
	int deleteInt = 0;
	if (deleteId != null)
	{
	    try
	    {
		deleteInt = Integer.parseInt(deleteId);
	    }
	    catch (NumberFormatException nex)
	    {
	    }
	}
	    
	//
	// Print informative text
	//
	HTMLOutput("<p>This page allows you to delete previously created <b>Queries</b>.  To delete a <b>Query</b> select delete, next to the <b>Query</b> name that you want to delete.</p>");

	HTMLOutput("<hr><ul>");


	int count = (CategoryNode == null) ? 0 : CategoryNode.getChildCount();

	try
	{
	    for(int i=0;i<count;i++)
	    {
		DefaultMutableTreeNode n = (DefaultMutableTreeNode) uTree.getChild(CategoryNode,i);
		
		View v = (View) n.getUserObject();
		
		if(View.canViewBeListed(v,veUser)==false) continue;

		// Deletion is tried only for a view that is not flagged deleted and whose id equals the
		// requested one.
		if(!v.isViewDeleted() && deleteId != null && deleteInt == v.getViewId())
		{
		    if (parentViewCategory != null)
		    {
			String message = View.canViewBeDeleted(v, 
							       getLanguage(), veUser);
			// A null message from canViewBeDeleted means deletion is allowed. Any other value is
			// the reason shown to the user.
			if (message == null)
			{
			    // ready to be deleted
			    View.removeViewFromCategory(parentViewCategory, v);
			    View.removeView(v);
			    ViewCategory.removeCategoryTree(parentViewCategory, v);
                            // Clears the request once the view is deleted, so later children do
                            // not report it as no longer existing.
                            deleteId = null;
			    // done with deletion

			}
			else
			{
			    HTMLOutput("<li>" + v.getPrintableName(getLanguage())
				    + " - " + "cannot delete - " + message);
			}
		    }
		}
		else
		{
		    // The request is reported as missing when no view has that id, or when the matching
		    // view is flagged deleted. deleteId is then cleared so the message appears only once.
		    if (deleteId != null && (View.getView(deleteInt)==null || (v.isViewDeleted() && deleteInt == v.getViewId())) )
		    {
			HTMLOutput("<li>" + escapeHtml(deleteId) +
				" - " + "could not delete - view no longer exists ");
                        deleteId = null;
		    }
		    String message = View.canViewBeDeleted(v, getLanguage(),
							   veUser);

		    // Each link repeats ViewType and Category, so the delete request comes back to this
		    // same category listing.
		    if (message == null)
		    {
			// You can delete it

			HTMLOutput("<li>" + v.getPrintableName(getLanguage()) +
			    "&nbsp;&nbsp;" + "<a href=\"DeleteQueries?" + "ViewType=" + escapeHtml(veViewType) + "&Category=" + escapeHtml(catId) + "&viewId=" + v.getViewId() + "\">" + "<font size='-1'>[Delete]</font>" + "</a>" + "</li>");
		    }
		    else
		    {
			HTMLOutput("<li>" + v.getPrintableName(getLanguage()) +
			    " - " + message +  " - cannot delete." + "</li>");
		    }

		} 
		
            }
	}
	catch(Exception ex1)
	{
	    // An exception stops the listing part-way. Items already written stay on the page, and the
	    // closing tags below are still written.
	    System.out.println("Got exception on view del page "+ex1);
	}

	HTMLOutput("</ul>");
	
        
        // The ViewType value is used as the form's target page and is also sent back as a hidden
        // field.
        HTMLOutput( "<form action=\"" + escapeHtml(veViewType) + "\" method=\"GET\">");
        HTMLOutput( "<input type=\"submit\" name=\"DONE\" value=\"Return to Queries\">");
        HTMLOutput("<input type=\"hidden\"\n" +
            "   name=\"ViewType\" value=\"" + escapeHtml(veViewType) + "\">");

        HTMLOutput( "</form>");

    }

    // Escapes HTML special characters; null is written as "null"
    private static String escapeHtml(String s){
	// Returning "null" matches what concatenating a null parameter would print.
	if (s == null) return "null";
	// Each of the five special characters becomes an entity and all others are copied. For
	// example, a'b becomes a&#39;b.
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
