/*
 * Tracks achievement progress one rank at a time, saves it to Android SharedPreferences, and shows
 * a sliding notice window for each completed achievement. initAchievements, run by the
 * constructor, reads the saved values and builds localized names for every rank. It then builds
 * the live list for the saved rank and copies the saved counts and states into it. Game code
 * reports events through checkRequirements, which updates matching achievements and calls
 * complete; complete queues a notice, and update and paint, called each frame, animate and draw
 * the head of that queue. Completing the rank entry advances currentRank, rebuilds the list for
 * the next rank and saves, and every index lookup refers to that single loaded list.
 */
package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.tracking.Tracking;

/**
 * AchievementsController class. Contain access for achievements, check them for complete when it needed.
 */
@SuppressLint("UseValueOf")
public class AchievementsController {
	
	/**
	 * Name of the preferences file; every key read or written below lives in this one file.
	 */
	public static final String ACHIV_PREFS = "achiv_prefs_data";
	/**
	 * Opened lazily by whichever of resetAchivs, loadAchivs or initAchievements runs first;
	 * loadAchievementCurrentRank reads it only after loadAchivs has opened it.
	 */
	public static SharedPreferences achievementsPrefs;
	/**
	 * Rank index last saved, filled by loadAchivs; initAchievements copies it into currentRank
	 * before building the list.
	 */
	public static int loadedCurrentRank;
	/**
	 * Saved progress per sub-achievement: entry i-1 belongs to achievement index i of the current
	 * rank list, because index 0 is the rank entry itself.
	 */
	public int[] loadedCurrentRankCounts;
	/**
	 * Saved state per sub-achievement, indexed like the counts; a state of 1 is what every check
	 * in this class treats as completed.
	 */
	public int[] loadedCurrentRankStates;
	
	/**
	 * Milliseconds a notice stays fully shown, compared against the sum of
	 * System.currentTimeMillis differences taken in update.
	 */
	private final int ACHIEVEMENT_WINDOW_SHOWING_LENGTH = 5500;
	/**
	 * Bounds of the notice window; its position animates in and out, and paint recomputes its
	 * width and x every frame from the current text.
	 */
	private Rectangle window = new Rectangle();
	/**
	 * After loadAchievementsForRank this holds at most one inner list, which is why every lookup
	 * below uses element 0.
	 */
	private Vector achievements = new Vector(); // vektor rankov vo vektore
												// achiev. Prva je aktualna
												// napredovost
	private Vector showWindowQuery = new Vector(); // obsahuje zoznam
													// achievementov, ktore
													// cakaju na zobrazenie
													// okna. ( Complete stav uz
													// je zmeneny )
	private Vector<char[]> windowWholeAchivTxt = new Vector<char[]>(); // obsahuje stringy s
														// kompletnym textom pre
														// achievementy v query
	public AchievementsDelegate achivDelegate = null;

	/**
	 * Phase flags of the notice animation; update moves opening to standing to closing and sets
	 * all three together, and complete only raises opening while the other two are false, so at
	 * most one of them is true.
	 */
	private boolean openingAnimation = false;
	private boolean standing = false;
	private boolean closingAnimation = false;
	/**
	 * Set by complete when a notice is queued and cleared by update once the queue empties; while
	 * false, update only refreshes its timestamp and paint draws nothing.
	 */
	private boolean updateAchievements = false;

	/**
	 * Number of ranks, 11 once initAchievements has built rankNames; ranks at or past this value
	 * get no achievement list.
	 */
	public int RANK_COUNT = 0;

	/**
	 * Resource image 276, drawn left of the notice text; its width enters every window-width
	 * calculation.
	 */
	Image			icon = null;
	int				iconW = 0;
	int				iconH = 0;

	/**
	 * Prefix of every notice text, localized in initAchievements with "COMPLETED: " kept as the
	 * fallback.
	 */
	public char[]	completedCharArr = null;
	
	/**
	 * Localized rank names indexed by rank, 11 entries after initialization.
	 */
	Vector			rankNames = new Vector();
	/**
	 * One list of localized achievement names per rank: four for ranks 1 to 10 and one for rank
	 * 11.
	 */
	Vector			rankAchievements = new Vector();

	/**
	 * Advanced by one on each rank completion, so it can reach RANK_COUNT, after which the loaded
	 * list is empty.
	 */
	public int		currentRank			= 0;	//aktualny rank. pocita sa od 0	
	public int		currentAchievement 	= 0;	//akualny achiev. pocita sa od 0
	/**
	 * Milliseconds the current notice has been standing; set back to 0 when it starts closing.
	 */
	private int		currentAchievementShowingLength = 0;
	/**
	 * Time of the previous update call, used to measure standing time; 0 means no call has
	 * happened yet.
	 */
	private long 	lastLoop_achievements			= 0l;


	/**
	 * Index of the achievement at the head of the queue, refreshed at the start of each active
	 * update.
	 */
	private int		currentAchievementQueryIdx		= 0;
	/**
	 * Text of the notice being drawn; complete sets it for the first queued notice and update for
	 * each following one, before paint measures it.
	 */
	char[]			wholeAchievementText			= null;
	int windowWidth = 0;
	/**
	 * Window width computed by paint on each frame.
	 */
	int mainW = 0;
	
	public static char[] plusSign = "  + ".toCharArray();
	public static char[] minusSign = "  - ".toCharArray();
	
	/**
	 * Persisted head selection; set to the new rank index when a rank completes and reset to 0 by
	 * resetAchivs.
	 */
	public static int selectedHead = 0;
	
	/**
	 * Calls loadAchivs on the controller held by MainCanvas, which opens the preferences if needed
	 * and already sets loadedCurrentRank; the second read repeats that same value.
	 */
	public static final void loadAchievementCurrentRank() {
		MainCanvas.getInstance().achivsController.loadAchivs();
		loadedCurrentRank = achievementsPrefs.getInt("loadedCurrentRank", 0);
	}
	
