package compaq.ui.View.TableView;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.View.MaplePanel;
import compaq.ui.View.WbemViewLoader;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The default viewer of device and event views: the rows of the view's WbemTableModel in a
 * table sorted by MapleTableSorter, with a line below it for the sorter's messages and the
 * count of rows per status. Until the model's first update has arrived a wait image stands in
 * for the table; the other viewers of the view are shown once the table is (displayViewerAfterSetup
 * on the loader). A double click on a hot-linked cell opens the details page of its row.
 */
public class MapleTable extends MaplePanel
{
	/**
	 * Columns of the view being set up, read by the MapleTableSorter this table creates: the
	 * status column (counted and shown with its icon), the cleared-status column and the device
	 * key. -1 when the view has no such column.
	 */
	public static int statusColumnId = -1;
	public static int clearedStatusColumnId = -1;
	public static int deviceKeyColumnId = -1;

	/**
	 * Viewer name under which the table is registered in the view model, for the other viewers.
	 */
	public static final String TABLE_VIEWER = "MapleTable$Table";

	static final String DEVICE_DETAILS = "compaq.ui.View.TableView.DeviceDetailsViewer";
	static final String EVENT_DETAILS = "compaq.ui.View.TableView.EventDetailsViewer";

	WbemViewModel viewModel;
	WbemTableModel tableModel;
	MapleTableSorter sorter;
	JTable table;
	TableWaitPanel waitPanel;
	JPanel messagePanel;
	JLabel messageLabel;
	WbemViewLoader topViewer = null;
	boolean tableShown = false;

	public MapleTable()
	{
		setLayout(new BorderLayout());
		messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		messageLabel = new JLabel(" ");
		messagePanel.add(messageLabel);
		add(messagePanel, BorderLayout.SOUTH);
	}

	/**
	 * @param dataModel the WbemTableModel of the view
	 * @param vm the view model; the table is registered in it as TABLE_VIEWER
	 */
	public void setDataModel(Object dataModel, WbemViewModel vm)
	{
		viewModel = vm;
		tableModel = (WbemTableModel)dataModel;

		TableColumnModel columns = tableModel.getColumnModel(vm);
		UIBundle bundle = vm.getResourceBundle("compaq.ui.View.TableView.MapleTable");
		if (bundle != null)
		{
			for (Enumeration e = columns.getColumns(); e.hasMoreElements(); )
			{
				TableColumn c = (TableColumn)e.nextElement();
				String header = bundle.getString("MapleTableHeaders", (String)c.getHeaderValue(), "label");
				if (header != null)
					c.setHeaderValue(header);
			}
		}

		// the sorter takes the column ids when it is created
		synchronized (MapleTable.class)
		{
			findColumns();
			sorter = new MapleTableSorter(this);
		}
		sorter.setViewModel(vm);

		table = new JTable(sorter, columns);
		sorter.addMapleTableHeaderMouseListener(table);
		table.addMouseListener(new DetailsListener());
		vm.setViewerUI(TABLE_VIEWER, table);

		ImageIcon waitIcon = new ImageIcon();
		try
		{
			waitIcon = new ImageIcon(new URL(WbemApplet.mapleCodeBase, "img/wait.gif"));
		}
		catch (Exception e)
		{
		}
		waitPanel = new TableWaitPanel(waitIcon);
		add(waitPanel, BorderLayout.CENTER);

		// The first update may have arrived before the sorter listened to the model.
		if (tableModel.isTableReady())
			sorter.displayTheTable();
	}

