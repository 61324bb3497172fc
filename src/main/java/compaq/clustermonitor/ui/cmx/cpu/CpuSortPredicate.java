package compaq.clustermonitor.ui.cmx.cpu;

import com.objectspace.jgl.BinaryPredicate;

import compaq.clustermonitor.cmx.cpucmx.CpuElem;

/**
 * Orders the processors of a node by their index, lowest first.
 */
class CpuSortPredicate implements BinaryPredicate {
    public boolean execute(Object first, Object second) {
        return ((CpuElem)first).getCpuIndex() < ((CpuElem)second).getCpuIndex();
    }
}
