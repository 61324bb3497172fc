/*
 * Arrow button at one end of a ScrlBar, whose direction constant picks its size and arrow shape.
 * paint draws a raised bevel with paintArrow. mouseDown draws a sunken face with downArrow, posts
 * a line-scroll event to the owning ScrlBar and gives that same event to c.rep. mouseUp calls
 * c.rep.completeLoop and repaints to restore the raised look.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class HDBut extends Panel
{ public static final int LEFT = 0;
  public static final int RIGHT = 1;
  public static final int UP = 2;
  public static final int DOWN = 3;

  private ScrlBar c;
  private int height;
  private int width;
  private int direction;

  /**
   * A direction other than LEFT, RIGHT, UP or DOWN gets the vertical size and matches no arrow
   * case, so no arrow is drawn.
   */
  public HDBut(int direction, ScrlBar tempSB)
  { setBackground(Color.lightGray);

    // Horizontal buttons are 16 wide by 15 high and vertical ones 15 wide by 16 high, so the
    // 15-pixel side matches the bar's 15-pixel thickness.
    if(direction == LEFT || direction == RIGHT)
    { height = 15;
      width = 16;
    } else { height = 16;
             width = 15;
           }

    c = tempSB;
    this.direction = direction;
  } // HDBut()

  public Dimension preferredSize()
  { return new Dimension(width,height);
  } // preferredSize()

  public boolean mouseDown(Event event, int x, int y)
  { Graphics g = getGraphics();
    Event e;

    setBackground(Color.lightGray);
    g.setColor(Color.lightGray);
    g.fillRect(0, 0, width, height);
    g.setColor(Color.gray);
    g.drawLine(0,0,width-1,0);
    g.drawLine(0,1,0,height-2);
    g.drawLine(0,height-1,15,height-1);
    g.drawLine(width-1,0,width-1,13);
    g.setColor(Color.lightGray);
    g.drawLine(1,1,width-3,1);
    g.drawLine(width-2,1,width-2,height-2);
    g.drawLine(1,2,1,height-3);
    g.drawLine(1,height-2,width-3,height-2);

    downArrow(g);
    g.dispose();

    // 601 and 602 are the values of Event.SCROLL_LINE_UP and Event.SCROLL_LINE_DOWN, so LEFT and
    // UP step back while RIGHT and DOWN step forward.
    if(direction == LEFT || direction == UP)
      e = new Event(c,601,this);
    else
      e = new Event(c,602,this);

    c.postEvent(e);
    // Besides being posted, the event goes to c.rep followed by setFirst, and mouseUp's
    // completeLoop call on c.rep is the matching end.
    c.rep.setEvent(e);
    c.rep.setFirst();
    return true;
  } // mouseDown()

  public boolean mouseUp(Event event, int x, int y)
  { c.rep.completeLoop();
    repaint();
    return true;
  } // mouseUp()

  /**
   * This procedure paints the down arrow when the button has been clicked.
   */
  public void downArrow(Graphics g)
  { switch(direction)
    { case LEFT: g.setColor(Color.black);
                 // Each arrow is a 5, 3 and 1 pixel line stacked into a triangle. Every point is
                 // one pixel right and down of paintArrow's (the LEFT tip moves from (6,7) to
                 // (7,8)), which gives the pressed offset.
                 g.drawLine(9,6,9,10);
                 g.drawLine(8,7,8,9);
                 g.drawLine(7,8,7,8);
                 break;
      case RIGHT: g.setColor(Color.black);
                  g.drawLine(8,6,8,10);
                  g.drawLine(9,7,9,9);
                  g.drawLine(10,8,10,8);
                  break;
      case UP: g.setColor(Color.black);
               g.drawLine(6,9,10,9);
               g.drawLine(7,8,9,8);
               g.drawLine(8,7,8,7);
               break;
      case DOWN: g.setColor(Color.black);
                 g.drawLine(6,7,10,7);
                 g.drawLine(7,8,9,8);
                 g.drawLine(8,9,8,9);
                 break;
    } // switch
  } // downArrow()

  /**
   * This procedure paints the arrow so that the down button appears up.
   */
  public void paintArrow(Graphics g)
  { switch(direction)
    { case LEFT: g.setColor(Color.black);
                 // Unpressed arrow shapes, one pixel up and left of downArrow's; an unknown
                 // direction draws nothing.
                 g.drawLine(8,5,8,9);
                 g.drawLine(7,6,7,8);
                 g.drawLine(6,7,6,7);
                 break;
      case RIGHT: g.setColor(Color.black);
                  g.drawLine(7,5,7,9);
                  g.drawLine(8,6,8,8);
                  g.drawLine(9,7,9,7);
                  break;
      case UP: g.setColor(Color.black);
               g.drawLine(5,8,9,8);
               g.drawLine(6,7,8,7);
               g.drawLine(7,6,7,6);
               break;
      case DOWN: g.setColor(Color.black);
                 g.drawLine(5,6,9,6);
                 g.drawLine(6,7,8,7);
                 g.drawLine(7,8,7,8);
                 break;
    } // switch
  } // paintArrow()

  public void paint(Graphics g)
  { setBackground(Color.lightGray);

    // outline button
    g.setColor(Color.white);
    g.drawLine(1,1,width-3,1);
    g.drawLine(1,2,1,height-3);
    g.setColor(Color.gray);
    g.drawLine(width-2,1,width-2,height-2);
    g.drawLine(1,height-2,width-3,height-2);
    g.setColor(Color.black);
    g.drawLine(width-1,0,width-1,height-2);
    g.drawLine(0,height-1,width-1,height-1);

    // paint arrow
    paintArrow(g);
  } // paint()

} // class HDBut
