/*
 * Wraps one ENV CMX status reading for a single node of a cluster as a CmxProblem: the timestamp
 * and status come from an EnvData, and the cluster and node names come from the CmxRequest that
 * produced it. Three instance methods render that state as tooltip, Data Viewer and alert text,
 * and each appends the phrase chosen by intToExtProbString. Two static helpers fill a CmxStatus
 * with fixed text for the unknown and critical cases. They decide whether the problem counts as
 * newly raised by comparing against the previous CmxStatus. equals treats problems as the same
 * when cluster, node and state match.
 */
package compaq.clustermonitor.cmx.envcmx;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblem;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class derived from CmxProblem class, is used to encapsulate a
 * problem detected in ENV CMX.
 *
 * @see CmxProblem
 */
public class EnvProblem extends CmxProblem implements Serializable, Cloneable {
	/**
	 * Both names come from the request rather than the data, and together with intState they form
	 * the identity used by equals.
	 */
	private String clusterName;			/* cluster name where problem occured */
	private String nodeName;			/* host name */

	/**
	 * The timestamp is taken from the data's date, and its cluster monitor status is handed to the
	 * inherited setIntStatus, so the text methods reflect that reading.
	 */
	public EnvProblem(EnvData d, CmxRequest conReq) {
		super();
		cmxName = "ENV CMX";
		timeStamp = d.getDate();

		//denotes which data generated problem
		clusterName = conReq.getClusterName();
		nodeName = conReq.getNodeName();
		
		super.setIntStatus(d.getClusterMonitorStatus());
	}

  	/**
  	 * Return tool tip string of this problem.
  	 */
  	public String toolTipText(int noOfProblems) {
    	// Builds "Time : <date>\nENV status" plus the state phrase; for STATUSMAJOR the second
    	// line reads "ENV status became major"; noOfProblems does not affect the result.
    	String sb = 
         new String(new String("Time : ")
                      .concat(String.valueOf(ClusterCmx.getCurrentTimeDate(timeStamp)))
                      .concat(String.valueOf("\nENV status"))
		      .concat(String.valueOf(intToExtProbString(intState))));
    	return sb;
  	}

  	/**
  	 * Return string that appears in Data Viewer window
  	 */
  	public String dataViewerString() {
    	// Gives two lines: the time and state, then a recommendation to contact the administrator
    	// of the cluster named by clusterName.
    	String sb =
         new String(new String("Time : ")
                               .concat(String.valueOf(ClusterCmx.getCurrentTimeDate(timeStamp)))
                               .concat(String.valueOf(",ENV status"))
                               .concat(String.valueOf(intToExtProbString(intState)))
			       .concat(String.valueOf("\nRecommended action : contact the cluster "))
                               .concat(String.valueOf(clusterName))
                               .concat(String.valueOf(" administrator")));

    	return sb;
  	}	

  	/**
  	 * Return string that is supposed to appear in alert message
  	 * and alert dialog box
  	 */
  	public String dialogBoxString() {
    	// Because the state phrase starts with a space, the result reads like "ENV CMX : At
    	// <date>, ENV status on the node n1 of the cluster c1 Ok".
    	String sb =
      	new String(new String(String.valueOf(cmxName))
                                     .concat(String.valueOf(" : At "))
                                     .concat(String.valueOf(ClusterCmx.getCurrentTimeDate(timeStamp)))
		.concat(String.valueOf(", ENV status on the node ")).concat(String.valueOf(nodeName))
		.concat(String.valueOf(" of the cluster ")).concat(String.valueOf(clusterName))
                                     .concat(String.valueOf(intToExtProbString(intState))));
    	return sb;
  	}

