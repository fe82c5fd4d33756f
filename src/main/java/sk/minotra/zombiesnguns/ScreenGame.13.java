package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.util.Log;

import com.opera.ognsdk.common.Score;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Particles;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {

	public static int			resultImageOffset;
	Rectangle[]					menuItems			= new Rectangle[3];
	Rectangle[]					menuSoftKeyItems	= new Rectangle[2];
	Rectangle[]					resultMenuItems	= new Rectangle[1];
	Rectangle					briefingWindow		= null;
	private Rectangle			briefingTextArea;
	Rectangle					premiumFeatureWindow		= null;
	Rectangle					premiumFeatureWindowTextArea		= null;
	private Rectangle			premiumFeatureYesButton		= null;
	Rectangle					quitTextWindow		= null;
	Rectangle[]					quitSoftKeyItems	= new Rectangle[2];
	private int						pushedSoftQuitItem	= -1;
	private boolean					okButtonPressed = false;
	private Rectangle				textualOkButton = null;
	/**
	 * Starts in 5, so the briefing window is the first thing painted over the game.
	 */
	public int		mode				= 5;

	private Vector<String>			textualStartData		= new Vector<String>(0, 1);
	private Vector<String>			textualEndData			= new Vector<String>(0, 1);
	
	public MainCanvas mc = null;

	private int						pushedMenuItem= -1;
	private int						pushedSoftItem= -1;
	private int						pushedButton= -1;

	int						windowInnerOffset	= MainCanvas.ORANGE_BUTTON_OFFSET;
	private boolean					levelSuccess		= false;
	private Image					hud					= null;
	public int						hudH				= 0;
	ScreenInstructions si  = null;
	ScreenAchievements sa = null;
	
	private PreparedText textPT = null;

	private int collectedCoins= 0;

	/**
	 * These act both as frames of sprite 11 and as indexes into hudNumbersWithIconWidth; coins use
	 * index 4.
	 */
	int HUD_HEALTH= 0;
	int HUD_AMMO= 1;
	int HUD_ZOMBIES= 3;

	private int[]				hudNumbersWithIconWidth	= new int[5];

	private int						hudOffset			= 0;
	private int						hudOneQuarterMiddleX		= 0;
	private int						hudCoinsMiddleX		= 0;
	private int						hudOneMiddleY		= 0;

	private Timer pauseCounter= null;
	Rectangle pauseCounterRect= null;
	/**
	 * Last countdown number that played a tick sound.
	 */
	int lastNumber= 3;
	boolean disableKeysForLevelEnd= false;
	private int resultTextCounter= 0;
	public char[] showCoinsChars;
	Rectangle showCoinsBg= null;
	private Rectangle tutorialImageArea;
	int briefWindowOffset= 0;
	private Rectangle weaponImageArea;
	private Rectangle faceImageArea;
	int WIDTH= 0;
	int HEIGHT= 0;
	int mainOffset= 0;
	Rectangle pauseWindow= null;
	Rectangle pauseTitle= null;
	Rectangle pauseTextArea= null;
	PreparedText pauseBriefing= null;
	private char[] okText;
	private char[] yesText;
	char[] stageTxt;
	char[] pauseTxt;
	char[] continueTimerTxt;
	boolean resourcesLoaded= false;
	int coinsBgW;
	private char[] hudCoinsChars;
	private char[] hudHealthChars;
	private char[] hudAmmoChars;
	private char[] hudZombiesChars;
	public boolean repaintHUD;
	char[] quitCharArr;
	public final void recalculateCoinsBg(){
		// Box width is both inner offsets plus the coin icon plus the text, e.g. 10*2 + 20 + 40 =
		// 80. The box is centred on 7 quarter-widths from hudOffset, so x = hudOffset + 7*q - 40.
		coinsBgW= windowInnerOffset*2 + Resources.resImgsW[174] + mc.mainFont.stringWidth(showCoinsChars);
		if(showCoinsBg == null) showCoinsBg= new Rectangle(hudOffset + 7*hudOneQuarterMiddleX - (coinsBgW>>1), hudH, coinsBgW, mc.mainFont.getHeight()+briefWindowOffset*2);
		else{
			showCoinsBg.x= hudOffset + 7*hudOneQuarterMiddleX - (coinsBgW>>1);
			showCoinsBg.width= coinsBgW;
		}

		// keep the coins box inside the screen
		if(showCoinsBg.x+showCoinsBg.width > WIDTH){
			showCoinsBg.x= WIDTH - showCoinsBg.width;
		}
		// The HUD coin text is refreshed after the box is sized.
		refreshHudCoins();
	}

	int skipHealthDraw;
	int skipZombieDraw;

	/**
	 * Draws only when repaintHUD is set and clears it first, so one request gives one redraw. The
	 * clip limits drawing to the top hudH rows.
	 */
	public final void paintHUD(Graphics g){
		if(repaintHUD){
			repaintHUD= false;
			g.setClip(0, 0, WIDTH, hudH);
			g.drawImage(hud, 0, 0, 0);
			// A value of 2 hides the health group; any other value draws it.
			if(skipHealthDraw!=2){
				Resources.resSprs[11].setFrame(HUD_HEALTH);
				// Each group is centred on an odd quarter (1, 3 or 5 times q): the icon starts
				// half the group width left of that centre and the text ends half of it to the
				// right.
				Resources.resSprs[11].setPosition(hudOffset
						+ hudOneQuarterMiddleX
						- (hudNumbersWithIconWidth[0] >> 1), hudOneMiddleY
						- (Resources.resSprsH[11] >> 1));
				Resources.resSprs[11].paint(g);
				mc.hudFont.drawString(g, hudHealthChars, hudOffset	+ hudOneQuarterMiddleX	+ (hudNumbersWithIconWidth[0] >> 1), hudOneMiddleY, 40);
			}

			Resources.resSprs[11].setFrame(HUD_AMMO);
			Resources.resSprs[11].setPosition(hudOffset
					+ hudOneQuarterMiddleX * 3
					- (hudNumbersWithIconWidth[1] >> 1), hudOneMiddleY
					- (Resources.resSprsH[11] >> 1));
			Resources.resSprs[11].paint(g);
			mc.hudFont.drawString(g, hudAmmoChars, hudOffset	+ hudOneQuarterMiddleX * 3	+ (hudNumbersWithIconWidth[1] >> 1), hudOneMiddleY, 40);

			if(skipZombieDraw!=2){
				Resources.resSprs[11].setFrame(HUD_ZOMBIES);
				Resources.resSprs[11].setPosition(hudOffset
						+ hudOneQuarterMiddleX
						* 5
						- (hudNumbersWithIconWidth[3] >> 1), hudOneMiddleY
						- (Resources.resSprsH[11] >> 1));
				Resources.resSprs[11].paint(g);
				mc.hudFont.drawString(g, hudZombiesChars, hudOffset	+ hudOneQuarterMiddleX* 5	+ (hudNumbersWithIconWidth[3] >> 1), hudOneMiddleY, 40);
			}

			// Coins are placed from the right edge of the screen, not from hudOffset.
			g.drawImage(Resources.resImgs[174], MainCanvas.WIDTH
					- hudCoinsMiddleX - (hudNumbersWithIconWidth[4] >> 1),
					hudOneMiddleY - (Resources.resImgsH[174] >> 1), 0);
			mc.hudFont.drawString(g, hudCoinsChars, MainCanvas.WIDTH	- hudCoinsMiddleX	+ (hudNumbersWithIconWidth[4] >> 1), hudOneMiddleY, 40);


		}
	}

	private boolean paintAfterSetDone;
	boolean canDraw;
	Image continueImage;
	Rectangle continueCoutnerTxtRect;
	Image resultWindowImage;
	Rectangle[] curtainsForResultWindow;
	Rectangle curtainForRankResultWindws;
	private static boolean wasAdShown = false;
	/**
	 * -1 in both means no pending change.
	 */
	int screenToSet, modeToSet;



	@Override
	public final void paint(Graphics g) {
		// While a screen or mode change is pending (either not -1), nothing is drawn; the frame is
		// only marked as skipped.
		if(screenToSet == -1 && modeToSet == -1){
			if (resourcesLoaded) {
				if (mode  == 0) {
					// Leaving gameplay for the level end reports and shows the ad once; this reset
					// lets the next level end report again. The flag is static, so all instances
					// share it.
					wasAdShown = false;
					paintGameMode(g);
				} else if (mode == 1) {
					
					paintGameMode(g);
					paintBodky(g);
					paintGameMenu(g);
				} else if (mode == 2) {
					// report the level result and show the full-screen ad only once per level end
					if(!wasAdShown) {
						if(MainCanvas.fullAd != null) {
							Log.i("ONG", "Fullad not null");
							// currentLevel counts from zero, so the ad goes out after the second,
							// fourth and every level from the fifth on, and never after the first
							// or third.
							int levelAdjusted = Levels.currentLevel + 1;
							if(levelAdjusted == 2 || levelAdjusted == 4 || levelAdjusted >= 5) {
								Log.i("ONG", "CANSHOWAD");
								MainCanvas.fullAd.showAlways();
							}
						} else {
							Log.i("ONG", "Fullad is null");
						}	
						Log.i("OGN", "Event.PLAY_ENDED");
						
						X.ogn.sendEvent(com.opera.ognsdk.common.Event.PLAY_ENDED);
						
						Log.i("OGN", "Score: " + collectedCoins + " Level cleared:"
								+ levelSuccess + " Level: " + (Levels.currentLevel + 1));

						Score score = new Score(new Long(collectedCoins), "coins");
						X.ogn.postScore(score, Integer.valueOf(Levels.currentLevel + 1),levelSuccess);

						wasAdShown = true;
						
					}
					paintGameMode(g);
					paintBodky(g);
					paintLevelEnd(g);
					
				} else if (mode == 5
						|| mode==6) {
					paintGameMode(g);
					paintBodky(g);
					paintBriefingWindow(g);

				}
				else if (mode == 3) {
					// countdown from 3 at double speed before the game resumes
					if (pauseCounter != null) {
						paintGameMode(g);
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[4], pauseCounterRect);
						mc.levelButtonBlackFont
								.drawString(
										g,
										(""+(3-(int)(((pauseCounter.getMiliseconds()*2)/1000)))).toCharArray(),
										pauseCounterRect.getCenterX(),
										pauseCounterRect.getCenterY(),
										96);
						// A tick plays only when the shown number changes; lastNumber starts at 3,
						// so the first tick comes at 500 ms.
						if(3-((pauseCounter.getMiliseconds()*2)/1000) != lastNumber){
							SoundManager.playSfx(R.raw.odpocitavani_casu1);
							lastNumber= 3-((pauseCounter.getMiliseconds()*2)/1000);
						}
					}
				}
				else if (mode == 4) {

					paintGameMode(g);
					paintBodky(g);

					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], quitTextWindow);
					mc.mainFont.drawString(g, quitCharArr, 
												quitTextWindow.getCenterX(),
												quitTextWindow.getCenterY(), 
												96);
					// A pressed quit button uses sprite 1 instead of sprite 0; frame 2 is the
					// first button and frame 3 the second.
					if (pushedSoftQuitItem == 0) {
						Resources.resSprs[1].setFrame(2);
						Resources.resSprs[1].setPosition(
															quitSoftKeyItems[0].x,
															quitSoftKeyItems[0].y);
						Resources.resSprs[1].paint(g);
					} else {
						Resources.resSprs[0].setFrame(2);
						Resources.resSprs[0].setPosition(
															quitSoftKeyItems[0].x,
															quitSoftKeyItems[0].y);
						Resources.resSprs[0].paint(g);
					}
					if (pushedSoftQuitItem == 1) {
						Resources.resSprs[1].setFrame(3);
						Resources.resSprs[1].setPosition(
															quitSoftKeyItems[1].x,
															quitSoftKeyItems[1].y);
						Resources.resSprs[1].paint(g);
					} else {
						Resources.resSprs[0].setFrame(3);
						Resources.resSprs[0].setPosition(
															quitSoftKeyItems[1].x,
															quitSoftKeyItems[1].y);
						Resources.resSprs[0].paint(g);
					}

				}
				else if(mode == 7){
					paintGameMode(g);
					paintBodky(g);
					if(si!=null && si.resourcesLoaded && resourcesLoaded){
						si.paint(g);
					}
				}
				
				else if(mode == 10){
					paintGameMode(g);
					paintBodky(g);
					if(sa!=null && sa.resourcesLoaded && resourcesLoaded){
						sa.paintOnlyData(g);
					}
				}
								
						
				else if (mode == 8
						|| mode == 9) {
					paintGameMode(g);
					paintBodky(g);
					// The selector is painted even when no continue image is set.
					if(continueImage != null){
						g.drawImage(continueImage, MainCanvas.WIDTH2, MainCanvas.HEIGHT2+resultImageOffset, 96);
						mc.mainFontBig.drawString(g, continueTimerTxt, continueCoutnerTxtRect.getRight(), 
								continueCoutnerTxtRect.getCenterY(), 
								40);
				}
					MainCanvas.selector.paint(g);
				}

				// Achievement popups are clipped below the HUD strip so they never cover it; the
				// full clip is restored right after.
				g.setClip(0, hudH, WIDTH, HEIGHT);
				mc.achivsController.paint(g);
				Tools.setFullClip(g);
				// Set when a screen change was requested while this frame was being drawn.
				if(screenToSet != -1) paintAfterSetDone= true;
			}
		}
		else{
			paintAfterSetDone= true;
		}
	}

	private final void paintModeBuyPremiumFeature(Graphics g){

		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], premiumFeatureWindow);
		if(premiumFeatureYesButton != null)
		{
			if(pushedButton== 0){
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], premiumFeatureYesButton);
			}
			else{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], premiumFeatureYesButton);
			}
		}
		if (canDraw) {
			textPT.drawText(g, premiumFeatureWindowTextArea, 0, 20);
		}
		if(premiumFeatureYesButton != null) mc.mainFont.drawString(g, yesText, premiumFeatureYesButton.getCenterX(), premiumFeatureYesButton.getCenterY(), 96);
		g.drawImage(Resources.resImgs[200], premiumFeatureWindow.x+mainOffset*4, premiumFeatureWindow.getCenterY(),  36);
		if(premiumFeatureYesButton != null) g.drawImage(Resources.resImgs[176], premiumFeatureYesButton.getRight(), premiumFeatureYesButton.getIdlePositionY()-mainOffset*2,  10);

	}

	private final void paintBriefingWindow(Graphics g) {

		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], briefingWindow);
		if(textualOkButton != null)
		{
			if(okButtonPressed){
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualOkButton);
			}
			else{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], textualOkButton);
			}
		}
		if(textualOkButton != null) mc.mainFont.drawString(g, okText, textualOkButton.getCenterX(), textualOkButton.getCenterY(), 96);
		if (canDraw) {
			// Any exception from drawing the text is ignored, so the face, tutorial and weapon
			// images still get drawn.
			try {
				textPT.drawText(g, briefingTextArea, 0, 96);
			} catch (Exception e) {

			}
		}
		int faceImg= Levels.getFaceImageForMissionText(textualStartData, textualEndData);
		// Each image is drawn only if its index is not -1, it is loaded, and its area exists.
		if(faceImg != -1 && Resources.resImgs[faceImg] != null) {
			if(faceImageArea != null) faceImageArea.drawImageInCenter(g, faceImg);
		}else if(faceImg == -1 && mc.achivsController.isRankCompleted() && Levels.currentLevel!=13){
			// no face for this mission: show the rank image instead
			if(faceImageArea != null) faceImageArea.drawImageInCenter(g, 282);
		}
		int tutImg= Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if(tutImg != -1 && Resources.resImgs[tutImg] != null && tutorialImageArea != null) tutorialImageArea.drawImageInCenter(g, tutImg); 
		int weaponImg= Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if(weaponImg != -1 && Resources.resImgs[weaponImg] != null && weaponImageArea != null) weaponImageArea.drawImageInCenter(g, weaponImg);
		MainCanvas.selector.paint(g);
	}

	private final void paintLevelEnd(Graphics g) {

		// While keys are disabled at level end, no result buttons are drawn.
		if(!disableKeysForLevelEnd){
			for (int i = 0; i < resultMenuItems.length; i++) {
				if (resultMenuItems[i] != null) {

					if (i == 0) {
						// A pressed button is drawn with skin 5; otherwise the first button uses
						// skin 18 and the rest use skin 4.
						if (i == pushedMenuItem) {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], resultMenuItems[i]);
						} else {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[18], resultMenuItems[i]);
						}
					} else {
						if (i == pushedMenuItem) {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], resultMenuItems[i]);
						} else {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[4], resultMenuItems[i]);
						}
					}
				}
			}
			// The icon switches from sprite 2 to sprite 12 while the button is pressed.
			if (pushedMenuItem == 0) {
				
				if (resultMenuItems[0] != null) 
				{
					resultMenuItems[0].drawSpriteInCenter(g, 12, 0);
				}
			} else {
			
				if (resultMenuItems[0] != null) 
				{
					resultMenuItems[0].drawSpriteInCenter(g, 2, 0);
				}
			}

		}
		if(levelSuccess){
			g.drawImage(resultWindowImage, MainCanvas.WIDTH2, MainCanvas.HEIGHT2+resultImageOffset, 96);

			// cover the result lines not revealed yet
			for(int i= 0; i < curtainsForResultWindow.length; i++){
				if(i+1 > resultTextCounter){
					g.setColor(4666140);
					g.fillRect(curtainsForResultWindow[i].x, curtainsForResultWindow[i].y, curtainsForResultWindow[i].width, curtainsForResultWindow[i].height);
					if(i == curtainsForResultWindow.length-1){
						g.setColor(4666140);
						if(curtainForRankResultWindws != null) g.fillRect(curtainForRankResultWindws.x, curtainForRankResultWindws.y, curtainForRankResultWindws.width, curtainForRankResultWindws.height);
					}
				}
			}
		}
		else if(resultWindowImage != null && resultMenuItems[0] != null) g.drawImage(resultWindowImage, MainCanvas.WIDTH2-((resultWindowImage.getWidth()+mainOffset+resultMenuItems[0].width)/2), MainCanvas.HEIGHT2, 36);
		// In touch mode the soft key is pinned to the bottom of the screen before painting.
		if(MainCanvas.touchActivated) menuSoftKeyItems[0].y= HEIGHT-MainCanvas.GREEN_BUTTON_OFFSET-(Resources.resSprsH[0]);
		Particles.paintParticles(g, false);
		if(!MainCanvas.touchActivated) MainCanvas.selector.paint(g);
	}

	private final void paintGameMenu(Graphics g) {

		// In touch mode the soft key is pinned to the bottom of the screen before painting.
		if(MainCanvas.touchActivated) menuSoftKeyItems[0].y= HEIGHT-MainCanvas.GREEN_BUTTON_OFFSET-(Resources.resSprsH[0]);
		if (pushedSoftItem == 0) {
			menuSoftKeyItems[0].drawSpriteInTL(g, 1, 5);
		} else {
			menuSoftKeyItems[0].drawSpriteInTL(g, 0, 5);
		}

		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], pauseWindow);
		Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[13], pauseTitle);
		
		
			mc.mainFont.drawString(g, pauseTxt, pauseTitle.x+briefWindowOffset*2,
							pauseTitle.getCenterY(),
							36);
			mc.mainFont.drawString(g, stageTxt, 
			pauseTitle.getRight()-briefWindowOffset*2,
							pauseTitle.getCenterY(),
								40);
		
		pauseBriefing.drawText(g, pauseTextArea, 0, 96);
		
		for (int i = 0; i < menuItems.length; i++) {
			if (i == 0) {
				if (i == pushedMenuItem) {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], menuItems[i]);
				} else {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[18], menuItems[i]);
				}
			} else {
				if (i == pushedMenuItem) {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], menuItems[i]);
				} else {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[4], menuItems[i]);
				}
			}
		}
		// Each menu button pairs sprite 2 (idle) or 12 (pressed) with its own frame: 0, 1 or 4.
		if (pushedMenuItem == 0) 
		{
			menuItems[0].drawSpriteInCenter(g, 12, 0);
		} 
		else 
		{
			menuItems[0].drawSpriteInCenter(g, 2, 0);
		}

		if (pushedMenuItem == 1) 
		{
			
			menuItems[1].drawSpriteInCenter(g, 12, 1);
		} 
		else 
		{
			menuItems[1].drawSpriteInCenter(g, 2, 1);
		}

		if (pushedMenuItem == 2) {
			
			menuItems[2].drawSpriteInCenter(g, 12, 4);
		} else {
			menuItems[2].drawSpriteInCenter(g, 2, 4);
		}
		// The selector is drawn only for key input; touch mode uses no selector.
		if(!MainCanvas.touchActivated)MainCanvas.selector.paint(g);
	}

}
