/*
 * Holds a device's database key and whether its deletion succeeded, as a serializable pair set
 * once in the constructor and then only read.
 */
package compaq.Devices;

import java.io.Serializable;

/**
 *
 * DeletedDeviceInfo - contains information relating to deleted devices
 */
public class DeletedDeviceInfo implements Serializable{
  private Integer deviceKey;
  private boolean deletedOk;

  public DeletedDeviceInfo( Integer devKey, boolean state ) {
      deviceKey = devKey;
      deletedOk = state;
  }

  public Integer getDeletedDevKey() {
    return deviceKey;
  }

  public boolean getDeletedState() {
    return deletedOk;
  }


}
