package compaq.clustermonitor.cmx.mscscmx;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblem;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Vector;

/**
 *    The MSCS compliance monitor supports monitoring of the MSCS cluster
 * status. The compliance monitor's condition depends on status of the cluster. Since
 * MSCS does not supply any data to the CM framework, the clustermonitor class extracts 
 * data on a seperate thread using the MSCS API's and creates data objects like 
 * MscsData,MscsProblem and techical algorithms for monitor conditions. This class 
 * stores the status information and all problems associated with the MSCS CMX
 *
 */

public  class MscsProblem extends CmxProblem implements Serializable,Cloneable 
{
    private String clusterName;
    
    static final long serialVersionUID= -5152912332161717620L;
    /**
     * Constructor 
     *
     * @param data MscsData object from which the initial problem data and 
	 * status is extracted from
     *
     */
    public MscsProblem (MscsData data,CmxStatus st,CmxRequest req)
    {
        // dialogBoxString() starts its text with this name.
        cmxName="MSCS CMX";
        // Every text this problem builds formats this time stamp.
        timeStamp=data.getDate();
        // The cluster name comes from the request, not from the data, and equals() depends on it.
        clusterName = req.getClusterName();
    
        // The status is set through the superclass so that CmxProblem keeps it.
        super.setStatus(st);
    } 
       
    /**
     * toolTipText()
     *
     * 
     * @return String the tooltip text
     *
     */
    public String toolTipText(int noOfProblems)
    {
    	StringBuffer toolTip = new StringBuffer(
                                ClusterCmx.getCurrentTimeDate(timeStamp) +
		    					("\n" + "MSCS status" + intToExtProbString(intState))
    					  	);
        return (toolTip.toString());
    }
    
    /**
     * dataViewerString()
     *
     * 
     * @return String the data viewer description string
     *
     */  
    public String  dataViewerString()
    {
        // Only states 400 and 500 (minor and major) get the advice about a failed node. Every
        // other state, including 100 and unexpected values, gets only the advice to contact the
        // administrator.
        if (intState == GlobalSymbols.STATUSMINOR || intState == GlobalSymbols.STATUSMAJOR)
        {
            StringBuffer dataString = new StringBuffer(
				"Time : " +
					ClusterCmx.getCurrentTimeDate(timeStamp) +
					   ",MSCS status" + intToExtProbString(intState) +
					      "\n" + "Recommended action : Determine if a node attached" +
						    " to the cluster failed, and try to bring the node up," +
						       " otherwise, contact the cluster " +
                                     clusterName +
                                " administrator"
			);
			
			return (dataString.toString());
       	}
        else
        {
            StringBuffer dataString = new StringBuffer(
				"Time : " +
					ClusterCmx.getCurrentTimeDate(timeStamp) +
					   ",MSCS status" + intToExtProbString(intState) +
					      "\n" + "Recommended action : Contact the cluster " +
                                    clusterName +
                                        " administrator"
			);
			
			return (dataString.toString());
       		
       	}				
    } 
    
    /**
     * dialogBoxString()
     *
     * 
     * @return String the dialog box string
     *
     */   
    public String dialogBoxString()
    { 
        StringBuffer dialogboxString = new StringBuffer(
                                            cmxName + 
                                                 " : At " +
                                                    ClusterCmx.getCurrentTimeDate(timeStamp) +
							                                ",MSCS status of the cluster " +
                                                            clusterName +
                                    intToExtProbString(intState));

        return (dialogboxString.toString());  
    }
      

    /**
     * getClusterName() - Returns the Cluster Name for this Problem
     *
     * @return String the Cluster Name
     *
     */
	public String getClusterName() {

		return clusterName;

	}    

    /**
     * equals()
     *
     * @param Object
     *
     * @return boolean
     */
    public boolean equals(Object eql)
    {             
        if (eql instanceof MscsProblem) 
        {
            MscsProblem tmpEql = (MscsProblem)eql;
            
            // Equality depends only on cluster name and state, so two problems for the same
            // cluster and state are equal even when their time stamps differ.
            if (tmpEql.getClusterName().equals(clusterName) && tmpEql.getIntState() == intState)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * clone() 
     *
     * @return Object 
     */
    public Object clone()
    { 
	return super.clone();
    }

    /**
     * CmxStatusUnknown()
     * 
     * @param st CmxStatus object to be set 
     * @param oldSt CmxStatus 
     * @param prob MscsProblem 
     */
    public static void cmxStatusUnknown(CmxStatus st,CmxStatus oldSt,MscsProblem prob)
    {
           
        Vector tempDlgStrVec = new Vector();            
         
        Vector newProbVec = new Vector();
         
        String tempToolTip = new String(
				"Time : " +
					ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()) + "\n" + "device status cannot be determined");
        
        String tempDlgStr = new String(
				"MSCS CMX : At " +
					ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()) + " device status on cluster " +
                                        prob.getClusterName() + " cannot be determined");
        
        tempDlgStrVec.addElement(tempDlgStr);
        // The same dialog string goes into both lists. The problem list always holds it, but it is
        // published as new only when the status changed.
        newProbVec.addElement(tempDlgStr);
     
        String tempDataViewerStr  = new String(
				"Time : " +
					ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()) + ", device status cannot be determined" +
                                        "\n" + "Recommended action: Inform the cluster " +
                                          prob.getClusterName() + " administrator"); 
        
              
        st.setToolTipText(tempToolTip);
      
