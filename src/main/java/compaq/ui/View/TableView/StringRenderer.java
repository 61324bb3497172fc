package compaq.ui.View.TableView;

import javax.swing.JTable;

import java.awt.Component;

/** <Desc>
 * Show cell values as Strings
 */

public class StringRenderer extends MapleDSCellRenderer {
    /** Get component that renders table cell
     *
     * @param table     JTable
     * @param value     Cell value
     * @param isSelected    True if selected
     * @param hasFocus      True if has focus
     * @param row       Table row number
     * @param column    Table column number
     * @return          Component that renders table cell
     */ 
    public Component getTableCellRendererComponent(JTable table, Object value, boolean
            isSelected, boolean hasFocus, int row, int column) {

        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);        
        
        // Null renders as an empty string; any other value renders through its toString().
        setText(value == null ? "" : value.toString());

        return this;
    }

    /**
     * No bundle or model state is needed, so there is nothing to initialise.
     */
    public void initViewModelWorks() {
    }
}
