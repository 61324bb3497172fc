package compaq.ui.View.TableView;

import javax.swing.Icon;
import javax.swing.JTable;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * This class renderers Object cells for Maple Tables.
 * It uses JLabel for the default rendering component and JLabel
 * supports tool tips.
 *
 */
public class EventStatusRenderer extends HotLinkedCell
  {
  protected UIBundle dsBundle = null;
  protected StatusColorModel scModel = null;
  
  public EventStatusRenderer()
    {
    }

  public void initViewModelWorks()
    {
    WbemViewModel viewModel = getViewModel();
    if (viewModel != null)
      {
      dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
      }

    scModel = new StatusColorModel();

    // Without a bundle the cells get no tool tip.
    if (dsBundle == null)
      return;
    String text = dsBundle.getString("MapleTableHeaders", "EventToolTip", "label");
    System.out.println("Tool tip is: " + text);
    setToolTipText(text);

    }

  /**
  * Returns a JLabel with text and icon set for the status value.
  */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

    // Text and icon change only when both the bundle and the color model are loaded. Otherwise
    // plain text is shown.
    if (value instanceof Integer && dsBundle != null && scModel != null)
      {
      Integer iNum = (Integer)value;
      // The status number itself is the key into the StatusStrings section.
      String text = dsBundle.getString("StatusStrings", iNum.toString(), "label");
      setText(text);
      
      int number = iNum.intValue();
    
      // The icon is picked from the same status number as the text.
      Icon icon = ColorScheme.getStatusIcon(number,true);
      setColorIcon(icon);

      }
    else
      setText((value == null) ? "" : value.toString());
    return this;
    }
  }
