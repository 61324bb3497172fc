/*
 * Defines the branching page of the second sequence, built like PInfo4 with trace output in each
 * lifecycle hook. A red panel holds three buttons and a "Go to Panel BBB" checkbox. When Next is
 * pressed, the connector reads the checkbox and routes to PInfoBBB if it is checked, or to PInfo8
 * otherwise. Any toggle sets the changed flag, which Stop returns once and then clears. The page
 * registers under the category "Pan7" with default data on, and leaves only Next enabled when
 * attached.
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PInfo7 extends PanelInfo {

  Pan7 pan;
  MyLogCon logCon;
  /**
   * Created by its field initialiser before the constructor body, so it is non-null when Pan7 adds
   * it to the checkbox.
   */
  CBListener cbAdapter = new CBListener();
  /**
   * Written by CBListener and reset by Stop.
   */
  boolean changed = false;
  
  public PInfo7() {
    pan = new Pan7();
    logCon = new MyLogCon();
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    setbDefaultData(true);  
    setCategory("Pan7");
  }
  public void Init(BaseEvent bE) {
    System.out.println("Init in p7");
  }
  public void Start(BaseEvent bE) {
    System.out.println("Start in p7");
  }
  /**
   * Prints a trace line, then returns true only if the box was toggled since the last Stop,
   * clearing the flag. Three toggles still give a single true, because the flag is a boolean and
   * not a count.
   */
  public boolean Stop(BaseEvent bE) {
    System.out.println("Stop in p7");

    if (changed) {
      changed = false;
      return true;
    }
    else
      return false;
  }
  public void Run(BaseEvent bE) {
    System.out.println("Run in p7");

  }


  class Pan7 extends Panel {
    final PInfo7 owner;
    Checkbox c1;
    public Pan7() {
      owner = PInfo7.this;
      setLayout(new FlowLayout());
      setBackground(Color.red);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The 2nd screen of 2nd Interview");
      add(b1);
      add(b2);
      add(b3);
      // Its state picks the next page; see MyLogCon.MoveNext.
      c1 = new Checkbox("Go to Panel BBB");
      c1.addItemListener(cbAdapter);
      add(c1);
    }
    public void addNotify() {
      super.addNotify();
      owner.disableFinish();
      owner.disableHelp();
      owner.disableCancel();
      owner.enableNext();
    }
    public boolean getState(){
      return c1.getState();
    }
  }

  class MyLogCon extends LogicalConnector {
    final PInfo7 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo7.this;
    }
    /**
     * The branch is read when Next is pressed, so toggling back before pressing Next restores the
     * PInfo8 route.
     */
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent(owner);
      if (owner.pan.getState())
        nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfoBBB");
      else
      nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo8");
      return nE;
    }
  }

  class CBListener implements ItemListener {
    final PInfo7 owner;
    CBListener() {
      owner = PInfo7.this;
    }
    /**
     * Both checking and unchecking set the flag.
     */
    public void itemStateChanged(ItemEvent aE) {
      owner.changed = true;
    }
  }

}
