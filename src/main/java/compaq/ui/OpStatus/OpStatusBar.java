/*
 * Shows a data model's progress as a fixed-size progress bar with a percentage drawn over it. A
 * change listener registered on the model resets the bar's value each time the model reports a
 * change.
 */
package compaq.ui.OpStatus;

import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import compaq.datamodel.PartialSendDataModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

public class OpStatusBar extends JProgressBar {
	PartialSendDataModel dm;
	protected Vector listenerList = new Vector(1);

	public OpStatusBar(PartialSendDataModel dm) {
		this.dm = dm;
		dm.addNewItemListener(new wpbListener());
		setValue(0);
		setMinimum(0);
		// The range is fixed from the total at construction; updateProgress changes only the
		// value, never the maximum.
		setMaximum(dm.getTotalItemCount());
		updateProgress();
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, 26);
	}

	public void updateProgress() {
		setValue(dm.getCurrentItemCount());
	}

	public void paint(Graphics g) {
		super.paint(g);
		//Build String to Display on Progress Bar
		int pValue = 100;
		int total = dm.getTotalItemCount();
		int current = dm.getCurrentItemCount();

		//Compute Percentage Value
		if (total > current) {
			float tempFValue = current * 100;
			tempFValue = tempFValue / total;
			pValue = (int) tempFValue;
		}

		Integer tempNum = new Integer(pValue);
		String tempStr = tempNum.toString() + "%";
		g.setColor(Color.black);	
		//Get Swing Object size
		int w = getPreferredSize().width;
		int h = getPreferredSize().height;
		// Text is placed from the 300x26 preferred size, not the real size: x = 140, baseline y =
		// 16.
		w = (w / 2) - 10;
		h = (h / 2) + 3;
		g.drawString(tempStr,w,h);
	}

	class wpbListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			updateProgress();
		}
	}// end wpbListener Class
}// end OpStatusBar Class
