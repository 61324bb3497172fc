/*
 * Panel that draws the fixed wait text in bold black 14-point type near its top-left corner.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class WaitPanel
	extends JPanel
{
	Font font = new Font("SansSerif", Font.BOLD, 14);
	
	public WaitPanel()
	{
	}

	public void paint(Graphics g)
	{
		// Calling super.paint first makes the text appear over the panel's background and
		// children.
		super.paint(g);
		g.setFont(font);
		g.setColor(Color.black);
		g.drawString("Please wait, loading data...", 10, 20);	
	}

}
