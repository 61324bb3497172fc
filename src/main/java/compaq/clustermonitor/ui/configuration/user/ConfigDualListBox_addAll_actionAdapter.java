package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes presses of the "Add all >>" button to the panel's handler.
 */
class ConfigDualListBox_addAll_actionAdapter implements ActionListener
{
  ConfigDualListBox adaptee;

  ConfigDualListBox_addAll_actionAdapter(ConfigDualListBox adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.addAll_actionPerformed(e);
  }
}
