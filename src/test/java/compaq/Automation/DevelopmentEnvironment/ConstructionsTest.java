/*
 * Turns construction scripts into built construction files, loads them, and fires events at the
 * engine, reading what the PrintProperties components print to System.out. buildAndLoad copies the
 * shipped uiconstruction folder and component.list into the test root and adds a Test store that
 * holds the LOOP script. It sets the static ConstructionStorage.constructionDb to null before
 * BuildConstructions.build and again before creating the ConstructionStorage that loads the
 * result. Every test shares that loaded state and the static root. The editor tests work on the
 * same files through DevEnvironment and ConstructionList, and one test runs the build in a
 * separate JVM to check its exit code.
 */
package compaq.Automation.DevelopmentEnvironment;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.GenericEvent;
import compaq.Automation.InitializationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.DevelopmentEnvironment.DevInfo.QueryRequest;
import compaq.Automation.DevelopmentEnvironment.DevInfo.queryReturn;
import compaq.Utility.SystemCapabilities;
import compaq.ui.Utility.BrowserMapleTimeDifference;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The shipped constructions and a test one, built from their scripts by BuildConstructions (as
 * the Maven build does) in target/testroot, loaded by the server's ConstructionStorage and run
 * by the engine; and the editor's own window and Save/Build on the same files.
 */
class ConstructionsTest
{
	/**
	 * On event 4711: the counter (start count 3) sends its count to the first PrintProperties
	 * (index 1) twice over the true link, which leads back to it, then takes the false link to
	 * the second PrintProperties, which gets the event's data (index 7).
	 */
	static final String LOOP = "<?XML VERSION=\"1.0\" ENCODING=\"UTF-8\" ?>\n<!DOCTYPE CONSTRUCTION []>\n<CONSTRUCTION>\n"
			+ "<Name>Loop</Name>\n<Components>\n"
			+ "<Component>\n<Class>compaq.Automation.components.GenericMessageListener</Class>\n<Location>0,0</Location>\n"
			+ "<Property>\n<Name>eventId</Name>\n<Value>4711</Value>\n</Property></Component>\n"
			+ "<Component>\n<Class>compaq.Automation.components.CounterComponent</Class>\n<Location>1,0</Location>\n"
			+ "<Property>\n<Name>startCount</Name>\n<Value>3</Value>\n</Property></Component>\n"
			+ "<Component>\n<Class>compaq.Automation.components.PrintProperties</Class>\n<Location>2,0</Location>\n</Component>\n"
			+ "<Component>\n<Class>compaq.Automation.components.PrintProperties</Class>\n<Location>2,1</Location>\n</Component>\n"
			+ "</Components>\n<Connections>\n"
			+ "<Connection>true<FromLocation>0,0</FromLocation><ToLocation>1,0</ToLocation></Connection>\n"
			+ "<Connection>true<FromLocation>1,0</FromLocation><ToLocation>2,0</ToLocation></Connection>\n"
			+ "<Connection>false<FromLocation>1,0</FromLocation><ToLocation>2,1</ToLocation></Connection>\n"
			+ "<Connection>true<FromLocation>2,0</FromLocation><ToLocation>1,0</ToLocation></Connection>\n"
			+ "</Connections>\n<PropertyConnections>\n"
			+ "<PropertyConnection>\n<From>count-false-0<Location>1,0</Location></From>\n<To>property-true-1<Location>2,0</Location></To>\n</PropertyConnection>\n"
			+ "<PropertyConnection>\n<From>eventData-false-0<Location>0,0</Location></From>\n<To>property-true-7<Location>2,1</Location></To>\n</PropertyConnection>\n"
			+ "</PropertyConnections>\n</CONSTRUCTION>";

	/**
	 * The test root from TestDatabase, set once in buildAndLoad and used by each test as the base
	 * of the uiconstruction and construction folders.
	 */
	static File root;

