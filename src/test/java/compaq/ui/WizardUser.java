package compaq.ui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A user of the wizard applets, in a JVM of its own as a browser's: the applet host opens the
 * page (args: page URL, user, password) and the other args are what the user does, in turn, each
 * waiting for what it acts on to show: click:label (a button), check:label (a check box),
 * tab:title, link:text (a hot link of that text), tick:text (a tree row's check box),
 * text:n:value (the n-th text field), print:n (the text fields, once n show), message (prints a
 * message dialog's title and closes it), disabled:label (a disabled button), see:text (a button,
 * label, link or tree row), document (waits for the applet to show a document), printed:text
 * (waits for the applets to print it).
 */
public class WizardUser
{
	static ByteArrayOutputStream printed = new ByteArrayOutputStream();

	public static void main(String[] args) throws Exception
	{
		keepPrinted();
		appletviewer.AppletViewer.main(new String[] { args[0], args[1], args[2] });
		for (int i = 3; i < args.length; i++)
		{
			String[] step = args[i].split(":", 2);
			for (int tries = 0; !step(step[0], step.length > 1 ? step[1] : ""); tries++)
			{
				if (tries == 200)
				{
					System.out.println("not shown: " + args[i]);
					System.exit(1);
				}
				Thread.sleep(100);
			}
		}
		System.exit(0);
	}

	/** What this JVM prints goes on to its console and into printed too. */
	static void keepPrinted()
	{
		PrintStream console = System.out;
		System.setOut(new PrintStream(printed, true)
		{
			public void write(byte[] b, int off, int len)
			{
				super.write(b, off, len);
				console.write(b, off, len);
			}
		});
	}

	/**
	 * Finds what the step acts on, on the event thread; false while it is not shown. The action
	 * itself comes later on the event thread, as it may open a modal dialog.
	 */
	static boolean step(String kind, String arg) throws Exception
	{
		if (kind.equals("document"))
			return printed.toString().contains("showDocument");
		if (kind.equals("printed"))
			return printed.toString().contains(arg);
		Runnable[] action = new Runnable[1];
		SwingUtilities.invokeAndWait(() -> action[0] = find(kind, arg));
		if (action[0] == null)
			return false;
		SwingUtilities.invokeLater(action[0]);
		Thread.sleep(300);
		return true;
	}

	static Runnable find(String kind, String arg)
	{
		Vector shown = new Vector();
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; i--)
			if (windows[i].isShowing())
				collect(windows[i], shown);
		int fields = 0;
		Runnable none = () -> { };
		Vector printing = new Vector();
		for (int i = 0; i < shown.size(); i++)
		{
			Component c = (Component) shown.elementAt(i);
			if (kind.equals("click") && c.isEnabled() && c instanceof AbstractButton && arg.equals(label(c)))
				return () -> ((AbstractButton) c).doClick();
			if (kind.equals("click") && c.isEnabled() && c instanceof Button && arg.equals(label(c)))
				return () -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, arg));
			if (kind.equals("check") && c.isEnabled() && c instanceof JCheckBox && arg.equals(label(c)))
				return () -> ((JCheckBox) c).doClick();
			if (kind.equals("tab") && c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab(arg) >= 0)
				return () -> ((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab(arg));
			if (kind.equals("link") && arg.equals(link(c)))
				return () -> {
					press(c, MouseEvent.MOUSE_PRESSED, 2, 2);
					press(c, MouseEvent.MOUSE_RELEASED, 2, 2);
				};
			if (kind.equals("tick") && c instanceof JTree && row((JTree) c, arg) != null)
			{
				Rectangle r = row((JTree) c, arg);
				return () -> press(c, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + r.height / 2);
			}
			if (kind.equals("text") && c instanceof JTextField && arg.startsWith(fields++ + ":"))
				return () -> {
					// the tree lock before the text's: an applet that lays out its panels off the
					// event thread takes them in that order
					synchronized (c.getTreeLock())
					{
						((JTextField) c).setText(arg.substring(arg.indexOf(':') + 1));
					}
				};
			if (kind.equals("message") && c instanceof compaq.ui.MessageDialog.MessageDialog)
			{
				System.out.println("message " + ((Dialog) c).getTitle());
				return find("click", "OK");
			}
			if (kind.equals("disabled") && !c.isEnabled() && arg.equals(label(c))
				|| kind.equals("see") && (arg.equals(label(c)) || arg.equals(link(c)) || c instanceof JTree && row((JTree) c, arg) != null))
			{
				System.out.println(kind + " " + arg);
				return none;
			}
			if (kind.equals("print") && c instanceof JTextField)
				printing.addElement("field " + ((JTextField) c).getText());
		}
		if (!kind.equals("print") || printing.size() < Integer.parseInt(arg))
			return null;
		for (int i = 0; i < printing.size(); i++)
			System.out.println(printing.elementAt(i));
		return none;
	}

	static String label(Component c)
	{
		return c instanceof Button ? ((Button) c).getLabel() : c instanceof AbstractButton ? ((AbstractButton) c).getText()
			: c instanceof JLabel && ((JLabel) c).getText() != null ? ((JLabel) c).getText().trim() : null;
	}

	/** The showing components, those of the last windows first. */
	static void collect(Component c, Vector shown)
	{
		if (!c.isShowing())
			return;
		shown.addElement(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, shown);
	}

	/** The text of a hot link (HotTextControl's link component), or null. */
	static String link(Component c)
	{
		if (!c.getClass().getName().endsWith("HotLinkComponent"))
			return null;
		try
		{
			Field f = c.getClass().getDeclaredField("theHotLink");
			f.setAccessible(true);
			return ((compaq.ui.HotTextControl.HotLink) f.get(c)).getStr();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static void press(Component c, int id, int x, int y)
	{
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** The bounds of the tree's row of that text, the rows opened first; null when none. */
	static Rectangle row(JTree tree, String text)
	{
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			Object node = tree.getPathForRow(row).getLastPathComponent();
			if (String.valueOf(((DefaultMutableTreeNode) node).getUserObject()).trim().equals(text))
			{
				tree.scrollRowToVisible(row);
				return tree.getRowBounds(row);
			}
		}
		return null;
	}
}
