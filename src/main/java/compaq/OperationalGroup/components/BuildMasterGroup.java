/*
 * Automation component that, when MasterGroupBuilder reports it should run, generates groups,
 * processes the update, fires event 59 carrying the operations list given through
 * setOperationsList, then runs cleanup. Its output fires only when that run took place.
 */
package compaq.OperationalGroup.components;

import com.objectspace.jgl.Array;

import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.MasterGroupBuilder;

public class BuildMasterGroup extends ManagementAutomatableAdapter
{
  transient Array listOfOperations;

  public String ComponentName(){
    return new String("BuildMasterGroup");
  }

  static final long serialVersionUID = -4367801158296045282L; 

  public void destroy(){
  }

  public void start(){
    super.start();
  }

  public void stop(){
    super.stop();
  }

  public void setOperationsList(Array list){
    listOfOperations = list;
  }

  public boolean determineOutputState(boolean comingFromPath) {
    // check for state to run
    if( MasterGroupBuilder.shouldRun() )
    {
      MasterGroupBuilder.generateGroups();
      MasterGroupBuilder.processUpdate();
      // we don't care what the output of this event is
      GenericEvent event = new GenericEvent (this, 59, listOfOperations);
      fireEvent (event);
      MasterGroupBuilder.performCleanup();
      return true;
    }
    return false;
  }
}
