/*
 * Opens a frame holding one button, and each press shows the same PopUpWarning, which was built
 * once with a null sentence vector and sized 300 by 150.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The PopUpWarningTest class.
 *
 */
public class PopUpWarningTest
{
	PopUpWarning p;

    public PopUpWarningTest()
	{
		Frame f = new Frame();
		f.resize(300, 300);
		Button b = new Button("Push Me");
		f.add(b);
		b.addActionListener(new ButtonAdapter());
		// The dialog is created before the frame is shown and is reused for every press.
		p = new PopUpWarning(f, null);
		p.resize(300, 150);
		f.show();
	}

    public static void main(String args[])
    {
		new PopUpWarningTest();
	}

    /**
     * The ButtonAdapter class.
     *
     */
    class ButtonAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			p.setVisible(true);
		}

	}
}
