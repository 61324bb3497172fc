/*
 * Renders integer cells as labels looked up in a resource bundle, and other values as their
 * string. initViewModelWorks must run first, because until then dsBundle is null and integers
 * print through toString.
 */
package compaq.ui.View.TableView;

import javax.swing.JTable;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * Renders integer cell values as labels looked up in a resource bundle.
 */

public class ResourceRenderer extends MapleDSCellRenderer {
    /**
     * Set only by initViewModelWorks, and only when a view model exists.
     */
    protected UIBundle dsBundle = null;

    public void initViewModelWorks() {
        WbemViewModel wbemViewModel = getViewModel();
        if (wbemViewModel != null) {
            dsBundle = getViewModel().getResourceBundle(
                    "compaq.ui.View.???????");
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

        if ((value instanceof Integer) && dsBundle != null) {
            Integer iNum = (Integer) value;
            String noticeTypeStr = dsBundle.getString("???????",
                    iNum.toString(), "label");

            // Sets the lookup result directly, without the numeric fallback that
            // ProductTypeRenderer uses.
            setText(noticeTypeStr);
        } else
            setText((value == null) ? "" : value.toString());

        return this;
    }
}
