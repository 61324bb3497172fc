/*
 * Hosts one OneOperationStatusPanel for the id in the GroupOperationId applet parameter and
 * forwards start, stop and destroy to it.
 */
package compaq.ui.OpStatus;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class OperationStatusApplet extends WbemApplet {
   
   OneOperationStatusPanel one;
   
    public void init() {
        getContentPane().setLayout(new BorderLayout());
		// Without the parameter no panel is created and the lifecycle methods skip it; a
		// non-numeric value makes parseInt throw.
		if (getParameter("GroupOperationId") != null) {
			int goId = Integer.parseInt(getParameter("GroupOperationId"));
			one = new OneOperationStatusPanel(goId,this);
			getContentPane().add(one,"Center");
			this.validate();
			this.repaint();
		}
		super.init();
    }

    public void initialize() {
       
    }

    public void destroy() {
		if (one!= null) {
			one.destroy();
			one = null;
		}
		removeAll();
		super.destroy();
    }

    public void start() {
         // The panel starts after the base applet and stops before it.
         super.start();
         if (one != null)
         	one.start();
    }


    public void stop() {
		if (one != null)
			one.stop();
		super.stop();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }
}
