package compaq.ui.MessageDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

/**
 * Panel that breaks a message into lines fitting within width minus 40 pixels, and paints them in
 * a fixed 12-point font.
 */
public class MessagePanel extends Panel {
	int		width;
	int		height;
	String		message;
	Vector		linesVector=new Vector(10);
	int		lineHeight=15;
	int		numLines=0;
	Font		font = new Font("SansSerif", Font.PLAIN, 12);

	public MessagePanel(String message, int width) {
		this.message = message;
		this.width = width;
		setBackground(Color.lightGray);
	}
	//*******************************************************************************
	
	public void figureOutLines() {
		FontMetrics fm = getFontMetrics(font);
		linesVector = new Vector(10);
		StringBuffer strBuf = new StringBuffer();
		for(int i=0; i<message.length(); i++) {
			strBuf.append(message.charAt(i));
			/* Check the length */
			int strWidth = fm.stringWidth(strBuf.toString());
			// The text starts at x=20 in paint, and 40 pixels stay free. For example, width 250
			// allows lines up to about 210 pixels.
			if(strWidth >= (width-40)) {
				// A line is too long, must be broken up;
				if(i+1 < message.length() && message.charAt(i+1) == ' ')  {
					/* Exact boundary */
					/* Add the current line to the lines vector */
					linesVector.addElement(strBuf.toString().trim());
					/* Reset the buffer */
					strBuf = new StringBuffer();
				} else { /* Back up to the last possible break */
					int bufSize = strBuf.length();
					int bufPointer = bufSize - 1;
					boolean done = false;
					String origBuf = strBuf.toString();
					int origI = i;
					// Walks back over the current word, blanking each character and stepping i
					// back so those characters are read again for the next line.
					while(!done) {
						char c = strBuf.charAt(bufPointer);
						// When no space is found, the line breaks just before the overflowing
						// character, which is read again for the next line.
						if(bufPointer < 2) { /* Gone too far */
							done = true;
							int keep = (bufSize > 1) ? bufSize - 1 : bufSize;
							i = origI - (bufSize - keep);
							linesVector.addElement(origBuf.substring(0, keep).trim());
							strBuf = new StringBuffer();
						} else if (c == ' ') { /* Found the break */
							done = true;
							linesVector.addElement(strBuf.toString().trim());
							strBuf = new StringBuffer();
						} else { /* Trim the string buffer */
							strBuf.setCharAt(bufPointer, ' ');
							i--;
							bufPointer--;
						}
					}
				}
			}
			// The last piece is flushed at the final character. An empty message never enters the
			// loop, which gives zero lines and height 0.
			if(i == message.length()-1) {  //Done with last line
				linesVector.addElement(strBuf.toString().trim());
			}
		}
		/* Save the number of lines */
		numLines = linesVector.size();
		// Uses a fixed 15-pixel line pitch, not the font's metrics; 4 lines give a height of 60.
		height = (numLines * lineHeight);
	}
	//*******************************************************************************
	
	public void paint(Graphics g) {
		figureOutLines();

		/* Draw the lines one by one */
		int y = 10;
		g.setFont(font);
		for(int i=0; i<numLines; i++) {
			if(y > 0) {
				y += lineHeight;
			}
			g.drawString((String)linesVector.elementAt(i),20,y);
		}
	}
	//*******************************************************************************

	public Dimension getPreferredSize() {
		figureOutLines();
		return(new Dimension(width,height));
	}
	//*******************************************************************************
	
}
