/*
 * Runs the game. One background thread drives a fixed-step loop. On its first pass the loop
 * measures the canvas, derives the shared layout sizes, loads fonts and images, and opens the
 * logos screen. After that, each tick updates and repaints the active screen and the achievements
 * controller. Screens are created on demand by type and swapped through setActiveScreen, which
 * hands the new screen the previous screen type and the divider geometry; the game screen is built
 * while the old screen stays active, and only showGameScreen makes it active. Progress lives in
 * several shared-preference stores: the constructor reads them into static fields and load
 * buffers, and initShopController later copies those buffers into a fresh shop controller. The
 * class also animates the dividers and the title, counts updates and paints per second, and stops
 * or resumes sound and game timers when the canvas is hidden or shown.
 */
package sk.minotra.zombiesnguns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.os.Debug;

import com.admarvel.android.ads.AdMarvelUtils;

import inlogic.android.app.InlogicMidletActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.ads.OperaBannerAd;
import sk.minotra.ads.OperaFullscreenAd;
import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.GFont;
import sk.minotra.zombiesnguns.rms.RMSConnect;
import sk.minotra.zombiesnguns.rms.RMSHandler;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.screen.ScreenAnimationsDelegate;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.ObscuredSharedPreferences;
import sk.minotra.zombiesnguns.util.RandomString;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;
import sk.minotra.zombiesnguns.util.tracking.Tracking;

/**
 * Main canvas class, contains main game loop
 * 
 */

public class MainCanvas extends Canvas implements RMSHandler, Runnable, TimerDelegate, ScreenAnimationsDelegate {
	

		public static final int FEATURE_CONTINUE_ON_DEATH = 1;
		public static final int FEATURE_SUBMIT_SCORE = 2;
		/**
		 * Default target rate of the loop; at 30 frames SKIP_TICKS becomes 1000 / 30 = 33 ms per
		 * tick after integer division.
		 */
		static final int FRAMES_PER_SECOND_DEFAULT = 30;

		/**
		 * These match the Rectangle defaults the constructor installs (velocity 4, acceleration
		 * 5).
		 */
		public static final int CHANGING_SCREEN_ANIMATION_ACC = 5;
		public static final int CHANGING_SCREEN_ANIMATION_VEL = 4;

		/**
		 * Screen type ids double as indices into screens; no id uses 10, and TOTAL_SCREENS is 12
		 * so SCREEN_LOADING (11) is the last slot.
		 */
		public static final int SCREEN_LANGUAGES = 0;
		public static final int SCREEN_SOUNDS = 1;
		public static final int SCREEN_SPLASH = 2;
		public static final int SCREEN_MENU_EQUIP = 3;
		public static final int SCREEN_GAME = 4;
		public static final int SCREEN_INSTRUCTIONS = 5;
		public static final int SCREEN_LOGOS = 6;
		public static final int SCREEN_EQUIP = 7;
		public static final int SCREEN_SHOP = 8;
		public static final int SCREEN_ACHIEVEMENTS = 9;
		public static final int SCREEN_LOADING = 11;
		public static final int TOTAL_SCREENS = 12;

		/**
		 * paintX fills the background above bgDivCurrentY with the top brown and below it with the
		 * bottom brown.
		 */
		public static final int COLOR_BOTTOM_BROWN = 0x2B1C07;
		public static final int COLOR_TOP_BROWN = 0x47331C;
		public static final int COLOR_DEFAULT_YELLOW = 0xFFAA39;
		
		public static final float FLARE_SPEED = 1.0f;
		
		public GFont mainFont = null, mainFontBig = null, mapFont = null, levelButtonBlackFont = null, levelButtonGrayFont = null,
				hudFont = null;
		
		public ShopController shopController = null;
		public AchievementsController achivsController = null;
		
		public static final int ODLESK_TIME = 3000;
		
		boolean titleAnimPlaying = false;
		int titleAnimDelay = 0;
		
		/**
		 * Period of the title timer in ms; fireTimer restarts the timer each time it fires, so the
		 * title sprite animation is retriggered every 4000 ms.
		 */
		final int ANIMATION_TITLE_TIME = 4000;
		final int CHECK_CONNECTION_TIME = 8000;

		/**
		 * Timer ids passed to Timer and switched on in fireTimer, which handles only
		 * ANIMATION_TITLE and MONEY_FLARE.
		 */
		final int ANIMATION_TITLE 	= 0;
		final int ANIMATION_ZOMBIE 	= 1;
		final int CHECK_CONNECTION 	= 2;
		final int MONEY_FLARE 		= 3;
		
		static final int RC_REQUEST = 870406;

		/**
		 * Canvas size, parsed from the full screen size setting if it is set,
		 * updated later from the real canvas size.
		 */
		public static int WIDTH=0, HEIGHT=0;
		/**
		 * Halves are taken by shifting, e.g. a width of 800 >> 1 gives 400.
		 */
		public static int WIDTH2=0, HEIGHT2=0;
		public static int WIDTH_FROM_DC=0, HEIGHT_FROM_DC=0;
		
		/**
		 * Lookup table of 36 characters filled by the static block below.
		 */
		public static final char[] symbols = new char[36];
		
		static {
			// The text is split at its first 'x': the part before it becomes the width and the
			// part after it the height, so "800x480" gives 800 by 480 with halves 400 and 240.
			// Without a parsable pair an exception is caught, and all sizes stay 0 until run()
			// reads the real clip size.
			String fullCanvasSize = "%InlogicFullScreenSize%";
			try {
				WIDTH = WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
				HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
				WIDTH2 = WIDTH >> 1;
				HEIGHT2 = HEIGHT >> 1;
			} catch (Exception e) {
				System.out.println(Thread.currentThread() + ": WARNING! InlogicFullScreenSize is not set! (screen autodetect)");
			}
			// digits 0-9 followed by lowercase letters a-z
			int idx;
			// Index 0 maps to '0' and index 9 maps to '9'.
			for (idx = 0; idx < 10; idx++) {
				symbols[idx] = (char) (idx + '0');
			}
			// Index 10 maps to 'a' and index 12 maps to 'c'; the last slot, 35, maps to 'z'.
			for (idx = 10; idx < 36; idx++) {
				symbols[idx] = (char) (idx + 'a' - 10);
			}
		}
		
		/**
		 * The orange button metrics are filled in by run() on its first pass from HEIGHT and
		 * DIVIDER_X.
		 */
		public static int ORANGE_BUTTON_W=0, ORANGE_BUTTON_H=0, ORANGE_BUTTON_OFFSET=0, ORANGE_BUTTON_BOTTOM_OFFSET=0,	GREEN_BUTTON_OFFSET=1;

		/**
		 * Stays -1 until the first setActiveScreen, so the logos screen receives -1 as its
		 * previous screen type in beforeShow.
		 */
		public static int activeScreenType = -1;
		/**
		 * The screen that run() updates and paint() draws. During a switch to the game it keeps
		 * pointing at the old screen until showGameScreen runs.
		 */
		private static IScreen activeScreen = null;
		/**
		 * Holds one slot per screen type. A slot is nulled when its screen is hidden so the memory
		 * can be reclaimed.
		 */
		public static IScreen[] screens = new IScreen[TOTAL_SCREENS];
		public static Selector selector = null;
		public static boolean touchActivated = false;
		private static Thread mainThread = null;
		
		/**
		 * All four preference stores are opened in the constructor, so the static save helpers
		 * below need the instance to exist first.
		 */
		public static RMSConnect mainRms = null;
		public static SharedPreferences genLevelsSaves;
		public static ObscuredSharedPreferences gameSaves;
		public static SharedPreferences soundPrefs;
		public static ObscuredSharedPreferences fbSaves;

		public static SoundManager soundManager;

		/**
		 * True only while setActiveScreen builds the game screen; during that time paint() draws
		 * even if paintPaused is set, and it overlays the loading dots.
		 */
		public static boolean loading = false;

		public static int mainPosY = 0;
		
		/**
		 * Band around which paintLoading centres its three dots; run() sets it to the full width
		 * and the middle half of the height, and loadingDotsOffset pushes the dots 150 px down.
		 */
		public static Rectangle selectedItemWithLoading = null;
		public static int loadingDotsOffset = 150;
		
		public static int zombiesKilled=0, companion1purchases=0, companion2purchases=0, companion3purchases=0;
		
		public static Vector<String> readedInfos = new Vector<String>();
		public static int adMobInGameYoffset = 100;
		public static boolean showTrace = false;
		public static String generalError = "Error has occured.";
		public static boolean JUICY = true;
		public static boolean fbShowed = false;
		public static boolean sheriffNoti1 = false;
		public static boolean sheriffNoti2 = false;
		public static int control = 0;
		public static boolean isConnected = false;
		
		/**
		 * The flag is read before clear() because clear() discards every key; it is written back
		 * afterwards. fbSaves is wiped completely, and soundPrefs and genLevelsSaves are left
		 * untouched.
		 */
		public static void resetGameValues(){
			boolean tmpPremiumBought = gameSaves.getBoolean("premiumBought", false);
			ObscuredSharedPreferences.Editor editor = gameSaves.edit();
			editor.clear();
			editor.putBoolean("premiumBought", tmpPremiumBought);
			editor.commit();
			editor.putBoolean("premiumBought", tmpPremiumBought);
			editor.commit();
			
			ObscuredSharedPreferences.Editor editorf = fbSaves.edit();
			editorf.clear();
			editorf.commit();
		}
		
		/**
		 * Each call opens its own editor and commits at once, so one write happens per key.
		 */
		public static void saveGameValue(String key, int val){
		    ObscuredSharedPreferences.Editor editor = gameSaves.edit();
		    editor.putInt(key, val);
		    editor.commit();
		}
		
		public static void saveGameValue(String key, boolean val){
		    ObscuredSharedPreferences.Editor editor = gameSaves.edit();
		    editor.putBoolean(key, val);
		    editor.commit();
		}
		
		/**
		 * Returns defVal when the key is absent.
		 */
		public static int getGameSaveValue(String key, int defVal){
			return gameSaves.getInt(key, defVal);
		}
		
