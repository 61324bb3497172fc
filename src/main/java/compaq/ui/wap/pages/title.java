/*
 * Writes a fixed header page: a dark background image and a logo image whose alt text is the
 * VersionString global setting, with a supplied default, and declares the USER user class.
 */
package compaq.ui.wap.pages;

public class title extends compaq.ui.wap.WapObject {
	public compaq.Security.UserClass getUserClass() {
		return compaq.Security.UserClass.getUserClass(
				"USER");
	}	public void processData() {HTMLOutput("<html>");HTMLOutput("<head>\n      <title>TopHeader</title>\n  </head>\n  <body bgcolor=\"#FFFFFF\" background=\"img/bgdkblue.gif\" TEXT=\"#FFFFFF\">");HTMLOutput("<img src=\"img/InsightXeText.gif\" alt=\"");HTMLOutput(compaq.database.GlobalSettings.getProperty("VersionString","Compaq Insight Manager XE"));HTMLOutput("\" >\n  </body>\n  </html>");}
}
