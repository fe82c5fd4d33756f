/*
 * Checks the two-question RESTART in the equip pane against a save at day index 6 with 5000 coins
 * and rank 2. Every button sits in the right pane, so each tap is offset by
 * MainCanvas.DIVIDER_VALID_X and made only after the button has slid in. The checks read both the
 * live controllers and the saved preferences after the reset.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RESTART in the equip pane asks twice (X cancels either question), then starts over from day 1. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ResetTest {

	@Test
	public void restartAsksTwiceThenStartsOverFromDayOne() {
		Saved.game(6, 5000);
		// Rank 2 is written before launch so the test can show that the reset clears the rank as
		// well as day and coins.
		prefs(AchievementsController.ACHIV_PREFS).edit().putInt("loadedCurrentRank", 2).commit();
		ScreenEquip se = menu().se;
		assertEquals(2, MainCanvas.getInstance().achivsController.currentRank);
		int pane = MainCanvas.DIVIDER_VALID_X;
		// X at the first question, then X at the second
		for (int questions = 1; questions <= 2; questions++) {
			tapSettled(field(se, "resetButton"), pane);
			assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_RESET, 5000));
			if (questions == 2) {
				tapSettled(field(se, "textualOkButton"), pane);
				assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_RESET_CONFIRM, 5000));
			}
			tapSettled(field(se, "textualCloseButton"), pane);
			assertTrue(Play.waitFor(() -> se.mode == 0, 5000));
		}
		// Neither cancel may change the day or the coins.
		assertEquals(6, Levels.currentLevel);
		assertEquals(5000, MainCanvas.getInstance().shopController.coins);
		// RESTART, RESTART
		tapSettled(field(se, "resetButton"), pane);
		assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_RESET, 5000));
		tapSettled(field(se, "textualOkButton"), pane);
		assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_RESET_CONFIRM, 5000));
		tapSettled(field(se, "textualOkButton"), pane);
		// The wait also needs restartingProgress to be false, so the checks below do not read
		// values in the middle of the reset.
		assertTrue(Play.waitFor(() -> Levels.currentLevel == 0 && !MainCanvas.restartingProgress, 10000));
		assertEquals(0, MainCanvas.getInstance().shopController.coins);
		assertEquals(0, MainCanvas.getInstance().achivsController.currentRank);
		assertEquals(0, Saved.prefs().getInt("Levels.currentLevel", -1));
		assertEquals(0, Saved.prefs().getInt("shopController.coins", -1));
		// the rebuilt pane reads day 1
		ScreenEquip fresh = ((ScreenMainMenu_Equip) MainCanvas.screens[MainCanvas.SCREEN_MENU_EQUIP]).se;
		assertEquals(text("LEVEL_NAME") + ": 1", new String((char[]) field(fresh, "levelTextCharArr")));
	}
}
