/*
 * Holds a menu tree model together with the UIBundle that WbemMenuItem uses to look up each item's
 * label, tooltip, graphic, URL and target frame.
 */
package compaq.api.menu;

import javax.swing.tree.TreeModel;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;

public class UIMenu implements Serializable
  {
    TreeModel model;
    UIBundle bundle;

    public UIMenu(TreeModel model, UIBundle bundle)
      {
        this.model  = model;
        this.bundle = bundle;
      }

    public TreeModel getMenu()
      {
        return model;
      }

    public UIBundle getBundle()
      {
        return bundle;
      }

  }
