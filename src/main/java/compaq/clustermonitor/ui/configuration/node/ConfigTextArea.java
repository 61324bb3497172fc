/*
 * Wraps an AWT text area with a vertical scrollbar that marks its node panel as changed on each
 * edit and restores a tracked caret position, which the key and mouse adapters it registers
 * supply.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigTextArea extends TextArea implements TextListener {

  public static DebugSubsystem deviceDebug = DebugOutput
      .getDebugSubsystem("CmUINodePanel");

  int lastcaretposition;

  private String lastvalue;

  boolean firsttime = true;

  boolean backflag = false;

  boolean mouseflag = false;

  int limit;

  String temp;

  int templength;

  NodePanel parent;

  /**
   * Here the character limit is separate from the display size, unlike in ConfigFieldClass.
   */
  public ConfigTextArea(NodePanel parent, String defval, int charlimit) {
    super("" + defval, 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.parent = parent;
    limit = charlimit;
    addTextListener(this);
    addKeyListener(new ConfigTextKeyAdapter(parent, this));
    addMouseListener(new ConfigTextMouseAdapter(parent, this));
    lastvalue = "" + defval;
  }

  public void textValueChanged(TextEvent evt) {
    int keycount = 0;
    TextArea field = (TextArea) evt.getSource();

    // Because firsttime is set just before the test, this block runs on every change: without a
    // prior mouse press the target becomes one past the end, which AWT places at the end.
    firsttime = true;
    if (firsttime == true) {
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

      // After a backspace, the adapter's decremented target replaces the current caret.
      if (backflag == false) {
        lastcaretposition = field.getCaretPosition();
      }

      field.setCaretPosition(lastcaretposition);
      field.validate();
    } catch (NullPointerException npe) {
    } catch (IllegalStateException ise) {} catch (Exception e) {}
  }
}
