/*
 * Tests the shared engine maEngine. A sink added for an event id receives the data of events fired
 * with that id. waitForEvent returns the reply whose source event id matches the request, or null
 * once its time runs out. The second test seeds registeredMessages and checks that
 * Message.getMessageId looks names up there and registers unknown ones.
 */
package compaq.Automation;

import static org.junit.jupiter.api.Assertions.*;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The engine's delivery of events and replies, and the message-name registry.
 */
class InterconnectEngineTest
{
	@Test
	void eventReachesItsSinkAndReplyReachesTheWaitingRequest() throws Exception
	{
		InterconnectEngine engine = InterconnectEngine.maEngine;
		Vector got = new Vector();
		AutomationListener sink = e -> got.addElement(((GenericEvent)e).getData());
		engine.addEventSink(sink, 250);
		engine.fireEvent(new GenericEvent(this, 250, "payload"));
		// Waits up to 5 seconds, in 100 ms steps, for the sink to receive the event.
		for (int i = 0; i < 50 && got.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals("payload", got.firstElement());
		engine.removeEventSink(sink, 250);

		// Answers id 251 with a reply of id 252 that carries the request. The reply reports that
		// request's event identifier as its source, which is how waitForEvent matches the two.
		AutomationListener responder = e -> engine.fireEvent(
				new NetAutomationEventReply(this, 252, "pong " + ((NetAutomationEvent)e).getParameterSet(), (NetAutomationEventRequest)e, null));
		engine.addEventSink(responder, 251);
		NetAutomationEventRequest request = new NetAutomationEventRequest(this, 251, "ping");
		AutomationEvent reply = engine.waitForEvent(request, 5000);
		assertNotNull(reply);
		assertEquals(request.getEventIdentifier(), reply.getSourceEventId());
		assertEquals("pong ping", ((GenericEvent)reply).getData());
		// No answer: the wait ends empty at its time.
		assertNull(engine.waitForEvent(new NetAutomationEventRequest(this, 253, "nobody"), 500));
		engine.removeEventSink(responder, 251);
	}

	@Test
	void messageNamesResolveThroughTheRegistry() throws Exception
	{
		TestDatabase.create();
		Connection c = DatabaseManager.theDatabase.getConnection("InterconnectEngineTest");
		Statement s = c.createStatement();
		// Seeds test.known with id 400 before initialize. test.unknown is then expected to receive
		// 401, one past the seeded id, and to be stored, so a second lookup returns 401 again.
		s.executeUpdate("insert into registeredMessages values ('test.known', 400)");
		ConstructionStorage.initialize();

		assertEquals(400, Message.getMessageId("test.known"));
		int id = Message.getMessageId("test.unknown");
		assertEquals(401, id, "an unknown name gets the next free id");
		ResultSet rs = s.executeQuery("select MessageId from registeredMessages where MessageName = 'test.unknown'");
		assertTrue(rs.next(), "and is registered");
		assertEquals(401, rs.getInt(1));
		assertEquals(401, Message.getMessageId("test.unknown"));
		s.close();
		// Hands the connection back to the DatabaseManager it was taken from.
		DatabaseManager.theDatabase.releaseConnection(c);
	}
}
