/*
 * Defines the closing page of the second sequence. It is flagged as the last panel and also has
 * default data on. A pink panel holds three buttons and a checkbox that starts checked, so Finish
 * is enabled on first display. On attach, Help, Cancel, Next and Finish are turned off in that
 * order, and Finish is then restored from the checkbox. Toggling the box switches Finish on or
 * off. The connector returns null, so a Next here makes NavigationalEngineAdapter.MoveNext send a
 * plain adapter-sourced event. Every lifecycle hook prints a trace line, and the page registers
 * under the category "Pan8".
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PInfo8 extends PanelInfo {

  Pan8 pan;
  MyLogCon logCon;
  /**
   * The field initialiser runs ahead of the constructor, so the listener exists before the
   * checkbox is built.
   */
  CBListener cAdapter = new CBListener();

  public PInfo8() {
    pan = new Pan8();
    logCon = new MyLogCon();
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    // Flags this page as the last one; unlike PInfo5, default data is switched on as well.
    setLastPanel(true);
    setbDefaultData(true);
    setCategory("Pan8");
  }
  public void Init(BaseEvent bE) {
    System.out.println("Init in p8");
  }
  public void Start(BaseEvent bE) {
    System.out.println("Start in p8");
  }
  public boolean Stop(BaseEvent bE) {
    System.out.println("Stop in p8");
    return false;
  }
  public void Run(BaseEvent bE) {
    System.out.println("Run in p8");
  }

  class Pan8 extends Panel {
    final PInfo8 owner;
    Checkbox c1;
    public Pan8() {
      owner = PInfo8.this;
      setLayout(new FlowLayout());
      setBackground(Color.pink);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The last screen for interview 2");
      // The second argument starts the box checked, so the first attach enables Finish.
      c1 = new Checkbox("click here to enable finish",true);
      c1.addItemListener(cAdapter);
      add(b1);
      add(b2);
      add(b3);
      add(c1);
    }
    /**
     * Every attach resets the buttons and then decides Finish from the checkbox, so Finish matches
     * the box on each return to this page.
     */
    public void addNotify() {
      super.addNotify();
      owner.disableHelp();
      owner.disableCancel();
      owner.disableNext();
      // Finish is switched off before the check so that an unchecked box leaves it off.
      owner.disableFinish();
      if (c1.getState()) {
        owner.enableFinish();
        System.out.println("enabling finish in panel8");
      }
    }
    public Dimension preferredSize() {
      return (new Dimension(100, 100));
    }

    public void paint(Graphics g) {
      g.setColor(getBackground());
      Dimension d = getSize();
      g.fillRect(0, 0, d.width, d.height);
      super.paint(g);
    }
  }

  class MyLogCon extends LogicalConnector {
    final PInfo8 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo8.this;
    }
    /**
     * A null result makes the adapter's MoveNext build its own event with no next-panel name.
     */
    public NavigationEvent MoveNext() {
      return null;
    }
  }

  class CBListener implements ItemListener {
    final PInfo8 owner;
    CBListener() {
      owner = PInfo8.this;
    }
    /**
     * SELECTED enables Finish; any other state change disables it.
     */
    public void itemStateChanged(ItemEvent aE) {
      if (aE.getStateChange() == ItemEvent.SELECTED)
        owner.enableFinish();
      else
        owner.disableFinish();
    }
  }
}
