/*
 * Panel used as a tree leaf, with a check box on the left and a label in the center, holding the
 * object it wraps. The check state lives in the check box's button model, and doWork toggles it
 * when a point relative to the cell falls inside the box.
 */
package compaq.ui.ListFilter;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import compaq.ui.OperationalWizard.ViewSchedulePanel.AbelCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class MapleTreeCell extends JPanel implements Serializable
{
	AbelCheckBox cBox;
	MLabel cLabel;
	Object originalObj;

	public MapleTreeCell(boolean selected, String description, Object obj)
	{
		originalObj = obj;
		setLayout(new BorderLayout());
		setBackground(Color.white);
		cBox = new AbelCheckBox();
		// The box carries the same object that the cell wraps.
		cBox.setUserObject(obj);
		setCheckMark(selected);
		cLabel = new MLabel(description);
		add(cBox,"West");
		add(cLabel,"Center");
	}

	public void setCheckMark(boolean selected)
	{
		ButtonModel model = cBox.getModel();
		model.setSelected(selected);
	}

	public boolean getCheckMark()
	{
		ButtonModel model = cBox.getModel();
		return model.isSelected();
	}

	public void toggleCheckMark()
	{
		ButtonModel model = cBox.getModel();

		if(model.isSelected())
		{
			model.setSelected(false);
		}
		else
		{
			model.setSelected(true);
		}
	}

	/**
	 * Returns the object given to the constructor; ListFilter collects it on OK when the box is
	 * checked.
	 */
	public Object getSavedObject()
	{
		return originalObj;
	}

	public boolean doWork(int x, int y) //called by the maple tree on mouse release; toggles if the point hits the check box
	{
		Point p1 = cBox.getLocation();
		Dimension d1 = cBox.getSize();
		// Box bounds in this cell's coordinates, matching the cell-relative point that MapleTree
		// passes in.
		Rectangle r1=new Rectangle(p1.x, p1.y, d1.width, d1.height);
		if(r1.contains(x, y))
		{
			toggleCheckMark();
			return true;
		}

		return false;
	}

	public MLabel getMLabel()
	{
		return cLabel;
	}

	public Dimension getPreferredSize()
	{
		int width = cBox.getPreferredSize().width;
		width += cLabel.getPreferredSize().width;

		// Height is the larger of the two preferred heights; width is their sum.
		int height = cLabel.getPreferredSize().height > cBox.getPreferredSize().height ? cLabel.getPreferredSize().height : cBox.getPreferredSize().height;
		return new Dimension(width, height);
	}

	public JCheckBox getCheckBox()
	{
		return cBox;
	}

	/**
	 * Uses the wrapped object's text; convertLeaves only wraps non-null objects.
	 */
	public String toString()
	{
		return originalObj.toString();
	}
}
