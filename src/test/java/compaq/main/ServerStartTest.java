/*
 * Registers a sink for initialization events, then runs the main entry point in this JVM with
 * -show and a shutdown code while capturing its console output. It checks the printed database
 * lines and the construction loading message, waits for the initialization event, and checks the
 * stored shutdown code and the monitor frame that -show opens. SmallProgramsTest reuses the
 * helpers output and showing.
 */
package compaq.main;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.http.ShutDownResource;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The server's start.
 */
class ServerStartTest
{
	/** Runs r with System.out captured (and still printed) and returns what it printed. */
	static String output(Runnable r)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Every write is also copied to the old System.out, so output stays visible while it is
		// captured; the old stream is restored even if r throws.
		System.setOut(new PrintStream(captured, true)
		{
			public void write(byte[] b, int off, int len)
			{
				super.write(b, off, len);
				old.write(b, off, len);
			}
		});
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(old);
		}
		return captured.toString();
	}

	/**
	 * Returns the first showing frame of the given class among all frames of this JVM, or null if
	 * there is none.
	 */
	static Frame showing(Class type)
	{
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (type.isInstance(frames[i]) && frames[i].isShowing())
				return frames[i];
		return null;
	}

	@Test
	void startProbesTheDatabaseFiresInitializationAndShowsTheMonitor() throws Exception
	{
		TestDatabase.create();
		Vector initialized = new Vector();
		// The sink is registered before main runs, so the event cannot go by unseen.
		InterconnectEngine.maEngine.addEventSink((AutomationEvent e) -> initialized.addElement(e), 13);

		String out = output(() -> InsightXE.main(new String[] { "-show", "-x", "secret" }));

		assertTrue(out.contains("Database Machine:"), out);
		assertTrue(out.contains("Database Version:"), out);
		assertTrue(out.contains("Problem loading in constructions"), "no construction files: " + out);
		// Waits up to 5 s for the event, polling every 100 ms.
		for (int i = 0; i < 50 && initialized.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(1, initialized.size(), "the initialization event reached its sink");
		assertEquals("secret", ShutDownResource.shutDownCode);
		Frame monitor = showing(MainWbemFrame.class);
		assertNotNull(monitor, "-show opens the performance monitor");
		assertEquals("InsightXE", monitor.getTitle());
		monitor.dispose();
	}
}