	private void findColumns()
	{
		statusColumnId = -1;
		clearedStatusColumnId = -1;
		deviceKeyColumnId = -1;

		for (Enumeration e = tableModel.getColumnInfo().elements(); e.hasMoreElements(); )
		{
			TableColumnInfo info = (TableColumnInfo)e.nextElement();
			String renderer = info.cellRenderer;
			if (renderer.equals(StatusRenderer.class.getName()) || renderer.equals(EventStatusRenderer.class.getName()))
				statusColumnId = info.columnNumber;
			else if (renderer.equals(EventStateRenderer.class.getName()))
				clearedStatusColumnId = info.columnNumber;
			if ("DeviceKey".equals(tableModel.getColumnName(info.columnNumber)))
				deviceKeyColumnId = info.columnNumber;
		}
	}

	public WbemTableModel getWbemTableModel()
	{
		return tableModel;
	}

	/**
	 * True once every row the server counted for the model has arrived.
	 */
	public boolean getSendComplete()
	{
		return tableModel.getCurrentItemCount() >= tableModel.getTotalItemCount();
	}

	/**
	 * Replaces the wait image by the table, then lets the loader show the other viewers.
	 */
	public void displayCenterTable()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (tableShown || table == null)
					return;
				tableShown = true;
				remove(waitPanel);
				add(new JScrollPane(table), BorderLayout.CENTER);
				revalidate();
				repaint();
				if (topViewer != null)
					topViewer.displayViewerAfterSetup();
			}
		});
	}

	/**
	 * @param loader the applet showing this table; told when the table is shown
	 */
	public void setTopViewer(final WbemViewLoader loader)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				topViewer = loader;
				if (tableShown)
					loader.displayViewerAfterSetup();
			}
		});
	}

	/**
	 * Shows a text in the line below the table, in place of the counters.
	 */
	public void issueTextToMessagePanel(final String text)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				messageLabel.setText(text);
				showInMessagePanel(null);
			}
		});
	}

	/**
	 * Shows the sorter's counter labels in the line below the table.
	 */
	public void displayCounterPanel(Vector labels)
	{
		final Vector v = (Vector)labels.clone();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showInMessagePanel(v);
			}
		});
	}

	private void showInMessagePanel(Vector labels)
	{
		messagePanel.removeAll();
		if (labels == null)
			messagePanel.add(messageLabel);
		else
			for (Enumeration e = labels.elements(); e.hasMoreElements(); )
				messagePanel.add((JLabel)e.nextElement());
		messagePanel.revalidate();
		messagePanel.repaint();
	}

	public void stop()
	{
		if (sorter != null)
			sorter.stopTimerThread();
	}

	public void destroy()
	{
		if (sorter != null)
		{
			sorter.stopTimerThread();
			sorter.destroy();
		}
		sorter = null;
		table = null;
		tableModel = null;
		viewModel = null;
		topViewer = null;
		super.destroy();
	}

	/**
	 * A double click on a hot-linked cell opens the details of its row: a device name opens the
	 * device's page, other links the event's page, through the details viewers of the view model
	 * (the other one when the view has only that one).
	 */
	class DetailsListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if (e.getClickCount() != 2)
				return;
			int row = table.rowAtPoint(e.getPoint());
			int column = table.columnAtPoint(e.getPoint());
			if (row < 0 || column < 0)
				return;
			TableCellRenderer renderer = table.getColumnModel().getColumn(column).getCellRenderer();
			if (!(renderer instanceof HotLinkedCell))
				return;

			String first = EVENT_DETAILS;
			String second = DEVICE_DETAILS;
			if (renderer instanceof DeviceStringRenderer || renderer instanceof DSNoToolTipRenderer)
			{
				first = DEVICE_DETAILS;
				second = EVENT_DETAILS;
			}
			Object viewer = viewModel.getDataModel(first);
			if (!(viewer instanceof DetailsViewer))
				viewer = viewModel.getDataModel(second);
			Vector rowData = sorter.getRow(row);
			if (viewer instanceof DetailsViewer && rowData != null)
			{
				DetailsViewer details = (DetailsViewer)viewer;
				details.setAppletContext((AppletContext)viewModel.getDataModel("AppletContext"));
				details.openDetails(rowData);
			}
		}
	}
}
