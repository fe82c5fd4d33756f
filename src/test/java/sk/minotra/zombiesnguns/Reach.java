package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.util.Rectangle;

/** What the job tests share: the game's private fields and texts, taps on its rectangles, the way to the menu and into a day. */
class Reach {

	/** A private field of owner (an object, or a class for a static field). */
	static Object field(Object owner, String name) {
		try {
			Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static String text(String key) {
		try {
			return Resources.resTexts[0].getHashedString(key);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static int coins() {
		return MainCanvas.getInstance().shopController.coins;
	}

	static boolean musicPlaying() {
		return ((MediaPlayer) field(SoundManager.class, "apPlayer")).isPlaying();
	}

	/** Taps the middle of a rectangle, dx to the right (dx = MainCanvas.DIVIDER_VALID_X in the right pane). */
	static void tap(Object r, int dx) {
		Rectangle q = (Rectangle) r;
		Play.tap(q.getCenterX() + dx, q.getCenterY());
	}

	/** Waits until a button has slid in to its place. */
	static void settle(Rectangle r) {
		assertTrue(Play.waitFor(() -> r.x == r.idlePositionX && r.y == r.idlePositionY, 10000));
	}

	/** Taps a rectangle once it has slid in. */
	static void tapSettled(Object r, int dx) {
		settle((Rectangle) r);
		tap(r, dx);
	}

	static boolean screen(int type) {
		return Play.waitFor(() -> MainCanvas.activeScreenType == type, 20000);
	}

	/** Starts the app and waits for the main menu (the logos first: another test's menu may still be up). */
	static ScreenMainMenu_Equip menu() {
		Play.start();
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_LOGOS, 10000));
		assertTrue(screen(MainCanvas.SCREEN_MENU_EQUIP));
		return (ScreenMainMenu_Equip) MainCanvas.screens[MainCanvas.SCREEN_MENU_EQUIP];
	}

	/** Starts the game on a save at day index level (no coins); waits for the menu. */
	static ScreenMainMenu_Equip startAtMenu(int level) {
		Saved.game(level, 0);
		return atMenu();
	}

	/** Starts the game as a new process would (the menu statics a restart resets); waits for the menu's buttons. */
	static ScreenMainMenu_Equip atMenu() {
		ScreenMainMenu_Equip.mode = ScreenMainMenu_Equip.MODE_MAIN_MENU;
		MainCanvas.readedInfos.clear();
		Play.start();
		assertTrue(screen(MainCanvas.SCREEN_MENU_EQUIP));
		ScreenMainMenu_Equip menu = (ScreenMainMenu_Equip) MainCanvas.screens[MainCanvas.SCREEN_MENU_EQUIP];
		settle(menu.menuItems[0]);
		settle(menu.menuSoftKeyItems[0]);
		return menu;
	}

	/** Starts the app, waits for the main menu (statics as they are) and gives it 1.5 s. */
	static void startRested() {
		Play.start();
		assertTrue(screen(MainCanvas.SCREEN_MENU_EQUIP));
		Play.waitMs(1500);
	}

	/** Kills the launcher Activity and starts a new one, as after a restart of the app; statics stay. */
	static void restart() {
		Play.controller.pause().stop().destroy();
		AchievementsController.achievementsPrefs = null;
		startRested();
	}

	/** Taps equip slot i: 0 armory, 1 companion, 2 ammo, 3 coins, 4 defense, 5 medikit, 6 adrenaline. */
	static void slot(ScreenEquip se, int i) {
		tapSettled(((Rectangle[]) field(se, "shopButtons"))[i], MainCanvas.DIVIDER_VALID_X);
	}

	/** Starts on a save at day index level, taps PLAY, then the map once it offers "TOUCH TO CONTINUE". */
	static void toMap(int level, int coins) {
		Saved.game(level, coins);
		menu();
		assertTrue(Play.waitFor(() -> {
			Play.tap(120, 126);
			return MainCanvas.activeScreenType == MainCanvas.SCREEN_LOADING;
		}, 10000));
		ScreenLoading map = (ScreenLoading) MainCanvas.screens[MainCanvas.SCREEN_LOADING];
		assertTrue(Play.waitFor(() -> map.gameLoaded, 15000));
		Play.tap(400, 240);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_GAME, 10000));
	}

	/** Taps the OK of the briefing (mode 5) or of the end texts (mode 6). */
	static void ok(ScreenGame g) {
		tap(field(g, "textualOkButton"), 0);
	}

	static void okUntil(ScreenGame g, int mode) {
		assertTrue(Play.waitFor(() -> {
			if (g.mode == 5 || g.mode == 6) ok(g);
			return g.mode == mode;
		}, 20000));
	}

	/** From the start of the app into play (mode 0) of the saved day. */
	static ScreenGame play(int level, int coins) {
		toMap(level, coins);
		ScreenGame g = ScreenGame.getInstance();
		okUntil(g, 0);
		return g;
	}

	/** PLAY, then the map, until the day's first briefing is up. */
	static ScreenGame startDay() {
		Play.tap(120, 126);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_LOADING, 10000));
		Play.waitMs(1500);
		Play.tap(400, 300);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_GAME
				&& ScreenGame.getInstance().mode == ScreenGame.MODE_TEXTUAL_START, 15000));
		return ScreenGame.getInstance();
	}

	/** Taps OK on each briefing text of the current textual mode. */
	static void readTexts(ScreenGame sg, int mode) {
		for (int n = 0; sg.mode == mode && n < 10; n++) {
			Play.waitMs(1200);
			ok(sg);
		}
	}

	/** Plays the day to its victory (the kills are set up, the game judges them) and taps Continue. */
	static void winDay(ScreenGame sg) {
		readTexts(sg, ScreenGame.MODE_TEXTUAL_START);
		Play.waitMs(500);
		sg.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(Levels.currentLevel);
		assertTrue(Play.waitFor(() -> sg.mode == 6 || sg.mode == ScreenGame.MODE_LEVEL_END, 10000));
		readTexts(sg, 6);
		Play.waitMs(1500);
		Play.tap(400, 240); // skips the reveal
		Play.waitMs(1000);
		tap(sg.resultMenuItems[0], 0);
	}

	/** Taps the rectangle (again while a reveal or a switch is pending) until done. */
	static void tapUntil(ScreenGame g, String rect, java.util.function.BooleanSupplier done) {
		assertTrue(Play.waitFor(() -> {
			if (done.getAsBoolean()) return true;
			Object r = rect.equals("continue") ? g.resultMenuItems != null ? g.resultMenuItems[0] : null : field(g, rect);
			if (r != null) tap(r, 0);
			return false;
		}, 15000));
	}

	/** Waits for a zombie and puts it dx in front of the hero (setup only). */
	static Enemy zombieInFront(ScreenGame g, int dx) {
		Enemy[] z = new Enemy[1];
		assertTrue(Play.waitFor(() -> {
			for (Enemy e : g.enemies) {
				if (e != null && e.alive) z[0] = e;
			}
			return z[0] != null;
		}, 15000));
		int x = g.player.posX + (g.player.getSpriteOrientation() == 0 ? dx : -dx);
		z[0].posXshifted = x << 4;
		z[0].posX = x;
		return z[0];
	}

	/** Holds fire until the zombie in front, weakened for the setup, is killed. */
	static void killInFront(ScreenGame g) {
		Enemy z = zombieInFront(g, 50);
		z.life = 1;
		Play.touch(MotionEvent.ACTION_DOWN, 750, 430);
		assertTrue(Play.waitFor(() -> !z.alive, 5000));
		Play.touch(MotionEvent.ACTION_UP, 750, 430);
	}
}
