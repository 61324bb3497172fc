package compaq.ui.View.TableView;

import javax.swing.JTable;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * This class is the default table cell renderer for Maple Tables.
 * It is like HotLinkedCell except it does not register itself for tool tips.
 */
public class DSNoToolTipRenderer extends HotLinkedCell
  {

  protected UIBundle dsBundle = null;
  
  public DSNoToolTipRenderer()
    {
    }
  /**
   * Empty, so no tool tip text is ever set on these cells.
   */
  public void initViewModelWorks()
    {
    }
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
    // A null value shows as an empty cell rather than the text "null".
    setText((value == null) ? "" : value.toString());
    return this;
    }
  }
