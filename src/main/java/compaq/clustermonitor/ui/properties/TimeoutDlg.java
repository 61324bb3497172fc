/*
 * Non-resizable dialog that reports a timed-out request, with the wording chosen by the whenSaving
 * flag.
 */
package compaq.clustermonitor.ui.properties;

import javax.swing.JDialog;

public class TimeoutDlg extends JDialog {
    TimeoutPanel panel;
    public TimeoutDlg(boolean whenSaving) {
        try {
            // Created here rather than in a field initializer because the panel needs the
            // constructor's whenSaving argument.
            panel = new TimeoutPanel(this, whenSaving);
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception{
        this.setResizable(false);
        this.setTitle("Request Timeout");
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.getContentPane().add(panel);
        this.pack();
    }


}
