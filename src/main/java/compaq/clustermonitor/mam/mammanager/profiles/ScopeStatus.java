/*
 * Holds a scope name and its cluster status list; the list accessors synchronize on the instance,
 * but the Vector is stored and returned without copying.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Vector;

public class ScopeStatus implements Serializable
{
   
   String        scopeName = null;
   Vector        clusterStatusList = null;
   
   public String getName()
   {
      return scopeName;
   }

   public void setName( String name )
   {
      scopeName = name;
   }
   
   public synchronized Vector getClusterStatusList()
   {
      return clusterStatusList; 
   }
   
   public synchronized void setClusterStatusList( Vector list )
   {
      clusterStatusList = list;
   }
   
}
