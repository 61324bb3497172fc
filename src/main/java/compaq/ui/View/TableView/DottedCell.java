/*
 * A bare JLabel cell whose only addition is an icon setter.
 */
package compaq.ui.View.TableView;

import javax.swing.Icon;
import javax.swing.JLabel;

class DottedCell extends JLabel {
    public DottedCell() {
        // No Defaults...
    }

    /**
     * Simply forwards the icon to JLabel's setIcon.
     */
    public void setColorIcon(Icon icon) {
        setIcon(icon);
    }
}
