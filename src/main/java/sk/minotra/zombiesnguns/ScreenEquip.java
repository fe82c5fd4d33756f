/*
 * Runs the equipment hub shown in the right-hand panel. It lays out seven shop buttons, a level
 * label with a restart button, and three kinds of modal window: queued per-level info texts, error
 * popups, and a two-step restart confirmation. beforeShow loads resources, computes all geometry
 * from the panel size and slides the rectangles in. update then advances their animations each
 * frame. Choosing a shop slides everything out, and once shopButtons[0] finishes moving, update
 * switches to screen 8. The mode field decides which overlay paint draws and how each key and
 * pointer event is routed. afterHide frees the same resource lists and drops the built layout.
 */
package sk.minotra.zombiesnguns;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.screen.ScreenAnimationsDelegate;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

/**
 * Entry points are the IScreen callbacks plus the public helpers popUpError, setParent,
 * initTextualData and the reset-window methods; all of them share the mode, the rectangles and the
 * text queue below.
 */
public class ScreenEquip implements IScreen {

	/**
	 * Title labels as char arrays for the font's char-based drawString, looked up from resTexts[0]
	 * in beforeShow.
	 */
	char[] armoryStr,goodsStr,barStr;
	/**
	 * Dark strips behind the labels; each starts at a button's vertical center, so the button
	 * covers its upper half and the label shows in the part hanging below.
	 */
	Rectangle armoryTitle,goodsTitle,barTitle;
	
	
	/**
	 * Values for selectedAction; update opens screen 8 only when one of these three is set.
	 */
	private static final int ACTION_SHOP_WEAPONS = 2;
	private static final int ACTION_SHOP_CONSUMABLES = 3;
	private static final int ACTION_SHOP_COMPANIONS = 4;

	/**
	 * Values for mode: normal browsing, info text queue, error popup, restart info, restart
	 * confirmation.
	 */
	private static final int MODE_NORMAL = 0;
	public static final int MODE_TEXTUAL = 1;
	public static final int MODE_ERROR = 2;
	public static final int MODE_RESET = 3;
	public static final int MODE_RESET_CONFIRM = 4;
	
	int shopIconAreaH;
	Image icon;
	/**
	 * Queue of info strings; only element 0 is laid out and shown, and nextStartTexts drops it to
	 * reveal the next.
	 */
	private Vector textualData;
	/**
	 * Wraps element 0 of textualData to the width of textualWindowText for drawing.
	 */
	private PreparedText textPT;
	/**
	 * Margin unit for the main layout, HEIGHT_R / 30; for HEIGHT_R 480 it is 16, while
	 * mainOffsetTextual is 480 / 80 = 6.
	 */
	private int mainOffset = 0;
	private int mainOffsetTextual = 0;
	private Rectangle textualWindow;
	private Rectangle textualWindowText;
	/**
	 * Pressed look of the textual OK button; cleared by prepareTexts and at the end of most
	 * pointer releases.
	 */
	private boolean okButtonPressed;
	private Rectangle textualOkButton;
	public int mode;
	/**
	 * Set once a shop is chosen; update keeps animating while it is true and
	 * changingEndAnimationEnded is still false, then performs the switch.
	 */
	public boolean changingEndAnimation = false;
	private boolean changingEndAnimationEnded = false;
	/**
	 * -1 means nothing chosen; also reset to -1 when a locked item pops an error instead.
	 */
	private int selectedAction = -1;
	private int consumablesButtonW = 0;
	private int consumablesButtonH = 0;
	private int consumablesButtonHorizontalOffset = 12;
	private Rectangle levelTextArea;
	private char[] levelTextCharArr;
	boolean resetButtonPressed;
	private Rectangle resetButton;
	private char[] resetButtonTextCharArr;
	private int weaponsShopButtonW = 0;
	private int weaponsShopButtonH = 0;
	private int weaponsShopButtonInnerOffset = 0;
	/**
	 * Index 0 is the wide weapons button; indices 1 to 6 are square buttons where button i shows
	 * consumable slot i - 1 of shopController.
	 */
	private Rectangle[] shopButtons;
	/**
	 * Index into shopButtons that keyReleased acts on; set by pointerReleased from the tapped
	 * button.
	 */
	private int itemSelected = 0;
	private char[][] selectedTextCharArr;
	private Rectangle textualCloseButton;
	int titlesOffset = 0;
	int iconH = 0;
	int iconW = 0;
	
	/**
	 * Error codes; prepareError looks up the text under the key "ERROR_" followed by the code.
	 */
	public static final int ERROR_NOT_ENOUGHT_MONEY = 0;
	public static final int ERROR_ALREADY_PURCHASED = 1;
	public static final int ERROR_LOCKED = 2;
	public static final int ERROR_NOT_AVAILABLE = 3;
	public static final int ERROR_ALREADY_MAX_LEVEL = 4;
	public static final int ERROR_ALREADY_HIRED = 5;
	/**
	 * 2 marks the error window's OK button as pressed, -1 clears it; pointerReleased closes the
	 * error only on 2.
	 */
	private int pushedTextWindowItem = -1;
	/**
	 * Default text used in beforeShow to size the error window before any specific error is
	 * prepared.
	 */
	String errorString;
	private PreparedText errorText;
	private Rectangle errorWindowTextArea;
	private Rectangle errorOkButton;
	private Rectangle errorWindow;
	private char[] okText;
	
	/**
	 * Left and right panel sizes from beforeShow plus their halves; the layout uses only the
	 * right-panel values.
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
	 * Left-hand panel; keyReleased calls its moveRectsToOutLeft without a null check, so setParent
	 * must run before a shop is chosen.
	 */
	ScreenMainMenu_Equip parent = null;
	
	/**
	 * Arrays sized 7 for the seven shop buttons; the vector starts empty and grows one slot at a
	 * time.
	 */
	public ScreenEquip(MainCanvas _canvas) {
		shopButtons = new Rectangle[7];
		selectedTextCharArr = new char[7][];
		mc = _canvas;
		textualData = new Vector(0,1);
		textPT = null;
	}
	
