/*
 * Keeps an in-memory registry of device URL types, each tying a name to an application type, a
 * user class, an info string, an optional status source and a URL builder created by reflection.
 * The static initializer fills the registry from the deviceUrlTypes table when the class loads.
 * registerUrlType adds new entries both to the registry and to that table. Both paths skip names
 * already present, comparing names without regard to case. URLs and targets come from each type's
 * builder, while localized properties are written and read as resource strings under the DeviceUrl
 * class.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DeviceUrlType
 {
	 String       UrlName;
	 String       UrlBuilder;
	 String       UrlInfo;
	 int          UrlAppType;
	 int          UrlUserClass;
	 DeviceStatusSource     UrlDeviceStatusSource;
	 DeviceUrlBuilder  uBuilder;

	 public final static int DEVICE_URL_UNKNOWN = 1;
	 public final static int DEVICE_URL_VIEW    = 2;
	 public final static int DEVICE_URL_APPLICATION = 3;
	 public final static int DEVICE_URL_TASK = 4;

	 /**
	  * Shared registry read by getUrlTypeByName and appended to by the static loader and
	  * registerUrlType.
	  */
	 static Vector vectorUrlTypes = new Vector(2,2);

	 // Loads all registered url types from the database once, on class load
	 static
	 {
		 Connection       myConnection = null;
		 Statement        stmt = null;
		 ResultSet        rs = null;

	     try {

			myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrlType:79");
			stmt = myConnection.createStatement();
			rs = stmt.executeQuery("select * from deviceUrlTypes");

			while(rs.next())
			{

				// Columns are read by position: name, application type, user class, info, builder
				// class and status source, the same order registerUrlType inserts them in.
				String urlName = rs.getString(1).trim();
				int    appType = rs.getInt(2);
				int    userclass = rs.getInt(3);
				String urlInfo = rs.getString(4).trim();
				String urlBuilder = rs.getString(5).trim();
				String urlStatusSrc = rs.getString(6).trim();

				// An empty status source, which registerUrlType stores for a missing one, becomes
				// null so the constructor leaves the status source unset.
				if(urlStatusSrc.length()==0)
				{
					urlStatusSrc = null;
				}
				// A row whose name matches an already loaded type, ignoring case, is skipped, so
				// the first such row wins.
				DeviceUrlType urlType = getUrlTypeByName(urlName);

				if(urlType==null)
				{
					DeviceUrlType dUrlType = new DeviceUrlType(urlName, appType, userclass, urlInfo,
														   urlBuilder, urlStatusSrc);
					vectorUrlTypes.addElement(dUrlType);
				}
			}
        }
		catch (SQLException e)
        {
			// Loading stops at the error, but the types read before it stay registered.
			DebugOutput.log(Device.deviceDebug, 1,"DatabaseError:DeviceUrlType error loading the url types: " + e.getMessage());
        }
		finally
		{
			try
			{
				if(rs != null)
					rs.close();
				if(stmt != null)
				  stmt.close();
			}
			catch(SQLException sqle){}

			try
			{
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
			catch(SQLException sqle){}
		}
   }

   public static DeviceUrlType getUrlTypeByName(String name)
   {
		// Builds a name-only probe so Vector.indexOf can use equals, which compares names in lower
		// case; for example "Web" finds a type registered as "web".
		int pos = vectorUrlTypes.indexOf(new DeviceUrlType(name));
		if(pos>=0)
		{
			return (DeviceUrlType) vectorUrlTypes.elementAt(pos);
		}
		return null;
   }


	static public DeviceUrlType registerUrlType(String UrlName,
												int type,
												int UserClass,
												String info,
												String UrlBuilderClass,
												String UrlStatusSource)
	{
		DeviceUrlType uType = null;
 		uType = getUrlTypeByName(UrlName);
  	
		// An existing type with this name is returned as is, and the other arguments are then
		// ignored and nothing is written.
		if(uType==null)
		{
			uType = new DeviceUrlType(UrlName, type, UserClass, info,
									  UrlBuilderClass, UrlStatusSource);
			// The type is registered in memory before the insert, and a failed insert is silently
			// ignored, so the type stays usable for this run even if its row was not stored.
			vectorUrlTypes.addElement(uType);
			Connection       myConnection = null;
			PreparedStatement stmt = null;
		 	 try
			 {

				 myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrlType:166");
				 stmt = myConnection.prepareStatement("insert into deviceUrlTypes values(?,?,?,?,?,?)");
				 stmt.setString(1, String.valueOf(UrlName));
				 stmt.setInt(2, type);
				 stmt.setInt(3, UserClass);
				 // missing info or status source is stored as an empty string
				 stmt.setString(4, info != null ? info : "");
				 stmt.setString(5, String.valueOf(UrlBuilderClass));
				 stmt.setString(6, UrlStatusSource != null ? UrlStatusSource : "");
				 stmt.executeUpdate();
			}
			catch (SQLException e)
			{
			}
			finally
			{
				try
				{
					if(stmt != null)
					  stmt.close();
				}
				catch(SQLException sqle){}

				try
				{
					if(myConnection != null)
				  	    DatabaseManager.theDatabase.releaseConnection(myConnection);
				}
				catch(SQLException sqle){}
			}
		}
		return uType;
	}

	 public boolean setUrlProperty(String PropertyName, String language, String val)
	{
		Connection Conn = null;
		boolean ret= false;
		try
		{
			 Conn = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrlType:220");
			  // Stores the value as a resource string under class DeviceUrl and this type's name;
			  // the result stays false when a SQLException occurs.
			  ret = ApiUtility.addResourceString("DeviceUrl", getUrlName(), PropertyName, language,val, Conn);
		}
		catch ( SQLException e )
		{
			DebugOutput.log(Device.deviceDebug, 1,"DatabaseError:deviceurl.setUrlProperty() error setting the url property");
		}
		finally
		{
			if (Conn !=null)
			{
				try
				{
					DatabaseManager.theDatabase.releaseConnection(Conn);
				}
				catch(SQLException sqle){}
			}
		}
		return ret;
	}


	public UIBundle getDeviceUrlsUIBundle(String lang)
	{
		return  ApiUtility.getResourceClassBundle("DeviceUrl", lang);
	}


	public String getUrlProperty(String PropertyName, String uibunLang)
	{
		UIBundle uibun = null;
		// A null language falls back to English.
		if (uibunLang == null)
			uibun = getDeviceUrlsUIBundle("en");
		else
			uibun = getDeviceUrlsUIBundle(uibunLang);
		// The key joins the class, the url name and the property; for example, name web and
		// property label give DeviceUrl_web_label.
		return   uibun.getString("DeviceUrl_"+getUrlName()+"_"+PropertyName);
	}


	 /**
	  * Name-only instance used as a lookup probe by getUrlTypeByName; its other fields keep their
	  * defaults and it has no builder.
	  */
	 public DeviceUrlType(String name)
	 {
		UrlName = name;
	 }

	 public DeviceUrlType(String name, int type, int userClass,
						  String info, String urlBuilder, String statusSrc)
	 {
			 UrlName = name;
			 UrlAppType = type;
			 UrlUserClass = userClass;
			 UrlInfo = info;
			 UrlBuilder = urlBuilder;
			 if (statusSrc != null)
			 {
			 	UrlDeviceStatusSource = DeviceStatusSource.getDeviceStatusSource(statusSrc);
			 } else
			 {
			 	UrlDeviceStatusSource = null;
			 }
		    try
		    {
		    	// The builder class needs an accessible no-argument constructor; if loading or
		    	// creating it fails, uBuilder stays null.
		    	uBuilder = (DeviceUrlBuilder) Class.forName(UrlBuilder).newInstance();
		    }
		 	catch(ClassNotFoundException  e)
		    {
		 	}
		 	catch(IllegalAccessException e)
		    {
		    }
		    catch(InstantiationException e)
		    {
		    }
		
	 }

	 public String getUrl(Device d,  String deviceInfo)
	 {
	 	// Delegates to the builder, passing this type's info string along with the device and the
	 	// caller's device info.
	 	return uBuilder.getUrlString(d,UrlInfo, deviceInfo);
	 }

	 public String getTarget()
	 {
	 	return uBuilder.getUrlTarget();
	 }

	 public void setUserClass(int UserClass)
	 {
	 	this.UrlUserClass = UserClass;
	 }

	 public int getUserClass()
	 {
	 	return UrlUserClass;
	 }

	 public DeviceStatusSource getStatusSource()
	 {
	 	return UrlDeviceStatusSource;
	 }

	 public void setType(int type)
	 {
	 	this.UrlAppType = type;
	 }

	 public int getType()
	 {
	 	return UrlAppType;
	 }

	 public String getUrlName()
	 {
	 	return UrlName;
	 }

	 public void setUrlName(String s)
	 {
	 	UrlName = s;
	 }


	 /**
	  * Equality is by name alone, ignoring case, which is what the registry lookups depend on.
	  */
	 public boolean equals(Object o)
	 {
	 	DeviceUrlType d = (DeviceUrlType) o;

		if(d.getUrlName().toLowerCase().equals(UrlName.toLowerCase()))
			return true;
		else
			return false;
	 }


 }
