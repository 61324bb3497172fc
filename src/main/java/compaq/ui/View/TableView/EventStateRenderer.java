package compaq.ui.View.TableView;

import javax.swing.JTable;

import compaq.OperationalGroup.NoticeState;
import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * This class changes the numeric value of the cleared status to
 * a string.
 *
 */
public class EventStateRenderer extends MapleDSCellRenderer
  {
  public static final String CLEARED = "Cleared";
  public static final String NOT_CLEARED = "Not Cleared";

  protected UIBundle dsBundle = null;


    /**
    * Loads the resource bundle holding the cleared status strings.
     */
  public void initViewModelWorks()
    {
    WbemViewModel viewModel = getViewModel();
    if (viewModel != null)
      {
      dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
      }

    // A missing bundle is only logged, and initialization continues without it.
    if (dsBundle == null)
      {
      System.out.println("Did not get the cleared status UI bundle.");
      }
  }

  /**
  * Returns a JLabel with text set to the cleared status string.
  */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
    // Only Integer values are translated, and only with the bundle. Other values show their
    // toString, and null shows empty.
    if (value instanceof Integer && dsBundle != null)
      {
      Integer iNum = (Integer)value;
      int x = iNum.intValue();
      // every state other than completed is shown as not cleared
      if (x != NoticeState.COMPLETED.ord)
        x = 1;
      // The state number is the bundle key. COMPLETED keeps its own ord, and every other state is
      // looked up as "1".
      String text = dsBundle.getString("ClearedStatus", x + "", "label");
      // If the bundle has no label for the key, the raw integer text is shown.
      if (text == null)
        {
        text = new String(value.toString());
        }
      setText(text);
      }
    else
      setText((value == null) ? "" : value.toString());
    return this;
    }
  }
