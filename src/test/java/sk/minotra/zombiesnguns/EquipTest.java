package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;

/** The main menu's equip pane on day 1: the day's tip, then the three shops answer "locked". */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EquipTest {

	@Test
	public void dayOneTipThenEveryShopIsLocked() {
		ScreenEquip se = menu().se;
		// the day's tip, closed by its OK
		assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_TEXTUAL, 5000));
		tapSettled(field(se, "textualOkButton"), MainCanvas.DIVIDER_VALID_X);
		assertTrue(Play.waitFor(() -> se.mode == 0, 5000));
		// the armory is locked on days 1 and 2; the popup's OK closes it
		slot(se, 0);
		assertTrue(Play.waitFor(() -> se.mode == ScreenEquip.MODE_ERROR, 5000));
		assertEquals(text("ERROR_2"), se.errorString);
		tapSettled(field(se, "errorOkButton"), MainCanvas.DIVIDER_VALID_X);
		assertTrue(Play.waitFor(() -> se.mode == 0, 5000));
		// the supplies (before day 5) and the saloon (before day 8): locked; back closes the popup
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
