/*
 * Records one CPU threshold problem on a cluster node and turns it into text for a tooltip, a data
 * viewer and a dialog box. The constructors take the time from CpuData, the cluster and node names
 * from the CmxRequest, and the CPU index from CpuElem; the second constructor leaves the CPU
 * number empty. The two static helpers instead write node-wide unknown or critical messages
 * straight into a CmxStatus. They flag a new problem only when the earlier status was absent or
 * different. equals treats problems as the same only when cluster, node, CPU number and state all
 * match.
 */
package compaq.clustermonitor.cmx.cpucmx;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblem;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Vector;

public class CpuProblem extends CmxProblem implements Serializable,
                                                               Cloneable {

    /* Clustername/nodename and CPU index are given to uniquely identify problem*/
    private String clusterName;
    private String nodeName;
    /**
     * Holds the CPU index as text, or the empty string when no single CPU applies, so equals never
     * meets a null here.
     */
    private String cpuNum;


    /**
     * The CPU index is turned into a string so equals and the messages can handle it like the
     * names. The state is set last from st, and the text methods later switch on intState.
     */
    public CpuProblem(CpuData data, CpuElem elem, int st, CmxRequest req) {
	cmxName = "CPU CMX";
	this.timeStamp = data.getDate();
	clusterName = req.getClusterName();
	nodeName = req.getNodeName();
	
	cpuNum = new String(String.valueOf(elem.getCpuIndex()));
	super.setIntStatus(st);
    }

    /**
     * With no CpuElem, cpuNum is empty, so the messages print nothing after the word for
     * processor.
     */
    public CpuProblem(CpuData data, int st, CmxRequest req) {
	cmxName = "CPU CMX";
	this.timeStamp = data.getDate();
	clusterName = req.getClusterName();
	nodeName = req.getNodeName();
	cpuNum = new String();
	super.setIntStatus(st);
    }


    /**
     * Only minor and major states get the crossed-threshold wording; every other state, normal
     * included, falls to the cannot-be-determined text. A count of zero leaves the count line out;
     * for CPU 3 at major with 2 problems, the text ends with a newline and "No of Problems : 2".
     */
    public String toolTipText(int noOfProblems) {
	switch (intState) {
	case GlobalSymbols.STATUSMINOR:
	case GlobalSymbols.STATUSMAJOR:
	    StringBuffer sb =  new StringBuffer("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(timeStamp))).concat(String.valueOf("\nProcesser ")).concat(String.valueOf(cpuNum)).concat(String.valueOf(" crossed ")).concat(String.valueOf(intToExtProbString(intState))).concat(String.valueOf(" threshold")));
	    if(noOfProblems != 0)
		sb.append(String.valueOf("\nNo of Problems : ").concat(String.valueOf(noOfProblems)));
	    return new String(sb);

	default:
	    sb = new StringBuffer("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(timeStamp))).concat(String.valueOf("\nProcesser ")).concat(String.valueOf(cpuNum)).concat(String.valueOf(" status cannot be determined")));
	    if(noOfProblems != 0)
		sb.append(String.valueOf("\nNo of Problems : ").concat(String.valueOf(noOfProblems)));
	    return new String(sb);
	}

    }

    /**
     * Minor and major states tell the user to inform the node administrator about this CPU. Any
     * other state points instead to the administrator of the cluster named by clusterName.
     */
    public String dataViewerString() {
	switch (intState) {
	case GlobalSymbols.STATUSMINOR:
	case GlobalSymbols.STATUSMAJOR:
	    String sb =  new String("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(timeStamp))).concat(String.valueOf(", Processer ")).concat(String.valueOf(cpuNum)).concat(String.valueOf(" crossed ")).concat(String.valueOf(intToExtProbString(intState))).concat(String.valueOf(" threshold. \nRecommended action : Inform the")).concat(String.valueOf(" node administrator that this cpu ")).concat(String.valueOf(cpuNum)).concat(String.valueOf(" has crossed the utilization ")).concat(String.valueOf(intToExtProbString(intState))).concat(String.valueOf(" threshold")));
	    return sb;

	default:
	    sb = new String("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(timeStamp))).concat(String.valueOf(", Processer ")).concat(String.valueOf(cpuNum)).concat(String.valueOf(" status cannot be detrmined")).concat(String.valueOf("\nRecommended action : contact the cluster ")).concat(String.valueOf(clusterName)).concat(String.valueOf(" administrator")));
	    return sb;
	}
    }


    /**
     * Unlike the other two texts, this one carries cmxName, the node and the cluster, so the line
     * still makes sense when read apart from the tree it came from.
     */
    public String dialogBoxString() {
	switch (intState) {
	case GlobalSymbols.STATUSMINOR:
	case GlobalSymbols.STATUSMAJOR:
	    String sb =  new String(this.cmxName+" : At ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(this.timeStamp))).concat(String.valueOf(", Processor ")).concat(String.valueOf(cpuNum)).concat(String.valueOf(" on node ")).concat(String.valueOf(this.nodeName)).concat(String.valueOf(" of cluster ")).concat(String.valueOf(this.clusterName)).concat(String.valueOf(" crossed ")).concat(String.valueOf(intToExtProbString(intState)))).concat(String.valueOf(" threshold"));
	    return sb;

	default:
	    sb = new String(this.cmxName+" : At ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(this.timeStamp))).concat(String.valueOf(" Processer ")).concat(String.valueOf(cpuNum)).concat(String.valueOf(" on node ")).concat(String.valueOf(this.nodeName)).concat(String.valueOf(" of cluster ")).concat(String.valueOf(this.clusterName)).concat(String.valueOf(" status cnnot be determined")));
	    return sb;
	}
    }



    /**
     * Fills st with node-wide unknown text built from prob's time, node and cluster; prob's CPU
     * number is not used. The same dialog string goes into both the full problem vector and the
     * new-problem vector.
     */
    public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt, CpuProblem prob) {
	Vector tempDlgStrVec = new Vector();
	Vector newProbVec = new Vector();
	String tempToolTip = new String("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()))).concat(String.valueOf("\ndevice status cannot be determined")));
	String tempDlgStr = new String("CPU CMX : At ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()))).concat(String.valueOf(" device status on node ")).concat(String.valueOf(prob.getNodeName())).concat(String.valueOf(" of cluster ")).concat(String.valueOf(prob.getClusterName())).concat(String.valueOf(" cannot be determined")));
	tempDlgStrVec.addElement((Object) tempDlgStr);
	newProbVec.addElement(tempDlgStr);
	String tempDataViewerStr = new String("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()))).concat(String.valueOf(", device status cannot be determined")).concat(String.valueOf("\nRecommended action: Inform the cluster ")).concat(String.valueOf(prob.getClusterName())).concat(String.valueOf(" administrator")));
	st.setToolTipText(tempToolTip);
	st.addDataViewerDesc(tempDataViewerStr);
	st.setProblemVector(tempDlgStrVec);

	// a new problem is reported only when the previous status was not already unknown
	if(oldSt == null) {
	    st.setStatusChanged(true);
	    st.setNewProblemVector(newProbVec);
	} else if (oldSt.getStatus() != GlobalSymbols.STATUSUNKNOWN) {
	    st.setStatusChanged(true);
	    st.setNewProblemVector(newProbVec);
	} else
	    st.setNewProblemVector(new Vector());
    }


    /**
     * Mirrors cmxStatusUnknown for the critical state. When oldSt is already critical, the
     * new-problem vector is set empty and statusChanged is left untouched, so a repeated critical
     * poll does not raise the dialog again.
     */
    public  static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, CpuProblem prob) {
	Vector tempDlgStrVec = new Vector();
	Vector newProbVec = new Vector();
	String tempToolTip = new String("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()))).concat(String.valueOf("\ndevice status became critical")));
	String tempDlgStr = new String("CPU CMX : At ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()))).concat(String.valueOf(" device status on node ")).concat(String.valueOf(prob.getNodeName())).concat(String.valueOf(" of cluster ")).concat(String.valueOf(prob.getClusterName())).concat(String.valueOf(" became critical")));
	tempDlgStrVec.addElement((Object) tempDlgStr);
	newProbVec.addElement(tempDlgStr);
	String tempDataViewerStr = new String("Time : ".concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()))).concat(String.valueOf(", device status became critical")).concat(String.valueOf("\nRecommended action: Inform the cluster ")).concat(String.valueOf(prob.getClusterName())).concat(String.valueOf(" administrator")));
	st.setToolTipText(tempToolTip);
	st.addDataViewerDesc(tempDataViewerStr);
	st.setProblemVector(tempDlgStrVec);
	if(oldSt == null) {
	    st.setStatusChanged(true);
	    st.setNewProblemVector(newProbVec);
	}
	else if (oldSt.getStatus() != GlobalSymbols.STATUSCRITICAL) {
	    st.setStatusChanged(true);
	    st.setNewProblemVector(newProbVec);
	}
	else
	    st.setNewProblemVector(new Vector());
    }


    public String getClusterName() { return clusterName;}
    public String getNodeName()    { return nodeName;}
    public String getCpuNum()      { return cpuNum;  }

    
    /**
     * The argument's getters are called first, so a CpuProblem whose cluster or node name is null
     * makes this throw instead of returning false. State is part of the match, so the same CPU at
     * minor and at major counts as two different problems.
     */
    public boolean equals(Object eql) {
	if( !(eql instanceof CpuProblem)) return false;
	CpuProblem tmpEql = (CpuProblem) eql;
	if( tmpEql.getClusterName().equals(clusterName) &&
	    tmpEql.getNodeName().equals(nodeName) &&
	    tmpEql.getCpuNum().equals(cpuNum) &&
	    tmpEql.getIntState() == intState )
	    return true;
	return false;
    }


    /**
     * Overridden so the copy comes back through CmxProblem.clone while this class declares
     * Cloneable.
     */
    public Object clone() {
	return super.clone();
    }


    /**
     * Maps a state to the word used in the messages. Values not listed are logged under the
     * CmCpuCMX debug subsystem and read as "unknown"; GlobalSymbols.STATUSCRITICAL, for one, is
     * not listed and so takes that path.
     */
    private String intToExtProbString (int Mstate) {
	switch(Mstate) {
	case GlobalSymbols.STATUSUNKNOWN:
	    return new String("unknown");
	
	case GlobalSymbols.STATUSNORMAL:
	    return new String("Ok");
	
	case GlobalSymbols.STATUSMINOR:
	    return new String("minor");
	    
	case GlobalSymbols.STATUSMAJOR:
	    return new String("major");
	    
	default:
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),
			    0, 
			    "CpuProblem.intToExtProbString: Unexpected status returned");
	    return new String("unknown");
	}	    
    }
}