	/**
	 * Writes the current rank, selectedHead and each sub-achievement's count and state; achivCount
	 * leaves out index 0, so ranks 1 to 10 write 4 pairs and rank 11 writes 1. Past the last rank
	 * getAchievementsCount returns 4, achivCount becomes 3 and every lookup is null, so no pairs
	 * are written.
	 */
	public void saveAchivs() {
		
		int achivCount = getAchievementsCount(currentRank) - 1;
		
		SharedPreferences.Editor editor = achievementsPrefs.edit();
		editor.putInt("loadedCurrentRank", currentRank);
		
		editor.putInt("achivCount", achivCount);
		editor.putInt("selectedHead", selectedHead);
		
		for (int i = 1; i < achivCount+1; i++) {
			Achievement achiv = getAchievement(currentRank, i);
			if (achiv == null) {
				continue;
			}
			// Keys are built from i-1, e.g. achievement 2 is stored under
			// "loadedCurrentRankCounts[1]", the same key loadAchivs reads into index 1.
			editor.putInt("loadedCurrentRankCounts["+(i-1)+"]", achiv.currentAmount);
			editor.putInt("loadedCurrentRankStates["+(i-1)+"]", achiv.state);
		}
		// commit writes to storage before returning, so the saved values are in place when this
		// method ends.
		editor.commit();
	}
	
