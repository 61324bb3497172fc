/*
 * Renders a wapdoc page for the device named by the dId query parameter, in two sections: device
 * information and device links. The description, location, contact and product name come from one
 * SQL query over two device info tables, and the status, addresses and links come from the Device
 * object. A localized status bundle turns status ordinals into labels and image names for both the
 * overall status and each link. The links are gathered, sorted, filtered by a link filter and by
 * the user's class, and then written as table rows. Database failures are only printed, so the
 * page is still written with whatever fields were read.
 */
package compaq.ui.wap.pages;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.DeviceUrl;
import compaq.Devices.DeviceUrlSorter;
import compaq.Devices.hmmoSupport.hmmoLinkFilter;
import compaq.Security.UserClass;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

public class pageDeviceUrls extends WapObject
{
    public pageDeviceUrls()
    {
    }

    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged. For example, a<"b"> becomes a&lt;&quot;b&quot;&gt;. A null argument throws, so
     * callers pass only values already checked for null.
     */
    private static String escapeHtml(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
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

    /**
     * The device must be found before any output beyond the opening wapdoc tag is written.
     */
    public void processData()
    {
        Device dV;
        
        HTMLOutput("<wapdoc>");
        dV = null;

        // The value is parsed with new Integer, so a non-numeric dId throws NumberFormatException,
        // and nothing in this method catches it.
        if(getQueryString("dId") != null)
        {
            dV = Device.getDeviceById(new Integer(getQueryString("dId")));
        }

        // Returns with only the opening tag written and no closing wapdoc tag.
        if(dV == null)
            return;

        Connection myConnection = null;
        Statement statement = null;
        ResultSet rSet = null;
        String desc = null;
        String location = null;
        String contact = null;
        String productName = null;
        UIBundle uiBun;

        uiBun = ApiUtility.getResourceClassBundle("StatusStrings", getLanguage());

        try
        {
            // The string argument names the caller when the connection is taken from the shared
            // DatabaseManager.
            myConnection = DatabaseManager.theDatabase.getConnection("ui.wap.pages.pageDeviceUrls");
            statement = myConnection.createStatement();
            // The FULL OUTER JOIN, with a match on either table's devicekey, still yields a row
            // when the device exists in only one table, and the missing columns are then null.
            // rtrim strips trailing padding from each value. Only the first row is read.
            rSet = statement.executeQuery("select rtrim(description), rtrim(location), rtrim(contact), rtrim(productname) from DB_DeviceInfo FULL OUTER JOIN DB_DeviceInfoEx on DB_DeviceInfoEx.devicekey=DB_DeviceInfo.devicekey where DB_DeviceInfo.devicekey=" +
                                          dV.getDeviceDbKey() + " or DB_DeviceInfoEx.devicekey=" +
                                          dV.getDeviceDbKey());

            // With no row, all four fields stay null and their table rows are skipped further
            // down.
            if(rSet.next())
            {
                desc = rSet.getString(1);
                location = rSet.getString(2);
                contact = rSet.getString(3);
                productName = rSet.getString(4);
            }
        }
        catch(SQLException e)
        {
            // Errors are only printed, so rendering goes on with the fields read so far.
            System.out.println("pageDeviceUrls " + e);
        }
        catch(Exception e)
        {
            System.out.println("pageDeviceUrls " + e);
        }
        finally
        {
            // The result set is closed before its statement. This try is separate from the release
            // below, so a failing close still lets the connection go back to the manager.
            try
            {
                if(rSet != null)
                    rSet.close();

                if(statement != null)
                    statement.close();
            }
            catch(SQLException e)
            {
            }

            try
            {
                DatabaseManager.theDatabase.releaseConnection(myConnection);
            }
            catch(SQLException e)
            {
            }
        }

        include(null, "wapletSectionHeader", "Device Information", getUserClass()); 

	// Defines the OpenNewBrowser helper that the web server links in the links section call.
	HTMLOutput("<SCRIPT LANGUAGE=JavaScript>\n");

	HTMLOutput("function OpenNewBrowser(url)\n{\n");
	HTMLOutput("window.open(url)\n}\n");

	HTMLOutput("</SCRIPT>\n");

        HTMLOutput("<table>");

        // The status ordinal is the bundle key for the label and also the number in the image
        // name. For example, ordinal 3 uses /ui/img/c1/s3.gif.
        DeviceStatusType statTypeOverall = dV.getDeviceStatus(Device.StatusSourceOverall);
        String statusStrOverall = uiBun.getString("StatusStrings",
            "" + statTypeOverall.ord, "label");

        String statImgOverall;

        // With no label for the ordinal, both the image and the text are blank, leaving an empty
        // status cell.
        if(statusStrOverall == null)
        {
             statusStrOverall = "";
             statImgOverall = "";
        }
        else
             statImgOverall = "<img src=\"/ui/img/c1/s" + statTypeOverall.ord + ".gif\" align=\"top\" >";

        HTMLOutput("<tr><td align=right valign=top><b>Status:</b>&nbsp;&nbsp;</td><td valign=top>" +
                   statImgOverall +
                   " " +
                   statusStrOverall +
                   "</td></tr>");

        // The product name is written without escapeHtml, unlike the three fields below.
        if(productName != null)
            HTMLOutput("<tr><td align=right valign=top><b>Product:</b>&nbsp;&nbsp;</td><td valign=top>" +
                productName +
                "</td></tr>");

        // IP addresses come first and IPX addresses second, each followed by <br>. A device with
        // no addresses still gets an Address row with an empty cell.
        StringBuffer addr = new StringBuffer("");

        for(int i = 0; i < dV.getIpAddressCount(); i++)
        {
                addr.append(dV.getIpAddress(i));
                addr.append("<br>");
        }

        for(int i = 0; i < dV.getIpxAddressCount(); i++)
        {
                addr.append(dV.getIpxAddress(i));
                addr.append("<br>");
        }
        
        // These free-text database values are escaped before they go into the HTML.
        if(desc != null)
             HTMLOutput("<tr><td align=right valign=top><b>Description:</b>&nbsp;&nbsp;</td><td valign=top>" + escapeHtml(desc) + "</td></tr>");

        if(contact != null)
             HTMLOutput("<tr><td align=right valign=top><b>Contact:</b>&nbsp;&nbsp;</td><td valign=top>" + escapeHtml(contact) + "</td></tr>");

        if(location != null)
             HTMLOutput("<tr><td align=right valign=top><b>Location:</b>&nbsp;&nbsp;</td><td valign=top>" + escapeHtml(location) + "</td></tr>");

        if(addr!= null)       
             HTMLOutput("<tr><td align=right valign=top><b>Address:</b>&nbsp;&nbsp;</td><td valign=top>" + addr + "</td></tr>");
        
        HTMLOutput("</table><br>&nbsp;<br>");

        include(null, "wapletSectionHeader", "Device Links", getUserClass()); 
        HTMLOutput("<Table>");

        try
        {
            // The links section stays empty unless the device has a working address.
            if (
            (dV != null) &&
            (dV.getWorkingAddress() != null) )
            {
                int urlCount = 0;
                // Every URL is first copied into a JGL Array, because sorting needs a collection
                // and not a one-pass Enumeration.
                Array urlList = new Array();

                for (Enumeration enumeration = dV.getAllDeviceUrls();
                    enumeration.hasMoreElements();
                    )
                {
                    urlCount++;
                    urlList.add(enumeration.nextElement());
                }

                // DeviceUrlSorter is built with the fixed argument "en", whatever the page's
                // language.
                Sorting.sort(urlList, new DeviceUrlSorter("en"));

                Enumeration enumeration = urlList.elements();
                hmmoLinkFilter linkFilter = new hmmoLinkFilter();
                DeviceStatusType statType = null;

                urlCount = 0;
                while (enumeration.hasMoreElements())
                {
                    String statString = "";
                    String statImg = "";

                    urlCount++;

                    DeviceUrl dUrl = (DeviceUrl)enumeration.nextElement();

                    // Links the filter rejects for this device are not shown.
                    if (!linkFilter.showLink(dV, dUrl.getType()))
                        continue;

                    // Hides links whose type requires a higher class ordinal than the user's. For
                    // example, a user with ordinal 1 does not see a link that requires 2.
                    if (getUser().getUserClass().ord < dUrl.getType().getUserClass())
                        continue;

                    // Link types without a status source show no status image or text.
                    DeviceStatusSource statusSource = dUrl.getType().getStatusSource();

                    if (statusSource == null)
                    {
                        statString = "";
                        statImg = "";
                    }
                    else
                    {
                        statType = dV.getDeviceStatus(statusSource);

                        statString = uiBun.getString("StatusStrings",
                                    "" + statType.ord, "label");
                        if (statString == null)
                        {
                            statString = "";
                            statImg = "";
                        }
                        else
                            statImg = "<img src=\"/ui/img/c1/s" + statType.ord + ".gif\">";
                    }

                    // Matched by the prefix of the type's URL name. These links go through the
                    // OpenNewBrowser script, not through a target frame.
                    if (dUrl.getType().getUrlName().startsWith("compaq.webserver"))
                    {
                        // Web server links open in a separate browser window
                        HTMLOutput("<tr><td align=right>" + statImg + "</td><td>" + statString +
                                   "</td><td>&nbsp;&nbsp;<a href=\""  +
                                   "JavaScript:OpenNewBrowser('" + dUrl.getUrl(dV) + "')"  +
                                   "\">" + dUrl.getUrlDescription() +
                                   "</a></td></tr>\n");
                    }
                    else
                    {
                        // All other links open in the frame named by their link type.
                        HTMLOutput("<tr><td align=right>" + statImg + "</td><td>" + statString + 
                                   "</td><td>&nbsp;&nbsp;<a href=\"" + dUrl.getUrl(dV) + "\" " + 
                                   "target=\"" + dUrl.getType().getTarget() + "\">" + 
                                   dUrl.getUrlDescription() + "</a></td></tr>\n");
                    }
                }

                // The extra home page link uses only the first IP address, on port 2301, and opens
                // in the workspace frame.
                if (dV.getHttpEnabled() == 1)
                {
                    HTMLOutput("<tr><td></td><td></td><td>&nbsp;&nbsp;<a href=\"" + "http://" + dV.getIpAddress(0) + ":2301" + 
                               "\" target=\"workspace" + "\">" + 
                               "Device Home Page" + "</a></td></tr>\n");
                }
            }
        }
        catch (Exception e)
        {
            // Link list is optional; close the page regardless
        }

// The closing tags are written after both a finished and an aborted links section, so the page is
// always closed once a device was found.
HTMLOutput("\n" +
"  </table>\n" +
"  \n" +
"  </wapdoc>");
    }
}
