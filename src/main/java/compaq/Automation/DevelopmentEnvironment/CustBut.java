/*
 * Lightweight AWT container drawn as a push button with a fixed 100 by 20 preferred size. paint
 * draws a raised bevel and the label. The old AWT mouseDown handler redraws it sunken with the
 * label shifted one pixel, and mouseUp clears the face and repaints it raised. Both drawing paths
 * place the label through startString.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

/**
    This class is a custom awt button with a fixed preferred size.

*/

class CustBut extends Container {
    private int width = 100, height = 20;
    private Dimension dim = new Dimension();
    private Dimension dimSmall = new Dimension();
    /**
     * Set by paint and read by mouseDown, so the button must have been painted before it is
     * pressed, otherwise in is null.
     */
    private Insets in;
    private int orig;
    private String s = null;

    /**
        This constructor is used if no label is desired. If a label is to
        be added use the method setLabel().
    */

    public CustBut() {
        setBackground( Color.lightGray );
    }

    /** Constructor used if label is desired.
        @param tS is used to label the button.
    */
    public CustBut(String tS) {
        setBackground( Color.lightGray );
        s = tS;
    }

    /**
    This method is used to label the button
    @param tS is used to label the button.
    */
    public void setLabel(String tS) {
        s = tS;
        repaint();
    }
    public String getLabel()  {return s; }
    public boolean mouseDown( Event e, int x, int y ) {
        Graphics g = getGraphics();
        // Recomputes the inner size from the current size and insets, as paint does.
        dim.width = size().width - in.left - in.right;
        dim.height = size().height - in.top - in.bottom;
        dimSmall = new Dimension( dim.width - 1, dim.height - 1 );
        g.setColor( Color.lightGray );
        // Sunken look: black and gray on the top and left, white and light gray on the bottom and
        // right, the reverse of paint.
        g.fillRect( 2, 2, dim.width - 3, dim.height - 3 );
        if ( s != null ) {
            g.setColor( Color.black );
            Point p = startString( s );
            // Drawn one pixel right and down to look pressed in.
            g.drawString( s, p.x + 1, p.y + 1 );
        }
        g.setColor( Color.black );
        g.drawLine( 0, 0, 0, dim.height-1 );
        g.drawLine( 0, 0, dim.width, 0 );
        g.setColor( Color.gray );
        g.drawLine( 1, 1, 1, dim.height - 2 );
        g.drawLine( 1, 1, dim.width - 1, 1 );
        g.setColor( Color.white );
        g.drawLine( 0, dim.height - 1, dim.width - 1, dim.height - 1 );
        g.drawLine( dim.width - 1, 0, dim.width - 1, dim.height - 1 );
        g.setColor( Color.lightGray );
        g.drawLine( 1, dim.height - 2, dim.width - 2, dim.height - 2 );
        g.drawLine( dim.width - 2, 1, dim.width - 2, dim.height -2 );
        g.dispose();
        // Returning true marks the event as handled.
        return true;
    }

    public boolean mouseUp( Event e, int x, int y ) {
        Graphics g = getGraphics();
        g.setColor( Color.lightGray );
        // Clears the face over the full size, without insets, before repaint restores the raised
        // look; the event then goes on to Container.
        g.fillRect( 2, 2, size().width - 3, size().height - 3 );
        g.dispose();
        repaint();
        return super.mouseUp( e, x, y );
    }

    public Point startString( String s ) {
        // return the baseline start point of the label, vertically centred

        Dimension size = size();
        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics();

        // Left margin fixed at 3; y centres the baseline, e.g. height 20 and ascent 12 give 10 + 6
        // - 2 = 14.
        int x = 3;
        int y = size.height/2 + fm.getAscent()/2-2;
        g.dispose();

        return new Point( x, y );

    }

    public void paint( java.awt.Graphics g ) {

        setBackground( Color.lightGray );
        in = insets();
        dim.width = size().width - in.left - in.right;
        dim.height = size().height - in.top - in.bottom;
        dimSmall = new Dimension( dim.width - 1, dim.height - 1 );
        g.setColor( Color.lightGray );
        g.fillRect( 2, 2, dim.width - 3, dim.height - 3 );
        // Raised look: white on the top and left edges, black and gray on the bottom and right.
        g.setColor( Color.white );
        g.drawLine( 0, 0, 0, dim.height - 1 );
        g.drawLine( 0, 0, dim.width, 0 );
        g.setColor( Color.black );
        g.drawLine( 0, dim.height - 1, dim.width - 1, dim.height - 1 );
        g.drawLine( dim.width - 1, 0, dim.width - 1, dim.height - 1 );
        g.setColor( Color.gray );
        g.drawLine( 1, dim.height - 2, dim.width - 2, dim.height - 2 );
        g.drawLine( dim.width - 2, 1, dim.width - 2, dim.height -2 );
        if ( s != null ) {
            g.setColor( Color.black );
            Point p = startString( s );
            g.drawString( s, p.x, p.y );
        }
    }
    /**
     * Fixed size from width and height, whatever the label's length.
     */
    public Dimension preferredSize() {
        return new Dimension(width,height);
    }
}
