/*
 * Forwards item events from the cluster choice to ClusterPanel, which clears the fields and
 * requests the selected cluster's profile.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClusterPanel_clus_clusterchoice_itemAdapter implements ItemListener
{
    ClusterPanel adaptee;

    ClusterPanel_clus_clusterchoice_itemAdapter(ClusterPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.clus_clusterchoice_itemStateChanged(e);
    }
}
