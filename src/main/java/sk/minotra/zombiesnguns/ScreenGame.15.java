package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Particles;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {
	Rectangle[] resultMenuItems = new Rectangle[1];
	private Rectangle premiumFeatureYesButton;
	private Vector<String> textualStartData = new Vector<>(0, 1);
	private Vector<String> textualEndData = new Vector<>(0, 1);
	public MainCanvas mc = null;
	public Player player = null;
	private int selectedMenuItem = 0;
	private boolean levelSuccess = false;
    /**
     * Integer math truncates toward zero, so getPercentage(250, 15) gives 37 (3750/100).
     * value*percentage must stay within int range.
     */
    public final int getPercentage(int value, int percentage) { return value*percentage/100; }
	private int resultTextTimeCounter = -1;
	int HUD_HEALTH = 0;
	Timer gameTimer = null;
	Timer cricketTimer = null;
	boolean disableKeysForLevelEnd = false;
	int WIDTH = 0;
	int WIDTH2 = 0;
	int mainOffset = 0;
	
	public final void resultFailed() {
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
		SoundManager.playSfx(R.raw.death_bells);
		MainCanvas.daysInRow = 0;
		MainCanvas.deathsInRow++;
		levelSuccess = false;
		// currentLevel is zero-based, so this matches the fifth level.
		if (Levels.currentLevel+1 == 5) {
			mc.shopController.buyConsumable(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_MEDIKIT_1), true, false);
		}
		generateResultWindow();
		setMode(2);
		postEndLevelData();
		resultTextTimeCounter = 0;
		// Coins are clamped to zero before saving, so a negative balance is never written to the
		// save.
		if (mc.shopController.coins <= 0) {
			mc.shopController.coins = 0;
		}
		MainCanvas.getInstance().saveGame();
		selectedMenuItem = 0;
		// postEndLevelData above set this flag to true. Clearing it last leaves keys enabled for
		// the result menu after a failure.
		disableKeysForLevelEnd = false;
	}
	
	public final void resultSuccess() {
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
		
		MainCanvas.readedInfos.clear();
		MainCanvas.daysInRow++;
		MainCanvas.deathsInRow = 0;
		
		mc.achivsController.checkRequirements(AchievementTypes.AT_SAVE_HEALTH, 0, null);
		mc.achivsController.checkRequirements(AchievementTypes.AT_SURVIVE_NUMBER_OF_DAYS, 0, new Integer(Levels.currentLevel+1));
		mc.achivsController.checkRequirements(AchievementTypes.AT_COMPLETE_TYPE_OF_DAY, 0, null);
		mc.achivsController.checkRequirements(AchievementTypes.AT_DONT_PICKUP_WEAPON, 0, new Integer(PickableWeaponItem.pickCounterInLevel));
		
		mc.achivsController.save(8);
		if (mc.achivsController.isRankCompleted()) {
			try {
				textualEndData.addElement(Resources.resTexts[0].getHashedString("SHERIF_RANK_COMPLETED"));
				Levels.lastEndTextsLen++;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (gameTimer != null) gameTimer.pause();
		if (cricketTimer != null) cricketTimer.pause();
		// The rank-completed text must be appended before this check, so that it alone can send
		// the screen into the text dialog (mode 6) instead of straight to results.
		if (textualEndData.size() == 0) {
			setMode(2);
			SoundManager.playSfx(R.raw.level_win3);
			if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
			postEndLevelData();
			Particles.resetParticles();
			// generateResultWindow runs only at the end of this method, so this reads whatever
			// resultMenuItems[0] holds beforehand and skips the selector move while it is null.
			if (resultMenuItems[0] != null) {
				MainCanvas.selector.setPosition(WIDTH+WIDTH2, resultMenuItems[0].y);
			}
			selectedMenuItem = 0;
			levelSuccess = true;
		} else {
			try {
				prepareEndTexts();
			} catch (Exception e) {
			}
			setMode(6);
			// Face image 291 plays the laughter effect in place of the usual dialog sound.
			if (Levels.getFaceImageForMissionText(textualStartData, textualEndData) == 291) {
				SoundManager.playSfx(R.raw.boss_laughter_01);
			} else {
				SoundManager.playSfx(R.raw.dialog2);
			}
			levelSuccess = true;
		}
		resultTextTimeCounter = 0;
		
		generateResultWindow();
	}
	
	/**
	 * Slots 4, 2, 1 and 5 are spent only if their matching pickable was collected during the
	 * level. Slot 0 is always spent. Each slot is nulled once spent, so a later call cannot spend
	 * it twice.
	 */
	public final void resetConsumables() {
			if (mc.shopController.purchasedConsumablesItems[4] != null) {
				if (PickableMedikitItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[4]);
					mc.shopController.purchasedConsumablesItems[4] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[2] != null) {
				if (PickableCoinsItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[2]);
					mc.shopController.purchasedConsumablesItems[2] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[1] != null) {
				if (PickableAmmoItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[1]);
					mc.shopController.purchasedConsumablesItems[1] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[5] != null) {
				if (PickableAdrenalineItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[5]);
					mc.shopController.purchasedConsumablesItems[5] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[0] != null) {
				mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[0]);
				mc.shopController.purchasedConsumablesItems[0] = null;
			}
			if (mc.shopController.purchasedConsumablesItems[3] != null) {
				// Slot 3 is spent only when the special data type is neither 0 nor 3 and the index
				// is one of the three listed values.
				if (specialDataType != 3 && specialDataType != 0) {
					if (specialDataIndex == 198 || specialDataIndex == 199 || specialDataIndex == 353) {
						mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[3]);
						mc.shopController.purchasedConsumablesItems[3] = null;
					}
				}
			}
	}
	
	public final void postEndLevelData() {
		disableKeysForLevelEnd = true;
		if (gameTimer != null) gameTimer.pause();
		if (cricketTimer != null) cricketTimer.pause();
		// Movement and jump flags are reset so the player does not keep walking or jumping while
		// the end screen shows.
		player.walkButtonPressed = false;
		player.allowWalk = true;
		player.jumping = false;
	}

	
	AnimationsLoader al = new AnimationsLoader();
	public static int resultImageOffset;
	int specialDataIndex;
	public int specialDataType;
	
	Image continueImage;
	Image cancelImg;
	public Timer reviveTimer;
	Timer continueSecondsTimer;
	Rectangle continueCoutnerTxtRect;
	Rectangle reviveYesButton;
	Rectangle reviveNoButton;
	
	public final void generateContinueWindow() {
		if (Resources.resImgs[200] == null) {
			Resources.loadImage(200);
		}
		if (Resources.resImgs[297] == null) {
			Resources.loadImage(297);
		}
		// For example, mainOffset 5 gives an X margin of 20 and a Y margin of 10, so buttons are
		// the font height plus 20 tall.
		int buttonsXMargin = this.mainOffset*4;
		int buttonsYMargin = this.mainOffset*2;
		Image faceImage = null;
		faceImage = al.loadImage(getFailImageIDFromTextID(getFailMessageIDfromType(Levels.getCurrentLevelType())));
		int faceW = faceImage.getWidth();
		PreparedText continueText = new PreparedText(mc.mainFont);
		try {
			if (MainCanvas.getInstance().isReviveFree()) {
				continueText.prepareText("  ", 320);
			} else {
				// The 800-coin price is written here and again in the button label below. Both
				// must be changed together.
				continueText.prepareText(Tools.replace("[XX]", "800 "+Resources.resTexts[0].getHashedString("COINS"), Resources.resTexts[0].getHashedString(getContinueMessageIDfromType(Levels.getCurrentLevelType()))), 320);
			}
		} catch (Throwable e) {e.printStackTrace();}
		int continueTextW = 320;
		char[] buy = "PLAY ON".toCharArray();
		try {
			if (MainCanvas.getInstance().isReviveFree()) {
				buy = Resources.resTexts[0].getHashedString("PLAY_ON_FOR_FREE").toCharArray();
			} else {
				buy = (Resources.resTexts[0].getHashedString("REVIVE_BUTTON_TXT")+" "+"800 "+Resources.resTexts[0].getHashedString("COINS")).toCharArray();
			}
		} catch (Throwable e) {e.printStackTrace();}
		int buttonH = mc.mainFont.getHeight()+buttonsYMargin*2;
		int yesButtonW = mc.mainFont.stringWidth(buy) + buttonsXMargin*4;
		char[] plusText = "+".toCharArray(); 
		char[] newLifeText = " 200%".toCharArray();
		int plusW = mc.mainFont.stringWidth(plusText);
		int newLifeTextW = mc.mainFontBig.stringWidth(newLifeText);
		int rewardInnerOffset = buttonsXMargin;
		Image rewardImg = Resources.resImgs[297];
		Sprite hudSprite = Resources.resSprs[11];
		int rewardW = mainOffset*2+plusW+rewardImg.getWidth()+(rewardInnerOffset*6)+newLifeTextW+hudSprite.getWidth();
		// The text is wrapped to 320, so the main part is at least 320 wide. A wider reward strip
		// widens it.
		int mainPartW = continueTextW;
		if (rewardW > mainPartW) {
			mainPartW = rewardW;
		}
		int windowW = buttonsXMargin+faceW+mainPartW+buttonsXMargin;
		int titleAndCounterOffset = 50;
		int minimalSpaceBetweenTitleAndCounter = 40;
		char[] gameOverText = "GAME OVER...".toCharArray();
		char[] bonusText = "BONUS".toCharArray();
		try {
			bonusText = Resources.resTexts[0].getHashedString("CONTINUE_BONUS").toCharArray();
			gameOverText = Resources.resTexts[0].getHashedString(getFailMessageIDfromType(Levels.getCurrentLevelType())).toCharArray();
		} catch (Throwable e) {e.printStackTrace();}
		// The counter is measured with "...10...", the text it starts with, so the title row
		// leaves room for it.
		int titleWithCounterW = mc.mainFontBig.stringWidth(gameOverText)+titleAndCounterOffset+minimalSpaceBetweenTitleAndCounter+mc.mainFontBig.stringWidth("...10...".toCharArray())+titleAndCounterOffset;
		if (windowW < titleWithCounterW) {
			windowW = titleWithCounterW;
		}
		int gameOverTextH = mc.mainFontBig.getHeight();
		int gameOverTextAreaH = gameOverTextH+buttonsXMargin*2;
		int windowH = gameOverTextAreaH+buttonsXMargin+mc.mainFontBig.getHeight()+buttonsXMargin+buttonH+(buttonsXMargin*2)+rewardImg.getHeight()+buttonsYMargin;
		int imgX = MainCanvas.WIDTH2-windowW/2;
		int imgY = MainCanvas.HEIGHT2-windowH/2+resultImageOffset;
		Rectangle gameOverArea = new Rectangle(0, 0, windowW, gameOverTextAreaH);
		// This rectangle is in screen coordinates, while the other areas here are relative to the
		// offscreen window image.
		continueCoutnerTxtRect = new Rectangle(imgX-titleAndCounterOffset-30, imgY, windowW, gameOverTextAreaH);
		Rectangle faceImageArea = new Rectangle(0, gameOverTextAreaH, buttonsXMargin+faceW+buttonsXMargin, (windowH - gameOverTextAreaH));
		Rectangle mainPartArea = new Rectangle(faceImageArea.width-(buttonsXMargin*2), gameOverTextAreaH, mainPartW, faceImageArea.height);
		Rectangle continueTextArea = new Rectangle(mainPartArea.x, mainPartArea.y, mainPartArea.width, continueText.getTextHeight()+buttonsXMargin);
		Rectangle rewardArea = new Rectangle(mainPartArea.getCenterX()-rewardW/2, continueTextArea.getBottom()+buttonsYMargin, rewardW, rewardImg.getHeight());
		Rectangle tmpRectBg = new Rectangle(rewardArea.getCenterX()-plusW/2-rewardInnerOffset-newLifeTextW-hudSprite.getWidth()-rewardInnerOffset, rewardArea.getCenterY()-rewardArea.height/2-rewardInnerOffset/2, rewardArea.width-rewardInnerOffset*2, rewardArea.height+rewardInnerOffset);
		Rectangle yesButton = new Rectangle(tmpRectBg.getCenterX()-yesButtonW/2, tmpRectBg.getBottom()+buttonsYMargin, yesButtonW, buttonH);
		// The HUD sprite is shared through Resources, so its frame and position stay changed after
		// this method returns.
		hudSprite.setFrame(HUD_HEALTH);
		// Offset by the window origin so the button can be hit-tested against screen coordinates.
		premiumFeatureYesButton = new Rectangle(yesButton.x+imgX, yesButton.y+imgY, yesButton.width, yesButton.height);
		cancelImg = Resources.createImage(Resources.graphicsDisplayDir+"zrusit.png");
		Rectangle noButton = new Rectangle((windowW-MainCanvas.HEIGHT/40-cancelImg.getWidth()*2)+cancelImg.getWidth()/4, continueCoutnerTxtRect.getCenterY()-imgY-cancelImg.getHeight(), cancelImg.getWidth()*2, cancelImg.getHeight()*2);
		reviveNoButton = new Rectangle(noButton, imgX, imgY);
		// The window is drawn once into this image. Any change to the text or price needs this
		// method to run again.
		continueImage = Image.createImage(windowW, windowH);
		Graphics g = continueImage.getGraphics();
		// A solid fill goes under the skin so no part of the new image keeps its default contents.
		g.setColor(0x47331c);
		g.fillRect(0, 0, windowW, windowH);
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], new Rectangle(0, 0, windowW, windowH));
		Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[13], gameOverArea);
		mc.mainFontBig.drawString(g, gameOverText, titleAndCounterOffset, gameOverArea.getCenterY(), 36);
		faceImageArea.drawImageInCenter(g, faceImage);
		continueText.drawText(g, continueTextArea, 0, 96);
		continueText.release();
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], yesButton);
		mc.mainFont.drawString(g, buy, yesButton.getCenterX(), yesButton.getCenterY(), 96);
		if (noButton != null && cancelImg != null) {
			noButton.drawImageInCenter(g, cancelImg);
		}
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], tmpRectBg);
		g.drawImage(rewardImg, rewardArea.getCenterX()+plusW/2+rewardInnerOffset, rewardArea.getCenterY(), 36);
		mc.mainFontBig.drawString(g, bonusText, rewardArea.getCenterX()-plusW/2-rewardInnerOffset-newLifeTextW-hudSprite.getWidth(), rewardArea.getCenterY()-rewardImg.getHeight()/2, 20);
		mc.mainFontBig.drawString(g, plusText, rewardArea.getCenterX(), rewardArea.getCenterY()+rewardImg.getHeight()/2-40, 96);
		mc.mainFontBig.drawString(g, newLifeText, rewardArea.getCenterX()-plusW/2-rewardInnerOffset, rewardArea.getCenterY()+rewardImg.getHeight()/2-40, 40);
		hudSprite.setPosition(rewardArea.getCenterX()-plusW/2-rewardInnerOffset-newLifeTextW-hudSprite.getWidth(), rewardArea.getCenterY()+rewardImg.getHeight()/2-40-hudSprite.getHeight()/2);
		hudSprite.paint(g);
		// A 10000 ms revive timer (id 16) matches the "...10..." counter. The 500 ms timer (id 17)
		// drives the counter text. The ids tell the callbacks apart.
		reviveTimer = new Timer(10000, this, 16, true);
		reviveTimer.start();
		continueSecondsTimer = new Timer(500, this, 17);
		continueSecondsTimer.start();
		continueTimerTxt = "...10...".toCharArray();
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.SOUND_CONTINUE, 1);
		reviveYesButton = new Rectangle(yesButton, imgX, imgY);
		MainCanvas.selector.moveOnDDAto(reviveYesButton);
	}
	
	char[] continueTimerTxt;

}
