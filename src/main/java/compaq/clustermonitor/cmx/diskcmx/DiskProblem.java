/*
 * Describes one disk problem on a given cluster, node and drive, and renders it as tooltip, data
 * viewer or dialog box text. The constructors copy the timestamp from the collected data and the
 * names from the request, then pass the status to setIntStatus. Each render method switches on
 * intState: 400 and 500 give "crossed minor/major threshold" text, and every other state gives a
 * "cannot be determined" message. The two static methods fill a CmxStatus with node-wide unknown
 * or critical messages. They mark the status as changed, with a new-problem list, only when the
 * old status was missing or different.
 */
package compaq.clustermonitor.cmx.diskcmx;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblem;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>Title: DiskProblem</p>
 *
 * <p>Description: The problem class..</p>
 */
public class DiskProblem extends CmxProblem implements Serializable,Cloneable
{
    
    /**
     * The label may be the literal "No Label", which getLabelName turns into an empty string so
     * that no label part appears in the texts.
     */
    private String  clusterName,
                    nodeName,
                    driveName,
                    label;
    
    /**
     * Use this constructor when a specific drive element is at fault; the drive letter and label
     * come from elem rather than from the request.
     */
    public DiskProblem(DiskData data, DiskElem elem, int st, CmxRequest req)
    {
        super();
        cmxName         = "DISK CMX";
        timeStamp       = data.getDate();
        clusterName     = req.getClusterName();
        nodeName        = req.getNodeName();
        driveName       = elem.getDriveLetter();
        label           = elem.getLabel();
        
        super.setIntStatus(st);
    }
    
    /**
     * Use this constructor when no drive element is available. The drive name and label become
     * empty strings, so equals still works on them. Because "" is not "No Label", the texts show "
     * label " followed by nothing.
     */
    public DiskProblem(DiskData data,int st, CmxRequest req)
    {
        super();
        cmxName         = "DISK CMX";
        timeStamp       = data.getDate();
        clusterName     = req.getClusterName();
        nodeName        = req.getNodeName();
        driveName       = new String();
        label           = new String();
        
        super.setIntStatus(st);
    }
    
    /**
     * This function is used to return the problem contents as a string so that
     * this could be added as a tool tip text.
     *
     * @param   noOfProblems problems of the same type
     * @return  String displaying Problem Contents
     */
    public String toolTipText(int noOfProblems)
    {
        // Only 400 and 500 take the threshold wording. Every other state, 100 and 200 included,
        // falls to the default branch, so intToExtProbString is only reached here with those two
        // values.
        switch( intState )
        {
            case(400):
            case(500):
                // For example, driveName "C:", label "No Label" and state 500 give "Time :
                // <time>\ndisk C: crossed major threshold". A count line follows only when
                // noOfProblems is nonzero.
                StringBuffer sb = new StringBuffer(  "Time : "
                          .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( timeStamp ) ) )
                          .concat(String.valueOf("\ndisk "))
                          .concat(String.valueOf(driveName))
                          .concat(String.valueOf(getLabelName(label)))
                          .concat(String.valueOf(" crossed "))
                          .concat(String.valueOf(intToExtProbString( intState ) ) )
                          .concat(String.valueOf(" threshold")) );
                
                //adding no of problems
                if ( noOfProblems != 0 )
                { sb.append( "\nNo of Problems : ".concat(String.valueOf(noOfProblems) )); }
                
                return( new String(sb) );
                
