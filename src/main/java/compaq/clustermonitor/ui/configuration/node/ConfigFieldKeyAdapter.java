/*
 * Limits typing in a ConfigFieldClass and records where its caret should land once the text
 * changes.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;

import java.applet.Applet;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigFieldKeyAdapter extends KeyAdapter {

  NodePanel parent;

  ConfigFieldClass self;

  public ConfigFieldKeyAdapter(NodePanel parent, ConfigFieldClass self) {
    this.parent = parent;
    this.self = self;
  }

  // Handle "key pressed" events.

  public void keyPressed(KeyEvent evt) {

    char ch = evt.getKeyChar();

    TextField field = (TextField) evt.getSource();

    // Counts the trimmed text, so leading and trailing spaces do not count toward the limit.
    self.keycount = field.getText().trim().length();
    DebugOutput.log(ConfigFieldClass.deviceDebug, 50, "ConfigFieldClass:"
        + "keycount "
        + self.keycount);

    self.backflag = false;

    ((Applet) parent.app).getAppletContext().showStatus("Done");

    if (self.keycount >= self.limit) {
      // At the limit only printable keys are consumed; control keys such as backspace still pass.
      if (Character.isISOControl(ch) == false && ch != KeyEvent.CHAR_UNDEFINED) {
        evt.consume();
        ((Applet) parent.app)
            .getAppletContext()
            .showStatus("Maximum number of characters entered !");
      }
    } else {
      self.lastcaretposition = self.getCaretPosition();
    }

    // With the caret at 5, a backspace gives a target of 4 and sets backflag, so textValueChanged
    // keeps 4 rather than reading the caret.
    if (ch == KeyEvent.VK_BACK_SPACE) {
      self.lastcaretposition = self.lastcaretposition - 1;
      self.backflag = true;
    }
  }
}
