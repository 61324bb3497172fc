/*
 * Draws a countdown as days, hours, minutes and seconds, using digit cells cut from one image
 * strip that is loaded once and shared by every instance. setTime splits a duration into these
 * fields. drawTime redraws the groups that changed into an off-screen image, and paint copies that
 * image, right-aligned, into the component. drawDigit copies one cell of the strip into that image
 * through a one-cell scratch image, which is also shared.
 */
package compaq.ui.OpStatus;

import javax.swing.JComponent;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Date;

public class TimerDisplay extends JComponent
{
    //static data
    static Image imDigits		= null;
    static Image imOneDigit		= null;
    static Object lock	= new Object();
    static Dimension sizeDigit	= new Dimension(16, 25) ;
    /**
     * The strip is split into 13 equal cells. The constructor divides the strip width by this
     * count to get the cell width, and cell 10 is the one drawn after the days, hours and minutes
     * groups.
     */
    static int digitCount = 13;

    /**
     * The previous values start at -1, so the first drawTime renders every group.
     */
    private int prevDays		= -1;
    private int prevHours		= -1;
    private int prevMins		= -1;

    Image imOffScreen = null;

    public TimerDisplay(String imageName, Applet applet)
    {
		//the digit strip is loaded once and shared by all instances
		synchronized(lock)
		{
			// If loading fails, the strip stays null, the default 16 by 25 cell size is kept, and
			// drawDigit draws nothing.
			if(imDigits == null)
			{
				try
				{
					MediaTracker mt = new MediaTracker(applet);
					Image imTemp = applet.getImage(applet.getCodeBase(), imageName);
					mt.addImage(imTemp, 0);
					mt.waitForAll();
					if (!mt.isErrorAny())
					{
						sizeDigit.width  = imTemp.getWidth(this) / digitCount;
						sizeDigit.height = imTemp.getHeight(this); 
						
						imOneDigit = this.createImage(sizeDigit.width, 								sizeDigit.height);
						imDigits = imTemp;
					}
				}
				catch (Exception e)
				{
					System.out.println(e);
				}
			}
		}
 	}

	public void setTime(Date diff)
	{
		// Example: 90061000 ms is 90061 seconds, which gives 1 second and 1501 minutes; that gives
		// 1 minute and 25 hours, and then 1 hour and 1 day.
		long totalseconds = diff.getTime() / 1000;
		int sec, min, hour, days;
		sec = (int) totalseconds % 60;
		totalseconds /= 60;
		min = (int) (totalseconds % 60);
		totalseconds /= 60;
		hour = (int) totalseconds % 24;
		totalseconds /= 24;
		days = (int) totalseconds;
		drawTime(days, hour, min, sec);
		this.repaint();
	}

    public void update(Graphics g)
    {
		paint(g);
    }

    public void paintAll(Graphics g)
    {
		paint(g);
    }
 
    public void paint(Graphics g)
    {
		super.paint(g);
		int x = this.getSize().width;
		// The image is 12 cells plus 4 pixels wide: 4 cells for days and the cell after them, 3
		// each for hours and minutes, and 2 for seconds. Subtracting this from the width
		// right-aligns it.
		x -= (sizeDigit.width * 12 + 4);
		//nothing to draw until the first setTime
		if(imOffScreen  != null)
		{
	    	g.drawImage(imOffScreen, x, 0, this);      
		}
    }

    public Dimension getPreferredSize()
    {
		return new Dimension (sizeDigit.width * 12 + 5, sizeDigit.height + 6);
    }

    public Dimension getMinimumSize()
    {
		return getPreferredSize();
    }

    private void drawTime(int days, int h, int m, int s)
    {
	if(imOffScreen == null)
	{
	    // The off-screen image is made on first use with a light gray fill and a black outline,
	    // leaving the 2-pixel margin where the digits start.
	    imOffScreen = this.createImage(sizeDigit.width * 12 + 4, sizeDigit.height + 4);
	    Graphics grOffScreen = imOffScreen.getGraphics();
	    grOffScreen.setColor(Color.lightGray);
	    grOffScreen.fillRect(1, 1, sizeDigit.width * 12 + 4, sizeDigit.height + 3);
	    grOffScreen.setColor(Color.black);
	    grOffScreen.drawRect(0,0,  sizeDigit.width * 12 + 3, sizeDigit.height + 3);
	    grOffScreen.dispose();
	}
	
	if(imOneDigit == null)
	{
	    imOneDigit = this.createImage(sizeDigit.width, sizeDigit.height);
	}
	    
	int x = 2;
	int y = 2;
	Graphics grOffScreen = imOffScreen.getGraphics();
		
	//render days
	if(days !=  prevDays) 
	{
	    drawDigit(grOffScreen, days/100, x, y); //will need to change for above 999 days
	    drawDigit(grOffScreen, (days/10) % 10, x + sizeDigit.width , y);
	    drawDigit(grOffScreen, days % 10, x + sizeDigit.width*2 , y);	
	    drawDigit(grOffScreen, 10, x + sizeDigit.width*3 , y);
	}
	x += sizeDigit.width * 4;
	prevDays = days;
	
	//render hours
	if(prevHours != h)
	{
	    drawDigit(grOffScreen, h / 10, x, y);
	    drawDigit(grOffScreen, h % 10, x + sizeDigit.width, y);
	    drawDigit(grOffScreen, 10, x + sizeDigit.width*2, y);
	}
	x += sizeDigit.width * 3;	
	prevHours = h;

	//minutes
	if(m != prevMins)
	{
	    drawDigit(grOffScreen, m / 10, x, y);
	    drawDigit(grOffScreen, m % 10, x + sizeDigit.width, y);
	    drawDigit(grOffScreen, 10, x + sizeDigit.width*2, y);
	}

	prevMins = m;
	x += sizeDigit.width * 3;

	//seconds
	drawDigit(grOffScreen, s / 10, x, y);
	drawDigit(grOffScreen, s % 10, x + sizeDigit.width, y);
	x += sizeDigit.width * 2;

	grOffScreen.dispose();
    }

    private final void drawDigit(Graphics g, int digit_value, int x, int y)
    {
			if (imDigits != null)
			{
				Graphics grOneDigit = imOneDigit.getGraphics();
				// A value of 13 or more has no cell, so it is drawn as a light gray blank.
				if(digit_value < digitCount)
				{
					// Shifting the strip left by the cell index times the cell width puts that
					// cell at the scratch image's origin.
					int imgX = -((digit_value % digitCount) * sizeDigit.width);
					grOneDigit.drawImage(imDigits, imgX, 0, this);
				}
				else
				{
					grOneDigit.setColor(Color.lightGray);
					grOneDigit.fillRect(0, 0, sizeDigit.width, sizeDigit.height);
				}
				
				//render that digit onto the given x, y area
				g.drawImage(imOneDigit, x, y, this);      
			
				//clean up 
				grOneDigit.dispose();
			}
    }

    protected void finalize() throws Throwable
    {
	super.finalize();
    }

}
