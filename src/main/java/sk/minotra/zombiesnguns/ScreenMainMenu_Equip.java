/*
 * Runs a main-menu screen in two parts. The left part has three sliding buttons, a sound toggle
 * and a coin counter; the right part is an embedded ScreenEquip that paints and takes input in its
 * own coordinates, shifted by MainCanvas.DIVIDER_VALID_X. beforeShow builds every rectangle, loads
 * resources and starts the timers, so it must run before update or paint. On the left side,
 * touches are turned into synthetic key presses through mc, so keyPressed and keyReleased do the
 * real work; the static mode picks between the menu, a quit question and a Facebook window built
 * by prepareFbWindow. fireTimer receives every Timer created here, told apart by tag, and drives a
 * bouncing shadow image and a blinking badge.
 */
package sk.minotra.zombiesnguns;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

/**
 * Implements IScreen for the screen lifecycle and TimerDelegate so that each Timer built with this
 * as delegate calls back into fireTimer with its tag.
 */
public class ScreenMainMenu_Equip implements IScreen, TimerDelegate {

	/**
	 * ITEM_YES and ITEM_NO index quitSoftKeyItems and menuSoftKeyItems.
	 */
	private static final int ITEM_YES = 1;
	private static final int ITEM_NO = 0;

	/**
	 * The ITEM_QUIT, ITEM_INSTRUCTIONS and ITEM_PLAY values index menuItems. ITEM_MORE_GAMES lies
	 * outside that array and is only used as a selection value for moreGamesButton.
	 */
	private static final int ITEM_QUIT = 0;
	private static final int ITEM_INSTRUCTIONS = 1;
	private static final int ITEM_PLAY = 2;
	private static final int ITEM_MORE_GAMES = 3;
	private static final int ITEM_ACHIEVEMENTS = 0;
	private static final int ITEM_SOUNDS = 0;

	/**
	 * Starts on the play button; keyReleased and update read it to decide which screen comes next.
	 */
	private int selectedMenuItem = ITEM_PLAY;
	/**
	 * A value of -1 means no soft key is selected; pointerReleased resets it to -1.
	 */
	private int selectedMenuSoftKeyItem = -1;
	/**
	 * Holds the button drawn in its pressed skin, or -1 for none; pointer handling clears it when
	 * the touch goes to the equip panel.
	 */
	public int pushedMenuItem = -1;

	/**
	 * When this is 0, paint uses the pressed sprite for the sound toggle; keyReleased resets it to
	 * -1.
	 */
	private int pushedSoftItem = -1;

	Rectangle[] menuItems = new Rectangle[3];
	Rectangle[] menuSoftKeyItems = new Rectangle[1];
	/**
	 * Strip behind the coin count, placed to the right of the sound toggle.
	 */
	private Rectangle podkladMince = null;
	Rectangle centeredItem = null;

	int menuBackgroundH = 0;

	/**
	 * Set when the action key is released on the menu. While it is set, every input handler
	 * ignores events until update switches screens.
	 */
	private boolean changingEndAnimation = false;
	/**
	 * Set by update once the play button's slide-out animation has ended; that button stands in
	 * for the whole exit animation.
	 */
	private boolean changingEndAnimationEnded = false;

	/**
	 * Area of the quit question, sized to the width of quitCharArr.
	 */
	Rectangle textArea = null;

	/**
	 * Quit dialog buttons: ITEM_NO at the lower right and ITEM_YES at the lower left.
	 */
	Rectangle[] quitSoftKeyItems = new Rectangle[2];
	private int pushedSoftQuitItem = -1;

	/**
	 * A fresh equip screen is built in each beforeShow and dropped in afterHide.
	 */
	ScreenEquip se = null;

	/**
	 * Rank caption, its baseline y, and the combined width of icon, gap and text, which paint uses
	 * to center the pair.
	 */
	private char[] achievTextCharArr = null;
	private int achievTextCharY = 0;
	private int achievTextWithIconW = 0;

	Image icon;
	int iconH = 0;
	int iconW = 0;

	/**
	 * Re-armed every 150 ms to flip skipCoinsDraw; it exists only when one of the notice flags
	 * held in beforeShow.
	 */
	Timer blinkCounter = null;

	/**
	 * Sizes of the left and right areas as passed to beforeShow, plus their halves.
	 */
	int WIDTH_L = 0;
	int HEIGHT_L = 0;
	int WIDTH2_L = 0;
	int HEIGHT2_L = 0;
	int WIDTH_R = 0;
	int HEIGHT_R = 0;
	int WIDTH2_R = 0;
	int HEIGHT2_R = 0;

	/**
	 * Spacing unit equal to one eightieth of the right-area height.
	 */
	int mainOffset = 0;

	private Rectangle moreGamesButton = null;
	char[] moreGamesStr = null; 
	
	/**
	 * Values of skipCoinsDraw. SKIP_HIDE draws the badge on the ITEM_QUIT button at half alpha,
	 * and fireTimer alternates it with SKIP_SHOW.
	 */
	public static final int SKIP_DISABLED = 0;
	public static final int SKIP_SHOW = 1;
	public static final int SKIP_HIDE = 2;
	
	boolean rankCompleted = false;
	boolean tienAnimating = false;
	boolean tienMoving = false;
	boolean tienWaitingOut = false;
	/**
	 * The angle stays between 180 and 354 degrees, so its sine is never positive and circY lifts
	 * the shadow by up to RADIUS pixels, giving a hop.
	 */
	int angle = 180;
	static final double RADIUS = 25.0;
	static final int SIN_ANGLE_INC_SPEED = 6;
	/**
	 * Pixels per update that the shadow moves sideways.
	 */
	static final int TIEN_SPEED = 4;
	float circX = 0;
	float circY = 0;
	/**
	 * Used as the x of the draw with anchor 0, so it places the image's left edge; beforeShow
	 * starts it one image width left of the screen.
	 */
	int tienCenterX = 200;
	/**
	 * Pushes the shadow this many pixels below the bottom of the equip panel's background.
	 */
	int tienBottomYOffset = 25;
	Timer tienAnimationDelay = null;
	Timer tienTimerStanding = null;
	Timer tienTimerChangeSide = null;
	Timer tienTimerWaitingOut = null;
	boolean tienMovingToLeft = false;
	boolean startingAnimation = false;
	boolean startingAnimationEnded = false;
	/**
	 * The tags passed to Timer and switched on in fireTimer; TIME_ANIMATION_DELAY is the 4000 ms
	 * wait before the shadow first appears.
	 */
	static final int TIMER_ANIMATION_DELAY = 1;
	static final int TIME_ANIMATION_DELAY = 4 * 1000;
	static final int TIMER_STANDING = 4;
	static final int TIMER_CHANGING_SIDE = 5;
	static final int TIMER_WAIT_OUT = 6;
	static final int TIMER_BLINK_COUNTER = 7;
	/**
	 * Pixel inset of the Facebook window's text area from the window's right edge.
	 */
	int briefingTextAreaOffset = 4;
	boolean okButtonPressed = false;
	char[] okText = "OK".toCharArray();
	char[] sendingText;
	char[] rewardText;

	/**
	 * Values of fbWindowType passed to prepareFbWindow; they decide the message text and whether
	 * the reward line shows.
	 */
	public static final int FACEBOOK_NORMAL_WINDOW = 0;
	public static final int FACEBOOK_ERROR_WINDOW = 1;
	public static final int FACEBOOK_SUCESS_WINDOW = 2;

	int fbWindowType = 0;
	
	/**
	 * mode is static, so it is shared by every instance and keeps its value when the screen is
	 * rebuilt.
	 */
	public static int MODE_MAIN_MENU = 0;
	public static int mode = MODE_MAIN_MENU;
	public static int MODE_QUIT = 1;
	public static int MODE_FB = 2;
	public static int MODE_FB_ERROR = 3;
	public static int MODE_FB_SUCCESS = 4;
	
	int briefWindowOffset;
	long modeDelay;
	
	Rectangle briefingWindow, briefingTextArea;
	int briefingTextAreaWidth;
	Rectangle briefingWindowTop;
	Rectangle textualOkButton;
	Rectangle noButton;
	Rectangle faceImageArea;

	Image cancelImg;
	
	/**
	 * Cached on the first paintBriefingWindow call, from sprites 5 and 23.
	 */
	Sprite skinBrown = null;
	Sprite skinBlue = null;
	
	PreparedText textPT;
	char[] topFbWindowText;
	
