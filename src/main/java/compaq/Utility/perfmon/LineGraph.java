/*
 * Draws the latest 120 percentage samples as a green line on a black panel with a dark green grid.
 * Values from 0 to 100 are scaled to the panel's current height on every paint.
 */
package compaq.Utility.perfmon;

import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Graphics;

class LineGraph extends JPanel {

    private final int
        DATAPOINTS = 120,
        widthGraphInt = 1280;

    private final Color
        backgroundColor = Color.lightGray,
        graphColor = Color.black,
        gridColor = new Color(0, 120, 0),
        lineColor = Color.green;

    private IntListModel dataPoints;
    
    public LineGraph()
    {
        // Holds at most 120 samples; setData appends a sample and drops the oldest once the window
        // is full.
        dataPoints = new IntListModel(DATAPOINTS);

        Runtime.getRuntime();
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

        // Pixels per percent. A height of 200 gives 2, so a grid line falls every 20 pixels (10
        // percent), and 75 percent plots 150 pixels up, at y = 50.
        float factor = (float)height / 100;
        // grid steps of at least one pixel, so the loops below always advance
        int intervalH = Math.max(1, (int)(10.0 * factor));
        // Horizontal step per sample. A width of 600 gives 5 pixels, so 120 samples span 119
        // segments, or 595 pixels.
        int intervalW = Math.max(1, width / DATAPOINTS);
        int i, j;
        
        for (i = 0; i < width; i += intervalW)
            g.drawLine(i, 1, i, height);

        for (j = height - intervalH; j > 0; j -= intervalH)
            g.drawLine(1, j, width, j);

        int [] data = dataPoints.getData();
        g.setColor(lineColor);
        int xpos = 0, pt0 = (int)(data[0] * factor), pt;
        
        // Each segment joins the previous sample to the current one, so a single sample draws
        // nothing.
        for (i=1; i < dataPoints.getSize(); ++i)
        {
            pt = (int)(data[i] * factor);
            g.drawLine(xpos, height - pt0, xpos + intervalW, height - pt);
            pt0 = pt;
            xpos += intervalW;
        }
    }

    public void setData(int value) {
        dataPoints.add(value);
    }

}
