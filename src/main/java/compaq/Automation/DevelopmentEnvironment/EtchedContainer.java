/*
 * Container whose insets leave a 6 pixel margin on every side, so layouts keep children inside the
 * frame that paint draws in that margin.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
    This class is used when it is desired to have an etched border around the
    container.
*/
public class EtchedContainer extends Container {
    public Insets insets(){
        return new Insets(6,6,6,6);
    }


    public void paint(Graphics og){

        // Children are painted first; then nested lines in the current color, white, black and
        // gray form the etched frame within the 6 pixel margin, from the outer edge inward.
        super.paint(og);
        Dimension d = size();
        int h = d.height,w = d.width;
        og.drawLine(0,0,0,h - 2);
        og.drawLine(2,2,2,h - 4);
        og.drawLine(3,3,3,h - 5);
        og.drawLine(1,0,w - 2,0);
        og.drawLine(3,2,w - 4,2);
        og.drawLine(4,3,w - 5,3);

        og.drawLine(w - 6,5,w-6,h-7);
        og.drawLine(w - 4,3,w-4,h-5);
        og.drawLine(w - 3,2,w-3,h-4);

        og.drawLine(5,h - 6,w-6,h-6);
        og.drawLine(3,h - 4,w-4,h-4);
        og.drawLine(2,h - 3,w-3,h-3);
        og.setColor(Color.white);
        og.drawLine(1,1,1,h-3);
        og.drawLine(2,1,w - 3,1);
        og.drawLine(w - 5,4,w-5,h-6);
        og.drawLine(4,h - 5,w-5,h-5);

        og.setColor(Color.black);
        og.drawLine(5,5,5,h-7);
        og.drawLine(6,5,w - 7,5);
        og.drawLine(w-1,0,w-1,h-2);
        og.drawLine(0,h-1,w-1,h-1);
        og.setColor(Color.gray);
        og.drawLine(4,4,4,h-6);
        og.drawLine(5,4,w - 6,4);
        og.drawLine(w-2,1,w-2,h-3);
        og.drawLine(1,h-2,w-2,h-2);
    }
}
