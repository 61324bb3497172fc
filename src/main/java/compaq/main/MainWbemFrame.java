/*
 * Top-level window with an empty flow-layout panel in its north area. Closing it disposes the
 * frame and ends the whole process with exit code 0.
 */
package compaq.main;

import javax.swing.JFrame;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWbemFrame extends JFrame
{
	public MainWbemFrame(String str)
	{
		super(str);

		JPanel top = new JPanel();
		top.setLayout(new FlowLayout());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, "North");

		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					dispose();
					System.exit(0);
				}
		});
	}
}