		public static boolean getGameSaveValue(String key, boolean defVal){
			return gameSaves.getBoolean(key, defVal);
		}
		
		/**
		 * These counters are written by saveGame and read back by loadGame; freeRevivesTaken is
		 * also committed on its own in freeReviveTaken.
		 */
		public static int daysInRow = 0;
		public static int freeRevivesTaken = 0;
		public static int deathsInRow = 0;
		
		/**
		 * A revive is free while fewer than three have been used: counts 0, 1 and 2 give true, and
		 * 3 gives false.
		 */
		public boolean isReviveFree() {
			return freeRevivesTaken < 3;
		}
		
		/**
		 * Commits only this key, right away, so the count survives even if saveGame is never
		 * reached afterwards.
		 */
		public void freeReviveTaken() {
			freeRevivesTaken++;
			ObscuredSharedPreferences.Editor editor = gameSaves.edit();
		    editor.putInt("freeRevivesTaken", freeRevivesTaken);
		    editor.commit();	
		}
		
		public static boolean jumpPerformed = false;
		
		/**
		 * Purchase flags, persisted by both saveGame and saveAnalyticsStuff and restored by
		 * loadGame.
		 */
		public static boolean prem_coins1_purchased= false;
		public static boolean prem_coins2_purchased= false;
		public static boolean prem_coins3_purchased= false;
		public static boolean prem_revive_purchased= false;
		public static boolean prem_special_offer_kolt_purchased= false;
		public static boolean prem_special_offer_rumcajs_purchased= false;
		public static boolean prem_special_offer_puska_purchased= false;
		public static boolean prem_special_offer_rotacnak_purchased= false;
		public static boolean prem_special_offer_dvojpistol_purchased= false;
		public static boolean prem_special_offer_molotov_purchased= false;
		public static boolean prem_special_offer_all_weapons_purchased= false;
		
		public static boolean levelStartsUntilFirstClaimDone = false;
		public static int levelStartsUntilFirstClaim = 0;
		
		public static boolean wasRestarted = false;
		public static int restartedFromLevel = 0;
		
		public static int lastSpecialOffer = -1;
		public static int numberOfPlay = 0;
		
		/**
		 * Copies saved values into the static fields and into the load buffers loadedCoins,
		 * loadedScore, loadedWeaponsIdx and loadedConsumablesTypes. The buffers must already be
		 * allocated, which the constructor does before calling this. Missing keys fall back to 0
		 * or false, except restartedFromLevel and lastSpecialOffer, which fall back to -1.
		 */
		public void loadGame(){
			daysInRow = gameSaves.getInt("daysInRow", 0);
			freeRevivesTaken = gameSaves.getInt("freeRevivesTaken", 0);
			deathsInRow = gameSaves.getInt("deathsInRow", 0);
			
			levelStartsUntilFirstClaim = gameSaves.getInt("levelStartsUntilFirstClaim", 0);
			levelStartsUntilFirstClaimDone = gameSaves.getBoolean("levelStartsUntilFirstClaimDone", false);
			
			wasRestarted = gameSaves.getBoolean("wasRestarted", false);
			restartedFromLevel = gameSaves.getInt("restartedFromLevel", -1);
			
			lastSpecialOffer = gameSaves.getInt("lastSpecialOffer", -1);
			
			prem_coins1_purchased = gameSaves.getBoolean("prem_coins1_purchased", false);
			prem_coins2_purchased = gameSaves.getBoolean("prem_coins2_purchased", false);
			prem_coins3_purchased = gameSaves.getBoolean("prem_coins3_purchased", false);
			prem_revive_purchased = gameSaves.getBoolean("prem_revive_purchased", false);
			prem_special_offer_kolt_purchased = gameSaves.getBoolean("prem_special_offer_kolt_purchased", false);
			prem_special_offer_rumcajs_purchased = gameSaves.getBoolean("prem_special_offer_rumcajs_purchased", false);
			prem_special_offer_puska_purchased = gameSaves.getBoolean("prem_special_offer_puska_purchased", false);
			prem_special_offer_rotacnak_purchased = gameSaves.getBoolean("prem_special_offer_rotacnak_purchased", false);
			prem_special_offer_dvojpistol_purchased = gameSaves.getBoolean("prem_special_offer_dvojpistol_purchased", false);
			prem_special_offer_molotov_purchased = gameSaves.getBoolean("prem_special_offer_molotov_purchased", false);
			prem_special_offer_all_weapons_purchased = gameSaves.getBoolean("prem_special_offer_all_weapons_purchased", false);
			
			ScreenGame.resultImageOffset = 0;
			
			Levels.currentLevel = gameSaves.getInt("Levels.currentLevel", 0);
			loadedCoins = gameSaves.getInt("shopController.coins", 0);
			loadedScore = gameSaves.getInt("shopController.score", 0);
			int i;
			// There are nine weapon slots. A value of -1 marks an empty slot, and
			// initShopController skips it.
			for (i=0; i<9; i++){
				loadedWeaponsIdx[i] = gameSaves.getInt("shopController.currentWeapons["+i+"]", -1);
			}
			// There are six consumable slots; -1 means nothing is stored.
			for (i=0; i<6; i++){
				loadedConsumablesTypes[i] = gameSaves.getInt("shopController.purchasedConsumablesItems["+i+"].type", -1);
			}
			// The array must already exist; the constructor allocates it before calling loadGame.
			for (i=0; i<9; i++){
				ScreenShop.seenUnlockedWeapons[i] = gameSaves.getBoolean("ScreenShop.seenUnlockedWeapons["+i+"]", false);
			}
			zombiesKilled = gameSaves.getInt("MainCanvas.zombiesKilled", 0);
			jumpPerformed = gameSaves.getBoolean("MainCanvas.jumpPerformed", false);
			companion1purchases = gameSaves.getInt("companion1purchases", 0);		
			companion2purchases = gameSaves.getInt("companion2purchases", 0);
			companion3purchases = gameSaves.getInt("companion3purchases", 0);
		}

		/**
		 * Set to true when no "daysInRow" key exists. The constructor persists the first value
		 * under "isNewPlayer" and reads that key back on later launches, so the first answer
		 * sticks.
		 */
		public boolean isNewPlayer = false;
		/**
		 * Tells initShopController whether the load buffers hold saved data it should apply.
		 */
		boolean saveLoaded = false;
		int loadedCoins = 0;
		int loadedScore = 0;
		int[] loadedWeaponsIdx;
		int[] loadedConsumablesTypes;
		
		/**
		 * Kept in soundPrefs rather than gameSaves, so resetGameValues does not reset the sound
		 * setting.
		 */
		public void saveSounds() {
		    SharedPreferences.Editor editor = soundPrefs.edit();
		    editor.putBoolean("sounds", soundManager.IsSoundOn());	
		    editor.putBoolean("sentC2MMessages", sentC2MMessages);
		    editor.commit();		    		
		}
		
		/**
		 * Writes one int and one boolean per generated level, using the same indexed keys that
		 * loadGenLevels reads.
		 */
		public void saveGenLevels() {
		    SharedPreferences.Editor editor = genLevelsSaves.edit();
		    for (int i=0; i < ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS; i++){
				editor.putInt("Levels.generatedLevels["+i+"]", Levels.generatedLevels[i]);
				editor.putBoolean("Levels.generatedLevelsUnderground["+i+"]", Levels.generatedLevelsUnderground[i]);
			}	
		    editor.commit();		    		
		}
		
		/**
		 * Persists only the purchase flags and the claim counters, so it works without touching
		 * shopController.
		 */
		public void saveAnalyticsStuff() {
			ObscuredSharedPreferences.Editor editorGame = gameSaves.edit();
			
		    editorGame.putBoolean("prem_coins1_purchased", prem_coins1_purchased);
		    editorGame.putBoolean("prem_coins2_purchased", prem_coins2_purchased);
		    editorGame.putBoolean("prem_coins3_purchased", prem_coins3_purchased);
		    editorGame.putBoolean("prem_revive_purchased", prem_revive_purchased);
		    editorGame.putBoolean("prem_special_offer_kolt_purchased", prem_special_offer_kolt_purchased);
		    editorGame.putBoolean("prem_special_offer_rumcajs_purchased", prem_special_offer_rumcajs_purchased);
		    editorGame.putBoolean("prem_special_offer_puska_purchased", prem_special_offer_puska_purchased);
		    editorGame.putBoolean("prem_special_offer_rotacnak_purchased", prem_special_offer_rotacnak_purchased);
		    editorGame.putBoolean("prem_special_offer_dvojpistol_purchased", prem_special_offer_dvojpistol_purchased);
		    editorGame.putBoolean("prem_special_offer_molotov_purchased", prem_special_offer_molotov_purchased);
		    editorGame.putBoolean("prem_special_offer_all_weapons_purchased", prem_special_offer_all_weapons_purchased);
		    
		    editorGame.putBoolean("levelStartsUntilFirstClaimDone", levelStartsUntilFirstClaimDone);
		    editorGame.putInt("levelStartsUntilFirstClaim", levelStartsUntilFirstClaim);
		    
		    editorGame.commit();
		}
		
		/**
		 * Updates the static field as well as the store, so later saveGame calls write the same
		 * value.
		 */
		public void saveLastSpecialOffer(int offer) {
			ObscuredSharedPreferences.Editor editorGame = gameSaves.edit();
			editorGame.putInt("lastSpecialOffer", offer);
			lastSpecialOffer = offer;
		    editorGame.commit();
		}
		
