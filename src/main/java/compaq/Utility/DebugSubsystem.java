/*
 * Holds one named debug switch: an enabled flag plus a threshold level, which check compares
 * against message levels.
 */
package compaq.Utility;

public final class DebugSubsystem {

	boolean enabled;
	String name;
	int level;

	public DebugSubsystem(String name, int level, boolean enabled) {

		this.name = name;
		this.level = level;
		this.enabled = enabled;

	}

	public DebugSubsystem(String name, String property) {

		this.name = name;

		// Property takes the following form "enabled,level"
		int index = property.indexOf(",");

		// For "true,15", index is 4, giving enabled true and level 15. Without a comma, substring
		// throws and is caught, leaving false and 0, so check always fails.
		try {

			Boolean value = Boolean.valueOf(property.substring(0, index));
			enabled = value.booleanValue();
			level = Integer.parseInt(property.substring(index+1));

		}
		catch (Exception ee) {
		}
	}

	public final boolean check(int msgLevel) {

		// A message passes when its level is at or below the threshold.
		if ( (enabled == true) && (msgLevel <= level)) return true;
		else return false;

	}

	public final String getName() {
		return name;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int newLevel) {
		level = newLevel;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final String getProp() {
		String prop = "";
		prop = prop + "" + enabled + ",";
		prop = prop + "" + level;
		return prop;
	}

}
