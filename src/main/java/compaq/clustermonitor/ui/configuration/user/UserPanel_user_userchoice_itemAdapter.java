/*
 * Forwards item changes from the user choice box to UserPanel, which then reloads the cluster
 * lists for the chosen user.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UserPanel_user_userchoice_itemAdapter implements ItemListener {
  UserPanel adaptee;

  UserPanel_user_userchoice_itemAdapter(UserPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.user_userchoice_itemStateChanged(e);
  }
}
