/*
 * Passes mouse clicks on the all-clusters list to source_mouseClicked of the given
 * ConfigDualListBox, which enables Add or adds on a double click.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigDualListBox_source_mouseAdapter extends MouseAdapter
{
  ConfigDualListBox adaptee;

  ConfigDualListBox_source_mouseAdapter(ConfigDualListBox adaptee)
  {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e)
  {
    adaptee.source_mouseClicked(e);
  }
}
