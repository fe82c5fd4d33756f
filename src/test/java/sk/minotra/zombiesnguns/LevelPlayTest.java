/*
 * Plays early days and drives the hero with touches at y 430: fire at x 750, walk right at 170 and
 * walk left at 50. The tests check shooting, crate pickups and consumable drops. drop turns a
 * bought consumable slot into a ground item, so a test can lay supplies in the hero's path.
 * Results are read from the player, the timers and the shop controller's coins.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.Reach.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.view.MotionEvent;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;

/** Fire, weapon crates and supply drops. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelPlayTest {

	@Test
	public void holdingFireHitsSpendsAmmoAndAnEmptyGunFallsBackToTheBat() {
		ScreenGame g = play(3, 0);
		// Day 4 starts with weapon type 3 in hand.
		assertEquals(3, g.player.getItem().getType());
		Enemy z = zombieInFront(g, 60);
		int ammo = g.player.getAmmo(), life = z.life;
		Play.touch(MotionEvent.ACTION_DOWN, 750, 430);
		assertTrue(Play.waitFor(() -> z.life < life, 5000));
		assertTrue(g.player.getAmmo() < ammo);
		// With one round left, the next shot empties the gun, and the held item must fall back to
		// type 0.
		g.player.getItem().setAmmo(1);
		assertTrue(Play.waitFor(() -> g.player.getItem().getType() == 0, 5000));
		Play.touch(MotionEvent.ACTION_UP, 750, 430);
	}

	@Test
	public void walkingOverACrateGivesItsWeaponWithFullAmmoAtTheBoughtLevel() {
		Saved.prefs().edit().putInt("shopController.currentWeapons[5]", 5 * 4 + 1).commit(); // rifle, upgraded once
		ScreenGame g = play(3, 0);
		// Waits for the day's own crate to land, then reuses it as a rifle crate 150 ahead of the
		// hero.
		assertTrue(Play.waitFor(() -> g.weaponPickableItem != null && g.weaponPickableItem.onGround, 5000));
		g.weaponPickableItem.createItem(5, g.player.posX + 150); // a rifle crate ahead
		Play.touch(MotionEvent.ACTION_DOWN, 170, 430);
		assertTrue(Play.waitFor(() -> g.player.getItem().getType() == 5, 5000));
		Play.touch(MotionEvent.ACTION_UP, 170, 430);
		// The ammo comes from the upgrade-1 table, matching the saved upgrade.
		assertEquals(WeaponsData.weaponsAmmo_upgrade1[5], g.player.getAmmo());
	}

	static PickableItem drop(PickableItem item, int slot, int x) {
		ShopItem s = MainCanvas.getInstance().shopController.purchasedConsumablesItems[slot];
		// The slot's image is loaded before the item gets its index, so the drop can be drawn.
		Resources.loadImage(s.img_unlocked_idx);
		item.setImageIdx(s.img_unlocked_idx);
		item.createItem(s.type, x);
		return item;
	}

	@Test
	public void dropsPickedUpHealShieldAndAddAmmoAndCoins() {
		Saved.prefs().edit().putInt("shopController.purchasedConsumablesItems[1].type", ShopItemTypes.SIT_AMMO_1)
				.putInt("shopController.purchasedConsumablesItems[2].type", ShopItemTypes.SIT_COINS_1)
				.putInt("shopController.purchasedConsumablesItems[4].type", ShopItemTypes.SIT_MEDIKIT_1)
				.putInt("shopController.purchasedConsumablesItems[5].type", ShopItemTypes.SIT_ADRENALIN_1).commit();
		ScreenGame g = play(5, 0);
		assertTrue(Play.waitFor(() -> g.weaponPickableItem != null && g.weaponPickableItem.onGround, 5000));
		int x = g.player.posX, ammo = g.player.getAmmo(), coins = MainCanvas.getInstance().shopController.coins;
		// Life 50 leaves room for the medikit's gain to show.
		g.player.life = 50;
		// Moved 400 to the right, so walking left never reaches the weapon crate.
		g.weaponPickableItem.createItem(g.weaponPickableItem.getType(), x + 400); // the crate out of the way
		g.adrenalinePickableItem = (PickableAdrenalineItem) drop(new PickableAdrenalineItem(), 5, x - 50);
		g.medikitPickableItem = (PickableMedikitItem) drop(new PickableMedikitItem(), 4, x - 100);
		g.ammoPickableItem = (PickableAmmoItem) drop(new PickableAmmoItem(), 1, x - 150);
		g.coinsPickableItem = (PickableCoinsItem) drop(new PickableCoinsItem(), 2, x - 200);
		Play.touch(MotionEvent.ACTION_DOWN, 50, 430);
		// Walking left past x - 215 crosses all four drops, the farthest lying at x - 200.
		assertTrue(Play.waitFor(() -> g.player.posX < x - 215, 5000));
		Play.touch(MotionEvent.ACTION_UP, 50, 430);
		// As asserted, the medikit heals 10 (50 to 60), the ammo drop adds 8, the coins drop adds
		// 100, and the adrenaline drop starts its timer.
		assertEquals(60, g.player.life);
		assertNotNull(g.adrenalineTimer);
		assertEquals(ammo + 8, g.player.getAmmo());
		assertEquals(coins + 100, MainCanvas.getInstance().shopController.coins);
	}
}
