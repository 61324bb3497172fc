/*
 * Image button with up, down and flat looks, which can be made sticky. The inner MouseMon listener
 * drives it: a press paints the down look, a release paints the raised edge, and leaving flattens
 * the edge. A sticky button toggles instead, staying down after one click and rising after the
 * next. Tool-tip calls walk up the parents to the nearest ToolTipPanel or ToolTipFrame and do
 * nothing if none is found.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Image button with an optional sticky state and a tool tip.
 */
class MB extends Component {
  int width = 23;
  int height = 22;
  boolean up = true;
  boolean sticky = false;
  Panel pan;
  Image upImage;
  Image downImage;
  String tip = null;
  Component parent;
  MouseMon mouseMon = new MouseMon();

    public MB(Image upImg, Image downImg, boolean stick, String tipText) {
        super();
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

        addMouseListener(mouseMon);
        addMouseMotionListener(mouseMon);

        setBackground(Color.lightGray);

        sticky = stick;
        upImage = upImg;
        downImage = downImg;
        tip = tipText;

        parent = getParent();
    }

    /**
     * Same as the first constructor, except that startUp sets the starting state; non-sticky
     * buttons ignore it and start up.
     */
    public MB(Image upImg, Image downImg, boolean stick,String tipText, boolean startUp) {
        super();
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

        addMouseListener(mouseMon);
        addMouseMotionListener(mouseMon);

        setBackground(Color.lightGray);

        sticky = stick;
        upImage = upImg;
        downImage = downImg;
        tip = tipText;

        parent = getParent();

        if (sticky) {
            up = startUp;
        }
    }


    /* Tells if button is up or down
     *
     * 
     * @return true if button is up
     */
    public boolean isUp() {
        return up;
    }

    /* Get the size of the Button
     * 
     *
     * @return preferred size
     */
    public Dimension preferredSize() {
        // Delegates so the old and new size calls both give 23 by 22.
        return getPreferredSize();
    }
    public Dimension getPreferredSize() {
        return new Dimension(width,height);
    }

    /* Insets
     * 
     *
     * @return Insets object
     */
    public Insets insets() {
        return new Insets(1,1,1,1);
    }

    /* Paint the button up
     */
    public void paintUp() {

        // paintUp, paintFlush and paintDown draw through their own getGraphics instead of a passed
        // Graphics, so listeners can call them and the change shows at once.
        Graphics g = getGraphics();
        Dimension s = size();

        // White top-left and gray bottom-right edges give the raised look.
        g.setColor(Color.white);
        g.drawLine(0,0,0,s.height-2);
        g.drawLine(0,0,s.width-2,0);

        g.setColor(Color.gray);
        g.drawLine(0,s.height-1,s.width,s.height-1);
        g.drawLine(s.width-1,0,s.width-1,s.height-1);

        g.dispose();
    }

    /* Repaint the boundries with light gray for flush look.
     */
    public void paintFlush() {

        Graphics g = getGraphics();
        Dimension s = size();

        // Drawing the same edges in light gray removes the raised look without redrawing the
        // image.
        g.setColor(Color.lightGray);
        g.drawLine(0,0,0,s.height-2);
        g.drawLine(0,0,s.width-2,0);

        g.setColor(Color.lightGray);
        g.drawLine(0,s.height-1,s.width,s.height-1);
        g.drawLine(s.width-1,0,s.width-1,s.height-1);

        g.dispose();
    }

    /* Paint the button depressed.
     */
    public void paintDown() {

        Graphics g = getGraphics();
        Dimension s = size();

        // paint the background first
        g.setColor(Color.lightGray);
        g.fillRect(1,1,s.width-2,s.height-2);

        // paint the image slightly offset when down
        g.drawImage(downImage,2,2,this);

        // Reversed colours, gray top-left and white bottom-right, give the sunken look; the down
        // image sits at (2,2), one pixel right and down of the up image at (1,1).
        g.setColor(Color.gray);
        g.drawLine(0,0,0,s.height-2);
        g.drawLine(0,0,s.width-2,0);

        g.setColor(Color.white);
        g.drawLine(0,s.height-1,s.width,s.height-1);
        g.drawLine(s.width-1,0,s.width-1,s.height-1);

        g.dispose();
    }
    public String getTip() {
        return tip;
    }
    public void setTip(String tip) {
        this.tip = tip;
    }
    protected void showTip(int x, int y) {
        if (getTip() != null) {
            // The tip goes 20 pixels below the pointer, and each loop step adds one component's
            // location to reach the tool-tip ancestor's coordinates. Pointer (4,6) in a button at
            // (30,10), inside a panel at (0,40) under a ToolTipPanel, gives (34,76).
            y += 20;
            //Show the tool tip
            Component component = this;
            while (component != null && !(component instanceof ToolTipPanel)
              && !(component instanceof ToolTipFrame)) {
                Point loc = component.getLocation();
                x += loc.x;
                y += loc.y;
                component = component.getParent();
            }
            if (component instanceof ToolTipPanel)
                 ((ToolTipPanel)component).showTip(this, x, y, getTip());
            else if (component instanceof ToolTipFrame)
                ((ToolTipFrame)component).showTip(this, x, y, getTip());
        }
    }

