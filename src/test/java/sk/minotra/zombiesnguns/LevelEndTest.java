/*
 * Plays days from a set save and coin count through the day's end: a winning kill, the coin
 * display, the result window (mode 2), the continue window after death (mode 8) and where Continue
 * leads. winAndContinue and dying are the shared setups. The assertions read saved preferences and
 * the game's fields.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Winning, coins for kills, the continue window and where the result screen leads. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelEndTest {

	@Test
	public void fifthKillOnDay1ShowsItsCoinsWinsAndContinueLoadsDay2InPlace() {
		ScreenGame g = play(0, 0);
		g.enemiesKilledWithWeapon[0] = 4; // four of the five are down already
		killInFront(g);
		assertTrue(coins() > 0);
		// The earned coins show as text with one leading space, so 25 coins read " 25".
		assertEquals(" " + coins(), new String(g.showCoinsChars));
		// The HUD counter has to catch up to the total within two seconds.
		assertTrue(Play.waitFor(() -> Integer.parseInt(new String((char[]) field(g, "hudCoinsChars"))) == coins(), 2000));
		assertTrue(Play.waitFor(() -> g.mode == 2, 5000));
		assertTrue((Boolean) field(g, "levelSuccess"));
		tapUntil(g, "continue", () -> Levels.currentLevel == 1);
		// Continue reloads in place: a new instance starts day 2 in mode 5, and the active screen
		// stays the game.
		assertTrue(Play.waitFor(() -> ScreenGame.getInstance().mode == 5, 15000));
		assertEquals(MainCanvas.SCREEN_GAME, MainCanvas.activeScreenType);
		assertEquals(1, Saved.prefs().getInt("Levels.currentLevel", -1));
	}

	/** Wins day index level (its kills set up as done) and presses Continue; the screen it leads to. */
	static int winAndContinue(int level, int coins) {
		ScreenGame g = play(level, coins);
		g.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(level);
		okUntil(g, 2);
		tapUntil(g, "continue", () -> MainCanvas.activeScreenType != MainCanvas.SCREEN_GAME);
		assertEquals(level + 1, Saved.prefs().getInt("Levels.currentLevel", -1));
		return MainCanvas.activeScreenType;
	}

	@Test
	public void continueAfterDay2LeadsToTheWeaponsShop() {
		assertEquals(MainCanvas.SCREEN_SHOP, winAndContinue(1, 0));
		assertEquals(0, ScreenShop.SHOP_TYPE);
	}

	@Test
	public void continueAfterDay16LeadsToTheSheriff() {
		assertEquals(MainCanvas.SCREEN_ACHIEVEMENTS, winAndContinue(15, 0));
	}

	@Test
	public void continueAfterAnOtherDayWithoutAnAffordableUpgradeLeadsToTheMenu() {
		assertEquals(MainCanvas.SCREEN_MENU_EQUIP, winAndContinue(5, 0));
	}

	/** Lets the zombie in front kill the weakened hero; the continue window opens. */
	static ScreenGame dying(int coins, int freeRevivesTaken) {
		// Written before play, so the day starts with that many free revives already taken.
		Saved.prefs().edit().putInt("freeRevivesTaken", freeRevivesTaken).commit();
		ScreenGame g = play(0, coins);
		g.player.life = 1;
		// With life 1, one hit from the zombie 30 ahead ends the hero and opens the continue
		// window.
		zombieInFront(g, 30);
		assertTrue(Play.waitFor(() -> g.mode == 8, 15000));
		return g;
	}

	@Test
	public void yesRevivesForFreeWhileFreeRevivesAreLeft() {
		ScreenGame g = dying(1000, 2);
		tapUntil(g, "premiumFeatureYesButton", () -> g.mode != 8);
		// On this third free revive the coins stay 1000 and the count rises from 2 to 3. The hero
		// returns with 200 life and a 5000 ms adrenaline timer.
		assertEquals(1000, coins());
		assertEquals(3, Saved.prefs().getInt("freeRevivesTaken", -1));
		assertEquals(200, g.player.life);
		assertEquals(5000, g.adrenalineTimer.duration);
		assertTrue(Play.waitFor(() -> g.mode == 0, 5000));
	}

	@Test
	public void yesCosts800CoinsAfterThreeFreeRevives() {
		ScreenGame g = dying(1000, 3);
		tapUntil(g, "premiumFeatureYesButton", () -> g.mode != 8);
		// With three free revives taken, the revive is paid: 1000 - 800 = 200.
		assertEquals(200, coins());
		assertEquals(200, g.player.life);
	}

	@Test
	public void xEndsInTheFailedResult() {
		ScreenGame g = dying(1000, 0);
		tapUntil(g, "reviveNoButton", () -> g.mode != 8);
		// Declining leads to the failed result, with the hero at 0 life.
		assertTrue(Play.waitFor(() -> g.mode == 2, 5000));
		assertFalse((Boolean) field(g, "levelSuccess"));
		assertEquals(0, g.player.life);
	}
}