	@BeforeAll
	static void buildAndLoad() throws Exception
	{
		TestDatabase.create();
		root = TestDatabase.ROOT;
		File ui = new File(root, "uiconstruction");
		ui.mkdirs();
		// Copies every shipped script and store list, then overwrites list.list so that it names
		// two stores, each line a store name and its list file. Server reads server.list, and Test
		// reads test.list, which names only Loop.
		File[] shipped = new File("uiconstruction").listFiles();
		for (int i = 0; i < shipped.length; i++)
			Files.copy(shipped[i].toPath(), new File(ui, shipped[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File("component.list").toPath(), new File(root, "component.list").toPath(), StandardCopyOption.REPLACE_EXISTING);
		write(new File(ui, "list.list"), "Server server.list\nTest test.list\n");
		write(new File(ui, "test.list"), "Loop\n");
		write(new File(ui, "Loop.script"), LOOP);

		ConstructionStorage.constructionDb = null;
		BuildConstructions.build();
		// The build writes construction/<name>.construction for a script. Loop's file therefore
		// shows that the script named in test.list was built.
		assertTrue(new File(root, "construction/Loop.construction").exists());
		ConstructionStorage.constructionDb = null;
		new ConstructionStorage();
	}

	/**
	 * Writes the text with FileWriter's default charset and replaces any existing file.
	 */
	static void write(File f, String text) throws Exception
	{
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	/**
	 * Searches each store's Vector of wrappers from getAllConstructions and returns the first
	 * wrapper with the given name, or null when no store holds one.
	 */
	static ConstructionWrapper wrapper(String name)
	{
		for (Enumeration stores = ConstructionWrapper.getAllConstructions().elements(); stores.hasMoreElements(); )
		{
			Vector wrappers = (Vector) stores.nextElement();
			for (int i = 0; i < wrappers.size(); i++)
				if (((ConstructionWrapper) wrappers.elementAt(i)).getConstructionName().equals(name))
					return (ConstructionWrapper) wrappers.elementAt(i);
		}
		return null;
	}

	@Test
	void scriptIsBuiltIntoAConstructionThatRunsOnItsEvent() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Captures System.out with autoflush, so out.toString() sees each line as soon as it is
		// printed. The finally block restores the console even when the wait throws.
		System.setOut(new PrintStream(out, true));
		try
		{
			InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, 4711, "hello"));
			// Polls up to 100 times at 100 ms, about 10 seconds, until the second PrintProperties
			// (index 7) has printed.
			for (int i = 0; i < 100 && !out.toString().contains("Property:7"); i++)
				Thread.sleep(100);
		}
		finally
		{
			System.setOut(console);
		}
		String run = out.toString();
		console.print(run);
		// The counter starts at 3, and the test expects its count to reach Property:1 as 2 and
		// then as 1 over the true link. After that the false link leads on, and the event data
		// "hello" reaches Property:7. The three indexes check this order.
		int first = run.indexOf("Property:1 value:2");
		int second = run.indexOf("Property:1 value:1");
		int last = run.indexOf("Property:7 value:hello");
		assertTrue(first >= 0 && second > first && last > second, run);
		// split gives one more piece than there are occurrences, because text follows the last
		// one. Three pieces means exactly two prints.
		assertEquals(3, run.split("Property:1 ").length, "the true link is taken twice");
		assertEquals("", wrapper("Loop").getErrors());
	}

