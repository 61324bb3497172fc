package compaq.ui.View.TableView;

import javax.swing.JTable;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 *
 * This class renderers dates for Maple Tables.
 *
 */
public class DateRenderer extends MapleDSCellRenderer
  {

  protected SimpleDateFormat dFormat = null;

  /**
  * Returns a JLabel with text set to the formatted date, or to toString's value.
  */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    // The format is built on the first render and reused for every later cell.
    if (dFormat == null)
      {
      // hh is a 12-hour clock, so the trailing a marker tells morning from afternoon; the year has
      // two digits.
      dFormat = new SimpleDateFormat("MM/dd/yy hh:mm:ss a");
      TimeZone tz = TimeZone.getDefault();
      dFormat.setTimeZone(tz);
      }

    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
    // Non-Date values fall back to their toString text.
    if (value instanceof Date && dFormat != null)
      {
      String dt = dFormat.format(value);
      setText(dt);
      }
    else
      setText((value == null) ? "" : value.toString());
    return this;
    }

  public void initViewModelWorks()
    {
    }

  }
