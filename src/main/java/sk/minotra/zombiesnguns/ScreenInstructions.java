/*
 * Shows a scrolling instructions and credits page with one back button. beforeShow loads
 * resources, lays out the table, text area and button rectangles, builds a vertical list of
 * Drawable text and image items, each placed at the bottom of the previous one, and derives the
 * scroll limit from their summed height. Keys and drags keep ptYOffset within 0..maxOffsetY, and
 * paint draws the list shifted by it inside a clip. Releasing the right soft key when opened from
 * screen 3 slides everything out, after which update switches back to screen 3.
 */
package sk.minotra.zombiesnguns;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Drawable;
import sk.minotra.zombiesnguns.graphics.DrawableImage;
import sk.minotra.zombiesnguns.graphics.DrawablePreparedText;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

public class ScreenInstructions implements IScreen {
	int mode; 
	long modeDelay;
	char[] textCharArr;
	Rectangle []menuSoftKeyItems=new Rectangle[1];
	Rectangle textArea=null;
	Rectangle textTable=null;
	/**
	 * -1 means no button is highlighted; 0 means the back button is drawn with its pressed sprite.
	 */
	private int pushedSoftItem = -1;
	Vector<Drawable> objectsToDraw = new Vector<Drawable>();
	Image sipkaUp = null;
	Image sipkaDown = null;
	
	boolean endingAnimation = false;
	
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
	
	MainCanvas mc;
	public ScreenInstructions(MainCanvas _mc) {
		mc = _mc;
		resourcesLoaded = false;
	}
	
