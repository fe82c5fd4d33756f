/*
 * Runs an achievements screen that is split into a left part (vendor picture, coin plate, info
 * window, claim button) and a right part (rank header, a scrollable list of achievement cards, or
 * a grid of twelve hero heads). beforeShow must run first: it lays out every rectangle from the
 * canvas sizes and pre-renders each card into its own offscreen Image, then picks a mode (normal,
 * queued textual messages, pending reward claim). update then advances all slide animations, key
 * scrolling and two staged sequences: leaving the screen, and claiming a completed rank, which
 * ends in reloadRank rebuilding the table. paint draws the left part directly and the right part
 * after translating by DIVIDER_VALID_X, and the pointer handlers subtract the same amount so hit
 * tests use right-part coordinates. The shared fields mode, achievementsOffset, claimButton and
 * textualOkButton tie input, update and paint together, and resourcesLoaded keeps input ignored
 * until setup has finished.
 */
package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.ObscuredSharedPreferences;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;
import sk.minotra.zombiesnguns.util.tracking.Tracking;

/**
 * Suppresses the Android lint check named UseValueOf for the whole class.
 */
@SuppressLint("UseValueOf")
public class ScreenAchievements implements IScreen, TimerDelegate, AchievementsDelegate {
	/**
	 * Wrapped message shown once every rank is done; it is static, so all instances share it, and
	 * each beforeShow prepares it again.
	 */
	private static PreparedText allCompleted;
	/**
	 * Box for the all-ranks-done message, centred vertically on the right part; afterHide sets it
	 * to null when no rank is left.
	 */
	private static Rectangle completedWindow;
	/**
	 * Set from outside before the screen is shown; beforeShow consumes it once, turning fromScreen
	 * into 3 and clearing the flag so the next showing uses the real source screen.
	 */
	public static boolean fromStory = false;
	/**
	 * Canvas that owns the fonts, the achievements and shop controllers, and the shared divider
	 * and selector helpers this screen relies on.
	 */
	MainCanvas mc;
	/**
	 * One offscreen bitmap per achievement card, sized exactly to the card; reloadRank and
	 * afterHide recycle them.
	 */
	private Image[] achievementsBackgrounds;
	char[] achievementsChar;
	/**
	 * True where the achievement's state equals 1; it switches the card to the other skin sprite
	 * pair and the other status icon.
	 */
	private boolean[] achievementsCompleted;
	/**
	 * On-screen card rectangles; their y values change with scrolling, while
	 * achievementsStartItemsY keeps the unscrolled positions.
	 */
	private Rectangle[] achievementsItems;
	private Rectangle[] achievementsNameArea;
	private char[][] achievementsNames;
	private char[][] achievementsProgressTexts;
	private char[][] achievementsRewards;
	private Rectangle achievementsScrollArea;
	/**
	 * Unscrolled card tops, so a drag can place each card absolutely at start plus
	 * achievementsOffset instead of adding deltas.
	 */
	private int[] achievementsStartItemsY;
	/**
	 * Both table builders store 0 for every card here.
	 */
	private int[] achievementsStartNameAreaY;
	/**
	 * Moved to 0,0 while the table image is drawn so skin painting uses image coordinates, then
	 * set back to its screen position.
	 */
	private Rectangle achievementsTableWindow;
	private Rectangle[] achievementsTextArea;
	private PreparedText[] achievementsTexts;
	/**
	 * Offscreen image for the table frame and rank header, drawn at achievementsTableWindow in
	 * paintOnlyData.
	 */
	Image achivsTable;
	/**
	 * Values of selectedAction; update checks them once the matching exit or rank-change animation
	 * has ended.
	 */
	private static final int ACTION_BACK = 0;
	private static final int ACTION_CHANGE_RANK = 1;
	private Image arrowUp;
	private char[] claimButtonText;
	private char[] coinsTextChar;
	/**
	 * Sprite from resSprs[11], drawn above the reward amount next to the claim button.
	 */
	Sprite hudSprite;
	/**
	 * Only stores the canvas; everything else is built in beforeShow, and resourcesLoaded stays
	 * false so input is ignored until then.
	 */
	public ScreenAchievements(MainCanvas _canvas) {
		mc = _canvas;
		resourcesLoaded = false;
	}
	/**
	 * Writes the string to standard output; the pointer release handler logs the x coordinate
	 * through it.
	 */
	public void tr(String s)
	{
		System.out.println(s);
	}
	/**
	 * The screen has a single soft key, the back button, stored at index ITEM_BACK.
	 */
	Rectangle[] menuSoftKeyItems = new Rectangle[1];
	/**
	 * -1 when no soft key is pressed, ITEM_BACK while the back button is held; the paint methods
	 * pick sprite frame 1 instead of 0 for it.
	 */
	private int pushedSoftItem = -1;
	/**
	 * The exit sequence needs two flags: the first marks that the slide-out started, the second is
	 * set by update once the back button's animation has ended, and only the update after that
	 * switches screens.
	 */
	private boolean changingEndAnimation = false;
	private boolean changingEndAnimationEnded = false;
	/**
	 * Same two-step pattern for claiming a rank, where update waits on itemsBackground's animation
	 * instead of the back button.
	 */
	private boolean changingRankEndAnimation = false;
	private boolean changingRankEndAnimationEnded = false;
	/**
	 * -1 when no action is pending; resetFields and resetRankFields put it back to -1 after an
	 * action has run.
	 */
	private int selectedAction = -1;
	/**
	 * Base spacing unit set in beforeShow as HEIGHT_R / 80, for example 480 / 80 = 6, which makes
	 * mainOffset2x 12.
	 */
	private int mainOffset = 0;
	private int mainOffset2x = 0;
	/**
	 * Source screen id from beforeShow; the code branches on the values 3 and 4 throughout.
	 */
	int fromScreen = -1;
	int imgVendorIdx;
	/**
	 * Lets the greeting sound play only once, after the vendor picture has finished sliding in.
	 */
	boolean vendorSfxPlay = true;
	/**
	 * Sets up the whole screen before it is shown, and the order of steps matters: the title
	 * rectangle gives itemsAreaY, the back button and the shared divider give the bottom limit the
	 * table builders read, arrowUp must exist before a table is built, infoWindowW and buttonH
	 * must be set before initTextualData calls prepareTexts, and the claim check comes last so it
	 * can replace claimButton. resourcesLoaded is set only at the very end.
	 */
	@Override
	public void beforeShow(int _fromScreen, int canvasLW, int canvasLH, int canvasRW, int canvasRH) {
		// The left and right canvas sizes come from the caller; the "2" fields hold halves, for
		// example 800 >> 1 = 400.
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

		// okText must be set before prepareTexts measures it for the OK button width.
		okText = "OK".toCharArray();

		fromScreen = _fromScreen;
		// A pending story flag overrides the source screen passed in.
		if (fromStory)
		{
			fromScreen = 3;
			fromStory = false;
		}

		// Offsets for the eye overlay are set only for 800x480 and 640x360; on any other size they
		// keep their current values, which start at 0.
		if (MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 480)
		{
			vendorEyesOffsetX = 63;
			vendorEyesOffsetY = 40;
		}
		else if (MainCanvas.WIDTH == 640 && MainCanvas.HEIGHT == 360)
		{
			vendorEyesOffsetX = 44;
			vendorEyesOffsetY = 28;
		}

		imgVendorIdx = 213;

		// Loads the images and sprites used below; afterHide frees only part of these lists.
		Resources.loadImages(new int[]{158, 174, 173, 116, 293, 107, imgVendorIdx, 211, 276, 311, 312, 313, 315, 317});
		Resources.loadSprites(new int[]{5, 13, 0, 1, 21, 22, 17, 11});

		// hudSprite is read only after loadSprites has run, since sprite 11 is in that list.
		hudSprite = Resources.resSprs[11];

		mainOffset = HEIGHT_R / 80;
		mainOffset2x = mainOffset * 2;

		// The title box is 1000/1426 of the right width, for example 800 * 1000 / 1426 = 561
		// pixels.
		int shopTitleBackgroundW = WIDTH_R * 1000 / 1426;
		heroHead = Resources.createImage(Resources.graphicsDisplayDir + Levels.getAchivHeroImageName());

		// Width kept free at the left of the title row for the hero head: the head width plus four
		// mainOffset units.
		heroHeadWithOffset = mainOffset2x * 2 + heroHead.getWidth();

		// Centres the title in the space to the right of the head: x = hw + (WIDTH_R - hw) / 2 -
		// tw / 2, and its height is the font height plus four offsets.
		shopTitleBackground = new Rectangle(heroHeadWithOffset + (WIDTH_R - heroHeadWithOffset) / 2 - (shopTitleBackgroundW >> 1), 0, shopTitleBackgroundW, mc.mainFont.getHeight() + mainOffset * 4);
		// The idle position is recorded before the slide-in starts, so the animation returns here;
		// itemsAreaY is taken from this idle bottom too.
		shopTitleBackground.setIdlePosition(shopTitleBackground.x, shopTitleBackground.y);
		itemsAreaY = shopTitleBackground.getBottom() + mainOffset;
		shopTitleBackground.animateFromUpOutScreen();

		int vendorBottomOffset = 0;
		// For this vendor image, a height of 182 raises the background top by 8 pixels so it
		// overlaps the picture's bottom edge; any other height leaves the offset at 0.
		if (imgVendorIdx == 213)
		{
			switch (Resources.resImgsH[imgVendorIdx])
			{
				case 182:
					vendorBottomOffset = 8;
					break;
				default:
					break;
			}
		}

		// Vendor picture is centred on the left half and placed 2 mainOffset units from the top,
		// sized from its resource dimensions.
		vendorImageArea = new Rectangle(WIDTH2_L - (Resources.resImgsW[imgVendorIdx] >> 1), mainOffset * 2, Resources.resImgsW[imgVendorIdx], Resources.resImgsH[imgVendorIdx]);
		vendorImageArea.setIdlePosition(vendorImageArea.x, vendorImageArea.y);

		// Brown background under the vendor, three DIVIDER_ONE_PART units wide, running from the
		// picture's bottom down to SECTION_DIVIDER_Y.
		vendorBackground = new Rectangle(0, vendorImageArea.getBottom() - vendorBottomOffset, MainCanvas.DIVIDER_ONE_PART * 3, MainCanvas.SECTION_DIVIDER_Y - (vendorImageArea.getBottom() - vendorBottomOffset));
		vendorBackground.setIdlePosition(vendorBackground.x, vendorBackground.y);
		vendorImageArea.animateFromLeftOutScreen();
		vendorBackground.animateFromLeftOutScreen();

		// A 3000 ms cycle; fireTimer restarts it, and paint shows the eye overlay only while
		// elapsed time is between 1300 and 1500 ms, a 200 ms blink in each cycle.
		odleskTimer = new Timer(3000, this);
		odleskTimer.start();

		// The message box is the right width minus two offsets, and the text inside is wrapped two
		// offsets narrower still.
		int completedWindowW = WIDTH_R - mainOffset * 2;
		allCompleted = new PreparedText(MainCanvas.getInstance().mainFont);
		try
		{
			// A failed text lookup is printed and skipped, leaving the message unprepared.
			allCompleted.prepareText(Resources.resTexts[0].getHashedString("ALL_RANKS_COMPLETED"), completedWindowW - mainOffset * 2);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		// Box height is the wrapped text height plus one offset above and below, and the box is
		// centred on HEIGHT_R / 2.
		int completedWindowH = allCompleted.getTextHeight() + mainOffset * 2;
		completedWindow = new Rectangle(mainOffset * 2, (HEIGHT_R >> 1) - (completedWindowH >> 1), completedWindowW, completedWindowH);

		// Back button sits in the bottom-right corner, inset by GREEN_BUTTON_OFFSET and sized to
		// sprite 0.
		menuSoftKeyItems[ITEM_BACK] = new Rectangle(WIDTH_R - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[0], HEIGHT_R - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[0], Resources.resSprsW[0], Resources.resSprsH[0]);
		menuSoftKeyItems[ITEM_BACK].setIdlePosition(menuSoftKeyItems[ITEM_BACK].x, menuSoftKeyItems[ITEM_BACK].y);
		// The shared divider is created only once per canvas, just above the back button;
		// SECTION_DIVIDER_Y copied from it is the bottom limit used by all later layout.
		if (MainCanvas.horizontal_divider_rect == null)
		{
			MainCanvas.horizontal_divider_rect = new Rectangle(0, menuSoftKeyItems[0].getIdlePositionY() - 1 - MainCanvas.SECTION_DIVIDER_W, MainCanvas.WIDTH, MainCanvas.SECTION_DIVIDER_W);
			MainCanvas.SECTION_DIVIDER_Y = MainCanvas.horizontal_divider_rect.y;
		}

		mc.moveSectionDividerToEnd();
		// The back button slides in unless the screen was opened from id 4, where it simply stays
		// at its idle position.
		if (fromScreen != 4)
			menuSoftKeyItems[ITEM_BACK].animateFromRightOutScreen();

		Achievement tmpAchiv = mc.achivsController.getCurrentRank();
		try
		{
			achievementsChar = Resources.resTexts[0].getHashedString("ACHIEVEMENTS").toCharArray();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		// The card table is built only while a rank remains; otherwise only the completed-message
		// box is animated in, and only for source screen 3.
		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT && tmpAchiv != null)
		{
			// Rotated copy of image 158; its size sets the scroll arrow rectangles in the table
			// builders, so it must exist before them.
			arrowUp = Tools.createRGBRotatedImage(Resources.resImgs[158], 0x8);
			// The offscreen table images are created in ARGB_8888; the previous image config is
			// saved and restored afterwards so other screens are unaffected.
			Bitmap.Config tmp = Image.getImageConfig();
			Image.setImageConfig(Bitmap.Config.ARGB_8888);

			// From screen 4 the in-game table is built directly; from anywhere else the visit
			// requirement is reported and saved first, so the menu table shows the updated
			// progress.
			if (fromScreen == 4)
			{
				generateInGameAchievementTable(fromScreen);
			}
			else
			{
				mc.achivsController.checkRequirements(AchievementTypes.AT_VISIT_SERIFF, 1, null);
				mc.achivsController.saveAchivs();
				generateMenuAchievementTable(fromScreen);
			}

			Image.setImageConfig(tmp);
		}
		else
		{
			if (fromScreen == 3)
				completedWindow.animateFromRightOutScreen();
		}

		// Blocks the calling thread for 300 ms before the divider is moved to the centre.
		try
		{
			Thread.sleep(300L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		mc.moveDividerToCenter();

		// A completed rank switches the info text to CLAIM_BEFORE, turns on the flare on the heads
		// button and creates the claim button.
		boolean rankCompleted = mc.achivsController.isRankCompleted();
		if (rankCompleted)
		{
			showFlare = true;
		}

		String txt = "";
		try
		{
			txt = Resources.resTexts[0].getHashedString("SHERIF_INFO");
			if (rankCompleted)
			{
				txt = Resources.resTexts[0].getHashedString("CLAIM_BEFORE");
			}
			claimButtonText = Resources.resTexts[0].getHashedString("CLAIM").toCharArray();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		// Button height is the font height plus four offsets, for example 20 + 4 * 6 = 44.
		buttonH = mc.mainFont.getHeight() + mainOffset * 4;
		infoWindowX = mainOffset;
		infoWindowW = MainCanvas.DIVIDER_ONE_PART * 3 - mainOffset * 2;

		infoWindowText = new PreparedText(mc.mainFont);
		infoWindowText.prepareText(txt, infoWindowW - mainOffset * 2);

		textPT = new PreparedText(mc.mainFont);

		int textH = infoWindowText.getTextHeight();
		// Default info window height is HEIGHT_L * 50 / 109 minus two offsets, for example 480 *
		// 50 / 109 = 220 minus 12 = 208; the window is anchored one offset above SECTION_DIVIDER_Y
		// and grows upward when the text needs more room.
		infoWindowH = HEIGHT_L * 50 / 109 - mainOffset * 2;
		infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		if ((mainOffset * 2 + textH) > infoWindowH)
		{
			infoWindowH = (mainOffset * 2 + textH);
			infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		}

		// Measured even without a completed rank, because the claim branch further down reuses the
		// width.
		claimButtonW = mc.mainFont.stringWidth(claimButtonText) + mainOffset * 4;
		if (rankCompleted)
		{
			// The claim button is centred in the info window, one offset above its bottom edge.
			claimButton = new Rectangle(infoWindowX + ((infoWindowW - claimButtonW) >> 1), infoWindowY + infoWindowH - buttonH - mainOffset, claimButtonW, buttonH);
			claimButton.setIdlePosition(claimButton.x, claimButton.y);
			// Moves the shared selector highlight onto the claim button.
			MainCanvas.selector.moveOnDDAtoIdlePos(claimButton);
		}

		infoWindow = new Rectangle(infoWindowX, infoWindowY, infoWindowW, infoWindowH);
		infoWindow.setIdlePosition(infoWindow.x, infoWindow.y);
		infoWindowTextArea = new Rectangle(infoWindowX + mainOffset, infoWindowY + mainOffset, infoWindowW - mainOffset * 2, infoWindowH - mainOffset * 2);
		infoWindowTextArea.setIdlePosition(infoWindowTextArea.x, infoWindowTextArea.y);
		infoWindow.animateFromLeftOutScreen();
		infoWindowTextArea.animateFromLeftOutScreen();
		if (claimButton != null)
			claimButton.animateFromLeftOutScreen();

		// Queued messages are gathered only when not opened from screen 4; an empty queue gives
		// normal mode, and from screen 4 mode keeps whatever value it already had.
		if (fromScreen != 4)
		{
			initTextualData(Levels.currentLevel);
			if (textualData.size() == 0) {
				mode = MODE_NORMAL;
			}
			else {
				mode = MODE_TEXTUAL;
			}
		}

		// Enlarges the info window so the reward line and hud sprite fit above the claim button.
		if (rankCompleted)
		{
			recalcInfoWindowSize();
		}

		// Coin total with thousands separators and a trailing space, drawn right-aligned on the
		// coin plate.
		coinsTextChar = (Tools.addThousandsSeparator("" + mc.shopController.coins) + ' ').toCharArray();
		// Coin plate is 160 pixels wide at x 5, vertically centred on the back button's idle
		// position.
		podkladMince = new Rectangle(5, menuSoftKeyItems[0].getIdlePositionY() + (menuSoftKeyItems[0].height >> 1) - (Resources.resSprsH[17] >> 1), 160, Resources.resSprsH[17]);
		podkladMince.setIdlePosition(podkladMince.x, podkladMince.y);
		podkladMince.animateFromDownOutScreen();

		// Only screen 3 gets the hero head, the heads button and the heads grid, which is 12 tiles
		// in 4 columns by 3 rows below the title row; for example with WIDTH_R 800 and mainOffset
		// 6, tileW = (800 - 12) / 4 = 197.
		if (fromScreen == 3)
		{
			// Head is centred inside the reserved heroHeadWithOffset width and vertically between
			// the top and itemsAreaY minus the divider line.
			heroHeadImageArea = new Rectangle(heroHeadWithOffset / 2 - (heroHead.getWidth() / 2), ((itemsAreaY - MainCanvas.DIVIDER_LINE_W) / 2) - (heroHead.getHeight() / 2), heroHead.getWidth(), heroHead.getHeight());
			heroHeadImageArea.setIdlePosition(heroHeadImageArea.x, heroHeadImageArea.y);
			heroHeadImageArea.animateFromUpOutScreen();
			// The heads button sits right of the head, bottom-aligned with it, sized to image 315.
			showHeadsButtonArea = new Rectangle(heroHeadImageArea.getIdlePositionX() + heroHeadImageArea.width, heroHeadImageArea.getIdlePositionY() + heroHeadImageArea.height - Resources.resImgsH[315], Resources.resImgsW[315], Resources.resImgsH[315]);
			showHeadsButtonArea.setIdlePosition(showHeadsButtonArea.x, showHeadsButtonArea.y);
			showHeadsButtonArea.animateFromUpOutScreen();

			heads = new Rectangle[12];
			headsImages = new Image[12];
			headsNumbers = new char[12][];
			int tileW = (WIDTH_R - mainOffset * 2) / 4;
			int tileH = ((MainCanvas.SECTION_DIVIDER_Y - MainCanvas.DIVIDER_LINE_W - mainOffset2x - mc.mainFont.getHeight()) / 3);
			int offsetY = MainCanvas.DIVIDER_LINE_W + mainOffset2x + mc.mainFont.getHeight();
			for (int i = 0; i < 12; i++)
			{
				int row = i / 4;
				int col = i % 4;
				heads[i] = new Rectangle(mainOffset + col * tileW, row * tileH + offsetY, tileW, tileH);
				heads[i].setIdlePosition(heads[i].x, heads[i].y);

				// Ranks up to currentRank are unlocked and get their own picture and number, index
				// 11 uses a fixed file, and later ones get a placeholder with an empty number;
				// currentHead ends at the last unlocked index.
				if (i <= mc.achivsController.currentRank)
				{
					if (i < 11)
					headsImages[i] = Resources.createImage(Resources.graphicsDisplayDir + Levels.getAchivHeroImageNameForRank(i + 1));
					else
					headsImages[i] = Resources.createImage(Resources.graphicsDisplayDir + "hlava_12achiv.png");
					headsNumbers[i] = ("" + (i + 1)).toCharArray();
					currentHead = i;
				}
				else
				{
					headsImages[i] = Resources.createImage(Resources.graphicsDisplayDir + "hlava_otaznik.png");
					headsNumbers[i] = "".toCharArray();
				}
			}
		}

		// A pending reward switches to claiming mode and rebuilds claimButton, replacing any
		// button made for a completed rank.
		if (isLevelForClaim())
		{
			mode = MODE_CLAIMING;

			try
			{
				claimButtonText = Resources.resTexts[0].getHashedString("CLAIM").toCharArray();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			claimButtonW = mc.mainFont.stringWidth(claimButtonText) + mainOffset * 4;
			claimButton = new Rectangle(infoWindowX + ((infoWindowW - claimButtonW) >> 1), infoWindowY + infoWindowH - buttonH - mainOffset, claimButtonW, buttonH);
			claimButton.setIdlePosition(claimButton.x, claimButton.y);

			if (claimButton != null)
				claimButton.animateFromLeftOutScreen();

			// Level 22 gives 5000, but a set notification flag overrides it: the first flag gives
			// 500, and the second gives 5000 only when the first is not set.
			switch (Levels.currentLevel)
			{
				case 22:
					reward = 5000;
					break;
				default:
					break;
			}

			if (MainCanvas.sheriffNoti1) {
				reward = 500;
			}
			else if (MainCanvas.sheriffNoti2) {
				reward = 5000;
			}

			// Reward text has a leading space so the plus sign and coin drawn before it do not
			// touch the digits.
			rewardText = (" " + reward).toCharArray();
		}

		// Registers as the achievements delegate; afterHide clears it again.
		mc.achivsController.achivDelegate = this;
		// Resets the head cross-fade state and the greeting flag so a second showing starts like
		// the first.
		transitionSteps = 0;
		changingHead = false;
		vendorSfxPlay = true;
		resourcesLoaded = true;
	}

	/**
	 * True when the current level is 22 and its claimedRewardInDay key is not saved yet, or when
	 * either notification flag is set; claiming saves that key and clears both flags, so
	 * afterwards this returns false.
	 */
	public boolean isLevelForClaim()
	{
		boolean retVal = false;

		if (Levels.currentLevel == 22 && !MainCanvas.getGameSaveValue("claimedRewardInDay" + Levels.currentLevel, false))
		{
			retVal = true;
		}

		if (MainCanvas.sheriffNoti1 || MainCanvas.sheriffNoti2)
		{
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Recomputes the info window for a claimable rank: height = 6 offsets + text + buttonH + big
	 * font height + hud sprite height, but never below the default; it is anchored above the
	 * divider again, and the text area is only as tall as the text so the reward and button fit
	 * under it.
	 */
	private void recalcInfoWindowSize()
	{
		int textH = infoWindowText.getTextHeight();
		int newInfoWindowH = mainOffset * 6 + textH + buttonH + mc.mainFontBig.getHeight() + hudSprite.getHeight();
		infoWindowH = HEIGHT_L * 50 / 109 - mainOffset * 2;
		if (newInfoWindowH > infoWindowH)
		{
			infoWindowH = newInfoWindowH;
		}
		infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;

		// New rectangles replace the old ones and slide in again from the left.
		infoWindow = new Rectangle(infoWindowX, infoWindowY, infoWindowW, infoWindowH);
		infoWindow.setIdlePosition(infoWindow.x, infoWindow.y);
		infoWindowTextArea = new Rectangle(infoWindowX + mainOffset, infoWindowY + mainOffset, infoWindowW - mainOffset * 2, textH);
		infoWindowTextArea.setIdlePosition(infoWindowTextArea.x, infoWindowTextArea.y);
		infoWindow.animateFromLeftOutScreen();
		infoWindowTextArea.animateFromLeftOutScreen();
	}

	/**
	 * Fills the message queue for a level: a notification reward message first, then, for level 16
	 * or an unclaimed level 22, every SHOP_<level>_<n> text not yet in readedInfos; the first
	 * message is then laid out by prepareTexts.
	 */
	public void initTextualData(int level)
	{
		textualData.removeAllElements();
		String text = "";

		int counter = 0;
		// Any level other than 16 and 22 skips the shop texts; only the notification message can
		// be queued for it.
		boolean skipText = true;
		int endOfDay = level;
		switch (endOfDay)
		{
			case 16:

				skipText = false;
				break;
			case 22:
				skipText = false;

				if (MainCanvas.getGameSaveValue("claimedRewardInDay" + Levels.currentLevel, false))
				{
					skipText = true;
				}

				break;
			default:
				break;
		}

		{
			// The notification message is added whatever the level; a lookup failure is swallowed
			// and leaves the queue as it is.
			int tmpReward = 0;
			try
			{
				if (MainCanvas.sheriffNoti1) {
					tmpReward = 500;
				}
				else if (MainCanvas.sheriffNoti2) {
					tmpReward = 5000;
				}
				if (tmpReward != 0) {
					// [X] in the text is replaced by the amount, for example 500.
					String notiTxt = Tools.replace("[X]", "" + tmpReward, Resources.resTexts[0].getHashedString("SHOP_REWARD_FROM_NOTI"));
					if (notiTxt != null)
						textualData.addElement(notiTxt);
				}
			}
			catch (Throwable e)
			{

			}
		}

		if (!skipText)
		{
			{
				// The same notification message can be added again here, so contains stops it from
				// appearing twice.
				int tmpReward = 0;
				try
				{
					if (MainCanvas.sheriffNoti1) {
						tmpReward = 500;
					}
					else if (MainCanvas.sheriffNoti2) {
						tmpReward = 5000;
					}
					if (tmpReward != 0) {
						String notiTxt = Tools.replace("[X]", "" + tmpReward, Resources.resTexts[0].getHashedString("SHOP_REWARD_FROM_NOTI"));
						if (notiTxt != null && !textualData.contains(notiTxt))
							textualData.addElement(notiTxt);
					}


					// adds every not yet read SHOP_<level>_<n> text until the first missing one
					while (text != null)
					{

						// The counter is post-incremented, so the key just looked up is the one
						// with counter - 1, and that is the one recorded as read.
						text = Resources.resTexts[0].getHashedString("SHOP_" + level + "_" + counter++);
						if (text != null)
						{
							if (!Tools.vectorContainsString(MainCanvas.readedInfos, "SHOP_" + level + "_" + (counter - 1)))
							{
								textualData.addElement(text);
								MainCanvas.readedInfos.add("SHOP_" + level + "_" + (counter - 1));
							}
						}
					}
				}
				catch (Throwable e)
				{

				}
			}
		}

		// With an empty queue prepareTexts fails on elementAt(0), and the exception is swallowed
		// here.
		try
		{
			prepareTexts();
		}
		catch (Exception e) {
		}
	}

	private static final int ITEM_BACK = 0;
	private PreparedText infoWindowText;
	private char[] okText;
	private Rectangle rankInfoArea;
	private char[] rankLevel;
	private char[] rankName;
	private char[] rankProgress;
	private char[] rankReward;
	private Rectangle rankTextArea;
	private int spaceCharWidth;
	/**
	 * Lays out the textual window for the message at the head of the queue. The window needs 6
	 * offsets + text height + buttonH; if that fits the default height, the default window is used
	 * with the text at its top, otherwise the window gets that height above the divider and the
	 * text sits 5 offsets plus a button height above SECTION_DIVIDER_Y. The OK button is centred
	 * two offsets above the window bottom.
	 */
	public void prepareTexts()
	{
		textPT.prepareText((String) textualData.elementAt(0), infoWindowW - mainOffset * 2); //Setting up "text" for the field
		int textH = textPT.getTextHeight();
		int windowH = mainOffset * 6 + textH + buttonH;
		infoWindowH = HEIGHT_L * 50 / 109 - mainOffset * 2;
		infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		// A pending claim makes the window taller by the height of image 174 and moves its top up
		// by the same amount.
		if (isLevelForClaim())
		{
			infoWindowH += Resources.resImgsH[174];
			infoWindowY -= Resources.resImgsH[174];
		}
		if (windowH <= infoWindowH)
			textualWindowText = new Rectangle(infoWindowX + mainOffset, infoWindowY + mainOffset, infoWindowW - mainOffset * 2, textH); //Area where the text will be drawn
		else
			textualWindowText = new Rectangle(infoWindowX + mainOffset, MainCanvas.SECTION_DIVIDER_Y - mainOffset * 5 - textH - buttonH, infoWindowW - mainOffset * 2, textH); //Area where the text will be drawn
		textualWindowText.setIdlePosition(textualWindowText.x, textualWindowText.y);

		if (windowH <= infoWindowH)
			textualWindow = new Rectangle(infoWindowX, infoWindowY, infoWindowW, infoWindowH);
		else
			textualWindow = new Rectangle(infoWindowX, MainCanvas.SECTION_DIVIDER_Y - windowH - mainOffset, infoWindowW, windowH);
		textualWindow.setIdlePosition(textualWindow.x, textualWindow.y);

		// OK button width is the text width plus four offsets.
		int errorButtonW = mc.mainFont.charsWidth(okText, 0, okText.length) + mainOffset * 4;
		textualOkButton = new Rectangle(textualWindow.getIdlePositionX() + (textualWindow.width >> 1) - (errorButtonW >> 1), textualWindow.getIdlePositionY() + textualWindow.height - buttonH - mainOffset * 2, errorButtonW, buttonH);
		textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);
		MainCanvas.selector.moveOnDDAtoIdlePos(textualOkButton);

		// When a claim is pending the selector moves on to the claim button, so the claim button
		// ends up highlighted rather than OK.
		if (isLevelForClaim())
			MainCanvas.selector.moveOnDDAtoIdlePos(claimButton);

		textualWindowText.animateFromLeftOutScreen();
		textualWindow.animateFromLeftOutScreen();
		textualOkButton.animateFromLeftOutScreen();

		// Clears the pressed look carried over from the previous message.
		textualButtonPushed = false;
	}

	/**
	 * Moves to the next queued message and returns true; with one or no message left it returns
	 * false and leaves the queue unchanged.
	 */
	public boolean nextStartTexts()
	{
		boolean retVal = true;

		if (textualData.size() > 1)
		{
			textualData.removeElementAt(0);
			try
			{
				prepareTexts();
			}
			catch (Exception e) {
			}
		}
		else
		{
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Builds the table used in game. The frame and rank header are drawn into achivsTable while
	 * the window sits at 0,0, and scroll arrows, scroll area and cards are placed in screen
	 * coordinates from the saved position. Cards show achievements 1 to count - 1 of the current
	 * rank, stacked with a gap of mainOffset.
	 */
	private void generateInGameAchievementTable(int fromScreen)
	{
		itemsAreaY = shopTitleBackground.getBottom() + mainOffset;

		int oneAchievementWindowW = WIDTH_R - mainOffset * 4;

		int achievementsTableWindowW = WIDTH_R - mainOffset * 2;
		// Table height runs from itemsAreaY down to just above the divider line over the back
		// button, less half an offset.
		int achievementsTableWindowH = menuSoftKeyItems[0].getIdlePositionY() - 1 - MainCanvas.SECTION_DIVIDER_W - itemsAreaY - mainOffset / 2;
		achivsTable = Image.createImage(achievementsTableWindowW, achievementsTableWindowH);
		Graphics achivsTableG = achivsTable.getGraphics();
		achievementsTableWindow = new Rectangle(mainOffset, itemsAreaY, achievementsTableWindowW, achievementsTableWindowH);
		int achivsTablePosX = achievementsTableWindow.x;
		int achivsTablePosY = achievementsTableWindow.y;

		achievementsTableWindow.x = 0;
		achievementsTableWindow.y = 0;
		achievementsTableWindow.setIdlePosition(achievementsTableWindow.x, achievementsTableWindow.y);

		// Header height is 3 offsets + font height + height of image 174.
		int rankInfoAreaH = mainOffset * 3 + mc.mainFont.getHeight() + Resources.resImgsH[174];
		rankInfoArea = new Rectangle(achievementsTableWindow.getIdlePositionX(), achievementsTableWindow.getIdlePositionY(), achievementsTableWindow.width, rankInfoAreaH);
		rankInfoArea.setIdlePosition(rankInfoArea.x, rankInfoArea.y);

		int scrollArrowW = arrowUp.getWidth();
		int scrollArrowH = arrowUp.getHeight() + mainOffset * 2;
		// Up arrow centred under the header and down arrow 2 pixels above the table bottom; the
		// area between them is the scroll viewport.
		scrollArrows[ARROW_UP] = new Rectangle((achievementsTableWindow.width >> 1) + achivsTablePosX - (scrollArrowW >> 1), achivsTablePosY + rankInfoAreaH, scrollArrowW, scrollArrowH);
		scrollArrows[ARROW_DOWN] = new Rectangle((achievementsTableWindow.width >> 1) + achivsTablePosX - (scrollArrowW >> 1), achievementsTableWindow.height + achivsTablePosY - scrollArrowH - 2, scrollArrowW, scrollArrowH);

		scrollArrows[ARROW_UP].setIdlePosition(scrollArrows[ARROW_UP].x, scrollArrows[ARROW_UP].y);
		scrollArrows[ARROW_DOWN].setIdlePosition(scrollArrows[ARROW_DOWN].x, scrollArrows[ARROW_DOWN].y);

		achievementsScrollArea = new Rectangle(achivsTablePosX, scrollArrows[ARROW_UP].getBottom(), achievementsTableWindowW, scrollArrows[ARROW_DOWN].y - scrollArrows[ARROW_UP].getBottom());
		achievementsScrollArea.setIdlePosition(achievementsScrollArea.x, achievementsScrollArea.y);

		int rewardNumbersW = 0;
		int coinsImageW = Resources.resImgsW[174];
		rewardNumbersW = mc.mainFont.stringWidth(mc.achivsController.getCurrentRank().rewardAmountCharArr);
		int coinsW = coinsImageW + rewardNumbersW;

		rankName = mc.achivsController.getCurrentRank().nameCharArr;
		rankLevel = mc.achivsController.getCurrentRank().rankNameCharArr;
		rankReward = mc.achivsController.getCurrentRank().rewardAmountCharArr;
		rankProgress = ("" + mc.achivsController.getCurrentRank().currentAmount + "/" + mc.achivsController.getCurrentRank().completionAmount).toCharArray();
		rankTextArea = new Rectangle(achievementsTableWindow.x + mainOffset, achievementsTableWindow.y + mainOffset, achievementsTableWindow.width - mainOffset * 3 - coinsW, rankInfoAreaH);
		rankTextArea.setIdlePosition(rankTextArea.x, rankTextArea.y);

		achivsTableG.setColor(0x2B1C07);

		achivsTableG.fillRect(0, 0, achievementsTableWindowW, achievementsTableWindowH);

		Rendering2D.paintImageFromSkin3HV(achivsTableG, Resources.resSprs[13], achievementsTableWindow);
		Rendering2D.paintImageFromSkin3HVNoBottom(achivsTableG, Resources.resSprs[5], rankInfoArea);

		mc.mainFont.drawString(achivsTableG, rankLevel, rankTextArea.x, rankTextArea.y, 20);
		mc.mainFont.drawString(achivsTableG, rankName, rankTextArea.x, rankTextArea.y + mc.mainFont.getHeight() + mainOffset, 20);

		// Progress is right-aligned two offsets from the table's right edge, below the image 174
		// row.
		mc.mainFont.drawString(achivsTableG, rankProgress, achievementsTableWindow.getRight() - mainOffset2x, achievementsTableWindow.y + Resources.resImgsH[174] + (mainOffset << 1), 24);

		// Achievement index 0 is not listed, so arrays are sized count - 1 and the loop reads
		// index + 1.
		achievementsCount = (mc.achivsController.getAchievementsCount(mc.achivsController.currentRank) - 1);

		achievementsTextArea = new Rectangle[achievementsCount];
		achievementsNameArea = new Rectangle[achievementsCount];
		achievementsItems = new Rectangle[achievementsCount];
		achievementsStartItemsY = new int[achievementsCount];
		achievementsStartNameAreaY = new int[achievementsCount];
		achievementsBackgrounds = new Image[achievementsCount];
		achievementsTexts = new PreparedText[achievementsCount];
		achievementsNames = new char[achievementsCount][];
		achievementsRewards = new char[achievementsCount][];
		achievementsProgressTexts = new char[achievementsCount][];
		achievementsCompleted = new boolean[achievementsCount];

		int offset = 0;
		Rectangle clearRect = new Rectangle();
		for (int index = 0; index < achievementsCount; index++)
		{
			Achievement achiv = mc.achivsController.getAchievement(mc.achivsController.currentRank, index + 1);
			if (achiv.rewardType == 0)
			{
				rewardNumbersW = mc.mainFont.stringWidth(achiv.rewardAmountCharArr);
			}

			achievementsCompleted[index] = (achiv.state == 1);
			achievementsRewards[index] = achiv.rewardAmountCharArr;
			achievementsProgressTexts[index] = ("" + achiv.currentAmount + "/" + achiv.completionAmount).toCharArray();
			int coinsAndRewardW = coinsImageW + rewardNumbersW;
			// Description width is the card width minus six offsets and the width of image 174.
			int oneAchievementTextAreaW = oneAchievementWindowW - mainOffset2x * 3 - Resources.resImgsW[174];

			achievementsTexts[index] = new PreparedText(mc.mainFont);
			achievementsTexts[index].prepareText(achiv.description, oneAchievementTextAreaW);

			// The text area is at least as tall as image 107 plus four offsets, for example max(40
			// + 24, 30 + 24) = 64; card height then adds four offsets and the height of image 174,
			// for example 24 + 20 + 64 = 108.
			int oneAchievementTextAreaH = achievementsTexts[index].getTextHeight() + mainOffset2x * 2;
			if (oneAchievementTextAreaH < Resources.resImgsH[107] + mainOffset2x * 2)
			{
				oneAchievementTextAreaH = Resources.resImgsH[107] + mainOffset2x * 2;
			}
			int oneAchievementWindowH = mainOffset2x * 2 + Resources.resImgsH[174] + oneAchievementTextAreaH;

			achievementsStartItemsY[index] = scrollArrows[ARROW_UP].getBottom() + offset;

			achievementsItems[index] = new Rectangle(achievementsScrollArea.x + mainOffset, scrollArrows[ARROW_UP].getBottom() + offset, oneAchievementWindowW, oneAchievementWindowH);
			achievementsItems[index].setIdlePosition(achievementsItems[index].x, achievementsItems[index].y);

			achievementsBackgrounds[index] = Image.createImage(oneAchievementWindowW, oneAchievementWindowH);

			Graphics g = achievementsBackgrounds[index].getGraphics();
			// Fills the card with frame 4 of sprite 13 in a grid one tile larger than the counts,
			// so a partial last tile still covers the edge.
			int xCount = (oneAchievementWindowW / Resources.resSprsW[5]);

			int yCount = (oneAchievementWindowH / Resources.resSprsH[5]);
			Resources.resSprs[13].setFrame(4);
			for (int x = 0; x < xCount + 1; x++)
			{
				for (int y = 0; y < yCount + 1; y++)
				{
					Resources.resSprs[13].setPosition(Resources.resSprsW[13] * x, Resources.resSprsH[13] * y);
					Resources.resSprs[13].paint(g);
				}
			}

			clearRect.x = 0;
			clearRect.y = 0;
			clearRect.width = oneAchievementWindowW;
			clearRect.height = oneAchievementWindowH;
			// The card is split into a header strip, drawn with the NoBottom skin, and a body
			// below it that holds the description.
			Rectangle oneAchievementTop = new Rectangle(clearRect.x, clearRect.y, clearRect.width, mainOffset2x * 2 + Resources.resImgsH[174]);
			Rectangle oneAchievementBottom = new Rectangle(clearRect.x, oneAchievementTop.getBottom(), clearRect.width, oneAchievementTextAreaH);

			if (achievementsCompleted[index])
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[21], clearRect);
				Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[22], oneAchievementTop);
			}
			else
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], clearRect);
				Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[13], oneAchievementTop);
			}
			achievementsTextArea[index] = new Rectangle(oneAchievementBottom.x + mainOffset2x, oneAchievementBottom.y + mainOffset2x, oneAchievementTextAreaW, oneAchievementTextAreaH);

			achievementsNames[index] = achiv.nameCharArr;
			achievementsNameArea[index] = new Rectangle(mainOffset2x, oneAchievementTop.getCenterY(), oneAchievementTextAreaW, mc.mainFont.getHeight());
			achievementsStartNameAreaY[index] = 0;
			achievementsNameArea[index].setIdlePosition(achievementsNameArea[index].x, achievementsNameArea[index].y);

			achievementsTexts[index].drawText(g, achievementsTextArea[index], 0, 20);
			mc.mainFont.drawString(g, achievementsNames[index], achievementsNameArea[index].x, achievementsNameArea[index].y, 36);

			// Header row from the right: the reward text ends two offsets from the edge, the coin
			// image ends where the reward starts, and the progress text ends four more offsets
			// plus the image width further left.
			int progressX = oneAchievementWindowW - mainOffset2x - mc.mainFont.stringWidth(achievementsRewards[index]) - Resources.resImgsW[174] - mainOffset2x * 2;
			g.drawImage(Resources.resImgs[174], oneAchievementWindowW - mainOffset2x - mc.mainFont.stringWidth(achievementsRewards[index]), oneAchievementTop.getCenterY(), 40);
			mc.mainFont.drawString(g, achievementsRewards[index], oneAchievementWindowW - mainOffset2x, oneAchievementTop.getCenterY(), 40);
			mc.mainFont.drawString(g, achievementsProgressTexts[index], progressX, oneAchievementTop.getCenterY(), 40);

			int imgIdx = 107;
			if (!achievementsCompleted[index])
				imgIdx = 293;

			// The status icon uses image 107 for a completed card and image 293 otherwise,
			// positioned from image 107's width.
			g.drawImage(Resources.resImgs[imgIdx], oneAchievementWindowW - Resources.resImgsW[107] -  mainOffset2x, oneAchievementBottom.y + mainOffset2x, 20);
			offset += mainOffset +  oneAchievementWindowH;
			// Sums card heights plus gaps; after the loop the viewport height is subtracted, which
			// leaves the largest scroll distance.
			allAchievementsHeight += mainOffset + oneAchievementWindowH;
			// From screen 3 the cards slide in from the right; otherwise they appear in place.
			if (fromScreen == 3)
			{
				achievementsItems[index].animateFromRightOutScreen();
				achievementsTextArea[index].animateFromRightOutScreen();
				achievementsNameArea[index].animateFromRightOutScreen();
			}

		}

		allAchievementsHeight -= achievementsScrollArea.height;

		// Restores the window's screen position after drawing into the image.
		achievementsTableWindow.x = achivsTablePosX;
		achievementsTableWindow.y = achivsTablePosY;
		achievementsTableWindow.setIdlePosition(achievementsTableWindow.x, achievementsTableWindow.y);
	}
	/**
	 * Builds the table used from the menu: itemsAreaY leaves a row under the title for the rank
	 * name, no header is drawn into achivsTable, the viewport runs from itemsAreaY to
	 * SECTION_DIVIDER_Y, cards have a solid fill and are stacked with a gap of mainOffset2x, and
	 * itemsBackground is created here.
	 */
	private void generateMenuAchievementTable(int fromScreen)
	{
		// Top of the list = title bottom + 8 offsets + divider line + height of image 174, for
		// example 0 + 44 + 48 + 2 + 20 = 114 with mainOffset 6.
		itemsAreaY = shopTitleBackground.getIdlePositionY() + shopTitleBackground.height + mainOffset2x * 4 + MainCanvas.DIVIDER_LINE_W + Resources.resImgsH[174];

		int oneAchievementWindowW = WIDTH_R - mainOffset * 4;

		int achievementsTableWindowW = WIDTH_R - mainOffset * 2;
		int achievementsTableWindowH = menuSoftKeyItems[0].getIdlePositionY() - 1 - MainCanvas.SECTION_DIVIDER_W - itemsAreaY - mainOffset / 2;
		achivsTable = Image.createImage(achievementsTableWindowW, achievementsTableWindowH);
		achievementsTableWindow = new Rectangle(mainOffset, itemsAreaY, achievementsTableWindowW, achievementsTableWindowH);
		int achivsTablePosX = achievementsTableWindow.x;
		int achivsTablePosY = achievementsTableWindow.y;

		achievementsTableWindow.x = 0;
		achievementsTableWindow.y = 0;
		achievementsTableWindow.setIdlePosition(achievementsTableWindow.x, achievementsTableWindow.y);

		int rankInfoAreaH = mainOffset * 3 + mc.mainFont.getHeight() + Resources.resImgsH[174];
		rankInfoArea = new Rectangle(achievementsTableWindow.getIdlePositionX(), achievementsTableWindow.getIdlePositionY(), achievementsTableWindow.width, rankInfoAreaH);
		rankInfoArea.setIdlePosition(rankInfoArea.x, rankInfoArea.y);

		int scrollArrowW = arrowUp.getWidth();
		int scrollArrowH = arrowUp.getHeight() + mainOffset * 2;
		scrollArrows[ARROW_UP] = new Rectangle((achievementsTableWindow.width >> 1) + achivsTablePosX - (scrollArrowW >> 1), achivsTablePosY + rankInfoAreaH, scrollArrowW, scrollArrowH);
		scrollArrows[ARROW_DOWN] = new Rectangle((achievementsTableWindow.width >> 1) + achivsTablePosX - (scrollArrowW >> 1), achievementsTableWindow.height + achivsTablePosY - scrollArrowH - 2, scrollArrowW, scrollArrowH);

		scrollArrows[ARROW_UP].setIdlePosition(scrollArrows[ARROW_UP].x, scrollArrows[ARROW_UP].y);
		scrollArrows[ARROW_DOWN].setIdlePosition(scrollArrows[ARROW_DOWN].x, scrollArrows[ARROW_DOWN].y);

		int rewardNumbersW = 0;
		int coinsImageW = Resources.resImgsW[174];
		rewardNumbersW = mc.mainFont.stringWidth(mc.achivsController.getCurrentRank().rewardAmountCharArr);
		int coinsW = coinsImageW + rewardNumbersW;

		// Rank title and name are joined with a space into one line.
		rankName = (mc.achivsController.getCurrentRank().rankName + " " + mc.achivsController.getCurrentRank().name).toCharArray();
		rankReward = mc.achivsController.getCurrentRank().rewardAmountCharArr;
		rankProgress = ("" + mc.achivsController.getCurrentRank().currentAmount + "/" + mc.achivsController.getCurrentRank().completionAmount).toCharArray();
		rankTextArea = new Rectangle(achievementsTableWindow.x + mainOffset, achievementsTableWindow.y + mainOffset, achievementsTableWindow.width - mainOffset * 3 - coinsW, rankInfoAreaH);
		rankTextArea.setIdlePosition(rankTextArea.x, rankTextArea.y);

		// Brown background covering the right part from just above itemsAreaY down to the divider;
		// update waits on its animation during a rank claim.
		itemsBackground = new Rectangle(0, itemsAreaY - MainCanvas.DIVIDER_LINE_W, WIDTH_R, MainCanvas.SECTION_DIVIDER_Y - itemsAreaY + MainCanvas.DIVIDER_LINE_W);
		achievementsScrollArea = new Rectangle(achivsTablePosX, itemsAreaY, achievementsTableWindowW, MainCanvas.SECTION_DIVIDER_Y - itemsAreaY);
		achievementsScrollArea.setIdlePosition(achievementsScrollArea.x, achievementsScrollArea.y);


		itemsBackground.setIdlePosition(itemsBackground.x, itemsBackground.y);
		itemsBackground.animateFromRightOutScreen();

		achievementsCount = (mc.achivsController.getAchievementsCount(mc.achivsController.currentRank) - 1);

		achievementsTextArea = new Rectangle[achievementsCount];
		achievementsNameArea = new Rectangle[achievementsCount];
		achievementsItems = new Rectangle[achievementsCount];
		achievementsStartItemsY = new int[achievementsCount];
		achievementsStartNameAreaY = new int[achievementsCount];
		achievementsBackgrounds = new Image[achievementsCount];
		achievementsTexts = new PreparedText[achievementsCount];
		achievementsNames = new char[achievementsCount][];
		achievementsRewards = new char[achievementsCount][];
		achievementsProgressTexts = new char[achievementsCount][];
		achievementsCompleted = new boolean[achievementsCount];

		int offset = 0;
		Rectangle clearRect = new Rectangle();
		for (int index = 0; index < achievementsCount; index++)
		{
			Achievement achiv = mc.achivsController.getAchievement(mc.achivsController.currentRank, index + 1);
			if (achiv.rewardType == 0)
			{
				rewardNumbersW = mc.mainFont.stringWidth(achiv.rewardAmountCharArr);
			}

			achievementsCompleted[index] = (achiv.state == 1);
			achievementsRewards[index] = achiv.rewardAmountCharArr;
			achievementsProgressTexts[index] = ("" + achiv.currentAmount + "/" + achiv.completionAmount).toCharArray();
			int coinsAndRewardW = coinsImageW + rewardNumbersW;
			int oneAchievementTextAreaW = oneAchievementWindowW - mainOffset2x * 3 - Resources.resImgsW[174];

			achievementsTexts[index] = new PreparedText(mc.mainFont);
			achievementsTexts[index].prepareText(achiv.description, oneAchievementTextAreaW);

			int oneAchievementTextAreaH = achievementsTexts[index].getTextHeight() + mainOffset2x * 2;
			if (oneAchievementTextAreaH < Resources.resImgsH[107] + mainOffset2x * 2)
			{
				oneAchievementTextAreaH = Resources.resImgsH[107] + mainOffset2x * 2;
			}
			int oneAchievementWindowH = mainOffset2x * 2 + Resources.resImgsH[174] + oneAchievementTextAreaH;

			// Cards start one offset below itemsAreaY.
			achievementsStartItemsY[index] = itemsAreaY + mainOffset + offset;

			achievementsItems[index] = new Rectangle(achievementsScrollArea.x + mainOffset, achievementsStartItemsY[index], oneAchievementWindowW, oneAchievementWindowH);
			achievementsItems[index].setIdlePosition(achievementsItems[index].x, achievementsItems[index].y);

			achievementsBackgrounds[index] = Image.createImage(oneAchievementWindowW, oneAchievementWindowH);

			Graphics g = achievementsBackgrounds[index].getGraphics();

			// Solid fill under the skin instead of the sprite tiles the in-game table uses.
			g.setColor(0x47331C);
			g.fillRect(0, 0, oneAchievementWindowW, oneAchievementWindowH);

			clearRect.x = 0;
			clearRect.y = 0;
			clearRect.width = oneAchievementWindowW;
			clearRect.height = oneAchievementWindowH;
			Rectangle oneAchievementTop = new Rectangle(clearRect.x, clearRect.y, clearRect.width, mainOffset2x * 2 + Resources.resImgsH[174]);
			Rectangle oneAchievementBottom = new Rectangle(clearRect.x, oneAchievementTop.getBottom(), clearRect.width, oneAchievementTextAreaH);

			if (achievementsCompleted[index])
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[21], clearRect);
				Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[22], oneAchievementTop);
			}
			else
			{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], clearRect);
				Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[13], oneAchievementTop);
			}
			achievementsTextArea[index] = new Rectangle(oneAchievementBottom.x + mainOffset2x, oneAchievementBottom.y + mainOffset2x, oneAchievementTextAreaW, oneAchievementTextAreaH);

			achievementsNames[index] = achiv.nameCharArr;
			achievementsNameArea[index] = new Rectangle(mainOffset2x, oneAchievementTop.getCenterY(), oneAchievementTextAreaW, mc.mainFont.getHeight());
			achievementsStartNameAreaY[index] = 0;
			achievementsNameArea[index].setIdlePosition(achievementsNameArea[index].x, achievementsNameArea[index].y);

			achievementsTexts[index].drawText(g, achievementsTextArea[index], 0, 20);
			mc.mainFont.drawString(g, achievementsNames[index], achievementsNameArea[index].x, achievementsNameArea[index].y, 36);

			int progressX = oneAchievementWindowW - mainOffset2x - mc.mainFont.stringWidth(achievementsRewards[index]) - Resources.resImgsW[174] - mainOffset2x * 2;
			g.drawImage(Resources.resImgs[174], oneAchievementWindowW - mainOffset2x - mc.mainFont.stringWidth(achievementsRewards[index]), oneAchievementTop.getCenterY(), 40);
			mc.mainFont.drawString(g, achievementsRewards[index], oneAchievementWindowW - mainOffset2x, oneAchievementTop.getCenterY(), 40);
			mc.mainFont.drawString(g, achievementsProgressTexts[index], progressX, oneAchievementTop.getCenterY(), 40);

			int imgIdx = 107;
			if (!achievementsCompleted[index])
				imgIdx = 293;

			g.drawImage(Resources.resImgs[imgIdx], oneAchievementWindowW - Resources.resImgsW[107] -  mainOffset2x, oneAchievementBottom.y + mainOffset2x, 20);
			offset += mainOffset2x +  oneAchievementWindowH;
			allAchievementsHeight += mainOffset2x + oneAchievementWindowH;
			// The last card adds one offset so it can scroll fully clear of the viewport bottom.
			if (index == achievementsCount - 1)
			{
				allAchievementsHeight += mainOffset;
			}

			if (fromScreen == 3)
			{
				achievementsItems[index].animateFromRightOutScreen();
				achievementsTextArea[index].animateFromRightOutScreen();
				achievementsNameArea[index].animateFromRightOutScreen();
			}
		}

		allAchievementsHeight -= achievementsScrollArea.height;

		achievementsTableWindow.x = achivsTablePosX;
		achievementsTableWindow.y = achivsTablePosY;
		achievementsTableWindow.setIdlePosition(achievementsTableWindow.x, achievementsTableWindow.y);
	}

	/**
	 * Runs after the claim slide-out: reports the completed rank to the controller, then rebuilds
	 * everything that depends on currentRank, which covers the table, the info window text, the
	 * coin text and the heads grid. allAchievementsHeight is zeroed first because the table
	 * builders add to it.
	 */
	private void reloadRank()
	{
		mc.achivsController.checkRequirements(AchievementTypes.AT_COMPLETED_RANK, 0, null);

		allAchievementsHeight = 0;

		// Dropping the claim button stops it from being drawn and hit-tested after the claim.
		claimButton = null;

		Achievement tmpAchiv = mc.achivsController.getCurrentRank();
		try
		{
			achievementsChar = Resources.resTexts[0].getHashedString("ACHIEVEMENTS").toCharArray();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT && tmpAchiv != null)
		{
			arrowUp = Tools.createRGBRotatedImage(Resources.resImgs[158], 0x8);
			// Old table and card bitmaps are recycled before new ones are created for the next
			// rank.
			Resources.recycleBitmap(achivsTable);
			for (int i = 0; i < achievementsCount; i++)
				Resources.recycleBitmap(achievementsBackgrounds[i]);
			generateMenuAchievementTable(fromScreen);
		}
		else
		{
			// No rank left, so the completed-message box slides in instead.
			completedWindow.animateFromRightOutScreen();
		}

		mc.moveDividerToCenter();
		String txt = "";
		try
		{
			// The info window now shows the CLAIM_AFTER text, sized as in beforeShow without room
			// for a reward.
			txt = Resources.resTexts[0].getHashedString("CLAIM_AFTER");
			claimButtonText = Resources.resTexts[0].getHashedString("CLAIM").toCharArray();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		buttonH = mc.mainFont.getHeight() + mainOffset * 4;
		infoWindowX = mainOffset;
		infoWindowW = MainCanvas.DIVIDER_ONE_PART * 3 - mainOffset * 2;

		infoWindowText = new PreparedText(mc.mainFont);
		infoWindowText.prepareText(txt, infoWindowW - mainOffset * 2);

		textPT = new PreparedText(mc.mainFont);

		int textH = infoWindowText.getTextHeight();
		infoWindowH = HEIGHT_L * 50 / 109 - mainOffset * 2;
		infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		if ((mainOffset * 2 + textH) > infoWindowH)
		{
			infoWindowH = (mainOffset * 2 + textH);
			infoWindowY = MainCanvas.SECTION_DIVIDER_Y - mainOffset - infoWindowH;
		}

		infoWindow = new Rectangle(infoWindowX, infoWindowY, infoWindowW, infoWindowH);
		infoWindow.setIdlePosition(infoWindow.x, infoWindow.y);
		infoWindowTextArea = new Rectangle(infoWindowX + mainOffset, infoWindowY + mainOffset, infoWindowW - mainOffset * 2, infoWindowH - mainOffset * 2);
		infoWindowTextArea.setIdlePosition(infoWindowTextArea.x, infoWindowTextArea.y);
		infoWindow.animateFromLeftOutScreen();
		infoWindowTextArea.animateFromLeftOutScreen();

		coinsTextChar = (Tools.addThousandsSeparator("" + mc.shopController.coins) + ' ').toCharArray();

		// The first claim is reported to tracking only once, and the done flag and counter are
		// saved so later claims skip this.
		if (!MainCanvas.levelStartsUntilFirstClaimDone) {
			Tracking.trackRankFirstClaimed(MainCanvas.levelStartsUntilFirstClaim);

			MainCanvas.levelStartsUntilFirstClaimDone = true;

			ObscuredSharedPreferences.Editor editor = MainCanvas.gameSaves.edit();
			editor.putBoolean("levelStartsUntilFirstClaimDone", MainCanvas.levelStartsUntilFirstClaimDone);
			editor.putInt("levelStartsUntilFirstClaim", MainCanvas.levelStartsUntilFirstClaim);
			editor.commit();
		}

		// The old head bitmaps are recycled before the grid is rebuilt for the new currentRank.
		// From screen 4 the grid was never built.
		if (headsImages != null)
		{
			for (int i = 0; i < 12; i++)
			{
				if (headsImages[i] != null)
					Resources.recycleBitmap(headsImages[i]);
			}
		}
		Tools.releaseArrayContent(headsImages);
		Tools.releaseArrayContent(heads);
		Tools.releaseArrayContent(headsNumbers);

		heads = new Rectangle[12];
		headsImages = new Image[12];
		headsNumbers = new char[12][];
		int tileW = (WIDTH_R - mainOffset * 2) / 4;
		int tileH = ((MainCanvas.SECTION_DIVIDER_Y - MainCanvas.DIVIDER_LINE_W - mainOffset2x - mc.mainFont.getHeight()) / 3);
		int offsetY = MainCanvas.DIVIDER_LINE_W + mainOffset2x + mc.mainFont.getHeight();
		for (int i = 0; i < 12; i++)
		{
			int row = i / 4;
			int col = i % 4;
			heads[i] = new Rectangle(mainOffset + col * tileW, row * tileH + offsetY, tileW, tileH);
			heads[i].setIdlePosition(heads[i].x, heads[i].y);

			if (i <= mc.achivsController.currentRank)
			{
				if (i < 11)
					headsImages[i] = Resources.createImage(Resources.graphicsDisplayDir + Levels.getAchivHeroImageNameForRank(i + 1));
				else
					headsImages[i] = Resources.createImage(Resources.graphicsDisplayDir + "hlava_12achiv.png");
				headsNumbers[i] = ("" + (i + 1)).toCharArray();
				currentHead = i;
			}
			else
			{
				headsImages[i] = Resources.createImage(Resources.graphicsDisplayDir + "hlava_otaznik.png");
				headsNumbers[i] = "".toCharArray();
			}
		}
	}

	/**
	 * Releases what beforeShow created: selected images and sprite 17, card bitmaps and arrays,
	 * head images, the message queue, the table and head bitmaps, and the delegate registration.
	 * The rank check decides whether card arrays or the completed box are cleared.
	 */
	@Override
	public void afterHide()
	{
		Resources.freeImages(new int[]{imgVendorIdx, 211, 173, 311, 312, 313, 315, 317});
		Resources.freeSprites(new int[]{17});
		
		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT)
		{
			for (int i = 0; i < achievementsCount; i++)
			{
				achievementsItems[i] = null;
				achievementsTextArea[i] = null;
				achievementsNameArea[i] = null;
				achievementsTexts[i] = null;
				achievementsNames[i] = null;
				Resources.recycleBitmap(achievementsBackgrounds[i]);
				achievementsBackgrounds[i] = null;
			}
		}
		else
		{
			completedWindow = null;
		}

		if (headsImages!=null)
		{
			for (int i = 0; i < 12; i++)
			{
				if (headsImages[i] != null)
					Resources.recycleBitmap(headsImages[i]);
			}
		}
		Tools.releaseArrayContent(headsImages);
		Tools.releaseVectorContent(textualData);
		textualData = null;

		Resources.recycleBitmap(achivsTable);
		achivsTable = null;
		Resources.recycleBitmap(heroHead);
		heroHead = null;
		Resources.recycleBitmap(lastHeroHead);
		lastHeroHead = null;
		mc.achivsController.achivDelegate = null;

	}

	/**
	 * Highlights the back soft key; the paint methods draw frame 1 while pushedSoftItem is
	 * ITEM_BACK.
	 */
	public void highlightBackButton()
	{
		pushedSoftItem = ITEM_BACK;
	}
	
	public void unhighlightBackButton()
	{
		pushedSoftItem = -1;
	}

	/**
	 * Per-frame step. The staged sequences are handled first and return early when their action
	 * fires. After that it plays the greeting once, advances every animated rectangle and the
	 * timer, and scrolls the cards while action 1 or 2 is held.
	 */
	@Override
	public void update(long lastRunLenght) {

		// From screen 3 the selector highlight is animated.
		if (fromScreen == 3) {
			MainCanvas.selector.update();
		}

		// The back action fires on the update after the back button's slide-out has ended, then
		// the flags are reset so it runs only once.
		if(changingEndAnimation && changingEndAnimationEnded)
		{
			if (selectedAction == ACTION_BACK)
				mc.setActiveScreen(3, null);
			resetFields();

			return;
		}
		else
		{
			if (changingEndAnimation && menuSoftKeyItems[0].animationEnded())
			{
				changingEndAnimationEnded = true;
			}
		}

		// The rank change fires on the update after itemsBackground has left the screen: the table
		// is rebuilt and slid back in, and touch is enabled again.
		if(changingRankEndAnimation && changingRankEndAnimationEnded)
		{
			if (selectedAction == ACTION_CHANGE_RANK)
			{
				reloadRank();
				moveDataRectsIn();
				rectsReturningAfterRank = true;
				disableTouch = false;
			}
			resetRankFields();

			return;
		}
		else
		{
			// Once itemsBackground has returned, the head cross-fade ends and the congratulation
			// sound plays. These waits depend on itemsBackground, which is created only by the
			// menu table builder and the heads toggles.
			if (rectsReturningAfterRank && itemsBackground != null && itemsBackground.animationEnded())
			{
				rectsReturningAfterRank = false;
				changingHead = false;
				SoundManager.playSfx(R.raw.sheriff_goodjob);
			}
			if (changingRankEndAnimation && itemsBackground != null && itemsBackground.animationEnded())
			{
				changingRankEndAnimationEnded = true;
			}

		}




		if (vendorImageArea.animationEnded() && vendorSfxPlay && fromScreen != 4)
		{
			// When the first random draw is non-zero, a second draw plus one picks one of three
			// greetings, and a value outside 1 to 3 plays nothing; either way the greeting is not
			// tried again.
			if (Common.getRandomUInt(3) > 0) {
				switch (Common.getRandomUInt(3) + 1) {
					case 1:
						SoundManager.playSfx(R.raw.sheriff_hello_1);
						break;
					case 2:
						SoundManager.playSfx(R.raw.sheriff_hello_2);
						break;
					case 3:
						SoundManager.playSfx(R.raw.sheriff_hello_3);
						break;
				}
			}
			vendorSfxPlay = false;
		}

		if (heroHeadImageArea != null) heroHeadImageArea.updateAnimations();
		if (showHeadsButtonArea != null) showHeadsButtonArea.updateAnimations();

		if (podkladMince != null)
			podkladMince.updateAnimations();

		mc.updateMoneyFlareGlow();

		if (claimButton != null)
			claimButton.updateAnimations();

		if (textualWindowText != null)
		{
			textualWindowText.updateAnimations();
		}
		if (textualWindow != null)
		{
			textualWindow.updateAnimations();
		}
		if (textualOkButton != null)
		{
			textualOkButton.updateAnimations();
		}

		if (itemsBackground != null)
			itemsBackground.updateAnimations();

		infoWindow.updateAnimations();
		infoWindowTextArea.updateAnimations();
		MainCanvas.horizontal_divider_rect.updateAnimations();

		odleskTimer.update();

		for (int i = 0; i < menuSoftKeyItems.length; i++)
		{
			menuSoftKeyItems[i].updateAnimations();
		}

		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT)
		{
			shopTitleBackground.updateAnimations();

			achievementsTableWindow.updateAnimations();
			rankInfoArea.updateAnimations();
			scrollArrows[ARROW_UP].updateAnimations();
			scrollArrows[ARROW_DOWN].updateAnimations();
			achievementsScrollArea.updateAnimations();
			rankTextArea.updateAnimations();

			for (int i = 0; i < achievementsCount; i++)
			{
				if (achievementsItems[i] != null) achievementsItems[i].updateAnimations();
				if (achievementsTextArea[i] != null) achievementsTextArea[i].updateAnimations();
				if (achievementsNameArea[i] != null) achievementsNameArea[i].updateAnimations();
			}

			// Scrolls SCROLL_SPEED pixels per update: action 1 moves the cards down until
			// achievementsOffset reaches 0, action 2 moves them up until it reaches
			// -allAchievementsHeight.
			if (Keys.isActionPressed(1))
			{
				if (achievementsOffset < 0)
				{
					achievementsOffset += SCROLL_SPEED;

					for (int i = 0; i < achievementsCount; i++)
					{
						achievementsItems[i].y += SCROLL_SPEED;
						achievementsTextArea[i].y += SCROLL_SPEED;
						achievementsNameArea[i].y += SCROLL_SPEED;
					}
				}
			}
			else if (Keys.isActionPressed(2))
			{
				if (achievementsOffset > allAchievementsHeight * -1)
				{
					achievementsOffset -= SCROLL_SPEED;

					for (int i = 0; i < achievementsCount; i++)
					{
						achievementsItems[i].y -= SCROLL_SPEED;
						achievementsTextArea[i].y -= SCROLL_SPEED;
						achievementsNameArea[i].y -= SCROLL_SPEED;
					}
				}
			}
		}
		else
		{
			completedWindow.updateAnimations();
			shopTitleBackground.updateAnimations();
		}

		vendorImageArea.updateAnimations();
		vendorBackground.updateAnimations();

		if (odleskTimer != null)
			odleskTimer.update();
	}

	/**
	 * Pixels the cards move per update while a scroll action is held.
	 */
	public static final int SCROLL_SPEED = 4;

	/**
	 * Clears the exit sequence so the back action runs only once.
	 */
	public void resetFields()
	{
		changingEndAnimation = false;
		changingEndAnimationEnded = false;
		selectedAction = -1;
	}

	/**
	 * Clears the rank-change sequence after reloadRank has run.
	 */
	public void resetRankFields()
	{
	changingRankEndAnimation = false;
	changingRankEndAnimationEnded = false;
	selectedAction = -1;
	}

	/**
	 * Draws the left part in screen coordinates, then translates by DIVIDER_VALID_X so the right
	 * part is drawn in its own coordinates, and translates back before the info window, claim
	 * button and overlays. Any exception is printed so a failing frame does not reach the caller.
	 */
	@Override
	public void paint(Graphics g) {
		try
		{
			g.setColor(0x47331C);
			g.fillRect(vendorBackground.x, vendorBackground.y, vendorBackground.width, vendorBackground.height);
			g.setColor(MainCanvas.SECTION_DIVIDER_DARK_STRIPE_COLOR);
			g.fillRect(vendorBackground.x, vendorBackground.y, vendorBackground.width, MainCanvas.DIVIDER_LINE_W);

			vendorImageArea.drawImageInCenter(g, imgVendorIdx);

			// Eye overlay is shown only inside the 1300 to 1500 ms part of each timer cycle.
			if (odleskTimer.elapsedTime > 1300L && odleskTimer.elapsedTime < 1500L)
			{
				g.drawImage(Resources.resImgs[211], vendorImageArea.x + vendorEyesOffsetX, vendorImageArea.y + vendorEyesOffsetY, 0);
			}

			Rendering2D.paintImageFromSkin3H(g, Resources.resSprs[17], podkladMince);
			mc.paintMoneyFlare(g, podkladMince, coinsTextChar);
			// Coin total is right-aligned to the plate's right edge, and the coin image is drawn
			// one space width in from the plate's left.
			mc.mainFont.drawString(g, coinsTextChar, podkladMince.getRight(), podkladMince.getCenterY(), 40);
			mc.resetBlink(g);
			spaceCharWidth = mc.mainFont.stringWidth(" ".toCharArray());
			g.drawImage(Resources.resImgs[174], podkladMince.x + spaceCharWidth, podkladMince.getCenterY() - (Resources.resImgsH[174] >> 1), 0);

			g.translate(MainCanvas.DIVIDER_VALID_X, 0);

			if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT)
			{
				g.setColor(0x47331C);
				g.fillRect(itemsBackground.x, itemsBackground.y, itemsBackground.width, itemsBackground.height);
				g.setColor(MainCanvas.SECTION_DIVIDER_DARK_STRIPE_COLOR);
				g.fillRect(itemsBackground.x, itemsBackground.y, itemsBackground.width, MainCanvas.DIVIDER_LINE_W);
			}

			// Heads mode shows the grid; every other mode shows the card table or the completed
			// message.
			if (mode == MODE_HEADS) {
				paintHeads(g);
			}
			else {
				paintOnlyData(g);
			}

			// The clip is reset because paintOnlyData narrows it to the scroll viewport.
			g.translate(-MainCanvas.DIVIDER_VALID_X, 0);
			Tools.setFullClip(g);

			Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], infoWindow);
			infoWindowText.drawText(g, infoWindowTextArea, 0, 20);
			if (claimButton != null)
			{
				if (!claimButtonPressed)
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], claimButton);
				else
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], claimButton);

				// Reward row sits two offsets plus the big font height above the claim button,
				// with the hud sprite above it.
				int rewardY = claimButton.y - mainOffset * 2 - mc.mainFontBig.getHeight();

				// Centres the reward amount and coin together on the info window: the coin's right
				// edge is at centre - half the text width + half the coin width, the amount starts
				// right of centre by half the coin width, and the plus sign ends one coin width
				// further left.
				int coinsX = infoWindow.getCenterX() - mc.mainFont.stringWidth(rankReward) / 2 + Resources.resImgsW[174] / 2;
				int coinsY = claimButton.y - mainOffset * 2 - mc.mainFontBig.getHeight() / 2;
				mc.mainFont.drawString(g, claimButtonText, claimButton.getCenterX(), claimButton.getCenterY(), 96);
				mc.mainFontBig.drawString(g, rankReward, infoWindow.getCenterX() + Resources.resImgsW[174] / 2, claimButton.y - mainOffset * 2, 66);
				g.drawImage(Resources.resImgs[174], coinsX, coinsY, 40);
				mc.mainFont.drawString(g, plusText, coinsX - Resources.resImgsW[174], coinsY, 40);

				hudSprite.setFrame(0);
				hudSprite.setPosition(claimButton.getCenterX() - hudSprite.getWidth() + hudSprite.getWidth() / 2, rewardY - hudSprite.getHeight());
				hudSprite.paint(g);

				mc.mainFont.drawString(g, plusText, claimButton.getCenterX() - hudSprite.getWidth() + hudSprite.getWidth() / 2, rewardY - hudSprite.getHeight() / 2, 40);

				mc.mainFont.drawString(g, fiveText, claimButton.getCenterX() + hudSprite.getWidth() / 2, rewardY - hudSprite.getHeight() / 2, 36);
			}

			mc.paintHorizonstalSectionDivider(g);

			// The message window, OK button and claim dialog are drawn over everything else, and
			// only for screen 3.
			if (fromScreen == 3)
			{
				if (mode == MODE_TEXTUAL)
				{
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
						textPT.drawText(g, textualWindowText, 0, 96);
					}

					mc.mainFont.drawString(g, okText, textualOkButton.getCenterX(), textualOkButton.getCenterY(), 96);

					MainCanvas.selector.paint(g);
				}
				else if (mode == MODE_CLAIMING)
				{
					if (textualWindow != null)
					{
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualWindow);
					}

					if (textPT != null)
					{
						textPT.drawText(g, textualWindowText, 0, 96);
					}

					if (claimButton != null)
					{
						if (!claimButtonPressed)
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], claimButton);
						else
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], claimButton);

						// Same centring as the reward row above, but for rewardText and only one
						// offset above the claim button.
						int coinsX = infoWindow.getCenterX() - mc.mainFont.stringWidth(rewardText) / 2 + Resources.resImgsW[174] / 2;
						int coinsY = claimButton.y - mainOffset - mc.mainFontBig.getHeight() / 2;
						mc.mainFont.drawString(g, claimButtonText, claimButton.getCenterX(), claimButton.getCenterY(), 96);
						mc.mainFontBig.drawString(g, rewardText, infoWindow.getCenterX() + Resources.resImgsW[174] / 2, claimButton.y - mainOffset, 66);
						g.drawImage(Resources.resImgs[174], coinsX, coinsY, 40);
						mc.mainFont.drawString(g, plusText, coinsX - Resources.resImgsW[174], coinsY, 40);
					}

					MainCanvas.selector.paint(g);
				}
				else
				{
					if (claimButton != null)
					{
						MainCanvas.selector.paint(g);
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("achiv screen paint exception: " + e);
			e.printStackTrace();
		}
}
	int buttonH = 0;
	/**
	 * Draws the heads grid on the right part: the back button, the rank star, name and progress in
	 * the top row, then each tile's head image shifted up 8 pixels. Unlocked tiles get image 317
	 * at their bottom-right corner, and the selected head gets image 107 there.
	 */
	public void paintHeads(Graphics g) {
		g.setColor(0x47331C);
		
		if(pushedSoftItem == ITEM_BACK)
			menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 1, 6);
		else
			menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 0, 6);

		Image achivHviezda = Resources.resImgs[276];
		int middleItemsYAndTitleBackground = mainOffset + mc.mainFont.getHeight() / 2;

		int rankInfoX = mainOffset + heroHeadWithOffset + showHeadsButtonArea.width + 2;
		int rankInfoRightX = WIDTH_R - mainOffset * 2;

		if (rankName != null)
		{
			g.drawImage(achivHviezda, rankInfoX, middleItemsYAndTitleBackground, 36);
			mc.mainFont.drawString(g, rankName, rankInfoX + achivHviezda.getWidth() + mainOffset, middleItemsYAndTitleBackground, 36);
		}
		if (rankProgress != null)
		{
			mc.mainFont.drawString(g, rankProgress, rankInfoRightX - mainOffset, middleItemsYAndTitleBackground, 40);
		}

		for (int i = 0; i < 12; i++)
		{
			heads[i].drawImageInCenterWithOffset(g, headsImages[i], 0, -8);

			if (i <= currentHead)
				g.drawImage(Resources.resImgs[317], heads[i].getRight() + 2, heads[i].getBottom() + 2, 10);

			if (i == AchievementsController.selectedHead)
				g.drawImage(Resources.resImgs[107], heads[i].getRight() + 2, heads[i].getBottom() + 2, 10);
		}
	}

	/**
	 * Draws the right part outside heads mode: the back button, the heads button (with a flare
	 * while a rank waits to be claimed), then either the table image, title, hero head and rank
	 * row with every card clipped to the scroll viewport, or, once no rank is left, the completed
	 * message with the head above it.
	 */
	public void paintOnlyData(Graphics g)
	{

		g.setColor(0x47331C);

		if (pushedSoftItem == ITEM_BACK)
			menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 1, 6);
		else
			menuSoftKeyItems[ITEM_BACK].drawSpriteInTL(g, 0, 6);

		if (showHeadsButtonArea != null)
		{
			if (showFlare)
				MainCanvas.drawOkoFlare(g, showHeadsButtonArea, -15, 0);
			showHeadsButtonArea.drawImageInCenter(g, 315);
		}

		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT)
		{
			g.drawImage(achivsTable, achievementsTableWindow.x, achievementsTableWindow.y, 0);
			if (fromScreen == 3)
			{
				Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[5], shopTitleBackground);

				// Widens the clip to the whole screen in translated coordinates so the title can
				// be drawn outside the right part.
				g.setClip(-MainCanvas.DIVIDER_VALID_X, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				mc.mainFont.drawString(g, achievementsChar, shopTitleBackground.getCenterX(), shopTitleBackground.getCenterY(), 96);

				Image achivHviezda = Resources.resImgs[276];
				// Rank row is centred vertically between the title's bottom and itemsAreaY.
				int middleItemsYAndTitleBackground = shopTitleBackground.getIdlePositionY() + shopTitleBackground.height + (itemsAreaY - (shopTitleBackground.getIdlePositionY() + shopTitleBackground.height))/2;
				int rankInfoX = itemsBackground.x + mainOffset + heroHeadWithOffset + showHeadsButtonArea.width + 2;
				int rankInfoRightX = itemsBackground.x + achievementsScrollArea.width;

				if (heroHeadImageArea != null && heroHead != null)
				{
					if (changingHead && lastHeroHead != null)
					{
						// cross-fade from the previous hero head to the new one
						int alpha = (int) (((float) 0x00FF) * (1.0F - transitionSteps /  (float) HEAD_TRANSITION_STEPS));
						// Alpha falls from 255 at step 0 to 153 at step 10 and 0 at step 25; the
						// step grows once per painted frame, so the fade lasts 25 frames and later
						// values are clamped to 0.
						transitionSteps++;
						if (alpha < 0x0) alpha = 0;
						if (alpha > 0xFF) alpha = 0;
						g.setAlpha(alpha);
						heroHeadImageArea.drawImageInCenter(g, lastHeroHead);
						g.setAlpha(0xFF - alpha);
						heroHeadImageArea.drawImageInCenter(g, heroHead);
						g.setAlpha(0xFF);
					}
					else
						heroHeadImageArea.drawImageInCenter(g, heroHead);
				}

				g.drawImage(achivHviezda, rankInfoX, middleItemsYAndTitleBackground, 36);
				mc.mainFont.drawString(g, rankName, rankInfoX + achivHviezda.getWidth() + mainOffset, middleItemsYAndTitleBackground, 36);
				mc.mainFont.drawString(g, rankProgress, rankInfoRightX - mainOffset, middleItemsYAndTitleBackground, 40);
			}

			for (int i = 0; i < achievementsCount; i++)
			{
				// The clip is set to the scroll viewport so cards scrolled partly out of it are
				// cut off.
				g.setClip(achievementsScrollArea.x, achievementsScrollArea.y, achievementsScrollArea.width, achievementsScrollArea.height);
				if(achievementsBackgrounds[i] != null && achievementsItems[i] != null) {
					g.drawImage(achievementsBackgrounds[i], achievementsItems[i].x, achievementsItems[i].y, 0x14);
				}
			}
		}
		else
		{
			Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], completedWindow);
			allCompleted.drawText(g, completedWindow, 0, 96);

			Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[5], shopTitleBackground);
			mc.mainFont.drawString(g, achievementsChar, shopTitleBackground.getCenterX(), shopTitleBackground.getCenterY(), 96);

			if (fromScreen == 3)
			{

				if (heroHeadImageArea != null && heroHead != null)
				{
					if (changingHead && lastHeroHead != null)
					{
						int alpha = (int) (((float) 0x00FF) * (1.0F - transitionSteps / (float) HEAD_TRANSITION_STEPS));
						transitionSteps++;
						if (alpha < 0x0) alpha = 0;
						if (alpha > 0xFF) alpha = 0;
						g.setAlpha(alpha);
						heroHeadImageArea.drawImageInCenter(g, lastHeroHead);
						g.setAlpha(0xFF - alpha);
						heroHeadImageArea.drawImageInCenter(g, heroHead);
						g.setAlpha(0xFF);
					}
					if (!changingHead && !rectsReturningAfterRank)
					{
						// The hero head is drawn centred above the completed-message box, except
						// while it is being swapped.
						completedWindow.drawImageInCenterWithOffset(g, heroHead, 0, -(completedWindow.height / 2 + heroHead.getHeight()));
					}
				}
				else if (heroHeadImageArea == null && heroHead != null)
				{
					completedWindow.drawImageInCenterWithOffset(g, heroHead, 0, -(completedWindow.height / 2 + heroHead.getHeight()));
				}
			}
		}
	}

	@Override
	public void repaint() {}

	/**
	 * Slides the claim-related content out, with the info window to the left and the items, cards
	 * and table parts to the right, so update can detect the end through itemsBackground;
	 * moveDataRectsIn is its mirror.
	 */
	private void moveDataRectsOut()
	{
		if (itemsBackground != null)
			itemsBackground.animateToRightOutScreen();

		if (claimButton != null)
			claimButton.animateToLeftOutScreen();

		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT)
		{
			for (int i = 0; i < achievementsCount; i++)
			{
				if (achievementsItems[i] != null) achievementsItems[i].animateToRightOutScreen();
				if (achievementsTextArea[i] != null) achievementsTextArea[i].animateToRightOutScreen();
				if (achievementsNameArea[i] != null) achievementsNameArea[i].animateToRightOutScreen();
			}

			infoWindow.animateToLeftOutScreen();
			infoWindowTextArea.animateToLeftOutScreen();

			achievementsTableWindow.animateToRightOutScreen();
			rankInfoArea.animateToRightOutScreen();
			scrollArrows[ARROW_UP].animateToRightOutScreen();
			scrollArrows[ARROW_DOWN].animateToRightOutScreen();
			achievementsScrollArea.animateToRightOutScreen();
			rankTextArea.animateToRightOutScreen();
			return;
		}

		completedWindow.animateToRightOutScreen();
		infoWindow.animateToLeftOutScreen();
		infoWindowTextArea.animateToLeftOutScreen();
	}

	/**
	 * Slides the parts moved out by moveDataRectsOut back in from the same sides.
	 */
	private void moveDataRectsIn()
	{
		if (itemsBackground != null)
			itemsBackground.animateFromRightOutScreen();

		if (claimButton != null)
			claimButton.animateFromLeftOutScreen();

		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT)
		{
			for (int i = 0; i < achievementsCount; i++)
			{
				if (achievementsItems[i] != null) achievementsItems[i].animateFromRightOutScreen();
				if (achievementsTextArea[i] != null) achievementsTextArea[i].animateFromRightOutScreen();
				if (achievementsNameArea[i] != null) achievementsNameArea[i].animateFromRightOutScreen();
			}

			infoWindow.animateFromLeftOutScreen();
			infoWindowTextArea.animateFromLeftOutScreen();

			achievementsTableWindow.animateFromRightOutScreen();
			rankInfoArea.animateFromRightOutScreen();
			scrollArrows[ARROW_UP].animateFromRightOutScreen();
			scrollArrows[ARROW_DOWN].animateFromRightOutScreen();
			achievementsScrollArea.animateFromRightOutScreen();
			rankTextArea.animateFromRightOutScreen();
			return;
		}

		completedWindow.animateFromRightOutScreen();
		infoWindow.animateFromLeftOutScreen();
		infoWindowTextArea.animateFromLeftOutScreen();
	}

	/**
	 * Ignored until setup has finished; the right soft key highlights back only in normal mode.
	 */
	@Override
	public void keyPressed(int keyCode)
	{
		if(resourcesLoaded)
		{
			if (Keys.isFKRight(keyCode) && mode == MODE_NORMAL)
			{
				pushedSoftItem = ITEM_BACK;
			}

			Keys.isActionGeneratedByKey(5, keyCode);
		}
	}

	/**
	 * Key release drives the modes. In textual mode any key advances the queue. In claiming mode
	 * any key except the two soft keys claims the reward. Otherwise the right soft key leaves
	 * heads mode, or starts the exit from screen 3. The soft key highlight is always cleared at
	 * the end.
	 */
	@Override
	public void keyReleased(int keyCode)
	{
		if (resourcesLoaded)
		{
			if (mode == MODE_TEXTUAL)
			{
				if (!nextStartTexts()) {
					mode = MODE_NORMAL;
					textualOkButton = null;
				}

				SoundManager.playSfx(R.raw.dialog2);
			}
			else if (mode == MODE_CLAIMING)
			{
				if (!Keys.isFKLeft(keyCode) && !Keys.isFKRight(keyCode))
				{
					// Money is added and saved first, then the level is marked claimed and the
					// notification flags and extras are cleared, so isLevelForClaim turns false; a
					// failure removing the intent extra is ignored.
					MainCanvas.addOnlyMoneyAndSave(reward);
					MainCanvas.saveGameValue("claimedRewardInDay" + Levels.currentLevel, true);
					reward = 0;
					MainCanvas.sheriffNoti1 = false;
					MainCanvas.sheriffNoti2 = false;
					InlogicMidletActivity.bundleStringExtra = null;
					try
					{
						InlogicMidletActivity.DEFAULT_ACTIVITY.getIntent().removeExtra("sk.minotra.zombiesandguns.notification.type");
					} catch (Exception e)
					{

					}

					// Remaining queued messages are shown next; with none left, the screen drops
					// to normal mode.
					if (!nextStartTexts())
					{
						mode = MODE_NORMAL;
						textualOkButton = null;
					}
					else
					{
						mode = MODE_TEXTUAL;
					}

					claimButton = null;

					coinsTextChar = (Tools.addThousandsSeparator("" + mc.shopController.coins) + ' ').toCharArray();
					SoundManager.playSfx(R.raw.dialog2);

					claimButtonPressed = false;
				}
			}
			else if (Keys.isFKRight(keyCode))
			{
				if (mode == MODE_HEADS)
				{
					// Leaving the grid restores the normal-size background and reloads the hero
					// head, since a different head may have been selected.
					itemsBackground = new Rectangle(0, itemsAreaY - MainCanvas.DIVIDER_LINE_W, WIDTH_R, MainCanvas.SECTION_DIVIDER_Y - itemsAreaY + MainCanvas.DIVIDER_LINE_W);
					mode = MODE_NORMAL;
					Resources.recycleBitmap(heroHead);
					heroHead = Resources.createImage(Resources.graphicsDisplayDir + Levels.getAchivHeroImageName());
				}
				else
				{
					if (fromScreen == 3)
					{
						selectedAction = ACTION_BACK;
						changingEndAnimation = true;
						moveEverythingOut();
					}
				}
			}

			pushedSoftItem = -1;
		}
	}

	/**
	 * Starts the exit: every part slides off toward its nearest edge, and the back button's
	 * slide-out is what update waits on before switching screens. When a random draw is non-zero
	 * and the source is not screen 4, a goodbye sound plays.
	 */
	private void moveEverythingOut()
	{

		if (Common.getRandomUInt(3) > 0 && fromScreen != 4)
		{
			SoundManager.playSfx(R.raw.sheriff_bye);
		}

		for (int i = 0; i < menuSoftKeyItems.length; i++)
			menuSoftKeyItems[i].animateToRightOutScreen();
		if (itemsBackground != null)
			itemsBackground.animateToRightOutScreen();

		mc.moveSectionDividerOut();
		mc.moveDividerOut();

		if (claimButton != null)
			claimButton.animateToLeftOutScreen();

		if (mc.achivsController.currentRank < mc.achivsController.RANK_COUNT)
		{
			if (shopTitleBackground != null) shopTitleBackground.animateToUpOutScreen();

			for (int i = 0; i < achievementsCount; i++)
			{
				if (achievementsItems[i] != null) achievementsItems[i].animateToRightOutScreen();
				if (achievementsTextArea[i] != null) achievementsTextArea[i].animateToRightOutScreen();
				if (achievementsNameArea[i] != null) achievementsNameArea[i].animateToRightOutScreen();
			}

			infoWindow.animateToLeftOutScreen();
			infoWindowTextArea.animateToLeftOutScreen();

			achievementsTableWindow.animateToRightOutScreen();
			rankInfoArea.animateToRightOutScreen();
			scrollArrows[ARROW_UP].animateToRightOutScreen();
			scrollArrows[ARROW_DOWN].animateToRightOutScreen();
			achievementsScrollArea.animateToRightOutScreen();
			rankTextArea.animateToRightOutScreen();

			vendorImageArea.animateToLeftOutScreen();
			vendorBackground.animateToLeftOutScreen();
		}
		else
		{
			completedWindow.animateToRightOutScreen();
			vendorImageArea.animateToLeftOutScreen();
			vendorBackground.animateToLeftOutScreen();

			infoWindow.animateToLeftOutScreen();
			infoWindowTextArea.animateToLeftOutScreen();
			if (shopTitleBackground != null) shopTitleBackground.animateToUpOutScreen();
		}

		if (heroHeadImageArea != null) heroHeadImageArea.animateToUpOutScreen();
		if (showHeadsButtonArea != null) showHeadsButtonArea.animateToUpOutScreen();
		podkladMince.animateToDownOutScreen();

		SoundManager.playSfx(R.raw.dialog1);
	}

	private static final int MODE_NORMAL = 0;
	private static final int MODE_TEXTUAL = 1; // informational texts are shown
	private static final int MODE_CLAIMING = 2; // a reward is waiting to be claimed
	private static final int MODE_HEADS = 3; // overview of hero heads

	/**
	 * Indexes into scrollArrows.
	 */
	private int ARROW_UP = 0;
	private int ARROW_DOWN = 1;
	private Rectangle[] scrollArrows = new Rectangle[2];
	int achievementsCount = 0;
	/**
	 * Current scroll shift of the cards: 0 at the top, negative while scrolled, down to
	 * -allAchievementsHeight.
	 */
	private int achievementsOffset = 0;
	/**
	 * Total card height minus the viewport height, which is the largest distance the list can
	 * scroll.
	 */
	private int allAchievementsHeight = 0;
	/**
	 * Gates all input until beforeShow has finished.
	 */
	public boolean resourcesLoaded = false;

	/**
	 * Glyphs drawn on each side of the hud sprite in the claim row.
	 */
	char[] plusText = "+".toCharArray();
	char[] fiveText = ("10").toCharArray();

	private Rectangle vendorImageArea = null;
	private boolean claimButtonPressed = false;
	private Rectangle claimButton = null;
	private int claimButtonW = 0;

	/**
	 * Left and right canvas sizes and their halves, filled in by beforeShow.
	 */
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
	Rectangle shopTitleBackground = null;
	Rectangle vendorBackground = null;
	int itemsAreaY = 0;
	int vendorEyesOffsetX = 0;
	int vendorEyesOffsetY = 0;
	Rectangle itemsBackground = null;
	Rectangle heroHeadImageArea = null;
	Rectangle showHeadsButtonArea = null;
	Rectangle[] heads = null;
	Image[] headsImages = null;
	char[][] headsNumbers = null;
	int currentHead = -1;
	private Rectangle podkladMince = null;
	private int heroHeadWithOffset = 0;
	Image heroHead = null;
	Image lastHeroHead = null;
	/**
	 * Frame counter for the head cross-fade; the fade covers HEAD_TRANSITION_STEPS painted frames.
	 */
	private int transitionSteps = 0;
	private static final int HEAD_TRANSITION_STEPS = 25;
	private boolean changingHead = false;
	boolean showFlare = false;
	int reward = 0;
	/**
	 * Holds " 0" until beforeShow rebuilds it for a pending claim.
	 */
	char[] rewardText = (" " + reward).toCharArray();
	int mode;
	/**
	 * Queue of message strings; the head is the one shown and nextStartTexts removes it.
	 */
	private Vector textualData = new Vector(0, 1);
	private PreparedText textPT = null;
	private boolean textualButtonPushed = false;
	private Rectangle textualWindow = null;
	private Rectangle textualWindowText = null;
	private Rectangle textualOkButton = null;
	private int infoWindowX = 0;
	private int infoWindowY = 0;
	private int infoWindowH = 0;
	private int infoWindowW = 0;
	private Rectangle infoWindow = null;
	private Rectangle infoWindowTextArea = null;
	boolean rectsReturningAfterRank = false;
	Timer odleskTimer = null;
	boolean odleskIsPlaying = true;

	/**
	 * Restarts the 3000 ms cycle whenever it ends, so the eye overlay keeps repeating.
	 */
	@Override
	public void fireTimer(int tag) {
		odleskTimer.reset(3000, this);
		odleskTimer.start();
		odleskIsPlaying = true;
	}

	/**
	 * Last pointer y and the latest move, used to turn drags into scrolling.
	 */
	int startY = 0;
	int deltaY = 0;
	/**
	 * Set while a rank-change animation runs so taps cannot start it twice; update clears it after
	 * reloadRank.
	 */
	boolean disableTouch = false;

	/**
	 * In textual and claiming modes a tap on the active button sends key code 12 to the canvas; in
	 * other modes x is shifted into right-part coordinates before hit testing.
	 */
	@Override
	public void pointerPressed(int x, int y, int ID)
	{
		if (!disableTouch)
		{
			if (mode == MODE_TEXTUAL)
			{
				if (textualOkButton != null && textualOkButton.contains(x, y))
				{
					textualButtonPushed = true;
					mc.keyPressed(12);
				}

				MainCanvas.pressedFromTouch = true;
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
				pointerPressedWithoutTranslation(x - MainCanvas.DIVIDER_VALID_X, y);
			}
		}
	}
	/**
	 * Hit-tests in right-part coordinates: the back button sends -7 to the canvas, and the claim
	 * button, which lives in the left part, is tested after adding DIVIDER_VALID_X back. startY is
	 * recorded for dragging.
	 */
	public void pointerPressedWithoutTranslation(int x, int y)
	{
		if (resourcesLoaded)
		{
			MainCanvas.pressedFromTouch = true;

			if (mode != MODE_CLAIMING)
			{
				if (menuSoftKeyItems[0].contains(x, y))
				{
					pushedSoftItem = 0;
					mc.keyPressed(-7);
				}
				else if (claimButton != null && claimButton.contains(MainCanvas.DIVIDER_VALID_X + x, y))
				{
					claimButtonPressed = true;
					MainCanvas.selector.push();
				}
			}

			startY = y;
		}
	}

	/**
	 * Dragging scrolls only in normal mode.
	 */
	@Override
	public void pointerDragged(int x, int y, int ID, int cnt)
	{
		if (!disableTouch)
		{
			if (mode == MODE_NORMAL)
				pointerDraggedWithoutTranslation(x - MainCanvas.DIVIDER_VALID_X, y);
		}
	}

	/**
	 * Turns a drag into scrolling: for example startY 300 and y 280 give deltaY 20 and move the
	 * offset 20 further negative. The offset is clamped between -allAchievementsHeight and 0,
	 * pinned to 0 at rank level 11, and each card is then placed absolutely from its start
	 * position.
	 */
	public void pointerDraggedWithoutTranslation(int x, int y)
	{
		if (resourcesLoaded)
		{
			deltaY = startY - y;
			achievementsOffset -= deltaY;
			startY = y;

			if (achievementsOffset > 0)
				achievementsOffset = 0;

			if (achievementsOffset < allAchievementsHeight * -1)
				achievementsOffset = allAchievementsHeight * -1;

			if (mc.achivsController.getCurrentRankLevel() == 11)
			{
				achievementsOffset = 0;
			}

			for (int i = 0; i < achievementsCount; i++)
			{
				achievementsItems[i].y = achievementsStartItemsY[i] + achievementsOffset;
				achievementsTextArea[i].y = achievementsOffset;
				achievementsNameArea[i].y = achievementsStartNameAreaY[i] + achievementsOffset;
			}
		}
	}

	/**
	 * Mirrors pointerPressed: a press on the textual or claim button is completed with key release
	 * 12, and other modes go to the translated handler.
	 */
	@Override
	public void pointerReleased(int x, int y, int ID, int cnt)
	{
		if (!disableTouch)
		{
			if (mode == MODE_TEXTUAL)
			{
				if (textualButtonPushed)
				{
					mc.keyReleased(12);
				}

				MainCanvas.releasedFromTouch = true;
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
				pointerReleasedWithoutTranslation(x - MainCanvas.DIVIDER_VALID_X, y);
			}
		}
	}

	/**
	 * In normal mode, a tap on the heads button with no dialog buttons present switches to the
	 * grid and returns early. In heads mode, a tap on an unlocked tile selects that head and
	 * saves. After that a held back key is released, or a pressed claim button starts the rank
	 * change.
	 */
	public void pointerReleasedWithoutTranslation(int x, int y)
	{
		tr("x: " + x);
		if (resourcesLoaded)
		{
			MainCanvas.releasedFromTouch = true;
			
			if (mode != MODE_CLAIMING)
			{
				if (mode == MODE_NORMAL)
				{
					if (claimButton == null && textualOkButton == null && showHeadsButtonArea != null && showHeadsButtonArea.contains(x, y))
					{
						if (mode != MODE_HEADS)
						{
							int offsetY = MainCanvas.DIVIDER_LINE_W + mainOffset2x + mc.mainFont.getHeight();
							// Grid background starts just below the title row rather than at
							// itemsAreaY.
							itemsBackground = new Rectangle(0, offsetY, WIDTH_R, MainCanvas.SECTION_DIVIDER_Y - offsetY + MainCanvas.DIVIDER_LINE_W);
							mode = MODE_HEADS;
						}	
						claimButtonPressed = false;
						return;
					}
				}
				else if (mode == MODE_HEADS)
				{
					for (int i = 0; i < 12; i++)
					{
						if (i <= currentHead && heads[i].contains(x, y))
						{
							AchievementsController.selectedHead = i;
							mc.achivsController.save(120);
							break;
						}
					}
				}
			
				if (Keys.isKeyPressed(-7))
				{
					mc.keyReleased(-7);
				}
				else if (claimButtonPressed)
				{
					MainCanvas.selector.unPush();
					// Touch is disabled and the slide-out started; update reloads the rank once
					// itemsBackground has left the screen.
					disableTouch = true;
					selectedAction = ACTION_CHANGE_RANK;
					SoundManager.playSfx(R.raw.rank_completed);

					moveDataRectsOut();
					changingRankEndAnimation = true;
					changingHead = true;
					// The old head is kept as lastHeroHead for the cross-fade, and the next rank's
					// head is loaded in its place.
					Resources.recycleBitmap(lastHeroHead);
					lastHeroHead = heroHead;
					heroHead = Resources.createImage(Resources.graphicsDisplayDir + Levels.getAchivHeroImageNameForNextRank());
				}
			}
			
			claimButtonPressed = false;
		}
	}

	/**
	 * Delegate callback that this screen leaves empty.
	 */
	@Override
	public void rankWindowShowed() {

	}

}
