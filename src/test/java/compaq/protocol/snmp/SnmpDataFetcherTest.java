/*
 * Starts the managed-device SNMP responder and reads it through SnmpDataFetcher twice: once by
 * plain get for four scalars, one of which the device does not serve, and once by get-next for
 * four columns of one table. The shared fetch helper sets the device address, community, a timeout
 * of 2 and one retry on the fetcher, runs the request, and then calls getFirstAll before the
 * values are read.
 */
package compaq.protocol.snmp;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import testsupport.ManagedDevice;

/**
 * The replies of the wbmsnmp stand-in from the managed device, read by SnmpDataFetcher the way
 * data collection reads them: scalars by get, table columns by walking get-next.
 */
class SnmpDataFetcherTest
{
	private static void fetch(SnmpDataTable table)
	{
		SnmpDataFetcher fetcher = new SnmpDataFetcher();
		fetcher.setDeviceAddress(ManagedDevice.ADDRESS);
		fetcher.setCommunityName(ManagedDevice.COMMUNITY);
		fetcher.setTimeout("2");
		fetcher.setNumberOfRetries("1");
		fetcher.setSnmpDataTable(table);
		fetcher.executeRequest();
		table.getFirstAll();
	}

	@Test
	void dataCollectionReadsTheDevice() throws Exception
	{
		ManagedDevice.start();

		SnmpDataTable scalars = new SnmpDataTable();
		scalars.addSnmpDataItem("1.3.6.1.2.1.1.5.0");			// sysName
		scalars.addSnmpDataItem("1.3.6.1.4.1.232.11.2.10.3.0");	// cpqHoGuid, 16 bytes
		scalars.addSnmpDataItem("1.3.6.1.4.1.232.1.2.3.2.0");		// memory, an integer
		scalars.addSnmpDataItem("1.3.6.1.4.1.232.15.2.2.2.0");	// not served
		fetch(scalars);
		assertEquals("insightxe-device", scalars.itemByIndex(0).getValue());
		assertEquals("0011223344556677000102030405060F", scalars.itemByIndex(1).getRawValue());
		// The value is parsed as hexadecimal, so the reply text is expected in hex form; 262144 is
		// 0x40000.
		assertEquals(262144, Integer.parseInt(scalars.itemByIndex(2).getValue(), 16));
		assertTrue(scalars.itemByIndex(3).isError());

		SnmpDataTable volumes = new SnmpDataTable();
		for (String column : new String[] { "1", "2", "3", "5" })
		{
			volumes.addSnmpDataItem("1.3.6.1.4.1.232.11.2.4.1.1." + column, SnmpDataFetcher.SNMP_GETNEXT_REQUEST);
		}
		fetch(volumes);
		assertEquals("1", volumes.itemByIndex(0).getValue());
		assertEquals("/", volumes.itemByIndex(1).getValue());
		// 10240 is 0x2800 and the next column's 40 is 0x28, both read as hex text like the scalar
		// above.
		assertEquals(10240, Integer.parseInt(volumes.itemByIndex(2).getValue(), 16));
		assertEquals(40, Integer.parseInt(volumes.itemByIndex(3).getValue(), 16));
		// getNextAll returning false after the first position means the get-next walk of the four
		// columns gave a single volume row.
		assertFalse(volumes.getNextAll(), "one volume row");
	}
}
