/*
 * Forwards each item-state change of the cluster choice to NodePanel, whose handler gates the
 * request for that cluster's profile.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NodePanel_node_clusterchoice_itemAdapter implements java.awt.event.ItemListener {
    NodePanel adaptee;

    NodePanel_node_clusterchoice_itemAdapter(NodePanel adaptee) {
        this.adaptee = adaptee;
    }
    public void itemStateChanged(ItemEvent e) {
        adaptee.node_clusterchoice_itemStateChanged(e);
    }
}
