/*
 * A small hand-drawn image button, fixed at 23 by 22 pixels, that can look raised, flush or
 * sunken. A non-sticky button sinks while pressed and rises on release. A sticky button toggles:
 * one press leaves it down and the next releases it. The inner MouseMon listener shares the up
 * flag with the button and paints straight through getGraphics on each mouse event, while paint
 * redraws the stored state. Example, sticky and up: press paints it down and sets up false;
 * release leaves it down; a second press sets up true without drawing; the release after that
 * paints it raised.
 */
package compaq.ui.wizard.SplitPanelWiz;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class MB extends Component
{

    /**
     * Fixed size reported as the preferred size, whatever the images measure.
     */
    int width=23;
    int height=22;
    /**
     * True when the button is drawn raised; for a sticky button it is also its toggle state.
     */
    boolean up=true;
    boolean sticky = false;
    
    Panel pan;
        
    Image upImage;
    Image downImage;
    
    String tip=null;
    
    Component parent;
    
    MouseMon mouseMon = new MouseMon();
    
    public MB(Image upImg,Image downImg, boolean stick, String tipText)
    {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	addMouseListener(mouseMon);
	addMouseMotionListener(mouseMon);
	setBackground(Color.lightGray);
	sticky=stick;
	this.upImage = upImg;
	this.downImage = downImg;
	this.tip = tipText;
	
	// getParent is read while the component is still being constructed, before any container can
	// have added it.
	parent = getParent();
	
    }

    public MB(Image upImg,Image downImg, boolean stick, String tipText, boolean startUp)
    {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	addMouseListener(mouseMon);
	addMouseMotionListener(mouseMon);
	setBackground(Color.lightGray);
	sticky=stick;
	this.upImage = upImg;
	this.downImage = downImg;
	this.tip = tipText;
	
	parent = getParent();
	
	// startUp is honoured only for sticky buttons; a non-sticky button always starts up.
	if (sticky)
	{
	    up = startUp;
	}
	
    }
    
    public boolean isUp()
    {
	return up;
    }
    
    public Dimension preferredSize()
    {
	return getPreferredSize();
	
    }
    
    public Dimension getPreferredSize()
    {
	return new Dimension(width,height);
    }
    
    public Insets insets()
    {
	return new Insets(1,1,1,1);
    }
    
    /**
     * Draws the raised look: the image at 1,1, white top and left edges and gray bottom and right
     * edges; it paints through getGraphics at once instead of queuing a repaint.
     */
    public void paintUp()
    {
	Graphics g = getGraphics();
	Dimension s = size();
	
	g.setColor(Color.lightGray);
	g.fillRect(1,1,s.width-2,s.height-2);
	g.drawImage(upImage, 1, 1, this);
	
	// draw top and left edge
	g.setColor( Color.white );
	g.drawLine( 0, 0, 0, s.height-2 );
	g.drawLine( 0, 0, s.width-2, 0);
	 
	// draw bottom and right edge
	 g.setColor( Color.gray );
	 g.drawLine( 0, s.height-1, s.width, s.height-1);
	 g.drawLine( s.width-1, 0, s.width-1, s.height-1);
	 
	 g.dispose();
    }
    
    /**
     * Paints all four edges light gray to erase the bevel and leaves the image as it is; this is
     * the look of an up button with the mouse outside.
     */
    public void paintFlush()
    {
	Graphics g = getGraphics();
	Dimension s = size();

	// draw top and left edge
	g.setColor( Color.lightGray );
	g.drawLine( 0, 0, 0, s.height-2 );
	g.drawLine( 0, 0, s.width-2, 0);
	    
	// draw bottom and right edge
	g.setColor( Color.lightGray );
	g.drawLine( 0, s.height-1, s.width, s.height-1);
	g.drawLine( s.width-1, 0, s.width-1, s.height-1);

	g.dispose();
    }
    
    /**
     * The reverse bevel of paintUp, with the image shifted to 2,2 so it appears pushed in by one
     * pixel.
     */
    public void paintDown( ){

	
	Graphics g = getGraphics();
	Dimension s = size();
	
	// fill with gray
	 g.setColor( Color.lightGray );
	 g.fillRect( 1, 1, s.width-2, s.height-2);
	 g.drawImage(downImage, 2, 2,this);

	// draw top and left edge
	 g.setColor( Color.gray );
	 g.drawLine( 0, 0, 0, s.height-2 );
	 g.drawLine( 0, 0, s.width-2, 0);
	 
	 // draw bottom and right edge
	 g.setColor( Color.white );
	 g.drawLine( 0, s.height-1, s.width, s.height-1);
	 g.drawLine( s.width-1, 0, s.width-1, s.height-1);
	 
	 g.dispose();
  }
	 
    public String getTip()
	{return tip;}
    public void setTip(String tip)
	{this.tip=tip;}
	 
     /**
      * A sticky button that is down is redrawn sunken; every other case draws only the image at
      * 1,1 on gray, with no border, so it matches the flush look.
      */
     public void paint( Graphics g ) 
      {	
    	
    	super.paint(g);
    	    	
    	Dimension s = size();
        g.setColor(Color.lightGray);
        g.fillRect(0,0,s.width,s.height);
        
    	if (sticky){
    	    if (!up){
    		paintDown();
    	    } else {
    		g.drawImage(upImage,1,1,this);
    	    }
    	} else {
    	    g.drawImage(upImage,1,1,this);
    	}

      }
     
     
    /**
     * Mouse handling for the enclosing button; downClicked records that a press has not yet been
     * released.
     */
    class MouseMon extends MouseAdapter implements MouseMotionListener
    {
	final MB mb;
	boolean downClicked=false;
	
	public void mousePressed(MouseEvent me){
	    downClicked=true;
	    int x=me.getX();
	    int y=me.getY();

	    if (mb.sticky==true){
		if (mb.up){
		    mb.paintDown();
		    mb.up=false;
		} else {
		    // if down.. dont draw just set up to true, ie release it
		    mb.up=true;										
		}
	    } else { // default is non sticky so draw us down....
		mb.paintDown();
	    }
	}
	
	public void mouseReleased(MouseEvent me){
	    downClicked=false;
	    // A sticky button that has just been pushed down stays drawn down; every other release
	    // paints it raised and sets up true.
	    if ((mb.sticky==true) && (mb.up==false)){
		// dont want to draw up so that it gives impression of being down
	    } else {
		mb.paintUp();
		mb.up=true;
	    }
	}
	
	public void mouseEntered(MouseEvent me){
	    // If the button was pressed and the mouse was dragged out and back in, it is redrawn
	    // sunken; otherwise an up button shows its raised hover border.
	    if (downClicked){
		mb.paintDown();
	    } else if (mb.up){
		mb.paintUp();
	    }
	    
	    int x=me.getX();
	    int y=me.getY();
	    
	}
	
	public void mouseExited(MouseEvent me){
	    // Only an up button goes flush on exit, so a sticky button that is down keeps its sunken
	    // look.
	    if (mb.up){
		mb.paintFlush();
		mb.repaint();
	    }
	}
	
	public void mouseMoved(MouseEvent me){
	}
	
	public void mouseDragged(MouseEvent me){
	}

	MouseMon(){
	    mb=MB.this;
	}
	
    } // end of Mouse monitor
    
}
