/*
 * Runs one sweep of the shared CMX running list held by DataManager.dataManager on each timer
 * pass, counting each entry's timer down. An entry that reaches zero in state 300 is sent an
 * IsAlive request as a fired automation event, marked as waiting and has its timer reset. An entry
 * at zero in any other state has every status record with its name in its scope's clusters and
 * nodes set to STATUSUNKNOWN. The list is stored back after each entry that reached zero,
 * whichever branch it took. The adapter and listener callbacks return fixed values.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.WbemUser;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.NodeObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.RedwoodObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.RunningCMX;
import compaq.clustermonitor.mam.mammanager.profiles.ScopeStatus;

import java.util.Vector;

/**
 * Reads and writes shared state only through the DataManager singleton and the interconnect
 * engine.
 */
public class CmxTimerHandler extends ManagementAutomatableAdapter implements AutomationListener {

      //******************************************************************************
      String        language = null;
      WbemUser      user = null;
      int           redwoodAccess = 0;
      String        name = null;

      int                        startScopeID = -1;
      int                        stopScopeID = -1;
      NetAutomationEventRequest  nte = null;
      boolean                     timerActive = true;

      static Vector dvVector= null;

      /**
       * Returns a new string holding the component's fixed name on each call.
       */
      public String ComponentName(){
            return new String("CmxTImerHandler");
      }

      public void destroy(){
      }

      /**
       * Reports true whatever the path flag is.
       */
      public boolean determineOutputState(boolean comingFromPath){
            return(true);
      }

      /*
      Iterate through the running CMX list. When a CMX's timer is zero and it is in state 300, send it an
      IsAlive request and put it into the waiting state; otherwise set its status entries in its scope to 100.
      */

      void processTimerEvent() {
           String cmxname = null;
           String nodeName = null;
           String clusterName = null;
           CmxRequest cmxReq = null;
           String cmxName = null;
           int cmxStatus = 0;

           // A null list means there is nothing to sweep on this pass.
           Vector runningList = DataManager.dataManager.getCMXRunningList();
           if( runningList != null) {

              for( int index=0; index<runningList.size(); index++) {
                   RunningCMX cmx = (RunningCMX)runningList.elementAt(index);
                   // The stored timer counts down once per pass until resetTimer sets it back. A
                   // timer of 1 reaches zero on this pass, and a timer of 0 stays 0.
                   cmx.decrementTimer();
                   // The value is read after the decrement, so the zero test sees this pass's
                   // count.
                   int cmxTimer = cmx.getTimerVal();

                  // Entries whose timer is still above zero only have their count reduced.
                  if( cmxTimer==0) {
                       cmxReq = cmx.getCMX();
                       int cmxState = cmx.getRunningState();
                       // The request object is reused: its request is set to "IsAlive" and it is
                       // sent as the event payload.
                       if( cmxState == 300) {
                           cmxReq.setRequest("IsAlive");
                            cmxname = cmx.getName();
                            // The event name is the fixed prefix followed by the entry's name, so
                            // an entry named "n1" fires the prefix plus "n1".
                            String eventstring = new String("compaq.clustermonitor.")+cmxname;
                            InterconnectEngine.maEngine.fireEvent(
                                new GenericEvent(this, eventstring, cmxReq));
                            // Marking the entry as waiting and resetting its timer keeps it from
                            // being polled again until the timer counts down to zero once more.
                            cmx.setRunningStateToWaiting();
                            cmx.resetTimer();
                        }
                        else {
                           //Look up the status of this CMX's scope


                           cmxname = cmx.getName();
                           // The scope id keys the scope status lookup; with no status found,
                           // nothing is marked.
                           String cmxScope = cmx.getScopeId();
                           ScopeStatus scopeStatus = DataManager.dataManager.getScopeStatus(cmxScope);
                                //Set this cmx and all related contained objects to NZ ...
                           if( scopeStatus != null) {
                               int rtn=100;
                               Vector clusterStatusList=null, clusterOnlyCmxList=null, nodeStatusList=null, nodeCMXStatusList=null,cmxList =null, nodeList=null,nodecmxList=null;
                               ClusterObjectStatus clusterObjectStatus=null;
                               NodeObjectStatus nodeObjectStatus=null;
                               int clusterStatus = 0;
                               int nodeStatus = 0;
                                Vector clusterList = scopeStatus.getClusterStatusList();
                                if( clusterList != null) {
                                   for(int clusterindex=0;clusterindex<clusterList.size();clusterindex++) {
                                      clusterObjectStatus = (ClusterObjectStatus)clusterList.elementAt(clusterindex);
                                      //First Look at the Cluster Level CMXs
                                     cmxList = clusterObjectStatus.getClusterCMXStatusList();
                                     if( cmxList != null) {
                                          for( int aindex=0; aindex<cmxList.size(); aindex++) {
                                              RedwoodObjectStatus cmxObjStatus = (RedwoodObjectStatus)cmxList.elementAt(aindex);
                                             // Names are compared exactly with equals, and every
                                             // matching record is set, not just the first.
                                             if( cmxname.equals(cmxObjStatus.getName())){
                                                //Get the status, see if its ALIVE or NZ
                                                if( cmxObjStatus.getStatus()!= GlobalSymbols.STATUSUNKNOWN)
                                                   cmxObjStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
                                             }//end if
                                          }//end for
                                          //Then look in the nodes
                                          nodeList = clusterObjectStatus.getNodeStatusList();
                                          // Node-level records are searched only when the
                                          // cluster's own CMX list is non-null.
                                          for( int bindex=0; bindex < nodeList.size(); bindex++) {

                                             nodeObjectStatus = (NodeObjectStatus)nodeList.elementAt(bindex);

                                             nodecmxList = nodeObjectStatus.getCMXStatusList();
                                             for( int cindex=0; cindex<nodecmxList.size(); cindex++) {
                                                 RedwoodObjectStatus cmxObjStatus = (RedwoodObjectStatus)nodecmxList.elementAt(cindex);
                                                 if( cmxname.equals(cmxObjStatus.getName())){
                                                     //Get the status, see if its ALIVE or NZ
                                                      if( cmxObjStatus.getStatus()!= GlobalSymbols.STATUSUNKNOWN)
                                                         cmxObjStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
                                                 }//end if
                                             }//end for

                                          }//end for
                                     }//end if - do we have clusterLevel CMXs

                                   }//end cluster loop
                                // The same entry is written back at its own index.
                                runningList.setElementAt(cmx,index);
                                }
                             }
                        }

                        // The whole list is stored back once for each entry whose timer reached
                        // zero on this pass.
                        DataManager.dataManager.setCMXRunningList(runningList);
                    }
                   }
           }
   }

}
