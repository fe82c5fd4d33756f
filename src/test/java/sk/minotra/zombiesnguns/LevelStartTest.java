/*
 * Drives the game from a saved day through the map and the briefing into play, then walks, scrolls
 * and jumps the hero on an 800x480 landscape canvas. Reach's helpers reach each stage, Play sends
 * timed touches, and each check polls game state with waitFor because the game moves on its own
 * thread after every input.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.view.MotionEvent;

/** From PLAY over the map and the briefing into play; walking and the charged jump. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelStartTest {

	/**
	 * The touch helper already waits 100 ms after the DOWN, so the finger stays down for about ms
	 * + 100 ms before the UP.
	 */
	static void hold(int x, int y, long ms) {
		Play.touch(MotionEvent.ACTION_DOWN, x, y);
		Play.waitMs(ms);
		Play.touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void mapTapThenBriefingOkStartPlayWithTheDayBanner() {
		toMap(0, 0);
		ScreenGame g = ScreenGame.getInstance();
		assertEquals(5, g.mode);
		// The pages are counted before the stray tap at (100, 100), so the later equality shows a
		// tap away from OK turns no briefing page.
		int pages = ((java.util.Vector<?>) field(g, "textualStartData")).size();
		Play.tap(100, 100);
		Play.waitMs(300);
		assertEquals(pages, ((java.util.Vector<?>) field(g, "textualStartData")).size());
		okUntil(g, 0);
		// Day index 0 is saved, and the level text counts days from 1, so it ends in ": 1".
		assertTrue(new String((char[]) field(g, "levelTextCharArr")).endsWith(": 1"));
		assertNotNull(g.showDayTimer);
		// The banner is timed, so it must clear within 5 s without any input.
		assertTrue(Play.waitFor(() -> g.showDayTimer == null, 5000));
	}

	@Test
	public void holdingRightOrLeftWalksAndScrolls() {
		ScreenGame g = play(0, 0);
		int x = g.player.posX, scroll = g.scrollX;
		Play.touch(MotionEvent.ACTION_DOWN, 170, 430);
		// Both the hero's position and the scroll must grow, so the view follows the walk instead
		// of the hero leaving it.
		assertTrue(Play.waitFor(() -> g.player.posX > x + 100 && g.scrollX > scroll + 50, 5000));
		Play.touch(MotionEvent.ACTION_UP, 170, 430);
		int x2 = g.player.posX;
		Play.touch(MotionEvent.ACTION_DOWN, 50, 430);
		assertTrue(Play.waitFor(() -> g.player.posX < x2 - 50, 5000));
		Play.touch(MotionEvent.ACTION_UP, 50, 430);
		Play.touch(MotionEvent.ACTION_DOWN, 626, 430); // no jump on day 1
		assertFalse(g.player.chargingJump);
		Play.touch(MotionEvent.ACTION_UP, 626, 430);
	}

	@Test
	public void longerJumpHoldJumpsFurtherAndTheAirIsSafe() {
		ScreenGame g = play(1, 0);
		int x = g.player.posX;
		// A 50 ms hold gives the short charge that the long hold is measured against.
		hold(626, 430, 50);
		assertTrue(Play.waitFor(() -> !g.player.jumping && !g.player.jumpingEnding && !g.player.chargingEnding, 5000));
		int shortJump = g.player.posX - x;
		x = g.player.posX;
		hold(626, 430, 1000);
		assertTrue(Play.waitFor(() -> g.player.jumping, 2000));
		int life = g.player.life;
		// Calling takeDamage in mid-jump checks the protection without needing a zombie to reach
		// the hero.
		g.player.takeDamage(50, false);
		assertEquals(life, g.player.life);
		assertTrue(Play.waitFor(() -> !g.player.jumping && !g.player.jumpingEnding, 5000));
		// The margin of 50 keeps small timing differences between runs from passing as a longer
		// jump.
		assertTrue("short " + shortJump + " long " + (g.player.posX - x), g.player.posX - x > shortJump + 50);
	}
}
