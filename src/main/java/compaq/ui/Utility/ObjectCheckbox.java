package compaq.ui.Utility;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ObjectCheckbox extends JCheckBox
{
	Object userObject;
	Dimension prefSize = null;
	/**
	 * Drives only the border drawn in paint(); setSelected below sets this flag and does not call
	 * the superclass setter.
	 */
	boolean selected=false;
	
	public ObjectCheckbox()
	{
		super();
	}
	
	public ObjectCheckbox(String text)
	{super(text);
	}
	
	public void setUserObject(Object userObject)
	{this.userObject = userObject;
	}
	
	public Object getUserObject()
	{return userObject;
	}
	
	public Dimension getPreferredSize()
	{
		//keep the preferred width of the checkbox but use a fixed height of 17
		//so there is room for the selection border drawn in paint().
		if (prefSize==null)
		{
			Dimension pSize = super.getPreferredSize();
			prefSize = new Dimension(pSize.width,17);
		}
		return prefSize;
	}
	
	public void setSelected(boolean selected)
	{this.selected=selected;
		repaint();
	}
	
	public void paint(Graphics g)
	{super.paint(g);
	
		// Drawn after super.paint so the border lies on top of the checkbox.
		if (selected)
		paintSelectionBorder(g);
	}
	
	public void paintSelectionBorder(Graphics g)
	{
		String labelString = getText();
		FontMetrics fm = g.getFontMetrics();
		
		int height = fm.getHeight();
		// Six pixels of padding: a 40-pixel label gives a 46-pixel-wide rectangle.
		int width = fm.stringWidth(labelString)+6;
		
		g.setColor(UIManager.getColor("Tree.backgroundSelectionColor"));
		
		//0,0 is the top left; the border starts at x=14, y=1

		g.drawRect(14,1,width,height);
	}
}
