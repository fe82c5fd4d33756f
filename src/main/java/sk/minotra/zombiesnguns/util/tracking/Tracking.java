/*
 * Builds analytics event strings for game progress, shop purchases, achievements, ranks and weapon
 * kills, and passes each as a category, action, label and optional value to a private trackEvent
 * sink that does nothing with them. Every string builder clears and refills the one shared
 * StringBuffer, then returns a fresh String from toString. This lets a result be kept after the
 * buffer is reused. Some public methods report only while a MainCanvas instance exists and its
 * isNewPlayer flag is set.
 */
package sk.minotra.zombiesnguns.util.tracking;

import sk.minotra.zombiesnguns.Levels;
import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.ShopItemTypes;

public class Tracking {

	/* ACTIONS*/
	private static final String ACT_RANK = "rank_";
	private static final String ACT_PLAYS = "plays";
	private static final String ACT_TRY = "try_";
	private static final String ACT_DAY = "day_";
	private static final String ACT_ACHIEVEMENT = "achievement_";
	private static final String ACT_PLAYS_VAR = "plays_";


	/*CATEGORIES*/
	private static final String CAT_GAME_TRY = "game_try" ;
	private static final String CAT_GAME_RESET = "game_reset";
	private static final String CAT_RANK_FIRST_CLAIM = "rank_first_claim";
	private static final String CAT_ACHIEVEMENTS = "achievements";
	private static final String CAT_CONSUMABLES_BUY = "consumables_buy";
	private static final String CAT_RANKS = "ranks";
	private static final String CAT_WEAPONS_BUY = "weapons_buy";
	private static final String CAT_WEAPONS_FAVORITE = "weapons_favorite";

	/*BOOLeAN*/
	public static final String TRUE = "true";		
	public static final String FALSE = "false";

	/**
	 * Event names for shop items, which getConsumableString picks by matching a ShopItemTypes id.
	 */
	public static final String ADRENALIN_1 = "adrenalin_1";
	public static final String ADRENALIN_2 = "adrenalin_2";
	public static final String ADRENALIN_3 = "adrenalin_3";
	public static final String ADRENALIN_4 = "adrenalin_4";
	public static final String MEDIKIT_1 = "medikit_1";
	public static final String MEDIKIT_2 = "medikit_2";
	public static final String MEDIKIT_3 = "medikit_3";
	public static final String MEDIKIT_4 = "medikit_4";
	public static final String COINS_1   = "coins_1";
	public static final String COINS_2   = "coins_2";
	public static final String COINS_3   = "coins_3";
	public static final String COINS_4   = "coins_4";
	public static final String AMMO_1    = "ammo_1";
	public static final String AMMO_2    = "ammo_2";
	public static final String AMMO_3    = "ammo_3";
	public static final String AMMO_4    = "ammo_4";
	public static final String DEFENSE_1 = "defense_1";
	public static final String DEFENSE_2 = "defense_2";
	public static final String COMPANION_1 = "companion_1";
	public static final String COMPANION_2 = "companion_2";
	public static final String COMPANION_3 = "companion_3";
	public static final String coin_package_1 = "coin_package_1";
	public static final String coin_package_2 = "coin_package_2";
	public static final String coin_package_3 = "coin_package_3";
	public static final String revive = "revive";

	public static final String CONFIRMED = "confirmed";


	/**
	 * Shared scratch buffer for every string builder here. A builder must not call another builder
	 * while it is still appending, or the inner call's setLength(0) would wipe the outer call's
	 * partial text.
	 */
	private static StringBuffer sb = new StringBuffer(30);

	private static void trackEvent(String cat,String act,String label,Long value){  
		// tracking backend is disabled, events are discarded
	}

	/**
	 * Counts one occurrence by passing a value of 1.
	 */
	private static void trackEventUnit(String cat,String act,String label){
		trackEvent(cat, act, label, 1l);
	}

	/**
	 * Sends an event that carries no numeric value.
	 */
	private static void trackEvent(String cat,String act,String label){
		trackEvent(cat, act, label, null);
	}


	/**
	 * Converts the zero-based level index to a one-based day. For example, Levels.currentLevel 0
	 * gives "day_1".
	 */
	public static String getCurrentDay(){
		sb.setLength(0);
		return sb.append(ACT_DAY).append(Levels.currentLevel+1).toString();
	}

	/**
	 * Maps weapon ids 0 to 8 and the special id 999 to fixed names. Any other id falls through to
	 * the literal "null".
	 */
	private static String getNameOfWeapon(int id){

		switch (id) {
		case 0:
			return palica;
		case 1:
			return kaktus;
		case 2:
			return sekera;
		case 3:
			return kolt;
		case 4:
			return rumcajs;
		case 5:
			return puska;
		case 6:
			return rotacnak;
		case 7:
			return dvoj_pistol;
		case 8:
			return molotov;
		case 999:
			return all_weapons;
		default:
			break;
		}
		return "null";
	}

	private static String palica = "palica";

	private static String kaktus = "kaktus";

	private static String sekera = "sekera";

	private static String kolt = "kolt";

	private static String rumcajs = "rumcajs";

	private static String puska = "puska";

	private static String rotacnak = "rotacnak";

	private static String dvoj_pistol = "dvoj_pistol";

	private static String molotov = "molotov";

	private static String all_weapons = "all_weapons";

	/**
	 * For example, a time of 42 gives "try_42". No method in this class calls it.
	 */
	private static String getTryString(int time){
		sb.setLength(0);
		return sb.append(ACT_TRY).append(time).toString();
	}

