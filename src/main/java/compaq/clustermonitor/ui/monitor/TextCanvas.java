/*
 * Draws a message in a fixed font, breaking lines at each newline and wrapping words that would
 * pass a computed width, and reports a preferred size that fits the wrapped text. getCalcWidth
 * gives the widest line capped at maxWidth. getCalcHeight replays the same wrapping rules to count
 * lines and caps the total at maxHeight. paintComponent wraps against that same width, so drawing
 * and sizing agree. initVars must run in every constructor path before measuring, since all the
 * measuring uses fm.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.JComponent;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.StringTokenizer;

public final class TextCanvas extends JComponent {
  private String message;
  private int maxWidth;
  private int maxHeight;
  private FontMetrics fm;
  private int fontheight;
  private int constOffset;

  private static final int DEFAULT_MAX_WIDTH = 350;
  public  static final int DEFAULT_MAX_HEIGHT = 80;

  private boolean initAlready = false;

  static final Font font = GlobalSymbols.RedwoodFont;


  public TextCanvas(String message) {

    this(message, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);

  }

  /**
   * Sets maxWidth to the pixel width of the text before the first newline; with no newline, or a
   * newline at index 0, the 350 default is used. message must be non-null here because indexOf is
   * called on it.
   */
  public TextCanvas(String message, int maxHeight) {
    
    int first;

    this.message = message;
    this.maxHeight = maxHeight;

    initVars();

    first = message.indexOf('\n');

    if (first > 0) {
      maxWidth = fm.stringWidth(message.substring(0, first));
    } else {
      maxWidth = DEFAULT_MAX_WIDTH;
    }

  }


  public TextCanvas(String message, int maxWidth, int maxHeight) {

    this.message = message;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;

    initVars();

  }

  private void initVars()
  {
    fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

    // Calculate the linehieght
    fontheight = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();

    // Baseline offset from a line's top is max ascent plus half the leading. With ascent 12,
    // descent 3 and leading 2, lines are 17 pixels apart and text is drawn 13 pixels below each
    // line top.
    constOffset = fm.getMaxAscent() + (fm.getLeading() >> 1);

  }


  protected void paintComponent(Graphics g) {

    super.paintComponent( g );

    if (message == null) {
      return;
    }

    g.setColor(Color.black);
    g.setFont(font);

    // Returning delimiters as tokens lets each space and newline be measured and handled on its
    // own.
    StringTokenizer st = new StringTokenizer(message, "\n ", true);
    int x = 0;
    int y = 0;
    int actualWidth = getCalcWidth();


    while(st.hasMoreTokens()) {

      String s = st.nextToken();
      int width;

      if (s.equals("\n")) {
        y += fontheight;
        x = 0;
        continue;
      }

      width = fm.stringWidth(s);

      // A space that would overflow only advances x without breaking, so no wrapped line starts
      // with a space; a word that would overflow starts a new line at x 0.
      if (x + width > actualWidth) {
         if (s.equals(" ")) {
           x += width;
           continue;
         } else {
           y += fontheight;
           x = 0;
	   g.drawString(s, x, y + constOffset);
           x += width;
         }
      } else {
         g.drawString(s, x, y + constOffset);
         x += width;     
      }	

    }

  }

  /**
   * Follows the wrapping in paintComponent. Example: "ab cd" with maxWidth 40, words 20 and a
   * space 5 pixels wide. "ab " reaches 25 and "cd" would end at 45, so a second line starts and
   * the height is two line heights.
   */
  private int getCalcHeight() {

    if (message == null) {
      return 0;
    }

    int height = fontheight;

    int x = 0;
    int actualWidth = getCalcWidth();
    StringTokenizer st = new StringTokenizer(message, "\n ", true);

    while(st.hasMoreTokens()) {
      String s = st.nextToken();
      int width;

      if (s.equals("\n")) {
        height += fontheight;
        x = 0;
        continue;
      }

      width = fm.stringWidth(s);

      if (x + width > actualWidth) {
        if (s.equals(" ")) {
          x += width;
          continue;
        } else {
          height += fontheight;
          x = width;
        }
      } else {
        x += width;
      } 

    }

    if (height > maxHeight) {
      return maxHeight;
    } else {
      return height;
    }

  }

  private int getCalcWidth() {

    if (message == null) {
      return 0;
    }

    int max = 0;
    StringTokenizer st = new StringTokenizer(message, "\n", false);

    while(st.hasMoreTokens()) {

      int width = fm.stringWidth(st.nextToken());
      if (width >= max) {
        max = width;
      }
    }

    if (max > maxWidth) {
      return maxWidth;
    } else {
      return max;
    }
  }

  public Dimension getPreferredSize() {

    return new Dimension(getCalcWidth(), getCalcHeight());

  }

  public Dimension getMinimumSize() {

    return getPreferredSize();

  }
}
