/*
 * Tests Timer through a delegate that records the tag of each expiry: it expires once per start,
 * keeps its tag after reset, counts down in reverse mode and never expires with a negative
 * duration.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TimerTest {

	private final List<Integer> fired = new ArrayList<Integer>();
	private final TimerDelegate delegate = new TimerDelegate() {
		@Override
		public void fireTimer(int tag) {
			fired.add(tag);
		}
	};

	@Test
	public void expiresOnceWithItsTagAndReArmsKeepingIt() throws Exception {
		Timer t = new Timer(20, delegate, 7);
		// update is false before start. After start it is true while running and false once
		// expired, so a 20 ms timer checked after 40 ms fires tag 7 once and returns false on both
		// calls.
		assertFalse("not started", t.update());
		t.start();
		assertTrue(t.update());
		Thread.sleep(40);
		assertFalse(t.update());
		assertFalse(t.update());
		assertEquals(List.of(7), fired);
		assertEquals(0, t.getRemainingTime());

		t.reset(10, delegate); // keeps tag 7
		t.start();
		Thread.sleep(30);
		t.update();
		assertEquals(List.of(7, 7), fired);
	}

	@Test
	public void reverseCountsDown() throws Exception {
		// The fourth argument true counts down: 30 ms into 10000 ms gives at most 9970 ms and 9
		// whole seconds.
		Timer down = new Timer(10000, delegate, 1, true);
		Timer up = new Timer(10000, delegate, 1);
		down.start();
		up.start();
		Thread.sleep(30);
		down.update();
		up.update();
		assertTrue(down.getMiliseconds() <= 9970 && down.getMiliseconds() > 9000);
		assertEquals(9, down.getSeconds());
		assertTrue(up.getMiliseconds() >= 30 && up.getMiliseconds() < 1000);
		assertEquals(0, up.getSeconds());
	}

	@Test
	public void negativeDurationNeverExpires() throws Exception {
		// A duration of -1 never expires, so update stays true, nothing fires and the time keeps
		// counting up.
		Timer t = new Timer(-1, delegate, -1, false);
		t.start();
		Thread.sleep(30);
		assertTrue(t.update());
		assertTrue(fired.isEmpty());
		assertTrue(t.getMiliseconds() >= 30);
	}
}
