package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards presses of the Apply button to the panel, which saves the user's viewable clusters.
 */
class UserPanel_user_vuablesave_actionAdapter implements ActionListener {
  UserPanel adaptee;

  UserPanel_user_vuablesave_actionAdapter(UserPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.user_vuablesave_actionPerformed(e);
  }
}
