package testsupport;

import compaq.database.GlobalSettings;
import compaq.protocol.snmp.SnmpRequest;

import java.io.File;

/**
 * The managed device of the tests: Debian's snmpd with stubs/snmpd/snmpd.conf on 127.0.0.1.
 *
 * start() makes the agent port a global setting (SnmpAgentPort, 1161 unless the settings name
 * one), and starts snmpd on it unless an agent already answers there (CI starts one before the
 * tests). An snmpd started here logs to target/snmpd/snmpd.log and stops with the JVM.
 */
public class ManagedDevice
{
	public static final String ADDRESS = "127.0.0.1";
	public static final String COMMUNITY = "public";

	private static Process snmpd;

	public static synchronized String start() throws Exception
	{
		String port = GlobalSettings.getProperty("SnmpAgentPort", null);
		if (port == null)
		{
			port = "1161";
			GlobalSettings.getSettings().put("SnmpAgentPort", port);
		}
		if (snmpd == null && !answers())
		{
			File dir = new File("target/snmpd").getAbsoluteFile();
			dir.mkdirs();
			ProcessBuilder pb = new ProcessBuilder("snmpd", "-f", "-C", "-c", "stubs/snmpd/snmpd.conf",
				"-Lo", "udp:" + ADDRESS + ":" + port);
			pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
			pb.redirectErrorStream(true).redirectOutput(new File(dir, "snmpd.log"));
			snmpd = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread(snmpd::destroy));
			for (int i = 0; i < 50 && !answers(); i++)
			{
				Thread.sleep(100);
			}
		}
		return port;
	}

	private static boolean answers()
	{
		SnmpRequest r = new SnmpRequest();
		r.setDeviceAddress(ADDRESS);
		r.setCommunityName(COMMUNITY);
		r.setTimeout("1");
		r.setNumberOfRetries("0");
		r.setAsn1Numbers("1.3.6.1.2.1.1.3.0");
		r.SnmpGet();
		return !r.getResponseBuffer().contains("=E5=");
	}
}
