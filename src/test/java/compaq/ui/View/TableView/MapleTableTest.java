/*
 * Exercises the event-table model and its Swing table in three ways. A server model is serialized
 * into a client copy, which then receives the server's rebuilds through the session stream. A
 * MapleTable is shown in a frame and sorted, first by its default column and then by a clicked
 * header, while a selection follows its row. The column renderers are built with and without a
 * resource bundle. Helpers build a five-column event model and rows in that column order, and
 * waitFor polls because the client copy and the table show changes only after a delay.
 */
package compaq.ui.View.TableView;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Security.UserSession;
import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

/**
 * The applet side of a device or event view: the table model fed by the server's change stream,
 * and the MapleTable showing it sorted.
 */
class MapleTableTest
{
	/**
	 * The view model takes this class name both as the default viewer to create and as the key of
	 * the viewer's resource bundle.
	 */
	static final String TABLE = "compaq.ui.View.TableView.MapleTable";

	/** An event view's model as EventOrientedView defines it: notice id, device, severity, generated, cleared. */
	static WbemTableModel eventModel()
	{
		WbemTableModel m = new WbemTableModel("Events");
		m.setColumnNames(new String[] { "NoticeId", "DeviceName", "NoticeSeverity", "Generated", "ClearedStatus" });
		// The fourth argument names the renderer class, which is empty for the id column. The
		// fifth is true only for Generated, which the sorting test expects as the default sort
		// column.
		m.addColumnInfo(new TableColumnInfo(0, 1, 0, "", false, false));
		m.addColumnInfo(new TableColumnInfo(1, 5, 0, "compaq.ui.View.TableView.DeviceStringRenderer", false, true));
		m.addColumnInfo(new TableColumnInfo(2, 3, 0, "compaq.ui.View.TableView.StatusRenderer", false, true));
		m.addColumnInfo(new TableColumnInfo(3, 6, 0, "compaq.ui.View.TableView.DateRenderer", true, true));
		m.addColumnInfo(new TableColumnInfo(4, 2, 0, "compaq.ui.View.TableView.EventStateRenderer", false, true));
		return m;
	}

	/**
	 * One row in the model's column order: id, device, severity, the generation time as a Date
	 * built from milliseconds, and the cleared state.
	 */
	static Vector row(int id, String device, int severity, long generated, int state)
	{
		Vector v = new Vector();
		v.addElement(new Integer(id));
		v.addElement(device);
		v.addElement(new Integer(severity));
		v.addElement(new Date(generated));
		v.addElement(new Integer(state));
		return v;
	}

