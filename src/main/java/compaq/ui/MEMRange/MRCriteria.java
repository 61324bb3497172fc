/*
 * Builds the SQL pieces for a memory-size device filter: one table, its TotalMemory column, and
 * one where condition per selected memory range. The table is joined to devices on DeviceKey.
 * addData stores a SelectRange model and its list of RAMRange entries. getWhereConditions,
 * toString and isEmpty then read that list. getData hands the stored model back to the MRDisplay
 * dialog so it reopens showing the current selection.
 */
package compaq.ui.MEMRange;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRModel;

import java.util.Enumeration;
import java.util.Vector;

public class MRCriteria extends CriteriaDataObject {
    /**
     * Caption shown when no range is selected; toString and reset fall back to it.
     */
    protected static String dfString = "Memory range selection";
    /**
     * Rebuilt from scratch on each getWhereConditions call, so conditions never pile up across
     * calls.
     */
    protected Vector whereVector = new Vector(1);
    protected String toStringText = dfString;
    /**
     * Holds the RAMRange entries from the model's getSRList, set by addData and emptied by reset.
     */
    protected Vector selectedObjects = new Vector(1);
    /**
     * Last model passed to addData, kept so getData can restore the dialog from it.
     */
    protected SRModel srmData;

    public MRCriteria() {
        super();
        // The link settings join DB_DeviceInfoEx rows to devices through their shared DeviceKey
        // column.
        setLinkTables(true);
        setLinkTableQuery("DB_DeviceInfoEx.DeviceKey = devices.DeviceKey");
        setLinkColumnInside("DB_DeviceInfoEx.DeviceKey");
    	setLinkColumnOutside("devices.DeviceKey");
    }
    
    /**
     * Refreshes the dialog only when it exists and a selection is stored; otherwise the dialog is
     * left as is. The cast requires the hot dialog to be an MRDisplay.
     */
    public void getData() {
        MRDisplay display = (MRDisplay)getHotDialog();
        if (display != null && !selectedObjects.isEmpty()) {
            display.setupDisplay(srmData);
        }
    }
    
    /**
     * Joins the ranges with "; ", so two ranges A and B give "A; B". With no selection the
     * default caption is returned.
     */
    public String toString() {
        toStringText = dfString;
        if (!selectedObjects.isEmpty()) {
            int count = selectedObjects.size();
            toStringText = new String();
            for (int i = 0; i < count; i++) {
                RAMRange sr = (RAMRange) selectedObjects.elementAt(i);
                toStringText += sr.toString();
                if (i < (count - 1))
                    toStringText += "; ";
            }
        }

        return toStringText;
    }

    public boolean isEmpty() {
        return selectedObjects.isEmpty();
    }
    public void reset() {
        selectedObjects = new Vector(1);
        toStringText = dfString;
    }
    
    public Vector getFromTables() {
        Vector tempV = new Vector(1);
        tempV.addElement ("DB_DeviceInfoEX");
        return tempV;        
    }
    
    public Vector getSelectedColumnNames() {
        Vector tempV = new Vector(1);
        tempV.addElement ("DB_DeviceInfoEX.TotalMemory");
        return tempV;
    }
    
    public Vector getWhereConditions() {
        int option = 0;
        
        // clear from previous instance
        whereVector = new Vector(1);
        for (Enumeration e=selectedObjects.elements() ; e.hasMoreElements() ; ) {
            RAMRange sr = (RAMRange)e.nextElement();
            option = sr.getSelectedDataMode();
            // mode 1: range, mode 0: greater than, otherwise: less than
            if (option == 1) {
                // The bounds are parsed only to compare them, and the raw DB text goes into the
                // SQL. Text that is not a number makes Long.parseLong throw NumberFormatException.
                // For example, 512 to 512 gives (DB_DeviceInfoEX.TotalMemory=512), while 256 to
                // 1024 gives (DB_DeviceInfoEX.TotalMemory>=256 AND
                // DB_DeviceInfoEX.TotalMemory<=1024).
                long fromNum = Long.parseLong(sr.getDBFromText());
                long toNum = Long.parseLong(sr.getDBToText());                
                if (fromNum == toNum)
                    whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEX.TotalMemory="+sr.getDBFromText()+")", 0));
                else
                    whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEX.TotalMemory>="+sr.getDBFromText() + " AND " +
                                                              "DB_DeviceInfoEX.TotalMemory<="+sr.getDBToText()+")", 0));
            } else if (option == 0) {
                // Strict comparison, so a value of 512 excludes devices with exactly 512.
                whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEX.TotalMemory>"+sr.getDBDataText()+")", 0));
            } else
			{
                whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEX.TotalMemory<"+sr.getDBDataText()+")", 0));
			}                            
        }

        // Every condition is built with 0 as the second SQLWhereObject argument; an empty
        // selection yields an empty Vector.
        return whereVector;
    }

    public void addData(SRModel srm) {
        srmData = srm;
        selectedObjects = srm.getSRList();
    }
    
}
