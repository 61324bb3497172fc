package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards presses of the Apply button to NodePanel, which saves the node's profile.
 */
class NodePanel_node_applybutton_actionAdapter implements ActionListener
{
   NodePanel adaptee;

   NodePanel_node_applybutton_actionAdapter(NodePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      adaptee.node_applybutton_actionPerformed(e);
   }
}
