/*
 * Non-resizable warning dialog that wraps a SaveFailWarnPanel and sizes itself to it with pack.
 */
package compaq.clustermonitor.ui.properties;

import javax.swing.JDialog;

public class SaveFailureWarnDlg extends JDialog {
    /**
     * Field initializers run before the constructor body, so the panel exists, bound to this
     * dialog, before jbInit adds it.
     */
    SaveFailWarnPanel panel = new SaveFailWarnPanel(this);
    public SaveFailureWarnDlg() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception{
        this.setResizable(false);
        this.setTitle("Warning");
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.getContentPane().add(panel);
        this.pack();
    }


}