	/**
	 * The elapsed time becomes the event value, and the current day becomes the action. Nothing is
	 * reported if there is no MainCanvas instance or the player is not new.
	 */
	public static void trackLevelWinTry(int time){
		if(MainCanvas.getInstance()!=null && MainCanvas.getInstance().isNewPlayer){
			trackEvent(CAT_GAME_TRY, getCurrentDay(), null, (long)time);
		}
	}

	/**
	 * Reports a reset with the same new-player guard as trackLevelWinTry, using a value of 1.
	 */
	public static void trackResetProgress(){
		if(MainCanvas.getInstance()!=null && MainCanvas.getInstance().isNewPlayer){
			trackEvent(CAT_GAME_RESET, getCurrentDay(), null, 1L);
		}
	}

	/**
	 * For example, rankId 2 and achivId 5 give "achievement_2_5".
	 */
	private static String getRankAchivString(int rankId, int achivId){
		sb.setLength(0);
		return sb.append(ACT_ACHIEVEMENT).append(rankId).append("_").append(achivId).toString();
	}

	public static void trackAchievementCompleted(int rankId, int achivId){
		// Java evaluates the arguments left to right, so this string is turned into a String
		// before getCurrentDay reuses the buffer.
		trackEventUnit(CAT_ACHIEVEMENTS, getRankAchivString(rankId, achivId), getCurrentDay());
	}

	private static String getRankString(int rankId){
		sb.setLength(0);
		return sb.append(ACT_RANK).append(rankId).toString();
	}

	public static void trackRankCompleted(int rankId){
		trackEventUnit(CAT_RANKS, getRankString(rankId), getCurrentDay());
	}

	private static String getPlaysString(int plays){
		sb.setLength(0);
		return sb.append(ACT_PLAYS_VAR).append(plays).toString();
	}

	/**
	 * The play count goes into the label, such as "plays_3", while the action stays the fixed
	 * "plays".
	 */
	public static void trackRankFirstClaimed(int numberOfPlays){
		trackEvent(CAT_RANK_FIRST_CLAIM, ACT_PLAYS, getPlaysString(numberOfPlays));
	}

	/**
	 * getNameOfWeapon does not touch the buffer, so calling it mid-append is fine. For example,
	 * idWeapon 3 and upgradeNumber 2 give "kolt_2", and an unknown id gives "null_2".
	 */
	private static String  getWeaponUpgradeString(int idWeapon,int upgradeNumber){
		sb.setLength(0);
		return sb.append(getNameOfWeapon(idWeapon)).append("_").append(upgradeNumber).toString();
	}

	public static void trackWeaponBuy(int idWeapon,int upgradeNumber){
		trackEventUnit(CAT_WEAPONS_BUY, getWeaponUpgradeString(idWeapon, upgradeNumber), getCurrentDay());
	}

	/**
	 * The comparisons run from top to bottom and the first match wins. An id that matches none of
	 * them yields "null".
	 */
	private static String getConsumableString(int consumableId){
		return consumableId == ShopItemTypes.SIT_ADRENALIN_1? ADRENALIN_1: 
			consumableId == ShopItemTypes.SIT_ADRENALIN_2? ADRENALIN_2: 
				consumableId == ShopItemTypes.SIT_ADRENALIN_3? ADRENALIN_3: 
					consumableId == ShopItemTypes.SIT_ADRENALIN_4? ADRENALIN_4: 
						consumableId == ShopItemTypes.SIT_MEDIKIT_1? MEDIKIT_1: 
							consumableId == ShopItemTypes.SIT_MEDIKIT_2? MEDIKIT_2: 
								consumableId == ShopItemTypes.SIT_MEDIKIT_3? MEDIKIT_3: 
									consumableId == ShopItemTypes.SIT_MEDIKIT_4? MEDIKIT_4: 
										consumableId == ShopItemTypes.SIT_COINS_1? COINS_1: 
											consumableId == ShopItemTypes.SIT_COINS_2? COINS_2: 
												consumableId == ShopItemTypes.SIT_COINS_3? COINS_3: 
													consumableId == ShopItemTypes.SIT_COINS_4? COINS_4: 
														consumableId == ShopItemTypes.SIT_AMMO_1? AMMO_1: 
															consumableId == ShopItemTypes.SIT_AMMO_2? AMMO_2: 
																consumableId == ShopItemTypes.SIT_AMMO_3? AMMO_3: 
																	consumableId == ShopItemTypes.SIT_AMMO_4? AMMO_4: 
																		consumableId == ShopItemTypes.SIT_COMPANION_1? COMPANION_1: 
																			consumableId == ShopItemTypes.SIT_COMPANION_2? COMPANION_2: 
																				consumableId == ShopItemTypes.SIT_COMPANION_3? COMPANION_3: 
																					consumableId == ShopItemTypes.SIT_DEFENSE_1? DEFENSE_1: 
																						consumableId == ShopItemTypes.SIT_DEFENSE_2? DEFENSE_2: 
																				"null";
	}

	public static void trackConsumableBuy(int consumableId){
		trackEventUnit(CAT_CONSUMABLES_BUY, getConsumableString(consumableId), getCurrentDay());
	}

	/**
	 * The weapon name alone is the action, the name plus upgrade level is the label, and the kill
	 * count becomes the value.
	 */
	public static void trackKillsWithWeapon(int idWeapon,int upgradeNumber,int amount){
		trackEvent(CAT_WEAPONS_FAVORITE, getNameOfWeapon(idWeapon), getWeaponUpgradeString(idWeapon, upgradeNumber), (long)amount);
	}
}
