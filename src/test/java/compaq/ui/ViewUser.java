package compaq.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * A user of the view and status display applets, in a JVM of its own as a browser's: the applet
 * host opens the page (args: page URL, user, password) and the other args are what the user
 * does, in turn, each waiting for what it acts on to show. WizardUser's steps, and: row:text (a
 * table row showing that text; prints it), gone:text (no row shows it), first:text (the first
 * row shows it), select:text (adds the row to the selection), header:n (clicks the n-th column's
 * header), open:text (double-clicks that cell), label:text (a label of that text), scrolled (the
 * broadcast text has scrolled by once), pie:label (the status chart has that slice).
 */
public class ViewUser
{
	public static void main(String[] args) throws Exception
	{
		try
		{
			user(args);
		}
		catch (Throwable t)
		{
			t.printStackTrace(System.out);
		}
		// the applet's windows would keep the JVM running
		System.exit(1);
	}

	static void user(String[] args) throws Exception
	{
		WizardUser.keepPrinted();
		appletviewer.AppletViewer.main(new String[] { args[0], args[1], args[2] });
		for (int i = 3; i < args.length; i++)
		{
			String[] step = args[i].split(":", 2);
			String arg = step.length > 1 ? step[1] : "";
			for (int tries = 0; !step(step[0], arg); tries++)
			{
				if (tries == 600)
				{
					System.out.println("not shown: " + args[i] + " " + shown());
					System.exit(1);
				}
				Thread.sleep(100);
			}
		}
		System.exit(0);
	}

	/** The texts of the labels that show. */
	static String shown()
	{
		Vector shown = new Vector();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				WizardUser.collect(w, shown);
		String s = "";
		for (int i = 0; i < shown.size(); i++)
			if (shown.elementAt(i) instanceof JLabel)
				s += "[" + ((JLabel) shown.elementAt(i)).getText() + "]";
		return s;
	}

	static boolean step(String kind, String arg) throws Exception
	{
		if (!java.util.Arrays.asList("row", "gone", "first", "select", "header", "open", "label", "scrolled", "pie").contains(kind))
			return WizardUser.step(kind, arg);
		boolean[] done = new boolean[1];
		SwingUtilities.invokeAndWait(() -> done[0] = act(kind, arg));
		return done[0];
	}

	static boolean act(String kind, String arg)
	{
		Vector shown = new Vector();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				WizardUser.collect(w, shown);
		for (int i = 0; i < shown.size(); i++)
		{
			Component c = (Component) shown.elementAt(i);
			if (kind.equals("label") && c instanceof JLabel && arg.equals(String.valueOf(((JLabel) c).getText()).trim()))
				return true;
			if (kind.equals("scrolled") && c.getClass().getName().endsWith("Broadcaster$TextScroller"))
				return ((Integer) call(c, "scrolledThru")).intValue() >= 1;
			if (kind.equals("pie") && c.getClass().getName().equals("jclass.chart.JCChart"))
				return slices(c).contains(arg);
			if (c instanceof JTable)
				return table((JTable) c, kind, arg);
		}
		return false;
	}

	static boolean table(JTable t, String kind, String arg)
	{
		if (kind.equals("header"))
		{
			JTableHeader h = t.getTableHeader();
			Rectangle r = h.getHeaderRect(Integer.parseInt(arg));
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false,
					MouseEvent.BUTTON1));
			return true;
		}
		for (int row = 0; row < t.getRowCount(); row++)
			for (int col = 0; col < t.getColumnCount(); col++)
			{
				Component k = t.prepareRenderer(t.getCellRenderer(row, col), row, col);
				if (!(k instanceof JLabel) || !arg.equals(String.valueOf(((JLabel) k).getText()).trim()))
					continue;
				if (kind.equals("gone") || kind.equals("first") && row != 0)
					return false;
				if (kind.equals("row"))
					System.out.println("row " + text(t, row));
				Rectangle r = t.getCellRect(row, col, true);
				if (kind.equals("select"))
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
						t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
				if (kind.equals("open"))
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false,
							MouseEvent.BUTTON1));
				return true;
			}
		return kind.equals("gone");
	}

	/** The row's cells as they show, "|" between them, an icon as its colour (an image that loads). */
	static String text(JTable t, int row)
	{
		String s = "";
		for (int col = 0; col < t.getColumnCount(); col++)
		{
			JLabel k = (JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col);
			s += (col > 0 ? " | " : "") + String.valueOf(k.getText()).trim();
			if (k.getIcon() != null && k.getIcon().getIconWidth() > 0)
			{
				int w = k.getIcon().getIconWidth(), h = k.getIcon().getIconHeight();
				java.awt.image.BufferedImage i = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
				k.getIcon().paintIcon(k, i.getGraphics(), 0, 0);
				s += String.format(" #%06x", i.getRGB(w / 2, h / 2) & 0xffffff);
			}
		}
		return s;
	}

	/** The labels of the chart's slices (the stand-in's series). */
	static Vector slices(Component chart)
	{
		Vector labels = new Vector();
		try
		{
			Object view = call(chart, "getDataView", 0);
			for (int i = 0;; i++)
			{
				Object series = call(view, "getSeries", i);
				Field f = series.getClass().getDeclaredField("label");
				f.setAccessible(true);
				labels.addElement(f.get(series));
			}
		}
		catch (RuntimeException e)
		{
			return labels;
		}
		catch (Exception e)
		{
			return labels;
		}
	}

	static Object call(Object o, String name, Object... args)
	{
		try
		{
			for (Method m : o.getClass().getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length)
				{
					m.setAccessible(true);
					return m.invoke(o, args);
				}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		throw new RuntimeException("no " + name);
	}
}
