/*
 * A scroll container that draws a beveled border around one wrapped component and scrolls its view
 * on its own while the mouse is dragged near an edge. DragListener turns the pointer position into
 * a direction for each axis and passes it to an AutomaticScroll thread. That thread moves the
 * scroll position 10 pixels per step while either axis is not STOP, then waits until setX or setY
 * notifies it. Releasing the button stops both axes, and dispose sets done and wakes the thread so
 * run() ends. When a DevEnvironment is given, buffering is switched on while scrolling and off
 * when it stops.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class MyScrollPane extends Scrller
{
   /**
    * Direction codes shared by DragListener and AutomaticScroll; with STOP on both axes the thread
    * parks.
    */
   public static final int NORTH = 1;
   public static final int SOUTH = 2;
   public static final int EAST  = 3;
   public static final int WEST  = 4;
   public static final int STOP  = -1;


	AutomaticScroll       autoScroll;              // used for auto drag scroll
	DragListener          dragMon    = new DragListener();       // used for drag scroll
	/**
	 * Null when built with the one-argument constructor; the scroll thread then skips the
	 * buffering calls.
	 */
	DevEnvironment de;


	public MyScrollPane(Component c)
	{
	    super( c );

	    // The listeners receive mouse events only while these masks are enabled; setEnabled turns
	    // the same masks on and off.
	    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	    addMouseListener(dragMon);
	    addMouseMotionListener(dragMon);
	    setSize(600, 400);
	    show();
	    // The thread starts with the pane and runs until dispose(); run() first sets both axes to
	    // STOP.
	    autoScroll = new AutomaticScroll();
	    autoScroll.start();
	}

	public MyScrollPane(Component c, DevEnvironment mPan)
	{
	    super( c );

	    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	    addMouseListener(dragMon);
	    addMouseMotionListener(dragMon);
	    de = mPan;
	    setSize(600, 400);
	    show();
	    autoScroll = new AutomaticScroll();
	    autoScroll.start();
	}

	public Insets insets()
	{
		// The 6-pixel insets keep the wrapped component clear of the bevel that paint draws in the
		// outer six pixels.
		return new Insets(6, 6, 6, 6);
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);

		if (b)
		{
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
		else
		{
			disableEvents(AWTEvent.MOUSE_EVENT_MASK);
			disableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
	}

	/**
	* Main paint routine for Container. Paints the container border
	* and then lets all the components repaint themselves.
	*/
	public void paint(Graphics g)
	{
		// The bevel is built from one-pixel lines in light gray, white, black and gray, each
		// offset from the edges; super.paint then draws the contents inside it.
		g.setColor(Color.lightGray);

		Dimension s = size();
		int h = s.height;
		int w = s.width;

		g.drawLine(0, 0, 0, h-2);
		g.drawLine(2, 2, 2, h-4);
		g.drawLine(3, 3, 3, h-5);

		g.drawLine(1, 0, w-2, 0);
		g.drawLine(3, 2, w-4, 2);
		g.drawLine( 4, 3, w-5, 3);

		g.drawLine(w-6, 5, w-6, h-7);
		g.drawLine(w-4, 3, w-4, h-5);
		g.drawLine(w-3, 2, w-3, h-4);

		g.drawLine(5, h-6, w-6, h-6);
		g.drawLine(3, h-4, w-4, h-4);
		g.drawLine(2, h-3, w-3, h-3);

		g.setColor(Color.white);

		g.drawLine(1, 1, 1, h-3);
		g.drawLine(2, 1, w-3, 1);

		g.drawLine(w-5, 4, w-5, h-6);
		g.drawLine(4, h-5, w-5, h-5);

		g.setColor(Color.black);

		g.drawLine(5, 5, 5, h-7);
		g.drawLine(6, 5, w-7, 5);

		g.drawLine(w-1, 0, w-1, h-2);
		g.drawLine(0, h-1, w-1, h-1);

		g.setColor(Color.gray);

		g.drawLine(4, 4, 4, h-6);
		g.drawLine(5, 4, w-6, 4);

		g.drawLine(w-2, 1, w-2, h-3);
		g.drawLine(1, h-2, w-2, h-2);

		super.paint(g);
	}

	public void dispose()
	{
	    // done is set before the STOP calls, so the notify they send wakes test() into a check
	    // that lets run() exit.
	    autoScroll.done = true;
	    autoScroll.setX(STOP);
	    autoScroll.setY(STOP);
	    super.dispose();
	}
	/*
	**
	* Inner class handling the mouse events for drag scrolling
	**/
	class DragListener extends MouseAdapter implements MouseMotionListener
	{
		boolean startDrag;

		/*
		**
		* Default constructor
		**/
		DragListener()
		{
			startDrag = false;
		}

		/*
		**
		* Event to catch when the mouse button is pressed.
		**/
		public void mousePressed(MouseEvent mE)
		{
			// Drags are acted on only between a press and the following release.
			startDrag = true;
		}

		/*
		**
		* Event to catch when scroller is being draged with the mouse down.
		**/
		public void mouseDragged(MouseEvent mE)
		{
			if(!startDrag)
				return;

			int x = mE.getX();
			int y = mE.getY();
			Dimension s = size();

			// Horizontal zones: x below 20 scrolls west and x above width-35 scrolls east, so with
			// width 600, x = 570 gives east and x = 300 stops the axis.
			if(x < 20)
				autoScroll.setX(WEST);

			if(x > (s.width - 35))
				autoScroll.setX(EAST);

			// Written directly, without taking the scroll thread's monitor.
			if(x >= 20 && x <= (s.width - 35))
				autoScroll.xDirection = STOP;

			// Vertical zones are 35 px at top and bottom; with height 400, y = 10 gives north and
			// y = 380 gives south.
			if(y < 35)
				autoScroll.setY(NORTH);

			if(y > (s.height - 35))
				autoScroll.setY(SOUTH);

			if(y >= 35 && y <= (s.height - 35))
				autoScroll.yDirection = STOP;
		}

		public void mouseMoved(MouseEvent me)
		{
		}

		/*
		**
		* Event to trap when the mouse is released from scrolling.
		**/
		public void mouseReleased(MouseEvent me)
		{
			if(!startDrag)
				return;

			// Stopping both axes lets the thread leave its stepping loop and park.
			startDrag = false;
			autoScroll.setY(STOP);
			autoScroll.setX(STOP);
		}
    }

    class AutomaticScroll extends Thread
    {
		/**
		 * Read by test() on every step; done ends run() once the thread is woken.
		 */
		int xDirection;
		int yDirection;
		boolean done;

		public AutomaticScroll()
		{
			super();
			xDirection = STOP;
			yDirection = STOP;
			done = false;
		}

		public void run()
		{
			setX(STOP);
			setY(STOP);

			while(!done)
			{
				test();
			}
		}

		public synchronized void test()
		{
			// Each pass moves 10 px on every axis that has a direction, so EAST plus SOUTH from
			// (0,0) reaches (10,10) after one pass.
			while(xDirection != STOP || yDirection != STOP)
			{
			    if (de != null)
				de.setDoBuffer(true);

				if(xDirection == EAST)
				{
					Point position = getScrollPosition();
					position.x += 10;
					setScrollPosition(position);
				}

				if(xDirection == WEST)
				{
					Point position = getScrollPosition();
					position.x -= 10;
					setScrollPosition(position);
				}

				if(yDirection == NORTH)
				{
					Point position = getScrollPosition();
					position.y -= 10;
					setScrollPosition(position);
				}

				if(yDirection == SOUTH)
				{
					Point position = getScrollPosition();
					position.y += 10;
					setScrollPosition(position);
				}

				try
				{
				    // wait(), unlike sleep(), releases the monitor, so setX and setY can change
				    // direction during the 100 ms pause.
				    wait(100L);
				}
				catch(InterruptedException ie)
				{
					// Intentionally ignored....
				}
			}
			if (de != null)
			    de.setDoBuffer(false);
			try
			{
			    // Parks until setX or setY notifies; skipped once done is set so the thread can
			    // end.
			    if (!done)
				wait();
			}
			catch(InterruptedException ie)
			{
				// Intentionally ignored....
			}
		}

		public Point getDirection()
		{
			return(new Point(xDirection, yDirection));
		}

		public synchronized void setX(int dir)
		{
			xDirection = dir;
			notify();
		}

		public synchronized void setY(int dir)
		{
			yDirection = dir;
			notify();
		}

    }
}
