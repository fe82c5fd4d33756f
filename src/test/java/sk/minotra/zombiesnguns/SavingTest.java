package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** What is saved survives a restart (a new launcher Activity); coins of an unfinished day do not. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SavingTest {

	@Test
	public void theSoundSettingAndAPurchaseAreKeptAfterARestart() {
		Saved.game(3, 5000);
		startRested();
		Play.tap(33, 447); // sound off
		assertFalse(MainCanvas.soundManager.IsSoundOn());
		Play.tap(393, 208); // ARMORY
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_SHOP, 10000));
		Play.waitMs(2000);
		Play.tap(120, 370); // UPGRADE the club: its details
		Play.waitMs(1500);
		Play.tap(120, 370); // UPGRADE: bought for 1000
		assertTrue(Play.waitFor(() -> MainCanvas.getInstance().shopController.coins == 4000, 5000));

		restart();
		assertFalse(MainCanvas.soundManager.IsSoundOn());
		ShopController shop = MainCanvas.getInstance().shopController;
		assertEquals(4000, shop.coins);
		assertEquals(1, shop.getLevelOfItem(shop.currentWeapons[0]));
	}

	@Test
	public void aWonDayIsKeptButCoinsOfAnUnfinishedDayAreNot() {
		Saved.game(0, 1000);
		startRested();
		ScreenGame sg = startDay();
		winDay(sg); // day 1, then day 2 in place
		assertTrue(Play.waitFor(() -> Levels.currentLevel == 1 && sg.mode == ScreenGame.MODE_TEXTUAL_START, 15000));
		int saved = MainCanvas.getInstance().shopController.coins;
		readTexts(sg, ScreenGame.MODE_TEXTUAL_START);
		MainCanvas.getInstance().shopController.addMoney(52, true, false); // a kill on day 2, as Enemy pays it
		assertEquals(saved + 52, MainCanvas.getInstance().shopController.coins);

		restart();
		assertEquals("day 2 is next", 1, Levels.currentLevel);
		assertEquals(saved, MainCanvas.getInstance().shopController.coins);
	}
}
