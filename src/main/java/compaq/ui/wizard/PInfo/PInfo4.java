/*
 * Defines the branching wizard page. A red panel holds three buttons and a "Go to Panel AAA"
 * checkbox. The connector reads the checkbox when Next is pressed and routes to PInfoAAA if it is
 * checked, or to PInfo5 otherwise. A listener marks the page as changed on any toggle, and Stop
 * reports that flag once and clears it. The page registers under the category "Pan4" with default
 * data on, and leaves only Next enabled when attached.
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

public class PInfo4 extends PanelInfo {

  Pan4 pan;
  MyLogCon logCon;
  /**
   * Field initialisers run before the constructor body, so the listener exists when Pan4 registers
   * it on the checkbox.
   */
  CBListener cbAdapter = new CBListener();
  /**
   * Set by CBListener and cleared by Stop.
   */
  boolean changed = false;
  
  public PInfo4() {
    pan = new Pan4();
    logCon = new MyLogCon();
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    setbDefaultData(true);  
    setCategory("Pan4");
  }
  public void Init(BaseEvent bE) {
  }
  public void Start(BaseEvent bE) {
  }
  /**
   * Returns true once per batch of toggles. For example, if the box is toggled twice, the next
   * Stop returns true and the one after returns false, because the flag is a boolean and not a
   * count.
   */
  public boolean Stop(BaseEvent bE) {
    if(changed){
      changed = false;
      return true;
    }
    else return false;
  }
  public void Run(BaseEvent bE) {
  }


  class Pan4 extends Panel {
    final PInfo4 owner;
    Checkbox c1;
    public Pan4() {
      owner = PInfo4.this;
      setLayout(new FlowLayout());
      setBackground(Color.red);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The fourth screen");
      add(b1);
      add(b2);
      add(b3);
      c1 = new Checkbox("Go to Panel AAA");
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
    /**
     * Live checkbox state, read by the connector at navigation time.
     */
    public boolean getState(){
      return c1.getState();
    }
  }
  
  class MyLogCon extends LogicalConnector {
    final PInfo4 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo4.this;
    }
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent(owner);
      // The route is decided when Next is pressed, not when the box is clicked.
      if(owner.pan.getState())
        nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfoAAA");
      else
        nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo5");
      return nE;
    }
  }
  
  class CBListener implements ItemListener{
    final PInfo4 owner;
    CBListener(){
      owner = PInfo4.this;
    }
    /**
     * Any toggle, checking or unchecking, counts as a change.
     */
    public void itemStateChanged(ItemEvent aE){
      owner.changed = true;
    }
  }
}
