/*
 * Renders the task page for one function category and view type. It first handles a delete or
 * execute-now request from the query string. It then lists the functions in the category as links
 * for creating a task, followed by each configured operation of that category and type with its
 * query and schedule. Categories are collected from the function list, and when no cat parameter
 * is given the first one collected is used. The cat, ViewType and menuIndex parameters are escaped
 * once with htmlEscape, and the escaped forms are reused in both text and links.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.Schedule;
import compaq.Security.UserClass;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.ui.wap.WapObject;

import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class pageTasks extends WapObject
{
	/**
	 * Returns the class looked up by the name OPERATOR; processData separately compares the
	 * current user's class ord against ADMIN for deleting tasks and for the create-task links.
	 */
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("OPERATOR");
	}

	public void processData()
	{
		HTMLOutput("<wapdoc>");

		String opIdstr;
		
		// Deletion needs both a del parameter and a user class whose ord is at least ADMIN's. The
		// operation is removed first, then its group operations, and an unknown id skips both
		// calls. A missing or non-numeric opId makes Integer.parseInt throw.
		if (getQueryString("del") != null && getUser().getUserClass().ord >= (UserClass.ADMIN).ord) {
		   opIdstr = getQueryString("opId");
		   
		   Operation o = Operation.getOperation(Integer.parseInt(opIdstr));
		   if (o != null) {
			   OperationalGroupApi.removeOperation(o);
			   OperationalGroupApi.removeGroupOperation(o);
		   }
		}
		
		// Execute-now sets the flag on the schedule of each group operation of this operation
		// whose group id equals goId.
		if (getQueryString("exeNow") != null) {
		   opIdstr = getQueryString("opId");
		   Operation o = Operation.getOperation(Integer.parseInt(opIdstr));
		   String goIdStr = getQueryString("goId");
		   int goId = Integer.parseInt(goIdStr);
		   
		   // For example, with goId 7 only the group operations whose getOperationalGroupId
		   // returns 7 are flagged, and the others are left as they were.
		   Vector v = OperationalGroupApi.getGroupOperationsForOperation(o);
		   for (int i=0; i < v.size(); i++) {
			   GroupOperation go = (GroupOperation)v.elementAt(i);
			   if (go.getOperationalGroupId() == goId) {
				   Schedule s = go.getSchedule();
				   s.setExecuteNow(true);
			   }
		   }
		}
			
		String thisCategory = getQueryString("cat");
		String thisViewType = getQueryString("ViewType");

		Vector vectorOperations = OperationalGroupApi.getOperationsList();
		Vector vectorGroupOperations = OperationalGroupApi.getGroupOperationsList();
		Vector vectorCategories = new Vector();
		Function f;
		Operation op;

		// Categories are deduplicated with indexOf, which compares with equals, so each distinct
		// name appears once, in the order first met while enumerating the hashtable.
		Hashtable hashtable = OperationalGroupApi.getFunctionList();
		Enumeration e = hashtable.elements();
		String catName = "";
		//Now Fill vectorCategories
                while (e.hasMoreElements()) {
                   f = ((Function)e.nextElement());
                   catName = f.getCategory();
                   if (vectorCategories.indexOf(catName) < 0) {
                      vectorCategories.addElement(catName);
		   }
		} // while

		// Without a cat parameter the first collected category is used; an empty function list
		// makes elementAt(0) throw ArrayIndexOutOfBoundsException.
		if (thisCategory == null)
		    thisCategory = (String)vectorCategories.elementAt(0);

		// htmlEscape passes null through, so a missing ViewType or menuIndex shows up as the text
		// null wherever it is concatenated into a link.
		String categoryHtml = htmlEscape(thisCategory);
		String viewTypeHtml = htmlEscape(thisViewType);
		String menuIndexHtml = htmlEscape(getQueryString("menuIndex"));

		if (getUser().getUserClass().ord >= (UserClass.ADMIN).ord ) {
		    // Available Tasks - add functions link
		    include(null, "wapletSectionHeader", "Available "+categoryHtml+" Tasks",null);
		    e = hashtable.elements();
		    HTMLOutput("To create a new task, select the task name.<br>");
		    while (e.hasMoreElements()) {
		       f = ((Function)e.nextElement());
                       // Only functions whose category equals the selected one get a create link,
                       // and each link passes opId 0 to operationWizard together with the function
                       // id.
                       if (f.getCategory().equals(thisCategory)) {
                          HTMLOutput("<a href=\"operationWizard?par=ViewType&value=");
                          HTMLOutput(viewTypeHtml);
                          HTMLOutput("&par=opId&value=0&par=funcId&value=");
                          HTMLOutput(""+f.getId());
                          HTMLOutput("&menuIndex=");
                          HTMLOutput(menuIndexHtml);
                          HTMLOutput("\">");
                          HTMLOutput(f.getLabel(getLanguage()));
                          HTMLOutput("</a>&nbsp;&nbsp;");
		       }
		}

		}

		HTMLOutput("<p>");

		include(null, "wapletSectionHeader", "Defined "+categoryHtml+" Tasks",null);

		// firstOne stays true until an operation matches, so it prints the intro text only once
		// and, after the loop, decides whether the no-tasks message appears.
		String lastFunc = "";
		boolean firstOne = true;
		for (int x = 0; x < vectorOperations.size(); x++) {
		
                   op = (Operation)vectorOperations.elementAt(x);
                   f = op.getFunction();

		   //Check for matching category
		   if (f.getCategory().equals(thisCategory) &&
		      (op.getType()).equals(thisViewType)) {
		      if (firstOne) {
			  HTMLOutput("These are the currently configured&nbsp;");
			  HTMLOutput(categoryHtml);
			  HTMLOutput("&nbsp;tasks.\n");
		          HTMLOutput("  Click on <B>Edit</B> to edit the tasks, associate queries and modify scheduling.",UserClass.ADMIN);
	  		  firstOne = false;
                      }
	      HTMLOutput("<P>");
	      HTMLOutput("<table border=\"0\" width=\"100%\" cellpadding=\"2\" cellspacing=\"0\">");
	      HTMLOutput("<tr>");
              HTMLOutput("<td colspan=\"2\">");
	      HTMLOutput("<strong>"+op.getName()+"</strong>: ");
	      HTMLOutput(f.getLabel(getLanguage())+"</b>&nbsp;&nbsp;");
	      // The Delete link points back to the Tasks page for this view type with del=true, which
	      // the check at the top of processData acts on only for admin-class users.
	      HTMLOutput("<a href=\"operationWizard?par=funcId&value="+f.getId()+"&par=opId&value="+op.getId()+"&par=ViewType&value="+viewTypeHtml+"&menuIndex="+menuIndexHtml+"\">"+"<font size=\"-1\">[Edit]</font></a>"+"&nbsp;&nbsp;"+"<a href=\"Tasks"+viewTypeHtml+"?ViewType="+viewTypeHtml+"&del=true&cat="+categoryHtml+"&opId="+op.getId() + "&menuIndex="+menuIndexHtml+"\"><font size=\"-1\">[Delete]</font></a>",UserClass.ADMIN);
	      HTMLOutput("<br></td></tr>");
                      // Every group operation is scanned for each listed operation and matched by
                      // operation id; a group operation without an operation is skipped.
                      for (int y=0; y < vectorGroupOperations.size(); y++) {
		         GroupOperation go = (GroupOperation)vectorGroupOperations.elementAt(y);
			  Operation oTest = go.getOperation();
			  if (oTest != null && oTest.getId() == op.getId()) {
		             GroupObject group = go.getGroup();
		             DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US);
	      HTMLOutput("<tr>\n");
	      HTMLOutput("    <td>&nbsp;&nbsp;&nbsp;</td>\n");
	      HTMLOutput("    <td>\n");
	      HTMLOutput("       <table width=\"100%\" bgcolor=#c0c0c0 cellspacing=0>\n");
	      HTMLOutput("          <tr>\n");
	      HTMLOutput("            <td valign=\"top\" width=355>");
	      // Each matching group operation gets its own status applet, given the session id and the
	      // group operation's group id, shown beside its query name and schedule text.
	      HTMLOutput("<applet code=\"compaq.ui.OpStatus.OperationStatusApplet.class\" height=\"70\" width=\"355\" archive=\""+getAppletArchiveString()+"\" codebase=\".\">\n");
              HTMLOutput("              <PARAM NAME=\"URLsend\" VALUE=\"PostSerializedData\">\n");
              HTMLOutput("              <PARAM NAME=\"URLreceive\" VALUE=\"GetSerializedData\">\n");						
	      HTMLOutput("          <PARAM NAME=\"SessionId\" value=\""+getUserSession().getId()+"\">");
              HTMLOutput("<PARAM NAME=\"GroupOperationId\" VALUE=\""+go.getOperationalGroupId()+"\">\n");
	      HTMLOutput("             </applet>\n");
	      HTMLOutput("           </td>\n");
	      HTMLOutput("           <td valign=top align=left>\n");
	      HTMLOutput("              <table cellspacing=0 align=left>");
	      HTMLOutput("<tr><td align=right valign=top>&nbsp;<b>Query:</b>&nbsp;</td><td>"+group.getName()+"</td></tr>");
	      HTMLOutput("<tr><td align=right valign=top>&nbsp;<b>Schedule:</b>&nbsp;</td><td>"+go.getSchedule().toString()+"</td></tr>\n");
	      HTMLOutput("              </table>\n");
	      HTMLOutput("           </td>\n");
	      HTMLOutput("      </tr></table></td>\n");
	      HTMLOutput("      </tr>");
                              }
                      } // device query
	      HTMLOutput("</table><p>");
		   }
	}
		// No operation matched. The wording says devices when the view type starts with Device and
		// events otherwise; for example, a ViewType of DeviceX ends the sentence with "to manage
		// devices.".
		if (firstOne){ // no tasks found in category
			String manageType ="events.";
			if (thisViewType != null && thisViewType.startsWith("Device")) manageType= "devices.";
			HTMLOutput("There are no currently configured "+categoryHtml+" tasks to manage "+manageType);
		}
		HTMLOutput("\n");
		HTMLOutput("  </html>");
	}

	/**
	 * Replaces the five characters &, <, >, double quote and single quote with entity references
	 * and copies all other characters unchanged. null returns null. For example, a<b&"c becomes
	 * a&lt;b&amp;&quot;c.
	 */
	private static String htmlEscape(String s)
	{
		if (s == null)
			return null;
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
