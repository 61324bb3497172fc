/*
 * Lightweight AWT component that paints one line of text in a chosen font over its background
 * color and sizes itself from that font's metrics.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class AbelLabel extends Component {
 String txt = "";
 Font font = new Font("SansSerif", Font.BOLD,14);
 public AbelLabel() {}
 public AbelLabel(String txt) {
 this.txt = txt;
 }
 public AbelLabel(String txt, Font font) {
 this.txt = txt;
 this.font = font;
 }
 public Dimension preferredSize() {
 return getPreferredSize();
 }
 public void setText(String txt) {
 this.txt = txt;
 }
 public void setFont(Font font) {
 this.font = font;
 }
 /**
  * Width is a 10 pixel left margin plus the text width and height is the font's line height;
  * without a graphics context the result is 10 by 0.
  */
 public Dimension getPreferredSize() {
 Graphics g = getGraphics();
 int w=10;
 int h=0;
 if (g!=null) {
 FontMetrics fm = g.getFontMetrics(font);
 w = w+fm.stringWidth(txt);
 h = fm.getHeight();
 g.dispose();
 }
 return new Dimension (w,h);
 }
 public void paint(Graphics g) {
 super.paint(g);
 
 g.setColor(getBackground());
 Dimension d=getSize();
 g.fillRect(0,0,d.width,d.height);
 g.setFont(font);
 g.setColor(Color.black);
 // The x of 10 matches the margin used in sizing, while the baseline stays at 14 whatever the
 // font.
 g.drawString(txt, 10,14);
 
 }
}
