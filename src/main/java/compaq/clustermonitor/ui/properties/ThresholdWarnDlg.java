/*
 * Non-resizable warning dialog that holds a WarnPanel about invalid property data and is disposed
 * when closed.
 */
package compaq.clustermonitor.ui.properties;

import javax.swing.JDialog;

public class ThresholdWarnDlg extends JDialog {
    /**
     * Built in a field initializer with this, so its OK button can dispose this dialog.
     */
    WarnPanel panel = new WarnPanel(this);
    public ThresholdWarnDlg() {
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
