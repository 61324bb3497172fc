/*
 * Exercises UIConstruction's grid of components, addressed as column and row, and the connections
 * between them, with no files involved. The last test also builds a construction through
 * ConstructionStorage and creates the store first when its static constructionDb is still null.
 */
package compaq.Automation.DevelopmentEnvironment;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.Construction;
import compaq.Automation.ConstructionStorage;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The editor's construction model: columns inserted, components removed with their links, and
 * the beans of the start column built.
 */
class UIConstructionEditingTest
{
	/**
	 * A new PrintProperties bean for each grid cell, so no two cells share one.
	 */
	static AutomationComponent bean() throws Exception
	{
		return new AutomationComponent("compaq.Automation.components.PrintProperties");
	}

	@Test
	void columnsInsertedAfterTheLastAndBetweenShiftTheLinks() throws Exception
	{
		UIConstruction c = new UIConstruction();
		c.addComponent(0, 0, bean());
		AutomationComponent second = bean();
		c.addComponent(1, 0, second);
		c.addConnection(0, 0, 1, 0, true);
		// insertColumn(n) adds a column after column n. After the insert at 1 the second bean
		// stays in column 1. After the insert at 0 it moves to column 2, and the link from (0,0)
		// now ends at level 2.
		c.insertColumn(1);
		assertEquals(3, c.getNumColumn(), "a column after the last is appended");
		c.insertColumn(0);
		assertEquals(4, c.getNumColumn());
		assertSame(second, c.getComponent(2, 0));
		assertEquals(2, ((UIConstruction.Connection) c.getConnections(0, 0).nextElement()).getToLevel());
	}

	@Test
	void removingAColumnDropsTheLinksOfItsComponents() throws Exception
	{
		UIConstruction c = new UIConstruction();
		c.addComponent(0, 0, bean());
		c.addComponent(1, 0, bean());
		c.addComponent(2, 0, bean());
		c.addConnection(0, 0, 1, 0, true);
		c.addConnection(1, 0, 2, 0, true);
		c.removeColumn(1);
		assertFalse(c.getConnections(0, 0).hasMoreElements(), "the link into the removed column goes with it");
	}

	@Test
	void aScriptWhoseNameHoldsMarkupReadsBack() throws Exception
	{
		UIConstruction c = new UIConstruction();
		c.setConstructionName("Disks < 10% & Memory > 90%");
		c.addComponent(0, 0, bean());
		UIConstruction read = new UIConstruction();
		read.readScript(new java.io.ByteArrayInputStream(c.writeScript().getBytes()));
		assertEquals("Disks < 10% & Memory > 90%", read.getConstructionName());
		assertNotNull(read.getComponent(0, 0));
	}

	@Test
	void removingAComponentDropsOnlyItsOwnLinks() throws Exception
	{
		UIConstruction c = new UIConstruction();
		c.addComponent(0, 0, bean());
		c.addComponent(1, 0, bean());
		c.addComponent(1, 1, bean());
		c.addConnection(1, 0, 1, 0, false); // a link to itself, as a script may hold
		c.addConnection(0, 0, 1, 1, true);
		// Removing (1,0) also drops its link to itself. The link from (0,0) to (1,1) stays, and
		// because the bean left in column 1 moves up to row 0, the link's target becomes 0.
		c.removeComponent(1, 0);
		Enumeration links = c.getConnections(0, 0);
		assertTrue(links.hasMoreElements(), "the other link stays");
		assertEquals(0, ((UIConstruction.Connection) links.nextElement()).getToComponent());
	}

	@Test
	void beansBesideTheStartAreBuilt() throws Exception
	{
		// constructionDb is static and shared with other tests, so it is created only when it is
		// still null.
		if (ConstructionStorage.constructionDb == null)
			new ConstructionStorage(true);
		UIConstruction c = new UIConstruction();
		c.setConstructionName("LevelZero");
		c.addComponent(0, 0, bean());
		c.addComponent(0, 1, bean());
		c.addComponent(1, 0, bean());
		// Links (0,0) to (0,1) within column 0, then (0,1) to (1,0). The built start location must
		// follow both true paths.
		c.addConnection(0, 0, 0, 1, true);
		c.addConnection(0, 1, 1, 0, true);
		c.buildConstruction();
		// The built construction is the last entry in the Vector stored under construction.list.
		Vector built = (Vector) ConstructionStorage.constructionDb.getAllConstructions().get("construction.list");
		Construction.Location start = ((Construction) built.lastElement()).getStartLocation();
		assertNotNull(start.getTruePath(), "start -> (0,1)");
		assertNotNull(start.getTruePath().getTruePath(), "(0,1) -> (1,0)");
	}
}