	/**
	 * Starts as SKIP_DISABLED and stays so unless beforeShow creates blinkCounter.
	 */
	int skipCoinsDraw = 0;

	private char[] coinsTextChar;
	char[] quitCharArr;
	private int spaceCharWidth;
	
	/**
	 * Replaced with MainCanvas.getInstance() in beforeShow.
	 */
	MainCanvas mc;

	public ScreenMainMenu_Equip(MainCanvas _canvas) {
		mc = _canvas;
	}

	/**
	 * Lays out the whole screen and starts its animations, timers and music, in this order. Update
	 * and paint dereference the rectangles and timers made here.
	 */
	@Override
	public void beforeShow(int fromScreen, int cWL, int cHL, int cWR, int cHR) {

		MainCanvas.logHeap("[ScreenMainMenu 1]");

		if (MainCanvas.showTrace)
			tr("beforeshow");

		// The halves come from a right shift by one, so odd sizes round down: 481 gives 240.
		WIDTH_L = cWL;
		HEIGHT_L = cHL;
		WIDTH2_L = cWL >> 1;
		HEIGHT2_L = cHL >> 1;
		WIDTH_R = cWR;
		HEIGHT_R = cHR;
		WIDTH2_R = cWR >> 1;
		HEIGHT2_R = cHR >> 1;
		
		mc = MainCanvas.getInstance();

		rankCompleted = mc.achivsController.isRankCompleted();
		
		// Example: a right-area height of 800 gives a spacing unit of 10.
		mainOffset = HEIGHT_R / 80;
		
		// Cached as chars with thousands separators and a trailing space; paint only reads this
		// cache, so reloadCoinsAmount must run after the coin total changes.
		coinsTextChar = (Tools
				.addThousandsSeparator(mc.shopController.coins + "") + " ")
				.toCharArray();

		// Width of one space, used to inset the coin icon from the strip's left edge.
		spaceCharWidth = mc.mainFont.stringWidth(" ".toCharArray());

		// se is told it comes from screen 3, gets the same area sizes, and points back here as its
		// parent.
		se = new ScreenEquip(mc);
		se.beforeShow(3, cWL, cHL, cWR, cHR);
		se.setParent(this);

		// afterHide releases the sprite list and a similar image list.
		Resources.loadImages(new int[] { 214, 173, 174, 276, 310, 311, 312, 313, 314 });
		Resources.loadSprites(new int[] { 4, 18, 5, 0, 1, 2, 12, 17, 23 });

		icon = Resources.resImgs[276];
		iconH = icon.getHeight();
		iconW = icon.getWidth(); 
		
		// The rank caption appears only when there is no more-games button; if loading fails, the
		// trace is printed and the caption is never built.
		if ( !needMoreGames() ) {		
			try {
				AchievementsController.loadAchievementCurrentRank();
				achievTextCharArr = Resources.resTexts[0].getHashedString("RANK_" + (AchievementsController.loadedCurrentRank + 1)).toCharArray();
				achievTextWithIconW = iconW + mainOffset + mc.mainFont.stringWidth(achievTextCharArr); 
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		// Positioning of main menu buttons
		int dY = (int) (MainCanvas.ORANGE_BUTTON_H * 0.5);
		
		menuItems[ITEM_PLAY] = new Rectangle(
				(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
				(MainCanvas.ORANGE_BUTTON_H >> 1) + dY,
				MainCanvas.ORANGE_BUTTON_W, MainCanvas.ORANGE_BUTTON_H);
		// Each button is built from the one before it, play then quit then instructions, offset by
		// dY and by one button height plus the button gap, so the three stack in that order.
		menuItems[ITEM_QUIT] = new Rectangle(menuItems[ITEM_PLAY], dY,
				MainCanvas.ORANGE_BUTTON_H
						+ MainCanvas.ORANGE_BUTTON_OFFSET);
		menuItems[ITEM_INSTRUCTIONS] = new Rectangle(menuItems[ITEM_QUIT], dY,
				MainCanvas.ORANGE_BUTTON_H
						+ MainCanvas.ORANGE_BUTTON_OFFSET);
		
		// One button step below the instructions button plus half a button height; when there is
		// no more-games button, the else branch below moves it up again.
		achievTextCharY = menuItems[ITEM_INSTRUCTIONS].y + (MainCanvas.ORANGE_BUTTON_H >> 1) + (MainCanvas.ORANGE_BUTTON_H + MainCanvas.ORANGE_BUTTON_OFFSET) ; 
		
		// Idle positions are the resting spots the slide animations and moveOnDDAtoIdlePos aim at,
		// so they are set before the animations start.
		menuItems[ITEM_QUIT]
				.setIdlePosition(
						(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
						menuItems[ITEM_QUIT].y);
		menuItems[ITEM_PLAY]
				.setIdlePosition(
						(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
						menuItems[ITEM_PLAY].y);
		menuItems[ITEM_INSTRUCTIONS].setIdlePosition(
				(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
				menuItems[ITEM_INSTRUCTIONS].y);
		
		// Only on builds whose package name matches needMoreGames is a text button added where the
		// rank caption would go.
		if ( needMoreGames() ) {
			
			try {				
				moreGamesStr = Resources.resTexts[0].getHashedString("MORE_GAMES").toCharArray();
			} catch (Throwable t) {}
			
			int moreGamesTextW = mc.mainFont.stringWidth(moreGamesStr);
			
			// The text is padded by three spacing units on each side. Example: text width 120,
			// spacing unit 10 and left width 480 give x = 240 − 60 − 30 = 150 and width 180.
			moreGamesButton = new Rectangle( (WIDTH_L >> 1) - moreGamesTextW/2 - (mainOffset * 3), 
					menuItems[ITEM_INSTRUCTIONS].y + (MainCanvas.ORANGE_BUTTON_H >> 1) + (MainCanvas.ORANGE_BUTTON_H + MainCanvas.ORANGE_BUTTON_OFFSET) - (mainOffset * 3), 
					 (mainOffset * 6) + moreGamesTextW, 
					  mc.mainFont.getHeight() + (mainOffset * 6)); 
		} else {
			// Raises the caption by 70% of dY; with dY 50 that is 35 pixels.
			achievTextCharY = menuItems[ITEM_INSTRUCTIONS].y + (MainCanvas.ORANGE_BUTTON_H >> 1) + (MainCanvas.ORANGE_BUTTON_H + MainCanvas.ORANGE_BUTTON_OFFSET) - (int)(dY * 0.7);
		}
		
		if ( moreGamesButton != null ) {
			moreGamesButton.setIdlePosition( moreGamesButton.x, moreGamesButton.y );
		}
		// ! Positioning of main menu buttons

		MainCanvas.lockTitleOnDivider = false;
		MainCanvas.moveBgDividerToY(0);

		MainCanvas.moveTitleOn(Resources.resSprsH[20]);

		/* POSITIONING SOFTKEY RECTS */

		menuSoftKeyItems[ITEM_NO] = new Rectangle(
				MainCanvas.WIDTH - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsW[0], HEIGHT_L
						- MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);

		menuSoftKeyItems[ITEM_NO].setIdlePosition(menuSoftKeyItems[ITEM_NO].x,
				menuSoftKeyItems[ITEM_NO].y);

		// The sound toggle sits GREEN_BUTTON_OFFSET from the left and bottom edges, and
		// podkladMince and the divider below are placed relative to it.
		menuSoftKeyItems[ITEM_NO] = new Rectangle(MainCanvas.GREEN_BUTTON_OFFSET, HEIGHT_L
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[0],
				Resources.resSprsW[0], Resources.resSprsH[0]);

		menuSoftKeyItems[ITEM_NO].setIdlePosition(menuSoftKeyItems[ITEM_NO].x,
				menuSoftKeyItems[ITEM_NO].y);

		// Placed five pixels right of the toggle's width and centered on the toggle vertically.
		// Example: toggle y 700, height 80 and strip height 40 give 700 + 40 − 20 = 720.
		podkladMince = new Rectangle(menuSoftKeyItems[ITEM_NO].width + 5, menuSoftKeyItems[ITEM_NO]
				.getIdlePositionY()
				+ (menuSoftKeyItems[ITEM_NO].height >> 1)
				- (Resources.resSprsH[17] >> 1),
				160, Resources.resSprsH[17]);

		podkladMince.setIdlePosition(podkladMince.x, podkladMince.y);

		// The strip starts below the screen and slides up to its idle spot.
		podkladMince.animateFromDownOutScreen();

		/* POSITIONING SECTION DIVIDER RECTS */
		MainCanvas.horizontal_divider_rect = new Rectangle(0,
				menuSoftKeyItems[ITEM_NO].getIdlePositionY() - 1
						- MainCanvas.SECTION_DIVIDER_W, MainCanvas.WIDTH,
				MainCanvas.SECTION_DIVIDER_W);

		MainCanvas.SECTION_DIVIDER_Y = MainCanvas.horizontal_divider_rect.y;

		mc.moveSectionDividerFromOutToMiddle();
		
		// All buttons start off the left edge and slide in; update watches the play button to
		// learn when this has finished.
		menuItems[ITEM_INSTRUCTIONS].animateFromLeftOutScreen();
		menuItems[ITEM_PLAY].animateFromLeftOutScreen();
		menuItems[ITEM_QUIT].animateFromLeftOutScreen();
		
		if ( moreGamesButton != null ) {
			moreGamesButton.animateFromLeftOutScreen();
		}
		
		MainCanvas.selector.moveOnDDAtoIdlePos(menuItems[ITEM_PLAY]);
		
		mc.moveDividerBack();

		try {
			quitCharArr = Resources.resTexts[0].getHashedString("QUIT")
					.toCharArray();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The quit buttons mirror the soft keys: NO at the lower right and YES at the lower left.
		quitSoftKeyItems[ITEM_NO] = new Rectangle(WIDTH_L
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[0], HEIGHT_L
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[0],
				Resources.resSprsW[0], Resources.resSprsH[0]);

		quitSoftKeyItems[ITEM_NO].setIdlePosition(quitSoftKeyItems[ITEM_NO].x,
				quitSoftKeyItems[ITEM_NO].y);

		quitSoftKeyItems[ITEM_YES] = new Rectangle(MainCanvas.GREEN_BUTTON_OFFSET, HEIGHT_L
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[0],
				Resources.resSprsW[0], Resources.resSprsH[0]);

		quitSoftKeyItems[ITEM_YES].setIdlePosition(quitSoftKeyItems[ITEM_YES].x,
				quitSoftKeyItems[ITEM_YES].y);

		// The question area is centered on the left half, starts one font line above its middle,
		// and is four lines tall.
		textArea = new Rectangle(WIDTH2_L - (mc.mainFont.stringWidth(quitCharArr) >> 1),
				HEIGHT2_L - mc.mainFont.getHeight(), mc.mainFont
						.stringWidth(quitCharArr), mc.mainFont.getHeight() * 4);

		textArea.setIdlePosition(textArea.x, textArea.y);

		if (MainCanvas.showTrace)
			tr("level: " + Levels.currentLevel);

		// Timers driving the shadow walking along the bottom of the equip panel
		tienAnimationDelay = new Timer(TIME_ANIMATION_DELAY, this,
				TIMER_ANIMATION_DELAY);

		tienTimerStanding = new Timer(Common.getRandomUIntInRange(1000, 3000),
				this, TIMER_STANDING);
		tienTimerChangeSide = new Timer(Common.getRandomUIntInRange(4000, 10000), this,
				TIMER_CHANGING_SIDE);
		tienTimerWaitingOut = new Timer(7 * 1000, this, TIMER_WAIT_OUT);
		tienAnimationDelay.start();
		// The shadow starts fully off the left edge and moves right.
		tienCenterX = -Resources.resImgsW[214];
		tienMoving = true;
		
		SoundManager.playSfx(R.raw.pruchod_stinu1);
		
		// Menu music is restarted only when coming from screen 0 or 4; other entries leave the
		// current sound as it is.
		if (( fromScreen == 0 ) || ( fromScreen == 4 )) {
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU_MUSIC, -1);
		}
		
		// The badge blinks only when there is something to show, and it starts hidden.
		if ( rankCompleted || menuItems.length >= 4 || MainCanvas.sheriffNoti1 || MainCanvas.sheriffNoti2 ) {
			blinkCounter = new Timer( 150, this, TIMER_BLINK_COUNTER );
			blinkCounter.start();
			skipCoinsDraw = SKIP_HIDE;
		}
		
		startingAnimation = true;

		System.gc();

		MainCanvas.logHeap("[ScreenMainMenu 2]");
		
		// Stores the real display height in MainCanvas.realH.
		Display display = InlogicMidletActivity.DEFAULT_ACTIVITY.getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		MainCanvas.realH = size.y;
		Log.i("INFO", "DEV2 HEIGHT: " + MainCanvas.realH);
	}

	/**
	 * True when the package name contains one of the two listed markers and does not contain the
	 * excluded one.
	 */
	public boolean needMoreGames() {
		
		return ( ( 
			( InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook") ) || 
			( InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle") ) 
		  ) && ( !InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains("amigogames") ) ); 
	}
	
	/**
	 * True when what is left of the reward after the spending at index it still covers the
	 * weapon's price at that upgrade level. Example: 5000 − 1500 = 3500 ≥ 3000 gives true.
	 */
	private boolean hasMoneyForUpgrade(int reward, int[] moneySpentForBuying, int it, int weapon, int upgradeLevel) {
		
		return reward - moneySpentForBuying[it] >= ShopController.weaponsPrices[weapon][upgradeLevel];
	}
	
	/**
	 * Scans levels 0 to currentLevel − 1. A currentLevel of 0 never enters the loop and gives
	 * false. Weapon type 2 skips the level data and counts as owned once currentLevel is at least
	 * 2; any other type counts when some earlier level starts with it.
	 */
	public boolean canBuyWeapon(int weaponType, int currentLevel) {

		boolean hasWeaponInMissions = false;
		for (int i = 0; i < currentLevel; i++) {

			if ( weaponType == 2 ) {

				if (currentLevel >= 2) {
					hasWeaponInMissions = true;
					break;
				}
			} else

			if ( Levels.getStartingWeaponTypeForLevel(i) == weaponType) {
				hasWeaponInMissions = true;
				break;
			}
		}
		
		return hasWeaponInMissions;
	}

	/**
	 * Maps a shop item or any of its three upgrades to the weapon index that getWeaponName uses,
	 * so PUSKA gives 5 and RUMCAJS gives 4. Anything else gives -1.
	 */
	public int getWeaponWeaponsDataType ( int weaponType ) {
		
		if ( ( weaponType == ShopItemTypes.SIT_PALICA ) || ( weaponType == ShopItemTypes.SIT_PALICA_UP_1 ) || ( weaponType == ShopItemTypes.SIT_PALICA_UP_2 ) || ( weaponType == ShopItemTypes.SIT_PALICA_UP_3 ) ) {
			return 0; 
		} else
		if ( ( weaponType == ShopItemTypes.SIT_KAKTUS ) || ( weaponType == ShopItemTypes.SIT_KAKTUS_UP_1 ) || ( weaponType == ShopItemTypes.SIT_KAKTUS_UP_2 ) || ( weaponType == ShopItemTypes.SIT_KAKTUS_UP_3 ) ) {
			return 1;
		} else
		if ( ( weaponType == ShopItemTypes.SIT_SEKERA ) || ( weaponType == ShopItemTypes.SIT_SEKERA_UP_1 ) || ( weaponType == ShopItemTypes.SIT_SEKERA_UP_2 ) || ( weaponType == ShopItemTypes.SIT_SEKERA_UP_3 ) ) {
			return 2;
		} else
		if ( ( weaponType == ShopItemTypes.SIT_KOLT ) || ( weaponType == ShopItemTypes.SIT_KOLT_UP_1 ) || ( weaponType == ShopItemTypes.SIT_KOLT_UP_2 ) || ( weaponType == ShopItemTypes.SIT_KOLT_UP_3 ) ) {
			return 3;
		} else
		if ( ( weaponType == ShopItemTypes.SIT_PUSKA ) || ( weaponType == ShopItemTypes.SIT_PUSKA_UP_1 ) || ( weaponType == ShopItemTypes.SIT_PUSKA_UP_2 ) || ( weaponType == ShopItemTypes.SIT_PUSKA_UP_3 ) ) {
			return 5;
		} else
		if ( ( weaponType == ShopItemTypes.SIT_RUMCAJS ) || ( weaponType == ShopItemTypes.SIT_RUMCAJS_UP_1 ) || ( weaponType == ShopItemTypes.SIT_RUMCAJS_UP_2 ) || ( weaponType == ShopItemTypes.SIT_RUMCAJS_UP_3 ) ) {
			return 4;
		} else
		if ( ( weaponType == ShopItemTypes.SIT_ROTACNAK ) || ( weaponType == ShopItemTypes.SIT_ROTACNAK_UP_1 ) || ( weaponType == ShopItemTypes.SIT_ROTACNAK_UP_2 ) || ( weaponType == ShopItemTypes.SIT_ROTACNAK_UP_3 ) ) {
			return 6;
		} else
		if ( ( weaponType == ShopItemTypes.SIT_DVOJ_PISTOL ) || ( weaponType == ShopItemTypes.SIT_DVOJ_PISTOL_UP_1 ) || ( weaponType == ShopItemTypes.SIT_DVOJ_PISTOL_UP_2 ) || ( weaponType == ShopItemTypes.SIT_DVOJ_PISTOL_UP_3 )) {
			return 7;
		} else
		if ( ( weaponType == ShopItemTypes.SIT_MOLOTOV ) || ( weaponType == ShopItemTypes.SIT_MOLOTOV_UP_1 ) || ( weaponType == ShopItemTypes.SIT_MOLOTOV_UP_2 ) || ( weaponType == ShopItemTypes.SIT_MOLOTOV_UP_3 ) ) {
			return 8;
		}
		
		return -1;
	}	
	
	/**
	 * Returns the text key for weapon indices 0 to 8 and null for all others.
	 */
	public static String getWeaponName(int _weapon) {
		
		switch (_weapon) {
			case 0 :   
				return "PALICA";
			case 1 :   
				return "KAKTUS";
			case 2 :  
				return "SEKERA";
			case 3 :  
				return "KOLT";
			case 4 :    
				return "RUMCAJS";
			case 5 :   
				return "PUSKA";
			case 6 :  
				return "ROTACNAK";
			case 7 :  
				return "DVOJPISTOL";
			case 8 :  
				return "MOLOTOV";
		}
		
		return null;
	}
	
	/**
	 * Example: weapon 3 at level 2 gives "KOLT 2".
	 */
	public static String getWeaponNameWithLevel ( int _weapon, int _level ) {
		
		return getWeaponName(_weapon) + " " + _level;
	}
	
	public void reloadCoinsAmount() {
		
		coinsTextChar = (Tools.addThousandsSeparator(mc.shopController.coins + "") + " ").toCharArray();
	}
	
	/**
	 * Frees the embedded screen first, then releases this screen's sprites and images, so nothing
	 * may paint afterwards until beforeShow runs again.
	 */
	@Override
	public void afterHide() {

		if (se != null) {
			se.afterHide();
		}
		se = null;
		
		briefingWindow = null;
		cancelImg = null;
		
		Resources.freeSprites(new int[] { 4, 18, 5, 0, 1, 2, 12, 17, 23 });

		Resources.freeImages(new int[] { 281, 173, 174, 214, 310, 311, 312, 313, 314 });
	}

	public ScreenEquip getScreenEquip() {
		return se;
	}

	public void setScreenEquip(ScreenEquip se) {
		this.se = se;
	}

	/**
	 * Called after the screen switch, so returning to this screen starts on play with no exit
	 * animation pending.
	 */
	public void resetFields() {

		changingEndAnimation = false;
		changingEndAnimationEnded = false;

		selectedMenuItem = ITEM_PLAY;

		selectedMenuSoftKeyItem = -1;

		pushedMenuItem = -1;

	}
	
	/**
	 * Advances timers and animations once per frame and performs the screen switch when an exit
	 * animation finishes.
	 */
	@Override
	public void update(long lastRunLenght) {

		// The shadow timers advance only after the delay timer has set tienAnimating, and only
		// while image 214 is loaded.
		if ( ( tienAnimating ) && ( Resources.resImgs[214] != null ) ) {
			
	    	if ( tienTimerStanding != null )
	    		tienTimerStanding.update();
	    		
	    	if ( tienTimerChangeSide != null )
	    		tienTimerChangeSide.update();
	    	
	    	if ( tienTimerWaitingOut != null )
	    		tienTimerWaitingOut.update();
	    	
	    	// Motion is skipped while the shadow stands or waits off screen.
	    	if ( !tienMoving || tienWaitingOut )
	    		;
	    	else {
	    		
				// The angle goes up 6 degrees per frame from 180, and reaching 360 resets it, so
				// one hop takes 30 frames and covers 120 pixels at 4 pixels per frame.
				angle += SIN_ANGLE_INC_SPEED;
				
				if ( angle >= 360 ) {
					angle = 180;
				}
				
				// At 270 degrees the sine is −1, so circY is −25 and the shadow is drawn 25 pixels
				// higher.
				circY = (float) ( Math.sin ( Math.toRadians(angle) ) * RADIUS );
				circX = (float) ( Math.cos ( Math.toRadians(angle) ) * RADIUS );
				
				if ( ! tienMovingToLeft ) {
					tienCenterX += TIEN_SPEED;
				} else {
					tienCenterX -= TIEN_SPEED;
				}
				
				// Once fully past the left edge, the shadow jumps just beyond the right edge,
				// turns to face left, and waits 7 s before coming back in.
				if ( tienCenterX < -Resources.resImgsW[214] ) {
					
					tienCenterX = MainCanvas.WIDTH + Resources.resImgsW[214];
					tienMovingToLeft = true;
					tienTimerWaitingOut.reset(7 * 1000, this, TIMER_WAIT_OUT);
					tienTimerWaitingOut.start();
					tienWaitingOut = true;
				}

				// The same happens at the right edge: it restarts off the left edge, facing right,
				// after a 7 s wait.
				if ( tienCenterX > MainCanvas.WIDTH + Resources.resImgsW[214] ) {
					
					tienCenterX = -Resources.resImgsW[214];
					tienMovingToLeft = false;
					tienTimerWaitingOut.reset(7 * 1000, this, TIMER_WAIT_OUT);
					tienTimerWaitingOut.start();
					tienWaitingOut = true;
				}		    		
	    	}
		}

		if ( ( rankCompleted || menuItems.length >= 4 || MainCanvas.sheriffNoti1 || MainCanvas.sheriffNoti2 ) && ( blinkCounter != null)) {
			blinkCounter.update();
		}
		
		// The delay timer is updated every frame so it can fire while tienAnimating is still
		// false.
		if ( tienAnimationDelay != null )
			tienAnimationDelay.update();
		
		if (mode == MODE_MAIN_MENU) {
			
			MainCanvas.selector.update();
			
			if ( se != null ) {
				se.update(lastRunLenght);
			}

			// Once the exit animation has ended, the chosen item decides the next screen, the
			// fields are reset, and the method returns before any other update runs.
			if (changingEndAnimation && changingEndAnimationEnded) {
				if (selectedMenuItem == ITEM_PLAY) {
					mc.setActiveScreen(11, null);
				} else if (selectedMenuItem == ITEM_INSTRUCTIONS) {
					mc.setActiveScreen(5, null);
					MainCanvas.selector.moveOnDDAto(WIDTH_L + WIDTH2_L, HEIGHT2_L);
					
				} else if (selectedMenuItem == ITEM_QUIT) {
					mc.setActiveScreen(9, null);
				}

				resetFields();
				return;
			} else if ( startingAnimation && startingAnimationEnded ){
				startingAnimation = false;
				startingAnimationEnded = false;
			}

			// The play button's animation state stands in for the whole exit and entry slides.
			if (changingEndAnimation && menuItems[ITEM_PLAY] != null && menuItems[ITEM_PLAY].animationEnded()) {
				changingEndAnimationEnded = true;
			}

			if ( startingAnimation && menuItems[ITEM_PLAY] != null && menuItems[ITEM_PLAY].animationEnded()) {
				startingAnimationEnded = true;
			}

			if (menuItems != null)
				for (int i = 0; i < menuItems.length; i++) {
					menuItems[i].updateAnimations();
				}
			
			if ( moreGamesButton != null ) {
				moreGamesButton.updateAnimations();
			}
			
			for (int i = 0; i < menuSoftKeyItems.length; i++) {
				menuSoftKeyItems[i].updateAnimations();
			}

			podkladMince.updateAnimations();
			
			MainCanvas.horizontal_divider_rect.updateAnimations();
		
		} else if ( mode != MODE_QUIT && ( mode == MODE_FB || mode == MODE_FB_ERROR || mode == MODE_FB_SUCCESS ) ) {
			MainCanvas.selector.update();
		}

		repaint();
	}

	@Override
	public void repaint() {

	}
	
	/**
	 * Draws the current mode. Any Exception is swallowed, so one missing resource cuts that frame
	 * short and nothing is reported.
	 */
	@Override
	public void paint(Graphics g) {

		try {

			Tools.setFullClip( g );

			if (mode == MODE_MAIN_MENU || mode == MODE_FB || mode == MODE_FB_ERROR || mode == MODE_FB_SUCCESS) {
				
				/* MENU ITEM BACKGROUNDS */
				for (int i = 0; i < menuItems.length; i++) {
					if (menuItems[i] != null) {

						// Index 0 uses sprite 4 normally, index 1 uses sprite 5 in both states,
						// and index 2 uses sprite 18; a pushed button uses sprite 5.
						switch (i) {
							case 0:
								if (i == pushedMenuItem) {
									Rendering2D.paintImageFromSkin3HV(g,
											Resources.resSprs[5],
											menuItems[i]);
								} else {
									Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[4],
										menuItems[i]); 
								}
								
								break;
							case 1:
								
								if (i == pushedMenuItem) {
									Rendering2D.paintImageFromSkin3HV(g,
											Resources.resSprs[5],
											menuItems[i]);
								} else {
									Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5],
											menuItems[i]);
								}
								
								break;
							case 2:
								if ( i == pushedMenuItem ) {
									Rendering2D.paintImageFromSkin3HV(g,
											Resources.resSprs[5],
											menuItems[i]);
								} else {
									Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[18],
									
									menuItems[i]);
								}
								break;
							default:
								break;
						}
					}
				}

				// Label sprite 12 is used when pushed and 2 otherwise; frame 0 labels play and
				// frame 1 labels instructions.
				if (menuItems[ITEM_PLAY] != null) {
					if (pushedMenuItem == ITEM_PLAY) {
						menuItems[ITEM_PLAY].drawSpriteInCenter(g, 12, 0);
					} else {
						menuItems[ITEM_PLAY].drawSpriteInCenter(g, 2, 0);
					}
				}

				if (menuItems[ITEM_INSTRUCTIONS] != null) {
					if (pushedMenuItem == ITEM_INSTRUCTIONS) {
						menuItems[ITEM_INSTRUCTIONS].drawSpriteInCenter(g,
								12, 1);
					} else {
						menuItems[ITEM_INSTRUCTIONS].drawSpriteInCenter(g,
								2, 1);
					}
				}

				if (menuItems[ITEM_QUIT] != null) {
					menuItems[ITEM_QUIT].drawImageInCenter(g, 310);
				}
				
				// Each blink tick switches the badge between full and half alpha, and alpha is put
				// back to 255 so later drawing is not faded.
				if ( ( ( rankCompleted || MainCanvas.sheriffNoti1 || MainCanvas.sheriffNoti2 ) ) && ( menuItems[ITEM_QUIT] != null ) ) {
					if ( skipCoinsDraw != SKIP_HIDE ) {
						menuItems[ITEM_QUIT].drawImageInRBWithOffset(g, 174, -6, -6 );
					} else {
						g.setAlpha(127);
						menuItems[ITEM_QUIT].drawImageInRBWithOffset(g, 174, -6, -6 );
						g.setAlpha(255);
					}
				}			
				
				if (menuItems.length < 4) {
					if ( moreGamesButton != null ) {
						if (pushedMenuItem == ITEM_MORE_GAMES ) {
							Rendering2D.paintImageFromSkin3HV( g, Resources.resSprs[5], moreGamesButton);
						} else {
							Rendering2D.paintImageFromSkin3HV( g, Resources.resSprs[13], moreGamesButton);
						}
						
						mc.mainFont.drawString(g, moreGamesStr, moreGamesButton.getCenterX(), moreGamesButton.getCenterY(), 96);
					} else 
					if ( menuItems[ITEM_QUIT] != null ) {
						// The caption's right edge and the icon's left edge sit half the combined
						// width either side of the button's center. Example: width 200 and center
						// 240 give 340 and 140.
						mc.mainFont.drawString(g, 
											   achievTextCharArr, 
											   achievTextWithIconW / 2 + menuItems[ITEM_QUIT].getCenterX(),  
									 		   achievTextCharY, 
									 		   40);
						g.drawImage ( icon, menuItems[ITEM_QUIT].getCenterX() - achievTextWithIconW / 2, achievTextCharY, Graphics.BOTTOM | Graphics.LEFT );
					}
				}
				
				/* /MENU ITEM BACKGROUNDS */
				
				mc.paintHorizonstalSectionDivider(g);
				
				// Coin text is drawn against the strip's right edge; the coin image sits one space
				// width in from the left, centered vertically.
				Rendering2D.paintImageFromSkin3H( g, Resources.resSprs[17], podkladMince);
				mc.mainFont.drawString(g, coinsTextChar, podkladMince.getRight(), podkladMince.getCenterY(), 40 );
				
				g.drawImage( Resources.resImgs[174], podkladMince.x + spaceCharWidth, podkladMince.getCenterY() - (Resources.resImgsH[174]>>1), 0 );
				
				// Sprite 1 is the pressed toggle and sprite 0 the normal one; frame 0 shows sound
				// on and frame 1 shows sound off.
				if (pushedSoftItem == 0) {
					
					if ( MainCanvas.soundManager.IsSoundOn() ) {
						Resources.resSprs[1].setFrame(0);
					} else {
						Resources.resSprs[1].setFrame(1);
					}
					
					Resources.resSprs[1].setPosition(
							menuSoftKeyItems[ITEM_NO].x, menuSoftKeyItems[ITEM_NO].y);
					Resources.resSprs[1].paint(g);
				} else {
					if ( MainCanvas.soundManager.IsSoundOn() ) {
						Resources.resSprs[0].setFrame(0);
					} else {
						Resources.resSprs[0].setFrame(1);
					}
					
					Resources.resSprs[0].setPosition(
							menuSoftKeyItems[ITEM_NO].x, menuSoftKeyItems[ITEM_NO].y);
					Resources.resSprs[0].paint(g);
				}

				// The translate lets the equip screen paint in its own coordinates. The matching
				// negative translate must follow, or everything drawn after it would shift.
				g.translate(MainCanvas.DIVIDER_VALID_X, 0);
				if (se != null) {
					se.paint(g);
				}
				g.translate(-MainCanvas.DIVIDER_VALID_X, 0);
				
				// The Facebook window is drawn last, over a fade, with the selector on top.
				if ( mode == MODE_FB || mode == MODE_FB_ERROR || mode == MODE_FB_SUCCESS ) {
					
					MainCanvas.paintFade(g);
					
					paintBriefingWindow(g);
					MainCanvas.selector.paint(g);
				}
			} else
			if ( mode == MODE_QUIT ) {

				// In quit mode only the question and the two buttons are drawn; frame 2 is NO and
				// frame 3 is YES, using sprite 1 when pushed.
				mc.mainFont.drawString(g, quitCharArr, textArea.getCenterX(),
						textArea.getCenterY() - mc.mainFont.getHeight() * 2,
						80);

				if (pushedSoftQuitItem == 0) {
					Resources.resSprs[1].setFrame(2);
					Resources.resSprs[1].setPosition(
							quitSoftKeyItems[ITEM_NO].x, quitSoftKeyItems[ITEM_NO].y);
					Resources.resSprs[1].paint(g);
				} else {
					Resources.resSprs[0].setFrame(2);
					Resources.resSprs[0].setPosition(
							quitSoftKeyItems[ITEM_NO].x, quitSoftKeyItems[ITEM_NO].y);
					Resources.resSprs[0].paint(g);
				}

				if (pushedSoftQuitItem == 1) {
					Resources.resSprs[1].setFrame(3);
					  Resources.resSprs[1].setPosition(quitSoftKeyItems[ITEM_YES].x,
							  quitSoftKeyItems[ITEM_YES].y); 
					  Resources.resSprs[1].paint(g);
				} else {
					Resources.resSprs[0].setFrame(3);
					Resources.resSprs[0].setPosition(quitSoftKeyItems[ITEM_YES].x,
							quitSoftKeyItems[ITEM_YES].y);
					Resources.resSprs[0].paint(g);
				}
			}
			
			// The clip is reset again because the equip screen may have narrowed it.
			Tools.setFullClip( g );
			
			// Shadow walking along the bottom of the equip panel, mirrored when moving left
			if (( Resources.resImgs[214] != null ) && se != null && (mode != MODE_FB && mode != MODE_FB_ERROR && mode != MODE_FB_SUCCESS) ) {
				if ( ! tienMovingToLeft ) {
					if (se != null && se.backgroundRect != null)
					g.drawImage(Resources.resImgs[214], tienCenterX,
							se.backgroundRect.getBottom() - Resources.resImgsH[214] + tienBottomYOffset + (int)circY, 
									0);
				} else {
					if ( se != null && se.backgroundRect != null )
					g.drawRegion ( Resources.resImgs[214], 
								   0, 0, 
								   Resources.resImgsW[214], 
								   Resources.resImgsH[214], 
								   Sprite.TRANS_MIRROR, 
								   tienCenterX , 
								   se.backgroundRect.getBottom() - Resources.resImgsH[214] + tienBottomYOffset + (int)circY, 
								   0 );
				} 
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the Facebook window for the given type. A first layout fixes the text width; the
	 * wrapped text height then sizes the final window and button, and the selector is moved onto
	 * OK.
	 */
	public final void prepareFbWindow ( int _type, String additionalText ) {
		
		fbWindowType = _type;
		
		// Example: a width of 480 gives an offset of 9 and a window width of 462; a height of 800
		// gives a body of 800 × 500 / 1173 = 341.
		briefWindowOffset = MainCanvas.WIDTH / 50;

		int briefWindowW = MainCanvas.WIDTH - (briefWindowOffset << 1);

		int briefWindowH = MainCanvas.HEIGHT * 500 / 1173;
		int topPartBriefWindowH = 78;
		
		briefingWindow = new Rectangle(briefWindowOffset,
				MainCanvas.HEIGHT2 - (briefWindowH / 2) + topPartBriefWindowH,
				briefWindowW, briefWindowH + topPartBriefWindowH);

		briefingWindowTop = new Rectangle( briefingWindow );
		
		briefingWindowTop.y = MainCanvas.HEIGHT2 - (briefWindowH / 2);	
		
		briefingWindowTop.height = topPartBriefWindowH;
		
		// Fixed strings come first so something is shown if a text lookup throws; a failed lookup
		// leaves the body text empty.
		String text = "";
		topFbWindowText = ("FACEBOOK FRIENDLY").toCharArray();
		rewardText = ("REWARD 4000 ").toCharArray();
		try {
			if ( _type == FACEBOOK_NORMAL_WINDOW ) {
				text = Resources.resTexts[0].getHashedString("FB_INFO");
				
			} else
			if ( _type == FACEBOOK_ERROR_WINDOW ) {
				
				if ( additionalText != null ) {
					text = Resources.resTexts[0].getHashedString("FB_ERROR") + ": " + additionalText;
				} else {
					text = Resources.resTexts[0].getHashedString("FB_ERROR");
				}
				
			} else 
			if ( _type == FACEBOOK_SUCESS_WINDOW ) {
				text = Resources.resTexts[0].getHashedString("FB_SUCESS");
			}
			
			sendingText = Resources.resTexts[0].getHashedString("SENDING").toCharArray();
			topFbWindowText = Resources.resTexts[0].getHashedString("FB_TOP").toCharArray();
			rewardText = (Resources.resTexts[0].getHashedString("FB_REWARD") + " 4000 ").toCharArray();
		} catch (Throwable t) {}
		
		// Error and success windows drop the reward line.
		if ( _type == 1 || _type == 2 ) {
			rewardText = null;
		}
		
		// Text takes the right two thirds, inset 4 pixels from the right; faceImageArea gets the
		// left third.
		briefingTextAreaWidth = briefingWindow.width * 2 / 3;

		briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset,
										 briefingWindow.y,
										 briefingTextAreaWidth, briefingWindow.height);
		
		briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		
		textPT = new PreparedText(mc.mainFont);
		textPT.prepareText(text, briefingTextArea.width);
		
		/** Textual OK button **/
		int textH = textPT.getTextHeight();
		
		// With a height of 800 the unit is 10, so the OK button is the text width plus 120 wide
		// and the font height plus 40 tall, with 20 more of margin.
		int mainOffsetTextual = MainCanvas.HEIGHT / 80;
		int errorButtonW = mc.mainFont.charsWidth(okText, 0, okText.length) + (mainOffsetTextual * 12);
		int buttonH = mc.mainFont.getHeight() + (mainOffsetTextual * 4);
		int buttonHWithOffset = buttonH + 20;
		
		// The body holds 24 pixels of padding, the wrapped text and the button band, but is never
		// shorter than the default body height.
		int windowH = briefingTextAreaOffset * 6 + textH + buttonHWithOffset;
		
		if ( windowH < MainCanvas.HEIGHT * 500 / 1173 ) {
			windowH = MainCanvas.HEIGHT * 500 / 1173;
		}
		
		topPartBriefWindowH = 78;
		
		briefingWindowTop.height = topPartBriefWindowH;
		
		briefingWindow.height = ( windowH ) + topPartBriefWindowH; 
		
		// The extra 39 is half of the 78-pixel header, so header and body together are centered on
		// the screen.
		briefingWindow.y = MainCanvas.HEIGHT2 - ( briefingWindow.height >> 1 ) + 39;
		
		briefingWindowTop.y = briefingWindow.y - topPartBriefWindowH;
		
		faceImageArea = new Rectangle ( briefingWindow.x, briefingWindow.y, briefingWindow.width - briefingTextArea.width, briefingWindow.height );
		
		faceImageArea.setIdlePosition(faceImageArea.x, faceImageArea.y);
		
		// Rebuilt at the final y with a 20-pixel top margin, and its height leaves out the button
		// band.
		briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset,
				 briefingWindow.y + 20,
				 briefingTextAreaWidth, windowH - buttonHWithOffset );
		briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		
		okButtonPressed = false;

		// OK sits 20 pixels in from the window's right and bottom edges.
		textualOkButton = new Rectangle ( briefingWindow.getIdlePositionX() + briefingWindow.width - errorButtonW - 20, 
										   briefingWindow.y + (briefingWindow.height) - 20 - buttonH,  
										   errorButtonW, 
										   buttonH );
		textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);
		
		MainCanvas.selector.unPush();
		MainCanvas.selector.moveOnDDAtoIdlePos(textualOkButton);
		
		// The cancel image is loaded from file on each call; noButton is twice its size, so the
		// touch target is larger than the picture.
		cancelImg = Resources.createImage(Resources.graphicsDisplayDir + "zrusit.png");
		noButton = new Rectangle(textualOkButton.getRight() - cancelImg.getWidth()*2 + cancelImg.getWidth()/2, briefingWindowTop.getCenterY() + 12 - cancelImg.getHeight() - (cancelImg.getHeight() / 2), 2 * cancelImg.getWidth(), 2 * cancelImg.getHeight());
		
		// Image 281 is the face drawn in faceImageArea.
		Resources.loadImage( 281 );
	}
	
	/**
	 * The body skin has no top and the header skin no bottom, so the two join into one window;
	 * later items are drawn over it.
	 */
	private final void paintBriefingWindow(Graphics g) {
		
		if ( skinBrown == null ) {
			skinBrown = Resources.resSprs[5];
			skinBlue = Resources.resSprs[23];
		}
		
		Rendering2D.paintImageFromSkin3HVNoTop(g, skinBrown, briefingWindow );
		Rendering2D.paintImageFromSkin3HVNoBottom(g, skinBlue, briefingWindowTop);

		// Sprite 5 is used while OK is pressed and sprite 13 otherwise.
		if ( textualOkButton != null ) {
			if ( okButtonPressed ) {
				Rendering2D.paintImageFromSkin3HV(g,
						Resources.resSprs[5],
						textualOkButton);
			} else {
				Rendering2D.paintImageFromSkin3HV(g,
						Resources.resSprs[13],
						textualOkButton);
			}
		}
		
		if ( textualOkButton != null) {
			mc.mainFont.drawString(g, okText, textualOkButton.getCenterX(),
					textualOkButton.getCenterY(), 96);
			 
		}
		
		// Text drawing errors are ignored so the rest of the window still paints.
		try {
			textPT.drawText(g, briefingTextArea, 0, 96);
		} catch (Exception e) {}

			int faceImg = 281;
	
			if ( faceImageArea != null ) {
				faceImageArea.drawImageInCenter(g, faceImg);
			}
			
			noButton.drawImageInCenter(g, cancelImg);
			
			// The reward amount and coin image sit left of the OK button, the image anchored by
			// its right and bottom.
			if ( rewardText != null ) {
				mc.mainFontBig.drawString(g, rewardText, textualOkButton.x - Resources.resImgsW[174] - mainOffset * 2, textualOkButton.getCenterY(), 40);
				g.drawImage( Resources.resImgs[174], textualOkButton.x - mainOffset * 2, textualOkButton.getCenterY(), 40 );
			}
			
			briefingWindowTop.drawImageInBRWithOffset( g, Resources.resImgs[314], -670, 0 );
			
			mc.mainFontBig.drawString(g, topFbWindowText, briefingWindowTop.getCenterX(), briefingWindowTop.getCenterY(), 96);
			
		}

	/**
	 * Only marks pressed state; actions happen on release. Nothing is done while an exit animation
	 * runs.
	 */
	@Override
	public void keyPressed(int keyCode) {

		if (!changingEndAnimation) {
			if (mode == MODE_MAIN_MENU) {

				// Key action 5 pushes the selector and copies the selection into pushedMenuItem so
				// paint shows it pressed.
				if (Keys.isActionGeneratedByKey(5, keyCode)) {
					MainCanvas.selector.push();
					
					pushedMenuItem = selectedMenuItem;
				}

				if (Keys.isFKLeft(keyCode)) {
					pushedSoftItem = ITEM_NO;
				} else

				if (Keys.isFKRight(keyCode)) {
					
					// The right soft key is passed to se only in its modes 1 and 2; otherwise it
					// is left to keyReleased, which opens the quit dialog.
					if ( se.mode == 1 || se.mode == 2 ) {
						se.keyPressed(keyCode);
					}
				}
			} else if (mode == MODE_QUIT) {
				// In the quit dialog the left soft key highlights YES, drawn at the lower left,
				// and the right one highlights NO.
				if (Keys.isFKLeft(keyCode)) {
					pushedSoftQuitItem = 1;
				}

				if (Keys.isFKRight(keyCode)) {
					pushedSoftQuitItem = 0;
				}
			}
		}
	}

	/**
	 * Slides the menu buttons out to the left and the toggle and coin strip down, and hides the
	 * title; moveRectsFromOutLeft reverses it.
	 */
	public void moveRectsToOutLeft() {

		menuItems[ITEM_INSTRUCTIONS].animateToLeftOutScreen();
		menuItems[ITEM_PLAY].animateToLeftOutScreen();
		menuItems[ITEM_QUIT].animateToLeftOutScreen();
		
		menuSoftKeyItems[0].animateToDownOutScreen();
		
		if ( moreGamesButton != null )
			moreGamesButton.animateToLeftOutScreen();

		MainCanvas.moveTitleOut();
		podkladMince.animateToDownOutScreen();

	}

	/**
	 * Also moves the selector back onto play, since the buttons return to their idle spots.
	 */
	public void moveRectsFromOutLeft() {

		menuItems[ITEM_INSTRUCTIONS].animateFromLeftOutScreen();
		menuItems[ITEM_PLAY].animateFromLeftOutScreen();
		menuItems[ITEM_QUIT].animateFromLeftOutScreen();
		
		MainCanvas.selector.moveOnDDAtoIdlePos(menuItems[ITEM_PLAY]);
		
		menuSoftKeyItems[0].animateFromDownOutScreen();
		
		if ( moreGamesButton != null )
			moreGamesButton.animateFromLeftOutScreen();
		
		MainCanvas.moveTitleOn(0);
		podkladMince.animateFromDownOutScreen();

	}

	/**
	 * Performs the actions, but only outside an exit animation. The menu branch runs only when se
	 * is not in its modes 3 or 4.
	 */
	@Override
	public void keyReleased(int keyCode) {
 
		 if (!changingEndAnimation)
		 {
		  if(mode == MODE_MAIN_MENU && se != null && se.mode != 3 && se.mode != 4) {
		  if (Keys.isActionGeneratedByKey(5, keyCode)) {
	
		   // From here on input is ignored, and update switches screens once the play button has
		   // slid out.
		   changingEndAnimation = true;
		   
		   MainCanvas.selector.unPush();
		   
		   if ( selectedMenuItem == ITEM_INSTRUCTIONS ) {
			   
			   mc.moveSectionDividerOut();
			   mc.moveDividerOut();
		   } else
		   if ( selectedMenuItem == ITEM_PLAY ) {
			   mc.moveDividerOut();
			   mc.moveSectionDividerOut();
		   } else
		   if ( selectedMenuItem == ITEM_QUIT ) {
			   mc.moveDividerOut();
			   mc.moveSectionDividerOut();
		   } else
			if ( selectedMenuItem == ITEM_MORE_GAMES ) {
				
				changingEndAnimation = false;
				
		   		Intent intent = new Intent(InlogicMidletActivity.DEFAULT_ACTIVITY, MoreGamesActivity.class);
		   		
		   		InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(intent);
		   		pushedSoftQuitItem = -1;
		   		pushedSoftItem = -1;
		   		pushedMenuItem = -1;
				return;
			}
		   
		   MainCanvas.moveBgDividerToY(-MainCanvas.bgDividerH);
		   
		   moveRectsToOutLeft();
		   
		   if ( se != null ) {
			   se.moveRectsToOutRight();
		   }

		   SoundManager.playSfx(R.raw.dialog2);
		  }
		  
		  // The right soft key opens the quit dialog unless se is in mode 1 or 2, where it goes to
		  // se instead.
		  if (Keys.isFKRight(keyCode) && se.mode != 1 && se.mode != 2 ) {
			  mode = MODE_QUIT;
			  SoundManager.playSfx(R.raw.dialog1);
		  } else
		  if (Keys.isFKRight(keyCode) && ( se.mode == 1 || se.mode == 2 ) ) {
			  se.keyReleased(keyCode);
		   }
		   
		  // The left soft key flips sound, restarts menu music when sound turns on, and saves the
		  // setting.
		  if ( Keys.isFKLeft(keyCode) ) {
			   
		   MainCanvas.soundManager.SetSoundOn( !MainCanvas.soundManager.IsSoundOn() );
		   
		   if ( MainCanvas.soundManager.IsSoundOn() ) {
			   MainCanvas.soundManager.Stop();
			   MainCanvas.soundManager.Play(Sounds.SOUND_MENU_MUSIC, -1);
		   }
		   
		   mc.saveSounds();
		  }
	  } 
	  else if ( mode == MODE_QUIT) {
	  if (Keys.isFKRight(keyCode)) {
	   mode = MODE_MAIN_MENU;
	   
	   SoundManager.playSfx(R.raw.dialog1);
	   
	  }
	
	  if (Keys.isFKLeft(keyCode)) {
		  SoundManager.playSfx(R.raw.dialog2);
		  X.quitApp();
	  }
	 } else if ( ( mode == MODE_FB ) || ( mode == MODE_FB_ERROR ) || ( mode == MODE_FB_SUCCESS ) ) { 
		 if (Keys.isFKRight(keyCode)) {
			if (mode == MODE_FB) {
				mode = MODE_MAIN_MENU;
			 } else {
				 mode = MODE_MAIN_MENU;
			 }
		 }
	 } else if ( se != null && ( se.mode == 3 || se.mode == 4 ) ) {
		 if (Keys.isFKRight(keyCode)) {
			se.closeResetWindow();
		 }
	 }
	
	 // Soft-key highlights are cleared on every release handled here.
	 pushedSoftQuitItem = -1;
	 pushedSoftItem = -1;
	 }
	
	}

	/**
	 * Touches right of the divider go to se with x made panel-relative, unless a Facebook window
	 * is open. Left-side hits set the selection and inject a key press, so keyPressed and
	 * keyReleased handle touch like keys.
	 */
	@Override
	public void pointerPressed(int x, int y, int ID) {
	 
	 if ( !changingEndAnimation ) {
		 
		  MainCanvas.pressedFromTouch = true;
		  
		  if ( mode != MODE_FB && mode != MODE_FB_ERROR && mode != MODE_FB_SUCCESS && x > MainCanvas.DIVIDER_VALID_X ) {
			   if ( se != null ) {
				   se.pointerPressed(x - MainCanvas.DIVIDER_VALID_X, y, ID);
			   }
			   pushedMenuItem = -1;
		  } else if (mode == MODE_MAIN_MENU) {
			    if ( menuItems[ITEM_PLAY].contains(x, y)) {
			     selectedMenuItem = ITEM_PLAY;
			     
			     pushedMenuItem = ITEM_PLAY;
			     
			     // Code 12 is sent for menu buttons and 18 for the sound toggle; pointerReleased
			     // later sends the matching release.
			     mc.keyPressed(12);
				} else 
			    if ( menuItems[ITEM_INSTRUCTIONS].contains(x, y)) {
				     selectedMenuItem = ITEM_INSTRUCTIONS;
				     
				     pushedMenuItem = ITEM_INSTRUCTIONS;
				     
				     mc.keyPressed(12);
			   	} else 
			    if ( menuItems[ITEM_QUIT].contains(x, y)) {
			   		    
			   		    selectedMenuItem = ITEM_QUIT;
			   		    
			   		    pushedMenuItem = ITEM_QUIT;
			   		    
			   		    mc.keyPressed(12);
			   	} else
			   	if(menuSoftKeyItems[ITEM_NO].contains(x, y)) {
			    pushedSoftItem = ITEM_NO;
			    
			    mc.keyPressed(18);
			   	} else
			   	if ( ( moreGamesButton != null ) && ( moreGamesButton.contains(x, y) ) ) {
				     selectedMenuItem = ITEM_MORE_GAMES;						     
				     pushedMenuItem = ITEM_MORE_GAMES;						     
				     mc.keyPressed(12);
			   	}
	  		   	
		  } else if ( mode == MODE_QUIT ) {
			   // The quit buttons send -7 for NO and 18 for YES.
			   if (quitSoftKeyItems[ITEM_NO].contains(x, y)) {

			     pushedSoftQuitItem = ITEM_NO;
				    
				 mc.keyPressed(-7);
			   } else
			   if (quitSoftKeyItems[ITEM_YES].contains(x, y)) {

			    pushedSoftQuitItem = ITEM_YES;
			    
			    mc.keyPressed(18);
			   }
		  }
	 }
	}

	@Override
	public void pointerDragged(int x, int y, int ID, int count) {

	 if ( !changingEndAnimation ) {
		  
		  // Drags only reach se, right of the divider.
		  if ( x > MainCanvas.DIVIDER_VALID_X && se != null ) {
			  se.pointerDragged(x - MainCanvas.DIVIDER_VALID_X, y, ID, count);
		  }
	 } 
	}

	@Override
	public void pointerReleased(int x, int y, int ID, int count) {

	 if ( !changingEndAnimation ) {
		 
		  selectedMenuSoftKeyItem = -1;
		  
		  tr ( "ScreenMainMenu_Equip pointerReleased: " + x + ", " + y );
		  MainCanvas.releasedFromTouch = true;
		  // In MODE_FB only a touch on noButton closes the window; error and success windows close
		  // on any release.
		  if (mode == MODE_FB || mode == MODE_FB_ERROR || mode == MODE_FB_SUCCESS) {
		   if (mode == MODE_FB) {
		   
			    if ( noButton.contains(x, y) ) {
			    	mode = MODE_MAIN_MENU;
			    } else {
			    	textualOkButton.contains(x, y);
			    }
		   } else {
			   mode = MODE_MAIN_MENU;
		   }
		  } else if ( x > MainCanvas.DIVIDER_VALID_X ) {
		  
		   // In quit mode releases right of the divider are dropped, but pushedMenuItem is still
		   // cleared.
		   if ( mode != MODE_QUIT ) {
			   if ( se != null ) se.pointerReleased(x - MainCanvas.DIVIDER_VALID_X, y, ID,
		     count);
		   }
		   
		   pushedMenuItem = -1;
		  } else {
		   // Completes the press that pointerPressed injected by releasing whichever of -7, 18 or
		   // 12 is still down, checked in that order.
		   if ( Keys.isKeyPressed(-7) ) {
		    mc.keyReleased(-7);
		     
		   } else if ( Keys.isKeyPressed(18) ) {
		    mc.keyReleased(18);
		    } else if ( Keys.isKeyPressed(12) ) {
		    mc.keyReleased(12);
		    }
		  }
	 } 
	}

	/**
	 * Has an empty body, so trace calls do nothing.
	 */
	void tr(String s) {}

	/**
	 * Each Timer fires once per start, so repeating behaviour comes from resetting and restarting
	 * it here.
	 */
	@Override
	public void fireTimer(int tag) {
	    switch (tag) {
	    	case TIMER_BLINK_COUNTER: {
	    		
	    		blinkCounter.reset( 150, this, TIMER_BLINK_COUNTER );
    			blinkCounter.start();
    			
    			// SKIP_DISABLED is left unchanged, so only an already blinking badge keeps
    			// toggling.
    			if ( skipCoinsDraw == SKIP_SHOW ) {
    				skipCoinsDraw = SKIP_HIDE;
    			} else
    			if( skipCoinsDraw == SKIP_HIDE  ) {
    				skipCoinsDraw = SKIP_SHOW;
    			}
	    
		        break;
	    	}
	        case TIMER_ANIMATION_DELAY: {
	
	        	// The first fire enables the shadow and starts the random direction changes.
	        	tienAnimating = true;
	        	tienTimerChangeSide.start();
	        	
	        	break;
	        }
	        case TIMER_STANDING: {
	
	        	tienMoving = true;
	        	
	    		SoundManager.playSfx(R.raw.pruchod_stinu1);
	        	
	        	break;
	        }
	        case TIMER_CHANGING_SIDE: {
	        	
	        	// On a coin flip the shadow halts for 0.5 to 2 s and turns around;
	        	// tienTimerChangeSide is not re-armed on this path, and TIMER_WAIT_OUT is where it
	        	// starts again next.
	        	if ( Common.getRandomUInt(2) == 0 ) {
	        		tienTimerStanding.reset(Common.getRandomUIntInRange(500, 2000), this, TIMER_STANDING);
	        		tienTimerStanding.start();
	        		tienMovingToLeft = tienMovingToLeft ? false : true;
	        		tienMoving = false;
	        	} else {
	        		// if not standing get new timer:
	        		tienTimerChangeSide.reset(Common.getRandomUIntInRange(2000, 6000), this, TIMER_CHANGING_SIDE);
	        		tienTimerChangeSide.start();
	        	}
	        	
	        	break;
	        }
	        case TIMER_WAIT_OUT: {

	        	// After the off-screen pause the shadow walks again, with its sound, and direction
	        	// changes are rearmed for 2 to 6 s.
	        	tienMoving = true;
	        	
	    		SoundManager.playSfx(R.raw.pruchod_stinu1);
	        	
	        	tienWaitingOut = false;
        		tienTimerChangeSide.reset(Common.getRandomUIntInRange(2000, 6000), this, TIMER_CHANGING_SIDE);
        		tienTimerChangeSide.start();
	        	
	        	break;
	        }
	    }
	}

	/**
	 * Rebuilds the three buttons in the same stacking order but without the dY shift, so play
	 * starts half a button height from the top.
	 */
	private void changeButtonsAfterFb() { 

		menuItems = new Rectangle[3];
		
		menuItems[ITEM_PLAY] = new Rectangle(
				(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
				MainCanvas.ORANGE_BUTTON_H >> 1,
				MainCanvas.ORANGE_BUTTON_W, MainCanvas.ORANGE_BUTTON_H);
		menuItems[ITEM_QUIT] = new Rectangle(menuItems[ITEM_PLAY], 0,
				MainCanvas.ORANGE_BUTTON_H
						+ MainCanvas.ORANGE_BUTTON_OFFSET);
		menuItems[ITEM_INSTRUCTIONS] = new Rectangle(menuItems[ITEM_QUIT], 0,
				MainCanvas.ORANGE_BUTTON_H
						+ MainCanvas.ORANGE_BUTTON_OFFSET);
		
		achievTextCharY = menuItems[ITEM_INSTRUCTIONS].y + (MainCanvas.ORANGE_BUTTON_H >> 1) + MainCanvas.ORANGE_BUTTON_H + MainCanvas.ORANGE_BUTTON_OFFSET ;
			
		menuItems[ITEM_QUIT]
				.setIdlePosition(
						(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
						menuItems[ITEM_QUIT].y);
		menuItems[ITEM_PLAY]
				.setIdlePosition(
						(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
						menuItems[ITEM_PLAY].y);
		menuItems[ITEM_INSTRUCTIONS].setIdlePosition(
				(WIDTH_L >> 1) - (MainCanvas.ORANGE_BUTTON_W >> 1),
				menuItems[ITEM_INSTRUCTIONS].y);
		
	}
}
