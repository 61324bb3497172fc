/*
 * Shows integer status codes as a label from the StatusStrings bundle section, together with a
 * status icon from ColorScheme. initViewModelWorks loads the bundle and creates the
 * StatusColorModel. Both must be non-null, so before it runs every value renders as plain text
 * with no icon.
 */
package compaq.ui.View.TableView;

import javax.swing.Icon;
import javax.swing.JTable;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 * This Renderer is used col "Status" of Mapple Table
 */

public class StatusRenderer extends MapleDSCellRenderer {
    protected UIBundle dsBundle = null;

    /**
     * Checked only for non-null during rendering; nothing else here reads it.
     */
    protected StatusColorModel scModel = null;

    public void initViewModelWorks() {
        WbemViewModel wbemViewModel = getViewModel();
        if (wbemViewModel != null) {
            dsBundle = getViewModel().getResourceBundle(
                    "compaq.ui.View.TableView.MapleTable");
        }
        scModel = new StatusColorModel();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

        if ((value instanceof Integer) && dsBundle != null && scModel != null) {
            Icon icon = null;
            Integer iNum = (Integer) value;
            String noticeTypeStr = dsBundle.getString("StatusStrings",
                    iNum.toString(), "label");

            setText(noticeTypeStr);

            // The icon is picked by the integer code through ColorScheme's static scheme, so
            // ColorScheme.initialize must already have run.
            icon = ColorScheme.getStatusIcon(iNum.intValue(), true);
            setColorIcon(icon);

        } else
            setText((value == null) ? "" : value.toString());

        return this;
    }

}
