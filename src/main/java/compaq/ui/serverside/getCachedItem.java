/*
 * Automation component that answers a cached-item request asynchronously. setEvent stores the
 * incoming request, and determineOutputState hands it to a getCachedItemJob on a background
 * runner, returning true without waiting for the lookup.
 */
package compaq.ui.serverside;

import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.Runnable2;

public class getCachedItem extends ManagementAutomatableAdapter {

  /**
   * Transient, so it is not serialized; setEvent must run before determineOutputState.
   */
  transient NetAutomationEventRequest event;

  public String ComponentName() {
    return new String("getCachedItem");
  }



  public void destroy() {
  }

  public void setEvent(NetAutomationEventRequest nae) {
    event = nae;
  }

  public void setConstruction(Construction construction) {
    super.setConstruction(construction);
  }

  /**
   * Hands the cache lookup for the current event to a background job.
   */
  public boolean determineOutputState(boolean comingFromPath) {
    Runnable2.runThis(new getCachedItemJob(event));

    return(true);
  }

}
