/*
 * An applet whose lifecycle calls pass to WbemApplet; initialize places a NodePanel in the center
 * of a BorderLayout content pane and starts it.
 */
package compaq.clustermonitor.ui.configuration.node;

import javax.swing.JApplet;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class NodeApplet extends WbemApplet {

  NodePanel nodePanel;

  public NodeApplet() {
    super();
    System.out.println("NodeApplet.NodeApplet: NodeApplet constructed");
  }

  public void init() {
    super.init();
  }

  public void start() {
    super.start();
  }

  public void stop() {
    super.stop();
    // Relies on initialize having created nodePanel; stopping the applet also stops the panel.
    nodePanel.stop();
  }

  public void destroy() {
    super.destroy();
  }

  public void initialize() {

    ((JApplet) this).getContentPane().setLayout(new BorderLayout());
    nodePanel = new NodePanel(this);
    System.out.println("NodeApplet.init: create new nodePanel");
    ((JApplet) this).getContentPane().add(nodePanel, BorderLayout.CENTER);
    nodePanel.start();
  }
}
