/*
 * Renders table cells that hold an integer notice type as a localized label from the MapleTable
 * resource bundle, and any other value as its string. initViewModelWorks must run before
 * rendering, because it loads the bundle and sets the column tooltip. Until then dsBundle is null
 * and every value, integers included, is shown through toString.
 */
package compaq.ui.View.TableView;

import javax.swing.JTable;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

/**
 *
 *  This Renderer is used col "Type" of Mapple Table
 */

public class NoticeTypeRenderer extends HotLinkedCell {
    /**
     * Stays null until initViewModelWorks finds both a view model and the bundle, and rendering
     * checks it before every lookup.
     */
    protected UIBundle dsBundle = null;

    public void initViewModelWorks() {
        WbemViewModel wbemViewModel = getViewModel();
        if (wbemViewModel != null) {
            dsBundle = getViewModel().getResourceBundle(
                    "compaq.ui.View.TableView.MapleTable");
        }

        // Without a bundle the tooltip is left unset, and cells fall back to plain text.
        if (dsBundle == null) {
            System.out.println("Did not get the notice type UI bundle.");
            return;
        }

        String toolTipStr = dsBundle.getString("MapleTableHeaders",
                "EventToolTip", "label");
        System.out.println("Tool tip is: " + toolTipStr);
        setToolTipText(toolTipStr);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

        if ((value instanceof Integer) && dsBundle != null) {
            Integer iNum = (Integer) value;

            // The integer is concatenated into the key, so value 3 looks up key "3" in the
            // NoticeType section.
            String noticeTypeStr = dsBundle
                    .getString("NoticeType", "" + iNum, "label");

            // A code with no label shows "Discovered device" instead of null text.
            if (noticeTypeStr == null)
                noticeTypeStr = new String("Discovered device");

            setText(noticeTypeStr);
        } else
            setText((value == null) ? "" : value.toString());

        return this;
    }

}
