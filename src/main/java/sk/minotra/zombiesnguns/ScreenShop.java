/*
 * Drives one shop screen that sells weapons, consumables or companions, picked by the static
 * SHOP_TYPE before the screen is shown. beforeShow loads images, fonts and texts, lays out every
 * rectangle from the canvas sizes, picks a default selection, prepares any intro texts or level
 * reward and starts the slide-in animations. update then advances animations and timers each
 * frame, and paint draws according to mode. Key and pointer handlers move between normal, upgrade,
 * error, textual and claiming modes, and most touches are turned into key codes 12 and -7 sent to
 * the canvas. Purchases go through the shop controller, after which refreshPrice rebuilds the
 * price, stats and button label for selectedItem, and afterHide frees the shared image list and
 * the current items' images.
 */
package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Drawable;
import sk.minotra.zombiesnguns.graphics.DrawableImage;
import sk.minotra.zombiesnguns.graphics.GFont;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

/**
 * Implements IScreen so the canvas can show it and drive it, and TimerDelegate so the Timers it
 * creates call fireTimer with tags 1, 2 and 4; the lint suppression covers the new Integer, new
 * Float and new Boolean boxing used in the unlock animation vectors.
 */
@SuppressLint("UseValueOf")
public class ScreenShop implements IScreen, TimerDelegate

{
	public final static int SELECTOR_OFFSET_X = -20;
	public final static int SELECTOR_OFFSET_Y = 0;
	/**
	 * Values held in mode; paint and every input handler branch on it to choose what to draw and
	 * which button reacts.
	 */
	private final static int	MODE_NORMAL			= 0;
	private final static int	MODE_UPGRADE		= 1;
	private final static int	MODE_TRANSITION		= 2;
	private final static int	MODE_ERROR			= 3;
	private final static int	MODE_TEXTUAL        = 4;
	private final static int    MODE_CLAIMING       = 5;
	/**
	 * Stored in selectedAction and read by update once changingEndAnimation has finished:
	 * ACTION_BACK switches to screen 3 and ACTION_UPGRADE enters upgrade mode.
	 */
	private final static int	ACTION_BACK			= 0;
	private final static int	ACTION_UPGRADE		= 1;
	/**
	 * SHOP_TYPE is static and must hold one of these three values before beforeShow runs, because
	 * it selects the item array, vendor image, title and item layout; it keeps its value across
	 * shows.
	 */
	public static final int SHOP_WEAPONS = 0;
	public static final int SHOP_CONSUMABLES = 1;
	public static final int SHOP_COMPANIONS = 2;
	public static int SHOP_TYPE = 0;
	/**
	 * Index of the single entry in menuSoftKeyItems and the value pushedSoftItem holds while back
	 * is held down.
	 */
	private static final int ITEM_BACK = 0;
	/**
	 * Passed to popUpError, where prepareError appends the number to "ERROR_" to look up the
	 * message, so each value must have a matching text key.
	 */
	public static final int ERROR_NOT_ENOUGHT_MONEY = 0;
	public static final int ERROR_ALREADY_PURCHASED = 1;
	public static final int ERROR_LOCKED = 2;
	public static final int ERROR_NOT_AVAILABLE = 3;
	public static final int ERROR_ALREADY_MAX_LEVEL = 4;
	public static final int ERROR_ALREADY_HIRED = 5;
	/**
	 * specialOfferIsGoingToOffer draws Common.getRandomUInt with this bound and offers the deal
	 * only when the draw is 0.
	 */
	public static final int CHANCE_TO_WEAPONS_SPECIAL_OFFER = 6;
	/**
	 * Static so the selection survives leaving and re-entering the shop; -1 makes beforeShow pick
	 * the first affordable item, and a value outside the current item array is reset to 0 there.
	 */
	public static int selectedItem = -1;
	/**
	 * Starts as MODE_NORMAL in beforeShow, which may then switch it to MODE_CLAIMING or
	 * MODE_TEXTUAL.
	 */
	int mode;
	long modeDelay;
	/**
	 * Half the gap between half the vendor image width and the width of image 158; beforeShow uses
	 * it to size and place podkladArea.
	 */
	int arrowsOffset;
	/**
	 * Queue of intro strings for MODE_TEXTUAL and MODE_CLAIMING; element 0 is the one on screen
	 * and nextStartTexts removes it to show the next.
	 */
	private Vector	textualData	= new Vector(0, 1);
	/**
	 * Wraps the current textualData string to the panel width; beforeShow creates it before
	 * initTextualData calls prepareTexts, which needs it.
	 */
	private PreparedText textPT = null;
	/**
	 * ITEM_BACK while the back key or back soft button is held, so the pressed frame of the back
	 * sprite is drawn; keyReleased sets it back to -1.
	 */
	private int pushedSoftItem = -1;
	/**
	 * Set to 2 while the error OK button is touched; paintModeError then draws the pressed skin
	 * and pointerReleased releases key 12 only in that case.
	 */
	private int pushedTextWindowItem = -1;
	private int selectedAction = -1;
	/**
	 * While true, key and pointer input is ignored; once the back button's slide-out ends, update
	 * sets changingEndAnimationEnded and on the next frame performs selectedAction.
	 */
	private boolean	changingEndAnimation	= false;
	private boolean	changingEndAnimationEnded	= false;
	/**
	 * Extra message queued from outside; initTextualData appends it after the level texts and then
	 * clears it so it appears only once.
	 */
	public static String forcedText = null;
	/**
	 * Either flag makes specialOfferIsGoingToOffer return true in the weapon shop from level 9 on
	 * without the random draw.
	 */
	public static boolean forceSpecialOffer = false;
	public static boolean forceSpecialOfferFromNoti = false;
	public static boolean showClaim = false;
	/**
	 * One flag per weapon slot, static so it survives reshows; beforeShow animates only unlocked,
	 * available weapons whose flag is still false and then sets the flag.
	 */
	public static boolean[] seenUnlockedWeapons = new boolean[9];

	/**
	 * Draw and hit rectangles for the items, indexed like shopCurrentItems; beforeShow arranges
	 * them in a layout that depends on SHOP_TYPE.
	 */
	private Rectangle[] shopItems;

	/**
	 * Panel holding the selected item's details and the action button; recalcInfoWindowSize
	 * replaces it whenever the wrapped text height changes.
	 */
	private Rectangle infoWindow = null;

	private Rectangle infoWindowTextArea = null;

	/**
	 * Panel, text area and OK button for intro texts; prepareTexts builds new ones for each
	 * message.
	 */
	private Rectangle textualWindow = null;

	private Rectangle textualWindowText = null;

	private Rectangle textualOkButton = null;

	private boolean textualButtonPushed = false;

	/**
	 * Top of the item area: the bottom of the title bar plus one mainOffset.
	 */
	int itemsAreaY = 0;

	/**
	 * Height of one row image in upgrade mode: half of what is left between itemsAreaY and
	 * SECTION_DIVIDER_Y after removing image 95's height and four mainOffsets.
	 */
	int upgradeAreaH = 0;

	/**
	 * Refers to the controller's own array for the active shop, not a copy, so setting available
	 * or purchased on these items changes the controller's items.
	 */
	private ShopItem[] shopCurrentItems;

	/**
	 * Centered dialog for errors; prepareError replaces it, its text area and its OK button for
	 * each message.
	 */
	private Rectangle errorWindow;

	private Rectangle errorWindowTextArea;

	private Rectangle errorOkButton;

	/**
	 * Buy, upgrade or hire button under the details; refreshButtonText resizes it and shifts it
	 * left when the purchased mark has to fit to its right.
	 */
	private Rectangle upgradeButton = null;

	private Rectangle vendorImageArea = null;

	private Rectangle upgradeVendorImageArea;

	/**
	 * Rectangle between two side margins derived from arrowsOffset, with a fixed y of 40 and
	 * height of 400; it takes part in the slide animations.
	 */
	private Rectangle podkladArea;

	/**
	 * Coin balance strip at the bottom left; paint draws the coin count anchored to its right edge
	 * and the coin icon near its left edge.
	 */
	private Rectangle podkladMince = null;

	/**
	 * Box above the action button that holds the price text and coin icon; its width is text plus
	 * icon so both can be centered together over the button.
	 */
	private Rectangle priceWithCoins;

	Rectangle vendorBackground = null;

	Rectangle shopTitleBackground = null;

	Rectangle shopItemsBackground = null;

	/**
	 * Holds only the back soft key, placed in the bottom right of the right canvas; the end of its
	 * slide-out is what update waits for before leaving.
	 */
	Rectangle[]	menuSoftKeyItems	= new Rectangle[1];

	private boolean upgradeButtonPressed = false;
	/**
	 * Label drawn on the action button, switched among the upgrade, buy, hire, purchased, hired
	 * and info texts according to SHOP_TYPE and the selected item's state.
	 */
	private char[] upgradeButtonText;

	private char[] buyUpgradeButtonText;

	private char[] hireButtonText;

	/**
	 * One rectangle per row in upgrade mode, where the weapon image of that level is drawn;
	 * element 0 also receives the flare after an upgrade.
	 */
	private Rectangle[] upgradeWindowWeapons;

	/**
	 * Gap between the left edge of podkladMince and the coin icon.
	 */
	private int spaceCharWidth;

	/**
	 * Damage and ammo labels and numbers; setModeUpgrade and refreshPrice rebuild them for the
	 * level they describe.
	 */
	private char[][] statsNumbersCurrentTexts;

	private char[][] statsLabelsCurrentTexts;

	private char[][] statsLabelsUpgradeTexts;

	private char[][] statsNumbersUpgradeTexts;

	private char[] yesText;

	private char[] noText;

	private char[] okText;

	private int errorButtonSelected = 0;

	/**
	 * Resource index of the vendor picture for the active shop; its loaded height also selects
	 * vendorBottomOffset in beforeShow.
	 */
	private int imgVendorIdx = 0;

	/**
	 * Created only when the current level grants an unclaimed reward; otherwise null, which update
	 * and paint check before using it.
	 */
	private Rectangle claimButton = null;

	private boolean claimButtonPressed = false;

	private int claimButtonW = 0;

	private char[] claimButtonText;

	/**
	 * Coins granted in MODE_CLAIMING; beforeShow sets it from the level and keyReleased zeroes it
	 * once it has been added.
	 */
	private int reward = 0;

	private char[] rewardText = "".toCharArray();

	/**
	 * Image drawn over the vendor for a short part of each odleskTimer cycle; the offsets are set
	 * only for 800x480 and 640x360 canvases, otherwise they keep their earlier values.
	 */
	int vendorEyesIdx = 0;

	int vendorEyesOffsetX = 0;

	int vendorEyesOffsetY = 0;
	/**
	 * GFont 4, used to draw the stat numbers in upgrade rows and to measure the widest sample
	 * number.
	 */
	public GFont plusStatsFont = null;
	MainCanvas mc;
	/**
	 * Repeating 3000 ms timer with tag 1; paintVendorPart shows the eyes image while its elapsed
	 * time lies between 1300 and 1500 ms.
	 */
	Timer odleskTimer = null;
	/**
	 * 86 ms timer with tag 2 that plays the unlock sound; started when the first animating weapon
	 * leaves its waiting phase.
	 */
	Timer soundDelayTimer = null;
	/**
	 * 1000 ms timer with tag 4 for the glow after an upgrade; null while no glow runs, and
	 * fireTimer and resetGraphics set it back to null.
	 */
	Timer afterPurchaseTimer = null;
	boolean odleskIsPlaying = true;
	char[] shopTitle;
	/**
	 * Formatted price, or the maxed-weapon text; getPriceFromItem returns null when it finds no
	 * price.
	 */
	private char[] priceTextChar;
	private char[] purchasedButtonText;
	/**
	 * Player coins with thousands separators and a trailing space, rebuilt after purchases and
	 * claims.
	 */
	private char[] coinsTextChar;
	/**
	 * 9 for weapons, the array length for the other shops; every loop over shopItems is bounded by
	 * it.
	 */
	private int shopItemsCount = 0;
	/**
	 * Vertical offset applied to item images: 8/49 of image 182's height for consumables and 0 for
	 * the other shops.
	 */
	int itemsOffset = 0;
	/**
	 * Width of the widest unlocked item image; weapon slots and upgrade rows use it as their
	 * width.
	 */
	private int maxWidthOfItem = 0;
	private int[] itemsWidth;
	int upgradeArrowX = 0;
	int upgradeArrowY = 0;
	/**
	 * x of the column of three level stars in each upgrade row image.
	 */
	int upgradeLevelStarsX = 0;
	private char[] hiredButtonText;
	/**
	 * Sizes of the left and right canvas parts passed to beforeShow, and their halves; left values
	 * place the vendor and info panel, right values the items and buttons.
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
	 * Multiplies before dividing so integer division loses as little as possible: 25 percent of 90
	 * is 2250 / 100 = 22.
	 */
	int getPercentageOf(int percent, int value)
	{
		return (value * percent / 100);
	}

