/*
 * On a mouse press, stores the caret position of a ConfigFieldClass and sets its mouse flag, so
 * its first text change keeps that position instead of jumping past the end.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.applet.Applet;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigFieldMouseAdapter extends MouseAdapter {

  NodePanel parent;

  ConfigFieldClass self;

  public ConfigFieldMouseAdapter(NodePanel parent, ConfigFieldClass self) {
    this.parent = parent;
    this.self = self;
  }

  public void mousePressed(MouseEvent evt) {
    self.lastcaretposition = self.getCaretPosition();
    self.mouseflag = true;

    ((Applet) parent.app).getAppletContext().showStatus("Done");
  }
}
