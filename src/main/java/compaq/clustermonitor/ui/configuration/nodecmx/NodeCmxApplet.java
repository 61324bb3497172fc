/*
 * Hosts a NodeCmxPanel in the applet's content pane: init reads the whenDeleted parameter and
 * builds the panel, initialize starts its data requests, and stop halts its network listener.
 */
package compaq.clustermonitor.ui.configuration.nodecmx;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class NodeCmxApplet extends WbemApplet
{

  NodeCmxPanel nodeCMX;
 String whenDeleted = null;

  public NodeCmxApplet()
  {
  }

  public void init()
  {
     super.init();
     // get the argument passed to the applet
     whenDeleted = this.getParameter("whenDeleted");

	 getContentPane().setLayout(new BorderLayout());
	
	// A missing parameter arrives as null, and the panel also treats the literal text "null" as
	// absent.
	nodeCMX = new NodeCmxPanel(this,whenDeleted);

   	getContentPane().add( nodeCMX, BorderLayout.CENTER );
  }


  public void start()
  {
    super.start();
  }

  public void stop()
  {
	super.stop();
   // nodeCMX exists only after init has run, so stop must follow init.
   nodeCMX.stop();
  }

  public void destroy()
  {
	super.destroy();
  }

 public void initialize()
 {
   // Start the panel
   nodeCMX.start();

 }

}
