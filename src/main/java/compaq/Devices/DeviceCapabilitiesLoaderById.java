/*
 * Builds a device's capabilities for a cache from the deviceUrls rows holding its key: each row's
 * name, URL and description become a DeviceUrl added to a fresh DeviceCapabilities. A device with
 * no rows gives empty capabilities, while a database error gives null.
 */
package compaq.Devices;

import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DeviceCapabilitiesLoaderById implements CachedItemLoader {
        public Object  get(Object keyObj)
        {
            Connection myConnection  = null;
            Statement  stmt          = null;

            // The key must be an Integer; its decimal value is placed into the query text.
            Integer key = (Integer)keyObj;
            ResultSet rs = null;

            try{
                myConnection  = DatabaseManager.theDatabase.getConnection("Devices.DeviceCapabilitiesLoaderById:57");
                stmt = myConnection.createStatement();

                String selectStmt = "select * from deviceUrls where DeviceKey = " + key;
                rs = stmt.executeQuery(selectStmt);
                DeviceCapabilities c = new DeviceCapabilities();

                String urlName, url,  urlDesc;

                while(rs.next()){
                     urlName=rs.getString(2).trim();
                     url=rs.getString(3).trim();
                     urlDesc=rs.getString(4).trim();
                     // Rows whose name matches no known URL type are skipped rather than stored.
                     DeviceUrlType urlType=DeviceUrlType.getUrlTypeByName(urlName);
                     if (urlType != null){
                        DeviceUrl dUrl = new DeviceUrl(urlType, url, urlDesc);
                        c.setDeviceUrl(dUrl);
                     }
                }
                return c;

            }catch(SQLException sqlEx){
                System.out.println("ERROR storing object to the database");
            }finally {
                // The finally block runs even after the return above, closing the result set and
                // statement before handing the connection back through releaseConnection; close
                // errors are ignored so the release is still attempted.
                try{
                    //close result set
                    if(rs    != null) rs.close();
                    //close statement
                    if(stmt  != null) stmt.close();
                }catch(SQLException errorSql){     //ignore and fall through to the next
                }
                try{
                    //close connection
                    if (myConnection  != null){
                        DatabaseManager.theDatabase.releaseConnection(myConnection);
                    }
                }catch(SQLException sqle){    //ignore and fall through to the next
                }
            }
            return null;
        }

}
