/*
 * Draws total and free memory as green and cyan lines on one auto-scaled panel; each series keeps
 * its latest 120 samples. setData and setFree append to their own window and widen a shared
 * high/low range. paint turns that range into pixels per byte.
 */
package compaq.Utility.perfmon;

import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Graphics;

class LineGraph2 extends JPanel {

    private final int
        DATAPOINTS = 120;

    private final Color
        backgroundColor = Color.lightGray,
        graphColor = Color.black,
        gridColor = new Color(0, 120, 0),
        lineColor = Color.green;

    private FloatListModel dataPoints, freeMemory;
    /**
     * Extremes over every value ever passed in, never reset. Because low starts at infinity, the
     * first value sets both high and low.
     */
    private float high=0, low=Float.POSITIVE_INFINITY;
    
    public LineGraph2()
    {
        dataPoints = new FloatListModel(DATAPOINTS);
        freeMemory = new FloatListModel(DATAPOINTS);
    }

    public void paint(Graphics g)
    {
        super.paint(g);

        int height = getSize().height;
        int width = getSize().width;
        
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height + 2);

        g.setColor(graphColor);
        g.fillRect(1, 1, width, height);

        g.setColor(backgroundColor);
        g.draw3DRect(0, 0, width, height + 2, false);

        g.setColor(gridColor);

        // For the positive byte counts GraphPanel2 supplies, low becomes 0 on the first call and
        // stays there, so factor is (height - 10) / high. For example, with height 210 and high 64
        // MB, 64 MB plots 200 pixels up at y = 10, and 16 MB plots at y = 160.
        float factor = (float)(height-10) / (high-low);
        // grid steps of at least one pixel, so the loops below always advance
        int intervalH = Math.max(1, height / 10);
        int intervalW = Math.max(1, width / DATAPOINTS);
        int i, j;
        
        for (i = 0; i < width; i += intervalW)
            g.drawLine(i, 1, i, height);

        for (j = height - intervalH; j > 0; j -= intervalH)
            g.drawLine(1, j, width, j);

        float [] data = dataPoints.getData();
        g.setColor(lineColor);
        int xpos = 0, pt0 = (int)(data[0] * factor), pt;
        
        for (i=1; i < dataPoints.getSize(); ++i)
        {
            pt = (int)(data[i] * factor);
            g.drawLine(xpos, height - pt0, xpos + intervalW, height - pt);
            pt0 = pt;
            xpos += intervalW;
        }

        data = freeMemory.getData();
        g.setColor(Color.cyan);
        xpos = 0;
        pt0 = (int)(data[0] * factor);
        
        // Uses the count of the total series, which matches the free series only while both get
        // one value per tick.
        for (int h=1; h < dataPoints.getSize(); ++h)
        {
            pt = (int)(data[h] * factor);
            g.drawLine(xpos, height - pt0, xpos + intervalW, height - pt);
            pt0 = pt;
            xpos += intervalW;
        }
    }


    public void setData(float value)
    {
        dataPoints.add(value);

        if (value > high)
            high = value;

        if (value < low)
            low = value;

        // On the first call high and low both equal the value, so low drops to 0. That gives a
        // range from 0 to the value, so the divisor in paint is not zero for a positive value.
        if (high == low)
            low = 0;
    }

    public void setFree(float value) {
        
        freeMemory.add(value);

        if (value > high)
            high = value;

        if (value < low)
            low = value;

        if (high == low)
            low = 0;
    }
}