		/**
		 * Requires shopController to be built and its nine currentWeapons entries to be non-null.
		 * Keys match those read by loadGame, and one commit writes everything at once.
		 */
		public void saveGame() {
		    ObscuredSharedPreferences.Editor editorGame = gameSaves.edit();
		    
		    editorGame.putInt("daysInRow", daysInRow);
		    editorGame.putInt("freeRevivesTaken", freeRevivesTaken);
		    editorGame.putInt("deathsInRow", deathsInRow);
		    
		    editorGame.putBoolean("levelStartsUntilFirstClaimDone", levelStartsUntilFirstClaimDone);
		    editorGame.putInt("levelStartsUntilFirstClaim", levelStartsUntilFirstClaim);
		    
		    editorGame.putBoolean("wasRestarted", wasRestarted);
		    editorGame.putInt("restartedFromLevel", restartedFromLevel);
		    
		    editorGame.putInt("lastSpecialOffer", lastSpecialOffer);
		    
		    editorGame.putBoolean("prem_coins1_purchased", prem_coins1_purchased);
		    editorGame.putBoolean("prem_coins2_purchased", prem_coins2_purchased);
		    editorGame.putBoolean("prem_coins3_purchased", prem_coins3_purchased);
		    editorGame.putBoolean("prem_revive_purchased", prem_revive_purchased);
		    editorGame.putBoolean("prem_special_offer_kolt_purchased", prem_special_offer_kolt_purchased);
		    editorGame.putBoolean("prem_special_offer_rumcajs_purchased", prem_special_offer_rumcajs_purchased);
		    editorGame.putBoolean("prem_special_offer_puska_purchased", prem_special_offer_puska_purchased);
		    editorGame.putBoolean("prem_special_offer_rotacnak_purchased", prem_special_offer_rotacnak_purchased);
		    editorGame.putBoolean("prem_special_offer_dvojpistol_purchased", prem_special_offer_dvojpistol_purchased);
		    editorGame.putBoolean("prem_special_offer_molotov_purchased", prem_special_offer_molotov_purchased);
		    editorGame.putBoolean("prem_special_offer_all_weapons_purchased", prem_special_offer_all_weapons_purchased);
		    
		    editorGame.putInt("Levels.currentLevel", Levels.currentLevel);
			editorGame.putInt("shopController.coins", shopController.coins);
			editorGame.putInt("shopController.score", shopController.score);
			int i;
			for (i=0; i<9; i++){
				// Only purchased, unlocked weapons are stored; the value is later used by
				// initShopController as an index into weapons. If slot 2 stores 4, it is restored
				// from weapons[4]. Anything else stores -1.
				if (shopController.currentWeapons[i].purchased
						&& !shopController.currentWeapons[i].locked) {
					editorGame.putInt("shopController.currentWeapons[" + i
							+ "]",
							shopController
									.getIndexOfWeaponItem(shopController.currentWeapons[i]));
				} else {
					editorGame.putInt("shopController.currentWeapons[" + i
							+ "]", -1);
				}
			}
			// A null, unpurchased or locked consumable slot is stored as -1; otherwise the item
			// type is stored, not an index.
			for (i=0; i<6; i++){
				if (shopController.purchasedConsumablesItems[i] != null) {
					if (shopController.purchasedConsumablesItems[i].purchased
							&& !shopController.purchasedConsumablesItems[i].locked) {						
						editorGame.putInt("shopController.purchasedConsumablesItems["
								+ i + "].type",
								shopController.purchasedConsumablesItems[i].type);
					} else {
						editorGame.putInt("shopController.purchasedConsumablesItems["
								+ i + "].type", -1);
					}
				} else {
					editorGame.putInt("shopController.purchasedConsumablesItems["
							+ i + "].type", -1);
				}
			}
			for (i=0; i<9; i++){
				editorGame.putBoolean("ScreenShop.seenUnlockedWeapons["+i+"]", ScreenShop.seenUnlockedWeapons[i]);
			}
			editorGame.putInt("MainCanvas.zombiesKilled", MainCanvas.zombiesKilled);
			editorGame.putBoolean("MainCanvas.jumpPerformed", MainCanvas.jumpPerformed);
			editorGame.putInt("companion1purchases", companion1purchases);		
			editorGame.putInt("companion2purchases", companion2purchases);
			editorGame.putInt("companion3purchases", companion3purchases);
		    editorGame.commit();
		}
		
		/**
		 * Sound defaults to on when nothing has been saved yet.
		 */
		public void loadSounds() {
			soundManager.SetSoundOn(soundPrefs.getBoolean("sounds", true));
			sentC2MMessages = soundPrefs.getBoolean("sentC2MMessages", false);
		}
		
		/**
		 * Entries that are missing load as -1 and false.
		 */
		public void loadGenLevels() {
			for (int i=0; i< ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS; i++){
				Levels.generatedLevels[i] = genLevelsSaves.getInt("Levels.generatedLevels["+i+"]", -1);
				Levels.generatedLevelsUnderground[i] = genLevelsSaves.getBoolean("Levels.generatedLevelsUnderground["+i+"]", false);
			}
		}
		public static void callNotification(){		
		}
		
		/**
		 * Called back by the record store. For the main store it writes only a fixed UTF string,
		 * and for the generated-levels store it writes nothing; the real progress is kept in the
		 * preference stores.
		 */
		public void save(DataOutputStream dos, String rmsName) throws IOException {			
				if (rmsName.equalsIgnoreCase("mainRms")) {
					dos.writeUTF("dont look here you cheater!");					
				}
				else if (rmsName.equalsIgnoreCase("generatedLevels")) {
				}
		}

		/**
		 * Reads nothing from either store.
		 */
		public void load(DataInputStream dis, String rmsName) throws IOException {
		}

