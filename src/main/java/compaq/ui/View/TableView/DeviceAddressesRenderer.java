package compaq.ui.View.TableView;

import javax.swing.JTable;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * This class renderers Addresses cells for Maple Tables.
 */
public class DeviceAddressesRenderer extends MapleDSCellRenderer
  {
  protected UIBundle dsBundle = null;
  public DeviceAddressesRenderer()
    {
    }

  public void initViewModelWorks()
    {
    getViewModel();
    }

  /**
   * Get this component for a given cell. This method will be
   * called by the JTable instance to configure the renderer before
   * setting and holding it on the table. See JTable for format of
   * parameters. this method works updating the text in the cell. It has a ',' at the beginning and a ',' at the end.
   * @param table source table-JTable
   * @param value Object-value to be renderered.
   * @param isSelected boolean
   * @param hasFocus boolean
   * @param row int
   * @param column int
   * @return Component
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    if (value != null)
      {
      // Precondition: a non-null value must be a String, or this cast throws ClassCastException.
      String tmpStr = (String)value;
      
      // Only one leading and one trailing comma are removed. For example, ",a,b," becomes "a,b",
      // but ",,a" becomes ",a".
      if (tmpStr.startsWith(","))
        tmpStr = tmpStr.substring(1);
      
      if (tmpStr.endsWith(","))
        tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
        
      // Default attributes get the original value, not the trimmed text.
      setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
      setText(tmpStr);
      }
    else
      {
      // A null value renders as an empty cell.
      String tmpVal = new String("");
      setDefaultAttributes(table, tmpVal, isSelected, hasFocus, row, column);
      setText(tmpVal);
      }
    return this;
    }

  protected void finalize() throws Throwable
    {
    System.out.println("finalize DeviceAddresses ");
    super.finalize();
    }
  }
