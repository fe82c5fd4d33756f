/*
 * A horizontal shot whose posX is its centre in world coordinates; each update moves it SPEED
 * pixels left or right. It ends when it leaves the screen, or when it overlaps a 46-pixel span
 * beside the player's posX while the player is not jumping, in which case the player takes
 * Enemy.ENEMY_ZAKLINAC_DAMAGE. paint draws it centred on posX at a fixed height above
 * MainCanvas.mainPosY.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

public class Projectile {

    public static final int DIR_LEFT = 0;
    public static final int DIR_RIGHT = 1;
    public static final int SPEED = 11;
    int imgIdx = -1;
    int posX = -1000;
    int dir = 0;
    int width = 0;
    int width2 = 0;
    public boolean destroyed = false;

    Projectile(int imgIdx, int dir, int startX) {
        this.imgIdx = imgIdx;
        this.dir = dir;
        posX = startX;
        width = Resources.resImgsW[imgIdx];
        width2 = width / 2;
    }

    public void update() {
        if (!destroyed) {
            if (dir == DIR_LEFT) {
                // Gone once its left edge, in screen coordinates, passes 0.
                if (posX - (Resources.resImgsW[imgIdx] >> 1) - ScreenGame.getInstance().scrollX < 0) {
                    destroyed = true;
                } else {
                    // For a leftward shot the hit span runs from player.posX - 46 to player.posX;
                    // with the player at 400 and a 20-wide image, a shot at 415 misses with its
                    // left edge at 405, and one step later at 404 it hits, spanning 394 to 414.
                    if (posX - (Resources.resImgsW[imgIdx] >> 1) <= ScreenGame.getInstance().player.posX
                            && posX + (Resources.resImgsW[imgIdx] >> 1) >= ScreenGame.getInstance().player.posX - 46
                            && !ScreenGame.getInstance().player.jumping) {
                        destroyed = true;
                        doDamageToPlayer();
                    } else {
                        posX -= SPEED;
                    }
                }
            } else {
                // Gone once its right edge, in screen coordinates, passes 800.
                if (posX + (Resources.resImgsW[imgIdx] >> 1) - ScreenGame.getInstance().scrollX > 800) {
                    destroyed = true;
                } else {
                    // For a rightward shot the hit span runs from player.posX to player.posX + 46.
                    if (posX + (Resources.resImgsW[imgIdx] >> 1) >= ScreenGame.getInstance().player.posX
                            && posX - (Resources.resImgsW[imgIdx] >> 1) <= ScreenGame.getInstance().player.posX + 46
                            && !ScreenGame.getInstance().player.jumping) {
                        destroyed = true;
                        doDamageToPlayer();
                    } else {
                        posX += SPEED;
                    }
                }
            }
        }
    }

    private void doDamageToPlayer() {
        ScreenGame.getInstance().player.takeDamage(Enemy.ENEMY_ZAKLINAC_DAMAGE, false);
    }

    public void paint(Graphics g) {
        g.drawImage(Resources.resImgs[imgIdx], posX - (Resources.resImgsW[imgIdx] >> 1) - ScreenGame.getInstance().scrollX, MainCanvas.mainPosY - 77 - 25, Graphics.TOP | Graphics.LEFT);
    }
}
