package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import java.io.Serializable;

/**
 * A processor as the processor criterion lists and saves it: its name and speed in MHz, as the
 * DB_DeviceCpu table holds them.
 */
public class ProcessorTypeObject implements Serializable
{
	String processorType;
	Integer processorSpeed;

	public ProcessorTypeObject(String processorType, Integer processorSpeed)
	{
		this.processorType = processorType;
		this.processorSpeed = processorSpeed;
	}

	public String getProcessorType()
	{
		return processorType;
	}

	public Integer getProcessorSpeed()
	{
		return processorSpeed;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof ProcessorTypeObject))
			return false;
		ProcessorTypeObject p = (ProcessorTypeObject)o;
		return processorType.equals(p.processorType) && processorSpeed.equals(p.processorSpeed);
	}

	public int hashCode()
	{
		return processorType.hashCode() ^ processorSpeed.hashCode();
	}

	public String toString()
	{
		return processorType + " " + processorSpeed + " MHz";
	}
}
