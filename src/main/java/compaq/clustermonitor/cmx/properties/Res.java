package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.ThresholdData;

/**
 * A resource name to look up the thresholds of that resource in a list of ThresholdData.
 */
public class Res
{
	private String resName;

	public Res(String resName)
	{
		this.resName = resName;
	}

	/**
	 * @return true for a ThresholdData of this resource
	 */
	public boolean equals(Object obj)
	{
		return obj instanceof ThresholdData && resName.equals(((ThresholdData)obj).getResName());
	}
}
