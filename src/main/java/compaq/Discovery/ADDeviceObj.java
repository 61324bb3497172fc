/*
 * Mutable record of one device as reported by Active Discovery: identifier, time, condition code,
 * IP address, names and notice interval, all kept as strings. ADDiscoveryHandler reads it to find
 * or create the cached device. It then writes back timeChangedFlag, which its generateEvents
 * checks before firing SNMP and DMI data requests.
 */
package compaq.Discovery;

public class ADDeviceObj
{
	String deviceId = null;
	String time = null;
	String deviceCondition = null;
	/**
	 * Condition codes compared with String.equals against deviceCondition. ADDiscoveryHandler adds
	 * a new device unless the code is offline, and fires data requests only when it is online.
	 */
	public static final String AD_CONDITION_UNKNOWN = "0";
	public static final String AD_CONDITION_ONLINE = "1";
	public static final String AD_CONDITION_MISSED = "2";
	public static final String AD_CONDITION_OFFLINE = "3";
	String ipAddress = null;
	String master = null;
	String deviceName = null;
	String ADdeviceName;		// Active Discovery Device Name, for debugging
	String noticeInterval = null;
	boolean needDeviceId = false;
	boolean timeChangedFlag = false;

	public ADDeviceObj(){}

	public void setDeviceId(String id){
		deviceId = id;
	}
	public String getDeviceId(){
		return deviceId;
	}
	public void setTime(String t){
		time = t;
	}
	public String getTime(){
		return time;
	}
	public void setDeviceCondition(String condition){
		deviceCondition = condition;
	}
	public String getDeviceCondition(){
		return deviceCondition;
	}
	public void setIpAddress(String address){
		ipAddress = address;
	}
	public String getIpAddress(){
		return ipAddress;
	}
	public void setMaster(String flag){
		master = flag;
	}
	public String getMaster(){
		return master;
	}
	public void setDeviceName(String name){
		deviceName = name;
	}
	public String getDeviceName(){
		return deviceName;
	}
	public void setADDeviceName(String name){
		ADdeviceName = name;
	}
	public String getADDeviceName(){
		return ADdeviceName;
	}
		   public void setNoticeInterval(String interval) {
		      noticeInterval = interval;
		   }
		   public String getNoticeInterval() {
			   return noticeInterval;
		   }

		   public void setTimeChangedFlag(boolean changeFlag)
		   {
		      timeChangedFlag = changeFlag;
		   }
		   public boolean getTimeChangedFlag() {
			   return timeChangedFlag;
		   }
	/**
	 * True only when deviceId, time, deviceCondition and deviceName are all non-null; ipAddress,
	 * master and the other fields are not checked.
	 */
	public boolean isDeviceDataComplete(){
		if ((deviceId != null)&&(time != null)&&(deviceCondition != null)&&(deviceName != null)){
			return true;
		}else{
			return false;
		}
	}
	public void setNeedDeviceId(boolean flag){
		needDeviceId = flag;
	}
	public boolean  getNeedDeviceId(){
		return needDeviceId;
	}
}
