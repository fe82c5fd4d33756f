package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;
import sk.minotra.zombiesnguns.util.Rectangle;

/** J10-J13 on the main menu's equip pane on day 1: the day's tip, then the three shops answer "locked". */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EquipTest {

	/** A private field of the game, read for an assertion or a tap position. */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static String text(String key) {
		try {
			return Resources.resTexts[0].getHashedString(key);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the middle of a laid-out rectangle once it has slid in; dx = 244 for rectangles of the right pane. */
	static void tap(Object r, int dx) {
		Rectangle q = (Rectangle) r;
		assertTrue(Play.waitFor(() -> q.x == q.idlePositionX && q.y == q.idlePositionY, 5000));
		Play.tap(dx + q.x + q.width / 2, q.y + q.height / 2);
	}

	/** Starts the app and waits for the main menu (the logos first: another test's menu may still be up). */
	static ScreenEquip menu() {
		Play.start();
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_LOGOS, 10000));
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 20000));
		return ((ScreenMainMenu_Equip) MainCanvas.screens[MainCanvas.SCREEN_MENU_EQUIP]).se;
	}

	/** Taps equip slot i: 0 armory, 1 companion, 2 ammo, 3 coins, 4 defense, 5 medikit, 6 adrenaline. */
	static void slot(ScreenEquip se, int i) {
		tap(((Rectangle[]) field(se, "shopButtons"))[i], MainCanvas.DIVIDER_VALID_X);
	}

	@Test
	public void dayOneTipThenEveryShopIsLocked() {
		ScreenEquip se = menu();
		// J10: the day's tip, closed by its OK
		assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_TEXTUAL, 5000));
		tap(field(se, "textualOkButton"), MainCanvas.DIVIDER_VALID_X);
		assertTrue(Play.waitFor(() -> se.mode == 0, 5000));
		// J11: the armory is locked on days 1 and 2; the popup's OK closes it
		slot(se, 0);
		assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_ERROR, 5000));
		assertEquals(text("ERROR_2"), se.errorString);
		tap(field(se, "errorOkButton"), MainCanvas.DIVIDER_VALID_X);
		assertTrue(Play.waitFor(() -> se.mode == 0, 5000));
		// J12 (supplies, before day 5) and J13 (saloon, before day 8): locked; back closes the popup
		for (int i : new int[] { 2, 1 }) {
			slot(se, i);
			assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_ERROR, 5000));
			Play.key(KeyEvent.KEYCODE_BACK);
			assertTrue(Play.waitFor(() -> se.mode == 0, 5000));
		}
		Play.waitMs(1500);
		assertEquals(MainCanvas.SCREEN_MENU_EQUIP, MainCanvas.activeScreenType);
	}
}
