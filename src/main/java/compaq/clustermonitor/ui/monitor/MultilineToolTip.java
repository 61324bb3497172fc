/*
 * A tooltip that splits its text on newlines and shows one label per line, stacked in a one-column
 * grid. The preferred size is computed from those labels rather than left to the base tooltip.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.JLabel;
import javax.swing.JToolTip;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

	/**
	* file: MultilineToolTip.java
	* description: ToolTip item
	*/

class MultilineToolTip extends JToolTip {
		
		/**
		 * Stays 0 by 0 until setTipText receives at least one line; getPreferredSize returns this
		 * same object.
		 */
		Dimension prefSize;
		
		public MultilineToolTip() {
			super();
			setFont( GlobalSymbols.RedwoodFont);
			prefSize = new Dimension();
		}
		
		/**
		 * StringTokenizer drops empty lines, so "a\n\nb" gives two labels. Text made only of
		 * newlines returns early and leaves the earlier layout and size unchanged.
		 */
		public void setTipText(String tipText) {
			int num;
	
			Vector lines = new Vector();
			StringTokenizer sToken = new StringTokenizer(tipText, "\n");
			while (sToken.hasMoreTokens()) {
				String str=sToken.nextToken();
				lines.addElement(str);
				
			}
			num = lines.size();
			if( num == 0){
				return;
			}
					
			this.setLayout( new GridLayout(num,1)); 
			int totalHeight = 0;
			int totalWidth = 0;
				
			Dimension d1 = new Dimension();
			for (int i = 0; i < num; i++) {
				JLabel tip = new JLabel((String) lines.elementAt(i));
				add(tip,i);
				d1 = tip.getPreferredSize();
				totalHeight += d1.height;
				totalWidth = Math.max( d1.width,totalWidth);
			}
			doLayout();			
			prefSize.height = totalHeight;
			// The height is the sum of the label heights. The width is the widest label plus 5
			// pixels of margin.
			prefSize.width  = totalWidth + 5;
		}
		
		/**
		 * The text is held in the child labels, and this returns an empty string in its place.
		 */
		public String getTipText() {
			return "";
		}
		
		public Dimension getPreferredSize() {
			return prefSize;
		}
	}
