/*
 * AWT dialog that carries a queryReturn shared with its caller. Its cancel handler marks that
 * object canceled before disposing, so the caller can read canceled() afterward. The constructor
 * wires a window-closing listener through jbInit, then adds the empty panel and packs. Closing the
 * window or the first-button handler only disposes, which leaves the result not canceled.
 */
package compaq.Automation.DevelopmentEnvironment.DevInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class QueryRequest extends Dialog
{
    Panel panel1 = new Panel();
    queryReturn qr;

    /**
     * Constructor
     */
    public QueryRequest( Frame frame, String title, boolean modal, queryReturn q )
    {
        super( frame, title, modal );
        qr = q;
                
        /**
         * Abstract Windows ToolKit Java Builder specific
         */
        try
        {
            // A failure in jbInit is printed and swallowed, so the dialog is still built and
            // packed, just without the close listener.
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        add( panel1 );
        pack();
    }

    public void jbInit() throws Exception
    {
        this.addWindowListener( new QueryRequest_this_windowAdapter( this ) );
    }

	class QueryRequest_button1_actionAdapter implements ActionListener
	{
		QueryRequest_button1_actionAdapter( QueryRequest adaptee ) {}

		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}

	class QueryRequest_button2_actionAdapter implements ActionListener
	{
		QueryRequest_button2_actionAdapter( QueryRequest adaptee ) {}

		public void actionPerformed(ActionEvent e)
		{
			// Marking cancel before dispose lets a modal caller, which resumes when the dialog
			// goes away, see canceled() as true.
			qr.cancel();
			dispose();
		}
	}

	class QueryRequest_this_windowAdapter extends WindowAdapter
	{
		QueryRequest_this_windowAdapter( QueryRequest adaptee ) {}

		public void windowClosing( WindowEvent e )
		{
			dispose();
		}
	}
}
