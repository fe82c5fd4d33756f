/*
 * Builds and keeps the game's shop catalogue, along with the player's coin and score totals. The
 * catalogue holds thirty-six weapon tiers, sixteen consumables, five companion and defense items
 * and six section placeholders. The constructor builds everything once, then replays the unlocks
 * of every level up to Levels.currentLevel. Purchase and upgrade methods check lock state and coin
 * balance, then point currentWeapons or purchasedConsumablesItems at the chosen item, adjust coins
 * and save through MainCanvas. The six section constants tie these together: they index
 * placeholderItems and purchasedConsumablesItems, and item types are mapped back to them by
 * getSectionIndexOfConsumableItem and consumableUsed.
 */
package sk.minotra.zombiesnguns;

import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.util.Tools;
import sk.minotra.zombiesnguns.util.tracking.Tracking;

/**
 * Weapons are stored flat with four tiers per weapon, so tier t of weapon w sits at weapons[w * 4
 * + t]. currentWeapons holds one entry per weapon, pointing at the tier in use.
 * purchasedConsumablesItems and placeholderItems hold one entry per section constant, so a later
 * purchase in a section replaces the earlier one.
 */
public class ShopController {

	// ITEM TYPES
	static final int COMPANION = 0;
	/**
	 * Section constants serve both as array indices into the six-slot placeholderItems and
	 * purchasedConsumablesItems and as the values returned by getSectionIndexOfConsumableItem, so
	 * they must stay within 0 to 5.
	 */
	static final int AMMO = 1;
	static final int COINS = 2;
	static final int DEFENSE = 3;
	static final int MEDIKIT = 4;
	static final int ADRENALINE = 5;

	/**
	 * Changed through addMoney and reduceCoins; the purchase methods refuse a buy when coins minus
	 * price would drop below zero, but reduceCoins itself allows a negative balance.
	 */
	public int coins = 0;
	/**
	 * Changed only by addScore and reduceScore, and neither bounds the result.
	 */
	public int score = 0;

	// all items available
	ShopItem[] weapons = null;
	/**
	 * Filled in groups of four in ascending tier order: indices 0 to 3 ammo, 4 to 7 coins, 8 to 11
	 * medikit, 12 to 15 adrenaline.
	 */
	ShopItem[] consumables = null;
	/**
	 * Five entries: companions 1 to 3 at indices 0 to 2, then defense 1 and 2 at indices 3 and 4;
	 * updateCompanionPrices writes to these positions by fixed index.
	 */
	ShopItem[] companions = null;

	// purchased consumables
	public ShopItem[] purchasedConsumablesItems = new ShopItem[6];
	// placeholders
	public ShopItem[] placeholderItems = new ShopItem[6];
	// currently chosen weapon items
	public ShopItem[] currentWeapons = new ShopItem[9];

	// weapon prices
	public final static int[][] weaponsPrices = {
			{ 0, 1000, 7900, 21400 }, // PALICA
			{ 0, 5490, 16200, 31250 }, // KAKTUS
			{ 0, 1990, 11975, 27750 }, // SEKERA
			{ 0, 4490, 16285, 24050 }, // KOLT
			{ 0, 6490, 15725, 36812 }, // RUMCAJS
			{ 0, 8990, 21475, 43187 }, // PUSKA
			{ 0, 7990, 22340, 49437 }, // ROTACNAK
			{ 0, 7990, 17475, 33187 }, // DVOJ PISTOL
			{ 0, 9490, 22975, 49437 } // MOLOTOV
	};

	/**
	 * Any Throwable from building the catalogue, including one from a text lookup, is printed and
	 * swallowed, so construction completes even if later arrays were never built.
	 */
	public ShopController() {
		try {
			initShopItems();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds placeholders, weapons, consumables and companions in that order, calling
	 * repaintLoading between stages, then prices companions and unlocks items for the current
	 * level. The unlock step must stay last because it indexes weapons and currentWeapons and may
	 * free-buy items from consumables and companions.
	 */
	private void initShopItems() throws Throwable {

		// Local alias for the static price table: upgrade tier t of weapon w reads row w, column
		// t, while each base tier is given a literal 0 instead of column 0.
		int[][] currentWeaponsPrices = weaponsPrices;
		
		// One placeholder per section, stored at that section's constant index, so
		// unlockConsumables can clear placeholderItems[type].locked directly without searching.
		placeholderItems[COMPANION] = new ShopItem(ShopItemTypes.SIT_COMPANION_1,147,146, 100,true, "", false, false,false,false,1,null);
		placeholderItems[COMPANION].setIcons(146,323);
		placeholderItems[AMMO] = new ShopItem(ShopItemTypes.SIT_AMMO_1,128,127,100,true, "", false, false,false,true,1,null);
		placeholderItems[AMMO].setIcons(127,321);
		placeholderItems[COINS] = new ShopItem(ShopItemTypes.SIT_COINS_1,123,122,100,true, "", false, false,false,true,1,null);
		placeholderItems[COINS].setIcons(122,322);
		placeholderItems[DEFENSE] = new ShopItem(ShopItemTypes.SIT_DEFENSE_1,164,163,100,true, "", false, false,false,false,1,null);
		placeholderItems[DEFENSE].setIcons(163,324);
		placeholderItems[MEDIKIT] = new ShopItem(ShopItemTypes.SIT_MEDIKIT_1,118,117,100,true, "", false, false,false,true,1,null);
		placeholderItems[MEDIKIT].setIcons(117,320);
		placeholderItems[ADRENALINE] = new ShopItem(ShopItemTypes.SIT_ADRENALIN_1,102,101,100,true, "", false, false,false,false,1,null);
		placeholderItems[ADRENALINE].setIcons(101, 319);
		
		
		// Refreshes the loading screen between construction stages; the same call recurs after
		// each large block below.
		MainCanvas.getInstance().repaintLoading();

		// 36 slots filled strictly in order through weaponSlot, so each weapon's four tiers land
		// at w * 4 to w * 4 + 3. The weapon order matches the rows of weaponsPrices, the indices
		// of currentWeapons and the values returned by getWeaponWeaponsDataType.
		weapons = new ShopItem[9 * 4]; // 4 levels per weapon
		int weaponSlot = 0;
		
		
		
		// PALICA
		
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PALICA,132, 217, 0, false,
				getStringWithID("PALICA_1"), false, true, true, false,-1,null);
		// Reads back the slot just filled, since weaponSlot has already advanced; each weapon
		// starts with its base tier as the current one.
		currentWeapons[0] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PALICA_UP_1,133, 133, currentWeaponsPrices[0][1], false,
				getStringWithID("PALICA_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PALICA_UP_2,134, 134, currentWeaponsPrices[0][2], false,
				getStringWithID("PALICA_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PALICA_UP_3,135, 135, currentWeaponsPrices[0][3], false,
				getStringWithID("PALICA_4"), true, false, false, false,-1,null);
		
		// Each tier is given its previous and next neighbour, with null at both ends of the chain.
		// It also gets three stats read from WeaponsData at this weapon's index: low damage, high
		// damage and ammo, taken from the base arrays or from the upgrade arrays that match the
		// tier.
		weapons[0].addUpgrades(null, weapons[1]);
		weapons[0].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[0]).addStat(WeaponsData.weaponsDamageHigh[0]).addStat(WeaponsData.weaponsAmmo[0]);
		
		weapons[1].addUpgrades(weapons[0], weapons[2]);
		weapons[1].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[0]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[0]).addStat(WeaponsData.weaponsAmmo_upgrade1[0]);
		
		weapons[2].addUpgrades(weapons[1], weapons[3]);
		weapons[2].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[0]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[0]).addStat(WeaponsData.weaponsAmmo_upgrade2[0]);
		
