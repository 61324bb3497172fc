/*
 * Value object pairing a resource name with its CmxThresholds, exposing the thresholds as strings,
 * as ints and through a validity check, all by delegating to CmxThresholds. It can be cloned and,
 * being Serializable, written with standard object streams.
 */
package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.cmx.properties.CmxThresholds;

import java.io.Serializable;

public class ThresholdData implements Cloneable, Serializable {
    private String resName;
    private CmxThresholds cmxThresholds;
    /**
     * A fixed serialVersionUID keeps previously written streams readable as long as the fields
     * stay compatible.
     */
    final static long serialVersionUID = 5775632304951512233L;
    public ThresholdData(String resName,
            String warning,
            String warnReset,
            String critic,
            String criticReset) {
        this.resName = resName;
        // Values are passed as warnReset, warning, criticReset, critic, an order that differs from
        // this constructor's parameters; keep both in step when editing either.
        cmxThresholds = new CmxThresholds( warnReset, warning, criticReset, critic );
    }

    public ThresholdData(String resName, CmxThresholds cmxThresholds) {
        this.resName = resName;
        this.cmxThresholds = cmxThresholds;
    }

    public String getResName() {
        return this.resName;
    }

    public CmxThresholds getCmxThresholds() {
        return this.cmxThresholds;
    }

    public String getWarning() {
        return cmxThresholds.getWarning();
    }

    public String getWarnReset() {
        return cmxThresholds.getWarningReset();
    }

    public String getCritical() {
        return cmxThresholds.getCritical();
    }

    public String getCriticalReset() {
        return cmxThresholds.getCriticalReset();
    }

    public int getIntWarning() {
        return cmxThresholds.getIntWarning();
    }

    public int getIntWarningReset() {
        return cmxThresholds.getIntWarningReset();
    }

    public int getIntCritical() {
        return cmxThresholds.getIntCritical();
    }

    public int getIntCriticalReset() {
        return cmxThresholds.getIntCriticalReset();
    }

    public Object clone() {
        Object temp = null;
        try {
            // Object.clone makes a shallow copy that shares resName and the same CmxThresholds
            // instance; since the class is Cloneable the catch is not reached, and null would be
            // returned only if it were.
            temp =   super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public boolean equals(Object eql) {
        // The argument must be a ThresholdData: any other type fails the cast and null fails on
        // getResName; objects match when both names and CmxThresholds are equal.
        ThresholdData tmpEql = (ThresholdData) eql;
        if( resName.equals(tmpEql.getResName()) &&
            cmxThresholds.equals(tmpEql.getCmxThresholds()) ) {
            return true;
        }
        return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Threshold : Name = " + resName + "\n");
        sb.append(cmxThresholds);
        return new String(sb);
    }

    public int isDataValid() {
      // The int returned is whatever CmxThresholds reports; its meaning is defined there.
      return cmxThresholds.isDataValid();
    }
}
