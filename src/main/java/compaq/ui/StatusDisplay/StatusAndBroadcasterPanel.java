/*
 * Places a status display component and a broadcaster panel side by side in a horizontal box, with
 * a black spacer between them, and fills the center of a black BorderLayout panel with that box.
 */
package compaq.ui.StatusDisplay;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class StatusAndBroadcasterPanel extends JPanel {

	public StatusAndBroadcasterPanel(StatusDisplayComponent c, JPanel broadcaster) {
		super(new BorderLayout(), false);

		setBackground(Color.black);

		Box box = Box.createHorizontalBox();
		box.add(c);

		// The 10-pixel width sets the gap between the two parts, and using it as the maximum size
		// keeps the box from widening the spacer.
		Dimension d = new Dimension(10,1000);
		JComponent co = new Spacer();
		co.setPreferredSize(d);
		co.setMaximumSize(d);
		co.setBackground(Color.black);
		box.add(co);

		box.add(broadcaster);

		add(box, BorderLayout.CENTER);
	}

	class Spacer extends JComponent {
	public void paint(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0,0,getSize().width,getSize().height);
	}
	}

}
