package compaq.ui.wap;

/**
 * This interface is used to generate the title for a wap page. The interface
 * is called with generateTitle, with the title passed as the first parameter and the current
 * WapObject as the second parameter.
 */

public interface WapTitleInterface {
  /**
   * The page itself is also passed, so a title can depend on its data or user.
   */
  public String generateTitle(String title,WapObject wap);
}
