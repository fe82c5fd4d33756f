/*
 * Draws a selection cursor image that orbits a small circle around its position and can glide to a
 * new target. The moveOnDDAto variants only set a target, taken from a rectangle or given
 * directly, and update then advances the glide and the orbit. setPosition jumps at once, stops any
 * glide and releases the push. push shifts the drawn image up and left by PUSH_AMOUNT and freezes
 * the orbit until unPush.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.zombiesnguns.util.MathFP;
import sk.minotra.zombiesnguns.util.Rectangle;

public class Selector {

    Image img = null;
    public int x = 0;
    public int y = 0;
    private int rotX = 0;
    private int rotY = 0;
    private int rotatingAngle = 0;
    private final int PUSH_AMOUNT = 6;
    private int pushAmount = 0;
    private int moveToX = 0;
    private int moveToY = 0;
    private boolean moving = false;
    float tmpX = 0;
    float tmpY = 0;
    final float lerp = .2f;

    public Selector(Image i) {
        img = i;
    }

    public void setPosition(int px, int py) {
        x = px;
        y = py;
        moving = false;
        unPush();
    }

    public void setPosition(Rectangle r) {
        // The anchor is at 10/13 of the width and 5/9 of the height, with the multiplication done
        // first; for example, x 0, width 130, y 0, height 90 gives (100, 50).
        x = r.x + r.width * 10 / 13;
        y = r.y + r.height * 5 / 9;
        moving = false;
        unPush();
    }

    public final void moveOnDDAto(Rectangle r) {
        moveToX = r.x + r.width * 10 / 13;
        moveToY = r.y + r.height * 5 / 9;
        moving = true;
    }

    public final void moveOnDDAtoIdlePos(Rectangle r) {
        moveToX = r.getIdlePositionX() + r.width * 10 / 13;
        moveToY = r.getIdlePositionY() + r.height * 5 / 9;
        moving = true;
    }

    public final void moveOnDDAtoIdlePosWithOffset(Rectangle r, int offsetX, int offsetY) {
        moveToX = r.getIdlePositionX() + r.width * 10 / 13 + offsetX;
        moveToY = r.getIdlePositionY() + r.height * 5 / 9 + offsetY;
        moving = true;
    }

    public final void moveOnDDAtoBRinRectCenteredImage(Rectangle r, int imgid) {
        // Centres the image in the rectangle's idle position, then anchors at 10/13 of the image's
        // width and height.
        moveToX = r.getIdlePositionX() + r.width / 2 - Resources.resImgsW[imgid] / 2 + Resources.resImgsW[imgid] * 10 / 13;
        moveToY = r.getIdlePositionY() + r.height / 2 - Resources.resImgsH[imgid] / 2 + Resources.resImgsH[imgid] * 10 / 13;
        moving = true;
    }

    public final void moveOnDDAto(int xx, int yy) {
        moveToX = xx;
        moveToY = yy;
        moving = true;
    }

    public final int getArcX(int cX, int angle, int dist) {
        // Multiplies by dist and shifts right by 8, which divides by 256 and rounds down.
        return ((MathFP.COS(angle) * dist) >> 8) + cX;
    }

    public final int getArcY(int cY, int angle, int dist) {
        return ((MathFP.SIN(angle) * dist) >> 8) + cY;
    }

    public void push() {
        pushAmount = PUSH_AMOUNT;
    }

    public void unPush() {
        if (pushAmount != 0) {
            pushAmount = 0;
        }
    }

    private boolean isPushed() {
        return pushAmount != 0;
    }

    public void update() {
        // Called twice so that each frame takes two glide steps.
        updateMoving();
        updateMoving();
        // While pushed, rotX and rotY are not refreshed, so the drawn cursor stays where it was
        // even if x and y change.
        if (!isPushed()) {
            rotatingAngle -= 10;
            rotX = getArcX(x, rotatingAngle, 6);
            rotY = getArcY(y, rotatingAngle, 6);
        }
    }


    /**
     * DDA MOVE IMPLEMENTATION
     */
    private final void updateMoving() {

        if (moving) {
            // This equality test also keeps len above zero below, so the divisions never divide by
            // zero.
            if (moveToX == x && moveToY == y) { // we moved!
                moving = false;
            } else { // we still have some way to go

                int deltax = x - moveToX;    // dX
                int deltay = y - moveToY;

                int len;
                if (Math.abs(deltax) > Math.abs(deltay)) {
                    len = Math.abs(deltax);
                } else {
                    len = Math.abs(deltay);
                }

                // Each step is delta divided by len in 10-bit fixed point: at most one pixel on
                // the longer axis, pointing from the target back toward the current position.
                int xAdd = (deltax << 10) << 10; // dX / LEN in fixed point
                xAdd = xAdd / ((len << 10));

                int yAdd = deltay << 10 << 10; // dY / LEN in fixed point
                yAdd = yAdd / ((len << 10));

                // start at the target point (fixed point)
                int x = moveToX << 10;
                int y = moveToY << 10;

                // The walk starts at the target and steps back, so the number of steps taken
                // becomes the new distance. When far, it takes distance minus 19 steps; within 20
                // pixels it takes one step; at 1 pixel len drops to 0 and the target is set
                // directly. Example: 50 pixels becomes 31, then 12, then 1, then 0.
                len--;

                if (len == 0) {
                    // just set values, skip fixed point operations
                    this.x = moveToX;
                    this.y = moveToY;
                } else {
                    for (int i = len; i >= 0; i--) {
                        x += xAdd;
                        y += yAdd;
                        if (i < 20) {
                            x = x >> 10;
                            y = y >> 10;
                            this.x = x;
                            this.y = y;
                            return;
                        }
                    }
                }

            }
        }
    }

    public void paint(Graphics g) {
            // In MIDP an anchor of 0 means top-left, so the image's corner is placed at the orbit
            // point minus the push offset.
            g.drawImage(img, rotX - pushAmount, rotY - pushAmount, 0);

    }
}
