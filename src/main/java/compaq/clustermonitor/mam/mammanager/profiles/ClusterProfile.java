/*
 * Builds in-memory profiles of monitored clusters by combining a device record (trimmed name,
 * working address) with the cluster's stored info row, its node profiles and, for scoped lookups,
 * its CMX profiles. The static factories create an instance and call one of the private initialize
 * methods, returning null instead of throwing when any lookup fails. Most accessors delegate to
 * the held ClusterInfo, whose edits are written back by update or updateAll. reduceProfileLists
 * compares two cluster lists, and NodeProfile repeats the same walk one level down.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Devices.Device;
import compaq.clustermonitor.database.ClusterInfo;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class ClusterProfile implements Serializable, Cloneable
{
   /**
    * Set by initialize; cmxProfileList stays null unless the profile came from the scoped
    * getProfile, and nodeProfileList is null when NodeProfile finds no nodes.
    */
   String        clusterName = null;
   String        ipAddress = null;
   Vector        cmxProfileList = null;
   Vector        nodeProfileList = null;
   ClusterInfo   clusterInfo = null;

   /**
    * Builds one profile per stored cluster info row, in the order ClusterInfo returns them; any
    * failure, including a row whose device is missing, discards the whole list and returns null
    * rather than a partial one.
    */
   public static Vector getAllProfiles()
   {
      Vector         profileList = new Vector();
      Vector         infoList = null;
      ClusterProfile prof = null;
      Enumeration    enumeration = null;

      try
      {
         infoList = ClusterInfo.getAllClusterInfo();
         enumeration = infoList.elements();
         while( enumeration.hasMoreElements() )
         {
            prof = new ClusterProfile();
            prof.initialize( (ClusterInfo)enumeration.nextElement() );
            profileList.addElement( prof );
         }
      }
      catch( Exception e )
      {
         profileList = null;
      }
      return profileList;
   }

   public static ClusterProfile getProfile( Integer clusterId )
   {
      ClusterProfile  prof = new ClusterProfile();
      try
      {
         prof.initialize( clusterId );
      }
      catch( Exception e )
      {
         prof = null;
      }
      return prof;
   }

   /**
    * Scoped variant: node profiles come from the scope-aware NodeProfile loader and the cluster's
    * own CMX profiles are attached; a failure in either returns null.
    */
   protected static ClusterProfile getProfile( String scopeName, Integer clusterId )
   {
      ClusterProfile  prof = new ClusterProfile();
      try
      {
         prof.initialize( scopeName, clusterId );
         prof.cmxProfileList = CMXProfile.getProfileList( scopeName, clusterId );
      }
      catch( Exception e )
      {
         prof = null;
      }
      return prof;
   }


   /**
    * Walks both lists like a merge, so pairing is correct only when each list is in ascending
    * cluster key order. Clusters in both lists whose CMX and node lists also reduce to equal are
    * removed from both lists in place. Returns true only when nothing is left: for keys [1,3,5]
    * and [3,4], 1 is skipped, 3 is removed if equal, then 5 against 4 advances the second index
    * and the loop ends with [1,5] and [4], so false.
    */
   public static boolean reduceProfileLists( Vector clusterList1 , Vector clusterList2 ) throws Exception
   {
      boolean        result = true;

      if( clusterList1 != null && clusterList2 != null )
      {
         int            clusterKey1  = 0;
         int            clusterKey2  = 0;
         int            clusterIndex1 = 0;
         int            clusterIndex2 = 0;
         boolean             cmxSame      = false;
         boolean             nodeSame     = false;
         ClusterProfile cluster1 = null;
         ClusterProfile cluster2 = null;

         try
         {
	        while( clusterIndex1 < clusterList1.size() &&
                   clusterIndex2 < clusterList2.size() )
            {
               cluster1    = (ClusterProfile)clusterList1.elementAt(clusterIndex1);
               cluster2    = (ClusterProfile)clusterList2.elementAt(clusterIndex2);
               clusterKey1 = cluster1.getClusterDeviceKey().intValue();
               clusterKey2 = cluster2.getClusterDeviceKey().intValue();
               if( clusterKey1 == clusterKey2 )
               {
                  // Both child reductions always run, so the node lists are trimmed in place even
                  // when the CMX lists differ.
                  cmxSame  = CMXProfile.reduceProfileLists(  cluster1.cmxProfileList ,  cluster2.cmxProfileList );
                  nodeSame = NodeProfile.reduceProfileLists( cluster1.nodeProfileList , cluster2.nodeProfileList );
                  if( cmxSame && nodeSame )
                  {
                     // The indices stay put after removal because the following elements shift
                     // down into them.
                     clusterList1.removeElementAt( clusterIndex1 );
                     clusterList2.removeElementAt( clusterIndex2 );
                  }
                  else
                  {
                     clusterIndex1++;
                     clusterIndex2++;
                  }
               }
               else
               {
                  if( clusterKey1 > clusterKey2 )
                     clusterIndex2++;
                  else
                  	 clusterIndex1++;
               }
            }

            // Any entry left over, matched or not, means the lists differ.
            if( (clusterList1.size() > 0) || (clusterList2.size() > 0) )
               result = false;
         }
         catch(Exception e )
         {
            result = false;
            throw e;
         }
      }
      else
      {
         // Two null lists count as equal; exactly one null makes them differ.
         if( clusterList1 != null || clusterList2 != null )
            result = false;
      }
      return result;
   }

   private void initialize( ClusterInfo clusterInfo ) throws Exception
   {
      Device         device = null;

      // A missing device becomes an exception here, which the factories turn into a null profile.
      if( ( device = Device.getDeviceById( clusterInfo.getClusterDeviceKey() ) ) == null )
         throw new Exception("device not found");
      clusterName = device.getDeviceName();
      if( clusterName != null )
         clusterName = clusterName.trim();
      ipAddress = device.getWorkingAddress();

      this.clusterInfo     = clusterInfo;
      nodeProfileList      = NodeProfile.getProfileList( clusterInfo.getClusterDeviceKey() );
   }

   private void initialize( Integer clusterId ) throws Exception
   {
      Device         device = null;

      if( ( device = Device.getDeviceById( clusterId ) ) == null )
         throw new Exception("device not found");

      clusterName = device.getDeviceName();
      if( clusterName != null )
         clusterName = clusterName.trim();
      ipAddress = device.getWorkingAddress();

      // Here the info row is fetched by key, whereas the ClusterInfo overload keeps the row it was
      // given.
      clusterInfo          = ClusterInfo.getClusterInfo( clusterId );
      nodeProfileList      = NodeProfile.getProfileList( clusterId );
   }

   private void initialize( String scopeName, Integer clusterId ) throws Exception
   {
      Device         device = null;

      if( ( device = Device.getDeviceById( clusterId ) ) == null )
         throw new Exception("device not found");
      clusterName = device.getDeviceName();
      if( clusterName != null )
         clusterName = clusterName.trim();
      ipAddress = device.getWorkingAddress();

      clusterInfo     = ClusterInfo.getClusterInfo( clusterId );
      nodeProfileList = NodeProfile.getProfileList( scopeName, clusterId );
   }

   /**
    * Writes only the cluster info row, not the nodes, and returns 100 when the write completes,
    * 116 for an SQLException and 117 for anything else. Because the return sits in finally, a
    * failure while releasing the connection is swallowed and the code is still returned.
    */
   public int update()
   {
	  Connection con = null;
      int        error = 100;
      
      try
      {
         con = DatabaseManager.theDatabase.getConnection();
         clusterInfo.update( con );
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

   /**
    * Writes the cluster row and then every node row over one connection; the first failure
    * propagates and the connection is still released.
    */
   public void updateAll() throws Exception
   {
	  Connection con = null;
      try
      {
         con = DatabaseManager.theDatabase.getConnection();
         clusterInfo.update( con );
         NodeProfile.update( nodeProfileList, con );
      }
      catch( SQLException e )
      {
         throw e;
      }
      catch( Exception e)
      {
         throw e;
      }
      finally
      {
         if( con != null )
         DatabaseManager.theDatabase.releaseConnection( con );
      }
   }

   public String getName()
   {
     return clusterName;
   }

   public Integer getId()
   {
     return clusterInfo.getClusterDeviceKey();
   }

   public String getIPAddress()
   {
      return ipAddress;
   }

   public String getClosestPhoneNumber()
   {
      return clusterInfo.getContactPhone();
   }

   /**
    * Setters change only the in-memory ClusterInfo; nothing reaches the database until update or
    * updateAll.
    */
   public void setContactPhone( String contactPhone )
   {
      clusterInfo.setContactPhone(contactPhone);
   }

   public String getPagerNumber()
   {
      return clusterInfo.getContactPager();
   }

   public void setPagerNumber( String contactPager )
   {
      clusterInfo.setContactPager(contactPager);
   }

   public String getEMAILAddress()
   {
      return clusterInfo.getContactEmail();
   }

   public void setEMAILAddress( String contactEmail )
   {
      clusterInfo.setContactEmail(contactEmail);
   }

   public String getContact()
   {
      return clusterInfo.getContactPerson();
   }

   public void setContact( String contactPerson )
   {
      clusterInfo.setContactPerson(contactPerson);
   }

   public String getLocation()
   {
      return clusterInfo.getClusterLocation();
   }

   public void setLocation( String location )
   {
      clusterInfo.setClusterLocation(location);
   }

   public String getDialInModem()
   {
      return clusterInfo.getDialInModem();
   }

   public void setDialInModem( String dialInModem )
   {
      clusterInfo.setDialInModem(dialInModem);
   }

   public String getDialOutModem()
   {
      return clusterInfo.getDialOutModem();
   }

   public void setDialOutModem( String dialOutModem )
   {
      clusterInfo.setDialOutModem(dialOutModem);
   }

   public String getApplications()
   {
      return clusterInfo.getApplications();
   }

   public void setApplications( String applications )
   {
      clusterInfo.setApplications(applications);
   }

   public String getComments()
   {
      return clusterInfo.getComments();
   }

   public void setComments( String comments )
   {
      clusterInfo.setComments( comments );
   }

   public GregorianCalendar getUpdateTime()
   {
      return clusterInfo.getUpdateTime();
   }

   public Integer getClusterDeviceKey()
   {
      return clusterInfo.getClusterDeviceKey();
   }

   /**
    * Shallow copy: callers can add or remove entries without changing this profile's list, but the
    * profiles inside are shared.
    */
   public Vector getCMXProfileList()
   {
      return (cmxProfileList != null)?((Vector)cmxProfileList.clone()):null;
   }

   public Vector getNodeProfileList()
   {
      return (nodeProfileList != null)?((Vector)nodeProfileList.clone()):null;
   }

	public String toString()
	{
		return "ClusterProfile";
	}
	
	public void clearPreviousValues()
	{
		clusterInfo.clearPreviousValues();
	}
	
}
