/*
 * On a mouse press, stores the caret position of a ConfigTextArea and sets its mouse flag, so
 * later text changes no longer move the target past the end of the text.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.applet.Applet;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigTextMouseAdapter extends MouseAdapter {

  NodePanel parent;

  ConfigTextArea self;

  public ConfigTextMouseAdapter(NodePanel parent, ConfigTextArea self) {
    this.parent = parent;
    this.self = self;
  }

  public void mousePressed(MouseEvent evt) {
    self.lastcaretposition = self.getCaretPosition();
    self.mouseflag = true;
    ((Applet) parent.app).getAppletContext().showStatus("Done");
  }
}
