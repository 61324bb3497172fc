/*
 * Holds one node's latest reply: CPU data, internal status, thresholds and problem text. The
 * filled flag tells a placeholder from received data, and the aggregate viewer and frame skip
 * nodes whose entry is not filled.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;

public class AggrCpuNodeData {
    
   private  CpuData                cpuData;
   private  InternalStatus         resourceStatus;
   private  NodeThresholds         nThresholds;
   private  String                 problemString;
   /**
    * Set only by the constructors; an entry is never changed after it is built, only swapped for a
    * new one.
    */
   private  boolean                filled;

   public AggrCpuNodeData(CpuData                  cpuData,
                          InternalStatus           resourceStatus,
                          NodeThresholds           nThresholds,
                          String                   problemString) {

       this.cpuData              = cpuData;          
       this.resourceStatus       = resourceStatus;
       this.nThresholds          = nThresholds;
       this.problemString        = problemString;
       this.filled               = true;
   }

   /**
    * Makes a placeholder; every getter on it returns null, so callers must check isFilled first.
    */
   public AggrCpuNodeData() {
       this.filled               = false;
   }

   public CpuData getCpuData() {
       return this.cpuData;
   }

   public InternalStatus getResourceStatus() {
       return  this.resourceStatus;
   }

   public NodeThresholds getThresholds() {
       return this.nThresholds;
   }

   public String getProbString() {
       return this.problemString;
   }

   public boolean isFilled() {
       return this.filled;
   }

   public String toString() {
       return new String("Diskdata is : " + cpuData);
   }
}