	/**
	 * Without the unloaded folder the construction cannot be written out; it stays loaded and
	 * still handles each event once.
	 */
	@Test
	void aConstructionThatCannotUnloadRunsOncePerEvent() throws Exception
	{
		File unloaded = new File(root, "construction/unloaded");
		// File.delete removes a directory only when it is empty. After unload the folder is
		// created again, so later tests find it.
		unloaded.delete();
		ConstructionWrapper loop = wrapper("Loop");
		loop.unload();
		unloaded.mkdirs();
		// The wrapper must still report itself as loaded, because its unload could not write the
		// construction out.
		assertTrue(loop.getIsLoaded());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try
		{
			InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, 4711, "once"));
			for (int i = 0; i < 50 && !out.toString().contains("Property:7"); i++)
				Thread.sleep(100);
			// The extra second gives a second run of the same event time to print before the count
			// is taken.
			Thread.sleep(1000);
		}
		finally
		{
			System.setOut(console);
		}
		// Two pieces from the split means the line was printed exactly once.
		assertEquals(2, out.toString().split("Property:7 value:once").length, out.toString());
	}

	/**
	 * As the Maven build runs it: a construction whose file cannot be written is reported; a store
	 * naming a script that is not there fails the build.
	 */
	@Test
	void buildReportsAConstructionItCannotWriteAndFailsOnAMissingScript() throws Exception
	{
		File bad = new File(root, "bad/uiconstruction");
		bad.mkdirs();
		write(new File(bad, "list.list"), "Test test.list\n");
		write(new File(bad, "test.list"), "Loop\n");
		write(new File(bad, "Loop.script"), LOOP);
		Files.copy(new File("component.list").toPath(), new File(bad.getParentFile(), "component.list").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Puts a directory where the file Loop.construction would go, so writing that file fails.
		new File(root, "bad/construction/Loop.construction").mkdirs();
		// Runs BuildConstructions' main in a new JVM with this test's classpath and bad/ as its
		// working directory. Its exit code can then be checked without ending this JVM.
		ProcessBuilder build = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), BuildConstructions.class.getName()).directory(bad.getParentFile());
		// Merges standard error into standard output, so the report is found whichever stream
		// carries it. readAllBytes returns once the process closes its output.
		Process p = build.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(out.contains("Cannot save construction Loop"), out);

		// The store now names Missing, which has no script file. inheritIO sends this run's output
		// to the test console, so only the exit code is checked.
		write(new File(bad, "test.list"), "Missing\n");
		p = build.inheritIO().start();
		// The wait is bounded at 60 seconds. Because && short-circuits, exitValue is read only
		// when the process ended within that time.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(ended && p.exitValue() == 1, "ended: " + ended);
	}

	@Test
	void startupConstructionRunsOnInitializationEvent() throws Exception
	{
		// Startup comes from the shipped scripts copied and built in buildAndLoad.
		ConstructionWrapper startup = wrapper("Startup");
		assertNotNull(startup, "loaded from construction/");
		InterconnectEngine.maEngine.fireEvent(new InitializationEvent(new Object()));
		// Polls until the run count leaves zero, then requires exactly one run for the single
		// event.
		for (int i = 0; i < 100 && startup.getRunCount() == 0; i++)
			Thread.sleep(100);
		assertEquals(1, startup.getRunCount());
		assertEquals("", startup.getErrors());
		assertTrue(SystemCapabilities.hasCapability("database"), "DatabaseInitializer ran");
	}

	@Test
	void mapleTimeRequestGetsTheServersTimeAndZone() throws Exception
	{
		// init creates the instance and start sends the request. The test expects the default time
		// zone and a difference under 5000 ms in either direction.
		BrowserMapleTimeDifference time = BrowserMapleTimeDifference.init();
		BrowserMapleTimeDifference.start();
		assertEquals(TimeZone.getDefault(), time.getMapleTimeZone());
		assertTrue(Math.abs(time.getDifference()) < 5000, "difference " + time.getDifference());
	}

	@Test
	void editorOpensWithItsPaletteAndConstructions() throws Exception
	{
		DevEnvironment editor = new DevEnvironment();
		try
		{
			// Each line of the copied component.list should yield one component on the palette's
			// beanList.
			int lines = Files.readAllLines(new File(root, "component.list").toPath()).size();
			assertEquals(lines, editor.beanList.getComponentCount(), "every palette line is a component");
			DefaultMutableTreeNode stores = (DefaultMutableTreeNode) ConstructionList.constructions.getConstructions().getRoot();
			// The first store in the tree is Server, as listed first in list.list, and its first
			// construction is Startup. The second store, Test, holds Loop.
			assertEquals("Server", stores.getChildAt(0).toString());
			assertEquals("Startup", stores.getChildAt(0).getChildAt(0).toString());
			assertEquals("Loop", stores.getChildAt(1).getChildAt(0).toString());
		}
		finally
		{
			// Hides the window in finally, so a failed assertion does not leave it showing.
			editor.setVisible(false);
		}

		QueryRequest query = new QueryRequest(editor, "Query", false, new queryReturn());
		query.setVisible(true);
		// Dispatches a window-closing event directly instead of clicking, then checks that the
		// dialog was disposed.
		query.dispatchEvent(new WindowEvent(query, WindowEvent.WINDOW_CLOSING));
		assertFalse(query.isDisplayable(), "the editor's query dialog closes by its window");
	}

	/**
	 * Save/Build writes the script and the serialized copy in uiconstruction/ and the built files
	 * in construction/; the construction opens again from them; deleting it removes them all.
	 */
	@Test
	void savedConstructionOpensAgainAndDeletingRemovesItsFiles() throws Exception
	{
		// A new list reads the stores from disk. The Saved store node must sit under the root
		// before a construction is created in it.
		ConstructionList list = new ConstructionList();
		list.loadConstruction();
		DefaultMutableTreeNode store = new DefaultMutableTreeNode(list.newHolder("Saved", "saved.list"));
		((DefaultMutableTreeNode) list.getConstructions().getRoot()).add(store);
		UIConstruction c = list.CreateConstruction(store);
		c.setConstructionName("Kept");
		c.addComponent(0, 0, new AutomationComponent("compaq.Automation.components.InitializationEventListener"));
		c.addComponent(1, 0, new AutomationComponent("compaq.Automation.components.PrintProperties"));
		// A true link from the listener at (0,0) to PrintProperties at (1,0), which the reopened
		// copy must still hold.
		c.addConnection(0, 0, 1, 0, true);
		list.saveConstruction();
		String[] files = { "uiconstruction/Kept", "uiconstruction/Kept.script", "construction/Kept.construction", "construction/Kept.properties" };
		for (int i = 0; i < files.length; i++)
			assertTrue(new File(root, files[i]).exists(), files[i]);

		// A second list built after the save reads the files back, so what Find returns comes from
		// the saved files and not from the first list.
		ConstructionList again = new ConstructionList();
		again.loadConstruction();
		UIConstruction kept = again.Find("Kept");
		assertEquals("compaq.Automation.components.PrintProperties", kept.getComponent(1, 0).getClassName());
		assertTrue(kept.getConnections(0, 0).hasMoreElements());

		again.deleteConstruction(kept);
		for (int i = 0; i < files.length; i++)
			assertFalse(new File(root, files[i]).exists(), files[i]);
	}
}
