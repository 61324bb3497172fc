/*
 * Shows integer product type codes as labels from the FilterStr.ProductType section of the
 * MapleTable bundle, and any other value as its string. The bundle is loaded by
 * initViewModelWorks. Before that runs, or when there is no view model, integers print as plain
 * numbers.
 */
package compaq.ui.View.TableView;

import javax.swing.JTable;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * Product Type Renderer
 */

public class ProductTypeRenderer extends MapleDSCellRenderer {
    protected UIBundle dsBundle = null;

    public void initViewModelWorks() {
        WbemViewModel wbemViewModel = getViewModel();
        if (wbemViewModel != null) {
            dsBundle = getViewModel().getResourceBundle(
                    "compaq.ui.View.TableView.MapleTable");
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

        if ((value instanceof Integer) && dsBundle != null) {
            Integer iNum = (Integer) value;
            String noticeTypeStr = dsBundle.getString("FilterStr.ProductType",
                    iNum.toString(), "label");
            // An unknown code keeps the number visible: 42 with no label shows "42".
            if (noticeTypeStr == null) {
                setText(iNum.toString());
            } else {
                setText(noticeTypeStr);
            }
        } else
            setText((value == null) ? "" : value.toString());

        return this;
    }

    /**
     * Only logs and then runs the superclass finalizer.
     */
    protected void finalize() throws Throwable {
        System.out.println("finalize ProductTypeRenderer ");
        super.finalize();
    }
}
