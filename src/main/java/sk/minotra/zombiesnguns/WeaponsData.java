package sk.minotra.zombiesnguns;

/**
 * Weapon balance, indexed by weapon: 0 club (PALICA), 1 cactus (KAKTUS), 2 axe (SEKERA),
 * 3 colt (KOLT), 4 blunderbuss (RUMCAJS), 5 rifle (PUSKA), 6 gatling (ROTACNAK),
 * 7 double pistol (DVOJ_PISTOL), 8 molotov (MOLOTOV). Damage is rolled from low up to high
 * (exclusive), so high >= low and high >= 2. Ammo is -1 for the melee weapons 0-2. Every
 * upgrade raises the stats; a weapon with pricier upgrades hits harder (the gatling makes up
 * in rate and ammo what it lacks per shot).
 */
public class WeaponsData {

	/** Written by AnimationsLoader: melee reach from the hero frame, the screen width for guns. */
	public static int[] weaponsRange = new int[9];

	public static final int[] weaponsDamageLow = { 10, 16, 14, 18, 30, 40, 8, 14, 60 };
	public static final int[] weaponsDamageHigh = { 16, 26, 22, 28, 50, 60, 14, 24, 100 };
	public static final int[] weaponsAmmo = { -1, -1, -1, 24, 12, 15, 80, 40, 5 };

	public static final int[] weaponsDamageLow_upgrade1 = { 14, 22, 18, 22, 36, 48, 10, 18, 75 };
	public static final int[] weaponsDamageHigh_upgrade1 = { 22, 34, 28, 34, 60, 72, 18, 30, 120 };
	public static final int[] weaponsAmmo_upgrade1 = { -1, -1, -1, 30, 15, 18, 100, 50, 6 };

	public static final int[] weaponsDamageLow_upgrade2 = { 18, 28, 24, 28, 44, 58, 13, 22, 90 };
	public static final int[] weaponsDamageHigh_upgrade2 = { 28, 44, 36, 42, 72, 86, 22, 36, 145 };
	public static final int[] weaponsAmmo_upgrade2 = { -1, -1, -1, 36, 18, 22, 120, 60, 7 };

	public static final int[] weaponsDamageLow_upgrade3 = { 24, 36, 30, 34, 54, 70, 16, 28, 110 };
	public static final int[] weaponsDamageHigh_upgrade3 = { 36, 56, 46, 52, 88, 104, 28, 44, 175 };
	public static final int[] weaponsAmmo_upgrade3 = { -1, -1, -1, 45, 22, 26, 150, 75, 8 };
}
