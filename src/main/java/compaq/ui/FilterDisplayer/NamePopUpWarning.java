/*
 * Modal AWT dialog warning that a filter name is already taken: paint draws three fixed lines of
 * text, and a south panel holds one Swing button whose label is passed in. Pressing it disposes
 * the dialog, which ends the modal wait of whoever showed it. No size is set here, so the caller
 * must size it before showing.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JButton;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NamePopUpWarning extends Dialog
{
	JButton okButton;
	JPanel p;

	public NamePopUpWarning(Frame f, String okString)
	{
		super(f, "Duplicate Filter Name Error", true);
		p = new JPanel();

		this.setBackground(Color.lightGray);
		okButton = new JButton(okString);
		this.setLayout(new BorderLayout());
		this.add(p, "South");
		p.setLayout(new FlowLayout());
		p.add(okButton);
		okButton.addActionListener(new HiderAdapter());
		this.setResizable(false);

	}

	public void paint(Graphics g)
	{
		g.setColor(Color.black);
		// Text is drawn at x 20 on baselines 15 pixels apart.
		g.drawString("The Filter name is already in use.", 20, 50);
		g.drawString("Duplicate filter names are not allowed.", 20, 65);
		g.drawString("Please chose another filter name.", 20, 80);

	}
	class HiderAdapter implements ActionListener {
		final NamePopUpWarning panel;

		HiderAdapter()
		{
			panel = NamePopUpWarning.this;
		}

		public void actionPerformed(ActionEvent aE)
		{
			panel.dispose();
		}
	}
}
