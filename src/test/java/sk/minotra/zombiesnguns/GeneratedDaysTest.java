/*
 * Plays generated days past day 30 by seeding the saved six-slot window of day types in the
 * gen_levels preferences before the day starts. Each test then checks what a win rolls into the
 * window. play writes the window, where only slot 1, the current day, can be flagged underground,
 * and starts through DayKindsTest.play. window reads the six slots back, with 0 for any unwritten
 * slot.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.BossDaysTest.DIES;
import static sk.minotra.zombiesnguns.BossDaysTest.killTheBoss;
import static sk.minotra.zombiesnguns.DayKindsTest.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Generated days after day 30: the day is slot 1 of the saved window of 6 day types; a won day rolls the
 * window on, with a hard or nest day when a 10th day begins and a boss when a 20th does.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GeneratedDaysTest {

	static SharedPreferences gen() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gen_levels", Context.MODE_PRIVATE);
	}

	static ScreenGame play(int level, boolean underground, int... window) {
		for (int i = 0; i < window.length; i++) {
			gen().edit().putInt("Levels.generatedLevels[" + i + "]", window[i])
					.putBoolean("Levels.generatedLevelsUnderground[" + i + "]", i == 1 && underground).commit();
		}
		return DayKindsTest.play(level);
	}

	static String window() {
		int[] t = new int[6];
		for (int i = 0; i < 6; i++) t[i] = gen().getInt("Levels.generatedLevels[" + i + "]", 0);
		return Arrays.toString(t);
	}

	@Test
	public void timedDay39WonRollsABossDay44IntoTheWindow() {
		int level = 38;
		ScreenGame g = play(level, false, 1, Levels.LEVEL_TYPE_SURVIVE_TIME, 8, 2, 26, 16);
		assertEquals(Levels.LEVEL_TYPE_SURVIVE_TIME, Levels.getCurrentLevelType());
		// The clock now ends one second after the time already elapsed, so the timed day is won
		// without waiting it out.
		g.gameTimer.duration = (int) g.gameTimer.elapsedTime + 1000;
		assertTrue(result(g, 10000));
		next(g, level);
		// The old slots 1..5 move down one place and a new type is appended last.
		assertEquals("[4, 8, 2, 26, 16, 7]", window());
	}

	@Test
	public void undergroundSpecialDay49WonRollsAHardOrNestDay54IntoTheWindow() {
		int level = 48;
		ScreenGame g = play(level, true, 1, Levels.LEVEL_TYPE_SPECIAL_TYPE_MOZOG, 4, 2, 26, 16);
		assertTrue(ScreenGame.isUnderground());
		assertTrue(Levels.isCurrentLevelTypeDefend());
		// The required kills count as done, so the day can end in a win without fighting.
		g.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(level);
		assertTrue(result(g, 10000));
		next(g, level);
		assertTrue(window().matches("\\[8, 4, 2, 26, 16, (9|23|24|5)\\]")); // HARD_1, HARD_2, HARD_3, DESTROY_HNIEZDO
	}

	@Test
	public void bossDay44HasAStrongerBossThatDies() {
		int level = 43;
		ScreenGame g = play(level, false, 1, Levels.LEVEL_TYPE_BIG_BOSS, 8, 4, 2, 26);
		// For index 43 this is 8000 + 4300 = 12300.
		assertEquals(8000 + level * 100, g.specialDataObjectMaxLife);
		g.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(level); // no zombies come
		killTheBoss(g);
		assertTrue(Play.waitFor(() -> g.bossPlayer.getAnimation() == DIES, 10000));
		assertTrue(result(g, 15000));
		// killTheBoss left fire held down, so it is released before Continue is tapped.
		hold(FIRE_X, false);
		next(g, level);
	}
}
