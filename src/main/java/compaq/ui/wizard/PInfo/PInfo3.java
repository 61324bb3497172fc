/*
 * Defines the third wizard page. It uses a yellow AWT panel with three labelled buttons and
 * registers it with the PanelInfo base under the category "Pan3" with default data on. When the
 * panel gets its peer it leaves only Next enabled. Size and painting use Panel defaults. Its
 * connector always routes Next to PInfo4 by class name, so this page has no branching.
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

public class PInfo3 extends PanelInfo {

  Pan3 pan;
  MyLogCon logCon;
  
  public PInfo3() {
    pan = new Pan3();
    logCon = new MyLogCon();
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    setbDefaultData(true);  
    setCategory("Pan3");
  }
  public void Init(BaseEvent bE) {
  }
  public void Start(BaseEvent bE) {
  }
  public boolean Stop(BaseEvent bE) {
    // Always false; this page has nothing that can change.
    return false;
  }
  public void Run(BaseEvent bE) {
  }

  class Pan3 extends Panel {
    final PInfo3 owner;
    public Pan3() {
      owner = PInfo3.this;
      setLayout(new FlowLayout());
      setBackground(Color.yellow);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The third screen");
      add(b1);
      add(b2);
      add(b3);
    }
    /**
     * super.addNotify creates the peer first; the button states are then reset each time the page
     * is attached.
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
    final PInfo3 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo3.this;
    }
    /**
     * Returns a new event per call, naming PInfo4 and sourced from this page.
     */
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent(owner);
      nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo4");
      return nE;
    }
  }
}
