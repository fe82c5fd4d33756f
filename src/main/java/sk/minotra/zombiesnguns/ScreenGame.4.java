package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import inlogic.android.app.InlogicMidletActivity;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate
{
	private char[] hudZombiesChars;
	private char[] hudHealthChars;
	private char[] hudAmmoChars;
	private char[] hudTimeChars;
	private char[] hudCoinsChars;

	private Vector<String> textualStartData = new Vector<>(0, 1);
	private Vector<String> textualEndData = new Vector<>(0, 1);

	public MainCanvas mc = null;

	public Player player = null;

	
	public MSpriteData characterData;
	
	int MAX_ENEMIES = 20;
	
	Enemy[] enemies = new Enemy[MAX_ENEMIES];

	public int hudH = 0;

	public int[] enemiesKilledWithWeapon = new int[9];

	Timer gameTimer = null;
		
	Timer gameTimerSecondsUpdate = null;
	
	Timer cricketTimer = null;

	Rectangle findObjectiveRect = null;
	Rectangle jumpObjectiveRect = null;

	AnimationsLoader al = new AnimationsLoader();
	
	public Image[][][] weaponsUpgradeImages;


	/**
	 * Days 1 and 2 are tutorials.
	 */
	public boolean isTutorialLevel()
	{
		boolean retVal = false;
		int day = Levels.currentLevel + 1; 
		switch (day)
		{
			case 1:
			case 2:
				retVal = true;
				break;
			default:
		}
		return retVal;
	}

	/**
	 * Must see the same textual data as freeFaceImageIfNeeded, so that the free releases exactly
	 * the image loaded here.
	 */
	public final void loadFaceImageIfNeeded()
	{
		int res = Levels.getFaceImageForMissionText(textualStartData, textualEndData);
		if (res != -1) Resources.loadImage(res);
		else if (Levels.currentLevel != 13 && mc.achivsController.isRankCompleted()) 
			Resources.loadImage(282);
	}

	public final void freeFaceImageIfNeeded()
	{
		int res = Levels.getFaceImageForMissionText(textualStartData, textualEndData);
		if (res != -1)  Resources.freeImage(res);
		else if (Levels.currentLevel != 13 && mc.achivsController.isRankCompleted()) 
			Resources.freeImage(282);
		
		// Freeing the face also releases the tutorial and weapon images.
		freeTutorialImageIfNeeded();
		freeWeaponImageIfNeeded();
	}

	public final void loadTutorialImageIfNeeded()
	{
		int res = Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1)	Resources.loadImage(res);
	}

	public final void freeTutorialImageIfNeeded()
	{
		int res = Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1) Resources.freeImage(res);
	}

	public final void loadWeaponImageIfNeeded()
	{
		int res = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1) Resources.loadImage(res);
	}

	public final void freeWeaponImageIfNeeded()
	{
		int res = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1) Resources.freeImage(res);
	}

	public final void loadUpgradeLevels()
	{
		// i - weapon
		for (int i=0;i<9;i++)
		{
			int[] imagesIdx = null;
			switch (i)
			{
				case 0:
				case 2:
					imagesIdx = new int[]{1,2,4};
					break;
				case 1:
					imagesIdx = new int[]{1,3,4};
					break;
				case 3:
				case 7:
					imagesIdx = new int[]{3,4};
					break;
				case 4:
				case 5:
				case 6:
					imagesIdx = new int[]{2,4};
					break;
				case 8:
					imagesIdx = new int[]{4,3};
					break;
				default:
			}

			// Only the sheet matching the weapon's current shop level is loaded. Level index 0 is
			// never loaded here. Example: sheet 2 at k = 1 loads "hero_2_level2.png".
			// weaponsUpgradeImages must already hold at least [4][4][2].
			for (int j=0;j<imagesIdx.length;j++)
			{
				// level
				for (int k=0;k<4;k++)
				{
					// level 0 is skipped
					if (k == 0) continue;

					if (mc.shopController.getLevelOfItem(mc.shopController.currentWeapons[i]) != k) continue;

					Image image = null;
					if (imagesIdx[j] != 4) image = al.loadImageIfNeeded("hero_"+imagesIdx[j]+"_level"+(k+1)+".png");
					else
					{
						image = al.loadImageIfNeeded(getHeroSpriteWithHeadVariation(k+1));
					}
					weaponsUpgradeImages[imagesIdx[j] - 1][k][0] = image;
					// Slot 1 keeps a rotated copy, created only on devices with good memory.
					if (InlogicMidletActivity.isDeviceWithGoodMemory()) weaponsUpgradeImages[imagesIdx[j] - 1][k][1] = Tools.
										createRGBRotatedImage(image, 1);
				}
			}


		}
	}

	public static boolean isUnderground()
	{
		return isUnderground(Levels.currentLevel);
	}

	public static boolean isUnderground(int level)
	{
		boolean retVal = false;
		int day = level + 1;
		switch (day)
		{
			case 15:
			case 16:
			case 17:
			case 18:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				retVal = true;
			default:
		}
		// After day 30, level types 27 to 29 are always underground. Other types use the generated
		// flag.
		if (day > 30)
		{

			switch (Levels.getLevelTypeForLevel(level))
			{
				case 27:
				case 28:
				case 29:
					retVal = true;
					break;
				default:
					retVal = Levels.isLevelGeneratedUnderground(level);
			}
		}
		return retVal;
	}

	private boolean isLevelWithoutHory()
	{
		// True on days that are multiples of 8 or 9, e.g. 8, 9, 16, 18, 24, 27.
		return (Levels.currentLevel + 1) % 8 == 0 || (Levels.currentLevel + 1) % 9 == 0;
	}

	public final void releaseAllWeaponUpgradeImages()
	{
		for (int i=0;i<4;i++)
		{
			((Image[]) characterData.imageVector.elementAt(i))[0] = null;
			((Image[]) characterData.imageVector.elementAt(i))[1] = null;
		}
	}

	/**
	 * Example: level 2 with selectedHead 0 gives "hero_4_level2_01.png".
	 */
	public static final String getHeroSpriteWithHeadVariation(int level)
	{
		int achivLevel = AchievementsController.selectedHead + 1;
		String retVal = "hero_4_level" + level + "_" + getTwoDigitNumber(achivLevel) + ".png";
		System.out.println("wat: " + retVal);
		return retVal;
	}
	
	public static final String getTwoDigitNumber(int num)
	{
		String retVal;
		if (num <= 9) retVal = "0" + String.valueOf(num);
		else retVal = "" + String.valueOf(num);
		return retVal;
	}

	public final void refreshLoading()
	{
		if (MainCanvas.loading)
		{
			X.mainCanvas.repaintLoading();
		}
	}

	public final void paintButton(Graphics g, Rectangle r, int color)
	{
		g.setColor(color);
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	public final void createWeaponBoxEvent(int afterTime)
	{
		Event fe = new Event(0, 2, afterTime);
		EventsManager.addEvent(fe);
	}

	public final void createEvents(int level)
	{
		// Level 0 gets no weapon box event.
		if (level != 0)
		{
			Event fe = new Event(0, 2, 1000);
			EventsManager.addEvent(fe);
		}

		Event cz = new Event(1, 0, getLowLimitForZombieCreating());
		EventsManager.addEvent(cz);

		Event cr = new Event(2, 3, 2000);
		EventsManager.addEvent(cr);
	}

	/**
	 * Later rules override earlier ones. Day 16 first gets 15+17 = 32, then 22 from the
	 * underground rule. Every day from 31 on becomes level - 5, survival days up to 40 become 40,
	 * and day 27 always ends as 55.
	 */
	public static final int getForcedLevelForCreatingZombies(int level)
	{
		int retVal = level;
		int day = level + 1;
		if (day >= 16 && day < 31) retVal = level +17;
		if (isUnderground(level) && (day == 15 || day == 16)) retVal = level + 7;
		switch (day)
		{
			// day = levels
			case 7:
				retVal = 12;
				break;
			case 9:
				retVal = 10;
				break;
			case 11:
				retVal = 9;
				break;
			case 13:
				retVal = 25;
				break;
			case 18:
			case 19:
				retVal = 21;
				break;
			case 20:
				retVal = 15;
				break;
			case 22:
				retVal = 20;
				break;
			case 23:
				retVal = 26;
				break;
			case 24:
				retVal = 40;
				break;
			case 26:
				retVal = 29;
				break;
			case 29:
				retVal = 35;
				break;
			case 30:
				retVal = 40;
				break;
			default:
		}

		if (day >= 31) retVal = level - 5;
		if (day <= 40 && Levels.getLevelType(level) == 4) retVal = 40;
		if (day == 27) retVal = 55;

		return retVal;
	}

	public static final int getLowLimitForZombieCreating()
	{
		int currentLevel = Levels.currentLevel;
		// Integer division runs first, so the delay drops by 180 ms for every full 9 forced
		// levels. Example: forced level 26 gives 2600 - 27/9*180 = 2060, which is then scaled to
		// 1648. The 1500 floor applies before the 0.8 scale, so the result is never below 1200.
		// The compound assignment truncates back to int.
		int retVal = 2600 - (getForcedLevelForCreatingZombies(currentLevel) + 1) / 9 * 180;
		if (retVal < 1500) retVal = 1500;
		retVal *= 0.8f;
		System.out.println("LOW LIMIT: " +retVal);
		return retVal;
	}

	public static final int getTopLimitForZombieCreating()
	{
		int currentLevel = Levels.currentLevel;
		// Example: forced level 26 gives 1600 - 27/10*180 = 1240. The floor is 1000.
		int retVal = 1600 - (getForcedLevelForCreatingZombies(currentLevel) + 1) / 10 * 180;
		if (retVal < 1000) retVal = 1000;
		System.out.println("TOP LIMIT: " + retVal);
		return retVal;
	}

	public final void setMainTimer(int level)
	{
		gameTimer = null;
		if (Levels.getLevelType(level) == 4)
		{
			gameTimer = new Timer(Levels.getSurvivalLevelTimeForLevel(level), this, 1, true);
		}
		else
		{
			gameTimer = new Timer(-1, this, -1, false);
		}
		gameTimerSecondsUpdate = new Timer(1000,this,3);

		// When there is start text, the timers are left unstarted here.
		if (textualStartData.size() == 0 && gameTimer != null)
		{
			gameTimer.start();
			gameTimerSecondsUpdate.start();
		}

		if (Levels.isNight == 1)
		{
			// Only at night, with a random first delay of 5 to 15 seconds.
			cricketTimer = new Timer(Common.getRandomUIntInRange(5000, 15000), this, 13);
			cricketTimer.start();
		}
	}

	/** HUD */


	public final void refreshHudChars()
	{
		refreshHudZombies();
		refreshHudHealth();
		refreshHudAmmo();
		refreshHudTime();
		refreshHudCoins();
	}

	public boolean repaintHUD;

	public final void refreshHudCoins()
	{
		repaintHUD = true;

		hudCoinsChars = addZeroesPrefix(mc.shopController.coins);
	}

	public final void refreshHudZombies()
	{
		repaintHUD = true;

		// A required count of -1 makes the HUD count kills upward. Otherwise it shows the zombies
		// still to kill and slides the objective in at zero.
		if (Levels.getLevelsReqNumOfEnemies(Levels.currentLevel, 0) == -1)
		{
			hudZombiesChars = convertIntToZeroes(getAllKilledEnemiesCount());
		}
		else
		{
			hudZombiesChars = convertIntToZeroes((Levels.getAllReqEnemiesForLevel(Levels.currentLevel)
					- getAllKilledEnemiesCount()));

			zombiesRemaining = Levels.getAllReqEnemiesForLevel(Levels.currentLevel)
					- getAllKilledEnemiesCount();

			if (zombiesRemaining == 0)
			{
				if (findObjectiveRect != null) findObjectiveRect.animateVerticalTo(hudH,Rectangle.defaultAnimVel,Rectangle.defaultAnimAcc);
			}
		}
	}

	public int zombiesRemaining;
	
	public final void showJumpObj()
	{
		if (!MainCanvas.jumpPerformed && jumpObjectiveRect != null) jumpObjectiveRect.animateVerticalTo(hudH,Rectangle.defaultAnimVel,Rectangle.defaultAnimAcc);
	}

	public final void hideJumpObj()
	{
		// Setting the flag first makes the hide run only once. jumpObjectiveRect must be non-null
		// until the jump is done.
		if (!MainCanvas.jumpPerformed)
		{
			MainCanvas.jumpPerformed = true;
			jumpObjectiveRect.animateToUpOutScreen();
		}
	}


	public final void refreshHudHealth()
	{
		repaintHUD = true;

		hudHealthChars = convertIntToZeroes(player.life);
	}

	public final void refreshHudAmmo()
	{
		repaintHUD = true;

		if (player.getAmmo() <= -1)
		{
			hudAmmoChars = convertIntToZeroes(0);
		}
		else
		{
			hudAmmoChars = convertIntToZeroes(player.getAmmo());
		}
	}

	public final void refreshHudTime()
	{
		if (gameTimer == null)
		{
			hudTimeChars = nullTime;
		}
		else
		{
			sb.setLength(0);
			int minutes = gameTimer.getMinutes();
			// Takes the seconds left after the whole minutes, e.g. 2 minutes and 125 seconds show
			// as "02:05".
			int seconds = Math.abs((minutes * 60) - gameTimer.getSeconds());
			if (minutes < 10) sb.append("0");
			sb.append(minutes);
			sb.append(":");
			if (seconds < 10) sb.append("0");
			sb.append(seconds);
			hudTimeChars = sb.toString().toCharArray();
		}
	}

	char[] nullTime;

	/**
	 * Pads to four digits: 7 gives "0007" and 1234 stays "1234". A negative value would get a
	 * "000" prefix, which is why ammo is clamped to 0 first.
	 */
	public final char[] convertIntToZeroes(int val)
	{
		sb.setLength(0);

		if (val >= 1000)
		{
			sb.append(val);
		}
		else if (val >= 100)
		{
			sb.append("0");
			sb.append(val);
		}
		else if (val >= 10)
		{
			sb.append("00");
			sb.append(val);
		}
		else
		{
			sb.append("000");
			sb.append(val);
		}

		return sb.toString().toCharArray();
	}

	/**
	 * Pads to nine characters: 1234 gives "000001234". Values of nine or more digits get no
	 * padding.
	 */
	public final char[] addZeroesPrefix(int val)
	{
		sb.setLength(0);
		int valDec = sb.append(val).length();
		int toAdd = 9 - valDec;
		sb.setLength(0);
		for (int i=0;i<toAdd;i++) sb.append(0);
		sb.append(val);
		return sb.toString().toCharArray();
	}

	public final void resetKilledEnemies()
	{
		// A new array is assigned, so code still holding the old array keeps the old counts.
		enemiesKilledWithWeapon = new int[9];
	}

	/**
	 * Shared by every HUD formatter, so each call clears it before use.
	 */
	StringBuffer sb;

	public final void addKillWithItem(PickableWeaponItem item, Enemy enemy)
	{
		// The item type indexes the nine per-weapon counters.
		enemiesKilledWithWeapon[item.getType()] = (enemiesKilledWithWeapon[item.getType()] + 1);

		mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_ALL_ZOMBIES, 1, null);
		mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_ZOMBIE, 1, item);
		mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_ZOMBIE_WITH_MAXED, 1, item);

		if (enemy.isBoss)
		{
			mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_RED_ZOMBIES, 1, null);
		}

		refreshHudZombies();
	}

	public final int getAllLiveEnemies()
	{
		int retVal = 0;
		for (int i=0;i<MAX_ENEMIES;i++)
		{
			if (enemies[i] != null && enemies[i].alive)
			{
				retVal++;
			}
		}
		return retVal;
	}

	public final int getAllKilledEnemiesCount()
	{
		int retVal = 0;
		for (int i=0;i<9;i++)
		{
			retVal += enemiesKilledWithWeapon[i];
		}
		return retVal;
	}

	public final int getKilledEnemiesWithWeapon(int w)
	{
		return getAllKilledEnemiesCount();
	}

	
	
}
