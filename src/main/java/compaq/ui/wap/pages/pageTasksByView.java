/*
 * Renders the task page for one function category: links to every category, then each configured
 * operation of the chosen category with a table of its scheduled group operations, then links that
 * create a new task from each function in that category. Categories come from the function table,
 * and operations and group operations come from their OperationalGroupApi lists. The cat query
 * parameter picks the category. Output goes out piecewise through HTMLOutput and the
 * wapletSectionHeader include, so the order of the calls is the order of the markup.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;
import compaq.Security.UserClass;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.ui.wap.WapObject;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class pageTasksByView extends WapObject
{
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("USER");
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies every other character;
	 * null comes back as null. For example, "Disk & <Array>" becomes "Disk &amp; &lt;Array&gt;".
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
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

	/**
	 * Form-encodes a query value with the one-argument URLEncoder.encode, which uses the platform
	 * default charset, so "Disk Array" becomes "Disk+Array". Null comes back as null.
	 */
	private static String encodeParam(String s)
	{
		if (s == null)
			return null;
		return URLEncoder.encode(s);
	}
  public void processData()
  {
    HTMLOutput("<html>");
    HTMLOutput(
    "\n  <head>\n  " +
    "<title>p</title>\n  " +
    "</head>\n  " +
    "<body>\n");
    String thisCategory = getQueryString("cat");
    Vector vectorOperations = OperationalGroupApi.getOperationsList();
    Vector vectorGroupOperations = OperationalGroupApi.getGroupOperationsList();
    // Holds each distinct category once, in the order the function table's enumeration first
    // yields it; indexOf compares with equals, so a repeated name is skipped.
    Vector vectorCategories = new Vector();
    Hashtable hashtable = OperationalGroupApi.getFunctionList();
    Enumeration e = hashtable.elements();
    String catName = "";
    while (e.hasMoreElements())
    {
      Function f = (Function) e.nextElement();
      catName = f.getCategory();
      if (vectorCategories.indexOf(catName) < 0)
        vectorCategories.addElement(catName);
    }
    // Without a cat parameter the first collected category is shown, and Hashtable enumeration
    // order is not specified. With no functions at all, elementAt(0) throws
    // ArrayIndexOutOfBoundsException.
    if (thisCategory == null)
      thisCategory = (String)vectorCategories.elementAt(0);
    HTMLOutput(
    "\n  <center> Task Categories:\n");
    int x = 0;
    for (x = 0; x < vectorCategories.size(); x++)
    {
      catName = (String)vectorCategories.elementAt(x);
      HTMLOutput("[<a href=\"DeviceTasks?cat=");
      HTMLOutput(encodeParam(catName));
      HTMLOutput("\">");
      HTMLOutput(escapeHtml(catName));
      HTMLOutput("</a>]&nbsp;&nbsp;");
    }
    HTMLOutput(
    "</center>\n  <p>\n");
    include(null, "wapletSectionHeader", "Configured " + escapeHtml(thisCategory) + " Tasks", null);
    HTMLOutput("These are the currently configured &nbsp;");
    HTMLOutput(escapeHtml(thisCategory));
    HTMLOutput(
    "&nbsp;tasks.  Click on the task name\n  to edit the tasks, associate views, and modify scheduling.  Click on * to execute the task now.\n");
    int y = 0;
    String lastFunc = "";
    for (x = 0; x < vectorOperations.size(); x++)
    {
      Operation op = (Operation) vectorOperations.elementAt(x);
      Function f = op.getFunction();
      if (f.getCategory().equals(thisCategory))
      {
        HTMLOutput("<P>");
		// The edit link repeats par and value, so the wizard receives funcId and opId as two
		// name/value pairs carrying this function's and operation's existing ids.
		HTMLOutput("<font size=\"3\">"+f.getName()+":"+op.getName()+"</font>&nbsp;&nbsp;" +
			"<a href=\"operationWizard?par=funcId&value="+f.getId()+"&par=opId&value="+op.getId()+"\">Click here to edit this task</a><br>");
		HTMLOutput("<table width=\"100%\"><tr><td width=\"50\">&nbsp;</td><td>");
        HTMLOutput(
        "<table width=\"100%\" border=\"1\" cellpadding=\"4\" cellspacing=\"1\">");
        	HTMLOutput(
        "  <tr>");
		HTMLOutput(
        "   <td bgcolor=\"#c0c0c0\">" + f.getName() + "</td>");
        	HTMLOutput(
        "   <td bgcolor=\"#c0c0c0\">View Name</td>");
        	HTMLOutput(
        "   <td bgcolor=\"#c0c0c0\">Schedule</td>");
        	HTMLOutput(
        "   <td bgcolor=\"#c0c0c0\">last execution</td>");
        	HTMLOutput(
        "  </tr>");
        // Scans every group operation for each shown operation and keeps those whose operation id
        // equals this one; group operations with no operation are skipped before getId is called.
        for (y = 0; y < vectorGroupOperations.size(); y++)
        {
          GroupOperation go = (GroupOperation) vectorGroupOperations.elementAt(y);
          if (go.getOperation() != null && go.getOperation().getId() == op.getId())
          {
            GroupObject group = go.getGroup();
			HTMLOutput("<tr>");
			HTMLOutput("<td><a href=\"Tasks" + op.getType() + "?ViewType=" + op.getType() + "&exeNow=true&cat=" + encodeParam(thisCategory) + "&opId=");
        	HTMLOutput("" + op.getId() + "&goId=" + go.getOperationalGroupId());
			HTMLOutput("\">execute task now</a></td>");
			HTMLOutput("<td>");
            HTMLOutput(group.getName());
            HTMLOutput(
            "</td>\n    <td>" + go.getSchedule() + "</td>");
			HTMLOutput("<td>");
            // A group operation that has never run gets a non-breaking space, so the cell is not
            // empty.
            HTMLOutput(go.getLastTimeRun() == null ? "&nbsp;" : go.getLastTimeRun().toString());
            HTMLOutput(
            "</td>\n    </tr>");
          }

        }
        HTMLOutput("</table></td></tr></table><p>&nbsp;<p>");
      }
    }
    HTMLOutput("<p>\n");
    include(null, "wapletSectionHeader", "Available " + escapeHtml(thisCategory) + " Tasks", null);
    // The first enumeration was used up collecting categories, so a fresh one is taken to list the
    // functions again.
    e = hashtable.elements();
    HTMLOutput(
    "\n  To create a new task, select the task name.<p>\n");
    while (e.hasMoreElements())
    {
      Function f = (Function) e.nextElement();
      if (f.getCategory().equals(thisCategory))
      {
        HTMLOutput(
        "<BR>Click here to create new <a href=\"operationWizard?par=opId&value=0&par=funcId&value=");
        HTMLOutput("" + f.getId());
		HTMLOutput("&menuIndex=");
		HTMLOutput(encodeParam(getQueryString("menuIndex")));
		HTMLOutput("\">");
        HTMLOutput(f.getName());
        HTMLOutput(
        "</a> task.\n");
      }

    }
    HTMLOutput(
    "\n  </body>\n  " +
    "</html>");
  }

}