	/** The model built again: rows 1 to 3, row 1 changed to that cleared state. */
	static void requery(WbemTableModel model, int state)
	{
		// A rebuild is startUpdate, one builderAddRow per key, findDeleted, then updateComplete.
		// Only key 1, whose cleared state the caller varies, is passed true. Key 4 is not added,
		// so findDeleted is the step that drops it.
		model.startUpdate();
		model.builderAddRow(1, row(1, "beta", 2, 3000, state), true);
		model.builderAddRow(2, row(2, "Alpha", 4, 1000, 1), false);
		model.builderAddRow(3, row(3, "gamma", 2, 4000, 5), false);
		model.findDeleted();
		model.updateComplete();
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception
	{
		// Polls up to 300 times at 50 ms, about 15 seconds, then asserts once more so that a
		// timeout fails with the given message.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	static Vector ids(javax.swing.table.TableModel m)
	{
		// Collects column 0, the notice id, of every row in model order, so a comparison with
		// ints(...) checks both which rows are present and their order.
		Vector v = new Vector();
		for (int i = 0; i < m.getRowCount(); i++)
			v.addElement(m.getValueAt(i, 0));
		return v;
	}

	static Vector ints(int... values)
	{
		Vector v = new Vector();
		for (int i : values)
			v.addElement(new Integer(i));
		return v;
	}

	static String texts(Container c)
	{
		// Joins the text of each direct JLabel child with a trailing '|'. For example, labels
		// "Items in the table: " and "Total: 4" give "Items in the table: |Total: 4|".
		StringBuffer b = new StringBuffer();
		for (Component child : c.getComponents())
			if (child instanceof JLabel)
				b.append(((JLabel)child).getText()).append('|');
		return b.toString();
	}

	@Test
	void serverRowsReachTheAppletModelThroughTheChangeStream() throws Exception
	{
		WbemTableModel server = eventModel();
		UserSession session = new UserSession(null, InetAddress.getLoopbackAddress());
		// As the view cache sends the model to a session: its rows so far, then a sender of changes.
		server.streamingToSession(session);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(server);
		// The round trip through object streams gives the client copy. It starts with no rows and
		// is not ready, because the server had no completed build when it was written.
		WbemTableModel client = (WbemTableModel)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(0, client.getRowCount());
		assertFalse(client.isTableReady());

		server.startUpdate();
		server.builderAddRow(1, row(11, "alpha", 2, 1000, 1), true);
		server.builderAddRow(2, row(12, "beta", 4, 2000, 1), true);
		server.builderAddRow(3, row(13, "gamma", 5, 3000, 1), true);
		server.updateComplete();
		// The client is read only once isTableReady is true and the three rows of the first
		// updateComplete have arrived.
		waitFor("the first build arrives", () -> client.isTableReady() && client.getRowCount() == 3);
		assertEquals(ints(11, 12, 13), ids(client));

		// A rebuild: 12 changed, 13 gone, 14 new.
		server.startUpdate();
		server.builderAddRow(1, row(11, "alpha", 2, 1000, 1), false);
		server.builderAddRow(2, row(12, "beta", 5, 2000, 5), true);
		server.builderAddRow(4, row(14, "delta", 1, 4000, 1), true);
		server.findDeleted();
		server.updateComplete();
		waitFor("the rebuild arrives", () -> ids(client).equals(ints(11, 12, 14)));
		// Client row 1 is id 12 and must now hold state 5 in column 4, the value sent with the
		// changed row.
		assertEquals(new Integer(5), client.getValueAt(1, 4), "the changed row replaced");
		assertEquals("delta", client.getValueAt(2, 1));
		client.close();
		server.close();
	}

	@Test
	void tableShowsTheRowsSortedAndSortsByAClickedColumnKeepingTheSelection() throws Exception
	{
		ColorScheme.initialize(new URL("file:target/no-images/"), "c1");
		WbemTableModel model = eventModel();
		// All four rows are added as new and completed in one build before any viewer exists.
		model.startUpdate();
		model.builderAddRow(1, row(1, "beta", 2, 3000, 1), true);
		model.builderAddRow(2, row(2, "Alpha", 4, 1000, 1), true);
		model.builderAddRow(3, row(3, "gamma", 2, 4000, 5), true);
		model.builderAddRow(4, row(4, "ALPHA2", 5, 2000, 1), true);
		model.updateComplete();

		WbemViewModel vm = new WbemViewModel();
		vm.setDefaultViewer(TABLE, model);
		// The view model creates the MapleTable from the TABLE class name; its JTable is then
		// fetched under TABLE_VIEWER.
		MapleTable mt = (MapleTable)vm.getDefaultDisplayPanel();
		JTable table = (JTable)vm.getViewerUI(MapleTable.TABLE_VIEWER);
		assertNotNull(table, "the table is registered for the other viewers");
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> { frame.getContentPane().add(mt); frame.setSize(700, 300); frame.setVisible(true); });

		// The view's default sort column (Generated), newest first; the line below counts per status.
		waitFor("sorted by date, newest first", () -> ids(table.getModel()).equals(ints(3, 1, 4, 2)));
		waitFor("the counters", () -> texts(mt.messagePanel).endsWith("Total: 4|"));
		assertTrue(texts(mt.messagePanel).startsWith("Items in the table: |"));
		assertTrue(texts(mt.messagePanel).contains("|2|"), "two rows of status 2");

		// In the date order 3, 1, 4, 2, id 4 is at view index 2. It is selected so that the sorts
		// below can show the selection moving with its row.
		int row = ids(table.getModel()).indexOf(new Integer(4));
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
		JTableHeader header = table.getTableHeader();
		// Model column 1, the device, is converted to its view index so that the click lands on
		// that column's header.
		int deviceColumn = table.convertColumnIndexToView(1);
		Rectangle r = header.getHeaderRect(deviceColumn);
		// A single MOUSE_CLICKED at the centre of the header cell; the same Runnable is used for
		// both clicks.
		Runnable click = () -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 1, false));