	/**
	 * Removes every key from the file, so the next loadAchivs falls back to defaults: rank 0, four
	 * entries, zero counts and states. The in-memory list, currentRank and the notice queue are
	 * left unchanged.
	 */
	public void resetAchivs() {
		if (achievementsPrefs == null)
			achievementsPrefs = MIDlet.DEFAULT_ACTIVITY.getSharedPreferences(ACHIV_PREFS, Context.MODE_PRIVATE);
		selectedHead = 0;
		SharedPreferences.Editor editor = achievementsPrefs.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Reads saved values into the static fields and the two arrays; with no saved data achivCount
	 * defaults to 4, the size of ranks 1 to 10.
	 */
	public void loadAchivs() {
		if (achievementsPrefs == null)
			achievementsPrefs = MIDlet.DEFAULT_ACTIVITY.getSharedPreferences(ACHIV_PREFS, Context.MODE_PRIVATE);
		
		loadedCurrentRank = achievementsPrefs.getInt("loadedCurrentRank", 0);
		
		int achivCount = achievementsPrefs.getInt("achivCount", 4);
		
		selectedHead = achievementsPrefs.getInt("selectedHead", 0);
		
		// Both arrays are recreated on each call, sized by the stored count rather than by the
		// live rank list.
		loadedCurrentRankCounts = new int[achivCount];
		loadedCurrentRankStates = new int[achivCount];
		for (int i = 1; i < achivCount+1; i++) {
			loadedCurrentRankCounts[i-1] = achievementsPrefs.getInt("loadedCurrentRankCounts["+(i-1)+"]", 0);
			loadedCurrentRankStates[i-1] = achievementsPrefs.getInt("loadedCurrentRankStates["+(i-1)+"]", 0);
		}
	}

	/**
	 * Metoda pre naplnenie achievementov aktualnimi dat
	 */
	public final void initAchievements() {
		
		// Opened here as well so this method works when it is the first to touch the preferences.
		if (achievementsPrefs == null)
			achievementsPrefs = MIDlet.DEFAULT_ACTIVITY.getSharedPreferences(ACHIV_PREFS, Context.MODE_PRIVATE);
		
		Resources.loadImage(276);
		icon = Resources.resImgs[276];
		iconH = icon.getHeight();
		iconW = icon.getWidth();
		// Fallback prefix, kept if the localized lookup below throws.
		completedCharArr = "COMPLETED: ".toCharArray();

		try {
			completedCharArr = (Resources.resTexts[0].getHashedString("COMPLETED") + ": ").toCharArray();
		}catch (Throwable e) {
			e.printStackTrace();
		}

		MainCanvas.getInstance().repaintLoading();
		
		loadAchivs();
		
		try {
			MainCanvas.getInstance().repaintLoading();
			// Restored rank; it has to be set before the list is built below.
			currentRank = loadedCurrentRank;

			// Builds names for ranks 1 to 11 from the keys "RANK_n" and "ACHIV_n_m"; rank 11 gets
			// one achievement name and the others four.
			for (int rankCounter = 1; rankCounter <= 11; rankCounter++) {
				
				String strRank2 = Resources.resTexts[0].getHashedString("RANK_" + rankCounter);
				
				rankNames.addElement(strRank2);
				
				Vector tmpAchievements = new Vector();
				if (rankCounter == 11 ) {
					for (int achievementCounter = 1; achievementCounter <= 1; achievementCounter++) {
						String strAchiv = Resources.resTexts[0].getHashedString("ACHIV_" + rankCounter + "_" + achievementCounter);
						tmpAchievements.addElement(strAchiv);
					}
				} else {
					for (int achievementCounter = 1; achievementCounter <= 4; achievementCounter++) {
						String strAchiv = Resources.resTexts[0].getHashedString("ACHIV_" + rankCounter + "_" + achievementCounter);
						tmpAchievements.addElement(strAchiv);
					}
				}
				
				rankAchievements.addElement(tmpAchievements);
			}

			MainCanvas.getInstance().repaintLoading();

			// RANK_COUNT must be set before loadAchievementsForRank, which returns early for any
			// rank at or past it.
			RANK_COUNT = rankNames.size();

			loadAchievementsForRank(currentRank);
			
			// Number of sub-achievements; index 0 is the rank entry.
			int achivCount = getAchievementsCount(currentRank) - 1;
			Achievement tmpRank = getCurrentRank();
			
			if (tmpRank != null) {
				
				// Restores counts and states by index. The rank entry's count is not stored but
				// rebuilt, adding one per completed sub-achievement, so saved states 1,0,1,0 add
				// 2.
				for (int i = 1; i < achivCount+1; i++) {
					Achievement achiv = getAchievement(currentRank, i);
					if (achiv == null) {
						continue;
					}
					achiv.currentAmount = loadedCurrentRankCounts[i-1];
					achiv.state = loadedCurrentRankStates[i-1];
					if (achiv.state == 1) {
						tmpRank.currentAmount++;
					}
				}
			}

		} catch (Throwable e) {
			// Any failure while building the lists is printed and loading goes on with whatever
			// was built so far.
			e.printStackTrace();
		}
		MainCanvas.getInstance().repaintLoading();
	}

	/**
	 * Pomocna metoda pre nacitanie konkretnej sady achievementov
	 * @param rank
	 * @throws Throwable 
	 */
	public void loadAchievementsForRank(int rank) throws Throwable{
		
		// The previous rank's list is dropped first, so a rank at or past RANK_COUNT leaves the
		// list empty and getCurrentRank returns null.
		achievements.removeAllElements();

		if (rank >= RANK_COUNT) {return;}
		
		//cast "rank", ktora sa bude pripajat ku kazdemu achievemntu
		String rankStrKey = "RANK"; 
		// Prefix for the rank entry's first name; for rank index 2 it reads as the localized rank
		// word, a space, then "3: ".
		String rankStr = Resources.resTexts[0].getHashedString(rankStrKey) + " ";
		String strRank = rankStr;
		
		int rankC = 0;
		// Runs exactly once, with rankC equal to rank, so the result is a single inner list.
		for (rankC = rank; rankC < rank+1; rankC++) {

			int achievementCount = ((Vector) rankAchievements.elementAt(rankC)).size();
			String tmpRankName = (String) rankNames.elementAt(rankC);
			String tmpAchievementName = "";
			
			Vector tmpAchievements = new Vector();
			
			// achievementCount+1 passes, because position 0 holds the rank entry and positions 1
			// to n hold the named achievements.
			for (int achievementsC = 0; achievementsC < achievementCount+1; achievementsC++) {
				
				Achievement achiv = null;
				
				//pre rank nema achievement
				if (achievementsC > 0) {
					// Position k takes name k-1 from the rank's name list.
					tmpAchievementName = (String) ((Vector) rankAchievements.elementAt(rankC)).elementAt(achievementsC - 1);
				} else {
					tmpAchievementName = "";
				}

				// Table keyed by the one-based rank number. In each rank, case 0 is the
				// AT_COMPLETED_RANK entry, whose second argument (4, or 1 in rank 11) equals the
				// number of its sub-achievements, and whose sixth argument is -1 where the
				// sub-achievements pass rankC.
				switch (rankC+1) {
				
				// A data value such as Integer(2) is what checkRequirements compares against: a
				// purchase slot for AT_BUY, a weapon slot for upgrades, the reported item type for
				// AT_PICKUP, and the weapon item's type for AT_KILLED_ZOMBIE.
				case 1:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 2000 );
						break;
					case 1:
						achiv = new Achievement(AchievementTypes.AT_UPGRADE_ANYTHING, 1, tmpRankName,
								tmpAchievementName, null, rankC, 0, 500);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 10, tmpRankName,
								tmpAchievementName, new Integer(2), rankC, 0, 500);
						break;
					case 3:
						// Zobi
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 10, tmpRankName,
								tmpAchievementName, new Integer(0), rankC, 0, 500);
						break;
					case 4:
						achiv = new Achievement(AchievementTypes.AT_PICKUP, 7, tmpRankName,
								tmpAchievementName, new Integer(1), rankC, 0, 500);	
						break;
					}
					break;

				case 2:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 2800 );
						break;
					case 1:
						achiv = new Achievement(AchievementTypes.AT_JUMP_LONGEST, 3, tmpRankName,
								tmpAchievementName, null, rankC, 0, 700);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_BUY, 1, tmpRankName,
								tmpAchievementName, new Integer(4), rankC, 0, 700);
						break;
					case 3:
						achiv = new Achievement(AchievementTypes.AT_UPGRADE_ONE_TIME, 1, tmpRankName,
								tmpAchievementName, new Integer(3), rankC, 0, 700);
						break;
					case 4:
						achiv = new Achievement(AchievementTypes.AT_PICKUP, 3, tmpRankName,
								tmpAchievementName, new Integer(2), rankC, 0, 900);
						break;
					}
					break;

				case 3:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 3600 );
						break;
					case 1:
						achiv = new Achievement(AchievementTypes.AT_BUY, 1, tmpRankName,
								tmpAchievementName, new Integer(1), rankC, 0, 700);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_PICKUP, 6, tmpRankName,
								tmpAchievementName, new Integer(5), rankC, 0, 900);
						break;
					case 3:
						//navstiv sereffa dosc krat
						achiv = new Achievement(AchievementTypes.AT_VISIT_SERIFF, 4, tmpRankName,
								tmpAchievementName, null, rankC, 0, 900);
						break;
					case 4:
						// zabi 105 zombikov
						achiv = new Achievement(AchievementTypes.AT_KILLED_ALL_ZOMBIES, 105, tmpRankName,
								tmpAchievementName, null, rankC, 0, 900);	
						break;
					}					
					break;
				
				case 4:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 4400 );
						break;
					case 1:
						achiv = new Achievement(AchievementTypes.AT_BUY, 1, tmpRankName,
								tmpAchievementName, new Integer(5), rankC, 0, 1100);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_PICKUP, 15, tmpRankName,
								tmpAchievementName, new Integer(3), rankC, 0, 1100);
						break;
					case 3:
						// zobi
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 25, tmpRankName,
								tmpAchievementName, new Integer(5), rankC, 0, 1100);
						break;
					case 4:
						// bez zdvihnutia zbrane
						achiv = new Achievement(AchievementTypes.AT_DONT_PICKUP_WEAPON, 1, tmpRankName,
								tmpAchievementName, null, rankC, 0, 1100);	
						break;
					}
					break;

				case 5:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 5200 );
						break;
					case 1:
						// AT_SAVE_HEALTH compares the player's current life, so this is met when a
						// report finds life at 99 or more.
						achiv = new Achievement(AchievementTypes.AT_SAVE_HEALTH, 99, tmpRankName,
								tmpAchievementName, null, rankC, 0, 1300);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE_TYPE, 40, tmpRankName,
								tmpAchievementName, new Integer(2), rankC, 0, 1300);
						break;
					case 3:
						// zobi
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 20, tmpRankName,
								tmpAchievementName, new Integer(8), rankC, 0, 1300);
						break;
					case 4:
						// upgrade all weapons
						achiv = new Achievement(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_ONE_TIME, 9, tmpRankName,
								tmpAchievementName, null, rankC, 0, 1300);	
						break;
					}
					break;

				case 6:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 6000 );
						break;
					case 1:
						achiv = new Achievement(AchievementTypes.AT_PICKUP, 40, tmpRankName,
								tmpAchievementName, new Integer(1), rankC, 0, 1500);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 55, tmpRankName,
								tmpAchievementName, new Integer(1), rankC, 0, 1500);
						break;
					case 3:
						achiv = new Achievement(AchievementTypes.AT_BUY, 1, tmpRankName,
								tmpAchievementName, new Integer(0), rankC, 0, 1500);
						break;
					case 4:
						// Reported increments are summed until they reach 40000.
						achiv = new Achievement(AchievementTypes.AT_COLLECT_COINS, 40000, tmpRankName,
								tmpAchievementName, null, rankC, 0, 1500);	
						break;
					}					
					break;
				
				case 7:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 6800 );
						break;
					case 1:
						//navsteva butiaku dosc krat
						achiv = new Achievement(AchievementTypes.AT_VISIT_SHOP, 10, tmpRankName,
								tmpAchievementName, null, rankC, 0, 1700);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_KILLED_RED_ZOMBIES, 70, tmpRankName,
								tmpAchievementName, null, rankC, 0, 1700);
						break;
					case 3:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE_TYPE, 100, tmpRankName,
								tmpAchievementName, new Integer(1), rankC, 0, 1700);
						break;
					case 4:
						achiv = new Achievement(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_TWO_TIMES, 9, tmpRankName,
								tmpAchievementName, null, rankC, 0, 1700);	
						break;
					}
					break;
					
				case 8:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 7600 );
						break;
					case 1:
						//kupi z obchodu 4x
						achiv = new Achievement(AchievementTypes.AT_BUY, 4, tmpRankName,
								tmpAchievementName, new Integer(0), rankC, 0, 1900);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 35, tmpRankName,
								tmpAchievementName, new Integer(3), rankC, 0, 1900);
						break;
					case 3:
						achiv = new Achievement(AchievementTypes.AT_BUY, 1, tmpRankName,
								tmpAchievementName, new Integer(3), rankC, 0, 1900);
						break;
					case 4:
						achiv = new Achievement(AchievementTypes.AT_BUY, 1, tmpRankName,
								tmpAchievementName, new Integer(4), rankC, 0, 1900);	
						break;
					}
					break;
					
				case 9:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 8400 );
						break;
					case 1:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 70, tmpRankName,
								tmpAchievementName, new Integer(4), rankC, 0, 2100);
						break;
					case 2:
						achiv = new Achievement(AchievementTypes.AT_BUY, 1, tmpRankName,
								tmpAchievementName, new Integer(3), rankC, 0, 2100);
						break;
					case 3:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 50, tmpRankName,
								tmpAchievementName, new Integer(7), rankC, 0, 2100);
						break;
					case 4:
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE, 70, tmpRankName,
								tmpAchievementName, new Integer(6), rankC, 0, 2100);	
						break;
					}
					break;
				
				case 10:
					switch (achievementsC) {
					case 0:
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 4, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 20000 );
						break;
					case 1:
						//all zombies
						achiv = new Achievement(AchievementTypes.AT_KILLED_ALL_ZOMBIES, 666, tmpRankName,
								tmpAchievementName, null, rankC, 0, 5000);
						break;
					case 2:
						//kills with maxed weapon
						achiv = new Achievement(AchievementTypes.AT_KILLED_ZOMBIE_WITH_MAXED, 200, tmpRankName,
								tmpAchievementName, null, rankC, 0, 5000);
						break;
					case 3:
						//one weapon to MAXED
						achiv = new Achievement(AchievementTypes.AT_UPGRADE_ONE_TO_MAX, 1, tmpRankName,
								tmpAchievementName, null, rankC, 0, 5000);
						break;
					case 4:
						// skocit 100x
						achiv = new Achievement(AchievementTypes.AT_JUMP, 100, tmpRankName,
								tmpAchievementName, null, rankC, 0, 5000);	
						break;
					}
					break;
					
				case 11:
					switch (achievementsC) {
					case 0:
						// The final rank entry needs a single completion, matching its one
						// sub-achievement.
						achiv = new Achievement(AchievementTypes.AT_COMPLETED_RANK, 1, strRank + (rankC + 1) + ": ", 
								tmpRankName, null, -1, 0, 30000 );
						break;
					case 1:
						achiv = new Achievement(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_THREE_TIMES, 9, tmpRankName,
								tmpAchievementName, null, rankC, 0, 30000);
						break;
					}
					break;
				}

				// A null result is skipped, so the list holds only built entries in order.
				if (achiv != null) {
					// inicializuje rank level
					if (achievementsC == 0) {
						// Only the rank entry gets rankLevel, which is one-based (rank index 4
						// gets 5); complete passes it to Tracking and getCurrentRankLevel returns
						// it.
						achiv.rankLevel = rankC + 1;
					}
					tmpAchievements.addElement(achiv);
				}
			}
			achievements.addElement(tmpAchievements);
		}
		MainCanvas.getInstance().repaintLoading();
	}

	
	/**
	 * debug param. Chceme vediet koho ze awardov call save
	 */
	public void save(int debug) {
		// The argument is not read; every call just runs saveAchivs.
		saveAchivs();
	}

	/**
	 * Everything is loaded at construction, so preferences, resource images and localized texts
	 * must be reachable by then.
	 */
	public AchievementsController() {
		initAchievements();
	}

	/**
	 * Returns the number of rank name lists, 11 after initialization, not a count of achievements.
	 */
	public int getAllAchievementsCount() {
		return rankAchievements.size();
	}

	/**
	 * Position 0 of the loaded list; any lookup failure, such as an empty list past the last rank,
	 * yields null.
	 */
	public Achievement getCurrentRank() {
		Achievement achievement;
		try {
			achievement = (Achievement) ((Vector) achievements.elementAt(0)).elementAt(0);
		}
		catch (Exception e) {
			achievement = null;
		}
		return achievement;
	}

	public int getCurrentRankLevel() {
		// Returns 12, one past the eleven ranks, when no rank entry is loaded.
		return (getCurrentRank() == null) ? 12 : getCurrentRank().rankLevel;
	}

	public int getAchievementsCount(int rank) {
		// The rank argument only guards the range; the size always comes from the single loaded
		// list, 5 for ranks 1 to 10 and 2 for rank 11, and 4 past the range.
		return rank >= RANK_COUNT ? 4 : ((Vector) achievements.elementAt(0)).size();
	}

	public Achievement getAchievement(int rank, int achievement) {
		// As above, rank only guards the range; the index goes straight into the loaded list, so
		// an index past its end throws.
		return rank >= RANK_COUNT ? null : (Achievement) ((Vector) achievements.elementAt(0)).elementAt(achievement);
	}

	/**
	 * Unlike the check in checkRequirements, a missing entry here counts the rank as incomplete,
	 * and any exception returns false.
	 */
	public boolean isRankCompleted() {
		try {
			boolean rankCompleted = true;
			int len = getAchievementsCount(currentRank) - 1;
			for (int j = 1; j < len+1; j++) {
				Achievement tmpAchiv = getAchievement(currentRank, j);
				if (tmpAchiv == null) {
					rankCompleted = false;
					continue;
				}
				if (tmpAchiv.state != 1) {
					rankCompleted = false;
					break;
				}
			}
			return rankCompleted;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Metoda pre checknutie achievementov
	 */
	public void checkRequirements(int type, int increment, Object other) {

		// len leaves out the rank entry at index 0.
		int len = getAchievementsCount(currentRank) - 1;

		//rank
		if (type == AchievementTypes.AT_COMPLETED_RANK) {

			// Rank completion is its own report: completions in the loop below always pass an
			// index of 1 or more to complete, so the caller must send AT_COMPLETED_RANK to advance
			// the rank.
			boolean rankCompleted = true;

			for (int j = 1; j < len+1; j++) {
				Achievement tmpAchiv = getAchievement(currentRank, j);
				if (tmpAchiv == null) {
					continue;
				}
				if (tmpAchiv.state != 1) {
					rankCompleted = false;
					break;
				}
			}

			if (rankCompleted) {

				Achievement tmpAchiv = getCurrentRank();

				if (tmpAchiv != null) {
					// Index 0 takes the rank path of complete, which advances currentRank,
					// rebuilds the list and saves; the save here then writes the new rank's state
					// again.
					complete(tmpAchiv, 0);
					save(0);
				}
			}
			return;
		}
		

		// Walks each unfinished sub-achievement; only those whose own type equals the reported
		// type change, and one report can complete several of them.
		for (int i = 1; i < len+1; i++) {

			Achievement achiv = getAchievement(currentRank, i);

			if (achiv == null) {
				continue;
			}
			if (achiv.state == 1) {
				continue;
			}

			if (type == AchievementTypes.AT_BUY
					&& achiv.type == AchievementTypes.AT_BUY) {
				// data indexes purchasedConsumablesItems; the achievement completes once that slot
				// holds a purchased item, whatever the increment.
				int itemType = ((Integer) achiv.data).intValue();
				if (MainCanvas.getInstance().shopController.purchasedConsumablesItems[itemType] != null &&
						MainCanvas.getInstance().shopController.purchasedConsumablesItems[itemType].purchased) {
					complete(achiv, i);
					save(1);
				}
			}
			
			else if (type == AchievementTypes.AT_BUY_PREMIUM_FEATURE
					&& achiv.type == AchievementTypes.AT_BUY_PREMIUM_FEATURE) {
				
				int itemType = ((Integer) achiv.data).intValue();
				// other has to be an Integer equal to the stored item type.
				if (other != null && ((Integer)other).intValue() == itemType) {
					complete(achiv, i);
					save(2);
				}
			}
			
			else if (type == AchievementTypes.AT_UPGRADE_ONE_TIME
					&& achiv.type == AchievementTypes.AT_UPGRADE_ONE_TIME) {	
				int itemType = ((Integer) achiv.data).intValue();
				
				// data indexes currentWeapons; the achievement completes when that weapon is an
				// upgrade or its level reads 3.
				if (MainCanvas.getInstance().shopController.currentWeapons[itemType].isUpgrade ||
						MainCanvas.getInstance().shopController.getLevelOfItem( MainCanvas.getInstance().shopController.currentWeapons[itemType] ) == 3)
				{
					complete(achiv, i);
					save(3);
				}	
			}
			
			else if (type == AchievementTypes.AT_UPGRADE_ONE_TO_MAX
					&& achiv.type == AchievementTypes.AT_UPGRADE_ONE_TO_MAX) {	
				// With no data, any of the nine weapon slots counts: an upgrade with no further
				// upgrade is taken as maxed, and the continue skips the per-slot check below.
				if (achiv.data == null) {
					boolean upgradedToMax = false;
					for (int w = 0; w < 9 && upgradedToMax == false; w++) {
						if (MainCanvas.getInstance().shopController.currentWeapons[w].isUpgrade  && MainCanvas.getInstance().shopController.currentWeapons[w].nextUpgrade == null) {
							upgradedToMax = true;
						}
					}
					if (upgradedToMax) {
						complete(achiv, i);
						save(5);
					}
					continue;
				}
				
				int itemType = ((Integer) achiv.data).intValue();
				
				// && binds tighter than ||, so this reads as (upgrade with no next upgrade) or
				// (level 3).
				if (MainCanvas.getInstance().shopController.currentWeapons[itemType].isUpgrade  && MainCanvas.getInstance().shopController.currentWeapons[itemType].nextUpgrade == null || 
						MainCanvas.getInstance().shopController.getLevelOfItem( MainCanvas.getInstance().shopController.currentWeapons[itemType] ) == 3) 
				{
					complete(achiv, i);
					save(4);
				}	
			}
			
			else if (type == AchievementTypes.AT_PICKUP
					&& achiv.type == AchievementTypes.AT_PICKUP) {
				
				// other is the picked item's type; each matching report adds exactly 1 and ignores
				// increment, so rank 1's entry needs seven pickups of type 1.
				int itemType = ((Integer) achiv.data).intValue();
				int incrementType = ((Integer) other).intValue();

				int count = 0;
				
				if (itemType == incrementType) {
					count = 1;
				}
				
				achiv.currentAmount += count;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
				
			} else if (type == AchievementTypes.AT_SAVE_HEALTH
					&& achiv.type == AchievementTypes.AT_SAVE_HEALTH) {
				
				// Progress is replaced rather than summed: it becomes the player's current life,
				// or 0 when no game screen exists.
				if (ScreenGame.getInstance() != null)
					achiv.currentAmount = ScreenGame.getInstance().player.life;
				else
					achiv.currentAmount = 0;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			
			else if (type == AchievementTypes.AT_SURVIVE_NUMBER_OF_DAYS && achiv.type == AchievementTypes.AT_SURVIVE_NUMBER_OF_DAYS) {
				

				// other carries the number of days survived, which replaces the progress.
				int dayCompleted = ((Integer)other).intValue();

				achiv.currentAmount = dayCompleted;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			
			// Completed zombie/specials round day
			else if (type == AchievementTypes.AT_COMPLETE_TYPE_OF_DAY && achiv.type == AchievementTypes.AT_COMPLETE_TYPE_OF_DAY) {

				int value = ((Integer)achiv.data).intValue();
				// data 12 needs level 1 or more and data 5 needs level 19 or more; any other value
				// never completes.
				if (value == 12) {
					if (Levels.currentLevel >= 1) {
						complete(achiv, i);
						save(5);
					}
				} else if (value == 5) {
					if (Levels.currentLevel >= 19) {
						complete(achiv, i);
						save(5);
					}
				}
			}	
			else if (type == AchievementTypes.AT_COLLECT_COINS
					&& achiv.type == AchievementTypes.AT_COLLECT_COINS) {

				// Increments are summed, e.g. reports of 15000, 15000 and 10000 reach 40000 on the
				// third.
				achiv.currentAmount += increment;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
				
			}
			
			// ALL Z
			else if (type == AchievementTypes.AT_KILLED_ALL_ZOMBIES
					&& achiv.type == AchievementTypes.AT_KILLED_ALL_ZOMBIES) {

				achiv.currentAmount += increment;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
				
			}
			
			// kill zombie
			else if (type == AchievementTypes.AT_KILLED_ZOMBIE
					&& achiv.type == AchievementTypes.AT_KILLED_ZOMBIE) {

				// data is compared with the type of the weapon item passed in other, so kills
				// count per weapon type; the completion check runs even when nothing was added.
				int itemType = ((Integer)achiv.data).intValue();
				if (itemType == ((PickableWeaponItem)other).getType()) {
					achiv.currentAmount += increment;
				}

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
				
			}
			
			// kill zombie type
			else if (type == AchievementTypes.AT_KILLED_ZOMBIE_TYPE
					&& achiv.type == AchievementTypes.AT_KILLED_ZOMBIE_TYPE) {
				

				// other is the killed zombie's type as an Integer.
				int zombieType = ((Integer)achiv.data).intValue();
				if (zombieType == ((Integer)other).intValue()) {
					achiv.currentAmount += increment;
				}

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
				
			}
			
			
			else if (type == AchievementTypes.AT_VISIT_SHOP
					&& achiv.type == AchievementTypes.AT_VISIT_SHOP) {

				achiv.currentAmount += increment;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			else if (type == AchievementTypes.AT_KILLED_ZOMBIE_WITH_MAXED
					&& achiv.type == AchievementTypes.AT_KILLED_ZOMBIE_WITH_MAXED) {

				// other is the weapon item whose slot isMaxedWeapon inspects.
				if (isMaxedWeapon(other))
					achiv.currentAmount += increment;
				

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			
			// skoky
			else if (type == AchievementTypes.AT_JUMP
					&& achiv.type == AchievementTypes.AT_JUMP) {

				achiv.currentAmount += increment;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			
			else if (type == AchievementTypes.AT_JUMP_LONGEST && achiv.type == AchievementTypes.AT_JUMP_LONGEST) {
				
				achiv.currentAmount += increment;
				
				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			} else if (type == AchievementTypes.AT_VISIT_SERIFF && achiv.type == AchievementTypes.AT_VISIT_SERIFF) {
				achiv.currentAmount += increment;
				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(3);
				}
			} else if (type == AchievementTypes.AT_KILLED_RED_ZOMBIES&& achiv.type == AchievementTypes.AT_KILLED_RED_ZOMBIES) {
				achiv.currentAmount += increment;
				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			
			
			//bez zdvihnutia zbrane
			else if (type == AchievementTypes.AT_DONT_PICKUP_WEAPON
					&& achiv.type == AchievementTypes.AT_DONT_PICKUP_WEAPON) {

				// other is a pickup count; only 0 sets progress to 1, and because this branch
				// never lowers progress, a later non-zero report does not undo it.
				int pickups = ((Integer)other).intValue();
				if (pickups == 0) {
					achiv.currentAmount = 1;
				}				

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
				
			}
			else if (type == AchievementTypes.AT_UPGRADE_ANYTHING
					&& achiv.type == AchievementTypes.AT_UPGRADE_ANYTHING) {

				achiv.currentAmount += increment;

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(3);
				}
			}
			
			else if (type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_ONE_TIME
					&& achiv.type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_ONE_TIME) {

				// Progress is overwritten with a fresh count of weapon slots at the required
				// upgrade level, between 0 and 9.
				achiv.currentAmount = getWeaponsUpgradedOneTime();

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			
			else if (type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_TWO_TIMES
					&& achiv.type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_TWO_TIMES) {

				achiv.currentAmount = getWeaponsUpgradedTwoTimes();

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
			
			else if (type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_THREE_TIMES
					&& achiv.type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_THREE_TIMES) {

				achiv.currentAmount = getWeaponsUpgradedThreeTimes();

				if (achiv.currentAmount >= achiv.completionAmount) {
					complete(achiv, i);
					save(5);
				}
			}
		}
	}

	/**
	 * Metoda pre zistenie ci je zbran uplne vyupgradovana
	 * @param other
	 * @return
	 */
	public final boolean isMaxedWeapon(Object other) {
		// Takes the shop weapon in the slot given by the item's type and accepts any of the nine
		// _UP_3 types, no matter which slot holds it.
		return MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_PALICA_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_SEKERA_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_KAKTUS_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_KOLT_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_PUSKA_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_RUMCAJS_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_ROTACNAK_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_3 ||
				MainCanvas.getInstance().shopController.currentWeapons[((PickableWeaponItem)other).getType()].type == ShopItemTypes.SIT_MOLOTOV_UP_3;
	}

	
	/**
	 * Vrati pocet zbrani v obchode upgradovanych aspon raz
	 * @return
	 */
	public final int getWeaponsUpgradedOneTime() {
		// Slots checked: 0 PALICA, 1 KAKTUS, 2 SEKERA, 3 KOLT, 4 RUMCAJS, 5 PUSKA, 6 ROTACNAK, 7
		// DVOJ_PISTOL, 8 MOLOTOV. Each slot counts once when it holds its own family's UP_1, UP_2
		// or UP_3 type; PALICA_UP_2 in slot 0 and KOLT_UP_1 in slot 3, with the rest not upgraded,
		// gives 2.
		int retVal = 0;
		if (MainCanvas.getInstance().shopController.currentWeapons[0].type == ShopItemTypes.SIT_PALICA_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[0].type == ShopItemTypes.SIT_PALICA_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[0].type == ShopItemTypes.SIT_PALICA_UP_3 ) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[2].type == ShopItemTypes.SIT_SEKERA_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[2].type == ShopItemTypes.SIT_SEKERA_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[2].type == ShopItemTypes.SIT_SEKERA_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[1].type == ShopItemTypes.SIT_KAKTUS_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[1].type == ShopItemTypes.SIT_KAKTUS_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[1].type == ShopItemTypes.SIT_KAKTUS_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[3].type == ShopItemTypes.SIT_KOLT_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[3].type == ShopItemTypes.SIT_KOLT_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[3].type == ShopItemTypes.SIT_KOLT_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[5].type == ShopItemTypes.SIT_PUSKA_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[5].type == ShopItemTypes.SIT_PUSKA_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[5].type == ShopItemTypes.SIT_PUSKA_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[4].type == ShopItemTypes.SIT_RUMCAJS_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[4].type == ShopItemTypes.SIT_RUMCAJS_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[4].type == ShopItemTypes.SIT_RUMCAJS_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[6].type == ShopItemTypes.SIT_ROTACNAK_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[6].type == ShopItemTypes.SIT_ROTACNAK_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[6].type == ShopItemTypes.SIT_ROTACNAK_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[7].type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[7].type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[7].type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[8].type == ShopItemTypes.SIT_MOLOTOV_UP_1 ||
				MainCanvas.getInstance().shopController.currentWeapons[8].type == ShopItemTypes.SIT_MOLOTOV_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[8].type == ShopItemTypes.SIT_MOLOTOV_UP_3) {
			retVal ++;
		}
		
		return retVal;
	}
	
	/**
	 * Vrati pocet zbrani v obchode upgradovanych aspon dvakrat
	 * @return
	 */
	public final int getWeaponsUpgradedTwoTimes() {
		// Same slots, counting UP_2 or UP_3; the example above gives 1.
		int retVal = 0;
		if (MainCanvas.getInstance().shopController.currentWeapons[0].type == ShopItemTypes.SIT_PALICA_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[0].type == ShopItemTypes.SIT_PALICA_UP_3 ) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[2].type == ShopItemTypes.SIT_SEKERA_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[2].type == ShopItemTypes.SIT_SEKERA_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[1].type == ShopItemTypes.SIT_KAKTUS_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[1].type == ShopItemTypes.SIT_KAKTUS_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[3].type == ShopItemTypes.SIT_KOLT_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[3].type == ShopItemTypes.SIT_KOLT_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[5].type == ShopItemTypes.SIT_PUSKA_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[5].type == ShopItemTypes.SIT_PUSKA_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[4].type == ShopItemTypes.SIT_RUMCAJS_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[4].type == ShopItemTypes.SIT_RUMCAJS_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[6].type == ShopItemTypes.SIT_ROTACNAK_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[6].type == ShopItemTypes.SIT_ROTACNAK_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[7].type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[7].type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[8].type == ShopItemTypes.SIT_MOLOTOV_UP_2 ||
				MainCanvas.getInstance().shopController.currentWeapons[8].type == ShopItemTypes.SIT_MOLOTOV_UP_3) {
			retVal ++;
		}
		return retVal;
	}
	
	/**
	 * Vrati pocet zbrani v obchode upgradovanych trikrat
	 * @return
	 */
	public final int getWeaponsUpgradedThreeTimes() {
		// Counts only UP_3; the same example gives 0, and 9 means every slot is at its third
		// upgrade.
		int retVal = 0;
		if (MainCanvas.getInstance().shopController.currentWeapons[0].type == ShopItemTypes.SIT_PALICA_UP_3 ) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[2].type == ShopItemTypes.SIT_SEKERA_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[1].type == ShopItemTypes.SIT_KAKTUS_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[3].type == ShopItemTypes.SIT_KOLT_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[5].type == ShopItemTypes.SIT_PUSKA_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[4].type == ShopItemTypes.SIT_RUMCAJS_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[6].type == ShopItemTypes.SIT_ROTACNAK_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[7].type == ShopItemTypes.SIT_DVOJ_PISTOL_UP_3) {
			retVal ++;
		}
		if (MainCanvas.getInstance().shopController.currentWeapons[8].type == ShopItemTypes.SIT_MOLOTOV_UP_3) {
			retVal ++;
		}
		return retVal;
	}
	public final void loadResroucesIfNeeded() {
		// Loads image 174 and sprite 13 on first need; sprite 13 is the window skin that paint
		// draws, so this runs before a notice is shown.
		if (Resources.resImgs[174] == null) {
			Resources.loadImage(174);
		}
		if (Resources.resSprs[13] == null) {
			Resources.loadSprite(13);
		}
	}

	private final void complete(Achievement achiv, int idx) {
		// An already completed entry is ignored, so the rank count and the notice queue never get
		// it twice.
		if (achiv.state == 1) {
			return;
		}

		// A nonzero index is a sub-achievement: it raises the rank entry's progress by one and
		// queues a notice.
		if (idx != 0) {
			Achievement tmpAchiv = getCurrentRank();
			if (tmpAchiv != null) {
				tmpAchiv.currentAmount++;
			}
			
			loadResroucesIfNeeded();
			

			// Text and size are set up here only for the first queued notice; later ones are
			// prepared by update when the one before them closes.
			if (showWindowQuery.size() == 0) {
				wholeAchievementText = (String.valueOf(completedCharArr) + String
						.valueOf(achiv.nameCharArr)).toCharArray();

				// Width is three offsets plus icon width plus text width; with offset 10, icon 32
				// and text 200 it is 272, so x becomes WIDTH2 - 136, which centres the window on
				// WIDTH2.
				int windowW = MainCanvas.ORANGE_BUTTON_OFFSET + iconW + MainCanvas.getInstance().mainFont.stringWidth(wholeAchievementText) + 2 * MainCanvas.ORANGE_BUTTON_OFFSET;

				int windowH = MainCanvas.getInstance().mainFont.getHeight() + 2 * MainCanvas.ORANGE_BUTTON_OFFSET;

				// Position and animation are set only when no phase is running, so a notice
				// already on screen is not restarted; on screen type 4 the window sits below the
				// game HUD, and y stays unchanged there if no game screen exists.
				if (!standing && !closingAnimation && !openingAnimation) {
					//animuj komplet
					window.x = MainCanvas.WIDTH2 - (windowW >> 1);
					if (MainCanvas.activeScreenType == 4) {
						if (ScreenGame.getInstance() != null) {
							window.y = ScreenGame.getInstance().hudH;
						}
					} else {
						window.y = 0;
					}
					// Height is set only here, so later notices reuse the first one's height.
					window.height = windowH;
					window.width = windowW;
					window.setIdlePosition(window.x, window.y);
					window.animateFromUpOutScreen();
					ScreenGame.getInstance();
				}
			}			
			
			updateAchievements = true;
			
			// The rank number and the index identify the achievement to Tracking.
			Tracking.trackAchievementCompleted(achiv.parentRankIndex + 1, idx);
			achiv.complete();
			// The index and text queues are appended together here and removed together in update,
			// so they stay the same length.
			showWindowQuery.addElement(new Integer(idx));
			
			windowWholeAchivTxt.addElement( (String.valueOf(completedCharArr) + String
					.valueOf(achiv.nameCharArr)).toCharArray() );
			// Opening is not forced while a notice stands or closes; the new one starts after the
			// current one has closed.
			if (!standing && !closingAnimation) {
				openingAnimation = true;
			}
		}
		
		// Index 0 is the rank entry, which completes without queuing a notice.
		if (idx == 0) {
			Tracking.trackRankCompleted(achiv.rankLevel);
			achiv.complete();
			// The rank advances at once and the next rank's list replaces this one; selectedHead
			// follows the new rank index.
			currentRank++;
			
			try {
				loadAchievementsForRank(currentRank);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			selectedHead = currentRank;
			
			// save progress in current rank
			save(6);
			
			// Adds the rank entry's reward money.
			MainCanvas.addOnlyMoneyAndSave(achiv.rewardAmount);
		}
	}

	/**
	 * Clears the notice queues, the phase flags and also the achievement list, so getCurrentRank
	 * returns null until loadAchievementsForRank runs again; currentRank, saved progress and the
	 * timers stay as they are.
	 */
	public final void reset() {
		updateAchievements = false;
		achievements = new Vector(); 
		showWindowQuery = new Vector(); 
		windowWholeAchivTxt = new Vector<char[]>(); 
		openingAnimation = false;
		standing = false;
		closingAnimation = false;
	}

	public final void update() {
		// Does nothing while no notice is pending except refresh the timestamp at the end.
		if (updateAchievements) {
			
			// Reads the queue head without removing it; it is removed only when its closing
			// animation ends.
			currentAchievementQueryIdx = ((Integer) showWindowQuery.elementAt(0)).intValue();
			Achievement tmpAchiv = getAchievement(currentRank, currentAchievementQueryIdx);
			// A missing or already shown entry ends this call early, with the timestamp refreshed
			// so no standing time builds up.
			if (tmpAchiv == null || tmpAchiv.infoOnCompletionShowed) {
				lastLoop_achievements = System.currentTimeMillis();
				return;
			}
			
			if (openingAnimation) {
				if (ScreenGame.getInstance() != null) {
					// The HUD is flagged for repaint while the window moves over it.
					ScreenGame.getInstance().repaintHUD = true;
				}
				window.updateAnimations();
				if (window.animationEnded()) {
					openingAnimation = false;
					standing = true;
					closingAnimation = false;
					if (currentAchievementQueryIdx != 0) {
						// Plays the sound when the window reaches standing, except for index 0.
						SoundManager.playSfx(R.raw.achievement);
					}
					// This return and the one after closing starts skip the timestamp refresh at
					// the end, so the next standing frame also counts the time since the call
					// before.
					return;
				}
			}
			
			if (standing) {
				if (lastLoop_achievements != 0l) {
					// Time is summed only once an earlier call has set the timestamp; with calls
					// 40 ms apart, 5500 is reached after about 138 standing frames.
					currentAchievementShowingLength += (int)(System.currentTimeMillis() - lastLoop_achievements);
				}
				if (currentAchievementShowingLength >= ACHIEVEMENT_WINDOW_SHOWING_LENGTH) {
					currentAchievementShowingLength = 0;
					
					openingAnimation = false;
					standing = false;
					closingAnimation = true;
					ScreenGame.getInstance();
					window.animateToUpOutScreen();
					return;
				}
			}
			
			if (closingAnimation) {
				if (ScreenGame.getInstance() != null) {
					ScreenGame.getInstance().repaintHUD = true;
				}
				window.updateAnimations();
				if (window.animationEnded()) {
					openingAnimation = false;
					standing = false;
					closingAnimation = false;
					
					// Both heads are removed together to keep the queues aligned, and the entry is
					// flagged as shown so the early return above skips it if it comes up again.
					showWindowQuery.removeElementAt(0);
					windowWholeAchivTxt.removeElementAt(0);		
					getAchievement(currentRank, currentAchievementQueryIdx).infoOnCompletionShowed = true;
					
					if (showWindowQuery.size() == 0) {

						// When the finished notice was index 0, the rank advances here, the next
						// list is built and saved, and the delegate is told.
						if (currentAchievementQueryIdx == 0) {
							currentRank++;

							try {
								loadAchievementsForRank(currentRank);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							
							// save progress in current rank
							save(6);
							
							if (achivDelegate != null) {
								achivDelegate.rankWindowShowed();
							}
						}
						updateAchievements = false;
						
					} else {
						openingAnimation = true;
						standing = false;
						closingAnimation = false;
						
						loadResroucesIfNeeded();
						// The next notice's text is the new head; width and position are
						// recomputed as in complete, while the height from the first notice is
						// kept.
						wholeAchievementText = windowWholeAchivTxt.elementAt(0);
						
						//vysunut dalsie
						int windowW = MainCanvas.ORANGE_BUTTON_OFFSET + iconW + MainCanvas.getInstance().mainFont.stringWidth(wholeAchievementText) + 2 * MainCanvas.ORANGE_BUTTON_OFFSET;
						window.x = MainCanvas.WIDTH2 - (windowW >> 1);
						if (MainCanvas.activeScreenType == 4) {
							if (ScreenGame.getInstance() != null) {
								window.y = ScreenGame.getInstance().hudH;
							}
						} else {
							window.y = 0;
						}
						window.width = windowW;
						window.setIdlePosition(window.x, window.y);
						window.animateFromUpOutScreen();

						ScreenGame.getInstance();
					}
				}
			}
		}
		// Stored for the next call's standing-time measurement.
		lastLoop_achievements = System.currentTimeMillis();
	}
	
	public final boolean animationOfWindowFinished() {
		// True only when nothing is queued, the window's animation has ended and no notice is
		// active.
		return (showWindowQuery.size() == 0 && window.animationEnded() && !updateAchievements);
	}

	public final void paint(Graphics g) {
		// Draws only while a notice is active; width and x are recomputed from
		// wholeAchievementText each frame, so new text is centred without waiting for update.
		if (updateAchievements) {
			loadResroucesIfNeeded();
			mainW = MainCanvas.ORANGE_BUTTON_OFFSET + iconW + MainCanvas.getInstance().mainFont.stringWidth(wholeAchievementText) + 2 * MainCanvas.ORANGE_BUTTON_OFFSET;
			window.width = mainW;
			window.x = MainCanvas.WIDTH2 - (mainW >> 1);
			Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], window);
			// Text starts two offsets plus the icon width in from the window edge, at the window's
			// vertical centre; the same anchor value 36 is passed to the font.
			MainCanvas.getInstance().mainFont.drawString(g, wholeAchievementText, window.x + MainCanvas.ORANGE_BUTTON_OFFSET * 2 + iconW, window.getCenterY(), 36);
			// With the standard lcdui anchors 36 is LEFT|BOTTOM, so the icon's bottom-left corner
			// sits one offset in, at the window's vertical centre.
			g.drawImage(icon, window.x + MainCanvas.ORANGE_BUTTON_OFFSET, window.getCenterY(), 36);
		}
	}

	public void tr (String s)
	{
		// Prints its argument to standard output.
		System.out.println (s);
	}
}
