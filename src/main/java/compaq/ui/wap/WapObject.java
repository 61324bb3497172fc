package compaq.ui.wap;

import compaq.Security.UserClass;

/**
 * Pages are created with Class.forName(...).newInstance(), so subclasses need a public no-argument
 * constructor.
 */
public abstract class WapObject extends BaseWapObject {
  /**
   * The primary method for a wap is to override the processData method and output HTML
   */
  public abstract void processData();

  /**
   * Get the user class required to display the object.
   */   
  public abstract UserClass getUserClass();
}
