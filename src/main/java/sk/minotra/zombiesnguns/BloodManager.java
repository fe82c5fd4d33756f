/*
 * Keeps up to 18 blood animations in parallel arrays used as a ring buffer, and draws them with
 * one shared MSimpleAnimationPlayer. createBlood fills the slot at counter, wrapping to 0 and
 * overwriting the oldest entry once all 18 are used. Each entry belongs to an AnimatedObject, and
 * paint draws and advances only that object's entries. An entry's animation therefore moves on
 * only while paint is called for its owner.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.util.ArrayInt;
import sk.minotra.zombiesnguns.util.Tools;

public class BloodManager {
    /**
     * The arrays below are sized from this value because fields initialize in order. Placed after
     * them, it would still be 0 at that point and every array would be empty.
     */
    int MAX_BLOOD = 18;
    int counter = 0;
    int[] x = new int[MAX_BLOOD];
    int[] y = new int[MAX_BLOOD];
    int[] frame = new int[MAX_BLOOD];
    int[] nextFrameCounter = new int[MAX_BLOOD];
    byte[] dir = new byte[MAX_BLOOD];
    AnimatedObject[] enemyReference = new AnimatedObject[MAX_BLOOD];
    boolean[] ended = new boolean[MAX_BLOOD];
    int NEXT_FRAME_DELAY = 3;
    int[] type = new int[MAX_BLOOD];

    /**
     * Built during field initialization, so ScreenGame.getInstance() must already return an
     * instance when a BloodManager is created.
     */
    MSimpleAnimationPlayer simplePlayer = new MSimpleAnimationPlayer(ScreenGame.getInstance().krvData, -500, -500);

    public BloodManager() {
        simplePlayer.setAnimation(1);
        ArrayInt.resetArray(x);
    }

    /**
     * enemy must be non-null because its orientation is read. Playback starts at frame 1 with the
     * delay counter cleared.
     */
    public void createBlood(int x, int y, int type, AnimatedObject enemy) {
        if (counter >= MAX_BLOOD) { counter = 0; }
        this.x[counter] = x;
        this.y[counter] = y;
        this.type[counter] = type;
        this.frame[counter] = 1;
        this.nextFrameCounter[counter] = 0;
        this.ended[counter] = false;
        this.enemyReference[counter] = enemy;

	        // blood of the player faces the opposite way
	        if (Player.class.isInstance(enemy)) {
	            if (enemy.getSpriteOrientation() == AnimatedObject.DIR_LEFT) {
	                this.dir[counter] = AnimatedObject.DIR_RIGHT;
	            }
	            else {
	                this.dir[counter] = AnimatedObject.DIR_LEFT;
	            }	            
	        }else{
	            this.dir[counter] = enemy.getSpriteOrientation();	        	
	        }

        counter++;
    }

    public void reset() {
        ArrayInt.resetArray(x);
    }

    public void update() {
    }

    /**
     * Only the newest entry counts. The result is true once the slot at counter - 1 belongs to
     * enemy and has reached its last frame. Otherwise it is false, including when nothing has been
     * created yet (counter 0 matches no index).
     */
    public boolean isBloodOnFloor(AnimatedObject enemy) {
        for (int i = 0; i < MAX_BLOOD; i++) {
            if (x[i] == -9999999) { continue; }

            if (enemyReference[i] == enemy) {
                if (i == (counter - 1)) {
                    return ended[i];
                }
            }
        }

        return false;
    }

    public void paint(Graphics g, AnimatedObject enemy) {
        // The delay is delayRatio truncated and kept at 1 or more: 2.7 gives 2 and 0.5 gives 1.
        this.NEXT_FRAME_DELAY = (int)MainCanvas.delayRatio;
        if (this.NEXT_FRAME_DELAY < 1) { this.NEXT_FRAME_DELAY = 1; }

        for (int i = 0; i < MAX_BLOOD; i++) {
            if (x[i] == -9999999) { continue; }
            if (enemyReference[i] != enemy) { continue; }

            this.simplePlayer.setSpriteOrientation(this.dir[i]);
            this.simplePlayer.setSpriteX(this.x[i] - ScreenGame.getInstance().scrollX);
            this.simplePlayer.setSpriteY(this.y[i]);
            this.simplePlayer.setAnimation(this.type[i]);
            this.simplePlayer.setLoopOffset(-1);
            this.simplePlayer.setFrame(this.frame[i]);
            this.simplePlayer.drawFrame(g);

            // A frame advances once its counter has reached the delay, so with a delay of 2 each
            // frame shows for three paint calls. The last frame keeps being drawn and marks the
            // entry ended.
            if (this.frame[i] < (this.simplePlayer.getFrameCount() - 1)) {
                if (this.nextFrameCounter[i] >= this.NEXT_FRAME_DELAY) {
                    this.frame[i]++;
                    this.nextFrameCounter[i] = 0;
                }
                else {
                    this.nextFrameCounter[i]++;
                }
            }
            else {
                this.ended[i] = true;
            }
        }
    }

    /**
     * Nulls every array and the player, so no other method may be called afterwards.
     */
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
