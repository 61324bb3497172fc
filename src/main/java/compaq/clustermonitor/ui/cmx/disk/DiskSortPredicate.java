package compaq.clustermonitor.ui.cmx.disk;

import com.objectspace.jgl.BinaryPredicate;

import compaq.clustermonitor.cmx.diskcmx.DiskElem;

/**
 * Orders the disks of a node by drive letter (or mount point), in the order of the text.
 */
class DiskSortPredicate implements BinaryPredicate {
  public boolean execute(Object first, Object second) {
    return ((DiskElem) first).getDriveLetter().compareTo(
               ((DiskElem) second).getDriveLetter()) < 0;
  }
}
