/*
 * Defines the second wizard page, built the same way as PInfo1. It uses a green AWT panel with
 * three labelled buttons, registered with the PanelInfo base under the category "Pan2" with
 * default data on. The panel sets the wizard buttons to Next only when it is attached. Its size
 * and painting come from Panel defaults and the layout. The connector always routes Next to PInfo3
 * by class name.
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

public class PInfo2 extends PanelInfo {

  Pan2 pan;
  MyLogCon logCon;
  
  public PInfo2() {
    pan = new Pan2();
    logCon = new MyLogCon();
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    setbDefaultData(true);  
    setCategory("Pan2");
  }
  public void Init(BaseEvent bE) {
  }
  public void Start(BaseEvent bE) {
  }
  public boolean Stop(BaseEvent bE) {
    // Always false; this page has no state to report on stop.
    return false;
  }
  public void Run(BaseEvent bE) {
  }

  class Pan2 extends Panel {
    final PInfo2 owner;
    public Pan2() {
      owner = PInfo2.this;
      setLayout(new FlowLayout());
      setBackground(Color.green);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The second screen");
      add(b1);
      add(b2);
      add(b3);
    }
    /**
     * Runs on each attach to a displayed container, leaving only Next enabled for this page.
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
    final PInfo2 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo2.this;
    }
    /**
     * A fresh event is returned each time, sourced from the page rather than the connector.
     */
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent(owner);
      nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo3");
      return nE;
    }
  }
}
