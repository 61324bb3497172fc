/*
 * Shows one resource's four threshold values as an editable row, checks each edit and tells
 * registered listeners about accepted changes. The constructor copies the given ThresholdData into
 * currentThreshold, fills the label and text fields, and registers the panel as their text
 * listener. Every change to a field reaches textValueChanged, which parses the edited field. A
 * non-number or a value outside 0 to 100 puts back the last accepted values; an accepted edit
 * becomes the new currentThreshold and is passed on through propertyEventOccurred. getLineValues
 * and setLineValues move whole rows between the fields and ThresholdData.
 */
package compaq.clustermonitor.ui.properties;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

public class PropertyElementPanel extends BevelPanel implements TextListener {


    /**
     * Each of the four fields holds one threshold value as text for the resource named by resName,
     * and getLineValues reads only from these fields and the label.
     */
    TextField criticThreshold             = new TextField();
    TextField criticReset            = new TextField();
    TextField warnReset        = new TextField();
    Label             resName          = new Label();
    TextField warnThreshold             = new TextField();
    /**
     * Listeners are kept in the order added; adding one twice makes it notified twice, and removal
     * drops only the first match.
     */
    private Vector listeners = new Vector();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    
    // This object holds the current values in the threshold object
    // When the threshold is created the values are copied here
    // When the interface is modified the values are kept here
    // This object is restored in case of an unsuccessful input

    ThresholdData currentThreshold;

    public PropertyElementPanel(ThresholdData data) {
        try {
            jbInit(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void jbInit(ThresholdData data) throws Exception {
        
         // The clone is shallow, so it shares its CmxThresholds with data; it serves as the
         // restore point until the first accepted edit replaces it with a fresh object from
         // getLineValues.
         currentThreshold = (ThresholdData)data.clone();

        // Set the values to be shown in the text fields and labels
        resName.setText(data.getResName());
        warnThreshold.setText(data.getWarning());
        warnReset.setText(data.getWarnReset());
        criticThreshold.setText(data.getCritical());
        criticReset.setText(data.getCriticalReset());
        criticThreshold.setColumns(2);
        criticReset.setColumns(2);
        warnReset.setColumns(2);
        resName.setAlignment(Label.CENTER);
        warnThreshold.setColumns(2);
        this.setLayout(gridBagLayout1);
        criticThreshold.addTextListener(this);
        criticReset.addTextListener(this);
        warnReset.addTextListener(this);
        warnThreshold.addTextListener(this);
        // Each GridBagConstraints2 gives gridx, gridy, width, height, weights, anchor 10
        // (GridBagConstraints.CENTER), fill 0 (NONE), insets and padding; the row runs name,
        // critical, critical reset, warning, warning reset in columns 0 to 4.
        this.add(resName,
                new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.add(criticThreshold,
                new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.add(criticReset,
                new GridBagConstraints2(2, 0, 1, 1, 1.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.add(warnThreshold,
                new GridBagConstraints2(3, 0, 1, 1, 1.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.add(warnReset,
                new GridBagConstraints2(4, 0, 1, 1, 1.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
    }
    /**
     * Builds a new object from the current field text without validation, so a cleared field
     * yields an empty string rather than a number.
     */
    public ThresholdData getLineValues() {
        ThresholdData tempData = new ThresholdData(resName.getText(),
                warnThreshold.getText(), 
                warnReset.getText(), 
                criticThreshold.getText(),
                criticReset.getText());
        return tempData;

    }
    /**
     * Overwrites all five visible values, resource name included; it is used both to load a row
     * and to roll back a rejected edit.
     */
    public void setLineValues(ThresholdData data) {
        resName.setText(data.getResName());
        warnThreshold.setText(data.getWarning());
        warnReset.setText(data.getWarnReset());
        criticThreshold.setText(data.getCritical());
        criticReset.setText(data.getCriticalReset());
    }

    public void textValueChanged(TextEvent e) {
        // Only the field that raised the event is parsed; the other three counters stay 0, so they
        // always pass the range test below.
        TextField so = (TextField) e.getSource();
        String test = null;
        int warnt = 0;
        int warnr = 0;
        int critt = 0;
        int critr = 0;

        try {
             if(so == warnThreshold) {
                test = warnThreshold.getText();
                warnt = Integer.valueOf(test).intValue();

            }

            if(so == warnReset) {
                test = warnReset.getText();
                    warnr = Integer.valueOf(test).intValue();

            }

            if(so == criticThreshold) {
                test = criticThreshold.getText();
                    critt = Integer.valueOf(test).intValue();
            }
            if(so == criticReset) {
                test = criticReset.getText();
                    critr = Integer.valueOf(test).intValue();
            }

        } catch (NumberFormatException nfe) {
            // An empty field also throws, but it is let through as 0 so a field can be cleared
            // before typing; any other unparsable text, such as "7a", restores the last accepted
            // row and stops here.
            if(! test.equals("")) {
                setLineValues(currentThreshold);
                return;
            }
        }
   
       
        // Accepted range is 0 to 100 inclusive: "100" commits the row and notifies listeners,
        // while "101" or "-1" restores currentThreshold without notifying.
        if((warnt <= 100) && (warnr <= 100) && (critt <= 100) && (critr <= 100) && (warnt >=0) && (warnr >= 0) && (critt >=0) && (critr >= 0)) {
            currentThreshold = getLineValues();
            propertyEventOccurred(e);
        } else 
            setLineValues(currentThreshold);
    }
    /**
     * Column 1 selects the warning field, 2 the warning reset and 3 the critical reset; any other
     * value, including 0, does nothing.
     */
    public void setFieldSelected(int col) {
        switch(col) {
            case 1:
                warnThreshold.selectAll();
                break;
            case 2:
                warnReset.selectAll();
                break;
            case 3:
                criticReset.selectAll();
                break;
            default:
                break;
        }
    }
    /**
     * Lists the four threshold texts, one per line, without the resource name.
     */
    public String toString() {
        return new String("The elements are : " +
                "Critical = " + criticThreshold.getText() + "\n" +
                "Critic reset = " + criticReset.getText() + "\n" +
                "Warning = " + warnThreshold.getText() + "\n" +
                "Warn reset = " + warnReset.getText());

    }

    /**
     * Adds a specific listener to the list
     *
     * @param aListener  The listener to be added
     */
    public void addPropertyElementListener(PropertyElementListener aListener) {
        listeners.addElement(aListener);
    }

    /**
     * Remove a specific listener from the list
     *
     * @param aListener  The listener to be removed
     */
    public void removePropertyElementListener(PropertyElementListener aListener) {
        if (listeners.contains(aListener))
            listeners.removeElement(aListener);
    }

    /**
     * Called when the info in one of the text fields has been modified
     *
     * @param e  The text event
     */
    public synchronized void propertyEventOccurred(TextEvent e) {
        // Listeners are called in order on the caller's thread while this panel's lock is held,
        // and each gets the original TextEvent unchanged.
        int size = listeners.size();

        if (size == 0)
            return;

        // Inform all the listeners
        for (int count = 0; count <= size - 1; count++) {
            PropertyElementListener aListener =
                    (PropertyElementListener) listeners.elementAt(count);
            aListener.propertyEventOccurred(e);

        }
    }
}
