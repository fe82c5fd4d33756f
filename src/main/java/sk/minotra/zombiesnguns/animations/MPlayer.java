package sk.minotra.zombiesnguns.animations;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays the animations of one MSpriteData. A frame waits its delay in update() calls; after the
 * last frame the animation goes on at the loop offset, or, with a negative loop offset, stays on
 * the last frame and reports its end on every further update.
 */
public abstract class MPlayer {
	public MSpriteData data;
	private int animation = 0;
	private int frame = 0;
	private int delayCount = 0;
	private int loopOffset = 0;
	private final int[] rect = new int[4];

	protected MPlayer(MSpriteData data) {
		this.data = data;
	}

	protected abstract void notifyStartOfAnimation();

	protected abstract void notifyEndOfAnimation();

	public abstract byte getSpriteOrientation();

	public abstract int getSpriteDrawX();

	public abstract int getSpriteDrawY();

	/**
	 * Starts at frame 0; the loop offset stays as it was.
	 */
	public void setAnimation(int id) {
		animation = id;
		setFrame(0);
		notifyStartOfAnimation();
	}

	public int getAnimation() {
		return animation;
	}

	public void setFrame(int f) {
		frame = f;
		delayCount = 0;
	}

	public int getCurrentFrame() {
		return frame;
	}

	public int getFrameCount() {
		return data.delays[animation].length;
	}

	/**
	 * The updates spent on the current frame so far.
	 */
	public int getCurrentDelay() {
		return delayCount;
	}

	/**
	 * Negative: play once and stop on the last frame; otherwise the frame to go on at after the
	 * last one.
	 */
	public void setLoopOffset(int v) {
		loopOffset = v;
	}

	/**
	 * Returns true exactly when this call moved to another frame. The end notification may set a
	 * new animation, so nothing is touched after it.
	 */
	public boolean update() {
		if (delayCount < data.delays[animation][frame]) {
			delayCount++;
			return false;
		}
		if (frame >= getFrameCount() - 1) {
			if (loopOffset < 0) {
				notifyEndOfAnimation();
				return false;
			}
			frame = loopOffset - 1;
		}
		setFrame(frame + 1);
		delayCount++;
		return true;
	}

	/**
	 * Draws the image parts of the current frame in file order, mirrored about the anchor when the
	 * orientation is 1. Only drawRegion is used, so the caller's clip is left as it was.
	 */
	public void drawFrame(Graphics g) {
		boolean mirrored = getSpriteOrientation() == 1;
		int[][] parts = data.parts[animation][frame];
		for (int i = 0; i < parts.length; i++) {
			int[] p = parts[i];
			if (p[0] < 0) {
				continue;
			}
			Image[] imgs = data.imageVector.elementAt(p[0]);
			if (imgs == null || imgs[0] == null) {
				continue;
			}
			int sw = p[5] < 0 ? imgs[0].getWidth() : p[5];
			int sh = p[6] < 0 ? imgs[0].getHeight() : p[6];
			int y = getSpriteDrawY() + p[2];
			if (!mirrored) {
				g.drawRegion(imgs[0], p[3], p[4], sw, sh, Sprite.TRANS_NONE, getSpriteDrawX() + p[1], y, Graphics.TOP | Graphics.LEFT);
			} else if (imgs[1] != null) {
				g.drawRegion(imgs[1], imgs[0].getWidth() - p[3] - sw, p[4], sw, sh, Sprite.TRANS_NONE, getSpriteDrawX() - p[1] - sw, y, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawRegion(imgs[0], p[3], p[4], sw, sh, Sprite.TRANS_MIRROR, getSpriteDrawX() - p[1] - sw, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public int getNumberOfCollisionRect() {
		int n = 0;
		int[][] parts = data.parts[animation][frame];
		for (int i = 0; i < parts.length; i++) {
			if (parts[i][0] < 0) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The i-th collision rectangle of the current frame as {x, y, w, h} relative to the anchor
	 * (mirrored with the sprite), or null if there is none. The array is reused by the next call.
	 */
	public int[] getCollisionRect(int i) {
		int[][] parts = data.parts[animation][frame];
		for (int k = 0; k < parts.length; k++) {
			if (parts[k][0] < 0 && i-- == 0) {
				rect[0] = getSpriteOrientation() == 1 ? -parts[k][1] - parts[k][5] : parts[k][1];
				rect[1] = parts[k][2];
				rect[2] = parts[k][5];
				rect[3] = parts[k][6];
				return rect;
			}
		}
		return null;
	}
}
