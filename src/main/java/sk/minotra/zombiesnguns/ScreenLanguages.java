/*
 * Runs a screen that draws nothing itself and drives the shared MainCanvas.selector: key presses
 * push it, key releases unpush it, and update ticks it. Releasing a key mapped to action 5 starts
 * a two-update delay, after which the flags are cleared and screen 3 becomes active.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Keys;

public class ScreenLanguages implements IScreen{
	int mode; 
	long modeDelay;
	MainCanvas mc;
	// set when the confirm action is released
	private boolean changingEndAnimation = false;
	// set by the next update, the screen is switched on the update after that
	private boolean changingEndAnimationEnded = false;
	public ScreenLanguages(MainCanvas _mc) {
		mc = _mc;
	}

	int WIDTH_L = 0;
	int HEIGHT_L = 0;

	int WIDTH2_L = 0;
	int HEIGHT2_L = 0;

	int WIDTH_R = 0;
	int HEIGHT_R = 0;

	int WIDTH2_R = 0;
	int HEIGHT2_R = 0;
	
	int WIDTH = 0;
	int HEIGHT= 0;

	int WIDTH2 = 0;
	int HEIGHT2= 0;
	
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
		WIDTH2 = WIDTH>>1;
		HEIGHT2 = HEIGHT>>1;
		
		int []toLoad={
				12,
		};
		Resources.loadImages(toLoad);
		int []spritesTexturesToLoad={
				10,
		};
		Resources.loadSprites(spritesTexturesToLoad);
	}
	public void afterHide() {
		int []spritesTexturesToFree={
				10,
		};
		Resources.freeSprites(spritesTexturesToFree);
	}
	public void beforeInteruption(){
	}
	public void afterInteruption(){
	}
	/**
	 * Clears both exit flags so a later visit starts without a pending switch; update calls it
	 * right before switching.
	 */
	public void resetFields() {
		changingEndAnimation = false;
		changingEndAnimationEnded = false;
	}
	
	public void update(long diffMilis) {
		// Order matters: the release sets the first flag, the next update sets the second, and
		// only the update after that switches, so one more selector update and repaint run before
		// leaving.
		if (changingEndAnimation && changingEndAnimationEnded) {
			resetFields();
			mc.setActiveScreen(3, null);
		} else {
			if (changingEndAnimation) {
				changingEndAnimationEnded = true;
			}

			// one simulated key release on the first update
			if (press ) {
				mc.keyReleased(12);
				press = false;
			}
		
			MainCanvas.selector.update();
			repaint();
		}
	}
	boolean press = true;
	
	public void keyPressed(int keyCode) { 
		MainCanvas.selector.push();

	}
	public void keyReleased(int keyCode) {
		
		// Only action 5 starts the exit; the selector is unpushed for every released key.
		if( Keys.isActionGeneratedByKey(5, keyCode)
				 ){
			changingEndAnimation = true;
		}
		MainCanvas.selector.unPush();
	}
	
	public void paint(Graphics g) {
	}
	public void repaint() {
	}
	public static void tr(String _s) {
		System.out.println(_s);
	}
	public void pointerPressed(int absoluteX, int absoluteY,int fingerID) {
		
	}
	public void pointerDragged(int absoluteX, int absoluteY,int fingerID ,int distanceFromOrigin) {

	}
	public void pointerReleased(int absoluteX, int absoluteY,int fingerID,int distanceFromOrigin) {
	}
}
