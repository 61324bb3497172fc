/*
 * Shows one MSCS reply as four stacked read-only tables (cluster, nodes, networks, resources),
 * with the problem text area below them. RowColorRenderer paints each row in the colour that the
 * row's MscsTableData gives. jbInit builds the fixed layout once. After that, each call to update
 * swaps in new models and relabels the column headers through show. The renderer casts every
 * table's model to MscsTableData, so the tables must only ever receive that model type, which show
 * is the one place that sets.
 */
package compaq.clustermonitor.ui.cmx.mscs;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

/**
 * The MSCS viewer's panel: the cluster, its nodes, its networks and its resources, one table
 * each with every row coloured after the condition of what it shows, and the problem text under
 * them.
 */
public class MscsPanel extends JPanel
{
	/**
	 * Absolute layout: jbInit sizes it to 740 by 460 and places each child at its XYConstraints.
	 */
	XYLayout xYLayout1 = new XYLayout();
	Color bkColor = new Color(240, 240, 240);

	JLabel label3 = new JLabel();
	JButton helpButton = new JButton();
	JLabel labelProbinf = new JLabel();
	JTextArea textArea1 = new JTextArea();
	/**
	 * Vertical scrolling only; with line wrap turned on in jbInit, long problem text wraps instead
	 * of needing a sideways scroll.
	 */
	JScrollPane textAreaScroll = new JScrollPane(textArea1, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	/**
	 * jbInit gives it a vertical BoxLayout holding each table's label, header and body, and the
	 * whole stack scrolls inside tablesScroll at 700 by 280.
	 */
	JPanel tablesPanel = new JPanel();
	JScrollPane tablesScroll = new JScrollPane(tablesPanel);
	JLabel clusterLabel = new JLabel("Cluster");
	JTable clusterTable = new JTable();
	JTable nodeTable = new JTable();
	JTable networkTable = new JTable();
	JTable resourceTable = new JTable();

	/**
	 * show puts these header texts onto the first columns of each model. A model with fewer
	 * columns takes only as many names as it has.
	 */
	static final String[] CLUSTER_COLUMNS = { "Name", "Condition", "IP Address", "Quorum" };
	static final String[] NODE_COLUMNS = { "Name", "Condition", "IP Addresses" };
	static final String[] NETWORK_COLUMNS = { "Name", "Condition", "Mask", "State", "Role", "Description" };
	static final String[] RESOURCE_COLUMNS = { "Name", "Condition", "IP Address", "State", "Group", "Owner Node", "Type", "Drive" };

	public MscsPanel()
	{
		// A failing look-and-feel change is only printed, and construction goes on with the
		// current one.
		try
		{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the tables of a new reply.
	 * @param clusterName the name of the cluster viewed
	 */
	public void update(String clusterName, MscsTableData cluster, MscsTableData nodes, MscsTableData networks,
		MscsTableData resources)
	{
		clusterLabel.setText("Cluster " + clusterName);
		show(clusterTable, cluster, CLUSTER_COLUMNS);
		show(nodeTable, nodes, NODE_COLUMNS);
		show(networkTable, networks, NETWORK_COLUMNS);
		show(resourceTable, resources, RESOURCE_COLUMNS);
		// Row counts change with each reply, so the stacked panel is laid out again to size the
		// scroll area to the new tables.
		tablesPanel.revalidate();
		validate();
		repaint();
	}

	private void show(JTable table, MscsTableData data, String[] columns)
	{
		// setModel rebuilds the column model from the data, which resets the header values, so the
		// names must be set after it. Example: a networks model with 6 columns gets all six names;
		// with cols 4 it gets only "Name" to "Mask", then "State".
		table.setModel(data);
		for (int i = 0; i < columns.length && i < data.getColumnCount(); i++)
			table.getColumnModel().getColumn(i).setHeaderValue(columns[i]);
		// The header values changed without a model event, so the header is repainted to show the
		// new text.
		table.getTableHeader().repaint();
	}

	private void addTable(JLabel label, JTable table)
	{
		label.setFont(new Font("Arial", Font.BOLD, 11));
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Disabled so cells cannot be selected or edited. The renderer also ignores selection and
		// focus, so a row always shows its condition colour.
		table.setEnabled(false);
		table.setDefaultRenderer(Object.class, new RowColorRenderer());
		table.getTableHeader().setAlignmentX(Component.LEFT_ALIGNMENT);
		table.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Tables sit in the panel without their own scroll pane, so the header is added by hand
		// above each body. The left alignment set above keeps BoxLayout from offsetting label,
		// header and table from one another.
		tablesPanel.add(label);
		tablesPanel.add(table.getTableHeader());
		tablesPanel.add(table);
	}

	void jbInit() throws Exception
	{
		xYLayout1.setWidth(740);
		xYLayout1.setHeight(460);
		this.setLayout(xYLayout1);
		this.setBackground(bkColor);
		label3.setFont(new Font("Arial", Font.BOLD, 13));
		label3.setForeground(Color.black);
		label3.setText("Cluster Information for :");
		helpButton.setBorderPainted(false);
		helpButton.setBackground(bkColor);
		helpButton.setPreferredSize(new Dimension(44, 46));
		labelProbinf.setFont(new Font("Arial", 0, 11));
		labelProbinf.setForeground(Color.black);
		labelProbinf.setText("Problem Information");
		textArea1.setWrapStyleWord(true);
		textArea1.setLineWrap(true);
		textArea1.setEditable(false);
		textAreaScroll.setBorder(new BevelBorder(BevelBorder.LOWERED));

		tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.Y_AXIS));
		tablesPanel.setBackground(Color.white);
		addTable(clusterLabel, clusterTable);
		addTable(new JLabel("Nodes"), nodeTable);
		addTable(new JLabel("Networks"), networkTable);
		addTable(new JLabel("Resources"), resourceTable);

		this.add(label3, new XYConstraints(20, 19, 560, 25));
		this.add(helpButton, new XYConstraints(640, 10, 44, 46));
		this.add(tablesScroll, new XYConstraints(20, 60, 700, 280));
		this.add(labelProbinf, new XYConstraints(20, 345, 200, 20));
		this.add(textAreaScroll, new XYConstraints(20, 368, 700, 80));
	}

	/**
	 * Paints each row in the colour its table data gives it: green, yellow, orange (as the
	 * status bars' major colour), red, or blue for an unknown condition.
	 */
	static class RowColorRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
		{
			// Passes false for selection and focus so the default renderer adds no highlight or
			// focus border over the condition colour.
			super.getTableCellRendererComponent(table, value, false, false, row, column);
			String color = ((MscsTableData)table.getModel()).getRowColor(row);
			// Any other colour name, null included, leaves the row blue.
			Color back = Color.blue;
			if ("green".equals(color))
				back = Color.green;
			else if ("yellow".equals(color))
				back = Color.yellow;
			else if ("orange".equals(color))
				back = new Color(255, 173, 132);
			else if ("red".equals(color))
				back = Color.red;
			setBackground(back);
			// Comparing by reference works because back holds the Color constants themselves. Blue
			// and red rows get white text; all others get black.
			setForeground(back == Color.blue || back == Color.red ? Color.white : Color.black);
			return this;
		}
	}
}