		/**
		 * Writes the same fixed string as save() when the main store gets its default content.
		 */
		public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
				if (rmsName.equalsIgnoreCase("mainRms")) {
					dos.writeUTF("dont look here you cheater!");					
				}
				else if (rmsName.equalsIgnoreCase("generatedLevels")) {
				}			
		}
		
		/**
		 * Replaces the shop controller with a fresh one. When saveLoaded is set, it re-applies
		 * saved weapon slots and consumables from the load buffers, then applies the buffered
		 * coins and score. It must run after loadGame or restartProgress has filled those buffers.
		 */
		public void initShopController(){
			shopController = null;
			System.gc();
			shopController = new ShopController();
			if (saveLoaded) {
				// Each non-empty slot takes the weapon at the stored index and is marked
				// purchased.
				for (int i = 0; i < 9; i++) {
					if (loadedWeaponsIdx[i] != -1) {
						shopController.currentWeapons[i] = shopController.weapons[loadedWeaponsIdx[i]];
						shopController.currentWeapons[i].purchased = true;
					}
				}
				// The companion list is searched after the consumable list and overwrites the
				// flags, so a type present in both lists is treated as a companion. A type found
				// in neither list is skipped.
				for (int i = 0; i < 6; i++) {

					boolean consumable = false;
					boolean companion = false;

					for (int j = 0; j < shopController.consumables.length; j++) {
						if (loadedConsumablesTypes[i] == shopController.consumables[j].type) {
							consumable = true;
							companion = false;
							break;
						}
					}
					
					for (int j = 0; j < shopController.companions.length; j++) {
						if (loadedConsumablesTypes[i] == shopController.companions[j].type) {
							consumable = false;
							companion = true;
							break;
						}
					}

					if (consumable){
						shopController.buyConsumable(
								shopController.getConsumableItemFromType(loadedConsumablesTypes[i]), true,
								false);						
					} else if (companion) {
						shopController.buyConsumable(
								shopController.getCompanionItemFromType(loadedConsumablesTypes[i]), true,
								false);						
					}

				}
			}
			getInstance().refreshLoading();
			// Coins and score are assigned last, so the saved totals remain whatever the
			// re-purchase calls above did.
			shopController.coins = loadedCoins;
			shopController.score = loadedScore;
			// If the localised text cannot be read, generalError keeps its current value and the
			// stack trace is printed.
			try {
				generalError = Resources.resTexts[0].getHashedString("FB_ERROR");
			} catch (Throwable e){
				e.printStackTrace();
			}
			
			// Both pending flags are cleared, so setActiveScreen will not redirect to achievements
			// until something sets them again.
			sheriffNoti1 = false;
			sheriffNoti2 = false;
			
			InlogicMidletActivity.bundleStringExtra = null;			
		}
		
		public void initAchievements(){
			achivsController = new AchievementsController();
		}
		
		/**
		 * Resets progress to toLevel. restartingProgress is raised for the duration.
		 */
		public void restartProgress(int toLevel){
			restartingProgress = true;
			// Keeps the highest level ever restarted from: restarting at level 12 after 8 stores
			// 12, and a later restart at level 5 keeps 12.
			if (Levels.currentLevel > restartedFromLevel){
				restartedFromLevel = Levels.currentLevel;
			}
			wasRestarted = true;
			Levels.currentLevel = toLevel;
			numberOfPlay = 0;
			ScreenShop.seenUnlockedWeapons = new boolean[9];
			for (int i=0; i<9; i++){
				ScreenShop.seenUnlockedWeapons[i] = false;
			}
			// The fresh buffers are all zeros; saveLoaded is cleared just below, so
			// initShopController ignores them.
			loadedWeaponsIdx = new int[9];
			loadedConsumablesTypes = new int[6];

			saveLoaded = false;
			fbShowed = false;			

			// Wipes the stores first, keeping only the premium flag. saveGame further down
			// rewrites the in-memory values, including wasRestarted, restartedFromLevel and the
			// new current level, so those survive the wipe.
			resetGameValues();
			achivsController.resetAchivs();
			// While this is null, run() skips achievement updates and paint() skips drawing them,
			// until initAchievements below creates a new controller.
			achivsController = null;
			
			shopController.coins = 0;
			loadedCoins = 0;
			((ScreenMainMenu_Equip)screens[SCREEN_MENU_EQUIP]).rankCompleted = false;
		    zombiesKilled = 0;
		    jumpPerformed = false;
			companion1purchases=0;
			companion2purchases=0;
			companion3purchases=0;
			
			// A controller must exist before saveGame, which reads its coins, score and weapon
			// slots.
			shopController = null;
			System.gc();
			shopController = new ShopController();
			
			saveGame();
			initAchievements();
					 
			((ScreenMainMenu_Equip)screens[SCREEN_MENU_EQUIP]).reloadCoinsAmount(); 
			initShopController();
			Tracking.trackResetProgress();
			restartingProgress = false;	
		}
		
		public static int restartTo = 0;
		
		/**
		 * Only starts the equip panel's exit animation. The actual reset runs in endAnimationEnded
		 * once that animation finishes for SCREEN_EQUIP.
		 */
		public void startRestartingProgress(int toLevel){
			restartTo = toLevel;
			SoundManager.playSfx(R.raw.dialog2);
			goingToRestartProgress = true;
			((ScreenMainMenu_Equip)screens[MainCanvas.SCREEN_MENU_EQUIP]).getScreenEquip().changingEndAnimation = true;
			((ScreenMainMenu_Equip)screens[MainCanvas.SCREEN_MENU_EQUIP]).getScreenEquip().moveRectsToOutRight();
		}

		@Override
		public void endAnimationEnded(int screenType) {
			// The flag is cleared before anything else, so a later end-animation callback cannot
			// trigger a second reset. The work is posted to the UI thread: it resets progress,
			// hides the old equip panel, and builds a new panel with 3 (SCREEN_MENU_EQUIP) as the
			// previous type and the same divider geometry as setActiveScreen.
			if (screenType == SCREEN_EQUIP && goingToRestartProgress){
				goingToRestartProgress = false;
			  	InlogicMidletActivity.DEFAULT_ACTIVITY.runOnUiThread(new Runnable() {
			    	public void run() {					    						    		
				    	MainCanvas.this.restartProgress(restartTo);			
						ScreenEquip se = ((ScreenMainMenu_Equip)screens[SCREEN_MENU_EQUIP]).getScreenEquip();
						se.afterHide();
						System.gc();
						((ScreenMainMenu_Equip)screens[SCREEN_MENU_EQUIP]).setScreenEquip(new ScreenEquip(getInstance()));
						((ScreenMainMenu_Equip)screens[SCREEN_MENU_EQUIP]).getScreenEquip().beforeShow(3, DIVIDER_ONE_PART*3, HEIGHT, DIVIDER_ONE_PART*7-DIVIDER_LINE_W, HEIGHT);
						((ScreenMainMenu_Equip)screens[SCREEN_MENU_EQUIP]).getScreenEquip().setParent(((ScreenMainMenu_Equip)screens[SCREEN_MENU_EQUIP]));
			    	}
			    });				
			}		
		}

		@Override
		public void startAnimationEnded(int screenType) {
		}		
		
		public int titleX = 0;
		
		public long lLastRun;
		public boolean paintIn;
		public boolean paintPaused;
		private boolean bScreenSizeAdjusted;
		
		private boolean interuptionIn;
		
		String res = "";
		
		/**
		 * Static helpers such as addOnlyMoneyAndSave reach the canvas through this accessor, and
		 * that helper checks the result for null.
		 */
		public static MainCanvas getInstance() 
		{
			return X.mainCanvas;
		}
				
		/**
		 * Order matters here. The stores are opened and seenUnlockedWeapons and the load buffers
		 * are allocated before loadGame can fill them. Sound settings are loaded after the
		 * SoundManager exists. Generated levels are reset before saved ones overwrite them.
		 * setFPS(10) has an effect only on the devices matched by isNook.
		 */
		public MainCanvas() 
		{		

			super();			
					
			setFPS(10);
			
			mainRms = new RMSConnect("mainRms", this);
			// The main record store is created when it does not exist yet.
			if (!mainRms.exist()) {
				mainRms.create();
				mainRms.create();
			}
			genLevelsSaves = MIDlet.DEFAULT_ACTIVITY.getSharedPreferences("gen_levels", Activity.MODE_PRIVATE);
			gameSaves = new ObscuredSharedPreferences(MIDlet.DEFAULT_ACTIVITY, MIDlet.DEFAULT_ACTIVITY.getSharedPreferences("game_saves", Activity.MODE_PRIVATE));
			soundPrefs = MIDlet.DEFAULT_ACTIVITY.getSharedPreferences("sound_prefs", Activity.MODE_PRIVATE);	
			fbSaves = new ObscuredSharedPreferences(MIDlet.DEFAULT_ACTIVITY, MIDlet.DEFAULT_ACTIVITY.getSharedPreferences("cUi9yHJ", Activity.MODE_PRIVATE));

			ScreenShop.seenUnlockedWeapons = new boolean[9];
			for (int i=0; i<9; i++){
				ScreenShop.seenUnlockedWeapons[i] = false;
			}
			
			
			initCanvas();			
			Keys.canvas = this;
			
			// load sounds
			soundManager = new SoundManager();	
			soundManager.loadPlayList(Sounds.GAME_SOUND_FILES);
			loadSounds();
			
			InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains("android");
			
			loadedWeaponsIdx = new int[9];
			loadedConsumablesTypes = new int[6];			
			
			// saveGame always writes "daysInRow", so its presence marks an existing save.
			if (!gameSaves.contains("daysInRow")){				
				saveLoaded = false;
				isNewPlayer = true;
			} else {				
				saveLoaded = true;
				isNewPlayer = false;
				loadGame();
			}
			
			if (!gameSaves.contains("isNewPlayer")){
				ObscuredSharedPreferences.Editor editor = gameSaves.edit();
				editor.putBoolean("isNewPlayer", isNewPlayer);
				editor.commit();
			} else {
				isNewPlayer = gameSaves.getBoolean("isNewPlayer", false);
			}

			// Saved generated levels are loaded only if the first entry exists; otherwise the
			// reset values stay.
			Levels.resetGeneratedLevels();
			if (genLevelsSaves.contains("Levels.generatedLevels[0]")){
				loadGenLevels();
			}

			// rects settings
			Rectangle.defaultAnimVel 	= 4;
			Rectangle.defaultAnimAcc 	= 5;			
	   		
				 badd = new OperaBannerAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "1.0", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID_1|YOUR_ADCOLONY_ZONE_ID_2", "YOUR_BANNER_SITE_ID",
				      OperaBannerAd.AdInitMode.NORMAL_MODE);
		   		fullAd = new OperaFullscreenAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "YOUR_FULLSCREEN_SITE_ID");
		   		
		   		// The ad SDK is initialised on the UI thread, and the first fullscreen ad is
		   		// requested there. run() checks fullAd.isOpened every tick, so fullAd must be
		   		// assigned before the loop starts.
		   		InlogicMidletActivity.DEFAULT_ACTIVITY.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
		                publisherIds.put(AdMarvelUtils.SDKAdNetwork.ADCOLONY, "1.0|YOUR_ADCOLONY_APP_ID|YOUR_ADCOLONY_ZONE_ID_1|YOUR_ADCOLONY_ZONE_ID_2");
		           
		                AdMarvelUtils.initialize(InlogicMidletActivity.DEFAULT_ACTIVITY, publisherIds);
		                
						MainCanvas.fullAd.requestNewAd();
											
		            }
		        });
		}
		
		/**
		 * Clearing bScreenSizeAdjusted makes run() redo the measurement and layout pass on its
		 * next tick.
		 */
		public void initCanvas()
		{
			super.setFullScreenMode(true);
			interuptionIn 					= false;		
			paintIn 						= false;
			paintPaused 					= false;
			bScreenSizeAdjusted 			= false;				
			lLastRun 			= 0;
		}
		
		/**
		 * run() loops only while its thread is the one stored in mainThread, so calling this again
		 * ends the earlier loop after its current tick.
		 */
		public void startGame() 
		{						
			mainThread = new Thread(this);
			mainThread.start();
		}

		/**
		 * params is not used. Types without a case, such as SCREEN_SPLASH or 10, yield null.
		 */
		private IScreen createScreen(int screenType, Object params) {
			IScreen newScreen = null;
			
			switch(screenType)
			{
				case SCREEN_LANGUAGES:
					newScreen = new ScreenLanguages(this);
					break;
				case SCREEN_INSTRUCTIONS:
					newScreen = new ScreenInstructions(this);
					break;
				case SCREEN_MENU_EQUIP:
					newScreen = new ScreenMainMenu_Equip(this);
					break;
				case SCREEN_GAME:
					newScreen = new ScreenGame(this);
					break;	
				case SCREEN_LOGOS:
					newScreen = new ScreenLogos(this);
					break;
				case SCREEN_SHOP:
					newScreen = new ScreenShop(this);
					break;
				case SCREEN_SOUNDS:
					newScreen = new ScreenSounds(this);
					break;	
				case SCREEN_EQUIP:
					newScreen = new ScreenEquip(this);
					break;	
				case SCREEN_ACHIEVEMENTS:
					newScreen = new ScreenAchievements(this);
					break;		
				case SCREEN_LOADING:
					newScreen = new ScreenLoading(this);
					break;	
				default:
					newScreen = null;
			}
			
			return newScreen;
		}
		
		public void moveDividerOut()
		{
			divider_rect.idlePositionY = 0;	
			divider_rect.animateToDownOutScreen();
		}
		
		public void moveDividerBack()
		{
			divider_rect.idlePositionY = 0;	
			divider_rect.animateFromDownOutScreen();
		}
		
		/**
		 * Idle y is the negative distance from the bottom edge to the section divider: with HEIGHT
		 * 480 and a section divider at y 300, it is -180. Without a section divider, the previous
		 * idle position is kept.
		 */
		public void moveDividerToCenter() {
			if (horizontal_divider_rect!=null) {
				divider_rect.idlePositionY = -(HEIGHT - horizontal_divider_rect.y);
			}
			divider_rect.animateFromDownOutScreen();
		}
				
		/**
		 * Draws two stripes: a dark one DIVIDER_LINE_W tall and a light one below it. With a line
		 * width of 4, the dark stripe covers y to y+3 and the light 2 px stripe starts at y+4.
		 */
		public void paintHorizonstalSectionDivider(Graphics g) {
			if (horizontal_divider_rect!=null) {
				//top divider	
				g.setColor(SECTION_DIVIDER_DARK_STRIPE_COLOR);
				g.fillRect(horizontal_divider_rect.x, horizontal_divider_rect.y, horizontal_divider_rect.width, SECTION_DIVIDER_W-SECTION_DIVIDER_LIGHT_STRIPE_W);			
				g.setColor(SECTION_DIVIDER_LIGHT_STRIPE_COLOR);
				g.fillRect(horizontal_divider_rect.x, horizontal_divider_rect.y+(SECTION_DIVIDER_W-SECTION_DIVIDER_LIGHT_STRIPE_W), horizontal_divider_rect.width, SECTION_DIVIDER_LIGHT_STRIPE_W);
			}
		}
		
		/**
		 * All of these are computed in run()'s first pass from the measured width.
		 */
		private static int DIVIDER_X = 0;
		public static int DIVIDER_VALID_X = 0, DIVIDER_ONE_PART = 0, DIVIDER_LINE_W=0;
		public static Rectangle horizontal_divider_rect = null;
		public static int SECTION_DIVIDER_W = 0, SECTION_DIVIDER_Y = 0, SECTION_DIVIDER_LIGHT_STRIPE_W = 0;
		public static int SECTION_DIVIDER_DARK_STRIPE_COLOR = 0x160E04, SECTION_DIVIDER_LIGHT_STRIPE_COLOR = 0x3D2A18;
		
		
		/**
		 * Idle x is the negative distance from the divider to the right edge: WIDTH 800 and
		 * DIVIDER_X 240 give -560. Requires horizontal_divider_rect to be set, because this method
		 * has no null check.
		 */
		public void moveSectionDividerFromOutToMiddle() {
			horizontal_divider_rect.idlePositionX = -(WIDTH - DIVIDER_X);
			horizontal_divider_rect.idlePositionY = SECTION_DIVIDER_Y;
			horizontal_divider_rect.animateFromLeftOutScreen();
		}
		
		public void moveSectionDividerToEnd() {
			horizontal_divider_rect.idlePositionX = 0;
			horizontal_divider_rect.animateHorizontalTo(0, Rectangle.defaultAnimVel, Rectangle.defaultAnimAcc);
		}
		
		public void moveSectionDividerOut() {	
			horizontal_divider_rect.idlePositionX = -(WIDTH - DIVIDER_X);
			horizontal_divider_rect.animateToLeftOutScreen();
		}
		public static boolean restartingProgress = false;
		
		/**
		 * Switches screens. Pressed keys are reset first so no input leaks into the new screen,
		 * and the game screen is put into mode 11 when it is the one being left.
		 */
		public void setActiveScreen(int screenType, Object params)
		{
			Keys.resetAllPressedKeysAndActions();
			
			if (activeScreenType == SCREEN_GAME)
			{
				ScreenGame.getInstance().mode = 11;
			}
			int fakeFromScreen = -1;
			// For the game, loading is raised and the current screen is kept alive. It stays
			// active and painted until showGameScreen swaps it.
			if (screenType == SCREEN_GAME)
			{	
				loading = true;
			}	
			else if (screenType == SCREEN_MENU_EQUIP && 
					activeScreenType == SCREEN_LANGUAGES && 
					(sheriffNoti1 || sheriffNoti2))
			{	
				// pending notifications: show achievements as if coming from the menu
				fakeFromScreen = MainCanvas.SCREEN_MENU_EQUIP;
				screenType = SCREEN_ACHIEVEMENTS;
				soundManager.Play(Sounds.SOUND_MENU_MUSIC, -1);
			}

			// Keeps paint() from drawing a half-built screen. For the game path, only loading or
			// the loading screen lets drawing through.
			paintPaused = true;
			
			// ak to nie je prechod do hry, uvolni aktualnu screenu
			if (activeScreen != null && screenType != SCREEN_GAME)
			{
				activeScreen.afterHide();
				activeScreen = null;
				screens[activeScreenType] = null;
				System.gc();
			}				
			
			// On an OutOfMemoryError every slot is cleared and creation is retried once; a second
			// failure propagates to the caller.
			boolean outOfMemory = false;
			try {
				
				screens[screenType] = null;
				screens[screenType] = createScreen(screenType, params);
			} catch (OutOfMemoryError e) {					
				outOfMemory = true;
			}				
			
			if (outOfMemory) {
				for (int i=0; i<TOTAL_SCREENS; i++){
					screens[i] = null;
				}
				screens[screenType] = createScreen(screenType, params);
			}
			titleX = WIDTH/3;
			
			// The time spent in beforeShow is stored in loadingDelay, and timingStuffUpdate
			// subtracts it from the update-rate window so slow screen setup does not lower UPS.
			long start = System.currentTimeMillis();
			
			// povedz nasledujucej screene ktora bola aktivna a rozmery dividera na lavej strane
			if (fakeFromScreen==-1){
				// Passes the previous type and the right-hand area: with WIDTH 800, one part is
				// 80, so the area starts at x 240 and is 560 - 4 = 556 wide.
				screens[screenType].beforeShow(activeScreenType, DIVIDER_ONE_PART*3, HEIGHT, DIVIDER_ONE_PART*7-DIVIDER_LINE_W, HEIGHT);
			} else {
				screens[screenType].beforeShow(fakeFromScreen, DIVIDER_ONE_PART*3, HEIGHT, DIVIDER_ONE_PART*7-DIVIDER_LINE_W, HEIGHT);
			}
			loadingDelay = (int) (System.currentTimeMillis() - start);
			
			if (screenType != SCREEN_GAME){
				activeScreen = screens[screenType];
				activeScreenType = screenType;
			
				paintPaused = false;
			}
			
			// Requires screens[SCREEN_LOADING] to be present, because it is told the game is
			// ready.
			if (screenType == SCREEN_GAME) {
				loading = false;
				((ScreenLoading)screens[SCREEN_LOADING]).setGameIsLoaded();
			} 
		}
		/**
		 * Frees the current screen, normally the loading screen, and activates the game screen
		 * that setActiveScreen built earlier. Requires both to be present.
		 */
		public void showGameScreen(){		
					
				activeScreen.afterHide();
				activeScreen = null;
				screens[activeScreenType] = null;
				
				System.gc();
				
							
				activeScreen = screens[SCREEN_GAME];
				activeScreenType = SCREEN_GAME;
			
				paintPaused = false;
				
				if (ScreenGame.getInstance() != null && ScreenGame.getInstance().mode == 5) {
					SoundManager.playSfx(R.raw.dialog2);
				}
				System.gc();
				
				for (int i=0; i<screens.length; i++){
				}
				
		}
		
		private int loadingCounter = 0;
		/**
		 * Cycles the highlighted loading dot through 0, 1, 2 and back to 0.
		 */
		public void refreshLoading(){
			loadingCounter++;
			if (loadingCounter > 2){
				loadingCounter = 0;
			}
		}
		
		/**
		 * Converts native heap byte counts to megabytes with two decimals: 15728640 bytes prints
		 * as 15.00MB.
		 */
		public static void logHeap(String from) {
			Double allocated = Double.valueOf(Debug.getNativeHeapAllocatedSize()) / Double.valueOf((1048576.0));
			Double available = Double.valueOf(Debug.getNativeHeapSize()) / 1048576.0;
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			System.out.println(from + " debug. =================================");
			System.out.println(from + " debug.heap native: allocated " + df.format(allocated) + "MB" + " of " + df.format(available) + "MB");
		}
		
	
		public void repaintLoading(){
			refreshLoading();
			repaint();
		}
		
		/**
		 * The dot whose index equals loadingCounter uses frame 1 and the others use frame 0. With
		 * a sprite width of 20 and a centre x of 400, the dots start at 370, 390 and 410, so they
		 * sit edge to edge, shifted down by loadingDotsOffset.
		 */
		public void paintLoading(Graphics g){
			
			Tools.setFullClip(g);
						
			for (int i=0; i<3; i++){
				if (i == loadingCounter){
					Resources.resSprs[9].setFrame(1);
				} else {
					Resources.resSprs[9].setFrame(0);
				}
				switch (i) {
					case 0:
						Resources.resSprs[9].setPosition(selectedItemWithLoading.getCenterX() - (Resources.resSprsW[9]>>1) - Resources.resSprsW[9], 
								selectedItemWithLoading.getCenterY() - Resources.resSprsH[9]/2+loadingDotsOffset);
						break;
					case 1:						
						Resources.resSprs[9].setPosition(selectedItemWithLoading.getCenterX() - (Resources.resSprsW[9]>>1),
								selectedItemWithLoading.getCenterY() - Resources.resSprsH[9]/2+loadingDotsOffset);
						break;
					case 2:	
						Resources.resSprs[9].setPosition(selectedItemWithLoading.getCenterX() + (Resources.resSprsW[9]>>1),
								selectedItemWithLoading.getCenterY() - Resources.resSprsH[9]/2+loadingDotsOffset);							
						break;
				}			
				Resources.resSprs[9].paint(g);
			}
			
			
		}
		
		/**
		 * These angles advance on every draw call, so the rotation speed follows the paint rate:
		 * +3 per call at 30 paints a second is 90 units a second.
		 */
		static float flareAngle2 = 0;
		static float flareAngle3 = 0;
		static float flareAngle = 0;
		
		public static void drawFlare(Graphics g, Rectangle r, float scale) {
			g.setFilterBitmap(true);
			g.drawImageRotated(Resources.resImgs[313],r.getCenterX()+65,r.getCenterY(), flareAngle2+=3,scale);
			g.setFilterBitmap(false);
		}
		
		public static void drawFlare(Graphics g, Rectangle r, float scale, float angle) {
			g.setFilterBitmap(true);
			g.drawImageRotated(Resources.resImgs[313],r.getCenterX()+65,r.getCenterY(), angle,scale);
			g.setFilterBitmap(false);
		}
		
		public static void drawFlare(Graphics g, int x, int y, float scale) {
			g.setFilterBitmap(true);
			g.drawImageRotated(Resources.resImgs[313],x,y, flareAngle2+=3,scale);
			g.setFilterBitmap(false);
		}
		
		public static void drawOkoFlare(Graphics g, Rectangle r, int offsetX, int offsetY) {
			g.setFilterBitmap(true);
			g.drawImageRotated(Resources.resImgs[313],r.x+offsetX,
					r.getCenterY()-Resources.resImgsH[313]/2+offsetY,
					flareAngle3+=1);
			g.setFilterBitmap(false);
		}
		
		
		/**
		 * The base image is drawn first, the rotating flare next, and image 311 last at offset
		 * (14, 4), so the flare sits between the two layers.
		 */
		public static void drawCoinsButtonWithFlare(Graphics g, Rectangle r, boolean showFlare) {
			r.drawImageInML(g, 312);
			
			if (showFlare) {
				g.setFilterBitmap(true);
				g.drawImageRotated(Resources.resImgs[313],r.x-3,
						r.getCenterY()-Resources.resImgsH[313]/2,
						flareAngle+=1);
				g.setFilterBitmap(false);
			}
			
			r.drawImageWithOffset(g, 311, 14, 4);
		}
		
		/**
		 * Sets the tint filter only when the counter modulo 6 is 0, 1 or 2, which gives three
		 * tinted calls followed by three plain ones. After 30 calls, or five cycles, blinking
		 * stops. Callers reset the filter with resetBlink after drawing.
		 */
		public void paintMoneyFlare(Graphics g, Rectangle r, char[] moneyAmount) {
			if(showBlinking ) {
				if (blinkingCounter % 6 == 0 || blinkingCounter % 6 == 1 || blinkingCounter % 6 == 2){
					g.enableColorBlendingWithoutFilter();
					g.setColorWithFilter(BLINK_COLOR, blinkOverlay);
				}
				blinkingCounter++;	
				if (blinkingCounter >= 30) {
					showBlinking = false;
					blinkingCounter = 0;
				}
			}
		}
		
		public void resetBlink(Graphics g) {
			g.disableColorBlending();			
			g.setColor(0xFFFFFFFF);
		}
		
		/**
		 * The filter is created lazily on first use and then reused.
		 */
		public void startAddMoneyFlareGlow() {
			showBlinking = true;
			blinkingCounter = 0;	
			if (blinkOverlay==null) {
				blinkOverlay = new LightingColorFilter(0x000000, BLINK_COLOR);
			}			
		}
		
		public void updateMoneyFlareGlow() {
		}
		
		boolean showBlinking = false;
		public static int BLINK_COLOR = 0x687A26;
		int blinkingCounter = 0;
		
		public static LightingColorFilter blinkOverlay = null;
		
		public void resetGraphics() {
			showBlinking = false;
		}
		
		int resumeMusicCounter = -1;
		boolean startResumeMusic = false;
		int setSynchronizedCounter = -1;
		boolean startSetSynchronized = false;
		
		/**
		 * Only the first hide acts until showNotify clears interuptionIn. It stops sound, pauses a
		 * running game screen, and arms both 20-tick countdowns, which stay idle until showNotify
		 * starts them.
		 */
		@Override
		public void hideNotify()
		{		
			if (!interuptionIn)
			{
				interuptionIn = true;							
				if (soundManager != null){
					soundManager.Stop();	
				}
				if (screens[SCREEN_GAME] != null) {
					((ScreenGame)screens[SCREEN_GAME]).pauseGame();
				}
				resumeMusicCounter = 20;
				startResumeMusic = false;
				
				setSynchronizedCounter = 20;
				startSetSynchronized = false;
				
				setFPS(10);
			}		
		}
		
		/**
		 * Re-arms the 20-tick countdown that setSynchronizedUpdate runs down.
		 */
		private void setUseSynchronized(){
			setSynchronizedCounter = 20;
			startSetSynchronized = true;
		}
		
		/**
		 * Resets the UPS and timing statistics so the time spent hidden does not distort UPS or
		 * delayRatio. It starts the music and sync countdowns, and resumes game timers only when
		 * the game screen is in mode 8.
		 */
		@Override
		public void showNotify() {
			System.out.println("showNotify 1");
			if (interuptionIn){
				InlogicMidletActivity.bundleStringExtra = null;
				interuptionIn = false;				
				startResumeMusic = true;				
				startSetSynchronized = true;
								
				System.out.println("showNotify 2");
				UPS = 20;
				upsControlLen = 1000;
				upsCount = UPS;
				upsLastRun = 0;
				delayRatio = lastDelayRatio;
				sleep_time = 30;
				start_time = 0;
				upsStartTime = 0;
				noInterruptLastTime = 0;
				
				if (screens[SCREEN_GAME] != null && ((ScreenGame)screens[SCREEN_GAME]).mode == 8) {
					((ScreenGame)screens[SCREEN_GAME]).resumeGameTimers();
				}
			}
		}
		
		public boolean isInterrupted()
		{
			return interuptionIn;
		}
		
		/**
		 * The caller supplies the remainder. The quotient is rounded up when the remainder is at
		 * least half the divider: 18 / 5 with remainder 3 gives 4, and 16 / 5 with remainder 1
		 * gives 3.
		 */
		public static final int roundClassicIntWithDivision(int value, int divider, int divisionModulo)
		{							
			int roundDivider = divider >> 1;
			int retVal = value / divider;

			if (divisionModulo >= roundDivider)
			{				
				retVal++;
			}
			
			return retVal;
		}
		
		/**
		 * Matches devices whose package name contains ".nook"; only these change frame rate in
		 * setFPS and setFPSDefault.
		 */
		public static boolean isNook(){
			return InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook");
		}


		static int FRAMES_PER_SECOND = FRAMES_PER_SECOND_DEFAULT, SKIP_TICKS = 1000 / FRAMES_PER_SECOND;

		/**
		 * setFPS(10) gives SKIP_TICKS of 100 ms. The flag makes the next pointer press restore the
		 * default rate.
		 */
		public void setFPS(int fps)
		{
			if (MainCanvas.isNook()){
				FRAMES_PER_SECOND = fps;
				SKIP_TICKS = 1000 / FRAMES_PER_SECOND;
				waitDefaultFPSforTouch = true;
			}
		}		
		
		public void setFPSDefault()
		{
			if (MainCanvas.isNook()){
				FRAMES_PER_SECOND = FRAMES_PER_SECOND_DEFAULT;
				SKIP_TICKS = 1000 / FRAMES_PER_SECOND;	
			}
		}
		
		/**
		 * State for the background split animation driven by moveBgDividerToY and updateBgDivider.
		 */
		public static int bgDividerH = 0;
		public static boolean bgDividerMoving = false;
		public static int bgDivCurrentY = 0, bgDivDefaultVel = 0, bgDivVel = 0, bgDivAcc = 0, bgDivCurrentDiff = 0;
		public static int bgDivStartingY = 0, bgDivFinishDistance = 0, bgDivDeccDistance = 0;
		public static int bgDivTargetY = 0;
		public static boolean goingUp = true;
		
		static boolean lockTitleOnDivider = true;
		static Timer titleAnim = null;
		static boolean titleMoving = false;
		static int titleTargetY = 0, titleCurrentY = 0;
		static boolean titleGoingUp = true;
		static int titleStartingY = 0, titleFinishDistance = 0;
		static int titleCurrentDiff = 0, titleDefaultVel = 0, titleVel = 0;
		static int titleDeccDistance = 0, titleAcc = 0;
		
		static public int upsCount = 0; 
		
		public static long upsLastRun = 0;
		long start_time = 0;
		long sleep_time = 0;
		long upsStartTime = 0;
		long noInterruptLastTime = 0;
		
		public static int FPS = 0;
		public static long fpsControlLen = 0;
		static public long fpsLastRun = 0;
		static public int fpsCount = 0;
		
		public static int UPS = 0;
		public static long upsControlLen = 0;
		long lastFrameLength = 0;
		public static float delayRatio = 0, lastDelayRatio = 0;
		
		boolean isRunning = true;
		boolean redraw = true;
		
		/**
		 * Each tick does the same steps: record the start times, do the one-time layout, update
		 * the dividers, title and active screen, update achievements, repaint, then sleep in
		 * timingStuffUpdate. The loop leaves once mainThread points at another thread.
		 */
		public void run() 
		{
			while (Thread.currentThread() == mainThread) {
				
				fpsLastRun = System.currentTimeMillis();
				start_time = System.currentTimeMillis();
				upsStartTime = start_time;
				
				// Worked layout for 800x480: one part is 80, DIVIDER_X is 240, the line is 4, the
				// light stripe 2, the section divider 6 and DIVIDER_VALID_X 244. The orange button
				// offset is 12, the bottom offset 37, the width 120 and the height 84.
				if (!bScreenSizeAdjusted) 
				{

					// set the screen size dependent settings
					Graphics g = Canvas.canvasSurfaceView.getGraphics();
					HEIGHT = g.getClipHeight();
					WIDTH = g.getClipWidth();
					WIDTH2 = WIDTH>>1;
					HEIGHT2 = HEIGHT>>1;
					
					int x_third = WIDTH / 10;

					DIVIDER_ONE_PART = x_third;
					
					DIVIDER_X = DIVIDER_ONE_PART*3;
					DIVIDER_LINE_W = DIVIDER_X/50;
					
					SECTION_DIVIDER_LIGHT_STRIPE_W = DIVIDER_LINE_W>>1;
					SECTION_DIVIDER_W = DIVIDER_LINE_W + SECTION_DIVIDER_LIGHT_STRIPE_W;

					DIVIDER_VALID_X = DIVIDER_X+DIVIDER_LINE_W;
	
					int[] imgIDs = null;
					Resources.initGraphicsDirs(WIDTH, HEIGHT);
					
					int[] fontIds = new int[6];
					fontIds[0] = 5;
					fontIds[2] = 1;
					fontIds[3] = 2;
					fontIds[4] = 3;
					fontIds[5] = 6;
					
					Resources.loadGFonts(fontIds);

					mainFont = Resources.resGFonts[0];
					mainFontBig = Resources.resGFonts[5];
					levelButtonBlackFont  =Resources.resGFonts[1];
					levelButtonGrayFont = Resources.resGFonts[2];
					hudFont = Resources.resGFonts[3];
					mapFont = Resources.resGFonts[6];
					
					imgIDs = new int[] {12, 13};
					Resources.loadImages(imgIDs);

					// The title timer must exist before updateTitleAnimation runs, which it does
					// from this tick on.
					titleAnim = new Timer(ANIMATION_TITLE_TIME, this, ANIMATION_TITLE);
					titleAnim.start();
					
					selector = new Selector(Resources.resImgs[12]);
					
					bgDividerH = Resources.resImgsH[13];
					
					Resources.loadSprite(9);
					
					mainPosY = HEIGHT*4/5;
					
					Resources.loadSprite(2);
					
					ORANGE_BUTTON_OFFSET = HEIGHT/40;
					ORANGE_BUTTON_BOTTOM_OFFSET = HEIGHT*5/64;
					ORANGE_BUTTON_W = DIVIDER_X/2;
					ORANGE_BUTTON_H = (HEIGHT*20)/113;
					Resources.freeSprite(2);
					
					Rectangle.CANVAS_WIDTH = WIDTH;
					Rectangle.CANVAS_HEIGHT = HEIGHT;
					
					// The vertical divider starts at y = HEIGHT, below the screen, with its idle
					// position at (DIVIDER_X, 0).
					divider_rect = new Rectangle(DIVIDER_X, 0, DIVIDER_LINE_W, HEIGHT);									
					divider_rect.setIdlePosition(DIVIDER_X, 0);
					divider_rect.y = HEIGHT;
				
					selectedItemWithLoading = new Rectangle(0, HEIGHT2 / 2, WIDTH, HEIGHT2);
					
					bScreenSizeAdjusted = true;
					// The logos screen is the first screen shown; it receives -1 as its previous
					// type.
					setActiveScreen(SCREEN_LOGOS, null);
				}
				
				if (!bScreenSizeAdjusted){
					repaint();
					continue;
				}
					
				if (activeScreen != null)
				{		
					updateBgDivider();
					updateTitleAnimation();
					
					if (divider_rect != null){
						divider_rect.updateAnimations();
					}
					// Only the game screen receives the length of the previous tick in ms; other
					// screens get 0.
					if (activeScreenType == SCREEN_GAME) {
						activeScreen.update(lastFrameLength);
					} else {
						activeScreen.update(0);
					}
						
					// The controller is copied into a local because restartProgress, running on
					// the UI thread, can null the field. While redraw is false, paintX returns
					// without drawing.
					AchievementsController achivs = achivsController;
					if (achivs!=null) {
						redraw = false;
						achivs.update();
						redraw = true;
					}
					
					// no repaint and no frame timing while the fullscreen ad is open
					if (fullAd.isOpened) {
						continue;
					}
					repaint();
					setSynchronizedUpdate();
					resumeMusicUpdate();
				}
				
				// Runs even when no screen is active, so the loop still sleeps between ticks.
				timingStuffUpdate();

				lastFrameLength = System.currentTimeMillis()-upsStartTime;
			}
		}
		
		/**
		 * After showNotify, the countdown runs from 20 down. At 0 it starts day or night game
		 * music, or menu music, depending on the active screen, and at -1 the countdown stops. At
		 * 30 ticks a second that is about two thirds of a second after returning.
		 */
		private void resumeMusicUpdate(){
			if (startResumeMusic){
				if (resumeMusicCounter > -1) {
					resumeMusicCounter--;
					if (resumeMusicCounter == -1) {
						startResumeMusic = false;
					}
				}
				// No music is started on the sounds, logos or languages screens, nor when sound is
				// off.
				if (resumeMusicCounter == 0 && activeScreen != null && activeScreenType != SCREEN_SOUNDS && activeScreenType != SCREEN_LOGOS && activeScreenType != SCREEN_LANGUAGES){
					
					if (activeScreen == screens[SCREEN_GAME] || activeScreenType == SCREEN_GAME || activeScreenType == SCREEN_LOADING) {
						// Start level music - daytime or nighttime depends on level
						if (soundManager.IsSoundOn()) {
							if (Levels.isNight == 0) {
								soundManager.Play(Sounds.SOUND_GAME_DAY_MUSIC, -1);
							} else {
								soundManager.Play(Sounds.SOUND_GAME_NIGHT_MUSIC, -1);
							}
						}
					} else {
						if (soundManager.IsSoundOn() ) {
							soundManager.Play(Sounds.SOUND_MENU_MUSIC, -1);						
						}
					}
				}
			}
		}
		
		/**
		 * Counts 20 ticks down and then clears startSetSynchronized.
		 */
		private void setSynchronizedUpdate(){
			if (startSetSynchronized && setSynchronizedCounter > -1) {
				setSynchronizedCounter--;
				if (setSynchronizedCounter == -1) {
					startSetSynchronized = false;
				}
			}
			
		}
		
		/**
		 * The loop runs at a fixed step: start_time moves forward by SKIP_TICKS and the thread
		 * sleeps until then, or for 5 ms when the tick overran. With 33 ms steps and 12 ms of work
		 * it sleeps 21 ms.
		 */
		private void timingStuffUpdate(){
			start_time += SKIP_TICKS;
			sleep_time = start_time - System.currentTimeMillis();
			if (sleep_time > 0){
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (upsStartTime != 0){
				
				upsControlLen += System.currentTimeMillis()-upsStartTime;	
				if (loadingDelay != 0) {
					upsControlLen -= loadingDelay;
					loadingDelay = 0;
				}
				upsCount++;	
				// Once a second, UPS becomes the count of ticks. delayRatio is UPS/10 blended
				// 90/10 with the last value, then scaled by 0.8: UPS 30 with a last value of 2.4
				// gives (2.7 + 0.24) * 0.8 = 2.352. A non-positive result becomes 1 before the
				// scaling.
				if (upsControlLen >= 1000) {
					UPS = upsCount;					
					
					upsCount = 0;
					
					delayRatio = UPS/10.0f;
					delayRatio = delayRatio*0.9f+lastDelayRatio*0.1f;
					if (delayRatio <=0){
						delayRatio = 1;
					}
					delayRatio *= 0.8f;
					lastDelayRatio = delayRatio;						
					
					upsControlLen -= 1000;	
				}
			}

		}
		
		/**
		 * Draws the active screen over the split background, then draws the vertical divider on
		 * top. Skips everything while achievements are updating.
		 */
		public void paintX(Graphics g) {
			
			if (!redraw){
				return;
			}
			if (activeScreen != null)
			{
				paintIn = true;
				
				if (activeScreenType != SCREEN_GAME) {
					g.setColor(COLOR_TOP_BROWN);
					g.fillRect(0, 0, WIDTH, bgDivCurrentY);
					g.setColor(COLOR_BOTTOM_BROWN);
					g.fillRect(0, bgDivCurrentY, WIDTH, HEIGHT-bgDivCurrentY);
									
					// If image 13 is not loaded, it is loaded here before use.
					if (Resources.resImgs[13] == null){
						Resources.loadImage(13);
					}
					// Draws the left strip of image 13, DIVIDER_X wide, with its top at
					// bgDivCurrentY, except on the logos and languages screens.
					if (Resources.resImgs[13]!=null && activeScreenType != SCREEN_LOGOS && activeScreenType != SCREEN_LANGUAGES) {
						g.drawRegion(Resources.resImgs[13],
								0, 0, DIVIDER_X, Resources.resImgsH[13],
								0, 0, bgDivCurrentY, 0);
					}
				}
				
				activeScreen.paint(g);		
						
				// The divider is painted except on the game and shop screens, and except when the
				// menu screen exists and is in one of its three FB modes.
				if (activeScreenType != SCREEN_GAME && activeScreenType != SCREEN_SHOP &&
						(screens[SCREEN_MENU_EQUIP]==null || ScreenMainMenu_Equip.mode != ScreenMainMenu_Equip.MODE_FB && 
						ScreenMainMenu_Equip.mode != ScreenMainMenu_Equip.MODE_FB_ERROR &&
								ScreenMainMenu_Equip.mode != ScreenMainMenu_Equip.MODE_FB_SUCCESS)) {
					paintDivider(g);
				}
				
				paintIn = false;					
				
			}			
			 
			// The full clip is restored so later drawing, such as the achievements and loading
			// dots, is not cut off.
			Tools.setFullClip(g);
		}
		
		/**
		 * Alpha 155 out of 255 darkens the screen by about 61 percent.
		 */
		public static void paintFade(Graphics g){
			g.setARGB(155, 0, 0, 0);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			g.setColor(0x000000);
		}
		
		/**
		 * The translation is undone so the title sprite is drawn in screen coordinates, and it is
		 * restored afterwards. While the title animation plays, the sprite advances one frame
		 * every third call and stops when it wraps back to frame 0. The sprite's bottom edge sits
		 * at titleCurrentY.
		 */
		public void paintTabula(Graphics g){
			int tmpX = g.getTranslateX(),
				tmpY = g.getTranslateY();
			
			g.translate(-tmpX, -tmpY);
				
			if (Resources.resSprs[20]!=null){
				
				if (titleAnimPlaying){
					titleAnimDelay++;
					if (titleAnimDelay%3 == 0){
						Resources.resSprs[20].nextFrame();
						if (Resources.resSprs[20].getFrame() == 0){
							titleAnimDelay = 0;
							titleAnimPlaying = false;
						}
					}
				}
			
				Resources.resSprs[20].setPosition(titleX, titleCurrentY-Resources.resSprsH[20]);
				Resources.resSprs[20].paint(g);			
			}
			
			g.translate(tmpX, tmpY);
		}
		
		public void paintDivider(Graphics g) {
			
		
			g.setColor(SECTION_DIVIDER_DARK_STRIPE_COLOR);
			if (divider_rect != null){
				g.fillRect(divider_rect.x, divider_rect.y, divider_rect.width, divider_rect.height);
			}
			
		}
		
		/**
		 * Ignored while a move is running. The starting speed is distance/8 (at least 1) and
		 * braking starts within distance/14: moving from 0 to 280 starts at 35 per tick, and the
		 * speed drops by 1 per tick once 20 or less remains. The move snaps to the target when it
		 * reaches or passes it.
		 */
		public static void moveBgDividerToY(int Y){
			if (!bgDividerMoving) {
				bgDivTargetY = Y;			
				if (bgDivCurrentY > Y) {
					goingUp = true;
				} else {
					goingUp = false;
				}

				bgDivStartingY = bgDivCurrentY;
				bgDivFinishDistance = Math.abs(Y - bgDivCurrentY); 
				bgDivCurrentDiff = bgDivFinishDistance;
				bgDivDefaultVel = bgDivFinishDistance>>3;
				if (bgDivDefaultVel<1){
					bgDivDefaultVel = 1;
				}
				bgDivVel = bgDivDefaultVel;
				bgDivDeccDistance = bgDivFinishDistance/14;
				bgDividerMoving = true;
				bgDivAcc = 1;
			}
		}
		
		/**
		 * Does nothing while lockTitleOnDivider is set or a title move is running; otherwise it
		 * uses the same speed and braking rules as moveBgDividerToY.
		 */
		public static void moveTitleOn(int Y){
			if (!lockTitleOnDivider){
				if (!titleMoving) {
					titleTargetY = Y;			
					if (titleCurrentY > Y) {
						titleGoingUp = true;
					} else {
						titleGoingUp = false;
					}
	
					titleStartingY = titleCurrentY;
					titleFinishDistance = Math.abs(Y - titleCurrentY); 
					titleCurrentDiff = titleFinishDistance;
					titleDefaultVel = titleFinishDistance>>3;
					if (titleDefaultVel<1){
						titleDefaultVel = 1;
					}
					titleVel = titleDefaultVel;
					titleDeccDistance = titleFinishDistance/14;
					titleMoving = true;
					titleAcc = 1;
				}
			}
		}
		
		/**
		 * Targets minus the sprite height; because paintTabula draws the sprite's bottom at
		 * titleCurrentY, this places the whole sprite above the top edge.
		 */
		public static void moveTitleOut(){			
			moveTitleOn(0-Resources.resSprsH[20]);
		}
		
		/**
		 * Also ticks the title timer, so titleAnim must already exist; run() creates it on its
		 * first pass.
		 */
		public static void updateTitleAnimation(){
			titleAnim.update();
			if (titleMoving){
				if (titleCurrentDiff > 0){
					if (!titleGoingUp){
						titleCurrentY += titleVel;
					} else {
						titleCurrentY -= titleVel;
					}
					
					titleCurrentDiff = Math.abs(titleTargetY - titleCurrentY);
				
					if (titleCurrentDiff <= titleDeccDistance){						
						titleVel -= titleAcc;						
					}
					
					if (titleGoingUp){
						if (titleCurrentY <= titleTargetY){
							titleCurrentY = titleTargetY;
							titleMoving = false;
						}
					} else {
						if (titleCurrentY >= titleTargetY){
							titleCurrentY = titleTargetY;
							titleMoving = false;
						}
					}					
				} else {
					titleMoving = false;
				}
			}			
		}

		/**
		 * Moves bgDivCurrentY by the current speed each tick and slows by bgDivAcc inside the
		 * braking distance.
		 */
		public static void updateBgDivider() {
			if (bgDividerMoving){
				
				if (bgDivCurrentDiff > 0){					
					if (!goingUp){
						bgDivCurrentY += bgDivVel;
					} else {
						bgDivCurrentY -= bgDivVel;
					}
					
					bgDivCurrentDiff = Math.abs(bgDivTargetY - bgDivCurrentY);
				
					if (bgDivCurrentDiff <= bgDivDeccDistance){						
						bgDivVel -= bgDivAcc;						
					}
					
					if (goingUp){
						if (bgDivCurrentY <= bgDivTargetY){
							bgDivCurrentY = bgDivTargetY;
							bgDividerMoving = false;
						}
					} else {
						if (bgDivCurrentY >= bgDivTargetY){
							bgDivCurrentY = bgDivTargetY;
							bgDividerMoving = false;
						}
					}					
				} else {
					bgDividerMoving = false;
				}
			}	
		}
		
	
		/**
		 * Draws while not paused, during game loading, or on the loading screen. Each paint adds
		 * the time since the current loop tick began to the FPS window, and FPS becomes the number
		 * of paints counted once the window reaches 1000 ms.
		 */
		public void paint(Graphics g)
		{
			if (loading || activeScreenType == SCREEN_LOADING || !paintPaused) {
				
				paintX(g);
				if (achivsController != null) {
					achivsController.paint(g);
				}
								
				if (loading)
				{
					paintLoading(g);
				}
				
				if (fpsLastRun != 0){						
					fpsControlLen += System.currentTimeMillis()-fpsLastRun;
					fpsCount++;	
					if (fpsControlLen >= 1000) {
						FPS = fpsCount;					
						fpsCount = 0;
						fpsControlLen -= 1000;
					}
				}
			}
		}

		/**
		 * Keys records the press before the screen handles it. Any exception is swallowed so input
		 * cannot stop the canvas.
		 */
		@Override
		protected void keyPressed(int keyCode) 
		{					
			try {
			Keys.keyPressed(keyCode);			
					
			if (activeScreen != null)
			{
				activeScreen.keyPressed(keyCode);
			}
			} catch (Exception e) {}
		}
		
				
		/**
		 * The screen is told about the release before Keys records it, the reverse of the order in
		 * keyPressed.
		 */
		private void onKeyReleased(int keyCode){
			if (activeScreen != null)
			{
				activeScreen.keyReleased(keyCode);
			}
			
			Keys.keyReleased(keyCode);
		}
	
		@Override
		protected void keyReleased(int keyCode)
		{			 		    	
			try{
				onKeyReleased(keyCode);
			} catch (Exception e){
				System.out.println("exc: "+e);
			}
		}

		boolean waitDefaultFPSforTouch = false;
		public static boolean pressedFromTouch = false;
		public static boolean releasedFromTouch = false;
		
		/**
		 * The first touch after setFPS restores the default rate on the devices matched by isNook.
		 */
		@Override
		protected void pointerPressed(int x, int y, int ID) 
		{
			try {
			if (waitDefaultFPSforTouch){
				setFPSDefault();
			}
			waitDefaultFPSforTouch = false;
			touchActivated = true;
			if (activeScreen != null)
			{
				activeScreen.pointerPressed(x, y, ID);
			}
			} catch (Exception e) {}
			pressedFromTouch = false;
		
		}
		
		@Override
		protected void pointerDragged(int x, int y, int ID, int cnt) 
		{
			if (activeScreen != null)
			{
				activeScreen.pointerDragged(x, y, ID, cnt);
			}
		}	

		/**
		 * Only the first release ever arms the 20-tick sync countdown.
		 */
		@Override
		protected void pointerReleased(int x, int y, int id, int cnt) 
		{	
			try {
				
			if (firstTouch){
				setUseSynchronized();							
				firstTouch = false;
			}
			
			if (activeScreen != null)
			{
				activeScreen.pointerReleased(x, y, id, cnt);
			}
			
			} catch (Exception e) {}
			releasedFromTouch = false;
		}

		boolean firstTouch = true;
		
		public static void tr(String a_String)
		{
			System.out.println(a_String);
		}

		/**
		 * Releases the selector's pushed state and returns false.
		 */
		@Override
		public boolean onDefaultActivityResult(int requestCode, int resultCode,
				Intent data) {
			selector.unPush();
			return false;
		}

		@Override
		public void onDefaultActivityResume() {
			System.out.println("onDefaultActivityResume");
		}

		@Override
		public
		void onStartActivityFromNotification(String arg) {}

		public void finalizeInApp() {						
		}
	
		/**
		 * Adds money and commits only the coins key, avoiding a full saveGame. It does nothing
		 * when the canvas or shop controller is absent.
		 */
		public static void addOnlyMoneyAndSave(int money){
			if (MainCanvas.getInstance()!=null && MainCanvas.getInstance().shopController != null){
				MainCanvas.getInstance().shopController.addMoney(money, false, true);
				if (MainCanvas.gameSaves != null) {
					SharedPreferences.Editor editor = MainCanvas.gameSaves.edit();
					editor.putInt("shopController.coins", MainCanvas.getInstance().shopController.coins);
					editor.commit();		    		
				}
			}
		}

		void complain(String message) {
		   System.out.println("Error: " + message);
		}

		/**
		 * Shows the dialog immediately, so it must be called on the UI thread, as Android requires
		 * for showing dialogs.
		 */
		void alert(String message) {
			AlertDialog.Builder bld = new AlertDialog.Builder(InlogicMidletActivity.DEFAULT_ACTIVITY);
		   	bld.setMessage(message);
		   	bld.setNeutralButton("OK", null);
		   	System.out.println("Showing alert dialog: " + message);
		   	bld.create().show();
		}
		
		
		/**
		 * The string length comes from Common.getRandomUIntInRange(5, 20).
		 */
		public static String getRandomStringForFB(){
			return new RandomString(Common.getRandomUIntInRange (5, 20)).nextString();
		}

		/**
		 * The title timer restarts itself and flags the title animation to play. MONEY_FLARE ends
		 * the blinking, and other ids are ignored.
		 */
		@Override
		public void fireTimer(int a_TimerID) {
			switch (a_TimerID) {
				case ANIMATION_TITLE:
					titleAnim.reset(ANIMATION_TITLE_TIME, this, ANIMATION_TITLE);
					titleAnim.start();
					titleAnimPlaying = true;
					break;	
				case MONEY_FLARE:
					resetGraphics();
					break;
			}
			
		}
		/**
		 * Persisted in soundPrefs by saveSounds and restored by loadSounds.
		 */
		boolean sentC2MMessages = false;
		public static OperaFullscreenAd fullAd = null;
		public static OperaBannerAd badd = null;
		public static float realH = 0;
		/**
		 * Milliseconds spent in the last beforeShow; timingStuffUpdate subtracts it from the UPS
		 * window and then clears it.
		 */
		private int loadingDelay = 0;
		/**
		 * Set by startRestartingProgress and consumed in endAnimationEnded.
		 */
		boolean goingToRestartProgress = false;
		/**
		 * The vertical divider, created by run() on its first pass; paintDivider and the update
		 * loop skip it while it is null.
		 */
		Rectangle divider_rect = null;
				
}