	public void beforeShow(int fromScreen, int absoluteScreenWidthPlatformL,int absoluteScreenHeightPlatformL,int absoluteScreenWidthPlatformR,int absoluteScreenHeightPlatformR) {
		WIDTH_L = absoluteScreenWidthPlatformL;
		HEIGHT_L = absoluteScreenHeightPlatformL;
		WIDTH2_L = absoluteScreenWidthPlatformL >> 1;
		HEIGHT2_L = absoluteScreenHeightPlatformL >> 1;

		WIDTH_R = absoluteScreenWidthPlatformR;
		HEIGHT_R = absoluteScreenHeightPlatformR;
		WIDTH2_R = absoluteScreenWidthPlatformR >> 1;
		HEIGHT2_R = absoluteScreenHeightPlatformR >> 1;
		
		WIDTH = MainCanvas.WIDTH;
		HEIGHT = MainCanvas.HEIGHT;
		WIDTH2 = MainCanvas.WIDTH2;
		HEIGHT2 = MainCanvas.HEIGHT2;
		int []texturesToLoad={
			68,
			294,
			296,
			295,
		};
		Resources.loadImages(texturesToLoad);
		
		int []spritesToLoad={
			0,
			1,
			5,
		};
		Resources.loadSprites(spritesToLoad);
		
		
		MainCanvas.moveBgDividerToY(-MainCanvas.bgDividerH);
		MainCanvas.lockTitleOnDivider=false;
		MainCanvas.moveTitleOut();

		
		sipkaUp = Tools.createRGBRotatedImage( Resources.resImgs[68], 8);
		sipkaDown = Tools.createRGBRotatedImage( Resources.resImgs[68], 4);
		
		//Rectangle table sprite : description and button section
		int textTableH=HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET*3 - Resources.resSprsH[0];
		// The table fills the width minus one green offset on each side, and the height minus
		// three offsets and the back button sprite; e.g. HEIGHT 800, offset 10 and sprite height
		// 60 give 800-30-60 = 710.
		textTable = new Rectangle(
				MainCanvas.GREEN_BUTTON_OFFSET,
				MainCanvas.GREEN_BUTTON_OFFSET,
				WIDTH-MainCanvas.GREEN_BUTTON_OFFSET*2,
				textTableH);
		
		textTable.setIdlePosition(textTable.x, textTable.y);
		// The text area is inset by the orange offset and leaves a strip of resImgsW[68] plus
		// offsets above and below, where paint places the up and down arrows; its height loses
		// four offsets and two such strips.
		textArea = new Rectangle(
				textTable.x+MainCanvas.ORANGE_BUTTON_OFFSET,
				textTable.y+MainCanvas.ORANGE_BUTTON_OFFSET*2+Resources.resImgsW[68],
				textTable.width-MainCanvas.ORANGE_BUTTON_OFFSET*2,
				textTableH-MainCanvas.ORANGE_BUTTON_OFFSET*4-Resources.resImgsW[68]*2);
		textArea.setIdlePosition(textArea.x, textArea.y);
		
		//Rectangle button -back
		menuSoftKeyItems[0] = new Rectangle(
				WIDTH - MainCanvas.GREEN_BUTTON_OFFSET-Resources.resSprsW[0],
				HEIGHT-MainCanvas.GREEN_BUTTON_OFFSET-Resources.resSprsH[0],
				Resources.resSprsW[0],
				Resources.resSprsH[0]);
		menuSoftKeyItems[0].setIdlePosition(menuSoftKeyItems[0].x, menuSoftKeyItems[0].y);
		
		String inlogicText=null;
		// Everything in this try is caught as Throwable and only printed, so items added before a
		// failure stay in the list and the screen still opens with them.
		try{
			int itemsXcenter=textArea.getIdlePositionX()+textArea.width/2;
			int itemsXleft1=textArea.getIdlePositionX();
			DrawablePreparedText drawablePreparedText=null;
			DrawableImage drawableImage=null;
			
			// The installed package's versionName replaces this default when the Android package
			// manager lookup succeeds.
			String versionName = "1.0.0";
			try {
				versionName = InlogicMidletActivity.DEFAULT_ACTIVITY.getApplicationContext().getPackageManager().getPackageInfo(InlogicMidletActivity.DEFAULT_ACTIVITY.getApplicationContext().getPackageName(), 0).versionName;
			} catch (Exception e) {
				// keep the default version text
			}
			drawablePreparedText = new DrawablePreparedText(mc.mainFont, "HALLOWEEN ZOMBIE MASSACRE " +", V"+versionName+" BRIGHTFIELD GAMES\n", textArea.width, 0, textArea.getIdlePositionX(),textArea.getIdlePositionY(),20);
			objectsToDraw.add(drawablePreparedText);
			
			inlogicText = Resources.resTexts[0].getHashedString("INSTR_TEXT");
			// Each item's y is the bottom of the one before it, so the order of these adds fixes
			// the vertical order on screen; inserting an item means passing its getBottom to the
			// next one.
			drawablePreparedText = new DrawablePreparedText(mc.mainFont,inlogicText,textArea.width,0,textArea.getIdlePositionX(),drawablePreparedText.getBottom(),20);
			objectsToDraw.add(drawablePreparedText);

			
			// Images are centred on the text area's horizontal middle and pushed 20 further down,
			// while text blocks start at its left edge.
			drawableImage = new DrawableImage(294,5,itemsXcenter,drawablePreparedText.getBottom());
			drawableImage.addYOffset(20);
			objectsToDraw.add(drawableImage);
			drawablePreparedText = new DrawablePreparedText(mc.mainFont,Resources.resTexts[0].getHashedString("BRIEF_START_1_1"),textArea.width,0,itemsXleft1,drawableImage.getBottom(),96);
			objectsToDraw.add(drawablePreparedText);
			
			
			drawableImage = new DrawableImage(296,5,itemsXcenter,drawablePreparedText.getBottom());
			drawableImage.addYOffset(20);
			objectsToDraw.add(drawableImage);
			
			drawablePreparedText = new DrawablePreparedText(mc.mainFont,Resources.resTexts[0].getHashedString("BRIEF_START_2_0"),textArea.width,0,itemsXleft1,drawableImage.getBottom(),96);
			objectsToDraw.add(drawablePreparedText);
			
			
			drawableImage = new DrawableImage(295,5,itemsXcenter,drawablePreparedText.getBottom());
			drawableImage.addYOffset(20);
			objectsToDraw.add(drawableImage);

			
			drawablePreparedText = new DrawablePreparedText(mc.mainFont,Resources.resTexts[0].getHashedString("BRIEF_START_2_1"),textArea.width,0,itemsXleft1,drawableImage.getBottom(),96);
			objectsToDraw.add(drawablePreparedText);

			String labelDevTeam = Resources.resTexts[0].getHashedString("CREDITS_DEV");
			String labelGameDesign = Resources.resTexts[0].getHashedString("CREDITS_DESIGN");
			String labelGraphics = Resources.resTexts[0].getHashedString("CREDITS_GRAPHICS");
			String labelProgramming = Resources.resTexts[0].getHashedString("CREDITS_PROGRAMMING");
			String labelSfx = Resources.resTexts[0].getHashedString("CREDITS_SFX");
			
			// Credit headings use the big font and their name lists the main font; the leading
			// blank lines separate the credits from the instructions above.
			DrawablePreparedText lab_dev = new DrawablePreparedText(mc.mainFontBig,"\n\n" + labelDevTeam + "\n",textArea.width,0,itemsXleft1,drawablePreparedText.getBottom(),96);
			objectsToDraw.add(lab_dev);
			
			
			DrawablePreparedText lab_game_design = new DrawablePreparedText(mc.mainFontBig,labelGameDesign,textArea.width,0,itemsXleft1,lab_dev.getBottom(),96);
			objectsToDraw.add(lab_game_design);
			
			
			DrawablePreparedText lab_game_design_cont = new DrawablePreparedText(mc.mainFont,"   PETER HORAK\n   TOMAS \"TOMMY\" KRAL\n   JURAJ \"JURO\" MALY\n   FILIP BENKO" + "\n" +
					"   ONDREJ KOVAC" + "\n",textArea.width,0,itemsXleft1,lab_game_design.getBottom(),96);
			objectsToDraw.add(lab_game_design_cont);
			
			
			DrawablePreparedText lab_game_graphics = new DrawablePreparedText(mc.mainFontBig,labelGraphics,textArea.width,0,itemsXleft1,lab_game_design_cont.getBottom(),96);
			objectsToDraw.add(lab_game_graphics);
			
			
			DrawablePreparedText lab_game_graphics_cont = new DrawablePreparedText(mc.mainFont,"   JURAJ \"JURO\" MALY\n   ZUZANA HRUBA" + "\n",textArea.width,0,itemsXleft1,lab_game_graphics.getBottom(),96);
			objectsToDraw.add(lab_game_graphics_cont);
			
			
			DrawablePreparedText lab_programming = new DrawablePreparedText(mc.mainFontBig,labelProgramming,textArea.width,0,itemsXleft1,lab_game_graphics_cont.getBottom(),96);
			objectsToDraw.add(lab_programming);
			
			
			DrawablePreparedText lab_programming_cont = new DrawablePreparedText(mc.mainFont,"   TOMAS \"TOMMY\" KRAL" + "\n",textArea.width,0,itemsXleft1,lab_programming.getBottom(),96);
			objectsToDraw.add(lab_programming_cont);
			
			
			DrawablePreparedText lab_sfx = new DrawablePreparedText(mc.mainFontBig,labelSfx,textArea.width,0,itemsXleft1,lab_programming_cont.getBottom(),96);
			objectsToDraw.add(lab_sfx);
			
			
			DrawablePreparedText lab_sfx_cont = new DrawablePreparedText(mc.mainFont,"   JURAJ \"JURO\" MALY\n   VIKTOR ADAMEC\n   LUKAS POLAK\n   ZUZANA HRUBA\n   EVA MRAZOVA" + "\n",textArea.width,0,itemsXleft1,lab_sfx.getBottom(),96);
			objectsToDraw.add(lab_sfx_cont);
			
			
			DrawablePreparedText lab_attrib = new DrawablePreparedText(mc.mainFont,Resources.resTexts[0].getHashedString("SOUND_ATTRIB")+":",textArea.width,0,itemsXleft1,lab_sfx_cont.getBottom(),96);
			objectsToDraw.add(lab_attrib);
			
			
			String soundsAttribTxt = "   AUDIOFOX" + "\n" +
			"   BEEPMAKER" + "\n" +
			"   CLANGWORKS" + "\n" +
			"   DRUMLEAF" + "\n" +
			"   ECHOPANDA" + "\n" +
			"   FIZZTONE42";
			
			DrawablePreparedText attrib = new DrawablePreparedText(mc.mainFont,soundsAttribTxt,textArea.width,0,itemsXleft1,lab_attrib.getBottom(),96);
			objectsToDraw.add(attrib);
			

		}catch (Throwable e) {
			e.printStackTrace();
		}
		
		this.fromScreen = fromScreen;
		// Only an entry from screen 3 slides the table, text area and button in from the right;
		// afterHide and keyReleased also act only for that origin.
		if(fromScreen==3){
			textTable.animateFromRightOutScreen();
			textArea.animateFromRightOutScreen();
			menuSoftKeyItems[0].animateFromRightOutScreen();
		}
		
		
		// wholeH sums the item heights and maxOffsetY is how far the content exceeds the text
		// area; it goes negative when everything fits, e.g. 500 of content in a 700 tall area
		// gives -200.
		wholeH = 0;
		for (Drawable item : objectsToDraw) {
			wholeH += item.getHeight();
			
		}
		
		maxOffsetY = wholeH - textArea.height;
		
		// Input handlers ignore events until this is set, after the layout they rely on exists.
		resourcesLoaded = true;
	}

