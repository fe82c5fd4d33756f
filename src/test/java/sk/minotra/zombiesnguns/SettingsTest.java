/*
 * Checks what persists between launches: the sound toggle, the progress read back from the saves,
 * and the English fallback for an unsupported locale. Each test writes its preferences before
 * atMenu or startAtMenu launches the app, then reads the menu's private char-array labels by
 * reflection and compares them as strings.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** What the player sets or keeps across starts: sound, saved progress, the fallback language (French: TextsTest). */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingsTest {

	/**
	 * Reads a private char[] label and trims it, because these arrays can carry trailing padding,
	 * as SheriffTest's "2,100 " coin text shows.
	 */
	static String text(Object owner, String field) {
		return new String((char[]) field(owner, field)).trim();
	}

	@Test
	public void soundButtonStopsAndRestartsTheMusicAndSavesTheChoice() {
		startAtMenu(0);
		assertTrue(Play.waitFor(Reach::musicPlaying, 5000));
		Play.tap(32, 447); // bottom-left soft key (1, 479-H0)
		assertTrue(Play.waitFor(() -> !musicPlaying() && Resources.resSprs[0].getFrame() == 1, 2000)); // frame 1: off
		assertFalse(prefs("sound_prefs").getBoolean("sounds", true));
		Play.tap(32, 447);
		assertTrue(Play.waitFor(() -> musicPlaying() && Resources.resSprs[0].getFrame() == 0, 5000));
		assertTrue(prefs("sound_prefs").getBoolean("sounds", false));
	}

	@Test
	public void restartShowsTheSavedDayCoinsItemsRankAndSoundChoice() {
		// Weapon slot 3 and the first consumable are preset so the test can show the shop rebuilds
		// both from the save.
		Saved.prefs().edit().putInt("shopController.currentWeapons[3]", 14)
				.putInt("shopController.purchasedConsumablesItems[0].type", ShopItemTypes.SIT_MEDIKIT_1).commit();
		prefs("achiv_prefs_data").edit().putInt("loadedCurrentRank", 2).commit();
		prefs("sound_prefs").edit().putBoolean("sounds", false).commit();
		// Day index 5 must show as "DAY: 6", and 12345 coins as "12,345".
		Saved.game(5, 12345);
		ScreenMainMenu_Equip menu = atMenu();
		assertEquals("DAY: 6", text(menu.se, "levelTextCharArr"));
		assertEquals("12,345", text(menu, "coinsTextChar"));
		assertEquals("COWHAND", text(menu, "achievTextCharArr"));
		ShopController shop = MainCanvas.getInstance().shopController;
		assertSame(shop.weapons[14], shop.currentWeapons[3]);
		assertEquals(ShopItemTypes.SIT_MEDIKIT_1, shop.purchasedConsumablesItems[ShopController.MEDIKIT].type);
		// The sound was saved as off, so the button frame turns to 1 and the music must stay
		// silent after a short wait.
		assertTrue(Play.waitFor(() -> Resources.resSprs[0].getFrame() == 1, 2000));
		Play.waitMs(500);
		assertFalse(musicPlaying());
	}

	@Test
	@Config(qualifiers = "it-w800dp-h480dp-land-mdpi")
	public void anUnsupportedLanguageGetsEnglishTexts() {
		assertEquals("DAY: 1", text(startAtMenu(0).se, "levelTextCharArr"));
	}
}
