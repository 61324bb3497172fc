/*
 * Shows a label and a progress bar side by side for one item, both driven by a TestOpDm built from
 * the id and time factor. Changes on the bar rewrite the label with a percent-done suffix.
 * setChangeFactor lets the data model's item events redraw a JTree that holds this cell.
 */
package compaq.ui.OpStatus;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import compaq.ui.ListFilter.MLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;

public class OpCell extends JPanel implements Serializable {

    JProgressBar	mProgress;
    MLabel	cLabel;
	
	
//*******************************************************************************
	
    TestOpDm		dm;

//*******************************************************************************
    public OpCell(String description, int id, int timeFactor) {
		
        labelDescription = description;
		
        java.awt.FlowLayout		ol;
        ol = new java.awt.FlowLayout();
        ol.setAlignment(java.awt.FlowLayout.LEFT);
        setLayout(ol);
        setBackground(Color.white);

        dm = new TestOpDm(id, timeFactor);
        mProgress = new OpStatusBar(dm);
        cLabel = new MLabel(description);
        // The listener calls updatePercentChange, so every change of the bar refreshes the label
        // text.
        mProgress.addChangeListener(new pcListener());
        add(cLabel);
        add(mProgress);
    }
//*******************************************************************************

    public MLabel getMLabel() {
        return(cLabel);
    }
//*******************************************************************************

    protected JTree tTree = null;	
    /**
     * Each call adds one more listener to the data model, and each listener calls treeDidChange on
     * the most recently given tree.
     */
    public void setChangeFactor(JTree mTree) {
        tTree = mTree;
        dm.addNewItemListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    tTree.treeDidChange();
                }
            });
    }
//*******************************************************************************
	
	public Dimension getPreferredSize() {
	
		int width = cLabel.getPreferredSize().width;
		// Width is the two preferred widths plus 100 pixels of slack; height is the taller of the
		// two.
		width = width + mProgress.getPreferredSize().width + 100;
		int height = (cLabel.getPreferredSize().height
			> mProgress.getPreferredSize().height)
			? cLabel.getPreferredSize().height : mProgress.getPreferredSize().height;
		return(new Dimension(width, height));
	}
//*******************************************************************************
	
    public void updatePercentChange() {
        String tempStr = labelDescription;
        int pValue = 100;
        int total = dm.getTotalItemCount();
        int current = dm.getCurrentItemCount();
        // With total 8 and current 3 this gives 300 / 8 = 37.5, cut to 37; when current reaches or
        // passes total, including a total of 0, the label shows 100 and no division happens.
        if(total > current) {
            float tempFValue = current * 100;
            tempFValue /= total;
            pValue = (int) tempFValue;
        }
        java.lang.Integer tempNum = new java.lang.Integer(pValue);
        tempStr = String.valueOf(String.valueOf(String.valueOf(labelDescription).concat(String.valueOf(" -- "))).concat(String.valueOf(tempNum.toString()))).concat(String.valueOf("% done"));
        cLabel.setText(tempStr);
    }
//*******************************************************************************





	class pcListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			updatePercentChange();
		}
	}
//*******************************************************************************

	String					labelDescription;
}