		// A new column sorts ascending; names compare without regard to case.
		SwingUtilities.invokeAndWait(click);
		// Case-insensitive ascending order is Alpha, ALPHA2, beta, gamma, which is ids 2, 4, 1, 3,
		// and it puts id 4 at index 1.
		waitFor("by name, ascending", () -> ids(table.getModel()).equals(ints(2, 4, 1, 3)));
		waitFor("the selection follows its row", () -> table.getSelectedRow() == 1);
		assertEquals(1, table.getSelectedRowCount());

		SwingUtilities.invokeAndWait(click);
		// Reversed, the order is gamma, beta, ALPHA2, Alpha, which is ids 3, 1, 4, 2 again, and it
		// puts id 4 at index 2.
		waitFor("the same column again: descending", () -> ids(table.getModel()).equals(ints(3, 1, 4, 2)));
		waitFor("the selection follows its row", () -> table.getSelectedRow() == 2);

		// The view queried again without row 4, then every 3 s with row 1 changed: the table keeps
		// all the rows of the last sort until it sorts the model's rows, between the queries.
		requery(model, 1);
		// Right after the requery, the table still shows the four ids of its last sort, including
		// the removed id 4.
		assertEquals(ints(3, 1, 4, 2), ids(table.getModel()));
		// Up to four times, with states 2 to 5, the test waits 3 seconds and then rebuilds the
		// model with a new state for row 1, until the table's ids read 3, 1, 2.
		for (int state = 2; state < 6 && !ids(table.getModel()).equals(ints(3, 1, 2)); state++)
		{
			Thread.sleep(3000);
			if (!ids(table.getModel()).equals(ints(3, 1, 2)))
				requery(model, state);
		}
		// Id 4 is gone and the order is still descending by device: gamma, beta, Alpha.
		assertEquals(ints(3, 1, 2), ids(table.getModel()));

		SwingUtilities.invokeAndWait(() -> frame.dispose());
		mt.stop();
		mt.destroy();
	}

	@Test
	void renderersWorkWithAndWithoutTheViewsBundle() throws Exception
	{
		WbemTableModel model = eventModel();
		JTable table = new JTable();

		// No bundle: the renderers stay (none is dropped) and show the raw values.
		TableColumnModel bare = model.getColumnModel(new WbemViewModel());
		// The column model puts the device renderer at index 2 and the state renderer at index 0,
		// not at their model indexes 1 and 4.
		TableCellRenderer device = bare.getColumn(2).getCellRenderer();
		assertTrue(device instanceof DeviceStringRenderer);
		assertNull(((JLabel)device).getToolTipText());
		TableCellRenderer state = bare.getColumn(0).getCellRenderer();
		assertTrue(state instanceof EventStateRenderer);
		// Without a bundle, state 5 renders as its number text.
		assertEquals("5", ((JLabel)state.getTableCellRendererComponent(table, new Integer(5), false, false, 0, 0)).getText());

		// With it: the tool tip, and every state but completed (5) reads as "1".
		Hashtable strings = new Hashtable();
		strings.put("MapleTableHeaders_DeviceToolTip_label", "Double-click for the device");
		strings.put("ClearedStatus_1_label", "Not Cleared");
		strings.put("ClearedStatus_5_label", "Cleared");
		WbemViewModel vm = new WbemViewModel();
		vm.addResourceBundle(TABLE, new UIBundle(strings, "en"));
		TableColumnModel named = model.getColumnModel(vm);
		assertEquals("Double-click for the device", ((JLabel)named.getColumn(2).getCellRenderer()).getToolTipText());
		state = named.getColumn(0).getCellRenderer();
		assertEquals("Cleared", ((JLabel)state.getTableCellRendererComponent(table, new Integer(5), false, false, 0, 0)).getText());
		// State 2 has no ClearedStatus_2 key, yet it reads "Not Cleared"; a null value gives empty
		// text.
		assertEquals("Not Cleared", ((JLabel)state.getTableCellRendererComponent(table, new Integer(2), false, false, 0, 0)).getText());
		assertEquals("", ((JLabel)state.getTableCellRendererComponent(table, null, false, false, 0, 0)).getText());
	}
}
