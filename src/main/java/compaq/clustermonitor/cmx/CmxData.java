package compaq.clustermonitor.cmx;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * The base of the data a CMX extracts from one poll (CpuData, DiskData, EnvData, MscsData): the
 * time it was taken and an error code, 0 when the data is good.
 */
public class CmxData implements Serializable
{
	/** set by the subclass to the time of the poll */
	protected GregorianCalendar dateStamp;
	protected int error;

	public int getError()
	{
		return error;
	}

	public void setError(int error)
	{
		this.error = error;
	}

	public GregorianCalendar getDate()
	{
		return dateStamp;
	}

	/**
	 * @return the time of the poll as mm/dd/yyyy HH:MM:SS
	 */
	public String getTimeStamp()
	{
		return DateFormater.format(dateStamp.getTime().toString());
	}
}