    protected void updateTip(int x, int y) {
        if (getTip() != null) {
            // Same walk as showTip, but with a 25-pixel drop and the older location call.
            y += 25;
            Component component = this;
            // Find the tip panel and show the tip
            while (component != null && !(component instanceof ToolTipPanel)
              && !(component instanceof ToolTipFrame)) {
                x += component.location().x;
                y += component.location().y;
                component = component.getParent();
            }
            if (component instanceof ToolTipPanel)
                ((ToolTipPanel)component).updateTip(this, x, y, getTip());
            else if (component instanceof ToolTipFrame)
                ((ToolTipFrame)component).updateTip(this, x, y, getTip());
        }
    }
    protected void hideTip() {
        // Find the tip panel and hide the tip
        Component component = this;
        // Only the ancestor is needed to hide the tip, so no coordinates are summed.
        while (component != null && !(component instanceof ToolTipPanel)
                 && !(component instanceof ToolTipFrame)) {
            component = component.getParent();
        }
        if (component instanceof ToolTipPanel)
            ((ToolTipPanel)component).hideTip(this);
        else if (component instanceof ToolTipFrame)
            ((ToolTipFrame)component).hideTip(this);
    }

    /* Paint method for class MB, extended from class Component
     *
     *@param g Graphics object used to draw the button.
     */
    public void paint(Graphics g) {

        super.paint(g);

        Dimension s = size();

        g.setColor(Color.lightGray);

        // The whole area is cleared to light gray before an image is drawn.
        g.fillRect(0,0,s.width,s.height);

        if (sticky) {
            // Only a sticky button can be drawn down here; a non-sticky one always shows the up
            // image.
            if (!up) {
                paintDown();
            }else{
                g.drawImage(upImage,1,1,this);
            }
        }else{
            g.drawImage(upImage,1,1,this);
        }
    }

  class MouseMon extends MouseAdapter implements MouseMotionListener {
      final MB owner = MB.this;
      /**
       * downClicked marks a press still in progress, so re-entering while pressed shows the down
       * look.
       */
      boolean downClicked = false;

      public void mousePressed(MouseEvent me) {

          downClicked = true;

          // Hide any tip while the button is pressed.
          owner.hideTip();

          int x = me.getX();
          int y = me.getY();

          // A press on an up sticky button paints it down and clears up, so the release leaves it
          // down. A press on a down one only sets up, and the release then paints the raised edge.
          if (owner.sticky) {
              if (owner.up) {
                  owner.paintDown();
                  owner.up = false;
              } else {
                  owner.up = true;
              }
          } else {
              owner.paintDown();
          }
      }
      public void mouseReleased(MouseEvent me) {
          downClicked = false;

          // Non-sticky buttons always rise on release; sticky ones rise only when this press just
          // set up back to true.
          if (!owner.sticky || (owner.sticky && owner.up)) {
              owner.paintUp();
              owner.up = true;
          }
      }
      public void mouseMoved(MouseEvent me) {
      }

      /**
       * Re-entering repaints the down look if the press is still held, or else the raised edge for
       * an up button, and then shows the tip at the pointer.
       */
      public void mouseEntered(MouseEvent me) {
          if (downClicked) {
              owner.paintDown();
          } else if (owner.up) {
              owner.paintUp();
          }
          int x = me.getX();
          int y = me.getY();
          owner.showTip(x,y);
      }
      public void mouseExited(MouseEvent me) {
          owner.hideTip();
          // Only up buttons are flattened, so a sticky button that is down keeps its sunken look.
          if (owner.up) {
              owner.paintFlush();
              owner.repaint();
          }
      }

      public void mouseDragged(MouseEvent me) {}

  }
}