	int maxOffsetY = 0;
	
	public boolean resourcesLoaded = false;
	
	int fromScreen = -1;
	
	public void afterHide() {
		// Images and sprites are freed only when the screen was opened from screen 3; the drawable
		// items are released in every case.
		if(fromScreen==3){
			sipkaUp = null;
			sipkaDown = null;

			int []texturesToFree={
				294,
				296,
				295,
				};
			Resources.freeImages(texturesToFree);
			int []spritesToFree={
					0,
					1,
					5,
			};
			Resources.freeSprites(spritesToFree);
			
		}
		

		for (int i = 0; i < objectsToDraw.size(); i++) {
			( objectsToDraw.elementAt(i)).releaseData();
			}
		Tools.releaseVectorContent(objectsToDraw);
		objectsToDraw = null;
		}
	
	public void tr(String _s) {
		System.out.println(_s);	
	}
	
	public void update(long diffMilis) {
		try {
			// Null button entries are skipped, and any exception thrown in this method is caught
			// and ignored.
			for (int i = 0; i < menuSoftKeyItems.length; i++) {
				if(menuSoftKeyItems[i]!=null)
					menuSoftKeyItems[i].updateAnimations();
			}
			textTable.updateAnimations();
			textArea.updateAnimations();
			
			// The switch waits for the table's slide-out to finish; clearing endingAnimation keeps
			// it from being requested again on later updates.
			if(endingAnimation&&textTable.animationEnded()){
				mc.setActiveScreen(3,null);
				endingAnimation=false;
			}
			

			repaint();
		} catch (Exception e) {

		}
	}
	
