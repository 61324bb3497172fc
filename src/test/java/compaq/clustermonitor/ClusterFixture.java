package compaq.clustermonitor;

import compaq.Automation.AutomationEvent;
import compaq.Automation.ConstructionStorage;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

import testsupport.TestDatabase;

/**
 * A test database holding a cluster "clus" (127.0.0.1) with the nodes "nodeA" and "nodeB", the
 * cluster CMX MSCS, CPU and DISK on nodeA and CPU on nodeB, the scope "admin" of the user admin
 * holding the cluster, a plain server "server1", and the cluster monitor's notice types; and the
 * engine with its message registry.
 */
public class ClusterFixture
{
	static boolean made;

	public static synchronized void create() throws Exception
	{
		if (made)
			return;
		TestDatabase.create();
		ConstructionStorage.initialize();
		Connection c = DatabaseManager.theDatabase.getConnection("ClusterFixture");
		Statement s = c.createStatement();
		// the URL type every device gets (registered by the devices' own data)
		s.executeUpdate("insert into deviceUrlTypes values ('compaq.hmma.SNMPSetup', 2, 1, '/ui/deviceSetup?DeviceKey=',"
			+ " 'compaq.Devices.DeviceUrlBuilderLocalWorkspace', 'null')");
		String[] devices = { "1,'clus',6", "2,'nodeA',1", "3,'nodeB',1", "4,'server1',1" };
		for (int i = 0; i < devices.length; i++)
		{
			int key = i + 1;
			String[] d = devices[i].split(",");
			s.executeUpdate("insert into devices (DeviceKey, Name, GUID, Discovered, Type, IPAddressable, IPXAddressable,"
				+ " SNMP, HTTP, ProductType) values (" + d[0] + ", " + d[1] + ", 'g" + key + "', getdate(), 1, 1, 0, 1, 0, " + d[2] + ")");
			s.executeUpdate("insert into IPAddress (DeviceKey, ipindex, IPAddress) values (" + key + ", 0, '127.0.0." + key + "')");
		}
		// server1 answers no SNMP: a short timeout
		s.executeUpdate("insert into deviceSnmpSettings values (4, 1, 'public', 'private')");
		s.executeUpdate("insert into clusterInfo values (1, 'MSCS', 'Pat', '1', '2', 'pat@localhost', '', '', 'Lab', 'none', 'none', getdate())");
		s.executeUpdate("insert into clusterNodeInfo values (1, 2, 'Pat', '', '', '', '', '', '', '', getdate())");
		s.executeUpdate("insert into clusterNodeInfo values (1, 3, 'Pat', '', '', '', '', '', '', '', getdate())");
		s.executeUpdate("insert into clusterDeviceCmx values (1, 1)");
		s.executeUpdate("insert into clusterDeviceCmx values (2, 2)");
		s.executeUpdate("insert into clusterDeviceCmx values (2, 3)");
		s.executeUpdate("insert into clusterDeviceCmx values (3, 2)");
		s.executeUpdate("insert into clusterScope values (1, 'admin', 1, 0, getdate())");
		s.executeUpdate("insert into clusterScopeDevices values (1, 1)");
		s.executeUpdate("insert into users values (2, 'admin', 3, 1)");
		s.executeUpdate("insert into users values (3, 'guest', 1, 1)");
		s.executeUpdate("insert into noticeType values (41, 'CM.Node', 0, 0, 'compaq.clustermonitor.mam.cmxmanager.automation.CmxNoticeHandler')");
		s.executeUpdate("insert into noticeType values (42, 'CM.Cluster', 0, 0, 'compaq.clustermonitor.mam.cmxmanager.automation.CmxNoticeHandler')");
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		made = true;
	}

	/** Collects the data of the events of that name. */
	public static Vector collect(String eventName)
	{
		Vector got = new Vector();
		InterconnectEngine.maEngine.addEventSink((AutomationEvent e) -> got.addElement(((GenericEvent)e).getData()), eventName);
		return got;
	}

	/** Waits up to 5 s for the vector to hold n elements. */
	public static void await(Vector v, int n) throws InterruptedException
	{
		for (int i = 0; i < 50 && v.size() < n; i++)
			Thread.sleep(100);
	}
}
