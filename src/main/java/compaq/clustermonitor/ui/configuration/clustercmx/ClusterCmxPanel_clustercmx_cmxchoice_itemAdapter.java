/*
 * Item listener that passes each selection change of the CMX choice to ClusterCmxPanel's handler,
 * which builds and opens the property page.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter implements ItemListener
{
	ClusterCmxPanel adaptee;

	ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter(ClusterCmxPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e)
	{
		adaptee.clustercmx_cmxchoice_itemStateChanged(e);
	}
}
