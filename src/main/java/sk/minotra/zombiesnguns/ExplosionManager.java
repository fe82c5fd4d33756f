/*
 * Plays up to MAX_EXPLOSIONS explosion animations at world positions, stored in parallel arrays
 * where x equal to -9999999 marks a free slot. createExplosion writes at the ring position held in
 * counter, overwriting the oldest entry once all ten are used. paint both draws every live slot
 * and advances its frame, since update does nothing. One shared MSimpleAnimationPlayer is
 * repositioned for each slot before drawing.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.util.ArrayInt;

public class ExplosionManager {

    int MAX_EXPLOSIONS = 10;
    int counter = 0;
    int[] x = new int[MAX_EXPLOSIONS];
    int[] y = new int[MAX_EXPLOSIONS];
    int[] frame = new int[MAX_EXPLOSIONS];
    int[] nextFrameCounter = new int[MAX_EXPLOSIONS];
    int NEXT_FRAME_DELAY = 3;
    /**
     * Built during field initialisation, so ScreenGame.getInstance() must already hold
     * explosionData when an ExplosionManager is created.
     */
    MSimpleAnimationPlayer simplePlayer = new MSimpleAnimationPlayer(ScreenGame.getInstance().explosionData, -500, -500);

    public ExplosionManager() {
        simplePlayer.setAnimation(0);
        ArrayInt.resetArray(x);
    }

    public void createExplosion(int x, int y) {
        //check if explosion already exists at position
        for (int i = 0; i < MAX_EXPLOSIONS; i++) {
            // A second explosion at exactly the same point is ignored while the first one is still
            // stored.
            if (this.x[i] == x && this.y[i] == y) {
                return;
            }
        }

        if (counter >= MAX_EXPLOSIONS) {
            counter = 0;
        }
        this.x[counter] = x;
        this.y[counter] = y;
        frame[counter] = 1;
        nextFrameCounter[counter] = 0;
        counter++;
    }

    public void reset() {
        ArrayInt.resetArray(this.x);
    }

    private void resetDataAtIndex(int i) {
        this.x[i] = -9999999;
        this.y[i] = 0;
        this.frame[i] = 0;
        this.nextFrameCounter[i] = 0;
    }

    public void update() {
    }

    public void paint(Graphics g) {
        // Frame pace follows MainCanvas.delayRatio truncated to at least 1; with a ratio of 2.7
        // the delay is 2, and each frame stays for three paints as the counter goes 0, 1, 2 before
        // advancing.
        NEXT_FRAME_DELAY = (int) MainCanvas.delayRatio;
        if (NEXT_FRAME_DELAY < 1) {
            NEXT_FRAME_DELAY = 1;
        }
        for (int i = 0; i < MAX_EXPLOSIONS; i++) {
            if (this.x[i] != -9999999) {
                //paint explosion
                simplePlayer.setSpriteX(this.x[i] - ScreenGame.getInstance().scrollX);
                simplePlayer.setSpriteY(this.y[i] + AnimationsLoader.vybuchH / 3);
                simplePlayer.setAnimation(0);
                simplePlayer.setLoopOffset(-1);
                simplePlayer.setFrame(this.frame[i]);
                simplePlayer.drawFrame(g);
                //change frame
                if (this.frame[i] < simplePlayer.getFrameCount() - 1) {
                    if (this.nextFrameCounter[i] >= NEXT_FRAME_DELAY) {
                        this.frame[i]++;
                        this.nextFrameCounter[i] = 0;
                    } else {
                        this.nextFrameCounter[i]++;
                    }
                } else {
                    // The last frame is held for the same delay, then the slot is freed.
                    if (this.nextFrameCounter[i] >= NEXT_FRAME_DELAY) {
                        resetDataAtIndex(i);
                    }
                    this.nextFrameCounter[i]++;
                }

            }
        }
    }

    public void release() {
        x = y = frame = nextFrameCounter = null;
        simplePlayer = null;
    }
}
