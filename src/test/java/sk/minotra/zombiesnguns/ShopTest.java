package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;
import sk.minotra.zombiesnguns.util.Rectangle;

/** The three shops opened from the equip pane, with a save seeded for the day. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {

	static final int NORMAL = 0, UPGRADE = 1, ERROR = 3, TEXTUAL = 4, CLAIMING = 5;

	ScreenShop shop;

	/** From the equip slot into its shop, once the shop has slid in. */
	ScreenShop open(ScreenEquip se, int slot) {
		slot(se, slot);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_SHOP, 10000));
		shop = (ScreenShop) MainCanvas.screens[MainCanvas.SCREEN_SHOP];
		settle(((Rectangle[]) field(shop, "menuSoftKeyItems"))[0]);
		return shop;
	}

	void item(int i) {
		tapSettled(((Rectangle[]) field(shop, "shopItems"))[i], MainCanvas.DIVIDER_VALID_X);
	}

	/** Selects item i, then taps it again, which presses the action button. */
	void act(int i) {
		item(i);
		item(i);
	}

	void button(String name, int mode) {
		tapSettled(field(shop, name), 0);
		assertTrue(Play.waitFor(() -> shop.mode == mode, 5000));
	}

	void error(String key) {
		assertTrue(Play.waitFor(() -> shop.mode == ERROR, 5000));
		assertEquals(text(key), shop.errorString);
		button("errorOkButton", NORMAL);
	}

	String label() {
		return new String((char[]) field(shop, "upgradeButtonText"));
	}

	@SuppressWarnings("unchecked")
	String info() {
		StringBuilder b = new StringBuilder();
		for (char[] line : (Vector<char[]>) field(field(shop, "infoWindowText"), "textLines")) {
			b.append(line).append(' ');
		}
		return b.toString().replaceAll("\\s+", " ").trim();
	}

	@Test
	public void armoryPaysTheDayThreeRewardOnceAndUpgradesForCoins() {
		Saved.game(2, 0);
		Saved.prefs().edit().putInt("shopController.currentWeapons[3]", 15).commit(); // the colt at its top level
		ScreenEquip se = menu().se;
		ShopController sc = MainCanvas.getInstance().shopController;
		// open on day 3, with 1500 coins to claim
		open(se, 0);
		assertEquals(CLAIMING, shop.mode);
		button("claimButton", NORMAL);
		assertEquals(1500, coins());
		// the club's first upgrade costs 1000 and adds a star
		button("upgradeButton", UPGRADE);
		tapSettled(field(shop, "upgradeButton"), 0);
		assertTrue(Play.waitFor(() -> coins() == 500, 5000));
		assertEquals(sc.weapons[1], sc.currentWeapons[0]);
		assertEquals(1, Saved.prefs().getInt("shopController.currentWeapons[0]", -1));
		assertEquals(500, Saved.prefs().getInt("shopController.coins", -1));
		// the next one (7900) is too dear
		tapSettled(field(shop, "upgradeButton"), 0);
		error("ERROR_0");
		assertEquals(500, coins());
		// the cactus is still locked; the colt is at the top
		act(1);
		error("ERROR_2");
		act(3);
		assertTrue(Play.waitFor(() -> shop.mode == UPGRADE, 5000));
		tapSettled(field(shop, "upgradeButton"), 0);
		error("ERROR_4");
		// back to the menu; a second visit pays nothing
		tapSettled(((Rectangle[]) field(shop, "menuSoftKeyItems"))[0], MainCanvas.DIVIDER_VALID_X);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 10000));
		open(((ScreenMainMenu_Equip) MainCanvas.screens[MainCanvas.SCREEN_MENU_EQUIP]).se, 0);
		assertEquals(NORMAL, shop.mode);
		assertEquals(500, coins());
	}

	@Test
	public void suppliesSellOneTierOfEachGroup() {
		Saved.game(4, 3000);
		ScreenEquip se = menu().se;
		ScreenShop.forcedText = text("TROUBLE_MEDIKIT"); // as a lost day leaves it
		ShopController sc = MainCanvas.getInstance().shopController;
		// the supplies from the ammo slot: the day's hint, then the recommendation
		open(se, 2);
		assertEquals(TEXTUAL, shop.mode);
		Vector<?> texts = (Vector<?>) field(shop, "textualData");
		assertEquals(2, texts.size());
		tapSettled(field(shop, "textualOkButton"), 0);
		assertTrue(Play.waitFor(() -> texts.size() == 1, 5000));
		button("textualOkButton", NORMAL);
		// the preselected ammo 4 (3890) is too dear
		assertEquals(3, ScreenShop.selectedItem);
		tapSettled(field(shop, "upgradeButton"), 0);
		error("ERROR_0");
		// ammo 1 shows its description and price
		item(0);
		assertTrue(Play.waitFor(() -> ScreenShop.selectedItem == 0, 5000));
		assertEquals(sc.consumables[0].details.replaceAll("\\s+", " ").trim(), info());
		assertEquals("1,090", new String((char[]) field(shop, "priceTextChar")));
		// bought
		item(0);
		assertTrue(Play.waitFor(() -> coins() == 1910, 5000));
		assertEquals(text("PURCHASED"), label());
		assertEquals(ShopItemTypes.SIT_AMMO_1, Saved.prefs().getInt("shopController.purchasedConsumablesItems[1].type", -1));
		// another ammo tier, and the same again, are refused
		act(1);
		error("ERROR_3");
		act(0);
		error("ERROR_1");
		assertEquals(1910, coins());
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 10000));
		assertEquals(ShopItemTypes.SIT_AMMO_1, sc.purchasedConsumablesItems[1].type);
	}

	@Test
	public void saloonHiresForTheNextDay() {
		Saved.game(10, 6000); // day 11 defends the wagon
		ScreenEquip se = menu().se;
		// the saloon from the companion slot: hire companion 1 (2990) and wagon guard 1 (2490)
		open(se, 1);
		act(0);
		assertTrue(Play.waitFor(() -> coins() == 3010, 5000));
		assertEquals(text("HIRED"), label());
		act(1);
		error("ERROR_5");
		act(3);
		assertTrue(Play.waitFor(() -> coins() == 520, 5000));
		// both come along into the next day
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 10000));
		assertTrue(Play.waitFor(() -> {
			Play.tap(120, 126);
			return MainCanvas.activeScreenType == MainCanvas.SCREEN_LOADING;
		}, 10000));
		ScreenLoading map = (ScreenLoading) MainCanvas.screens[MainCanvas.SCREEN_LOADING];
		assertTrue(Play.waitFor(() -> map.gameLoaded, 20000));
		ScreenGame game = (ScreenGame) MainCanvas.screens[MainCanvas.SCREEN_GAME];
		assertNotNull(game.companion);
		assertNotNull(game.vozPlayer);
	}
}
