/*
 * Forwards each item event from a choice control to the NodePanel given to the constructor,
 * through its node_nodechoice_itemStateChanged handler.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NodePanel_node_nodechoice_itemAdapter implements ItemListener
{
   NodePanel adaptee;

   NodePanel_node_nodechoice_itemAdapter(NodePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void itemStateChanged(ItemEvent e)
   {
      adaptee.node_nodechoice_itemStateChanged(e);
   }
}
