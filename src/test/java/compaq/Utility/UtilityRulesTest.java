/*
 * Tests the server's locking, timer and cache helpers from outside. Semaphore and BusyFlag are
 * probed by a second thread that has to stay blocked until the holder releases. RWLock is driven
 * through short helper threads run by finishes, and its waiting list is inspected. IntervalTimer
 * is tested through a listener that timestamps its calls, and ItemCacher through a loader that
 * records each key it loads. IntervalTimer is reached only through static methods, so its listener
 * is removed in a finally block to keep it from firing into later tests.
 */
package compaq.Utility;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Utility.cache.CachedItemLoader;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;

import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The locking, timer and cache rules the server's parts rest on.
 */
class UtilityRulesTest
{
	/** Runs r on a new thread and tells whether it finished within ms. */
	static boolean finishes(Runnable r, long ms) throws InterruptedException
	{
		Thread t = new Thread(r);
		// Daemon threads let a helper stuck on a lock be left behind without keeping the JVM
		// alive; join(ms) waits at most ms, and a thread still alive afterwards counts as blocked.
		t.setDaemon(true);
		t.start();
		t.join(ms);
		return !t.isAlive();
	}

	@Test
	void semaphoreStartsFreeAndBlocksPastItsMaximum() throws Exception
	{
		Semaphore s = new Semaphore(0, 1);
		// A successful wait returns 0 and raises the lock count from 0 to 1, which with a limit of
		// 1 leaves no room for another holder.
		assertEquals(0, s.waitForSingleObject());
		assertEquals(1, s.getCurrentLocks());
		Thread second = new Thread(() -> s.waitForSingleObject());
		second.setDaemon(true);
		second.start();
		// Staying alive through the 300 ms join is taken as proof that the second thread is
		// blocked.
		second.join(300);
		assertTrue(second.isAlive(), "a second holder waits");
		s.releaseSemaphore(1);
		second.join(2000);
		assertFalse(second.isAlive(), "the release lets it in");
	}

	@Test
	void rwLockSharesReadersAndExcludesWriters() throws Exception
	{
		RWLock lock = new RWLock();
		lock.lockRead();
		lock.lockRead(); // the holder may take it again
		assertTrue(finishes(() -> { lock.lockRead(); lock.unlock(); }, 2000), "readers share the lock");
		// The writer thread is left blocked on purpose; its waiting node is still in the list at
		// the later checks.
		assertFalse(finishes(() -> { lock.lockWrite(); lock.unlock(); }, 300), "a writer waits for the reader");
		// The first node in the list belongs to this thread, and nAcquires counts both lockRead
		// calls.
		RWLock.RWNode node = (RWLock.RWNode)lock.getList().nextElement();
		assertEquals(Thread.currentThread(), node.t);
		assertEquals(2, node.nAcquires);
		lock.unlock();
		// One unlock leaves this thread holding once, and the writer from the earlier finishes
		// call is queued behind it, which makes two nodes.
		assertEquals(2, java.util.Collections.list(lock.getList()).size(), "held once more, and the writer waits");
		// freeLock has to drop this thread's remaining hold; the queued writer then locks and
		// unlocks, and after the 500 ms pause the list is empty.
		RWLock.freeLock(lock);
		Thread.sleep(500);
		assertFalse(lock.getList().hasMoreElements(), "the writer got the lock and freed it");
	}

	@Test
	void busyFlagIsTakenAgainByItsOwnerOnly() throws Exception
	{
		BusyFlag flag = new BusyFlag();
		flag.getBusyFlag();
		flag.getBusyFlag();
		// Two takes and one free leave the flag still held once, so the other thread has to wait.
		flag.freeBusyFlag();
		Thread other = new Thread(() -> flag.getBusyFlag());
		other.setDaemon(true);
		other.start();
		other.join(300);
		assertTrue(other.isAlive(), "still held once by its owner");
		flag.freeBusyFlag();
		other.join(2000);
		assertFalse(other.isAlive(), "free after as many frees as takes");
	}

	@Test
	void timerListenerIsCalledAtItsInterval() throws Exception
	{
		Vector calls = new Vector();
		TimerListener l = new TimerListener()
		{
			public int getInterval()
			{
				// The gap check below reads this interval as 2 seconds.
				return 2;
			}

			public void timerTriggered(TimerEvent e)
			{
				calls.addElement(Long.valueOf(System.currentTimeMillis()));
			}
		};
		IntervalTimer.addTimerListener(l);
		try
		{
			// With a 2 s interval, calls come at about 2 s and 4 s; 4700 ms ends before a third
			// call at about 6 s, so exactly two are expected.
			Thread.sleep(4700);
		}
		finally
		{
			IntervalTimer.removeTimerListener(l);
		}
		assertEquals(2, calls.size());
		long gap = ((Long)calls.elementAt(1)).longValue() - ((Long)calls.elementAt(0)).longValue();
		assertTrue(gap > 1500 && gap < 2600, "two seconds apart: " + gap);
		assertEquals(2, new TimerEvent(this).getEventId());
	}

	@Test
	void itemCacherLoadsOnceAndUncachesTheOldestPastItsSize() throws Exception
	{
		Vector loads = new Vector();
		CachedItemLoader loader = key -> { loads.addElement(key); return "value of " + key; };
		ItemCacher cache = new ItemCacher("UtilityRulesTest", loader, new UncacheOldest());
		// The size limit of 1 is set through the cacher's properties after construction, and the
		// cleanup below enforces it.
		cache.getProperties().put("size", "1");
		assertEquals("value of a", cache.getItem("a"));
		// The pauses order the access times: a is loaded, then b, then a is read again, so b is
		// the least recently used item when cleanup runs.
		Thread.sleep(20);
		assertEquals("value of b", cache.getItem("b"));
		Thread.sleep(20);
		assertEquals("value of a", cache.getItem("a"));
		assertEquals(2, loads.size(), "a hit does not load again");
		cache.cleanUpCache();
		// Cleanup may finish on another thread, so the loop polls for up to 5 s until only one
		// item is left.
		for (int i = 0; i < 50 && cache.getCacheSize() > 1; i++)
			Thread.sleep(100);
		assertNull(cache.testInCache("b"), "the least recently used item goes");
		assertEquals("value of a", cache.testInCache("a"));
		assertEquals(1, cache.getTotalUncaches());

		// A cacher built from settings alone, with max-size 0, still loads items through the
		// loader.
		Properties settings = new Properties();
		settings.put("timer", "60");
		settings.put("hashtable-size", "10");
		settings.put("max-size", "0");
		assertEquals("value of c", new ItemCacher(settings, loader).getItem("c"), "a cacher made from its settings loads too");
	}
}
