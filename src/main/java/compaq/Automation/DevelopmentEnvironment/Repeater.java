package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Repeats a scroll event while the mouse button stays down: one 500 ms delay, then a repeat every
 * 200 ms until completeLoop().
 */
class Repeater extends Thread
{
	// event repeated while the mouse button is held down
	private Event ev = null;
	private boolean first = false;

	private ScrlBar sb;
	private boolean done = false;

	// when true the repeat loop stops and the thread waits
	private volatile boolean finish = true;

	/**
	* Constructor to define Scrollbar to work on.
	**/
	public Repeater(ScrlBar tempSB)
	{
		super();
		this.sb = tempSB;
	}

	/**
	* Set to true when constructing a new mouse repeated event.
	* The thread will sleep for 500 milliseconds after receiving this event
	* to allow for the mouse button to stay held down.
	**/
	public void setFirst()
	{
		first = true;
	    	// This does not wake the thread; setEvent() must follow so its notify() releases
	    	// test() from wait().
	    	finish = false;
	}

	/**
	* Set event to the event which was notified by the ScrollBar.
	**/
	public synchronized void setEvent(Event e)
	{
		ev = e;
	    	// Wakes the thread parked in test().
	    	notify();
	}

	/**
	* Complete the loop in every possible cycle condition.
	**/
	public void completeLoop()
	{
		// Not synchronized, so it takes effect while test() holds the monitor; the loop stops at
		// its next check, after the current sleep.
		finish = true;
	}

	/**
	* Ends the thread: test() returns and run() sees done.
	**/
	public synchronized void end()
	{
		done = true;
		finish = true;
		notify();
	}

	/**
	* Page up or down (handles both)
	* Page is implemented as one whole block-sized button.
	* This method draws them and clears the surrounding rect.
	**/
	private void doPage(Event ev)
	{
		// Clears the track between the bubble and the clicked end, posts the event, then redraws
		// the edge lines that the fill covered.
		Dimension dim = sb.mid.size();
		Graphics g = sb.mid.getGraphics();

		Point pos = sb.mid.bar.location();
		Dimension barSize = sb.mid.bar.size();

		if(sb.orientation == ScrlBar.HORIZONTAL)
		{
			if(ev.id == Event.SCROLL_PAGE_DOWN)
			{
				int endPos = pos.x + barSize.width;
				g.setColor(sb.mid.getBackground());
				// Rows 13 and 14 are fixed here, which matches a 15-pixel-high track.
				g.fillRect(endPos, 1, dim.width, (dim.height - 1));
				sb.postEvent(ev);
				g.setColor(Color.gray);
				g.drawLine(0, 0, dim.width, 0);
				g.drawLine(0, 14, dim.width, 14);
				g.setColor(Color.lightGray);
				g.drawLine(0, 1, dim.width, 1);
				g.drawLine(0, 13, dim.width, 13);
			}
			else
			{
				g.setColor(sb.mid.getBackground());
				g.fillRect(0, 0, pos.x, dim.height);
				sb.postEvent(ev);
				g.setColor(Color.gray);
				g.drawLine(0, 0, dim.width, 0);
				g.drawLine(0, dim.height - 1, dim.width, (dim.height - 1));
				g.setColor(Color.lightGray);
				g.drawLine(0, 1, dim.width, 1);
				g.drawLine(0, dim.height - 2, dim.width, (dim.height - 2));
			}
		}
		else
		{
			if(ev.id == Event.SCROLL_PAGE_DOWN)
			{
				int endPos = pos.y + barSize.height;
				g.setColor(sb.mid.getBackground());
				g.fillRect(1, endPos, (dim.width - 1), dim.height);
				sb.postEvent(ev);
				g.setColor(Color.gray);
				g.drawLine(0, 0, 0, dim.height - 1);
				g.drawLine((dim.width - 1), 0, (dim.width - 1), dim.height - 1);
				g.setColor(Color.lightGray);
				g.drawLine(1, 0, 1, dim.height - 1);
				g.drawLine(dim.width - 2, 0, dim.width - 2, dim.height - 1);
			}
			else
			{
				g.setColor(sb.mid.getBackground());
			   	g.fillRect(0, 0, dim.width, pos.y);
				sb.postEvent(ev);
				g.setColor(Color.gray);
				g.drawLine(0, 0, 0, dim.height - 1);
				g.drawLine(dim.width - 1, 0, dim.width - 1, dim.height - 1);
				g.setColor(Color.lightGray);
				g.drawLine(1, 0, 1, dim.height - 1);
				g.drawLine(dim.width - 2, 0, dim.width - 2, dim.height - 1);
			}
		}
		g.dispose();
	}

	/**
	* Thread's starting place.
	**/
	public void run()
	{
		while(!done)
		{
			test();
		}
	}

	/**
	* Thread's main loop condition testor.
	**/
	public synchronized void test()
	{
		// ev must be non-null once first has been cleared.
		while(!finish)
		{
			if(first)
			{
				try
				{
					// The initial delay keeps a single click from repeating.
					sleep(500L);
				}
				catch(InterruptedException e)
				{
					// Intentionally ignored....
				}

				first = false;
			}
			else if(ev.id == Event.SCROLL_PAGE_DOWN || ev.id == Event.SCROLL_PAGE_UP)
			{
				doPage(ev);
				sb.mid.repeated = true;
			}
			else
			{
				sb.postEvent(ev);
			}
			// Go to sleep
			try
			{
				wait(200L);
			}
			catch(InterruptedException e)
			{
				// Intentionally ignored....
			}
		}

		try
		{
			// Parks until setEvent() or end() notifies.
			if(!done)
				wait();
		}
		catch(InterruptedException ie)
		{
			// Intentionally ignored.
		}
	}

}
