package compaq.ui.HotTextControl;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.Serializable;

/**
   HotLinks are the objects that are displayed in the Displayer.
   When they are clicked on, their hot frame is displayed.
   The frame displayed is to be set by the programmer.
   **/

public class HotLink implements Serializable
{
  /**
   * This field is transient, so after deserialization the frame is null. It must be set again
   * before a click or any hot-frame size call.
   */
  private transient Window hotFrame;
  private String str;
  /**
   * The parent container is serialized with the link. Displayer fills it in when it is null.
   */
  private Container parentContainer;
  
  static final long serialVersionUID = -9070214099396001830L;

  /** 
      Creates a hotLink, that is without
      the hotFrame and parentContainer, which 
      must be set later.
      @param s - the text or string that will be displayed.
      */
  public HotLink(String s) { initialize(s, null); }
  
  /** 
      Creates a hotLink, that is without
      the parentContainer, which must be
      set later.
      @param s - the text or string that will be displayed.
      @param hotFr - the frame shown when the link is clicked
      */
  public HotLink(String s, Window hotFr) { initialize(s, hotFr); }


  // Method Intialize a hot link
  public void initialize(String s, Window hotFr)
  {
    setStr(s);
    setHotFrame(hotFr);
  }

  
  
  /**
     @return - the size of the hot frame
     */
  public Dimension getHotFrameSize() { return hotFrame.getSize(); }
  public String getStr() { return str; }
  public Window getHotFrame() { return hotFrame; }
  public Container getParentContainer() { return parentContainer; }
  
  public void setHotFrame(Window w) { hotFrame = w; }
  public void setHotFrameSize(int w, int h) { hotFrame.setSize(w, h); }
  public void setHotFrameSize(Dimension d) { hotFrame.setSize(d); }
  public void setStr(String s) { str = s; }
  public void setParentContainer(Container pc) { parentContainer = pc; }
}
