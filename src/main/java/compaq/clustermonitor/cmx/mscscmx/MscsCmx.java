package compaq.clustermonitor.cmx.mscscmx;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblemUtil;
import compaq.clustermonitor.cmx.CmxPropertyNotSetException;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;
import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;
import compaq.clustermonitor.cmx.UnknownRequestException;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcResponse;
import compaq.clustermonitor.datacollector.DcValue;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The cluster-level CMX "MSCS": it polls the cluster's agent for the cluster MIB, the way the
 * ENV CMX polls the health MIB of a node. The MIB's revision and condition come from the scalars
 * .15.1.1.0, .15.1.2.0 and .15.1.3.0 (the place ENV reads them in its MIB, .6.1.x), the cluster's
 * name and address from .15.2.2.1.0 and .15.2.2.3.0 and its nodes from the node table
 * (.15.2.3.1.1.1 index, .15.2.3.1.1.2 name), the objects ClusterIdentification reads. The
 * condition (2 ok, 3 degraded, 4 failed) gives the status 200, 400 or 500.
 */
public class MscsCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface
{
	private static final String ASN_NUMBER = ".15.1.1.0[revMajor],.15.1.2.0[revMinor],.15.1.3.0[clusterCondition],"
		+ ".15.2.2.1.0[clusterName],.15.2.2.3.0[clusterIp]#.15.2.3.1.1.1[NodeIndex],.15.2.3.1.1.2[NodeName]";
	private static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";
	private static final String COMMUNITY_NAME = "public";
	private static final String TIMEOUT_VALUE = "10";
	private static final String NUMBER_OF_RETRIES = "2";

	public MscsCmx()
	{
		cmxName = "MSCS";
		cmxType = CLUSTER_CMX;
		asnNumber = ASN_NUMBER;
		requestType = REQUEST_TYPE;
		communityName = COMMUNITY_NAME;
		timeoutValue = TIMEOUT_VALUE;
		numberOfRetries = NUMBER_OF_RETRIES;
	}

	/**
	 * A new polling interval, in seconds as an Integer, applies to every subscription.
	 */
	public void propertiesChanged(Object prop)
	{
		if (prop instanceof Integer)
			changePollingInterval(((Integer)prop).intValue());
		else
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 0,
				"MscsCmx.propertiesChanged: Global properties not an Integer");
	}

	public String ComponentName()
	{
		return cmxName;
	}

	/**
	 * Makes the properties, takes the polling interval from them and listens for requests.
	 */
	public void registerEvents()
	{
		prop = new MscsCmxProperties(this);
		pollingInterval = prop.getPollingInterval();
		prop.addGlobalPropertyChangeListener(this);
		try
		{
			startListening();
		}
		catch (CmxPropertyNotSetException e)
		{
			e.printStackTrace();
		}
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}

	public void destroy()
	{
	}

	public void eventOccurred(AutomationEvent request)
	{
		try
		{
			processEvents(request);
		}
		catch (UnknownRequestException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The status from the cluster's condition, 100 (unknown) for bad data before any other
	 * status and 600 for bad data after one; a status other than 200 is a problem.
	 */
	public CmxStatus getStatus(Object values, Object thresholds, CmxStatus oldStatus, CmxRequest request)
	{
		MscsData data = (MscsData)values;
		Vector oldProblems = new Vector();
		Vector problems = new Vector();
		Vector allProblems = new Vector();
		Vector newProblems = new Vector();
		CmxStatus newStatus = new CmxStatus(data.getDate());
		if (oldStatus != null)
		{
			newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
			Vector list = oldStatus.getProbObjectVector();
			for (int i = 0; i < list.size(); i++)
				oldProblems.addElement(((MscsProblem)list.elementAt(i)).clone());
		}

		if (data.getError() != 0)
		{
			boolean known = oldStatus != null && oldStatus.getStatus() != GlobalSymbols.STATUSUNKNOWN;
			newStatus.setStatus(known ? 600 : 100);
			MscsProblem problem = new MscsProblem(data, newStatus, request);
			problems.addElement(problem.clone());
			CmxProblemUtil.mapNewProbToProblemlist(oldProblems, problems, allProblems, newProblems);
			newStatus.setProbObjectVector(allProblems);
			if (known)
				MscsProblem.cmxStatusCritical(newStatus, oldStatus, problem);
			else
				MscsProblem.cmxStatusUnknown(newStatus, oldStatus, problem);
			return newStatus;
		}

		int status = data.getIntCondition();
		newStatus.setStatus(status);
		newStatus.setStatusChanged(oldStatus == null || oldStatus.getStatus() != status);
		if (status != GlobalSymbols.STATUSNORMAL)
			problems.addElement(new MscsProblem(data, newStatus, request));
		CmxProblemUtil.mapNewProbToProblemlist(oldProblems, problems, allProblems, newProblems);
		newStatus.setProbObjectVector(allProblems);
		newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(allProblems, newProblems));
		newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(allProblems));
		newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(newProblems));
		newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(allProblems));
		return newStatus;
	}

	public Object extractValueObject(DcReply reply)
	{
		return extractMscsDataObject(reply);
	}

	/**
	 * Error 1: no answer, 2: a major revision other than 1, 3: a value missing.
	 */
	public MscsData extractMscsDataObject(DcReply reply)
	{
		MscsData data = new MscsData();
		data.setQuorumIndex(-1);
		try
		{
			DcResponse resp = reply.getResponseWithId("revMajor");
			if (resp.getError() == 1)
			{
				data.setError(1);
				return data;
			}
			int value = Integer.parseInt(resp.getFirstValue(), 16);
			data.setRevMajor(value);
			if (value != 1)
			{
				data.setError(2);
				return data;
			}
			data.setRevMinor(Integer.parseInt(reply.getResponseWithId("revMinor").getFirstValue(), 16));
			data.setClusterCondition(Integer.parseInt(reply.getResponseWithId("clusterCondition").getFirstValue(), 16));
			data.setClusterName(reply.getResponseWithId("clusterName").getFirstValue());
			data.setClusterIp(reply.getResponseWithId("clusterIp").getFirstValue());

			Enumeration e = reply.getResponseWithId("NodeIndex").getValues();
			while (e.hasMoreElements())
			{
				int index = Integer.parseInt(((DcValue)e.nextElement()).getValue(), 16);
				data.addNode(index, new MscsNode(index));
			}
			e = reply.getResponseWithId("NodeName").getValues();
			while (e.hasMoreElements())
			{
				DcValue name = (DcValue)e.nextElement();
				String oid = name.getAsnNumber();
				MscsNode node = data.getNodeAt(Integer.parseInt(oid.substring(oid.lastIndexOf('.') + 1)));
				if (node == null)
				{
					data.setError(3);
					return data;
				}
				node.setNodeName(name.getValue());
			}
		}
		catch (InvalidParameterException e)
		{
			data.setError(1);
		}
		catch (NullPointerException e)
		{
			data.setError(3);
		}
		catch (NumberFormatException e)
		{
			data.setError(3);
		}
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 50,
			"MscsCmx.extractMscsDataObject: Data is \n" + data);
		return data;
	}
}
