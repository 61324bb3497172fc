/*
 * Dialog that hosts an MRFilter panel in the center of a resizable 550 by 400 window. The filter's
 * OK action calls addFilterChanges, which passes the model to this dialog's MRCriteria and sends
 * it on. setupDisplay and closeCancel forward to the filter panel.
 */
package compaq.ui.MEMRange;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.SelectRange.SRModel;

import java.awt.BorderLayout;
import java.awt.Frame;

public class MRDisplay extends HotDialog {
    MRFilter rt = null;
    public MRDisplay(Frame parentFrame) {
        super(parentFrame);
        this.getContentPane().setLayout(new BorderLayout());
        rt = new MRFilter(this);
        this.getContentPane().add(rt, BorderLayout.CENTER);
        setResizable(true);
        setSize(550,400);
    }
    public void addFilterChanges(SRModel srm) {
        // The cast requires that this dialog's criteria object is an MRCriteria.
        MRCriteria mrc = (MRCriteria)getCriteriaDataObject();
        mrc.addData(srm);
        mrc.sendDataToEngine();
    }
    public void setupDisplay(SRModel srm) {
        if (rt != null)
            rt.setSRModel(srm);
    }
    public void closeCancel() {
        if (rt != null) {
            rt.performCancelAction();
        }
    }
}
