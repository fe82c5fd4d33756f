/*
 * Base for sprites that own one MSpriteAnimationPlayer and let subclasses supply position and
 * animation hooks. The player is built with this object as its MSprite, so its draw position comes
 * from getSpriteAnimationX and getSpriteAnimationY, and its orientation comes from dir, which
 * starts as DIR_RIGHT. setAnimation, updateAnimation and paintAnimation hand their work to the
 * subclass hook or to that player.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.animations.MPlayer;
import sk.minotra.zombiesnguns.animations.MSprite;
import sk.minotra.zombiesnguns.animations.MSpriteAnimationPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;

public abstract class AnimatedObject implements MSprite{
    public static final byte DIR_RIGHT = 0;
    public static final byte DIR_LEFT = 1;
    public abstract int getSpriteAnimationX();
    public abstract int getSpriteAnimationY();
    public abstract void endOfSpriteAnimation(int animationID);
    public abstract void initSpriteAnimation(int animationID, MPlayer player);
    public int animation = 0;
    private MPlayer player;
    private byte dir;
    public AnimatedObject(MSpriteData mSpriteData){
         player = new MSpriteAnimationPlayer(mSpriteData, this);
         dir = DIR_RIGHT;
    }

    public int getSpriteDrawX() {
        return getSpriteAnimationX();
    }

    public int getSpriteDrawY() {
        return getSpriteAnimationY();
    }

    public byte getSpriteOrientation() {
        return dir;
    }

    /**
     * Movement deltas are ignored; the position comes only from the subclass getters.
     */
    public void updateSpritePosition(int dx, int dy) {
    }

    public void endOfAnimation() {
        endOfSpriteAnimation(animation);
    }

    /**
     * initSpriteAnimation runs before the field is updated, so during that hook the animation
     * field still holds the previous id.
     */
    public void setAnimation(int a){
        initSpriteAnimation(a, player);
        this.animation = a;
    }

    public boolean updateAnimation(){
        return player.update();
    }

    public void paintAnimation(Graphics g){
        player.drawFrame(g);
    }

    protected MPlayer getPlayer(){
        return player;
    }

    protected int getAnimation(){
        return animation;
    }

	public void setDir(byte dir) {
		this.dir = dir;
	}
}