        st.addDataViewerDesc(tempDataViewerStr);
        
         /* If the data viewer string is to  be appended to the existing data
         * viewer string vector replace the call to setProblemVector() with
         * a call to addProblemVector()
         */
          
        st.setProblemVector(tempDlgStrVec);
        
        // A missing previous status counts as a change, so the first report of an unknown state is
        // always announced as new.
        if (oldSt==null)
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
        }
        else if (oldSt.getStatus()!=GlobalSymbols.STATUSUNKNOWN){
                st.setStatusChanged(true);
                st.setNewProblemVector(newProbVec);
            }
            else   // old status was unknown, so no change in status
            {
                // An unchanged unknown state leaves the status-changed flag alone and clears the
                // new-problem list, so the same problem is not announced twice.
                st.setNewProblemVector(new Vector());
            }
    }
        
    /**
     * CmxStatusCritical()
     * 
     * @param st CmxStatus object to be set
     * @param oldSt CmxStatus object 
     * @param prob MscsProblem object
     */
    public static void cmxStatusCritical(CmxStatus st,CmxStatus oldSt,MscsProblem prob)
    {
             
        Vector tempDlgStrVec = new Vector();            
         
        Vector newProbVec = new Vector();
         
        String tempToolTip = new String(
				"Time : " +
					ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()) + "\n" + "device status became critical");
        
        String tempDlgStr = new String(
				"MSCS CMX : At " +
					ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()) + " device status on cluster " +
                    						prob.getClusterName() + " became critical");
        
        tempDlgStrVec.addElement(tempDlgStr);
        newProbVec.addElement(tempDlgStr);
     
        String tempDataViewerStr  = new String(
				"Time : " +
					ClusterCmx.getCurrentTimeDate(prob.getTimeStamp()) + ", device status became critical" +
                                        "\n" + "Recommended action: Inform the cluster " +
                                              prob.getClusterName() + " administrator"); 
        
              
        st.setToolTipText(tempToolTip);
        st.addDataViewerDesc(tempDataViewerStr);
        
         /* If the data viewer string is to  be appended to the existing data
         * viewer string vector replace the call to setProblemVector() with
         * a call to addProblemVector()
         */
      
        st.setProblemVector(tempDlgStrVec);
        
        // The same pattern as cmxStatusUnknown, with 600 as the critical code that counts as no
        // change.
        if (oldSt==null)
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
        }
        else if (oldSt.getStatus()!=GlobalSymbols.STATUSCRITICAL){
                st.setStatusChanged(true);
                st.setNewProblemVector(newProbVec);
            }
            else   // old status was critical, so no change in status
            {
                // A critical state that stays critical clears the new-problem list, so it is not
                // reported again.
                st.setNewProblemVector(new Vector());
            }
    }
    
    /**
     * intToExtProbString()
     * returns mscs status according to the int value passed to it
     * @param Mstate int representing the condition of the mscs
     * @return String representing the condition of the mscs
     *
     */ 
    private String intToExtProbString(int Mstate)
    {
        switch(Mstate)
        {
            case GlobalSymbols.STATUSNORMAL:
                return (new String(" Ok"));
            
            case GlobalSymbols.STATUSMINOR:
                return (new String(" became minor"));
            
            case GlobalSymbols.STATUSMAJOR:
                return (new String(" became major"));
           
            case GlobalSymbols.STATUSUNKNOWN:
                return (new String(" cannot be determined"));
                              
            // Any value not listed here writes a debug entry and reads the same as 100.
            default:
                DebugOutput.log(
					DebugOutput.getDebugSubsystem("CmMscsCMX"),
					0,
					"MscsProblem.intToExtProbString: Unexpected status returned");
      
				return (new String ( " cannot be determined"));

		}
	}

}
