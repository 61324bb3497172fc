package compaq.Devices.hmmoSupport;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;

/**
 *
 * This class has the code to determine which device URL
 * type(s) should be hidden when a hmma, dmi, and/or hmmo
 * link(s) exists.
 */

public class hmmoLinkFilter {
  /**
   * Each type is looked up by name once per filter instance and may be null if no type of that
   * name is registered, so every rule below tests for null before calling equals.
   */
  DeviceUrlType birchType = DeviceUrlType.getUrlTypeByName("compaq.hmma.WEBAGENT");
  DeviceUrlType ginkgoType = DeviceUrlType.getUrlTypeByName("compaq.hmmo.WEBAGENT");
  DeviceUrlType cypressType = DeviceUrlType.getUrlTypeByName("compaq.hmma.DMIAGENT");
  DeviceUrlType willowType = DeviceUrlType.getUrlTypeByName("compaq.hmmo.DMIAGENT");
  DeviceUrlType cypressTypeGeneric = DeviceUrlType.getUrlTypeByName("compaq.hmma.DMIAGENT_GENERIC");
  DeviceUrlType mibiiType = DeviceUrlType.getUrlTypeByName("compaq.hmma.MIBIIDATAVIEW"); 

  public hmmoLinkFilter() {
  }

  /***************************************************************
   *  Tests to see if the device url type specified should be
   *  hidden base on what it knows about the other type that
   *  may exist on the device.
   */
  public boolean showLink( Device d , DeviceUrlType t ){
    // Each flag starts true and is cleared only when the device has no URL of that type. No flag
    // is kept for the generic DMI type, so it never hides another link.
    boolean hasGinkgo = true;
    boolean hasWillow = true;
    boolean hasBirch = true;
    boolean hasMibii = true;
    boolean hasCypress = true;
    
    //First determine which links the device has:
    if ( d.getDeviceUrl(ginkgoType) == null ) {
      hasGinkgo = false;
    }
    if ( d.getDeviceUrl(willowType) == null ) {
      hasWillow = false;
    }
    if ( d.getDeviceUrl(birchType) == null ) {
      hasBirch = false;
    }
    if ( d.getDeviceUrl(mibiiType) == null ) {
      hasMibii = false;
    }
    if ( d.getDeviceUrl(cypressType) == null ) {
      hasCypress = false;
    }

    //Compare requested link type to existing links
    //and determine if show should be true or false.
    if ( willowType != null && t.equals(willowType)) {
      //read the following as:  Request is for Willow link
      if ( hasGinkgo ) {
        //we need to hide manual if we have a webagent.
        return false;
      }
      
    }

    // The rules form a ladder: an hmmo web agent hides the hmmo DMI link, either hmmo link hides
    // the hmma web link, and any of those hides the hmma DMI link.
    if ( (birchType != null) && t.equals(birchType)) {
      //read the following as:  Request is for Birch link
      if ( hasGinkgo || hasWillow ) {
        //we need to hide auto if we have a webagent.
        return false;
      }

    }

    if ( (cypressType != null) && t.equals(cypressType)) {
      //read the following as:  Request is for Cypress link
      if ( hasGinkgo || hasWillow || hasBirch) {
        //we need to hide auto if we have a any hmma or hmmo.
        return false;
      }

    }

    if ( (cypressTypeGeneric != null) && t.equals(cypressTypeGeneric)) {
      //read the following as:  Request is for CypressGeneric link
      if ( hasGinkgo || hasWillow || hasBirch || hasCypress) {
        //we need to hide auto if we have a any hmma or hmmo.
        return false;
      }

    }

    // The MIBII view is hidden by any hmma or hmmo agent link. The generic DMI link does not
    // count.
    if ( (mibiiType != null) && t.equals(mibiiType)) {
      //read the following as:  Request is for MIBII data view link
      if ( hasGinkgo || hasWillow || hasBirch || hasCypress) {
        //Can't browse MIBII data if we already have an HMMA 
        return false;
      }

    }

    // A type with no rule, or one whose hiding links are all absent, is shown.
    return true;
  }
}
