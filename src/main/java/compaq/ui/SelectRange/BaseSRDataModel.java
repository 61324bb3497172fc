/*
 * Base for select-range data models. It holds the chosen comparison mode, which starts as
 * between-range, and combines the subclass checks isInputOK and isRangeValid into one status code.
 */
package compaq.ui.SelectRange;

import java.io.Serializable;

/**
  * This class is a base class for all Select Range Data Models.
  */
public abstract class BaseSRDataModel implements Serializable {
    public static final int GREATER_THAN_OPTION = 0;
    public static final int BETWEEN_RANGE_OPTION= 1;
    public static final int LESS_THAN_OPTION    = 2;

    public static final int INPUT_OK = 0;
    public static final int INPUT_INVALID = -1;
    public static final int RANGE_INVALID = -2;
    public static final int FROM_FIELD_INVALID = -3;
    public static final int TO_FIELD_INVALID = -4;

    private int selectedDataMode  = BETWEEN_RANGE_OPTION;

    public void setSelectedDataMode(int dataMode) {
	this.selectedDataMode = dataMode;
    }

    public int getSelectedDataMode() {
	return this.selectedDataMode;
    }

    /**
     * The subclass input check runs first, and any code other than INPUT_OK is returned unchanged.
     * Only when that check passes and the mode is between-range is the range checked, giving
     * RANGE_INVALID (-2) on failure; greater-than and less-than modes skip it.
     */
    public int isInputValid() {
      int retValue;

      if ((retValue=isInputOK()) != INPUT_OK) {
	  return retValue;
      } else if (this.getSelectedDataMode() == BETWEEN_RANGE_OPTION) {
	  if (isRangeValid() == false) {
	      return RANGE_INVALID;
	  }
      }

      return INPUT_OK;
    }

    public abstract boolean isRangeValid();
    public abstract int isInputOK();
}
