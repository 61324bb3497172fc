package compaq.Automation.DevelopmentEnvironment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Point;

/**
 * A Scroller Class that allows user to scroll through
 * a Container
 **/

public class ScrlBar extends Panel
{
	// orientation constants for scrollbar
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	int value,             // current value
		 maximum,           // maximum value
		 minimum,           // minimum allowed
		 sVisible,          // visible amount
		 orientation,       // orentation, HORIZONTAL or VERTICAL
		 lineIncrement = 1, // increment for line buttons
		 pageIncrement = 10; // increment for page region

	/**
	 * Minimum bubble length in pixels.
	 */
	private int height = 15;
	private int width = 15;

	private double remaining;

	// direction buttons
	private HDBut right, left, up, down;

	// double amount of pixels per number displayed
	protected double perPixel;

	// the middle bar, where the bubble travels
	protected HmidBar mid;

	// allows for mouse repeats
	protected Repeater rep;

	// create with default vertical
	public ScrlBar()
	{
		this(VERTICAL);
	}

	/**
	* Construct ScrlBar
	**/
	public ScrlBar(int orientation)
	{
		super();

		// Any other orientation throws before any child is created.
		switch(orientation)
		{
			case HORIZONTAL:
			case VERTICAL:
				this.orientation = orientation;
				break;
			default:
				throw new IllegalArgumentException("illegal scrollbar orientation");
		}

		if(orientation == HORIZONTAL)
		{
			// Only this orientation's buttons are created; the other pair stays null, and getComp
			// returns null for them.
			right = new HDBut(1, this);
			left = new HDBut(0, this);

			setLayout(new BorderLayout());

			add("East", right);
			add("West", left);
		}
		else
		{
			up = new HDBut(2, this);
			down = new HDBut(3, this);

			setLayout(new BorderLayout());
			add("North", up);
			add("South", down);
		}

		// add the middle bar, where the bubble travels
		mid = new HmidBar(this);
		add("Center", mid);

		// Each bar owns a Repeater thread; dispose() ends it.
		rep = new Repeater(this);

		rep.start();
	}

	public ScrlBar(int orientation, int value, int visible, int minimum, int maximum)
	{
		this(orientation);

		// setValues needs mid, which this(orientation) has already built.
		setValues(value, visible, minimum, maximum);

		if(orientation == HORIZONTAL)
		{
			right = new HDBut(1, this);
			left = new HDBut(0, this);

			setLayout(new BorderLayout());

			add("East", right);
			add("West", left);
		}
		else
		{
			up = new HDBut(2, this);
			down = new HDBut(3, this);

			setLayout(new BorderLayout());
			add("North", up);
			add("South", down);
		}

		// add the middle bar, where the bubble travels
		mid = new HmidBar(this);
		add("Center", mid);

		rep = new Repeater(this);

		rep.start();
	}

	public void dispose()
	{
		rep.end();
	}

	// get orientation, HORIZONTAL or VERTICAL
	public int getOrientation()
	{
		return orientation;
	}

	// get the current value
	public int getValue()
	{
		return value;
	}

	// set the current value
	public void setValue(int value)
	{
		// don't go out of bounds!
		if(value < minimum)
			this.value = minimum;
		else if(value > maximum)
			this.value = maximum;
		else
			this.value = value;

		// move the bar to where it should be
		if(orientation == HORIZONTAL)
		{
			Point location = mid.bar.location();

			if(this.value == minimum)
			{
				mid.bar.move(0, location.y);
			}
			else if(this.value == maximum)
			{
				// At maximum the bubble sits flush with the far end of the track.
				mid.bar.move((mid.size().width - mid.bar.size().width), location.y);
			}
			else
			{
				int num = (int)(perPixel * (value - minimum));
				mid.bar.move(num, location.y);
			}
		}
		else // VERTICAL
		{
			Point location = mid.bar.location();

			if(this.value == minimum)
			{
				mid.bar.move(location.x, 0);
			}
			else if(this.value == maximum)
			{
				mid.bar.move(location.x, (mid.size().height - mid.bar.size().height));
			}
			else
			{
				int num = (int)(perPixel * (value - minimum));
				mid.bar.move(location.x, num);
			}
		}
	}

