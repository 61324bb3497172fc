/*
 * Item listener that passes each selection change of the cluster choice to ClusterCmxPanel's
 * cluster handler, which may then request the CMX list.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClusterCmxPanel_clustercmx_cluschoice_itemAdapter implements ItemListener{
	ClusterCmxPanel adaptee;

	ClusterCmxPanel_clustercmx_cluschoice_itemAdapter(ClusterCmxPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e)
	{
		adaptee.clustercmx_cluschoice_itemStateChanged(e);
	}
}
