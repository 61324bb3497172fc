/*
 * Lightweight bordered text label. paint fills light gray, or yellow when select is true, and
 * draws the string in 14-point bold italic TimesRoman at x 10 with its baseline 4 pixels above the
 * bottom. A black one-pixel border is drawn last over either fill. update calls paint directly
 * without clearing first.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

public class LWLabel extends Component {
    String string = null;
    int width = 200;
    int height = 20;

    boolean select = false;
       

    public LWLabel () {
	super();
	// Enabling mouse events makes processMouseEvent run even when no listener is registered.
	enableEvents (AWTEvent.MOUSE_EVENT_MASK);
    }
    
    public LWLabel (String aString) {
	super();
	string = aString;
	enableEvents (AWTEvent.MOUSE_EVENT_MASK);

    }

    public void setString (String aString) {
	string = aString;
    }


    public Insets insets(){
	return new Insets (1,1,1,1);
    }

    public Dimension preferredSize(){
	return new Dimension (width, height);
    }
    public String getString(){
	return (string);
    }
    public void update(Graphics g) {
	paint(g);
    }
	public void paint (Graphics g) {
	    Dimension s = size();
	    if (!select) {
		g.setColor (Color.lightGray);
		g.fillRect (0,0,s.width-1,s.height-1);
		
		if (string != null) {
		    g.setColor (Color.black);
		    Font f = new Font ("TimesRoman", Font.BOLD | Font.ITALIC, 14);
		    g.setFont (f);
		    // With the default 200 by 20 size the baseline sits at y 16.
		    g.drawString (string, 10, s.height-4);
		}
	    }else{
		g.setColor (Color.yellow);
		g.fillRect (1,1,s.width-1,s.height-1);

		if (string != null) {
		    g.setColor (Color.black);
		    Font f = new Font ("TimesRoman", Font.BOLD | Font.ITALIC, 14);
		    g.setFont (f);
		    g.setColor (Color.black);
		    g.drawString (getString(), 10, s.height-4);
		}
	    }
		//paint border
		g.setColor (Color.black);
		g.drawRect (0,0,s.width-1,s.height-1);
	    
	}

}
