package compaq.clustermonitor.identification;

import java.io.Serializable;
import java.util.Vector;

/*
 * ClusterConfigChangeObj.java
 * Cluster Configuration Change Object.
 * Basically a simple data structure so that affected objects can be recorded
 * during a configuration change, and then subsequently processed.
 */

public class ClusterConfigChangeObj implements Serializable {
    
    /**
     * Kinds of object a change can refer to, stored in changeObjectType.
     */
    final static public int CLUSTER = 0;
    final static public int NODE    = 1;
    final static public int SCOPE   = 2;
    
    /**
     * Stays CLUSTER when built with the no-argument constructor.
     */
    public int changeObjectType     = CLUSTER;
    /**
     * Null until set. The setter keeps the caller's Vector rather than a copy.
     */
    public Vector changeList        = null;
    
    public ClusterConfigChangeObj() {
        
    }
    public ClusterConfigChangeObj(int changeType) {
        this.changeObjectType = changeType;
    }
    
    public int getChangeObjectType() { return changeObjectType; }
    public void setChangeObjectType(int changeType) { changeObjectType = changeType; }
    
    public Vector getChangeList() { return changeList; }
    public void setChangeList(Vector changeList) { this.changeList = changeList; }
}
