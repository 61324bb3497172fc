/*
 * Defines the closing page of the first path. It is flagged as the last panel through setLastPanel
 * and makes no setbDefaultData call. A pink panel holds three buttons and an initially unchecked
 * checkbox that controls Finish. On attach, the page turns Next and Finish off and then turns
 * Finish back on only if the box is already checked. Toggling the box switches Finish on or off.
 * The connector returns an event whose next name is "NOMOREPANELS" instead of a PInfo class name,
 * and the page registers under the category "Pan5".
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

public class PInfo5 extends PanelInfo {

  Pan5 pan;
  MyLogCon logCon;
  /**
   * Initialised before the constructor body, so it is ready when Pan5 registers it.
   */
  CBListener cAdapter = new CBListener();
  
  public PInfo5() {
    pan = new Pan5();
    logCon = new MyLogCon();
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    // Marks this page as the end of the path; default data is not switched on here.
    setLastPanel(true);
    setCategory("Pan5");
  }
  public void Init(BaseEvent bE) {
  }
  public void Start(BaseEvent bE) {
  }
  public boolean Stop(BaseEvent bE) {
    return false;
  }
  public void Run(BaseEvent bE) {
  }

  class Pan5 extends Panel {
    final PInfo5 owner;
    Checkbox c1;
    public Pan5() {
      owner = PInfo5.this;
      setLayout(new FlowLayout());
      setBackground(Color.pink);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The last screen");
      // Starts unchecked, so Finish is off the first time the page is shown.
      c1 = new Checkbox("click here to enable finish");
      c1.addItemListener(cAdapter);
      add(b1);
      add(b2);
      add(b3);
      add(c1);
    }
    /**
     * Finish is first forced off and then restored from the checkbox. Returning to this page with
     * the box already checked therefore re-enables Finish, while Next stays off.
     */
    public void addNotify() {
      super.addNotify();
      owner.disableFinish();
      owner.disableHelp();
      owner.disableCancel();
      owner.disableNext();
      // Keeps Finish in step with a checkbox state that persists across visits.
      if(c1.getState())
        owner.enableFinish();
    }
    public Dimension preferredSize() {
      return (new Dimension(100,100));
    }
    public void paint(Graphics g){
       g.setColor(getBackground());
       Dimension d = getSize();
       g.fillRect(0,0,d.width,d.height);
       super.paint(g);
   }
  }
  
  class MyLogCon extends LogicalConnector {
    final PInfo5 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo5.this;
    }
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent(owner);
      // Unlike the other pages, this value is not a package-qualified class name.
      nE.setNextPInfoClassName("NOMOREPANELS");
      return nE;
    }
  }
  
  class CBListener implements ItemListener{
    final PInfo5 owner;
    CBListener(){
      owner = PInfo5.this;
    }
    /**
     * A SELECTED change turns Finish on; DESELECTED turns it off.
     */
    public void itemStateChanged(ItemEvent aE){
      if(aE.getStateChange() == ItemEvent.SELECTED)
        owner.enableFinish();
      else
        owner.disableFinish();
    }
  }
  
}
