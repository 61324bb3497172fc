package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes presses of the "Remove all <<" button to the panel's handler.
 */
class ConfigDualListBox_removeAll_actionAdapter implements ActionListener
{
  ConfigDualListBox adaptee;

  ConfigDualListBox_removeAll_actionAdapter(ConfigDualListBox adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.removeAll_actionPerformed(e);
  }
}
