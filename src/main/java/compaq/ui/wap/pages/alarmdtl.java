/*
 * Renders the detail page for one received trap as a WAP document: the trap display object handed
 * in as page data supplies the received time, source, severity, description and a table of
 * variable bindings with their nested instances. processData writes the fixed markup in order and
 * calls one Display method per slot. The first of these, DisplayTrapReceived, loads TDO and
 * nObject, which the later ones read, so that call order must hold. Text taken from the trap goes
 * through escapeHtml before output.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Security.UserClass;
import compaq.protocol.snmp.trap.TrapDisplayObject;
import compaq.ui.wap.WapObject;

public class alarmdtl extends WapObject {

  String sTrapReceived;
  String sTrapSource;
  int iTrapNoticeID;
  String sTrapDescription;
  /**
   * Set by GetDataObjects from getData(); null until DisplayTrapReceived has run.
   */
  TrapDisplayObject TDO;
  NoticeObject nObject;
  int iFlag1;

  public UserClass getUserClass() {

    return UserClass.getUserClass("USER");
  }

  /**
   * The cast means page data of any other type fails here with a ClassCastException.
   */
  void GetDataObjects() {
    TDO = (TrapDisplayObject) getData();
    nObject = TDO.getNoticeObject();
  }

  void DisplayTrapReceived() {

    // Loads TDO and nObject for every later Display method; it sits here because this is the first
    // slot processData fills.
    GetDataObjects();

    sTrapReceived = TDO.getTrapReceived();

    HTMLOutput(escapeHtml(sTrapReceived));
  }

  void DisplayTrapSource() {

    sTrapSource = TDO.getTrapSource();

    HTMLOutput(escapeHtml(sTrapSource));
  }

  void DisplayTrapNoticeId() {

    iTrapNoticeID = TDO.getTrapNoticeId();

    HTMLOutput("" + iTrapNoticeID);
  }

  void DisplayTrapSeverity() {

    NoticeSeverity nsObject = nObject.getSeverity();

    String sSeverity = nsObject.toString();

    // A null toString result is shown as "Unknown".
    if (sSeverity == null) {

      sSeverity = "Unknown";
    }

    HTMLOutput(sSeverity);
  }

  void DisplayTrapDescription() {

    sTrapDescription = TDO.getTrapDescription();

    HTMLOutput(escapeHtml(sTrapDescription));
  }

  /**
   * Replaces the five characters that carry meaning in HTML markup with entities and copies the
   * rest, so a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;; null input returns null.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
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

  void DisplayTrapDetails() {

    // Instances of all var binds sit in one flat table in var-bind order, so iInstanceTableOffset
    // tracks where the current var bind's instances begin: with counts 2, 0 and 3, var bind 0
    // reads entries 0 and 1, var bind 1 none, and var bind 2 entries 2 to 4.
    int iTotalVarBinds = TDO.getTrapVbCount();

    // need a subTable offset
    int iInstanceTableOffset=0;

    for (int iNdx = 0; iNdx < iTotalVarBinds; iNdx++) {

      String sVarBindDescription = TDO.getTrapVbDesc(iNdx);
      String sVarBindValue = TDO.getTrapVbValue(iNdx);

      // write out our varbind
      HTMLOutput("<tr>");
      // String concatenation turns a null escaped value into the literal text null in the cell.
      HTMLOutput("<td width=\"50%\">" + escapeHtml(sVarBindDescription) + " </td>");
      HTMLOutput("<td width=\"50%\">" + escapeHtml(sVarBindValue) + " </td>");
      HTMLOutput("</tr>");

      // go see if we have instances to display.
      Integer IVbInstanceCount = TDO.getVbInstanceCount(iNdx);
      int iVbInstanceCount = IVbInstanceCount.intValue();

      // now, for all instances within (above) var bind
      for (int iNdx2 = 0; iNdx2 < iVbInstanceCount; iNdx2++) {

        // passing in offset calcuated earlier
        TrapDisplayObject.InstanceObject TDOIO = TDO.getVbInstanceObject(iNdx2 + iInstanceTableOffset);

        // An instance with a null description produces no row but still uses up its slot, since
        // the offset advances by the full count.
        String sVarBindInstanceDescription = TDOIO.getDescription();

        // if not NULL, paint
        if (sVarBindInstanceDescription != null) {

          String sVarBindInstanceValue = TDOIO.getValue();

          // write out our instance
          HTMLOutput("<tr>");
          HTMLOutput("<td width=\"50%\">" + escapeHtml(sVarBindInstanceDescription) + " </td>");
          HTMLOutput("<td width=\"50%\">" + escapeHtml(sVarBindInstanceValue) + " </td>");
          HTMLOutput("</tr>");
        }
      }

      // and update the offset for the next var bind
      iInstanceTableOffset += iVbInstanceCount;
    }
  }

  public void processData() {

    HTMLOutput("<wapdoc>");

    // Defines returnToPreviousPage(page), which moves the browser history by page entries.
    HTMLOutput("\n" +
"  <script language=\"JavaScript\">\n" +
"  <!-- //\n" +
"  \tfunction returnToPreviousPage( page )\n" +
"  \t{\n" +
"  \t\thistory.go( page );\n" +
"  \t}\n" +
"  // -->\n" +
"  </script>\n");
    // Each fragment ends inside a table cell that the following Display call fills, so fragments
    // and calls must stay interleaved in this order.
    HTMLOutput(
"\n"+
"  <p><big><big>Event Identification:</big></big></p>\n"+
"  <table border=\"1\" width=\"100%\">\n"+
"  <tr><td width=\"20%\"><big>Received:</big></td>\n"+
"  <td width=\"80%\"><big>");
    DisplayTrapReceived();
    HTMLOutput(
"</big></td></tr>\n"+
"  <tr><td width=\"20%\"><big>Source:</big></td>\n"+
"  <td width=\"80%\"><big>");
    DisplayTrapSource();
    HTMLOutput(
"</big></td></tr>\n"+
"  <tr><td width=\"20%\"><big>Severity:</big></td>\n"+
"  <td width=\"80%\"><big>");
    DisplayTrapSeverity();
    HTMLOutput(
"</big></td></tr></table>\n"+
"  <p><big><big>Event Description:</big></big></p>\n"+
"  <p>");
    DisplayTrapDescription();
    HTMLOutput(
"</p>\n"+
"  <p><big><big>Event Details:</big></big></p>\n"+
"  <table border=\"1\" width=\"100%\">\n"+
"  <tr><td width=\"50%\"><b>Description:</b></td>\n"+
"  <td width=\"50%\"><b>Value:</b></td></tr>");
    DisplayTrapDetails();
    HTMLOutput(
"</table>\n"+
"  </wapdoc>");
  }
}
