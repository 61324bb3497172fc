/*
 * Opens a 400 by 400 window whose content pane holds a PerfmonPanel; main builds and shows the
 * window, and closing it disposes it.
 */
package compaq.Utility.perfmon;

import javax.swing.JFrame;

import java.awt.BorderLayout;

public class Frame1 extends JFrame
{
    public Frame1()
    {
        try
        {
            // A failure while building the content is printed, and construction still completes.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        setSize(400, 400);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new PerfmonPanel());

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    public static void main(String[] args)
    {
        Frame1 frame = new Frame1();
        frame.show();
    }
}
