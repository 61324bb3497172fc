/*
 * Defines the first wizard page. The constructor builds a blue AWT panel with three labelled
 * buttons and a logical connector, then registers both with the PanelInfo base under the category
 * "Pan1" with default data on. When the panel gets its native peer, it turns Finish, Help and
 * Cancel off and Next on. The connector always sends Next to PInfo2 by its fully qualified class
 * name.
 */
package compaq.ui.wizard.PInfo;

import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;

public class PInfo1 extends PanelInfo {

  Pan1 pan;
  MyLogCon logCon;
  
  public PInfo1() {
    pan = new Pan1();
    logCon = new MyLogCon();
    // Back reference set before the connector is registered with the base.
    logCon.source = this;
    setLogicalConnector(logCon);
    setVisualElement(pan);
    setbDefaultData(true);
    setCategory("Pan1");
  }
  public void Init(BaseEvent bE) {
  }
  public void Start(BaseEvent bE) {
  }
  /**
   * Reports false on every call; PInfo4 and PInfo7 return true here once after a checkbox change.
   */
  public boolean Stop(BaseEvent bE) {
    return false;
  }
  public void Run(BaseEvent bE) {
  }

  class Pan1 extends Panel {
    final PInfo1 owner;
    public Pan1() {
      owner = PInfo1.this;
      setLayout(new FlowLayout());
      setBackground(Color.blue);
      Button b1 = new Button("This");
      Button b2 = new Button("Is");
      Button b3 = new Button("The first screen");
      add(b1);
      add(b2);
      add(b3);
    }
    /**
     * Runs each time the panel is added to a container that has a peer, so the wizard buttons are
     * reset whenever this page is put on screen; super.addNotify comes first so the peer exists.
     */
    public void addNotify() {
      super.addNotify();
      owner.disableFinish();
      owner.disableHelp();
      owner.disableCancel();
      owner.enableNext();
    }
    /**
     * Older AWT sizing hook that getPreferredSize delegates to, so layouts see 100 by 100.
     */
    public Dimension preferredSize() {
      return (new Dimension(100,100));
    }
    /**
     * Fills the whole area with the background colour before the children paint.
     */
    public void paint(Graphics g){
       g.setColor(getBackground());
       Dimension d = getSize();
       g.fillRect(0,0,d.width,d.height);
       super.paint(g);
   }
  }

  class MyLogCon extends LogicalConnector {
    final PInfo1 owner;
    public PanelInfo source;
    MyLogCon() {
      owner = PInfo1.this;
    }
    /**
     * Builds a new event on each call, with the page itself as its source.
     */
    public NavigationEvent MoveNext() {
      NavigationEvent nE = new NavigationEvent(owner);
      nE.setNextPInfoClassName("compaq.ui.wizard.PInfo.PInfo2");
      return nE;
    }
  }
}