  	/**
  	 * Fills st for a status that cannot be determined, using only prob's time and names, not its
  	 * state: it sets the tooltip, adds a Data Viewer entry and replaces the problem list with one
  	 * alert string.
  	 */
  	public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt, EnvProblem prob) {
    	Vector tempDlgStrVec = new Vector();
    	Vector newProbVec = new Vector();

    	String tempToolTip =
      		new String(new String("Time : ")
      		.concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp())))
		.concat(String.valueOf("\ndevice status cannot be determined")));

    	String tempDlgStr =
      		new String(new String("ENV CMX : At ")
      		.concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp())))
		.concat(String.valueOf(" device status on node ")).concat(String.valueOf(prob.getNodeName()))
		.concat(String.valueOf(" of cluster ")).concat(String.valueOf(prob.getClusterName()))
		.concat(String.valueOf(" cannot be determined")));
                               
    	// The same alert text goes into two separate vectors, the full problem list and the list
    	// of newly raised problems, so the second can be swapped for an empty one below without
    	// touching the first.
    	tempDlgStrVec.addElement(tempDlgStr);
    	newProbVec.addElement(tempDlgStr);

    	String tempDataViewerStr =
      		new String(new String("Time : ")
      		.concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp())))
		.concat(String.valueOf(", device status became cannot be determined")).concat(String.valueOf("\nRecommended action: Inform the cluster "))
		.concat(String.valueOf(prob.getClusterName())).concat(String.valueOf(" administrator")));

    	st.setToolTipText(tempToolTip);
    	st.addDataViewerDesc(tempDataViewerStr);
    	st.setProblemVector(tempDlgStrVec);

    	// With no previous status, the reading is treated as a change and the alert is raised.
    	if (oldSt == null) {
     		st.setStatusChanged(true);
     		st.setNewProblemVector(newProbVec);
     		return;
    	}
    
    	// The alert is raised only on entering the unknown state; if the old status was already
    	// unknown, an empty new-problem vector is set and statusChanged is left alone, so the same
    	// alert is not repeated on every poll.
    	if (oldSt.getStatus() != GlobalSymbols.STATUSUNKNOWN) {
     		st.setStatusChanged(true);
     		st.setNewProblemVector(newProbVec);
    	} else
     		st.setNewProblemVector(new Vector()); 
  	}

	/**
	 * Same steps as cmxStatusUnknown with "became critical" wording; the repeat check compares the
	 * old status against STATUSCRITICAL instead.
	 */
	public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, EnvProblem prob) {
    	Vector tempDlgStrVec = new Vector();
    	Vector newProbVec = new Vector();

    	String tempToolTip =
      		new String(new String("Time : ")
      		.concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp())))
		.concat(String.valueOf("\ndevice status became critical")));

    	String tempDlgStr =
      		new String(new String("ENV CMX : At ")
      		.concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp())))
		.concat(String.valueOf(" device status on node ")).concat(String.valueOf(prob.getNodeName()))
		.concat(String.valueOf(" of cluster ")).concat(String.valueOf(prob.getClusterName()))
		.concat(String.valueOf(" became critical")));
                               
    	tempDlgStrVec.addElement(tempDlgStr);
    	newProbVec.addElement(tempDlgStr);

    	String tempDataViewerStr =
      		new String(new String("Time : ")
      		.concat(String.valueOf(ClusterCmx.getCurrentTimeDate(prob.getTimeStamp())))
		.concat(String.valueOf(", device status became critical")).concat(String.valueOf("\nRecommended action: Inform the cluster "))
		.concat(String.valueOf(prob.getClusterName())).concat(String.valueOf(" administrator")));

    	st.setToolTipText(tempToolTip);
    	st.addDataViewerDesc(tempDataViewerStr);
    	st.setProblemVector(tempDlgStrVec);

    	if (oldSt == null) {
     		st.setStatusChanged(true);
     		st.setNewProblemVector(newProbVec);
     		return;
    	}
    
    	if (oldSt.getStatus() != GlobalSymbols.STATUSCRITICAL) {
     		st.setStatusChanged(true);
     		st.setNewProblemVector(newProbVec);
    	} else
     		st.setNewProblemVector(new Vector()); 
  	}  

  	/******************* Get Methods ********************************/
  	public String getClusterName() {
    	return(clusterName);
  	}

  	public String getNodeName() {
    	return(nodeName);
  	}

  	/****************** Utility Method *******************************/
  	public boolean equals(Object eql) {
    	// instanceof is false for null as well, so null and other types both yield false.
    	if (!(eql instanceof EnvProblem)) {
      		return false;
    	}
    	EnvProblem tmpEql = (EnvProblem)eql;

    	// The timestamp is ignored, so two readings of the same node taken at different times with
    	// the same state compare equal.
    	if (!((tmpEql.getClusterName().equals(clusterName)) && (tmpEql.getNodeName().equals(nodeName)) 
		&& (tmpEql.getIntState() == intState)))
      		return false;
    	else 
     		return true;
  	}

  	public Object clone() {
    	return super.clone();
  	}

  	/** Utility method */
  	private String intToExtProbString(int Mstate) {
    	// Each phrase starts with a space so callers can append it directly after "ENV status" or
    	// the cluster name.
    	switch (Mstate) {
    		case GlobalSymbols.STATUSUNKNOWN :
      			return (new String(" cannot be determined"));

    		case GlobalSymbols.STATUSNORMAL :
      			return (new String(" Ok"));

    		case GlobalSymbols.STATUSMINOR :
      			return (new String(" became minor"));
    
    		case GlobalSymbols.STATUSMAJOR :
      			return (new String(" became major"));
    
    		// Any value other than unknown, normal, minor or major is logged at level 0 to the
    		// CmEnvCMX subsystem and shown as " cannot be determined".
    		default :
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"), 0,
                                "EnvProblem.intToExtProbString: Unexpected status returned");
      			return (new String(" cannot be determined"));
		}
  	}
}
