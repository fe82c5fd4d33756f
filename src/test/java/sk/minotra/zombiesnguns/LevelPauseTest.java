/*
 * Opens the pause window (mode 1) on day 1 through soft key 0 and checks where its items and soft
 * keys lead. These are resume through a countdown (mode 3), help (mode 7), achievements (mode 10)
 * and the forfeit confirmation (mode 4). back and the forfeit tap aim at the centre of the
 * soft-key sprite in the bottom corners of the 800×480 screen.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The pause window, help and ranks from it, and forfeiting the level. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelPauseTest {

	/** The bottom-right soft key (back) of the windows over the game. */
	static void back() {
		// Sprite 0's half size, taken off the corner pixel (799, 479), puts the tap on its centre.
		Play.tap(799 - Resources.resSprsW[0] / 2, 479 - Resources.resSprsH[0] / 2);
	}

	static ScreenGame paused(int coins) {
		ScreenGame g = play(0, coins);
		tap(g.menuSoftKeyItems[0], 0);
		assertTrue(Play.waitFor(() -> g.mode == 1, 3000));
		return g;
	}

	@Test
	public void pauseResumesAfterTheCountdownAndTheBackgroundPauses() {
		ScreenGame g = paused(0);
		tap(g.menuItems[0], 0);
		assertTrue(Play.waitFor(() -> g.mode == 3, 3000));
		assertTrue(Play.waitFor(() -> g.mode == 0, 3000));
		// Sending the app to the background pauses a running game. Resuming the app keeps it
		// paused rather than playing on.
		Play.controller.pause();
		Play.waitMs(300);
		assertEquals(1, g.mode);
		Play.controller.resume();
		Play.waitMs(500);
		assertEquals(1, g.mode);
	}

	@Test
	public void helpAndAchievementsOpenFromThePauseWindowAndGoBackToIt() {
		ScreenGame g = paused(0);
		tap(g.menuItems[1], 0);
		assertTrue(Play.waitFor(() -> g.mode == 7, 3000));
		back();
		assertTrue(Play.waitFor(() -> g.mode == 1, 3000));
		tap(g.menuItems[2], 0);
		assertTrue(Play.waitFor(() -> g.mode == 10, 3000));
		back();
		assertTrue(Play.waitFor(() -> g.mode == 1, 3000));
	}

	@Test
	public void forfeitingReturnsToTheMenuAndTakesBackTheLevelsCoins() {
		ScreenGame g = play(0, 500);
		killInFront(g);
		assertTrue(coins() > 500);
		tap(g.menuSoftKeyItems[0], 0);
		assertTrue(Play.waitFor(() -> g.mode == 1, 3000));
		tap(g.menuSoftKeyItems[0], 0);
		assertTrue(Play.waitFor(() -> g.mode == 4, 3000));
		// The bottom-left soft key confirms the forfeit, and the kill's coins are taken back,
		// leaving 500.
		Play.tap(1 + Resources.resSprsW[0] / 2, 479 - Resources.resSprsH[0] / 2);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 5000));
		assertEquals(500, coins());
	}
}
