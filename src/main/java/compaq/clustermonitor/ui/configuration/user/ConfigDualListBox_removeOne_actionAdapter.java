package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes presses of the "Remove <" button to the panel's handler.
 */
class ConfigDualListBox_removeOne_actionAdapter implements ActionListener
{
  ConfigDualListBox adaptee;

  ConfigDualListBox_removeOne_actionAdapter(ConfigDualListBox adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.removeOne_actionPerformed(e);
  }
}
