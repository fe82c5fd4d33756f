/*
 * Base for collectible items lying on the level floor. createItem places an item and, except for
 * weapon boxes, starts an expiry timer and a blink timer. update advances those timers and picks
 * the item when the player stands on it, after which the subclass's pickItem applies the effect.
 * fireTimer handles both timers, removing the item on expiry and toggling its visibility so it
 * blinks near the end. Drawing and on-screen tests compare posX against the game screen's scrollX.
 */
package sk.minotra.zombiesnguns.pickable;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.Levels;
import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.Resources;
import sk.minotra.zombiesnguns.ScreenGame;
import sk.minotra.zombiesnguns.Timer;
import sk.minotra.zombiesnguns.TimerDelegate;

public abstract class PickableItem implements TimerDelegate {
	
	public static final int PI_TIME = 5000;
		
	// types
	public static final int PI_WEAPON		= 1;
	public static final int PI_MEDIKIT		= 2;
	public static final int PI_ADRENALINE	= 3;
	public static final int PI_COINS		= 4;
	public static final int PI_AMMO			= 5;

	public static final int SKIP_DISABLED	= 0;
	public static final int SKIP_SHOW		= 1;
	public static final int SKIP_HIDE		= 2;
	/**
	 * paint reads this blink state: SKIP_HIDE suppresses drawing, while SKIP_DISABLED and
	 * SKIP_SHOW both draw.
	 */
	int skipDraw = SKIP_DISABLED;
	
	public abstract void createItem(int type, int x);
	public abstract int getItemType();
	
	public abstract void pickItem();
	
	// position
	private int posX = 0;
	
	protected boolean picked = false;
	
	protected boolean active = false;
	
	public boolean onGround = false;
	
	public int imageIndex = 0;
	
	Timer destroyTimer = null;
	Timer blinkCounter = null;
	
	public PickableItem() {
		picked = false;
		active = false;
		onGround = false;		
	}
	
	public final int getPosX(){
		return posX;
	}
	
	/**
	 * On level type 5, an item whose right edge reaches specialDataPosX is moved left by twice its
	 * width. For example, with specialDataPosX 500 and width 40, x 490 gives a right edge of 510,
	 * so posX becomes 420.
	 */
	public final void createItem(int x){
		posX=x;
		if (ScreenGame.getInstance()!=null){
			if (Levels.getCurrentLevelType()==5){
				if (posX+(Resources.resImgsW[imageIndex]>>1)>= ScreenGame.getInstance().specialDataPosX) {
					posX= ScreenGame.getInstance().specialDataPosX - Resources.resImgsW[imageIndex]*2;
				}
			}
		}
		picked = false;
		active = true;
		onGround = true;
		skipDraw = SKIP_DISABLED;
		// weapon boxes don't expire or blink
		if (!(this instanceof PickableWeaponItem)){
			// Tag 1 marks expiry after PI_TIME and tag 2 the 300 ms blink tick; fireTimer
			// dispatches on these tags.
			destroyTimer = new Timer(PI_TIME, this, 1, true);
			destroyTimer.start();
			
			blinkCounter = new Timer(300, this, 2);
			blinkCounter.start();
		}
	}
	
	// picking
	private void pick(){
		active = true;
		picked = true;
		onGround = false;
	}
	
	public void forcePick(){
		active = true;
		picked = true;
		onGround = false;
	}
	
	public boolean isPicked(){
		return picked;
	}
	
	// getters and setters
	public boolean isActive(){
		return active;
	}
	
	public void setImageIdx(int idx){
		imageIndex = idx;
	}
	
	// painting
	public void paint(Graphics g){
		if (active && !picked && skipDraw!=SKIP_HIDE){
			// Centres the image on posX and places its top so that a quarter of its height sits
			// below mainPosY. With height 40, the top is at mainPosY - 30.
			g.drawImage(Resources.resImgs[imageIndex], posX-(Resources.resImgsW[imageIndex]>>1)-ScreenGame.getInstance().scrollX
					, MainCanvas.mainPosY - Resources.resImgsH[imageIndex] + (Resources.resImgsH[imageIndex]>>2), 0);
		}
	}
	
	// some modelling
	public int getLeft(){
		return posX-(Resources.resImgsW[imageIndex]>>1);
	}
	
	public int getRight(){
		return posX+(Resources.resImgsW[imageIndex]>>1);
	}
	
	// is on screen
	public boolean isOnScreen() {
		if (active && !picked){
			if (getRight() - ScreenGame.getInstance().scrollX > 0 
			 && getLeft()  - ScreenGame.getInstance().scrollX < MainCanvas.WIDTH) {
				return true;
			}
		}
		return false;
	}
	
	public void pause(){
		if (destroyTimer!=null){
			destroyTimer.pause();
		}
		if (blinkCounter!=null){
			blinkCounter.pause();
		}
	}
	
	public void resume(){
		if (destroyTimer!=null){
			destroyTimer.resume();
		}
		if (blinkCounter!=null){
			blinkCounter.resume();
		}
	}
	
	// logic
	public boolean shouldPick(){
		return true;
	}
	
	public boolean update(){
		boolean retVal = false;
		if (active && !picked){
			if (destroyTimer!=null){
				destroyTimer.update();
			}
			if (blinkCounter!=null){
				blinkCounter.update();
			}
			
			if (!ScreenGame.getInstance().player.isJumping() 
					&& !ScreenGame.getInstance().player.chargingJump
					&& !ScreenGame.getInstance().player.chargingEnding
					&& !ScreenGame.getInstance().player.jumpingEnding
					){
				// Picking needs the player's x strictly inside the image's half-width around posX.
				// With posX 200 and width 40, that is player x from 181 to 219.
				if ((ScreenGame.getInstance().player.posX > posX-(Resources.resImgsW[imageIndex]>>1))
						&& (ScreenGame.getInstance().player.posX < posX+(Resources.resImgsW[imageIndex]>>1))
						&& shouldPick()){
					pick();
					pickItem();
				}
				// The result reports that the player was on the ground this frame, whether or not
				// anything was picked.
				retVal = true;
			}
		}
		return retVal;
	}
	
	public int getMainType() {
		return getItemType();
	}
	@Override
	public void fireTimer(int tag) {
		if (tag == 1){
			// Expiry reuses pick, so the item stops updating and drawing. pickItem is not called,
			// so no effect is given.
			pick();
			blinkCounter = null;
			destroyTimer = null;
		} else if (tag == 2){
			blinkCounter.reset(300, this, 2);
			blinkCounter.start();
			
			// Toggling is tested before the disabled check, so an item switched to SKIP_HIDE on
			// this tick is not flipped back until the next one. From then on it alternates every
			// 300 ms.
			if (skipDraw==SKIP_SHOW){
				System.out.println("set SKIP_HIDE");
				skipDraw=SKIP_HIDE;
			}
			else if (skipDraw==SKIP_HIDE){
				System.out.println("set SKIP_SHOW");
				skipDraw=SKIP_SHOW;
			}
			
			if (skipDraw==SKIP_DISABLED){
				System.out.println("is SKIP_DISABLED");
				if (destroyTimer != null){
					if (destroyTimer.getSeconds() < 2){
						System.out.println("destroyTimer.getSeconds() < 2 -> SKIP_HIDE");
						skipDraw=SKIP_HIDE;
					}
					else {
						System.out.println("destroyTimer.getSeconds() >= 2 -> SKIP_DISABLED");
						skipDraw=SKIP_DISABLED;
					}
				}
				else {
					System.out.println("set SKIP_DISABLED");
					skipDraw=SKIP_DISABLED;
				}
			}
		}
	}
}