	/**
	 * Only stores the canvas; all loading and layout wait for beforeShow, so no other method may
	 * run before it.
	 */
	public ScreenShop(MainCanvas _canvas)
	{
		mc = _canvas;
	}
	/**
	 * Lets update play one greeting when the vendor slide-in ends; beforeShow sets it again on
	 * every show.
	 */
	boolean vendorSfxPlay = true;
	/**
	 * Rebuilds the whole screen on every show, in an order the later steps depend on: item images
	 * and widths, shared images and fonts, panels and buttons, the default selection, the item
	 * layout, vendor and coin areas, price box, stat column, error dialog, reward setup, intro
	 * texts and finally the slide-in and unlock animations. fromScreen 4 restarts the menu music
	 * when sound is on.
	 */
	public void beforeShow(int fromScreen, int canvasLW, int canvasLH, int canvasRW, int canvasRH)
	{
		// Suppresses text drawing while fields are rebuilt; it is set back at the very end.
		canDraw = false;
		WIDTH_L = canvasLW;
		HEIGHT_L = canvasLH;
		WIDTH2_L = canvasLW >> 1;
		HEIGHT2_L = canvasLH >> 1;
		WIDTH_R = canvasRW;
		HEIGHT_R = canvasRH;
		WIDTH2_R = canvasRW >> 1;
		HEIGHT2_R = canvasRH >> 1;
		mode = MODE_NORMAL;
		/*
		 * 0 = ZBRANIAR; 1 = LEKARKA; 2 = BARMAN
		 */
		int[] itemsImagesIndexes = null;
		// SHOP_TYPE must be one of the three shop constants here, since this switch is what fills
		// shopCurrentItems, shopItemsCount and itemsImagesIndexes.
		switch (SHOP_TYPE)
		{
		case SHOP_WEAPONS:
			vendorEyesIdx = 209;
			if (MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 480)
			{
				vendorEyesOffsetX = 66;
				vendorEyesOffsetY = 35;
			}
			else if (MainCanvas.WIDTH == 640 && MainCanvas.HEIGHT == 360)
			{
				vendorEyesOffsetX = 46;
				vendorEyesOffsetY = 24;
			}
			// Weapons always use nine slots to match the 3x3 grid and seenUnlockedWeapons; locked
			// or unavailable weapons also need their locked image loaded.
			shopItemsCount = 9;
			itemsImagesIndexes = new int[shopItemsCount];
			for (int i = 0; i < shopItemsCount; i++)
			{
				itemsImagesIndexes[i] = mc.shopController.currentWeapons[i].img_unlocked_idx;
				if (mc.shopController.currentWeapons[i].locked || !mc.shopController.currentWeapons[i].available)
				{
					Resources.loadImage(mc.shopController.currentWeapons[i].img_locked_idx);
				}
			}
			shopCurrentItems = mc.shopController.currentWeapons;
			imgVendorIdx = 167;
			break;
		case SHOP_CONSUMABLES:
			vendorEyesIdx = 210;
			if (MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 480)
			{
				vendorEyesOffsetX = 50;
				vendorEyesOffsetY = 54;
			}
			else if (MainCanvas.WIDTH == 640 && MainCanvas.HEIGHT == 360)
			{
				vendorEyesOffsetX = 35;
				vendorEyesOffsetY = 38;
			}
			shopItemsCount = mc.shopController.consumables.length;
			itemsImagesIndexes = new int[shopItemsCount];
			for (int i = 0; i < shopItemsCount; i++)
			{
				itemsImagesIndexes[i] = mc.shopController.consumables[i].img_unlocked_idx;
			}
			shopCurrentItems = mc.shopController.consumables;
			imgVendorIdx = 197;
			break;
		case SHOP_COMPANIONS:
			vendorEyesIdx = 208;
			if (MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 480)
			{
				vendorEyesOffsetX = 59;
				vendorEyesOffsetY = 42;
			}
			else if (MainCanvas.WIDTH == 640 && MainCanvas.HEIGHT == 360)
			{
				vendorEyesOffsetX = 41;
				vendorEyesOffsetY = 30;
			}
			shopItemsCount = mc.shopController.companions.length;
			itemsImagesIndexes = new int[shopItemsCount];
			for (int i = 0; i < shopItemsCount; i++)
			{
				itemsImagesIndexes[i] = mc.shopController.companions[i].img_unlocked_idx;
			}
			shopCurrentItems = mc.shopController.companions;
			imgVendorIdx = 106;
			break;
		}

		this.shopItems = new Rectangle[shopItemsCount];
		itemsWidth = new int[shopItemsCount];
		int maxW = 0;
		// Loads each unlocked item image and records its width; maxWidthOfItem keeps the largest,
		// so widths 60, 90 and 72 give 90.
		for (int i = 0; i < shopItemsCount; i++)
		{
			Resources.loadImage(itemsImagesIndexes[i]);
			if (Resources.resImgsW[itemsImagesIndexes[i]] > maxW)
			{
				maxW = Resources.resImgsW[itemsImagesIndexes[i]];
				maxWidthOfItem = maxW;
			}
			itemsWidth[i] = Resources.resImgsW[itemsImagesIndexes[i]];
		}
		// Shared images for the screen; afterHide frees this same list, so an index added here has
		// to be added there as well.
		Resources.loadImages(new int[] { 158, 173, 175, imgVendorIdx, 174, 19, 107, 116, 168, 206, 207, 95, vendorEyesIdx, 292, 215, 311, 312, 313, 316 });
		Resources.loadSprites(new int[] { 0, 1, 5, 4, 13, 17 });
		Resources.loadGFont(4);
		// Both timers call back into fireTimer; only odleskTimer starts now, soundDelayTimer waits
		// for the unlock animation.
		odleskTimer = new Timer(3000, this, 1);
		odleskTimer.start();
		soundDelayTimer = new Timer(86, this, 2);
		this.plusStatsFont = Resources.resGFonts[4];
		// Back soft key sits GREEN_BUTTON_OFFSET in from the bottom-right corner of the right
		// canvas and takes sprite 0's size.
		this.menuSoftKeyItems[ITEM_BACK] = new Rectangle(WIDTH_R - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[0], HEIGHT_R - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[0], Resources.resSprsW[0], Resources.resSprsH[0]);
		this.menuSoftKeyItems[ITEM_BACK].setIdlePosition(menuSoftKeyItems[ITEM_BACK].x, menuSoftKeyItems[ITEM_BACK].y);
		// Base spacing unit for all padding; a right canvas 480 high gives 6.
		mainOffset = HEIGHT_R / 80;
		infoWindowX = mainOffset;
		// Info panel is three divider parts wide minus padding on both sides, and 50/109 of the
		// left canvas height minus padding, sitting just above SECTION_DIVIDER_Y; with HEIGHT_L
		// 480 and mainOffset 6 the height is 220 - 12 = 208.
		infoWindowW = MainCanvas.DIVIDER_ONE_PART * 3 - (mainOffset * 2);
		infoWindowH = (HEIGHT_L * 50 / 109) - (mainOffset * 2);
		infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		// Lookup failures are printed and leave the previous labels in place, which are null on a
		// first show.
		try
		{
			upgradeButtonText = Resources.resTexts[0].getHashedString("UPGRADE_TXT").toCharArray();
			buyUpgradeButtonText = Resources.resTexts[0].getHashedString("BUY_TXT").toCharArray();
			hireButtonText = Resources.resTexts[0].getHashedString("HIRE_TXT").toCharArray();
			purchasedButtonText = Resources.resTexts[0].getHashedString("PURCHASED").toCharArray();
			hiredButtonText = Resources.resTexts[0].getHashedString("HIRED").toCharArray();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		if (SHOP_TYPE == SHOP_CONSUMABLES)
		{
			upgradeButtonText = buyUpgradeButtonText;
		}
		else if (SHOP_TYPE == SHOP_COMPANIONS)
		{
			upgradeButtonText = hireButtonText;
		}
		// Buttons are the label width plus four mainOffsets wide and one font line plus four
		// mainOffsets high.
		upgradeButtonW = mc.mainFont.stringWidth(upgradeButtonText) + mainOffset * 4;
		upgradeButtonH = mc.mainFont.getHeight() + mainOffset * 4;
		upgradeButton = new Rectangle(infoWindowX + ((infoWindowW - upgradeButtonW) >> 1), infoWindowY + infoWindowH - upgradeButtonH - mainOffset, upgradeButtonW, upgradeButtonH);
		upgradeButton.setIdlePosition(upgradeButton.x, upgradeButton.y);
		infoWindow = new Rectangle(infoWindowX, infoWindowY, infoWindowW, infoWindowH);
		infoWindow.setIdlePosition(infoWindow.x, infoWindow.y);
		// Leaves room below the details for the button, one line of price and four paddings.
		infoWindowTextArea = new Rectangle(infoWindowX + mainOffset, infoWindowY + mainOffset, infoWindowW - mainOffset * 2, infoWindowH - upgradeButtonH - mainOffset * 4 - mc.mainFont.getHeight());
		infoWindowTextArea.setIdlePosition(infoWindowTextArea.x, infoWindowTextArea.y);
		// Default selection is the first item the player can afford, where an item priced -1 also
		// counts as affordable; if none matches, selectedItem stays -1 and is set to 0 a few lines
		// below.
		if (selectedItem == -1)
		{
			for (int i = 0; i < shopCurrentItems.length; i++)
			{
				if (mc.shopController.coins >= shopCurrentItems[i].price)
				{
					selectedItem = i;
					break;
				}
			}
		}
		refreshButtonText();
		infoWindowText = new PreparedText(mc.mainFont);
		if (selectedItem == -1 || selectedItem >= shopCurrentItems.length)
		{
			selectedItem = 0;
		}
		infoWindowText.prepareText(shopCurrentItems[selectedItem].details, infoWindowTextArea.width);
		textPT = new PreparedText(mc.mainFont);
		MainCanvas.moveBgDividerToY(0);
		// With a vendor image 200 wide and image 158 40 wide this is (100 - 40) >> 1 = 30.
		arrowsOffset = (Resources.resImgsW[imgVendorIdx] / 2 - Resources.resImgsW[158]) >> 1;
		int weaponRectW = WIDTH_R - ((arrowsOffset * 4) + Resources.resImgsW[158] * 2);
		int podkladX = arrowsOffset * 2 + Resources.resImgsW[158];
		podkladArea = new Rectangle(podkladX, 40, weaponRectW, 400);
		podkladArea.setIdlePosition(podkladArea.x, podkladArea.y);
		try
		{
			switch (SHOP_TYPE)
			{
			case SHOP_WEAPONS:
				shopTitle = Resources.resTexts[0].getHashedString("TITLE_ARMORY").toCharArray();
				break;
			case SHOP_CONSUMABLES:
				shopTitle = Resources.resTexts[0].getHashedString("TITLE_SUPPORT").toCharArray();
				break;
			case SHOP_COMPANIONS:
				shopTitle = Resources.resTexts[0].getHashedString("TITLE_SALOON").toCharArray();
				break;
			}
		}
		catch (Throwable e)
		{
		}
		// Title bar is 1000/1426 of the right canvas width, centered at the top; 800 wide gives
		// 561.
		int shopTitleBackgroundW = WIDTH_R * 1000 / 1426;
		int titleBgX = WIDTH2_R - (shopTitleBackgroundW >> 1);
		int titleBgH = mc.mainFont.getHeight() + mainOffset * 4;
		shopTitleBackground = new Rectangle(titleBgX, 0, shopTitleBackgroundW, titleBgH);
		shopTitleBackground.setIdlePosition(shopTitleBackground.x, shopTitleBackground.y);
		this.itemsAreaY = shopTitleBackground.getBottom() + mainOffset;
		upgradeAreaH = ((MainCanvas.SECTION_DIVIDER_Y - this.itemsAreaY - Resources.resImgsH[95] - mainOffset * 4) / 2);
		int itemsAreaY = this.itemsAreaY;
		int itemsBgW = WIDTH_R;
		int itemsBgH = MainCanvas.SECTION_DIVIDER_Y - this.itemsAreaY;
		shopItemsBackground = new Rectangle(0, itemsAreaY, itemsBgW, itemsBgH);
		shopItemsBackground.setIdlePosition(shopItemsBackground.x, shopItemsBackground.y);
		// Copies of pattern image 215 needed to cover the background, one extra for the partial
		// last tile: height 350 with 100-pixel tiles needs 4.
		numOfPatternImages = (shopItemsBackground.height / Resources.resImgs[215].getHeight())+1;
		int centerX = WIDTH2_R;
		// A third of the item area height after the bottom padding; upgrade mode uses it as the
		// weapon rectangle height.
		mainRowH = (MainCanvas.SECTION_DIVIDER_Y - mainOffset - this.itemsAreaY) / 3;
		switch (SHOP_TYPE)
		{
		// 3x3 grid of cells maxWidthOfItem wide and a third of the area high, with the side
		// columns centered in the margins left by a centered middle column; with WIDTH_R 800 and
		// items 200 wide the column centers are 150, 400 and 650. Slot order is not row-major:
		// indices 0, 4, 3 form the top row, 1, 5, 7 the middle and 2, 6, 8 the bottom.
		case SHOP_WEAPONS:
		{
			int sideBorderColumnW = (WIDTH_R - maxWidthOfItem) >> 1;
			int midColumnCenterX = centerX;
			int leftColumnCenterX = (sideBorderColumnW) >> 1;
			int rightColumngCenterX = WIDTH_R - leftColumnCenterX;
			System.out.println("MainCanvas.SECTION_DIVIDER_Y: " + MainCanvas.SECTION_DIVIDER_Y);
			int rowH = (MainCanvas.SECTION_DIVIDER_Y - mainOffset - this.itemsAreaY) / 3;
			int rowH2 = (rowH >> 1);
			int topRowCenterY = this.itemsAreaY + (rowH2);
			int midRowCenterY = this.itemsAreaY + rowH + (rowH2);
			int botRowCenterY = this.itemsAreaY + (rowH << 1) + (rowH2);
			this.shopItems[0] = new Rectangle(leftColumnCenterX - (maxWidthOfItem >> 1), topRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[4] = new Rectangle(midColumnCenterX - (maxWidthOfItem >> 1), topRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[3] = new Rectangle(rightColumngCenterX - (maxWidthOfItem >> 1), topRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[1] = new Rectangle(leftColumnCenterX - (maxWidthOfItem >> 1), midRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[5] = new Rectangle(midColumnCenterX - (maxWidthOfItem >> 1), midRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[7] = new Rectangle(rightColumngCenterX - (maxWidthOfItem >> 1), midRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[2] = new Rectangle(leftColumnCenterX - (maxWidthOfItem >> 1), botRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[6] = new Rectangle(midColumnCenterX - (maxWidthOfItem >> 1), botRowCenterY - rowH2, maxWidthOfItem, rowH);
			this.shopItems[8] = new Rectangle(rightColumngCenterX - (maxWidthOfItem >> 1), botRowCenterY - rowH2, maxWidthOfItem, rowH);
			for (int i = 0; i < shopItemsCount; i++)
			{
				shopItems[i].setIdlePosition(shopItems[i].x, shopItems[i].y);
			}
			this.itemsOffset = 0;
			break;
		}
		// 4x4 grid with idx = column + row * 4, so items 0 to 3 fill the top row and items 0, 4, 8
		// and 12 form the first column; it writes 16 slots, so the consumables array must hold at
		// least 16 items.
		case SHOP_CONSUMABLES:
		{
			int maxItemsW = WIDTH_R;
			int colW = maxItemsW / 4;
			int rowH = (MainCanvas.SECTION_DIVIDER_Y - this.itemsAreaY) / 4;
			for (int i = 0; i < 4; i++)
			{
				for (int j = 0; j < 4; j++)
				{
					int idx = i + j * 4;
					shopItems[idx] = new Rectangle(i * colW, this.itemsAreaY + j * rowH, colW, rowH);
					shopItems[idx].setIdlePosition(shopItems[idx].x, shopItems[idx].y);
				}
			}
			this.itemsOffset = Resources.resImgsH[182] * 8 / 49;
			break;
		}
		case SHOP_COMPANIONS:
		{
			// Five slots: three cells a third of the width wide in the upper row and two cells
			// half the width wide in the lower row, each as high as image 176.
			int areaH = MainCanvas.SECTION_DIVIDER_Y - this.itemsAreaY;
			int oneThird = WIDTH_R / 3;
			int firstSmallX = oneThird / 2;
			int secondSmallX = oneThird / 2 + oneThird;
			int thirdSmallX = oneThird / 2 + oneThird * 2;
			int firstY = areaH / 4;
			int secondY = firstY * 3;
			int oneRowH = Resources.resImgsH[176];
			int oneFourth = WIDTH_R / 4;
			int oneHalf = WIDTH2_R;
			int firstBigX = oneFourth;
			int secondBigX = oneFourth * 3;
			// je ich 5, 3 horne, 2 dolne
			shopItems[0] = new Rectangle(firstSmallX - oneThird / 2, firstY, oneThird, oneRowH);
			shopItems[1] = new Rectangle(secondSmallX - oneThird / 2, firstY, oneThird, oneRowH);
			shopItems[2] = new Rectangle(thirdSmallX - oneThird / 2, firstY, oneThird, oneRowH);
			shopItems[3] = new Rectangle(firstBigX - oneHalf / 2, secondY, oneHalf, oneRowH);
			shopItems[4] = new Rectangle(secondBigX - oneHalf / 2, secondY, oneHalf, oneRowH);
			for (int i = 0; i < shopItemsCount; i++)
			{
				shopItems[i].setIdlePosition(shopItems[i].x, shopItems[i].y);
			}
			this.itemsOffset = 0;
			break;
		}
		}
		// Overlap between the bottom of the vendor image and the top of its background, looked up
		// per vendor by the loaded image height so each image size gets its own value; an unlisted
		// height gives 0.
		int vendorBottomOffset = 0;
		if (this.imgVendorIdx == 167)
		{
			switch (Resources.resImgsH[this.imgVendorIdx])
			{
			case 85:
				vendorBottomOffset = 4;
				break;
			case 125:
				vendorBottomOffset = 9;
				break;
			case 181:
				vendorBottomOffset = 13;
				break;
			case 183:
				vendorBottomOffset = 10;
				break;
			}
		}
		else if (this.imgVendorIdx == 106)
		{
			switch (Resources.resImgsH[this.imgVendorIdx])
			{
			case 90:
				vendorBottomOffset = 5;
				break;
			case 128:
				vendorBottomOffset = 8;
				break;
			case 190:
				vendorBottomOffset = 15;
				break;
			case 192:
				vendorBottomOffset = 13;
				break;
			}
		}
		else if (this.imgVendorIdx == 197)
		{
			switch (Resources.resImgsH[this.imgVendorIdx])
			{
			case 98:
				vendorBottomOffset = 12;
				break;
			case 139:
				vendorBottomOffset = 17;
				break;
			case 208:
				vendorBottomOffset = 28;
				break;
			case 209:
				vendorBottomOffset = 26;
				break;
			}
		}
		// Vendor image is centered horizontally in the left canvas, two mainOffsets from the top.
		int vendorX = WIDTH2_L - (Resources.resImgsW[this.imgVendorIdx] >> 1);
		int vendorY = mainOffset * 2;
		int vendorW = Resources.resImgsW[imgVendorIdx];
		int vendorH = Resources.resImgsH[imgVendorIdx];
		vendorImageArea = new Rectangle(vendorX, vendorY, vendorW, vendorH);
		vendorImageArea.setIdlePosition(vendorImageArea.x, vendorImageArea.y);
		// Background starts vendorBottomOffset above the vendor's bottom edge and reaches down to
		// SECTION_DIVIDER_Y.
		int vendorBgY = vendorImageArea.getBottom() - vendorBottomOffset;
		int vendorBgW = MainCanvas.DIVIDER_ONE_PART * 3;
		int vendorBgH = MainCanvas.SECTION_DIVIDER_Y - (vendorImageArea.getBottom() - vendorBottomOffset);
		vendorBackground = new Rectangle(0, vendorBgY, vendorBgW, vendorBgH);
		vendorBackground.setIdlePosition(vendorBackground.x, vendorBackground.y);
		int upgradeVendorW = Resources.resImgsW[this.imgVendorIdx];
		int upgradeVendorH = Resources.resImgsH[this.imgVendorIdx];
		upgradeVendorImageArea = new Rectangle(0, 0, upgradeVendorW, upgradeVendorH);
		upgradeVendorImageArea.setIdlePosition(upgradeVendorImageArea.x, upgradeVendorImageArea.y);
		// Centers the coin strip vertically on the back button's row: the button's top, plus half
		// its height, minus half the strip's height.
		int podkladMinceY = HEIGHT_L - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[0] + (Resources.resSprsH[0] >> 1) - (Resources.resSprsH[17] >> 1);
		int minceH = Resources.resSprsH[17];
		podkladMince = new Rectangle(5, podkladMinceY, 160, minceH);
		podkladMince.setIdlePosition(podkladMince.x, podkladMince.y);
		podkladMince.animateFromDownOutScreen();
		this.coinsTextChar = (Tools.addThousandsSeparator(new StringBuilder().append(mc.shopController.coins).toString()) + " ").toCharArray();
		priceTextChar = getPriceFromItem(this.shopCurrentItems[selectedItem]);
		int priceWithCoinsW = 0;
		// For weapons the price shown is the next upgrade's; a weapon with no nextUpgrade gets the
		// info label and the maxed text instead, and the box is only as wide as that text.
		if (SHOP_TYPE == SHOP_WEAPONS)
		{
			if (this.shopCurrentItems[selectedItem].nextUpgrade != null)
			{
				if (this.shopCurrentItems[selectedItem].nextUpgrade.price != -1)
				{
					// Width of a space and the digits in the big font plus the coin icon, so for
					// price 1500 it measures " 1500" plus the icon.
					priceWithCoinsW = mc.mainFontBig.stringWidth((" " + this.shopCurrentItems[selectedItem].nextUpgrade.price).toCharArray()) + Resources.resImgsW[174];
				}
			}
			else
			{
				try
				{
					this.upgradeButtonText = Resources.resTexts[0].getHashedString("INFO").toCharArray();
					this.priceTextChar = Resources.resTexts[0].getHashedString("MAXED_WEAPON_TXT").toCharArray();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				this.upgradeButtonW = mc.mainFont.stringWidth(upgradeButtonText) + mainOffset * 4;
				priceWithCoinsW = mc.mainFontBig.stringWidth(priceTextChar);
			}
		}
		else
		{
			if (this.shopCurrentItems[selectedItem].price != -1)
			{
				priceWithCoinsW = mc.mainFontBig.stringWidth((" " + this.shopCurrentItems[selectedItem].price).toCharArray()) + Resources.resImgsW[174];
			}
		}
		// Centers the price box over the button's idle position and places it one mainOffset above
		// the button.
		int priceX = this.upgradeButton.getIdlePositionX() + (this.upgradeButton.width >> 1) - (priceWithCoinsW >> 1);
		int priceY = this.upgradeButton.getIdlePositionY() - Resources.resImgsH[174] - mainOffset;
		int priceH = Resources.resImgsH[174];
		this.priceWithCoins = new Rectangle(priceX, priceY, priceWithCoinsW, priceH);
		this.priceWithCoins.setIdlePosition(priceWithCoins.x, priceWithCoins.y);
		spaceCharWidth = mc.mainFont.stringWidth((" ").toCharArray());
		int maxStatWordW = 0;
		// The stat column width is the widest of the two labels in the big font and the samples
		// "999 - 999" and "999" in plusStatsFont, so three-digit stats fit; an ammo stat of -1 is
		// shown as 0.
		if (SHOP_TYPE == SHOP_WEAPONS)
		{
			int ammoStat = this.shopCurrentItems[selectedItem].getStat(2);
			if (ammoStat == -1)
			{
				ammoStat = 0;
			}
			char[][] tmpStatsInfo = null;
			try
			{
				this.statsLabelsCurrentTexts = new char[][] { Resources.resTexts[0].getHashedString("DAMAGE").toCharArray(), Resources.resTexts[0].getHashedString("SHOP_CATEGORY_1").toCharArray() };
				this.statsLabelsUpgradeTexts = new char[][] { Resources.resTexts[0].getHashedString("DAMAGE").toCharArray(), Resources.resTexts[0].getHashedString("SHOP_CATEGORY_1").toCharArray() };
				this.statsNumbersCurrentTexts = new char[2][];
				this.statsNumbersCurrentTexts[0] = (this.shopCurrentItems[selectedItem].getStat(0) + " - " + this.shopCurrentItems[selectedItem].getStat(1)).toCharArray();
				this.statsNumbersCurrentTexts[1] = (ammoStat + "").toCharArray();
				tmpStatsInfo = new char[2][];
				tmpStatsInfo[0] = "999 - 999".toCharArray();
				tmpStatsInfo[1] = "999".toCharArray();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			for (int i = 0; i < tmpStatsInfo.length; i++)
			{
				int currentW = plusStatsFont.stringWidth(tmpStatsInfo[i]);
				if (currentW >= maxStatWordW)
				{
					maxStatWordW = currentW;
				}
			}
			for (int i = 0; i < statsLabelsCurrentTexts.length; i++)
			{
				int currentW = mc.mainFontBig.stringWidth(this.statsLabelsCurrentTexts[i]);
				if (currentW >= maxStatWordW)
				{
					maxStatWordW = currentW;
				}
			}
			biggestStatWordW = maxStatWordW;
			// Upgrade stats come from nextUpgrade; a fully upgraded weapon gets empty labels and
			// numbers instead.
			if (this.shopCurrentItems[selectedItem].nextUpgrade != null)
			{
				try
				{
					this.statsLabelsUpgradeTexts = new char[][] { Resources.resTexts[0].getHashedString("DAMAGE").toCharArray(), Resources.resTexts[0].getHashedString("SHOP_CATEGORY_1").toCharArray() };
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				this.statsNumbersUpgradeTexts = new char[2][];
				this.statsNumbersUpgradeTexts[0] = (this.shopCurrentItems[selectedItem].nextUpgrade.getStat(0) + " - " + this.shopCurrentItems[selectedItem].nextUpgrade.getStat(1)).toCharArray();
				this.statsNumbersUpgradeTexts[1] = ((this.shopCurrentItems[selectedItem].nextUpgrade.getStat(2) == -1 ? "0" : this.shopCurrentItems[selectedItem].nextUpgrade.getStat(2)) + "").toCharArray();
			}
			else
			{
				statsNumbersUpgradeTexts = new char[2][];
				statsNumbersUpgradeTexts[0] = "".toCharArray();
				statsNumbersUpgradeTexts[1] = "".toCharArray();
				statsLabelsUpgradeTexts = new char[2][];
				statsLabelsUpgradeTexts[0] = "".toCharArray();
				statsLabelsUpgradeTexts[1] = "".toCharArray();
			}
		}
		// Width of a weapon plus its star column; weaponAreaW is the right canvas minus the stat
		// column and padding, and the stars start where that block would begin if centered in it.
		// With items 200, mainOffset 6 and stars 20 the block is 232, and with weaponAreaW 600 the
		// stars sit at 300 - 116 = 184.
		upgradedWeaponWithStarsW = maxWidthOfItem + mainOffset * 2 + Resources.resImgsW[206];
		weaponAreaW = (WIDTH_R - (mainOffset * 4 + maxStatWordW));
		upgradeLevelStarsX = (weaponAreaW / 2) - (upgradedWeaponWithStarsW / 2);
		int errorWindowW = WIDTH_R - mainOffset * 4;
		// Gives the dialog a size before any error occurs; prepareError replaces this fixed
		// English sentence with the localized message.
		errorString = "INSUFFICIENT MONEY. DO YOU WANT TO BUY MORE CREDITS IN THE STORE?";
		errorText = new PreparedText(mc.mainFont);
		errorText.prepareText(errorString, errorWindowW - mainOffset * 4);
		int errorTextHeight = errorText.getTextHeight();
		int errorWindowH = mainOffset * 6 + errorTextHeight + upgradeButtonH;
		// Centered on the whole canvas, not on one of its parts.
		int errorX = MainCanvas.WIDTH2 - (errorWindowW >> 1);
		int errorY = MainCanvas.HEIGHT2 - (errorWindowH >> 1);
		this.errorWindow = new Rectangle(errorX, errorY, errorWindowW, errorWindowH);
		this.errorWindow.setIdlePosition(errorWindow.x, errorWindow.y);
		int errorTextX = this.errorWindow.getIdlePositionX() + (mainOffset * 2);
		int errorTextY = this.errorWindow.y + (mainOffset * 2);
		int errorTextW = this.errorWindow.width - mainOffset * 4;
		this.errorWindowTextArea = new Rectangle(errorTextX, errorTextY, errorTextW, errorTextHeight);
		this.errorWindowTextArea.setIdlePosition(errorWindowTextArea.x, errorWindowTextArea.y);
		try
		{
			yesText = Resources.resTexts[0].getHashedString(5).toCharArray();
			noText = Resources.resTexts[0].getHashedString(6).toCharArray();
			okText = "OK".toCharArray();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		int errorButtonW = 0;
		// OK button width uses the wider of the yes and no labels plus eight mainOffsets.
		if (mc.mainFont.stringWidth(yesText) > mc.mainFont.stringWidth(noText))
		{
			errorButtonW = mc.mainFont.charsWidth(yesText, 0, yesText.length) + mainOffset * 8;
		}
		else
		{
			errorButtonW = mc.mainFont.charsWidth(noText, 0, noText.length) + mainOffset * 8;
		}
		int errorOkX = this.errorWindow.getCenterX() - (errorButtonW >> 1);
		int errorOkY = this.errorWindow.getBottom() - upgradeButtonH - mainOffset * 2;
		int errorOkH = upgradeButtonH;
		this.errorOkButton = new Rectangle(errorOkX, errorOkY, errorButtonW, errorOkH);
		this.errorOkButton.setIdlePosition(errorOkButton.x, errorOkButton.y);
		// Enters claim mode when the level grants a reward and the save has no claimedRewardInDay
		// flag for it; keyReleased writes that flag when the reward is taken, so each level pays
		// out once.
		if (isLevelForClaim() && !MainCanvas.getGameSaveValue("claimedRewardInDay" + Levels.currentLevel, false))
		{
			mode = MODE_CLAIMING;
			try
			{
				this.claimButtonText = Resources.resTexts[0].getHashedString("CLAIM").toCharArray();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			this.claimButtonW = mc.mainFont.stringWidth(claimButtonText) + mainOffset * 4;
			// Claim button takes the same place and height as the action button.
			int claimX = infoWindowX + ((infoWindowW - claimButtonW) >> 1);
			int claimY = infoWindowY + infoWindowH - upgradeButtonH - mainOffset;
			int claimButtonW = this.claimButtonW;
			int claimH = upgradeButtonH;
			claimButton = new Rectangle(claimX, claimY, claimButtonW, claimH);
			claimButton.setIdlePosition(claimButton.x, claimButton.y);
			if (claimButton != null)
			{
				claimButton.animateFromLeftOutScreen();
			}
			// Levels 2, 14 and 29 have fixed rewards; otherwise the type of the previous level
			// decides, 7 giving 10000 and 25 giving 2500, matching the cases in isLevelForClaim.
			switch (Levels.currentLevel)
			{
			case 2:
				reward = 1500;
				break;
			case 14:
				reward = 3000;
				break;
			case 29:
				reward = 10000;
				break;
			default:
				if (Levels.getLevelType(Levels.currentLevel - 1) == 7)
				{
					reward = 10000;
				}
				else if (Levels.getLevelType(Levels.currentLevel - 1) == 25)
				{
					reward = 2500;
				}
			}
			rewardText = (" " + reward).toCharArray();
		}
		// Runs after the claim setup because prepareTexts points the selector at claimButton in a
		// claim level.
		initTextualData(Levels.currentLevel);
		// With no texts the screen starts in normal mode with the selector on the selected item,
		// which also replaces MODE_CLAIMING, so a reward is offered only with at least one text;
		// with texts, claim mode stays if set, otherwise textual mode starts.
		if (textualData.size() == 0)
		{
			mode = MODE_NORMAL;
			MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
		}
		else
		{
			if (!isLevelForClaim())
			{
				mode = MODE_TEXTUAL;
			}
		}
		// Reapplies group exclusivity: each item already purchased marks the other items of its
		// group unavailable.
		for (int i = 0, len = this.shopCurrentItems.length; i < len; i++)
		{
			if (this.shopCurrentItems[i].purchased)
			{
				setOthersConsumables(this.shopCurrentItems[i]);
			}
		}
		mc.achivsController.checkRequirements(AchievementTypes.AT_VISIT_SHOP, 1, null);
		if (fromScreen == 4)
		{
			if (MainCanvas.soundManager.IsSoundOn())
			{
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU_MUSIC, -1);
			}
		}
		moveRectsIn();
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ONE_TIME, 0, null);
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ONE_TO_MAX, 0, null);
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_ONE_TIME, 0, null);
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_TWO_TIMES, 0, null);
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_THREE_TIMES, 0, null);
		animateUnlocking = false;
		// Queues every newly unlocked weapon into the parallel animation vectors, one entry per
		// vector at the same position, starting in the waiting phase with zero offset;
		// paintModeNormal walks them with one shared counter, so all vectors must grow together.
		if (SHOP_TYPE == SHOP_WEAPONS)
		{
			for (int j = 0; j < 9; j++)
			{
				if (!mc.shopController.currentWeapons[j].locked && mc.shopController.currentWeapons[j].available && !seenUnlockedWeapons[j])
				{
					animateWeaponIdx.add(new Integer(j));
					animateWeaponDefaultY.add(new Integer(shopItems[j].y));
					animateUnlocking = true;
					seenUnlockedWeapons[j] = true;
					animOffset.add(new Float(0.0f));
					animationUp.add(new Boolean(false));
					animationPhase.add(new Integer(ANIM_PHASE_WAITING));
					animationWaitingCounter.add(new Integer(0));
					animationTransitionCounter.add(new Integer(0));
					Resources.loadImage(mc.shopController.currentWeapons[j].img_locked_idx);
				}
			}
		}
		transitionSteps = 0;
		if (animateUnlocking)
		{
			for (Integer integer : animateWeaponIdx)
			{
				System.out.println("UNLOCKING: " + integer);
			}
		}
		vendorSfxPlay = true;
		// Runs last so the info panel fits the selected item's wrapped details and slides in from
		// the left.
		recalcInfoWindowSize(true);
		canDraw = true;
	}

	/**
	 * Weapon shop from level 9 on only. When the player has died three times in a row and the next
	 * level is 11, 14, 22 or 29 (current level 10, 13, 21 or 28) it returns true at once;
	 * otherwise either force flag decides, and without them a random draw of 0 does.
	 */
	public boolean specialOfferIsGoingToOffer()
	{
		boolean createSpecialOffer = false;
		if (SHOP_TYPE == SHOP_WEAPONS && Levels.currentLevel >= 9)
		{
			if (MainCanvas.deathsInRow == 3)
			{
				switch (Levels.currentLevel + 1)
				{
				case 11:
				case 14:
				case 22:
				case 29:
					return true;
				}
			}
			if (forceSpecialOffer || forceSpecialOfferFromNoti)
			{
				createSpecialOffer = true;
			}
			else
			{
				if (Common.getRandomUInt(CHANCE_TO_WEAPONS_SPECIAL_OFFER) == 0)
				{
					createSpecialOffer = true;
				}
			}
		}
		return createSpecialOffer;
	}

	/**
	 * True for levels 2, 14 and 29 and for any level following one of type 7 or 25; level 0 is
	 * ruled out first, so getLevelType is never asked about index -1.
	 */
	public boolean isLevelForClaim()
	{
		return (Levels.currentLevel != 0) && ((Levels.getLevelType(Levels.currentLevel - 1) == 7) || Levels.getLevelType(Levels.currentLevel - 1) == 25 || Levels.currentLevel == 14 || Levels.currentLevel == 29 || Levels.currentLevel == 2);
	}

	/**
	 * Grows the info panel upward to fit the wrapped details: the needed height is four paddings,
	 * text, button and one font line, and the default height wins when it is larger. With text
	 * 120, button 40, font 20 and mainOffset 6 that is 204, so a default of 208 stays. New
	 * rectangles are built, and the flag restarts their slide-in.
	 */
	public void recalcInfoWindowSize(boolean animateFromLeft)
	{
		int textH = infoWindowText.getTextHeight();
		int newInfoWindowH = mainOffset * 4 + textH + upgradeButtonH + mc.mainFont.getHeight();
		this.infoWindowH = (HEIGHT_L * 50 / 109) - (mainOffset * 2);
		if (newInfoWindowH > infoWindowH)
		{
			infoWindowH = newInfoWindowH;
		}
		infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		infoWindow = new Rectangle(infoWindowX, infoWindowY, infoWindowW, infoWindowH);
		infoWindow.setIdlePosition(infoWindow.x, infoWindow.y);
		if (animateFromLeft)
		{
			this.infoWindow.animateFromLeftOutScreen();
		}
		this.infoWindowTextArea = new Rectangle(infoWindowX + mainOffset, infoWindowY + mainOffset, infoWindowW - mainOffset * 2, infoWindowH - upgradeButtonH - mainOffset * 4 - mc.mainFont.getHeight());
		this.infoWindowTextArea.setIdlePosition(infoWindowTextArea.x, infoWindowTextArea.y);
		if (animateFromLeft)
		{
			this.infoWindowTextArea.animateFromLeftOutScreen();
		}
	}

	/**
	 * Starts slide-in animations toward the idle positions that beforeShow set with
	 * setIdlePosition, moves the canvas dividers in and releases the selector.
	 */
	public void moveRectsIn()
	{
		this.infoWindow.animateFromLeftOutScreen();
		this.upgradeButton.animateFromLeftOutScreen();
		this.infoWindowTextArea.animateFromLeftOutScreen();
		this.menuSoftKeyItems[ITEM_BACK].animateFromRightOutScreen();
		this.podkladArea.animateFromRightOutScreen();
		for (int i = 0; i < shopItemsCount; i++)
		{
			this.shopItems[i].animateFromRightOutScreen();
		}
		this.vendorImageArea.animateFromLeftOutScreen();
		this.vendorBackground.animateFromLeftOutScreen();
		this.priceWithCoins.animateFromLeftOutScreen();
		this.podkladMince.animateFromDownOutScreen();
		this.shopTitleBackground.animateFromUpOutScreen();
		this.shopItemsBackground.animateFromRightOutScreen();
		mc.moveSectionDividerToEnd();
		mc.moveDividerToCenter();
		MainCanvas.selector.unPush();
	}

	/**
	 * Starts the matching slide-out animations and moves the dividers out; the vendor's farewell
	 * plays only when the draw is not zero, and the nurse and barman pick one of two lines.
	 */
	public void moveRectsOut()
	{
		this.shopTitleBackground.animateToUpOutScreen();
		this.infoWindow.animateToLeftOutScreen();
		this.upgradeButton.animateToLeftOutScreen();
		this.infoWindowTextArea.animateToLeftOutScreen();
		this.menuSoftKeyItems[ITEM_BACK].animateToRightOutScreen();
		this.podkladArea.animateToRightOutScreen();
		for (int i = 0; i < shopItemsCount; i++)
		{
			this.shopItems[i].animateToRightOutScreen();
		}
		this.vendorImageArea.animateToLeftOutScreen();
		this.vendorBackground.animateToLeftOutScreen();
		this.priceWithCoins.animateToLeftOutScreen();
		this.podkladMince.animateToDownOutScreen();
		this.shopItemsBackground.animateToRightOutScreen();
		mc.moveDividerOut();
		mc.moveSectionDividerOut();
		if (Common.getRandomUInt(3) > 0)
		{
			switch (SHOP_TYPE)
			{
				case SHOP_WEAPONS:
					SoundManager.playSfx(R.raw.zbraniar_bye);
					break;
				case SHOP_CONSUMABLES:
					switch (Common.getRandomUInt(2) + 1)
					{
						case 1:
							SoundManager.playSfx(R.raw.lekarka_bye_1);
							break;
						case 2:
							SoundManager.playSfx(R.raw.lekarka_bye_2);
							break;
					}
					break;
				case SHOP_COMPANIONS:
					switch (Common.getRandomUInt(2) + 1)
					{
						case 1:
							SoundManager.playSfx(R.raw.barman_bye_1);
							break;
						case 2:
							SoundManager.playSfx(R.raw.barman_bye_2);
							break;
					}
					break;
			}
		}
	}

	/**
	 * Returns the next upgrade's price for an item with an upgrade, "0" for a last level that has
	 * a previous one, and otherwise the item's own price; a price of -1 yields null. A next
	 * upgrade priced 12500 gives 12500 with thousands separators.
	 */
	public char[] getPriceFromItem(ShopItem item)
	{
		char[] retVal = null;
		if (item.hasUpgrade)
		{
			if (item.nextUpgrade.price != -1)
			{
				retVal = (Tools.addThousandsSeparator(item.nextUpgrade.price + "")).toCharArray();
			}
		}
		else if (item.prevUpgrade != null)
		{
			retVal = ("0").toCharArray();
		}
		else
		{
			if (item.price != -1)
			{
				retVal = (Tools.addThousandsSeparator(item.price + "")).toCharArray();
			}
		}
		return retVal;
	}

	/**
	 * Collects the unread "SHOP_<level>_<n>" texts, counting n from 0 until a lookup returns null,
	 * and records each key in MainCanvas.readedInfos so it is shown only once. Some levels keep
	 * their texts to one shop type and level 22 to none; a lookup that throws ends the list
	 * silently.
	 */
	public void initTextualData(int level)
	{
		textualData.removeAllElements();
		boolean skipText = false;
		switch (level)
		{
		case 2:
			if (SHOP_TYPE != SHOP_WEAPONS)
			{
				skipText = true;
			}
			break;
		case 3:
			if (SHOP_TYPE != SHOP_WEAPONS)
			{
				skipText = true;
			}
			break;
		case 4:
			if (SHOP_TYPE != SHOP_CONSUMABLES)
			{
				skipText = true;
			}
			break;
		case 7:
			if (SHOP_TYPE != SHOP_COMPANIONS)
			{
				skipText = true;
			}
			break;
		case 14:
		case 29:
			if (SHOP_TYPE != SHOP_WEAPONS)
			{
				skipText = true;
			}
			break;
		case 12:
			if (SHOP_TYPE != SHOP_WEAPONS)
			{
				skipText = true;
			}
			break;
		case 22:
			skipText = true;
			break;
		case 24:
			if (SHOP_TYPE != SHOP_WEAPONS)
			{
				skipText = true;
			}
			break;
		}
		if (!skipText)
		{
			int counter = 0;
			try
			{
				String str;
				// counter is advanced right after each lookup, so counter - 1 is the index of str.
				str = Resources.resTexts[0].getHashedString("SHOP_" + level + "_" + counter++);
				while (str != null)
				{
					if (!Tools.vectorContainsString(MainCanvas.readedInfos, "SHOP_" + level + "_" + (counter - 1)))
					{
						textualData.addElement(str);
						MainCanvas.readedInfos.add("SHOP_" + level + "_" + (counter - 1));
					}
					str = Resources.resTexts[0].getHashedString("SHOP_" + level + "_" + counter++);
				}
			}
			catch (Throwable e)
			{
			}
		}
		if (forcedText != null)
		{
			textualData.addElement(forcedText);
			forcedText = null;
		}
		boolean moveSelector;
		if (textualData.size() == 0)
		{
			moveSelector = false;
		}
		else
		{
			moveSelector = true;
		}
		// With no texts elementAt(0) throws inside prepareTexts and the exception is swallowed,
		// leaving the textual rectangles as they were.
		try
		{
			prepareTexts(moveSelector);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Lays out the textual panel for textualData's first string: if text and button fit the
	 * default info panel height it uses that panel, otherwise it grows upward from the divider to
	 * fit. In a level with an unclaimed reward the panel is raised by image 174's height for the
	 * reward line and the selector goes to the claim button instead of OK.
	 */
	public void prepareTexts(boolean moveSelector)
	{
		canDraw = false;
		textPT.prepareText((String) textualData.elementAt(0), infoWindowW - mainOffset * 2);
		int textH = textPT.getTextHeight();
		// Needed height: six paddings, the text and the button.
		int windowH = mainOffset * 6 + textH + upgradeButtonH;
		this.infoWindowH = (HEIGHT_L * 50 / 109) - (mainOffset * 2);
		this.infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		if (isLevelForClaim() && !MainCanvas.getGameSaveValue("claimedRewardInDay" + Levels.currentLevel, false))
		{
			infoWindowH += Resources.resImgsH[174];
			infoWindowY -= Resources.resImgsH[174];
		}
		if (windowH <= infoWindowH)
		{
			textualWindowText = new Rectangle(infoWindowX + mainOffset, infoWindowY + mainOffset, infoWindowW - mainOffset * 2, textH);
		}
		else
		{
			// Text placed so that its bottom leaves room for the button and four paddings above
			// SECTION_DIVIDER_Y.
			textualWindowText = new Rectangle(infoWindowX + mainOffset, MainCanvas.SECTION_DIVIDER_Y - mainOffset * 5 - textH - upgradeButtonH, infoWindowW - mainOffset * 2, textH);
		}
		this.textualWindowText.setIdlePosition(textualWindowText.x, textualWindowText.y);
		if (windowH <= infoWindowH)
		{
			textualWindow = new Rectangle(infoWindowX, infoWindowY, infoWindowW, infoWindowH);
		}
		else
		{
			textualWindow = new Rectangle(infoWindowX, MainCanvas.SECTION_DIVIDER_Y - windowH - mainOffset, infoWindowW, windowH);
		}
		this.textualWindow.setIdlePosition(textualWindow.x, textualWindow.y);
		int errorButtonW = mc.mainFont.charsWidth(okText, 0, okText.length) + mainOffset * 8;
		textualOkButton = new Rectangle(textualWindow.getIdlePositionX() + (textualWindow.width >> 1) - (errorButtonW >> 1), textualWindow.getIdlePositionY() + textualWindow.height - upgradeButtonH - mainOffset * 2, errorButtonW, upgradeButtonH);
		// Selector coordinates are relative to the right canvas, since paint translates by
		// DIVIDER_VALID_X before drawing it, so a left-side button is shifted by -DIVIDER_VALID_X.
		Rectangle tmpRect = new Rectangle(this.textualOkButton, -MainCanvas.DIVIDER_VALID_X, 0);
		tmpRect.setIdlePosition(tmpRect.x, tmpRect.y);
		if (!isLevelForClaim())
		{
			if (moveSelector)
			{
				MainCanvas.selector.moveOnDDAtoIdlePos(tmpRect);
			}
		}
		this.textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);
		textualWindowText.animateFromLeftOutScreen();
		textualWindow.animateFromLeftOutScreen();
		textualOkButton.animateFromLeftOutScreen();
		textualButtonPushed = false;
		canDraw = true;
		// Done after the slide-in has started, so the raised window and text keep their animation;
		// the claim rectangle is shifted left by three divider parts for the selector.
		if (isLevelForClaim() && !MainCanvas.getGameSaveValue("claimedRewardInDay" + Levels.currentLevel, false))
		{
			textualWindow.height += Resources.resImgsH[174];
			textualWindow.y = textualWindow.y - Resources.resImgsH[174];
			textualWindowText.y = textualWindowText.y - Resources.resImgsH[174];
			textualWindow.setIdlePosition(textualWindow.x, textualWindow.y);
			Rectangle tmpClaimRect = new Rectangle(claimButton.getIdlePositionX() - MainCanvas.DIVIDER_ONE_PART * 3, claimButton.getIdlePositionY(), claimButton.width, claimButton.height);
			tmpClaimRect.setIdlePosition(tmpClaimRect.x, tmpClaimRect.y);
			MainCanvas.selector.moveOnDDAtoIdlePos(tmpClaimRect);
		}
	}

	/**
	 * If more than one text remains it drops the shown one, lays out the next and returns true; on
	 * the last text it returns false and leaves it in the vector, and callers then go back to
	 * normal mode.
	 */
	public boolean nextStartTexts()
	{
		boolean retVal = true;
		if (textualData.size() > 1)
		{
			textualData.removeElementAt(0);
			try
			{
				prepareTexts(false);
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Saves the interrupted mode so paint can keep drawing that screen under the faded error
	 * dialog.
	 */
	public void popUpError(int errorType)
	{
		prepareError(errorType);
		lastModeBeforeError = mode;
		mode = MODE_ERROR;
		pushedTextWindowItem = -1;
		errorButtonSelected = 0;
		SoundManager.playSfx(R.raw.coins_back);
	}

	/**
	 * Looks up "ERROR_<type>" and sizes a dialog centered on the canvas around the wrapped text;
	 * if the lookup throws, the previous errorString is shown again.
	 */
	public void prepareError(int errorType)
	{
		canDraw = false;
		try
		{
			errorString = Resources.resTexts[0].getHashedString("ERROR_" + errorType);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		int errorWindowW = WIDTH_R - mainOffset * 4;
		errorText.prepareText(errorString, errorWindowW - mainOffset * 4);
		int errorTextHeight = errorText.getTextHeight();
		int errorWindowH = mainOffset * 6 + errorTextHeight + upgradeButtonH;
		this.errorWindow = new Rectangle(MainCanvas.WIDTH2 - (errorWindowW >> 1), MainCanvas.HEIGHT2 - (errorWindowH >> 1), errorWindowW, errorWindowH);
		this.errorWindow.setIdlePosition(errorWindow.x, errorWindow.y);
		this.errorWindowTextArea = new Rectangle(errorWindow.getIdlePositionX() + mainOffset * 2, errorWindow.y + mainOffset * 2, errorWindow.width - mainOffset * 4, errorTextHeight);
		this.errorWindowTextArea.setIdlePosition(errorWindowTextArea.x, errorWindowTextArea.y);
		int errorButtonW = mc.mainFont.charsWidth(yesText, 0, yesText.length) + mainOffset * 4;
		this.errorOkButton = new Rectangle(errorWindow.getCenterX() - (errorButtonW >> 1), errorWindow.getBottom() - upgradeButtonH - mainOffset * 2, errorButtonW, upgradeButtonH);
		this.errorOkButton.setIdlePosition(errorOkButton.x, errorOkButton.y);
		canDraw = true;
	}

	public void repaint()
	{
	}

	/**
	 * Frees the shared list that beforeShow loaded and every image index the current items hold,
	 * skipping entries of -1.
	 */
	public void afterHide()
	{
		Resources.freeImages(new int[] { 158, 173, 175, imgVendorIdx, 174, 19, 107, 116, 168, 206, 207, 95, vendorEyesIdx, 292, 215, 311, 312, 313, 316 });
		for (int i = 0; i < shopCurrentItems.length; i++)
		{
			if (this.shopCurrentItems[i].img_unlocked_idx != -1)
			{
				Resources.freeImage(this.shopCurrentItems[i].img_unlocked_idx);
			}
			if (this.shopCurrentItems[i].img_locked_idx != -1)
			{
				Resources.freeImage(this.shopCurrentItems[i].img_locked_idx);
			}
			if (this.shopCurrentItems[i].img_locked_icon_idx != -1)
			{
				Resources.freeImage(this.shopCurrentItems[i].img_locked_icon_idx);
			}
			if (this.shopCurrentItems[i].img_unlocked_icon_idx != -1)
			{
				Resources.freeImage(this.shopCurrentItems[i].img_unlocked_icon_idx);
			}
		}
	}

	public void resetFields()
	{
		changingEndAnimation = false;
		changingEndAnimationEnded = false;
		selectedAction = -1;
	}

	/**
	 * Once the exit animation has ended it performs selectedAction and returns without animating;
	 * otherwise it advances the selector, every rectangle's animation and the timers, and
	 * fireTimer may run from here. Leaving takes two frames: the frame the back key's slide-out
	 * ends sets changingEndAnimationEnded, and the next one acts on it.
	 */
	public void update(long lastRunLenght)
	{
		MainCanvas.selector.update();
		if (changingEndAnimation && changingEndAnimationEnded)
		{
			if (selectedAction == ACTION_BACK)
			{
				mc.setActiveScreen(3, null);
			}
			else if (selectedAction == ACTION_UPGRADE)
			{
				setModeUpgrade();
				Rectangle tmpRect = new Rectangle(this.upgradeButton, -MainCanvas.DIVIDER_VALID_X, 0);
				tmpRect.setIdlePosition(tmpRect.x, tmpRect.y);
				MainCanvas.selector.moveOnDDAtoIdlePos(tmpRect);
			}
			resetFields();
			return;
		}
		if (changingEndAnimation && menuSoftKeyItems[ITEM_BACK].animationEnded())
		{
			changingEndAnimationEnded = true;
		}
		for (int i = 0; i < menuSoftKeyItems.length; i++)
		{
			menuSoftKeyItems[i].updateAnimations();
		}
		// Greets once, when the vendor finishes sliding in; the greeting plays only when the draw
		// is not zero.
		if (vendorImageArea.animationEnded() && vendorSfxPlay)
		{
			if (Common.getRandomUInt(3) > 0)
			{
				switch (SHOP_TYPE)
				{
					case SHOP_WEAPONS:
						SoundManager.playSfx(R.raw.zbraniar_hello);
						break;
					case SHOP_CONSUMABLES:
						switch (Common.getRandomUInt(2) + 1)
						{
							case 1:
								SoundManager.playSfx(R.raw.lekarka_hello_1);
								break;
							case 2:
								SoundManager.playSfx(R.raw.lekarka_hello_2);
								break;
						}
						break;
					case SHOP_COMPANIONS:
						SoundManager.playSfx(R.raw.barman_hello);
						break;
				}
			}
			vendorSfxPlay = false;
		}
		if (this.claimButton != null)
		{
			claimButton.updateAnimations();
		}
		podkladArea.updateAnimations();
		MainCanvas.horizontal_divider_rect.updateAnimations();
		this.infoWindow.updateAnimations();
		this.shopTitleBackground.updateAnimations();
		this.shopItemsBackground.updateAnimations();
		this.upgradeButton.updateAnimations();
		this.podkladMince.updateAnimations();
		this.infoWindowTextArea.updateAnimations();
		if (this.textualWindowText != null)
		{
			this.textualWindowText.updateAnimations();
		}
		this.vendorImageArea.updateAnimations();
		this.vendorBackground.updateAnimations();
		if (this.textualOkButton != null)
		{
			this.textualOkButton.updateAnimations();
		}
		if (this.textualWindow != null)
		{
			this.textualWindow.updateAnimations();
		}
		if (this.soundDelayTimer != null)
		{
			this.soundDelayTimer.update();
		}
		this.priceWithCoins.updateAnimations();
		this.errorWindow.updateAnimations();
		if (this.errorOkButton != null)
		{
			this.errorOkButton.updateAnimations();
		}
		this.errorWindowTextArea.updateAnimations();
		for (int i = 0; i < shopItemsCount; i++)
		{
			shopItems[i].updateAnimations();
		}
		if (this.odleskTimer != null)
		{
			this.odleskTimer.update();
		}
		if (this.afterPurchaseTimer != null)
		{
			this.afterPurchaseTimer.update();
		}
		mc.updateMoneyFlareGlow();
		repaint();
	}

	/**
	 * Draws by mode on top of the section divider, then the coin strip, and outside error mode the
	 * selector in right-canvas coordinates. Error mode redraws the interrupted screen first, which
	 * for weapons is the upgrade or normal screen and for other shops always the normal one.
	 * Exceptions are printed and end the frame.
	 */
	public void paint(Graphics g)
	{
		try
		{
			// The divider is skipped once the exit animation has ended.
			if (changingEndAnimation && changingEndAnimationEnded)
			{
			}
			else
			{
				mc.paintHorizonstalSectionDivider(g);
			}
			if (mode == MODE_NORMAL)
			{
				paintModeNormal(g);
				paintVendorPart(g);
			}
			else if (mode == MODE_UPGRADE)
			{
				paintModeUpgrade(g);
				paintVendorPart(g);
			}
			if (mode == MODE_ERROR)
			{
				if (SHOP_TYPE == SHOP_WEAPONS)
				{
					if (lastModeBeforeError == MODE_UPGRADE)
					{
						paintModeUpgrade(g);
					}
					else if (lastModeBeforeError == MODE_NORMAL)
					{
						paintModeNormal(g);
					}
				}
				else
				{
					paintModeNormal(g);
				}
				paintVendorPart(g);
				paintModeError(g);
			}
			else if (mode == MODE_TEXTUAL)
			{
				paintModeNormal(g);
				paintVendorPart(g);
				if (textualWindow != null)
				{
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualWindow);
				}
				if (textualOkButton != null)
				{
					if (!textualButtonPushed)
					{
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], textualOkButton);
					}
					else
					{
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualOkButton);
					}
				}
				if (textPT != null)
				{
					if (canDraw)
					{
						textPT.drawText(g, textualWindowText, 0, 96);
					}
				}
				if (canDraw)
				{
					mc.mainFont.drawString(g, okText, textualOkButton.getCenterX(), textualOkButton.getCenterY(), 96);
				}
			}
			else if (mode == MODE_CLAIMING)
			{
				paintModeNormal(g);
				paintVendorPart(g);
				if (textualWindow != null)
				{
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualWindow);
				}
				if (textPT != null)
				{
					if (canDraw)
					{
						textPT.drawText(g, textualWindowText, 0, 96);
					}
				}
				if (claimButton != null)
				{
					if (!claimButtonPressed)
					{
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], claimButton);
					}
					else
					{
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], claimButton);
					}
					// coinsX is the panel center moved left by half the reward text width and
					// right by half the icon width; the coin icon is anchored there and the plus
					// sign one icon width further left, ahead of the amount.
					int coinsX = this.infoWindow.getCenterX() - mc.mainFont.stringWidth(rewardText) / 2 + Resources.resImgsW[174] / 2;
					int coinsY = claimButton.y - mainOffset * 2 - mc.mainFontBig.getHeight() / 2;
					mc.mainFont.drawString(g, claimButtonText, claimButton.getCenterX(), claimButton.getCenterY(), 96);
					mc.mainFontBig.drawString(g, rewardText, this.infoWindow.getCenterX() + Resources.resImgsW[174] / 2, claimButton.y - mainOffset * 2, 66);
					g.drawImage(Resources.resImgs[174], coinsX, coinsY, 40);
					mc.mainFont.drawString(g, plusText, coinsX - Resources.resImgsW[174], coinsY, 40);
				}
			}
			Rendering2D.paintImageFromSkin3H(g, Resources.resSprs[17], this.podkladMince);
			mc.paintMoneyFlare(g, this.podkladMince, this.coinsTextChar);
			mc.mainFont.drawString(g, coinsTextChar, this.podkladMince.getRight(), this.podkladMince.getCenterY(), 40);
			mc.resetBlink(g);
			// Icon sits one space width in from the strip's left edge, centered on the strip
			// vertically.
			g.drawImage(Resources.resImgs[174], this.podkladMince.x + this.spaceCharWidth, this.podkladMince.getCenterY() - (Resources.resImgsH[174] >> 1), 0);
			if (mode != MODE_ERROR)
			{
				g.translate(MainCanvas.DIVIDER_VALID_X, 0);
				MainCanvas.selector.paint(g);
				g.translate(-MainCanvas.DIVIDER_VALID_X, 0);
			}
		}
		catch (Exception e)
		{
			System.out.println("ScreenShop paint exception: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Draws the left side: vendor background with its top stripe, vendor image and eyes, and
	 * outside textual and claim modes the info panel, action button, details, purchased mark and
	 * price. The price is centered when no coin icon applies, as for a maxed weapon or an unpriced
	 * item, and otherwise anchored to the box's right edge with the icon at its left.
	 */
	private void paintVendorPart(Graphics g)
	{
		g.setColor(0x47331C);
		g.fillRect(vendorBackground.x, vendorBackground.y, vendorBackground.width, vendorBackground.height);
		g.setColor(MainCanvas.SECTION_DIVIDER_DARK_STRIPE_COLOR);
		g.fillRect(vendorBackground.x, vendorBackground.y, vendorBackground.width, MainCanvas.DIVIDER_LINE_W);
		vendorImageArea.drawImageInCenter(g, imgVendorIdx);
		// Eyes show for a 200 ms window in each 3000 ms cycle.
		if (odleskTimer.elapsedTime > 1300L && odleskTimer.elapsedTime < 1500L)
		{
			g.drawImage(Resources.resImgs[vendorEyesIdx], vendorImageArea.x + this.vendorEyesOffsetX, vendorImageArea.y + this.vendorEyesOffsetY, 0);
		}
		if (!(mode == MODE_TEXTUAL) && !(mode == MODE_CLAIMING))
		{
			Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], infoWindow);
			if (!upgradeButtonPressed)
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], upgradeButton);
			}
			else
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], upgradeButton);
			}
			if (this.infoWindowText != null && this.infoWindowTextArea != null)
			{
				if (canDraw)
				{
					this.infoWindowText.drawText(g, infoWindowTextArea, 0, 20);
				}
			}
			if (canDraw)
			{
				mc.mainFont.drawString(g, upgradeButtonText, upgradeButton.getCenterX(), upgradeButton.getCenterY(), 96);
			}
			// Mark beside the button: image 107 while the item is still available, image 116
			// otherwise.
			if (canDraw && purchased)
			{
				if (shopCurrentItems[selectedItem].available)
				{
					upgradeButton.drawImageWithOffset(g, 107, upgradeButton.width, (upgradeButton.height - Resources.resImgsH[107]) / 2);
				}
				else
				{
					upgradeButton.drawImageWithOffset(g, 116, upgradeButton.width, (upgradeButton.height - Resources.resImgsH[116]) / 2);
				}
			}
			if (this.shopCurrentItems[selectedItem].nextUpgrade != null && this.shopCurrentItems[selectedItem].nextUpgrade.price == -1)
			{
				if (canDraw)
				{
					mc.mainFontBig.drawString(g, this.priceTextChar, this.priceWithCoins.getCenterX(), this.priceWithCoins.getCenterY(), 96);
				}
			}
			else if (this.shopCurrentItems[selectedItem].nextUpgrade != null && this.shopCurrentItems[selectedItem].nextUpgrade.price != 0)
			{
				if (!this.shopCurrentItems[selectedItem].hasUpgrade && !this.shopCurrentItems[selectedItem].isUpgrade && shopCurrentItems[selectedItem].price == -1)
				{
					if (canDraw)
					{
						mc.mainFontBig.drawString(g, this.priceTextChar, this.priceWithCoins.getCenterX(), this.priceWithCoins.getCenterY(), 96);
					}
				}
				else
				{
					if (canDraw)
					{
						mc.mainFontBig.drawString(g, this.priceTextChar, this.priceWithCoins.getRight(), this.priceWithCoins.getCenterY(), 40);
					}
					g.drawImage(Resources.resImgs[174], this.priceWithCoins.x, this.priceWithCoins.getCenterY() - (Resources.resImgsH[174] >> 1), 0);
				}
			}
			else
			{
				if (SHOP_TYPE == SHOP_WEAPONS)
				{
					if (canDraw)
					{
						mc.mainFontBig.drawString(g, this.priceTextChar, this.priceWithCoins.getCenterX(), this.priceWithCoins.getCenterY(), 96);
					}
				}
				else
				{
					if (this.shopCurrentItems[selectedItem].price != -1)
					{
						if (canDraw)
						{
							mc.mainFontBig.drawString(g, this.priceTextChar, this.priceWithCoins.getRight(), this.priceWithCoins.getCenterY(), 40);
						}
						g.drawImage(Resources.resImgs[174], this.priceWithCoins.x, this.priceWithCoins.getCenterY() - (Resources.resImgsH[174] >> 1), 0);
					}
					else
					{
						if (canDraw)
						{
							mc.mainFontBig.drawString(g, this.priceTextChar, this.priceWithCoins.getCenterX(), this.priceWithCoins.getCenterY(), 96);
						}
					}
				}
			}
		}
		mc.paintDivider(g);
	}

	/**
	 * Fades everything behind, then draws the dialog, its text and the OK button, pressed while
	 * pushedTextWindowItem is 2.
	 */
	private void paintModeError(Graphics g)
	{
		MainCanvas.paintFade(g);
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], errorWindow);
		if (this.errorOkButton != null)
		{
			if (this.pushedTextWindowItem == 2)
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], this.errorOkButton);
			}
			else
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], this.errorOkButton);
			}
		}
		if (canDraw)
		{
			errorText.drawText(g, errorWindowTextArea, 0, 20);
		}
		if (errorOkButton != null)
		{
			if (canDraw)
			{
				mc.mainFont.drawString(g, okText, this.errorOkButton.getCenterX(), this.errorOkButton.getCenterY(), 96);
			}
		}
	}

	/**
	 * Draws the right side in right-canvas coordinates, translated by DIVIDER_VALID_X and undone
	 * at the end: tiled background, items with their lock and purchase marks, unlock animations
	 * and level stars, then the title bar and, outside textual and claim modes, the back key.
	 */
	private void paintModeNormal(Graphics g)
	{
		g.translate(MainCanvas.DIVIDER_VALID_X, 0);
		g.setColor(0x47331C);
		g.fillRect(this.shopItemsBackground.x, this.shopItemsBackground.y, this.shopItemsBackground.width, this.shopItemsBackground.height);
		g.setColor(MainCanvas.SECTION_DIVIDER_DARK_STRIPE_COLOR);
		g.fillRect(this.shopItemsBackground.x, this.shopItemsBackground.y, this.shopItemsBackground.width, MainCanvas.DIVIDER_LINE_W);
		// Clips the tiles to the area inside the top and bottom stripes.
		g.setClip(this.shopItemsBackground.x, this.shopItemsBackground.y + MainCanvas.DIVIDER_LINE_W, this.shopItemsBackground.width, this.shopItemsBackground.height - (MainCanvas.DIVIDER_LINE_W << 1));
		for (int i = 0; i < numOfPatternImages; i++)
		{
			g.drawImage(Resources.resImgs[215], this.shopItemsBackground.x, this.shopItemsBackground.y + Resources.resImgs[215].getHeight()*i, 0);
		}
		Tools.setFullClip(g);
		int counter = 0;
		if (SHOP_TYPE == SHOP_WEAPONS)
		{
			int color = 0x44EDDB74;
			int maxAlpha = 136;
			// Advances the same glow counter that paintModeUpgrade uses while afterPurchaseTimer
			// runs.
			if (this.afterPurchaseTimer != null)
			{
				if (this.afterPurchaseTimer.elapsedTime >= this.afterPurchaseTimer.duration / 2)
				{
					transitionStepsForAfterPurchase2--;
				}
				else
				{
					transitionStepsForAfterPurchase2++;
				}
				g.enableColorBlending();
				g.setColor(color);
				int alpha = transitionStepsForAfterPurchase2 * 3;
				if (alpha < 0)
				{
					alpha = 0;
				}
				if (alpha > maxAlpha)
				{
					alpha = maxAlpha;
				}
				g.setAlpha(alpha);
				g.translate(-MainCanvas.DIVIDER_VALID_X, 0);
				g.translate(MainCanvas.DIVIDER_VALID_X, 0);
				g.setColor(0xFFFFFFFF);
				g.setAlpha(255);
				g.disableColorBlending();
			}
			g.setColor(0xFFFFFFFF);
			g.setAlpha(255);
		}
		for (int i = 0; i < shopItemsCount; i++)
		{
			if (canDraw)
			{
				// A weapon counts as animating while its queued entry has not reached the blank
				// phase; the usual locked or unlocked drawing below is skipped for it.
				boolean animationIsPlaying = false;
				if (SHOP_TYPE == SHOP_WEAPONS)
				{
					for (Integer integer : animateWeaponIdx)
					{
						if (integer == i)
						{
							if (animationPhase.elementAt(counter) != ANIM_PHASE_BLANK)
							{
								animationIsPlaying = true;
							}
						}
					}
					// ak nie je aktivna ziadna animacia, ktorakolvek zbran paintuj podla informacii zo shopcontroller
					if (!animationIsPlaying)
					{
						if (shopCurrentItems[i].locked || !shopCurrentItems[i].available)
						{
							shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_locked_idx, 0, itemsOffset);
							shopItems[i].drawImageInImageBR(g, 292, shopCurrentItems[i].img_unlocked_idx);
						}
						else
						{
							if (Resources.resImgs[shopCurrentItems[i].img_unlocked_idx] != null)
							{
								shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_unlocked_idx, 0, itemsOffset);
							}
						}
					}
					else
					{
						// While the slide-in is still running, animating weapons stay drawn
						// locked.
						if (!shopItems[0].animationEnded())
						{
							shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_locked_idx, 0, itemsOffset);
							shopItems[i].drawImageInImageBR(g, 292, shopCurrentItems[i].img_unlocked_idx);
						}
					}
					// Outside normal mode an animating weapon stays locked and its animation does
					// not advance.
					if (animationIsPlaying && animateUnlocking && shopItems[0].animationEnded())
					{
						if (mode != MODE_NORMAL)
						{
							shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_locked_idx, 0, itemsOffset);
							shopItems[i].drawImageInImageBR(g, 292, shopCurrentItems[i].img_unlocked_idx);
						}
					}
					// Ak zbran animuje
					if (animateUnlocking && shopItems[0].animationEnded() && mode == MODE_NORMAL)
					{
						for (Integer integer : animateWeaponIdx)
						{
							if (integer == i)
							{
								// Waiting phase: drawn locked and counted until the counter passes
								// ANIM_WAITING_STEPS, on the 21st frame, then moving. Moving
								// phase: the unlocked image drops by ANIM_MOVE_SPEED per frame
								// until the offset reaches ANIM_MOVE_STEPS speeds, about 6.8
								// pixels after four frames, then rises until the offset is 0 or
								// less and the entry goes blank, while the lock mark fades.
								int animPhase = animationPhase.elementAt(counter);
								if (animPhase == ANIM_PHASE_MOVING)
								{
									if (animationUp.elementAt(counter))
									{
										animOffset.setElementAt(new Float(animOffset.elementAt(counter) - ANIM_MOVE_SPEED), counter);
										shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_unlocked_idx, 0, (int) animOffset.elementAt(counter).floatValue() + itemsOffset);
									}
									else
									{
										animOffset.setElementAt(new Float(animOffset.elementAt(counter) + ANIM_MOVE_SPEED), counter);
										shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_unlocked_idx, 0, (int) animOffset.elementAt(counter).floatValue() + itemsOffset);
									}
									float animOffsetFloat = animOffset.elementAt(counter);
									if (((animOffsetFloat / ANIM_MOVE_SPEED) >= ANIM_MOVE_STEPS) && (!animationUp.elementAt(counter)))
									{
										animationUp.setElementAt(new Boolean(true), counter);
									}
									else if ((animOffsetFloat) <= 0)
									{
										shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_unlocked_idx, 0, itemsOffset);
										animationPhase.set(counter, new Integer(ANIM_PHASE_BLANK));
									}
									animationTransitionCounter.set(counter, new Integer((animationTransitionCounter.elementAt(counter)) + 1));
									// Lock mark alpha falls by 255/9 per moving frame through the
									// shared transitionSteps: step 0 gives 255, step 3 gives 170,
									// step 9 and later give 0.
									int alpha = (int) (255 * (1f - (transitionSteps / 9f)));
									transitionSteps++;
									if (alpha < 0)
									{
										alpha = 0;
									}
									if (alpha > 255)
									{
										alpha = 0;
									}
									g.setAlpha(alpha);
									shopItems[i].drawImageInImageBR(g, 292, shopCurrentItems[i].img_unlocked_idx);
									g.setAlpha(255);
								}
								else if (animPhase == ANIM_PHASE_WAITING)
								{
									shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_locked_idx, 0, itemsOffset);
									animationWaitingCounter.set(counter, new Integer((animationWaitingCounter.elementAt(counter)) + 1));
									if (Integer.valueOf(animationWaitingCounter.elementAt(counter)) > ANIM_WAITING_STEPS)
									{
										animationPhase.set(counter, new Integer(ANIM_PHASE_MOVING));
										// Only the first queued weapon starts the sound timer, so
										// the unlock sound plays once for the batch.
										if (counter == 0)
										{
											soundDelayTimer.start();
										}
									}
									shopItems[i].drawImageInImageBR(g, 292, shopCurrentItems[i].img_unlocked_idx);
								}
								counter++;
							}
						}
					}
				}
				else
				{
					shopItems[i].drawImageInCenterWithOffset(g, shopCurrentItems[i].img_unlocked_idx, 0, itemsOffset);
				}
				// upgrady
				if (SHOP_TYPE == SHOP_WEAPONS && !shopCurrentItems[i].locked && shopCurrentItems[i].available)
				{
					// Three stars under each unlocked weapon: image 206 for every position below
					// the item's level and 207 for the rest, so level 2 gives 206, 206, 207.
					int stars = mc.shopController.getLevelOfItem(shopCurrentItems[i]);
					int star;
					for (int s = 0; s < 3; s++)
					{
						star = 207;
						if (stars > s)
						{
							star = 206;
						}
						switch (s)
						{
						case 0:
							g.drawImage(Resources.resImgs[star], shopItems[i].getCenterX() - Resources.resImgsW[206], shopItems[i].getBottom(), 66);
							break;
						case 1:
							g.drawImage(Resources.resImgs[star], shopItems[i].getCenterX(), shopItems[i].getBottom(), 66);
							break;
						case 2:
							g.drawImage(Resources.resImgs[star], shopItems[i].getCenterX() + Resources.resImgsW[206], shopItems[i].getBottom(), 66);
							break;
						}
					}
				}
				// Purchased items in other shops get mark 107; unavailable or locked ones get 116,
				// or 292 in the weapon shop.
				if (shopCurrentItems[i].purchased)
				{
					if (SHOP_TYPE != SHOP_WEAPONS)
					{
						shopItems[i].drawImageInImageBR(g, 107, shopCurrentItems[i].img_unlocked_idx);
					}
				}
				else if (!shopCurrentItems[i].available || shopCurrentItems[i].locked)
				{
					if (SHOP_TYPE != SHOP_WEAPONS)
					{
						shopItems[i].drawImageInImageBR(g, 116, shopCurrentItems[i].img_unlocked_idx);
					}
					else
					{
						shopItems[i].drawImageInImageBR(g, 292, shopCurrentItems[i].img_unlocked_idx);
					}
				}
			}
		}
		Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[5], this.shopTitleBackground);
		// Clip covers the whole canvas in the translated coordinates.
		g.setClip(-MainCanvas.DIVIDER_VALID_X, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		if (canDraw)
		{
			mc.mainFont.drawString(g, shopTitle, shopTitleBackground.getCenterX(), shopTitleBackground.getCenterY(), 96);
		}
		if (!(mode == MODE_TEXTUAL) && !(mode == MODE_CLAIMING))
		{
			if (this.pushedSoftItem == ITEM_BACK)
			{
				this.menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 1, 6);
			}
			else
			{
				this.menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 0, 6);
			}
		}
		g.translate(-MainCanvas.DIVIDER_VALID_X, 0);
	}

	/**
	 * Draws the upgrade list in right-canvas coordinates: prebuilt row images scrolled by
	 * ptYOffset, the glow over the first row, each level's weapon image walking the nextUpgrade
	 * chain from the selected item, the scroll thumb when scrolling applies, the stripes, back key
	 * and title.
	 */
	private void paintModeUpgrade(Graphics g)
	{
		g.translate(MainCanvas.DIVIDER_VALID_X, 0);
		g.setColor(0x47331C);
		g.setClip(this.shopItemsBackground.x, this.shopItemsBackground.y, this.shopItemsBackground.width, this.shopItemsBackground.height);
		for (Drawable item : upgradeImages)
		{
			item.paintWithOffset(g, 0, itemsAreaY - ptYOffset, this.shopItemsBackground);
		}
		Tools.setFullClip(g);
		mc.paintHorizonstalSectionDivider(g);
		int color = 0x44EDDB74;
		int maxAlpha = 136;
		if (this.afterPurchaseTimer != null)
		{
			if (this.afterPurchaseTimer.elapsedTime >= this.afterPurchaseTimer.duration / 2)
			{
				transitionStepsForAfterPurchase2--;
			}
			else
			{
				transitionStepsForAfterPurchase2++;
			}
			g.enableColorBlending();
			g.setColor(color);
			// The counter starts at 2 and rises by one per frame in the first half of the 1000 ms
			// timer, then falls; alpha is three times the counter clamped to 0..136, so 20 gives
			// 60.
			int alpha = transitionStepsForAfterPurchase2 * 3;
			if (alpha < 0)
			{
				alpha = 0;
			}
			if (alpha > maxAlpha)
			{
				alpha = maxAlpha;
			}
			g.setAlpha(alpha);
			g.translate(-MainCanvas.DIVIDER_VALID_X, 0);
			MainCanvas.drawFlare(g, upgradeWindowWeapons[0], 2.0f);
			g.translate(MainCanvas.DIVIDER_VALID_X, 0);
			g.setColor(0xFFFFFFFF);
			g.setAlpha(255);
			g.disableColorBlending();
		}
		g.setColor(0xFFFFFFFF);
		g.setAlpha(255);
		g.setClip(this.shopItemsBackground.x, this.shopItemsBackground.y, this.shopItemsBackground.width, this.shopItemsBackground.height);
		ShopItem weapon = shopCurrentItems[selectedItem];
		int cnt = 0;
		// Row cnt shows the level cnt steps above the selected item; the chain may not be longer
		// than upgradeWindowWeapons, which setModeUpgrade sizes as 4 minus the item's level.
		while (weapon != null && weapon.hasNextUpgrade())
		{
			upgradeWindowWeapons[cnt].drawImageInCenterWithOffset(g, weapon.img_unlocked_idx, 0, -ptYOffset);
			weapon = weapon.nextUpgrade;
			cnt++;
		}
		if (weapon != null && !weapon.hasNextUpgrade())
		{
			upgradeWindowWeapons[cnt].drawImageInCenterWithOffset(g, weapon.img_unlocked_idx, 0, -ptYOffset);
		}
		if (shouldScroll())
		{
			// Thumb hangs from the right edge and moves down by scrollerOffset.
			g.drawImage(Resources.resImgs[316], this.shopItemsBackground.getRight(), this.shopItemsBackground.y + scrollerOffset, 24);
		}
		Tools.setFullClip(g);
		g.setColor(MainCanvas.SECTION_DIVIDER_DARK_STRIPE_COLOR);
		g.fillRect(this.shopItemsBackground.getRight() - Resources.resImgsW[316] - MainCanvas.DIVIDER_LINE_W, this.shopItemsBackground.y, MainCanvas.DIVIDER_LINE_W, shopItemsBackground.height);
		g.fillRect(this.shopItemsBackground.x, this.shopItemsBackground.y, this.shopItemsBackground.width - Resources.resImgsW[316] - MainCanvas.DIVIDER_LINE_W, MainCanvas.DIVIDER_LINE_W);
		if (this.pushedSoftItem == ITEM_BACK)
		{
			this.menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 1, 6);
		}
		else
		{
			this.menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 0, 6);
		}
		Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[5], this.shopTitleBackground);
		g.setClip(-MainCanvas.DIVIDER_VALID_X, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		if (canDraw)
		{
			mc.mainFont.drawString(g, shopTitle, shopTitleBackground.getCenterX(), shopTitleBackground.getCenterY(), 96);
		}
		g.translate(-MainCanvas.DIVIDER_VALID_X, 0);
	}

	/**
	 * Resizes the price box for a new price and centers it over the button, moving it right by
	 * half of image 107's width when the button is shifted left for the purchased mark; a price of
	 * -1 gives width 0.
	 */
	public void recalculateCoins(int price)
	{
		int priceWithCoinsW = 0;
		if (price != -1)
		{
			priceWithCoinsW = mc.mainFontBig.stringWidth((" " + price).toCharArray()) + Resources.resImgsW[174];
		}
		if (buttonWithOffset)
		{
			this.priceWithCoins.x = this.upgradeButton.getIdlePositionX() + (this.upgradeButton.width >> 1) - (priceWithCoinsW >> 1) + Resources.resImgsW[107] / 2;
		}
		else
		{
			this.priceWithCoins.x = this.upgradeButton.getIdlePositionX() + (this.upgradeButton.width >> 1) - (priceWithCoinsW >> 1);
		}
		this.priceWithCoins.width = priceWithCoinsW;
		this.priceWithCoins.setIdlePosition(priceWithCoins.x, priceWithCoins.y);
	}

	/**
	 * Sets the button label from the price: -1 or any non-zero price gives the shop's normal
	 * label, 0 marks a fully upgraded weapon and gives the info label with the maxed text as the
	 * price. Throws when a text lookup fails; refreshPrice catches it.
	 */
	public void recalculateUpgradePrice(int price) throws Throwable
	{
		if (price == -1)
		{
			this.upgradeButtonText = Resources.resTexts[0].getHashedString("UPGRADE_TXT").toCharArray();
			this.buyUpgradeButtonText = Resources.resTexts[0].getHashedString("BUY_TXT").toCharArray();
			this.hireButtonText = Resources.resTexts[0].getHashedString("HIRE_TXT").toCharArray();
			if (SHOP_TYPE == SHOP_CONSUMABLES)
			{
				this.upgradeButtonText = buyUpgradeButtonText;
			}
			else if (SHOP_TYPE == SHOP_COMPANIONS)
			{
				this.upgradeButtonText = hireButtonText;
			}
			this.upgradeButtonW = mc.mainFont.stringWidth(upgradeButtonText) + mainOffset * 4;
		}
		else if (price != 0)
		{
			this.upgradeButtonText = Resources.resTexts[0].getHashedString("UPGRADE_TXT").toCharArray();
			this.buyUpgradeButtonText = Resources.resTexts[0].getHashedString("BUY_TXT").toCharArray();
			this.hireButtonText = Resources.resTexts[0].getHashedString("HIRE_TXT").toCharArray();
			if (SHOP_TYPE == SHOP_CONSUMABLES)
			{
				this.upgradeButtonText = buyUpgradeButtonText;
			}
			else if (SHOP_TYPE == SHOP_COMPANIONS)
			{
				this.upgradeButtonText = hireButtonText;
			}
			this.upgradeButtonW = mc.mainFont.stringWidth(upgradeButtonText) + mainOffset * 4;
		}
		else
		{
			this.upgradeButtonText = Resources.resTexts[0].getHashedString("INFO").toCharArray();
			this.priceTextChar = Resources.resTexts[0].getHashedString("MAXED_WEAPON_TXT").toCharArray();
			this.buyUpgradeButtonText = okText;
			this.upgradeButtonW = mc.mainFont.stringWidth(upgradeButtonText) + mainOffset * 4;
		}
	}

	public void onlyReturnedFromPayment()
	{
		MainCanvas.selector.unPush();
	}

	/**
	 * Updates the screen after the selected item was bought: for weapons it swaps the upgrade
	 * images, refreshes price and stats, rechecks the upgrade achievements and plays the upgrade
	 * sound; for other shops it applies group exclusivity and refreshes the price.
	 */
	public void playerBoughtItem(ShopItem item)
	{
		if (SHOP_TYPE == SHOP_WEAPONS)
		{
			canDraw = false;
			if (item == null)
			{
				reloadWeaponsImages(true);
			}
			else
			{
				reloadWeaponsImages(false);
			}
			refreshPrice();
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ONE_TIME, 0, null);
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ONE_TO_MAX, 0, null);
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_ONE_TIME, 0, null);
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_TWO_TIMES, 0, null);
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_THREE_TIMES, 0, null);
			SoundManager.playSfx(R.raw.upgrade_weapon);
			canDraw = true;
		}
		else
		{
			setOthersConsumables(this.shopCurrentItems[selectedItem]);
			refreshPrice();
		}
	}

	/**
	 * Only records pressed visuals: the right soft key marks the back key, or in textual mode the
	 * OK button, as pushed; every action happens on release.
	 */
	public void keyPressed(int keyCode)
	{
		if (changingEndAnimation)
		{
			return;
		}
		canDraw = false;
		if (Keys.isFKRight(keyCode))
		{
			if (mode == MODE_ERROR || mode == MODE_TEXTUAL || mode == MODE_CLAIMING)
			{
				if (mode == MODE_TEXTUAL)
				{
					this.textualButtonPushed = true;
				}
			}
			else
			{
				pushedSoftItem = ITEM_BACK;
			}
		}
		Keys.isActionGeneratedByKey(5, keyCode);
		canDraw = true;
	}

	/**
	 * Performs the actions on key release. The right soft key leaves the shop from normal mode,
	 * goes back to normal from upgrade or error mode, or advances intro texts. Action 5 buys,
	 * opens upgrade mode, upgrades, dismisses an error, advances texts or claims the reward,
	 * depending on mode; actions 3 and 4 only refresh the price in normal mode.
	 */
	public void keyReleased(int keyCode)
	{
		if (changingEndAnimation)
		{
			return;
		}
		canDraw = false;
		if (Keys.isFKRight(keyCode))
		{
			if (mode == MODE_NORMAL)
			{
				// Starts the exit; update switches to screen 3 after the back key has slid out.
				moveRectsOut();
				selectedAction = ACTION_BACK;
				changingEndAnimation = true;
				SoundManager.playSfx(R.raw.dialog1);
			}
			else if (mode == MODE_UPGRADE)
			{
				// Frees the upgrade images loaded for upgrade mode before returning to the grid.
				if (shopCurrentItems[selectedItem].nextUpgrade != null && Resources.resImgs[shopCurrentItems[selectedItem].nextUpgrade.img_unlocked_idx] != null)
				{
					Resources.freeImage(shopCurrentItems[selectedItem].nextUpgrade.img_unlocked_idx);
				}
				ShopItem weapon = shopCurrentItems[selectedItem].nextUpgrade;
				while (weapon != null && weapon.hasNextUpgrade())
				{
					if (Resources.resImgs[weapon.img_unlocked_idx] == null)
					{
						Resources.freeImage(weapon.img_unlocked_idx);
					}
					weapon = weapon.nextUpgrade;
				}
				if (weapon != null && !weapon.hasNextUpgrade())
				{
					Resources.freeImage(weapon.img_unlocked_idx);
				}
				mode = MODE_NORMAL;
				MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
				infoWindowText.prepareText(shopCurrentItems[selectedItem].details, infoWindowTextArea.width);
				recalcInfoWindowSize(false);
				resetGraphics();
				SoundManager.playSfx(R.raw.dialog2);
			}
			else if (mode == MODE_ERROR)
			{
				resetGraphics();
				SoundManager.playSfx(R.raw.dialog2);
				mode = MODE_NORMAL;
				MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
			}
			else if (mode == MODE_TEXTUAL)
			{
				if (nextStartTexts())
				{
				}
				else
				{
					resetGraphics();
					mode = MODE_NORMAL;
					MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
				}
				SoundManager.playSfx(R.raw.dialog2);
			}
		}
		if (Keys.isActionGeneratedByKey(4, keyCode))
		{
			if (mode == MODE_NORMAL)
			{
				refreshPrice();
			}
		}
		else if (Keys.isActionGeneratedByKey(3, keyCode))
		{
			if (mode == MODE_NORMAL)
			{
				refreshPrice();
			}
		}
		else if (Keys.isActionGeneratedByKey(5, keyCode))
		{
			if (mode == MODE_NORMAL)
			{
				if (SHOP_TYPE == SHOP_WEAPONS)
				{
					// Only an available, unlocked weapon opens upgrade mode; its details get one
					// of five random praise lines as a prefix.
					if (shopCurrentItems[selectedItem].available && !shopCurrentItems[selectedItem].locked)
					{
						SoundManager.playSfx(R.raw.zbraniar_show_upgrade);
						selectedAction = ACTION_UPGRADE;
						Rectangle tmpRect = new Rectangle(this.upgradeButton, -MainCanvas.DIVIDER_VALID_X, 0);
						tmpRect.setIdlePosition(tmpRect.x, tmpRect.y);
						MainCanvas.selector.moveOnDDAtoIdlePos(tmpRect);
						setModeUpgrade();
						if (shopCurrentItems[selectedItem].nextUpgrade != null)
						{
							String prefix = "";
							try
							{
								prefix = Resources.resTexts[0].getHashedString("ZBRANIAR_CHVALA_" + (Common.getRandomUInt(5) + 1));
								prefix = prefix + " ";
							}
							catch (Throwable e)
							{
								e.printStackTrace();
							}
							infoWindowText.prepareText(prefix + shopCurrentItems[selectedItem].nextUpgrade.details, infoWindowTextArea.width);
							recalcInfoWindowSize(false);
						}
						// Upgrade mode shows the next level's image, so it is loaded here if
						// missing.
						if (shopCurrentItems[selectedItem].nextUpgrade != null && Resources.resImgs[shopCurrentItems[selectedItem].nextUpgrade.img_unlocked_idx] == null)
						{
							Resources.loadImage(shopCurrentItems[selectedItem].nextUpgrade.img_unlocked_idx);
						}
					}
					else
					{
						// A locked weapon shows the locked error; an unlocked but unavailable one
						// does nothing.
						if (shopCurrentItems[selectedItem].locked)
						{
							popUpError(ERROR_LOCKED);
						}
					}
				}
				else
				{
					if (shopCurrentItems[selectedItem].available && !shopCurrentItems[selectedItem].locked)
					{
						if (!shopCurrentItems[selectedItem].purchased)
						{
							// Buying goes through the controller; a refused buy shows the money
							// error only when the item has a real price, not -1.
							if (mc.shopController.buyConsumable(shopCurrentItems[selectedItem], false, false))
							{
								// The purchase sound depends on the item's section in the
								// controller.
								switch (mc.shopController.getSectionIndexOfConsumableItem(shopCurrentItems[selectedItem]))
								{
								case 0:
								case 1:
								case 3:
									SoundManager.playSfx(R.raw.sebrani_munice1);
									break;
								case 2:
									SoundManager.playSfx(R.raw.sebrani_mesec1);
									break;
								case 4:
									SoundManager.playSfx(R.raw.sebrani_lekarnicky1);
									break;
								case 5:
									SoundManager.playSfx(R.raw.sebrani_adrenalin1);
									break;
								}
								setOthersConsumables(this.shopCurrentItems[selectedItem]);
								refreshPrice();
							}
							else
							{
								if (shopCurrentItems[selectedItem].price != -1)
								{
									popUpError(ERROR_NOT_ENOUGHT_MONEY);
								}
							}
						}
						else
						{
							if (SHOP_TYPE == SHOP_COMPANIONS)
							{
								popUpError(ERROR_ALREADY_HIRED);
							}
							else
							{
								popUpError(ERROR_ALREADY_PURCHASED);
							}
						}
					}
					else
					{
						if (!shopCurrentItems[selectedItem].available)
						{
							if (SHOP_TYPE == SHOP_COMPANIONS)
							{
								popUpError(ERROR_ALREADY_HIRED);
							}
							else
							{
								popUpError(ERROR_NOT_AVAILABLE);
							}
						}
						else if (shopCurrentItems[selectedItem].locked)
						{
							popUpError(ERROR_LOCKED);
						}
					}
				}
			}
			else if (mode == MODE_UPGRADE)
			{
				// A successful upgrade rechecks achievements, swaps images, rebuilds the rows for
				// the new level and starts the glow.
				if (mc.shopController.upgradeWeapon(shopCurrentItems[selectedItem], false))
				{
					MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ONE_TIME, 0, null);
					MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ONE_TO_MAX, 0, null);
					MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ANYTHING, 1, null);
					MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_ONE_TIME, 0, null);
					MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_TWO_TIMES, 0, null);
					MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_UPGRADE_ALL_WEAPONS_THREE_TIMES, 0, null);
					SoundManager.playSfx(R.raw.upgrade_weapon);
					reloadWeaponsImages(false);
					refreshPrice();
					setModeUpgrade();
					startFlareGlow();
				}
				else
				{
					// A next upgrade priced -1 is refused without an error; a last level that is
					// itself an upgrade shows the max-level error, anything else the money error.
					if (shopCurrentItems[selectedItem].nextUpgrade != null && shopCurrentItems[selectedItem].nextUpgrade.price == -1)
					{
					}
					else
					{
						if (shopCurrentItems[selectedItem].nextUpgrade == null && shopCurrentItems[selectedItem].isUpgrade)
						{
							popUpError(ERROR_ALREADY_MAX_LEVEL);
						}
						else
						{
							popUpError(ERROR_NOT_ENOUGHT_MONEY);
						}
					}
				}
			}
			else if (mode == MODE_ERROR)
			{
				resetGraphics();
				SoundManager.playSfx(R.raw.dialog2);
				mode = MODE_NORMAL;
				MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
			}
			else if (mode == MODE_TEXTUAL)
			{
				if (nextStartTexts())
				{
				}
				else
				{
					resetGraphics();
					mode = MODE_NORMAL;
					MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
				}
				SoundManager.playSfx(R.raw.dialog2);
			}
			else if (mode == MODE_CLAIMING)
			{
				// Adds the reward and saves the flag before zeroing reward, so the payout happens
				// once per level.
				MainCanvas.addOnlyMoneyAndSave(reward);
				MainCanvas.saveGameValue("claimedRewardInDay" + Levels.currentLevel, true);
				reward = 0;
				// vytiahnut texty pre danu denu a tie ukazat
				if (nextStartTexts())
				{
				}
				else
				{
					resetGraphics();
					mode = MODE_NORMAL;
					MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
				}
				SoundManager.playSfx(R.raw.coins_select);
				this.coinsTextChar = (Tools.addThousandsSeparator(new StringBuilder().append(mc.shopController.coins).toString()) + " ").toCharArray();
			}
			MainCanvas.selector.unPush();
		}
		pushedSoftItem = -1;
		canDraw = true;
	}

	/**
	 * True at item level 0 or 1, where setModeUpgrade builds four or three rows that may be taller
	 * than the area; higher levels keep the list still.
	 */
	public boolean shouldScroll()
	{
		return mc.shopController.getLevelOfItem(shopCurrentItems[selectedItem]) == 1 || (mc.shopController.getLevelOfItem(shopCurrentItems[selectedItem]) == 0) ? true : false;
	}

	int mainRowH = 0;
	private int lastModeBeforeError = -1;

	/**
	 * Builds upgrade mode for the selected weapon: one offscreen row image per remaining level, 4
	 * minus the current level, each with the tiled background, stripes, stars for that level and
	 * the damage and ammo texts. Rows are stacked as DrawableImages with separator strips between
	 * them, only the second of which shows image 95. It then loads each level's weapon image along
	 * the nextUpgrade chain and works out the scroll range.
	 */
	private void setModeUpgrade()
	{
		mode = MODE_UPGRADE;
		ptYOffset = 0;
		wholeH = 0;
		maxOffsetY = 0;
		startY = 0;
		deltaY = 0;
		scrollerOffset = 0;
		int starsOffset = mc.shopController.getLevelOfItem(shopCurrentItems[selectedItem]);
		// At level 1 this is 3 rows.
		int weaponsToShowNumber = 4 - mc.shopController.getLevelOfItem(shopCurrentItems[selectedItem]);
		System.out.println("weaponsToShowNumber: " + weaponsToShowNumber);
		// Old row images are released before new ones are built, since setModeUpgrade runs again
		// after each upgrade.
		if (this.upgradeImages != null)
		{
			for (int i = 0; i < this.upgradeImages.size(); i++)
			{
				this.upgradeImages.elementAt(i).releaseData();
			}
			Tools.releaseVectorContent(this.upgradeImages);
			this.upgradeImages = null;
		}
		this.upgradeImages = new Vector<>();
		this.upgradeWindowWeapons = new Rectangle[weaponsToShowNumber];
		int scrollerW = Resources.resImgsW[316];
		int imgW = WIDTH_R - scrollerW - MainCanvas.DIVIDER_LINE_W;
		int imgH = upgradeAreaH;
		int numOfPatternImagesUpgrade = (upgradeAreaH / Resources.resImgs[215].getHeight())+1;
		int yOffset = 0;
		int separatorH = mainOffset * 4 + Resources.resImgsH[95];
		ShopItem currentWeapon = this.shopCurrentItems[selectedItem];
		for (int i = 0; i < weaponsToShowNumber; i++)
		{
			Image img = Image.createImage(imgW, imgH);
			Graphics g = img.getGraphics();
			g.setColor(0x47331C);
			g.fillRect(0, 0, imgW, imgH);
			g.setClip(0, 0, imgW, imgH);
			for (int p = 0; p < numOfPatternImagesUpgrade; p++)
			{
				g.drawImage(Resources.resImgs[215], 0, Resources.resImgs[215].getHeight()*p  + 0, 0);
			}
			g.setColor(MainCanvas.SECTION_DIVIDER_DARK_STRIPE_COLOR);
			g.fillRect(0, 0, imgW, MainCanvas.DIVIDER_LINE_W);
			g.fillRect(0, imgH - MainCanvas.DIVIDER_LINE_W, imgW, MainCanvas.DIVIDER_LINE_W);
			starsOffset++;

			// Row i shows the current level plus i filled stars, so starting from level 1 the rows
			// show 1, 2 and 3.
			int starsCurrent = starsOffset - 1;
			int star;
			for (int s = 0; s < 3; s++)
			{
				star = 207;
				if (starsCurrent > s)
				{
					star = 206;
				}
				switch (s)
				{
				case 0:
					g.drawImage(Resources.resImgs[star], upgradeLevelStarsX, imgH / 2 - Resources.resImgsH[206], 36);
					break;
				case 1:
					g.drawImage(Resources.resImgs[star], upgradeLevelStarsX, imgH / 2, 36);
					break;
				case 2:
					g.drawImage(Resources.resImgs[star], upgradeLevelStarsX, imgH / 2 + Resources.resImgsH[206], 36);
					break;
				}
			}
			// Texts start one stat column plus two paddings in from the row's right edge.
			int textsX = imgW - mainOffset * 2 - biggestStatWordW;
			if (currentWeapon.nextUpgrade == null)
			{
				int ammoStat = currentWeapon.getStat(2);
				if (ammoStat == -1)
				{
					ammoStat = 0;
				}
				this.statsNumbersCurrentTexts = new char[][] { (currentWeapon.getStat(0) + " - " + currentWeapon.getStat(1)).toCharArray(), (ammoStat + "").toCharArray() };
			}
			else
			{
				int ammoStat = currentWeapon.getStat(2);
				if (ammoStat == -1)
				{
					ammoStat = 0;
				}
				this.statsNumbersCurrentTexts = new char[][] { (currentWeapon.getStat(0) + " - " + currentWeapon.getStat(1)).toCharArray(), (ammoStat + "").toCharArray() };
				this.statsNumbersUpgradeTexts = new char[][] { (currentWeapon.nextUpgrade.getStat(0) + " - " + currentWeapon.nextUpgrade.getStat(1)).toCharArray(),
						((currentWeapon.nextUpgrade.getStat(2) == -1 ? "0" : currentWeapon.nextUpgrade.getStat(2)) + "").toCharArray() };
			}
			if (currentWeapon.hasNextUpgrade())
			{
				currentWeapon = currentWeapon.nextUpgrade;
			}
			mc.mainFontBig.drawString(g, statsLabelsCurrentTexts[0], textsX, imgH / 2 - mainOffset - plusStatsFont.getHeight() - mc.mainFontBig.getHeight(), 20);
			mc.mainFontBig.drawString(g, statsLabelsCurrentTexts[1], textsX, imgH / 2 + mainOffset, 20);
			this.plusStatsFont.drawString(g, statsNumbersCurrentTexts[0], textsX, imgH / 2 - mainOffset - plusStatsFont.getHeight(), 20);
			this.plusStatsFont.drawString(g, statsNumbersCurrentTexts[1], textsX, imgH / 2 + mainOffset + mc.mainFontBig.getHeight(), 20);
			Image imgSeparator = Image.createImage(imgW, separatorH);
			Graphics g2 = imgSeparator.getGraphics();
			g2.setColor(0x2B1C07);
			g2.fillRect(0, 0, imgW, separatorH);
			if (i == 1)
			{
				g2.drawImage(Resources.resImgs[95], imgW / 2, separatorH / 2, 96);
			}
			// For rows after the first, a separator goes below the previous row and the new row
			// below it, and yOffset keeps the new row's top so its weapon rectangle lines up. With
			// rows 150 high and separators 40 high, row 1 starts at 190 and row 2 at 380.
			if (i != 0)
			{
				this.upgradeImages.add(new DrawableImage(imgSeparator, 0, 0, ((DrawableImage) this.upgradeImages.lastElement()).getBottom()));
				yOffset = ((DrawableImage) this.upgradeImages.lastElement()).getBottom();
				this.upgradeImages.add(new DrawableImage(img, 0, 0, ((DrawableImage) this.upgradeImages.lastElement()).getBottom()));
			}
			else
			{
				this.upgradeImages.add(new DrawableImage(img, 0, 0, 0));
			}
			// The weapon's right edge is the right end of the centered weapon-and-stars block, and
			// it is centered on the row's middle.
			upgradeWindowWeapons[i] = new Rectangle(weaponAreaW / 2 + upgradedWeaponWithStarsW / 2 - maxWidthOfItem, this.itemsAreaY + imgH / 2 - (mainRowH >> 1) + yOffset, maxWidthOfItem + mainOffset * 2 + Resources.resImgsW[206], mainRowH);
			g.releaseData();
			g2.releaseData();
		}
		currentWeapon = this.shopCurrentItems[selectedItem];
		while (currentWeapon != null && currentWeapon.hasNextUpgrade())
		{
			if (Resources.resImgs[currentWeapon.img_unlocked_idx] == null)
			{
				Resources.loadImage(currentWeapon.img_unlocked_idx);
			}
			currentWeapon = currentWeapon.nextUpgrade;
		}
		if (currentWeapon != null && !currentWeapon.hasNextUpgrade())
		{
			Resources.loadImage(currentWeapon.img_unlocked_idx);
		}
		wholeH = 0;
		for (Drawable item : upgradeImages)
		{
			wholeH += item.getHeight();
		}
		// Furthest the list can scroll: its total height minus the visible area; levels that do
		// not scroll have all scroll state set back to zero.
		maxOffsetY = wholeH - this.shopItemsBackground.height;
		if (!this.shouldScroll())
		{
			ptYOffset = 0;
			wholeH = 0;
			maxOffsetY = 0;
			startY = 0;
			deltaY = 0;
			scrollerOffset = 0;
		}
	}

	/**
	 * Sets opaque white, full alpha and no blending on the surface's Graphics after a glow, and
	 * drops afterPurchaseTimer so the glow stops.
	 */
	private void resetGraphics()
	{
		Graphics g = Canvas.canvasSurfaceView.getGraphics();
		g.setColor(0xFFFFFFFF);
		g.setAlpha(255);
		g.disableColorBlending();
		this.afterPurchaseTimer = null;
	}

	/**
	 * Starts or restarts the 1000 ms tag 4 timer and sets the glow counter to 2, so the first
	 * alpha is 6.
	 */
	private void startFlareGlow()
	{
		if (this.afterPurchaseTimer == null)
		{
			this.afterPurchaseTimer = new Timer(1000, this, 4);
			this.afterPurchaseTimer.start();
		}
		else
		{
			this.afterPurchaseTimer.reset(1000, this, 4);
			this.afterPurchaseTimer.start();
		}
		transitionStepsForAfterPurchase2 = 2;
	}

	/**
	 * Keeps consumables exclusive within a group: maps the bought item's type to one of six groups
	 * (adrenalin, ammo, companion, defense, medikit, coins) and marks every other item of that
	 * group unavailable. Items with exactly the same type, the bought item among them, are left as
	 * they are, and a type outside the groups changes nothing.
	 */
	private void setOthersConsumables(ShopItem purchasedItem)
	{
		int tmpType = -1;
		if (purchasedItem.type == ShopItemTypes.SIT_ADRENALIN_1 || purchasedItem.type == ShopItemTypes.SIT_ADRENALIN_2 || purchasedItem.type == ShopItemTypes.SIT_ADRENALIN_3 || purchasedItem.type == ShopItemTypes.SIT_ADRENALIN_4)
		{
			tmpType = 0;
		}
		else if (purchasedItem.type == ShopItemTypes.SIT_AMMO_1 || purchasedItem.type == ShopItemTypes.SIT_AMMO_2 || purchasedItem.type == ShopItemTypes.SIT_AMMO_3 || purchasedItem.type == ShopItemTypes.SIT_AMMO_4)
		{
			tmpType = 1;
		}
		else if (purchasedItem.type == ShopItemTypes.SIT_COMPANION_1 || purchasedItem.type == ShopItemTypes.SIT_COMPANION_2 || purchasedItem.type == ShopItemTypes.SIT_COMPANION_3)
		{
			tmpType = 2;
		}
		else if (purchasedItem.type == ShopItemTypes.SIT_DEFENSE_1 || purchasedItem.type == ShopItemTypes.SIT_DEFENSE_2)
		{
			tmpType = 3;
		}
		else if (purchasedItem.type == ShopItemTypes.SIT_MEDIKIT_1 || purchasedItem.type == ShopItemTypes.SIT_MEDIKIT_2 || purchasedItem.type == ShopItemTypes.SIT_MEDIKIT_3 || purchasedItem.type == ShopItemTypes.SIT_MEDIKIT_4)
		{
			tmpType = 4;
		}
		else if (purchasedItem.type == ShopItemTypes.SIT_COINS_1 || purchasedItem.type == ShopItemTypes.SIT_COINS_2 || purchasedItem.type == ShopItemTypes.SIT_COINS_3 || purchasedItem.type == ShopItemTypes.SIT_COINS_4)
		{
			tmpType = 5;
		}
		for (int i = 0; i < this.shopCurrentItems.length; i++)
		{
			if (shopCurrentItems[i].type != purchasedItem.type)
			{
				if ((this.shopCurrentItems[i].type == ShopItemTypes.SIT_ADRENALIN_1 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_ADRENALIN_2 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_ADRENALIN_3 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_ADRENALIN_4)
						&& tmpType == 0)
				{
					this.shopCurrentItems[i].available = false;
				}
				else if ((this.shopCurrentItems[i].type == ShopItemTypes.SIT_AMMO_1 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_AMMO_2 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_AMMO_3 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_AMMO_4)
						&& tmpType == 1)
				{
					this.shopCurrentItems[i].available = false;
				}
				else if ((this.shopCurrentItems[i].type == ShopItemTypes.SIT_COMPANION_1 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_COMPANION_2 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_COMPANION_3)
						&& tmpType == 2)
				{
					this.shopCurrentItems[i].available = false;
				}
				else if ((this.shopCurrentItems[i].type == ShopItemTypes.SIT_DEFENSE_1 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_DEFENSE_2) && tmpType == 3)
				{
					this.shopCurrentItems[i].available = false;
				}
				else if ((this.shopCurrentItems[i].type == ShopItemTypes.SIT_MEDIKIT_1 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_MEDIKIT_2 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_MEDIKIT_3 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_MEDIKIT_4)
						&& tmpType == 4)
				{
					this.shopCurrentItems[i].available = false;
				}
				else if ((this.shopCurrentItems[i].type == ShopItemTypes.SIT_COINS_1 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_COINS_2 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_COINS_3 || this.shopCurrentItems[i].type == ShopItemTypes.SIT_COINS_4)
						&& tmpType == 5)
				{
					this.shopCurrentItems[i].available = false;
				}
			}
		}
	}

	/**
	 * Frees the previous level's image if it is loaded and loads the next level's image if it is
	 * missing.
	 */
	private void reloadWeaponsImages(boolean reloadAllUpgrades)
	{
		if (shopCurrentItems[selectedItem].prevUpgrade != null && Resources.resImgs[shopCurrentItems[selectedItem].prevUpgrade.img_unlocked_idx] != null)
		{
			Resources.freeImage(shopCurrentItems[selectedItem].prevUpgrade.img_unlocked_idx);
		}
		if (shopCurrentItems[selectedItem].nextUpgrade != null && Resources.resImgs[shopCurrentItems[selectedItem].nextUpgrade.img_unlocked_idx] == null)
		{
			Resources.loadImage(shopCurrentItems[selectedItem].nextUpgrade.img_unlocked_idx);
		}
	}

	/**
	 * Rebuilds everything tied to selectedItem: price text, stats, price box, button label and
	 * width, then the coin balance and the details with the info panel. Text lookup failures
	 * inside the try are swallowed, but the coin and details refresh after the catch still run.
	 */
	private void refreshPrice()
	{
		try
		{
			this.priceTextChar = getPriceFromItem(this.shopCurrentItems[selectedItem]);
			if (SHOP_TYPE == SHOP_WEAPONS)
			{
				ShopItem nextUpgrade = this.shopCurrentItems[selectedItem].nextUpgrade;
				if (this.shopCurrentItems[selectedItem].nextUpgrade == null)
				{
					int ammoStat = this.shopCurrentItems[selectedItem].getStat(2);
					if (ammoStat == -1)
					{
						ammoStat = 0;
					}
					this.statsNumbersUpgradeTexts = new char[][] { "".toCharArray(), "".toCharArray() };
					this.statsLabelsUpgradeTexts = new char[][] { "".toCharArray(), "".toCharArray() };
					this.statsLabelsCurrentTexts = new char[][] { Resources.resTexts[0].getHashedString("DAMAGE").toCharArray(), Resources.resTexts[0].getHashedString("SHOP_CATEGORY_1").toCharArray() };
					this.statsNumbersCurrentTexts = new char[][] { (this.shopCurrentItems[selectedItem].getStat(0) + " - " + this.shopCurrentItems[selectedItem].getStat(1)).toCharArray(),
							(ammoStat + "").toCharArray() };
				}
				else
				{
					int ammoStat = this.shopCurrentItems[selectedItem].getStat(2);
					if (ammoStat == -1)
					{
						ammoStat = 0;
					}
					this.statsLabelsUpgradeTexts = new char[][] { Resources.resTexts[0].getHashedString("DAMAGE").toCharArray(), Resources.resTexts[0].getHashedString("SHOP_CATEGORY_1").toCharArray() };
					this.statsLabelsCurrentTexts = new char[][] { Resources.resTexts[0].getHashedString("DAMAGE").toCharArray(), Resources.resTexts[0].getHashedString("SHOP_CATEGORY_1").toCharArray() };
					this.statsNumbersCurrentTexts = new char[][] { (this.shopCurrentItems[selectedItem].getStat(0) + " - " + this.shopCurrentItems[selectedItem].getStat(1)).toCharArray(),
							(ammoStat + "").toCharArray() };
					this.statsNumbersUpgradeTexts = new char[][] { (this.shopCurrentItems[selectedItem].nextUpgrade.getStat(0) + " - " + this.shopCurrentItems[selectedItem].nextUpgrade.getStat(1)).toCharArray(),
							((this.shopCurrentItems[selectedItem].nextUpgrade.getStat(2) == -1 ? "0" : this.shopCurrentItems[selectedItem].nextUpgrade.getStat(2)) + "")
									.toCharArray() };
				}
				// A weapon with no next upgrade passes 0, which recalculateUpgradePrice treats as
				// maxed.
				if (this.shopCurrentItems[selectedItem].nextUpgrade != null)
				{
					recalculateCoins(this.shopCurrentItems[selectedItem].nextUpgrade.price);
					recalculateUpgradePrice(this.shopCurrentItems[selectedItem].nextUpgrade.price);
				}
				else
				{
					recalculateCoins(0);
					recalculateUpgradePrice(0);
				}
			}
			else
			{
				recalculateCoins(this.shopCurrentItems[selectedItem].price);
				recalculateUpgradePrice(this.shopCurrentItems[selectedItem].price);
			}
			refreshButtonText();
		}
		catch (Throwable e)
		{
		}
		this.coinsTextChar = (Tools.addThousandsSeparator(new StringBuilder().append(mc.shopController.coins).toString()) + " ").toCharArray();
		this.infoWindowText.prepareText(this.shopCurrentItems[selectedItem].details, infoWindowTextArea.width);
		recalcInfoWindowSize(false);
	}

	/**
	 * For companions it chooses the hire label when the item can still be hired and the hired
	 * label with the mark otherwise; for consumables only the purchased-or-unavailable case
	 * changes the label. Then the button is resized and, when the mark applies, shifted left by
	 * half of image 107's width; a label 80 wide with mainOffset 6 gives a button 104 wide, 98 in
	 * from the panel's left in a panel 300 wide.
	 */
	public void refreshButtonText()
	{
		if (SHOP_TYPE == SHOP_CONSUMABLES)
		{
			if (!shopCurrentItems[selectedItem].purchased && shopCurrentItems[selectedItem].available)
			{
				if (shopCurrentItems[selectedItem].purchased && shopCurrentItems[selectedItem].available)
				{
					upgradeButtonText = buyUpgradeButtonText;
					this.purchased = false;
				}
			}
			else
			{
				upgradeButtonText = purchasedButtonText;
				this.purchased = true;
			}
		}
		else if (SHOP_TYPE == SHOP_COMPANIONS)
		{
			if (!shopCurrentItems[selectedItem].purchased && shopCurrentItems[selectedItem].available)
			{
				upgradeButtonText = hireButtonText;
				this.purchased = false;
			}
			else
			{
				upgradeButtonText = hiredButtonText;
				this.purchased = true;
			}
		}
		this.upgradeButtonW = mc.mainFont.stringWidth(upgradeButtonText) + mainOffset * 4;
		if (this.purchased)
		{
			this.upgradeButton.x = infoWindowX + ((infoWindowW - upgradeButtonW) >> 1) - Resources.resImgsW[107] / 2;
			buttonWithOffset = true;
		}
		else
		{
			this.upgradeButton.x = infoWindowX + ((infoWindowW - upgradeButtonW) >> 1);
			buttonWithOffset = false;
		}
		this.upgradeButton.width = upgradeButtonW;
		this.upgradeButton.setIdlePosition(upgradeButton.x, upgradeButton.y);
	}

	/**
	 * Turns touches into the key presses the keyboard path uses. In the dialog modes only that
	 * dialog's button counts and presses key 12; otherwise touches right of DIVIDER_VALID_X are
	 * shifted into right-canvas coordinates and the back key presses -7, while touches on the left
	 * press key 12 on the action button.
	 */
	public void pointerPressed(int x, int y, int ID)
	{
		if (changingEndAnimation)
		{
			return;
		}
		canDraw = false;
		if (mode == MODE_ERROR)
		{
			if (errorOkButton != null && errorOkButton.contains(x, y))
			{
				pushedTextWindowItem = 2;
				mc.keyPressed(12);
			}
		}
		else if (mode == MODE_TEXTUAL)
		{
			if (textualOkButton != null && textualOkButton.contains(x, y))
			{
				this.textualButtonPushed = true;
				mc.keyPressed(12);
			}
		}
		else if (mode == MODE_CLAIMING)
		{
			if (claimButton != null && claimButton.contains(x, y))
			{
				claimButtonPressed = true;
				mc.keyPressed(12);
			}
		}
		else
		{
			if (x > MainCanvas.DIVIDER_VALID_X)
			{
				x -= MainCanvas.DIVIDER_VALID_X;
				if (mode == MODE_NORMAL || mode == MODE_UPGRADE)
				{
					{
						if (mode == MODE_UPGRADE)
						{
							// Starting point for the drag that scrolls the upgrade list.
							startY = y;
						}
						if (menuSoftKeyItems[ITEM_BACK].contains(x, y))
						{
							this.pushedSoftItem = ITEM_BACK;
							mc.keyPressed(-7);
						}
					}
				}
			}
			else
			{
				if (mode == MODE_NORMAL || mode == MODE_UPGRADE)
				{
					{
						if (this.upgradeButton.contains(x, y))
						{
							this.upgradeButtonPressed = true;
							mc.keyPressed(12);
						}
					}
				}
			}
		}
		MainCanvas.pressedFromTouch = true;
		canDraw = true;
	}

	int deltaY = 0;
	int startY = 0;
	int ptYOffset = 0;
	int scrollerOffset = 0;

	/**
	 * Scrolls the upgrade list by the finger's movement since the last event, so moving up raises
	 * ptYOffset, clamped to 0..maxOffsetY. The thumb moves in proportion: area 300, thumb 40 and
	 * ptYOffset 100 of 200 give (300 - 40) * 0.5 = 130.
	 */
	public void pointerDragged(int x, int y, int ID, int cnt)
	{
		if (mode == MODE_UPGRADE && shouldScroll())
		{
			deltaY = startY - y;
			ptYOffset += deltaY;
			startY = y;
			if (ptYOffset < 0)
			{
				ptYOffset = 0;
			}
			if (ptYOffset > maxOffsetY)
			{
				ptYOffset = maxOffsetY;
			}
			scrollerOffset = (int) (((float) (this.shopItemsBackground.height - Resources.resImgsH[316]) * ((float) ptYOffset / (float) maxOffsetY)));
		}
		else if (!shouldScroll())
		{
			scrollerOffset = 0;
		}
	}

	boolean buttonWithOffset = false;

	/**
	 * Completes a touch: dialog buttons release key 12 only if they were pressed on this touch. On
	 * the right, a held back key is released, and in normal mode a tap on an item selects it, or
	 * releases key 12 to act on it when it was already selected. On the left, a held key 18 or 12
	 * is released. Pressed flags are cleared at the end.
	 */
	public void pointerReleased(int x, int y, int ID, int cnt)
	{
		if (changingEndAnimation)
		{
			return;
		}
		canDraw = false;
		MainCanvas.releasedFromTouch = true;
		if (mode == MODE_ERROR)
		{
			if (errorOkButton != null)
			{
				if (pushedTextWindowItem == 2)
				{
					mc.keyReleased(12);
				}
			}
		}
		else if (mode == MODE_TEXTUAL)
		{
			if (textualButtonPushed)
			{
				mc.keyReleased(12);
			}
		}
		else if (mode == MODE_CLAIMING)
		{
			if (claimButtonPressed)
			{
				mc.keyReleased(12);
			}
		}
		else
		{
			if (x > MainCanvas.DIVIDER_VALID_X)
			{
				x -= MainCanvas.DIVIDER_VALID_X;
				if (mode == MODE_NORMAL || mode == MODE_UPGRADE)
				{
					{
						if (Keys.isKeyPressed(-7))
						{
							mc.keyReleased(-7);
						}
						else if (mode == MODE_UPGRADE)
						{
						}
						else
						{
							for (int item = 0; item < shopItemsCount; item++)
							{
								if (shopItems[item].contains(x, y))
								{
									if (item == selectedItem)
									{
										mc.keyReleased(12);
										break;
									}
									// Selecting a new item clears the purchased flag before
									// refreshPrice, moves the selector and plays a line: the nurse
									// speaks for items in the first consumables column and the
									// barman for companions 0 and 3.
									selectedItem = item;
									purchased = false;
									refreshPrice();
									MainCanvas.selector.moveOnDDAtoBRinRectCenteredImage(shopItems[selectedItem], shopCurrentItems[selectedItem].img_unlocked_idx);
									if(SHOP_TYPE == SHOP_CONSUMABLES) {
										if((( item % 4 ) == 0)) {
											switch (Common.getRandomUInt(2) + 1)
											{
												case 1:
													SoundManager.playSfx(R.raw.lekarka_uau_1);
													break;
												case 2:
													SoundManager.playSfx(R.raw.lekarka_uau_2);
													break;
											}
										} else {
											SoundManager.playSfx(R.raw.dialog2);
										}
									} else if(SHOP_TYPE == SHOP_COMPANIONS) {
										if((item == 0) || (item == 3)) {
											SoundManager.playSfx(R.raw.barman_excellent);
										} else {
											SoundManager.playSfx(R.raw.dialog2);
										}
									} else {
										SoundManager.playSfx(R.raw.dialog2);
									}
									break;
								}
							}
						}
					}
				}
			}
			else
			{
				if (mode == MODE_NORMAL || mode == MODE_UPGRADE)
				{
					{
						if (Keys.isKeyPressed(18))
						{
							mc.keyReleased(18);
						}
						else if (Keys.isKeyPressed(12))
						{
							mc.keyReleased(12);
						}
					}
				}
			}
		}
		upgradeButtonPressed = false;
		pushedTextWindowItem = -1;
		textualButtonPushed = false;
		canDraw = true;
	}

	/**
	 * Tag 1 restarts the 3000 ms vendor cycle, 2 plays the unlock sound, 4 ends the glow; tag 3
	 * does nothing.
	 */
	public void fireTimer(int tag)
	{
		if (tag == 1)
		{
			odleskTimer.reset(3000, this);
			odleskIsPlaying = true;
			odleskTimer.start();
		}
		else if (tag == 2)
		{
			SoundManager.playSfx(R.raw.unlock_weapon);
		}
		else if (tag == 3)
		{
		}
		else if (tag == 4)
		{
			this.afterPurchaseTimer = null;
			resetGraphics();
		}
	}

	/**
	 * Row and separator images for upgrade mode, top to bottom; setModeUpgrade releases and
	 * rebuilds them.
	 */
	Vector<Drawable> upgradeImages = null;

	private PreparedText errorText;
	String errorString;
	/**
	 * Cleared while texts and rectangles are rebuilt and while input is handled; paint skips text
	 * and item drawing while it is false.
	 */
	boolean canDraw = false;

	int upgradedWeaponWithStarsW = 0;
	int weaponAreaW = 0;
	private int infoWindowX = 0;
	private int infoWindowY = 0;
	private int infoWindowH = 0;
	private int infoWindowW = 0;
	private PreparedText infoWindowText;
	private int upgradeButtonW = 0;
	private int upgradeButtonH = 0;
	/**
	 * HEIGHT_R / 80, set in beforeShow; every padding on the screen is a multiple of it.
	 */
	private int mainOffset = 0;
	int wholeH = 0;
	int maxOffsetY = 0;
	/**
	 * Whether the selected consumable or companion shows the purchased mark beside the button; it
	 * also decides the button's left shift.
	 */
	boolean purchased = false;

	char[] plusText = "+".toCharArray();

	int biggestStatWordW = 0;

	/**
	 * A weapon waits ANIM_WAITING_STEPS frames, moves by ANIM_MOVE_SPEED per frame for
	 * ANIM_MOVE_STEPS steps down and the same distance back up, then goes blank and is drawn
	 * normally from then on.
	 */
	final int ANIM_PHASE_WAITING = 0;
	final int ANIM_PHASE_TRANSITION = 1;
	final int ANIM_PHASE_MOVING = 2;
	final int ANIM_PHASE_BLANK = 3;
	final int ANIM_LENGTH = 40;
	final float ANIM_MOVE_SPEED	= 1.7f;
	final int ANIM_MOVE_STEPS = 4;
	final int ANIM_FADING_STEPS = 20;
	final int ANIM_WAITING_STEPS = 20;

	private boolean animateUnlocking = false;
	/**
	 * Parallel per-weapon animation state: entry k of every vector belongs to the same weapon, in
	 * increasing slot order as beforeShow adds them.
	 */
	Vector<Integer> animateWeaponIdx = new Vector<>();
	Vector<Integer> animateWeaponDefaultY = new Vector<>();
	Vector<Float> animOffset = new Vector<>();
	Vector<Boolean> animationUp = new Vector<>();
	Vector<Integer> animationPhase = new Vector<>();
	Vector<Integer> animationWaitingCounter = new Vector<>();
	Vector<Integer> animationTransitionCounter = new Vector<>();
	/**
	 * Shared fade step for the lock marks, set to 0 in beforeShow and raised once per moving
	 * frame.
	 */
	int transitionSteps = 0;
	/**
	 * Glow counter set by startFlareGlow and moved up or down by the paint methods while
	 * afterPurchaseTimer runs.
	 */
	int transitionStepsForAfterPurchase2 = 0;
	int numOfPatternImages = 0;
	float flareAngle2 = 0.0f;
}
