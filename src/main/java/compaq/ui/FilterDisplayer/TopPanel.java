/*
 * Stacks the visual components of a list of ListObject entries in one left- and top-aligned column
 * on a white background, and reports a preferred size that fits them all.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JPanel;

import compaq.ui.LayoutManagers.ColumnLayout;
import compaq.ui.LayoutManagers.Orientation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.EventListener;
import java.util.Vector;

/**
 * The TopPanel class.
 *
 */
public class TopPanel extends JPanel
{
	private Vector inclusionVector;

    public TopPanel()
	{
		setBackground(Color.white);
		ColumnLayout l = new ColumnLayout(Orientation.LEFT,
									   Orientation.TOP,
									   0);
		setLayout(l);
	}

    public void buildUI(Vector inclusionVector, EventListener listener)
    {
		// Each call appends components; earlier ones are not removed.
		this.inclusionVector = inclusionVector;
		int size = inclusionVector.size();

		for( int i =0; i<size; i++)
		{
			ListObject listObj = (ListObject)inclusionVector.elementAt(i);
			// The listener is passed to each entry so its component can report events to the
			// caller.
			Component c = listObj.getVisualComponent(listener);
			add(c);
		}
     	invalidate();
     	validate();
	}

    public Dimension preferredSize()
    {
		return (getPreferredSize());
	}

    public Dimension getPreferredSize()
    {
		// Preferred height is the sum of the children's heights and preferred width is that of the
		// widest child; for example, children of 100x20 and 80x30 give 100x50.
		int num = getComponentCount();

		int width = 0;
		int height = 0;

		for (int i = 0; i < num; i++)
		{
			Component c = getComponent(i);

			height += c.getPreferredSize().height;
			if (width < c.getPreferredSize().width)
				width = c.getPreferredSize().width;
		}
		return (new Dimension(width, height));
	}

    public void paint(Graphics g)
    {
		Dimension d = getSize();
		g.setColor(getBackground());
		// Fills the whole area with the background first so that gaps between children are painted
		// white.
		g.fillRect(0,0,d.width,d.height);
		super.paint(g);
	}
}
