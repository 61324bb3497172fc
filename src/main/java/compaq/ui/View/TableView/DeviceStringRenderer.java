package compaq.ui.View.TableView;

import javax.swing.JTable;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * This class is the default table cell renderer for Maple Tables.
 * It uses JLabel for the default rendering component and JLabel
 * adds tool tip support.
 *
 */
public class DeviceStringRenderer extends HotLinkedCell
  {
  protected UIBundle dsBundle = null;
  
  public DeviceStringRenderer()
    {
    }
    
    /**
    * Loads the resource bundle and sets the device tool tip text.
     */
  public void initViewModelWorks()
    {
    WbemViewModel viewModel = getViewModel();
    if (viewModel != null)
      {
      dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
      }
    // Without a bundle the cells get no tool tip.
    if (dsBundle == null)
      return;
    String text = dsBundle.getString("MapleTableHeaders", "DeviceToolTip", "label");
    System.out.println("Tool tip in DeviceString is: " + text);
    // One tool tip text is shared by every cell this renderer draws.
    setToolTipText(text);
    }

  /**
  * Returns a JLabel with text set to toString's value.
  */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
    // A null value shows as an empty cell.
    setText((value == null) ? "" : value.toString());
    return this;
    }
  }
