package compaq.clustermonitor.ui.properties;

import java.io.Serializable;
import java.util.Vector;

/**
 * The properties a property sheet sends to save: the polling interval and the thresholds, each
 * null when the sheet does not set it.
 */
public class PropertyData implements Serializable
{
	private PollingData pollingData;
	private Vector thresholds;

	/**
	 * @param thresholds a Vector of ThresholdData
	 */
	public PropertyData(PollingData pollingData, Vector thresholds)
	{
		this.pollingData = pollingData;
		this.thresholds = thresholds;
	}

	public PollingData getPollingData()
	{
		return pollingData;
	}

	public Vector getThresholds()
	{
		return thresholds;
	}

	/**
	 * @return the row and field of the first threshold that fails ThresholdData.isDataValid, or
	 * row 0 column 0 when all pass
	 */
	public ErrorRowCol isDataValid()
	{
		if (thresholds != null)
			for (int row = 0; row < thresholds.size(); row++)
			{
				int col = ((ThresholdData)thresholds.elementAt(row)).isDataValid();
				if (col != 0)
					return new ErrorRowCol(row, col);
			}
		return new ErrorRowCol(0, 0);
	}
}