		weapons[3].addUpgrades(weapons[2], null);
		weapons[3].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[0]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[0]).addStat(WeaponsData.weaponsAmmo_upgrade3[0]);
		
		// KAKTUS

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KAKTUS,108, 218, 0, true,
				getStringWithID("KAKTUS_1"), false, true, false, false,-1,null);
		currentWeapons[1] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KAKTUS_UP_1,109, 109, currentWeaponsPrices[1][1], false,
				getStringWithID("KAKTUS_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KAKTUS_UP_2,110, 110, currentWeaponsPrices[1][2], false,
				getStringWithID("KAKTUS_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KAKTUS_UP_3,111, 111, currentWeaponsPrices[1][3], false,
				getStringWithID("KAKTUS_4"), true, false, false, false,-1,null);
		
		// Same linking and stat pattern as above, shifted by four slots, reading WeaponsData at
		// index 1; every later weapon block repeats it with the next index.
		weapons[4].addUpgrades(null, weapons[5]);
		weapons[4].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[1]).addStat(WeaponsData.weaponsDamageHigh[1]).addStat(WeaponsData.weaponsAmmo[1]);
		
		weapons[5].addUpgrades(weapons[4], weapons[6]);
		weapons[5].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[1]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[1]).addStat(WeaponsData.weaponsAmmo_upgrade1[1]);
		
		weapons[6].addUpgrades(weapons[5], weapons[7]);
		weapons[6].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[1]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[1]).addStat(WeaponsData.weaponsAmmo_upgrade2[1]);
		
		weapons[7].addUpgrades(weapons[6], null);
		weapons[7].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[1]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[1]).addStat(WeaponsData.weaponsAmmo_upgrade3[1]);
		
		// SEKERA

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_SEKERA,154, 219, 0, true,
				getStringWithID("SEKERA_1"), false, true, false, false,-1,null);
		currentWeapons[2] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_SEKERA_UP_1,155, 155, currentWeaponsPrices[2][1], false,
				getStringWithID("SEKERA_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_SEKERA_UP_2,156, 156, currentWeaponsPrices[2][2], false,
				getStringWithID("SEKERA_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_SEKERA_UP_3,157, 157, currentWeaponsPrices[2][3], false,
				getStringWithID("SEKERA_4"), true, false, false, false,-1,null);
		
		weapons[8].addUpgrades(null, weapons[9]);
		weapons[8].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[2]).addStat(WeaponsData.weaponsDamageHigh[2]).addStat(WeaponsData.weaponsAmmo[2]);
		
		weapons[9].addUpgrades(weapons[8], weapons[10]);
		weapons[9].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[2]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[2]).addStat(WeaponsData.weaponsAmmo_upgrade1[2]);
		
		weapons[10].addUpgrades(weapons[9], weapons[11]);
		weapons[10].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[2]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[2]).addStat(WeaponsData.weaponsAmmo_upgrade2[2]);
		
		weapons[11].addUpgrades(weapons[10], null);
		weapons[11].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[2]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[2]).addStat(WeaponsData.weaponsAmmo_upgrade3[2]);
		
		MainCanvas.getInstance().repaintLoading();
		
		// KOLT

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KOLT,136, 220, 0, true,
				getStringWithID("PISTOL_1"), false, true, false, false,-1,null);
		currentWeapons[3] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KOLT_UP_1,137, 137, currentWeaponsPrices[3][1], false,
				getStringWithID("PISTOL_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KOLT_UP_2,138, 138, currentWeaponsPrices[3][2], false,
				getStringWithID("PISTOL_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_KOLT_UP_3,139, 139, currentWeaponsPrices[3][3], false,
				getStringWithID("PISTOL_4"), true, false, false, false,-1,null);
		
		weapons[12].addUpgrades(null, weapons[13]);
		weapons[12].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[3]).addStat(WeaponsData.weaponsDamageHigh[3]).addStat(WeaponsData.weaponsAmmo[3]);
		
		weapons[13].addUpgrades(weapons[12], weapons[14]);
		weapons[13].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[3]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[3]).addStat(WeaponsData.weaponsAmmo_upgrade1[3]);
		
		weapons[14].addUpgrades(weapons[13], weapons[15]);
		weapons[14].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[3]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[3]).addStat(WeaponsData.weaponsAmmo_upgrade2[3]);
		
		weapons[15].addUpgrades(weapons[14], null);
		weapons[15].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[3]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[3]).addStat(WeaponsData.weaponsAmmo_upgrade3[3]);
		
		// RUMCAJS

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_RUMCAJS,112, 221, 0, true,
				getStringWithID("RUMCAJS_1"), false, true, false, false,-1,null);
		currentWeapons[4] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_RUMCAJS_UP_1,113, 113, currentWeaponsPrices[4][1], false,
				getStringWithID("RUMCAJS_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_RUMCAJS_UP_2,114, 114, currentWeaponsPrices[4][2], false,
				getStringWithID("RUMCAJS_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_RUMCAJS_UP_3,115, 115, currentWeaponsPrices[4][3], false,
				getStringWithID("RUMCAJS_4"), true, false, false, false,-1,null);
		
		weapons[16].addUpgrades(null, weapons[17]);
		weapons[16].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[4]).addStat(WeaponsData.weaponsDamageHigh[4]).addStat(WeaponsData.weaponsAmmo[4]);
		
		weapons[17].addUpgrades(weapons[16], weapons[18]);
		weapons[17].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[4]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[4]).addStat(WeaponsData.weaponsAmmo_upgrade1[4]);
		
		weapons[18].addUpgrades(weapons[17], weapons[19]);
		weapons[18].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[4]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[4]).addStat(WeaponsData.weaponsAmmo_upgrade2[4]);
		
		weapons[19].addUpgrades(weapons[18], null);
		weapons[19].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[4]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[4]).addStat(WeaponsData.weaponsAmmo_upgrade3[4]);
		
		// PUSKA

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PUSKA,150, 222, 0, true,
				getStringWithID("PUSKA_1"), false, true, false, false,-1,null);
		currentWeapons[5] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PUSKA_UP_1,151, 151, currentWeaponsPrices[5][1], false,
				getStringWithID("PUSKA_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PUSKA_UP_2,152, 152, currentWeaponsPrices[5][2], false,
				getStringWithID("PUSKA_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_PUSKA_UP_3,153, 153, currentWeaponsPrices[5][3], false,
				getStringWithID("PUSKA_4"), true, false, false, false,-1,null);
		
		weapons[20].addUpgrades(null, weapons[21]);
		weapons[20].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[5]).addStat(WeaponsData.weaponsDamageHigh[5]).addStat(WeaponsData.weaponsAmmo[5]);
		
		weapons[21].addUpgrades(weapons[20], weapons[22]);
		weapons[21].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[5]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[5]).addStat(WeaponsData.weaponsAmmo_upgrade1[5]);
		
		weapons[22].addUpgrades(weapons[21], weapons[23]);
		weapons[22].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[5]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[5]).addStat(WeaponsData.weaponsAmmo_upgrade2[5]);
		
		weapons[23].addUpgrades(weapons[22], null);
		weapons[23].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[5]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[5]).addStat(WeaponsData.weaponsAmmo_upgrade3[5]);

		// ROTACNAK

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_ROTACNAK,169, 223, 0, true,
				getStringWithID("ROTACNAK_1"), false, true, false, false,-1,null);
		currentWeapons[6] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_ROTACNAK_UP_1,170, 170, currentWeaponsPrices[6][1], false,
				getStringWithID("ROTACNAK_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_ROTACNAK_UP_2,171, 171, currentWeaponsPrices[6][2], false,
				getStringWithID("ROTACNAK_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_ROTACNAK_UP_3,172, 172, currentWeaponsPrices[6][3], false,
				getStringWithID("ROTACNAK_4"), true, false, false, false,-1,null);
		
		MainCanvas.getInstance().repaintLoading();
		
		weapons[24].addUpgrades(null, weapons[25]);
		weapons[24].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[6]).addStat(WeaponsData.weaponsDamageHigh[6]).addStat(WeaponsData.weaponsAmmo[6]);
		
		weapons[25].addUpgrades(weapons[24], weapons[26]);
		weapons[25].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[6]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[6]).addStat(WeaponsData.weaponsAmmo_upgrade1[6]);
		
		weapons[26].addUpgrades(weapons[25], weapons[27]);
		weapons[26].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[6]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[6]).addStat(WeaponsData.weaponsAmmo_upgrade2[6]);
		
		weapons[27].addUpgrades(weapons[26], null);
		weapons[27].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[6]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[6]).addStat(WeaponsData.weaponsAmmo_upgrade3[6]);

		// DVOJ PISTOL

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_DVOJ_PISTOL,140, 224, 0, true,
				getStringWithID("DVOJPISTOL_1"), false, true, false, false,-1,null);
		currentWeapons[7] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_DVOJ_PISTOL_UP_1,141, 141, currentWeaponsPrices[7][1], false,
				getStringWithID("DVOJPISTOL_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_DVOJ_PISTOL_UP_2,142, 142, currentWeaponsPrices[7][2], false,
				getStringWithID("DVOJPISTOL_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_DVOJ_PISTOL_UP_3,143, 143, currentWeaponsPrices[7][3], false,
				getStringWithID("DVOJPISTOL_4"), true, false, false, false,-1,null);
		
		weapons[28].addUpgrades(null, weapons[29]);
		weapons[28].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[7]).addStat(WeaponsData.weaponsDamageHigh[7]).addStat(WeaponsData.weaponsAmmo[7]);
		
		weapons[29].addUpgrades(weapons[28], weapons[30]);
		weapons[29].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[7]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[7]).addStat(WeaponsData.weaponsAmmo_upgrade1[7]);
		
		weapons[30].addUpgrades(weapons[29], weapons[31]);
		weapons[30].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[7]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[7]).addStat(WeaponsData.weaponsAmmo_upgrade2[7]);
		
		weapons[31].addUpgrades(weapons[30], null);
		weapons[31].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[7]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[7]).addStat(WeaponsData.weaponsAmmo_upgrade3[7]);

		// MOLOTOV

		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_MOLOTOV,159, 225, 0, true,
				getStringWithID("MOLOTOV_1"), false, true, false, false,-1,null);
		currentWeapons[8] = weapons[weaponSlot-1];
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_MOLOTOV_UP_1,160, 160, currentWeaponsPrices[8][1], false,
				getStringWithID("MOLOTOV_2"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_MOLOTOV_UP_2,161, 161, currentWeaponsPrices[8][2], false,
				getStringWithID("MOLOTOV_3"), true, true, false, false,-1,null);
		weapons[weaponSlot++] = new ShopItem(ShopItemTypes.SIT_MOLOTOV_UP_3,162, 162, currentWeaponsPrices[8][3], false,
				getStringWithID("MOLOTOV_4"), true, false, false, false,-1,null);
		
		weapons[32].addUpgrades(null, weapons[33]);
		weapons[32].setStatCount(3).addStat(WeaponsData.weaponsDamageLow[8]).addStat(WeaponsData.weaponsDamageHigh[8]).addStat(WeaponsData.weaponsAmmo[8]);
		
		weapons[33].addUpgrades(weapons[32], weapons[34]);
		weapons[33].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade1[8]).addStat(WeaponsData.weaponsDamageHigh_upgrade1[8]).addStat(WeaponsData.weaponsAmmo_upgrade1[8]);
		
		weapons[34].addUpgrades(weapons[33], weapons[35]);
		weapons[34].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade2[8]).addStat(WeaponsData.weaponsDamageHigh_upgrade2[8]).addStat(WeaponsData.weaponsAmmo_upgrade2[8]);
		
		weapons[35].addUpgrades(weapons[34], null);
		weapons[35].setStatCount(3).addStat(WeaponsData.weaponsDamageLow_upgrade3[8]).addStat(WeaponsData.weaponsDamageHigh_upgrade3[8]).addStat(WeaponsData.weaponsAmmo_upgrade3[8]);

		// Consumable slots are filled through their own counter, in the same sequential way as
		// weapons.
		int consumableSlot = 0;
	
		// Sixteen slots: four tiers each of ammo, coins, medikit and adrenaline.
		consumables = new ShopItem[4 + 4 + 4 + 4];
		
		MainCanvas.getInstance().repaintLoading();
		
		
		
		// The inner replace fills the template's [X] with the ammo amount first, then the outer
		// replace fills [Y] with the getAmountOfTequilaAmmo value. The drop chance text appended
		// after a space is requested with 1, the AMMO section value; the coin, medikit and
		// adrenaline groups below pass 2, 4 and 5 in the same way.
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_AMMO_1,179,179, 1090, true,
				Tools.replace("[Y]",""+PickableAmmoItem.getAmountOfTequilaAmmo(ShopItemTypes.SIT_AMMO_1),
						Tools.replace("[X]",""+PickableAmmoItem.getAmountOfAmmo(ShopItemTypes.SIT_AMMO_1), getStringWithID("AMMO_1")))

						+" "+ScreenGame.getPercentageChanceToDropText(1)
						, false, false,false,true,1,null);
		// setIcons is applied by literal index right after each add, so these indices must follow
		// the order of the adds.
		consumables[0].setIcons(128, 127);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_AMMO_2,180,180, 1890, true,
				Tools.replace("[Y]",""+PickableAmmoItem.getAmountOfTequilaAmmo(ShopItemTypes.SIT_AMMO_2),
						Tools.replace("[X]",""+PickableAmmoItem.getAmountOfAmmo(ShopItemTypes.SIT_AMMO_2), getStringWithID("AMMO_2")))
						+" "+ScreenGame.getPercentageChanceToDropText(1), false, false,false,true,1,null);
		consumables[1].setIcons(129, 127);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_AMMO_3,181,181, 2890, true,
				Tools.replace("[Y]",""+PickableAmmoItem.getAmountOfTequilaAmmo(ShopItemTypes.SIT_AMMO_3),
						Tools.replace("[X]",""+PickableAmmoItem.getAmountOfAmmo(ShopItemTypes.SIT_AMMO_3), getStringWithID("AMMO_3")))
						+" "+ScreenGame.getPercentageChanceToDropText(1), false, false,false,true,1,null);
		consumables[2].setIcons(130, 127);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_AMMO_4,182,182, 3890, true,
				Tools.replace("[Y]",""+PickableAmmoItem.getAmountOfTequilaAmmo(ShopItemTypes.SIT_AMMO_4),
						Tools.replace("[X]",""+PickableAmmoItem.getAmountOfAmmo(ShopItemTypes.SIT_AMMO_4), getStringWithID("AMMO_4")))
						+" "+ScreenGame.getPercentageChanceToDropText(1), false, false,false,true,1,null);
		consumables[3].setIcons(131, 127);
		
		// Coin templates carry only [X], filled from PickableCoinsItem for the same tier type.
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_COINS_1,183,183, 900, true,
				Tools.replace("[X]",""+PickableCoinsItem.getAmountOfCoins(ShopItemTypes.SIT_COINS_1), getStringWithID("COINS_1"))
						+" "+ScreenGame.getPercentageChanceToDropText(2), false, false,false,true,1,null);
		consumables[4].setIcons(123, 122);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_COINS_2,184,184, 1390, true,
				Tools.replace("[X]",""+PickableCoinsItem.getAmountOfCoins(ShopItemTypes.SIT_COINS_2), getStringWithID("COINS_2"))
						+" "+ScreenGame.getPercentageChanceToDropText(2), false, false,false,true,1,null);
		consumables[5].setIcons(124, 122);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_COINS_3,185,185, 1990, true,
				Tools.replace("[X]", ""+PickableCoinsItem.getAmountOfCoins(ShopItemTypes.SIT_COINS_3), getStringWithID("COINS_3"))
						+" "+ScreenGame.getPercentageChanceToDropText(2), false, false,false,true,1,null);
		consumables[6].setIcons(125, 122);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_COINS_4,186,186, 2990, true,
				Tools.replace("[X]",""+PickableCoinsItem.getAmountOfCoins(ShopItemTypes.SIT_COINS_4), getStringWithID("COINS_4"))
						+" "+ScreenGame.getPercentageChanceToDropText(2), false, false,false,true,1,null);
		consumables[7].setIcons(126, 122);
		
		// Medikit templates take the amount of life for the tier, and the adrenaline group below
		// takes the amount of time.
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_MEDIKIT_1,189,189, 1190, true,
				Tools.replace("[X]",""+PickableMedikitItem.getAmountOfLife(ShopItemTypes.SIT_MEDIKIT_1), getStringWithID("MEDIKIT_1"))
						+" "+ScreenGame.getPercentageChanceToDropText(4), false, false,false,true,1,null);
		consumables[8].setIcons(118, 117);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_MEDIKIT_2,190,190, 1290, true,
				Tools.replace("[X]",""+PickableMedikitItem.getAmountOfLife(ShopItemTypes.SIT_MEDIKIT_2), getStringWithID("MEDIKIT_2"))
						+" "+ScreenGame.getPercentageChanceToDropText(4), false, false,false,true,1,null);
		consumables[9].setIcons(119, 117);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_MEDIKIT_3,191,191, 1490, true,
				Tools.replace("[X]",""+PickableMedikitItem.getAmountOfLife(ShopItemTypes.SIT_MEDIKIT_3), getStringWithID("MEDIKIT_3"))
						+" "+ScreenGame.getPercentageChanceToDropText(4), false, false,false,true,1,null);
		consumables[10].setIcons(120, 117);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_MEDIKIT_4,192,192, 2490, true,
				Tools.replace("[X]",""+PickableMedikitItem.getAmountOfLife(ShopItemTypes.SIT_MEDIKIT_4), getStringWithID("MEDIKIT_4"))
						+" "+ScreenGame.getPercentageChanceToDropText(4), false, false,false,true,1,null);
		consumables[11].setIcons(121, 117);
		
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_ADRENALIN_1,193,193, 1690, true,
				Tools.replace("[X]",""+PickableAdrenalineItem.getAmountOfTime(ShopItemTypes.SIT_ADRENALIN_1), getStringWithID("ADRENALIN_1"))
						+" "+ScreenGame.getPercentageChanceToDropText(5), false, false,false,true,1,null);
		consumables[12].setIcons(102, 101);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_ADRENALIN_2,194,194, 1990, true,
				Tools.replace("[X]",""+PickableAdrenalineItem.getAmountOfTime(ShopItemTypes.SIT_ADRENALIN_2), getStringWithID("ADRENALIN_2"))
						+" "+ScreenGame.getPercentageChanceToDropText(5), false, false,false,true,1,null);
		consumables[13].setIcons(103, 101);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_ADRENALIN_3,195,195, 2290, true,
				Tools.replace("[X]",""+PickableAdrenalineItem.getAmountOfTime(ShopItemTypes.SIT_ADRENALIN_3), getStringWithID("ADRENALIN_3"))
						+" "+ScreenGame.getPercentageChanceToDropText(5), false, false,false,true,1,null);
		consumables[14].setIcons(104, 101);
		consumables[consumableSlot++] = new ShopItem(ShopItemTypes.SIT_ADRENALIN_4,196,196, 3290, true,
				Tools.replace("[X]",""+PickableAdrenalineItem.getAmountOfTime(ShopItemTypes.SIT_ADRENALIN_4), getStringWithID("ADRENALIN_4"))
						+" "+ScreenGame.getPercentageChanceToDropText(5), false, false,false,true,1,null);
		consumables[15].setIcons(105, 101);

		

		int companionSlot = 0;
		// Three companions plus two defense items; each description is the item text joined to a
		// shared extra text by a newline.
		companions = new ShopItem[3 + 2];
		companions[companionSlot++] = new ShopItem(ShopItemTypes.SIT_COMPANION_1,177,177, 2990, true,  getStringWithID("POMOCNIK_1") + "\n" + getStringWithID("POMOCNIK_DODATOK"), false, false,false,true,1,null);
		companions[0].setIcons(148, 146);
		companions[companionSlot++] = new ShopItem(ShopItemTypes.SIT_COMPANION_2,176,176, 4490, true,  getStringWithID("POMOCNIK_2") + "\n" + getStringWithID("POMOCNIK_DODATOK"), false, false,false,true,1,null);
		companions[1].setIcons(147, 146);
		companions[companionSlot++] = new ShopItem(ShopItemTypes.SIT_COMPANION_3,178,178, 5490, true,  getStringWithID("POMOCNIK_3") + "\n" + getStringWithID("POMOCNIK_DODATOK"), false, false,false,true,1,null);
		companions[2].setIcons(149, 146);
		companions[companionSlot++] = new ShopItem(ShopItemTypes.SIT_DEFENSE_1,187,187, 2490, true,  getStringWithID("DEFENSE_1") + "\n" + getStringWithID("POMOCNIK_DODATOK"), false, false,false,true,1,null);
		companions[3].setIcons(164, 163);
		companions[companionSlot++] = new ShopItem(ShopItemTypes.SIT_DEFENSE_2,188,188, 3490, true,  getStringWithID("DEFENSE_2") + "\n" + getStringWithID("POMOCNIK_DODATOK"), false, false,false,true,1,null);
		companions[4].setIcons(165, 163);
		
		// Must run after the array is complete, since it writes companions[0] to companions[2] by
		// fixed index.
		updateCompanionPrices();

		// Unlocking runs last because unlockOldItems touches every array and may free-buy from
		// consumables or companions.
		MainCanvas.getInstance().repaintLoading();
		// unlock things
		unlockOldItems(Levels.currentLevel);
	}

	/**
	 * Returns tier 3 of weapon wIdx, e.g. wIdx 8 gives weapons[35], the last slot; a wIdx outside
	 * 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	public final ShopItem getMaxUpgradeForWeapon(int wIdx) {
		return weapons[wIdx * 4 + 3];
	}

	/**
	 * Looks up localized text by key in the first text resource; anything it throws propagates
	 * through initShopItems to the constructor's catch.
	 */
	private String getStringWithID(String ID) throws Throwable {
		return Resources.resTexts[0].getHashedString(ID);
	}

	/**
	 * Measures how close the item is to the end of its nextUpgrade chain. No next gives 3, one
	 * more link gives 2, two more links give 1, and otherwise the result is 0. For a four-tier
	 * weapon, weapons[4] returns 0, weapons[5] 1, weapons[6] 2 and weapons[7] 3. An item that
	 * matches no branch also falls back to 0.
	 */
	public int getLevelOfItem(ShopItem item) {
		int retVal = 0;
		if (item.nextUpgrade == null) {
			retVal = 3;
		} else if (item.nextUpgrade != null && item.nextUpgrade.nextUpgrade == null) {
			retVal = 2;
		} else if (item.nextUpgrade != null && item.nextUpgrade.nextUpgrade != null && item.nextUpgrade.nextUpgrade.nextUpgrade == null) {
			retVal = 1;
		} else if (item.prevUpgrade == null && item.nextUpgrade != null) {
			retVal = 0;
		}

		return retVal;
	}

	/**
	 * Clears locked on every item of one section. COMPANION and DEFENSE search companions, and the
	 * other four sections search consumables. The section's placeholder is then unlocked too. type
	 * must be 0 to 5, because it indexes placeholderItems afterwards.
	 */
	public void unlockConsumables(int type) {
		int len = consumables.length;
		int len2 = companions.length;
		switch (type) {
			case COMPANION:
				for (int i = 0; i < len2; i++) {
					if (companions[i].type == ShopItemTypes.SIT_COMPANION_1 || companions[i].type == ShopItemTypes.SIT_COMPANION_2 || companions[i].type == ShopItemTypes.SIT_COMPANION_3) {
						companions[i].locked = false;
					}
				}
				break;
			case AMMO:
				for (int i = 0; i < len; i++) {
					if (consumables[i].type == ShopItemTypes.SIT_AMMO_1 || consumables[i].type == ShopItemTypes.SIT_AMMO_2 || consumables[i].type == ShopItemTypes.SIT_AMMO_3 || consumables[i].type == ShopItemTypes.SIT_AMMO_4) {
						consumables[i].locked = false;
					}
				}
				break;
			case COINS:
				for (int i = 0; i < len; i++) {
					if (consumables[i].type == ShopItemTypes.SIT_COINS_1 || consumables[i].type == ShopItemTypes.SIT_COINS_2 || consumables[i].type == ShopItemTypes.SIT_COINS_3 || consumables[i].type == ShopItemTypes.SIT_COINS_4) {
						consumables[i].locked = false;
					}
				}

				break;
			case DEFENSE:
				for (int i = 0; i < len2; i++) {
					if (companions[i].type == ShopItemTypes.SIT_DEFENSE_1 || companions[i].type == ShopItemTypes.SIT_DEFENSE_2) {
						companions[i].locked = false;
					}
				}
				break;
			case MEDIKIT:
				for (int i = 0; i < len; i++) {
					if (consumables[i].type == ShopItemTypes.SIT_MEDIKIT_1 || consumables[i].type == ShopItemTypes.SIT_MEDIKIT_2 || consumables[i].type == ShopItemTypes.SIT_MEDIKIT_3 || consumables[i].type == ShopItemTypes.SIT_MEDIKIT_4) {
						consumables[i].locked = false;
					}
				}
				break;
			case ADRENALINE:
				for (int i = 0; i < len; i++) {
					if (consumables[i].type == ShopItemTypes.SIT_ADRENALIN_1 || consumables[i].type == ShopItemTypes.SIT_ADRENALIN_2 || consumables[i].type == ShopItemTypes.SIT_ADRENALIN_3 || consumables[i].type == ShopItemTypes.SIT_ADRENALIN_4) {
						consumables[i].locked = false;
					}
				}
				break;
		}
		// Runs for every section after the switch, so a type with no matching items still unlocks
		// its placeholder.
		placeholderItems[type].locked = false;
	}

	/**
	 * Saves achievements before the game state; every successful paid purchase, every premium
	 * purchase and each max-upgrade ends here.
	 */
	public void saveValues() {
		MainCanvas.getInstance().achivsController.saveAchivs();
		MainCanvas.getInstance().saveGame();
	}

	/**
	 * Adds value to coins and, unless skipCheckAchiv is set, reports the same value to the
	 * coin-collecting achievement. The in-game coin display is only updated when showCoins is set,
	 * activeScreenType is 4 and a ScreenGame instance exists. showBlinking runs regardless of
	 * showCoins.
	 */
	public void addMoney(int value, boolean showCoins, boolean skipCheckAchiv) {
		coins += value;
		if (!skipCheckAchiv) {
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_COLLECT_COINS, value, null);
		}
		if (showCoins) {
			if (MainCanvas.activeScreenType == 4) {
				if (ScreenGame.getInstance() != null) {
					if (ScreenGame.getInstance().showCoinsTimer == null) {
						// The timer is created once and afterwards reset in place, so repeated
						// coin gains restart the same timer with 1500.
						ScreenGame.getInstance().showCoinsTimer = new Timer(1500, ScreenGame.getInstance(), 6, false);
					} else {
						ScreenGame.getInstance().showCoinsTimer.reset(1500, ScreenGame.getInstance(), 6, false);
					}
		
					ScreenGame.getInstance().showCoinsTimer.start();
					// Prefixes a space to the amount, e.g. 250 becomes the four characters " 250",
					// before the background is resized to fit.
					ScreenGame.getInstance().showCoinsChars = (" " + value).toCharArray();
					ScreenGame.getInstance().recalculateCoinsBg();
				}
			}
		}
		showBlinking();
	}
	
	/**
	 * Acts only while activeScreenType is 9 or 8. It calls startAddMoneyFlareGlow once for each of
	 * screens[9] and screens[8] that is non-null, so when both exist the call is made twice.
	 */
	private void showBlinking() {
		if(MainCanvas.activeScreenType == 9
				|| MainCanvas.activeScreenType == 8){
			
			if(MainCanvas.screens[9] != null){
				MainCanvas.getInstance().startAddMoneyFlareGlow();
			}
			if(MainCanvas.screens[8] != null){
				MainCanvas.getInstance().startAddMoneyFlareGlow();
			}
			
		}
	}
	
	/**
	 * Same steps as the three-argument addMoney, except that the timer is created or reset with
	 * duration instead of 1500.
	 */
	public void addMoney(int value, boolean showCoins, boolean skipCheckAchiv, int duration) {
		coins += value;
		if (!skipCheckAchiv) {
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_COLLECT_COINS, value, null);
		}
		if (showCoins) {
			if (MainCanvas.activeScreenType == 4) {
				if (ScreenGame.getInstance() != null) {
					if (ScreenGame.getInstance().showCoinsTimer == null) {
						ScreenGame.getInstance().showCoinsTimer = new Timer(duration, ScreenGame.getInstance(), 6, false);
					} else {
						ScreenGame.getInstance().showCoinsTimer.reset(duration, ScreenGame.getInstance(), 6, false);
					}
		
					ScreenGame.getInstance().showCoinsTimer.start();
					ScreenGame.getInstance().showCoinsChars = (" " + value).toCharArray();
					ScreenGame.getInstance().recalculateCoinsBg();
				}
			}
		}
		
		showBlinking();
	}
	
	/**
	 * No cap or floor; a negative value lowers the score.
	 */
	public void addScore(int value) {
		score += value;
	}

	/**
	 * Returns the first consumable whose type matches, or null when none does; companion and
	 * defense types live in companions and are not found here.
	 */
	public ShopItem getConsumableItemFromType(int type) {
		ShopItem retVal = null;
		int len = consumables.length;
		for (int i = 0; i < len; i++) {
			if (consumables[i].type == type) {
				retVal = consumables[i];
				break;
			}
		}
		return retVal;
	}

	/**
	 * Same first-match search over companions, returning null when nothing matches.
	 */
	public ShopItem getCompanionItemFromType(int type) {
		ShopItem retVal = null;
		int len = companions.length;
		for (int i = 0; i < len; i++) {
			if (companions[i].type == type) {
				retVal = companions[i];
				break;
			}
		}
		return retVal;
	}

	/**
	 * Matches by reference, not by type. An absent item returns 0, which cannot be told apart from
	 * a match at index 0. Dividing the result by 4 gives the weapon index, e.g. 13 / 4 = 3.
	 */
	public int getIndexOfWeaponItem(ShopItem item) {
		int val = 0;
		int len = weapons.length;
		for (int i = 0; i < len; i++) {
			if (weapons[i] == item) {
				val = i;
				break;

			}
		}
		return val;
	}

	/**
	 * Reference search with the same 0 fallback for an absent item.
	 */
	public int getIndexOfConsumableItem(ShopItem item) {
		int val = 0;
		int len = consumables.length;
		for (int i = 0; i < len; i++) {
			if (consumables[i] == item) {
				val = i;
				break;
			}
		}
		return val;
	}

	/**
	 * Reference search over companions, again returning 0 when the item is absent.
	 */
	public int getIndexOfCompanionItem(ShopItem item) {
		int val = 0;
		int len = companions.length;
		for (int i = 0; i < len; i++) {
			if (companions[i] == item) {
				val = i;
				break;
			}
		}
		return val;
	}

	/**
	 * Maps a consumable or companion type to its section constant, e.g. SIT_MEDIKIT_3 gives
	 * MEDIKIT, which is 4; weapon and any other types give -1.
	 */
	public int getSectionIndexOfConsumableItem(ShopItem item) {
		int tmpType = -1;
		if (item.type == ShopItemTypes.SIT_ADRENALIN_1 || item.type == ShopItemTypes.SIT_ADRENALIN_2 || item.type == ShopItemTypes.SIT_ADRENALIN_3 || item.type == ShopItemTypes.SIT_ADRENALIN_4) {
			tmpType = ADRENALINE;
		} else if (item.type == ShopItemTypes.SIT_AMMO_1 || item.type == ShopItemTypes.SIT_AMMO_2 || item.type == ShopItemTypes.SIT_AMMO_3 || item.type == ShopItemTypes.SIT_AMMO_4) {
			tmpType = AMMO;
		} else if (item.type == ShopItemTypes.SIT_COMPANION_1 || item.type == ShopItemTypes.SIT_COMPANION_2 || item.type == ShopItemTypes.SIT_COMPANION_3) {
			tmpType = COMPANION;
		} else if (item.type == ShopItemTypes.SIT_DEFENSE_1 || item.type == ShopItemTypes.SIT_DEFENSE_2) {
			tmpType = DEFENSE;
		} else if (item.type == ShopItemTypes.SIT_MEDIKIT_1 || item.type == ShopItemTypes.SIT_MEDIKIT_2 || item.type == ShopItemTypes.SIT_MEDIKIT_3 || item.type == ShopItemTypes.SIT_MEDIKIT_4) {
			tmpType = MEDIKIT;
		} else if (item.type == ShopItemTypes.SIT_COINS_1 || item.type == ShopItemTypes.SIT_COINS_2 || item.type == ShopItemTypes.SIT_COINS_3 || item.type == ShopItemTypes.SIT_COINS_4) {
			tmpType = COINS;
		}
		return tmpType;
	}

	/**
	 * Moves the weapon's current entry up one tier, refusing when there is no next tier or item is
	 * locked. The premium path skips the price, coin check, deduction and tracking. The paid path
	 * requires a next price other than -1 and enough coins. item must be a member of weapons,
	 * since its position decides which currentWeapons slot changes.
	 */
	public boolean upgradeWeapon(ShopItem item, boolean premium) {
		boolean result = false;
		if (item.nextUpgrade != null) {
			if (item.locked) {
				return false;
			}
	
			if (premium) {
				// Integer division turns the flat position into the weapon index, e.g. tier slot
				// 22 gives 22 / 4 = 5.
				int index = getIndexOfWeaponItem(item) / 4;
				currentWeapons[index] = item.nextUpgrade;
				currentWeapons[index].purchased = true;
				saveValues();
				result = true;
			} else if (item.nextUpgrade.price != -1 && !premium) {
				// With 20000 coins and a next price of 16285, 20000 - 16285 = 3715 is not
				// negative, so the buy proceeds and 3715 remain; with 10000 coins the difference
				// is negative and nothing changes.
				if (coins - item.nextUpgrade.price >= 0) {
					int index = getIndexOfWeaponItem(item) / 4;
					currentWeapons[index] = item.nextUpgrade;
					currentWeapons[index].purchased = true;
					reduceCoins(item.nextUpgrade.price);
					// item is still the old tier here, so the level reported is the one being
					// upgraded from: going from tier 1 to tier 2 reports 1.
					Tracking.trackWeaponBuy(getWeaponWeaponsDataType(item), (getLevelOfItem(item)));
					saveValues();
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Maps any tier's type to its weapon index 0 to 8, or to -1 for non-weapon types. PUSKA is
	 * tested before RUMCAJS, but they still return 5 and 4, matching the slots those weapons
	 * occupy in weapons.
	 */
	public int getWeaponWeaponsDataType(ShopItem weapon) {
		return (weapon.type == ShopItemTypes.SIT_PALICA || weapon.type == ShopItemTypes.SIT_PALICA_UP_1 || weapon.type == ShopItemTypes.SIT_PALICA_UP_2 || weapon.type == ShopItemTypes.SIT_PALICA_UP_3) ? 0 : (weapon.type == ShopItemTypes.SIT_KAKTUS || weapon.type == ShopItemTypes.SIT_KAKTUS_UP_1 || weapon.type == ShopItemTypes.SIT_KAKTUS_UP_2 || weapon.type == ShopItemTypes.SIT_KAKTUS_UP_3) ? 1
				: (weapon.type == ShopItemTypes.SIT_SEKERA || weapon.type == ShopItemTypes.SIT_SEKERA_UP_1 || weapon.type == ShopItemTypes.SIT_SEKERA_UP_2 || weapon.type == ShopItemTypes.SIT_SEKERA_UP_3) ? 2
						: (weapon.type == ShopItemTypes.SIT_KOLT || weapon.type == ShopItemTypes.SIT_KOLT_UP_1 || weapon.type == ShopItemTypes.SIT_KOLT_UP_2 || weapon.type == ShopItemTypes.SIT_KOLT_UP_3) ? 3
								: (weapon.type == ShopItemTypes.SIT_PUSKA || weapon.type == ShopItemTypes.SIT_PUSKA_UP_1 || weapon.type == ShopItemTypes.SIT_PUSKA_UP_2 || weapon.type == ShopItemTypes.SIT_PUSKA_UP_3) ? 5
										: (weapon.type == ShopItemTypes.SIT_RUMCAJS || weapon.type == ShopItemTypes.SIT_RUMCAJS_UP_1 || weapon.type == ShopItemTypes.SIT_RUMCAJS_UP_2 || weapon.type == ShopItemTypes.SIT_RUMCAJS_UP_3) ? 4
												: (weapon.type == ShopItemTypes.SIT_ROTACNAK || weapon.type == ShopItemTypes.SIT_ROTACNAK_UP_1 || weapon.type == ShopItemTypes.SIT_ROTACNAK_UP_2 || weapon.type == ShopItemTypes.SIT_ROTACNAK_UP_3) ? 6
														: (weapon.type == ShopItemTypes.SIT_DVOJ_PISTOL || weapon.type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_1 || weapon.type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_2 || weapon.type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_3) ? 7
																: (weapon.type == ShopItemTypes.SIT_MOLOTOV || weapon.type == ShopItemTypes.SIT_MOLOTOV_UP_1 || weapon.type == ShopItemTypes.SIT_MOLOTOV_UP_2 || weapon.type == ShopItemTypes.SIT_MOLOTOV_UP_3) ? 8

																		: -1;
	}

	/**
	 * Applies no floor of its own; the purchase methods here test coins - price >= 0 before
	 * calling it.
	 */
	public void reduceCoins(int amount) {
		coins -= amount;
	}

	/**
	 * No floor; the score can go negative.
	 */
	public void reduceScore(int amount) {
		score -= amount;
	}

	/**
	 * Records item as its section's purchase, replacing any earlier one, and locked items are
	 * always refused. Premium marks and records the item, checks the buy achievement and saves,
	 * all without cost or tracking. Otherwise a price of -1 is refused. item's type must map to a
	 * section 0 to 5, since that index picks the slot.
	 */
	public boolean buyConsumable(ShopItem item, boolean freeItem, boolean premium) {
		boolean result = false;
		if (!item.locked) {
			if (premium) {
				int index = getSectionIndexOfConsumableItem(item);
				item.purchased = true;
				purchasedConsumablesItems[index] = item;
				MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_BUY, 0, null);
				saveValues();
				result = true;
			} else if (item.price != -1 && !premium) {
				// freeItem counts as valid at once and skips the coin check, deduction, companion
				// counters, tracking, achievement and save below; a free grant is therefore not
				// saved by this method.
				boolean validPurchase = freeItem;
				if (!freeItem) {
					// e.g. 1000 coins against a price of 1090 gives -90, so the purchase is
					// refused and false is returned.
					if (coins - item.price >= 0) {
						validPurchase = true;
					} else {
						validPurchase = false;
						result = false;
					}
				}
				if (validPurchase) {
					if (!freeItem) {
						reduceCoins(item.price);
					}
					int index = getSectionIndexOfConsumableItem(item);
					item.purchased = true;
					purchasedConsumablesItems[index] = item;
					if (!freeItem) {
						// Only paid companion buys raise the MainCanvas counters and reprice, so
						// free grants never change companion prices.
						if (item.type == ShopItemTypes.SIT_COMPANION_1) {
							MainCanvas.companion1purchases++;
							updateCompanionPrices();
						} else if (item.type == ShopItemTypes.SIT_COMPANION_2) {
							MainCanvas.companion2purchases++;
							updateCompanionPrices();
						} else if (item.type == ShopItemTypes.SIT_COMPANION_3) {
							MainCanvas.companion3purchases++;
							updateCompanionPrices();
						}
					}
					if (!freeItem) {
						Tracking.trackConsumableBuy(item.type);
						MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_BUY, 0, null);
					}
					if (!freeItem) {
						saveValues();
					}
		
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Each price is its basePrice plus an increment per purchase: companions[2] adds 150 per
	 * companion1 purchase, companions[1] 200 per companion2 purchase, companions[0] 250 per
	 * companion3 purchase. With companion1purchases at 2, companions[2].price is basePrice + 300.
	 * Defense items at 3 and 4 are never repriced here.
	 */
	public void updateCompanionPrices() {
		companions[2].price = companions[2].basePrice + MainCanvas.companion1purchases * 150; // companion1 purchases
		companions[1].price = companions[1].basePrice + MainCanvas.companion2purchases * 200; // companion2 purchases
		companions[0].price = companions[0].basePrice + MainCanvas.companion3purchases * 250; // companion3 purchases
	}

	/**
	 * Records the item in its section slot with no lock, price or coin check and without saving,
	 * and always returns true; it shares buyConsumable's requirement that the type map to a
	 * section 0 to 5.
	 */
	public boolean buyConsumableForRevive(ShopItem item) {
		int index = getSectionIndexOfConsumableItem(item);
		item.purchased = true;
		purchasedConsumablesItems[index] = item;
		return true;
	}

	/**
	 * Finds the used item's section with the same type tests as getSectionIndexOfConsumableItem.
	 * It then sets available true and purchased false on every item of that section, so the whole
	 * group is offered again. purchasedConsumablesItems is left unchanged here.
	 */
	public void consumableUsed(ShopItem item) {
		int tmpType = -1;
		if (item.type == ShopItemTypes.SIT_ADRENALIN_1 || item.type == ShopItemTypes.SIT_ADRENALIN_2 || item.type == ShopItemTypes.SIT_ADRENALIN_3 || item.type == ShopItemTypes.SIT_ADRENALIN_4) {
			tmpType = ADRENALINE;
		} else if (item.type == ShopItemTypes.SIT_AMMO_1 || item.type == ShopItemTypes.SIT_AMMO_2 || item.type == ShopItemTypes.SIT_AMMO_3 || item.type == ShopItemTypes.SIT_AMMO_4) {
			tmpType = AMMO;
		} else if (item.type == ShopItemTypes.SIT_COMPANION_1 || item.type == ShopItemTypes.SIT_COMPANION_2 || item.type == ShopItemTypes.SIT_COMPANION_3) {
			tmpType = COMPANION;
		} else if (item.type == ShopItemTypes.SIT_DEFENSE_1 || item.type == ShopItemTypes.SIT_DEFENSE_2) {
			tmpType = DEFENSE;
		} else if (item.type == ShopItemTypes.SIT_MEDIKIT_1 || item.type == ShopItemTypes.SIT_MEDIKIT_2 || item.type == ShopItemTypes.SIT_MEDIKIT_3 || item.type == ShopItemTypes.SIT_MEDIKIT_4) {
			tmpType = MEDIKIT;
		} else if (item.type == ShopItemTypes.SIT_COINS_1 || item.type == ShopItemTypes.SIT_COINS_2 || item.type == ShopItemTypes.SIT_COINS_3 || item.type == ShopItemTypes.SIT_COINS_4) {
			tmpType = COINS;
		}
		// show again all items from this category
		if (tmpType == COMPANION || tmpType == DEFENSE) {
			for (int i = 0; i < companions.length; i++) {
				if ((companions[i].type == ShopItemTypes.SIT_COMPANION_1 || companions[i].type == ShopItemTypes.SIT_COMPANION_2 || companions[i].type == ShopItemTypes.SIT_COMPANION_3) && tmpType == COMPANION) {
					companions[i].available = true;
					companions[i].purchased = false;
				} else if ((companions[i].type == ShopItemTypes.SIT_DEFENSE_1 || companions[i].type == ShopItemTypes.SIT_DEFENSE_2) && tmpType == DEFENSE) {
					companions[i].available = true;
					companions[i].purchased = false;
				}
			}
		} else {
			for (int i = 0; i < consumables.length; i++) {
				if ((consumables[i].type == ShopItemTypes.SIT_ADRENALIN_1 || consumables[i].type == ShopItemTypes.SIT_ADRENALIN_2 || consumables[i].type == ShopItemTypes.SIT_ADRENALIN_3 || consumables[i].type == ShopItemTypes.SIT_ADRENALIN_4) && tmpType == ADRENALINE) {
					consumables[i].available = true;
					consumables[i].purchased = false;
				} else if ((consumables[i].type == ShopItemTypes.SIT_AMMO_1 || consumables[i].type == ShopItemTypes.SIT_AMMO_2 || consumables[i].type == ShopItemTypes.SIT_AMMO_3 || consumables[i].type == ShopItemTypes.SIT_AMMO_4) && tmpType == AMMO) {
					consumables[i].available = true;
					consumables[i].purchased = false;
				} else if ((consumables[i].type == ShopItemTypes.SIT_MEDIKIT_1 || consumables[i].type == ShopItemTypes.SIT_MEDIKIT_2 || consumables[i].type == ShopItemTypes.SIT_MEDIKIT_3 || consumables[i].type == ShopItemTypes.SIT_MEDIKIT_4) && tmpType == MEDIKIT) {
					consumables[i].available = true;
					consumables[i].purchased = false;
				} else if ((consumables[i].type == ShopItemTypes.SIT_COINS_1 || consumables[i].type == ShopItemTypes.SIT_COINS_2 || consumables[i].type == ShopItemTypes.SIT_COINS_3 || consumables[i].type == ShopItemTypes.SIT_COINS_4) && tmpType == COINS) {
					consumables[i].available = true;
					consumables[i].purchased = false;
				}
			}
		}
	}

	/**
	 * Replays unlocks for days 1 to level + 1, where day is the loop index plus one. Days 1 and 2
	 * fix weapons 0 and 2; every other day asks Levels.getStartingWeaponTypeForLevel, and -1 there
	 * unlocks no weapon. Days 5 and 8 also unlock consumable sections. For example, level 6 runs
	 * days 1 to 7, unlocking four sections on day 5 without granting a free medikit.
	 */
	private void unlockOldItems(int level) {
	
		for (int i = 0; i <= level; i++) {
			int day = i + 1;
			int weaponIdx = -1;
			switch (day) {
				case 1:
					weaponIdx = 0;
					break;
				case 2:
					weaponIdx = 2;
					break;
				case 5:
					unlockConsumables(MEDIKIT);
					unlockConsumables(COINS);
					unlockConsumables(ADRENALINE);
					unlockConsumables(AMMO);
					// True only when day 5 is the last day replayed; this is the same test as
					// level == i used for day 8, so a free item is granted only on its own day.
					if (level + 1 == day) {
						// unlockConsumables has already cleared locked just above, which
						// buyConsumable requires before it accepts the item, so this order must
						// stay.
						this.buyConsumable(getUnlockedItemsForLevel(i), true, false);
					}
					break;
				case 8:
					unlockConsumables(COMPANION);
					unlockConsumables(DEFENSE);
					if (level == i) {
						this.buyConsumable(getUnlockedItemsForLevel(i), true, false);
					}
					break;
			}
			// Days 5 and 8 leave weaponIdx at -1, so they also consult the level table for a
			// weapon.
			if (weaponIdx == -1) {
				weaponIdx = Levels.getStartingWeaponTypeForLevel(i);
			}
			if (weaponIdx != -1) {
				// During construction currentWeapons[w] is still the base tier itself, so these
				// writes and the two below hit the same object.
				weapons[weaponIdx * 4 + 0].locked = false;
				weapons[weaponIdx * 4 + 0].purchased = true;
	
				currentWeapons[weaponIdx].locked = false;
				currentWeapons[weaponIdx].purchased = true;
			}
		}
	}

	/**
	 * Points every currentWeapons entry at tier 3 and marks all four tiers of all nine weapons
	 * purchased, then saves once; locked flags and coins are left unchanged.
	 */
	public void upgradeAllWeaponsToMax() {
		ShopItem tmpItem = null;
		for (int i = 0; i < 9; i++) {
			tmpItem = weapons[i * 4 + 3];
			currentWeapons[i] = tmpItem;
			tmpItem.purchased = true;
			weapons[i * 4 + 2].purchased = true;
			weapons[i * 4 + 1].purchased = true;
			weapons[i * 4 + 0].purchased = true;
		}
		saveValues();
	}

	/**
	 * Same as upgradeAllWeaponsToMax for one weapon: the loop acts only when i equals weaponIdx,
	 * so an index outside 0 to 8 changes nothing but still saves.
	 */
	public void upgradeWeaponToMax(int weaponIdx) {
		ShopItem tmpItem = null;
		for (int i = 0; i < 9; i++) {
			if (i == weaponIdx) {
				tmpItem = weapons[i * 4 + 3];
				currentWeapons[i] = tmpItem;
				tmpItem.purchased = true;
				weapons[i * 4 + 2].purchased = true;
				weapons[i * 4 + 1].purchased = true;
				weapons[i * 4 + 0].purchased = true;
			}
		}
		saveValues();
	}

	/**
	 * Returns the free item for a level's day: level 4 (day 5) gives the first SIT_MEDIKIT_1
	 * consumable, level 7 (day 8) the SIT_COMPANION_1 companion, and any other level null.
	 */
	public ShopItem getUnlockedItemsForLevel(int level) {
		ShopItem retVal = null;
		int day = level + 1;

		switch (day) {
		case 5:
			retVal = getConsumableItemFromType(ShopItemTypes.SIT_MEDIKIT_1);
			break;
		case 8:
			retVal = this.getCompanionItemFromType(ShopItemTypes.SIT_COMPANION_1);
			break;

		}
		return retVal;
	}

	/**
	 * Applies a single level's unlocks instead of replaying earlier ones, and grants the day 5 or
	 * day 8 free item without any current-day test. It only ever clears locked flags and never
	 * sets one.
	 */
	public void lockUnlockItems(int level) {
		int day = level + 1;
		int weaponIdx = -1;
		switch (day) {
			case 1:
				weaponIdx = 0;
				break;
			case 2:
				weaponIdx = 2;
				break;
			case 5:
				unlockConsumables(MEDIKIT);
				unlockConsumables(COINS);
				unlockConsumables(ADRENALINE);
				unlockConsumables(AMMO);
				this.buyConsumable(getUnlockedItemsForLevel(level), true, false);
				break;
			case 8:
				unlockConsumables(COMPANION);
				unlockConsumables(DEFENSE);
				this.buyConsumable(getUnlockedItemsForLevel(level), true, false);
				break;
		}
		if (weaponIdx == -1) {
			weaponIdx = Levels.getStartingWeaponTypeForLevel(level);
		}
		if (weaponIdx != -1) {
			weapons[weaponIdx * 4 + 0].locked = false;
			weapons[weaponIdx * 4 + 0].purchased = true;
		
			// After upgrades currentWeapons[w] may be a higher tier than weapons[w * 4], so it is
			// unlocked alongside the base tier.
			currentWeapons[weaponIdx].locked = false;
			currentWeapons[weaponIdx].purchased = true;
		}
		// day above 18 means level 18 or more, at which point every tier of every weapon and every
		// current weapon is unlocked.
		if (day > 18) {
			// unlock weapons
			for (int i = 0, len = weapons.length; i < len; i++) {
				weapons[i].locked = false;
			}
			for (int i = 0, len = currentWeapons.length; i < len; i++) {
				currentWeapons[i].locked = false;
			}
		}
	}

	/**
	 * Only the base tier's lock decides, e.g. weaponIdx 2 checks weapons[8]; upgrade tiers are not
	 * consulted.
	 */
	public boolean isWeaponUnlocked(int weaponIdx) {
		if (!weapons[weaponIdx * 4].locked) {
			return true;
		}
		return false;
	}
}
