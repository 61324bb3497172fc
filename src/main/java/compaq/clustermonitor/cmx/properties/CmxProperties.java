package compaq.clustermonitor.cmx.properties;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * The properties of a CMX (its polling interval and thresholds) and their service for the
 * property sheets: a sheet sends a CmxPropertyRequest as "compaq.clustermonitor.cmx.properties.
 * &lt;CMX name&gt;" and gets it back, answered, as "compaq.clustermonitor.cmx.properties.resp.
 * &lt;CMX name&gt;". Saved properties are kept in config/cmx/&lt;CMX name&gt;.data under the
 * server's folder; until then the defaults of the CMX hold.
 */
public abstract class CmxProperties implements CmxPropertiesInterface, AutomationListener
{
	public static DebugSubsystem debug = DebugOutput.getDebugSubsystem("CmCmxProperties");

	public static final String REQUEST_EVENT = "compaq.clustermonitor.cmx.properties.";
	public static final String RESPONSE_EVENT = "compaq.clustermonitor.cmx.properties.resp.";

	protected ClusterCmx cmx;
	protected CmxPropertyData data;
	private Vector listeners = new Vector();

	/**
	 * Reads the saved properties of the CMX and starts serving its property sheets.
	 *
	 * @param defaultThresholds the thresholds until others are saved, null for a CMX without
	 * thresholds
	 * @param defaultPolling the polling interval until another is saved
	 */
	public CmxProperties(ClusterCmx cmx, CmxThresholds defaultThresholds, PollingData defaultPolling)
	{
		this.cmx = cmx;
		data = read();
		if (data == null)
			data = new CmxPropertyData(defaultThresholds, defaultPolling);
		InterconnectEngine.maEngine.addEventSink(this, REQUEST_EVENT + cmx.getCmxName());
	}

	public int getPollingInterval()
	{
		return data.getPollingData().getPollingInterval();
	}

	public void addGlobalPropertyChangeListener(PropertyChangeNotificationInterface listener)
	{
		listeners.addElement(listener);
	}

	/**
	 * Answers a property sheet's load or apply request.
	 */
	public void eventOccurred(AutomationEvent e)
	{
		if (!(e instanceof NetAutomationEventRequest)
			|| !(((NetAutomationEventRequest)e).getParameterSet() instanceof CmxPropertyRequest))
			return;
		CmxPropertyRequest req = (CmxPropertyRequest)((NetAutomationEventRequest)e).getParameterSet();
		DebugOutput.log(debug, 10, "CmxProperties.eventOccurred: " + cmx.getCmxName() + " " + req);
		if (req.isApplyResponse())
			apply(req);
		else
			load(req);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
			RESPONSE_EVENT + cmx.getCmxName(), req, (NetAutomationEventRequest)e, null));
	}

	/**
	 * The global properties, or the thresholds of a node: those of each of its resources as it
	 * has them now, or for node "All" the single entry that holds for the cluster's nodes.
	 */
	synchronized void load(CmxPropertyRequest req)
	{
		Vector thresholds = new Vector();
		if (req.isGlobal())
		{
			req.setPollingData(data.getPollingData());
			if (data.getGlobalThresholds() != null)
				thresholds.addElement(new ThresholdData("All", data.getGlobalThresholds()));
			req.setDate(data.getDate());
		}
		else
		{
			String nodeName = nodeOf(req);
			if (deviceDeleted(req))
				return;
			if (nodeName.equals("All"))
			{
				try
				{
					thresholds.addElement(data.getThresholdsFor(req.getClusterName(), "All", "All"));
				}
				catch (NoSuchElementException ex)
				{
					DebugOutput.log(debug, 10, "CmxProperties.load: no thresholds for " + cmx.getCmxName());
				}
			}
			else
			{
				Vector filled = fillThresholds(req.getClusterName(), nodeName, req.getNodeAddress());
				if (filled != null)
					thresholds = filled;
			}
			CmxNodeData nodeData = data.getNodeData(req.getClusterName(), nodeName);
			req.setDate(nodeData != null ? nodeData.getDate() : data.getDate());
		}
		req.setThresholds(thresholds);
	}

	/**
	 * Saves the properties sent, if they pass their checks, and tells the listeners a new polling
	 * interval.
	 */
	synchronized void apply(CmxPropertyRequest req)
	{
		GregorianCalendar now = new GregorianCalendar();
		PropertyData properties = req.getPropertyData();
		req.setDate(now);
		req.setSaveStatus(CmxPropertyRequest.SAVED);
		if (properties == null)
			return;
		PollingData polling = properties.getPollingData();
		Vector thresholds = properties.getThresholds();
		if (properties.isDataValid().getCol() != 0 || (polling != null && !polling.isDataValid()))
		{
			req.setSaveStatus(CmxPropertyRequest.SAVE_FAILED);
			return;
		}
		if (req.isGlobal())
		{
			CmxThresholds global = null;
			if (thresholds != null && thresholds.size() > 0)
				global = ((ThresholdData)thresholds.firstElement()).getCmxThresholds();
			data.setGlobal(polling, global, now);
		}
		else
		{
			if (deviceDeleted(req))
				return;
			CmxNodeData nodeData = new CmxNodeData();
			nodeData.setResThresholds(thresholds, now);
			data.setNodeData(req.getClusterName(), nodeOf(req), nodeData);
		}
		if (!write())
		{
			req.setSaveStatus(CmxPropertyRequest.SAVE_FAILED);
			return;
		}
		if (req.isGlobal() && polling != null)
			for (int i = 0; i < listeners.size(); i++)
				((PropertyChangeNotificationInterface)listeners.elementAt(i))
					.propertiesChanged(new Integer(getPollingInterval()));
	}

	private static String nodeOf(CmxPropertyRequest req)
	{
		return req.getNodeName() == null ? "All" : req.getNodeName();
	}

	/**
	 * Marks the request when its cluster or node is no longer a device.
	 */
	private static boolean deviceDeleted(CmxPropertyRequest req)
	{
		String nodeName = nodeOf(req);
		req.setDeviceDeleted(Device.getDeviceByName(req.getClusterName()) == null
			|| (!nodeName.equals("All") && Device.getDeviceByName(nodeName) == null));
		return req.isDeviceDeleted();
	}

	private File file()
	{
		return new File(System.getProperty("user.dir") + "/config/cmx/" + cmx.getCmxName() + ".data");
	}

	private CmxPropertyData read()
	{
		File f = file();
		if (!f.exists())
			return null;
		try
		{
			FileInputStream fin = new FileInputStream(f);
			try
			{
				ObjectInputStream in = new ObjectInputStream(fin);
				return (CmxPropertyData)in.readObject();
			}
			finally
			{
				fin.close();
			}
		}
		catch (Exception e)
		{
			DebugOutput.log(debug, 0, "CmxProperties.read: " + f + ": " + e);
			return null;
		}
	}

	private boolean write()
	{
		File f = file();
		try
		{
			f.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			try
			{
				out.writeObject(data);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (IOException e)
		{
			DebugOutput.log(debug, 0, "CmxProperties.write: " + f + ": " + e);
			return false;
		}
	}
}
