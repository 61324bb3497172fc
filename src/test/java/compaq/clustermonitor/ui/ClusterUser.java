package compaq.clustermonitor.ui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * A user of the cluster monitor's pages, in a JVM of its own as a browser's: the applet host
 * opens the page (args: page URL, user, password) and the other args are what the user does, in
 * turn, each waiting for what it acts on to show: choose:item (picks the item in the choice that
 * holds it), select:item (clicks it in a list), click:label (a button), check:label (a check box), text:n:value (the n-th text field),
 * see:text (some text shown: a label, field, list, choice or tree row that holds it; prints it),
 * gone:text (no longer shown), dump: (prints every component shown), close:title (closes the windows whose title holds it), wait:ms.
 */
public class ClusterUser
{
	public static void main(String[] args) throws Exception
	{
		appletviewer.AppletViewer.main(new String[] { args[0], args[1], args[2] });
		for (int i = 3; i < args.length; i++)
		{
			String[] step = args[i].split(":", 2);
			if (step[0].equals("wait"))
			{
				Thread.sleep(Integer.parseInt(step[1]));
				continue;
			}
			for (int tries = 0; !step(step[0], step[1]); tries++)
			{
				if (tries == 300)
				{
					System.out.println("not shown: " + args[i]);
					step("dump", "");
					System.exit(1);
				}
				Thread.sleep(100);
			}
		}
		System.exit(0);
	}

	static boolean step(String kind, String arg) throws Exception
	{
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
		for (int i = 0; i < windows.length; i++)
			if (windows[i].isShowing())
			{
				if (kind.equals("close") && windows[i] instanceof java.awt.Frame && ((java.awt.Frame)windows[i]).getTitle().contains(arg))
				{
					Window w = windows[i];
					return () -> w.dispose();
				}
				collect(windows[i], shown);
			}
		int fields = 0;
		boolean seen = false;
		for (int i = 0; i < shown.size(); i++)
		{
			Component c = (Component)shown.elementAt(i);
			String text = text(c);
			if (kind.equals("dump"))
				System.out.println("shown " + c.getClass().getName() + " " + text);
			seen |= text.contains(arg);
			if (kind.equals("see") && text.contains(arg))
			{
				System.out.println("see " + text.trim());
				return () -> { };
			}
			if (kind.equals("choose") && c instanceof Choice && c.isEnabled() && text.contains("|" + arg + "|"))
				return () -> {
					((Choice)c).select(arg);
					for (java.awt.event.ItemListener l : ((Choice)c).getItemListeners())
						l.itemStateChanged(new ItemEvent((Choice)c, ItemEvent.ITEM_STATE_CHANGED, arg, ItemEvent.SELECTED));
				};
			if (kind.equals("check") && c instanceof Checkbox && arg.equals(((Checkbox)c).getLabel()))
				return () -> {
					((Checkbox)c).setState(true);
					for (java.awt.event.ItemListener l : ((Checkbox)c).getItemListeners())
						l.itemStateChanged(new ItemEvent((Checkbox)c, ItemEvent.ITEM_STATE_CHANGED, arg, ItemEvent.SELECTED));
				};
			if (kind.equals("select") && c instanceof List && text.contains("|" + arg + "|"))
				return () -> {
					List l = (List)c;
					for (int n = 0; n < l.getItemCount(); n++)
						if (l.getItem(n).equals(arg))
							l.select(n);
					for (java.awt.event.MouseListener m : l.getMouseListeners())
						m.mouseClicked(new java.awt.event.MouseEvent(l, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
				};
			if (kind.equals("click") && c.isEnabled() && c instanceof AbstractButton && arg.equals(((AbstractButton)c).getText()))
				return () -> ((AbstractButton)c).doClick();
			if (kind.equals("click") && c.isEnabled() && c instanceof Button && arg.equals(((Button)c).getLabel()))
				return () -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((Button)c).getActionCommand()));
			if (kind.equals("text") && (c instanceof TextComponent || c instanceof JTextComponent) && arg.startsWith(fields++ + ":"))
			{
				String value = arg.substring(arg.indexOf(':') + 1);
				return () -> {
					if (c instanceof TextComponent)
						((TextComponent)c).setText(value);
					else
						((JTextComponent)c).setText(value);
					c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_0, '0'));
				};
			}
		}
		if (kind.equals("dump"))
			return () -> { };
		if (kind.equals("gone") && !seen)
		{
			System.out.println("gone " + arg);
			return () -> { };
		}
		return null;
	}

	/** What the component shows; the items of a choice, list or tree each between "|". */
	static String text(Component c)
	{
		String items = "|";
		if (c instanceof Label)
			return ((Label)c).getText();
		if (c instanceof JLabel)
			return "" + ((JLabel)c).getText();
		if (c instanceof TextComponent)
			return ((TextComponent)c).getText();
		if (c instanceof JTextComponent)
			return ((JTextComponent)c).getText();
		if (c instanceof Button)
			return ((Button)c).getLabel();
		if (c instanceof Checkbox)
			return ((Checkbox)c).getLabel() + " " + ((Checkbox)c).getState();
		if (c instanceof AbstractButton)
			return "" + ((AbstractButton)c).getText();
		if (c instanceof Choice)
			for (int i = 0; i < ((Choice)c).getItemCount(); i++)
				items += ((Choice)c).getItem(i) + "|";
		if (c instanceof List)
			for (int i = 0; i < ((List)c).getItemCount(); i++)
				items += ((List)c).getItem(i) + "|";
		if (c instanceof JList)
			for (int i = 0; i < ((JList)c).getModel().getSize(); i++)
				items += ((JList)c).getModel().getElementAt(i) + "|";
		if (c instanceof JTree)
			for (int i = 0; i < ((JTree)c).getRowCount(); i++)
				items += ((JTree)c).getPathForRow(i).getLastPathComponent() + "|";
		return items;
	}

	static void collect(Component c, Vector shown)
	{
		shown.addElement(c);
		if (c instanceof Container)
		{
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++)
				if (children[i].isShowing())
					collect(children[i], shown);
		}
	}
}
