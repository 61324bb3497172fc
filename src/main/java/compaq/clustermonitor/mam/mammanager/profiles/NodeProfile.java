/*
 * Builds in-memory profiles of a cluster's nodes from their stored ClusterNodeInfo rows, filling
 * in names from device records and location and asset tag from a direct query.
 * getProfileList(Integer) is the base loader; the scoped overloads call it or getProfile and then
 * attach each node's CMX profiles. List loaders return null instead of an empty Vector, and single
 * lookups return null on failure. Edits live on the held ClusterNodeInfo and are written back
 * through the update methods.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Devices.Device;
import compaq.clustermonitor.database.ClusterNodeInfo;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class NodeProfile implements Serializable, Cloneable
{
   /**
    * ipAddress is set only by getProfileList(Integer), assetTag and nodeLocation only by
    * getDatabaseDetails, and cmxProfileList only by the scoped loaders.
    */
   String                nodeName = null;
   String                clusterName = null;
   String                assetTag = null;
   String                ipAddress = null;
   String                nodeLocation = null;
   Vector                cmxProfileList = null;
   ClusterNodeInfo       nodeInfo = null;

   /**
    * If the base loader returns null, calling elements on it throws and is caught, so no nodes, a
    * failed lookup and a failed CMX load all yield null.
    */
   public static Vector	getProfileList( String scopeName, Integer clusterId )
   {
      Enumeration    enumeration = null;
      Vector         nodeProfileList = null;
      Vector         nodeInfoList = null;
      NodeProfile    nodeProfile = null;
      ClusterNodeInfo nodeInfo = null;

      try
      {
         nodeProfileList = NodeProfile.getProfileList( clusterId );
         enumeration = nodeProfileList.elements();
         while( enumeration.hasMoreElements()  )
         {
            nodeProfile = (NodeProfile)enumeration.nextElement();
            nodeProfile.cmxProfileList = CMXProfile.getProfileList( scopeName,
                                                                    nodeProfile.nodeInfo.getClusterDeviceKey(),
                                                                    nodeProfile.nodeInfo.getNodeDeviceKey() );
         }
      }
      catch( Exception e )
      {
         nodeProfileList = null;
      }
      finally
      {
         // Empty becomes null, which matters because reduceProfileLists treats null and an empty
         // Vector as different.
         if( nodeProfileList != null && nodeProfileList.isEmpty() )
         	nodeProfileList = null;      
         return nodeProfileList;
      }
   }

   /**
    * Only SQLException is caught, but since the finally block returns, any other exception thrown
    * in the loop is discarded as well and the nodes built so far are returned, or null if there
    * are none.
    */
   public static Vector getProfileList( Integer clusterId )
   {      
      Vector                nodeInfoList = null;
      Vector                nodeProfileList = new Vector();
      NodeProfile           nodeProfile = null;
      Device                device = null;
      Enumeration           enumeration = null;
      
      try
      {
         nodeInfoList = ClusterNodeInfo.getClusterNodeInfoList( clusterId );
         enumeration = nodeInfoList.elements();
         while( enumeration.hasMoreElements() )
         {
            nodeProfile = new NodeProfile();
            nodeProfile.nodeInfo = (ClusterNodeInfo)enumeration.nextElement();
            device = Device.getDeviceById( nodeProfile.nodeInfo.getClusterDeviceKey() );
            nodeProfile.clusterName = device.getDeviceName();
            device = Device.getDeviceById( nodeProfile.nodeInfo.getNodeDeviceKey() );
            nodeProfile.nodeName = device.getDeviceName();
            nodeProfile.ipAddress = device.getWorkingAddress();
            // Reassigns clusterName and nodeName from the same device keys and adds location and
            // asset tag.
            nodeProfile.getDatabaseDetails();
            nodeProfileList.addElement( nodeProfile );
         }
      }
      catch( SQLException e )
      {
         nodeProfileList = null;
      }
      finally
      {
         if( nodeProfileList != null && nodeProfileList.isEmpty() )
         	nodeProfileList = null;      
         return nodeProfileList;
      }
   }

   /**
    * Returns null when no info row exists for the pair or any lookup throws. This path never sets
    * ipAddress, so getIPAddress returns null for profiles built here.
    */
   public static NodeProfile getProfile( Integer clusterId, Integer  nodeId )
   {
      NodeProfile  nodeProf = new NodeProfile();
      try
      {
         if( ( nodeProf.nodeInfo = ClusterNodeInfo.getClusterNodeInfo( clusterId,
                                                                       nodeId ) ) == null )
         	return null;
         nodeProf.getDatabaseDetails();
      }
      catch( Exception e )
      {
        nodeProf = null; 
      }
      return nodeProf;
   }

   /**
    * A failure loading the scoped CMX profiles drops the whole profile, not just its CMX list.
    */
   public static NodeProfile getProfile( Integer  clusterId,  Integer  nodeId, String scopeName )
   {
      NodeProfile  nodeProf = null;
      try
      {
         if( ( nodeProf = NodeProfile.getProfile( clusterId, nodeId ) ) == null )
         	return null;
         nodeProf.cmxProfileList = CMXProfile.getProfileList( scopeName,
                                                              nodeProf.nodeInfo.getClusterDeviceKey(),
                                                              nodeProf.nodeInfo.getNodeDeviceKey() );
      }
      catch(Exception e )
      {
        nodeProf = null;
      }
      return nodeProf;
   }

   public static void update( Vector nodeProfileList ) throws Exception
   {

   }
   
   /**
    * Writes every node's row over a connection the caller obtains and releases; the first failure
    * propagates and later nodes are not written, and a null list throws.
    */
   public static void update( Vector nodeProfileList, Connection con ) throws Exception
   {
      Enumeration    enumeration = null;
      NodeProfile    nodeProfile = null;

      enumeration = nodeProfileList.elements();
      while( enumeration.hasMoreElements() )
      {
         nodeProfile = (NodeProfile) enumeration.nextElement();
         nodeProfile.nodeInfo.update( con );
      }
   }

   /**
    * Same merge walk as ClusterProfile.reduceProfileLists, keyed on node device key and comparing
    * only CMX lists, so both lists must be in ascending key order. For example [2,4] and [2,4]
    * with matching CMX lists are both emptied and give true, while [2] and null give false.
    */
   public static boolean reduceProfileLists( Vector nodeList1 , Vector nodeList2 ) throws Exception
   {
      boolean    result = true;

      if( nodeList1 != null && nodeList2 != null )
      {
         int        nodeKey1      = 0;
         int        nodeKey2      = 0;
         int        nodeIndex1    = 0;
         int        nodeIndex2    = 0;
         boolean         cmxSame       = false;
         NodeProfile node1         = null;
         NodeProfile node2         = null;

         try
         {
	        while( nodeIndex1 < nodeList1.size() && nodeIndex2 < nodeList2.size() )
            {
               node1         = (NodeProfile) nodeList1.elementAt(nodeIndex1);
               node2         = (NodeProfile) nodeList2.elementAt(nodeIndex2);
               nodeKey1      = node1.getNodeDeviceKey().intValue();
               nodeKey2      = node2.getNodeDeviceKey().intValue();
               if( nodeKey1 == nodeKey2 )
               {
                  cmxSame = CMXProfile.reduceProfileLists( node1.cmxProfileList , node2.cmxProfileList );
                  if( cmxSame )
                  {
                     nodeList1.removeElementAt(nodeIndex1);
                     nodeList2.removeElementAt(nodeIndex2);
                  }
                  else
                  {
                     nodeIndex1++;
                     nodeIndex2++;
                  }
               }
               else
               {
                  if( nodeKey1 > nodeKey2 )
                     nodeIndex2++;
                  else
                     nodeIndex1++;
               }
            }

            if( (nodeList1.size() > 0) || (nodeList2.size() > 0) )
               result = false;
         }
         catch( Exception e )
         {
            result = false;
            throw e;
         }
      }
      else
      {
         if( nodeList1 != null || nodeList2 != null )
            result = false;
      }
      return result;
   }

   /**
    * Refreshes names from device records, then reads Location and AssetTag from the join of the
    * two device info tables for the node's key. Only the first row is used; with no row or an
    * SQLException both fields keep their previous values.
    */
   private void getDatabaseDetails() throws SQLException
   {
      Connection    con = null;
      ResultSet     rSet = null;
      Statement     s = null;

      clusterName = Device.getDeviceById(nodeInfo.getClusterDeviceKey()).getDeviceName();
      nodeName = Device.getDeviceById(nodeInfo.getNodeDeviceKey()).getDeviceName();

      try
      {
         con = DatabaseManager.theDatabase.getConnection();

         s = con.createStatement();

         rSet = s.executeQuery("select Location "+
                               "      ,AssetTag "+
                               "from   DB_DeviceInfo "+
                               "        ,DB_DeviceInfoEx "+
                               "where  DB_DeviceInfo.DeviceKey ="+nodeInfo.getNodeDeviceKey()+"" +
                               "and    DB_DeviceInfoEx.DeviceKey ="+nodeInfo.getNodeDeviceKey());

         if( rSet.next() )
         {
            nodeLocation = rSet.getString("Location");
            assetTag     = rSet.getString("AssetTag");
         }
         // Closed and nulled here so the finally block does not close it twice; that block then
         // closes the statement and releases the connection whether or not the query failed.
         rSet.close();
         rSet = null;
      }
      catch( SQLException e )
      {
         // Ignore
      }
      finally
      {
         if( rSet != null )
            rSet.close();
         if( s != null )
            s.close();
         if( con != null )
            DatabaseManager.theDatabase.releaseConnection( con );
      }
   }

   /**
    * Writes this node's row on its own connection and returns 100, 116 for an SQLException or 117
    * for anything else; a release failure is swallowed because the return sits in finally.
    */
   public int update()
   {
   	  Connection con = null;
      int        error = 100;
      try
      {
         con = DatabaseManager.theDatabase.getConnection();
         update( con );
      }
      catch( SQLException e )
      {
         error = 116;
      }
      catch( Exception e )
      {
	  	  error = 117;
      }
      finally
      {
      	 try
      	 {
         	 if( con != null )
            	DatabaseManager.theDatabase.releaseConnection( con );
         }
         catch( Exception e )
         {}
         return error;
      }     
   }
   
   public void update( Connection con ) throws Exception
   {
      nodeInfo.update( con );
   }

   public Integer getClusterDeviceKey()
   {
      return nodeInfo.getClusterDeviceKey();
   }

   public Integer getNodeDeviceKey()
   {
      return nodeInfo.getNodeDeviceKey();
   }

   public String getClusterName()
   {
     return clusterName;
   }
   
   /**
    * Trims on read, so a profile with no node name throws here instead of returning null.
    */
   public String getNodeName()
   {
      return nodeName.trim();
   }

   public String getIPAddress()
   {
      return ipAddress;
   }

   public String getContactPerson()
   {
      return nodeInfo.getContactPerson();
   }

   /**
    * Setters change only the in-memory ClusterNodeInfo; the database sees them after an update
    * call.
    */
   public void setContactPerson( String contactperson )
   {
     nodeInfo.setContactPerson(contactperson);
   }

   public String getContactPhoneNumber()
   {
      return nodeInfo.getContactPhone(); 
   }

   public void setContactPhone( String number )
   {
      nodeInfo.setContactPhone( number );
   }

   public String getAssetTag()
   {
      return assetTag;
   }

   public String getNodeLocation()
   {
      return nodeLocation;
   }

   public String getModemDialinNumber( )
   {
      return nodeInfo.getDialInModem();
   }

   public void setDialInModem( String dialInModem )
   {
      nodeInfo.setDialInModem(dialInModem);
   }

   public String getDialOutModem()
   {
      return nodeInfo.getDialOutModem();
   }
   
   public void setDialOutModem( String dialOutModem )
   {
   	  nodeInfo.setDialOutModem(dialOutModem);
   }

   public String getContactEMAILAddress()
   {
      return nodeInfo.getContactEmail();
   }

   public void setContactEMAILAddress( String s )
   {
     nodeInfo.setContactEmail( s );
   }

   public String getContactPagerNumber()
   {
      return nodeInfo.getContactPager();
   }

   public void setContactPagerNumber( String s )
   {
      nodeInfo.setContactPager( s );
   }

   /**
    * Shallow copy: the list can be changed freely, but the CMX profiles inside are shared with
    * this node.
    */
   public Vector getCMXProfileList()
   {
      return (cmxProfileList != null)?((Vector)cmxProfileList.clone()):null;
   }

   public String getApplicationList()
   {
      return nodeInfo.getApplications();
   }

   public void setApplicationList( String s )
   {
      nodeInfo.setApplications(s);
   }

   public String getComments()
   {
      return nodeInfo.getComments();
   }

   public GregorianCalendar getUpdateTime( )
   {
      return nodeInfo.getUpdateTime();
   }
   
   public void setComments( String s )
   {
      nodeInfo.setComments( s );
   }
	public String toString()
	{
		return "NodeProfile";
	}

	public void clearPreviousValues()
	{
		nodeInfo.clearPreviousValues();
	}   
   
}
