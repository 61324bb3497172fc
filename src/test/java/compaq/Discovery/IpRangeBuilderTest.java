/*
 * Checks how discovery ranges are swept. Each case writes inclusion and exclusion strings into the
 * global settings, builds a fresh IpRangeBuilder and drains it through determineOutputState,
 * collecting each range as start-stop text to compare with the expected list. The shipped settings
 * file is read once, and its exclusion string is reused, so the loopback cases follow whatever
 * that file holds. One separate case drives PingerDriver directly over a range running from 127
 * into 128, address by address.
 */
package compaq.Discovery;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Discovery.components.IpRangeBuilder;
import compaq.Discovery.components.PingerDriver;
import compaq.database.GlobalSettings;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The ranges a discovery run sweeps: IpRangeBuilder merges the inclusion ranges of the settings
 * (a-b or net-mask, one a line), takes the exclusion ranges out and hands them out one by one.
 */
class IpRangeBuilderTest
{
	/**
	 * Filled once before all cases; only its inclusion and exclusion strings are read.
	 */
	static Properties shipped = new Properties();

	@BeforeAll
	static void settings() throws Exception
	{
		FileInputStream in = new FileInputStream("config/globalsettings.props");
		shipped.load(in);
		in.close();
		// Created once, after the shipped file is read; every sweep below shares this one
		// database.
		TestDatabase.create();
		// as the discovery timer does when its construction loads
		DiscoveryStatusDisplay.setMinutesInterval(1440);
	}

	/** The ranges of one pass, as "start-stop". */
	static Vector sweep(String include, String exclude)
	{
		// Each call overwrites all three settings, so no case sees the ranges of the one before.
		GlobalSettings.getSettings().put("discovery_check_state", "checked");
		GlobalSettings.getSettings().put("inclusion_range_string", include);
		GlobalSettings.getSettings().put("exclusion_range_string", exclude);
		// A new builder per call, made only after the settings are written.
		IpRangeBuilder builder = new IpRangeBuilder();
		Vector ranges = new Vector();
		// Each true step leaves the current range in getStartAddress and getStopAddress, and false
		// ends the pass. With nothing to sweep the Vector stays empty and prints as "[]".
		while (builder.determineOutputState(true))
			ranges.addElement(builder.getStartAddress() + "-" + builder.getStopAddress());
		return ranges;
	}

	@Test
	void theShippedExclusionsLeaveOnlyLoopback()
	{
		String exclude = shipped.getProperty("exclusion_range_string");
		assertEquals("[127.0.0.1-127.0.0.1]", sweep(shipped.getProperty("inclusion_range_string"), exclude).toString());
		assertEquals("[]", sweep("10.0.0.1-10.0.0.20", exclude).toString(), "a range outside loopback");
		assertEquals("[]", sweep("192.168.1.0-255.255.255.0", exclude).toString(), "a network outside loopback");
		assertEquals("[127.0.0.0-127.0.0.3]", sweep("126.255.255.250-127.0.0.3", exclude).toString());
		assertEquals("[127.255.255.250-127.255.255.255]", sweep("127.255.255.250-128.0.0.5", exclude).toString());
		assertEquals("[]", sweep("254.255.255.250-254.255.255.254\n255.255.255.0-255.255.255.0", exclude).toString(), "the top");
	}

	@Test
	void inclusionsMergeAndExclusionsSplitThem()
	{
		assertEquals("[127.0.0.0-127.0.0.255]", sweep("127.0.0.0-255.255.255.0", "").toString(), "a network and its mask");
		assertEquals("[127.0.0.9-127.0.0.9]", sweep("127.0.0.9-127.0.0.9", "127.0.0.0-255.255.255.255").toString(),
			"an end address starting with 255 is a mask: 127.0.0.0 alone");
		assertEquals("[127.0.0.1-127.0.0.20, 127.0.1.1-127.0.1.2]",
			sweep("127.0.1.1-127.0.1.2\r\n127.0.0.5-127.0.0.20\n127.0.0.1-127.0.0.10", "").toString());
		// An exclusion inside a range splits it in two: 8 and 9 go, leaving 1 to 7 and 10 to 20.
		assertEquals("[127.0.0.1-127.0.0.7, 127.0.0.10-127.0.0.20]",
			sweep("127.0.0.1-127.0.0.20", "127.0.0.8-127.0.0.9").toString());
		// An exclusion at the start trims the range to 3-4; one wholly outside it changes nothing.
		assertEquals("[127.0.0.3-127.0.0.4]", sweep("127.0.0.1-127.0.0.4", "127.0.0.1-127.0.0.2\n127.0.0.9-127.0.0.9").toString());
		assertEquals("[]", sweep("", "").toString(), "no inclusion");
	}

	@Test
	void thePingerWalksARangeAcross128ToItsEnd()
	{
		// The pinger is set up by hand with start, stop and an address count of 4, then stepped
		// until determineOutputState(true) is false. getDevice gives the address of each step.
		PingerDriver pinger = new PingerDriver();
		pinger.setStartAddress("127.255.255.254");
		pinger.setStopAddress("128.1.1.2");
		pinger.setCurrentRangeIpAddressCount(4);
		Vector pinged = new Vector();
		while (pinger.determineOutputState(true))
			pinged.addElement(pinger.getDevice());
		assertEquals("[127.255.255.254, 127.255.255.255, 128.1.1.1, 128.1.1.2]", pinged.toString());
	}
}
