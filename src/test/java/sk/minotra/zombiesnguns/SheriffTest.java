/*
 * Drives the sheriff screen: the rank table and its tasks, claiming a finished rank, choosing a
 * head, the reward after day 22, and the pop-up when a task completes. Each test writes the day
 * and the achievement preferences before launch, opens the screen with the menu button at (120,
 * 222), and waits for its slide-in animations. It then checks reflected fields, saved preferences
 * and, where the drawing matters, pixels from Play.frame. savedRank drops the cached preferences
 * handle, because tests in one class share statics.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.zombiesnguns.Reach.*;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.util.Rectangle;

/** The sheriff screen, rank claims, heads, the story visit and the achievement pop-up. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SheriffTest {

	static SharedPreferences achivPrefs() {
		return prefs(AchievementsController.ACHIV_PREFS);
	}

	/** A saved rank (0-based) with task counts; tests of one class share statics, so the old handle goes. */
	static void savedRank(int rank, int[] counts, int[] states) {
		AchievementsController.achievementsPrefs = null;
		SharedPreferences.Editor e = achivPrefs().edit().putInt("loadedCurrentRank", rank);
		// The keys are built per task index, so i = 1 gives loadedCurrentRankCounts[1] and
		// loadedCurrentRankStates[1]; counts and states must have the same length.
		for (int i = 0; i < counts.length; i++) {
			e.putInt("loadedCurrentRankCounts[" + i + "]", counts[i]).putInt("loadedCurrentRankStates[" + i + "]", states[i]);
		}
		e.commit();
	}

	/** Taps the menu's sheriff button and waits until the screen has slid in. */
	static ScreenAchievements openSheriff() {
		Play.tap(120, 222);
		return sheriffShown();
	}

	/**
	 * This is kept apart from openSheriff so a test that arrives another way, such as after a won
	 * day, waits for the same animations; the extra 500 ms lets a settled frame draw.
	 */
	static ScreenAchievements sheriffShown() {
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_ACHIEVEMENTS, 10000));
		ScreenAchievements sa = (ScreenAchievements) MainCanvas.screens[MainCanvas.SCREEN_ACHIEVEMENTS];
		Rectangle info = (Rectangle) field(sa, "infoWindow");
		assertTrue(Play.waitFor(() -> info.animationEnded() && sa.showHeadsButtonArea.animationEnded(), 10000));
		Play.waitMs(500);
		return sa;
	}

	/** The pixels of a part of the screen. */
	static int[] pixels(int x, int y, int w, int h) {
		// Copies a w by h block at (x, y) from a fresh 800x480 frame with row stride w, so two
		// reads of the same area can be compared element by element.
		int[] p = new int[w * h];
		Play.frame().getPixels(p, 0, w, x, y, w, h);
		return p;
	}

	@Test
	public void sheriffShowsTheRankWithItsTasksAndDraggingScrollsThem() throws Throwable {
		Saved.game(3, 0);
		// Task 2 stands at 4 of 10, the other tasks at 0, and no task is marked done.
		savedRank(0, new int[] {0, 4, 0, 0}, new int[] {0, 0, 0, 0});
		startRested();
		ScreenAchievements sa = openSheriff();
		String rank = new String((char[]) field(sa, "rankName"));
		// Rank index 0 is shown as "RANK 1".
		assertTrue(rank, rank.startsWith("RANK 1:") && rank.endsWith(text("RANK_1") + "!"));
		assertEquals(4, sa.achievementsCount);
		assertEquals("4/10", new String(((char[][]) field(sa, "achievementsProgressTexts"))[1]));
		assertNull("no CLAIM before every task is done", field(sa, "claimButton"));

		Rectangle first = ((Rectangle[]) field(sa, "achievementsItems"))[0];
		int y0 = first.y;
		int rest = (Integer) field(sa, "allAchievementsHeight");
		assertTrue(rest > 0);
		// The list area is captured before the drag, to show the drawing changes and not only the
		// field.
		int[] list = pixels(250, 140, 540, 260);
		Play.touch(MotionEvent.ACTION_DOWN, 500, 400);
		Play.touch(MotionEvent.ACTION_MOVE, 500, 250);
		// The second move goes far past the end, so the first item must stop exactly
		// allAchievementsHeight above where it started.
		Play.touch(MotionEvent.ACTION_MOVE, 500, 20);
		Play.touch(MotionEvent.ACTION_UP, 500, 20);
		assertEquals("scrolled up to the end, no further", y0 - rest, first.y);
		Play.waitMs(300);
		assertFalse("the list moved on the screen", Arrays.equals(list, pixels(250, 140, 540, 260)));
		Play.touch(MotionEvent.ACTION_DOWN, 500, 100);
		Play.touch(MotionEvent.ACTION_MOVE, 500, 470);
		Play.touch(MotionEvent.ACTION_UP, 500, 470);
		assertEquals("back at the top, no further", y0, first.y);

		Play.tap(767, 447);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 10000));
	}

	@Test
	public void claimingACompletedRankPaysMovesOnUnlocksAHeadAndIsKeptAfterARestart() throws Throwable {
		Saved.game(3, 100);
		// All four task states are 1, so the CLAIM button is offered.
		savedRank(0, new int[] {1, 10, 10, 7}, new int[] {1, 1, 1, 1});
		startRested();
		ScreenAchievements sa = openSheriff();
		assertEquals(0, sa.currentHead);
		tap((Rectangle) field(sa, "claimButton"), 0);
		// The claim starts a head-change animation, and the checks that follow wait for it to end.
		assertTrue((Boolean) field(sa, "changingHead"));
		assertTrue("the new rank's table is back", Play.waitFor(() -> !(Boolean) field(sa, "changingHead"), 10000));
		// The 100 saved coins plus the rank's pay of 2000 give 2100.
		assertEquals(2100, MainCanvas.getInstance().shopController.coins);
		assertEquals("2,100 ", new String((char[]) field(sa, "coinsTextChar")));
		assertTrue(new String((char[]) field(sa, "rankName")).startsWith("RANK 2:"));
		assertEquals("the rank-2 head is unlocked and worn", 1, sa.currentHead);
		assertEquals(1, AchievementsController.selectedHead);
		assertEquals(2, MainCanvas.getInstance().achivsController.getCurrentRankLevel()); // starting life 110

		// After a new activity, the coins, the rank and the head must still read the claimed
		// values.
		restart();
		assertEquals(2100, MainCanvas.getInstance().shopController.coins);
		assertEquals(1, MainCanvas.getInstance().achivsController.currentRank);
		assertEquals(1, AchievementsController.selectedHead);
	}

	@Test
	public void aChosenHeadIsWornInTheNextLevelAndSaved() throws Throwable {
		Saved.game(0, 100);
		// Rank index 2 lets head 2 be chosen while head 5 stays locked.
		savedRank(2, new int[0], new int[0]);
		startRested();
		ScreenAchievements sa = openSheriff();
		tap(sa.showHeadsButtonArea, MainCanvas.DIVIDER_VALID_X);
		assertTrue(Play.waitFor(() -> sa.mode == 3, 5000));
		tap(sa.heads[2], MainCanvas.DIVIDER_VALID_X);
		tap(sa.heads[5], MainCanvas.DIVIDER_VALID_X); // locked: ignored
		assertEquals(2, AchievementsController.selectedHead);
		assertEquals(2, achivPrefs().getInt("selectedHead", -1));
		// The first BACK closes the head list, as in the story test, and the second leaves the
		// screen.
		Play.key(KeyEvent.KEYCODE_BACK);
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 10000));
		Play.waitMs(1500);

		ScreenGame sg = startDay();
		Map<?, ?> images = (Map<?, ?>) field(sg.al, "images");
		// The day loads the hero sprite with the chosen head's image 03 and not the default 01.
		assertTrue(images.keySet().toString(), images.containsKey("/480x800/hero_4_level1_03.png"));
		assertFalse(images.containsKey("/480x800/hero_4_level1_01.png"));
		// The starting life is 100 plus 10 for each rank above the first, so rank index 2 gives
		// 120.
		assertEquals("rank 3 starts with 10 life per rank above the first", 120, sg.player.life);
		okUntil(sg, 0);
		// the worn head shows in its own colour (head 03 of tools/images.txt), not in the first head's
		assertTrue(Play.waitFor(() -> DayKindsTest.pixels(0xf08c1c) > 50, 5000));
		assertEquals(0, DayKindsTest.pixels(0x2f6fdf));
	}

	@Test
	public void theStoryVisitAfterDay22PaysItsRewardOnce() throws Throwable {
		// Day index 21 is day 22, and winning it leads straight to the sheriff screen in claim
		// mode.
		Saved.game(21, 100);
		startRested();
		winDay(startDay());
		ScreenAchievements sa = sheriffShown();
		assertEquals("claim mode", 2, sa.mode);
		assertEquals(text("SHOP_22_0"), ((Vector<?>) field(sa, "textualData")).elementAt(0));
		Play.key(KeyEvent.KEYCODE_BACK);
		assertEquals("soft keys do not claim", 100, MainCanvas.getInstance().shopController.coins);
		tap((Rectangle) field(sa, "claimButton"), 0);
		// The reward is 5000, so 100 becomes 5100, and both the coins and the claimed flag are
		// written to the save at once.
		assertTrue(Play.waitFor(() -> MainCanvas.getInstance().shopController.coins == 5100, 5000));
		assertEquals(5100, Saved.prefs().getInt("shopController.coins", 0));
		assertTrue(Saved.prefs().getBoolean("claimedRewardInDay22", false));
		tap(sa.showHeadsButtonArea, MainCanvas.DIVIDER_VALID_X); // the story text is done, so the heads open
		assertTrue(Play.waitFor(() -> sa.mode == 3, 5000));
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Play.waitFor(() -> sa.mode == 0, 5000));

		Play.tap(767, 447);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 10000));
		Play.waitMs(1500);
		ScreenAchievements again = openSheriff();
		// Reopening the screen must not offer the claim again, and the coins must stay at 5100.
		assertNotEquals(2, again.mode);
		assertNull(field(again, "claimButton"));
		assertEquals(5100, MainCanvas.getInstance().shopController.coins);
	}

	@Test
	public void aCompletedTaskShowsCompletedForAFewSecondsWithItsSound() throws Throwable {
		Saved.game(3, 100);
		savedRank(2, new int[] {0, 0, 3, 0}, new int[] {0, 0, 0, 0}); // rank 3, task 3: visit the sheriff 4x
		startRested();
		// Sounds recorded so far are cleared, so the check below sees only sounds played after
		// this point.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(SoundManager.class, "pSoundPool"));
		sounds.clearPlayed();
		Play.tap(120, 222);
		AchievementsController ac = MainCanvas.getInstance().achivsController;
		// Opening the screen counts the fourth visit, which completes the task and raises the
		// pop-up.
		assertTrue(Play.waitFor(() -> ac.wholeAchievementText != null && !ac.animationOfWindowFinished(), 10000));
		String task = new String(ac.getAchievement(2, 3).nameCharArr);
		assertEquals("COMPLETED: " + task, new String(ac.wholeAchievementText));
		Play.waitMs(1500);
		// The box area is captured while the pop-up shows, then compared again after it is gone.
		int[] box = pixels(260, 5, 280, 40);
		assertTrue(sounds.wasResourcePlayed(R.raw.achievement));
		assertEquals(1, achivPrefs().getInt("loadedCurrentRankStates[2]", 0));
		// The pop-up must still be up after 3 s more and then close within the next 6 s.
		assertFalse(Play.waitFor(ac::animationOfWindowFinished, 3000));
		assertTrue("gone after about 5.5 s", Play.waitFor(ac::animationOfWindowFinished, 6000));
		Play.waitMs(300);
		assertFalse("the box was on the screen", Arrays.equals(box, pixels(260, 5, 280, 40)));
	}
}
