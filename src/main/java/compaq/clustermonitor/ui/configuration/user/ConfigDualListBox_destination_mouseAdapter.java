/*
 * Passes mouse clicks on the viewable list to destination_mouseClicked of the given
 * ConfigDualListBox, which enables Remove or removes on a double click.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigDualListBox_destination_mouseAdapter extends MouseAdapter
{
  ConfigDualListBox adaptee;

  ConfigDualListBox_destination_mouseAdapter(ConfigDualListBox adaptee)
  {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e)
  {
    adaptee.destination_mouseClicked(e);
  }
}