            default :
                // This reuses the sb variable declared in the first case, since all cases share
                // one switch block scope. It has no threshold part because the state has no known
                // level.
                sb = new StringBuffer(  "Time : "
                  .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( timeStamp ) ) )
                  .concat(String.valueOf("\ndisk "))
                  .concat(String.valueOf(driveName))
                  .concat(String.valueOf(getLabelName(label)))
                  .concat(String.valueOf(" cannot be determined")) );
                
                //adding no of problems
                if ( noOfProblems != 0 )
                { sb.append( "\nNo of Problems : ".concat(String.valueOf(noOfProblems) )); }
                
                return( new String(sb) );
        }
    }
    
    /**
     * This function is used to return the problem containts as a string so that
     * this could be added as a Data Viewer Problem Content
     *
     * @return  String displaying Problem Contents
     */
    public String dataViewerString()
    {
        switch( intState )
        {
            case(400):
            case(500):
                // The data viewer text adds a recommended action that repeats the drive name and
                // threshold level, so the entry reads on its own in the viewer.
                String sb = new String( "Time : "
                          .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( timeStamp ) ) )
                          .concat(String.valueOf(", disk "))
                          .concat(String.valueOf(driveName) )
                          .concat(String.valueOf(getLabelName(label)))
                          .concat(String.valueOf(" crossed "))
                          .concat(String.valueOf(intToExtProbString( intState ) ))
                          .concat(String.valueOf(" threshold. \nRecommended action : Inform the"))
                          .concat(String.valueOf(" Data Base administrator that this drive "))
                          .concat(String.valueOf(driveName))
                          .concat(String.valueOf(" has crossed "))
                          .concat(String.valueOf(intToExtProbString( intState ) ))
                          .concat(String.valueOf(" threshold")) );
                
                return( sb );
                
            default :
                // When the state is not 400 or 500, the advice names the cluster administrator
                // instead of the drive.
                sb  =  new String( "Time : "
                                .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( timeStamp ))) 
                                .concat(String.valueOf(", disk "))
                                .concat(String.valueOf(driveName))
                                .concat(String.valueOf(getLabelName(label)))
                                .concat(String.valueOf(" status cannot be determined"))
                                .concat(String.valueOf("\nRecommended action : contact the cluster "))
                                .concat(String.valueOf(clusterName))
                                .concat(String.valueOf(" administrator")) );
                    
                return( sb );
        }
    }

    /**
     * This function is used to return the problem containts as a string so that
     * this could be added as a Dialog Box Problem Content
     *
     * @return  String displaying Problem Contents
     */
    public String dialogBoxString()
    {
        switch( intState )
        {
            case(400):
            case(500):
                // The dialog text starts with cmxName ("DISK CMX") and names both node and
                // cluster, because the dialog lists problems from many sources side by side.
                String sb = new String( cmxName
                          .concat(String.valueOf(" : At "))
                          .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( timeStamp ) ) )
                          .concat(String.valueOf(", disk "))
                          .concat(String.valueOf(driveName))
                          .concat(String.valueOf(getLabelName(label)))
                          .concat(String.valueOf(" on node "))
                          .concat(String.valueOf(nodeName))
                          .concat(String.valueOf(" of cluster "))
                          .concat(String.valueOf(clusterName))
                          .concat(String.valueOf(" crossed "))
                          .concat(String.valueOf(intToExtProbString( intState ) ))
                          .concat(String.valueOf(" threshold")) );
                
                return( sb );
                
            default :
                 sb  =  new String( cmxName
                              .concat(String.valueOf(" : At "))
                              .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( timeStamp ))) 
                              .concat(String.valueOf(" disk "))
                              .concat(String.valueOf(driveName))
                              .concat(String.valueOf(getLabelName(label)))
                              .concat(String.valueOf(" on node "))
                              .concat(String.valueOf(nodeName))
                              .concat(String.valueOf(" of cluster "))
                              .concat(String.valueOf(clusterName))
                              .concat(String.valueOf(" status cnnot be determined")) );
                
                return( sb );
        }
    }

    
    /**
     * This function is called by the CmxRegistry to set the new status when
     * the status of a CMX is unknown
     *
     * @param   CmxStatus st (new status)
     * @param   CmxStatus oldSt (old status)
     * @param   DiskProblem prob (the problem object generated by a CMX)
     * @return  nothing
     */
    public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt, DiskProblem prob)
    {
        // Both vectors get the same single dialog string. The first always becomes the problem
        // vector, while the second is handed over as the new-problem vector only when the status
        // counts as changed.
        Vector	tempDlgStrVec		= new Vector();
        Vector  newProbVec		= new Vector();
        
        String	tempToolTip	        = new String( "Time : "
                                            .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( prob.getTimeStamp() )))
                                            .concat(String.valueOf("\ndevice status cannot be determined")) );
        
        
        String	tempDlgStr	        =  new String( "Disk CMX : At " 
                                        	.concat(String.valueOf( ClusterCmx.getCurrentTimeDate( prob.getTimeStamp() ))) 
                                                .concat(String.valueOf(" device status on node "))
                                                .concat(String.valueOf( prob.getNodeName() ))
                                                .concat(String.valueOf(" of cluster "))
                                                .concat(String.valueOf( prob.getClusterName() ))
                                                .concat(String.valueOf(" cannot be determined")) );

        tempDlgStrVec.addElement( tempDlgStr );
        newProbVec.addElement( tempDlgStr );

	String 	tempDataViewerStr   =  new String( "Time : "
	                                        .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( prob.getTimeStamp()) )) 
	                                        .concat( ", device status cannot be determined")
                                    		.concat( "\nRecommended action: Inform the cluster ")
                                    		.concat(String.valueOf( prob.getClusterName() ))
                                    		.concat( " administrator") );

        // The tooltip, data viewer text and problem vector are set on every call, whatever the old
        // status was. Only the changed flag and the new-problem vector depend on oldSt.
        st.setToolTipText( tempToolTip );
        st.addDataViewerDesc( tempDataViewerStr );
        st.setProblemVector( tempDlgStrVec );

        // With no previous status, as on the first poll, the unknown state always counts as a
        // change.
        if(oldSt==null)
        {
            st.setStatusChanged(true);
            st.setNewProblemVector (newProbVec);
            return;
        }
        
        // 100 = unknown
        if (oldSt.getStatus()!=GlobalSymbols.STATUSUNKNOWN)
        {
            // A move from any other status into unknown is reported as new, so the dialog string
            // appears in the new-problem vector.
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
        }
    	else
        {
            // When the state was already unknown, an empty new-problem vector keeps the message
            // from being announced again. The changed flag is left as st already had it.
            Vector newProblemVector=new Vector();
            st.setNewProblemVector(newProblemVector);
        }
    }

    /**
     * This function is called by the CmxRegistry to set the new status when
     * the status of a CMX is Critical
     *
     * @param   CmxStatus st (new status)
     * @param   CmxStatus oldSt (old status)
     * @param   DiskProblem prob (the problem object generated by a CMX)
     * @return  nothing
     */
    public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, DiskProblem prob)
    {
        // This mirrors cmxStatusUnknown, but with "became critical" wording and a comparison
        // against STATUSCRITICAL.
        Vector	tempDlgStrVec	= new Vector();
        Vector	newProbVec	= new Vector();
        
        String 	tempToolTip	= new String( "Time : "
        		                    .concat(String.valueOf( ClusterCmx.getCurrentTimeDate( prob.getTimeStamp() )))
        		                    .concat(String.valueOf("\ndevice status became critical")) );
        
        
       String 	tempDlgStr      =  new String( "Disk CMX : At " 
                                        	.concat( String.valueOf(ClusterCmx.getCurrentTimeDate( prob.getTimeStamp() ))) 
                                                .concat(String.valueOf(" device status on node "))
                                                .concat(String.valueOf( prob.getNodeName() ))
                                                .concat(String.valueOf(" of cluster "))
                                                .concat(String.valueOf( prob.getClusterName() ))
                                                .concat(String.valueOf(" became critical")) );
                                                    
        tempDlgStrVec.addElement(tempDlgStr);
        newProbVec.addElement(tempDlgStr);
 
       String  tempDataViewerStr    =  new String( "Time : "
        					.concat( String.valueOf(ClusterCmx.getCurrentTimeDate( prob.getTimeStamp()))) 
						.concat( ", device status became critical")
                                    		.concat( "\nRecommended action: Inform the cluster ")
                                    		.concat(String.valueOf( prob.getClusterName() ))
                                    		.concat( " administrator" ));
        
        st.setToolTipText( tempToolTip );
        st.addDataViewerDesc( tempDataViewerStr );
        st.setProblemVector(tempDlgStrVec);

        if(oldSt==null)
        {
            // With no previous status, a critical result is always treated as a change.
            st.setStatusChanged(true);
            st.setNewProblemVector (newProbVec);
            return;
        }
       
        // 600 = critical
        if (oldSt.getStatus()!=GlobalSymbols.STATUSCRITICAL)
        {
            // For example, an old status of 200 followed by a critical result sets the changed
            // flag and passes the dialog string on as new.
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
        }
	else
        {
            // A repeated critical result yields an empty new-problem vector, so the same problem
            // is not raised twice.
            Vector newProblemVector=new Vector();
            st.setNewProblemVector(newProblemVector);
        }
    }
    
    public String getClusterName()
    {
        return( clusterName );
    }

    public String getNodeName()
    {
        return( nodeName );
    }
    
    public String getDriveName()
    {
        return( driveName );
    }

    public String getLabel()
    {
        return( label );
    }
    
    /**
     * The label is not compared, so two problems on the same cluster, node and drive with the same
     * state are equal even if their labels differ. Subclass instances pass the instanceof test.
     */
    public boolean equals(Object eql)
    {
        //Allow subclasses to equal, but no other class from this package

        if(!(eql instanceof DiskProblem))
        { return false; }

        DiskProblem tmpEql = (DiskProblem)eql;

        // For example, "C:" on node A of cluster X at state 400 equals another "C:"/A/X/400
        // problem. It does not equal the same drive at 500, so a change from minor to major counts
        // as a different problem.
        if(   (tmpEql.getClusterName().equals(clusterName))
           && (tmpEql.getNodeName().equals(nodeName))
           && (tmpEql.getDriveName().equals(driveName))
           && (tmpEql.getIntState() == intState)
           
          )
        {
            return true;
        }

        return false;
    }

    public Object clone()
    {
        // Copying is left to CmxProblem.clone, so fields are duplicated the way that method does
        // it.
        return(super.clone());
    }
    
    /**
     * Example: "DATA" gives " label DATA", and "No Label" gives an empty string. The leading space
     * lets the result follow the drive name directly.
     */
    private String getLabelName(String label)
    {
        if (label.equals("No Label"))
        {   return( new String()  ); }
       
        return(new String(" label ").concat(String.valueOf(label)));
       
    }
    
    /**
     * Maps the internal codes 200, 400, 500 and 100 to display words. Any other value, such as
     * 600, is logged at level 0 and shown as "unknown".
     */
    private String intToExtProbString(int Mstate)
    {
        switch(Mstate)
        {
            case(200):
                return( new String("Ok") );
            case(400):
                return( new String("minor") );
            case(500):
                return( new String("major") );
            case(100):
                return( new String("unknown") );
            default:
                DebugOutput.log
              (DebugOutput.getDebugSubsystem("CmDiskCMX"),
              0,
              "DiskProblem.intToExtProbString: Unexpected status returned");
                return( new String("unknown") );
        }
    }
    
} // class DiskProblem
