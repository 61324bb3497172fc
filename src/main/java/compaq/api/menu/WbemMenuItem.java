/*
 * A menu entry identified by menuId, carrying a type and a UserClass. Its display text and links
 * are not stored on the item. Instead, each getter asks the given UIMenu's bundle for the
 * "appmenu" entry under menuId with a named property. The values therefore come from whichever
 * bundle that menu carries.
 */
package compaq.api.menu;

import compaq.Security.UserClass;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;

public class WbemMenuItem implements Cloneable, Serializable
  {
    /**
     * Type codes for setType; a new item's type stays 0 until setType is called, and 0 matches
     * none of these codes.
     */
    public static final int separator = 1;
    public static final int item      = 2;
    public static final int subMenu   =-1;

    String menuId;
    int type;
    UserClass userClass;

    public WbemMenuItem(String menuId)
      {
        this.menuId = menuId;
      }

    public String getMenuId()
      {
        return menuId;
      }

    public int getType()
      {
        return type;
      }

    public void setType(int type)
      {
        this.type = type;
      }

    public String getLabel(UIMenu menu)
          {
            UIBundle bundle = menu.getBundle();
            // Looks up section "appmenu", key menuId, property "label"; the sibling getters below
            // differ only in the property name they pass.
            return bundle.getString("appmenu", menuId, "label");
          }

        public String getTooltip(UIMenu menu)
          {
            UIBundle bundle = menu.getBundle();
            return bundle.getString("appmenu", menuId, "tooltip");
          }

        public String getGraphic(UIMenu menu)
          {
            UIBundle bundle = menu.getBundle();
            return bundle.getString("appmenu", menuId, "graphic");
          }

        public String getUrl(UIMenu menu)
          {
            UIBundle bundle = menu.getBundle();
            return bundle.getString("appmenu", menuId, "url");
          }

        public String getTargetFrame(UIMenu menu)
          {
            UIBundle bundle = menu.getBundle();
            return bundle.getString("appmenu", menuId, "targetframe");
          }

    public void setUserClass(UserClass value)
      {
        userClass = value;
      }

    public UserClass getUserClass()
      {
        return userClass;
      }


}
