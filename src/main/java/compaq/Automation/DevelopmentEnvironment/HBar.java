/*
 * Draggable raised thumb of a scroll bar track. mouseDown records the grab point in startX/startY.
 * mouseDrag sets drag and returns false, so the Java 1.0 event model passes the drag up to the
 * enclosing HmidBar, which reads drag and the grab point to compute a value. mouseUp clears drag.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class HBar extends Panel
{ private ScrlBar c;
  private int counter = 0;
  protected boolean drag = false;
  protected int height = 15;
  protected int width = 15;
  protected int startX;
  protected int startY;

  public HBar(ScrlBar tempSB)
  { setBackground(Color.lightGray);
    c = tempSB;
  } // HBar()

  public Dimension preferredSize()
  { return new Dimension(width,height);
  } // preferredSize()

  public boolean mouseDown(Event e, int x, int y)
  { startX = x;
    startY = y;
    return true;
  }

  public boolean mouseDrag(Event e, int x, int y)
  { drag = true;
    // Returning false lets the drag go on to the parent, in the parent's coordinates.
    return false;
  } // mouseDrag()

  public boolean mouseUp(Event e, int x, int y)
  { counter = 0;
    drag = false;
    return true;
  }

  public void paint(Graphics g)
  { int width = size().width - 1;

    // outline the bar
    g.setColor(Color.lightGray);
    g.drawLine(0,0,0,height-2);
    g.drawLine(1,0,width-1,0);
    g.setColor(Color.white);
    g.drawLine(1,1,1,height-3);
    g.drawLine(2,1,width-2,1);
    g.setColor(Color.black);
    g.drawLine(0,height-1,width,height-1);
    g.drawLine(width,0,width,height-2);
    g.setColor(Color.gray);
    g.drawLine(1,height-2,width-1,height-2);
    g.drawLine(width-1,1,width-1,height-3);
  } // paint()

} // HBar
