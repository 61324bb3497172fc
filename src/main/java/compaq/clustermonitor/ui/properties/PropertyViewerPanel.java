package compaq.clustermonitor.ui.properties;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.event.TextEvent;
import java.util.Vector;

/**
 * Main panel in the properties application, holds the property pages data
 * Contains the scroll pane and all the property elements
 *
 */

public class PropertyViewerPanel extends BevelPanel implements PropertyElementListener {

    /**
     * Debug output channel for this panel, used at level 10 by setFieldSelected.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");



    private GridBagLayout gblt = new GridBagLayout();

    private PropertyLabelPanel propertyLabelPanel1 = new PropertyLabelPanel();

    private ScrollPane scrollPane1 = new ScrollPane();

    private BevelPanel propertyHolder = new BevelPanel();

    private Dimension scPaneDim;

    private boolean elementsAdded = false; //flag to determine if the panel has already been initialized

    private Vector listeners = new Vector();
    private Vector elements = new Vector(); //vector containing all the elements in the panel
    private Vector data;

    public PropertyViewerPanel() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception{

        this.setLayout(gblt);
        // Rows are stacked in one column with 10 pixels between them.
        propertyHolder.setLayout(new GridLayout(0, //Variable number of rows
                1, //One column
                0, //No hgap
                10));
        // The label panel takes 0.3 of the extra height and the scroll pane 0.7.
        this.add(propertyLabelPanel1, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.3, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(scrollPane1, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.7, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
    }

    public void setFirstLabelText(String cmx) {
        propertyLabelPanel1.setFirstLabelText(cmx);
    }

    /*
     * Selects the given column of the given row, if the row exists
     */
    public void setFieldSelected(int row, int col) {
        int size = elements.size();

        DebugOutput.log(deviceDebug, 10, "PropertyViewerPanel  row = " + row + " col : " + col);

        // Rows past the end are ignored. A negative row is not checked, and elementAt throws for
        // it.
        if(row>size-1) return;
        PropertyElementPanel errorRow = (PropertyElementPanel) elements.elementAt(row);
        errorRow.setFieldSelected(col);
    }

    /**
     * Add the LabelPanels to the holder for the scrollpane
     *
     * @param propData  Vector containing all the data
     */
    public void addElements(Vector propData) {
        PropertyElementPanel tempPanel;
        ThresholdData tempData;

        // An empty vector leaves the rows from any earlier call on screen, since clearing happens
        // only further down.
        int size = propData.size();
        if(size==0) return; //don't bother if we have nothing coming

        VectorArray array = new VectorArray(propData);

        //Sort the array according to the resource name
        Sorting.sort(array, new ThresholdPredicate());

        propData = array.get();//get the sorted vector back

        if(elementsAdded) { //It means we are clearing the data
            propertyHolder.removeAll();//remove all components
            elements.removeAllElements();//remove all items from the vector
            System.gc();

        }
        
        //Populate the data holder  for the scroll pane
        scPaneDim = scrollPane1.getViewportSize();
        // The holder is sized at 60 pixels per row, so 5 rows give 300 pixels. Its width is the
        // viewport width at this moment.
        propertyHolder.setSize(scPaneDim.width,60*size);
        // A ScrollPane holds a single child, so adding the holder again on later calls does not
        // stack copies.
        scrollPane1.add(propertyHolder);

        for(int count=0;count<=size-1;count++) {
            tempData = (ThresholdData)propData.elementAt(count);
            tempPanel = new PropertyElementPanel(tempData);

            //add this to get changed signals from the rows

            tempPanel.addPropertyElementListener(this);
            // elements and the holder are filled in the same sorted order, so a row index in
            // setFieldSelected matches the row on screen.
            elements.addElement(tempPanel);
            propertyHolder.add(tempPanel);

        }
        elementsAdded = true;

    }

    /**
     * Any single field change rebuilds the full list from every row, so listeners always receive
     * all thresholds, not only the edited one.
     */
    public void propertyEventOccurred(TextEvent e) {
        // get the data from the elements when asked
        //send this to the interested parties
        data =  createThresholdVector();
        // data must be assigned first, because thresholdChangeOccurred passes this field to the
        // listeners.
        thresholdChangeOccurred(e);
    }

    public Vector createThresholdVector() {
        int size = elements.size();
        Vector tempData = new Vector();
        for(int count=0;count<=size-1;count++) {
            PropertyElementPanel p = (PropertyElementPanel) elements.elementAt(count);
            ThresholdData dat = p.getLineValues();
            tempData.addElement(dat);
        }
            return tempData;
    }


    /**
     * Adds a specific listener to the list
     *
     * @param aListener  The listener to be added
     */
    public void addThresholdChangeListener(ThresholdChangeListener aListener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.addElement(aListener);
    }

    /**
     * Remove a specific listener from the list
     *
     * @param aListener  The listener to be removed
     */
    public void removeThresholdChangeListener(ThresholdChangeListener aListener) {
        if (listeners.contains(aListener))
            listeners.removeElement(aListener);
    }

    /**
     * Called when the info in one of the text fields has been modified
     *
     * @param e  The text event
     */
    public synchronized void thresholdChangeOccurred(TextEvent e) {
        int size = listeners.size();

        if (size == 0)
            return;

        // Inform all the listeners
        for (int count = 0; count <= size - 1; count++) {
            ThresholdChangeListener aListener = (ThresholdChangeListener) listeners.elementAt(count);
            aListener.thresholdChangeOccurred(e,data);
        }
    }
}
