/*
 * Carries one node's disk snapshot for the aggregate disk view: the disk data, the node's internal
 * status, its thresholds and a problem description. The filled flag tells real entries apart from
 * placeholders made with the no-argument constructor. All getters on a placeholder return null,
 * and AggrDiskDvFrame.update reads only entries whose flag is true.
 */
package compaq.clustermonitor.ui.cmx.disk;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;

public class AggrDiskNodeData {
  private DiskData diskData;
  private InternalStatus resourceStatus;
  private NodeThresholds nThresholds;
  private String problemString;
  /**
   * Set to true only by the four-argument constructor.
   */
  private boolean filled; //indicates whether this object contains real values

  public AggrDiskNodeData(DiskData diskData, 
                          InternalStatus resourceStatus, 
                          NodeThresholds nThresholds, 
                          String problemString) {
    this.diskData = diskData;
    this.resourceStatus = resourceStatus;
    this.nThresholds = nThresholds;
    this.problemString = problemString;
    filled = true;
  }

  /**
   * Every reference field stays null, so callers must check isFilled before using the getters.
   */
  public AggrDiskNodeData() {
    //a default constructor for placeholding the node table
    filled = false;
  }

  public DiskData getDiskData() {
    return diskData;
  }

  public InternalStatus getResourceStatus() {
    return resourceStatus;
  }

  public NodeThresholds getThresholds() {
    return nThresholds;
  }

  public String getProbString() {
    return problemString;
  }

  public boolean isFilled() {
    return filled;
  }

  /**
   * For a placeholder, String.valueOf makes this print "Diskdata is : null".
   */
  public String toString() {
    return new String("Diskdata is : ".concat(String.valueOf(diskData)));
  }
}
