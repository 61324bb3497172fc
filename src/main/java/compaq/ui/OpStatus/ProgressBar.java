/*
 * A progress bar that draws its current value and a percent sign centred over the bar, with a
 * preferred height of the font height plus 5.
 */
package compaq.ui.OpStatus;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class ProgressBar extends JProgressBar { 
	String text;

	public void setValue(int value) {
		// The text is built before super.setValue so any repaint it triggers sees the new string;
		// 42 becomes "42%".
		text = new String(String.valueOf(value).concat(String.valueOf("%")));
		super.setValue(value);
	}

	public Insets getBorderInsets(JComponent c) {
		JProgressBar bar = (JProgressBar) c;

		if (bar.isBorderPainted()) {
			return new Insets(1, 1, 1, 1);
		} else {
			return new Insets(0, 0, 0, 0);
		}
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = this.getFontMetrics(this.getFont());
		// A width of 0 leaves the width to the layout.
		return new Dimension(0, fm.getHeight() + 5);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Nothing is drawn over the bar until setValue has been called once.
		if (text == null) {
			return;
		}
		g.setColor(Color.black);

		int height = this.getSize().height;
		FontMetrics fm = g.getFontMetrics();
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		Rectangle viewR = new Rectangle(this.getSize());

		Insets viewInsets = this.getInsets();

		viewR.x = viewInsets.left;
		viewR.y = viewInsets.top;
		viewR.width -= (viewInsets.left + viewInsets.right);
		viewR.height -= (viewInsets.top + viewInsets.bottom);

		SwingUtilities.layoutCompoundLabel(
			fm,
			text,
			null,
			JLabel.CENTER,
			JLabel.CENTER,
			JLabel.CENTER,
			JLabel.CENTER,
			viewR,
			iconR,
			textR,
			0);
		int textX = textR.x;
		// drawString takes a baseline, so the ascent is added to the top of the laid-out text box.
		int textY = textR.y + fm.getAscent();

		g.drawString(text, textX, textY);
	}

}
