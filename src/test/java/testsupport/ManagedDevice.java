package testsupport;

import compaq.database.GlobalSettings;
import compaq.protocol.snmp.SnmpRequest;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;

import webagent.WebAgent;

/**
 * The managed device of the tests: Debian's snmpd with stubs/snmpd/snmpd.conf on 127.0.0.1, and
 * the nodes of its cluster, an snmpd each with node2.conf on 127.0.0.2 and node3.conf on 127.0.0.3.
 *
 * start() makes the agent port a global setting (SnmpAgentPort, 1161 unless the settings name
 * one), and starts the three on it unless an agent already answers on 127.0.0.1 (CI starts them
 * before the tests). Agents started here log to target/snmpd/127.0.0.n/snmpd.log and stop with
 * the JVM. startWebAgent() starts the device's web agent (webagent.WebAgent) in this JVM unless
 * one runs already.
 */
public class ManagedDevice
{
	public static final String ADDRESS = "127.0.0.1";
	public static final String COMMUNITY = "public";

	private static Process[] snmpd;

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
			snmpd = start(new File("target/snmpd").getAbsoluteFile(), port);
			for (int i = 0; i < 50 && !answers(); i++)
			{
				Thread.sleep(100);
			}
		}
		return port;
	}

	/**
	 * Starts the three agents on that port from copies in dir of the configurations (the port put
	 * for 1161, which the nodes pass the shared objects on to), each keeping its files in a folder
	 * of dir named after its address. They stop with the JVM.
	 */
	public static Process[] start(File dir, String port) throws Exception
	{
		dir.mkdirs();
		File[] files = new File(TestDatabase.REPO, "stubs/snmpd").listFiles();
		for (int i = 0; i < files.length; i++)
			Files.write(new File(dir, files[i].getName()).toPath(),
				new String(Files.readAllBytes(files[i].toPath())).replace(":1161", ":" + port).getBytes());
		String[] conf = { "snmpd.conf", "node2.conf", "node3.conf" };
		Process[] agents = new Process[conf.length];
		for (int i = 0; i < conf.length; i++)
		{
			File own = new File(dir, "127.0.0." + (i + 1));
			own.mkdirs();
			ProcessBuilder pb = new ProcessBuilder("snmpd", "-f", "-C", "-c", conf[i], "-Lo", "udp:" + own.getName() + ":" + port)
				.directory(dir);
			pb.environment().put("SNMP_PERSISTENT_DIR", own.getPath());
			agents[i] = pb.redirectErrorStream(true).redirectOutput(new File(own, "snmpd.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(agents[i]::destroy));
		}
		return agents;
	}

	public static void startWebAgent() throws Exception
	{
		try
		{
			WebAgent.main(new String[0]);
		}
		catch (BindException e)
		{
			// the device's web agent runs already (.ci/run starts it)
		}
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
