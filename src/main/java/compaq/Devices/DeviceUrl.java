/*
 * Represents one link attached to a device: a DeviceUrlType plus a per-device info string and an
 * optional description. insert and remove write or delete the matching row in the deviceUrls
 * table, keyed by device key and the type's URL name. Building the actual URL is handed to the
 * type, and an empty description falls back to the type's LinkString property. Database errors are
 * logged through DebugOutput and not rethrown.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.Utility.InvalidCharCheck;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DeviceUrl {
    // The UrlDescription is the device specific link description from the
    // database. The UrlName is the name of the UrlType. UrlDescription
    // may be empty, in which case the default description is used from the UrlType.
    
    public static final String DEVICE_URL_PROPERTY_TITLE = "Title";
    public static final String DEVICE_URL_PROPERTY_DESC = "Desc";
    public static final String DEVICE_URL_PROPERTY_HELP = "Help";
    public static final String DEVICE_URL_PROPERTY_CATEGORY = "Category";
    
    
    /**
     * Both constructors leave UrlDescription non-null, using an empty string when none is given.
     */
    String UrlInfoString, UrlDescription;
    DeviceUrlType UrlType;
    
    public DeviceUrl(DeviceUrlType type, String urlInfo) {
        UrlType = type;
        UrlInfoString = urlInfo;
        UrlDescription = new String("");
    }
    
    public DeviceUrl(DeviceUrlType type, String   urlInfo, String  urlDesc) {
        UrlType = type;
        UrlInfoString  = urlInfo ;
        if(urlDesc != null)
            UrlDescription = urlDesc;
        else  //  fall back to an empty description
	    UrlDescription = new String("");
    }
    
    /**
     * Deletes every row with this type's URL name for the device, whatever info string it holds.
     */
    public void remove(int deviceKey) {
        Connection con = null;
        PreparedStatement deleteStmt = null;
        try {
            con = DatabaseManager.theDatabase.getConnection
								("Devices.DeviceUrl:76");
            String stmt= "delete from deviceUrls where urlname = ?" + 
							   " and devicekey = ?";
            deleteStmt = con.prepareStatement(stmt);
            deleteStmt.setString(1, getUrlName());
            deleteStmt.setInt(2, deviceKey);
	    deleteStmt.executeUpdate();
	    // The finally block closes it again; under JDBC, closing an already closed statement has
	    // no effect.
	    deleteStmt.close();
        }
        catch (SQLException sqle) {
            DebugOutput.log(Device.deviceDebug, 1, "DatabaseError:deviceurl.Remove() failed to remove the URL");
        } 
	finally {
	    try {
		if (deleteStmt != null) deleteStmt.close();
	    } 
	    catch (SQLException sqle) {}
	    try {
		DatabaseManager.theDatabase.releaseConnection(con);
	    } 
	    catch (SQLException sqle) {}
	}
    }
    
    public void insert(int deviceKey) {
        Connection con = null;
        String insertRequest = null;
        PreparedStatement InsertStmt = null;
        try {    
            con = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrl:109");
            insertRequest = "INSERT into deviceUrls " +
		"values(?, ?, ?, ?)"; 
            // There is no column list, so the four values must follow the table's column order:
            // device key, URL name, info, description.
            InsertStmt = con.prepareStatement(insertRequest);
            InsertStmt.setInt(1, deviceKey);
            InsertStmt.setString(2, getUrlName());
            InsertStmt.setString(3, getUrlInfo());
            // Stores the device's own description, an empty string when there is none, not the
            // type's fallback text.
            InsertStmt.setString(4, UrlDescription);
            InsertStmt.executeUpdate();
            InsertStmt.close();
        }
        
        catch (SQLException sqle) {
            // The log shows the SQL text with placeholders, not the bound values.
            DebugOutput.log(Device.deviceDebug, 1, "DatabaseError:deviceurl.insert() error inserting the device url " + insertRequest);
        } 
	finally {
	    try {
		if (InsertStmt != null) InsertStmt.close();
	    } 
	    catch (SQLException sqle) {}
	    try {
		DatabaseManager.theDatabase.releaseConnection(con);
	    } 
	    catch (SQLException sqle) {}
	}
    }
    
    public void setType(DeviceUrlType type) {
        UrlType = type;
    }
    
    public DeviceUrlType getType() {
        return(UrlType);
    }
    
    public void setUrlInfo(String s) {
        UrlInfoString = s;
    }
    
    public String getUrlInfo() {
        return(UrlInfoString);
    }
        
    /**
     * The type combines its own settings with this device's info string to build the URL.
     */
    public String getUrl(Device d) {
        return(UrlType.getUrl(d, UrlInfoString));
    }
    
    public String getUrlName() {
        return(UrlType.getUrlName());
    }
    
    /**
     * Example: with an empty description the result is the type's "LinkString" property, or null
     * when the type has none.
     */
    public String getUrlDescription() {
		if(UrlDescription != null && UrlDescription.length() > 0)
        	return UrlDescription; 
		return (UrlType.getUrlProperty("LinkString", null));
    }
    
}
