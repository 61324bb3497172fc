/*
 * Shows a modal, fixed-size dialog telling the user that a filter name is already taken. The
 * message is painted directly, and a single button closes the dialog.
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
import java.util.Vector;

/**
 * The PopUpWarning class.
 *
 */
public class PopUpWarning extends Dialog
{
	JButton okButton;
	JPanel p = new JPanel();

    public PopUpWarning(Frame f, Vector sentenceV)
	{
		super(f, "Duplicate Filter Name Error", true);
		setBackground(Color.lightGray);
		String okString = "ok";
		okButton = new JButton(okString);
		setLayout(new BorderLayout());
		add(p, BorderLayout.SOUTH);
		p.setLayout(new FlowLayout());
		p.add(okButton);
		okButton.addActionListener(new HiderAdapter());
		setResizable(false);
	}

    /**
     * The three message lines are drawn at x 20 with baselines 15 pixels apart, from 50 to 80,
     * above the button panel in the south.
     */
    public void paint(Graphics g)
    {
		g.setColor(Color.black);
		g.drawString("The filter name is already in use.", 20, 50);
		g.drawString("Duplicate filter names are not allowed.", 20, 65);
		g.drawString("Please chose another filter name.", 20, 80);
    }

    /**
     * The HiderAdapter class.
     *
     */
    class HiderAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Disposes the dialog; because it is modal, this returns control to the code that made
			// it visible.
			dispose();
		}

	}
}