	// get the minimum allowed value
	public int getMinimum()
	{
		return minimum;
	}

	// get the maximum allowed value
	public int getMaximum()
	{
		return maximum;
	}

	// get the visible amount
	public int getVisible()
	{
		return sVisible;
	}

	// set the increment for the line buttons
	public void setLineIncrement(int l)
	{
		lineIncrement = l;
	}

	// get the increment for the line buttons
	public int getLineIncrement()
	{
		return lineIncrement;
	}

	// set the increment for the page region
	public void setPageIncrement(int l)
	{
		pageIncrement = l;
	}

	// get the increment for the page region
	public int getPageIncrement()
	{
		return pageIncrement;
	}

	// set lots of values in one method
	public void setValues(int value, int visible, int minimum, int maximum)
	{
		// don't out of bounds!
		if(maximum < minimum)
			maximum = minimum;
		if(value < minimum)
			value = minimum;
		if(value > maximum)
			value = maximum;

		// assign things
		this.value = value;
		this.sVisible = visible;
		this.minimum = minimum;
		this.maximum = maximum;

		// reset the size and scrolling amount
		if(orientation == HORIZONTAL)
		{
			// Track 200 px, range 0 to 50: leftover is 150, so the bubble is 150 px and perPixel is
			// 1. Track 200 px, range 0 to 300: leftover is -100, so the bubble is 15 px and
			// perPixel is 185 / 300, about 0.617.
			int leftover = mid.size().width - (maximum - minimum);

			if(leftover < width)
			{
				leftover = width;

				remaining = mid.size().width - width;
				perPixel = remaining / (maximum - minimum);
			}
			else
			{
				perPixel = 1;
			}

			mid.bar.width = leftover;
			mid.bar.resize(mid.bar.preferredSize());
			mid.bar.repaint();
			// Repositions the bubble using the new perPixel.
			setValue(value);
		}
		else // is a VERTICAL scroller....
		{
			int leftover = mid.size().height - (maximum - minimum);

			if(leftover < height)
			{
				leftover = height;
				remaining = mid.size().height - height;
				perPixel = remaining / (maximum - minimum);
			}
			else
			{
				perPixel = 1;
			}

			mid.bar.height = leftover;
			mid.bar.resize(mid.bar.preferredSize());
			mid.bar.repaint();
			setValue(value);
		}
	}

	/**
	 * Updates the value, then forwards the same event to the parent; always returns true, so
	 * events of every id stop here.
	 */
	public boolean handleEvent(Event event)
	{
		Component c = this.getParent();

		switch(event.id)
		{
			case Event.SCROLL_LINE_UP:
			{
				setValue(getValue() - lineIncrement);
				// now post it to the container
				c.postEvent(event);
			}
			break;
			case Event.SCROLL_LINE_DOWN:
			{
				setValue(getValue() + lineIncrement);
				// now post it to the container
				c.postEvent(event);
			}
			break;
			case Event.SCROLL_PAGE_UP:
			{
				setValue(getValue() - pageIncrement);
				// now post it to the container
				c.postEvent(event);
			}
			break;
			case Event.SCROLL_PAGE_DOWN:
			{
				setValue(getValue() + pageIncrement);
				// now post it to the container
				c.postEvent(event);
			}
			break;
			case Event.SCROLL_ABSOLUTE:
			{
				// Absolute scrolls carry the new value in event.x or event.y, depending on
				// orientation.
				if(orientation == HORIZONTAL)
					setValue(event.x);
				else
					setValue(event.y);
				// now post it to the container
				c.postEvent(event);
			}
			break;
		}

		return true;
	}

	// 1 right, 2 left, 3 up, 4 down, 5 middle bar, otherwise the bubble
	public Component getComp(int x)
	{
		if(x == 1)
		{
			return right;
		}
		else if(x == 2)
		{
			return left;
		}
		else if(x == 3)
		{
			return up;
		}
		else if(x == 4)
		{
			return down;
		}
		else if(x == 5)
		{
			return mid;
		}
		else
		{
			return mid.bar;
		}
	}
}
