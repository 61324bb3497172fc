package compaq.clustermonitor.ui.configuration.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards presses of the Apply button to the panel, which saves the cluster's profile.
 */
class ClusterPanel_clus_applybutton_actionAdapter implements ActionListener
{
    ClusterPanel adaptee;

    ClusterPanel_clus_applybutton_actionAdapter(ClusterPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.clus_applybutton_actionPerformed(e);
    }
}
