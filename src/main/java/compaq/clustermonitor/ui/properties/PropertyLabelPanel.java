package compaq.clustermonitor.ui.properties;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

/**
 * The heading row over the threshold rows of a property sheet, laid out in the columns of
 * PropertyElementPanel: the resource (named after the CMX), critical, critical reset, warning and
 * warning reset.
 */
public class PropertyLabelPanel extends BevelPanel
{
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private Label resLabel = new Label();
	private String[] headings = { "Critical", "Critical Reset", "Warning", "Warning Reset" };

	public PropertyLabelPanel()
	{
		resLabel.setAlignment(Label.CENTER);
		this.setLayout(gridBagLayout1);
		this.add(resLabel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		for (int i = 0; i < headings.length; i++)
		{
			Label heading = new Label(headings[i], Label.CENTER);
			this.add(heading, new GridBagConstraints2(i + 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	/**
	 * @param cmx the heading of the resource column, for example "CPU" or "Disk"
	 */
	public void setFirstLabelText(String cmx)
	{
		resLabel.setText(cmx);
	}
}