	/**
	 * Full-height backdrop as wide as the right panel; slides in from below and out downward.
	 */
	public Rectangle backgroundRect = null;
	
	/**
	 * Number of vertical pattern tiles: HEIGHT_R / tileHeight + 1, so with 480 and a 100-pixel
	 * tile five tiles cover 500 and no gap shows at the bottom.
	 */
	int numOfPatternImages = 0;
	
	/**
	 * Receives endAnimationEnded(7) from update when the exit transition finishes during a pending
	 * progress restart.
	 */
	ScreenAnimationsDelegate animationDelegate = null;
	
	/**
	 * Close-button image, loaded lazily by prepareTexts and released in afterHide.
	 */
	Image cancelImg = null;
	
	@Override
	public void beforeShow(int fromScreen,int canvasLW, int canvasLH, int canvasRW, int canvasRH) {
		canDraw = false;
		animationDelegate = MainCanvas.getInstance();
			
		WIDTH_L = canvasLW;
		HEIGHT_L = canvasLH;
		WIDTH2_L = canvasLW >> 1;
		HEIGHT2_L = canvasLH >> 1;

		
		WIDTH_R = canvasRW;
		HEIGHT_R = canvasRH;
		WIDTH2_R = canvasRW >> 1;
		HEIGHT2_R = canvasRH >> 1;
		
		icon = Resources.resImgs[276];
		iconH = icon.getHeight();
		iconW = icon.getWidth();

		// The same list, repeated entries included, is passed to freeImages in afterHide; keep the
		// two in step.
		int imgsToLoad[] = {
				166, 205, 158, 146, 147, 148, 149, 127, 128, 129, 130, 131, 122, 123, 124, 125,
				126, 163, 164, 165, 117, 118, 119, 120, 121, 101, 102, 103, 104, 105, 107, 116, 292, 144, 168, 19, 215,
				319, 320, 320, 321, 320, 322, 320, 323, 320, 324
		};
		
		Resources.loadImages(imgsToLoad);
		
		// Freed again in afterHide with an identical list.
		int spr[] = {
				20,
				5,
				13,
				14,
				15,
				16,
				0,
				1,
		};
		
		Resources.loadSprites(spr);
		
		Sprite s = Resources.resSprs[20];
		
		// back-and-forth animation of the shop arrows
		int[] seq = {
				0,
				1,
				2,
				1,
				0,
				3,
				4,
				3,
		};
		
		// The sequence names frames 0 to 4, so sprite 20 needs at least five frames or
		// setFrameSequence throws.
		s.setFrameSequence(seq);
		
		mainOffset = HEIGHT_R / 30;
		mainOffsetTextual = HEIGHT_R / 80;

		
		// Button height is the image height plus two inner offsets; an image 180 by 90 gives
		// offset 10, titlesOffset 2 and height 110.
		weaponsShopButtonInnerOffset = Resources.resImgsW[166] / 18;
		titlesOffset = weaponsShopButtonInnerOffset / 4;
		
		weaponsShopButtonH = Resources.resImgsH[166] + weaponsShopButtonInnerOffset * 2;
		
		// four button columns with five equal gaps across the right panel
		consumablesButtonHorizontalOffset = (WIDTH_R - weaponsShopButtonH * 4) / 5;
		
		// The weapons button covers two square columns and the gap between them: 2 * 110 + 24 =
		// 244.
		weaponsShopButtonW = weaponsShopButtonH * 2 + consumablesButtonHorizontalOffset;
		
		consumablesButtonH = weaponsShopButtonH;
		consumablesButtonW = weaponsShopButtonH;
		
		// Centers the four-column block: 280 - 12 - 244 = 24, which equals one gap from the
		// panel's left edge.
		int buttonsStartX = WIDTH2_R - (consumablesButtonHorizontalOffset >> 1) - weaponsShopButtonW;
		
		// Space below the first row that the title strips hang into.
		int shopButtonInfoH = (consumablesButtonH >> 1);
		
		int firstRowButtonsY = (131 + mainOffset * 2);
		// With mainOffset 16 the first row sits at 163 and the second at 163 + 110 + 55 + 16 =
		// 344.
		int secondRowButtonsY = (131 + mainOffset * 2) + weaponsShopButtonH + (shopButtonInfoH) + mainOffset;
		
		shopButtons[0] = new Rectangle(buttonsStartX,firstRowButtonsY,weaponsShopButtonW,weaponsShopButtonH);
		
		// A failed lookup is printed and setup continues with whatever was already assigned.
		try {
			levelTextCharArr = (Resources.resTexts[0].getHashedString("LEVEL_NAME") + ": " + (Levels.currentLevel + 1)).toCharArray();
			resetButtonTextCharArr = Resources.resTexts[0].getHashedString("RESTART").toCharArray();
			AchievementsController.loadAchievementCurrentRank();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Both widths include a mainOffset margin on each side.
		int levT_W = mc.mainFont.stringWidth(levelTextCharArr) + mainOffset * 2;
		int resT_W = mc.mainFont.stringWidth(resetButtonTextCharArr) + mainOffset * 2;
		
		int levX;
		
		levX = mc.titleX - MainCanvas.DIVIDER_VALID_X + Resources.resSprsW[20];
		
		// The level box must hold the reset button plus a margin on each side; with resT_W 120,
		// levT_W 100 and offset 16, 152 > 100 so levT_W becomes 152.
		if(mainOffset * 2 + resT_W > levT_W) {
			levT_W = resT_W + mainOffset * 2;
		}
		
		// Pulls the box left so its right edge stays inside the panel.
		if(levX + levT_W > WIDTH_R) {
			levX = WIDTH_R - levT_W;
		}
		
		// Placed one text line plus two margins below the top, indented by mainOffset inside
		// levelTextArea.
		resetButton = new Rectangle(mainOffset +levX,mc.mainFont.getHeight() + (mainOffset << 1),resT_W,mc.mainFont.getHeight() + (mainOffset * 2));
		resetButton.setIdlePosition(resetButton.x, resetButton.y);

		// Tall enough for the level line, the reset button and half a margin; the box slides down
		// from above together with the button.
		levelTextArea = new Rectangle(levX,0,levT_W,mc.mainFont.getHeight() + (mainOffset * 2) + resetButton.height + mainOffset / 2);
		levelTextArea.setIdlePosition(levelTextArea.x, levelTextArea.y);
		
		// Square buttons sit on columns startX + k * (gap + width): button 1 at column 0 of the
		// lower row, 4 at column 1, 2 and 5 at column 2, 3 and 6 at column 3, while button 0 spans
		// columns 0 and 1 of the upper row.
		shopButtons[1] = new Rectangle(buttonsStartX,secondRowButtonsY,consumablesButtonW,consumablesButtonH);

		shopButtons[2] = new Rectangle(buttonsStartX + ((consumablesButtonHorizontalOffset + consumablesButtonW) << 1),firstRowButtonsY,consumablesButtonW,consumablesButtonH);
		
		shopButtons[3] = new Rectangle(buttonsStartX + ((consumablesButtonHorizontalOffset + consumablesButtonW) <<1) + (consumablesButtonHorizontalOffset + consumablesButtonW),firstRowButtonsY,consumablesButtonW,consumablesButtonH);

		shopButtons[4] = new Rectangle(buttonsStartX + ((consumablesButtonHorizontalOffset + consumablesButtonW) << 0),secondRowButtonsY,consumablesButtonW,consumablesButtonH);
		shopButtons[5] = new Rectangle(buttonsStartX + ((consumablesButtonHorizontalOffset + consumablesButtonW) << 1),secondRowButtonsY,consumablesButtonW,consumablesButtonH);
		shopButtons[6] = new Rectangle(buttonsStartX + ((consumablesButtonHorizontalOffset + consumablesButtonW) <<1) + (consumablesButtonHorizontalOffset + consumablesButtonW),secondRowButtonsY,consumablesButtonW,consumablesButtonH);
		
		
		armoryTitle = new Rectangle(buttonsStartX, shopButtons[0].getCenterY(), weaponsShopButtonW, weaponsShopButtonH);
		armoryTitle.setIdlePosition(armoryTitle.x, armoryTitle.y);
		

		// Spans columns 2 and 3 from the upper row's center to the lower row's center, so its
		// label, drawn at its middle, falls between the two rows.
		goodsTitle = new Rectangle(shopButtons[2].x, shopButtons[2].getCenterY(), shopButtons[3].getRight() - shopButtons[2].x, shopButtons[5].getCenterY() - shopButtons[2].getCenterY());
		goodsTitle.setIdlePosition(goodsTitle.x, goodsTitle.y);

		barTitle = new Rectangle(buttonsStartX, shopButtons[1].getCenterY(), weaponsShopButtonW, weaponsShopButtonH);
		barTitle.setIdlePosition(barTitle.x, barTitle.y);

		// Every layout rectangle gets its idle position before moveRectsFromOutRight starts the
		// slide-in.
		for(int i=0;i<shopButtons.length;i++) {		
			shopButtons[i].setIdlePosition(shopButtons[i].x, shopButtons[i].y);
		}
		
		try {
			armoryStr = Resources.resTexts[0].getHashedString("TITLE_ARMORY").toCharArray();
			goodsStr = Resources.resTexts[0].getHashedString("TITLE_SUPPORT").toCharArray();
			barStr = Resources.resTexts[0].getHashedString("TITLE_SALOON").toCharArray();		
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		MainCanvas.selector.moveOnDDAtoIdlePos(shopButtons[0]);
		
		textPT = new PreparedText(mc.mainFont);
		
		okText = "OK".toCharArray();
		
		// Unread info texts for this level switch the screen straight into the textual overlay.
		initTextualData(Levels.currentLevel);
		
		if(textualData.size() == 0) {
			mode = MODE_NORMAL;
		} else {
			mode = MODE_TEXTUAL;
		}
		
		backgroundRect = new Rectangle(0,0,WIDTH_R,MainCanvas.HEIGHT);
		backgroundRect.setIdlePosition(backgroundRect.x, backgroundRect.y);

		
		numOfPatternImages = HEIGHT_R / Resources.resImgs[215].getHeight() + 1;
		
		moveRectsFromOutRight();

		// Stops at the first missing text, leaving the remaining entries null.
		for (int i = 0; i < 7; i++) {
			try {
				selectedTextCharArr[i] = Resources.resTexts[0].getHashedString("SELECTED_SHOP_TEXT_" + i).toCharArray();
			} catch (Throwable e) {
				e.printStackTrace();
				break;
			}
		}
		
		// Window button height and window width; this first error layout uses mainOffset margins.
		int ba_h = mc.mainFont.getHeight() + mainOffsetTextual * 4;
		int ba_w = WIDTH_R - mainOffset * 4;

		errorString = "INSUFFICIENT MONEY. DO YOU WANT TO BUY MORE CREDITS IN THE STORE?";
		
		errorText = new PreparedText(mc.mainFont);
		errorText.prepareText(errorString, ba_w - mainOffset * 4);
		
		int errorH = errorText.getTextHeight();
		
		int er_w = ba_w;
		int er_h = mainOffset * 6 + errorH + ba_h;
		
		// Centered on the whole canvas here; prepareError later recenters on the right panel with
		// the smaller mainOffsetTextual margins.
		int er_x = MainCanvas.WIDTH2 - (er_w >> 1);
		int er_y = MainCanvas.HEIGHT2 - (er_h >> 1);
		
		errorWindow = new Rectangle(er_x,er_y,er_w,er_h);
		errorWindow.setIdlePosition(errorWindow.x, errorWindow.y);
		
		errorWindowTextArea = new Rectangle(errorWindow.getIdlePositionX() + mainOffset * 2,errorWindow.y + mainOffset * 2,errorWindow.width - mainOffset * 4,errorH);
		errorWindowTextArea.setIdlePosition(errorWindowTextArea.x, errorWindowTextArea.y);
		
		int okButton_w = mc.mainFont.charsWidth(okText, 0, okText.length) + mainOffsetTextual * 4;
		// OK button centered horizontally and raised above the window bottom by two textual
		// margins.
		errorOkButton = new Rectangle(errorWindow.getCenterX() - (okButton_w >> 1),errorWindow.getBottom() - ba_h - mainOffsetTextual * 2,okButton_w,ba_h);
		errorOkButton.setIdlePosition(errorOkButton.x, errorOkButton.y);
		
		canDraw = true;
	}

	/**
	 * Rebuilds the error window for one error code: wraps the text, then sizes the window as six
	 * margins plus the text plus one button; with margin 6, text 60 and button 44 that is 140. If
	 * the lookup fails, the previous errorString is kept.
	 */
	public void prepareError(int errorType) {
		int ba_h = mc.mainFont.getHeight() + mainOffsetTextual * 4;
		
		try {
			errorString = Resources.resTexts[0].getHashedString("ERROR_" + errorType);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		int ba_w = WIDTH_R - mainOffsetTextual * 4;
		
		errorText.prepareText(errorString, ba_w - mainOffsetTextual * 4);

		int errorH = errorText.getTextHeight();
		
		int er_w = ba_w;
		int er_h = mainOffsetTextual * 6 + errorH + ba_h;
		
		int er_x = WIDTH2_R - (er_w >> 1);
		int er_y = MainCanvas.HEIGHT2 - (er_h >> 1);
		
		errorWindow = new Rectangle(er_x,er_y,er_w,er_h);
		errorWindow.setIdlePosition(errorWindow.x, errorWindow.y);
		
		errorWindowTextArea = new Rectangle(errorWindow.getIdlePositionX() + mainOffsetTextual * 2,errorWindow.y + mainOffsetTextual * 2,errorWindow.width - mainOffsetTextual * 4,errorH);
		errorWindowTextArea.setIdlePosition(errorWindowTextArea.x, errorWindowTextArea.y);
		
		int okButton_w = mc.mainFont.charsWidth(okText, 0, okText.length) + mainOffsetTextual * 4;
		errorOkButton = new Rectangle(errorWindow.getCenterX() - (okButton_w >> 1),
									  errorWindow.getBottom() - ba_h - mainOffsetTextual * 2,okButton_w,ba_h);
		errorOkButton.setIdlePosition(errorOkButton.x, errorOkButton.y);
	}
	
	/**
	 * Lays out the error first and then enters MODE_ERROR, so paint never draws a window sized for
	 * an older message.
	 */
	public void popUpError(int errorType) {
		prepareError(errorType);
		mode = MODE_ERROR;
		pushedTextWindowItem = -1;
		SoundManager.playSfx(R.raw.coins_back);
	}
	
	MainCanvas mc;
	
	/**
	 * Draws the fade, the window, the OK button with skin 5 when pressed (pushedTextWindowItem 2)
	 * and skin 13 otherwise, then the text and the OK label on top.
	 */
	private void paintModeError(Graphics g) {
		MainCanvas.paintFade(g);
		
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], errorWindow);
		
		if(errorOkButton != null) {
			if(pushedTextWindowItem == 2) {
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], errorOkButton);
			} else {
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], errorOkButton);
			}
		}
		
		errorText.drawText(g, errorWindowTextArea,0,Graphics.TOP|Graphics.LEFT);

		if(errorOkButton != null) {
			mc.mainFont.drawString(g, okText, errorOkButton.getCenterX(), errorOkButton.getCenterY(), 96);
		}
	}

	
	/**
	 * Exit slide: buttons and titles go right, the level box and reset button go up, the backdrop
	 * goes down; the windows only move if they have been built.
	 */
	public void moveRectsToOutRight() {
		for (int i = 0; i < 7; i++) {
			shopButtons[i].animateToRightOutScreen();
		}
		
		armoryTitle.animateToRightOutScreen();
		goodsTitle.animateToRightOutScreen();
		barTitle.animateToRightOutScreen();
		
		levelTextArea.animateToUpOutScreen();
		backgroundRect.animateToDownOutScreen();
		resetButton.animateToUpOutScreen();
		
		if(textualWindow != null) textualWindow.animateToRightOutScreen();
		if(textualOkButton != null) textualOkButton.animateToRightOutScreen();
		if(textualWindowText != null) textualWindowText.animateToRightOutScreen();

		if(errorWindow != null) errorWindow.animateToRightOutScreen();
		if(errorOkButton != null) errorOkButton.animateToRightOutScreen();
		if(errorWindowTextArea != null) errorWindowTextArea.animateToRightOutScreen();
		
		if(textualCloseButton != null) textualCloseButton.animateToRightOutScreen();
	}

	/**
	 * Entry slide for the main layout only; prepareTexts animates the textual window itself.
	 */
	private void moveRectsFromOutRight() {
		for (int i = 0; i < 7; i++) {
			shopButtons[i].animateFromRightOutScreen();
		}
		
		armoryTitle.animateFromRightOutScreen();
		goodsTitle.animateFromRightOutScreen();
		barTitle.animateFromRightOutScreen();
		
		resetButton.animateFromUpOutScreen();
		levelTextArea.animateFromUpOutScreen();
		backgroundRect.animateFromDownOutScreen();
	}
	
	
	public void setParent(ScreenMainMenu_Equip parent) {
		this.parent = parent;
	}

	/**
	 * Reads keys EQUIP_level_0, EQUIP_level_1 and so on until a lookup returns null or throws.
	 * Keys already in readedInfos are skipped and new ones are added, so each text is queued once
	 * while readedInfos keeps it. The post-increment means index - 1 is always the key of the
	 * current str.
	 */
	public void initTextualData(int level) {
		
		textualData.removeAllElements();
		
		boolean skipText = false;
		
		if(!skipText) {
			int index = 0;
			try {
				String str = Resources.resTexts[0].getHashedString("EQUIP_" + level + "_" + (index++));
				
				// collect the not yet read info texts of this level and mark them as read
				while(str != null) {
					if(!Tools.vectorContainsString(MainCanvas.readedInfos, "EQUIP_" + level + "_" + (index-1))) {
						textualData.addElement(str);
						MainCanvas.readedInfos.add("EQUIP_" + level + "_" + (index-1));
					}
					str = Resources.resTexts[0].getHashedString("EQUIP_" + level + "_" + (index++));
				}
			} catch (Throwable e) {
				if(MainCanvas.showTrace) tr("len info: " + e);
			}
		}
		
		// With an empty queue prepareTexts fails at elementAt(0); the exception is caught here and
		// no window is built.
		try {
			prepareTexts();
		} catch (Exception e) {
			if(MainCanvas.showTrace) tr("len info: " + e);
		}
	}

	/**
	 * Mode is set before prepareTexts because prepareTexts reads it to skip the slide-in, size the
	 * button for the restart label and build the close button.
	 */
	public void initResetModeData() {
		textualData.removeAllElements();
		
		try {
			String str = Resources.resTexts[0].getHashedString("RESTART_INFO");
			
			textualData.addElement(str);
		} catch (Throwable e) {
			if(MainCanvas.showTrace) tr("initResetModeData e: " + e);
		}
		
		mode = MODE_RESET;
		
		prepareTexts();
	}

	/**
	 * Same as initResetModeData but loads the confirmation text and enters MODE_RESET_CONFIRM.
	 */
	public void initResetConfirmModeData() {
		textualData.removeAllElements();
		
		try {
			String str = Resources.resTexts[0].getHashedString("RESTART_CONFIRM");
			
			textualData.addElement(str);
		} catch (Throwable e) {
			if(MainCanvas.showTrace) tr("initResetModeData e: " + e);
		}
		
		mode = MODE_RESET_CONFIRM;
		
		prepareTexts();
	}

	/**
	 * Lays out the window for element 0 of textualData, which must not be empty. The window is
	 * centered on the right panel and sized as six margins plus the wrapped text plus one button.
	 * Outside the reset modes its parts slide in from the right. In the reset modes the button is
	 * as wide as the restart label and a close button is added. The selector moves to the OK
	 * button in every mode.
	 */
	public void prepareTexts() {
		if(cancelImg == null) {
			cancelImg = Resources.createImage(Resources.graphicsDisplayDir + "zrusit.png");
		}
		
		int ba_w = WIDTH_R - mainOffsetTextual * 4;
		
		textPT.prepareText((String) textualData.elementAt(0),ba_w - mainOffsetTextual * 4);

		int h = textPT.getTextHeight();
		
		int ba_h = mc.mainFont.getHeight() + mainOffsetTextual * 4;
		
		int w = ba_w;
		int ew_h = mainOffsetTextual * 6 + h + ba_h;
		
		int x = WIDTH2_R - (w >> 1);
		int y = MainCanvas.HEIGHT2 - (ew_h >> 1);
		
		textualWindowText = new Rectangle(x + mainOffsetTextual * 2,y + mainOffsetTextual * 2,ba_w - mainOffsetTextual * 4,h);
		textualWindowText.setIdlePosition(textualWindowText.x, textualWindowText.y);
		
		if(mode != MODE_RESET && mode != MODE_RESET_CONFIRM) {
			textualWindowText.animateFromRightOutScreen();
		}
		
		textualWindow = new Rectangle(x,y,w,ew_h);
		textualWindow.setIdlePosition(textualWindow.x, textualWindow.y);
		
		if(mode != MODE_RESET && mode != MODE_RESET_CONFIRM) {
			textualWindow.animateFromRightOutScreen();
		}
		
		int okButton_w = mc.mainFont.charsWidth(okText, 0, okText.length) + mainOffsetTextual * 4;
		
		if(mode == MODE_RESET || mode == MODE_RESET_CONFIRM) {
			okButton_w = mc.mainFont.charsWidth(resetButtonTextCharArr, 0, resetButtonTextCharArr.length) + mainOffsetTextual * 4;
		}
		
		okButtonPressed = false;
		textualOkButton = new Rectangle(textualWindow.getIdlePositionX() + (textualWindow.width >> 1) - (okButton_w >> 1),
										 textualWindow.getIdlePositionY() + textualWindow.height - ba_h - mainOffsetTextual * 2
										 ,okButton_w,ba_h);
		textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);
		
		if(mode != MODE_RESET && mode != MODE_RESET_CONFIRM) {
			textualOkButton.animateFromRightOutScreen();
		}
		
		if(mode == MODE_RESET || mode == MODE_RESET_CONFIRM) {
			// Twice the image size, inset 12 from the top-right corner; for a 32-pixel image its
			// left edge is right - 68, its right edge is right - 4 and its top is 4 above the
			// window.
			textualCloseButton = new Rectangle(textualWindow.getIdlePositionX() + textualWindow.width - 12 - cancelImg.getWidth() * 2 + cancelImg.getWidth() / 4,
					textualWindow.getIdlePositionY() + 12 - cancelImg.getHeight() / 2,cancelImg.getWidth() * 2,cancelImg.getHeight() * 2);
			textualCloseButton.setIdlePosition(textualCloseButton.x, textualCloseButton.y);
		}
		
		MainCanvas.selector.moveOnDDAtoIdlePos(textualOkButton);
	}

	/**
	 * Returns true after dropping the shown text and laying out the next one, and false when the
	 * shown text is the last; the last text stays in the queue. Layout errors are ignored.
	 */
	public boolean nextStartTexts() {
		boolean retVal = true;
		if(textualData.size() > 1) {
			textualData.removeElementAt(0);
			try {
				prepareTexts();
			} catch (Exception e) {
			}
		} else {
			retVal = false;
		}
		
		return retVal;
	}
	
	/**
	 * True only when every bit of _flags is set in _mask, so _flags 0 is always present; mask
	 * 0b1011 holds 0b0011 but not 0b0101.
	 */
	public static final boolean flagIsPresent(int _mask, int _flags) {
		return (_mask & _flags) == _flags;
	}
	
	/**
	 * Clears the exit-transition state so update returns to plain animating.
	 */
	public void resetFields() {
		changingEndAnimation = false;
		changingEndAnimationEnded = false;
		selectedAction = -1;
	}

	boolean canDraw = false;
	
	@Override
	public void afterHide() {
		canDraw = false;
		// Must list the same indices as beforeShow's load list.
		Resources.freeImages(new int[]{
				166, 205, 158, 146, 147, 148, 149, 127, 128, 129, 130, 131, 122, 123, 124, 125,
				126, 163, 164, 165, 117, 118, 119, 120, 121, 101, 102, 103, 104, 105, 107, 116, 292, 144, 168, 19, 215,
				319, 320, 320, 321, 320, 322, 320, 323, 320, 324
		});
		
		int spr[] = {
			20,
			5,
			13,
			14,
			15,
			16,
			0,
			1,
	    };


		
		Resources.freeSprites(spr);
		
		cancelImg = null;
		if(textualData != null) {
			textualData.removeAllElements();
		}
		// Drops the queue and layout so their memory is released while the screen is hidden.
		textualData = null;
		textPT = null;
		textualWindow = null;
		textualWindowText = null;
		textualOkButton = null;
		okText = null;
		levelTextArea = null;
		resetButton = null;
		levelTextCharArr = null;
		
		backgroundRect = null;
		
		for (int i = 0; i < shopButtons.length; i++) {			
			shopButtons[i] = null;
		}
		
		for (int i = 0; i < selectedTextCharArr.length; i++) {			
			selectedTextCharArr[i] = null;
		}
	}
	
	@Override
	public void update(long lastRunLenght) {
		if(!MainCanvas.restartingProgress) {
			MainCanvas.selector.update();
			if(!changingEndAnimation || !changingEndAnimationEnded) {
				if(changingEndAnimation && shopButtons[0].animationEnded()) {
					changingEndAnimationEnded = true;
				}
				
				if(textualWindowText != null) textualWindowText.updateAnimations();
				if(textualWindow != null) textualWindow.updateAnimations();
				if(textualOkButton != null) textualOkButton.updateAnimations();
				
				if(errorWindow != null) errorWindow.updateAnimations();
				if(errorOkButton != null) errorOkButton.updateAnimations();
				if(errorWindowTextArea != null) errorWindowTextArea.updateAnimations();

				if(levelTextArea != null) levelTextArea.updateAnimations();
				if(backgroundRect != null) backgroundRect.updateAnimations();
				if(resetButton != null) resetButton.updateAnimations();
				
				for (int i = 0; i < shopButtons.length; i++) {			
					if(shopButtons[i] != null) {
						shopButtons[i].updateAnimations();
					}
				}
				
				if(armoryTitle != null) armoryTitle.updateAnimations();
				if(goodsTitle != null) goodsTitle.updateAnimations();
				if(barTitle != null) barTitle.updateAnimations();
				
				if(textualCloseButton != null) textualCloseButton.updateAnimations();
				
				repaint();
				
				return;
			} else {
				// With a restart pending and a delegate present it returns without resetFields;
				// with no delegate it falls through to resetFields.
				if(MainCanvas.getInstance().goingToRestartProgress) {
					if(animationDelegate != null) {
						animationDelegate.endAnimationEnded(7);
						return;
					}
				} else {
					if(selectedAction == ACTION_SHOP_WEAPONS || selectedAction == ACTION_SHOP_CONSUMABLES || selectedAction == ACTION_SHOP_COMPANIONS) {
						// Leaving from here never forces the special offer in the shop.
						ScreenShop.forceSpecialOffer = false;
						mc.setActiveScreen(8,null);
					}
				}
				
				// Reached once after the switch, so the next show starts outside the transition.
				resetFields();
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		if(!MainCanvas.restartingProgress) {
			if(!canDraw) {
				return;
			}
			g.setColor(0x47331C);
			if(changingEndAnimation && !changingEndAnimationEnded) {
				
			} else if(changingEndAnimation && changingEndAnimationEnded) {
				
			}
			
			g.fillRect(backgroundRect.x, backgroundRect.y, backgroundRect.width, backgroundRect.height);
			int e;
			// Tiles stack down from the backdrop's top, so they move with it during the slides.
			for (e = 0; e < numOfPatternImages; e++) {
				g.drawImage(Resources.resImgs[215], backgroundRect.x, backgroundRect.y + Resources.resImgs[215].getHeight() * e, 0);
			}

			g.setColor(0x2B1C07);
			
			g.fillRoundRect(armoryTitle.x, armoryTitle.y, armoryTitle.width, armoryTitle.height, 6, 6);
			g.fillRect(goodsTitle.x, goodsTitle.y, goodsTitle.width, goodsTitle.height);
			g.fillRoundRect(barTitle.x, barTitle.y, barTitle.width, barTitle.height, 6, 6);
			
			mc.mainFont.drawString(g, armoryStr, armoryTitle.getCenterX(), armoryTitle.getBottom() - titlesOffset, 66);
			mc.mainFont.drawString(g, goodsStr, goodsTitle.getCenterX(), goodsTitle.getCenterY() + titlesOffset, 96);
			mc.mainFont.drawString(g, barStr, barTitle.getCenterX(), barTitle.getBottom() - titlesOffset, 66);
			
			Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], shopButtons[0]);
			// Levels 0 and 1 show an alternate image with badge 292, matching keyReleased, which
			// reports ERROR_LOCKED for button 0 on those levels.
			if(Levels.currentLevel == 0 || Levels.currentLevel == 1) {
				shopButtons[0].drawImageInCenter(g, 205);
				shopButtons[0].drawImageInCenterBR(g, 292);
			} else {
				shopButtons[0].drawImageInCenter(g, 166);
			}
			
			ShopItem itm;

			// Each square button shows the purchased item of its slot, or the placeholder when
			// none is bought; the corner badge is 292 when locked, 144 when unlocked but not
			// purchased, and 107 when purchased.
			for (int i = 0; i < 6; i++) {
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], shopButtons[i + 1]);
				
				itm = null;
				
				if(mc.shopController.purchasedConsumablesItems[i] != null) {
					itm = mc.shopController.purchasedConsumablesItems[i];
				} else {
					itm = mc.shopController.placeholderItems[i];
				}
				
				if(itm != null) {
					if(itm.locked) {
						shopButtons[i + 1].drawImageInCenter(g, itm.img_locked_icon_idx);
					} else {
						shopButtons[i + 1].drawImageInCenter(g, itm.img_unlocked_icon_idx);
					}
					
					if(itm.locked) {
						shopButtons[i + 1].drawImageInCenterBR(g, 292);
					} else {
						if(!itm.purchased) {
							shopButtons[i + 1].drawImageInCenterBR(g, 144);
						} else {
							shopButtons[i + 1].drawImageInCenterBR(g, 107);
						}
					}
				}
			}
			
			mc.paintTabula(g);
			if(resetButton != null) {
				Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[5], levelTextArea);
				// Raised by half the reset button height and a quarter margin so the label sits
				// above the button inside the shared box.
				mc.mainFont.drawString(g, levelTextCharArr, levelTextArea.getCenterX(), levelTextArea.getCenterY()-resetButton.height/2-mainOffset/4, 96);
				
				if(resetButtonPressed) {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], resetButton);
				} else {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], resetButton);
				}
				
				mc.mainFont.drawString(g,
										 resetButtonTextCharArr, 
										 resetButton.getCenterX(), 
										 resetButton.getCenterY(), 
										 96);
			} else {
				Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[5], levelTextArea);
				mc.mainFont.drawString(g, levelTextCharArr, levelTextArea.getCenterX(), levelTextArea.getCenterY(), 96);
			}
			
			// The banner is hidden in every mode except the two reset modes, where the branch
			// below forces it visible.
			if(mode != MODE_RESET && mode != MODE_RESET_CONFIRM && MainCanvas.badd.isVisible()) {
				MainCanvas.badd.hideAd();
			}
			
			if(mode == MODE_TEXTUAL) {
				// Shifts left by the divider offset so the fade starts at the left panel's origin,
				// then restores the translation for the window drawing.
				g.translate(-MainCanvas.DIVIDER_VALID_X,0);
				
				MainCanvas.paintFade(g);
				
				g.translate(MainCanvas.DIVIDER_VALID_X,0);
				
				if(textualWindow != null) {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualWindow);
				}
				
				if(textualOkButton != null) {
					if(okButtonPressed) {
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualOkButton);
					} else {
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], textualOkButton);
					}
				}
				if(textPT != null) {
					textPT.drawText(g, textualWindowText,0,96);
				}
				
				if(textualOkButton != null) {
					mc.mainFont.drawString(g, okText, textualOkButton.getCenterX(), textualOkButton.getCenterY(), 96);
				}
			} else if(mode == MODE_ERROR) {
				paintModeError(g);
			} else if(mode == MODE_RESET || mode == MODE_RESET_CONFIRM){
				
				if(!MainCanvas.badd.isVisible()) {
					MainCanvas.badd.forceShowAd();
				}

				g.translate(-MainCanvas.DIVIDER_VALID_X,0);

				MainCanvas.paintFade(g);

				g.translate(MainCanvas.DIVIDER_VALID_X,0);

				if(textualWindow != null) {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualWindow);
				}

				if(textualOkButton != null) {
					if(okButtonPressed) {
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualOkButton);
					} else {
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], textualOkButton);
					}
				}

				if(textPT != null) {
					textPT.drawText(g, textualWindowText,0,96);
				}

				if(textualOkButton != null) {
					if(mode == MODE_RESET) {
						mc.mainFont.drawString(g, resetButtonTextCharArr, textualOkButton.getCenterX(), textualOkButton.getCenterY(), 96);
					} else {
						mc.mainFont.drawString(g, resetButtonTextCharArr , textualOkButton.getCenterX(), textualOkButton.getCenterY(), 96);
					}
				}
				
				if(textualCloseButton != null) {
					textualCloseButton.drawImageInCenter(g, cancelImg);
				}
			}
		}
	}

	@Override
	public void repaint() {
	}

	/**
	 * In error or textual mode, a key for which Keys.isFKRight holds only marks the OK button
	 * pressed; the release does the action. Outside error mode, keys generating action 5 push the
	 * selector.
	 */
	@Override
	public void keyPressed(int keyCode) {
		if(mode == MODE_ERROR || mode == MODE_TEXTUAL) {
			if(Keys.isFKRight(keyCode)) {
				if(mode == MODE_ERROR) {
					pushedTextWindowItem = 2;
				} else {
					okButtonPressed = true;
				}
			} 
		}
		
		if(mode != MODE_ERROR) {
			if(Keys.isActionGeneratedByKey(5, keyCode)) {
				MainCanvas.selector.push();
			}
		}
	}

	/**
	 * Returns to normal mode and drops the close button so paint and pointerReleased stop using
	 * it.
	 */
	public void closeResetWindow() {
		mode = MODE_NORMAL;
		textualCloseButton = null;
	}
	
	@Override
	public void keyReleased(int keyCode) {
		if(mode == MODE_ERROR || mode == MODE_TEXTUAL) {
			if(Keys.isFKRight(keyCode)) {
				if(mode == MODE_ERROR) {
					mode = MODE_NORMAL;
				} else {
					if(!nextStartTexts()) {
						mode = MODE_NORMAL;
						MainCanvas.selector.moveOnDDAtoIdlePos(shopButtons[0]);
					}
				}
			} 
		}
		
		// The mode may have just changed above, so this block sees the new mode.
		if(mode != MODE_ERROR) {
			if(Keys.isFKRight(keyCode)) {
			} else if(Keys.isActionGeneratedByKey(5, keyCode)){
				if(mode == MODE_NORMAL) {
					ShopItem item = null;
					
					// Button 0 has no item; button i reads slot i - 1, preferring the purchased
					// item over the placeholder.
					if(itemSelected != 0) {
						if(mc.shopController.purchasedConsumablesItems[itemSelected - 1] != null) {
							item = mc.shopController.purchasedConsumablesItems[itemSelected - 1];
						} else {
							item = mc.shopController.placeholderItems[itemSelected - 1];
						}
					}
					
					if(MainCanvas.showTrace) tr("itemSelected: " + itemSelected);
					
					// Sets the shop type and the item preselected in ScreenShop: button 0 opens
					// type 0, buttons 1 and 4 open companions as type 2, and buttons 2, 3, 5 and 6
					// open consumables as type 1.
					switch (itemSelected) {
					case 0:
						selectedAction = ACTION_SHOP_WEAPONS;
						ScreenShop.SHOP_TYPE = 0;
						ScreenShop.selectedItem = 0;
						
						if(Levels.currentLevel == 0 || Levels.currentLevel == 1) {
							selectedAction = -1;
							popUpError(ERROR_LOCKED);
						}
						
						// Runs for button 0 even when the lock above has cancelled the action.
						if(MainCanvas.fullAd != null) MainCanvas.fullAd.showAlways();
						
						break;
					case 1:
						ScreenShop.selectedItem = mc.shopController.getIndexOfCompanionItem(mc.shopController.getCompanionItemFromType(ShopItemTypes.SIT_COMPANION_3));
						selectedAction = ACTION_SHOP_COMPANIONS;
						ScreenShop.SHOP_TYPE = 2;
						
						break;
					case 2:
						ScreenShop.selectedItem = mc.shopController.getIndexOfConsumableItem(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_AMMO_4));
						selectedAction = ACTION_SHOP_CONSUMABLES;
						ScreenShop.SHOP_TYPE = 1;
						
						break;
					case 3:
						ScreenShop.selectedItem = mc.shopController.getIndexOfConsumableItem(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_COINS_4));
						selectedAction = ACTION_SHOP_CONSUMABLES;
						ScreenShop.SHOP_TYPE = 1;
						
						break;
					case 4:
						ScreenShop.selectedItem = mc.shopController.getIndexOfCompanionItem(mc.shopController.getCompanionItemFromType(ShopItemTypes.SIT_DEFENSE_2));
						selectedAction = ACTION_SHOP_COMPANIONS;
						ScreenShop.SHOP_TYPE = 2;
						
						break;
					case 5:
						ScreenShop.selectedItem = mc.shopController.getIndexOfConsumableItem(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_MEDIKIT_4));
						selectedAction = ACTION_SHOP_CONSUMABLES;
						ScreenShop.SHOP_TYPE = 1;
						
						break;
					case 6:
						ScreenShop.selectedItem = mc.shopController.getIndexOfConsumableItem(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_ADRENALIN_4));
						selectedAction = ACTION_SHOP_CONSUMABLES;
						ScreenShop.SHOP_TYPE = 1;
						
						break;
					}
					
					// A locked item cancels the action and shows the error instead of leaving.
					if(item != null && item.locked) {
						selectedAction = -1;
						popUpError(ERROR_LOCKED);
					}

					// Starts the exit transition on both panels and the dividers; update finishes
					// it and opens the shop.
					if(selectedAction != -1) {
						changingEndAnimation = true;

						moveRectsToOutRight();
						parent.moveRectsToOutLeft();
						
						mc.moveSectionDividerOut();
						mc.moveDividerOut();
						
						SoundManager.playSfx(R.raw.dialog2);
						
						MainCanvas.moveBgDividerToY(0);
					}
					
				} else if(mode == MODE_TEXTUAL) {
					if(!nextStartTexts()) {
						mode = MODE_NORMAL;
						MainCanvas.selector.moveOnDDAtoIdlePos(shopButtons[0]);
					}
				}
			} else if(Keys.isFKLeft(keyCode)){
			}
			
			// Passed on for every key outside error mode; error-mode releases are not forwarded.
			Keys.keyReleased(keyCode);
		}
	}

	@Override
	public void pointerPressed(int x, int y, int ID) {
		MainCanvas.pressedFromTouch = true;
		if(mode == MODE_ERROR) {
			if(errorOkButton != null && errorOkButton.contains(x, y)) {
				pushedTextWindowItem = 2;
			}
		} else if(mode == MODE_NORMAL) {
			if(resetButton != null && resetButton.contains(x, y)) {
				resetButtonPressed = true;
			}
		} else if(mode == MODE_TEXTUAL) {
			if(textualOkButton.contains(x, y)) {
				okButtonPressed = true;
				mc.keyPressed(12);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y, int ID, int cnt) {
	}

	@Override
	public void pointerReleased(int x, int y, int ID, int cnt) {
		MainCanvas.releasedFromTouch = true;
		if(mode == MODE_ERROR) {
			if(errorOkButton != null && pushedTextWindowItem == 2) {
				mode = MODE_NORMAL;
			}
		} else if(mode == MODE_NORMAL) {
			if(Keys.isKeyPressed(-7)) {
				keyReleased(-7);
			} else if(Keys.isKeyPressed(18)) {
				keyReleased(18);
			}

			if(resetButton != null && resetButtonPressed) {
				mode = MODE_RESET;
				initResetModeData();
			} else {
				for (int i = 0; i < shopButtons.length; i++) {
					if(shopButtons[i].contains(x, y)) {
						itemSelected = i;
						keyReleased(12);
					}
				}
			}
			
			// Cleared after every normal-mode release, so a press that ends outside the button
			// does nothing next time.
			resetButtonPressed = false;
		} else if(mode == MODE_TEXTUAL) {
			if(okButtonPressed) {
				keyReleased(12);
			}
		} else if(mode == MODE_RESET) {
			if(textualCloseButton.contains(x,y)) {
				mode = MODE_NORMAL;
				textualCloseButton = null;
			} else if(textualOkButton.contains(x, y)) {					
				mode = MODE_RESET_CONFIRM;
				initResetConfirmModeData();
			}
		} else if(mode == MODE_RESET_CONFIRM) {
			if(textualCloseButton.contains(x,y)) {
				mode = MODE_NORMAL;
				textualCloseButton = null;
			} else if(textualOkButton.contains(x, y)){
				// Returns early because the restart takes over; okButtonPressed is cleared first.
				MainCanvas.getInstance().startRestartingProgress(0);
				okButtonPressed = false;
				return;
			}
		}

		okButtonPressed = false;
	}

	/**
	 * Writes to standard output; callers guard it with MainCanvas.showTrace.
	 */
	public final void tr(String s) {
		System.out.println(s);
	}
}
