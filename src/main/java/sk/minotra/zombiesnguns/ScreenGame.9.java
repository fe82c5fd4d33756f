package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.graphics.LightingColorFilter;

import inlogic.android.app.InlogicMidletActivity;
import java.util.Vector;
import javax.microedition.lcdui.Image;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;
import sk.minotra.zombiesnguns.util.tracking.Tracking;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {

	public static LightingColorFilter filterHitOverlay = null;
	public static LightingColorFilter filterDeathOverlay = null;


	private TiledLayer ftlHory;
	private TiledLayer ftlHory1;
	private TiledLayer ftlHory2;
	private TiledLayer ftlHory3;
	private TiledLayer ftlMiddle;
	private TiledLayer ftlCesta;

	public MSpriteData characterData;
	private MSpriteData companionData;
	private MSpriteData[] companionForLevelData = new MSpriteData[2];
	private MSpriteData zombie1Data;
	private MSpriteData zombie2Data;
	private MSpriteData zombie3Data;
	private MSpriteData zombie4Data;
	private MSpriteData zombie5Data;
	public MSpriteData explosionData;
	public MSpriteData krvData;
	public MSpriteData rihaniceData;
	public MSpriteData hviezdickyData;
	public MSpriteData vozData;
	private MSpriteData bigBossData = null;
	private MSpriteData prachData = null;

	private Rectangle briefingTextArea;

	private Rectangle faceImageArea;
	private Rectangle weaponImageArea;
	private Rectangle levelShowArea;
	private Rectangle premiumFeatureYesButton;

	PickableWeaponItem dummyWeaponItem;

	Rectangle pauseCounterRect = null;


	Rectangle menuItems[] = new Rectangle[3];
	Rectangle menuSoftKeyItems[] = new Rectangle[2];
	Rectangle resultMenuItems[] = new Rectangle[1];


	Rectangle briefingWindow = null;
	Rectangle briefingWindowSoftKey = null;

	Rectangle touch_left = null;
	Rectangle touch_right = null;
	Rectangle touch_jump_left = null;
	Rectangle touch_jump_right = null;
	Rectangle touch_fire = null;
	Rectangle textArea = null;


	Rectangle quitTextWindow = null;
	Rectangle quitSoftKeyItems[] = new Rectangle[2];

	private Rectangle textualOkButton = null;

	private Vector<String> textualStartData = new Vector<String>(0, 1);
	private Vector<String> textualEndData = new Vector<String>(0, 1);


	public MainCanvas mc = null;
	public Player player = null;
	public Companion companion = null;
	public Companion[] companionsForLevel = null;

	Enemy enemies[] = new Enemy[MAX_ENEMIES];

	int MAX_PROJECTILES = 20;
	Projectile projectiles[] = new Projectile[MAX_PROJECTILES];
	private Image hud = null;

	public PickableWeaponItem weaponPickableItem = null;
	public PickableAmmoItem ammoPickableItem = null;
	public PickableMedikitItem medikitPickableItem = null;
	public PickableCoinsItem coinsPickableItem = null;
	public PickableAdrenalineItem adrenalinePickableItem = null;

	public BloodManager bm = null;
	public RihaniceManager rm = null;
	public ExplosionManager em = null;


	public int scrollX = 0;
	private PreparedText textPT = null;

	public int[] enemiesKilledWithWeapon = new int[9];

	private int[] hudNumbersWidth = new int[5];
	private int[] hudNumbersWithIconWidth = new int[5];

	Rectangle hudTimeBg = null;
	Timer gameTimer = null;
	Timer blinkCounter = null;
	Timer cricketTimer = null;
	private Timer pauseCounter = null;

	public Timer showDayTimer = null;
	public Timer adrenalineTimer = null;
	public Timer playHviezdicky = null;

	Rectangle adrenalineBg = null;

	Rectangle showCoinsBg = null;

	int WIDTH = 0;
	int WIDTH2 = 0;

	Rectangle pauseWindow = null;
	Rectangle pauseTitle = null;
	Rectangle pauseTextArea = null;

	PreparedText pauseBriefing = null;

	boolean resourcesLoaded = false;

	Rectangle findObjectiveRect = null;

	Rectangle jumpObjectiveRect = null;

	PreparedText jumpObjPt = null;


	AnimationsLoader al = new AnimationsLoader();

	public Image weaponsUpgradeImages[][][];


	public Image[][][] zombiesBossImages;

	StringBuffer sb;

	public DecorObjects decorVzadu;
	public DecorObjects decorVpredu;

	Image sipkaLeft;
	Image sipkaRight;
	Image sipkaDown;


	MSimpleAnimationPlayer specialHviezdicky;


	MSimpleAnimationPlayer vozPlayer;
	public MSimpleAnimationPlayer bossPlayer;
	Timer bossAttackDelay;
	Timer vozDelay;

	int scrollTargetX;

	int orientationSign;

	Vector<Integer> explosionsPositionsX;
	Vector<Integer> explosionsPositionsY;

	Timer heroBlinkTime;
	Timer heroBlinking;

	Image cancelImg;

	public Timer reviveTimer;
	Timer continueSecondsTimer;
	Rectangle continueCoutnerTxtRect;
	Rectangle reviveNoButton;

	Image resultWindowImage;
	Rectangle[] curtainsForResultWindow;
	Rectangle curtainForRankResultWindws;

	/**
	 * Computes scrollX from the player, or from x when player is null. With MainCanvas.JUICY it
	 * eases toward a target that leads in the facing direction; otherwise it snaps at once.
	 */
	final private void updateScroll(Player player, int x) {

		if (MainCanvas.JUICY) {
			if (player != null) {
				// The target puts the player WIDTH2 pixels from the left edge before any lead is
				// added.
				scrollTargetX = player.posX - WIDTH2;
				// Orientation 1 maps to -1 and every other value to +1. This sign sets which way
				// the lead offset is applied.
				orientationSign = player.getSpriteOrientation() == 1 ? -1 : 1;

				// look further ahead with longer-range weapons
				switch (player.getItem().getType()) {
				// The lead is 20, 50 or 100 pixels. Item types not listed here add no lead.
				case 0:
				case 1:
				case 2:
				case 7:
				case 8:
					scrollTargetX += orientationSign * 20;
					break;

				case 3:
				case 6:
					scrollTargetX += orientationSign * 50;
					break;

				case 4:
				case 5:
					scrollTargetX += orientationSign * 100;
					break;
				}
			} else {
				// With no player, x is the point the view follows.
				scrollTargetX = x - WIDTH2;
			}

			// Moves a fifth of the remaining gap per call. The float result is cast back to int,
			// which truncates toward zero, so a gap under 5 pixels never closes: a gap of 100
			// gives +20, but a gap of 4 gives 0.8, which becomes 0.
			scrollX += (scrollTargetX - scrollX) * 0.2f;

			// This branch only clamps the right edge when the level is at least WIDTH wide. A
			// narrower level is not centred here and ends up pinned at 0 by the next check.
			if (Levels.getCurrentLevelWidth() >= WIDTH) {
				if (scrollX + WIDTH > Levels.getCurrentLevelWidth()) {
					scrollX = Levels.getCurrentLevelWidth() - WIDTH;
				}
			}

			if (scrollX < 0) {
				scrollX = 0;
			}

			if (this.player != null) {
			}
			this.player.recalcPos();
		} else {
			if (player != null) {
				scrollX = player.posX - WIDTH2;
			} else {
				scrollX = x - WIDTH2;
			}

			if (scrollX < 0) {
				scrollX = 0;
			}

			if (Levels.getCurrentLevelWidth() >= WIDTH) {
				if (scrollX + WIDTH > Levels.getCurrentLevelWidth()) {
					scrollX = Levels.getCurrentLevelWidth() - WIDTH;
				}
			} else {
				// A level narrower than the screen is centred instead. WIDTH 480 and a level width
				// of 400 give (480 - 400) >> 1 = 40.
				scrollX = (WIDTH - Levels.getCurrentLevelWidth()) >> 1;
			}
		}

	}

	@Override
	public final void afterHide() {
		// Level index is 0-based, so this day count starts at 1.
		int dayCounter = (Levels.currentLevel + 1);
		int numberOfPlaysForAdmob = 0;
		// Days 1-4 use -1, which disables the reset. Days 5-9 use 4, days 10-19 use 3, and day 20
		// onward uses 2.
		if (dayCounter < 5) {
			numberOfPlaysForAdmob = -1;
		} else if (dayCounter >= 5 && dayCounter < 10) {
			numberOfPlaysForAdmob = 4;
		} else if (dayCounter >= 10 && dayCounter < 20) {
			numberOfPlaysForAdmob = 3;
		} else if (dayCounter >= 20 && dayCounter < 30) {
			numberOfPlaysForAdmob = 2;
		} else if (dayCounter >= 30) {
			numberOfPlaysForAdmob = 2;
		}

		// reset the play counter once enough plays for the current day have passed
		if (MainCanvas.numberOfPlay >= numberOfPlaysForAdmob
				&& numberOfPlaysForAdmob != -1) {
			MainCanvas.numberOfPlay = 0;
		}

		resourcesLoaded = false;

		SoundManager.disposeSoundPool();

		// Must run before enemiesKilledWithWeapon is nulled further down. It reads all 9 slots,
		// matching the array size.
		for (int i = 0; i < 9; i++) {
			Tracking.trackKillsWithWeapon(i, mc.shopController
					.getLevelOfItem(mc.shopController.currentWeapons[i]),
					enemiesKilledWithWeapon[i]);
		}


		Resources.freeImages(new int[] { 20, 19, 325 });

		Resources.freeSprites(new int[] { 4, 18, 5, 0, 1, 2, 12, 8, 11 });

		Resources.freeImages(new int[] { 58, 64, 62, 22, 23, 24, 25, 26, 27,
				28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 76, 77, 69 });

		// These extra images are freed only on devices reporting good memory and on levels with
		// hory layers.
		if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
			if (!isLevelWithoutHory()) {
				Resources.freeImages(new int[] { 60 });
			}
		}

		Resources.freeImages(new int[] { 59, 65, 63, 40, 41, 42, 43, 44, 45,
				46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 78, 79, 70 });

		if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
			if (!isLevelWithoutHory()) {
				Resources.freeImages(new int[] { 61 });
			}
		}

		Resources.freeImages(new int[] { 349, 328, 329, 330, 331, 332, 333,
				334, 335, 336, 337, 338, 339, 340, 344, 345, 346, 347, 348,
				78, 79, 350, 351, 360, 361, 362, 363 });

		if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
			if (!isLevelWithoutHory()) {
				Resources.freeImages(new int[] { 341, 342, 343 });
			}
		}

		Resources.freeImage(67);
		Resources.freeImage(68);

		sipkaLeft = null;
		sipkaRight = null;
		sipkaDown = null;

		Resources.freeImages(new int[] { 86, 87, 88, 89, 90, 91, 92, 93, 203,
				204 });

		hud = null;

		// The hory layers may be absent, so they are guarded. ftlMiddle and ftlCesta are not, so
		// both must exist whenever this runs.
		if (ftlHory != null) {
			ftlHory.finalizeData();
		}
		ftlHory = null;
		if (ftlHory1 != null) {
			ftlHory1.finalizeData();
		}
		ftlHory1 = null;
		if (ftlHory2 != null) {
			ftlHory2.finalizeData();
		}
		ftlHory2 = null;
		if (ftlHory3 != null) {
			ftlHory3.finalizeData();
		}
		ftlHory3 = null;
		ftlMiddle.finalizeData();

		ftlMiddle = null;

		ftlCesta.finalizeData();
		ftlCesta = null;

		decorVzadu.release();
		decorVpredu.release();

		decorVzadu = null;
		decorVpredu = null;

		briefingTextArea = null;
		if (textPT != null) {
			textPT.release();
		}
		textPT = null;

		player = null;
		if (companion != null) {
			companion.release();
		}
		companion = null;

		nullifyArray(enemies);
		enemies = null;

		for (int i = 0; i < MAX_PROJECTILES; i++) {
			projectiles[i] = null;
		}
		projectiles = null;

		int i, j, k;
		// Slot 0 decides whether both companion slots are released and cleared.
		if (companionsForLevel != null) {
			if (companionsForLevel[0] != null) {
				for (i = 0; i < 2; i++) {
					if (companionsForLevel[i] != null) {
						companionsForLevel[i].release();
					}
					companionsForLevel[i] = null;
				}
			}
		}

		nullifyArray(menuItems);
		menuItems = null;
		nullifyArray(menuSoftKeyItems);
		menuSoftKeyItems = null;
		nullifyArray(resultMenuItems);
		resultMenuItems = null;

		nullifyArray(quitSoftKeyItems);
		quitSoftKeyItems = null;

		briefingWindow = null;
		briefingWindowSoftKey = null;


		weaponPickableItem = null;
		medikitPickableItem = null;
		coinsPickableItem = null;
		ammoPickableItem = null;
		adrenalinePickableItem = null;

		releaseAllWeaponUpgradeImages();

		// Character, zombie, krv and explosion data are released without null checks, so they must
		// have been loaded.
		characterData.releaseData();
		if (companionData != null) {
			companionData.releaseData();
		}

		for (i = 0; i < 2; i++) {
			if (companionForLevelData[i] != null) {
				companionForLevelData[i].releaseData();
				companionForLevelData[i] = null;
			}
		}
		companionForLevelData = null;


		zombie1Data.releaseData();
		zombie2Data.releaseData();
		zombie3Data.releaseData();
		zombie4Data.releaseData();
		zombie5Data.releaseData();
		krvData.releaseData();
		if (rihaniceData != null) {
			rihaniceData.releaseData();
		}
		explosionData.releaseData();

		characterData = null;
		companionData = null;
		zombie1Data = null;
		zombie2Data = null;
		zombie3Data = null;
		zombie4Data = null;
		zombie5Data = null;
		krvData = null;
		rihaniceData = null;
		explosionData = null;

		EventsManager.deleteAllEvents();


		if (hviezdickyData != null) {
			hviezdickyData.releaseData();
		}
		hviezdickyData = null;
		specialHviezdicky = null;
		vozData = null;
		vozPlayer = null;
		if (bigBossData != null) {
			bigBossData.releaseData();
		}

		bigBossData = null;

		if (prachData != null) {
			prachData.releaseData();
		}
		prachData = null;
		bossPlayer = null;

		// zombiesBossImages must be non-null here, because its length is read directly.
		for (i = 0; i < zombiesBossImages.length; i++) {
			for (j = 0; j < zombiesBossImages[i].length; j++) {
				for (k = 0; k < zombiesBossImages[i][j].length; k++) {
					zombiesBossImages[i][j][k] = null;
				}
			}
		}

		al.resetImages();
		al = null;


		MainCanvas.horizontal_divider_rect.idlePositionY = MainCanvas.SECTION_DIVIDER_Y;

		Tools.releaseVectorContent(textualStartData);
		Tools.releaseVectorContent(textualEndData);
		textualStartData = null;
		textualEndData = null;

		enemiesKilledWithWeapon = null;

		hudNumbersWidth = null;
		hudNumbersWithIconWidth = null;

		hudTimeBg = null;

		pauseBriefing.release();

		pauseWindow = null;
		pauseTitle = null;
		pauseTextArea = null;
		pauseCounterRect = null;

		if (bm != null) {
			bm.release();
		}
		if (rm != null) {
			rm.release();
		}
		if (em != null) {
			em.release();
		}
		bm = null;
		em = null;
		rm = null;

		blinkCounter = null;

		playHviezdicky = null;

		quitTextWindow = null;
		textArea = null;
		touch_left = null;
		touch_right = null;
		touch_jump_right = null;
		touch_jump_left = null;
		touch_fire = null;
		levelShowArea = null;

		adrenalineBg = null;
		findObjectiveRect = null;
		if (jumpObjPt != null) {
			jumpObjPt.release();
		}
		jumpObjPt = null;
		jumpObjectiveRect = null;

		filterHitOverlay = null;
		filterDeathOverlay = null;

		for (i = 0; i < weaponsUpgradeImages.length; i++) {
			for (j = 0; j < weaponsUpgradeImages[i].length; j++) {
				for (k = 0; k < weaponsUpgradeImages[i][j].length; k++) {
					weaponsUpgradeImages[i][j][k] = null;
				}
			}
		}
		weaponsUpgradeImages = null;

		zombiesBossImages = null;

		gameTimer = null;
		cricketTimer = null;

		if (sb != null) {
			sb.setLength(0);
		}
		sb = null;


		faceImageArea = null;

		showDayTimer = null;

		textualOkButton = null;



		weaponImageArea = null;
		bossAttackDelay = null;
		dummyWeaponItem = null;

		adrenalineTimer = null;


		pauseCounter = null;

		heroBlinkTime = null;
		heroBlinking = null;


		Tools.releaseVectorContent(explosionsPositionsX);
		Tools.releaseVectorContent(explosionsPositionsY);
		explosionsPositionsX = null;
		explosionsPositionsY = null;

		vozDelay = null;

		showCoinsBg = null;


		continueCoutnerTxtRect = null;
		reviveTimer = null;
		premiumFeatureYesButton = null;
		reviveNoButton = null;
		cancelImg = null;
		continueSecondsTimer = null;

		Tools.releaseArrayContent(curtainsForResultWindow);
		curtainsForResultWindow = null;
		resultWindowImage = null;
		curtainForRankResultWindws = null;

		image_effects_img_idx = null;
		image_effects_pos = null;
		image_effects_height_dif = null;
		image_effect_active = null;

		imageH2 = null;
		imageW2 = null;


		// Only a request to the VM. Collection depends on the references dropped above.
		System.gc();
	}

	/**
	 * Clears the slots but keeps the array itself. Passing a null array throws.
	 */
	public final void nullifyArray(Rectangle[] rArray) {
		int length = rArray.length;
		for (int i = 0; i < length; i++) {
			rArray[i] = null;
		}
	}

	public final void nullifyArray(AnimatedObject[] aoArray) {
		int length = aoArray.length;
		for (int i = 0; i < length; i++) {
			aoArray[i] = null;
		}
	}

	/**
	 * Only in modes 0, 3 and 8 are the game, cricket and revive timers paused and the selector
	 * reset to the first menu item. Mode 8 keeps its mode while every other listed mode switches
	 * to 1. The adrenaline timer and pickable items are paused in every mode.
	 */
	public final void pauseGame() {
		if ((mode == 0) || (mode == 3)
				|| (mode == 8)) {
			if (mode != 8) {
				setMode(1);
			}

			if (menuItems != null) {
				if (menuItems[0] != null) {
					MainCanvas.selector.setPosition(menuItems[0]);
				}
			}
			selectedMenuItem = 0;

			if (gameTimer != null) {
				gameTimer.pause();
			}
			if (cricketTimer != null) {
				cricketTimer.pause();
			}
			if (reviveTimer != null) {
				reviveTimer.pause();
			}
		}

		if (adrenalineTimer != null) {
			adrenalineTimer.pause();
		}

		if (weaponPickableItem != null) {
			weaponPickableItem.pause();
		}
		if (adrenalinePickableItem != null) {
			adrenalinePickableItem.pause();
		}
		if (ammoPickableItem != null) {
			ammoPickableItem.pause();
		}
		if (coinsPickableItem != null) {
			coinsPickableItem.pause();
		}
		if (medikitPickableItem != null) {
			medikitPickableItem.pause();
		}
		// Clears presses 0-4 so an input held when pausing does not stay active after resuming.
		removePress(0);
		removePress(1);
		removePress(2);
		removePress(3);
		removePress(4);
		SoundManager.playSfx(R.raw.dialog1);

	}
}
