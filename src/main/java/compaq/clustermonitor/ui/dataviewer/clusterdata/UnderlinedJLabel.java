/*
 * A JLabel that also draws a line under its text, measured in GlobalSymbols.RedwoodFont, at a
 * fixed height of 14 pixels.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import javax.swing.JLabel;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.FontMetrics;
import java.awt.Graphics;

class UnderlinedJLabel extends JLabel {
    
	int width;
	FontMetrics fm;
    String text;
       
	public UnderlinedJLabel() {
	}
   
    public void setText(String str) {
    	this.text = str;
    	super.setText(str);	
    }
    
	public void paint(Graphics g) {
		super.paint(g);

        fm = g.getFontMetrics(GlobalSymbols.RedwoodFont);
		width = fm.stringWidth(text);

		int y = 14;
		
		// shift the underline past the icon, if any
		int x = (getIcon() == null) ? 0 : 16;
		
		// The line starts 16 pixels in when an icon is shown, to clear it.
		g.drawLine(x,y,x+width,y);
    
   }

}
