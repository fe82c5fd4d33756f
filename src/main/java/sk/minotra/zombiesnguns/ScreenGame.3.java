package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.graphics.LightingColorFilter;
import android.os.Debug;
import android.util.Log;

import inlogic.android.app.InlogicMidletActivity;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.animations.MSpriteLoader;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

/**
 * Lint "UseValueOf" is suppressed because beforeShow builds its memory figures with new
 * Double(...) rather than Double.valueOf.
 */
@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {

	// //////////////////////////////////////////////////////////////////
	// ///////////////////////// FIELDS /////////////////////////////////
	// //////////////////////////////////////////////////////////////////

	public static LightingColorFilter filterHitOverlay = null;
	public static int ENEMY_DAMAGE_OVERLAY_COLOR = 0x66AE0E11;
	
	public static LightingColorFilter filterDeathOverlay = null;
	public static int ENEMY_DEATH_OVERLAY_COLOR = 0x66AE0E11;

	private static int BOSS_RANGE = 500;

	Rectangle pauseCounterRect = null;

	// //////////Menu Items///////////////////////
	Rectangle[] menuItems = new Rectangle[3];
	Rectangle[] menuSoftKeyItems = new Rectangle[2];
	Rectangle[] resultMenuItems = new Rectangle[1];

	Rectangle briefingWindow = null;
	Rectangle briefingWindowSoftKey = null;

	// //////////Touch Areas////////////////////////
	Rectangle touch_left = null;
	Rectangle touch_right = null;
	Rectangle touch_jump_left = null;
	Rectangle touch_jump_right = null;
	Rectangle touch_fire = null;
	Rectangle textArea = null;
	
	Rectangle quitTextWindow = null;
	Rectangle[] quitSoftKeyItems = new Rectangle[2];

	public MainCanvas mc = null;
	public Player player = null;
	int MAX_ENEMIES = 20;
	Enemy[] enemies = new Enemy[MAX_ENEMIES];
	int MAX_PROJECTILES = 20;
	Projectile[] projectiles = new Projectile[MAX_PROJECTILES];
	int windowInnerOffset = MainCanvas.ORANGE_BUTTON_OFFSET;
	private Image hud = null;

	public int hudH = 0;
	public BloodManager bm = null;
	public RihaniceManager rm = null;

	public ExplosionManager em = null;
	private PreparedText textPT = null;

	private int collectedCoins = 0;
	private int[] hudNumbersWidth = new int[5];
	private int hudNumbersOffset = 0;
	private int[] hudNumbersWithIconWidth = new int[5];

	Rectangle hudTimeBg = null;

	private int hudOffset = 0;
	private int hudOneQuarterMiddleX = 0;
	private int hudCoinsMiddleX = 0;

	private int hudOneMiddleY = 0;

	Timer blinkCounter = null;
	int fromScreen = -1;

	private int heroOffset = 0;

	private int resultTextTimeCounter = -1;

	public Timer playHviezdicky = null;

	int loadingGraphicsFor = -1;

	private char[] levelTextCharArr = null;

	Rectangle adrenalineBg = null;

	int briefWindowOffset = 0;

	// resize vars
	int WIDTH_L = 0;
	int HEIGHT_L = 0;
	int WIDTH2_L = 0;
	int HEIGHT2_L = 0;

	int WIDTH_R = 0;
	int HEIGHT_R = 0;
	int WIDTH2_R = 0;
	int HEIGHT2_R = 0;

	int WIDTH = 0;
	int HEIGHT = 0;
	int WIDTH2 = 0;
	int HEIGHT2 = 0;

	int mainOffset = 0;

	Rectangle pauseWindow = null;
	Rectangle pauseTitle = null;
	Rectangle pauseTextArea = null;
	PreparedText pauseBriefing = null;

	int bossTextsVariation = 1;
	int randomOfTwo = 0;

	boolean resourcesLoaded = false;

	Rectangle findObjectiveRect = null;
	char[] findObjTxt = null;

	Rectangle jumpObjectiveRect = null;
	PreparedText jumpObjPt = null;
	String jumpObjTxt = null;

	AnimationsLoader al = new AnimationsLoader();

	public Image[][][] zombiesBossImages;

	boolean playRoosterSound = false;

	// ///////////////////////////////////////////////////////////////
	// ////////////////////// Animation Data /////////////////////////
	// ///////////////////////////////////////////////////////////////

	public MSpriteData characterData;
	private MSpriteData zombie1Data;
	private MSpriteData zombie2Data;
	private MSpriteData zombie3Data;
	private MSpriteData zombie4Data;
	private MSpriteData zombie5Data;
	public MSpriteData krvData;
	public MSpriteData rihaniceData;
	public MSpriteData explosionData;
	private MSpriteData companionData;

	private int middleOffset = 0;
	private int horyOffset = 0;

	int skipTimeDraw = 0;
	int skipHealthDraw = 0;
	int skipZombieDraw = 0;
	public int skipAdrenalineDraw = 0;

	private boolean paintAfterSetDone = false;

	boolean canDraw = false;

	int scoreAddedForZombiesInLevel = 0;

	private char[] yesText = null;
	private char[] okText = null;

	char[] stageTxt;
	char[] pauseTxt;

	int screenToSet;
	Object paramToSet = null;

	int[] touches;
	int[] touchesID;

	@Override
	public void beforeShow(int _fromScreen, int canvasLW, int canvasLH,
			int canvasRW, int canvasRH) {
        Log.i("OGN", "Event.PLAY_BEGAN");
        X.ogn.sendEvent(com.opera.ognsdk.common.Event.PLAY_BEGAN);
        
		Resources.freeImage(13);
		MainCanvas.logHeap("[ScreenGame 1]");
		// Static per-level state is reset here, because these fields outlive a single screen
		// instance.
		Enemy.enemyCounter = 0;

		Levels.bufferChoosedIndex = -1;
		Levels.bufferSpecialChoosedIndex = -1;
		Levels.bufferHardChoosedIndex = -1;

		okText = "OK".toCharArray();

		WIDTH_L = canvasLW;
		HEIGHT_L = canvasLH;
		WIDTH2_L = canvasLW >> 1;
		HEIGHT2_L = canvasLH >> 1;

		WIDTH_R = canvasRW;
		HEIGHT_R = canvasRH;
		WIDTH2_R = canvasRW >> 1;
		HEIGHT2_R = canvasRH >> 1;

		WIDTH = MainCanvas.WIDTH;
		HEIGHT = MainCanvas.HEIGHT;
		WIDTH2 = MainCanvas.WIDTH2;
		HEIGHT2 = MainCanvas.HEIGHT2;

		Levels.randomTimeChoosen = -1;

		// Even level indexes start as day (0) and odd ones as night (1). Underground levels are
		// always forced to night. The isNight value also picks the music track and is passed to
		// loadSpecialData.
		Levels.isNight = Levels.currentLevel % 2;
		if (isUnderground()) {
			Levels.isNight = 1;
		}
		bossTextsVariation = Common.getRandomUInt(3);
		randomOfTwo = Common.getRandomUInt(2);

		windowInnerOffset = MainCanvas.ORANGE_BUTTON_OFFSET;
		try {
			// On failure yesText keeps its previous value.
			yesText = Resources.resTexts[0].getHashedString(5).toCharArray();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		mainOffset = HEIGHT / 80;

		// hero position per resolution
		if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT) {
			heroOffset = 10;
			// At 800x480 this gives 480 * 4 / 5 - 20 = 364. Resolutions whose branch leaves
			// mainPosY alone keep whatever value MainCanvas already holds.
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 640 && HEIGHT == 360) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 800 && HEIGHT == 480) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
			middleOffset = 20;
			horyOffset = 55;
		}

		else if (WIDTH == 320 && HEIGHT > 190 && HEIGHT < 380) {
			// hero position stays unchanged
		} else if (WIDTH == 480 && HEIGHT < 370) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 320 && HEIGHT > 390) {
			// hero position stays unchanged
		} else if (WIDTH == 1024 && HEIGHT == 600) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 854 && HEIGHT == 480) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		}

		// Fresh arrays each show, so no enemy or projectile from a previous level is kept.
		enemies = new Enemy[MAX_ENEMIES];
		projectiles = new Projectile[MAX_PROJECTILES];

		this.fromScreen = _fromScreen;
		setMode(5);

		MainCanvas.control = 0;
		Resources.loadImages(new int[] { 20, 19, 174, 277, 309, 325 });

		MainCanvas.control = 1;

		Resources.loadSprites(new int[] { 13, 18, 4, 5, 0, 1, 2, 12, 11 });

		Resources.loadImages(new int[] { 86, 87, 88, 89, 90, 91, 92, 93,
				203, 204 });

		MainCanvas.control = 2;

		// Widths come from fixed sample strings, not live values. Each HUD slot is therefore sized
		// for that many digits whatever the current number is.
		hudNumbersWidth[0] = mc.hudFont.stringWidth("0000".toCharArray());
		hudNumbersWidth[1] = mc.hudFont.stringWidth("0000".toCharArray());
		hudNumbersWidth[2] = mc.hudFont.stringWidth("00:00".toCharArray());
		hudNumbersWidth[3] = mc.hudFont.stringWidth("0000".toCharArray());
		hudNumbersWidth[4] = mc.hudFont.stringWidth("000000000".toCharArray());

		hudNumbersOffset = mc.hudFont.stringWidth(":".toCharArray());

		// Each slot width is the digit width plus a separator width plus the icon width. The last
		// slot uses an image width instead of the sprite width.
		hudNumbersWithIconWidth[0] = hudNumbersWidth[0] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[1] = hudNumbersWidth[1] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[2] = hudNumbersWidth[2] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[3] = hudNumbersWidth[3] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[4] = hudNumbersWidth[4] + hudNumbersOffset
				+ Resources.resImgsW[174];

		hud = Resources.resImgs[20];
		hudOffset = 0;
		int w = hud.getWidth();
		hudH = hud.getHeight();
		// In-game ads are offset by the HUD height.
		MainCanvas.adMobInGameYoffset = hudH;

		// Centred on WIDTH2 just under the HUD, with 3 * mainOffset padding on each side.
		// mainOffset is HEIGHT / 80, so 6 at height 480.
		hudTimeBg = new Rectangle(MainCanvas.WIDTH2
				- (hudNumbersWithIconWidth[2] >> 1) - mainOffset * 3, hudH,
				hudNumbersWithIconWidth[2] + mainOffset * 6,
				mc.mainFont.getHeight() + mainOffset * 4);

		hudCoinsMiddleX = 0;

		if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT) {
			hudOffset = 145;
			w = 350;
		} else if (WIDTH == 640 && HEIGHT == 360) {
			hudOffset = 145;
			w = 350;
		} else if (WIDTH == 800 && HEIGHT == 480) {
			hudOffset = 150;
			w = 440;
			hudCoinsMiddleX = 235;
		}

		else if (WIDTH == 320 && HEIGHT > 190 && HEIGHT < 380) {
			hudOffset = 43;
			w = 234;
		} else if (WIDTH == 220 && HEIGHT < 190) {
			hudOffset = 47;
			w = 125;
		} else if (WIDTH == 400 && HEIGHT == 240) {
			hudOffset = 84;
			w = 232;
		} else if (WIDTH == 480 && HEIGHT < 370) {
			hudOffset = 67;
			w = 346;
		} else if (WIDTH == 320 && HEIGHT > 390) {
			hudOffset = 43;
			w = 234;
		} else if (WIDTH == 176) {
			hudOffset = 6;
			w = 164;
		} else if (WIDTH == 1024 && HEIGHT == 600) {
			hudOffset = 294;
			w = 436;
		} else if (WIDTH == 854 && HEIGHT == 480) {
			hudOffset = 209;
			w = 436;
		}

		// w is the HUD image width unless a resolution branch above overrides it. One eighth of it
		// is the centre of its first quarter: w = 440 gives 55.
		hudOneQuarterMiddleX = w / 8;
		hudOneMiddleY = hud.getHeight() / 2;

		al.initImages();

		// Any Exception while loading sprites is only logged. Fields after the failing load keep
		// their previous values, which are null on a first show. Player and the rest of setup
		// still run.
		try {
			// Bytes divided by 1048576 (2^20) give megabytes.
			Double memAllocated1 = new Double(
					Debug.getNativeHeapAllocatedSize()) / new Double(1048576);
			AnimationsLoader.heroHeight = 0;
			loadingGraphicsFor = 0;
			characterData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"hero.anu", false,
					al);


			if (isUnderground()) {
				refreshLoading();
				zombie1Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"mozog.anu", false, al);
				refreshLoading();
				zombie2Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"zena_siva.anu", false, al);
				refreshLoading();
				zombie3Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"indian_sivy.anu", false, al);
				refreshLoading();
				zombie4Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"ropusiak.anu", false, al);
				refreshLoading();
				zombie5Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"zaklinac.anu", false, al);
				rihaniceData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"sliz.anu",
						false, al);
				rm = new RihaniceManager();
			} else {
				refreshLoading();
				zombie1Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"mozog.anu", false, al);
				refreshLoading();
				zombie2Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"zena.anu", false, al);
				refreshLoading();
				zombie3Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"indian.anu", false, al);
				refreshLoading();
				zombie4Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"drevorubac.anu", false, al);
				refreshLoading();
				zombie5Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"kazatel.anu", false, al);
			}

			refreshLoading();
			krvData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"particle_krv.anu",
					false, al);

			refreshLoading();
			explosionData = MSpriteLoader.loadMSprite(
					Resources.graphicsDisplayDir+"vybuch.anu", false, al);

			refreshLoading();

			// Items are locked or unlocked for this level before the purchased slots are read
			// below.
			mc.shopController.lockUnlockItems(Levels.currentLevel);
			// slot 0 holds the purchased companion
			if (mc.shopController.purchasedConsumablesItems[0] != null) {

				if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_1) {
					loadingGraphicsFor = 2;
				} else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_2) {
					loadingGraphicsFor = 1;
				} else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_3) {
					loadingGraphicsFor = 3;
				}

				// The companion loads the same hero.anu file as the player. Only
				// loadingGraphicsFor, set just above, differs between the two loads. If the slot-0
				// type matches no companion case, it is still 0.
				companionData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"hero.anu", false,
						al);

			}
			Double memAllocated2 = new Double(
					Debug.getNativeHeapAllocatedSize()) / new Double(1048576);
			if (MainCanvas.showTrace) {
				System.out.println("^^^^^^^MSpriteData ALLOCATED: "
						+ (memAllocated2 - memAllocated1));
			}
		}

		catch (Exception e) {
			if (MainCanvas.showTrace) {
				tr("MSpriteLoader.loadMSprite exception: " + e);
			}
			e.printStackTrace();
		}

		Enemy.resetStaticData();

		// Built only after the sprite loads, because Player takes characterData.
		player = new Player(characterData);

		loadUpgradeLevels();

		this.createEvents(Levels.currentLevel);

		// //////// MENU SOFT ITEMS ////////////////////////////
		menuSoftKeyItems[0] = new Rectangle(WIDTH
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[0],
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		menuSoftKeyItems[0].setIdlePosition(menuSoftKeyItems[0].x,
				menuSoftKeyItems[0].y);

		menuSoftKeyItems[1] = new Rectangle(MainCanvas.GREEN_BUTTON_OFFSET,
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		menuSoftKeyItems[1].setIdlePosition(menuSoftKeyItems[1].x,
				menuSoftKeyItems[1].y);

		resultTextTimeCounter = 0;

		// WIDTH 800 gives 16, leaving a 768-wide briefing window.
		briefWindowOffset = WIDTH / 50;
		int briefWindowW = WIDTH - briefWindowOffset * 2;
		// With integer division the window is about 43% of screen height: HEIGHT 480 gives 240000
		// / 1173 = 204.
		int briefWindowH = HEIGHT * 500 / 1173;
		briefingWindow = new Rectangle(briefWindowOffset, HEIGHT2 - briefWindowH / 2, briefWindowW, briefWindowH);
		briefingWindowSoftKey = new Rectangle(menuSoftKeyItems[1]);

		EventsManager.addDelegate(this);

		int menuButtonOffset = MainCanvas.ORANGE_BUTTON_H / 2;
		int menuButtonW = MainCanvas.ORANGE_BUTTON_H + menuButtonOffset;

		// The width is three buttons plus two gaps, the same span that menuItems[0..2] cover
		// below. Change the button count or gap in both places or the row will not match the
		// window.
		int pauseWindowW = menuButtonW * 3 + briefWindowOffset * 2;
		int pauseTitleH = mc.mainFont.getHeight() + briefWindowOffset * 2;

		pauseBriefing = new PreparedText(mc.mainFont);
		try {
			pauseTxt = Resources.resTexts[0].getHashedString("PAUSE")
					.toCharArray();
			String stageStr = Resources.resTexts[0]
					.getHashedString("LEVEL_NAME") + " " + (Levels.currentLevel + 1);
			stageTxt = stageStr.toCharArray();
			pauseBriefing.prepareText(
					Levels.getShortLevelBriefing(), pauseWindowW
							- briefWindowOffset * 2);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		int pauseWindowH = pauseBriefing.getTextHeight() + pauseTitleH
				+ briefWindowOffset * 2;
		// The pause window's bottom sits briefWindowOffset / 2 above HEIGHT2, and the buttons
		// start briefWindowOffset / 2 below that bottom. Both halves use the same integer
		// division, so the button row's top is exactly HEIGHT2.
		pauseWindow = new Rectangle(MainCanvas.WIDTH2 - pauseWindowW / 2,
				MainCanvas.HEIGHT2 - briefWindowOffset / 2 - pauseWindowH,
				pauseWindowW, pauseBriefing.getTextHeight() + pauseTitleH
						+ briefWindowOffset * 2);

		pauseTitle = new Rectangle(MainCanvas.WIDTH2 - pauseWindowW / 2,
				MainCanvas.HEIGHT2 - briefWindowOffset / 2 - pauseWindowH,
				pauseWindowW, pauseTitleH);
		pauseTextArea = new Rectangle(MainCanvas.WIDTH2 - pauseWindowW / 2,
				pauseTitle.getBottom(), pauseWindowW, pauseWindow.height
						- pauseTitle.height);

		menuItems[0] = new Rectangle(pauseWindow.x,
				pauseWindow.getBottom() + briefWindowOffset / 2, menuButtonW,
				MainCanvas.ORANGE_BUTTON_H);

		// The offset passed is one button width plus one gap, matching pauseWindowW.
		menuItems[1] = new Rectangle(menuItems[0], briefWindowOffset
				+ menuButtonW, 0);

		menuItems[2] = new Rectangle(menuItems[1], briefWindowOffset
				+ menuButtonW, 0);

		pauseCounterRect = new Rectangle(WIDTH2 - (menuItems[0].width >> 1),
				HEIGHT2 - (menuItems[0].height >> 1), menuItems[0].width,
				menuItems[0].height);

		MainCanvas.selector.setPosition(menuItems[0]);

		textPT = new PreparedText(mc.mainFont);

		loadLevel();

		bm = new BloodManager();
		em = new ExplosionManager();

		loadSpecialData(Levels.isNight, Levels.currentLevel);

		refreshHudChars();

		player.setItemForLevel(Levels.currentLevel);
		ScreenGame.getInstance().refreshHudAmmo();

		blinkCounter = new Timer(300, this, 4);
		blinkCounter.start();

		playHviezdicky = new Timer(2000, this, 15);
		playHviezdicky.start();

		skipTimeDraw = 0;
		skipHealthDraw = 0;
		skipZombieDraw = 0;
		skipAdrenalineDraw = 0;

		quitTextWindow = new Rectangle(briefingWindow);

		try {
			quitCharArr = Resources.resTexts[0].getHashedString("MAIN_MENU")
					.toCharArray();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		quitSoftKeyItems[0] = new Rectangle(WIDTH
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[0],
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		quitSoftKeyItems[0].setIdlePosition(quitSoftKeyItems[0].x,
				quitSoftKeyItems[0].y);

		quitSoftKeyItems[1] = new Rectangle(MainCanvas.GREEN_BUTTON_OFFSET,
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		quitSoftKeyItems[1].setIdlePosition(quitSoftKeyItems[1].x,
				quitSoftKeyItems[1].y);

		textArea = new Rectangle(WIDTH2
				- (mc.mainFont.stringWidth(quitCharArr) >> 1), HEIGHT2
				- mc.mainFont.getHeight(),
				mc.mainFont.stringWidth(quitCharArr),
				mc.mainFont.getHeight() * 4);

		textArea.setIdlePosition(textArea.x, textArea.y);

		// //////TOUCH RECTS////////////////////////////////////////

		int tmpLeftX = WIDTH / 8;
		int tmpRightX = WIDTH * 7 / 8;

		int logicTouchButtonWidth = WIDTH / 8;
		final int logicTouchButtonHeight = HEIGHT / 5;
		final int logicTouchButtonOffset = MainCanvas.ORANGE_BUTTON_OFFSET;

		// On screens narrower than 320 the columns move to fifths and buttons widen to a sixth. At
		// WIDTH 240: left x = 48 - 40 = 8, and fire spans 192..232.
		if (WIDTH < 320) {
			tmpLeftX = WIDTH / 5;
			tmpRightX = WIDTH * 4 / 5;
			logicTouchButtonWidth = WIDTH / 6;
		}

		touch_left = new Rectangle(logicTouchButtonOffset + tmpLeftX
				- logicTouchButtonWidth - logicTouchButtonOffset, HEIGHT
				- logicTouchButtonHeight, logicTouchButtonWidth,
				logicTouchButtonHeight);

		touch_right = new Rectangle(logicTouchButtonOffset + tmpLeftX
				+ logicTouchButtonOffset, HEIGHT - logicTouchButtonHeight,
				logicTouchButtonWidth, logicTouchButtonHeight);

		touch_jump_right = new Rectangle(tmpRightX - logicTouchButtonWidth
				- logicTouchButtonOffset - logicTouchButtonOffset, HEIGHT
				- logicTouchButtonHeight, logicTouchButtonWidth,
				logicTouchButtonHeight);

		touch_jump_left = new Rectangle(tmpRightX - logicTouchButtonWidth * 2
				- logicTouchButtonOffset * 2 - logicTouchButtonOffset * 2,
				HEIGHT - logicTouchButtonHeight, logicTouchButtonWidth,
				logicTouchButtonHeight);

		// The two offset terms cancel, so fire always starts exactly at tmpRightX.
		touch_fire = new Rectangle(tmpRightX + logicTouchButtonOffset
				- logicTouchButtonOffset, HEIGHT - logicTouchButtonHeight,
				logicTouchButtonWidth, logicTouchButtonHeight);

		// Music restarts only when sound is on. The track follows isNight.
		if (MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Stop();

			try {
				Thread.sleep(20);
			} catch (Exception e) {

			}

			if (Levels.isNight == 0) {
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_DAY_MUSIC, -1);
			} else {
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_NIGHT_MUSIC, -1);
			}
		}

		// Only when a result button already exists. The selector is then parked at x = WIDTH +
		// WIDTH2, past the right edge.
		if (resultMenuItems[0] != null) {
			MainCanvas.selector.setPosition(WIDTH + WIDTH2, resultMenuItems[0].y);
		}

		int dayShowAreaW = WIDTH2;
		levelShowArea = new Rectangle(WIDTH2 - (dayShowAreaW >> 1), hudH + briefWindowOffset, dayShowAreaW, mc.mainFont.getHeight() + briefWindowOffset * 2);
		levelShowArea.setIdlePosition(levelShowArea.x, levelShowArea.y);

		try {
			levelTextCharArr = (Resources.resTexts[0].getHashedString("LEVEL_NAME")
					+ ": " + (Levels.currentLevel + 1)).toCharArray();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// slot 5 holds the purchased adrenaline
		if (mc.shopController.purchasedConsumablesItems[5] != null) {
			if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx] == null) {

				Resources.loadImage(mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx);
				int adrenalineBgW = Resources.resImgsW[mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx]
						+ briefWindowOffset * 2;
				int adrenalineBgH = Resources.resImgsH[mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx]
						+ briefWindowOffset * 2;
				adrenalineBg = new Rectangle(hudOffset + hudOneQuarterMiddleX
						- (adrenalineBgW >> 1), hudH, adrenalineBgW,
						adrenalineBgH);
				adrenalineBg.setIdlePosition(adrenalineBg.x, adrenalineBg.y);
			}
		}

		// Per-level pickup flags are cleared so every level starts with nothing picked.
		PickableMedikitItem.wasPicked = false;
		PickableAdrenalineItem.wasPicked = false;
		PickableAmmoItem.wasPicked = false;
		PickableCoinsItem.wasPicked = false;
		scoreAddedForZombiesInLevel = 0;
		collectedCoins = 0;

		// Two slots, one per tracked pointer. -1 marks a slot as free.
		touches = new int[2];
		touches[0] = -1;
		touches[1] = -1;

		touchesID = new int[2];
		touchesID[0] = -1;
		touchesID[1] = -1;

		// zombiesBossImages must already be allocated, since it is only indexed here. Slot
		// [..][..][1] is derived from [..][..][0] and is filled only when the device reports good
		// memory. Index 2 gets a single frame, indexes 0 and 3 get two.
		if (!isUnderground()) {
			zombiesBossImages[0][0][0] = al
					.loadImageIfNeeded("boss_mozog_1.png");

			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][0][0], 1);
			}

			zombiesBossImages[0][1][0] = al
					.loadImageIfNeeded("boss_mozog_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][1][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][1][0], 1);
			}
		} else {
			zombiesBossImages[0][0][0] = al
					.loadImageIfNeeded("boss_mozog_sivy_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][0][0], 1);
			}

			zombiesBossImages[0][1][0] = al
					.loadImageIfNeeded("boss_mozog_sivy_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][1][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][1][0], 1);
			}
		}

		if (!isUnderground()) {
			zombiesBossImages[3][0][0] = al
					.loadImageIfNeeded("boss_drevorubac_1.png");

			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[3][0][0], 1);
			}

			zombiesBossImages[3][1][0] = al
					.loadImageIfNeeded("boss_drevorubac_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][1][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[3][1][0], 1);
			}
		} else {
			zombiesBossImages[3][0][0] = al.loadImageIfNeeded("boss_ropusiak_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][0][1] = Tools.createRGBRotatedImage(zombiesBossImages[3][0][0],
						1);
			}

			zombiesBossImages[3][1][0] = al.loadImageIfNeeded("boss_ropusiak_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][1][1] = Tools.createRGBRotatedImage(zombiesBossImages[3][1][0],
						1);
			}
		}

		if (!isUnderground()) {
			zombiesBossImages[2][0][0] = al.loadImageIfNeeded("boss_indian_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[2][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[2][0][0], 1);
			}
		} else {
			zombiesBossImages[2][0][0] = al
					.loadImageIfNeeded("boss_indian_sivy_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[2][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[2][0][0], 1);
			}
		}

		// The boss range is 5/8 of the screen width: WIDTH 800 gives 500. This static field is
		// rewritten on every show.
		BOSS_RANGE = MainCanvas.WIDTH * 100 / 160;

		findObjTxt = Levels.getShortLevelBriefing().toCharArray();

		int findObjectiveRectWidth = mc.mainFont.stringWidth(findObjTxt)
				+ windowInnerOffset * 2;

		if (Levels.isCurrentLevelTypeFind()
				|| Levels.isCurrentLevelTypeDestroy()) {
			findObjectiveRect = new Rectangle(MainCanvas.WIDTH2 - findObjectiveRectWidth / 2, hudH,
					findObjectiveRectWidth, briefWindowOffset * 2
							+ mc.mainFont.getHeight());
			findObjectiveRect.setIdlePosition(findObjectiveRect.x,
					findObjectiveRect.y);
			// The idle position keeps the resting y at hudH, while the current y starts at -5,
			// above it.
			findObjectiveRect.y = -5;
		}

		if (!MainCanvas.jumpPerformed) {
			try {
				jumpObjTxt = Resources.resTexts[0]
						.getHashedString("JUMP_OBJECTIVE");
			} catch (Throwable t) {
				t.printStackTrace();
			}

			jumpObjPt = new PreparedText(mc.mainFont);

			// Available width is the screen minus two soft-key buttons, each with
			// GREEN_BUTTON_OFFSET on both sides.
			int availableSpaceWforJumpObj = MainCanvas.WIDTH
					- (MainCanvas.GREEN_BUTTON_OFFSET * 2 + Resources.resSprsW[0]) * 2;

			final int jumpObjectiveTextAreaW = availableSpaceWforJumpObj
					- windowInnerOffset * 2;
			final int textInLineW = mc.mainFont.stringWidth(jumpObjTxt
					.toCharArray());

			int tmpJoTW = jumpObjectiveTextAreaW;
			int tmpJoW = availableSpaceWforJumpObj;

			// shrink the window to the text when it fits on one line
			if (textInLineW < jumpObjectiveTextAreaW) {
				tmpJoTW = textInLineW;
				tmpJoW = tmpJoTW + windowInnerOffset * 2;
			}

			jumpObjPt.prepareText(jumpObjTxt, tmpJoTW);

			jumpObjectiveRect = new Rectangle(MainCanvas.WIDTH2 - tmpJoW / 2,
					hudH, tmpJoW, briefWindowOffset * 2
							+ mc.mainFont.getHeight());
			jumpObjectiveRect.setIdlePosition(jumpObjectiveRect.x,
					jumpObjectiveRect.y);
			// Stored idle y stays at hudH. The drawn y starts at -40, above the screen top.
			jumpObjectiveRect.y = -40;
		}

		paintAfterSetDone = false;

		screenToSet = -1;
		paramToSet = null;
		// These flags are set only after every field above is built.
		resourcesLoaded = true;

		canDraw = true;

		PickableWeaponItem.pickCounterInLevel = 0;
		playRoosterSound = true;

		// Starting life grows by 10 per rank above the first: rank 1 gives 100, rank 3 gives (3 -
		// 1) * 10 + 100 = 120.
		player.defaultLife = ((MainCanvas.getInstance().achivsController.getCurrentRankLevel() - 1) * 10)
				+ 100;

		// Counts level starts only while the first rank is completed and not yet claimed.
		if (mc.achivsController.isRankCompleted()
				&& mc.achivsController.getCurrentRankLevel() == 1
				&& !MainCanvas.levelStartsUntilFirstClaimDone) {
			MainCanvas.levelStartsUntilFirstClaim++;
		}

		// The filters are static and created once, then shared by all later shows.
		if (filterHitOverlay == null) {
			filterHitOverlay = new LightingColorFilter(0, ENEMY_DAMAGE_OVERLAY_COLOR);
		}
		
		if (filterDeathOverlay == null) {
			filterDeathOverlay = new LightingColorFilter(0, ENEMY_DEATH_OVERLAY_COLOR);
		}

		// Collection is requested after the bulk of loading, before the heap is logged again.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();		

		MainCanvas.numberOfPlay++;
		MainCanvas.logHeap("[ScreenGame 2]");
	}

	private Rectangle levelShowArea;
	char[] quitCharArr;
}
