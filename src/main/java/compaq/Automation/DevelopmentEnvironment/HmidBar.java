/*
 * Track of a ScrlBar holding the HBar thumb. Clicking the track on one side of the thumb blackens
 * that side, builds a page-scroll event and gives it to c.rep. Releasing restores the track, posts
 * that event once to the ScrlBar and calls c.rep.completeLoop. A thumb drag reaches mouseDrag
 * here, which posts an absolute-scroll event whose value comes from the pointer position and
 * c.perPixel. c.orientation 0 selects horizontal drawing and coordinates, and any other value is
 * handled as vertical.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;

class HmidBar extends Panel
{ private ScrlBar c;
  private int height = 15;
  private int width = 15;
  /**
   * fromHere is set only by a press on this track, so mouseUp posts a page event only after such a
   * press.
   */
  boolean fromHere = false;
  protected HBar bar;
  /**
   * When repeated is true, mouseUp skips the single posted event; mouseUp always resets it to
   * false.
   */
  protected boolean repeated = false;
  /**
   * Event built in mouseDown and handed to c.rep; mouseUp builds its own copy to post.
   */
  Event ev;

  public HmidBar(ScrlBar tempSB)
  { setLayout(null);
    c = tempSB;
    bar = new HBar(c);
    add(bar);
    bar.move(0,0);
  } // HmidBar()

  public void paint(Graphics g)
  { if(c.orientation == 0)
    { int width = size().width - 1;

      //outline scroller
      g.setColor(Color.gray);
      g.drawLine(0,0,width,0);
      g.drawLine(0,height-1,width,height-1);
      g.setColor(Color.lightGray);
      g.drawLine(0,1,width,1);
      g.drawLine(0,height-2,width,height-2);
    } else { int width = size().width;
             int length = size().height;

             g.setColor(Color.gray);
             g.drawLine(0,0,0,length-1);
             g.drawLine(width-1,0,width-1,length-1);
             g.setColor(Color.lightGray);
             g.drawLine(1,0,1,length-1);
             g.drawLine(width-2,0,width-2,length-1);
           }
  } // paint()

  public boolean mouseDown(Event e, int x, int y)
  { Dimension dim = size();
    Graphics g = getGraphics();
    Point pos = bar.location();
    Dimension barSize = bar.size();

    fromHere = true;
    // A click right of the thumb's left edge pages forward with 604 (Event.SCROLL_PAGE_DOWN's
    // value), and a click left of it pages back with 603 (SCROLL_PAGE_UP). The vertical branch
    // compares y with the thumb's top instead.
    if(c.orientation == 0)
    { if(x > pos.x)
      { int endPos = pos.x+barSize.width;

        g.setColor(Color.black);
        // Blackens the track from the thumb's far end to the edge: a thumb at x 40 that is 20 wide
        // fills from x 60.
        g.fillRect(endPos,1,dim.width,dim.height-1);
        g.setColor(Color.lightGray);
        g.drawLine(endPos,0,dim.width,0);
        g.drawLine(endPos,dim.height,dim.width,dim.height);

        ev = new Event(c,604,this);
        // The event is only registered here; mouseUp is what posts it.
        c.rep.setEvent(ev);
        c.rep.setFirst();
      } else
        { g.setColor(Color.black);
          g.fillRect(0,0,pos.x,dim.height);
          g.setColor(Color.lightGray);
          g.drawLine(0,0,pos.x,0);
          g.drawLine(0,dim.height,pos.x,dim.height);

          ev = new Event(c,603,this);
          c.rep.setEvent(ev);
          c.rep.setFirst();
        }
    } else if(y > pos.y)
           { int endPos = pos.y+barSize.height;

             g.setColor(Color.black);
             g.fillRect(1,endPos,dim.width-1,dim.height);
             g.setColor(Color.gray);
             g.drawLine(0,0,0,dim.height-1);
             g.drawLine(width-1,0,width-1,dim.height-1);
             g.setColor(Color.lightGray);
             g.drawLine(1,0,1,dim.height-1);
             g.drawLine(width-2,0,width-2,dim.height-1);

             ev = new Event(c,604,this);
             c.rep.setEvent(ev);
             c.rep.setFirst();
           } else
             { g.setColor(Color.black);
               g.fillRect(0,0,dim.width,pos.y);
               g.setColor(Color.gray);
               g.drawLine(0,0,0,dim.height-1);
               g.drawLine(width-1,0,width-1,dim.height-1);
               g.setColor(Color.lightGray);
               g.drawLine(1,0,1,dim.height-1);
               g.drawLine(width-2,0,width-2,dim.height-1);

               ev = new Event(c,603,this);
               c.rep.setEvent(ev);
               c.rep.setFirst();
             }

    g.dispose();
    return true;
  } // mouseDown()

  public boolean mouseUp(Event e, int x, int y)
  { Dimension dim = size();
    Graphics g = getGraphics();
    Point pos = bar.location();
    Dimension barSize = bar.size();

    // Only a press that began here and is not marked repeated posts the event, once. The black
    // fill is erased with the background colour and the edge lines are redrawn.
    if(fromHere && !repeated)
    { if(c.orientation == 0)
      { if(x > pos.x)
        { g.setColor(getBackground());
          int endPos = pos.x+barSize.width;
          g.fillRect(endPos,1,dim.width,dim.height-1);

          Event ev = new Event(c,604,this);
          c.postEvent(ev);

          g.setColor(Color.gray);
          g.drawLine(0,0,dim.width,0);
          g.drawLine(0,height-1,dim.width,height-1);
          g.setColor(Color.lightGray);
          g.drawLine(0,1,dim.width,1);
          g.drawLine(0,height-2,dim.width,height-2);
        } else { g.setColor(getBackground());
                 g.fillRect(0,0,pos.x,dim.height);
                 Event ev = new Event(c,603,this);
                 c.postEvent(ev);
                 g.setColor(Color.gray);
                 g.drawLine(0,0,dim.width,0);
                 g.drawLine(0,dim.height-1,dim.width,dim.height-1);
                 g.setColor(Color.lightGray);
                 g.drawLine(0,1,dim.width,1);
                 g.drawLine(0,dim.height-2,dim.width,dim.height-2);
               }
      } else if(y > pos.y)
             { g.setColor(getBackground());
               int endPos = pos.y+barSize.height;
               g.fillRect(1,endPos,dim.width-1,dim.height);

               Event ev = new Event(c,604,this);
               c.postEvent(ev);

               g.setColor(Color.gray);
               g.drawLine(0,0,0,dim.height-1);
               g.drawLine(width-1,0,width-1,dim.height-1);
               g.setColor(Color.lightGray);
               g.drawLine(1,0,1,dim.height-1);
               g.drawLine(width-2,0,width-2,dim.height-1);
             } else { g.setColor(getBackground());
                      g.fillRect(0,0,dim.width,pos.y);
                      Event ev = new Event(c,603,this);
                      c.postEvent(ev);
                      g.setColor(Color.gray);
                      g.drawLine(0,0,0,dim.height-1);
                      g.drawLine(width-1,0,width-1,dim.height-1);
                      g.setColor(Color.lightGray);
                      g.drawLine(1,0,1,dim.height-1);
                      g.drawLine(width-2,0,width-2,dim.height-1);
                    }
    }

    // These resets run on every release, so the next press starts with fromHere and repeated both
    // false.
    c.rep.completeLoop();
    repeated = false;
    fromHere = false;
    g.dispose();
    repaint();
    return true;
  } // mouseUp()

  public boolean mouseDrag(Event e, int x, int y)
  { int num;

    // HBar.mouseDrag sets bar.drag and passes the event here in this track's coordinates, while
    // startX/startY hold the grab point in the thumb's own coordinates.
    if(bar.drag)
    { if(c.orientation == 0)
      { num = c.minimum+(int)((x-bar.startX)/c.perPixel);
        Event ev = new Event(c,605,this);
        // The computed value goes in x for a horizontal bar and in y for a vertical one; 605 is
        // Event.SCROLL_ABSOLUTE's value.
        ev.x = num;
        ev.y = y;
        c.postEvent(ev);
      } else { num = c.minimum+(int)((y-bar.startY)/c.perPixel);
               Event ev = new Event(c,605,this);
               ev.x = x;
               ev.y = num;
               c.postEvent(ev);
             }
    }

    return true;
  } // mouseDrag()

  public Dimension preferredSize()
  { return new Dimension(width,height);
  } // preferredSize()

} // HmidBar
