/*
 * Defines the first page of a second sequence of pages. A yellow AWT panel with three labelled
 * buttons is registered with the PanelInfo base under the category "Pan6" with default data on.
 * When it is attached, the panel leaves only Next enabled. The connector always routes Next to
 * PInfo7 by class name. Stop prints a trace line and returns false, and the other lifecycle hooks
 * are empty.
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;

public class PInfo6 extends PanelInfo {

  Pan6 pan;
  MyLogCon logCon;
  
  public PInfo6() {
    pan = new Pan6();
    logCon = new MyLogCon();
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    setbDefaultData(true);  
    setCategory("Pan6");
  }
  public void Init(BaseEvent bE) {
  }
  public void Start(BaseEvent bE) {
  }
  /**
   * Logs the call and always reports false.
   */
  public boolean Stop(BaseEvent bE) {
    System.out.println("stop in p6");
    return false;
  }
  public void Run(BaseEvent bE) {
  }



  class Pan6 extends Panel {
    final PInfo6 owner;
    public Pan6() {
      owner = PInfo6.this;
      setLayout(new FlowLayout());
      setBackground(Color.yellow);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The first screen of 2nd Interview");
      add(b1);
      add(b2);
      add(b3);

    }
    /**
     * super.addNotify runs first so the peer exists, and the wizard buttons are then reset on
     * every attach.
     */
    public void addNotify() {
      super.addNotify();
      owner.disableFinish();
      owner.disableHelp();
      owner.disableCancel();
      owner.enableNext();
    }
  }
  
  class MyLogCon extends LogicalConnector {
    final PInfo6 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo6.this;
    }
    /**
     * Builds a new event per call, sourced from this page and naming PInfo7.
     */
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent(owner);
      nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo7");
      return nE;
    }
  }
}
