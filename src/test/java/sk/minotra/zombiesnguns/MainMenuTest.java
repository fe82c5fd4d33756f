/*
 * Exercises the main menu's buttons, the quit prompt, the web page activity and the move to the
 * background on an 800x480 landscape canvas. Most tests launch from a save with Reach.startAtMenu
 * and tap fixed canvas points that Play scales to the view. They then poll
 * MainCanvas.activeScreenType or screen fields with waitFor, because screens change on the game's
 * own thread after the tap.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

/** The main menu's jobs and the app going to the background. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuTest {

	@Test
	public void playOpensTheMapOfTheSavedDay() {
		// Day index 2 is saved, so the map must read day 3, because the shown day is the index
		// plus one.
		startAtMenu(2);
		// (120, 126) is the PLAY button, the same point Reach.toMap taps.
		Play.tap(120, 126);
		assertTrue(screen(MainCanvas.SCREEN_LOADING));
		ScreenLoading map = (ScreenLoading) MainCanvas.screens[MainCanvas.SCREEN_LOADING];
		assertTrue(Play.waitFor(() -> map.screenChar != null, 10000));
		assertEquals("DAY: 3", new String(map.screenChar));
	}

	@Test
	public void sheriffButtonOpensTheRanksAndBackReturns() {
		startAtMenu(0);
		Play.tap(120, 222);
		assertTrue(screen(MainCanvas.SCREEN_ACHIEVEMENTS));
		// The soft key slides in, and a tap before it settles can miss it.
		settle(((ScreenAchievements) MainCanvas.screens[MainCanvas.SCREEN_ACHIEVEMENTS]).menuSoftKeyItems[0]);
		Play.tap(767, 447); // bottom-right soft key (799-W0, 479-H0), W0 = H0 = 64
		assertTrue(screen(MainCanvas.SCREEN_MENU_EQUIP));
	}

	@Test
	public void instructionsScrollByDraggingStopAtBothEndsAndBackReturns() {
		startAtMenu(0);
		Play.tap(120, 318);
		assertTrue(screen(MainCanvas.SCREEN_INSTRUCTIONS));
		ScreenInstructions s = (ScreenInstructions) MainCanvas.screens[MainCanvas.SCREEN_INSTRUCTIONS];
		assertTrue(Play.waitFor(() -> s.resourcesLoaded, 10000));
		settle(s.menuSoftKeyItems[0]);
		Play.touch(MotionEvent.ACTION_DOWN, 400, 400);
		// Dragging up by 300 px must move the text offset by the same 300.
		Play.touch(MotionEvent.ACTION_MOVE, 400, 100);
		assertTrue(Play.waitFor(() -> s.ptYOffset == 300, 2000));
		// A far overshoot in either direction must clamp the offset to 0 or to maxOffsetY, not run
		// past the text.
		Play.touch(MotionEvent.ACTION_MOVE, 400, 20000);
		assertTrue(Play.waitFor(() -> s.ptYOffset == 0, 2000));
		Play.touch(MotionEvent.ACTION_MOVE, 400, -20000);
		// Requiring maxOffsetY > 300 shows the first drag of 300 was not itself clamped.
		assertTrue(Play.waitFor(() -> s.ptYOffset == s.maxOffsetY && s.maxOffsetY > 300, 2000));
		Play.touch(MotionEvent.ACTION_UP, 400, -20000);
		Play.tap(767, 447);
		assertTrue(screen(MainCanvas.SCREEN_MENU_EQUIP));
	}

	@Test
	public void backOpensTheQuitPromptWhereNoReturnsAndYesEndsTheApp() {
		ScreenMainMenu_Equip menu = startAtMenu(0);
		assertEquals(ScreenEquip.MODE_TEXTUAL, menu.se.mode);
		Play.key(KeyEvent.KEYCODE_BACK); // the day's info text in the equip pane takes this one
		assertTrue(Play.waitFor(() -> menu.se.mode != ScreenEquip.MODE_TEXTUAL, 2000));
		assertEquals(ScreenMainMenu_Equip.MODE_MAIN_MENU, ScreenMainMenu_Equip.mode);
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Play.waitFor(() -> ScreenMainMenu_Equip.mode == ScreenMainMenu_Equip.MODE_QUIT, 2000));
		Play.tap(207, 447); // NO (239-W0, 479-H0)
		assertTrue(Play.waitFor(() -> ScreenMainMenu_Equip.mode == ScreenMainMenu_Equip.MODE_MAIN_MENU, 2000));
		// NO must return to the menu without finishing the activity.
		assertFalse(Play.controller.get().isFinishing());
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Play.waitFor(() -> ScreenMainMenu_Equip.mode == ScreenMainMenu_Equip.MODE_QUIT, 2000));
		Play.tap(32, 447); // YES (1, 479-H0)
		assertTrue(Play.waitFor(() -> Play.controller.get().isFinishing(), 2000));
		// YES both finishes the activity and kills the process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void moreGamesShowsItsPageWithJavaScriptAndTheAndroidInterface() {
		Play.start();
		WebView web = Robolectric.buildActivity(MoreGamesActivity.class).setup().get()
				.findViewById(sk.minotra.halloweenzombiemassacre.android.R.id.webView1);
		ShadowWebView shadow = shadowOf(web);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadow.getJavascriptInterface("Android") instanceof JavaScriptInterface);
		// The page must load the fixed catalog address.
		assertEquals("http://redirect.games.example/catalog/store/buymore/go", shadow.getLastLoadedUrl());
	}

	@Test
	public void backgroundPausesTheDayAndStopsItsMusicThenBothResume() {
		startAtMenu(0);
		Play.tap(120, 126);
		assertTrue(screen(MainCanvas.SCREEN_LOADING));
		ScreenLoading map = (ScreenLoading) MainCanvas.screens[MainCanvas.SCREEN_LOADING];
		// Loading the day can be slow under Robolectric, so this wait allows 15 s.
		assertTrue(Play.waitFor(() -> map.gameLoaded, 15000));
		Play.tap(400, 240); // TOUCH TO CONTINUE
		assertTrue(screen(MainCanvas.SCREEN_GAME));
		ScreenGame game = ScreenGame.getInstance();
		// The briefing is dismissed inside the poll because it can appear at any point during the
		// wait, and the loop ends only once play runs with its music on.
		assertTrue(Play.waitFor(() -> {
			if (game.mode == 5) ok(game); // the day's briefing
			return game.mode == 0 && musicPlaying();
		}, 20000));
		// pause().stop() is the lifecycle Android runs when the app goes to the background.
		Play.controller.pause().stop();
		assertTrue(Play.waitFor(() -> game.mode == 1, 2000)); // the pause menu
		assertFalse(musicPlaying());
		// restart().resume() brings the app back; the music returns by itself, but the day stays
		// in the pause menu until its PLAY is tapped.
		Play.controller.restart().resume();
		assertTrue(Play.waitFor(() -> musicPlaying(), 5000));
		tap(game.menuItems[0], 0); // its PLAY
		assertTrue(Play.waitFor(() -> game.mode == 0, 5000));
	}
}
