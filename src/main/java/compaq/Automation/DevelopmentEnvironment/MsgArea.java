/*
 * Read-only two-field message bar. printString writes to the wide centre field when boxIndex is 1
 * and to the narrow east field for any other index. clear empties both.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;

public class MsgArea extends Panel {

private TextField box1 = new TextField(300);
private TextField box2 = new TextField (3);

private Panel p1 = new Panel();
private Panel p2 = new Panel();
private Panel p3 = new Panel();

  public MsgArea (){
  	super();
	setBackground (Color.lightGray);
	
	setLayout (new BorderLayout());

	p1.setLayout (new BorderLayout());
	p3.setLayout (new BorderLayout());
	p2.setLayout (new BorderLayout());

	// Both fields are made read-only, so their text changes only through printString or clear.
	box1.setEditable(false);
	box2.setEditable (false);

	add ("Center", box1);
	add ("East", box2);
   }
    
    public void printString (int boxIndex, String msg) {
    	if (boxIndex == 1)
	    box1.setText (msg);
	else
	    box2.setText (msg);
    }

    public void clear () {
        box1.setText("");
        box2.setText("");
    }
    
    public Dimension preferredSize(){
		// The height of 24 sets the bar's thickness, and the width of 1 leaves the width to the
		// enclosing layout.
		Dimension d = new Dimension();
		d.height = 24;
		d.width = 1;
		return d;
	}

	public void paint (Graphics g){
		Dimension d = size();
		int h = d.height;
		int w = d.width;
		super.paint (g);
	}
}
