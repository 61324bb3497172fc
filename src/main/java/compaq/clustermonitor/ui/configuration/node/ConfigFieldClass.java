/*
 * Wraps an AWT text field that marks its node panel as changed and enables its apply button on
 * every edit, then puts the caret back at a tracked position. The key and mouse adapters it
 * registers write that position and the backspace and mouse flags, and textValueChanged reads
 * them.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigFieldClass extends TextField implements TextListener {

  public static DebugSubsystem deviceDebug = DebugOutput
      .getDebugSubsystem("CmUINodePanel");

  int keycount = 0;

  int lastcaretposition;

  String lastvalue;

  boolean firsttime = true;

  boolean backflag = false;

  boolean mouseflag = false;

  String temp;

  int templength;

  // textfield character limit
  int limit;

  // parent panel
  NodePanel parent;

  /**
   * The size sets both the visible columns and the character limit that the key adapter enforces.
   */
  public ConfigFieldClass(NodePanel parent, String defval, int size) {
    super("" + defval, size);
    this.parent = parent;
    limit = size;
    addTextListener(this);
    addKeyListener(new ConfigFieldKeyAdapter(parent, this));
    addMouseListener(new ConfigFieldMouseAdapter(parent, this));
    lastvalue = "" + defval;
  }

  public void textValueChanged(TextEvent evt) {

    TextField field = (TextField) evt.getSource();
    // Only on the first change, the caret target becomes one past the end of the text unless a
    // mouse press already set it; AWT places a caret beyond the end at the end.
    if (firsttime) {
      keycount = field.getText().length();
      if (!mouseflag) {
        lastcaretposition = keycount + 1;
      }
      firsttime = false;
    }
    try {
      parent.node_isdirty = true;
      parent.node_applybutton.setEnabled(true);

      temp = field.getText();
      templength = field.getText().length();
      if (field.getText().length() >= limit) {
        temp = field.getText().substring(0, limit);
      }

      // After a backspace, the key adapter's decremented target is kept instead of the current
      // caret.
      if (backflag == false) {
        lastcaretposition = field.getCaretPosition();
      }

      // A negative target throws an exception, and the catch below ignores it.
      field.setCaretPosition(lastcaretposition);
      field.validate();
    } catch (NullPointerException npe) {
    } catch (IllegalStateException ise) {} catch (Exception e) {}
  }
}
