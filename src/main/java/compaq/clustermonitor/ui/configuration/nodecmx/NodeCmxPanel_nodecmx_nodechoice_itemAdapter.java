/*
 * Forwards each item event from the node choice of a NodeCmxPanel to that panel's
 * nodecmx_nodechoice_itemStateChanged handler, passing the event unchanged.
 */
package compaq.clustermonitor.ui.configuration.nodecmx;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NodeCmxPanel_nodecmx_nodechoice_itemAdapter implements ItemListener
{
   NodeCmxPanel adaptee;

   NodeCmxPanel_nodecmx_nodechoice_itemAdapter(NodeCmxPanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void itemStateChanged(ItemEvent e)
   {
      adaptee.nodecmx_nodechoice_itemStateChanged(e);
   }
}