	public void highlightBackButton(){
		pushedSoftItem = 0;
	}
	
	public void unhighlightBackButton(){
		pushedSoftItem = -1;
	}

	public void keyPressed(int keyCode) {
		
		// The highlight shows only for the right soft key, and only when that key is not also
		// mapped to actions 1 or 2, which keyReleased uses for scrolling.
		if(resourcesLoaded
				&& !Keys.isActionGeneratedByKey(2, keyCode)
				&& !Keys.isActionGeneratedByKey(1, keyCode)
				&& Keys.isFKRight(keyCode)){
			//PREJAV STLACENIE
			pushedSoftItem = 0;
		}
			
	}
	
	public void keyReleased(int keyCode) {
		
		if(resourcesLoaded){
			// The right soft key starts the slide-out and a sound only when opened from screen 3;
			// action 1 scrolls up and action 2 scrolls down by one main-font line height, and the
			// highlight is cleared after any key.
			if(Keys.isFKRight(keyCode)){
				//VYKONAJ AKCIU ()
				if(fromScreen==3){
					
					textTable.animateToRightOutScreen();
					textArea.animateToRightOutScreen();

					menuSoftKeyItems[0].animateToRightOutScreen();
					endingAnimation=true;
					SoundManager.playSfx(R.raw.dialog1);

				}
				
			}else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				ptYOffset -= mc.mainFont.getHeight();
				if (ptYOffset < 0) {
					ptYOffset = 0;
				}
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				ptYOffset += mc.mainFont.getHeight();
				// Downward scrolling is clamped only when maxOffsetY is positive, and is forced
				// back to 0 when the content fits in the text area.
				if (maxOffsetY>0 && ptYOffset > maxOffsetY) {
					ptYOffset = maxOffsetY;
				}
				if (wholeH <= textArea.height) {
					ptYOffset = 0;
				}
				
			}
			
			pushedSoftItem = -1;
		}
			
	}

	public void paint(Graphics g) {
		// Both button states draw frame 6, from sprite 1 when pressed and from sprite 0 otherwise.
		if(pushedSoftItem==0){//PRESSED IMAGE
			Resources.resSprs[1].setFrame(6);
			Resources.resSprs[1].setPosition(menuSoftKeyItems[0].x, menuSoftKeyItems[0].y);
			Resources.resSprs[1].paint(g);
		}else{//NORMAL IMAGE
			Resources.resSprs[0].setFrame(6);
			Resources.resSprs[0].setPosition(menuSoftKeyItems[0].x, menuSoftKeyItems[0].y);
			Resources.resSprs[0].paint(g);
		}

		Rendering2D.paintImageFromSkin3HV(g,Resources.resSprs[5], textTable);
		
		// Items are drawn shifted up by ptYOffset and clipped to the text area, so scrolled-off
		// content is hidden; the full clip is restored before the arrows.
		g.setClip(textArea.x, textArea.y, textArea.width, textArea.height);
		
		for (Drawable item : objectsToDraw) {
			item.paintWithOffsetHCentered(g, textTable.x, -ptYOffset, textArea);
		}
		
		// scroll arrows
		Tools.setFullClip(g);
		// The up arrow shows whenever the list is scrolled at all, and the down arrow while
		// ptYOffset is below maxOffsetY.
		if(ptYOffset != 0) {
			g.drawImage(sipkaUp, textTable.getCenterX() - sipkaUp.getHeight() / 2, textTable.y + MainCanvas.ORANGE_BUTTON_OFFSET, 0);
		}
		if(ptYOffset < maxOffsetY) {
			g.drawImage(sipkaDown, textTable.getCenterX() - sipkaDown.getHeight() / 2, textArea.getBottom() + MainCanvas.ORANGE_BUTTON_OFFSET, 0);
		}
	}
	
	public void repaint() {
	}
	
	int startY = 0;
	int deltaY = 0;
	
	public void pointerPressed(int absoluteX, int absoluteY,int index) {
		if(resourcesLoaded){
			MainCanvas.pressedFromTouch=true;
			// A touch on the back button is passed to the canvas as a press of key code -7;
			// pointerReleased sends the matching release.
			if(menuSoftKeyItems[0].contains(absoluteX, absoluteY)){
				//PREJAV STLACENIE
				pushedSoftItem = 0;	
				mc.keyPressed( -7 );

			}
			
			// Every press records its y as the start of a possible drag.
			startY = absoluteY;
			}
		}

	public void pointerDragged(int absoluteX, int absoluteY,int index, int distanceFromOrigin) {
		if(resourcesLoaded){
		
			// Moving the finger up scrolls the content: going from startY 300 to 280 gives deltaY
			// 20, so ptYOffset grows by 20. startY is updated on each event, so deltas do not
			// accumulate.
			deltaY = startY - absoluteY;
			ptYOffset += deltaY;
			startY = absoluteY;
			
			
			// Clamping to the maximum first and to 0 second leaves 0 when maxOffsetY is negative,
			// that is, when the content fits.
			if (ptYOffset > maxOffsetY) {
				ptYOffset = maxOffsetY;
			}
			if (ptYOffset < 0) {
				ptYOffset = 0;
			}
		}
	}

	int wholeH = 0;
	int ptYOffset = 0;
	
	
	public void pointerReleased(int absoluteX, int absoluteY,int index ,int distanceFromOrigin) {
		if(resourcesLoaded){
			MainCanvas.releasedFromTouch=true;
			
			// The release is sent only if key -7 is still reported pressed, matching a press sent
			// by pointerPressed on the back button.
			if(Keys.isKeyPressed( -7 )){
				mc.keyReleased( -7 );
			}
		}
	}
	
}
