/*
 * Limits typing in a ConfigTextArea by the length of its trimmed text and records the caret target
 * that textValueChanged restores.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;

import java.applet.Applet;
import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigTextKeyAdapter extends KeyAdapter {

  NodePanel parent;

  ConfigTextArea self;

  public ConfigTextKeyAdapter(NodePanel parent, ConfigTextArea self) {
    this.parent = parent;
    this.self = self;
  }

  public void keyPressed(KeyEvent evt) {
    int keycount = 0;

    char ch = evt.getKeyChar();
    TextArea field = (TextArea) evt.getSource();
    keycount = field.getText().trim().length();
    self.backflag = false;

    DebugOutput.log(ConfigTextArea.deviceDebug, 50, "ConfigTextArea:"
        + " keycount "
        + keycount);
    ((Applet) parent.app).getAppletContext().showStatus("Done");
    // At or over the limit, printable keys are consumed and the status line shows a warning;
    // control keys still pass, so the text can be shortened.
    if (keycount >= self.limit) {
      if (Character.isISOControl(ch) == false && ch != KeyEvent.CHAR_UNDEFINED) {
        evt.consume();
        ((Applet) parent.app)
            .getAppletContext()
            .showStatus("Maximum number of characters entered !");
      }
    } else {
      self.lastcaretposition = self.getCaretPosition();
    }

    // A backspace moves the target one place left, for example from 7 to 6, and backflag stops the
    // current caret from replacing it.
    if (ch == KeyEvent.VK_BACK_SPACE) {
      self.lastcaretposition = self.lastcaretposition - 1;
      self.backflag = true;
    }
  }
}
