/*
 * Builds an administrator-only page listing the rows of the first-run configuration table, each as
 * a checkbox and a link that opens the row's configuration page inside pageWbem. processData
 * writes the header, then calls getFirstRunConfigs, which fills the Vector v with page objects
 * from FirstRunUtility.queryAll. If no error occurred and every row read is configured, it also
 * clears the global first-run setting. Unconfigured rows (flag 0) are drawn checked and
 * highlighted yellow; a query or read error renders an "Invalid Database Table" row instead.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Utility.FirstRunConfig.FirstRunUtility;
import compaq.ui.wap.WapObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

public class firstRunConfig extends WapObject
{

 public UserClass getUserClass()
 {
   return UserClass.getUserClass("ADMINISTRATOR");
 }
 /**
  * Holds the page rows read by getFirstRunConfigs in table order; it is set to null on any error,
  * so processData reads it only after that method returns true.
  */
 Vector	v = new Vector(20);
 boolean	failed = false;
 /**
  * Configured flag of the most recently read row; 0 means the page still needs configuring.
  */
 int	configureTo = 0;
 /**
  * Starts true and is cleared by the first row whose flag is 0; rows skipped for a null url or
  * title never change it.
  */
 boolean isFirstRunComplete = true;

 /**
  * Holder for one table row; the add methods store copies and the getters return them. Rows with a
  * null url or title are never stored, and vars and help default to empty strings.
  */
 class page
 {
   String	url = "";
   String	title = "";
   int	configured=0;
   String	vars = "";
   String	help = "";

   public void addURL(String s)
   {
      url = new String(s);
   }
   public void addTitle(String s)
   {
      title = new String(s);
   }
   public void addConfigured(int i)
   {
      configured = i;
   }
   public void addVars(String s)
   {
      vars = new String(s);
   }
   public void addHelp(String s)
   {
      help = new String(s);
   }
   public String getURL()
   {
      return url;
   }
   public String getTitle()
   {
      return title;
   }
   public int isConfigured()
   {
      return configured;
   }
   public String getVars()
   {
      return vars;
   }
   public String getHelpUrl()
   {
      return help;
   }
 }

 /**
  * Maps the configured flag to the checkbox attribute: 0 gives "CHECKED" and any other value gives
  * an empty string.
  */
 public String isChecked(int i)
 {
    return (i==0?"CHECKED":"");
 }

 /**
  * Yellow background for rows whose checkbox is checked (flag 0); otherwise an empty colour, so
  * the row keeps the default.
  */
 public String isColored(int i)
 {
   return (isChecked(i).equals("")?"":"#FFFF00");
 }

 /**
  * Returns false if the query or the row reading throws, and v is then null; returns true
  * otherwise, including for an empty result.
  */
 public boolean getFirstRunConfigs()
 {
    Connection connection = null;
    ResultSet rs = null;
    boolean rc=true;
    FirstRunUtility fr = null;

    try
    {
      fr = new FirstRunUtility();
      rs = fr.queryAll();
    }

    catch(Exception e)
    {
      rc = false;
      v = null;
      System.out.println(e.getMessage());
      e.printStackTrace();
    }

    // Runs only if the query succeeded. Columns are read by position: 1 url, 2 title, 3 configured
    // flag, 4 extra query vars, 5 help id.
    try
    {
      if (rs != null && v != null)
      {
         while (rs.next())
         {
           page p = new page();
           if (p!=null)
           {
             String s1 = rs.getString(1);	//url
             // A row missing its url or title is dropped entirely, before its flag is looked at.
             if (s1==null) { continue;   }
             p.addURL(s1);
             String s2 = rs.getString(2);	//title
             if (s2==null) { continue;   }
             p.addTitle(s2);

             /* get configure information */
             configureTo= rs.getInt(3);
             if (configureTo == 0)
               isFirstRunComplete = false;

             p.addConfigured(configureTo);

             String s4 = rs.getString(4);	//vars
             if (s4==null) { s4 = "";   }
             p.addVars(s4);
             String s5 = rs.getString(5);	//help
             if (s5==null) { s5 = "";   }
             p.addHelp(s5);
             v.addElement(p);
           }
	 }
       }
    }
    catch(Exception e)
    {
      v = null;
      rc = false;
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      // The global setting is cleared only when the query and every row read succeeded and no row
      // had flag 0; an empty result set also qualifies. The utility is closed whenever it was
      // created.
      if (fr != null)
      {
        if (rc && rs != null && isFirstRunComplete)
        {
           fr.setFirstRunGlobalSetting(false);
        }
        fr.close();
      }
      fr = null;
    }

    return rc;
 }

 public void processData()
 {
  HTMLOutput("<wapdoc>");

  HTMLOutput("\n  <SCRIPT LANGUAGE=\"JavaScript\">\n  <!-- //\n    function goThere( title, url )\n    {\n      var str = new String(\"pageWbem?title=\"+title+\"&\"+url);\n      location.href=str;\n      alert(str);\n    } \n  // -->\n  </SCRIPT>\n");
  // Page Setup Text
  String infoStr = "(The selected checkboxes are pages that need to be configured.)";
  String pageTitleStr = "WBEM&nbsp; "+
		" ACTIVE "+
		" PAGE "+
		" CONFIGURATION "+
		" LIST";
  String wapTitleStr = "Page";
  String urlTitleStr = "Configuration Link";

  HTMLOutput("<BR><BR>\n  <TABLE WIDTH=\"80%\" ALIGN=center>\n      <TR BGCOLOR=#C0C0C0 ALIGN=left WIDTH=\"100%\" >\n          <TD>");
  HTMLOutput("<FONT SIZE=4 COLOR=\"#000000\" FACE=\"Arial\">" + pageTitleStr + "</FONT>");
  HTMLOutput("</TD>\n      </TR>\n    <TR>\n          <TD>");
  HTMLOutput("<FONT SIZE=2  FACE=\"Arial\">"+infoStr+"</FONT>");
  HTMLOutput("</TD>\n      </TR>\n  </TABLE>\n  \n  <FORM METHOD=post>\n  <TABLE ALIGN=center WIDTH=\"80%\">\n  <TR>");
  // Title Row
  HTMLOutput("<TD WIDTH=\"50%\"><FONT SIZE=3><B>");
  HTMLOutput(wapTitleStr);
  HTMLOutput("</B></FONT></TD>");
  HTMLOutput("<TD WIDTH=\"50%\"><FONT SIZE=3><B>");
  HTMLOutput(urlTitleStr);
  HTMLOutput("</B></FONT></TD>\n  </TR>\n  </TABLE>\n  <TABLE ALIGN=center WIDTH=\"80%\">");

  int x;
  String urlStr = "";
  // The loop is skipped on failure because v is null then.
  if (getFirstRunConfigs())	/* DATABASE ACCESSED OK */
  {
    for (x=0; x<v.size(); x++)
    {
      HTMLOutput("<TR BGCOLOR=\""+isColored(((page)v.elementAt(x)).isConfigured())+"\"  ALIGN=left WIDTH=\"50%\" >");
      HTMLOutput("<TD>");

      // Link target example: title Network, url pageNet, vars &x=1 and help H1 give
      // pageWbem?title=Network&waplet=pageNet&x=1&hId=H1. Vars are appended as stored, so they
      // must carry their own leading separator.
      urlStr = new String("pageWbem?title="+((page)v.elementAt(x)).getTitle()+
          "&waplet="+((page)v.elementAt(x)).getURL() +((page)v.elementAt(x)).getVars() + "&hId="+((page)v.elementAt(x)).getHelpUrl());

      // The checkbox click passes the same title and waplet string to the goThere script function,
      // which builds the same pageWbem address.
      HTMLOutput("<INPUT TYPE=CHECKBOX "+isChecked(((page)v.elementAt(x)).isConfigured()) +" ONCLICK='goThere(\""+((page)v.elementAt(x)).getTitle() + "\",\"waplet=" +((page)v.elementAt(x)).getURL() +((page)v.elementAt(x)).getVars() + "&hId="+((page)v.elementAt(x)).getHelpUrl() + "\")'>");
      HTMLOutput(((page)v.elementAt(x)).getTitle());
      HTMLOutput("</TD>");
      HTMLOutput("<TD BGCOLOR=\""+isColored(((page)v.elementAt(x)).isConfigured())+"\"  ALIGN=left WIDTH=\"50%\" >"+
                 "<A HREF=\"" +urlStr + "\">"+((page)v.elementAt(x)).getURL()+"</A>");
      HTMLOutput("</TD>");
      HTMLOutput("</TR>");
    }
  }
  else
  {
    failed = true;
    HTMLOutput("<TR><TD><FONT SIZE=5 COLOR=\"#FF0000\">Invalid Database Table</FONT></TD></TR>");
  }


  HTMLOutput("</TABLE>\n  <BR><BR>\n  <TABLE WIDTH=\"80%\" ALIGN=center>\n    <TR WIDTH=100%>\n      <TD ALIGN=center>\n          <INPUT TYPE=button NAME=\"return\" VALUE=\"Return\" onClick=\"history.go(-1)\">\n      </TD>\n    </TR>\n  </TABLE>\n  </FORM>\n  \n  </wapd");
  HTMLOutput("oc>");

 }
}
