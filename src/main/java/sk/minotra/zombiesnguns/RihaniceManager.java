/*
 * Keeps a fixed ring of up to 18 effect entries in parallel arrays, each tied to the
 * AnimatedObject that spawned it, and plays them all through one shared MSimpleAnimationPlayer.
 * createRihanica fills the next slot, paint draws and advances only the entries of the given
 * object, and collides and isRihanicaOnFloor read the same arrays. Entries whose x is -9999999 are
 * skipped as empty, and no method may be called after release, which nulls every array.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.util.ArrayInt;
import sk.minotra.zombiesnguns.util.Tools;

public class RihaniceManager {
	int MAX_BLOOD = 18;
	int counter = 0;
	
	int x[] = new int[MAX_BLOOD];
	int y[] = new int[MAX_BLOOD];	
	int frame[] = new int[MAX_BLOOD];
	int nextFrameCounter[] = new int[MAX_BLOOD];
	byte dir[] = new byte[MAX_BLOOD];
	AnimatedObject enemyReference[] = new AnimatedObject[MAX_BLOOD];
	boolean ended[] = new boolean[MAX_BLOOD];
	int NEXT_FRAME_DELAY = 3;
	int type[]= new int[MAX_BLOOD];
	MSimpleAnimationPlayer simplePlayer = new MSimpleAnimationPlayer(ScreenGame.getInstance().rihaniceData, -500, -500);
	public RihaniceManager(){
		
		simplePlayer.setAnimation(0);
		ArrayInt.resetArray(x);
	}
	
	/**
	 * Writes slot counter and then advances it, wrapping to 0 after the 18th entry so the oldest
	 * slot is overwritten; frame starts at 1. A Player's orientation is inverted (1 becomes 0,
	 * anything else becomes 1), while other objects keep theirs.
	 */
	public void createRihanica(int x, int y,int type, AnimatedObject enemy){
		if(counter >= MAX_BLOOD){
			counter = 0;
		}
		
		this.x[counter] = x;
		this.y[counter] = y;
		this.type[counter] = type;
		frame[counter] = 1;
		
		nextFrameCounter[counter] = 0;
		ended[counter] = false;
		
		enemyReference[counter] = enemy;
		if(Player.class.isInstance(enemy)){
			if(enemy.getSpriteOrientation() == 1){
				dir[counter] = 0;
			}else{
				dir[counter] = 1;
			}
		}else{
		  dir[counter] = enemy.getSpriteOrientation();
		}
		
		 counter++;
	}
	
	public void reset(){
		ArrayInt.resetArray(x);
	}
	
	public void update(){
		
	}
	
	public boolean isRihanicaOnFloor(AnimatedObject enemy) {
		
		for (int i = 0; i < MAX_BLOOD; i++) {
			if(x[i] == -9999999){
				
			}else if ( enemyReference[i] == enemy ) {
				// Only the most recently written slot (counter-1) answers; older entries of the
				// same object fall through to false.
				if(i == counter-1){
					return ended[i];
				}
			}
		}	
		
		return false;
	}

	public boolean collides(Player player) {
		
		for (int i = 0; i < MAX_BLOOD; i++) {
			if(x[i] == -9999999){
				
			}else {
				
				// dir 0 tests a range to the right of x and any other dir the mirrored range to
				// the left; with x=100 and dir 0, a posX from 112 to 217 collides.
				if(dir[i] == 0){
					if(player.posX >= x[i] + 12 && player.posX <= x[i] + 117 ){
						return true;
					}
				}else{
					if(player.posX >= x[i] - 117 && player.posX <= x[i] - 12 ){
						return true;
					}
				}
			}
		}	
		
		return false;
	}
	
	public void paint(Graphics g, AnimatedObject enemy){
		NEXT_FRAME_DELAY = (int) MainCanvas.delayRatio;
		if(NEXT_FRAME_DELAY < 1 ) NEXT_FRAME_DELAY = 1;
		for (int i = 0; i < MAX_BLOOD; i++) {
			if(x[i] == -9999999){
				
			}else if ( enemyReference[i] == enemy ) {
				simplePlayer.setSpriteOrientation( dir[i] );
				simplePlayer.setSpriteX((x[i] - ScreenGame.getInstance().scrollX));
				simplePlayer.setSpriteY(y[i]);
				simplePlayer.setAnimation(type[i]);
				simplePlayer.setLoopOffset(-1);
				simplePlayer.setFrame(frame[i]);
				simplePlayer.drawFrame(g);
				
				if(frame[i] < simplePlayer.getFrameCount() - 1 ){
					// A frame advances once the counter has reached the delay, so each frame lasts
					// delay+1 paints: with delay 3 the counter goes 0,1,2,3 and the frame steps on
					// the fourth call. ended is set on the paint after the last frame is first
					// drawn.
					if(nextFrameCounter[i] >= NEXT_FRAME_DELAY){
						frame[i]++;
						nextFrameCounter[i] = 0;
					}else{
						nextFrameCounter[i]++;
					}
				}else{
					ended[i] = true;
				}
			}	
		}	
	}
	
	public void release() {
		x = null;
		y = null;
		frame = null;
		nextFrameCounter = null;
		dir = null;
		Tools.releaseArrayContent(enemyReference);
		enemyReference = null;
		ended = null;
		type = null;
		simplePlayer = null;
	}

}
